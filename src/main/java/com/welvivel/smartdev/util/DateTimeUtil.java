/*
 * Converts between clock strings and durations: "hh:mm:ss" to milliseconds, and a second count to
 * a Chinese day, hour, minute and second label.
 */
package com.welvivel.smartdev.util;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.time.format.DateTimeParseException;

public class DateTimeUtil {

  /**
   * 将时间（hh:mm:ss）转换成ms.
   * @param time 时间(hh:mm:ss)
   * @return ms
   * @throws DateTimeParseException DateTimeParseException
   */
  public static long convertTimeToMilliseconds(String time) throws DateTimeParseException {
    // A string without exactly three colon-separated fields is logged and returns 0 rather than
    // throwing. For example, "01:02:03" gives (3600 + 120 + 3) * 1000 = 3723000. Non-numeric
    // fields make parseInt throw NumberFormatException.
    String[] timeArray = time.split(":");

    if (timeArray.length != 3) {
      AAACommonLogger.getLogger().error("时间格式不正确 {}", time);
      return 0;
    }

    return ((Integer.parseInt(timeArray[0]) * 3600L) + (
        Integer.parseInt(timeArray[1]) * 60L) + (Integer.parseInt(timeArray[2]))) * 1000L;
  }

  /**
   * 将秒数转换成带日期的时间.
   * @param seconds 秒数
   * @return 时间
   */
  public static String convertSeconds(long seconds) {
    // Negative input returns a message string instead of a duration label.
    if (seconds < 0) {
      return "请输入非负秒数";
    }
    // Leading zero units are omitted, but once a larger unit is present every smaller one is
    // printed. For example, 90061 gives "1天 1小时 1分 1秒" and 3605 gives "1小时 0分 5秒".
    long days = seconds / 86400;
    long hours = (seconds % 86400) / 3600;
    long minutes = (seconds % 3600) / 60;
    long remainingSeconds = seconds % 60;

    StringBuilder timeString = new StringBuilder();
    if (days > 0) {
      timeString.append(days).append("天 ");
    }
    if (hours > 0 || days > 0) {
      timeString.append(hours).append("小时 ");
    }
    if (minutes > 0 || hours > 0 || days > 0) {
      timeString.append(minutes).append("分 ");
    }
    timeString.append(remainingSeconds).append("秒");

    return timeString.toString();
  }

}

/*
 * Stand-in for the time helper of the board vendor's device SDK (szlt), which is not served. Sets
 * the system clock through AlarmManager from a "yyyy-MM-dd HH:mm:ss" string.
 */
package api.szlt.com.api.api.Utils;

import android.app.AlarmManager;
import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    private static final String TAG = "TimeUtils";

    /**
     * 设置系统时间
     *
     * @param time 格式 yyyy-MM-dd HH:mm:ss
     */
    public static void setAndroidSystemTime(Context context, String time) {
        try {
            long when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setTime(when);
        } catch (ParseException e) {
            Log.e(TAG, "时间格式错误: " + time, e);
        }
    }
}

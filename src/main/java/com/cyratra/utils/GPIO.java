/*
 * Drives a pin through the Linux sysfs GPIO files. A four-character name such as PA00 is turned
 * into a global pin number, and the pin's direction file is written. For output the value file is
 * then written; for input it is read. The pin number, index and paths live in static fields that
 * every call overwrites. The pin must already appear under /sys/class/gpio, because exportPath is
 * never written here.
 */
package com.cyratra.utils;

import com.welvivel.smarthic.util.DataUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GPIO {
    public static final Logger GPIOLogger = LoggerFactory.getLogger(GPIO.class);

    private static String gpio_num = null;
    private static int gpio_number;
    private static int pinIndex;
    private static String directionPath;
    private static String valuePath;
    private static String exportPath;

    /***
     *
     * @param io_group  gpio 序号(PA0: PA00)
     * @param direction     gpio方向 in or out
     * @param level     output 输出的电平电平
     * @return  gpio 状态
     * @throws FileNotFoundException
     */
    public static int gpio_ctrl(String io_group, String direction, int level) throws FileNotFoundException {

        // Only the length is checked here, so a name must be exactly a two-letter bank plus a
        // two-digit pin, as in PB05.
        if (io_group.length() != 4) {
            GPIOLogger.error("input gpio error!");
            return -1;
        }
        GPIOLogger.debug("gpio_ctrl  gpio: {}   direction:{}   level:{}", io_group, direction, level);

        //截取gpio num
        gpio_num = io_group.substring(2, 4);
        // The last two characters are parsed as a decimal number, so PB05 gives 5. A non-numeric
        // suffix makes parseInt throw NumberFormatException, which is not caught here.
        pinIndex = Integer.parseInt(gpio_num);
        // Each bank is 32 pins above the one before it. PB05 becomes 5 + 32 = 37, and PO pins
        // start at 448.
        if (io_group.contains("pa") || io_group.contains("PA")) {
            gpio_number = pinIndex + 0;
        } else if (io_group.contains("pb") || io_group.contains("PB")) {
            gpio_number = pinIndex + 32;
        } else if (io_group.contains("pc") || io_group.contains("PC")) {
            gpio_number = pinIndex + 64;
        } else if (io_group.contains("pd") || io_group.contains("PD")) {
            gpio_number = pinIndex + 96;
        } else if (io_group.contains("pe") || io_group.contains("PE")) {
            gpio_number = pinIndex + 128;
        } else if (io_group.contains("pf") || io_group.contains("PF")) {
            gpio_number = pinIndex + 160;
        } else if (io_group.contains("pg") || io_group.contains("PG")) {
            gpio_number = pinIndex + 192;
        } else if (io_group.contains("ph") || io_group.contains("PH")) {
            gpio_number = pinIndex + 224;
        } else if (io_group.contains("pi") || io_group.contains("PI")) {
            gpio_number = pinIndex + 256;
        } else if (io_group.contains("pj") || io_group.contains("PJ")) {
            gpio_number = pinIndex + 288;
        } else if (io_group.contains("pk") || io_group.contains("PK")) {
            gpio_number = pinIndex + 320;
        } else if (io_group.contains("pl") || io_group.contains("PL")) {
            gpio_number = pinIndex + 352;
        } else if (io_group.contains("pm") || io_group.contains("PM")) {
            gpio_number = pinIndex + 384;
        } else if (io_group.contains("pn") || io_group.contains("PN")) {
            gpio_number = pinIndex + 416;
        } else if (io_group.contains("po") || io_group.contains("PO")) {
            gpio_number = pinIndex + 448;
        } else {
            GPIOLogger.error("input gpio error!");
            return -1;
        }
        // For PB05 this becomes /sys/class/gpio/gpio37/direction.
        directionPath = "/sys/class/gpio/gpio" + gpio_number + "/direction";
        GPIOLogger.debug("direction == {}, direction: {}", directionPath, direction);

        //write the gpio direction
        // The direction text is written exactly as given. Any IOException, including a missing
        // pin directory, is logged and turns into -1.
        try (FileOutputStream fos = new FileOutputStream(directionPath)) {
            fos.write(direction.getBytes());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        valuePath = "/sys/class/gpio/gpio" + gpio_number + "/value";
        GPIOLogger.debug("valuePath == {}", valuePath);

        // Any positive level writes "1"; zero or a negative level writes "0".
        if (direction.equals("out")) {
            String led_level = "0";
            if (level > 0) {
                led_level = "1";
            }

            try (FileOutputStream fos = new FileOutputStream(valuePath)) {
                fos.write(led_level.getBytes());
                fos.flush();
                fos.close();
            } catch (IOException e) {

                e.printStackTrace();
                return -1;
            }

        } else if (direction.equals("in")) {
            int size = 0;
            // The value file is read into four bytes, and only the first byte is used.
            byte[] readData = new byte[4];
            try (FileInputStream fis = new FileInputStream(valuePath)) {
                size = fis.read(readData);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            // The hex string is built only for the debug log.
            String btString = DataUtil.byteArrayToHexStr(readData);
            GPIOLogger.debug("gpio read size: {}", size);
            GPIOLogger.debug("gpio_ctrl readData: {}", btString);

            // Subtracting 48, the ASCII code of '0', turns the character into its digit, so byte
            // 49 ('1') gives 1.
            int intValue = readData[0] - 48;
            GPIOLogger.debug("gpio read result: {}", intValue);
            return intValue;
        }

        // Reached after an output write, and also for any direction other than "out" or "in",
        // which has already been written to the direction file by then.
        return -1;
    }

}

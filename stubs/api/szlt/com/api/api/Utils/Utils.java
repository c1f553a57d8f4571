/*
 * Stand-in for the system-property helper of the board vendor's device SDK (szlt), which is not
 * served. Reads and writes Android system properties through the hidden android.os.SystemProperties
 * class, reached by reflection as apps do.
 */
package api.szlt.com.api.api.Utils;

import android.util.Log;

import java.lang.reflect.Method;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * 读取系统属性，未设置时返回空字符串
     */
    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Log.e(TAG, "get " + key + " failed", e);
            return "";
        }
    }

    /**
     * 设置系统属性
     */
    public static void set(String key, String value) {
        try {
            Method set = Class.forName("android.os.SystemProperties").getMethod("set", String.class, String.class);
            set.invoke(null, key, value);
        } catch (Exception e) {
            Log.e(TAG, "set " + key + " failed", e);
        }
    }
}

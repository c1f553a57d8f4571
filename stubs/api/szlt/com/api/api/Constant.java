/*
 * Stand-in for the constants class of the board vendor's device SDK (szlt), which is not served.
 * Holds only the key MyManager uses.
 */
package api.szlt.com.api.api;

public class Constant {
    /**
     * 系统属性：屏幕旋转角度（"0"、"90"、"180"、"270"）
     */
    public static final String ROTATION_ARR = "persist.sys.rotation";
}

/*
 * Loads the screen_control native library once, when the class is first initialized, and hands out
 * one lazily created shared instance. Its public methods forward to static native calls. The
 * screen power methods also record the last requested state in a flag that starts as true.
 * Power-off runs its native call on a new thread, so the flag drops to false only after that call
 * returns. Power-on runs on the caller's thread.
 */
package com.cyratra.screencontrol;

public class ScreenControl {
    private static volatile ScreenControl screenControl;

    static {
        System.loadLibrary("screen_control");
    }

    private volatile boolean screenPowerState = true;

    private int powerRequest;

    /**
     * Checks for null before and after taking the class lock, so the lock is taken only until the
     * first instance exists and a race still builds just one.
     */
    public static ScreenControl getInstance() {
        if (screenControl == null) {
            synchronized (ScreenControl.class) {
                if (screenControl == null) {
                    screenControl = new ScreenControl();
                }
            }
        }
        return screenControl;
    }

    public void screenPowerOff() {
        // The method returns at once; until dispOffControl returns on the new thread,
        // getScreenPowerState still reports true.
        final int request;
        synchronized (this) {
            request = ++powerRequest;
        }
        new Thread(() -> {
            synchronized (ScreenControl.this) {
                if (request != powerRequest) {
                    return;
                }
                dispOffControl();
                screenPowerState = false;
            }
        }).start();
    }

    public void screenPowerOn() {
        synchronized (this) {
            powerRequest++;
            dispOnControl();
            screenPowerState = true;
        }
    }

    public void sysReboot() {
        reboot();
    }

    public void sysOff() {
        powerOff();
    }

    /***
     *关闭屏幕显示
     */
    private static native int dispOffControl();

    /***
     *打开屏幕显示
     */
    private static native int dispOnControl();

    /***
     * 关闭屏幕
     */
    private static native int screenOff();

    /***
     * 打开屏幕
     */
    private static native int screenOn(int workModel);

    //重启系统
    private static native int reboot();

    //关闭电源
    private static native int powerOff();

    //低音
    private static native int setLowBass(int lowBass);

    //高音
    private static native int setHighTreble(int highTreble);

    private static native int setEQMode(int mode);

    private static native int setEQParameter(int[] eqParam);

    /**
     * Reports the flag set by the last completed power call, not a state read back from the native
     * side.
     */
    public boolean getScreenPowerState() {
        return screenPowerState;
    }

}

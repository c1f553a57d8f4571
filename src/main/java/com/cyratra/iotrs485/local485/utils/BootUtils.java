/*
 * Gives one shared object whose two methods power the system off or reboot it by calling the
 * matching ScreenControl singleton method.
 */
package com.cyratra.iotrs485.local485.utils;

import com.cyratra.screencontrol.ScreenControl;

public class BootUtils {
    private static BootUtils instance;

    public static BootUtils getInstance() {
        // The inner check under the lock stops two threads from both creating an instance.
        if (instance == null) {
            synchronized (BootUtils.class) {
                if (instance == null) {
                    instance = new BootUtils();
                }
            }
        }
        return instance;
    }

    public void sysPowerOff() {
        ScreenControl.getInstance().sysOff();
    }

    public void sysReboot() {
        ScreenControl.getInstance().sysReboot();
    }
}

/*
 * Listener told whether device time has been synchronized.
 */
package com.welvivel.smartdev.callback;

public interface DeviceStateCallback {
    void onTimeSynced(boolean isSynced);
}

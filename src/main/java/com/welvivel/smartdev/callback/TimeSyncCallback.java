/*
 * Listener for a time sync attempt: success carries a synced flag, failure carries nothing.
 */
package com.welvivel.smartdev.callback;

public interface TimeSyncCallback {
    void onTimeSyncedSuccess(boolean isSynced);

    void onTimeSyncedFailure();
}

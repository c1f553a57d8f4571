/*
 * Two notifications with no arguments, one for network connected and one for disconnected.
 */
package com.welvivel.cordova.common.callback.device.callback;

/**
 * @Title: NetworkStateCallback
 */
public interface NetworkStateCallback {
    void onNetworkStateConnected();
    void onNetworkStateDisconnected();
}

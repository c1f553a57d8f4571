/*
 * onChkActivationCallback, onRegDeviceCallback and onSLoginCallback each receive the server's
 * result message as a String.
 */
package com.welvivel.smarthic.callback;

/**
 * 与服务端进行以下的回调请求
 *
 */
public interface VerificationCallback {

    public void onChkActivationCallback(String resultMsg);

    public void onRegDeviceCallback(String resultMsg);

    public void onSLoginCallback(String resultMsg);
}

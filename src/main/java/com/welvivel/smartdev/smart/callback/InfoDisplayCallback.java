/*
 * Listener told whether showing information succeeded, or failed with an id, message and extra
 * text.
 */
package com.welvivel.smartdev.smart.callback;

public interface InfoDisplayCallback {
    /**
     * 信息显示成功。
     */
    public void onSuccess();

    /**
     * 信息显示错误。
     */
    public void onError(int id, String errorMsg, String ext);
}

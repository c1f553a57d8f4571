/*
 * General device service. It forwards device-id, launcher-URL and update requests to the
 * RemoteMusicOptionManger singleton, and relays remote key events from RemoteUpdateInfoManager to
 * one app-supplied listener. The constructor registers this object as the update manager's key
 * callback, so events start flowing as soon as it is built.
 */
package com.cyratra.huidansdk;

import android.content.Context;

import com.cyratra.huidansdk.openApi.ICommonService;
import com.cyratra.huidansdk.service.RemoteMusicOptionManger;
import com.cyratra.music.CustomKeyEvent;

public class CommonService implements ICommonService, RemoteUpdateInfoManager.OnKeyEventCallback {

    private RemoteMusicOptionManger optionManger = null;
    private RemoteUpdateInfoManager updateInfoManager;
    private Context mContext;
    private OnRemoteKeyEventListener mKeyEventListener;

    /**
     * Protected, so instances come from this package or subclasses; the context is kept and also
     * used to get the option manager.
     */
    protected CommonService(Context mContext) {
        this.mContext = mContext;
        optionManger = RemoteMusicOptionManger.getInstance(mContext);
        updateInfoManager = RemoteUpdateInfoManager.getInstance();
        updateInfoManager.setOnKeyEventCallback(this);
    }

    /**
     * Unregisters this object as the update manager's key callback and drops the key listener.
     */
    @Override
    public void release() {
        if (updateInfoManager != null) {
            updateInfoManager.setOnKeyEventCallback(null);
        }
        mKeyEventListener = null;
    }

    /**
     * 设备imi信息
     * @return 设备imi信息
     */
    @Override
    public String getDeviceImi() {
        // If the manager is missing, this returns an empty string instead of null.
        if (optionManger != null) {
            return optionManger.getDeviceImi();
        }
        return "";
    }

    /**
     * 设置桌面页面的URL
     */
    @Override
    public void setLauncherPageUrl(String url) {
        if (optionManger != null) {
            optionManger.setLauncherUrl(url);
        }
    }

    /**
     * 更新桌面
     */
    @Override
    public void update() {
        if (optionManger != null) {
            optionManger.update();
        }
    }

    /**
     * 接收远程按键事件，交给已注册的监听处理
     * @param customKeyEvent 按键事件
     * @return 监听的处理结果，无监听时为false
     */
    @Override
    public boolean onKeyEvent(CustomKeyEvent customKeyEvent) {
        if (mKeyEventListener != null) {
            return mKeyEventListener.onRemoteKeyEvent(customKeyEvent);
        }
        return false;
    }

    @Override
    public void setOnRemoteKeyEventListener(OnRemoteKeyEventListener keyEventListener) {
        // Only one listener is held; setting another replaces it, and null stops relaying, so
        // onKeyEvent returns false.
        this.mKeyEventListener = keyEventListener;
    }

    @Override
    public String getFlag() {
        // Fixed flag string that identifies this service.
        return "common_service";
    }
}

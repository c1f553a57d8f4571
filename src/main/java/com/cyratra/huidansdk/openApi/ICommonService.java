/*
 * General device service: triggers an update, sets the launcher page URL, reads the device
 * identifier and receives remote key events through a single listener setter.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;
import com.cyratra.music.CustomKeyEvent;

/**
 * 通用服务类
 */
public interface ICommonService extends IService {
    void update();


    void setLauncherPageUrl(String url); //启动页面地址

    interface OnRemoteKeyEventListener {
        boolean onRemoteKeyEvent(CustomKeyEvent event);
    }

    void setOnRemoteKeyEventListener(OnRemoteKeyEventListener listener);

    String getDeviceImi();
}

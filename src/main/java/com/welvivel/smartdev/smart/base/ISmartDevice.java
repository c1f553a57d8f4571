/*
 * Contract for a whole smart device: it is initialised with a context and application, takes raw
 * command bytes through performCommandPostControl, runs status check and status request events,
 * replies to extra requests with a Bundle, and is told when a Binder client connects or
 * disconnects. Three listeners from the callback package are registered separately, and release
 * takes a context to drop them along with other resources.
 */
package com.welvivel.smartdev.smart.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.welvivel.smartdev.smart.callback.AttrStatusReportCallback;
import com.welvivel.smartdev.smart.callback.ExtraRequestResultCallback;
import com.welvivel.smartdev.smart.callback.InfoDisplayCallback;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;

/**
 * performCheckStatusChange here takes a shouldReport flag, unlike the attribute-level version that
 * returns a boolean; getDeviceInfo returns the current device's GeneralDeviceInfo.
 */
public interface ISmartDevice {
    /**
     * 初始化。
     */
    public void init(final Context context, Application application);

    /**
     * 释放资源, 释放回调等。
     */
    public void release(Context context);

    /**
     * 注册内部状态上报回调。
     */
    public void registerAttrStatusReportCallback(AttrStatusReportCallback attrStatusReportCallback);

    /**
     * 注册信息显示回调。
     */
    public void registerInfoDisplayCallback(InfoDisplayCallback infoDisplayCallback);

    /**
     * 注册额外请求结果回调。
     */
    public void registerExtraRequestResultCallback(ExtraRequestResultCallback extraRequestResultCallback);

    /**
     * 执行命令请求发起事件。
     */
    public void performCommandPostControl(byte[] data);

    // ================================= performCheckStatusChange
    // =====================================
    /**
     * 触发检查状态变更事件。
     */
    public void performCheckStatusChange(boolean shouldReport);

    // ================================ performFirstStatusRequestEvent
    // ===============================
    /**
     * 首次请求状态事件。
     */
    public void performFirstStatusRequestEvent();

    // ================================ performStatusRequestEvent
    // =====================================
    public void performGeneralStatusRequestEvent();

    /**
     * 返回当前设备的信息。
     */
    public GeneralDeviceInfo getDeviceInfo();

    // ==================================== replyExtraRequest
    // ==========================================
    // 回复额外请求。
    public void replyExtraRequest(Bundle bundle);

    /**
     * Binder 客户端连接。
     */
    public void performBinderClientConnected();

    /**
     * Binder 客户端断开。
     */
    public void performBinderClientDisconnected();

    /**
     * 检查升级应用。
     */
    public void checkUpdateApp(Context context);
}

package com.welvivel.cordova.common.callback.device.callback;

/**
 * @Title: DeviceErrorCallback
 */
public interface DeviceErrorCallback {
    /**
     * @Title: onDeviceRegistrationServiceConnectionTimeSyncFailure
     * @Description: 时间同步失败（error tech）
     */
    void onDeviceRegistrationServiceConnectionTimeSyncFailure();

    /**
     * @Title: onDeviceRegistrationServiceConnectionHostExecConnectionFailure
     * @Description: 主机连接错误（error tech）
     */
    void onDeviceRegistrationServiceConnectionHostExecConnectionFailure();

    /**
     * @Title: onDeviceRegistrationServiceConnectionRequestForDomainFail
     * @Description: 请求域名信息失败（error tech）
     */
    void onDeviceRegistrationServiceConnectionRequestForDomainFail();

    /**
     * @Title: onDeviceRegistrationServiceConnectionDeviceNetworkDisconnected
     * @Description: 设备网络断开（error tech）
     */
    void onDeviceRegistrationServiceConnectionDeviceNetworkDisconnected();
}

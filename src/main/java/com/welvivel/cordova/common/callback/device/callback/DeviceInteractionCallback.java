/*
 * Receives device registration and connection progress as notifications with no arguments, one
 * method per stage. The stages run from initialisation and attribute configuration, through
 * joining, adding and receipt of dispatch and connection info, to connected, disconnected,
 * timeout, reset and deletion. Only the domain-request failure carries data, so an implementer
 * must keep its own state if it needs context for any other event. The network-disconnected method
 * has the same signature as the one on DeviceErrorCallback, so a class implementing both
 * interfaces writes one method that serves both.
 */
package com.welvivel.cordova.common.callback.device.callback;

/**
 * @Title: DeviceInteractionCallback
 * @Description: 设备交互状态回调
 */
public interface DeviceInteractionCallback {

    /**
     * @Title: onDeviceRegistrationServiceConnectionDevInit
     * @Description: 设备端初始化
     */
    void onDeviceRegistrationServiceConnectionDevInit();

    /**
     * @Title: onDeviceRegistrationServiceConnectionDevAttrConf
     * @Description: 设备属性配置
     */
    void onDeviceRegistrationServiceConnectionDevAttrConf();

    /**
     * @Title: onDeviceRegistrationServiceConnectionDevCheckHicID
     * @Description: 验证设备唯一标识
     */
    void onDeviceRegistrationServiceConnectionDevCheckHicID();

    /**
     * @Title: onDeviceRegistrationServiceConnectionDevStatus
     * @Description: 设备状态
     */
    void onDeviceRegistrationServiceConnectionDevStatus();

    /**
     * @Title: onDeviceRegistrationServiceConnectionDevJoin
     * @Description: 设备网络连接
     */
    void onDeviceRegistrationServiceConnectionDevJoin();

    /**
     * @Title: onDeviceRegistrationServiceConnectionDevAdd
     * @Description: 添加设备
     */
    void onDeviceRegistrationServiceConnectionDevAdd();

    /**
     * @Title: onDeviceRegistrationServiceConnectionPreInit
     * @Description: 预初始化
     */
    void onDeviceRegistrationServiceConnectionPreInit();

    /**
     * @Title: onDeviceRegistrationServiceConnectionDevJoin1
     * @Description: 设备网络连接
     */
    void onDeviceRegistrationServiceConnectionDevJoin1();

    /**
     * @Title: onDeviceRegistrationServiceConnectionInit
     * @Description: 初始化
     */
    void onDeviceRegistrationServiceConnectionInit();

    /**
     * @Title: onDeviceRegistrationServiceConnectionOnPreparation
     * @Description: 准备中
     */
    void onDeviceRegistrationServiceConnectionOnPreparation();

    /**
     * @Title: onDeviceRegistrationServiceConnectionOnDispatchInfoReceived
     * @Description: 分发信息接收
     */
    void onDeviceRegistrationServiceConnectionOnDispatchInfoReceived();

    /**
     * @Title: onDeviceRegistrationServiceConnectionOnConnectionInfoReceived
     * @Description: 连接信息接收
     */
    void onDeviceRegistrationServiceConnectionOnConnectionInfoReceived();

    /**
     * @Title: onDeviceRegistrationServiceConnectionOnConnectionConnected
     * @Description: 设备已连接
     */
    void onDeviceRegistrationServiceConnectionOnConnectionConnected();

    /**
     * @Title: onDeviceRegistrationServiceConnectionOnConnectionDisconnected
     * @Description: 设备端断开连接
     */
    void onDeviceRegistrationServiceConnectionOnConnectionDisconnected();

    /**
     * @Title: onDeviceRegistrationServiceConnectionOnConnectionTimeout
     * @Description: 设备连接超时
     */
    void onDeviceRegistrationServiceConnectionOnConnectionTimeout();

    /**
     * @Title: onDeviceRegistrationServiceConnectionOnConnectionReset
     * @Description: 连接重置
     */
    void onDeviceRegistrationServiceConnectionOnConnectionReset();

    /**
     * @Title: onDeviceRegistrationServiceConnectionDeviceDeleted
     * @Description: 设备被删除
     */
    void onDeviceRegistrationServiceConnectionDeviceDeleted();

    /**
     * DeviceErrorCallback declares a method of the same name with no arguments, while this one
     * passes errorInfo. A class implementing both interfaces therefore has two separate overloads
     * to write.
     */
    void onDeviceRegistrationServiceConnectionRequestForDomainFail(String errorInfo);

    /**
     * @Title: onDeviceRegistrationServiceConnectionDeviceNetworkDisconnected
     * @Description: 设备网络断开
     */
    void onDeviceRegistrationServiceConnectionDeviceNetworkDisconnected();
}

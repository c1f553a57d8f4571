/*
 * Keeps process-wide device settings and the hooks that connect common code to the host service.
 * The host side installs a DeviceHostServerOperations that takes requests such as login-token
 * fetches or volume changes. Code that wants the results registers DeviceHostServerCallback
 * listeners, which are exposed as a list through getDeviceHostServerCallbacks. The numeric IDs,
 * device type and domain string are plain values set and read through accessors, with no
 * validation.
 */
package com.welvivel.cordova.common.bean;

import java.util.ArrayList;
import java.util.List;

public class WelvivelCommonStore {
    private int devType;
    private int userID;
    private int hicID;
    // 本地音乐音量缓存标识
    private int deviceVolumeTag = -1;

    private static WelvivelCommonStore welvivelCommonStore = null;

    /**
     * Listeners are kept in insertion order. The list is final, so its identity never changes and
     * only its contents do.
     */
    private final List<DeviceHostServerCallback> deviceHostServerCallbacks = new ArrayList<>();
    // 用于执行主服务相关操作接口
    private DeviceHostServerOperations deviceHostServerOperations;

    /**
     * Null until setDeviceCapabilityOperations is called. Like the host-server operations field,
     * it is only stored and returned, so callers must handle a missing implementation.
     */
    private DeviceCapabilityOperations deviceCapabilityOperations;

    private String disDomain;
    private WelvivelCommonStore() {
    }

    /**
     * Creates the single instance on the first call. The method is synchronized so that concurrent
     * first calls cannot build two instances.
     */
    public static synchronized WelvivelCommonStore getInstance() {
        if (welvivelCommonStore == null) {
            welvivelCommonStore = new WelvivelCommonStore();
        }
        return welvivelCommonStore;
    }

    /**
     * Null is ignored, but duplicates are not checked. Registering the same listener twice keeps
     * two entries, so anyone iterating the list reaches it twice.
     */
    public void addDeviceHostServerCallback(DeviceHostServerCallback deviceHostServerCallback) {
        if (deviceHostServerCallback != null) {
            deviceHostServerCallbacks.add(deviceHostServerCallback);
        }
    }

    public interface DeviceHostServerCallback {
        /**
         * 当服务请求AutoLoginToken成功后，进行的相关回调
         *
         * @param autoLoginToken AutoLoginToken
         */
        void onAutoLoginTokenReceived(String autoLoginToken);

        /**
         * 当服务请求带参数的AutoLoginToken成功后，进行的相关回调
         *
         * @param autoLoginTokenWithRN AutoLoginToken
         */
        void onAutoLoginTokenWithParamsReceived(String autoLoginTokenWithRN);

        /**
         * 当音量改变时，进行的相关回调
         *
         * @param volume 音乐音量
         */
        void onVolumeChanged(int volume, boolean isIncrement);

        /**
         * 当亮度改变时，进行的相关回调
         *
         * @param brightnessLevel 亮度等级
         */
        void onBrightnessChanged(int brightnessLevel);
    }

    public interface DeviceHostServerOperations {
        /**
         * 请求获取AutoLoginToken
         */
        void requestForLoginToken();

        void requestForLoginTokenWithParams(String rn);

        void changeVolume(int direction);
    }

    public interface DeviceCapabilityOperations {
        void launchEnableScreenOff(boolean isForce);
    }

    public int getDevType() {
        return devType;
    }

    public DeviceCapabilityOperations getDeviceCapabilityOperations() {
        return deviceCapabilityOperations;
    }

    /**
     * Returns the live internal list, not a copy, so changes made through it affect every later
     * reader.
     */
    public List<DeviceHostServerCallback> getDeviceHostServerCallbacks() {
        return deviceHostServerCallbacks;
    }

    public DeviceHostServerOperations getDeviceHostServerOperations() {
        return deviceHostServerOperations;
    }

    public int getDeviceVolumeTag() {
        return deviceVolumeTag;
    }

    public String getDisDomain() {
        return disDomain;
    }

    public int getHicID() {
        return hicID;
    }

    public int getUserID() {
        return userID;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDeviceCapabilityOperations(DeviceCapabilityOperations deviceCapabilityOperations) {
        this.deviceCapabilityOperations = deviceCapabilityOperations;
    }

    public void setDeviceHostServerOperations(DeviceHostServerOperations deviceHostServerOperations) {
        this.deviceHostServerOperations = deviceHostServerOperations;
    }

    public void setDeviceVolumeTag(int deviceVolumeTag) {
        this.deviceVolumeTag = deviceVolumeTag;
    }

    public void setDisDomain(String disDomain) {
        this.disDomain = disDomain;
    }

    public void setHicID(int hicID) {
        this.hicID = hicID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

}

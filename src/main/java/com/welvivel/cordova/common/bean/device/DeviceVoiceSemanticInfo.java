/*
 * Holds one parsed voice instruction at a time in a single shared instance: service type,
 * operation, instruction type and a string parameter map. Setters fill the fields one by one.
 * clear() resets all four to null, so values from a previous instruction are not read again.
 */
package com.welvivel.cordova.common.bean.device;

import com.welvivel.cordova.common.constant.GeneralVoiceConstant;

import java.util.Map;

/**
 * <pre>
 *     desc   : 设备语音语义数据
 * </pre>
 */
public class DeviceVoiceSemanticInfo {
    private GeneralVoiceConstant.ServiceType serviceType;
    private String operation;
    private String insType;
    private Map<String, String> params;

    private static DeviceVoiceSemanticInfo deviceVoiceSemanticInfo = null;

    private DeviceVoiceSemanticInfo() {

    }

    public static synchronized DeviceVoiceSemanticInfo getInstance() {
        if (deviceVoiceSemanticInfo == null) {
            deviceVoiceSemanticInfo = new DeviceVoiceSemanticInfo();
        }
        return deviceVoiceSemanticInfo;
    }

    public void clear() {
        serviceType = null;
        operation = null;
        insType = null;
        params = null;
    }

    public String getInsType() {
        return insType;
    }

    public String getOperation() {
        return operation;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public GeneralVoiceConstant.ServiceType getServiceType() {
        return serviceType;
    }

    public void setInsType(String insType) {
        this.insType = insType;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Keeps the given map by reference, so later changes to that map show through getParams.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setServiceType(GeneralVoiceConstant.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

}

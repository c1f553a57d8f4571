/*
 * A mutable holder for one device's configuration that implements GeneralDeviceInfo through plain
 * field getters and setters. The only derived value is isHostConnected, which compares the stored
 * connection state against 5. Setters store array arguments by reference, so later writes to the
 * caller's array are seen through this object.
 */
package com.welvivel.smartdev.device;

import com.welvivel.cordova.common.callback.device.callback.DeviceInteractionCallback;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;

public class DeviceConfigInfo implements GeneralDeviceInfo {
    /**
     * Starts at 0, so isHostConnected returns false until setConnectionState(5) is called.
     */
    private int connectionState = 0;
    private String deviceId;
    private String deviceName;
    private String serialNo;
    private int devType;//设备类型
    private String label;//(设备标签)
    private int statusReportInterval;//上报属性间隔
    private int connectionTimeout;//与主控的连接超时时间
    /**
     * Held as the caller's reference; no shape or size is checked here.
     */
    private int[][] attrConfigInfo;//属性配置信息
    private String ver;
    private String sn;
    /**
     * Defaults to false until setHostCapabilityEnabled(true) is called.
     */
    private boolean isHostCapabilityEnabled = false;//(是否要通过二级设备来串联主控)
    private DeviceInteractionCallback deviceInteractionCallback;

    /**
     * attr, attrName and attrConf are set independently, and nothing here checks that their
     * lengths match.
     */
    private String[] attr;//二级设备的属性字符数组
    private String[] attrName;//属性名称数组
    private String[] attrConf;//属性处理类名数组

    public DeviceConfigInfo() {

    }

    /**
     * Only the exact state 5 counts as connected; the default 0 and every other value return
     * false, so adding a new connected state means changing this comparison.
     */
    @Override
    public boolean isHostConnected() {
      // 连接状态 5 表示已连接主控
      return (getConnectionState() == 5);
    }

    @Override
    public String[] getAttr() {
        return attr;
    }

    @Override
    public String[] getAttrConf() {
        return attrConf;
    }

    @Override
    public int[][] getAttrConfigInfo() {
        return attrConfigInfo;
    }

    @Override
    public String[] getAttrName() {
        return attrName;
    }

    @Override
    public int getConnectionState() {
        return connectionState;
    }

    @Override
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    @Override
    public int getDevType() {
        return devType;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getSN() {
        return sn;
    }

    @Override
    public String getSerialNo() {
        return serialNo;
    }

    @Override
    public int getStatusReportInterval() {
        return statusReportInterval;
    }

    @Override
    public String getVER() {
        return ver;
    }

    @Override
    public boolean isHostCapabilityEnabled() {
        return isHostCapabilityEnabled;
    }

    @Override
    public void setAttr(String[] attr) {
        // Assigns the reference itself, so the getter returns the same array object and any change
        // made through either side affects both.
        this.attr = attr;
    }

    @Override
    public void setAttrConf(String[] attrConf) {
         this.attrConf = attrConf;
    }

    @Override
    public void setAttrConfigInfo(int[][] attrConfigInfo) {
        this.attrConfigInfo = attrConfigInfo;
    }

    @Override
    public void setAttrName(String[] attrName) {
        this.attrName = attrName;
    }

    @Override
    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    @Override
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    @Override
    public void setDevType(int devType) {
        this.devType = devType;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void setHostCapabilityEnabled(boolean hostCapabilityEnabled) {
        isHostCapabilityEnabled = hostCapabilityEnabled;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void setSN(String SN) {
        sn = SN;
    }

    @Override
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public void setStatusReportInterval(int statusReportInterval) {
        this.statusReportInterval = statusReportInterval;
    }

    @Override
    public void setVER(String VER) {
        ver = VER;
    }
}

/*
 * Declares read and write accessors for one device's settings: identifiers, name, serial and
 * version strings, a type code, a label, a status-report interval, connection state and timeout, a
 * host-capability flag, and several attribute arrays.
 */
package com.welvivel.smarthic.conf;

public interface GeneralDeviceInfo {

    public String getDeviceId();

    public void setDeviceId(String deviceId);

    public String getDeviceName();

    public void setDeviceName(String deviceName);

    public String getSerialNo();

    public void setSerialNo(String serialNo);

    public int getDevType();

    public void setDevType(int devType);

    public String getLabel();

    public void setLabel(String name);

    public int getStatusReportInterval();

    public void setStatusReportInterval(int statusReportInterval);

    public int getConnectionState();

    public void setConnectionState(int connectionState);

    public int getConnectionTimeout();

    public void setConnectionTimeout(int connectionTimeout);

    /**
     * Read-only in this interface, since no setter is declared, so the value comes wholly from the
     * implementing class.
     */
    public boolean isHostConnected();

    public boolean isHostCapabilityEnabled();

    public void setHostCapabilityEnabled(boolean hostCapabilityEnabled);

    public String getVER();

    public void setVER(String VER);
    
    public String getSN();
    
    public void setSN(String value);

    public String[] getAttrName();

    public void setAttrName(String[] attrName);

    public String[] getAttrConf();

    public void setAttrConf(String[] attrConf);

    public String[] getAttr();

    public void setAttr(String[] attr);

    /**
     * A two-dimensional int table that is set and returned as a whole array.
     */
    public int[][] getAttrConfigInfo();

    public void  setAttrConfigInfo(int[][] attrConfigInfo);

}

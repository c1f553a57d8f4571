/*
 * Listener for raw attribute status bytes and for changes to how often status is reported.
 */
package com.welvivel.smartdev.smart.callback;

public interface AttrStatusReportCallback {

    /**
     * 属性状态上报。
     */
    public void onAttrStatusReport(byte[] attrStatus);

    /**
     * 属性状态上报频率更改。
     */
    public void onAttrStatusReportIntervalChanged();
}

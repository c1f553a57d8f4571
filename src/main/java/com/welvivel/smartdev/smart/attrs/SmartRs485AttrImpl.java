/*
 * Gives the RS485 marker type a BaseSmartAttr implementation in which almost every hook is empty.
 * init passes its arguments to the base. The two status-request hooks only write debug logs, and
 * performCheckStatusChange always returns false. Commands, text, timer tasks and status restore or
 * reverse calls have no effect.
 */
package com.welvivel.smartdev.smart.attrs;

import android.app.Application;
import android.content.Context;

import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class SmartRs485AttrImpl extends BaseSmartAttr implements ISmartRs485Attr {

    @Override
    public void init(final Context context, final Application application, final GeneralDeviceInfo deviceInfo) {
        super.init(context, application, deviceInfo);
    }

    @Override
    public void performFirstStatusRequestEvent() {
        SmartAttrLogger.debug("SmartRs485AttrImpl perform first status request");

    }

    @Override
    public void performGeneralStatusRequestEvent() {
        SmartAttrLogger.debug("SmartRs485AttrImpl perform general status request");
        // deviceInfo is inherited from BaseSmartAttr; this line reads its connection timeout only
        // for logging.
        SmartAttrLogger.debug("SmartRs485AttrImpl connection timeout - {}", deviceInfo.getConnectionTimeout());
    }

    @Override
    public void performBeforeCheckStatusChange() {

    }

    @Override
    public boolean performCheckStatusChange() {
        // The result is always false, so a caller that checks it sees no change, and
        // performStatusChange has no body anyway.
        return false;
    }

    @Override
    public void performStatusChange() {

    }

    /**
     * The params are ignored, and nothing is sent back under callBackName for requestId.
     */
    @Override
    public void execute(final String requestId, final JSONArray params, final String callBackName) throws JSONException {

    }

    @Override
    public void reportDeviceStatus() {
    }

    @Override
    protected void execOpsForDevice(int operation, int type, int dataId) {

    }

    @Override
    protected void execText(String text) {

    }

    @Override
    public void release() {

    }

    @Override
    public void restorePrevStatus(int action) {

    }

    /**
     * Nothing is scheduled, so a restore requested with a delay, period and count never happens.
     */
    @Override
    public void launchRestorePrevStatusTimerTask(int delayBySecond, int period, int times) {

    }

    @Override
    public void reverseCurrentStatus(int action) {

    }

    @Override
    public void launchReverseCurrentStatusTimerTask(int delayBySecond, int period) {

    }
}

/*
 * Gives the scene callback type a BaseSmartAttr implementation in which every hook is empty except
 * two. performGeneralStatusRequestEvent logs the connection timeout from the inherited deviceInfo.
 * performCheckStatusChange always returns false. Scene ids passed to the callback, restore and
 * reverse methods are ignored.
 */
package com.welvivel.smartdev.smart.attrs;

import com.welvivel.smartdev.smart.base.BaseSmartAttr;

import org.json.JSONArray;
import org.json.JSONException;

public class SmartSceneAttrImpl extends BaseSmartAttr implements ISmartSceneAttr {

    @Override
    public void performGeneralStatusRequestEvent() {
        SmartAttrLogger.debug("SmartSceneAttrImpl perform general status request");
        SmartAttrLogger.debug("SmartSceneAttrImpl connection timeout - {}", deviceInfo.getConnectionTimeout());
    }

    @Override
    public boolean performCheckStatusChange() {
        // The result is always false, so no status change is ever reported for a scene.
        return false;
    }

    /**
     * Requests are dropped with no callback, so a caller waiting on requestId gets no reply.
     */
    @Override
    public void execute(String requestId, JSONArray params, String callBackName) throws JSONException {

    }

    @Override
    public void performFirstStatusRequestEvent() {

    }

    @Override
    public void performBeforeCheckStatusChange() {

    }

    @Override
    public void performStatusChange() {

    }

    @Override
    public void reportDeviceStatus() {
    }

    /**
     * No timer task is started, whatever the timeout, period or count.
     */
    @Override
    public void launchRestorePrevStatusTimerTask(int timeoutBySecond, int period, int revoluteTime) {

    }

    @Override
    public void launchReverseCurrentStatusTimerTask(int timeoutBySecond, int revolute) {

    }

    @Override
    public void restorePrevStatus(int sceneId) {

    }

    @Override
    public void reverseCurrentStatus(int sceneId) {

    }

    @Override
    protected void execOpsForDevice(int operation, int type, int dataId) {

    }

    @Override
    protected void execText(String text) {

    }

    /**
     * The executed scene id is accepted and not used.
     */
    @Override
    public void onSceneExecCallback(int sceneId) {
    }

    @Override
    public void release() {

    }
}

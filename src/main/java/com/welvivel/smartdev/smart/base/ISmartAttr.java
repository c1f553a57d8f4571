/*
 * Contract for one device attribute: setup, release, status change, reporting, first and periodic
 * status requests, command execution from an action, JSON parameters and a request id, and timed
 * reverse and restore of its status. BaseSmartAttr implements both init forms, the launch and
 * cancel timer methods and the command number reset. The status, execute, task and reverse or
 * restore actions are left to subclasses.
 */
package com.welvivel.smartdev.smart.base;

import android.app.Application;
import android.content.Context;

import com.welvivel.smartdev.bean.status.DeviceAttrBaseStatus;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The launch methods receive the status object to schedule on, while cancel and reset receive only
 * an index; in BaseSmartAttr that index is merely logged and the last launched status is the one
 * acted on.
 */
public interface ISmartAttr {

    /**
     * 初始加载执行。
     */
    public void init(Context context, GeneralDeviceInfo generalDeviceInfo);

    /**
     * 初始加载执行。
     */
    public void init(Context context, Application application, GeneralDeviceInfo generalDeviceInfo);

    /**
     * 释放资源。
     */
    public void release();

    /**
     * 状态变更。
     */
    public void performStatusChange();

    /**
     * 报告设备状态。
     */
    public void reportDeviceStatus();

    // ========================== attrCheckStatusChangeRunnable
    // =================================
    /**
     * 状态监测。
     */
    public void performBeforeCheckStatusChange();

    /**
     * 状态监测。
     */
    public boolean performCheckStatusChange();

    // ========================== performFirstStatusRequestEvent
    // ===========================
    /**
     * 首次状态获取。
     */
    public void performFirstStatusRequestEvent();

    // ========================== attrStatusRequestRunnable
    // =================================
    /**
     * 状态主动请求。
     */
    public void performGeneralStatusRequestEvent();

    /**
     * 执行命令/请求。
     */
    public void execute(String action, JSONArray params, String reqId) throws JSONException;

    /**
     * 重置恢复状态的命令号。
     */
    public void resetRestoreCommandNumber(int index);

    /**
     * 启动反转定时器。
     */
    public void launchReverseCurrentStatusTimer(DeviceAttrBaseStatus attrBaseCurrStatus, int index,
                                                int time);

    /**
     * 取消反转定时器。
     */
    public void cancelReverseCurrentStatusTimer(int index);

    /**
     * 启动反转定时器计时任务。
     */
    public void launchReverseCurrentStatusTimerTask(int index, int old_time);

    /**
     * 执行反转状态。
     */
    public void reverseCurrentStatus(int index);

    /**
     * 启动恢复之前的状态。
     */
    public void launchRestorePrevStatusTimer(DeviceAttrBaseStatus attrBaseCurrStatus, int index,
                                             int time);

    /**
     * 取消恢复状态的定时器。
     */
    public void cancelRestorePrevStatusTimer(int index);

    /**
     * 启动恢复之前状态定时器计时任务。
     */
    public void launchRestorePrevStatusTimerTask(int index, int old_time, int cmd_number);

    /**
     * 回复之前的状态。
     */
    public void restorePrevStatus(int index);

}

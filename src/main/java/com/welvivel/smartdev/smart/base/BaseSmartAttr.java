/*
 * Base for device attributes that keeps per-instance context and static state shared by all
 * attributes (report callback, device info, login token), and runs delayed reverse and restore
 * actions on java.util.Timer. A launch method schedules a new Timer on the status object it is
 * given and then remembers that object as deviceAttrBaseStatus. The later cancel and reset calls
 * act only on that remembered object, whatever index they receive. Subclasses supply the actual
 * reverse, restore, text and device operations.
 */
package com.welvivel.smartdev.smart.base;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.welvivel.cordova.common.bean.WelvivelCommonStore;
import com.welvivel.cordova.common.device.DeviceCapOps;
import com.welvivel.smartdev.bean.status.DeviceAttrBaseStatus;
import com.welvivel.smartdev.smart.callback.AttrStatusReportCallback;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseSmartAttr implements ISmartAttr {
    /** 日志记录器 */
    protected static final Logger SmartAttrLogger = LoggerFactory.getLogger(BaseSmartAttr.class);

    protected static final String ATTR_VOICE_EXEC_PREFIX = "execYY:";
    protected static final String ATTR_VOICE_EXEC_CMD_PREFIX = "execCMD:";
    protected static final String ATTR_AUTO_LOGIN_PREFIX = "autoLogin:";
    protected static final String ATTR_OTHER_PREFIX = "other:";

    /** 应用上下文。 */
    protected Context context;

    /**
     * Set only by the three-argument init, so it stays null when only the two-argument form is
     * called.
     */
    protected Application application;

    /** 状态反馈接口。 */
    protected static AttrStatusReportCallback attrStatusReportCallback;

    /** GeneralDeviceInfo对象。 */
    protected static GeneralDeviceInfo deviceInfo;

    /** 登录用户TOKEN。 */
    protected static String autoLoginToken;

    /** 设备属性与状态信息。 */
    protected DeviceAttrBaseStatus deviceAttrBaseStatus;

    /**
     * Filled by init with the music stream's maximum volume, and zero until init runs.
     */
    protected int max_volume;

    @Override
    public void init(Context context, GeneralDeviceInfo generalDeviceInfo) {
        this.context = context;
        // deviceInfo is static, so each init call replaces it for every attribute instance.
        deviceInfo = generalDeviceInfo;

        max_volume = DeviceCapOps.getInstance().retrieveMaxVolume(context, AudioManager.STREAM_MUSIC);
        SmartAttrLogger.info("Maxxsxs：{}", max_volume);
    }

    @Override
    public void init(Context context, Application application, GeneralDeviceInfo generalDeviceInfo) {
        this.init(context, generalDeviceInfo);

        this.application = application;
    }

    @SuppressWarnings("unused")
    public void registerAttrStatusReportCallback(AttrStatusReportCallback attrStatusReportCallback) {
        // The field is static, so registering through any instance replaces the single listener
        // shared by all of them.
        BaseSmartAttr.attrStatusReportCallback = attrStatusReportCallback;
    }

    protected abstract void execOpsForDevice(int ops, int changedOps, int requestCode);

    protected abstract void execText(String text);


    @Override
    public void resetRestoreCommandNumber(int index) {
        SmartAttrLogger.error("重置情景定时恢复命令号");
        // deviceAttrBaseStatus stays null until a launch method has scheduled a timer, so a reset
        // before any launch only logs.
        if (null == deviceAttrBaseStatus) {
            SmartAttrLogger.error("Reset Restore Null - Index: {}", index);
            return;
        }
        SmartAttrLogger.info("Reset Restore Not Null - Index: {}", index);
        // The index is only logged; the reset applies to the status object of the most recent
        // launch.
        deviceAttrBaseStatus.previous_cmd_number = -1;
    }

    @Override
    public void cancelReverseCurrentStatusTimer(int index) {
        if (null == deviceAttrBaseStatus) {
            SmartAttrLogger.error("Cancel Reverse Null - Index: {}", index);
            return;
        }
        SmartAttrLogger.info("Cancel Reverse Not Null - Index: {}", index);
        // This is the timer of the most recently launched status, not one chosen by index; the
        // field keeps the cancelled Timer, and repeating Timer.cancel has no further effect.
        Timer timer = deviceAttrBaseStatus.reverseCurrentStatusTimer;
        if (null != timer) {
            timer.cancel();
            SmartAttrLogger.error("取消反转定时器");
        } else {
            SmartAttrLogger.error("无反转定时器");
        }
    }

    @Override
    public void launchReverseCurrentStatusTimer(DeviceAttrBaseStatus deviceAttrCurrStatus, final int index, int old_time) {
        // A time of zero means no timer: nothing is scheduled and deviceAttrBaseStatus keeps its
        // previous value.
        if (old_time == 0) {
            return;
        }
        Timer timer = deviceAttrCurrStatus.reverseCurrentStatusTimer;
        if (null != timer) {
            timer.cancel();
        }

        // Each launch creates a fresh Timer with its own background thread, and
        // reverseCurrentStatus later runs on that thread rather than the caller's.
        deviceAttrCurrStatus.reverseCurrentStatusTimer = new Timer();
        // The delay is old_time * 100 ms, so 50 waits 5000 ms; a negative value makes schedule
        // throw IllegalArgumentException before deviceAttrBaseStatus is updated.
        deviceAttrCurrStatus.reverseCurrentStatusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                reverseCurrentStatus(index);
            }
        }, old_time * 100);
        // Remembered only after scheduling, so cancelReverseCurrentStatusTimer and
        // resetRestoreCommandNumber then act on this object.
        deviceAttrBaseStatus = deviceAttrCurrStatus;
    }

    @Override
    public void cancelRestorePrevStatusTimer(int index) {
        if (null == deviceAttrBaseStatus) {
            SmartAttrLogger.error("Cancel Restore Null - Index: {}", index);
            return;
        }
        SmartAttrLogger.info("Cancel Restore Not Null - Index: {}", index);
        Timer timer = deviceAttrBaseStatus.restorePrevStatusTimer;
        if (null != timer) {
            timer.cancel();
            SmartAttrLogger.error("取消恢复定时器");
        } else {
            SmartAttrLogger.error("无恢复定时器");
        }
    }

    @Override
    public void launchRestorePrevStatusTimer(DeviceAttrBaseStatus deviceAttrCurrStatus, final int index, int time) {
        // Same rules as the reverse launch: zero skips, the delay is time * 100 ms so 30 waits
        // 3000 ms, and restorePrevStatus runs on the new Timer's thread.
        if (time == 0) {
            return;
        }

        if (null != deviceAttrCurrStatus.restorePrevStatusTimer) {
            SmartAttrLogger.error("NOT NULL RESTORE TIMER");
            deviceAttrCurrStatus.restorePrevStatusTimer.cancel();
        } else {
            SmartAttrLogger.error("NULL RESTORE TIMER");
        }

        deviceAttrCurrStatus.restorePrevStatusTimer = new Timer();
        deviceAttrCurrStatus.restorePrevStatusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                SmartAttrLogger.error("{} 恢复之前状态", index);
                restorePrevStatus(index);
            }
        }, time * 100);
        deviceAttrBaseStatus = deviceAttrCurrStatus;
    }

    /**
     * 更改亮度量化值。
     *
     * @param brightness 亮度量化值
     */
    public void changeBrightnessValue(int brightness) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        brightness = brightness >= 100 ? 100 : brightness;
        brightness = brightness <= 0 ? 0 : brightness;
        DeviceCapOps.getInstance().setBrightnessValue(context, brightness);

        // Listeners are skipped when the store has none registered; each one gets the clamped
        // value, not the raw argument.
        if (null != WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks()) {
            for (WelvivelCommonStore.DeviceHostServerCallback deviceHostServerCallback : WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks()) {
                deviceHostServerCallback.onBrightnessChanged(brightness);
            }
        }
    }
}

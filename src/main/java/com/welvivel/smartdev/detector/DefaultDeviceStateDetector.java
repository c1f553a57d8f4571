/*
 * Tracks whether the system clock has been set and reports the outcome through callbacks.
 * launchEnvReadyDetection chooses by serviceRole: role 1 reports success at once, role 0 restarts
 * a repeating Timer whose task polls the clock, and any other role does nothing. The static
 * timeSynced flag is shared with reportDeviceState, and the static timer is cleared by
 * haltOpsTimeSyncDetectionTimer, or by the task from the timer thread only while it still holds that task's timer.
 */
package com.welvivel.smartdev.detector;

import com.welvivel.smartdev.callback.DeviceStateCallback;
import com.welvivel.smartdev.callback.TimeSyncCallback;
import com.welvivel.smarthic.constant.GeneralConstant;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认的硬件状态/服务状态检测类
 *
 */
public class DefaultDeviceStateDetector {
    private static final Logger DefaultDeviceStateDetectorLogger = LoggerFactory.getLogger(DefaultDeviceStateDetector.class);

    private static Timer opsTimeSyncDetectionTimer;
    /**
     * Starts true, is reset to true on each role 0 launch, and is set false only by the task after
     * ten polls find the clock unset.
     */
    private static boolean timeSynced = true;

    public static void launchEnvReadyDetection(boolean execOnEnvReady, int serviceRole, TimeSyncCallback timeSyncCallback) {
        if (serviceRole == 0) {
            timeSynced = true;
            // Cancelling first leaves the field null, so each role 0 call drops any earlier poll
            // and starts a fresh task with a count of zero.
            haltOpsTimeSyncDetectionTimer();
            if (opsTimeSyncDetectionTimer == null) {
                DefaultDeviceStateDetectorLogger.error("系统时间同步检测 重复任务定时器为空!!!");
                launchTimeSyncDetection(execOnEnvReady, timeSyncCallback);
            } else {
                DefaultDeviceStateDetectorLogger.info("系统时间同步检测 重复任务定时器不为空");
            }
        } else if (serviceRole == 1) {
            DefaultDeviceStateDetectorLogger.info("作为分机服务");

            timeSyncCallback.onTimeSyncedSuccess(execOnEnvReady);
        }
    }

    private static synchronized void launchTimeSyncDetection(boolean execOnEnvReady, TimeSyncCallback timeSyncCallback) {
        opsTimeSyncDetectionTimer = new Timer();
        DetectTimeSyncTimerTask detectTimeSyncTimerTask = new DetectTimeSyncTimerTask(execOnEnvReady, timeSyncCallback);
        opsTimeSyncDetectionTimer.schedule(detectTimeSyncTimerTask, GeneralConstant.OPS_REPEATED_ACT_DELAY, GeneralConstant.OPS_REPEATED_ACT_PERIOD);
    }

    private static class DetectTimeSyncTimerTask extends TimerTask {
        /**
         * Number of polls so far that found the clock at or below the threshold.
         */
        private int count = 0;
        private final Timer timer = opsTimeSyncDetectionTimer;
        private boolean execOnEnvReady;
        private TimeSyncCallback timeSyncCallback;

        DetectTimeSyncTimerTask(boolean execOnEnvReady, TimeSyncCallback timeSyncCallback) {
            this.execOnEnvReady = execOnEnvReady;
            this.timeSyncCallback = timeSyncCallback;
        }

        @Override
        public void run() {
            //检测10次后时间戳仍未同步则回调失败
            if (count >= 10 && timeSynced) {
                // Example: ten polls with an unset clock raise count to 10, so the eleventh poll
                // reports failure; setting timeSynced false keeps it from firing again, while
                // polling continues and may still succeed.
                timeSynced = false;
                timeSyncCallback.onTimeSyncedFailure();
                DefaultDeviceStateDetectorLogger.error("同步时间失败");
            }

            //时间戳大于该值视为系统时间已同步
            long millis = System.currentTimeMillis();
            if (millis <= 1000000_000_000L) {
                ++count;
            } else {
                // Stopping this task's timer makes success fire once per launch; timeSynced is set
                // true here so reportDeviceState matches the success that is reported.
                haltOwnTimer(timer);
                timeSynced = true;
                timeSyncCallback.onTimeSyncedSuccess(execOnEnvReady);
            }
        }
    }

    private static synchronized void haltOwnTimer(Timer timer) {
        timer.cancel();
        if (opsTimeSyncDetectionTimer == timer) {
            opsTimeSyncDetectionTimer = null;
        }
    }

    private static synchronized void haltOpsTimeSyncDetectionTimer() {
        if (opsTimeSyncDetectionTimer != null) {
            opsTimeSyncDetectionTimer.cancel();
            opsTimeSyncDetectionTimer = null;
        }
    }

    public static void reportDeviceState(DeviceStateCallback deviceStateCallback) {
        deviceStateCallback.onTimeSynced(timeSynced);
    }
}

/*
 * Application entry point that sets up services once per process, in order: crash reporting, then
 * an activity lifecycle logger, then MMKV key-value storage. It also keeps a static flag recording
 * whether the app was launched from system boot. Other code sets and reads that flag through the
 * static accessors; nothing here sets it.
 */
package com.welvivel.smartdev;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartDeviceApp extends Application {


    protected static final Logger SmartDeviceAppLogger = LoggerFactory.getLogger(SmartDeviceApp.class);


    /**
     * Defaults to false and lives only in memory, so it resets on every process start. It is
     * neither volatile nor synchronized, so a reader on another thread may see a stale value.
     */
    private static boolean launchedFromSystemBoot = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Bugly 初始化
        CrashReport.initCrashReport(getApplicationContext());

        // Runs after crash reporting is initialized, so an exception raised while registering
        // callbacks or initializing MMKV can be reported.
        init();

        // MMKV 初始化
        String rootDir = MMKV.initialize(getApplicationContext());
        // MMKV.initialize returns the root directory it chose for storage. Any MMKV use must come
        // after this point in onCreate.
        SmartDeviceAppLogger.debug("MMKV Initialized With Root Dir: {}", rootDir);
    }

    private void init() {
        // One callback object covers every activity in the process. Each hook only logs the
        // activity's class name at debug level and changes no state.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SmartDeviceAppLogger.debug("Activity Created ----- {}", activity.getClass().getName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                SmartDeviceAppLogger.debug("Activity Started ----- {}", activity.getClass().getName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SmartDeviceAppLogger.debug("Activity Resumed ----- {}", activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                SmartDeviceAppLogger.debug("Activity Paused ----- {}", activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                SmartDeviceAppLogger.debug("Activity Stopped ----- {}", activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                SmartDeviceAppLogger.debug("Activity SaveInstanceState ----- {}", activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SmartDeviceAppLogger.debug("Activity Destroyed ----- {}", activity.getClass().getName());
            }
        });
    }

    /**
     * Accessors for the boot-launch flag; writes are last-wins with no validation.
     */
    public static boolean isLaunchedFromSystemBoot() {
        return launchedFromSystemBoot;
    }

    public static void setLaunchedFromSystemBoot(boolean launchedFromSystemBoot) {
        SmartDeviceApp.launchedFromSystemBoot = launchedFromSystemBoot;
    }
}

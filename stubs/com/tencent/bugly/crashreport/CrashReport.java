/*
 * Stand-in for Tencent Bugly's crash reporting, a remote reporting service: nothing leaves the
 * machine. Crashes are written to the local log instead of being uploaded.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrashReport {

    protected static final Logger CrashReportLogger = LoggerFactory.getLogger(CrashReport.class);

    private static boolean initialized = false;

    /**
     * Puts a handler in front of the current uncaught-exception handler that logs the crash and
     * then passes it on; later calls change nothing.
     */
    public static synchronized void initCrashReport(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            CrashReportLogger.error("Crash in thread {} of {}", thread.getName(), context.getPackageName(), throwable);
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        });
        CrashReportLogger.info("Crash reporting for {} logs locally; nothing is sent", context.getPackageName());
    }
}

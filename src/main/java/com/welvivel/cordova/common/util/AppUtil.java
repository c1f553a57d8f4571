/*
 * Application process helpers.
 */
package com.welvivel.cordova.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtil {

	/**
	 * 获取当前进程名
	 * @return 进程名，未找到时返回null
	 */
	public static String getProcessName(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A null from the process list also gives null rather than a failure.
		if (activityManager == null || activityManager.getRunningAppProcesses() == null) {
			return null;
		}
		int pid = Process.myPid();
		// The list is fetched again here and each entry's pid is compared with this process's own
		// pid.
		for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		return null;
	}
}

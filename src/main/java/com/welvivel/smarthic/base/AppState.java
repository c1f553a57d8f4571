/*
 * Static Android helpers that ask the PackageManager or ActivityManager about one package or
 * service. Each call stands alone, keeps no state, and turns a failed lookup into -1, null or
 * false instead of throwing.
 */
package com.welvivel.smarthic.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class AppState {
    // get the package's uid
    public static int getPackageUid(Context context, String packageName) {
        // Any exception from the lookup, an unknown package included, is swallowed, so -1 means
        // either not found or failed.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) {
                return ai.uid;
            }
        } catch (Exception e) {
        }

        return -1;
    }

    // get the package's info
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // Returns null at once for a null or empty name; past this point null also means the
        // package was not found or the lookup failed.
        if (TextUtils.isEmpty(packageName)) return null;

        final PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            // GET_ACTIVITIES asks for the activities array to be filled in the returned
            // PackageInfo.
            pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Throwable t) {
        }

        return pi;
    }

    // judge the app is installed as a user app and is not stopped
    public static boolean isAppRunning(Context context, String processName) {
        boolean isAppRunning = false;
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            // The argument is compared with each package name. A match counts only if the app is
            // neither a system app nor an updated system app and is not in the stopped state, for
            // example after a force stop; otherwise the result stays false.
            if (((pI.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                    && ((pI.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
                    && ((pI.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0)
                    && pI.packageName.equals(processName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    // judge the service is running in the background
    public static boolean isServiceRunning(Context context, String className) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on the list. Each entry's full component class name must
        // equal className exactly, so a simple name without its package never matches; an empty
        // list gives false.
        List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> l = servicesList.iterator();

        if (servicesList.isEmpty()) {
            return false;
        }
        while (l.hasNext()) {
            ActivityManager.RunningServiceInfo si = l.next();
            if (si.service.getClassName().equals(className)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed with their data kept,
            // so those count as installed; the argument is passed as the package name.
            pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}

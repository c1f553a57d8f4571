// Stand-in for the Migu music SDK's settings holder; written from its callers in this program.
package com.rich.czlylibary.manager;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Holds what MiguCzlySDK was given (device id, user uid, app uid, application) and the channel
 * code, which comes from the app's manifest meta-data "chCode" when init runs.
 */
public class CzlyInit {

    private static final CzlyInit INSTANCE = new CzlyInit();

    private volatile Application application;
    private volatile String smartDeviceId;
    private volatile String uid;
    private volatile String appUid;
    private volatile String chCode;

    private CzlyInit() {
    }

    public static CzlyInit a() {
        return INSTANCE;
    }

    public void init(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                chCode = info.metaData.getString("chCode");
            }
        } catch (PackageManager.NameNotFoundException e) {
            chCode = null;
        }
        this.application = application;
    }

    public boolean isInit() {
        return application != null;
    }

    public void setSmartDeviceId(String smartDeviceId) {
        this.smartDeviceId = smartDeviceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    /**
     * 智能设备id
     */
    public String f() {
        return smartDeviceId;
    }

    /**
     * 渠道号
     */
    public String j() {
        return chCode;
    }

    public String getUid() {
        return uid;
    }

    public String getAppUid() {
        return appUid;
    }
}

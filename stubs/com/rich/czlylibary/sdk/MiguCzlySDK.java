// Stand-in for the Migu music SDK's entry point; written from its callers in this program.
package com.rich.czlylibary.sdk;

import android.app.Application;

import com.rich.czlylibary.manager.CzlyInit;

/**
 * Takes the device and user settings and hands them to CzlyInit, where the request helpers read
 * them for every request.
 */
public class MiguCzlySDK {

    private static final MiguCzlySDK INSTANCE = new MiguCzlySDK();

    private MiguCzlySDK() {
    }

    public static MiguCzlySDK getInstance() {
        return INSTANCE;
    }

    public MiguCzlySDK setSmartDeviceId(String smartDeviceId) {
        CzlyInit.a().setSmartDeviceId(smartDeviceId);
        return this;
    }

    /**
     * 登录用户的uid，空串表示未登录
     */
    public MiguCzlySDK setUid(String uid) {
        CzlyInit.a().setUid(uid);
        return this;
    }

    public MiguCzlySDK setAppUid(String appUid) {
        CzlyInit.a().setAppUid(appUid);
        return this;
    }

    /**
     * Requests that need the SDK initialised fail until this has run.
     */
    public void init(Application application) {
        CzlyInit.a().init(application);
    }
}

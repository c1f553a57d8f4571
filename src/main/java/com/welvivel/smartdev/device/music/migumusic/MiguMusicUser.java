/*
 * Manages the Migu music account on the device by keeping the logged-in uid in the MMKV store
 * "welvivel_migu_music" under "welvivel_migu_music_uid" and handing it to MiguCzlySDK. At startup,
 * initMusicSDK reads that uid and initialises the SDK with or without it. The QR-code login runs
 * in order: requestLoginQrCode fetches a code, then checkLoginStatus checks it by id and, on
 * success, stores the uid and pushes it into the SDK. Later, requestLoginUserInfo reads the stored
 * uid to fetch the profile, and logout blanks the uid in both the store and the SDK. Every result
 * reaches the caller as a JSON string through IMusicUserInteraction callbacks.
 */
package com.welvivel.smartdev.device.music.migumusic;

import android.app.Application;
import android.content.Context;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.music.api.IMusicUser;
import com.welvivel.cordova.common.callback.music.callback.IMusicUserInteraction;
import com.welvivel.cordova.common.util.AppUtil;
import com.alibaba.fastjson.JSON;
import com.rich.czlylibary.bean.QnxCheckQrCodeLoginStatus;
import com.rich.czlylibary.bean.QnxLoginQrCode;
import com.rich.czlylibary.bean.QnxQrCodeUserInfo;
import com.rich.czlylibary.sdk.HttpClientManager;
import com.rich.czlylibary.sdk.MiguCzlySDK;
import com.rich.czlylibary.sdk.ResultCallback;
import com.tencent.mmkv.MMKV;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiguMusicUser implements IMusicUser {

    /**
     * Lazily created shared instance, set by getInstance and never reset.
     */
    private static MiguMusicUser miguMusicUser = null;
    protected static final Logger MiguMusicUserLogger = LoggerFactory.getLogger(MiguMusicUser.class);

    private MiguMusicUser() {
    }

    /**
     * Synchronized so that two threads making the first call at once still create only one
     * instance.
     */
    public static synchronized MiguMusicUser getInstance() {
        if (miguMusicUser == null) {
            miguMusicUser = new MiguMusicUser();
        }
        return miguMusicUser;
    }

    /**
     * 初始化咪咕音乐用户登录信息
     */
    @Override
    public void initMusicSDK(Context context, Application app) {
        String processName = AppUtil.getProcessName(context);
        // Initialisation runs only in the app's main process, whose name equals the package name;
        // in other processes, or when the name is null, the SDK is not initialised here.
        if (processName != null && app.getPackageName().equals(processName)) {
            MMKV mMmkv = MMKV.mmkvWithID("welvivel_migu_music");
            // A missing key decodes to the empty default, so a device that never logged in takes
            // the same branch as one that logged out.
            String uid = mMmkv.decodeString("welvivel_migu_music_uid", "");
            MiguMusicUserLogger.debug("MMKV Retrieved Migu Music User ID: {}", uid);
            // After logout the stored uid is "", so the next start falls to the default
            // initialisation without a uid.
            if (uid != null && !uid.isEmpty()) {
                MiguMusicUserLogger.info("以上一次退出时用户账号进行初始化");
                MiguCzlySDK.getInstance()
                        .setSmartDeviceId(DeviceStore.getInstance().getSerial())
                        .setUid(uid)
                        .init(app);
            } else {
                MiguMusicUserLogger.debug("当前账号未登录，进行默认初始化");
                MiguCzlySDK.getInstance()
                        .setSmartDeviceId(DeviceStore.getInstance().getSerial())
                        .init(app);
            }
        }
    }

    @Override
    public void refresh(Context context) {
        MiguMusicUserLogger.debug("咪咕音乐 MusicUser 刷新");
    }

    @Override
    public boolean isLoggedIn() {
        // Always reports not logged in; the stored uid is not consulted.
        return false;
    }

    @Override
    public void checkLoginStatus(String id, final IMusicUserInteraction.LoginCallback loginCallback) {
        // onStart and onFinish only log, while onSuccess and onFailed carry the result to
        // loginCallback.
        HttpClientManager.doQnxCheckQrCodeLoginStatus(id, new ResultCallback<QnxCheckQrCodeLoginStatus>() {
            @Override
            public void onStart() {
                MiguMusicUserLogger.debug("Start check login status");
            }

            @Override
            public void onSuccess(QnxCheckQrCodeLoginStatus data) {
                MiguMusicUserLogger.debug("Succeed check login status: {}", JSON.toJSONString(data));
                // The uid is persisted before it is set on the SDK, so a restart re-initialises
                // with it in initMusicSDK, and the SDK already holds it when onLogin runs.
                String uid = data.getUid();
                MMKV mKv = MMKV.mmkvWithID("welvivel_migu_music");
                mKv.encode("welvivel_migu_music_uid", uid);
                MiguCzlySDK.getInstance().setUid(uid);
                // The whole status response is serialised, so the caller receives every field
                // rather than just the uid.
                String type = JSON.toJSONString(data);
                loginCallback.onLogin(type);
            }

            @Override
            public void onFailed(String code, String message) {
                // The code and message pass through unchanged, and nothing is stored on failure,
                // so any previously saved uid stays in place.
                loginCallback.onLoginFail(code, message);
            }

            @Override
            public void onFinish() {
                MiguMusicUserLogger.debug("Finish check login status");
            }
        });
    }

    @Override
    public void requestLoginQrCode(final IMusicUserInteraction.LoginQrCodeCallback qrcodeCallback) {
        //请求登录二维码
        HttpClientManager.getQnxLoginQrCode(new ResultCallback<QnxLoginQrCode>() {
            @Override
            public void onStart() {
                MiguMusicUserLogger.debug("Start request for login qr code");
            }

            @Override
            public void onSuccess(QnxLoginQrCode data) {
                MiguMusicUserLogger.debug("Succeed request for login qr code: {}", JSON.toJSONString(data));
                String type = JSON.toJSONString(data);
                // The caller gets the QR-code response as JSON and must pass its id back to
                // checkLoginStatus to complete the login.
                qrcodeCallback.onLoginQrCodeInfo(type);
            }

            @Override
            public void onFailed(String code, String message) {
                // The code and message are forwarded unchanged to the QR-code callback.
                qrcodeCallback.onLoginQrCodeInfoFail(code, message);
            }

            @Override
            public void onFinish() {
                MiguMusicUserLogger.debug("Finish request for login qr code");
            }
        });
    }

    /**
     * 退出登录
     */
    @Override
    public void logout() {
        //清除本地用户的uid信息
        MMKV mmkv = MMKV.mmkvWithID("welvivel_migu_music");
        // Logout is local only: it blanks the stored uid and the SDK uid, and makes no network
        // call in this method.
        mmkv.encode("welvivel_migu_music_uid", "");
        MiguCzlySDK.getInstance().setUid("");
    }

    @Override
    public void requestLoginUserInfo(final IMusicUserInteraction.LoginInfoCallback loginInfoCallback) {
        //请求用户登录信息
        MMKV mkv = MMKV.mmkvWithID("welvivel_migu_music");
        // With no stored login this sends the empty default as the uid, and the SDK's answer is
        // then forwarded through the callbacks below.
        String uid = mkv.decodeString("welvivel_migu_music_uid", "");
        HttpClientManager.getQnxLoginQrCodeUserinfo(uid, new ResultCallback<QnxQrCodeUserInfo>() {
            @Override
            public void onStart() {
                MiguMusicUserLogger.debug("Start request for login user info");
            }

            @Override
            public void onSuccess(QnxQrCodeUserInfo data) {
                MiguMusicUserLogger.debug("Succeed request for login user info: {}", JSON.toJSONString(data));
                String inf = JSON.toJSONString(data);
                // The user info reaches the caller as a JSON string, the same format as the other
                // login results.
                loginInfoCallback.onLoginInfo(inf);
            }

            @Override
            public void onFailed(String code, String message) {
                loginInfoCallback.onLoginInfoFail(code, message);
            }

            @Override
            public void onFinish() {
                MiguMusicUserLogger.debug("Finish request for login user info");
            }
        });
    }
}

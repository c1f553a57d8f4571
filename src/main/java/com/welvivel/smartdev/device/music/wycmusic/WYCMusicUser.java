/*
 * Manages a music-service user session: QR-code login, a persisted access/refresh token pair,
 * token renewal and logout, behind the IMusicUser interface. Every request builds its parameters
 * with WYCMusicCommonUtil.genParams from the app id, app key, device serial, client IP, an API
 * path, a body list and the stored access token, then sends them asynchronously through a Retrofit
 * interface. Tokens and the expiry instant live in the MMKV store "welvivel_wycloud_music", shared
 * by all methods. The caller normally requests a QR code, polls checkLoginStatus with its uniKey
 * until the tokens are stored, then calls requestLoginUserInfo. refresh and initMusicSDK renew the
 * token through refreshAccessToken.
 */
package com.welvivel.smartdev.device.music.wycmusic;

import android.app.Application;
import android.content.Context;

import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.music.api.IMusicUser;
import com.welvivel.cordova.common.callback.music.callback.IMusicUserInteraction;
import com.welvivel.cordova.common.callback.music.callback.MusicUserInteractionCallback;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.music.wycmusic.api.WYCMusicLoginApiInterface;
import com.welvivel.smartdev.device.music.wycmusic.constant.WYCMusicConstant;
import com.welvivel.smartdev.device.music.wycmusic.response.user.WYCMusicLoginQRCodeResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.user.WYCMusicLoginQRCodeStatusResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.user.WYCMusicRefreshAccessTokenResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.user.WYCMusicUserInfoResponse;
import com.welvivel.smartdev.device.music.wycmusic.util.WYCMusicCommonUtil;
import com.welvivel.smartdev.retrofit.RetrofitInstance;
import com.welvivel.smartdev.util.DateTimeUtil;
import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single shared session object. Persistent state is the three MMKV keys (access token, refresh
 * token, expiry timestamp in milliseconds); isLoggedIn is the only in-memory state.
 */
public class WYCMusicUser implements IMusicUser {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static WYCMusicUser wycMusicUser;
    protected final static Logger WYCMusicUserLogger = LoggerFactory.getLogger(WYCMusicUser.class);
    /**
     * 刷新Access Token时间节点: 提前1天
     */
    public static final long LATEST_DIFF_TIMESTAMP_THRESHOLD = 24 * 60 * 60 * 1000;
    /**
     * Access Token默认有效时长: 默认7天
     */
    public static final long DEFAULT_ACCESS_TOKEN_EXPIRATION_DURATION = 7 * 24 * 60 * 60 * 1000;
    /* 是否登录 */
    private boolean isLoggedIn;

    /**
     * Private so the only instance is the one handed out by getInstance.
     */
    private WYCMusicUser() {

    }

    /**
     * Synchronized so two threads calling this before the instance exists still end up sharing one
     * object.
     */
    public static synchronized WYCMusicUser getInstance() {
        if (wycMusicUser == null) {
            wycMusicUser = new WYCMusicUser();
        }
        return wycMusicUser;
    }

    /**
     * Reads the stored tokens at startup and only acts in one case: no access token but a refresh
     * token present, which starts an asynchronous refresh. With both missing it only logs, leaving
     * login to the QR-code methods. With an access token present it does nothing, even if that
     * token has expired.
     */
    @Override
    public void initMusicSDK(Context context, Application application) {
        WYCMusicUserLogger.debug("网易云音乐初始化SDK");

        // The "" default means a missing key comes back empty, so the isEmpty test is what detects
        // an absent token; the null test is only a fallback.
        String wycMusicAccessToken = MMKV.mmkvWithID("welvivel_wycloud_music").decodeString("welvivel_wycloud_music_accesstoken", "");
        if (wycMusicAccessToken == null || wycMusicAccessToken.isEmpty()) {
            WYCMusicUserLogger.error("MMKV Retrieved WYCloud Music AccessToken not exist...");
        } else {
            WYCMusicUserLogger.debug("MMKV Retrieved WYCloud Music AccessToken");
        }

        String wycMusicRefreshToken = MMKV.mmkvWithID("welvivel_wycloud_music").decodeString("welvivel_wycloud_music_refreshtoken", "");
        if (wycMusicRefreshToken == null || wycMusicRefreshToken.isEmpty()) {
            WYCMusicUserLogger.error("MMKV Retrieved WYCloud Music RefreshToken not exist...");
        } else {
            WYCMusicUserLogger.debug("MMKV Retrieved WYCloud Music RefreshToken");
        }

        // Read here only for logging; the expiry is not checked at startup, which refresh does
        // instead.
        long wycMusicTokenTimestamp = MMKV.mmkvWithID("welvivel_wycloud_music").decodeLong("welvivel_wycloud_music_token_timestamp", 0);
        WYCMusicUserLogger.debug("MMKV Retrieved WYCloud Music Token TimeStamp: {}", wycMusicTokenTimestamp);

        // Decisions rest only on whether each token string is empty, not on the stored expiry.
        if (wycMusicAccessToken == null || wycMusicAccessToken.isEmpty()) {
            if (wycMusicRefreshToken == null || wycMusicRefreshToken.isEmpty()) {
                WYCMusicUserLogger.debug("AccessToken不存在，RefreshToken不存在，走登录流程");
            } else {
                WYCMusicUserLogger.debug("AccessToken不存在，RefreshToken存在，走刷新AccessToken流程");
                refreshAccessToken();
            }
        }
    }

    /**
     * Decides whether to renew the token from the stored value, which checkLoginStatus and
     * refreshAccessToken write as an expiry instant: server response time plus lifetime in
     * milliseconds. It renews when expiry is at most one day away or already past; otherwise it
     * only logs.
     */
    @Override
    public void refresh(Context context) {
        WYCMusicUserLogger.debug("网易云音乐 MusicUser 刷新");

        // 获取网易云 Token 过期时间戳
        long wycMusicTokenTimestamp = MMKV.mmkvWithID("welvivel_wycloud_music").decodeLong("welvivel_wycloud_music_token_timestamp", 0);
        WYCMusicUserLogger.debug("Token 创建时间戳: {}", wycMusicTokenTimestamp);

        // Zero means no token was ever stored or logout cleared it, so nothing is refreshed.
        if (wycMusicTokenTimestamp == 0) {
            // do nothing
        } else {

            long currentTimeStamp = System.currentTimeMillis();
            WYCMusicUserLogger.debug("当前时间戳: {}", currentTimeStamp);
            // Remaining lifetime in milliseconds; it is negative once the expiry instant has
            // passed.
            long diffTimestamp = wycMusicTokenTimestamp - currentTimeStamp;
            // Expired or expiring right now: renew immediately.
            if (diffTimestamp <= 0) {
                WYCMusicUserLogger.debug("离Token过期还有 已经过期时间");
                refreshAccessToken();
            } else if (diffTimestamp <= LATEST_DIFF_TIMESTAMP_THRESHOLD) {
                WYCMusicUserLogger.debug("111 离Token过期还有 {} s", DateTimeUtil.convertSeconds(diffTimestamp/1000));
                refreshAccessToken();
            } else if (diffTimestamp <= DEFAULT_ACCESS_TOKEN_EXPIRATION_DURATION) {
                WYCMusicUserLogger.debug("222 离Token过期还有 {} s", DateTimeUtil.convertSeconds(diffTimestamp/1000));
                // do nothing
            } else {
                // do nothing
                WYCMusicUserLogger.debug("333 离Token过期还有 {} s", DateTimeUtil.convertSeconds(diffTimestamp/1000));
            }
        }
    }

    /**
     * Polls the state of a login QR code identified by uniKey, the value returned in
     * requestLoginQrCode's response. The callback is told only about outdated codes, authorized
     * logins and API error codes. Waiting, authorizing and unknown-error states produce no
     * callback, so each poll may end silently.
     */
    @Override
    public void checkLoginStatus(String uniKey, IMusicUserInteraction.LoginCallback loginCallback) {
        // Before the first login this is normally "", and it is still passed to genParams
        // unchanged.
        String accessToken = MMKV.mmkvWithID("welvivel_wycloud_music").decodeString("welvivel_wycloud_music_accesstoken", "");
        WYCMusicUserLogger.debug("Check Login QR Code Status uniKey: {}", uniKey);

        Map<String, Object> params = null;
        try {
            //  请求参数
            List<Object> uniKeyJsonArray = new ArrayList<>();
            uniKeyJsonArray.add(uniKey);

            params = WYCMusicCommonUtil.genParams(WYCMusicConstant.APP_ID,
                    WYCMusicConstant.APP_KEY,
                    /*devSerial*/DeviceStore.getInstance().getSerial(),
                    "/openapi/music/basic/oauth2/device/login/qrcode/get",
                    /*ip*/DeviceStore.getInstance().getClientIP(),
                    uniKeyJsonArray, accessToken);

            // enqueue is asynchronous, so this method returns before any callback. Responses are
            // handled in the anonymous callback below.
            WYCMusicLoginApiInterface wycMusicLoginApiInterface = RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN).create(WYCMusicLoginApiInterface.class);
            Call<WYCMusicLoginQRCodeStatusResponse> wycMusicLoginQRCodeStatusResponseCall = wycMusicLoginApiInterface.checkLoginQRCodeStatus(params);
            wycMusicLoginQRCodeStatusResponseCall.enqueue(new Callback<WYCMusicLoginQRCodeStatusResponse>() {
                @Override
                public void onResponse(Call<WYCMusicLoginQRCodeStatusResponse> call, Response<WYCMusicLoginQRCodeStatusResponse> response) {
                    // A missing body makes the handler return early without calling loginCallback.
                    WYCMusicLoginQRCodeStatusResponse wycMusicLoginQRCodeStatusResponse = response.body();
                    WYCMusicUserLogger.debug("Check Login QR Code Status 响应信息: {}", JSON.toJSON(wycMusicLoginQRCodeStatusResponse));
                    if (wycMusicLoginQRCodeStatusResponse == null) return;

                    int retCode = wycMusicLoginQRCodeStatusResponse.getRet();

                    // A success code only means the request worked; the QR state itself is in
                    // data.status.
                    if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_SUCCESS.getCode() == retCode) {
                        // Assumes data is present whenever ret is the success code.
                        int wycMusicLoginQRCodeStatusCode = wycMusicLoginQRCodeStatusResponse.getData().getStatus();

                        // An outdated or unknown code is reported with the status number as a
                        // string, so the caller must request a new QR code.
                        if (WYCMusicConstant.WYCMusicLoginQRCodeStatus.WYC_MUSIC_LOGIN_QR_CODE_STATUS_NOT_EXIST_OR_OUTDATED.getStatus()
                                == wycMusicLoginQRCodeStatusCode) {
                            WYCMusicUserLogger.error("Check Login QR Code Status AccessToken: 不存在或过期");
                            loginCallback.onLoginFail(String.valueOf(WYCMusicConstant.WYCMusicLoginQRCodeStatus.WYC_MUSIC_LOGIN_QR_CODE_STATUS_NOT_EXIST_OR_OUTDATED.getStatus()), WYCMusicConstant.WYCMusicLoginQRCodeStatus.WYC_MUSIC_LOGIN_QR_CODE_STATUS_NOT_EXIST_OR_OUTDATED.getDesc());
                        } else if (WYCMusicConstant.WYCMusicLoginQRCodeStatus.WYC_MUSIC_LOGIN_QR_CODE_STATUS_WAITING_FOR_SCAN.getStatus()
                                == wycMusicLoginQRCodeStatusCode) {
                            // Still waiting for a scan: no callback, so the caller learns of
                            // progress only on a later poll.
                            WYCMusicUserLogger.debug("Check Login QR Code Status AccessToken: 等待扫码");
                            // do nothing
                        } else if (WYCMusicConstant.WYCMusicLoginQRCodeStatus.WYC_MUSIC_LOGIN_QR_CODE_STATUS_AUTHORIZING.getStatus()
                                == wycMusicLoginQRCodeStatusCode) {
                            WYCMusicUserLogger.debug("Check Login QR Code Status AccessToken: 授权中");
                            // do nothing
                        } else if (WYCMusicConstant.WYCMusicLoginQRCodeStatus.WYC_MUSIC_LOGIN_QR_CODE_STATUS_AUTHORIZED_LOGIN_SUCCESS.getStatus()
                                == wycMusicLoginQRCodeStatusCode) {
                            // The access token, refresh token and expiry must all be written
                            // before onLogin fires, so that refresh and requestLoginUserInfo see
                            // the new session.
                            WYCMusicUserLogger.debug("Check Login QR Code Status AccessToken: 授权登录成功");

                            // 授权登录成功
                            // 保存AccessToken到MMKV
                            String wycMusicAccessToken = wycMusicLoginQRCodeStatusResponse.getData().getAccessToken().getAccessToken();
                            MMKV.mmkvWithID("welvivel_wycloud_music").encode("welvivel_wycloud_music_accesstoken", wycMusicAccessToken);
                            // 保存RefreshToken到MMKV
                            String wycMusicRefreshToken = wycMusicLoginQRCodeStatusResponse.getData().getAccessToken().getRefreshToken();
                            MMKV.mmkvWithID("welvivel_wycloud_music").encode("welvivel_wycloud_music_refreshtoken", wycMusicRefreshToken);

                            // 保存Token TimeStamp
                            long wycMusicLoginHttpResponseTimeStamp = wycMusicLoginQRCodeStatusResponse.getTs();
                            // expireTime is in seconds and ts in milliseconds. Example: ts
                            // 1,000,000 with expireTime 604,800 gives 1,000,000 + 604,800,000 =
                            // 605,800,000.
                            long wycMusicTokenTimeStamp = wycMusicLoginHttpResponseTimeStamp + (wycMusicLoginQRCodeStatusResponse.getData().getAccessToken().getExpireTime())*1000L;
                            MMKV.mmkvWithID("welvivel_wycloud_music").encode("welvivel_wycloud_music_token_timestamp", wycMusicTokenTimeStamp);

                            // 回调出Login信息
                            String wycLoginInfoResponseStr = JSON.toJSONString(wycMusicLoginQRCodeStatusResponse);
                            // The whole response, tokens included, is serialized with fastjson and
                            // passed to the caller.
                            loginCallback.onLogin(wycLoginInfoResponseStr);
                        } else if (WYCMusicConstant.WYCMusicLoginQRCodeStatus.WYC_MUSIC_LOGIN_QR_CODE_STATUS_UNKNOWN_ERROR.getStatus()
                                == wycMusicLoginQRCodeStatusCode) {
                            // Logged only; loginCallback is not called.
                            WYCMusicUserLogger.error("Check Login QR Code Status AccessToken: 未知错误");
                            // do nothing
                        } else {
                            WYCMusicUserLogger.error("Check Login QR Code Status AccessToken: 未知状态");
                        }

                    } else if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED.getCode()
                            == retCode) {
                        // A device-not-activated code is reported through onLoginFail with its
                        // code and description.
                        WYCMusicUserLogger.error("Check Login QR Code Status AccessToken: 设备未激活(请先登录)");
                        loginCallback.onLoginFail(String.valueOf(WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED.getCode()),
                                WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED.getDesc());
                    } else {
                            // Reverse lookup of ret in the return-code enum. A code not in the
                            // enum matches nothing, so no callback fires.
                            for (WYCMusicConstant.WYCMusicApiReturnCode wycMusicApiReturnCode : WYCMusicConstant.WYCMusicApiReturnCode.values()) {
                                if (wycMusicApiReturnCode.getCode() == retCode) {
                                    WYCMusicUserLogger.error("Check Login QR Code Status AccessToken 响应信息: {}", wycMusicApiReturnCode.getDesc());
                                    loginCallback.onLoginFail(String.valueOf(wycMusicApiReturnCode.getCode()), wycMusicApiReturnCode.getDesc());
                                    break;
                                }
                            }
                    }
                }

                // Network-level failures are only logged and loginCallback is never told.
                @Override
                public void onFailure(Call<WYCMusicLoginQRCodeStatusResponse> call, Throwable t) {
                    WYCMusicUserLogger.error("Check Login QR Code Status 响应失败信息 ", t);
                }
            });
        } catch (Exception e) {
            // Errors thrown while building parameters or the call are logged here and also never
            // reach loginCallback.
            AAACommonLogger.getLogger().error("Check Login QR Code Status Exception ", e);
        }
    }

    /**
     * Asks the server for a new login QR code. On success the caller gets the serialized response,
     * which carries the QR URL and the uniKey to poll with checkLoginStatus.
     */
    @Override
    public void requestLoginQrCode(IMusicUserInteraction.LoginQrCodeCallback loginQrCodeCallback) {
        String accessToken = MMKV.mmkvWithID("welvivel_wycloud_music").decodeString("welvivel_wycloud_music_accesstoken", "");
        // The check only chooses a log level; the request is sent with or without a token.
        if (accessToken == null || accessToken.isEmpty()) {
            WYCMusicUserLogger.error("Request Login QR Code with AccessToken not exist...");
        } else {
            WYCMusicUserLogger.debug("Request Login QR Code with AccessToken");
        }

        Map<String, Object> params = null;
        try {
            //  请求参数
            List<Object> userInfoJsonArray = new ArrayList<>();

            // This endpoint takes an empty body list.
            params = WYCMusicCommonUtil.genParams(WYCMusicConstant.APP_ID,
                    WYCMusicConstant.APP_KEY,
                    /*devSerial*/DeviceStore.getInstance().getSerial(),
                    "/openapi/music/basic/user/oauth2/qrcodekey/get/v2",
                    /*ip*/DeviceStore.getInstance().getClientIP(),
                    userInfoJsonArray, accessToken);

            WYCMusicLoginApiInterface wycMusicLoginApiInterface = RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN).create(WYCMusicLoginApiInterface.class);
            Call<WYCMusicLoginQRCodeResponse> wycMusicLoginQRCodeResponseCall = wycMusicLoginApiInterface.requestLoginQRCode(params);
            wycMusicLoginQRCodeResponseCall.enqueue(new Callback<WYCMusicLoginQRCodeResponse>() {
                @Override
                public void onResponse(Call<WYCMusicLoginQRCodeResponse> call, Response<WYCMusicLoginQRCodeResponse> response) {
                    WYCMusicLoginQRCodeResponse wycMusicLoginQRCodeResponse = response.body();
                    WYCMusicUserLogger.debug("Request Login QR Code 响应信息: {}", JSON.toJSON(wycMusicLoginQRCodeResponse));
                    // A missing body ends the handler with no callback.
                    if (wycMusicLoginQRCodeResponse == null) return;

                    int retCode = wycMusicLoginQRCodeResponse.getRet();

                    // Success hands the full serialized response to onLoginQrCodeInfo.
                    if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_SUCCESS.getCode() == retCode) {
                        WYCMusicUserLogger.debug("Request Login QR Code Url: {}", wycMusicLoginQRCodeResponse.getData().getQrCodeUrl());

                        WYCMusicUserLogger.debug("Request Login QR Code UniKey: {}", wycMusicLoginQRCodeResponse.getData().getUniKey());
                        // 回调出登录二维码信息
                        String wycLoginQRInfoResponseStr = JSON.toJSONString(wycMusicLoginQRCodeResponse);
                        loginQrCodeCallback.onLoginQrCodeInfo(wycLoginQRInfoResponseStr);
                    }  else if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED.getCode()
                            == retCode) {
                        // Device-not-activated is reported through onLoginQrCodeInfoFail with its
                        // code and description.
                        WYCMusicUserLogger.error("Request Login QR Code: 设备未激活(请先登录)");
                        loginQrCodeCallback.onLoginQrCodeInfoFail(String.valueOf(WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED.getCode()),
                                WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED.getDesc());
                    } else {
                            // As in checkLoginStatus, a code outside the enum produces no failure
                            // callback.
                            for (WYCMusicConstant.WYCMusicApiReturnCode wycMusicApiReturnCode : WYCMusicConstant.WYCMusicApiReturnCode.values()) {
                                if (wycMusicApiReturnCode.getCode() == retCode) {
                                    WYCMusicUserLogger.error("Request Login QR Code 响应信息: {}", wycMusicApiReturnCode.getDesc());
                                    loginQrCodeCallback.onLoginQrCodeInfoFail(String.valueOf(wycMusicApiReturnCode.getCode()), wycMusicApiReturnCode.getDesc());
                                    break;
                                }
                            }
                    }
                }

                @Override
                public void onFailure(Call<WYCMusicLoginQRCodeResponse> call, Throwable t) {
                    // Transport failures are only logged.
                    WYCMusicUserLogger.error("Request Login QR Code 响应失败信息 ", t);
                }
            });
        } catch (Exception e) {
            // Setup errors are logged; the callback is not called.
            AAACommonLogger.getLogger().error("Request Login QR Code Exception ", e);
        }
    }

    /**
     * Ends the session locally without a server call. Tokens are overwritten with "" and the
     * expiry with 0, which the empty-string checks and refresh's zero check treat as "not logged
     * in". Playback is then cleared.
     */
    @Override
    public void logout() {
        // step1. 清除AccessToken RefreshToken Token timestamp

        MMKV.mmkvWithID("welvivel_wycloud_music").encode("welvivel_wycloud_music_accesstoken", "");
        MMKV.mmkvWithID("welvivel_wycloud_music").encode("welvivel_wycloud_music_refreshtoken", "");
        MMKV.mmkvWithID("welvivel_wycloud_music").encode("welvivel_wycloud_music_token_timestamp", 0);

        // step2. 执行WYCLoudMusic clear手动
        WYCMusic.getInstance().clear();
        // Stopping and clearing the player are posted to the player's own thread handler, so they
        // run there in that order, possibly after logout has returned.
        WYCMusicPlayer.getInstance().getThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                WYCMusicPlayer.getInstance().stopPlay();
                WYCMusicPlayer.getInstance().clear();
            }
        });

        // 用户未登录
        isLoggedIn = false;
    }

    /**
     * Fetches the logged-in user's profile. This is the only place isLoggedIn becomes true. An
     * outdated token starts a refresh without calling loginInfoCallback, so the caller must ask
     * again once the refresh has finished.
     */
    @Override
    public void requestLoginUserInfo(IMusicUserInteraction.LoginInfoCallback loginInfoCallback) {
        String accessToken = MMKV.mmkvWithID("welvivel_wycloud_music").decodeString("welvivel_wycloud_music_accesstoken", "");
        // Only the log level depends on this; the request is sent even with an empty token.
        if (accessToken == null || accessToken.isEmpty()) {
            WYCMusicUserLogger.error("Request User Info with AccessToken not exist...");
        } else {
            WYCMusicUserLogger.debug("Request User Info with AccessToken");
        }

        Map<String, Object> params = null;
        try {
            //  请求参数
            List<Object> userInfoJsonArray = new ArrayList<>();

            // The profile endpoint takes an empty body list; the user is identified by the access
            // token.
            params = WYCMusicCommonUtil.genParams(WYCMusicConstant.APP_ID,
                    WYCMusicConstant.APP_KEY,
                    /*devSerial*/DeviceStore.getInstance().getSerial(),
                    "/openapi/music/basic/user/profile/get/v2",
                    /*ip*/DeviceStore.getInstance().getClientIP(),
                    userInfoJsonArray, accessToken);

            WYCMusicLoginApiInterface wycMusicLoginApiInterface = RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN).create(WYCMusicLoginApiInterface.class);
            Call<WYCMusicUserInfoResponse> userInfoResponseCall = wycMusicLoginApiInterface.requestUserInfo(params);
            userInfoResponseCall.enqueue(new Callback<WYCMusicUserInfoResponse>() {
                @Override
                public void onResponse(Call<WYCMusicUserInfoResponse> call, Response<WYCMusicUserInfoResponse> response) {
                    WYCMusicUserInfoResponse wycMusicUserInfoResponse = response.body();
                    WYCMusicUserLogger.debug("Request User Info 响应信息: {}", JSON.toJSON(wycMusicUserInfoResponse));
                    // A missing body returns with no callback and leaves isLoggedIn unchanged.
                    if (wycMusicUserInfoResponse == null) return;

                    int retCode = wycMusicUserInfoResponse.getRet();

                    if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_SUCCESS.getCode() == retCode) {// 成功

                        // Success without data gives no callback and leaves isLoggedIn as it was.
                        if (wycMusicUserInfoResponse.getData() != null) {
                            WYCMusicUserLogger.debug("Request User Info : {}", JSON.toJSON(wycMusicUserInfoResponse.getData()));

                            // Set before the callback so that isLoggedIn already returns true
                            // inside onLoginInfo.
                            isLoggedIn = true;
                            // 回调出用户信息
                            String wycUserInfoResponseStr = JSON.toJSONString(wycMusicUserInfoResponse);
                            loginInfoCallback.onLoginInfo(wycUserInfoResponseStr);
                        }
                    } else if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_OUTDATED.getCode()
                            == retCode) {
                        // The stored refresh token is used to renew the session; this request is
                        // not retried automatically.
                        WYCMusicUserLogger.error("Request User Info AccessToken 过期");
                        // 刷新Token
                        refreshAccessToken();
                    } else if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_INVALID.getCode()
                            == retCode) {
                        // An invalid token is reported as a failure, meaning a new QR login is
                        // needed.
                        WYCMusicUserLogger.error("Request User Info AccessToken 无效 需要重新登录");
                        loginInfoCallback.onLoginInfoFail(String.valueOf(WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_INVALID.getCode()),
                                WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_INVALID.getDesc());
                    } else {
                        // Other known codes are reported through onLoginInfoFail; codes outside
                        // the enum give no callback.
                        for (WYCMusicConstant.WYCMusicApiReturnCode wycMusicApiReturnCode : WYCMusicConstant.WYCMusicApiReturnCode.values()) {
                            if (wycMusicApiReturnCode.getCode() == retCode) {
                                WYCMusicUserLogger.error("Request User Info 响应信息: {}", wycMusicApiReturnCode.getDesc());
                                loginInfoCallback.onLoginInfoFail(String.valueOf(wycMusicApiReturnCode.getCode()), wycMusicApiReturnCode.getDesc());
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<WYCMusicUserInfoResponse> call, Throwable t) {
                    WYCMusicUserLogger.error("Request User Info 响应失败信息 ", t);

                    // A timeout gets an extra log line but, like every transport failure, no
                    // callback.
                    if (t instanceof SocketTimeoutException) {
                        // 超时类异常
                        WYCMusicUserLogger.error("Request User Info 连接超时异常 ");
                    }
                }
            });
        } catch (Exception e) {
            AAACommonLogger.getLogger().error("Request User Info Exception ", e);
        }
    }

    /**
     * 刷新 access token
     */
    private void refreshAccessToken() {
        // Exchanges the stored refresh token for a new token pair. Results go only to MMKV and, on
        // failure, to the registered MusicUserInteractionCallbacks through sendMusicUserStatus. It
        // is called from initMusicSDK, refresh and requestLoginUserInfo.
        String refreshToken = MMKV.mmkvWithID("welvivel_wycloud_music").decodeString("welvivel_wycloud_music_refreshtoken", "");

        // Without a refresh token nothing is sent and isLoggedIn is left unchanged.
        if (refreshToken == null || refreshToken.isEmpty()) {
            WYCMusicUserLogger.error("Refresh Access Token with RefreshToken not exist...");
        } else {
            WYCMusicUserLogger.debug("Refresh Access Token with RefreshToken");
            // The current access token, possibly expired or empty, is still sent alongside the
            // refresh token.
            String accessToken = MMKV.mmkvWithID("welvivel_wycloud_music").decodeString("welvivel_wycloud_music_accesstoken", "");
            WYCMusicUserLogger.debug("Refresh Access Token with AccessToken");

            Map<String, Object> params = null;
            try {
                //  请求参数
                List<Object> refreshTokenJsonArray = new ArrayList<>();
                // The refresh token is the single body element.
                refreshTokenJsonArray.add(refreshToken);

                params = WYCMusicCommonUtil.genParams(WYCMusicConstant.APP_ID,
                        WYCMusicConstant.APP_KEY,
                        /*devSerial*/DeviceStore.getInstance().getSerial(),
                        "/openapi/music/basic/user/oauth2/token/refresh/v2",
                        /*ip*/DeviceStore.getInstance().getClientIP(),
                        refreshTokenJsonArray, accessToken);

                WYCMusicLoginApiInterface wycMusicLoginApiInterface = RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN).create(WYCMusicLoginApiInterface.class);
                Call<WYCMusicRefreshAccessTokenResponse> refreshAccessTokenResponseCall = wycMusicLoginApiInterface.refreshAccessToken(params);
                refreshAccessTokenResponseCall.enqueue(new Callback<WYCMusicRefreshAccessTokenResponse>() {
                    @Override
                    public void onResponse(Call<WYCMusicRefreshAccessTokenResponse> call, Response<WYCMusicRefreshAccessTokenResponse> response) {
                        WYCMusicRefreshAccessTokenResponse wycMusicRefreshAccessTokenResponse = response.body();
                        WYCMusicUserLogger.debug("Refresh Access Token 响应信息: {}", JSON.toJSON(wycMusicRefreshAccessTokenResponse));
                        // A missing body returns early: stored tokens and isLoggedIn stay as they
                        // were.
                        if (wycMusicRefreshAccessTokenResponse == null) return;

                        int retCode = wycMusicRefreshAccessTokenResponse.getRet();

                        if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_SUCCESS.getCode() == retCode) {// 成功

                            // Success without data changes nothing.
                            if (wycMusicRefreshAccessTokenResponse.getData() != null) {
                                WYCMusicUserLogger.debug("Refresh Access Token : {}", JSON.toJSON(wycMusicRefreshAccessTokenResponse.getData()));
                                // 保存AccessToken到MMKV
                                String wycMusicAccessToken = wycMusicRefreshAccessTokenResponse.getData().getAccessToken();
                                // Both tokens are overwritten with the returned values, so the old
                                // refresh token is not kept.
                                MMKV.mmkvWithID("welvivel_wycloud_music").encode("welvivel_wycloud_music_accesstoken", wycMusicAccessToken);
                                // 保存RefreshToken到MMKV
                                String wycMusicRefreshToken = wycMusicRefreshAccessTokenResponse.getData().getRefreshToken();
                                MMKV.mmkvWithID("welvivel_wycloud_music").encode("welvivel_wycloud_music_refreshtoken", wycMusicRefreshToken);

                                // 保存Token timestamp
                                long wycMusicRefreshTokenHttpResponseTimestamp = wycMusicRefreshAccessTokenResponse.getTs();
                                // Same expiry formula as at login. Example: ts 2,000,000 and
                                // expiresTime 604,800 store 2,000,000 + 604,800,000 = 606,800,000,
                                // which refresh later compares against the current time.
                                long wycMusicTokenTimeStamp = wycMusicRefreshTokenHttpResponseTimestamp + (wycMusicRefreshAccessTokenResponse.getData().getExpiresTime())*1000L;
                                MMKV.mmkvWithID("welvivel_wycloud_music").encode("welvivel_wycloud_music_token_timestamp", wycMusicTokenTimeStamp);
                            }
                        } else {
                            // SUCCESS acts as a "no match" marker here. It stays set only when ret
                            // is not in the enum, and then no status is broadcast. Any non-success
                            // code still sets isLoggedIn to false afterwards.
                            WYCMusicConstant.WYCMusicApiReturnCode wycMusicApiReturnCode = WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_SUCCESS;
                            if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_OUTDATED.getCode()
                                == retCode) {
                                WYCMusicUserLogger.error("Refresh Access Token 过期");
                                wycMusicApiReturnCode = WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_OUTDATED;
                            } else if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_INVALID.getCode()
                                == retCode) {
                                WYCMusicUserLogger.error("Refresh Access Token 无效 需要重新登录");
                                wycMusicApiReturnCode = WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_INVALID;
                            } else {
                                // Reverse lookup for other known codes; the first code that
                                // matches is kept.
                                for (WYCMusicConstant.WYCMusicApiReturnCode wycMusicApiReturnCodeEmun : WYCMusicConstant.WYCMusicApiReturnCode.values()) {
                                    if (wycMusicApiReturnCodeEmun.getCode() == retCode) {
                                        WYCMusicUserLogger.error("Refresh Access Token 响应信息: {}", wycMusicApiReturnCodeEmun.getDesc());
                                        wycMusicApiReturnCode = wycMusicApiReturnCodeEmun;
                                        break;
                                    }
                                }
                            }

                            // 回调出刷新Token失败的用户状态
                            if (wycMusicApiReturnCode != WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_SUCCESS) {
                                // The payload has two keys, the numeric code and its description,
                                // as read by the status listeners.
                                JSONObject musicUserStatusJSONObject = new JSONObject();
                                try {
                                    musicUserStatusJSONObject.put("refresh.token.request.code", wycMusicApiReturnCode.getCode());
                                    musicUserStatusJSONObject.put("refresh.token.request.description", wycMusicApiReturnCode.getDesc());
                                } catch (JSONException e) {
                                    // A put failure is only logged, and the possibly incomplete
                                    // object is still sent.
                                    WYCMusicUserLogger.debug("Refresh Access Token exception: ", e);
                                }
                                // Broadcast under the action name "refreshAccessToken" to every
                                // registered listener.
                                sendMusicUserStatus("refreshAccessToken", musicUserStatusJSONObject);
                            }

                            // 用户未登录
                            isLoggedIn = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<WYCMusicRefreshAccessTokenResponse> call, Throwable t) {
                        // Transport failures leave tokens, expiry and isLoggedIn untouched, so a
                        // later refresh call can try again.
                        WYCMusicUserLogger.error("Refresh Access Tokens 响应失败信息 ", t);
                    }
                });
            } catch (Exception e) {
                // Setup errors are logged only.
                AAACommonLogger.getLogger().error("Refresh Access Token Exception ", e);
            }

        }
    }

    /**
     * Hands one action/response pair to every MusicUserInteractionCallback registered in
     * DeviceMusicStore, in list order, on the calling thread.
     */
    private void sendMusicUserStatus(String action,  JSONObject response) {
        // A null list means nobody is registered, and the status is dropped.
        if (DeviceMusicStore.getInstance().getMusicUserInteractionCallbacks() != null) {
            for (MusicUserInteractionCallback musicUserInteractionCallback : DeviceMusicStore.getInstance().getMusicUserInteractionCallbacks()) {
                musicUserInteractionCallback.onResponse(action, response);
            }
        }
    }


    /**
     * Reports in-memory state only. It starts false for every new instance, becomes true only
     * after a successful profile request, and becomes false on logout or any non-success refresh
     * code. Stored tokens do not set it.
     */
    @Override
    public boolean isLoggedIn() {
        return isLoggedIn;
    }
}

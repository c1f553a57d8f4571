/*
 * Declares account operations for a music service: initialise its SDK with a Context and
 * Application, fetch user info, fetch a login QR code, check login status against that QR data,
 * and log out. The remote calls return results through IMusicUserInteraction callbacks, while
 * isLoggedIn answers at once.
 */
package com.welvivel.cordova.common.bean.music.api;

import android.app.Application;
import android.content.Context;

import com.welvivel.cordova.common.callback.music.callback.IMusicUserInteraction;

/**
 * @Title: IMusicUser
 * @Description: 用户相关接口
 **/

public interface IMusicUser {
    /**
     * @param context
     * @param application
     * @Title: initMusicSDK
     * @Description: 初始化第三方接口
     */
    void initMusicSDK(Context context, Application application);

    /**
     * @param musicCallback
     * @Title: requestLoginUserInfo
     * @Description: 设备用户信息
     */
    void requestLoginUserInfo(IMusicUserInteraction.LoginInfoCallback musicCallback);

    /**
     * @param musicCallback
     * @Title: requestLoginQrCode
     * @Description: 请求用户登录二维码
     */
    void requestLoginQrCode(IMusicUserInteraction.LoginQrCodeCallback musicCallback);

    /**
     * @param qrDataString
     * @param musicCallback
     * @Title: checkLoginStatus
     * @Description: 检查登录状态
     */
    void checkLoginStatus(String qrDataString, IMusicUserInteraction.LoginCallback musicCallback);

    /**
     * @Title: isLoggedIn
     * @Description: 是否已登录
     */
    boolean isLoggedIn();

    /**
     * @Title: logout
     * @Description: 注销账号登录
     */
    void logout();

    /**
     * Takes a Context and returns nothing, so any outcome must be observed some other way.
     */
    void refresh(Context context);

}

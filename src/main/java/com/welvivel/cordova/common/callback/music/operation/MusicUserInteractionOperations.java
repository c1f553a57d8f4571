/*
 * Declares account operations for a music service: SDK initialisation with a Context and an
 * Application, login by QR code, login status checking with a token, user info retrieval and
 * logout. The three request methods return nothing and deliver their results through
 * IMusicUserInteraction callback interfaces.
 */
package com.welvivel.cordova.common.callback.music.operation;

import android.app.Application;
import android.content.Context;

import com.welvivel.cordova.common.callback.music.callback.IMusicUserInteraction;

public interface MusicUserInteractionOperations {

    /**
     * 初始化音乐 SDK
     * @param context
     * @param app
     */
    void initMusicSDK(Context context, Application app);

    /**
     * 获取登录二维码
     * @param callback
     */
    void requestLoginQrCode(IMusicUserInteraction.LoginQrCodeCallback callback);

    /**
     * 检查是否登录状态
     * @param token
     * @param callback
     */
    void checkLoginStatus(String token, IMusicUserInteraction.LoginCallback callback);

    /**
     * 请求登录用户信息
     * @param callback
     */
    void requestLoginUserInfo(IMusicUserInteraction.LoginInfoCallback callback);

    /**
     * 请求登出操作
     */
    void logout();

}

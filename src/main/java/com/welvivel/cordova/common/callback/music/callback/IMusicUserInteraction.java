/*
 * Nests three callbacks for the QR login flow: getting the QR code, fetching user info and
 * completing login. Each success passes its data as a single String, and each failure as a string
 * code and message.
 */
package com.welvivel.cordova.common.callback.music.callback;

/**
 * @Title: IMusicUserInteraction
 * @Description: 音乐设备用户交互接口
 */
public interface IMusicUserInteraction {
    interface LoginQrCodeCallback {
        /**
         * @Title: onLoginQrCodeInfo
         * @Description: 获取二维码成功
         */
        void onLoginQrCodeInfo(String loginInfo);

        /**
         * @Title: onLoginQrCodeInfoFail
         * @Description: 获取二维码失败
         */
        void onLoginQrCodeInfoFail(String errCode, String errMsg);
    }

    interface LoginInfoCallback {
        /**
         * @Title: onLoginInfo
         * @Description: 获取用户信息
         */
        void onLoginInfo(String loginInfo);

        /**
         * @Title: onLoginInfoFail
         * @Description: 获取用户信息失败
         */
        void onLoginInfoFail(String errCode, String errMsg);
    }

    /**
     * Passed to IMusicUser.checkLoginStatus together with the QR data string being checked.
     */
    interface LoginCallback {
        /**
         * @Title: onLogin
         * @Description: 账号登录
         */
        void onLogin(String loginInfo);

        /**
         * @Title: onLoginFail
         * @Description: 账号登录失败
         */
        void onLoginFail(String errCode, String errMsg);
    }
}

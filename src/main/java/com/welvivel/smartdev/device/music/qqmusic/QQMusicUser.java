/*
 * Provides the QQ Music account side of IMusicUser as a lazily created singleton. The login
 * methods do nothing and never invoke their callbacks, and isLoggedIn always returns false. Logout
 * delegates to QQMusic.clear, which wipes the shared music-list stores.
 */
package com.welvivel.smartdev.device.music.qqmusic;

import android.app.Application;
import android.content.Context;

import com.welvivel.cordova.common.bean.music.api.IMusicUser;
import com.welvivel.cordova.common.callback.music.callback.IMusicUserInteraction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 音乐库用户管理
 */
public class QQMusicUser implements IMusicUser {

    protected static final Logger QQMusicUserLogger = LoggerFactory.getLogger(QQMusicUser.class);

    private static QQMusicUser qqMusicUser = null;

    private QQMusicUser() {
    }

    /**
     * Synchronized so that concurrent first calls still produce a single instance.
     */
    public static synchronized QQMusicUser getInstance() {
        if (qqMusicUser == null) {
            qqMusicUser = new QQMusicUser();
        }
        return qqMusicUser;
    }

    @Override
    public void initMusicSDK(Context context, Application app) {

    }

    @Override
    public void refresh(Context context) {
        QQMusicUserLogger.debug("QQ音乐 MusicUser 刷新");
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void checkLoginStatus(String id, IMusicUserInteraction.LoginCallback passwordCallback) {
    }

    @Override
    public void requestLoginQrCode(IMusicUserInteraction.LoginQrCodeCallback loginQrCodeCallback) {
    }

    @Override
    public void logout() {
        // Logout has no session to end, so it only clears QQMusic's content and collection list
        // stores.
        QQMusic.getInstance().clear();
    }

    @Override
    public void requestLoginUserInfo(IMusicUserInteraction.LoginInfoCallback loginInfoCallback) {
    }
}

package com.welvivel.cordova.common.callback.music.callback;

import android.content.Context;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;

/**
 * @Title: MusicPlayCallback
 */
public interface MusicPlayCallback {
    void onMusicPlaySuccess(Context context, GeneralMusicInfo generalMusicInfo);
    void onMusicPlayFail(Context context, GeneralMusicInfo generalMusicInfo);
    void onMusicTrialPlaySuccess(Context context, GeneralMusicInfo generalMusicInfo);
    void onMusicNoCopyRightPlayFail(Context context, GeneralMusicInfo generalMusicInfo);
}

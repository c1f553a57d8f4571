/*
 * Receives the result of a batch play-URL query: the info list on success, or an error message and
 * song id on failure.
 */
package com.welvivel.smartdev.device.music.wycmusic.callback;

import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;

import java.util.LinkedList;

public interface BatchQueryForSongPlayUrlListCallback {

    /**
     * 请求播放列表成功回调用于进行播放
     */
    void onBatchQueryForSongPlayUrlList(LinkedList<WYCMusicInfo> wycMusicInfoList);

    /**
     * 请求失败回调
     */
    void onBatchQueryForSongPlayUrlListFail(String exceptionMsg, String songId);
}

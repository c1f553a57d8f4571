/*
 * Static pass-through that reports one song play (id, name, singer, play time, source id) to
 * HttpClientManager, holding no state and adding no checks.
 */
package com.rich.player.upload;

import com.rich.czlylibary.sdk.HttpClientManager;

public class UploadManager {

    /**
     * 上传歌曲播放接口
     *
     * @param musicId
     * @param musicName
     * @param singer
     * @param playTime
     * @param sourceId
     */
    public static void uploadMusicPlayInfo(String musicId, String musicName, String singer, long playTime, long sourceId) {
        HttpClientManager.uploadMusicPlayInfo(musicId, musicName, singer, playTime, sourceId);
    }
}

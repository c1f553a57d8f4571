/*
 * Declares the package-private set of requests forwarded to the remote online music service, plus
 * registration of the callback that receives the service's results.
 */
package com.cyratra.music.onLine;

import com.cyratra.music.OnLineMusicCallback;

import java.util.List;

/**
 * 在线音乐服务
 */
interface IOnLineMusicDataManager {

    void getMusicData(int index);

    /**
     * 获取即将要播放的文件列表
     *
     * @param index 主界面类型ID
     * @param mid   主界面歌单对应id
     */
    void getMusicInfo(int index, String mid);

    /**
     * 获取在线音乐数据信息
     */
    void getMusicInfoByListId(int index, List<String> ids);

    /**
     * Takes an album id and a count num; the implementation shown passes both to the service
     * unchanged.
     */
    void getAlbumMusicByAlbumId(String id, int num);

    /**
     * 播放主界面列表
     *
     * @param index 主界面歌单类型 ID
     * @param mid   主界面歌单对应id
     */
    void playMusicList(int index, String mid);

    /**
     * 播放在线歌曲
     *
     * @param ids 在线歌曲ID列表
     */
    void playMusic(List<String> ids);

    void register(OnLineMusicCallback callback);

}

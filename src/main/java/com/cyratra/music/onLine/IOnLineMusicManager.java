/*
 * Public contract for online music. Callers send requests keyed by a main-screen index and an id,
 * and results come back later as key/value strings. They arrive through the single listener set
 * with setOnMusicDataListener, once init has registered for them.
 */
package com.cyratra.music.onLine;

import java.util.List;

public interface IOnLineMusicManager {

    void init();

    /**
     * Receives each result from the service: key names the kind of data, and value is the payload
     * string the implementation receives as json.
     */
    interface OnMusicDataListener {
        void onMusicDataResult(String key, String value);
    }

    void setOnMusicDataListener(OnMusicDataListener listener);

    /**
     * 获取在线音乐数据
     *
     * @param index 主界面类型ID
     */
    void getOnLineMusicData(int index);

    /**
     * 根据在线音乐ID获取文件信息
     *
     * @param index 主界面列表索引
     * @param id    主界面id
     */
    void getOnLineMusicInfoById(int index, String id);

    /**
     * 获取新专辑列表
     */
    void getNewAlbumInfo(int index, String id);

    /**
     * 根据专辑ID获取专辑歌曲列表
     *
     * @param id 专辑ID
     */
    void getAlbumMusicByAlbumId(String id, int num);

    /**
     * 获取要播放的歌曲列表
     *
     * @param ids 歌曲ID列表
     */
    void getPlayMusicList(int index, List<String> ids);

    /**
     * 根据参数拿到主界面列表，并播放
     *
     * @param index 主界面索引
     * @param mid   主界面id
     */
    void playMusicList(int index, String mid);

    /**
     * 播放歌曲
     *
     * @param ids 多首歌曲id，或者单首歌曲id
     */
    void playMusic(List<String> ids);

}

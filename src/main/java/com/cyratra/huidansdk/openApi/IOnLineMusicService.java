/*
 * Online music catalogue service. Every query and play request returns void, so fetched data can
 * only come back through OnLineMusicDataListener.onMusicDataResult, as a result string plus a
 * subject. Register a listener before issuing requests. The type argument is an int wherever
 * a method takes one; getAlbumMusicByAlbumId takes a String album id and a page instead.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;

import java.util.List;

public interface IOnLineMusicService extends IService {
   interface OnLineMusicDataListener {
        void onMusicDataResult(String result, String subject);
    }

    void init();
   void addOnLineMusicDataListener(OnLineMusicDataListener dataListener);
   void removeOnLineMusicDataListener(OnLineMusicDataListener dataListener);
   /**
    *   获取音乐数据
    *
    * @param type 0：歌曲名称列表，1：根据歌曲ID获取歌曲信息，2：播放给定的音乐列表，3：歌手列表，5：最新歌单，7：最新专辑 10：获取电台
    *             获取音乐数据根据歌曲名获取歌曲
    */
   void getMusicListData(int type);

    /**
     * 播放某些音乐
     */
    void playMusic(List<String> musicIds);

    /**
     * 根据类型播放歌单
     */
    void playMusicList(int type, String id);
    /**
     * 根据音乐的 ID 获取歌曲的信息
     */
    void getSongMusicInfo(int type, String id);

    /**
     *  获取某些音乐
     */
    void getPlayMusicList(int type, List<String> samples);

    /**
     * 根据专辑ID获取音乐
     */
    void getAlbumMusicByAlbumId(String albumId, int page);

    /**
     * 获取新专辑的音乐信息
     */
    void getNewAlbumMusicInfo(int type, String id);

}

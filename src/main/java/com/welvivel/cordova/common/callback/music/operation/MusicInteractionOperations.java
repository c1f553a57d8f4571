/*
 * Declares list and lookup operations for music playback. A track list is requested by sync
 * source, list source and list id, and an overload adds a sub id for scroll loading. Other methods
 * read back the current list, current track and current list source, search or play by voice
 * content, and choose the music source. The request and play methods return nothing. Only the
 * three retrieve methods hand a value straight back to the caller.
 */
package com.welvivel.cordova.common.callback.music.operation;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;

import java.util.List;

/**
 * Every request, search and voice-play method takes a DeviceMusicListSyncSource first, naming
 * where the command came from. setMusicSource and the retrieve methods take no sync source.
 */
public interface MusicInteractionOperations {

    /**
     * 根据 listId 请求音乐对应的信息，listId 为音乐所在的当前列表，可以为本地音乐列表，
     * 在线音乐专辑列表等等
     * @param syncSource
     * @param listSource
     * @param listId
     */
    void requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource syncSource, GeneralMusicConstant.DeviceMusicListSource listSource, String listId);

    /**
     * 根据 listSource 请求音乐对应的信息，listId 为音乐所在的当前列表，可以为本地音乐列表，
     * 在线音乐专辑列表等等，subId 用于滚动加载所在的当前列表
     * @param syncSource
     * @param listSource
     * @param listId
     * @param subId
     */
    void requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource syncSource, GeneralMusicConstant.DeviceMusicListSource listSource, String listId, String subId);

    /**
     * 获取当前播放列表
     * @return
     */
    List<GeneralMusicInfo> retrieveCurMusicList();

    /**
     * 进行语义搜索
     * @param keyWord  --查询关键字
     * @param offset   --查询歌曲的偏移值
     */
    void searchForSongListByContent(GeneralMusicConstant.DeviceMusicListSyncSource syncSource, String keyWord, String offset);

    /**
     * 语音内容交互，从语音内容进行播放
     * @param content
     * @param artist
     * @param album
     */
    void playSongByContentViaVoice(GeneralMusicConstant.DeviceMusicListSyncSource syncSource, String content, String artist, String album);

    /**
     * 设置音乐源，支持音乐源设置的应用可以实现该接口
     * @param source
     */
    void setMusicSource(GeneralMusicConstant.DeviceMusicSource source);

    /**
     * 获取当前正在播放的音乐信息
     * @return
     */
    GeneralMusicInfo retrieveCurMusicInfo();

    /**
     * 获取当前播放列表来源
     * @return
     */
    GeneralMusicConstant.DeviceMusicListSource retrieveCurDeviceMusicListSource();
}

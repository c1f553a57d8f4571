package com.welvivel.cordova.common.callback.music.callback;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;

import java.util.List;

/**
 * @Title: MusicInteractionCallback
 * @Description: 音乐交互接口回调
 */
public interface MusicInteractionCallback {
    /**
     * @param deviceMusicListSource
     * @param musicInfoList
     * @param musicListId
     * @param musicListName
     * @param musicListExtra
     * @Title: onSongListPlay
     * @Description: 播放音频列表
     */
    void onSongListPlay(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, List<GeneralMusicInfo> musicInfoList, String musicListId, String musicListName, String musicListExtra);

    /**
     * @param deviceMusicListSource
     * @param musicInfoList
     * @param musicListId
     * @param musicListName
     * @param musicListExtra
     * @Title: onSongListSearched
     * @Description: 音频列表搜索结果
     */
    void onSongListSearched(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, List<GeneralMusicInfo> musicInfoList, String musicListId, String musicListName, String musicListExtra);

    /**
     * @return
     * @Title: getDeviceMusicListSyncSource
     * @Description: 获取歌单同步来源
     */
    GeneralMusicConstant.DeviceMusicListSyncSource getDeviceMusicListSyncSource();

    /**
     * @param content
     * @param musicInfoList
     * @param musicListId
     * @param musicListName
     * @param musicListExtra
     * @Title: onSongListSearchedByContent
     * @Description: 根据上下文搜索到的歌单列表
     */
    void onSongListSearchedByContent(String content, List<GeneralMusicInfo> musicInfoList, String musicListId, String musicListName, String musicListExtra);
}

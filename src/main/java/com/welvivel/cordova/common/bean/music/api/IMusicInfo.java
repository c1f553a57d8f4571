/*
 * Declares the callbacks that asynchronous music lookups use to return results: a search by
 * free-text content, a lyric lookup and a batch lookup. Each nested interface pairs one success
 * method with one failure method.
 */
package com.welvivel.cordova.common.bean.music.api;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;

import java.util.List;

/**
 * @Title: IMusicInfo
 * @Description: 音乐信息相关接口
 */
public interface IMusicInfo {
    /**
     * The success method echoes the searched content back with the matching list, its sync source,
     * id, name and an isRecommend flag. Failure comes as a string code and message, not as an
     * exception.
     */
    interface SongListSearchByContentCallback {
        /**
         * @param content
         * @param musics
         * @param source
         * @param listId
         * @param listName
         * @param isRecommend
         * @Title: onSongListSearchByContent
         * @Description: 根据上下文搜索到对应的音乐列表
         */
        void onSongListSearchByContent(String content, List<GeneralMusicInfo> musics, GeneralMusicConstant.DeviceMusicListSyncSource source, String listId, String listName, boolean isRecommend);

        /**
         * @param errCode
         * @param errMsg
         * @Title: onSongListSearchByContentFail
         * @Description: 根据上下文搜索音乐列表失败
         */
        void onSongListSearchByContentFail(String errCode, String errMsg);
    }

    /**
     * Unlike the other two callbacks, failure here arrives as a Throwable rather than as code and
     * message strings, so handlers must treat it differently.
     */
    interface SongLyricQueryCallback {
        /**
         * @param lyric
         * @Title: onSongLyricQuery
         * @Description: 音乐歌词查询
         */
        void onSongLyricQuery(String lyric);

        /**
         * @param e
         * @Title: onSongLyricQueryFail
         * @Description: 音乐歌词查询失败
         */
        void onSongLyricQueryFail(Throwable e);
    }

    /**
     * Failure uses a string code and message, matching the content search callback.
     */
    interface BatchSearchForSongListCallback {
        /**
         * @param musicList
         * @Title: onBatchSearchForSongList
         * @Description: 根据音乐id列表，获取对应音乐列表
         */
        void onBatchSearchForSongList(List<GeneralMusicInfo> musicList);

        /**
         * @param errCode
         * @param errMsg
         * @Title: onBatchSearchForSongListFail
         * @Description: 批量获取音乐列表失败
         */
        void onBatchSearchForSongListFail(String errCode, String errMsg);
    }
}

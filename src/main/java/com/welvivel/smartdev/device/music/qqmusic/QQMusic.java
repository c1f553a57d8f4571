/*
 * Provides the QQ Music side of the BaseMusic music-library entry point as a lazily created
 * singleton. Only clear changes any state: it wipes the content-related and collection music-list
 * stores shared through MusicMMKVHelper. Every other operation does nothing, queries return empty
 * results, and supplied callbacks are never invoked.
 */
package com.welvivel.smartdev.device.music.qqmusic;

import android.content.Context;

import com.welvivel.cordova.common.bean.music.BaseMusic;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.bean.music.api.IMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;

import java.util.Collections;
import java.util.List;

/**
 * 音乐库操作入口
 */
public class QQMusic extends BaseMusic {

    private static QQMusic qqMusic = null;

    private QQMusic() {
    }

    /**
     * Synchronized lazy creation gives every caller the same instance.
     */
    public static synchronized QQMusic getInstance() {
        if (qqMusic == null) {
            qqMusic = new QQMusic();
        }
        return qqMusic;
    }

    @Override
    public void init(Context context) {
        // Initialisation only logs, and no state is loaded.
        BaseMusicLogger.debug("QQ音乐 Music 初始化");
    }

    @Override
    public void refresh(Context context) {
        BaseMusicLogger.debug("QQ音乐 Music 刷新");
    }

    @Override
    public void clear() {
        BaseMusicLogger.debug("QQ音乐 Music 清除数据");
        // Both stores come from the shared MusicMMKVHelper instance, so this clears lists that any
        // other code reading those stores also sees; QQMusicUser.logout reaches this path.
        MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().clear();
        MusicMMKVHelper.getInstance().getCollectionMusicListKv().clear();
    }

    @Override
    public List<GeneralMusicInfo> retrieveContentMusicList(String tag) {
        // The tag is ignored, and the returned list is immutable, so a caller that tries to add to
        // it gets UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<GeneralMusicInfo> retrieveDownloadMusicList() {
        // This also returns an immutable empty list, so the download list is always empty.
        return Collections.emptyList();
    }

    @Override
    public void addMusicCollection(GeneralMusicConstant.DeviceMusicListSource musicSource, int index) {

    }

    @Override
    public void addContentMusicCollection(String tag, int index) {

    }

    @Override
    public void addMusicDownload(GeneralMusicConstant.DeviceMusicListSource musicSource, int index) {

    }

    @Override
    public void addContentMusicDownload(String tag, int index) {

    }

    @Override
    public void cancelMusicCollection(List<Integer> indices) {

    }

    @Override
    public void saveMusicCollection() {
    }

    @Override
    public void deleteMusicDownload(List<Integer> indices) {

    }

    @Override
    public void cancelMusicDownload(List<Integer> indices) {

    }

    @Override
    public String requestMusicDownloadState() {
        return "";
    }

    @Override
    public void searchForSongListByContent(Context context, String searchContent, String tag, GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource, String childMusicSourceName, String playListName, boolean playNow, IMusicInfo.SongListSearchByContentCallback songListSearchByContentCallback) {

    }

    @Override
    public void searchForRecommendMusicToday(IMusicInfo.BatchSearchForSongListCallback batchSearchForSongListCallback) {
    }

    @Override
    public void playMusicByID(Context context, String id) {

    }

    @Override
    public void playMusicByIDForCollection(Context context, String id) {

    }

    @Override
    public void playMusicByIDForDownload(Context context, String id) {

    }

    @Override
    public void playMusicByIDForExternalSDCard(Context context, String id) {

    }

    @Override
    public void playMusicListByIndex(Context context, GeneralMusicConstant.DeviceMusicListSource musicSource, int index) {

    }

    @Override
    public void playContentMusicListByIndex(Context context, String tag, int index) {

    }

    @Override
    public void playDailyRecommendMusicListByIndex(int index) {

    }

    @Override
    public void queryForSongLyric(int index, IMusicInfo.SongLyricQueryCallback songLyricQueryCallback) {

    }


}

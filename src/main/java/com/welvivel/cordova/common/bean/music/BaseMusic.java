package com.welvivel.cordova.common.bean.music;

import android.content.Context;

import com.welvivel.cordova.common.bean.music.api.IMusicInfo;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayCallback;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.constant.GeneralMusicConstant.DeviceMusicListPlayingSource;
import com.welvivel.cordova.common.constant.GeneralMusicConstant.DeviceMusicListSource;
import com.welvivel.cordova.common.constant.GeneralMusicConstant.DeviceMusicListSyncSource;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseMusic {
    protected static final Logger BaseMusicLogger = LoggerFactory.getLogger(BaseMusic.class);

    public abstract void init(Context mContext);

    /* 刷新音乐列表 */
    public abstract void refresh(Context mContext);

    /* 清理 */
    public abstract void clear();

    /* 请求音乐下载状态 */
    public abstract String requestMusicDownloadState();

    /* 根据指定歌曲id播放指定类型的音乐列表 */
    public abstract void playMusicByID(Context mContext, String musicId);

    /* 播放收藏列表音乐指定歌曲 */
    public abstract void playMusicByIDForCollection(Context mContext, String musicId);

    /* 播放下载列表音乐指定歌曲 */
    public abstract void playMusicByIDForDownload(Context mContext, String musicId);

    /* 播放外置存储音乐指定歌曲 */
    public abstract void playMusicByIDForExternalSDCard(Context mContext, String musicId);

    /* 播放指定类型的音乐列表 */
    public abstract void playMusicListByIndex(Context mContext,
        GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, int index);

    /* 播放每日推荐音乐列表中指定位置的歌曲 */
    public abstract void playDailyRecommendMusicListByIndex(int index);

    public abstract void playContentMusicListByIndex(Context mContext, String content, int index);

    /* 搜索每日推荐歌曲列表 */
    public abstract void searchForRecommendMusicToday(
        IMusicInfo.BatchSearchForSongListCallback batchSearchForSongListCallback);

    /* 收藏指定位置的歌曲 */
    public abstract void addMusicCollection(DeviceMusicListSource deviceMusicListSource, int index);

    public abstract void addContentMusicCollection(String contentId, int index);

    public abstract void cancelMusicCollection(List<Integer> indexList);

    /* 保存收藏列表，更新收藏状态 */
    public abstract void saveMusicCollection();

    public abstract void addMusicDownload(DeviceMusicListSource deviceMusicListSource, int index);

    public abstract void addContentMusicDownload(String contentId, int index);

    /* 取消下载音乐 */
    public abstract void cancelMusicDownload(List<Integer> indexList);

    /* 删除已经下载的音乐 */
    public abstract void deleteMusicDownload(List<Integer> indexList);

    /* 获取指定内容的音乐列表 */
    public abstract List<GeneralMusicInfo> retrieveContentMusicList(String contentId);

    public abstract List<GeneralMusicInfo> retrieveDownloadMusicList();

    public abstract void searchForSongListByContent(Context context, String content, String contentType,
        DeviceMusicListSyncSource sourceId, String speakerId, String name, boolean autoPlay,
        IMusicInfo.SongListSearchByContentCallback callback);

    public abstract void queryForSongLyric(int index, IMusicInfo.SongLyricQueryCallback callback);

    /**
     * Nothing in this class reassigns it; it starts as OTHER and is read through
     * getDeviceMusicListPlayingSource.
     */
    protected DeviceMusicListPlayingSource deviceMusicListPlayingSource =
        DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_OTHER;

    /**
     * Final, so getMusicPlayCallback returns this same anonymous instance every time and all
     * callers share one set of handlers.
     */
    protected final MusicPlayCallback musicPlayCallback = new MusicPlayCallback() {
        @Override
        public void onMusicPlaySuccess(final Context mContext, GeneralMusicInfo musicItem) {
            // nextInt(n) yields 0 to n-1, so with three prompts the index is 0, 1 or 2; an empty
            // prompt array makes nextInt throw IllegalArgumentException. The text reads prefix,
            // singer, 的, song name.
            int index = (new Random()).nextInt(GeneralMusicConstant.MUSIC_PLAY_PREFIX_PROMPTS.length);
            String playPrefixPrompt =
                String.format("%s%s的%s", GeneralMusicConstant.MUSIC_PLAY_PREFIX_PROMPTS[index],
                    musicItem.getSingerName(), musicItem.getMusicName());
        }

        @Override
        public void onMusicTrialPlaySuccess(Context mContext, GeneralMusicInfo musicItem) {
            // Debug level; the last argument maps playFlag true to 完整版 (full version) and false to
            // 试听版 (trial version).
            AAACommonLogger.getLogger().debug("播放试听音乐 {} 的歌曲 {}, playFlag: {}, 是否为试听歌曲: {}", musicItem.getSingerName(),
                musicItem.getMusicName(), musicItem.isPlayFlag(), musicItem.isPlayFlag() ? "完整版" : "试听版");
        }

        @Override
        public void onMusicPlayFail(Context mContext, GeneralMusicInfo musicItem) {
            String playFailPrompt =
                String.format("未能播放%s的%s，歌曲无版权", musicItem.getSingerName(), musicItem.getMusicName());
        }

        @Override
        public void onMusicNoCopyRightPlayFail(Context mContext, GeneralMusicInfo musicItem) {
            // Error level, with the same playFlag-to-label mapping as the trial handler.
            AAACommonLogger.getLogger().error("播放音乐失败 无版权 {} 的歌曲 {}, playFlag: {}, 是否为试听歌曲: {}", musicItem
                .getSingerName(), musicItem.getMusicName(), musicItem.isPlayFlag(), musicItem.isPlayFlag() ? "完整版"
                : "试听版");
        }
    };

    /**
     * Both lists start null; their getters return these same list objects, so a caller's changes
     * show up here.
     */
    protected List<GeneralMusicInfo> commonDailyRecommendMusicInfos;

    protected List<GeneralMusicInfo> commonCollectionMusicInfos;

    public boolean isTargetMusicInCollection(GeneralMusicInfo targetMusicInfo) {
        // A null or empty collection gives false without reading targetMusicInfo; otherwise
        // targetMusicInfo must be non-null.
        if (commonCollectionMusicInfos != null && !commonCollectionMusicInfos.isEmpty()) {
            String targetMusicId = targetMusicInfo.getMusicId();
            for (GeneralMusicInfo collectionMusicInfo : commonCollectionMusicInfos) {
                // Matches by ID only, calling equals on the collection entry's ID, so every entry
                // needs a non-null ID; a null target ID matches nothing. Returns at the first
                // match.
                if (collectionMusicInfo.getMusicId().equals(targetMusicId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<GeneralMusicInfo> getCommonDailyRecommendMusicInfos() {
        return commonDailyRecommendMusicInfos;
    }

    public MusicPlayCallback getMusicPlayCallback() {
        return musicPlayCallback;
    }

    public List<GeneralMusicInfo> getCommonCollectionMusicInfos() {
        return commonCollectionMusicInfos;
    }

    public DeviceMusicListPlayingSource getDeviceMusicListPlayingSource() {
        return deviceMusicListPlayingSource;
    }
}

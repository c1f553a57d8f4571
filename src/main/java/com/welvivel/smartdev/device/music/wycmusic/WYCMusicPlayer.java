package com.welvivel.smartdev.device.music.wycmusic;

import android.content.Context;
import android.os.Handler;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.music.BaseMusicPlayer;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayCallback;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.music.wycmusic.api.WYCMusicPlayApiInterface;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.constant.WYCMusicConstant;
import com.welvivel.smartdev.device.music.wycmusic.converter.WYCMusicConverter;
import com.welvivel.smartdev.device.music.wycmusic.download.WYCMusicDownloadBridge;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardMusicManager;
import com.welvivel.smartdev.device.music.wycmusic.player.WYCExoMusicPlayer;
import com.welvivel.smartdev.device.music.wycmusic.response.player.WYCMusicPlaySendDataRecordResponse;
import com.welvivel.smartdev.device.music.wycmusic.util.WYCMusicCommonUtil;
import com.welvivel.smartdev.retrofit.RetrofitInstance;
import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网易云音乐 MusicPlayer
 */
public class WYCMusicPlayer extends BaseMusicPlayer {

    /**
     * Lazily created instance shared by the whole process; only getInstance assigns it.
     */
    private static WYCMusicPlayer wycMusicPlayer = null;

    /**
     * Synchronized so that two threads making the first call cannot each build an instance; every
     * later call returns the same object.
     */
    public synchronized static WYCMusicPlayer getInstance() {
        if (wycMusicPlayer == null) {
            wycMusicPlayer = new WYCMusicPlayer();
        }
        return wycMusicPlayer;
    }

    /**
     * Private so that getInstance is the only way to obtain the player.
     */
    private WYCMusicPlayer() {

    }

    /**
     * Hands out the engine's own Handler, so work that callers post runs on the engine's thread
     * rather than on a thread of this class.
     */
    @Override
    public Handler getThreadHandler() {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        return wycExoMusicPlayer.getThreadHandler();
    }

    /**
     * Sets up the engine singleton with the given Context; every other method in this class talks
     * to that same engine instance.
     */
    @Override
    public void init(Context context) {
        BaseMusicPlayerLogger.debug("网易云音乐 MusicPlayer 初始化");
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        wycExoMusicPlayer.init(context);
    }

    /**
     * Plays whichIndex of the chosen source list: it sends a stop record for the outgoing song,
     * loads the list into the engine, then sends a start record. whichIndex is not clamped here,
     * so it must lie inside the chosen list or LinkedList.get throws IndexOutOfBoundsException
     * after the engine has already been told to play.
     */
    @Override
    public void playMusicListByIndex(GeneralMusicConstant.DeviceMusicListSource musicListSource,
                                     int whichIndex) {
        BaseMusicPlayerLogger.error("根据列表播放歌曲, index: {}", whichIndex);

        // The stop record must be sent before play() runs, because afterwards the engine's current
        // item and position already belong to the new song. Dividing by 1000 turns the engine
        // position into whole seconds; for example 95500 becomes 95.
        if (isPlaying() && hasMusicListToPlay(musicListSource)) {
            WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
            WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
            if (currentMusicInfo != null) {
                sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
            }
        }

        switch (musicListSource) {
            // An empty or null daily list skips everything, including the stop record, so the
            // current song keeps playing and nothing is reported.
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                if (WYCMusic.getInstance().getDailyRecommendMusicInfos() != null
                        && !WYCMusic.getInstance().getDailyRecommendMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放每日推荐列表歌曲, index: {}", whichIndex);
                    LinkedList<WYCMusicInfo> wycMusicInfos = WYCMusic.getInstance().getDailyRecommendMusicInfos();

                    WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                    wycExoMusicPlayer.play(wycMusicInfos, whichIndex);

                    // The start record reads from the same list and index just given to the
                    // engine, so the reported song is the one that was started.
                    WYCMusicInfo currentMusicInfo = wycMusicInfos.get(whichIndex);
                    sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, true, 0, currentMusicInfo.getSong().getName());
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                if (WYCMusic.getInstance().getCommonCollectionMusicInfos() != null
                        && !WYCMusic.getInstance().getCommonCollectionMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放收藏列表歌曲, index: {}", whichIndex);
                    LinkedList<WYCMusicInfo> wycMusicInfos = WYCMusic.getInstance().getCollectionMusicInfos();

                    WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                    wycExoMusicPlayer.play(wycMusicInfos, whichIndex);

                    WYCMusicInfo currentMusicInfo = wycMusicInfos.get(whichIndex);
                    sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, true, 0, currentMusicInfo.getSong().getName());
                }
                break;
            // The engine keeps its existing queue here; play(whichIndex) only moves within it,
            // unlike the other cases, which replace the queue.
            case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                LinkedList<WYCMusicInfo> wycMusicInfos1 = WYCExoMusicPlayer.getInstance().getPlayingMusic();
                if (wycMusicInfos1 != null && !wycMusicInfos1.isEmpty()) {
                    BaseMusicPlayerLogger.error("播放播放列表歌曲, index: {}", whichIndex);
                    WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                    wycExoMusicPlayer.play(whichIndex);

                    WYCMusicInfo currentMusicInfo = wycMusicInfos1.get(whichIndex);
                    sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, true, 0, currentMusicInfo.getSong().getName());
                }
                break;
            default:
                break;
        }
    }

    private boolean hasMusicListToPlay(GeneralMusicConstant.DeviceMusicListSource musicListSource) {
        switch (musicListSource) {
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                return WYCMusic.getInstance().getDailyRecommendMusicInfos() != null
                        && !WYCMusic.getInstance().getDailyRecommendMusicInfos().isEmpty();
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                return WYCMusic.getInstance().getCommonCollectionMusicInfos() != null
                        && !WYCMusic.getInstance().getCommonCollectionMusicInfos().isEmpty();
            case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                LinkedList<WYCMusicInfo> playingMusic = WYCExoMusicPlayer.getInstance().getPlayingMusic();
                return playingMusic != null && !playingMusic.isEmpty();
            default:
                return false;
        }
    }

    /**
     * Acts only when the keyword is a key in the content-list MMKV store and WYCMusic returns a
     * non-empty list for it. In every other case the call does nothing and current playback
     * continues.
     */
    @Override
    public void playContentMusicListByIndex(String keyword, int whichIndex) {
        BaseMusicPlayerLogger.error("根据列表播放歌曲, content: {}, index: {}", keyword, whichIndex);

        if (MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().contains(keyword)) {
            LinkedList<WYCMusicInfo> wycMusicInfos = WYCMusic.getInstance().innerRetrieveContentMusicList(keyword);
            if (wycMusicInfos != null && !wycMusicInfos.isEmpty()) {
                BaseMusicPlayerLogger.error("播放内容搜索列表歌曲, content: {}, index: {}", keyword, whichIndex);

                // The stop check sits inside the non-empty branch, so a missing keyword list never
                // interrupts or reports the current song.
                if (isPlaying()) {
                    WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                    WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                    if (currentMusicInfo != null) {
                        sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                    }
                }

                WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                wycExoMusicPlayer.play(wycMusicInfos, whichIndex);

                WYCMusicInfo currentMusicInfo = wycMusicInfos.get(whichIndex);
                sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, true, 0, currentMusicInfo.getSong().getName());
            }
        }
    }

    /**
     * Plays an index within the engine's current queue. The start record is read from this copy,
     * which is taken before play(whichIndex) runs.
     */
    @Override
    public void playCurrentMusicListByIndex(int whichIndex) {
        LinkedList<WYCMusicInfo> wycMusicInfos = WYCExoMusicPlayer.getInstance().getPlayingMusic();
        LinkedList<WYCMusicInfo> wycMusicInfoList = new LinkedList<>(wycMusicInfos);
        if (!wycMusicInfoList.isEmpty()) {
            if (isPlaying()) {
                WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                if (currentMusicInfo != null) {
                    sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                }
            }

            WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
            wycExoMusicPlayer.play(whichIndex);

            WYCMusicInfo currentMusicInfo = wycMusicInfoList.get(whichIndex);
            sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, true, 0, currentMusicInfo.getSong().getName());
        }
    }

    /**
     * Only resumes the engine; no start record is sent. Only the list and index switching paths in
     * this class report records.
     */
    @Override
    public void resumePlay() {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        wycExoMusicPlayer.play();

        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
    }

    /**
     * Stops the engine without sending a stop record; callers that need one send it first, as
     * removeMusicFromQueueBySongId does.
     */
    @Override
    public void stopPlay() {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        wycExoMusicPlayer.stop();

        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
    }

    /**
     * Pauses without reporting, so a later resumePlay continues with no new record either.
     */
    @Override
    public void pausePlay() {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        wycExoMusicPlayer.pause();

        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
    }

    @Override
    public void clear() {
        // Empties the engine's queue; getPlayingMusicList will then return an empty conversion.
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        wycExoMusicPlayer.clear();
    }

    /**
     * Returns true when a song was taken out of the engine queue. A null songId or an empty or
     * null queue gives false with no change. If the id matches the current song, the whole queue
     * is stopped and cleared rather than moving to another song, and true is returned.
     */
    public boolean removeMusicFromQueueBySongId(String songId) {
        if (songId == null) {
            return false;
        }
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        LinkedList<WYCMusicInfo> playMusicInfos = wycExoMusicPlayer.getPlayingMusic();
        if (playMusicInfos == null || playMusicInfos.isEmpty()) {
            BaseMusicPlayerLogger.debug("removeMusicFromQueueBySongId 队列为空: {}", songId);
            return false;
        }
        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
        if (currentMusicInfo != null
                && currentMusicInfo.getSong() != null
                && songId.equals(currentMusicInfo.getSong().getId())) {
            BaseMusicPlayerLogger.debug("删除的是当前播放歌曲，停止播放并清空列表: {}", songId);
            // The stop record has to be sent while the engine still reports this song as playing,
            // before stopPlay and clear drop it.
            if (isPlaying()) {
                sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
            }
            stopPlay();
            clear();
            return true;
        }
        // For any other song the engine removes it in place, so the current song keeps playing and
        // its index may shift.
        boolean removed = wycExoMusicPlayer.removeMusicBySongId(songId);
        if (removed) {
            BaseMusicPlayerLogger.debug("从播放队列原地移除: {}, 剩余 {} 首", songId, wycExoMusicPlayer.getPlayingMusic().size());
        }
        return removed;
    }

    @Override
    public void playPrevious(boolean wifiAvailable) {
        if (isPlaying()) {
            WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
            WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
            if (currentMusicInfo != null) {
                sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
            }
        }

        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        wycExoMusicPlayer.seekToPreviousMediaItem();

        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
        if (currentMusicInfo != null) {
            sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, true, 0, currentMusicInfo.getSong().getName());
        }
    }

    /**
     * Mirror of playPrevious(boolean): stop record, engine seek to next item, then a start record
     * for the engine's new current song if there is one.
     */
    @Override
    public void playNext(boolean wifiAvailable) {
        if (isPlaying()) {
            WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
            WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
            if (currentMusicInfo != null) {
                sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
            }
        }

        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        wycExoMusicPlayer.seekToNextMediaItem();

        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
        if (currentMusicInfo != null) {
            sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, true, 0, currentMusicInfo.getSong().getName());
        }
    }

    /**
     * Copies the engine queue before converting it, so the caller receives a separate list in
     * general form each time.
     */
    @Override
    public List<GeneralMusicInfo> getPlayingMusicList() {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        LinkedList<WYCMusicInfo> wycMusicInfos = wycExoMusicPlayer.getPlayingMusic();

        LinkedList<WYCMusicInfo> wycMusicInfoList = new LinkedList<>(wycMusicInfos);
        return WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfoList);
    }

    /**
     * Returns null when the engine has no current item, for example after clear().
     */
    @Override
    public GeneralMusicInfo getPlayingMusicInfo() {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        WYCMusicInfo wycMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
        if (wycMusicInfo != null) {
            return WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfo);
        }
        return null;
    }

    /**
     * Position in the engine's units. Every caller in this class divides it by 1000 before
     * reporting it as seconds.
     */
    @Override
    public long getPlayingTime() {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        return wycExoMusicPlayer.getCurrentPosition();
    }

    @Override
    public long getDurationTime() {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        return wycExoMusicPlayer.getDuration();
    }

    /**
     * Maps caller play modes onto engine settings: 0 sets engine repeat 0 with shuffle on, 1 sets
     * engine repeat 2 with shuffle off, 2 sets engine repeat 1 with shuffle off. Any other value
     * is only logged and leaves the engine unchanged.
     */
    @Override
    public void setRepeatMode(int playMode) {
        BaseMusicPlayerLogger.debug("设置模式: {}", playMode);

        switch (playMode) {
            case 0:
                WYCExoMusicPlayer.getInstance().setRepeatMode(0);
                WYCExoMusicPlayer.getInstance().setShuffleModeEnabled(true);
                break;

            case 1:
                WYCExoMusicPlayer.getInstance().setRepeatMode(2);
                WYCExoMusicPlayer.getInstance().setShuffleModeEnabled(false);
                break;

            case 2:
                WYCExoMusicPlayer.getInstance().setRepeatMode(1);
                WYCExoMusicPlayer.getInstance().setShuffleModeEnabled(false);
                break;

            default:
                BaseMusicPlayerLogger.error("Not found mode: {}", playMode);
                break;
        }
    }

    /**
     * Inverse of setRepeatMode. Engine repeat 2 reads back as 1 and engine repeat 1 as 2, so
     * setRepeatMode(1) stores 2 and this method returns 1 again. Any unlisted engine value is
     * returned unchanged.
     */
    @Override
    public int getRepeatMode() {
        int repeatMode = WYCExoMusicPlayer.getInstance().getRepeatMode();
        int playMode = repeatMode;
        switch (repeatMode) {
            case 0:
                // playMode already starts as repeatMode, so engine repeat 0 reads back as 0
                // whether shuffle is on or off. playRandom therefore treats every engine repeat 0
                // as shuffle.
                if (WYCExoMusicPlayer.getInstance().getShuffleModeEnabled()) {
                    playMode = 0;
                }
                break;
            case 2:
                playMode = 1;
                break;
            case 1:
                playMode = 2;
                break;
        }
        return playMode;
    }

    @Override
    public boolean isPlaying() {
        return WYCExoMusicPlayer.getInstance().isPlaying();
    }

    @Override
    public int getPlayingIndex() {
        // Index into the engine queue; the Context-taking playPrevious and playNext start their
        // search from this value.
        return WYCExoMusicPlayer.getInstance().getCurrentMediaItemIndex();
    }

    @Override
    public void setPlayProgress(int playProgress) {
        // Passed to the engine unchanged, so the value must be in the same units that
        // getPlayingTime returns.
        WYCExoMusicPlayer.getInstance().seekTo(playProgress);
    }

    @Override
    public void setPlayVolume(float volumeScale) {
        WYCExoMusicPlayer.getInstance().setVolume(volumeScale);
    }

    @Override
    public void setLyricForMusicItem(int playingIndex, String lyric) {
        // Attaches the lyric to the queue item at playingIndex inside the engine; this class keeps
        // no copy.
        WYCExoMusicPlayer.getInstance().setLyricForMusicItem(playingIndex, lyric);
    }

    /**
     * Steps back through the engine queue. Shuffle mode is handed to playRandom. Otherwise the
     * loop walks toward index 0 and skips songs that doPlayPreNext refuses. At index 0 it wraps to
     * the last song.
     */
    @Override
    public void playPrevious(Context context, MusicPlayCallback musicPlayCallback) {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        LinkedList<WYCMusicInfo> playMusicInfos = wycExoMusicPlayer.getPlayingMusic();

        // An empty queue returns before anything is reported or played.
        if (playMusicInfos.isEmpty()) {
            return;
        }

        // 随机播放
        if (playRandom(context, playMusicInfos, musicPlayCallback)) {
            // In shuffle mode playRandom has already made its choice, even if that song could not
            // be played, so the sequential search is skipped.
            return;
        }

        // 顺序单曲循环列表循环都是顺序播放
        if (getPlayingIndex() != 0) {
            // Example: at current index 3 it tries 2, 1, then 0. If none has a URL with a full or
            // trial flag, preIndex reaches -1, the loop ends and the current song keeps playing
            // without any callback.
            int preIndex = getPlayingIndex();
            while (true) {
                preIndex--;
                if (preIndex < 0) {
                    break;
                }
                WYCMusicInfo prevWycMusicInfo = playMusicInfos.get(preIndex);
                BaseMusicPlayerLogger.debug("播放上一首网易云音乐 {} 的歌曲 {}, playFlag: {}, 是否为试听歌曲: {}",
                        JSON.toJSONString(prevWycMusicInfo.getSong().getArtists()),
                        prevWycMusicInfo.getSong().getName(),
                        prevWycMusicInfo.getSong().isPlayFlag(),
                        prevWycMusicInfo.getSong().isPlayFlag() ? "完整版" : (prevWycMusicInfo.getSong().isVisible() ? "试听版" : "无版权不能听"));
                // true means doPlayPreNext started the song and sent its records, so the search
                // stops at the first playable entry.
                if (doPlayPreNext(context, prevWycMusicInfo, preIndex, musicPlayCallback)) {
                    break;
                }
            }
        } else {
            // 第一首播放去播放最后一首
            if (isPlaying()) {
                WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                if (currentMusicInfo != null) {
                    sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                }
            }
            // The wrap target is the last index, e.g. 4 in a five-song queue. This branch plays it
            // without checking its URL or flags and without calling musicPlayCallback.
            int index = playMusicInfos.size() - 1;
            WYCMusicInfo nextMusicInfo1 = playMusicInfos.get(index);
            wycExoMusicPlayer.play(index);
            sendPlayDataRecordBack(nextMusicInfo1.getSong().getId(), 128, true, 0, nextMusicInfo1.getSong().getName());
        }
    }

    /**
     * Forward counterpart of playPrevious(Context, ...): the same shuffle hand-off and
     * skip-unplayable loop, wrapping from the last song to the first.
     */
    @Override
    public void playNext(Context context, MusicPlayCallback musicPlayCallback) {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        LinkedList<WYCMusicInfo> playMusicInfos = wycExoMusicPlayer.getPlayingMusic();

        if (playMusicInfos.isEmpty()) {
            return;
        }

        // 随机播放
        if (playRandom(context, playMusicInfos, musicPlayCallback)) {
            return;
        }

        // Holds the last valid index, not the count; a five-song queue gives 4.
        int totalSize = playMusicInfos.size() - 1;
        // 顺序单曲循环列表循环都是顺序播放
        if (getPlayingIndex() != totalSize) {
            // Walks forward from the current index. For example, current 1 with last index 4 tries
            // 2, 3, then 4; running past 4 with nothing playable leaves current playback as it is.
            int preIndex = getPlayingIndex();
            while (true) {
                preIndex++;

                if (preIndex > totalSize) {
                    break;
                }

                WYCMusicInfo prevWycMusicInfo = playMusicInfos.get(preIndex);
                BaseMusicPlayerLogger.debug("播放下一首网易云音乐 {} 的歌曲 {}, playFlag: {}, 是否为试听歌曲: {}",
                        JSON.toJSONString(prevWycMusicInfo.getSong().getArtists()),
                        prevWycMusicInfo.getSong().getName(),
                        prevWycMusicInfo.getSong().isPlayFlag(),
                        prevWycMusicInfo.getSong().isPlayFlag() ? "完整版" : (prevWycMusicInfo.getSong().isVisible() ? "试听版" : "无版权不能听"));
                if (doPlayPreNext(context, prevWycMusicInfo, preIndex, musicPlayCallback)) {
                    break;
                }
            }
        } else {
            // 最后一首播放去播放第一首
            if (isPlaying()) {
                WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                if (currentMusicInfo != null) {
                    sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                }
            }
            // The wrap to index 0 plays without checking URL or flags and without a callback, like
            // the wrap in playPrevious.
            WYCMusicInfo nextMusicInfo1 = playMusicInfos.get(0);
            wycExoMusicPlayer.play(0);
            sendPlayDataRecordBack(nextMusicInfo1.getSong().getId(), 128, true, 0, nextMusicInfo1.getSong().getName());
        }
    }

    /**
     * Hands a copy of the engine queue to the private playWhich. That helper calls play(list,
     * index), so the engine receives a new list object holding the same items.
     */
    @Override
    public void playWhich(Context context, int which, MusicPlayCallback musicPlayCallback) {
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        LinkedList<WYCMusicInfo> wycMusicInfos = wycExoMusicPlayer.getPlayingMusic();

        playWhich(context, new LinkedList<>(wycMusicInfos), which, musicPlayCallback);
    }

    @Override
    public void playWhich(Context context,
                          GeneralMusicConstant.DeviceMusicListSource musicListSource,
                          int whichIndex,
                          MusicPlayCallback musicPlayCallback) {
        // Daily and collection sources go through the private playWhich with its checks. The
        // current-queue case plays directly without checks. Scene and external SD card sources go
        // to their own helpers.
        switch (musicListSource) {
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                if (WYCMusic.getInstance().getDailyRecommendMusicInfos() != null
                        && !WYCMusic.getInstance().getDailyRecommendMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放每日推荐列表歌曲, whichIndex: {}", whichIndex);

                    LinkedList<WYCMusicInfo> wycMusicInfos = WYCMusic.getInstance().getDailyRecommendMusicInfos();
                    playWhich(context, wycMusicInfos, whichIndex, musicPlayCallback);
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                if (WYCMusic.getInstance().getCommonCollectionMusicInfos() != null
                        && !WYCMusic.getInstance().getCommonCollectionMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放收藏列表歌曲, whichIndex: {}", whichIndex);

                    LinkedList<WYCMusicInfo> wycMusicInfos = WYCMusic.getInstance().getCollectionMusicInfos();
                    playWhich(context, wycMusicInfos, whichIndex, musicPlayCallback);
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                LinkedList<WYCMusicInfo> wycMusicInfos1 = WYCExoMusicPlayer.getInstance().getPlayingMusic();

                // This branch checks no URL or flag and calls no callback; it only reports records
                // and moves the engine within its existing queue.
                if (wycMusicInfos1 != null && !wycMusicInfos1.isEmpty()) {
                    if (isPlaying()) {
                        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                        if (currentMusicInfo != null) {
                            sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                        }
                    }

                    WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                    wycExoMusicPlayer.play(whichIndex);

                    // whichIndex is not clamped in this case, so it must be inside the engine
                    // queue.
                    WYCMusicInfo currentMusicInfo = wycMusicInfos1.get(whichIndex);
                    sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, true, 0, currentMusicInfo.getSong().getName());
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST:
                playSceneMusicListByIndex(context, whichIndex, musicPlayCallback);
                break;
            case DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD:
                playExternalSdCardListByIndex(context, whichIndex, musicPlayCallback);
                break;
            default:
                break;
        }
    }

    @Override
    public void playWhich(Context context, String keyword, int whichIndex, MusicPlayCallback musicPlayCallback) {
        // A keyword with no stored list does nothing and calls no callback.
        if (MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().contains(keyword)) {
            playWhich(context, WYCMusic.getInstance().innerRetrieveContentMusicList(keyword), whichIndex, musicPlayCallback);
        }
    }

    @Override
    public void playFirst(Context context,
                          GeneralMusicConstant.DeviceMusicListSource musicListSource,
                          MusicPlayCallback musicPlayCallback) {
        // Scene and external SD card sources fall to default here, so playFirst with those sources
        // does nothing.
        switch (musicListSource) {
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                if (WYCMusic.getInstance().getDailyRecommendMusicInfos() != null
                        && !WYCMusic.getInstance().getDailyRecommendMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放每日推荐列表第一首歌曲");

                    LinkedList<WYCMusicInfo> wycMusicInfos = WYCMusic.getInstance().getDailyRecommendMusicInfos();
                    playFirst(context, wycMusicInfos, musicPlayCallback);
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                if (WYCMusic.getInstance().getCommonCollectionMusicInfos() != null
                        && !WYCMusic.getInstance().getCommonCollectionMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放收藏列表第一首歌曲");

                    LinkedList<WYCMusicInfo> wycMusicInfos = WYCMusic.getInstance().getCollectionMusicInfos();
                    playFirst(context, wycMusicInfos, musicPlayCallback);
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                LinkedList<WYCMusicInfo> wycMusicInfos1 = WYCExoMusicPlayer.getInstance().getPlayingMusic();

                if (wycMusicInfos1 != null && !wycMusicInfos1.isEmpty()) {
                    if (isPlaying()) {
                        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                        if (currentMusicInfo != null) {
                            sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                        }
                    }

                    WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                    // Unlike the list helper, this plays index 0 of the engine queue even if that
                    // song has no URL or is not playable.
                    wycExoMusicPlayer.play(0);

                    WYCMusicInfo currentMusicInfo = wycMusicInfos1.get(0);
                    sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, true, 0, currentMusicInfo.getSong().getName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void playFirst(Context context, String keyword, MusicPlayCallback musicPlayCallback) {
        // The keyword must be a key in the content-list store; otherwise nothing happens.
        if (MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().contains(keyword)) {
            playFirst(context, WYCMusic.getInstance().innerRetrieveContentMusicList(keyword), musicPlayCallback);
        }
    }

    /**
     * 随机播放
     *
     * @return 随机模式时返回 true
     */
    private boolean playRandom(Context context,
                               LinkedList<WYCMusicInfo> playMusicInfos,
                               MusicPlayCallback musicPlayCallback) {
        // Shuffle applies when getRepeatMode returns 0. The draw repeats while it hits the current
        // index, but only when the list holds more than one song. Example: size 4, current 2: a
        // draw of 2 is redrawn, a draw of 0 is played. With one song, index 0 is accepted at once.
        if (getRepeatMode() == 0) {
            // A new Random is created on every call; no sequence is kept between calls.
            Random random = new Random();
            int index;
            do {
                // Each draw and each loop test rebuild the converted list through
                // getPlayingMusicList, while the song itself is read from playMusicInfos.
                index = random.nextInt(getPlayingMusicList().size());
            } while (index == getPlayingIndex() && getPlayingMusicList().size() > 1);
            WYCMusicInfo wycMusicInfo = playMusicInfos.get(index);
            BaseMusicPlayerLogger.debug("随机播放网易云音乐 {} 的歌曲 {}, playFlag: {}, 是否为试听歌曲: {}",
                    JSON.toJSONString(wycMusicInfo.getSong().getArtists()),
                    wycMusicInfo.getSong().getName(),
                    wycMusicInfo.getSong().isPlayFlag(),
                    wycMusicInfo.getSong().isPlayFlag() ? "完整版" : (wycMusicInfo.getSong().isVisible() ? "试听版" : "无版权不能听"));
            // The result is ignored: true is returned even if the drawn song is unplayable, so no
            // sequential fallback follows and only the log shows the choice.
            doPlayPreNext(context, wycMusicInfo, index, musicPlayCallback);
            return true;
        }
        return false;
    }

    /**
     * Starts the song at index in the engine's existing queue if it has a play URL and either the
     * full flag (onMusicPlaySuccess) or the visible flag (onMusicTrialPlaySuccess). It then
     * reports stop and start and returns true. Otherwise it returns false with no callback and no
     * records, which lets the calling loops move on to the next candidate.
     */
    private boolean doPlayPreNext(Context context,
                                  WYCMusicInfo wycMusicInfo,
                                  int index,
                                  MusicPlayCallback musicPlayCallback) {
        if (wycMusicInfo.getPlayUrlInfo().getUrl() != null) {
            // 完整版歌曲
            if (wycMusicInfo.getSong().isPlayFlag()) {
                // The callback fires before playback is switched, so listeners see the new song
                // while the old one may still be sounding.
                if (musicPlayCallback != null) {
                    musicPlayCallback.onMusicPlaySuccess(context, WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfo));
                }
                if (isPlaying()) {
                    WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                    WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                    if (currentMusicInfo != null) {
                        sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                    }
                }
                // play(index) keeps the current queue, so index must refer to the engine queue,
                // which is the list the callers iterate.
                WYCExoMusicPlayer.getInstance().play(index);
                sendPlayDataRecordBack(wycMusicInfo.getSong().getId(), 128, true, 0, wycMusicInfo.getSong().getName());
                return true;
            } else if (wycMusicInfo.getSong().isVisible()) {// 试听版歌曲
                if (musicPlayCallback != null) {
                    musicPlayCallback.onMusicTrialPlaySuccess(context, WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfo));
                }
                if (isPlaying()) {
                    WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                    WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                    if (currentMusicInfo != null) {
                        sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                    }
                }
                WYCExoMusicPlayer.getInstance().play(index);
                sendPlayDataRecordBack(wycMusicInfo.getSong().getId(), 128, true, 0, wycMusicInfo.getSong().getName());
                return true;
            }
        }
        return false;
    }

    /**
     * 播放第一个合格歌曲
     */
    protected void playFirst(Context context,
                             LinkedList<WYCMusicInfo> playMusicInfos,
                             MusicPlayCallback musicPlayCallback) {
        // Scans from index 0 for the first song with a URL and a full or trial flag, then loads
        // the whole list into the engine at that position. Songs without a URL, or with neither
        // flag, are skipped silently. If none qualify, nothing plays and no callback fires.
        if (playMusicInfos != null && !playMusicInfos.isEmpty()) {
            for (int i = 0; i < playMusicInfos.size(); i++) {
                WYCMusicInfo wycMusicInfo = playMusicInfos.get(i);
                BaseMusicPlayerLogger.debug("查找并播放 播放网易云音乐 {} 的歌曲 {}, playFlag: {}, 是否为试听歌曲: {}",
                        JSON.toJSONString(wycMusicInfo.getSong().getArtists()),
                        wycMusicInfo.getSong().getName(),
                        wycMusicInfo.getSong().isPlayFlag(),
                        wycMusicInfo.getSong().isPlayFlag() ? "完整版" : (wycMusicInfo.getSong().isVisible() ? "试听版" : "无版权不能听"));
                if (wycMusicInfo.getPlayUrlInfo().getUrl() != null) {
                    if (wycMusicInfo.getSong().isPlayFlag()) {
                        if (musicPlayCallback != null) {
                            musicPlayCallback.onMusicPlaySuccess(context, WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfo));
                        }
                        if (isPlaying()) {
                            WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                            WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                            // 当前播放非本地歌曲时才上报播放记录
                            if (currentMusicInfo != null && !isLocalSdCardSong(currentMusicInfo)) {
                                sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                            }
                        }
                        // The whole list goes to the engine so that next and previous then move
                        // within this list, not the old queue.
                        WYCExoMusicPlayer.getInstance().play(playMusicInfos, i);
                        // 非本地歌曲才上报播放记录
                        if (!isLocalSdCardSong(wycMusicInfo)) {
                            sendPlayDataRecordBack(wycMusicInfo.getSong().getId(), 128, true, 0, wycMusicInfo.getSong().getName());
                        }
                        return;
                    } else if (wycMusicInfo.getSong().isVisible()) {
                        if (musicPlayCallback != null) {
                            musicPlayCallback.onMusicTrialPlaySuccess(context, WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfo));
                        }
                        if (isPlaying()) {
                            WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                            WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                            if (currentMusicInfo != null) {
                                sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                            }
                        }
                        WYCExoMusicPlayer.getInstance().play(playMusicInfos, i);
                        sendPlayDataRecordBack(wycMusicInfo.getSong().getId(), 128, true, 0, wycMusicInfo.getSong().getName());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Clamps whichIndex into range: for a three-song list, 7 becomes 2 and -4 becomes 0. Unlike
     * playFirst it never searches onward, so an unplayable song at that index gives
     * onMusicNoCopyRightPlayFail and the current song keeps playing.
     */
    private void playWhich(Context context,
                           LinkedList<WYCMusicInfo> playMusicInfos,
                           int whichIndex,
                           MusicPlayCallback musicPlayCallback) {
        if (playMusicInfos != null && !playMusicInfos.isEmpty()) {
            int index = whichIndex;
            if (index <= 0) {
                index = 0;
            }
            if (index >= playMusicInfos.size() - 1) {
                index = playMusicInfos.size() - 1;
            }

            WYCMusicInfo wycMusicInfo = playMusicInfos.get(index);
            BaseMusicPlayerLogger.debug("播放指定网易云音乐 {} 的歌曲 {}, playFlag: {}, 是否为试听歌曲: {}",
                    JSON.toJSONString(wycMusicInfo.getSong().getArtists()),
                    wycMusicInfo.getSong().getName(),
                    wycMusicInfo.getSong().isPlayFlag(),
                    wycMusicInfo.getSong().isPlayFlag() ? "完整版" : (wycMusicInfo.getSong().isVisible() ? "试听版" : "无版权不能听"));
            if (wycMusicInfo.getPlayUrlInfo().getUrl() != null) {
                // 完整版歌曲
                if (wycMusicInfo.getSong().isPlayFlag()) {
                    if (musicPlayCallback != null) {
                        musicPlayCallback.onMusicPlaySuccess(context, WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfo));
                    }
                    if (isPlaying()) {
                        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                        if (currentMusicInfo != null) {
                            sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                        }
                    }
                    // The engine receives the full list, so later next and previous moves stay
                    // inside it.
                    WYCExoMusicPlayer.getInstance().play(playMusicInfos, index);
                    sendPlayDataRecordBack(wycMusicInfo.getSong().getId(), 128, true, 0, wycMusicInfo.getSong().getName());
                } else if (wycMusicInfo.getSong().isVisible()) {// 试听版歌曲
                    if (musicPlayCallback != null) {
                        musicPlayCallback.onMusicTrialPlaySuccess(context, WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfo));
                    }
                    if (isPlaying()) {
                        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
                        WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
                        if (currentMusicInfo != null) {
                            sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
                        }
                    }
                    WYCExoMusicPlayer.getInstance().play(playMusicInfos, index);
                    sendPlayDataRecordBack(wycMusicInfo.getSong().getId(), 128, true, 0, wycMusicInfo.getSong().getName());
                } else { // 无版权不能播放
                    if (musicPlayCallback != null) {
                        musicPlayCallback.onMusicNoCopyRightPlayFail(context, WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfo));
                    }
                }
            } else {
                if (musicPlayCallback != null) {
                    musicPlayCallback.onMusicNoCopyRightPlayFail(context, WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfo));
                }
            }
        }
    }

    /**
     * 播放本地已下载列表中的指定歌曲
     */
    private void playSceneMusicListByIndex(Context context, int whichIndex, MusicPlayCallback musicPlayCallback) {
        List<WYCMusicInfo> downloadedList;
        try {
            downloadedList = WYCMusicDownloadBridge.get(context).getDownloadMusicInfoList();
        } catch (Throwable t) {
            BaseMusicPlayerLogger.error("playLocalDownloadedListByIndex: 获取下载列表异常", t);
            return;
        }
        if (downloadedList.isEmpty()) {
            BaseMusicPlayerLogger.error("playLocalDownloadedListByIndex: 下载列表为空");
            return;
        }

        // 只保留播放地址为本地 file:// 的歌曲
        LinkedList<WYCMusicInfo> localList = new LinkedList<>();
        for (WYCMusicInfo info : downloadedList) {
            // Entries missing the song or its URL info are dropped so that the later getSong and
            // getPlayUrlInfo calls cannot hit null.
            if (info == null || info.getSong() == null || info.getPlayUrlInfo() == null) continue;
            String url = info.getPlayUrlInfo().getUrl();
            if (url != null && !url.isEmpty() && url.startsWith("file://")) {
                localList.add(info);
            }
        }
        if (localList.isEmpty()) {
            BaseMusicPlayerLogger.error("playLocalDownloadedListByIndex: 无本地已下载歌曲可播");
            return;
        }

        if (whichIndex < 0 || whichIndex >= localList.size()) {
            BaseMusicPlayerLogger.error("playLocalDownloadedListByIndex: index 越界 {}/{}", whichIndex, localList.size());
            return;
        }

        BaseMusicPlayerLogger.error("播放本地下载列表歌曲, whichIndex: {}", whichIndex);
        // playWhich still applies the flag checks, so a downloaded file plays only if it has the
        // full or visible flag.
        playWhich(context, localList, whichIndex, musicPlayCallback);
    }

    /**
     * 播放外部 SD 卡歌曲列表中的指定歌曲
     */
    private void playExternalSdCardListByIndex(Context context, int index, MusicPlayCallback musicPlayCallback) {
        // Plays the external SD card list. A null or empty list is logged and ignored. The index
        // is clamped rather than rejected. There are no URL or flag checks: the success callback
        // always fires and no start record is sent for the SD card song.
        LinkedList<WYCMusicInfo> sdCardList = ExternalSdCardMusicManager.getInstance().getMusicInfoList();
        if (sdCardList == null || sdCardList.isEmpty()) {
            BaseMusicPlayerLogger.error("外部SD卡歌曲列表为空，无法播放");
            return;
        }
        // Clamps into [0, size-1]: with four songs, 9 becomes 3 and -1 becomes 0.
        int safeIndex = Math.max(0, Math.min(index, sdCardList.size() - 1));
        WYCMusicInfo musicInfo = sdCardList.get(safeIndex);
        if (musicInfo == null || musicInfo.getSong() == null) {
            BaseMusicPlayerLogger.error("外部SD卡歌曲信息无效, index: {}", safeIndex);
            return;
        }

        BaseMusicPlayerLogger.info("播放外部SD卡歌曲, index: {}, name: {}", safeIndex, musicInfo.getSong().getName());

        // 回调播放成功
        if (musicPlayCallback != null) {
            musicPlayCallback.onMusicPlaySuccess(context, WYCMusicConverter.convertToGeneralMusicInfo(musicInfo));
        }

        // 上报当前非本地歌曲的播放记录
        if (isPlaying()) {
            WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
            WYCMusicInfo currentMusicInfo = wycExoMusicPlayer.getCurrentMusicInfo();
            if (currentMusicInfo != null && currentMusicInfo.getSong() != null && !isLocalSdCardSong(currentMusicInfo)) {
                sendPlayDataRecordBack(currentMusicInfo.getSong().getId(), 128, false, getPlayingTime() / 1000, currentMusicInfo.getSong().getName());
            }
        }

        // 播放外部SD卡歌曲列表
        WYCExoMusicPlayer wycExoMusicPlayer = WYCExoMusicPlayer.getInstance();
        // The whole SD card list replaces the engine queue, so next and previous then move through
        // SD card songs.
        wycExoMusicPlayer.play(sdCardList, safeIndex);
    }

    /**
     * 判断是否为本地SD卡歌曲（播放URL为 file:// 或 content:// 路径）
     */
    private static boolean isLocalSdCardSong(WYCMusicInfo musicInfo) {
        // Null info or null URL info counts as not local, so those songs still get records where
        // this check is used.
        if (musicInfo == null || musicInfo.getPlayUrlInfo() == null) {
            return false;
        }
        String url = musicInfo.getPlayUrlInfo().getUrl();
        return url != null && !url.isEmpty()
                && (url.startsWith("content://") || url.startsWith("file://"));
    }

    /**
     * 发送播放记录反馈
     */
    public void sendPlayDataRecordBack(String songId, int station, boolean start, long startTime, String title) {
        // The access token is read from a named MMKV store. If it is missing or empty the method
        // logs and returns before any network work, so no record is sent.
        MMKV defaultMMKV = MMKV.mmkvWithID("welvivel_wycloud_music");
        String accessToken = defaultMMKV.decodeString("welvivel_wycloud_music_accesstoken", "");
        if (accessToken == null || accessToken.isEmpty()) {
            BaseMusicPlayerLogger.error("Send Play Data Record Back with AccessToken not exist...");
            return;
        }
        BaseMusicPlayerLogger.debug("Send Play Data Record Back with AccessToken");

        try {
            // The body is a positional list in this fixed order: station, songId, start flag,
            // position in seconds, title. station always receives 128 from the callers in this
            // class.
            List<Object> bodyParamList = new ArrayList<>();
            bodyParamList.add(station);
            bodyParamList.add(songId);
            // true 开始 / false 停止
            bodyParamList.add(start);
            // 播放位置，单位秒
            bodyParamList.add(startTime);
            bodyParamList.add(title);

            // genParams combines the app id and key, device serial, request path, client IP, body
            // list and token into the query map that the request sends.
            Map<String, Object> queryParamMap = WYCMusicCommonUtil.genParams(WYCMusicConstant.APP_ID,
                    WYCMusicConstant.APP_KEY,
                    DeviceStore.getInstance().getSerial(),
                    "/openapi/music/basic/play/data/record",
                    DeviceStore.getInstance().getClientIP(),
                    bodyParamList,
                    accessToken);

            // enqueue makes the call asynchronous, so this method returns before any response.
            // Both callbacks only log, and a failed record is never retried.
            RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN)
                    .create(WYCMusicPlayApiInterface.class)
                    .sendPlayDataRecordBack(queryParamMap)
                    .enqueue(new Callback<WYCMusicPlaySendDataRecordResponse>() {
                        @Override
                        public void onResponse(Call<WYCMusicPlaySendDataRecordResponse> call, Response<WYCMusicPlaySendDataRecordResponse> response) {
                            WYCMusicPlaySendDataRecordResponse responseBody = response.body();
                            BaseMusicPlayerLogger.debug("Send Play Data Record Back 响应信息: {}", JSON.toJSON(responseBody));
                            if (responseBody != null) {
                                // The boolean returned in the response body is only logged;
                                // nothing in this class acts on it.
                                boolean data = responseBody.isData();
                                BaseMusicPlayerLogger.debug("Send Play Data Record Back Data 响应信息: {}", data);
                            }
                        }

                        @Override
                        public void onFailure(Call<WYCMusicPlaySendDataRecordResponse> call, Throwable t) {
                            // The failure log passes songId where the message labels the song
                            // name, and title where it labels the song.
                            BaseMusicPlayerLogger.error("Send Play Data Record Back 响应失败信息 歌名: {} 歌曲: {}", songId, title);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building the request are caught here, so a reporting problem
            // never stops the play methods that call this one.
            AAACommonLogger.getLogger().error("Send Play Data Record Back Exception ", e);
        }
    }

}

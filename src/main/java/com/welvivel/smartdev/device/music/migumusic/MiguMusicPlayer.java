/*
 * Wraps the PlayMusicClient SDK player behind the app's BaseMusicPlayer contract as a lazily
 * created singleton. Once init has registered the single SDK event listener, each event that
 * listener overrides is forwarded to every MusicPlayInteractionCallback held by DeviceMusicStore;
 * onPlaying, onBufferChange and onPlayError add data before forwarding. The control and query
 * methods call PlayMusicClient only when MiguMusic reports the client ready; otherwise they log
 * and return a neutral value. The list-based play methods take a track list from MiguMusic's daily
 * recommendation, collection or content caches, or from the client's current queue. They pick a
 * start index, with the callback-taking variants requiring an isCpAuth flag of 1, and hand the
 * whole list plus that index to the private play method.
 */
package com.welvivel.smartdev.device.music.migumusic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.BaseMusicPlayer;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayCallback;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayInteractionCallback;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.smartdev.device.music.migumusic.base.MiguMusicPlayError;
import com.welvivel.smartdev.device.music.migumusic.converter.MiguMusicConverter;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.gson.Gson;
import com.rich.player.sdk.IPlayEventListener6;
import com.rich.player.sdk.PlayMusicClient;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter between the generic player contract and the SDK client; all playback state lives in
 * PlayMusicClient and MiguMusic, not in this class.
 */
public class MiguMusicPlayer extends BaseMusicPlayer {

    /**
     * The lazily created single instance, guarded by the synchronized getInstance.
     */
    private static MiguMusicPlayer miguMusicPlayer = null;

    /**
     * Main-looper handler created in init; it stays null until init has run.
     */
    private Handler miguPlayerHandler;

    /**
     * Private so that getInstance is the only way to obtain the player.
     */
    private MiguMusicPlayer() {
    }

    /**
     * Synchronized so that two threads racing on the first call can't create two players.
     */
    public static synchronized MiguMusicPlayer getInstance() {
        if (miguMusicPlayer == null) {
            miguMusicPlayer = new MiguMusicPlayer();
        }
        return miguMusicPlayer;
    }

    /**
     * Must run before the other methods are relied on: it creates the handler and subscribes the
     * SDK listener, without which no playback events reach the app's callbacks.
     */
    @Override
    public void init(Context context) {
        BaseMusicPlayerLogger.debug("咪咕音乐播放器初始化");
        // Bound to the main looper, so work posted through getThreadHandler runs on the UI thread.
        miguPlayerHandler = new Handler(Looper.getMainLooper());
        // Registered once per init call; calling init again registers the same listener object
        // again.
        PlayMusicClient.getInstance().registerPlayEventListener(iPlayEventListener);
    }

    /**
     * Returns null if init hasn't been called yet.
     */
    @Override
    public Handler getThreadHandler() {
        return miguPlayerHandler;
    }

    /**
     * 播放回调 - 进行状态回调
     */
    private final IPlayEventListener6 iPlayEventListener = new IPlayEventListener6() {
        // Each listener method below follows the same pattern: read the callback list from
        // DeviceMusicStore on every event, skip when it is null, and otherwise pass the SDK
        // payload unchanged to each callback.
        @Override
        public void onVipInfoCallback(String vipinfo) {
            // The list is fetched afresh per event, so callbacks added or removed between events
            // take effect on the next one.
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onVipInfoCallback(vipinfo);
                }
            }
        }

        @Override
        public void onPreChange() {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onPreChange();
                }
            }
        }

        @Override
        public void onSeekComplete(String seekinfo) {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onSeekComplete(seekinfo);
                }
            }
        }

        @Override
        public void onPlayListReSet(String playinfo) {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    // The SDK's onPlayListReSet is renamed here to the callback's onPlayListReset;
                    // the payload string passes through unchanged.
                    musicPlayInteractionCallback.onPlayListReset(playinfo);
                }
            }
        }

        @Override
        public void onPlayModeCustom(int playmode) {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onPlayModeCustom(playmode);
                }
            }
        }

        @Override
        public void onOtherMessage(String what, String info) {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onOtherMessage(what, info);
                }
            }
        }

        // Unlike the other events, this one sends the index and track data of the current song
        // instead of a raw SDK string.
        @Override
        public void onPlaying() {
            // Skipped entirely when DeviceMusicStore has no active player, so no onPlaying
            // callback fires in that case.
            if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                // These calls go to this player, not the one held in DeviceMusicStore;
                // getPlayingIndex returns 0 when the client isn't ready.
                int playingIndex = getPlayingIndex();
                // The converted queue must contain playingIndex; for example, an index of 3 needs
                // at least four entries, or get throws IndexOutOfBoundsException.
                GeneralMusicInfo musicInfo = getPlayingMusicList().get(playingIndex);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                    for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                        musicPlayInteractionCallback.onPlaying(playingIndex, musicInfo);
                    }
                }
            }
        }

        @Override
        public void onPlayPause() {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onPlayPause();
                }
            }

        }

        @Override
        public void onPlayChange() {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onPlayChange();
                }
            }
        }

        // The SDK passes only a buffer string, so position and duration are added here before
        // forwarding.
        @Override
        public void onBufferChange(String bufferinfo) {
            // 获取音乐当前播放进度及总时长，一并回调
            if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                // Read from the store's active player, which may differ from this instance; each
                // value falls back to 0 when that player reports the client as not ready.
                long playingPosition = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingTime();
                long duration = DeviceMusicStore.getInstance().getMusicPlayer().getDurationTime();
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                    for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                        musicPlayInteractionCallback.onBufferChange(bufferinfo, playingPosition, duration);
                    }
                }
            }
        }


        @Override
        public void onStopPlay() {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onStopPlay();
                }
            }
        }

        @Override
        public void onResumePlay() {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onResumePlay();
                }
            }
        }

        @Override
        public void onPlayListEnd() {
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onPlayListEnd();
                }
            }
        }

        @Override
        public void onPlayError(String error, String info) {
            // The info string is parsed as JSON into MiguMusicPlayError; callbacks receive the
            // parsed object's getObject() value and the original info string.
            MiguMusicPlayError miguMusicPlayError = new Gson().fromJson(info, MiguMusicPlayError.class);
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    musicPlayInteractionCallback.onPlayError(miguMusicPlayError.getObject(), info);
                }
            }
        }
    };

    /**
     * 根据播放列表播放 - 根据 index 构建播放列表并播放
     */
    @Override
    public void playMusicListByIndex(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, int index) {
        // The index is used unchecked below, so it must lie within the chosen list or
        // LinkedList.get throws IndexOutOfBoundsException.
        BaseMusicPlayerLogger.error("根据列表播放歌曲, index: {}", index);
        // Only the daily recommendation and collection sources are handled; any other source does
        // nothing.
        switch (deviceMusicListSource) {
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                // Skips playback when the cached list is null or empty, so an unloaded source
                // doesn't throw.
                if (MiguMusic.getInstance().getDailyRecommendMusicInfos() != null && !MiguMusic.getInstance().getDailyRecommendMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放每日推荐列表歌曲, index: {}", index);
                    LinkedList<MusicInfo> musicInfos = MiguMusic.getInstance().getDailyRecommendMusicInfos();
                    // Plays the entry at index without checking its isCpAuth flag, unlike the
                    // playWhich and playFirst paths.
                    play(musicInfos, musicInfos.get(index), index);
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                if (MiguMusic.getInstance().getCommonCollectionMusicInfos() != null && !MiguMusic.getInstance().getCommonCollectionMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放收藏列表歌曲, index: {}", index);
                    // The emptiness check above reads getCommonCollectionMusicInfos, while the
                    // list played here comes from getCollectionMusicInfos.
                    LinkedList<MusicInfo> musicInfos = MiguMusic.getInstance().getCollectionMusicInfos();
                    play(musicInfos, musicInfos.get(index), index);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void playContentMusicListByIndex(String content, int index) {
        BaseMusicPlayerLogger.error("根据列表播放歌曲, content: {}, index: {}", content, index);
        // The content string must already be a key in the MMKV content list store; otherwise the
        // call does nothing.
        if (MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().contains(content)) {
            LinkedList<MusicInfo> musicInfos = MiguMusic.getInstance().innerRetrieveContentMusicList(content);
            if (musicInfos != null && !musicInfos.isEmpty()) {
                BaseMusicPlayerLogger.error("播放内容搜索列表歌曲, content: {}, index: {}", content, index);
                play(musicInfos, musicInfos.get(index), index);
            }
        }
    }

    @Override
    public void playCurrentMusicListByIndex(int index) {
        // Replays from the client's own current queue, handing the same list back to the client
        // with a new start position.
        LinkedList<MusicInfo> musicInfos = PlayMusicClient.getInstance().getPlayingMusic();
        if (musicInfos != null && !musicInfos.isEmpty()) {
            play(musicInfos, musicInfos.get(index), index);
        }
    }

    /**
     * 继续播放当前歌曲
     */
    @Override
    public void resumePlay() {
        // Every control method follows this guard: act only when MiguMusic reports the client
        // ready, otherwise log and do nothing.
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            PlayMusicClient.getInstance().play();
        } else {
            BaseMusicPlayerLogger.error("继续播放当前歌曲 - 咪咕音乐播放客户端还未初始化！");
        }
    }

    @Override
    public void stopPlay() {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            PlayMusicClient.getInstance().stop();
        } else {
            BaseMusicPlayerLogger.error("停止播放歌曲 - 咪咕音乐播放客户端还未初始化！");
        }
    }

    /**
     * 暂停播放当前歌曲
     */
    @Override
    public void pausePlay() {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            PlayMusicClient.getInstance().pause();
        } else {
            BaseMusicPlayerLogger.error("暂停正在播放的歌曲 - 咪咕音乐播放客户端还未初始化！");
        }
    }

    /**
     * 播放上一首歌曲
     */
    @Override
    public void playPrevious(boolean isSmoothTransfer) {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            // The boolean goes straight to the SDK's preSong; this variant does no isCpAuth
            // filtering, unlike the Context-taking overload.
            PlayMusicClient.getInstance().preSong(isSmoothTransfer);
        } else {
            BaseMusicPlayerLogger.error("播放列表中的上一首歌曲 - 咪咕音乐播放客户端还未初始化！");
        }
    }

    @Override
    public void playNext(boolean isSmoothTransfer) {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            PlayMusicClient.getInstance().next(isSmoothTransfer);
        } else {
            BaseMusicPlayerLogger.error("播放列表中的下一首歌曲 - 咪咕音乐播放客户端还未初始化！");
        }
    }

    @Override
    public List<GeneralMusicInfo> getPlayingMusicList() {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            // Each call builds a fresh converted list from the client's queue, so callers such as
            // onPlaying see the queue as it is now.
            return MiguMusicConverter.convertToGeneralMusicInfo(PlayMusicClient.getInstance().getPlayingMusic());
        } else {
            BaseMusicPlayerLogger.error("获取当前播放器中的播放列表 - 咪咕音乐播放客户端还未初始化！");
            // An empty list when not ready, which callers can iterate but not index into.
            return Collections.emptyList();
        }
    }

    @Override
    public GeneralMusicInfo getPlayingMusicInfo() {
        // Always returns null; onPlaying works out the current track from getPlayingIndex and
        // getPlayingMusicList instead.
        return null;
    }

    @Override
    public long getPlayingTime() {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            return PlayMusicClient.getInstance().getCurPlayingTime();
        } else {
            BaseMusicPlayerLogger.error("获取当前歌曲播放时长 - 咪咕音乐播放客户端还未初始化！");
            // Zero doubles as "not ready", and onBufferChange forwards it unchanged.
            return 0;
        }
    }

    @Override
    public long getDurationTime() {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            return PlayMusicClient.getInstance().getDuration();
        } else {
            BaseMusicPlayerLogger.error("获取当前歌曲持续时长 - 咪咕音乐播放客户端还未初始化！");
            return 0;
        }
    }

    /**
     * Has no effect for this player.
     */
    @Override
    public void setLyricForMusicItem(int position, String lyric) {

    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            // 通用播放模式与咪咕播放器播放模式的对应关系
            switch (repeatMode) {
                case 0:
                    PlayMusicClient.getInstance().setRepeatMode(2);
                    break;
                case 1:
                    PlayMusicClient.getInstance().setRepeatMode(0);
                    break;
                case 2:
                    PlayMusicClient.getInstance().setRepeatMode(1);
                    break;
                default:
                    // Values outside 0–2 are logged and leave the client's mode unchanged.
                    BaseMusicPlayerLogger.error("Not found mode: {}", repeatMode);
                    break;
            }
        } else {
            BaseMusicPlayerLogger.error("设置播放模式 - 咪咕音乐播放客户端还未初始化！");
        }
    }

    @Override
    public int getRepeatMode() {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            // Stays -1 when the client reports a mode outside 0–2, so an unknown mode and a
            // not-ready client both return -1.
            int playMusicRepeatMode = -1;
            // Inverse of the table in setRepeatMode, e.g. client mode 2 reads back as generic 0.
            switch (PlayMusicClient.getInstance().getRepeatMode()) {
                case 0:
                    playMusicRepeatMode = 1;
                    break;
                case 1:
                    playMusicRepeatMode = 2;
                    break;
                case 2:
                    playMusicRepeatMode = 0;
                    break;
                default:
                    break;
            }
            return playMusicRepeatMode;
        } else {
            BaseMusicPlayerLogger.error("获取当前播放器的播放模式 - 咪咕音乐播放客户端还未初始化！");
            return -1;
        }
    }

    @Override
    public boolean isPlaying() {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            return PlayMusicClient.getInstance().isPlaying();
        } else {
            BaseMusicPlayerLogger.error("获取当前是否在播放歌曲 - 咪咕音乐播放客户端还未初始化！");
            return false;
        }
    }

    /**
     * Has no effect for this player.
     */
    @Override
    public void clear() {

    }

    /**
     * 获取当前播放歌曲在播放列表中的位置
     */
    @Override
    public int getPlayingIndex() {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            // The SDK's play position is used directly as the index into getPlayingMusicList.
            return PlayMusicClient.getInstance().getPlayPos();
        } else {
            BaseMusicPlayerLogger.error("获取当前播放歌曲在播放列表中的位置 - 咪咕音乐播放客户端还未初始化！");
            // Zero is also the first track's index, so callers can't tell "not ready" apart from
            // "first song" by this value alone.
            return 0;
        }
    }

    @Override
    public void setPlayProgress(int progress) {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            // The progress value is passed to the SDK's seek without conversion.
            PlayMusicClient.getInstance().seek(progress);
        } else {
            BaseMusicPlayerLogger.error("设置播放进度 - 咪咕音乐播放客户端还未初始化！");
        }
    }

    @Override
    public void setPlayVolume(float volume) {
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            // The float volume goes straight to the SDK without range checking here.
            PlayMusicClient.getInstance().setVolume(volume);
        } else {
            BaseMusicPlayerLogger.error("设置播放音量 - 咪咕音乐播放客户端还未初始化！");
        }
    }

    /**
     * Steps backwards from the current track to the nearest one whose isCpAuth parses to 1,
     * notifies the callback, then plays it inside the current queue.
     */
    @Override
    public void playPrevious(Context context, MusicPlayCallback musicPlayCallback) {
        LinkedList<MusicInfo> musicInfos = PlayMusicClient.getInstance().getPlayingMusic();
        // Does nothing on an empty queue or when the first track is already playing, since there
        // is nothing before index 0.
        if (musicInfos != null && !musicInfos.isEmpty() && getPlayingIndex() != 0) {
            int currentIndex = getPlayingIndex();
            // Example: current index 3, entry 2 unauthorised and entry 1 authorised, so index 1
            // plays; if no earlier entry qualifies, the loop returns at -1 with no callback.
            while (true) {
                currentIndex = currentIndex - 1;
                if (currentIndex < 0) {
                    return;
                }
                MusicInfo targetMusicInfo = musicInfos.get(currentIndex);
                // A null flag counts as unauthorised; a non-numeric flag makes parseInt throw
                // NumberFormatException.
                if (targetMusicInfo.getIsCpAuth() != null && Integer.parseInt(targetMusicInfo.getIsCpAuth()) == 1) {
                    BaseMusicPlayerLogger.debug("播放上一首咪咕音乐 {} 的歌曲 {}, VIP: {}, isCpAuth: {}", targetMusicInfo.getSingerName(), targetMusicInfo.getMusicName(),
                            targetMusicInfo.getVIP(), targetMusicInfo.getIsCpAuth());
                    if (musicPlayCallback != null) {
                        // The success callback runs before play is requested, reporting the chosen
                        // track in converted form.
                        musicPlayCallback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(targetMusicInfo));
                    }
                    play(musicInfos, targetMusicInfo, currentIndex);
                    return;
                }
            }
        }
    }

    /**
     * Mirrors playPrevious: scans forward for the nearest track whose isCpAuth is 1 and plays it
     * within the same queue.
     */
    @Override
    public void playNext(Context context, MusicPlayCallback musicPlayCallback) {
        LinkedList<MusicInfo> musicInfos = PlayMusicClient.getInstance().getPlayingMusic();
        if (musicInfos != null && !musicInfos.isEmpty()) {
            int maxIndex = musicInfos.size() - 1;
            // At the last index there is nothing to advance to, so the call does nothing.
            if (getPlayingIndex() != maxIndex) {
                int currentIndex = getPlayingIndex();
                // Example: size 5 and current index 2, so the scan checks 3 and then 4; if neither
                // is authorised it stops at 5 with no callback.
                while (true) {
                    ++currentIndex;
                    if (currentIndex > maxIndex) {
                        return;
                    }

                    MusicInfo targetMusicInfo = musicInfos.get(currentIndex);
                    if (targetMusicInfo.getIsCpAuth() != null && Integer.parseInt(targetMusicInfo.getIsCpAuth()) == 1) {
                        BaseMusicPlayerLogger.debug("播放下一首咪咕音乐 {} 的歌曲 {}, VIP: {}, isCpAuth: {}", targetMusicInfo.getSingerName(), targetMusicInfo.getMusicName(),
                                targetMusicInfo.getVIP(), targetMusicInfo.getIsCpAuth());
                        if (musicPlayCallback != null) {
                            musicPlayCallback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(targetMusicInfo));
                        }
                        play(musicInfos, targetMusicInfo, currentIndex);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void playWhich(Context context, int whichIndex, MusicPlayCallback musicPlayCallback) {
        LinkedList<MusicInfo> musicInfos = PlayMusicClient.getInstance().getPlayingMusic();
        // Picks from the client's current queue; bounds handling and the authorisation check
        // happen in the private overload.
        playWhich(context, musicInfos, whichIndex, musicPlayCallback);
    }

    @Override
    public void playWhich(Context context, String resourceKey, int whichIndex, MusicPlayCallback musicPlayCallback) {
        // Only keys present in the MMKV content list store are played; unknown keys do nothing,
        // with no callback.
        if (MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().contains(resourceKey)) {
            LinkedList<MusicInfo> musicInfos = MiguMusic.getInstance().innerRetrieveContentMusicList(resourceKey);
            playWhich(context, musicInfos, whichIndex, musicPlayCallback);
        }
    }

    @Override
    public void playWhich(Context context, GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, int whichIndex, MusicPlayCallback musicPlayCallback) {
        // Same source switch as playMusicListByIndex, but it reports the outcome through
        // musicPlayCallback.
        switch (deviceMusicListSource) {
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                if (MiguMusic.getInstance().getDailyRecommendMusicInfos() != null && !MiguMusic.getInstance().getDailyRecommendMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放每日推荐列表歌曲, whichIndex: {}", whichIndex);
                    playWhich(context, MiguMusic.getInstance().getDailyRecommendMusicInfos(), whichIndex, musicPlayCallback);
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                if (MiguMusic.getInstance().getCommonCollectionMusicInfos() != null && !MiguMusic.getInstance().getCommonCollectionMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放收藏列表歌曲, whichIndex: {}", whichIndex);
                    // As above, emptiness is checked on getCommonCollectionMusicInfos while the
                    // list passed on comes from getCollectionMusicInfos.
                    playWhich(context, MiguMusic.getInstance().getCollectionMusicInfos(), whichIndex, musicPlayCallback);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void playFirst(Context context, GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, MusicPlayCallback musicPlayCallback) {
        // Supports the same two sources as playWhich; other sources do nothing and invoke no
        // callback.
        switch (deviceMusicListSource) {
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                if (MiguMusic.getInstance().getDailyRecommendMusicInfos() != null && !MiguMusic.getInstance().getDailyRecommendMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放每日推荐列表第一首歌曲");
                    playFirst(context, MiguMusic.getInstance().getDailyRecommendMusicInfos(), musicPlayCallback);
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                if (MiguMusic.getInstance().getCommonCollectionMusicInfos() != null && !MiguMusic.getInstance().getCommonCollectionMusicInfos().isEmpty()) {
                    BaseMusicPlayerLogger.error("播放收藏列表第一首歌曲");
                    playFirst(context, MiguMusic.getInstance().getCollectionMusicInfos(), musicPlayCallback);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void playFirst(Context context, String resourceKey, MusicPlayCallback musicPlayCallback) {
        // Only keys present in the MMKV content list store lead to playback.
        if (MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().contains(resourceKey)) {
            LinkedList<MusicInfo> musicInfos = MiguMusic.getInstance().innerRetrieveContentMusicList(resourceKey);
            playFirst(context, musicInfos, musicPlayCallback);
        }
    }

    /**
     * Linear scan from index 0 that plays the first track whose isCpAuth is 1; if none qualifies,
     * nothing plays and the callback isn't called.
     */
    private void playFirst(Context context, LinkedList<MusicInfo> musicList, MusicPlayCallback musicPlayCallback) {
        if (musicList != null && !musicList.isEmpty()) {
            for (int i = 0; i < musicList.size(); ++i) {
                MusicInfo targetMusicInfo = musicList.get(i);
                if (targetMusicInfo.getIsCpAuth() != null && Integer.parseInt(targetMusicInfo.getIsCpAuth()) == 1) {
                    BaseMusicPlayerLogger.debug("查找并播放 播放咪咕音乐 {} 的歌曲 {}, VIP: {}", targetMusicInfo.getSingerName(), targetMusicInfo.getMusicName(), targetMusicInfo.getVIP());
                    if (musicPlayCallback != null) {
                        musicPlayCallback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(targetMusicInfo));
                    }
                    play(musicList, targetMusicInfo, i);
                    return;
                }
            }
        }
    }

    /**
     * Clamps the index into range and plays that exact entry, reporting success or failure instead
     * of skipping to another track.
     */
    private void playWhich(Context context, LinkedList<MusicInfo> musicInfos, int whichIndex, MusicPlayCallback musicPlayCallback) {
        if (musicInfos != null && !musicInfos.isEmpty()) {
            // make sure index in [0, musicInfos.size() - 1]
            if (whichIndex <= 0) {
                // Example with five tracks: -2 becomes 0, and 9 becomes 4 via the next check;
                // in-range values stay as they are.
                whichIndex = 0;
            }
            if (whichIndex >= musicInfos.size() - 1) {
                whichIndex = musicInfos.size() - 1;
            }

            int targetIndex = whichIndex;
            MusicInfo targetMusicInfo = musicInfos.get(targetIndex);
            BaseMusicPlayerLogger.debug("播放指定咪咕音乐 {} 的歌曲 {}, VIP: {}, isCpAuth: {}", targetMusicInfo.getSingerName(), targetMusicInfo.getMusicName(),
                    targetMusicInfo.getVIP(), targetMusicInfo.getIsCpAuth());
            // An unauthorised target isn't played; only onMusicPlayFail is sent, with the
            // converted track.
            if (targetMusicInfo.getIsCpAuth() != null && Integer.parseInt(targetMusicInfo.getIsCpAuth()) == 1) {
                if (musicPlayCallback != null) {
                    musicPlayCallback.onMusicPlaySuccess(context, MiguMusicConverter.convertToGeneralMusicInfo(targetMusicInfo));
                }
                play(musicInfos, targetMusicInfo, whichIndex);
            } else {
                if (musicPlayCallback != null) {
                    musicPlayCallback.onMusicPlayFail(context, MiguMusicConverter.convertToGeneralMusicInfo(targetMusicInfo));
                }
            }
        }
    }

    /**
     * Single entry point to the SDK's play, taking the whole list, the chosen track and its index
     * so that later next and previous calls move within that list.
     */
    private void play(LinkedList<MusicInfo> musicInfos, MusicInfo musicInfo, int start) {
        BaseMusicPlayerLogger.debug("播放歌曲 111: {}", MiguMusic.getInstance().isReadyForPlayAction());
        if (MiguMusic.getInstance().isReadyForPlayAction()) {
            /**
             * 播放音乐: infos:音乐合集信息列表, info:单首音乐信息, start:播放位置
             */
            BaseMusicPlayerLogger.debug("播放歌曲: {}", musicInfo);
            // The client receives the list object itself, and getPlayingMusic later returns the
            // client's queue for the queue-based methods.
            PlayMusicClient.getInstance().play(musicInfos, musicInfo, start);
        } else {
            BaseMusicPlayerLogger.error("添加播放列表，并播放对应歌曲 - 咪咕音乐播放客户端还未初始化！");
        }
    }
}

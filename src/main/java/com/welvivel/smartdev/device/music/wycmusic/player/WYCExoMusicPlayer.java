/*
 * Plays a list of song records through one ExoPlayer held by an app-wide singleton. Each record
 * rides as the tag of its MediaItem, so the current, previous and next songs and every listener
 * callback can get the record back from the player. init starts a dedicated HandlerThread and, in
 * a task posted to it, builds the player with a caching data source, attaches the listener and
 * restores the saved repeat mode, shuffle flag and list from MMKV; later asynchronous answers are
 * posted back to the same handler, so player calls belong on that thread. Three lists must stay
 * aligned index for index: currentPlayingMusicInfos, the mediaSourceList built from it, and the
 * player's own playlist. The listener reports play start and end on each song change, loads
 * lyrics, forwards state to the callbacks in DeviceMusicStore and saves state after changes; on
 * HTTP source errors it refreshes all play URLs and reloads the list at the current index.
 */
package com.welvivel.smartdev.device.music.wycmusic.player;

import static androidx.media3.common.Player.COMMAND_CHANGE_MEDIA_ITEMS;
import static androidx.media3.common.Player.COMMAND_GET_CURRENT_MEDIA_ITEM;
import static androidx.media3.common.Player.COMMAND_GET_TIMELINE;
import static androidx.media3.common.Player.COMMAND_PLAY_PAUSE;
import static androidx.media3.common.Player.COMMAND_PREPARE;
import static androidx.media3.common.Player.COMMAND_SEEK_BACK;
import static androidx.media3.common.Player.COMMAND_SEEK_FORWARD;
import static androidx.media3.common.Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM;
import static androidx.media3.common.Player.COMMAND_SEEK_TO_MEDIA_ITEM;
import static androidx.media3.common.Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM;
import static androidx.media3.common.Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM;
import static androidx.media3.common.Player.COMMAND_SET_DEVICE_VOLUME_WITH_FLAGS;
import static androidx.media3.common.Player.COMMAND_SET_REPEAT_MODE;
import static androidx.media3.common.Player.COMMAND_SET_SHUFFLE_MODE;
import static androidx.media3.common.Player.COMMAND_SET_SPEED_AND_PITCH;
import static androidx.media3.common.Player.COMMAND_SET_VOLUME;
import static androidx.media3.common.Player.COMMAND_STOP;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.bean.music.api.IMusicInfo;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayInteractionCallback;
import com.welvivel.smartdev.device.music.base.CurrentMusicListMetaData;
import com.welvivel.smartdev.device.music.wycmusic.WYCMusic;
import com.welvivel.smartdev.device.music.wycmusic.WYCMusicPlayer;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.cache.WYCExoPlayerCache;
import com.welvivel.smartdev.device.music.wycmusic.callback.BatchQueryForSongPlayUrlListCallback;
import com.welvivel.smartdev.device.music.wycmusic.converter.WYCMusicConverter;
import com.welvivel.smartdev.device.music.wycmusic.render.CustomFfmpegRenderersFactory;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网易云音乐 exo播放器 使用
 *
 */
@OptIn(markerClass = UnstableApi.class)
public class WYCExoMusicPlayer {

    protected static final Logger WYCExoMusicPlayerLogger = LoggerFactory.getLogger(WYCExoMusicPlayer.class);
    /**
     * exoplayer线程 exoplayer不允许这个播放器对应的MediaItem数据源在同一时刻被其他线程访问
     */
    private HandlerThread exoPlayerThread;
    /**
     * Handler on the looper of exoPlayerThread. Being non-null is also how init knows it already
     * ran. getThreadHandler hands it out so asynchronous results can be posted back to the thread
     * that owns the player.
     */
    private Handler exoPlayerHandler;
    /**
     * 网易云音乐播放器单例
     */
    private static WYCExoMusicPlayer wycExoMusicPlayer;
    /**
     * exo播放器实例
     */
    private ExoPlayer exoPlayer;
    /**
     * Created inside the init task. setMediaItemList builds every ProgressiveMediaSource from it,
     * so it must exist before any list is loaded.
     */
    private CacheDataSource.Factory cacheDataSourceFactory;
    /**
     * Holds one MediaSource per entry of currentPlayingMusicInfos, in the same order. The
     * wrap-around logic in next and previous, the bound check in seekTo(int, int) and the lookup
     * in setLyricForMusicItem all measure against this list, not the player's playlist.
     */
    private final List<MediaSource> mediaSourceList = new LinkedList<>();
    /**
     * Song records in playlist order. This is the list written by saveCurrentMusicListMetaData and
     * restored by init; removal by index or song ID deletes from it together with mediaSourceList
     * and the player.
     */
    private final LinkedList<WYCMusicInfo> currentPlayingMusicInfos = new LinkedList<>();
    /**
     * 当前正在播放的音乐信息
     */
    private WYCMusicInfo currWYCMusicInfo;

    /**
     * Private, so getInstance is the only way to get the object. Nothing is set up here; the
     * thread, player and data source factory are all created by init.
     */
    private WYCExoMusicPlayer() {

    }

    /**
     * Lazily creates the single instance; synchronized, so two concurrent first calls cannot
     * create two objects. The instance has no player until init's task has run.
     */
    public synchronized static WYCExoMusicPlayer getInstance() {
        if (wycExoMusicPlayer == null) {
            wycExoMusicPlayer = new WYCExoMusicPlayer();
        }
        return wycExoMusicPlayer;
    }

    /**
     * Must be called once before any other method, because nearly every method goes through
     * isCommandAvailable, which dereferences exoPlayer. The player is built asynchronously on the
     * new thread, so a call made from another thread right after init returns may still find
     * exoPlayer null.
     */
    public void init(Context context){
        // A second call returns here without building a new thread or player, so a different
        // Context passed later is ignored.
        if (exoPlayerHandler != null) {
            //不支持重建
            return;
        }
        // The player is built inside the task posted below. ExoPlayer ties itself to the looper of
        // the thread that builds it, so this thread becomes the one every player call and callback
        // runs on.
        exoPlayerThread = new HandlerThread("WYCExoMusicPlayerThread");
        exoPlayerThread.start();
        exoPlayerHandler = new Handler(exoPlayerThread.getLooper());
        // The task runs these steps in order: build the player, create the cached source factory,
        // set play-when-ready, attach the listener, then restore state. Because of that order, the
        // listener is already attached when the restored list is loaded and its first transition
        // is seen.
        exoPlayerHandler.post(()->{
            WYCExoMusicPlayerLogger.debug("初始化 WYCExoMusicPlayer");
            CustomFfmpegRenderersFactory renderersFactory = new CustomFfmpegRenderersFactory(context);
            // Uses CustomFfmpegRenderersFactory in place of the default renderers factory for
            // every track this player renders.
            exoPlayer = new ExoPlayer.Builder(context, renderersFactory).build();
            // 1. 创建上游数据源工厂（无缓存）
            DefaultDataSource.Factory upstreamFactory = new DefaultDataSource.Factory(context);
            // 2. 创建带缓存的数据源工厂（用于播放）
            cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(WYCExoPlayerCache.getInstance(context)) // 设置缓存实例
                    .setUpstreamDataSourceFactory(upstreamFactory) // 上游数据源（网络下载）
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR); // 错误时忽略缓存
            //自动播放
            setPlayWhenReady(true);
            //监听播放事件
            exoPlayer.addListener(playbackListener);

            //恢复上次退出的时候的数据，使重建后的播放行为与之前一致
            String currentMusicListMetaDataListStr = MusicMMKVHelper.getInstance().getMusicListMetaDataKv().decodeString("device.music.music.list.metadata.current.music.list");
            // Stays null when MMKV holds no saved entry for the key. That leads to the last
            // branch, which sets list repeat and loads no songs.
            CurrentMusicListMetaData<WYCMusicInfo> currentMusicListMetaData = null;
            if (currentMusicListMetaDataListStr != null) {
                Gson gson = new Gson();
                // 创建 TypeToken 对象
                Type type = new TypeToken<CurrentMusicListMetaData<WYCMusicInfo>>() {
                }.getType();
                // The TypeToken keeps the generic element type, so Gson builds WYCMusicInfo
                // objects instead of untyped maps. saveCurrentMusicListMetaData writes this string
                // with fastjson, so the JSON field names produced there must match what Gson reads
                // here.
                currentMusicListMetaData = gson.fromJson(currentMusicListMetaDataListStr, type);
            }
            if (currentMusicListMetaData != null) {
                //设置上次使用的播放模式
                int repeatMode = currentMusicListMetaData.getRepeatMode();
                // A saved REPEAT_MODE_OFF stands for shuffle in this class, since
                // seekToWhileRandom only shuffles when repeat is off and shuffle is on. Example:
                // saved OFF with shuffle true restores shuffle, while saved OFF with shuffle false
                // is restored as REPEAT_MODE_ALL.
                if(repeatMode == Player.REPEAT_MODE_OFF){
                    boolean shuffleModeEnabled = currentMusicListMetaData.isShuffleModeEnabled();
                    if(shuffleModeEnabled){
                        WYCExoMusicPlayerLogger.debug("当前播放模式: 随机播放");
                        setShuffleModeEnabled(true);
                    }
                    else{
                        //默认列表循环
                        WYCExoMusicPlayerLogger.debug("当前播放模式: 列表循环 默认");
                        setRepeatMode(Player.REPEAT_MODE_ALL);
                    }
                }
                else{
                    // A saved REPEAT_MODE_ONE or REPEAT_MODE_ALL is applied as it stands. In this
                    // branch the saved shuffle flag is not read, so the player keeps shuffle off.
                    WYCExoMusicPlayerLogger.debug("当前播放模式: {}", repeatMode);
                    //列表循环 单曲循环
                    setRepeatMode(repeatMode);
                }
                //恢复上次退出的时候播放列表以及播放状态
                if (currentMusicListMetaData.getMusicInfos() != null && !currentMusicListMetaData.getMusicInfos().isEmpty()) {
                    // The records are copied in before setMediaItemList builds sources from the
                    // same list, so the record list, source list and player playlist start out
                    // aligned.
                    currentPlayingMusicInfos.addAll(currentMusicListMetaData.getMusicInfos());
                    // The saved index chooses the item the player starts on, and the saved
                    // percentage is passed along to setMediaItemList with it.
                    int currentIndex = currentMusicListMetaData.getIndex();
                    int progress = currentMusicListMetaData.getProgress();
                    WYCExoMusicPlayerLogger.debug("当前正在播放的音乐列表: {}, {}, {}", currentIndex, progress, JSON.toJSONString(currentPlayingMusicInfos));
                    //设置MediaItemList以及播放进度和索引
                    setMediaItemList(currentPlayingMusicInfos, currentIndex, progress);
                }
                else{
                    WYCExoMusicPlayerLogger.debug("当前正在播放的音乐列表为空");
                }
            } else {
                WYCExoMusicPlayerLogger.debug("当前无正在播放的音乐列表 之前未播放");
                //设置播放模式 默认列表循环
                WYCExoMusicPlayerLogger.debug("当前无正在播放的音乐列表 之前未播放 当前播放模式: 列表循环 默认");
                // With no saved data the player starts in list repeat with an empty playlist, and
                // nothing plays until a list is given to play(list, index).
                setRepeatMode(Player.REPEAT_MODE_ALL);
            }
        });
    }

    /**
     * Reads the song record back from the tag of the current MediaItem. It returns null when no
     * item is current, the item has no local configuration, or the current-item command is
     * unavailable. The cast expects every item to carry a WYCMusicInfo tag as setMediaItemList
     * builds them; any other tag type throws ClassCastException.
     */
    public WYCMusicInfo getCurrentMusicInfo() {
        MediaItem mediaItem = getCurrentMediaItem();
        if (mediaItem != null && mediaItem.localConfiguration != null) {
            return (WYCMusicInfo) mediaItem.localConfiguration.tag;
        }
        return null;
    }

    /**
     * Does the same tag lookup on the previous item. When the player reports no previous index,
     * getPreviousMediaItem falls back to the current item, so at the start of a non-repeating list
     * this returns the current song rather than null.
     */
    public WYCMusicInfo getPreviousMusicInfo() {
        MediaItem mediaItem = getPreviousMediaItem();
        if (mediaItem != null && mediaItem.localConfiguration != null) {
            return (WYCMusicInfo) mediaItem.localConfiguration.tag;
        }
        return null;
    }

    /**
     * Does the same tag lookup on the next item. At the end of a non-repeating list
     * getNextMediaItem falls back to the current item, so this returns the current song there.
     */
    public WYCMusicInfo getNextMusicInfo() {
        MediaItem mediaItem = getNextMediaItem();
        if (mediaItem != null && mediaItem.localConfiguration != null) {
            return (WYCMusicInfo) mediaItem.localConfiguration.tag;
        }
        return null;
    }

    /**
     * 准备音频
     */
    private void prepare(){
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer prepare");
        // prepare moves the player out of STATE_IDLE, where it sits after stop or a playback
        // error. On a player that is already prepared ExoPlayer ignores it, which is why play()
        // can call it every time.
        if (isCommandAvailable(COMMAND_PREPARE)) {
            exoPlayer.prepare();
        }
    }

    /**
     * 设置就绪后是否自动播放
     * @param playWhenReady      Whether playback should proceed when ready.
     */
    private void setPlayWhenReady(boolean playWhenReady){
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer setPlayWhenReady: {}", playWhenReady);
        // With play-when-ready true, playback starts as soon as the player reaches STATE_READY.
        // Setting it in init before any list is loaded makes restored and new lists start by
        // themselves once prepared.
        if (isCommandAvailable(COMMAND_PLAY_PAUSE)) {
            exoPlayer.setPlayWhenReady(playWhenReady);
        }
    }


    /**
     * 添加 音乐播放列表 自动准备数据后 开始播放当前索引的音乐
     * @param musicInfos 音乐播放列表
     * @param currentIndex 当前索引
     * @param progress 进度
     */
    private void setMediaItemList(LinkedList<WYCMusicInfo> musicInfos, int currentIndex, int progress){
        // The source list is rebuilt from scratch so it matches musicInfos index for index.
        // Callers pass currentPlayingMusicInfos, or a list they have just copied into it.
        mediaSourceList.clear();
        for(WYCMusicInfo musicInfo : musicInfos){
            // Each record needs a play URL info with a URL and a song. A null record, URL info,
            // URL or song throws here part way through the loop, leaving mediaSourceList only
            // partly rebuilt.
            Uri uri = Uri.parse(musicInfo.getPlayUrlInfo().getUrl());
            // The record itself is stored as the item's tag, which is how every getter and
            // listener in this class finds the song again; the song ID becomes the media ID.
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(uri)
                    .setMediaId(musicInfo.getSong().getId())
                    .setTag(musicInfo)//直接携带歌曲音乐
                    .build();
            // 创建播放器用Source（播放时使用缓存）
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                    .createMediaSource(mediaItem);
            mediaSourceList.add(mediaSource);
        }
        // The player only receives the new sources when it allows changing items. Otherwise
        // mediaSourceList is rebuilt but the player keeps its previous playlist.
        if (isCommandAvailable(COMMAND_CHANGE_MEDIA_ITEMS)) {
            //progress是百分比 这里需要转换成毫秒
            long seekInMs = getDuration() * progress / 100;
            //设置恢复上次播放的音乐索引， 还有播放的进度
            exoPlayer.setMediaSources(mediaSourceList, currentIndex, seekInMs);
        }
    }

    /**
     * 根据 音乐播放列表 自动准备数据后 开始播放当前索引的音乐
     * @param musicInfos 音乐播放列表
     * @param currentIndex 当前索引
     */
    public void play(LinkedList<WYCMusicInfo> musicInfos, int currentIndex){
        // Replaces the whole playlist. It copies the records into currentPlayingMusicInfos,
        // rebuilds the sources starting at currentIndex from 0 ms, then sets play-when-ready and
        // prepares. If the player does not allow changing items, nothing changes and playback is
        // not started.
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer play: {}", currentIndex);
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer play: {}", JSON.toJSON(currentPlayingMusicInfos));
        if (isCommandAvailable(COMMAND_CHANGE_MEDIA_ITEMS)) {
            // musicInfos must be a different list object from currentPlayingMusicInfos, because
            // that list is cleared before addAll copies from musicInfos.
            currentPlayingMusicInfos.clear();
            currentPlayingMusicInfos.addAll(musicInfos);
            //设置播放列表
            setMediaItemList(musicInfos, currentIndex, 0);
            //开始播放
            play();
        }
    }

    /**
     * 根据 音乐播放索引播放 前提是 MediaItemList必须存在
     * @param currentIndex 当前播放索引
     */
    public void play(int currentIndex) {
        // Needs a loaded playlist. seekTo(index, 0) only moves when the index is inside
        // mediaSourceList and the item carries a song record, but play() runs either way, so a
        // rejected index resumes the current item instead.
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer play a: {}", currentIndex);
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer play a: {}", JSON.toJSON(currentPlayingMusicInfos));
        //跳转到列表某首进行播放 前提是 MediaItemList必须存在
        seekTo(currentIndex, 0);
        //开始播放
        play();
    }

    /**
     * 播放 无参调用 此前 MediaItemList和currentIndex以及progress必须设置
     */
    public void play(){
        // Loads nothing. It only sets play-when-ready and calls prepare, so it resumes a paused
        // item and also restarts a player left idle after stop or an error, at the same item and
        // position.
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer play b: {}", JSON.toJSON(getCurrentMusicInfo()));
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer play b: {}", JSON.toJSON(currentPlayingMusicInfos));
        //开始播放
        if (isCommandAvailable(COMMAND_PLAY_PAUSE)) {
            setPlayWhenReady(true);
            //重新准备
            prepare();
        }
    }

    public void pause(){
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer pause");
        if (isCommandAvailable(COMMAND_PLAY_PAUSE)) {
            // Turns play-when-ready off through ExoPlayer; the position and the loaded playlist
            // are kept, so play() continues from the same spot.
            exoPlayer.pause();
        }
    }

    /**
     * Both local lists are always emptied, while the player's items are cleared only when changing
     * items is allowed. Resetting currWYCMusicInfo means the next transition has no earlier song
     * to report as finished.
     */
    public void clear() {
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer clear");
        mediaSourceList.clear();
        currWYCMusicInfo = null;
        currentPlayingMusicInfos.clear();
        if (isCommandAvailable(COMMAND_CHANGE_MEDIA_ITEMS)) {
            exoPlayer.clearMediaItems();
        }
    }

    /**
     * 停止播放
     */
    public void stop(){
        // Stopping drops the player to STATE_IDLE but keeps the playlist and current index. play()
        // brings it back, because it calls prepare.
        if (isCommandAvailable(COMMAND_STOP)) {
            exoPlayer.stop();
        }
    }

    /**
     * 获取当前正在播放的音乐
     * @return 当前正在播放的音乐
     */
    public MediaItem getCurrentMediaItem(){
        // Returns null when the command is unavailable, the same as when nothing is loaded, so
        // callers cannot tell the two cases apart.
        if (isCommandAvailable(COMMAND_GET_CURRENT_MEDIA_ITEM)) {
            return exoPlayer.getCurrentMediaItem();
        }
        return null;
    }

    /**
     * 获取前一个音乐
     * @return 前一个音乐
     */
    public MediaItem getPreviousMediaItem(){
        if (isCommandAvailable(COMMAND_GET_TIMELINE)) {
            // getPreviousMediaItemIndex follows the player's repeat and shuffle settings. With
            // REPEAT_MODE_ALL the first item's previous index is the last item.
            int previousIndex = exoPlayer.getPreviousMediaItemIndex();
            // -1 is C.INDEX_UNSET, returned at the start of the play order with repeat off or when
            // the timeline is empty; the current item, or null if there is none, is returned
            // instead.
            if(previousIndex == -1){
                //没有上一首 那么 上一首 为当前
                return getCurrentMediaItem();
            }
            return exoPlayer.getMediaItemAt(previousIndex);
        }
        return null;
    }

    /**
     * 获取后一个音乐
     * @return 后一个音乐
     */
    public MediaItem getNextMediaItem(){
        if (isCommandAvailable(COMMAND_GET_TIMELINE)) {
            // Mirrors getPreviousMediaItem: the next index follows the repeat and shuffle
            // settings, and -1, meaning no next item, falls back to the current item.
            int nextIndex = exoPlayer.getNextMediaItemIndex();
            if(nextIndex == -1){
                //没有下一首 那么 下一首 为当前
                return getCurrentMediaItem();
            }
            return exoPlayer.getMediaItemAt(nextIndex);
        }
        return null;
    }

    /**
     * 添加播放媒体到列表末尾
     * @param mediaItem 媒体
     */
    public void addMediaItem(MediaItem mediaItem){
        // Only the player's playlist grows. mediaSourceList and currentPlayingMusicInfos are not
        // touched, so afterwards their sizes differ from the player's item count. The item also
        // needs a WYCMusicInfo tag for the tag casts elsewhere to work.
        if (isCommandAvailable(COMMAND_CHANGE_MEDIA_ITEMS)) {
            exoPlayer.addMediaItem(mediaItem);
        }
    }

    /**
     * 根据精确索引删除音乐
     * @param index 要删除的音乐的索引 (0-based)
     * @return 是否删除成功
     */
    public boolean removeMusicByIndex(int index) {
        // Removes the same index from the record list, the source list and the player, in that
        // order, then saves. Example: with 5 songs, index 4 removes the last and leaves 4, while
        // index 5 or -1 returns false and changes nothing.
        WYCExoMusicPlayerLogger.debug("WYCExoMusicPlayer removeMusicByIndex: {}", index);

        // 检查索引是否有效
        if (index < 0 || index >= currentPlayingMusicInfos.size()) {
            WYCExoMusicPlayerLogger.warn("removeMusicByIndex 索引越界: {}, 列表大小: {}", index, currentPlayingMusicInfos.size());
            return false;
        }

        // 检查播放器命令是否可用
        if (!isCommandAvailable(COMMAND_CHANGE_MEDIA_ITEMS)) {
            WYCExoMusicPlayerLogger.warn("removeMusicByIndex 命令不可用");
            return false;
        }

        // 从数据源删除
        currentPlayingMusicInfos.remove(index);

        // 从MediaSource列表删除
        if (index < mediaSourceList.size()) {
            // The source list is bounds-checked on its own so a shorter source list does not throw
            // here after the record has already been removed.
            mediaSourceList.remove(index);
        }

        // 从播放器删除
        exoPlayer.removeMediaItem(index);

        // When the removed item was the current one, the player moves to another item and fires
        // onMediaItemTransition, which saves again and reports the new song.
        WYCExoMusicPlayerLogger.debug("removeMusicByIndex 移除完成, 剩余 {} 首", currentPlayingMusicInfos.size());

        // 保存状态
        saveCurrentMusicListMetaData();

        return true;
    }

    /**
     * 根据歌曲ID删除音乐（先找索引再删除）
     * @param songId 歌曲ID
     * @return 是否删除成功
     */
    public boolean removeMusicBySongId(String songId) {
        // Searches linearly and removes only the first record whose song ID matches, so a song
        // listed twice keeps its later copy. Records with no song are skipped, and a null ID
        // returns false at once.
        if (songId == null) {
            return false;
        }

        // 查找歌曲在列表中的索引
        for (int i = 0; i < currentPlayingMusicInfos.size(); i++) {
            WYCMusicInfo musicInfo = currentPlayingMusicInfos.get(i);
            if (musicInfo != null && musicInfo.getSong() != null) {
                if (songId.equals(musicInfo.getSong().getId())) {
                    // 找到后调用删除
                    return removeMusicByIndex(i);
                }
            }
        }

        // 未找到，记录警告
        WYCExoMusicPlayerLogger.warn("removeMusicBySongId 未找到: {}", songId);
        return false;
    }

    /**
     * 快进播放
     */
    public void seekForward() {
        // The log line reads the increment before the command check, so exoPlayer must already
        // exist. The jump is the player's seek-forward increment, which this class never sets, so
        // the builder's default applies.
        WYCExoMusicPlayerLogger.debug("Seek forward increment: {}", exoPlayer.getSeekForwardIncrement());
        if (isCommandAvailable(COMMAND_SEEK_FORWARD)) {
            // 使用ExoPlayer预设的快进间隔
            exoPlayer.seekForward();
        }
    }

    /**
     * 快退播放
     */
    public void seekBack() {
        // Same as seekForward, but moves back by the player's seek-back increment.
        WYCExoMusicPlayerLogger.debug("Seek backward increment: {}", exoPlayer.getSeekBackIncrement());
        if (isCommandAvailable(COMMAND_SEEK_BACK)) {
            // 使用ExoPlayer预设的快退间隔
            exoPlayer.seekBack();
        }
    }

    /**
     * 跳转到上一首音乐
     */
    public void seekToPreviousMediaItem() {
        //随机
        if (seekToWhileRandom()) {
            // In this class's shuffle mode a different random song has already been started, so
            // the list-order logic below is skipped.
            return;
        }
        // Wrap-around is handled here rather than left to the repeat mode: from index 0 the last
        // entry of mediaSourceList is played. Example: with 4 songs, current 0 plays index 3, and
        // current 2 steps back to 1 and then plays.
        int currentIndex = getCurrentMediaItemIndex();
        int size = mediaSourceList.size();
        //最后一首
        int lastIndex = size - 1;
        if (currentIndex != 0) {
            //跳转到上一首
            if (isCommandAvailable(COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)) {
                exoPlayer.seekToPreviousMediaItem();
            }

            play();
        } else {
            //当前为第一首 那么 上一首为列表最后一首
            play(lastIndex);
        }
    }

    /**
     * 跳转到下一首音乐
     */
    public void seekToNextMediaItem() {
        if (seekToWhileRandom()) {
            return;
        }
        // From the last entry it wraps to index 0. Example: with 4 songs, current 3 plays index 0
        // and current 1 steps to 2; with a single song, current 0 equals the last index, so
        // play(0) restarts that song.
        int currentIndex = getCurrentMediaItemIndex();
        int size = mediaSourceList.size();
        //最后一首
        int lastIndex = size - 1;
        if (currentIndex != lastIndex) {
            //跳转到下一首
            if (isCommandAvailable(COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)) {
                exoPlayer.seekToNextMediaItem();
            }

            play();
        } else {
            //当前为最后一首 那么 下一首为列表第一首
            play(0);
        }
    }

    /**
     * Implements this class's own shuffle rather than following ExoPlayer's shuffle order. When
     * repeat is off and shuffle is on, it plays a uniformly random index different from the
     * current one and returns true; otherwise it does nothing and returns false. With fewer than
     * two songs it plays index 0.
     */
    private boolean seekToWhileRandom() {
        WYCExoMusicPlayerLogger.error("mode: {}, shuffle: {}", getRepeatMode(), getShuffleModeEnabled());
        //随机
        if (getRepeatMode() == Player.REPEAT_MODE_OFF && getShuffleModeEnabled()) {
            //从currentPlayingMusicInfos中随机一个 且必须满足不等于当前的index
            //列表不足两首时无法选出不同的索引 直接播放第一首
            int randomIndex = 0;
            if (currentPlayingMusicInfos.size() > 1) {
                // Redraws until the index differs from the current item. With at least two songs
                // each draw has at least a one-in-two chance of ending the loop; example: with 3
                // songs and current 1, draws of 1 repeat until 0 or 2 comes up.
                do {
                    randomIndex = new Random().nextInt(currentPlayingMusicInfos.size());
                } while(randomIndex == getCurrentMediaItemIndex());
            }
            play(randomIndex);
            return true;
        }
        return false;
    }

    /**
     * 拖拽进行播放
     * @param progress 播放百分比 注意不是 毫秒 为0-100
     */
    public void seekTo(int progress) {
        WYCExoMusicPlayerLogger.debug("Seek to progress: {}", progress);
        // Converts a percentage of the current item's length to milliseconds, in long arithmetic.
        // Example: a 240000 ms song at progress 25 gives 240000 * 25 / 100 = 60000 ms. When the
        // length is not yet known getDuration returns 0, so every progress value seeks to 0 ms.
        if (isCommandAvailable(COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) {
            //progress是百分比 这里需要转换成毫秒
            long seekInMs = getDuration() * progress / 100;
            WYCExoMusicPlayerLogger.debug("Seek to positionMs: {}", Long.valueOf(seekInMs));
            exoPlayer.seekTo(seekInMs);
        }
    }

    /**
     * 拖拽进行播放
     * @param mediaItemIndex 播放下标 为0-mediaSourceList.size() - 1
     * @param progress 播放百分比 注意不是 毫秒 为0-100
     */
    public void seekTo(int mediaItemIndex, int progress) {
        WYCExoMusicPlayerLogger.debug("Seek to index: {} with progress: {}", mediaItemIndex, progress);
        // getDuration reads the item playing now, not the target item, so the millisecond position
        // comes from the current item's length. Example: current item 200000 ms and progress 50
        // seek the target to 100000 ms. With progress 0, as play(int) passes, the target starts at
        // 0 ms either way.
        if (isCommandAvailable(COMMAND_SEEK_TO_MEDIA_ITEM)) {
            //判断是否范围越界
            if(mediaItemIndex >= 0 && mediaItemIndex < mediaSourceList.size()){
                MediaItem.LocalConfiguration localConfiguration = mediaSourceList.get(mediaItemIndex).getMediaItem().localConfiguration;
                // If the target item has no song record in its tag, no seek happens and nothing is
                // logged.
                if(localConfiguration != null){
                    WYCMusicInfo musicInfo = (WYCMusicInfo) localConfiguration.tag;
                    if(musicInfo != null && musicInfo.getSong() != null){
                        //progress是百分比 这里需要转换成毫秒
                        long seekInMs = getDuration() * progress / 100;
                        WYCExoMusicPlayerLogger.debug("Seek to duration: {} with position: {}", getDuration(), seekInMs);
                        exoPlayer.seekTo(mediaItemIndex, seekInMs);
                    }
                }
            }
            else{
                WYCExoMusicPlayerLogger.error("超出列表范围 {}, 列表大小: {}", mediaItemIndex, mediaSourceList.size());
            }
        }
    }

    /**
     * 是否正在播放
     * @return 是否正在播放
     */
    public boolean isPlaying(){
        // Checks exoPlayer for null, so before the init task has run it returns false instead of
        // throwing. ExoPlayer reports playing only when it is ready, play-when-ready is on and
        // playback is not suppressed.
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    /**
     * 设置播放模式
     * @param repeatMode 播放模式
     */
    public void setRepeatMode(int repeatMode) {
        WYCExoMusicPlayerLogger.debug("设置模式: {}", repeatMode);
        // When the mode actually changes the player fires onRepeatModeChanged, which saves the
        // list state. The log after the check dereferences exoPlayer, so the player must already
        // be built.
        if (isCommandAvailable(COMMAND_SET_REPEAT_MODE)) {
            exoPlayer.setRepeatMode(repeatMode);
        }
        //播放模式 列表循环Player.REPEAT_MODE_ALL 不进行循环Player.REPEAT_MODE_OFF 单曲循环Player.REPEAT_MODE_ONE
        WYCExoMusicPlayerLogger.debug("获取当前模式: {}", exoPlayer.getRepeatMode());
    }


    public int getRepeatMode() {
        // Reads the player directly, with no command or null check, so it needs the init task to
        // have finished.
        return exoPlayer.getRepeatMode();
    }


    /**
     * 设置随机播放模式
     * @param shuffleModeEnabled 是否随机播放
     */
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        // A change fires onShuffleModeEnabledChanged, which saves state. seekToWhileRandom treats
        // shuffle as active only together with REPEAT_MODE_OFF, so shuffle on with list repeat
        // keeps next and previous in list order.
        if (isCommandAvailable(COMMAND_SET_SHUFFLE_MODE)) {
            exoPlayer.setShuffleModeEnabled(shuffleModeEnabled);
        }
    }

    /**
     * 获取随机播放模式
     * @return 是否随机播放
     */
    public boolean getShuffleModeEnabled() {
        return exoPlayer.getShuffleModeEnabled();
    }

    /**
     * 获取播放的索引
     * @return 播放的索引
     */
    public int getCurrentMediaItemIndex() {
        // Falls back to 0 when the timeline command is unavailable, which looks the same as the
        // first item. saveCurrentMusicListMetaData stores whatever this returns.
        if (isCommandAvailable(COMMAND_GET_TIMELINE)) {
            return exoPlayer.getCurrentMediaItemIndex();
        }
        return 0;
    }

    /**
     * 获取当前歌曲的播放进度 ms
     * @return 获取当前歌曲的播放进度
     */
    public long getCurrentPosition() {
        // Position in the current item in milliseconds, or 0 when the current-item command is
        // unavailable.
        if (isCommandAvailable(COMMAND_GET_CURRENT_MEDIA_ITEM)) {
            return exoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取当前歌曲的总时长 ms
     * @return 获取当前歌曲的时间
     */
    public long getDuration() {
        // Returns 0 instead of C.TIME_UNSET when the length is unknown, for example before the
        // item is prepared, so the percentage conversions give 0 rather than a huge negative
        // value.
        if (isCommandAvailable(COMMAND_GET_CURRENT_MEDIA_ITEM)) {
            if (exoPlayer.getDuration() != C.TIME_UNSET) {
                return exoPlayer.getDuration();
            }
        }
        return 0;
    }

    /**
     * 获取缓冲百分比
     * @return 百分比
     */
    public int getBufferedPercentage(){
        // Buffered share of the current item as 0 to 100, read straight from the player with no
        // command check.
        return exoPlayer.getBufferedPercentage();
    }

    /**
     * 设置播放速度
     * @param speed 播放速度
     * @param pitch 音调
     */
    public void setPlaybackParams(float speed, float pitch) {
        // speed and pitch are multipliers where 1 is normal; PlaybackParameters requires both to
        // be greater than zero.
        if (isCommandAvailable(COMMAND_SET_SPEED_AND_PITCH)) {
            PlaybackParameters params = new PlaybackParameters(speed, pitch);
            exoPlayer.setPlaybackParameters(params);
        }
    }
    /**
     * 设置音量 相对设备音量的百分比
     * @param volume 音量 android 0.0-1.0
     */
    public void setVolume(@FloatRange(from = 0, to = 1) float volume) {
        // Player gain applied on top of the device volume, from 0 for silent to 1 for full; it
        // does not change the system volume.
        if (isCommandAvailable(COMMAND_SET_VOLUME)) {
            exoPlayer.setVolume(volume);
        }
    }

    /**
     * The index counts into mediaSourceList, and an index outside it throws
     * IndexOutOfBoundsException. The lyric is written onto the record held in the item's tag, the
     * same object setMediaItemList took from currentPlayingMusicInfos, so the save that follows
     * stores it. A null lyric is stored as an empty string, so a later transition to this song
     * does not query again.
     */
    public void setLyricForMusicItem(int index, String lyric){
        MediaSource mediaSource = mediaSourceList.get(index);
        MediaItem mediaItem = mediaSource.getMediaItem();
        //自带标签
        MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
        if(localConfiguration != null){
            WYCMusicInfo musicInfo = (WYCMusicInfo) localConfiguration.tag;
            if(musicInfo != null && musicInfo.getSong() != null){
                WYCExoMusicPlayerLogger.debug("设置歌词内容: {}", JSON.toJSON(musicInfo.getSong().getArtists()));
                musicInfo.setLyric(Objects.requireNonNullElse(lyric, ""));

                //保存发生改变
                saveCurrentMusicListMetaData();
            }
        }
    }

    public void setDeviceVolume(int volume, int flags){
        if (isCommandAvailable(COMMAND_SET_DEVICE_VOLUME_WITH_FLAGS)) {
            // Changes the device stream volume through the player; flags are passed unchanged as
            // the platform's volume flags.
            exoPlayer.setDeviceVolume(volume, flags);
        }
    }

    /**
     * 监听播放
     */
    private final Player.Listener playbackListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            Player.Listener.super.onEvents(player, events);
        }

        /**
         * 收到播放时间线改变回调
         * @param timeline 时间线
         * @param reason 转换原因
         */
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.Listener.super.onTimelineChanged(timeline, reason);
            WYCExoMusicPlayerLogger.debug("收到播放时间线改变回调, Timeline: {}, reason: {}", JSON.toJSON(timeline), reason);
        }

        /**
         * 收到播放媒体改变回调
         * @param mediaItem 媒体
         * @param reason 转换原因
         */
        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
            // Runs on the player thread whenever the current item changes, whether through
            // auto-advance, a seek, repeat or a playlist change. It reports the finished and new
            // song while playing, records the new current song, hands the song to the callbacks
            // once a lyric is known, and saves state.
            Player.Listener.super.onMediaItemTransition(mediaItem, reason);
            // A null item means the playlist is now empty, for example after clear; only a log
            // line is written then.
            if (mediaItem != null) {
                // 获取配置好的信息
                MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
                if (localConfiguration != null) {
                    WYCMusicInfo musicInfo = (WYCMusicInfo) localConfiguration.tag;
                    if (musicInfo != null && musicInfo.getSong() != null) {
                        WYCExoMusicPlayerLogger.debug("onMediaItemTransition, 媒体转换: {}, reason: {}", JSON.toJSON(musicInfo.getSong().getArtists()), reason);
                        // The index is captured now because the lyric query answers later, when
                        // the player may already be on another item.
                        int currentMediaItemIndex = getCurrentMediaItemIndex();

                        // Play records are sent only while the player is playing; a transition
                        // while paused or not yet ready updates the current song without reporting
                        // an end or a start.
                        if(isPlaying()){
                            //切换前的歌曲回传播放结束
                            if(currWYCMusicInfo != null && !isLocalSdCardSong(currWYCMusicInfo)){
                                WYCExoMusicPlayerLogger.error("onMediaItemTransition, 媒体转换 回传播放结束");
                                if (currWYCMusicInfo.getSong().isPlayFlag()) {
                                    WYCMusicPlayer.getInstance().sendPlayDataRecordBack(currWYCMusicInfo.getSong().getId(), 128, false, currWYCMusicInfo.getSong().getDuration() / 1000, currWYCMusicInfo.getSong().getName());
                                } else if (currWYCMusicInfo.getSong().isVisible()) {
                                    WYCExoMusicPlayerLogger.error("onMediaItemTransition, 媒体转换 回传播放结束 - 歌曲信息 歌名: {} 歌曲: {} 试听开始时间: {}, 试听结束时间: {}", currWYCMusicInfo.getSong().getName(), currWYCMusicInfo.getSong().getId(), currWYCMusicInfo.getPlayUrlInfo().getFreeTrail().getStart(), currWYCMusicInfo.getPlayUrlInfo().getFreeTrail().getEnd());
                                    WYCMusicPlayer.getInstance().sendPlayDataRecordBack(currWYCMusicInfo.getSong().getId(), 128, false, currWYCMusicInfo.getPlayUrlInfo().getFreeTrail().getEnd(), currWYCMusicInfo.getSong().getName());
                                }

                            }

                            // The new song is reported as started at position 0, unless its URL is
                            // local.
                            if(!isLocalSdCardSong(musicInfo)){
                                //非本地歌曲 回传播放开始
                                WYCMusicPlayer.getInstance().sendPlayDataRecordBack(musicInfo.getSong().getId(), 128, true, 0, musicInfo.getSong().getName());
                            }
                        }

                        //赋值更新
                        currWYCMusicInfo = musicInfo;

                        // currWYCMusicInfo is updated even when nothing was reported, so it holds
                        // the song of the latest transition whose item carried a song record.
                        WYCExoMusicPlayerLogger.debug("onMediaItemTransition, 当前媒体切换: {}", currentMediaItemIndex);

                        WYCExoMusicPlayerLogger.debug("onMediaItemTransition, 当前媒体切换: 歌曲名:{}, 歌曲信息:{}", musicInfo.getSong().getName(), JSON.toJSON(musicInfo));
                        //准备获取歌词
                        if(musicInfo.getLyric() != null){
                            // A lyric already on the record, including an empty one stored after
                            // an earlier query, lets the callbacks be told at once without a
                            // query.
                            onPlaying(currentMediaItemIndex, musicInfo);
                        }
                        else{
                            // The query answers asynchronously. Its result is posted back to the
                            // player thread so setLyricForMusicItem and the player reads run where
                            // the player lives.
                            WYCMusic.getInstance().queryForSongLyric(currentMediaItemIndex, new IMusicInfo.SongLyricQueryCallback() {
                                @Override
                                public void onSongLyricQuery(String lyric) {
                                    getThreadHandler().post(()->{
                                        WYCExoMusicPlayerLogger.error("当前歌曲索引: {}, 获取歌词 {}", currentMediaItemIndex, lyric);
                                        MediaItem.LocalConfiguration lyricConfiguration = currentMediaItemIndex < mediaSourceList.size() ? mediaSourceList.get(currentMediaItemIndex).getMediaItem().localConfiguration : null;
                                        if(lyricConfiguration == null || lyricConfiguration.tag != musicInfo){
                                            return;
                                        }
                                        // The lyric is stored even if playback has moved on, so it
                                        // is already there the next time this song becomes
                                        // current.
                                        setLyricForMusicItem(currentMediaItemIndex, lyric);
                                        //仍是当前播放的歌曲才通知
                                        if(getCurrentMediaItemIndex() == currentMediaItemIndex){
                                            WYCExoMusicPlayerLogger.error("当前播放歌曲索引: {}", currentMediaItemIndex);
                                            onPlaying(currentMediaItemIndex, musicInfo);
                                        }
                                    });
                                }

                                @Override
                                public void onSongLyricQueryFail(Throwable throwable) {
                                    WYCExoMusicPlayerLogger.error("获取歌词 出现异常", throwable);
                                    // On failure the callbacks are told without a lyric. This call
                                    // is not posted to the player handler, so it runs on whichever
                                    // thread reports the failure, and the lyric stays null so the
                                    // next transition to this song queries again.
                                    onPlaying(currentMediaItemIndex, musicInfo);
                                }
                            });
                        }
                        //切换保存
                        saveCurrentMusicListMetaData();
                    }
                }
            }
            else{
                WYCExoMusicPlayerLogger.debug("onMediaItemTransition, 媒体转换 媒体为null, reason: {}", reason);
            }
        }

        @Override
        public void onTracksChanged(@NonNull Tracks tracks) {
            Player.Listener.super.onTracksChanged(tracks);
            // Tracks are turned into JSON only for this debug line.
            WYCExoMusicPlayerLogger.debug("onTracksChanged, 轨道改变: {}", JSON.toJSON(tracks));
        }

        @Override
        public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
            Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
            WYCExoMusicPlayerLogger.debug("onMediaMetadataChanged, 媒体元数据改变: {}", JSON.toJSON(mediaMetadata));
        }

        @Override
        public void onPlaylistMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
            Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
            WYCExoMusicPlayerLogger.debug("onPlaylistMetadataChanged, 播放列表元数据改变: {}", JSON.toJSON(mediaMetadata));
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Player.Listener.super.onIsLoadingChanged(isLoading);
            String bufferedPercentage = String.valueOf(exoPlayer.getBufferedPercentage());
            // Position and duration come from DeviceMusicStore's music player, not from exoPlayer.
            // Nothing is sent when that player is absent, even if callbacks are registered.
            if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                long playingTime = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingTime();
                long durationTime = DeviceMusicStore.getInstance().getMusicPlayer().getDurationTime();
                WYCExoMusicPlayerLogger.debug("onIsLoadingChanged 是否正在加载: {}, 缓冲进度: {}, 进度: {}, 时长: {}", isLoading, bufferedPercentage, playingTime, durationTime);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                    //通知手机端
                    for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                        // Runs each time loading starts or stops, so callbacks get a fresh
                        // buffered percentage at those moments only, not continuously.
                        musicPlayInteractionCallback.onBufferChange(bufferedPercentage, playingTime, durationTime);
                    }
                }
            }
        }
        @Override
        public void onAvailableCommandsChanged(@NonNull Player.Commands availableCommands) {
            Player.Listener.super.onAvailableCommandsChanged(availableCommands);
            WYCExoMusicPlayerLogger.info("onAvailableCommandsChanged 可用命令改变: {}", JSON.toJSON(availableCommands));
        }
        @Override
        public void onTrackSelectionParametersChanged(@NonNull TrackSelectionParameters body) {
            Player.Listener.super.onTrackSelectionParametersChanged(body);
            WYCExoMusicPlayerLogger.debug("onTrackSelectionParametersChanged 轨道选择参数改变: {}", body);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            Player.Listener.super.onPlaybackStateChanged(state);
            switch (state) {
                case Player.STATE_IDLE:
                    // 空闲状态
                    WYCExoMusicPlayerLogger.debug("空闲状态");
                    break;
                case Player.STATE_BUFFERING:
                    // 缓冲中 需要等待
                    WYCExoMusicPlayerLogger.debug("缓冲状态");
                    break;
                case Player.STATE_READY:
                    // 准备就绪，播放器非缓冲状态
                    // 如果 setPlayWhenReady 的值为 true，则播放立即开始，否则播放将处于暂停状态。
                    WYCExoMusicPlayerLogger.debug("就绪状态");
                    break;
                // STATE_ENDED is reached only when nothing is left to play: repeat off, after the
                // last item in play order. In list or single repeat the player never ends, so
                // onPlayListEnd is not sent then.
                case Player.STATE_ENDED:
                    WYCExoMusicPlayerLogger.debug("播放结束 如果是顺序播放表示播放完整个列表");
                    //通知手机端 播放列表播放完毕
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                        for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                            musicPlayInteractionCallback.onPlayListEnd();
                        }
                    }
                    break;
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            WYCExoMusicPlayerLogger.debug("onPlayWhenReadyChanged 就绪播放改变: {}, reason: {}", playWhenReady, reason);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
            WYCExoMusicPlayerLogger.debug("onPlaybackSuppressionReasonChanged playbackSuppressionReason: {}", playbackSuppressionReason);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.Listener.super.onIsPlayingChanged(isPlaying);
            WYCExoMusicPlayerLogger.debug("onIsPlayingChanged 是否正在播放改变: {}", isPlaying);
            // Every playing/not-playing change becomes a resume or pause callback, including stops
            // caused by buffering, errors or reaching the end, since the player reports not
            // playing in those cases too.
            if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                //通知手机端
                for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    if (isPlaying) {
                        musicPlayInteractionCallback.onResumePlay();
                    } else {
                        musicPlayInteractionCallback.onPlayPause();
                    }
                }
            }
        }

        /**
         * 收到播放模式改变回调
         * @param repeatMode 模式 列表循环Player.REPEAT_MODE_ALL 不进行循环Player.REPEAT_MODE_OFF 单曲循环Player.REPEAT_MODE_ONE
         */
        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // Saves on every mode change so that init can restore the mode after a restart;
            // unknown values are still saved after the error log.
            Player.Listener.super.onRepeatModeChanged(repeatMode);
            switch (repeatMode) {
                case Player.REPEAT_MODE_OFF:
                    WYCExoMusicPlayerLogger.debug("onRepeatModeChanged Normal playback without repetition.");
                    break;
                case Player.REPEAT_MODE_ONE:
                    WYCExoMusicPlayerLogger.debug("onRepeatModeChanged Repeats the currently playing MediaItem infinitely during ongoing playback.");
                    break;
                case Player.REPEAT_MODE_ALL:
                    WYCExoMusicPlayerLogger.debug("onRepeatModeChanged Repeats the entire timeline infinitely.");
                    break;
                default:
                    WYCExoMusicPlayerLogger.error("onRepeatModeChanged Unknown repeat mode");
            }
            //保存
            saveCurrentMusicListMetaData();
        }

        /**
         * 是否随机播放
         * @param shuffleModeEnabled 是否随机播放
         */
        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
            // Saved for the same reason as the repeat mode: init reads the flag back when the
            // saved repeat mode is off.
            WYCExoMusicPlayerLogger.debug("onShuffleModeEnabledChanged shuffleModeEnabled: {}", shuffleModeEnabled);
            //保存
            saveCurrentMusicListMetaData();
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            // An HTTP data source exception is handled by querying all play URLs again and
            // reloading the whole list at the current index from 0 ms. Every other error goes to
            // the callbacks, with its numeric error code as a string.
            WYCExoMusicPlayerLogger.error("收到播放出错回调 PlaybackException {}", JSON.toJSONString(exoPlayer.getCurrentMediaItem()), error);
            if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                // 这是一个 HTTP 数据源异常
                WYCExoMusicPlayerLogger.error("播放出错 HTTP数据源异常 错误码: {}, 错误信息: {}", error.errorCode, error.getMessage());
                //批量刷新当前正在播放的所有歌曲的播放链接
                WYCMusic.getInstance().batchQueryForSongPlayUrlList(currentPlayingMusicInfos, new BatchQueryForSongPlayUrlListCallback() {

                    @Override
                    public void onBatchQueryForSongPlayUrlList(LinkedList<WYCMusicInfo> musicInfos) {
                        WYCExoMusicPlayerLogger.error("播放出错 HTTP数据源异常 批量刷新播放链接 {}", JSON.toJSONString(musicInfos));
                        // The refreshed list is applied on the player thread because the query
                        // answers asynchronously.
                        getThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // A new list object is made because play(list, index) clears
                                // currentPlayingMusicInfos before copying from its argument. play
                                // also prepares again, which takes the player out of the idle
                                // state the error left it in.
                                LinkedList<WYCMusicInfo> newWYCMusicInfos = new LinkedList<>(musicInfos);
                                //使用最新的播放列表 从当前索引重新播放
                                play(newWYCMusicInfos, getCurrentMediaItemIndex());
                                //当前索引 进度 这些已经改变
                                saveCurrentMusicListMetaData();
                            }
                        });

                    }

                    @Override
                    public void onBatchQueryForSongPlayUrlListFail(String resultCode, String resultMsg) {
                        // Only a log line is written on failure; no onPlayError callback is sent
                        // for this case.
                        WYCExoMusicPlayerLogger.error("播放出错 HTTP数据源异常 批量刷新播放链接出现异常 错误码:{}, 描述:{}", resultCode, resultMsg);
                    }
                });

            }
            else{
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                    for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                        // The platform error code is sent as a string alongside the exception
                        // message.
                        musicPlayInteractionCallback.onPlayError(String.valueOf(error.errorCode), error.getMessage());
                    }
                }
            }
        }

        @Override
        public void onPlayerErrorChanged(@Nullable PlaybackException error) {
            Player.Listener.super.onPlayerErrorChanged(error);
            // Also called with null when the error is cleared, for example when the player is
            // prepared again.
            WYCExoMusicPlayerLogger.debug("收到播放出错改变回调 PlaybackException: ", error);
        }

        @Override
        public void onPositionDiscontinuity(
                @NonNull Player.PositionInfo oldPosition,
                @NonNull Player.PositionInfo newPosition,
                int reason) {
            Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            // Logged only; item changes themselves are handled in onMediaItemTransition.
            WYCExoMusicPlayerLogger.debug("onPositionDiscontinuity 播放位置发生不连续变化（例如：由于跳转、seek或播放另一个媒体项）之前媒体Index: {}, 当前媒体Index: {}, reason: {}", oldPosition.mediaItemIndex, newPosition.mediaItemIndex, reason);
        }

        @Override
        public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
            Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
            WYCExoMusicPlayerLogger.debug("onPlaybackParametersChanged 播放参数改变: {}", playbackParameters);
        }

        @Override
        public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
            Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
            WYCExoMusicPlayerLogger.debug("onSeekBackIncrementChanged seekBackIncrementMs: {}", seekBackIncrementMs);
        }

        @Override
        public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
            Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
            WYCExoMusicPlayerLogger.debug("onSeekForwardIncrementChanged seekForwardIncrementMs: {}", seekForwardIncrementMs);
        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
            Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
            WYCExoMusicPlayerLogger.debug("onMaxSeekToPreviousPositionChanged maxSeekToPreviousPositionMs: {}", maxSeekToPreviousPositionMs);
        }

        @Override
        public void onAudioAttributesChanged(@NonNull AudioAttributes audioAttributes) {
            Player.Listener.super.onAudioAttributesChanged(audioAttributes);
            WYCExoMusicPlayerLogger.debug("onAudioAttributesChanged 音频属性变化: {}", audioAttributes);
        }

        @Override
        public void onVolumeChanged(float volume) {
            Player.Listener.super.onVolumeChanged(volume);
            WYCExoMusicPlayerLogger.debug("onVolumeChanged 音量改变: {}", volume);
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
            WYCExoMusicPlayerLogger.debug("onSkipSilenceEnabledChanged skipSilenceEnabled: {}", skipSilenceEnabled);
        }

        @Override
        public void onDeviceInfoChanged(@NonNull DeviceInfo deviceInfo) {
            Player.Listener.super.onDeviceInfoChanged(deviceInfo);
            WYCExoMusicPlayerLogger.debug("onDeviceInfoChanged 设备信息改变: {}", deviceInfo);
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {
            Player.Listener.super.onDeviceVolumeChanged(volume, muted);
            WYCExoMusicPlayerLogger.debug("onDeviceVolumeChanged volume: {}, muted: {}", volume, muted);
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            Player.Listener.super.onVideoSizeChanged(videoSize);
            WYCExoMusicPlayerLogger.debug("onVideoSizeChanged 视频大小改变: {}", JSON.toJSON(videoSize));
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            Player.Listener.super.onSurfaceSizeChanged(width, height);
            WYCExoMusicPlayerLogger.debug("onSurfaceSizeChanged Surface发小改变 width: {}, height: {}", width, height);
        }

        @Override
        public void onRenderedFirstFrame() {
            Player.Listener.super.onRenderedFirstFrame();
            WYCExoMusicPlayerLogger.debug("onRenderedFirstFrame 首帧渲染");
        }

        @Override
        public void onCues(@NonNull CueGroup cueGroup) {
            Player.Listener.super.onCues(cueGroup);
            WYCExoMusicPlayerLogger.debug("onCues CueGroup: {}", cueGroup);
        }
    };


    private boolean isCommandAvailable(@Player.Command int command) {
        // Every guarded call goes through here, and it dereferences exoPlayer without a null
        // check, so any such method called before the init task has built the player throws
        // NullPointerException.
        return exoPlayer.isCommandAvailable(command);
    }

    /**
     * 保存当前播放列表和播放状态
     */
    private void saveCurrentMusicListMetaData(){
        // Stores the player's current index, the record list, the repeat mode and the shuffle flag
        // as fastjson JSON under the key init reads with Gson. The index comes from the player, so
        // it only matches the stored list while the player's playlist and currentPlayingMusicInfos
        // stay aligned.
        MMKV musicListMetaDataKv = MusicMMKVHelper.getInstance().getMusicListMetaDataKv();
        CurrentMusicListMetaData<WYCMusicInfo> currentMusicListMetaData = new CurrentMusicListMetaData<>();
        currentMusicListMetaData.setIndex(getCurrentMediaItemIndex());
        currentMusicListMetaData.setMusicInfos(currentPlayingMusicInfos);
        currentMusicListMetaData.setRepeatMode(getRepeatMode());
        currentMusicListMetaData.setShuffleModeEnabled(getShuffleModeEnabled());
        musicListMetaDataKv.encode("device.music.music.list.metadata.current.music.list", JSON.toJSONString(currentMusicListMetaData));
    }


    /**
     * 当前歌曲准备完毕，开始播放了
     * @param index 当前歌曲的索引
     * @param musicInfo 歌曲信息
     */
    private void onPlaying(int index, WYCMusicInfo musicInfo){
        //转换为通用音乐信息
        GeneralMusicInfo generalMusicInfo = WYCMusicConverter.convertToGeneralMusicInfo(musicInfo);
        //通知 手机端切换歌曲
        if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
            // The song is converted to GeneralMusicInfo once, before the loop, and each registered
            // callback receives that object with the index.
            for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                musicPlayInteractionCallback.onPlaying(index, generalMusicInfo);
            }
        }
    }

    private static boolean isLocalSdCardSong(WYCMusicInfo musicInfo) {
        if (musicInfo != null && musicInfo.getPlayUrlInfo() != null) {
            String url = musicInfo.getPlayUrlInfo().getUrl();
            return url != null && !url.isEmpty() && (url.startsWith("content://") || url.startsWith("file://"));
        }
        return false;
    }

    /**
     * Returns the live field, not a copy; changing it from outside breaks the index alignment with
     * the record list and the player.
     */
    public List<MediaSource> getCurrentMediaSources() {
        return mediaSourceList;
    }

    /**
     * Returns the live record list that is persisted; changes made by callers are saved on the
     * next save.
     */
    public LinkedList<WYCMusicInfo> getPlayingMusic() {
        return currentPlayingMusicInfos;
    }

    /**
     * Null until init has been called. The asynchronous lyric and URL answers in this class post
     * their work through this handler.
     */
    public Handler getThreadHandler() {
        return exoPlayerHandler;
    }

}

/*
 * Connects a client's music requests to whatever music, player and user objects DeviceMusicStore
 * currently holds, and reports that back end's events as JSON. The operation objects form the
 * inbound side: they query lists, start or control playback, log in, collect and download, mostly
 * by posting work onto the current player's thread handler and setting the store's playing-enabled
 * flag. The callback objects form the outbound side, turning search results, playback events and
 * download-state changes into JSON for the send helpers. Both sides share curPlayMusicInfo and
 * musicPlayCurrentStatus: playback events write them and the query operations read them.
 */
package com.welvivel.smartdev.smart.attrs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.bean.music.api.IMusicInfo;
import com.welvivel.cordova.common.bean.music.api.IMusicUser;
import com.welvivel.cordova.common.bean.music.collection.GeneralMusicCollectionContentItemInfo;
import com.welvivel.cordova.common.bean.music.collection.GeneralMusicCollectionItemInfo;
import com.welvivel.cordova.common.bean.music.converter.GeneralMusicConverter;
import com.welvivel.cordova.common.bean.music.download.GeneralMusicDownloadContentItemInfo;
import com.welvivel.cordova.common.bean.music.download.GeneralMusicDownloadItemInfo;
import com.welvivel.cordova.common.callback.music.callback.IMusicUserInteraction;
import com.welvivel.cordova.common.callback.music.callback.MusicInteractionCallback;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayInteractionCallback;
import com.welvivel.cordova.common.callback.music.callback.MusicUserInteractionCallback;
import com.welvivel.cordova.common.callback.music.operation.MusicCollectionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicDownloadOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicInteractionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicPlayInteractionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicUserInteractionOperations;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.smartdev.bean.status.MusicPlayStatus;
import com.welvivel.smartdev.device.music.migumusic.MiguMusic;
import com.welvivel.smartdev.device.music.migumusic.MiguMusicPlayer;
import com.welvivel.smartdev.device.music.migumusic.MiguMusicUser;
import com.welvivel.smartdev.device.music.qqmusic.QQMusic;
import com.welvivel.smartdev.device.music.qqmusic.QQMusicPlayer;
import com.welvivel.smartdev.device.music.qqmusic.QQMusicUser;
import com.welvivel.smartdev.device.music.wycmusic.WYCMusic;
import com.welvivel.smartdev.device.music.wycmusic.WYCMusicPlayer;
import com.welvivel.smartdev.device.music.wycmusic.WYCMusicUser;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.download.DownloadStatusReporter;
import com.welvivel.smartdev.device.music.wycmusic.download.WYCMusicDownloadBridge;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardMusicManager;
import com.welvivel.smartdev.device.music.wycmusic.external.base.ExternalSdcardSongEntry;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.util.DateTimeUtil;
import com.welvivel.smartdev.util.MusicJsonUtil;
import com.alibaba.fastjson.JSON;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import com.cyratra.huidansdk.openApi.IServiceManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: music属性实现
 */

public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {

    /**
     * Websocket连接url请求间隔
     */
    private final long ws_connect_url_request_interval = 10;
    /**
     * 默认播放位置
     */
    private final int DEFAULT_PLAY_POSITION = 0 ;
    /**
     * 云端下发的每日推荐音乐信息列表
     */
    private LinkedList<GeneralMusicInfo> commonDailyRecommendMusicInfos ;
    /**
     * 云端下发的收藏列表信息
     */
    private LinkedList<GeneralMusicInfo> commonCollectionMusicInfos ;
    /**
     * 当前正在播放音乐歌曲信息, 注意当前播放包含手动播放的播放; 而每日推荐列表可能不包含, 因此不在每日推荐列表播放的歌曲也需要记录下来;
     */
    private GeneralMusicInfo curPlayMusicInfo ;
    /**
     * 当前音乐播放的状态
     */
    private MusicPlayStatus musicPlayCurrentStatus;
    private     boolean  last_playing             = false;
    private     int     last_volume              = 0;
    private     int     last_play_mode         = 1;
    private     int     last_position             = 0;
    private     long     last_duration                 = 0;

    /**
     * 外部SD卡音乐信息
     */
    private final ExternalSdCardMusicManager externalSdCardMusicManager = ExternalSdCardMusicManager.getInstance();

    /**
     * 播放器服务管理
     */
    private IServiceManager serviceManager = null;
    /**
     * 播放器控制服务（用于切换音源）
     */
    private IMusicPlayerControlService playerControlService = null;
    /**
     * 蓝牙是否在播放
     */
    private boolean isCyratraPlaying = false;

    /**
     * Does no work of its own; every callback and operation object below is a field initializer,
     * and Java runs field initializers before the constructor body, so all of them exist once
     * construction finishes.
     */
    public SmartMusicAttrImpl() {
    }

    /**
     * 日常推荐刷新任务接收广播
     */
    private final BroadcastReceiver mDailyRecommendRefreshTaskReceiver = new BroadcastReceiver() {
        // Handles the daily refresh alarm. Any intent whose action is not the refresh action only
        // produces the first log line and is otherwise ignored. The cached daily recommend list is
        // emptied first so no old entries are left in it when the new search runs. After that the
        // user object is refreshed, then the music source, then the search is started.
        @Override
        public void onReceive(Context context, Intent intent) {
            SmartAttrLogger.info("Daily Task running...");
            // The action is compared with equalsIgnoreCase, so an action string that differs only
            // in letter case still triggers the refresh.
            if ("action.daily.refresh.daily.recommend.task".equalsIgnoreCase(intent.getAction())) {
                SmartAttrLogger.info("Dynamical broadcast alarm update recommend music list");
                // Two separate null checks are needed: the store may not hold a music source yet,
                // and the source may not have a daily list yet; the list is only cleared when both
                // exist.
                if (DeviceMusicStore.getInstance().getMusic() != null) {
                    if (DeviceMusicStore.getInstance().getMusic().getCommonDailyRecommendMusicInfos() != null) {
                        DeviceMusicStore.getInstance().getMusic().getCommonDailyRecommendMusicInfos().clear();
                    }
                }

                // Each refresh step is skipped silently when the store has no object for it, so
                // the alarm can fire before any source is chosen without throwing here.
                if (DeviceMusicStore.getInstance().getMusicUser() != null) {
                    DeviceMusicStore.getInstance().getMusicUser().refresh(context);
                }
                if (DeviceMusicStore.getInstance().getMusic() != null) {
                    DeviceMusicStore.getInstance().getMusic().refresh(context);
                }
                // The search is started for DEVICE_MUSIC_LIST_SYNC_SOURCE_ALL with a null
                // deviceId, because no single client request is behind this call; the second
                // argument only tags the caller.
                searchForDailyRecommendMusicInfoList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_ALL,
                        "DailyRecommendRefreshTask",
                        null);
            }
        }
    };

    /**
     * 本地字节缓冲流
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * 音乐互动回调
     */
    private final MusicInteractionCallback musicInteractionCallback = new MusicInteractionCallback() {
        // Identifies this listener as the REMOTE_API one. The dispatchers in iMusicInfoCallback
        // and requestMusicList ask every registered MusicInteractionCallback for its sync source
        // and deliver only when it matches the result's sync source exactly, so results tagged
        // LOCAL_VOICE or any other source never reach this object.
        @Override
        public GeneralMusicConstant.DeviceMusicListSyncSource getDeviceMusicListSyncSource() {
            return GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API;
        }

        /**
         * 通过内容查找到歌曲列表
         * @param curMusicIndentify 当前内容标识
         * @param musicInfos 音乐信息列表
         */
        @Override
        public void onSongListSearchedByContent(String curMusicIndentify, List<GeneralMusicInfo> musicInfos, String deviceId, String userId,String source) {
            // 异步操作
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                // The log line is posted to the player's thread so getRepeatMode is read there;
                // the reply below is built and sent right away on the calling thread and does not
                // wait for this log.
                if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                    SmartAttrLogger.debug("查找 内容关键字: {}, 音乐播放模式: {}, 来源: {}", curMusicIndentify ,DeviceMusicStore.getInstance().getMusicPlayer().getRepeatMode(), source);
                }
            });
            // 组织数据，执行回调
            JSONArray jsonArray = new JSONArray();
            // A null result list still produces a reply, with an empty JSONArray. Entries are
            // converted one by one in list order, so element i of the array always describes
            // musicInfos.get(i), which is what the client's later index-based play, collect and
            // download requests rely on.
            if (musicInfos != null) {
                for (GeneralMusicInfo musicInfo : musicInfos) {
                    jsonArray.put(GeneralMusicConverter.convertMusicInfoToJson(musicInfo));
                }
            }
            // Sent as a SEARCH type list under SEARCHED_BY_CONTENT, with the content key itself in
            // the description slot; this is the only reply in this callback whose description is
            // not the enum's own description.
            sendMusicListStateBack(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource(),
                    GeneralMusicConstant.DeviceMusicListType.DEVICE_MUSIC_LIST_TYPE_SEARCH.getType(), curMusicIndentify, deviceId, jsonArray,userId, "onSongListSearchedByContent");
        }

        /**
         * 根据指定的列表来源查询到歌曲列表
         * @param deviceMusicListSource 列表来源
         * @param musicInfos 音乐信息列表
         */
        @Override
        public void onSongListSearched(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource,
                                       List<GeneralMusicInfo> musicInfos,
                                       String deviceId,
                                       String userId,
                                       String source) {
            // 异步操作
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                // Same pattern as the content search: the repeat mode is logged on the player
                // thread while the reply is assembled and sent immediately.
                if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                    SmartAttrLogger.debug("查找歌曲列表 音乐列表源: {}, 播放模式: {}, 来源: {}", deviceMusicListSource ,DeviceMusicStore.getInstance().getMusicPlayer().getRepeatMode(), source);
                }
            });

            // 组织数据，执行回调
            JSONArray jsonArray = new JSONArray();
            // Null-tolerant conversion again: no list means an empty array, and the array keeps
            // the same order as the list so indices line up with later requests.
            if (musicInfos != null) {
                for (GeneralMusicInfo musicInfo : musicInfos) {
                    jsonArray.put(GeneralMusicConverter.convertMusicInfoToJson(musicInfo));
                }
            }
            // The list type is SEARCH and the description comes from the list source enum; this
            // pair is what separates a queried list from the PLAY reply that onSongListPlay sends.
            sendMusicListStateBack(deviceMusicListSource.getSource(), GeneralMusicConstant.DeviceMusicListType.DEVICE_MUSIC_LIST_TYPE_SEARCH.getType(), deviceMusicListSource.getDescription(),deviceId, jsonArray,userId, "onSongListSearched");
        }

        /**
         * 根据指定列表来源进行播放歌曲
         * @param deviceMusicListSource 列表来源
         * @param musicInfos 音乐信息列表
         */
        @Override
        public void onSongListPlay(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource,
                                   List<GeneralMusicInfo> musicInfos,
                                   String deviceId ,
                                   String userId,
                                   String source) {
            // 异步操作
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                // Logged on the player thread just like the search callbacks; only the list type
                // of the reply differs.
                if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                    SmartAttrLogger.debug("播放歌曲列表 音乐列表源: {}, 播放模式: {}, 来源: {}", deviceMusicListSource ,DeviceMusicStore.getInstance().getMusicPlayer().getRepeatMode(), source);
                }
            });
            // 组织数据，执行回调
            JSONArray jsonArray = new JSONArray();
            // Converts the list that has just started playing; an empty array is sent when the
            // result is null, so the client still learns which source began playing.
            if (musicInfos != null) {
                for (GeneralMusicInfo musicInfo : musicInfos) {
                    jsonArray.put(GeneralMusicConverter.convertMusicInfoToJson(musicInfo));
                }
            }
            // Identical to onSongListSearched except that the list type is PLAY, marking this
            // array as the list the player is now working through.
            sendMusicListStateBack(deviceMusicListSource.getSource(), GeneralMusicConstant.DeviceMusicListType.DEVICE_MUSIC_LIST_TYPE_PLAY.getType(), deviceMusicListSource.getDescription(), deviceId, jsonArray,userId, "onSongListPlay");
        }
    };

    /**
     * Turns each playback event from the active player into a sendMusicPlayStateBack call that
     * carries the event's state code, its description, the "registerForMusicPlayStatus" tag and,
     * where the event has data, a JSON payload. Several handlers also update
     * musicPlayCurrentStatus, which is what requestPlayingTime, requestDuration, requestPlayMode
     * and isPlaying answer from, so those queries never ask the player directly.
     */
    private final MusicPlayInteractionCallback musicPlayInteractionCallback = new MusicPlayInteractionCallback() {
        @Override
        public GeneralMusicConstant.DeviceMusicListSyncSource getDeviceMusicListSyncSource() {
            // Same REMOTE_API tag as musicInteractionCallback; it identifies this listener to
            // whatever dispatches playback events by sync source.
            return GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API;
        }

        @Override
        public void onVipInfoCallback(String vipInfo) {
            // Forwards the VIP string untouched under a single key; if building the JSON throws,
            // the exception is only logged and no state is sent for this event.
            SmartAttrLogger.debug("onVipInfoCallback - VIP信息回调：{}", vipInfo);
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("device.music.play.vip.info", vipInfo);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_VIP_INFO.getState(),
                        GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_VIP_INFO.getDescription(),
                        "registerForMusicPlayStatus",
                        jsonData,
                        null,
                        "onVipInfoCallback"
                );
            } catch (JSONException e) {
                SmartAttrLogger.debug("Music play vip info callback exception: ", e);
            }
        }

        /**
         * 即将改变播放状态回调
         */
        @Override
        public void onPreChange() {
            // Reports PRE_CHANGE with no payload and changes none of the cached playback status.
            SmartAttrLogger.debug("onPreChange - 即将改变播放状态");
            JSONObject jsonData = new JSONObject();
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PRE_CHANGE.getState(),
                    GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PRE_CHANGE.getDescription(),
                    "registerForMusicPlayStatus",
                    null,
                    "onPreChange"
            );
        }

        /**
         * 设置播放时间点回调
         * @param seekIndent 拖动播放时间点
         */
        @Override
        public void onSeekComplete(String seekIndent) {
            // The seek position arrives as a string and is sent on as one. musicPlayCurrentStatus
            // is not touched here; in this class only onBufferChange and onPlaying change the
            // cached indent.
            SmartAttrLogger.debug("onSeekComplete - 拖动播放完成：{}", seekIndent);
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("device.music.play.seek.indent", seekIndent);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_SEEK_COMPLETE.getState(),
                        GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_SEEK_COMPLETE.getDescription(),
                        "registerForMusicPlayStatus",
                        jsonData,
                        null,
                        "onSeekComplete"
                );
            } catch (JSONException e) {
                SmartAttrLogger.debug("Music play seek complete exception: ", e);
            }
        }

        /**
         * 播放列表重置回调
         * @param resetInfo 重置信息
         */
        @Override
        public void onPlayListReset(String resetInfo) {
            // The reset information is forwarded as an opaque string; the cached playlist position
            // is left unchanged by this event.
            SmartAttrLogger.debug("onPlayListReSet - 播放列表重置：{}", resetInfo);
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("device.music.play.list.reset", resetInfo);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_RESET.getState(),
                        GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_RESET.getDescription(),
                        "registerForMusicPlayStatus",
                        jsonData,
                        null,
                        "onPlayListReset"
                );
            } catch (JSONException e) {
                SmartAttrLogger.debug("Music play list reset exception: ", e);
            }
        }

        /**
         * 播放模式自定义回调
         * @param playMode 播放模式
         */
        @Override
        public void onPlayModeCustom(int playMode) {
            // The mode is only reported. The cached mode that requestPlayMode returns is changed
            // elsewhere, by the sync in setMusicSource and by setPlayMode, so a custom mode event
            // alone does not alter that answer.
            SmartAttrLogger.debug("onPlayModeCustom - 播放模式自定义：{}", playMode);
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("device.music.play.mode.custom", playMode);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_MODE_CUSTOM.getState(),
                        GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_MODE_CUSTOM.getDescription(),
                        "registerForMusicPlayStatus",
                        jsonData,
                        null,
                        "onPlayModeCustom"
                );
            } catch (JSONException e) {
                SmartAttrLogger.debug("Music play mode custom exception: ", e);
            }
        }

        /**
         * 其他消息回调
         * @param code 播放错误码
         * @param msg  播放错误描述
         */
        @Override
        public void onOtherMessage(String code, String msg) {
            // Code and message travel under two separate keys and both are sent as strings,
            // without any attempt to parse the code as a number.
            SmartAttrLogger.debug("onOtherMessage - 其他消息 code: {}, msg: {}", code, msg);
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("device.music.play.other.message.code", code);
                jsonData.put("device.music.play.other.message.info", msg);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_OTHER_MESSAGE.getState(),
                        GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_OTHER_MESSAGE.getDescription(),
                        "registerForMusicPlayStatus",
                        jsonData,
                        null,
                        "onOtherMessage"
                );
            } catch (JSONException e) {
                SmartAttrLogger.debug("Music play other message exception: ", e);
            }
        }

        /**
         * 播放歌曲回调（直接传入音乐信息）
         * @param index       当前播放歌曲的索引，基于0
         * @param musicInfo   当前播放的音乐信息
         */
        @Override
        public void onPlaying(int index, GeneralMusicInfo musicInfo) {
            // The client is told about the new song first, on the calling thread; the local state
            // update is posted to the player thread afterwards, so a status query that lands in
            // between still sees the previous song's values.
            SmartAttrLogger.debug("onPlaying - 正在播放 {} - {}", index, JSON.toJSON(musicInfo));
            try {
                // The music info is converted with the same converter the list callbacks use, so
                // the client receives the same JSON shape for a single song as for list entries.
                JSONObject jsonMusicInfo = GeneralMusicConverter.convertMusicInfoToJson(musicInfo) ;
                // 构建json数据
                JSONObject jsonData = new JSONObject();
                // pos is the zero-based index of the song in the playing list, the same index used
                // later by retrieveCurMusicInfo's lyric lookup through
                // musicPlayCurrentStatus.getPosition().
                jsonData.put("device.music.play.pos", index);
                jsonData.put("device.music.play.info", jsonMusicInfo);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAYING.getState(),
                        GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAYING.getDescription(),
                        "registerForMusicPlayStatus",
                        jsonData,
                        null,
                        "onPlaying"
                );
            } catch (JSONException e) {
                SmartAttrLogger.debug("Music play playing exception: ", e);
            }
            /**
             * 异步操作
             */
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                SmartAttrLogger.debug("onPlaying - 正在播放 {} - {}", index, JSON.toJSON(musicInfo));
                // curPlayMusicInfo is replaced on the player thread, the same thread where
                // retrieveCurMusicInfo's lyric answer writes into it.
                curPlayMusicInfo = musicInfo ;
                // 更新本地播放状态
                musicPlayCurrentStatus.setPosition(index);
                musicPlayCurrentStatus.setIndent(0L);
                // Duration fallback: a non-zero getDuration() is used as is, so 215000 stays
                // 215000; only a duration of exactly 0 makes the code convert getLength() to
                // milliseconds with DateTimeUtil.
                long duration = musicInfo.getDuration() ;
                long total = (duration == 0) ? DateTimeUtil.convertTimeToMilliseconds(musicInfo.getLength()) : duration ;
                musicPlayCurrentStatus.setDur(total);
            });
        }

        /**
         * 播放暂停回调
         */
        @Override
        public void onPlayPause() {
            // Notifies the client, then clears the cached playing flag; DeviceMusicStore's
            // playing-enabled flag is not changed here, unlike in onPlayListEnd and onPlayError.
            SmartAttrLogger.debug("onPlayPause - 播放暂停");
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_PAUSE.getState(),
                    GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_PAUSE.getDescription(),
                    "registerForMusicPlayStatus",
                    null,
                    "onPlayPause"
            );
            musicPlayCurrentStatus.setPlaying(false);
        }

        /**
         * 播放状态改变回调
         */
        @Override
        public void onPlayChange() {
            // Only reported; no cached status changes for this event.
            SmartAttrLogger.debug("onPlayChange - 播放变化");
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_CHANGE.getState(),
                    GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_CHANGE.getDescription(),
                    "registerForMusicPlayStatus",
                    null,
                    "onPlayChange"
            );
        }

        /**
         * 缓冲状态改变回调
         * @param isBuffering 是否正在缓冲
         * @param indent 当前播放时间点
         * @param duration 当前播放时间段
         */
        @Override
        public void onBufferChange(String isBuffering, long indent, long duration) {
            // isBuffering is a string and is forwarded unchanged. The cached indent and duration
            // are written after the try block, so they are updated even when building or sending
            // the JSON fails.
            SmartAttrLogger.info("onBufferChange - 缓冲中:{} 播放进度:{} 时长:{}", isBuffering, indent, duration);
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("device.music.play.buffer.change", isBuffering);
                jsonData.put("device.music.play.indent", indent);
                jsonData.put("device.music.play.duration", duration);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_BUFFER_CHANGE.getState(),
                        GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_BUFFER_CHANGE.getDescription(),
                        "registerForMusicPlayStatus",
                        jsonData,
                        null,
                        "onBufferChange"
                );
            } catch (JSONException e) {
                SmartAttrLogger.debug("Music play buffer change exception: ", e);
            }
            // These two setters feed requestPlayingTime and requestDuration; between buffer events
            // the reported time does not advance, because nothing else in this class writes the
            // indent except the reset to 0 in onPlaying.
            musicPlayCurrentStatus.setIndent(indent);
            musicPlayCurrentStatus.setDur(duration);
        }

        /**
         * 停止播放回调
         */
        @Override
        public void onStopPlay() {
            // Reports the stop, then clears only the cached playing flag; the store's
            // playing-enabled flag keeps its value.
            SmartAttrLogger.debug("onStopPlay - 停止播放");
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_STOP_PLAY.getState(),
                    GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_STOP_PLAY.getDescription(),
                    "registerForMusicPlayStatus",
                    null,
                    "onStopPlay"
            );
            musicPlayCurrentStatus.setPlaying(false);
        }

        /**
         * 继续播放回调
         */
        @Override
        public void onResumePlay() {
            // Reports the resume and is the only handler that sets the cached playing flag back to
            // true; onPlaying does not set it.
            SmartAttrLogger.debug("onResumePlay - 继续播放");
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_RESUME_PLAY.getState(),
                    GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_RESUME_PLAY.getDescription(),
                    "registerForMusicPlayStatus",
                    null,
                    "onResumePlay"
            );
            musicPlayCurrentStatus.setPlaying(true);
        }

        /**
         * 播放列表结束回调
         */
        @Override
        public void onPlayListEnd() {
            // End of list clears both the cached flag and DeviceMusicStore's playing-enabled flag;
            // the string argument names this handler as the caller of setMusicPlayingEnabled.
            SmartAttrLogger.debug("onPlayListEnd - 播放列表播放结束");
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_END.getState(),
                    GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_END.getDescription(),
                    "registerForMusicPlayStatus",
                    null,
                    "onPlayListEnd"
            );
            musicPlayCurrentStatus.setPlaying(false);
            DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionCallback.onPlayListEnd", false);
        }

        /**
         * 播放状态上报回调
         * @param playStatusInfo 播放状态信息
         */
        @Override
        public void onPlayStatusReport(String playStatusInfo) {
            SmartAttrLogger.debug("onPlayStatusReport - 上报播放状态 {}", playStatusInfo);
            try {
                // playStatusInfo must already be a JSON object string. It is parsed and sent as
                // the payload; a string that does not parse is only logged and nothing is sent.
                JSONObject jsonData = new JSONObject(playStatusInfo);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_STATUS_REPORT.getState(),
                        GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_STATUS_REPORT.getDescription(),
                        "registerForMusicPlayStatus",
                        jsonData,
                        null,
                        "onPlayStatusReport"
                );
            } catch (JSONException e) {
                SmartAttrLogger.debug("Music play status report exception: ", e);
            }
        }

        /**
         * 播放错误回调
         */
        @Override
        public void onPlayError(String errorCode, String errorMessage) {
            // All reporting sits inside this try so that no failure, JSON or otherwise, can skip
            // the finally block that clears the playing state.
            try {
                SmartAttrLogger.error("onPlayError - 播放出错 code: {}, msg: {}", errorCode, errorMessage);
                // 错误码解析容错：为空或非数字时按 -1 处理
                int code;
                // Parsing rules: null, an empty string or spaces only give -1; " 12 " becomes 12
                // after trim; "E12" throws NumberFormatException and also gives -1.
                if (errorCode == null || errorCode.trim().isEmpty()) {
                    code = -1;
                } else {
                    try {
                        code = Integer.parseInt(errorCode.trim());
                    } catch (NumberFormatException nfe) {
                        SmartAttrLogger.error("onPlayError: code 非数字 [{}], 按 -1 处理", errorCode);
                        code = -1;
                    }
                }

                // Only three codes map to named errors; a code equal to none of them, including
                // the -1 fallback unless it matches one, leaves deviceMusicPlayError null.
                GeneralMusicConstant.DeviceMusicPlayError deviceMusicPlayError = null;
                if (code == GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_NO_AUTH_OR_CAN_NOT_PLAY.getCode()) {
                    // 无权限或不可播放
                    deviceMusicPlayError = GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_NO_AUTH_OR_CAN_NOT_PLAY;
                } else if (code == GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_AUTH_ID_ABNORMAL.getCode()) {
                    // 授权Id异常
                    deviceMusicPlayError = GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_AUTH_ID_ABNORMAL;
                } else if (code == GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_MUSIC_INFO_RETRIEVAL_FAIL.getCode()) {
                    // 歌曲信息获取不到
                    deviceMusicPlayError = GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_MUSIC_INFO_RETRIEVAL_FAIL;
                }

                // 构建json数据
                JSONObject jsonData = new JSONObject();
                // The numeric code is always sent. For an unlisted code the player's own message
                // becomes the description, with null turned into an empty string; for a listed
                // code the enum description replaces whatever message the player gave.
                jsonData.put("device.music.play.error.code", code);
                if (deviceMusicPlayError == null) {
                    SmartAttrLogger.error("onPlayError: 未列出的错误码 {}, 原始 msg={}", code, errorMessage);
                    String fallbackDesc = (errorMessage != null) ? errorMessage : "";
                    jsonData.put("device.music.play.error.desc", fallbackDesc);
                } else {
                    SmartAttrLogger.error(deviceMusicPlayError.getDescription());
                    jsonData.put("device.music.play.error.desc", deviceMusicPlayError.getDescription());
                }

                // The error is reported under the PLAY_ERROR state regardless of whether the code
                // was recognised; only the description differs.
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_ERROR.getState(),
                        GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_ERROR.getDescription(),
                        "registerForMusicPlayStatus",
                        jsonData,
                        null,
                        "onPlayError"
                );
            } catch (JSONException e) {
                // JSONException is caught before the general Throwable handler so it is logged at
                // debug level, while any other runtime failure is logged as an error with both
                // inputs.
                SmartAttrLogger.debug("Music play error exception: ", e);
            } catch (Throwable t) {
                // 兜底任何其他运行时异常
                SmartAttrLogger.error("onPlayError 处理异常（已兜住）: code={}, msg={}", errorCode, errorMessage, t);
            } finally {
                // 无论上面成败，强制清理本地播放状态
                try {
                    // Each cleanup step has its own try so that a failure in setPlaying cannot
                    // stop the store's playing-enabled flag from being cleared, and neither
                    // failure escapes the callback.
                    musicPlayCurrentStatus.setPlaying(false);
                } catch (Throwable ignore) {
                    // ignore
                }
                try {
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled(
                            "SmartMusicAttrImpl.musicPlayInteractionCallback.onPlayError", false);
                } catch (Throwable ignore) {
                    // ignore
                }
            }
        }
    };

    /**
     * 根据内容查找音乐接口回调。
     */
    private final IMusicInfo.SongListSearchByContentCallback iMusicInfoCallback = new IMusicInfo.SongListSearchByContentCallback() {
        // Receives content-search results from the music source and passes them to the registered
        // MusicInteractionCallbacks whose sync source equals the one the search was started with.
        // With isPlayEnabled the search also started playback: the store's playing flag is set and
        // listeners get onSongListPlay under SEARCHED_PLAY_BY_CONTENT; otherwise they get
        // onSongListSearchedByContent with the content key.
        @Override
        public void onSongListSearchByContent(
                String contentKey,
                List<GeneralMusicInfo> generalMusicInfoList,
                GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource,
                String deviceId,
                String userId,
                boolean isPlayEnabled) {

            // The full result list is logged through fastjson's JSON.toJSON, which can be large
            // for long result lists.
            SmartAttrLogger.debug("通过内容 '{}' 查找歌曲列表 isPlayEnabled: {}, source: {}, musicInfos: {}",
                    contentKey, isPlayEnabled, deviceMusicListSyncSource, JSON.toJSON(generalMusicInfoList));

            // 根据需要进行相应的操作
            if (isPlayEnabled) {
                // 找到音乐直接播放了则进行相应的标记
                DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.iMusicInfoCallback.onSongListSearchByContent", true);
            }

            // 根据注册的列表信息，进行相关的回调
            if (DeviceMusicStore.getInstance().getMusicInteractionCallbacks() != null) {
                // The registered list is fetched once and iterated; when the store has no list,
                // the result is dropped without any reply, even though the playing flag above may
                // already be set.
                List<MusicInteractionCallback> callbacks = DeviceMusicStore.getInstance().getMusicInteractionCallbacks();
                if (isPlayEnabled) {
                    // 查找列表并进行播放(不触发查询列表逻辑)
                    for (MusicInteractionCallback callback : callbacks) {
                        SmartAttrLogger.debug("音乐属性 - 查找列表并播放 {}", callback);
                        // 如果列表信息的来源符合则进行回调
                        if (callback.getDeviceMusicListSyncSource() == deviceMusicListSyncSource) {
                            SmartAttrLogger.debug("音乐属性 - 查找列表并播放来源 {}", deviceMusicListSyncSource);
                            // Sync sources are compared with ==, which is exact for enum
                            // constants; for example a LOCAL_VOICE result from
                            // playSongByContentViaVoice skips musicInteractionCallback, which
                            // reports REMOTE_API.
                            callback.onSongListPlay(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_CONTENT, generalMusicInfoList, deviceId, userId, "音乐属性 - 查找列表并播放");
                        }
                    }
                } else {
                    // 查找列表信息
                    for (MusicInteractionCallback callback : callbacks) {
                        SmartAttrLogger.debug("音乐属性 - 查找列表信息 {}", callback);
                        // 如果列表信息的来源符合则进行回调
                        if (callback.getDeviceMusicListSyncSource() == deviceMusicListSyncSource) {
                            SmartAttrLogger.debug("音乐属性 - 查找列表来源 {}", deviceMusicListSyncSource);
                            callback.onSongListSearchedByContent(contentKey, generalMusicInfoList, deviceId, userId, "音乐属性 - 查找列表");
                        }
                    }
                }
            }
        }

        @Override
        public void onSongListSearchByContentFail(String contentKey, String response) {
            // Failure is only logged and no listener is told, so a client waiting for a content
            // search gets no reply; the placeholder labelled code actually holds the content key.
            SmartAttrLogger.error("通过内容查找歌曲列表失败 code: {}, description: {}", contentKey, response);
        }
    };

    /**
     * MusicUserInteraction 操作回调 （对应客户端涉及音乐用户操作的需求）
     */
    private final MusicUserInteractionOperations musicUserInteractionOperations = new MusicUserInteractionOperations() {
        /**
         * 音乐用户SDK初始化
         * @param context   上下文
         * @param application 应用
         */
        @Override
        public void initMusicSDK(Context context, Application application) {
            // Skipped when the store holds no music user, so SDK initialisation depends on a
            // source having been set first.
            if (DeviceMusicStore.getInstance().getMusicUser() != null) {
                DeviceMusicStore.getInstance().getMusicUser().initMusicSDK(context, application);
            }
        }

        /**
         * 查询手机APP端当前音乐用户账号登录状态
         * @param vendorAttr 厂商属性
         * @param outerLoginCallback 登录回调
         */
        @Override
        public void checkLoginStatus(String vendorAttr, IMusicUserInteraction.LoginCallback outerLoginCallback) {
            IMusicUser musicUser  = DeviceMusicStore.getInstance().getMusicUser();
            // Already logged in: the outer callback gets onLogin(null), and the reply carries only
            // result true, without the login.status.check.content key that the QR path adds.
            if (musicUser != null && musicUser.isLoggedIn()) {
                //已经登录
                outerLoginCallback.onLogin(null);
                // 构建json数据
                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("login.status.check.result", true);
                } catch (JSONException e) {
                    SmartAttrLogger.debug("已经登录 Check login status success exception: ", e);
                }
                sendMusicUserStatus("checkLoginStatus", jsonData);
                sendMusicResponseBack("checkLoginStatus", jsonData, null,"checkLoginStatus");
                SmartAttrLogger.debug("已经登录 Check login status success: {}", jsonData);
            } else {
                // Not logged in: the check is delegated to the music user and each outcome is
                // forwarded to the outer callback first, then reported twice, to the
                // user-interaction callbacks through sendMusicUserStatus and as an action response
                // through sendMusicResponseBack.
                DeviceMusicStore.getInstance().getMusicUser().checkLoginStatus(vendorAttr, new IMusicUserInteraction.LoginCallback() {
                    /**
                     * 账号登录状态回调
                     * @param qrCodeContent 二维码内容
                     */
                    @Override
                    public void onLogin(String qrCodeContent) {
                        // The outer callback is invoked before any JSON is built, so a JSON
                        // failure below cannot stop the caller from learning the login state.
                        outerLoginCallback.onLogin(qrCodeContent);
                        // 构建json数据
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("login.status.check.result", true);
                            // qrCodeContent is whatever the user object produced and may be null;
                            // JSONObject.put with a null value removes the key rather than storing
                            // null.
                            jsonData.put("login.status.check.content", qrCodeContent);
                        } catch (JSONException e) {
                            SmartAttrLogger.debug("Check login status success exception: ", e);
                        }
                        sendMusicUserStatus("checkLoginStatus", jsonData);
                        sendMusicResponseBack("checkLoginStatus", jsonData, null,"checkLoginStatus");
                        SmartAttrLogger.debug("Check login status success: {}", jsonData);
                    }

                    /**
                     * 账号登录状态回调
                     * @param code 错误码
                     * @param message 错误信息
                     */
                    @Override
                    public void onLoginFail(String code, String message) {
                        // Failure replies carry result false plus the code and message, under the
                        // same action name as the success reply so receivers tell them apart by
                        // the result key.
                        outerLoginCallback.onLoginFail(code, message);
                        // 构建json数据
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("login.status.check.result", false);
                            jsonData.put("login.status.check.code", code);
                            jsonData.put("login.status.check.description", message);
                        } catch (JSONException e) {
                            SmartAttrLogger.error("Check login status fail exception: ", e);
                        }
                        sendMusicUserStatus("checkLoginStatus", jsonData);
                        sendMusicResponseBack("checkLoginStatus", jsonData, null,"checkLoginStatus");
                    }
                });
            }
        }

        /**
         * 获取登录二维码
         * @param outSideCallBack 登录回调
         */
        @Override
        public void requestLoginQrCode(IMusicUserInteraction.LoginQrCodeCallback outSideCallBack) {
            //请求登录二维码要求每次都是执行的
            if (DeviceMusicStore.getInstance().getMusicUser() != null) {
                // Runs on every call with no caching of earlier codes. Without a music user
                // nothing happens and outSideCallBack is never called, so a caller must not wait
                // on it in that case.
                DeviceMusicStore.getInstance().getMusicUser().requestLoginQrCode(new IMusicUserInteraction.LoginQrCodeCallback() {
                    /**
                     * 登录二维码回调
                     * @param content 二维码内容
                     */
                    @Override
                    public void onLoginQrCodeInfo(String content) {
                        // Success is forwarded to the outer callback before the JSON reply, in the
                        // same order as the login check.
                        outSideCallBack.onLoginQrCodeInfo(content);
                        // 构建json数据
                        JSONObject jsonData = new JSONObject();
                        try {
                            jsonData.put("login.qrcode.request.result", true);
                            jsonData.put("login.qrcode.request.content", content);
                        } catch (JSONException e) {
                            SmartAttrLogger.debug("Request login qr code success exception: ", e);
                        }
                        sendMusicUserStatus("requestLoginQrCode", jsonData);
                        sendMusicResponseBack("requestLoginQrCode", jsonData, null,"requestLoginQrCode");
                    }

                    /**
                     * 登录二维码获取失败回调
                     * @param code 错误码
                     * @param message 错误信息
                     */
                    @Override
                    public void onLoginQrCodeInfoFail(String code, String message) {
                        outSideCallBack.onLoginQrCodeInfoFail(code, message);
                        // 构建json数据
                        JSONObject jsonData = new JSONObject();
                        try {
                            // Failure carries result false with code and description, again sent
                            // both as user status and as an action response.
                            jsonData.put("login.qrcode.request.result", false);
                            jsonData.put("login.qrcode.request.code", code);
                            jsonData.put("login.qrcode.request.description", message);
                        } catch (JSONException e) {
                            SmartAttrLogger.error("Request login qr code fail exception: ", e);
                        }
                        sendMusicUserStatus("requestLoginQrCode", jsonData);
                        sendMusicResponseBack("requestLoginQrCode", jsonData, null,"requestLoginQrCode");
                    }
                });
            }
        }

        /**
         * 退出账号登录(APP内部操作)
         */
        @Override
        public void logout() {
            // curPlayMusicInfo is cleared first, so after logout retrieveCurMusicInfo returns null
            // and requestPlayStatusInfo returns an empty object, even when no music user is set.
            curPlayMusicInfo = null ;
            if (DeviceMusicStore.getInstance().getMusicUser() != null) {
                DeviceMusicStore.getInstance().getMusicUser().logout();
            }
            // 构建json
            JSONObject jsonObject = new JSONObject();
            // An empty JSON object is sent; the action name "logout" alone tells receivers what
            // happened, and it is sent whether or not a music user existed.
            sendMusicUserStatus("logout", jsonObject);
            sendMusicResponseBack("logout", jsonObject, null,"logout");
            SmartAttrLogger.debug("Logout from app...");
        }

        /**
         * 获取登录用户信息
         * @param outLoginInfoCallback 登录信息回调
         */
        @Override
        public void requestLoginUserInfo(IMusicUserInteraction.LoginInfoCallback outLoginInfoCallback) {
            // Same absence rule as the QR request: with no music user, outLoginInfoCallback is
            // never invoked.
            if (DeviceMusicStore.getInstance().getMusicUser() != null) {
               DeviceMusicStore.getInstance().getMusicUser().requestLoginUserInfo(new IMusicUserInteraction.LoginInfoCallback() {

                   /**
                    * 获取登录用户信息回调
                    * @param loginInfo 登录信息回调
                    */
                   @Override
                   public void onLoginInfo(String loginInfo) {
                       // loginInfo is passed on as a raw string under
                       // login.userinfo.request.content without being parsed.
                       outLoginInfoCallback.onLoginInfo(loginInfo);
                        // 构建json数据
                        JSONObject jsonData = new JSONObject();
                       try {
                           jsonData.put("login.userinfo.request.result", true);
                           jsonData.put("login.userinfo.request.content", loginInfo);
                       } catch (JSONException e) {
                           SmartAttrLogger.debug("Request login user info success exception: ", e);
                       }
                       sendMusicUserStatus("requestLoginUserInfo", jsonData);
                       sendMusicResponseBack("requestLoginUserInfo", jsonData, null,"requestLoginUserInfo");
                   }

                   /**
                    * 获取登录用户信息失败
                    * @param code 错误码
                    * @param message 错误信息
                    */
                   @Override
                   public void onLoginInfoFail(String code, String message) {
                       // Failure forwards code and message to the outer callback, then reports
                       // result false with both values.
                       outLoginInfoCallback.onLoginInfoFail(code, message);
                       // 构建json数据
                       JSONObject jsonData = new JSONObject();
                       try {
                           jsonData.put("login.userinfo.request.result", false);
                           jsonData.put("login.userinfo.request.code", code);
                           jsonData.put("login.userinfo.request.description", message);
                       } catch (JSONException e) {
                           SmartAttrLogger.error("Request login user info fail exception: ", e);
                       }
                       sendMusicUserStatus("requestLoginUserInfo", jsonData);
                       sendMusicResponseBack("requestLoginUserInfo", jsonData, null,"requestLoginUserInfo");
                   }
               });
            }
        }

        /**
         * 发送音乐用户状态消息(正常涉及状态指令都走)
         * @param action action
         * @param jsonData json数据
         */
        private void sendMusicUserStatus(String action, JSONObject jsonData) {
            // Every registered user-interaction callback receives the same JSONObject instance;
            // when the store has no registry, the status is dropped without any log.
            if (DeviceMusicStore.getInstance().getMusicUserInteractionCallbacks() != null) {
                for (MusicUserInteractionCallback callback : DeviceMusicStore.getInstance().getMusicUserInteractionCallbacks()) {
                    callback.onResponse(action, jsonData);
                }
            }
        }
    };

    /**
     * MusicInteraction 操作回调 （对应客户端涉及用户歌曲操作的需求）
     */
    private final MusicInteractionOperations musicInteractionOperations = new MusicInteractionOperations() {

        /**
         * 设置音源
         * @param musicSource 音源
         */
        @Override
        public void setMusicSource(GeneralMusicConstant.DeviceMusicSource musicSource) {
            SmartAttrLogger.debug("Music source set to [{}]", musicSource);
            // The choice is recorded in DeviceMusicStore and in MusicMMKVHelper, a key-value
            // store, before the implementation objects are swapped, so both hold the new source
            // even for values that do not change the objects.
            DeviceMusicStore.getInstance().setMusicSource(musicSource);
            MusicMMKVHelper.getInstance().setMusicSource(musicSource);

            // Three sources replace the store's music, player and user with their singletons. The
            // two cases that only log, and any unknown value, leave the previous objects in place,
            // so the init and refresh calls after the switch act on whatever objects were there
            // before.
            switch (musicSource) {
                case DEVICE_MUSIC_SOURCE_QQ_MUSIC:
                    DeviceMusicStore.getInstance().setMusic(QQMusic.getInstance());
                    DeviceMusicStore.getInstance().setMusicPlayer(QQMusicPlayer.getInstance());
                    DeviceMusicStore.getInstance().setMusicUser(QQMusicUser.getInstance());
                    break;
                case DEVICE_MUSIC_SOURCE_MIGU_MUSIC:
                    DeviceMusicStore.getInstance().setMusic(MiguMusic.getInstance());
                    DeviceMusicStore.getInstance().setMusicPlayer(MiguMusicPlayer.getInstance());
                    DeviceMusicStore.getInstance().setMusicUser(MiguMusicUser.getInstance());
                    break;
                case DEVICE_MUSIC_SOURCE_KUGOU_MUSIC:
                    SmartAttrLogger.debug("Music source switch to KuGou");
                    break;
                case DEVICE_MUSIC_SOURCE_DOUYIN_MUSIC:
                    SmartAttrLogger.debug("Music source switch to DouYin");
                    break;
                case DEVICE_MUSIC_SOURCE_WANGYICLOUD_MUSIC:
                    DeviceMusicStore.getInstance().setMusic(WYCMusic.getInstance());
                    DeviceMusicStore.getInstance().setMusicPlayer(WYCMusicPlayer.getInstance());
                    DeviceMusicStore.getInstance().setMusicUser(WYCMusicUser.getInstance());
                    // Only this source registers downloadStatusListener with the download bridge,
                    // so download-state pushes through that listener start only after switching to
                    // it.
                    WYCMusicDownloadBridge.get(context).addDownloadStatusListener(downloadStatusListener);
                    break;
                default:
                    SmartAttrLogger.debug("Music source switch to Unknown");
                    break;
            }
            // Order after the swap: init the music source, init the player, refresh the user, then
            // refresh the music source; all four calls go to the objects currently in the store.
            DeviceMusicStore.getInstance().getMusic().init(context);
            DeviceMusicStore.getInstance().getMusicPlayer().init(context);
            DeviceMusicStore.getInstance().getMusicUser().refresh(context);
            DeviceMusicStore.getInstance().getMusic().refresh(context);
            //更新播放状态
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(()->{
                // The cached play mode is copied from the player's repeat mode on the player
                // thread, so requestPlayMode reflects the new source only once this posted task
                // has run.
                if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                    //更新本地的播放状态
                    musicPlayCurrentStatus.setMode(DeviceMusicStore.getInstance().getMusicPlayer().getRepeatMode());
                }
            });
        }

        /**
         * 请求本地 音乐 列表。 （刚接入时，云端处于离线状态，这时候部分能力则是由APP本地维护）
         * @param deviceMusicListSyncSource 音乐列表同步来源
         * @param deviceMusicListSource 音乐列表来源
         * @param deviceId 设备ID
         */
        @Override
        public void requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource, GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, String deviceId) {
            // Serves lists the app keeps locally. Each case builds a list and calls
            // onSongListSearched on every registered MusicInteractionCallback whose sync source
            // equals the requested one; list sources without a case here fall out of the switch
            // with no reply.
            switch (deviceMusicListSource) {
                case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                    // 查询每日推荐列表
                    SmartAttrLogger.info("本地操作 查询每日推荐列表");
                    // The daily list is handed to searchForDailyRecommendMusicInfoList together
                    // with the requested sync source and deviceId.
                    searchForDailyRecommendMusicInfoList(deviceMusicListSyncSource, "requestMusicList", deviceId);
                    break;
                case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                    // 查询收藏列表
                    SmartAttrLogger.info("本地操作 查询收藏列表");
                    List<GeneralMusicInfo> musicInfos = DeviceMusicStore.getInstance().getMusic().getCommonCollectionMusicInfos();
                    // A null collection list produces no reply at all, while an empty list still
                    // replies with an empty list.
                    if (musicInfos != null) {
                        for (GeneralMusicInfo collectMusic : musicInfos) {
                            SmartAttrLogger.debug("查询收藏列表歌曲: {}", collectMusic.getMusicName());
                        }
                        // 查询到收藏列表进行回调
                        if (DeviceMusicStore.getInstance().getMusicInteractionCallbacks() != null) {
                            List<MusicInteractionCallback> callbacks = DeviceMusicStore.getInstance().getMusicInteractionCallbacks();
                            for (MusicInteractionCallback callback : callbacks) {
                                SmartAttrLogger.debug("音乐属性 - 查询收藏列表 {}", callback);
                                //如果列表信息的来源符合则进行回调
                                if (callback.getDeviceMusicListSyncSource() == deviceMusicListSyncSource) {
                                    SmartAttrLogger.debug("音乐属性 - 查询收藏列表 查询来源 本地直接请求");
                                    callback.onSongListSearched(deviceMusicListSource, musicInfos,"requestMusicList", deviceId, "音乐属性 - 查询收藏列表");
                                }
                            }
                        }
                    }
                    break;
                case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                    // 查询当前播放列表
                    SmartAttrLogger.info("本地操作 查询播放列表");
                    // The player's current list is logged song by song and then sent to the
                    // matching listeners.
                    List<GeneralMusicInfo> musicInfos1 =  DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
                    for (GeneralMusicInfo musicInfo : musicInfos1) {
                        SmartAttrLogger.error("查询播放列表歌曲: {}", musicInfo.getMusicName());
                    }
                    if (DeviceMusicStore.getInstance().getMusicInteractionCallbacks() != null) {
                        List<MusicInteractionCallback> callbacks = DeviceMusicStore.getInstance().getMusicInteractionCallbacks();
                        for (MusicInteractionCallback callback : callbacks) {
                            SmartAttrLogger.debug("音乐属性 - 查询播放列表 {}", callback);
                            //如果列表信息的来源符合则进行回调
                            if (callback.getDeviceMusicListSyncSource() == deviceMusicListSyncSource) {
                                SmartAttrLogger.debug("音乐属性 - 查询播放列表 查询来源 本地直接请求");
                                callback.onSongListSearched(deviceMusicListSource, musicInfos1, "requestMusicList", deviceId, "音乐属性 - 查询播放列表");
                            }
                        }
                    }
                    break;
                case DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST: {
                    // 查询下载列表
                    SmartAttrLogger.info("本地操作 查询下载列表");
                    List<GeneralMusicInfo> downloadList = new ArrayList<>();
                    // Only the WYCMusic source supplies a download list; any other source replies
                    // with an empty list rather than no reply, and a null result is also turned
                    // into an empty list.
                    if(DeviceMusicStore.getInstance().getMusic() instanceof WYCMusic){
                        downloadList = DeviceMusicStore.getInstance().getMusic().retrieveDownloadMusicList();
                    }
                    if (downloadList == null) {
                        List<GeneralMusicInfo> empty = Collections.emptyList();
                        downloadList = empty;
                    }
                    // 通过标准的互动回调输出下载列表
                    List<MusicInteractionCallback> callbacks = DeviceMusicStore.getInstance().getMusicInteractionCallbacks();
                    if (callbacks != null) {
                        for (MusicInteractionCallback callback : callbacks) {
                            SmartAttrLogger.debug("音乐属性 - 查询下载列表 {}", callback);
                            if (callback.getDeviceMusicListSyncSource() == deviceMusicListSyncSource) {
                                SmartAttrLogger.debug("音乐属性 - 查询下载列表 查询来源 本地直接请求");
                                callback.onSongListSearched(deviceMusicListSource, downloadList, "requestMusicList", deviceId, "音乐属性 - 查询下载列表");
                            }
                        }
                    }
                    break;
                }
                case DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD: {
                    // 查询外部SD卡列表
                    SmartAttrLogger.info("本地操作 查询外部SD卡列表");
                    // Entries that are null or have no general record are skipped, so the reply
                    // can be shorter than getEntries(); five entries with one missing general give
                    // four songs.
                    java.util.List<ExternalSdcardSongEntry> entries = externalSdCardMusicManager.getEntries();
                    java.util.List<GeneralMusicInfo> list = new java.util.ArrayList<>(entries.size());
                    for (ExternalSdcardSongEntry e : entries) {
                        if (e != null && e.general != null) {
                            list.add(e.general);
                        }
                    }
                    SmartAttrLogger.debug("外部SD卡列表查询 {} 首", list.size());
                    java.util.List<MusicInteractionCallback> mcs = DeviceMusicStore.getInstance().getMusicInteractionCallbacks();
                    if (mcs != null) {
                        for (MusicInteractionCallback c : mcs) {
                            if (c.getDeviceMusicListSyncSource() == deviceMusicListSyncSource) {
                                c.onSongListSearched(deviceMusicListSource, list, "requestMusicList", deviceId, "音乐属性 - 查询外部SD卡列表");
                            }
                        }
                    }
                    break;
                }
            }
        }

        /**
         * 请求通过内容查询的 音乐 列表 （刚接入时，云端处于离线状态，这时候部分能力则是由APP本地维护）
         * @param deviceMusicListSyncSource 音乐列表同步来源
         * @param deviceMusicListSource 音乐列表来源
         * @param curMusicIndentify 当前内容标识
         */
        @Override
        public void requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource, GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, String curMusicIndentify, String deviceId) {
            // Only the SEARCHED_BY_CONTENT source is handled. A cached list for the content key is
            // replied directly; when the cache returns null, a fresh search is started and its
            // results arrive later through iMusicInfoCallback.
            switch (deviceMusicListSource) {
                case DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT:
                    // 查询通过内容查找的歌单列表
                    List<GeneralMusicInfo> musicInfos = DeviceMusicStore.getInstance().getMusic().retrieveContentMusicList(curMusicIndentify);
                    // An empty cached list counts as found and is replied as is; only null
                    // triggers a new search.
                    if (musicInfos != null) {
                        if (DeviceMusicStore.getInstance().getMusicInteractionCallbacks() != null) {
                            List<MusicInteractionCallback> callbacks = DeviceMusicStore.getInstance().getMusicInteractionCallbacks();
                            for (MusicInteractionCallback callback : callbacks) {
                                SmartAttrLogger.debug("音乐属性 - 请求查找列表 {}", callback);
                                //如果列表信息的来源符合则进行回调
                                if (callback.getDeviceMusicListSyncSource() == deviceMusicListSyncSource) {
                                    SmartAttrLogger.debug("音乐属性 - 请求查找列表 查询来源 本地直接请求");
                                    callback.onSongListSearchedByContent(curMusicIndentify, musicInfos, "requestMusicList", deviceId, "音乐属性 - 请求查找列表");
                                }
                            }
                        }
                    } else {
                        // 通过内容查找歌曲
                        searchForSongListByContent(deviceMusicListSyncSource, curMusicIndentify, deviceId);
                    }
                    break;
            }
        }

        /**
         * 根据内容查找歌曲列表
         * @param deviceMusicListSyncSource 音乐列表同步来源
         * @param curMusicIndentify 当前内容标识
         * @param deviceId 设备ID
         */
        @Override
        public void searchForSongListByContent(GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource, String curMusicIndentify, String deviceId) {
            String userId = "";
            // The search runs with an empty user id and isPlayEnabled false, so iMusicInfoCallback
            // only lists the results and dispatches onSongListSearchedByContent.
            DeviceMusicStore.getInstance().getMusic().searchForSongListByContent(context, curMusicIndentify, userId,deviceMusicListSyncSource, "searchForSongListByContent", deviceId, false, iMusicInfoCallback);
        }

        /**
         * 通过内容语音评判是否需要触发查找列表
         * @param deviceMusicListSyncSource 音乐列表同步来源
         * @param curMusicIndentify 当前内容标识
         * @param userId 用户ID
         * @param deviceId 设备ID
         */
        @Override
        public void playSongByContentViaVoice(GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource, String curMusicIndentify, String userId, String deviceId) {
            // Refused outright while isCyratraPlaying is true, before any source switch or
            // search.
            if(isCyratraPlaying){
                //请主播报下，如果蓝牙在播放，不能响应搜索播放
                SmartAttrLogger.error("从语音设备转来 蓝牙在播放，当前不响应 根据内容播放");
                return;
            }
            SmartAttrLogger.info("从语音设备转来 根据内容播放歌曲:{}", curMusicIndentify);
            // The audio source is switched with FLG_MIGU_MUSIC and AREA_TYPE_SYS on the caller's
            // thread before the search is queued, the same step every playback-starting operation
            // takes.
            playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
            CommonThreadPool.getInstance().execute(()-> {
                // Runs on CommonThreadPool with a null deviceId, LOCAL_VOICE as sync source and
                // isPlayEnabled true, so iMusicInfoCallback sets the playing flag and sends
                // onSongListPlay to LOCAL_VOICE listeners.
                DeviceMusicStore.getInstance().getMusic().searchForSongListByContent(context, curMusicIndentify, userId, GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_VOICE, "playSongByContentViaVoice", null, true, iMusicInfoCallback);
            });
        }

        /**
         * 查询当前的音乐列表
         */
        @Override
        public List<GeneralMusicInfo> retrieveCurMusicList() {
            if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                // A null list from the player is returned as null; only a missing player yields
                // Collections.emptyList(), which cannot be modified.
                List<GeneralMusicInfo> musicInfos = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
                //收藏列表设置
                if (musicInfos != null && !musicInfos.isEmpty()) {
                    // Every item's collection flag is first reset to "0" and then set to "1" if
                    // the source finds it in the collection, so flags left from earlier calls are
                    // always recomputed. The flags are written onto the items the player returned.
                    for (GeneralMusicInfo generalMusicInfo : musicInfos) {
                        // 默认是创建出来的歌曲都是常规的歌曲
                        generalMusicInfo.setIsCollection("0");
                        // 当前列表是否存在于收藏列表
                        if (DeviceMusicStore.getInstance().getMusic().isTargetMusicInCollection(generalMusicInfo)) {
                            generalMusicInfo.setIsCollection("1");
                        }
                    }
                }
                return musicInfos;
            }
            return Collections.emptyList();
        }

        /**
         * 查询当前播放的音乐信息
         */
        @Override
        public GeneralMusicInfo retrieveCurMusicInfo() {
            // null until onPlaying has stored a song, and again after logout.
            if(curPlayMusicInfo == null){
                return null ;
            }

            // The lyric is fetched only when it is null; an empty string counts as present, which
            // is why a failed-but-answered lookup stores "" instead of null.
            if (curPlayMusicInfo.getLyric() == null) {
                // 查询歌词（播放时）
                SmartAttrLogger.error("当前歌词为空，需要获取");
                // The position is captured now because the answer arrives later and must be stored
                // against the song that asked for it, not whatever plays by then.
                int index = musicPlayCurrentStatus.getPosition() ;
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The query starts on the player thread and its answer is posted back
                        // there as well, so setLyricForMusicItem and curPlayMusicInfo are written
                        // only from that thread.
                        DeviceMusicStore.getInstance().getMusic().queryForSongLyric(index, new IMusicInfo.SongLyricQueryCallback() {
                            @Override public void onSongLyricQuery(String lyrics) {
                                //获取异步回调并不是失败,还需要保存到本地
                                String text = lyrics;
                                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                                    SmartAttrLogger.error("当前index: {}, 获取歌词 {}",index, text);
                                    // The lyric is always stored on the list item at the captured
                                    // index; it is copied into curPlayMusicInfo only if that index
                                    // is still playing. Example: asked at index 3, the user skips
                                    // to 4 before the answer; item 3 gets the lyric and
                                    // curPlayMusicInfo is left alone.
                                    DeviceMusicStore.getInstance().getMusicPlayer().setLyricForMusicItem(index, text);
                                    //如果还是那个播放的话，那保存到对象的lyric里面
                                    if(DeviceMusicStore.getInstance().getMusicPlayer().getPlayingIndex()==index){
                                        SmartAttrLogger.error("当前播放Index: {}", index);
                                        // A null lyric becomes "" here, which stops the next
                                        // retrieveCurMusicInfo call from querying again for this
                                        // song.
                                        curPlayMusicInfo.setLyric(Objects.requireNonNullElse(text,""));
                                    }
                                    //但是如果被切走了,那就是UI切走的时候使用存好的歌词了
                                });
                            }
                            // On failure the lyric stays null, so the next call to this method
                            // starts another query.
                            @Override public void onSongLyricQueryFail(Throwable ex) {
                                SmartAttrLogger.error("获取歌词 出现异常", ex);
                            }
                        });
                    }});
            }

            // 设置收藏标志位
            curPlayMusicInfo.setIsCollection("0");
            // 当前列表是否存在于收藏列表
            if (DeviceMusicStore.getInstance().getMusic().isTargetMusicInCollection(curPlayMusicInfo)) {
                SmartAttrLogger.debug("当前播放歌曲已收藏: {}", JSON.toJSON(curPlayMusicInfo));
                curPlayMusicInfo.setIsCollection("1");
            }
            // This method returns before any lyric arrives, so the first caller gets the song
            // without lyrics. The returned object is the shared curPlayMusicInfo, with its
            // collection flag recomputed on every call.
            return curPlayMusicInfo;
        }

        /**
         * 查询当前播放列表来源
         */
        @Override
        public GeneralMusicConstant.DeviceMusicListSource retrieveCurDeviceMusicListSource() {
            // A missing player reports UNKNOWN rather than null, so callers can switch on the
            // result directly.
            if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                return DeviceMusicStore.getInstance().getMusicPlayer().getPlayingDeviceMusicListSource();
            }
            return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_UNKNOWN;
        }
    };

    /**
     * MusicPlayInteraction 操作回调 （对应客户端涉及用户歌曲播放的需求）
     */
    private final MusicPlayInteractionOperations musicPlayInteractionOperations = new MusicPlayInteractionOperations() {

        /**
         * 根据指定列表来源播放指定索引的歌曲
         * @param listSyncSource 列表同步来源
         * @param listSource 列表来源
         * @param index 播放索引
         */
        @Override
        public void playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource listSyncSource, GeneralMusicConstant.DeviceMusicListSource listSource, int index) {
            // Refused while isCyratraPlaying is true. Otherwise the audio source is switched on
            // the caller's thread before any playback work is posted, and each list case then runs
            // on the player thread.
            if (isCyratraPlaying) {
                //请主播报下，如果蓝牙在播放，不能响应列表播放
                SmartAttrLogger.error("蓝牙在播放，当前不响应 根据列表播放");
                return;
            }
            playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
            SmartAttrLogger.error("根据列表播放歌曲, index: {}", index);
            // Each case reads its list on the player thread, returns without playing when it is
            // null or empty, and otherwise plays at index and sets the store's playing-enabled
            // flag. List sources without a case do nothing after the source switch.
            switch(listSource) {
                case DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST:
                    DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                        List<GeneralMusicInfo> musicInfos = DeviceMusicStore.getInstance().getMusic().retrieveDownloadMusicList();
                        if (musicInfos == null || musicInfos.isEmpty()) {
                            SmartAttrLogger.error("下载列表为空");
                            return;
                        }
                        SmartAttrLogger.error("播放下载列表歌曲, index: {}", index);
                        // The download list is played through the music source with the listSource
                        // passed along, which selects the list inside playMusicListByIndex.
                        DeviceMusicStore.getInstance().getMusic().playMusicListByIndex(context, listSource, index);
                        //标记
                        DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.playByMusicList", true);

                    });
                    break;
                case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                    DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                        List<GeneralMusicInfo> musicInfos = DeviceMusicStore.getInstance().getMusic().getCommonDailyRecommendMusicInfos();
                        if (musicInfos == null || musicInfos.isEmpty()) {
                            SmartAttrLogger.error("每日推荐列表为空");
                            return;
                        }
                        SmartAttrLogger.error("播放每日推荐列表歌曲, index: {}", index);
                        DeviceMusicStore.getInstance().getMusic().playMusicListByIndex(context, listSource, index);
                        DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.playByMusicList", true);
                    });
                    break;
                case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                    // 查询收藏列表
                    DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                        List<GeneralMusicInfo> musicInfos = DeviceMusicStore.getInstance().getMusic().getCommonCollectionMusicInfos();
                        if (musicInfos == null || musicInfos.isEmpty()) {
                            SmartAttrLogger.error("收藏列表为空");
                            return;
                        }
                        SmartAttrLogger.error("播放收藏列表歌曲, index: {}", index);
                        DeviceMusicStore.getInstance().getMusic().playMusicListByIndex(context, listSource, index);
                        //标记
                        DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.playByMusicList", true);

                    });
                    break;
                case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                    // 查询当前播放列表
                    DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                        // The current list is replayed through the player itself rather than the
                        // music source; an empty list returns without even a log line.
                        List<GeneralMusicInfo> musicInfos = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
                        if (musicInfos == null || musicInfos.isEmpty()) {
                            return;
                        }
                        // 播放当前的播放列表
                        DeviceMusicStore.getInstance().getMusicPlayer().playCurrentMusicListByIndex(index);
                        DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.playByMusicList", true);
                    });
                    break;
                case DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD:
                    DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                        // The index is checked against getMusicInfoList, while the listing reply
                        // in requestMusicList is built from getEntries.
                        java.util.LinkedList<WYCMusicInfo> items = externalSdCardMusicManager.getMusicInfoList();
                        if (items.isEmpty()) {
                            SmartAttrLogger.error("外部SD卡列表为空");
                            return;
                        }
                        // The index is clamped into range: with 5 songs, 7 becomes min(7, 4) = 4
                        // and -3 becomes max(0, -3) = 0.
                        int safeIndex = Math.max(0, Math.min(index, items.size() - 1));
                        SmartAttrLogger.error("播放外部SD卡歌曲, index: {}", safeIndex);
                        DeviceMusicStore.getInstance().getMusic().playMusicListByIndex(context, listSource, safeIndex);
                        //标记
                        DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.playByMusicList.EXTERNAL_SDCARD", true);
                    });
                    break;
            }
        }

        /**
         * 根据内容列表来源播放指定索引的歌曲
         * @param listSyncSource 列表同步来源
         * @param listSource 列表来源
         * @param index 播放索引
         */
        @Override
        public void playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource listSyncSource, GeneralMusicConstant.DeviceMusicListSource listSource, String content, int index) {
            // Refused while isCyratraPlaying is true; otherwise the source switch happens before
            // the content check, so a null or empty content returns after the switch has already
            // been made.
            if (isCyratraPlaying) {
                //请主播报下，如果蓝牙在播放，不能响应列表播放
                SmartAttrLogger.error("蓝牙在播放，当前不响应 根据内容歌曲列表播放");
                return;
            }
            playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
            SmartAttrLogger.error("根据列表播放歌曲, content: {}, index: {}", content, index);
            switch(listSource) {
                case DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT:
                    // 查询内容搜索列表
                    if ( content == null || content.isEmpty() ) {
                        SmartAttrLogger.error("根据列表播放歌曲, content 为空直接返回");
                        return;
                    }

                    DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                        // With no cached list for the content, a new search with isPlayEnabled
                        // true is started and index is not used; with a cached list, that list is
                        // played at index and the playing flag is set.
                        if (DeviceMusicStore.getInstance().getMusic().retrieveContentMusicList(content) == null) {
                            // 无播放列表，按内容重新查找并播放
                            SmartAttrLogger.error("播放内容搜索列表歌曲, content: {}", content);
                            DeviceMusicStore.getInstance().getMusic().searchForSongListByContent(context, content, "", listSyncSource, "playByMusicList",null, true, iMusicInfoCallback);
                        } else {
                            SmartAttrLogger.error("播放内容搜索列表歌曲, content: {}, index: {}", content, index);
                            DeviceMusicStore.getInstance().getMusic().playContentMusicListByIndex(context,content,index);
                            DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.playByMusicList", true);
                        }
                    });
                    break;
            }
        }

        /**
         * 播放指定歌曲
         * @param index 播放索引
         */
        @Override
        public void play(int index) {
            // Refused while isCyratraPlaying is true. With songs in the playing list, playWhich
            // plays index with the music source's play callback; an empty or null list hands index
            // to fallbackToDefaultOrDailyForIndex instead.
            if (isCyratraPlaying) {
                //请主播报下，如果蓝牙在播放，不能响应播放
                SmartAttrLogger.error("蓝牙在播放，当前不响应 播放");
                return;
            }
            playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
            //指定一首，如果有列表，就用列表，如果没有列表，就用默认歌单或每日推荐列表
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                if(DeviceMusicStore.getInstance().getMusicPlayer() == null){
                    return;
                }
                List<GeneralMusicInfo> playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
                if(playingMusicList!=null && !playingMusicList.isEmpty()){
                    DeviceMusicStore.getInstance().getMusicPlayer().playWhich(context, index, DeviceMusicStore.getInstance().getMusic().getMusicPlayCallback());
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.play", true);
                }
                else {
                    fallbackToDefaultOrDailyForIndex(index);
                }
            });
        }

        /**
         * 继续播放
         */
        @Override
        public void resumePlay() {
            // Refused while isCyratraPlaying is true. With an empty playing list, resume turns
            // into a start from index 0 through the same fallback that play uses.
            if (isCyratraPlaying) {
                //请主播报下，如果蓝牙在播放，不能继续播放
                SmartAttrLogger.error("蓝牙在播放，当前不响应 继续播放");
                return;
            }
            playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(()->{
                if(DeviceMusicStore.getInstance().getMusicPlayer() == null){
                    return;
                }
                List<GeneralMusicInfo> playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
                //查看是否有列表
                SmartAttrLogger.error("继续播放 查看当前播放列表: {}",JSON.toJSON(playingMusicList));
                if(playingMusicList!=null && !playingMusicList.isEmpty()){
                    //接着播放
                    DeviceMusicStore.getInstance().getMusicPlayer().resumePlay();
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.resumePlay", true);
                }
                else{
                    fallbackToDefaultOrDailyForIndex(0);
                }
            });
        }

        /**
         * 暂停播放
         */
        @Override
        public void pause() {
            // Not blocked by isCyratraPlaying and does no source switch, unlike the starting
            // operations; it pauses and clears the playing-enabled flag on the player thread.
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(()->{
                if(DeviceMusicStore.getInstance().getMusicPlayer() == null){
                    return;
                }
                DeviceMusicStore.getInstance().getMusicPlayer().pausePlay();
                DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.pause", false);
            });
        }

        /**
         * 停止播放
         */
        @Override
        public void stop() {
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(()->{
                if(DeviceMusicStore.getInstance().getMusicPlayer() == null){
                    return;
                }
                // Stops on the player thread without changing the playing-enabled flag; the cached
                // flag is cleared only if the player reports onStopPlay.
                DeviceMusicStore.getInstance().getMusicPlayer().stopPlay();
            });
        }

        /**
         * 播放上一首
         * @param needExecuteMusicInteractionCallbacks 是否需要执行音乐互动回调
         */
        @Override
        public void playPrevious(boolean needExecuteMusicInteractionCallbacks) {
            if (isCyratraPlaying) {
                //请主播报下，如果蓝牙在播，不能播放上一首
                SmartAttrLogger.error("蓝牙在播放，当前不响应 播放上一首");
                return;
            }
            playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(()->{
                if(DeviceMusicStore.getInstance().getMusicPlayer() == null){
                    return;
                }
                // tryPlayAdjacentInSourceList(false) gets the first chance; only when it returns
                // false does the current playing list decide what happens.
                if (tryPlayAdjacentInSourceList(false)) {
                    return;
                }
                List<GeneralMusicInfo> playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
                //查看是否有列表
                if(playingMusicList!=null && !playingMusicList.isEmpty()){
                    //接着播放
                    if (needExecuteMusicInteractionCallbacks) {
                        // needExecuteMusicInteractionCallbacks chooses between
                        // playPrevious(context, null), after which the playing-enabled flag is
                        // set, and playPrevious(true), which leaves that flag untouched.
                        DeviceMusicStore.getInstance().getMusicPlayer().playPrevious(context, null);
                        DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.playPrevious", true);
                    } else {
                        DeviceMusicStore.getInstance().getMusicPlayer().playPrevious(true);
                    }
                } else {
                    SmartAttrLogger.info("无当前列表, playPrevious 兜底: 默认歌单 → 每日推荐(最后一首)");
                    // -1 is passed to the fallback, which its log describes as the last song of
                    // the fallback list.
                    fallbackToDefaultOrDailyForIndex(-1);
                }
            });
        }

        /**
         * 播放下一首
         * @param needExecuteMusicInteractionCallbacks 是否需要执行音乐互动回调
         */
        @Override
        public void playNext(boolean needExecuteMusicInteractionCallbacks) {
            if (isCyratraPlaying) {
                //请主播报下，如果蓝牙在播，不能播放下一首
                SmartAttrLogger.error("蓝牙在播放，当前不响应 播放下一首");
                return;
            }
            playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(()->{
                if(DeviceMusicStore.getInstance().getMusicPlayer() == null){
                    return;
                }
                // tryPlayAdjacentInSourceList(true) is tried first; the playing list and the
                // fallback below are used only when it returns false.
                if (tryPlayAdjacentInSourceList(true)) {
                    return;
                }
                List<GeneralMusicInfo> playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
                if(playingMusicList!=null && !playingMusicList.isEmpty()){
                    //接着播放
                    if (needExecuteMusicInteractionCallbacks) {
                        // As with playPrevious, only the path with callbacks sets the
                        // playing-enabled flag.
                        DeviceMusicStore.getInstance().getMusicPlayer().playNext(context, null);
                        DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.musicPlayInteractionOperations.playNext", true);
                    } else {
                        DeviceMusicStore.getInstance().getMusicPlayer().playNext(true);
                    }
                } else {
                    SmartAttrLogger.info("无当前列表, playNext 兜底: 默认歌单 → 每日推荐(第一首)");
                    // With nothing in the playing list, playback starts from index 0 of the
                    // fallback list.
                    fallbackToDefaultOrDailyForIndex(0);
                }
            });
        }

        @Override
        public void setPlayProgress(int indent) {
            // Refused while isCyratraPlaying is true; otherwise the source is switched and the
            // progress is set on the player thread, without touching the cached indent.
            if (isCyratraPlaying) {
                //蓝牙在播放，当前不响应 设置播放进度
                SmartAttrLogger.error("蓝牙在播放，当前不响应 设置播放进度");
                return;
            }
            playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() ->{
                if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayer().setPlayProgress(indent);
                }
            });
        }

        @Override
        public long requestPlayingTime() {
            // Returns the cached value from onBufferChange, or the 0 set by onPlaying, not a live
            // query of the player.
            return musicPlayCurrentStatus.getIndent();
        }

        @Override
        public long requestDuration() {
            // Returns the duration cached by onBufferChange or computed in onPlaying.
            return musicPlayCurrentStatus.getDur();
        }

        @Override
        public int requestPlayMode() {
            // Returns the mode cached by setMusicSource's sync or by setPlayMode; onPlayModeCustom
            // never changes it.
            return musicPlayCurrentStatus.getMode();
        }

        /**
         * 设置播放模式
         * @param playMode 播放模式
         */
        @Override
        public void setPlayMode(int playMode) {
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(()->{
                if(DeviceMusicStore.getInstance().getMusicPlayer() != null){
                    // The cache is written before the player inside the same posted task, so
                    // requestPlayMode reports the new mode once this task has run.
                    musicPlayCurrentStatus.setMode(playMode);
                    DeviceMusicStore.getInstance().getMusicPlayer().setRepeatMode(playMode);
                }
            });
        }

        @Override
        public boolean isPlaying() {
            // Reflects only the events that set the cached flag: onResumePlay sets it true;
            // onPlayPause, onStopPlay, onPlayListEnd and onPlayError set it false.
            return musicPlayCurrentStatus.isPlaying() ;
        }

        /**
         * 设置播放音量
         * @param volume 音量
         */
        @Override
        public void setPlayVolume(float volume) {
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(()->{
                if(DeviceMusicStore.getInstance().getMusicPlayer() != null){
                    // Volume is set on the player thread only when a player exists at that moment.
                    DeviceMusicStore.getInstance().getMusicPlayer().setPlayVolume(volume);
                }
            });
        }

        /**
         * 设置设备音量
         * @param volume 音量
         */
        @Override
        public void setDeviceVolume(int volume) {
            // Device volume goes through changeVolume with true rather than through the player.
            changeVolume(volume, true);
        }

        @Override
        public JSONObject requestPlayStatusInfo() {
            try {
                // With no current song an empty object is returned; a JSONException while packing
                // is rethrown unchecked as RuntimeException.
                if (curPlayMusicInfo != null) {
                    return MusicJsonUtil.packMusicStatus(
                            curPlayMusicInfo,
                            musicPlayCurrentStatus,
                            DeviceMusicStore.getInstance().getMusic().getDeviceMusicListPlayingSource()
                    );
                } else{
                    return new JSONObject();
                }
            }catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * 校验登录成功
         */
        private boolean checkInitLoginSuccess() {
            // True only when a music user exists and reports being logged in.
            IMusicUser musicUser  = DeviceMusicStore.getInstance().getMusicUser();
            // 判断是否登录成功
            return musicUser != null && musicUser.isLoggedIn();
        }
    } ;

    /**
     * MusicCollection 操作回调 （对应客户端涉及用户歌曲收藏的需求）
     */
    private final MusicCollectionOperations musicCollectionOperations = new MusicCollectionOperations() {

        /**
         * 添加到收藏列表（添加到一个收藏列表）
         * @param musicCollectionItemInfos 音乐收藏项信息
         */
        @Override
        public void addMusicCollection(List<GeneralMusicCollectionItemInfo> musicCollectionItemInfos) {
            // The list must not be null. Each item is dispatched by its list source, and
            // collection-list items are skipped. The collection is saved once after the whole
            // batch, so three additions produce a single saveMusicCollection call.
            for (GeneralMusicCollectionItemInfo musicCollectionInfo : musicCollectionItemInfos) {
                GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource = musicCollectionInfo.getDeviceMusicListSource() ;
                int index = musicCollectionInfo.getIndex() ;
                SmartAttrLogger.debug("添加歌曲至收藏列表 Source: {}, Index: {}", deviceMusicListSource, index);
                switch(deviceMusicListSource){
                    case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                        // 添加歌曲至收藏列表
                        SmartAttrLogger.info("添加歌曲至收藏列表 每日推荐列表");
                        DeviceMusicStore.getInstance().getMusic().addMusicCollection(deviceMusicListSource, index);
                        break;
                    case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                        // 添加歌曲至收藏列表
                        SmartAttrLogger.info("添加歌曲至收藏列表 当前播放列表");
                        DeviceMusicStore.getInstance().getMusic().addMusicCollection(deviceMusicListSource, index);
                        break;
                    case DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT:
                        // 添加歌曲至收藏列表
                        SmartAttrLogger.info("添加歌曲至收藏列表 根据文字查询");
                        // Items from a content search must be
                        // GeneralMusicCollectionContentItemInfo, or this cast throws
                        // ClassCastException and the save after the loop does not run.
                        GeneralMusicCollectionContentItemInfo musicCollectionContentItemInfo = (GeneralMusicCollectionContentItemInfo)musicCollectionInfo ;
                        SmartAttrLogger.info("添加歌曲至收藏列表 Content: {}", musicCollectionContentItemInfo.getContent());
                        String content = musicCollectionContentItemInfo.getContent() ;
                        DeviceMusicStore.getInstance().getMusic().addContentMusicCollection(content,index);
                        break;
                    case DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_CONTENT:
                        // 添加歌曲至收藏列表
                        SmartAttrLogger.info("添加歌曲至收藏列表 根据文字查询并播放");
                        DeviceMusicStore.getInstance().getMusic().addMusicCollection(deviceMusicListSource, index);
                        break;
                    case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                        break;
                }
            }
            // Runs even when every item was skipped, so a batch of only collection-list items
            // still triggers a save.
            DeviceMusicStore.getInstance().getMusic().saveMusicCollection();
        }

        /**
         * 取消收藏歌曲
         * @param indexList 列表
         */
        @Override
        public void cancelMusicCollection(List<Integer> indexList) {
            SmartAttrLogger.debug("收藏列表 待移除歌曲索引信息: {}", JSON.toJSON(indexList)) ;
            // Indices are passed through unchanged; unlike addMusicCollection, no
            // saveMusicCollection call follows here.
            DeviceMusicStore.getInstance().getMusic().cancelMusicCollection(indexList);
        }
    };

    /**
     * MusicDownload 操作回调 （对应客户端涉及用户歌曲下载的需求）
     */
    private final MusicDownloadOperations musicDownloadOperations = new MusicDownloadOperations()  {

        /**
         * 请求歌曲下载状态
         */
        @Override
        public void requestMusicDownloadState() {
            SmartAttrLogger.debug("下载列表 请求歌曲下载状态");
            String musicDownloadState = DeviceMusicStore.getInstance().getMusic().requestMusicDownloadState();
            // 发送处理下载状态响应
            try {
                // A null or empty state becomes an object with an empty download-state array, so
                // the client always gets a reply with that key; a non-empty state that is not
                // valid JSON is only logged.
                String jsonStr = (musicDownloadState == null || musicDownloadState.isEmpty())
                        ? "{\"device.music.download.state\":[]}"
                        : musicDownloadState;
                JSONObject json = new JSONObject(jsonStr);
                sendMusicResponseBack("requestMusicDownloadState", json, null, "requestMusicDownloadState");
            } catch (JSONException e) {
                SmartAttrLogger.debug("Retrieve music download state exception: ", e);
            }
        }

        /**
         * 添加到下载列表
         * @param musicDownloadItemInfos 音乐下载项信息
         */
        @Override
        public void addMusicDownload(List<GeneralMusicDownloadItemInfo> musicDownloadItemInfos) {
            // A null or empty request is logged and ignored, and null items inside the list are
            // skipped one by one.
            if(musicDownloadItemInfos == null || musicDownloadItemInfos.isEmpty()){
                SmartAttrLogger.error("addMusicDownload: 参数为空");
                return ;
            }
            for (GeneralMusicDownloadItemInfo musicCollectionInfo : musicDownloadItemInfos) {
                if(musicCollectionInfo == null){
                    continue;
                }
                GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource = musicCollectionInfo.getDeviceMusicListSource() ;
                int index = musicCollectionInfo.getIndex() ;
                SmartAttrLogger.debug("添加歌曲至下载列表 Source: {}, Index: {}", deviceMusicListSource, index);
                switch(deviceMusicListSource){
                    case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                        // 添加歌曲至下载列表
                        SmartAttrLogger.info("添加歌曲至下载列表 每日推荐列表");
                        DeviceMusicStore.getInstance().getMusic().addMusicDownload(deviceMusicListSource, index);
                        break;
                    case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                        // 添加歌曲至下载列表
                        SmartAttrLogger.info("添加歌曲至下载列表 收藏歌曲列表");
                        DeviceMusicStore.getInstance().getMusic().addMusicDownload(deviceMusicListSource, index);
                        break;
                    case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                    case DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_CONTENT:
                        // 添加歌曲至下载列表
                        SmartAttrLogger.info("添加歌曲至下载列表 {}", deviceMusicListSource);
                        DeviceMusicStore.getInstance().getMusic().addMusicDownload(deviceMusicListSource, index);
                        break;
                    case DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT:
                        // 添加歌曲至下载列表
                        SmartAttrLogger.info("添加歌曲至下载列表 根据文字查询");
                        // Content items are checked with instanceof before the cast, so a
                        // mismatched type is logged and skipped instead of throwing.
                        if (!(musicCollectionInfo instanceof GeneralMusicDownloadContentItemInfo)) {
                            SmartAttrLogger.error("addMusicDownload: 内容下载项类型不匹配");
                            break;
                        }
                        String content = ((GeneralMusicDownloadContentItemInfo) musicCollectionInfo).getContent();
                        SmartAttrLogger.info("添加歌曲至下载列表 Content: {}", content);
                        DeviceMusicStore.getInstance().getMusic().addContentMusicDownload(content, index);
                        break;
                    // Sources without a case here, such as the external SD card list, are logged
                    // and skipped.
                    default:
                        SmartAttrLogger.error("addMusicDownload: 暂不支持的列表来源 {}", deviceMusicListSource);
                        break;
                }
            }
        }

        /**
         * 取消下载
         * @param indexList 取消歌曲下载信息
         */
        @Override
        public void cancelMusicDownload(List<Integer> indexList) {
            SmartAttrLogger.debug("下载列表 待取消下载歌曲索引信息: {}", JSON.toJSON(indexList)) ;
            // Indices are handed to the music source unchanged; nothing is replied from here.
            DeviceMusicStore.getInstance().getMusic().cancelMusicDownload(indexList);
        }

        /**
         * 删除下载
         * @param indexList 删除歌曲下载信息
         */
        @Override
        public void deleteMusicDownload(List<Integer> indexList){
            SmartAttrLogger.debug("下载列表 待删除下载歌曲索引信息: {}", JSON.toJSON(indexList)) ;
            // Same as cancel: the index list goes straight to deleteMusicDownload with no local
            // check.
            DeviceMusicStore.getInstance().getMusic().deleteMusicDownload(indexList);
        }
    };

    /**
     * Receives download-state arrays once setMusicSource has registered it for the WYCMusic
     * source. The payload carries the array under the same key requestMusicDownloadState uses,
     * plus a music.response.action key naming that request.
     */
    private final DownloadStatusReporter.Listener downloadStatusListener = array -> {
            SmartAttrLogger.debug("下载状态变化: {}", array);
            try {
                JSONObject dataJson = new JSONObject();
                dataJson.put("device.music.download.state", array);

                // 保持与 action-based 回包一致的结构
                dataJson.put("music.response.action", "requestMusicDownloadState");

                // The same JSON goes out twice: through sendMusicStatus, then as UTF-8 bytes to
                // every Netty client through sendMusicResultToAll. A JSONException while building
                // it stops both sends.
                sendMusicStatus(dataJson, null);

                // 再次发送到netty
                String jsonStr = dataJson.toString();
                byte[] raw = jsonStr.getBytes(StandardCharsets.UTF_8);
                NettyServer.getInstance().sendMusicResultToAll(raw);

            } catch (JSONException e) {
                SmartAttrLogger.error("下载状态回调异常: ", e);
            }
    };
}

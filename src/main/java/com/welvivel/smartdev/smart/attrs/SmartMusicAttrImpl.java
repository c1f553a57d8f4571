package com.welvivel.smartdev.smart.attrs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import com.alibaba.fastjson.JSON;
import com.cyratra.huidansdk.Rs485Service;
import com.cyratra.huidansdk.ServiceManager;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import com.cyratra.huidansdk.openApi.IRs485Service;
import com.cyratra.huidansdk.openApi.IServiceManager;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.rs485settings.ISerialPortManagerNew;
import com.tencent.mmkv.MMKV;
import com.welvivel.cordova.common.bean.WelvivelCommonStore;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.device.DeviceStore;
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
import com.welvivel.cordova.common.device.DeviceCapOps;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.bean.status.MusicPlayStatus;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructStatus;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructStatusSmart;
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
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardHelper;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardMusicManager;
import com.welvivel.smartdev.device.music.wycmusic.external.base.ExternalSdcardSongEntry;
import com.welvivel.smartdev.device.music.wycmusic.external.storage.AppStorageStatsHelper;
import com.welvivel.smartdev.device.music.wycmusic.external.storage.StorageCapacityHelper;
import com.welvivel.smartdev.device.music.wycmusic.external.storage.StorageVolumeUnmountHelper;
import com.welvivel.smartdev.retrofit.RetrofitInstance;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.smart.cmd.MusicExecCommand;
import com.welvivel.smartdev.smart.util.AttrCommonUtil;
import com.welvivel.smartdev.util.DateTimeUtil;
import com.welvivel.smartdev.util.MusicJsonUtil;
import com.welvivel.smartdev.ws.api.WSApiInterface;
import com.welvivel.smartdev.ws.base.response.WSResponse;
import com.welvivel.smarthic.cmdstruct.CommandStructStatus;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.util.DataUtil;
import com.welvivel.smarthic.util.IPCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the state of a smart-device music attribute: fixed command and option codes, the last
 * known playback values, cached song lists, JSON snapshots, and handles to player, RS485 and
 * serial-port services. The final fields (the interval, default position, SD-card manager,
 * receiver, buffer, callbacks and operations) are each assigned once, by their initializers,
 * while the services, lists and snapshots stay reassignable.
 * <p>
 * Connects a client's music requests to whatever music, player and user objects DeviceMusicStore
 * currently holds, and reports that back end's events as JSON. The operation objects form the
 * inbound side: they query lists, start or control playback, log in, collect and download, mostly
 * by posting work onto the current player's thread handler and setting the store's playing-enabled
 * flag. The callback objects form the outbound side, turning search results, playback events and
 * download-state changes into JSON for the send helpers. Both sides share curPlayMusicInfo and
 * musicPlayCurrentStatus: playback events write them and the query operations read them.
 * <p>
 * Implements the music attribute of a smart device: it applies capability commands for brightness,
 * volume and playback, keeps the maximum volume scale in MMKV, and on init builds the shared
 * MusicPlayStatus, looks up a client IP in the background and starts the music SDK and the SD-card
 * manager. performBeforeCheckStatusChange refreshes volume and player fields and pushes a JSON
 * status to local listeners. performCheckStatusChange compares the same status object with the
 * last_* snapshot and sends a binary volume/play report to the host. init must run before either
 * check method, because both dereference musicPlayCurrentStatus.
 * <p>
 * Bridges a smart-device attribute protocol to the local music player and an
 * IMusicPlayerControlService. Status is packed from curPlayMusicInfo and musicPlayCurrentStatus
 * into a JSON string, wrapped in a status frame and passed on through attrStatusReportCallback and
 * the play-interaction callbacks. Incoming commands for play control, track choice, repeat mode,
 * volume, source and report interval are mapped onto the player, the shared DeviceMusicStore
 * singleton and the control service. Player-changing work is posted to the music player's thread
 * handler, so it runs later and in order on that thread rather than on the caller's thread.
 * <p>
 * Implements the music attribute of a smart device. It turns incoming commands (scene mode, play
 * by content or ID, volume, restore) into work on the shared DeviceMusicStore, run either on
 * CommonThreadPool or on the music player's handler thread, and packs status replies into
 * attribute packets sent through attrStatusReportCallback. musicPlayCurrentStatus holds the live
 * state, and deviceAttrBaseStatus holds a saved MusicPlayStatus snapshot. The timer tasks fill
 * that snapshot, and restorePrevStatus later replays it. release undoes the listener and receiver
 * registrations and stops the Netty server.
 * <p>
 * Routes music commands, named by an action string with JSON arguments, to handlers held by the
 * DeviceMusicStore singleton, and sends query results back under the caller's callback id. Each
 * case looks up its handler (interaction, playback, user, download or collection) just before use
 * and does nothing when it is absent, so commands sent before the handlers are registered are
 * silently dropped. Commands run on the calling thread. Playback-state queries are posted to the
 * music player's thread handler, and storage queries are run on CommonThreadPool. The only state
 * execute writes directly is the persisted music source in the MMKV props store.
 * <p>
 * Gathers a storage diagnostics report, and decides what to play when a PlayControl command
 * arrives, preferring a default song list whose type is read from a key-value store.
 * handlePlayControlViaDefaultList chooses between that list, the daily recommendation and the
 * current list. playDefaultMusicListByIndex resolves a type through getDefaultMusicList, clamps
 * the index and posts playback to the player's thread. fallbackToDefaultOrDailyForIndex reuses the
 * same path. tryPlayAdjacentInSourceList moves to the neighbouring track, wrapping at either end,
 * within the full SD card or downloaded list built by getFullSourceList. Every path reads and
 * drives the shared DeviceMusicStore player and music objects.
 * <p>
 * Serves music requests for a smart device: it reads and stores the default playlist type, reports
 * the maximum volume scale as a binary status frame, and mounts or unmounts a removable SD card.
 * Each request handler fills a JSONObject and passes it to sendMusicResponseBack with the request
 * ID and a fixed storage tag. The volume report instead goes out through attrStatusReportCallback
 * with no request ID. The SD card handlers block the calling thread for two seconds after
 * submitting a mount or unmount, then re-read the volume state to decide whether
 * externalSdCardMusicManager should rescan or clear its SD song list.
 * <p>
 * Receives hex strings from an RS485 service, decodes them to bytes and reassembles framed
 * messages in a buffer kept between calls, sending each command to device or music-play handlers.
 * It also registers its callbacks with the DeviceMusicStore singleton, and its operation providers
 * only where none is set. It hooks the player control service to restore a saved volume on the
 * first play-status event and to pause when the source becomes Bluetooth or online. Storage
 * queries collect capacity and volume state into JSON and send it back under the caller's request
 * id. initMusicPlay must run first, since it creates the listeners that feed parseReceiveMsg.
 * <p>
 * Connects the device's music state to its outside channels: an RS485 serial link, attribute
 * status reports, and JSON responses sent to one recipient and to every Netty client. Incoming
 * RS485 play frames are parsed and routed to a play method by their type byte, and the current
 * play state is packed into a fixed 9-byte frame and written back out. Music lists, either the
 * player's current queue or the daily recommendation list, are packed into musicPlayListJson on
 * CommonThreadPool workers; the daily list is also handed to the registered
 * MusicInteractionCallbacks. The send* helpers each wrap a state in a JSONObject and pass it
 * through sendMusicResponseBack, and large hex payloads are split into 200-byte status reports.
 * <p>
 * 智能音乐各种业务逻辑相关的类
 *
 * @description: music属性实现
 */
public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {

    /**
     * Private action name, only visible here, sitting alongside mDailyRecommendRefreshTaskReceiver
     * below.
     */
    private static final String ACTION_DAILY_REFRESH_DAILY_RECOMMEND_TASK = "action.daily.refresh.daily.recommend.task";
    /**
     * PLAY and PLAY_NEXT both hold 3, so wherever a value is compared the two names cannot be told
     * apart, and a switch cannot list both as case labels.
     */
    private static final int DEVICE_EXEC_OPS_MUSIC_PLAY = 3;
    private static final int DEVICE_EXEC_OPS_MUSIC_PLAY_NEXT = 3;
    private static final int DEVICE_EXEC_OPS_MUSIC_PLAY_PAUSE = 0;
    private static final int DEVICE_EXEC_OPS_MUSIC_PLAY_PLAY = 1;
    private static final int DEVICE_EXEC_OPS_MUSIC_PLAY_PREVIOUS = 2;
    /**
     * Together with the minute, second and millisecond constants this gives a refresh time of
     * 06:00:00.000.
     */
    private static final int REFRESH_DAILY_RECOMMEND_TIME_HOUR = 6;
    private static final int REFRESH_DAILY_RECOMMEND_TIME_MILLISECONDS = 0;
    private static final int REFRESH_DAILY_RECOMMEND_TIME_MINUTE = 0;
    private static final int REFRESH_DAILY_RECOMMEND_TIME_SECOND = 0;
    /**
     * Public RS485 command codes 81, 82 and 83, reachable from other classes through the class
     * name.
     */
    public static final int RS485_EXEC_COMMAND_FOR_LOCAL = 82;
    public static final int RS485_EXEC_COMMAND_FOR_MUSIC_PLAY_OPS = 83;
    public static final int RS485_STATUS_REPORT_COMMAND_FOR_LOCAL = 81;
    /**
     * Volume request kinds: 0 sets a value, 1 adds, 2 reduces.
     */
    public static final int VOLUME_TYPE_ADD = 1;
    public static final int VOLUME_TYPE_REDUCE = 2;
    public static final int VOLUME_TYPE_VALUE = 0;
    /** Base URL of the ws-api service that hands out the AI-mode websocket address (a setting). */
    public static String WS_API_URL = "https://ws-api.example/";

    // 默认歌单类型：0=无默认, 1=每日推荐, 2=收藏, 3=已下载, 4=外置SD卡
    private static final int DEFAULT_MUSIC_LIST_DAILY_RECOMMEND = 1;
    private static final int DEFAULT_MUSIC_LIST_COLLECTION = 2;
    private static final int DEFAULT_MUSIC_LIST_DOWNLOADED = 3;
    private static final int DEFAULT_MUSIC_LIST_EXTERNAL_SDCARD = 4;
    /**
     * Stored as an int; when the key is absent, decodeInt yields 0, which every caller treats as
     * no default list.
     */
    private static final String PROPS_KEY_DEFAULT_MUSIC_LIST = "device.music.default.music.list";

    // ------------------------- 状态变量封装 ---------------------------------

    // websocket params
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
     * Neither list is final, so either may be replaced as a whole as well as changed in place.
     */
    private LinkedList<GeneralMusicInfo> commonDailyRecommendMusicInfos ;
    /**
     * 云端下发的收藏列表信息
     */
    private LinkedList<GeneralMusicInfo> commonCollectionMusicInfos ;
    /**
     * 当前正在播放音乐歌曲信息, 注意当前播放包含手动播放的播放; 而每日推荐列表可能不包含, 因此不在每日推荐列表播放的歌曲也需要记录下来;
     * Status reporting in performBeforeCheckStatusChange only runs while this is non-null and the
     * status says playing.
     * Track used to build every status report; while it is null, change reports are skipped and
     * general reports fall back to a heartbeat frame.
     */
    private GeneralMusicInfo curPlayMusicInfo ;
    //播放歌曲状态
    /**
     * 当前音乐播放的状态
     * Live playback state shared by the command handlers and both check methods; created in init
     * with source 3, mode 1, position 0, not playing and the current uniform volume.
     * Last known play status; the RS485 status frame and both list-packing paths read it without a
     * null check, so it must be set before they run.
     */
    private MusicPlayStatus musicPlayCurrentStatus;
    /**
     * 状态轮询
     * The last_* fields below keep the most recently seen volume, playing flag, mode, duration and
     * position.
     */
    private     boolean  last_playing             = false;
    /**
     * Together with last_playing, these hold the values seen by the previous
     * performCheckStatusChange; they start at false and 0 (last_play_mode at 1), so the first
     * check reports any nonzero volume as a change.
     */
    private     int     last_volume              = 0;
    private     int     last_play_mode         = 1;
    private     int     last_position             = 0;
    private     long     last_duration                 = 0;
    private int buoy_play_mode;

    /**
     * 外部SD卡音乐信息
     * Owned by this attribute and released in release().
     * Supplies the SD card entries for both getDefaultMusicList and getFullSourceList.
     * Used only after a verified state change: scanNow after a successful mount and clearSongs
     * after a successful unmount. Being final, it is assigned once when the object is built.
     */
    private final ExternalSdCardMusicManager externalSdCardMusicManager = ExternalSdCardMusicManager.getInstance();

    /**
     * 播放器服务管理
     * Reassigned on every initMusicPlay call; used to look up the music and RS485 services.
     */
    private IServiceManager serviceManager = null;
    /**
     * 播放器控制服务（用于切换音源）
     * cyratra
     * Used directly for source switching and for restoring volume, bypassing DeviceMusicStore.
     * Fetched once; the null check in initMusicPlay makes listener registration happen only on the
     * first call.
     */
    private IMusicPlayerControlService playerControlService = null;
    /**
     * 蓝牙是否在播放
     * While true, playControl, playTargetMusic and changeMusicSrc return before doing anything;
     * changeVolume and changePlayMode do not check it.
     * While true, playMusicByContent returns without switching source or searching.
     */
    private boolean isCyratraPlaying = false;
    /**
     * Stays null until initMusicPlay; the null check there keeps the RS485 listener from being
     * added twice.
     * Optional serial link; when null, status frames are still built and logged but not written.
     */
    private Rs485Service rs485Service;
    private ISerialPortManagerNew iSerialPortManagerNew;
    /**
     * Non-final JSON snapshots of the search list and play list; the status text that follows is
     * likewise replaceable.
     * Held list payload that sendMusicList passes to sendMusicStatus; while it is null, nothing is
     * sent and only an error is logged.
     * Most recently packed music list, overwritten by whichever of the current-queue or
     * daily-recommend paths finishes last on a CommonThreadPool worker.
     */
    private JSONObject musicSearchListJson;
    private JSONObject musicPlayListJson;
    /**
     * JSON text most recently packed in performBeforeCheckStatusChange and handed to the
     * local-direct callbacks.
     * Last packed status string, overwritten on each report before it is framed and passed to the
     * callbacks.
     */
    private String musicPlayStatusInfo;

    /**
     * Does no work of its own; every callback and operation object below is a field initializer,
     * and Java runs field initializers before the constructor body, so all of them exist once
     * construction finishes.
     */
    public SmartMusicAttrImpl() {
    }

    /**
     * 日常推荐刷新任务接收广播
     * Unregistered from context in release(), so it must be registered before release() runs.
     * Receives the daily timer broadcast scheduled at the end of initMusicPlay.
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
     * The reference is final but the stream's contents can still grow, and reset() empties it.
     * Holds bytes of a frame that is not yet complete between RS485 chunks; only parseReceiveMsg
     * appends to it, trims it or resets it.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /*
     * Final callback and operation objects that initMusicPlay hands to DeviceMusicStore.
     */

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
     * Receives search results for both searchForMusicByContent and playMusicByContent; the two
     * calls differ only in the label, trigger content and boolean flag they pass.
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
            WYCMusicDownloadBridge.get(context).removeDownloadStatusListener(downloadStatusListener);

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
     * Removed in release() only when the current music source is
     * DEVICE_MUSIC_SOURCE_WANGYICLOUD_MUSIC.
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

    @Override
    public void init(Context context, Application appContext, GeneralDeviceInfo deviceInfo) {
        // The scale is restored before super.init and before the volume reads below, so everything
        // after this block sees the saved or default value.
        MMKV mmkv = MusicMMKVHelper.getInstance().getPropsKv();
        if (mmkv.contains("device.music.max.volume.scale")) {
            float volumeScale = mmkv.decodeFloat("device.music.max.volume.scale");
            SmartMusicAttrImpl.SmartAttrLogger.debug("存在修改的最大音量缩放比: {}", volumeScale);
            DeviceCapOps.getInstance().setVolumeScale(volumeScale);
        } else {
            // With no saved value the default is 0.5; setMaxVolumeScale later overwrites both the
            // live and the stored value.
            DeviceCapOps.getInstance().setVolumeScale(0.5F);
            SmartMusicAttrImpl.SmartAttrLogger.error("不存在修改的最大音量缩放比 使用默认: {}", DeviceCapOps.getInstance().getVolumeScale());
        }
        super.init(context, appContext, deviceInfo);

        int realCurrentUniformVolume = DeviceCapOps.getInstance().retrieveUniformCurrentVolume(context, AudioManager.STREAM_MUSIC);
        int realCurrentVolume = DeviceCapOps.getInstance().retrieveCurrentVolume(context, AudioManager.STREAM_MUSIC);
        SmartAttrLogger.debug("Real Current：{}", realCurrentVolume);
        SmartAttrLogger.debug("Uniform Current：{}", realCurrentUniformVolume);
        musicPlayCurrentStatus = new MusicPlayStatus();
        musicPlayCurrentStatus.setSource(3);
        musicPlayCurrentStatus.setMode(1);
        musicPlayCurrentStatus.setPosition(0);
        musicPlayCurrentStatus.setPlaying(false);
        // The uniform volume, not the raw stream volume, seeds the status, so later comparisons in
        // performCheckStatusChange stay on the uniform scale.
        musicPlayCurrentStatus.setVolume(realCurrentUniformVolume);

        /*
         * 初始化 WS 连接
         * */
        initWsConnection();

        /*
         * 初始化 播放内核
         * */
        initMusicPlay(context);

        // Passing null leaves the scan path unset, which the log below prints as the whole card.
        externalSdCardMusicManager.init(context, null);
        SmartAttrLogger.info("外部SD卡管理器初始化完成，扫描路径: {}", externalSdCardMusicManager.getScanPath() == null ? "<全卡>" : externalSdCardMusicManager.getScanPath());
    }

    @Override
    public void execText(String text) {
        SmartAttrLogger.info("音乐【执行文字：{}】", text);
        // Free text is handed straight to content search and playback; no parsing happens here.
        playMusicByContent(text);
    }

    @Override
    protected void execOpsForDevice(int cap, int ops, int param) {
        SmartAttrLogger.error("能力类型:{}, 操作:{}, 参数值:{}", cap, ops, param);
        switch (cap) {
            case 2:
                //亮度
                if (ops == 0) {
                    //设置为绝对值
                    changeBrightnessValue(param);
                } else if (ops == 1) {
                    //增加
                    int current = DeviceCapOps.getInstance().getBrightness();
                    // No clamping here: current 80 plus param 30 passes 110 on to
                    // changeBrightnessValue.
                    changeBrightnessValue(current + param);
                } else if (ops == 2) {
                    //减少
                    int current = DeviceCapOps.getInstance().getBrightness();
                    changeBrightnessValue(current - param);
                }
                break;
            case 1:
                //音量
                if (ops == 0) {
                    //设置为绝对值
                    changeVolumeForRevised(param, true);
                } else if (ops == 1) {
                    //增加
                    int current = DeviceCapOps.getInstance().getVolume();
                    // Example: current volume 40 with ops 1 and param 10 requests 50; the true
                    // flag is passed through unchanged for all three volume cases.
                    changeVolumeForRevised(current + param, true);
                } else if (ops == 2) {
                    //减少
                    int current = DeviceCapOps.getInstance().getVolume();
                    changeVolumeForRevised(current - param, true);
                }
                break;
            case 3:
                //音乐
                if (ops == 0) {
                    // Music ops 0 to 3 map one-to-one onto playControl codes; anything else only
                    // logs.
                    playControl(0);
                } else if (ops == 1) {
                    playControl(1);
                } else if (ops == 2) {
                    playControl(2);
                } else if (ops == 3) {
                    playControl(3);
                } else {
                    SmartAttrLogger.error("未知的音乐指令");
                }
                break;
        }
    }

    /**
     * Takes a percentage: 80 becomes 0.8, and 0 is treated as 100 percent, giving 1.0. The scale
     * is applied live and persisted under the same key init reads.
     */
    public void setMaxVolumeScale(int old_scale) {
        SmartAttrLogger.error("修改最大音量缩放比例: {}", old_scale);
        float scale;
        if (old_scale != 0) {
            scale = old_scale / 100.0f;
        } else {
            scale = 1.0f;
        }
        DeviceCapOps.getInstance().setVolumeScale(scale);
        MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.max.volume.scale", scale);
        // 按照之前状态更新一下 Current Volume
        changeVolume(musicPlayCurrentStatus.getVolume(), true);
        // 上报最大音量设置比例缩放
        reportMaxVolumeScale(old_scale);
    }

    private void initWsConnection() {
        // Runs on the shared pool so init does not wait on the network.
        CommonThreadPool.getInstance().execute(this::requestForWSConnectUrl);
    }

    private void requestForWSConnectUrl() {
        Map<String, Object> param = new HashMap<>();
        // The token is built from the device id and current time, truncated to 15 hex characters
        // of the digest.
        String md5 = genWSValidationMessage(15);
        param.put("_token", md5);
        param.put("fun", "getAiModelCall");
        Call<WSResponse> call = RetrofitInstance.getRetrofitInstance(WS_API_URL).create(WSApiInterface.class).getAiModeCall(param);
        call.enqueue(new Callback<WSResponse>() {
            @Override
            public void onResponse(Call<WSResponse> call, Response<WSResponse> response) {
                // A null body or missing data ends the attempt silently; only onFailure schedules
                // a retry.
                WSResponse body = response.body();
                SmartMusicAttrImpl.SmartAttrLogger.debug("Request For WS Connection Address 响应信息: {}", JSON.toJSON(body));
                if (body == null || body.getData() == null) {
                    return;
                }
                final WSResponse.Data data = body.getData();
                SmartMusicAttrImpl.SmartAttrLogger.debug("wyc 获取外部地址为 {}", data.getIp());

                // 设置 IP 地址
                DeviceStore.getInstance().setClientIP(data.getIp());

                // 初始化音乐并且登录 & 设置地址
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    // SDK init and login happen only when an interaction implementation has been
                    // registered; without one, only the IP is stored.
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().initMusicSDK(context, application);
                    // 登录&设置IP地址到SDK层
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().requestLoginUserInfo(new IMusicUserInteraction.LoginInfoCallback() {
                        @Override
                        public void onLoginInfo(String loginInfo) {
                            SmartMusicAttrImpl.SmartAttrLogger.debug("获取到IP地址之后请求到用户信息: {}", loginInfo);
                        }

                        @Override
                        public void onLoginInfoFail(String errorInfo, String msg) {
                            SmartMusicAttrImpl.SmartAttrLogger.error("获取到IP地址之后请求用户信息失败, 错误码: {}, 错误信息: {}", errorInfo, msg);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<WSResponse> call, Throwable t) {
                if (t instanceof SSLHandshakeException) {
                    SmartAttrLogger.error("Request For WS Connection Address Exception SSLHandshakeException");
                }
                // 10s 后重试
                CommonThreadPool.getInstance().execute(() -> {
                    try {
                        SmartAttrLogger.debug("Request For WS Connection Address Exception Wait {}s To Make Request Again", 10L);
                        TimeUnit.SECONDS.sleep(10L);
                        // This call only enqueues a new request, so the IP check below runs right
                        // away, before that request answers.
                        requestForWSConnectUrl();

                        // If no IP is stored yet, an externally fetched IP is tried first, then
                        // the local interface address, so a client IP is set even when the lookup
                        // keeps failing.
                        if (DeviceStore.getInstance().getClientIP() == null || DeviceStore.getInstance().getClientIP().isEmpty()) {
                            // 如果 IP 地址仍然为空
                            // 获取外部 IP 地址
                            String externalIP = IPCommonUtil.fetchExternalIP();
                            if (externalIP != null && !externalIP.isEmpty()) {
                                DeviceStore.getInstance().setClientIP(externalIP);
                            } else {
                                // 获取失败, 使用内部 IP 地址
                                String internalIP = IPCommonUtil.getIPAddress();
                                DeviceStore.getInstance().setClientIP(internalIP);
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the wait is rethrown unchecked on the pool thread,
                        // so neither the retry nor the fallback runs.
                        throw new RuntimeException(e);
                    }
                });
            }
        });
    }

    /**
     * 构建 WS Http DNS 请求校验参数
     * {deviceId}-{t_now}-{md5(deviceId + t_now) 的前 length 位}
     */
    private String genWSValidationMessage(int length) {
        String deviceId = deviceInfo.getDeviceId();
        long curr = System.currentTimeMillis();
        // Hex-encoding the 16-byte MD5 gives 32 characters, so length must be at most 32 or
        // substring throws.
        String prefix = new String(Hex.encodeHex(DigestUtils.md5(String.format(Locale.US, "%s%d", deviceId, curr)))).substring(0, length);
        SmartAttrLogger.debug("WebSocket Connect Domain Check : {}", new String(Hex.encodeHex(DigestUtils.md5(String.format(Locale.US, "%s%d", deviceId, curr)))).substring(0, 15));
        return String.format(Locale.US, "%s-%d-%s", deviceId, curr, prefix);
    }

    @Override
    public void performBeforeCheckStatusChange() {
        // Volume is refreshed on every call, even when nothing is playing, so
        // performCheckStatusChange can catch volume changes while paused.
        int curVol = DeviceCapOps.getInstance().getVolume();
        musicPlayCurrentStatus.setVolume(curVol);
        // 播放中时, 注入必要信息到 MusicPlayStatus 并上报音乐播放状态
        try {
            if (curPlayMusicInfo != null && musicPlayCurrentStatus.isPlaying()) {
                // Mode and timing are read on the player's own handler thread; because this is
                // only posted, the packing below uses whatever values that thread has written so
                // far.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                        musicPlayCurrentStatus.setMode(DeviceMusicStore.getInstance().getMusicPlayer().getRepeatMode());
                        musicPlayCurrentStatus.setIndent(DeviceMusicStore.getInstance().getMusicPlayer().getPlayingTime());
                        musicPlayCurrentStatus.setDur(DeviceMusicStore.getInstance().getMusicPlayer().getDurationTime());
                    }
                });

                // The packed JSON combines the current track, the shared status and the device's
                // list-playing source.
                musicPlayStatusInfo = MusicJsonUtil.packMusicStatus(curPlayMusicInfo, musicPlayCurrentStatus, DeviceMusicStore.getInstance().getMusic().getDeviceMusicListPlayingSource()).toString();
                SmartAttrLogger.debug("每秒上报音乐播放状态: {}", musicPlayStatusInfo);
                // 执行播放回调
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                    for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                        // Only callbacks whose sync source is local-direct receive the JSON;
                        // remote-API callbacks are currently skipped.
                        if (musicPlayInteractionCallback.getDeviceMusicListSyncSource() == GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT) {
                            musicPlayInteractionCallback.onPlayStatusReport(musicPlayStatusInfo);
                        } else if (musicPlayInteractionCallback.getDeviceMusicListSyncSource() == GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API) {
                            // 远程

                        }
                    }
                }

            }
        } catch (JSONException e) {
            // A JSON packing failure skips this report only; the refreshed volume stays in the
            // status.
            AAACommonLogger.getLogger().error("每秒上报音乐播放状态 转换出现异常: ", e);
        }
    }

    @Override
    public boolean performCheckStatusChange() {
        // Playing is compared as 1 or 0 so it matches the integer sent in the report.
        int playing = musicPlayCurrentStatus.isPlaying() ? 1 : 0;
        int volume = musicPlayCurrentStatus.getVolume();
        int mode = musicPlayCurrentStatus.getMode();
        int position = musicPlayCurrentStatus.getPosition();
        long duration = musicPlayCurrentStatus.getDur();
        if (playing != (last_playing ? 1 : 0)) {
            SmartAttrLogger.error("PLAYING {} - {}", playing, (last_playing ? 1 : 0));
        }
        if (volume != last_volume) {
            SmartAttrLogger.error("VOLUME {} - {}", volume, last_volume);
        }
        if (mode != last_play_mode) {
            SmartAttrLogger.error("MODE {} - {}", mode, last_play_mode);
        }
        if (position != last_position) {
            SmartAttrLogger.error("POSITION {} - {}", position, last_position);
        }
        if (duration != last_duration) {
            SmartAttrLogger.error("DURATION {} - {}", duration, last_duration);
        }
        boolean status_change_flag = false;
        // Example: volume 30 against last 25 sends args [30, playing] under message type 84,
        // provided the host link is up.
        if (playing != (last_playing ? 1 : 0) || volume != last_volume) {
            //音量 || 播放状态改变
            if (deviceInfo.isHostConnected()) {
                SmartAttrLogger.debug("发送音量/播放状态同步响应");
                List<Object> args = new ArrayList<>();
                args.add(volume);
                args.add(playing);

                // 填充 Command
                byte[] data = DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo, AttrCommonUtil.genMessageBytes(84, args));
                SmartAttrLogger.debug("SmartMusicAttrImpl send volume/play status: {}", DataUtil.byteArrayToHexStr(data));
                // Marks a change even when the host is not connected, so the report is not
                // repeated on the next call.
                attrStatusReportCallback.onAttrStatusReport(data);
            } else {
                SmartAttrLogger.error("尚未进入工作状态 不发送音量/播放状态同步响应");
            }
            status_change_flag = true;
        }
        // All five snapshot fields are updated together on any change, so each change is reported
        // once; a volume change missed while disconnected is not sent later.
        if ((playing != (last_playing ? 1 : 0)) || (volume != last_volume) || (mode != last_play_mode) || (position != last_position) || (duration != last_duration)) {
            SmartAttrLogger.error("状态变化 - {}", musicPlayCurrentStatus.toString());
            status_change_flag = true;
            last_playing = playing == 1;
            last_volume = volume;
            last_play_mode = mode;
            last_position = position;
            last_duration = duration;
        }

        return status_change_flag;
    }

    @Override
    public void performStatusChange() {
        // Only JSONException from packing is caught; the error is logged and no frame is built.
        try {
            // 首先尝试获取当前音乐信息
            if (curPlayMusicInfo != null) {
                musicPlayStatusInfo = MusicJsonUtil.packMusicStatus(curPlayMusicInfo, musicPlayCurrentStatus, DeviceMusicStore.getInstance().getMusic().getDeviceMusicListPlayingSource()).toString();
                SmartAttrLogger.debug("MusicStatus change: {}", musicPlayStatusInfo);
            } else {
                return;
            }

            // Payload order is status string, position of ATTR_MUSIC in DeviceConfiguration.Attr
            // (-1 from indexOf if absent), then null; genMessageBytes turns it into the message
            // body under code 7.
            List<Object> data = new ArrayList<>();
            data.add(musicPlayStatusInfo);
            data.add(Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC));
            data.add(null);
            byte[] statusResponse = DeviceCommandStructStatusSmart.cmdSmartStructStatus(
                    deviceInfo,
                    AttrCommonUtil.genMessageBytes(
                            7,
                            data
                    )
            );
            // The built frame is only logged here; unlike performGeneralStatusRequestEvent, it is
            // not passed to attrStatusReportCallback.
            SmartAttrLogger.debug("SmartMusicAttrImpl music status change: {}", DataUtil.byteArrayToHexStr(statusResponse));
            if(DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()!=null){
                for (MusicPlayInteractionCallback callback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    callback.onPlayStatusReport(musicPlayStatusInfo);
                }
            }
        } catch (JSONException e) {
            AAACommonLogger.getLogger().error("音乐状态标准化转换异常: ", e);
        }
    }

    @Override
    public void performFirstStatusRequestEvent() {
        SmartAttrLogger.debug("SmartMusicAttrImpl perform first status request");
        // set the default interval and connection timeout
        deviceInfo.setStatusReportInterval(GeneralConfig.GENTLE_TIME);
        deviceInfo.setConnectionTimeout(GeneralConfig.CONNECTION_TIMEOUT);
        // Volume scale is sent as a whole percent, e.g. 0.8 becomes 80; the int cast truncates, so
        // 0.805 also gives 80.
        reportMaxVolumeScale((int)(DeviceCapOps.getInstance().getVolumeScale() * 100));
        reportDeviceStatus();
    }

    @Override
    public void performGeneralStatusRequestEvent() {
        byte[] statusResponse = null;
        SmartAttrLogger.debug("SmartMusicAttrImpl perform general status request");
        SmartAttrLogger.debug("SmartMusicAttrImpl connection timeout - {}", deviceInfo.getConnectionTimeout());
        // A JSONException skips syncPlayStatusToRs485 and the sleep, so that call returns at once
        // without pacing.
        try {
            // 首先尝试获取当前音乐信息
            if (curPlayMusicInfo != null) {
                musicPlayStatusInfo = MusicJsonUtil.packMusicStatus(curPlayMusicInfo, musicPlayCurrentStatus, DeviceMusicStore.getInstance().getMusic().getDeviceMusicListPlayingSource()).toString();
                SmartAttrLogger.debug("SmartMusicAttrImpl MusicStatus report: {}", musicPlayStatusInfo);

                List<Object> data = new ArrayList<>();
                data.add(musicPlayStatusInfo);
                data.add(Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC));
                data.add(null);
                statusResponse = DeviceCommandStructStatusSmart.cmdSmartStructStatus(
                        deviceInfo,
                        AttrCommonUtil.genMessageBytes(
                                7,
                                data
                        )
                );
                SmartAttrLogger.debug("SmartMusicAttrImpl music status report: {}", DataUtil.byteArrayToHexStr(statusResponse));
                if(DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()!=null){
                    for (MusicPlayInteractionCallback callback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                        callback.onPlayStatusReport(musicPlayStatusInfo);
                    }
                }
                attrStatusReportCallback.onAttrStatusReport(statusResponse);
            } else {
                // 未获取到当前音乐信息时上报空的心跳包
                SmartAttrLogger.debug("Empty status request back");
                // With no current track, a heartbeat frame still goes out, so the peer keeps
                // hearing from the device between tracks.
                statusResponse = CommandStructStatus.cmdHeartbeatStructureStatus(deviceInfo);
                attrStatusReportCallback.onAttrStatusReport(statusResponse);
            }
            syncPlayStatusToRs485();
            SmartAttrLogger.debug("上报时间间隔：{}", deviceInfo.getStatusReportInterval());
            // Blocks the calling thread for the whole report interval before returning, so
            // back-to-back calls are paced by statusReportInterval.
            TimeUnit.MILLISECONDS.sleep(deviceInfo.getStatusReportInterval());
        } catch (JSONException e) {
            AAACommonLogger.getLogger().error("音乐状态标准化转换异常: ", e);
        } catch (InterruptedException e) {
            AAACommonLogger.getLogger().error("等待 {}ms 等待中断异常", deviceInfo.getStatusReportInterval(), e);
        }
    }

    @Override
    public void sendMusicList() {
        if (musicPlayListJson != null) {
            SmartAttrLogger.debug("发送音乐列表 音乐列表不为空 - {}", musicPlayListJson);
            sendMusicStatus(musicPlayListJson, null);
        } else {
            SmartAttrLogger.error("发送音乐列表 音乐列表为空....");
        }
    }

    @Override
    public void playControl(int controlType) {
        // Checked before the player lookup, so a guarded call logs and returns even when no player
        // exists.
        if (this.isCyratraPlaying) {
            SmartAttrLogger.error("蓝牙在播放，当前不响应播放控制");
            return;
        }
        if (DeviceMusicStore.getInstance().getMusicPlayer() == null) return;
        List<GeneralMusicInfo> playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
        SmartAttrLogger.info("播放控制: {}, 当前播放列表: {}", controlType, JSON.toJSON(playingMusicList));
        // The default-list handler gets first claim on the command; when it returns true, the
        // switch below never runs.
        if (handlePlayControlViaDefaultList(controlType)) {
            return;
        }
        // Codes are 1 play or resume, 0 pause, 2 previous, 3 next; any other value does nothing.
        // Every branch except pause switches the source before enabling playback.
        switch (controlType) {
            case 1:
                // “开始播放” OR “恢复播放”
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    SmartAttrLogger.info("play");
                    playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.playControl.[播放]", true);
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().resumePlay();
                    }
                });
                break;
            case 0:
                // “暂停播放”
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    SmartAttrLogger.info("pause");
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.playControl.[暂停]", false);
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().pause();
                    }
                });
                break;
            case 2:
                // “播放上一首”
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    SmartAttrLogger.info("previous");
                    playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.playControl.[上一首]", true);
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playPrevious(true);
                    }
                });
                break;
            case 3:
                // “播放下一首”
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    SmartAttrLogger.info("next");
                    playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.playControl.[下一首]", true);
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playNext(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void playTargetMusic(int musicIndex) {
        if (this.isCyratraPlaying) {
            SmartAttrLogger.error("蓝牙在播放，当前不响应播放指定歌曲");
            return;
        }
        SmartAttrLogger.info("播放指定: {}", musicIndex);
        // Only source 3 switches the control-service source before playing; 0 to 2 only log.
        // musicPlayCurrentStatus must be set before this call, since getSource is called on it
        // without a null check.
        switch (musicPlayCurrentStatus.getSource()) {
            case 0:
                SmartAttrLogger.info("本地");
                break;
            case 1:
                SmartAttrLogger.info("SD卡");
                break;

            case 2:
                SmartAttrLogger.info("USB");
                break;


            case 3:
                SmartAttrLogger.info("ONLINE");
                playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                break;
            default:
                break;
        }
        playMusicByIndex(musicIndex);
    }


    @Override
    public void changeEQMode(int eqType) {
        SmartAttrLogger.info("change EQMode");

    }

    @Override
    public void changePlayMode(int playMode) {
        SmartAttrLogger.error("Change mode: {}", playMode);
        if (DeviceMusicStore.getInstance().getMusicPlayer() == null) {
            return;
        }
        // The player is checked again inside the posted task because it may be cleared between
        // posting and running.
        DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
            if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                DeviceMusicStore.getInstance().getMusicPlayer().setRepeatMode(playMode);
            }
        });

    }

    @Override
    public void changeVolume(int volume, boolean persist) {
        // 处理并设置最终音量
        volume = volume <= 0 ? 0 : volume;
        volume = volume >= 100 ? 100 : volume;
        // 音乐通道
        DeviceCapOps.getInstance().setVolumeValue(context, AudioManager.STREAM_MUSIC, volume);
        // 闹钟通道
        DeviceCapOps.getInstance().setVolumeValue(context, AudioManager.STREAM_ALARM, volume);
        musicPlayCurrentStatus.setVolume(volume);
        if (persist) {
            // Persisted only on request, so callers that restore volume can pass false and skip
            // rewriting the stored value.
            MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.volume", volume);
        }
        int currVol = 0;
        // max_volume is read again on each call, so the curve follows the music stream's current
        // maximum.
        max_volume = DeviceCapOps.getInstance().retrieveMaxVolume(context, AudioManager.STREAM_MUSIC);
        // Maps 0..100 onto 0..max_volume. With max_volume 15: 0 gives 0, 1 gives (int)1.5 = 1, 25
        // gives (int)(15 * ln25/ln50 / 2) = (int)6.17 = 6, 50 gives (int)7.5 = 7, 51 gives
        // ceil(7.65) = 8, and 100 gives 15.
        if (volume == 0) {
            // 终端0静音，快速处理
            currVol = 0;
        } else if (volume == 1) {
            currVol = (int) (max_volume * 0.1);
        } else if (volume <= 50) {
            // 1 ~ 50时对数变化
            double res_100 = Math.log(0xFF & volume) / Math.log(50);
            double res_10 = (Math.log(0xFF & volume) / Math.log(10)) / 10;
            double res_line = (0xFF & volume) / 100F;
            currVol = (int) (max_volume * res_100 / 2);
            SmartAttrLogger.error("对数变化 改变音量 以100为底数: {}，以10为底数: {}，线性: {}", max_volume * res_100 / 2, max_volume * res_10, max_volume * res_line);
        } else {
            // 50 ~ 100时线性变化
            double res_100 = Math.log(0xFF & volume) / Math.log(100);
            double res_10 = (Math.log(0xFF & volume) / Math.log(10)) / 10;
            double res_line = (0xFF & volume) / 100F;
            // ceil means any value above 50 lands at least one step above the log range's top,
            // e.g. 51 gives 8 against 7 for 50 in the max_volume 15 case.
            currVol = (int) Math.ceil(max_volume * res_line);
            SmartAttrLogger.error("线性变化 改变音量 以100为底数: {}，以10为底数: {}，线性: {}", max_volume * res_100, max_volume * res_10, max_volume * res_line);
        }
        SmartAttrLogger.info("改变音量   Volume: {}，实际设置音量   Volume: {}", volume, currVol);
        // The mapped step, not the 0..100 value, goes to the control service, while
        // musicPlayCurrentStatus keeps the 0..100 value.
        playerControlService.setVolume(0, currVol, AreaType.AREA_TYPE_SYS);
    }

    @Override
    public void changeMusicSrc(int srcType) {
        if (this.isCyratraPlaying) {
            SmartAttrLogger.error("蓝牙在播放，当前不响应改变音源");
            return;
        }
        SmartAttrLogger.info("改变音源   Source: {}", srcType);
        // Values outside 0..3 leave the source unchanged; only 3 also switches the control-service
        // source.
        switch (srcType) {
            case 0:
                musicPlayCurrentStatus.setSource(0);
                break;
            case 1:
                musicPlayCurrentStatus.setSource(1);
                break;
            case 2:
                musicPlayCurrentStatus.setSource(2);
                break;
            case 3:
                musicPlayCurrentStatus.setSource(3);
                // 切换至咪咕音源
                playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                break;
        }

    }


    @Override
    public void changeStatusReportInterval(int interval) {
        // 0 selects slow reporting with CONNECTION_TIMEOUT; 1 selects INSTANT_TIME reports with
        // GENTLE_TIME as timeout and notifies the callback. Other values change nothing.
        switch (interval) {
            case 0:
                SmartAttrLogger.info("上报时间1分钟");
                deviceInfo.setStatusReportInterval(GeneralConfig.GENTLE_TIME);
                deviceInfo.setConnectionTimeout(GeneralConfig.CONNECTION_TIMEOUT);
                break;
            case 1:
                SmartAttrLogger.info("上报时间3秒钟");
                deviceInfo.setStatusReportInterval(GeneralConfig.INSTANT_TIME);
                deviceInfo.setConnectionTimeout(GeneralConfig.GENTLE_TIME);
                // Only the switch to instant reporting notifies the callback; returning to the
                // slow interval through case 0 does not.
                attrStatusReportCallback.onAttrStatusReportIntervalChanged();
                break;
        }
    }

    /**
     * Steps run in a fixed order: source first, then track, then volume, so the index is played
     * against the new source's list. A music_position of -1 skips index playback.
     */
    @Override
    public void execSceneMode(int music_src, int music_position, int volume) {
        //切换音乐源
        changeMusicSrc(music_src);

        //根据position播放音乐
        if (music_position == -1) {
            musicPlayCurrentStatus.isPlaying();
        } else {
            playMusicByIndex(music_position);
        }
        //修改音量
        changeVolume(volume, true);
    }

    /**
     * Replies are dropped with an error log unless the host is connected, and a null musicStatus
     * is dropped silently.
     */
    @Override
    public void sendMusicStatus(JSONObject musicStatus, String message_category) {
        //判断是否进入HOST状态
        if (deviceInfo.isHostConnected()) {
            SmartAttrLogger.debug("发送音乐操作响应: {}", musicStatus);
            if (null != musicStatus) {
                //组装数据包
                List<Object> dataInfoList = new ArrayList<>();
                // Payload order is status JSON string, index of ATTR_MUSIC within
                // DeviceConfiguration.Attr (or -1 if absent), then the category string.
                dataInfoList.add(musicStatus.toString());
                dataInfoList.add(Arrays.asList(DeviceConfiguration.Attr)
                        .indexOf(DeviceConfiguration.ATTR_MUSIC));
                dataInfoList.add(message_category);// message_category
                // Message type 7 carries three items; reportDeviceStatus uses type 5 with two.
                byte[] attrStatusBytes = DeviceCommandStructStatusSmart.cmdSmartStructStatus(deviceInfo, AttrCommonUtil.genMessageBytes(7, dataInfoList));//构建属性包
                SmartAttrLogger.debug("SmartMusicAttrImpl send music status: {}", DataUtil.byteArrayToHexStr(attrStatusBytes));
                //发送数据包到设备
                attrStatusReportCallback.onAttrStatusReport(attrStatusBytes);
            }
        } else {
            SmartAttrLogger.error("尚未进入工作状态 不发送音乐操作响应");
        }
    }

    @Override
    public void searchForMusicByContent(String content, String forMoreMusicTriggerContent) {
        SmartAttrLogger.info("根据内容搜索歌曲:{}", content);
        // The search runs off the caller's thread, so the method returns before any result reaches
        // iMusicInfoCallback.
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().searchForSongListByContent(context, content,
                "", GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, "searchForMusicByContent",
                forMoreMusicTriggerContent, false, iMusicInfoCallback));
    }

    @Override
    public void playMusicByContent(String content) {
        //蓝牙还在播放，此时不响应
        if (isCyratraPlaying) {
            SmartAttrLogger.error("蓝牙在播放，当前不响应 根据内容播放");
            return;
        }
        SmartAttrLogger.info("根据内容播放歌曲:{}", content);
        // The source switch happens synchronously, before the search is queued, so the player is
        // already on FLG_MIGU_MUSIC when results arrive.
        playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
        CommonThreadPool.getInstance().execute(() -> {
            DeviceMusicStore.getInstance().getMusic().searchForSongListByContent(context, content,
                    "", GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, "playMusicByContent",
                    null, true, iMusicInfoCallback);
        });
    }

    @Override
    public void playMusicByID(String id) {
        SmartAttrLogger.info("根据ID搜索播放歌曲: {}", id);
        // Like the other ID variants below, this only queues the store call and returns; nothing
        // is reported back here if it fails.
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().playMusicByID(context, id));
    }

    @Override
    public void playMusicByIDForCollection(String id) {
        SmartAttrLogger.info("根据ID播放收藏歌曲: {}", id);
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().playMusicByIDForCollection(context, id));
    }

    @Override
    public void playMusicByIDForDownload(String id) {
        SmartAttrLogger.info("根据ID播放下载歌曲: {}", id);
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().playMusicByIDForDownload(context, id));
    }

    @Override
    public void playMusicByIDForExternalSDCard(String id) {
        SmartAttrLogger.info("根据ID播放外部SD卡歌曲: {}", id);
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().playMusicByIDForExternalSDCard(context, id));
    }

    @Override
    public void changeVolumeForRevised(int volume_level, boolean need_report_status) {
        changeVolume(volume_level, need_report_status);
        // Volume is applied locally first, then every host server callback is notified with the
        // same arguments. A null callback collection skips notification.
        if (WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks() != null) {
            for (WelvivelCommonStore.DeviceHostServerCallback callback : WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks()) {
                callback.onVolumeChanged(volume_level, need_report_status);
            }
        }
    }

    /**
     * 根据当前播放列表, 切换到指定的index歌曲开始播放
     * 当前播放列表为空时, 回退到默认列表或每日推荐列表
     *
     * @param musicIndex 当前播放列表中, 选中的歌曲index
     */
    private void playMusicByIndex(int musicIndex) {
        // Posting to the player's handler thread keeps reading the playing list and starting
        // playback in order with the player's own work.
        DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
            if (DeviceMusicStore.getInstance().getMusicPlayer() == null) {
                return;
            }

            List<GeneralMusicInfo> playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
            SmartAttrLogger.error("播放指定歌曲 查看当前播放列表: {}", JSON.toJSON(playingMusicList));
            if (playingMusicList == null || playingMusicList.isEmpty()) {
                fallbackToDefaultOrDailyForIndex(musicIndex);
            } else {
                //当前播放列表不为空, 直接播放当前列表的指定index的歌曲
                DeviceMusicStore.getInstance().getMusicPlayer().playCurrentMusicListByIndex(musicIndex);
            }
        });
    }

    @Override
    public void launchReverseCurrentStatusTimerTask(int attrIndex, int wait_timeout) {
        SmartAttrLogger.error("属性索引:{}, 倒计时时间:{}", attrIndex, wait_timeout);
        // A missing snapshot is replaced by a fresh MusicPlayStatus, which is passed to the base
        // timer but not stored back into deviceAttrBaseStatus.
        MusicPlayStatus musicPlayStatus = (MusicPlayStatus) deviceAttrBaseStatus;
        if (musicPlayStatus == null) {
            musicPlayStatus = new MusicPlayStatus();
        }
        launchReverseCurrentStatusTimer(musicPlayStatus, attrIndex, wait_timeout);
    }

    @Override
    public void launchRestorePrevStatusTimerTask(int attrIndex, int previous_cmd_number, int wait_timeout) {
        SmartAttrLogger.error("属性索引:{}, 序号:{}, 倒计时时间:{}", attrIndex, previous_cmd_number, wait_timeout);
        MusicPlayStatus musicPlayStatus = (MusicPlayStatus) deviceAttrBaseStatus;
        if (musicPlayStatus == null) {
            musicPlayStatus = new MusicPlayStatus();
        }

        // The snapshot is only overwritten when the command number changes. For example, calls
        // with 5 then 5 keep the state captured on the first call, while a later call with 6
        // captures the state again. Repeated countdowns for one command therefore restore the
        // state from before that command.
        if (musicPlayStatus.previous_cmd_number != previous_cmd_number) {
            SmartAttrLogger.error("ATTR_MUSIC - 不同命令号 需要刷新保存状态");
            musicPlayStatus.previous_cmd_number = previous_cmd_number;
            musicPlayStatus.setSource(musicPlayCurrentStatus.getSource());
            musicPlayStatus.setMode(musicPlayCurrentStatus.getMode());
            musicPlayStatus.setPosition(musicPlayCurrentStatus.getPosition());
            musicPlayStatus.setPlaying(musicPlayCurrentStatus.isPlaying());
            musicPlayStatus.setVolume(musicPlayCurrentStatus.getVolume());
        }
        launchRestorePrevStatusTimer(musicPlayStatus, attrIndex, wait_timeout);
    }

    @Override
    public void restorePrevStatus(int attrIndex) {
        SmartAttrLogger.info("Music restorePrevStatus: {}", musicPlayCurrentStatus);
        // Without a saved snapshot, nothing is restored, not even the volume.
        MusicPlayStatus musicPlayPreviousStatus = (MusicPlayStatus) deviceAttrBaseStatus;
        if (musicPlayPreviousStatus == null) {
            return;
        }
        SmartAttrLogger.info("Music previous restorePrevStatus: {}", musicPlayPreviousStatus);
        SmartAttrLogger.info("Music current restorePrevStatus: {}", musicPlayCurrentStatus);
        // The saved source is applied before any replay so that the position refers to that
        // source's list.
        changeMusicSrc(musicPlayPreviousStatus.getSource());

        // If the previous state was playing, the saved position is replayed whether or not music
        // is playing now. If it was not playing but music is playing now, playback is paused.
        if (musicPlayCurrentStatus.isPlaying()) {
            if (!musicPlayPreviousStatus.isPlaying()) {
                SmartAttrLogger.error("之前未播放，当前播放，暂停播放");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().pause();
                }
            } else {
                //之前音乐为播放, 当前播放
                playMusicByIndex(musicPlayPreviousStatus.getPosition());
            }

        } else {
            if (musicPlayPreviousStatus.isPlaying()) {
                //之前播放，当前未播放, 则切换回之前的歌曲
                SmartAttrLogger.error("之前在播放，切换到之前的歌曲");
                playMusicByIndex(musicPlayPreviousStatus.getPosition());
            }
        }

        //恢复之前音量
        int volume = musicPlayPreviousStatus.getVolume() == 0 ? 0 : (int) (Math.log(musicPlayPreviousStatus.getVolume() & 0xFF) / Math.log(100) * max_volume);
        // The saved 0–100 volume is mapped logarithmically onto max_volume as
        // log(v)/log(100)*max_volume, truncated. With max_volume 15, v=100 gives 15 and v=10 gives
        // 7 (7.5 truncated). v=1 gives 0, and v=0 is handled separately so the log of zero is
        // never taken.
        playerControlService.setVolume(0, volume, AreaType.AREA_TYPE_SYS);
        SmartAttrLogger.error("恢复至之前音量: {}", musicPlayPreviousStatus.getVolume());
    }

    @Override
    public void release() {
        //unsubscribe
        if (DeviceMusicStore.getInstance().getMusicSource() == GeneralMusicConstant.DeviceMusicSource.DEVICE_MUSIC_SOURCE_WANGYICLOUD_MUSIC) {
            // Matches the condition under which the download listener is treated as registered, so
            // other sources skip removal.
            WYCMusicDownloadBridge.get(context).removeDownloadStatusListener(downloadStatusListener);
        }
        externalSdCardMusicManager.release();

        //反注册
        context.unregisterReceiver(mDailyRecommendRefreshTaskReceiver);
        // The server is shut down before its listener is cleared.
        NettyServer.getInstance().shutdown();
        NettyServer.getInstance().setListener(null);
    }

    @Override
    public void reportDeviceStatus() {
        // Unlike sendMusicStatus, this sends regardless of host connection state. The payload is
        // the WAN IP in a JSON object plus the ATTR_MUSIC index, sent as message type 5.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wanip", IPCommonUtil.getIPAddress());
            SmartAttrLogger.error("Report device info: {}", jsonObject);
            //组装数据包
            List<Object> dataInfoList = new ArrayList<>();
            dataInfoList.add(jsonObject.toString());
            dataInfoList.add(Arrays.asList(DeviceConfiguration.Attr)
                    .indexOf(DeviceConfiguration.ATTR_MUSIC));
            byte[] attrStatusBytes = DeviceCommandStructStatusSmart.cmdSmartStructStatus(deviceInfo,
                    AttrCommonUtil.genMessageBytes(5
                            , dataInfoList));
            SmartAttrLogger.debug("SmartMusicAttrImpl device info: {}", DataUtil.byteArrayToHexStr(attrStatusBytes));
            //发送数据包到设备
            attrStatusReportCallback.onAttrStatusReport(attrStatusBytes);
        } catch (JSONException e) {
            // On a JSON failure, the error is logged and no packet is sent.
            AAACommonLogger.getLogger().error("上报设备信息异常: ", e);
        }
    }

    /**
     * Dispatches one action. Positional arguments are read with JSONArray getters, which throw
     * JSONException when an index is missing or has the wrong type, so a malformed call fails
     * before any handler is touched. Several list and download actions instead take a single JSON
     * string at index 0 and skip it when that string is empty. Replies go through
     * sendMusicResponseBack with callbackId. Unknown actions only log an error.
     */
    @Override
    public void execute(String action, JSONArray jsonArray, String callbackId) throws JSONException {
        SmartAttrLogger.debug("MusicAttrProcessor action:{}, args:{}", action, jsonArray);

        switch (action) {
            case "setMusicSource":
                // {parameter:[1]}
                {
                    SmartAttrLogger.debug("MusicAttrProcessor setMusicSource");
                    // The source code is an int that must equal one of the DeviceMusicSource
                    // constants' getSource values; any other number reaches the error log below
                    // and nothing is stored.
                    int source = jsonArray.getInt(0);
                    boolean sourceFound = false;
                    // The loop has no break, so every constant whose code matches is applied in
                    // turn.
                    for (GeneralMusicConstant.DeviceMusicSource deviceMusicSource : GeneralMusicConstant.DeviceMusicSource.values()) {
                        if (deviceMusicSource.getSource() == source) {
                            // 保存到用户prop存储中
                            MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.source", source);

                            // The SDK is re-initialised only after a new source was set on the
                            // interaction handler, using the context and application held by the
                            // base class.
                            if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                                DeviceMusicStore.getInstance().getMusicInteractionOperations().setMusicSource(deviceMusicSource);

                                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().initMusicSDK(context, application);
                                }
                            }

                            sourceFound = true;
                        }
                    }
                    if (sourceFound) {
                        // The logged value is read back from DeviceMusicStore rather than from the
                        // argument, which shows what the store actually holds after the update.
                        SmartAttrLogger.debug("Source found for: {}", DeviceMusicStore.getInstance().getMusicSource());
                    } else {
                        SmartAttrLogger.error("Not found this source: {}", source);
                    }
                    SmartAttrLogger.debug("MusicAttrProcessor setMusicSource - {}", source);
                }
                break;
            case "requestMusicSource":
                SmartAttrLogger.debug("MusicAttrProcessor requestMusicSource");
                JSONObject musicSourceObject = new JSONObject();
                // The source is read without a null check on getMusicSource, and the reply uses
                // the same key as the persisted prop. For example, a stored source of 1 is
                // returned as {"device.music.source": 1}.
                musicSourceObject.put("device.music.source", DeviceMusicStore.getInstance().getMusicSource().getSource());
                sendMusicResponseBack("requestMusicSource", musicSourceObject, callbackId, "requestMusicSource");
                break;

            case "playSongByContentViaVoice":
                //  {parameter:[keyWord, location]}
                SmartAttrLogger.debug("MusicAttrProcessor playSongByContentViaVoice");
                // Both arguments are required strings; a call with only a keyword throws
                // JSONException at index 1 before any search starts.
                String keyWord = jsonArray.getString(0);
                String location = jsonArray.getString(1);
                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                    // Voice-triggered playback and the content search below always request the
                    // remote API sync source, and they pass callbackId so the handler can reply
                    // later.
                    DeviceMusicStore.getInstance().getMusicInteractionOperations().playSongByContentViaVoice(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, keyWord, location, callbackId);
                }
                break;
            case "searchForSongListByContent":
                // {parameter:[keyWord]}
                SmartAttrLogger.debug("MusicAttrProcessor searchForSongListByContent");
                String keyWordContent = jsonArray.getString(0);
                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicInteractionOperations().searchForSongListByContent(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, keyWordContent, callbackId);
                }
                break;
            case "searchForSongListByPageInfo":
                SmartAttrLogger.debug("MusicAttrProcessor searchForSongListByPageInfo");
                break;
            case "requestMusicList":
                SmartAttrLogger.debug("MusicAttrProcessor requestMusicList");
                // Argument 0 is a JSON object encoded as a string; a missing index (length 0) or
                // an empty string ends the case with no reply.
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    JSONObject object = new JSONObject(jsonArray.getString(0));

                    int source = object.getInt("device.music.list.source");
                    // Lists found by a content search need the search text to identify them, so
                    // this branch requires the content key and throws JSONException if it is
                    // missing.
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == source) {
                        String content = object.getString("device.music.list.source.content");
                        if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                            DeviceMusicStore.getInstance().getMusicInteractionOperations().requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, content, callbackId);
                        }
                    } else {
                        // Any other source code is matched against DeviceMusicListSource by linear
                        // search, and the search stops at the first match. A code with no matching
                        // constant sends no request and no reply.
                        for (GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (deviceMusicListSource.getSource() == source) {
                                SmartAttrLogger.debug("获取歌曲列表 找到相应列表源描述: {}", deviceMusicListSource);
                                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                                    DeviceMusicStore.getInstance().getMusicInteractionOperations().requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, deviceMusicListSource, callbackId);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case "playByMusicList":
                // {"device.music.list.source": 2，"device.music.list.index": 0, "device.music.list.source.content": "大王叫我来巡山"}
                SmartAttrLogger.debug("MusicAttrProcessor playByMusicList");
                // The argument has the same shape as for requestMusicList plus a required list
                // index. For example, {"device.music.list.source": 2, "device.music.list.index":
                // 0} starts the list whose code is 2 at its first entry.
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    JSONObject object = new JSONObject(jsonArray.getString(0));
                    int sourceType = object.getInt("device.music.list.source");
                    int index = object.getInt("device.music.list.index");
                    // As with requestMusicList, only the searched-by-content source reads the
                    // content string, and it hands that string to the playback handler together
                    // with the index.
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == sourceType) {
                        String content = object.getString("device.music.list.source.content");
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, content, index);
                        }
                    } else {
                        // Here the playback handler, not the interaction handler, receives the
                        // request, and unmatched codes are dropped without a reply.
                        for (GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (deviceMusicListSource.getSource() == sourceType) {
                                SmartAttrLogger.debug("指定列表播放 找到相应列表源描述: {}", deviceMusicListSource);
                                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, deviceMusicListSource, index);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case "retrieveCurMusicInfo":
                SmartAttrLogger.debug("MusicAttrProcessor retrieveCurMusicInfo");
                JSONObject retrieveCurMusicInfo = new JSONObject();
                // When no interaction handler exists, the empty object is sent instead, so the
                // caller always gets a reply for this query.
                sendMusicResponseBack("retrieveCurMusicInfo", DeviceMusicStore.getInstance().getMusicInteractionOperations() != null ? GeneralMusicConverter.convertMusicInfoToJson(DeviceMusicStore.getInstance().getMusicInteractionOperations().retrieveCurMusicInfo()) : retrieveCurMusicInfo, callbackId, "retrieveCurMusicInfo");
                break;
            case "retrieveCurMusicList":
                SmartAttrLogger.debug("MusicAttrProcessor retrieveCurMusicList");
                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                    // The retrieved list source is used only in the log; the reply below always
                    // reports the current-playing-list code.
                    GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource = DeviceMusicStore.getInstance().getMusicInteractionOperations().retrieveCurDeviceMusicListSource();
                    List<GeneralMusicInfo> curMusicList = DeviceMusicStore.getInstance().getMusicInteractionOperations().retrieveCurMusicList();
                    SmartAttrLogger.debug("MusicAttrProcessor retrieveCurMusicList {}, size {}",
                            deviceMusicListSource, curMusicList.size());

                    JSONArray musicListArray = new JSONArray();
                    // Each GeneralMusicInfo is converted one by one, so the reply keeps the
                    // handler's order. For example, a two-song list yields a content array of two
                    // objects.
                    for (GeneralMusicInfo item : curMusicList) {
                        musicListArray.put(GeneralMusicConverter.convertMusicInfoToJson(item));
                    }
                    // A JSONException while building the reply is logged and swallowed, so no
                    // reply is sent in that case. No reply is sent either when the interaction
                    // handler is missing.
                    try {
                        JSONObject resultObject = new JSONObject();
                        // 返回当前列表源类型
                        resultObject.put("device.music.list.source", GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST.getSource());
                        resultObject.put("device.music.list.content", musicListArray);
                        sendMusicResponseBack("retrieveCurMusicList", resultObject, callbackId, "retrieveCurMusicList");
                    } catch (JSONException e) {
                        SmartAttrLogger.debug("Retrieve current music list result exception: ", e);
                    }
                }
                break;
            case "play":
                // {parameter:[index]}
                SmartAttrLogger.debug("MusicAttrProcessor play");
                // The index is passed to the playback handler unchanged; no range check against
                // the playing list happens here.
                int index = jsonArray.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().play(index);
                }
                break;
            case "pause":
                SmartAttrLogger.debug("MusicAttrProcessor pause");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().pause();
                }
                break;
            case "resumePlay":
                SmartAttrLogger.debug("MusicAttrProcessor resumePlay");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().resumePlay();
                }
                break;
            case "stop":
                SmartAttrLogger.debug("MusicAttrProcessor stop");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().stop();
                }
                break;
            case "setPlayProgress":
                // {parameter:[progress]}
                SmartAttrLogger.debug("MusicAttrProcessor setPlayProgress");
                // The progress value is forwarded as given; its unit and range are up to the
                // playback handler.
                int progress = jsonArray.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setPlayProgress(progress);
                }
                break;
            case "requestPlayingState":
                SmartAttrLogger.debug("MusicAttrProcessor requestPlayingState");
                // Playback-state reads run on the music player's own thread handler, and the reply
                // is sent from that thread. getMusicPlayer is not null-checked, while the playback
                // handler is checked only when the posted task runs.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    try {
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("device.music.play.playing", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().isPlaying());
                            sendMusicResponseBack("requestPlayingState", resultObject, callbackId, "requestPlayingState");
                        }
                    } catch (JSONException e) {
                        // A JSON failure is rethrown unchecked on the player thread rather than
                        // being reported to the caller.
                        throw new RuntimeException(e);
                    }
                });
                break;
            case "requestPlayingTime":
                SmartAttrLogger.debug("MusicAttrProcessor requestPlayingTime");
                // Same pattern as requestPlayingState: the current position is read on the player
                // thread and returned under the key device.music.play.indent.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    try {
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("device.music.play.indent", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestPlayingTime());
                            sendMusicResponseBack("requestPlayingTime", resultObject, callbackId, "requestPlayingTime");
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
                break;
            case "requestDuration":
                SmartAttrLogger.debug("MusicAttrProcessor requestDuration");
                // The track duration is read on the player thread in the same way, so it is taken
                // in the same thread context as the other playback-state queries.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    try {
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("device.music.play.duration", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestDuration());
                            sendMusicResponseBack("requestDuration", resultObject, callbackId, "requestDuration");
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
                break;
            case "setPlayMode":
                // {parameter:[playMode]}
                SmartAttrLogger.debug("MusicAttrProcessor setPlayMode");
                // The play mode is a raw int taken from argument 0 and passed through to the
                // playback handler without validation.
                int playMode = jsonArray.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setPlayMode(playMode);
                }
                break;
            case "requestPlayMode":
                SmartAttrLogger.debug("MusicAttrProcessor requestPlayMode");
                // The mode is read on the player thread; its reply is sent with a different first
                // argument from the other queries, while the last argument is still the action
                // name.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    try {
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("device.music.play.mode", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestPlayMode());
                            sendMusicResponseBack("device.music.play.mode", resultObject, callbackId, "requestPlayMode");
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
                break;
            case "requestPlayStatusInfo":
                SmartAttrLogger.debug("MusicAttrProcessor requestPlayStatusInfo");
                JSONObject playStatusObject = new JSONObject();
                // This runs synchronously on the calling thread. The handler already returns a
                // JSONObject, which is sent as is, and an empty object is sent when there is no
                // handler.
                sendMusicResponseBack("requestPlayStatusInfo", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null ? DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestPlayStatusInfo() : playStatusObject, callbackId, "requestPlayStatusInfo");
                break;
            case "setDeviceVolume":
                // {parameter:[volume]}
                SmartAttrLogger.debug("MusicAttrProcessor setDeviceVolume");
                // The device volume is an int given directly to the playback handler, unlike
                // adjustDeviceVolume, which goes through changeVolumeForRevised.
                int deviceVolume = jsonArray.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setDeviceVolume(deviceVolume);
                }
                break;
            case "setPlayVolume":
                SmartAttrLogger.debug("MusicAttrProcessor setPlayVolume");
                // The JSON number is read as a double and narrowed to float, so very precise
                // fractions lose digits.
                float playVolume = (float) jsonArray.getDouble(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setPlayVolume(playVolume);
                }
                break;
            case "adjustDeviceVolume":
                // {parameter:[actType, value]}
                SmartAttrLogger.debug("MusicAttrProcessor adjustDeviceVolume");
                int actType = jsonArray.getInt(0);
                int volumeValue = jsonArray.getInt(1);
                SmartAttrLogger.debug("MusicAttrProcessor adjustDeviceVolume actType:{}, value:{}", actType, volumeValue);
                // actType 0: set absolute volume, 1: raise by value, 2: lower by value
                if (actType == 0) {
                    changeVolumeForRevised(volumeValue, true);
                } else if (actType == 1) {
                    changeVolumeForRevised(DeviceCapOps.getInstance().getVolume() + volumeValue, true);
                } else if (actType == 2) {
                    changeVolumeForRevised(DeviceCapOps.getInstance().getVolume() - volumeValue, true);
                }
                break;
            case "requestStorageDiagnose":
                SmartAttrLogger.debug("MusicAttrProcessor requestStorageDiagnose");
                // Storage queries are moved to CommonThreadPool so the calling thread returns at
                // once; each handler receives callbackId to send its own reply.
                CommonThreadPool.getInstance().execute(() -> handleStorageDiagnose(callbackId));
                break;
            case "requestStorageVolumeState":
                SmartAttrLogger.debug("MusicAttrProcessor requestStorageVolumeState");
                CommonThreadPool.getInstance().execute(() -> handleStorageVolumeState(callbackId));
                break;
            case "requestDefaultMusicList":
                // {parameter:[]}
                SmartAttrLogger.debug("MusicAttrProcessor requestDefaultMusicList");
                // Reading the default music list runs on the calling thread, unlike the storage
                // queries around it.
                handleGetDefaultMusicList(callbackId);
                break;
            case "setDefaultMusicList":
                // {parameter:[position]}
                SmartAttrLogger.debug("MusicAttrProcessor setDefaultMusicList");
                // Argument 0 is the position to set as the default list, and it is forwarded along
                // with callbackId.
                int position = jsonArray.getInt(0);
                handleSetDefaultMusicList(position, callbackId);
                break;
            case "requestStorageCapacity":
                SmartAttrLogger.debug("MusicAttrProcessor requestStorageCapacity");
                CommonThreadPool.getInstance().execute(() -> handleStorageCapacity(callbackId));
                break;
            case "requestSdCardMount":
                SmartAttrLogger.debug("MusicAttrProcessor requestSdCardMount");
                // Mount and unmount requests also run off the calling thread, so their replies
                // arrive asynchronously through the handlers.
                CommonThreadPool.getInstance().execute(() -> handleSdCardMount(callbackId));
                break;
            case "requestSdCardUnmount":
                SmartAttrLogger.debug("MusicAttrProcessor requestSdCardUnmount");
                CommonThreadPool.getInstance().execute(() -> handleSdCardUnmount(callbackId));
                break;
            case "addMusicDownload":
                SmartAttrLogger.debug("MusicAttrProcessor addMusicDownload");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // The payload is {"device.music.download.item.infos": {"source": int, "index":
                    // [ints], "content": optional string}}. The source and index keys are required
                    // and throw JSONException if absent.
                    JSONObject infoObject = new JSONObject(jsonArray.getString(0)).getJSONObject("device.music.download.item.infos");
                    List<GeneralMusicDownloadItemInfo> infos = new ArrayList<>();
                    int infoSource = infoObject.getInt("source");
                    JSONArray infoIndex = infoObject.getJSONArray("index");
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == infoSource) {
                        // 找到搜索的内容属性
                        String infoContent = infoObject.optString("content", "");
                        SmartAttrLogger.debug("下载歌曲列表 找到相应列表源描述 查找关键字内容: {}", infoContent);
                        if (!infoContent.isEmpty()) {
                            // One content item is built per index. For example, content with index
                            // [0, 2] gives two items for positions 0 and 2 of that search result.
                            for (int i = 0; i < infoIndex.length(); i++) {
                                int index1 = infoIndex.getInt(i);
                                infos.add(new GeneralMusicDownloadContentItemInfo(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, infoContent, index1));
                            }
                        }
                    } else {
                        // For other sources, each index becomes a plain item bound to the first
                        // matching DeviceMusicListSource. A code with no match leaves the list
                        // empty.
                        for (GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (deviceMusicListSource.getSource() == infoSource) {
                                SmartAttrLogger.debug("下载歌曲列表 找到相应列表源描述: {}", deviceMusicListSource);
                                for (int i = 0; i < infoIndex.length(); i++) {
                                    int index1 = infoIndex.getInt(i);
                                    infos.add(new GeneralMusicDownloadItemInfo(deviceMusicListSource, index1));
                                }
                                break;
                            }
                        }
                    }
                    // The list is handed over even when it is empty, as happens with an unknown
                    // source or missing content.
                    if (DeviceMusicStore.getInstance().getMusicDownloadOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicDownloadOperations().addMusicDownload(infos);
                    }
                }
                break;
            case "cancelMusicDownload":
                SmartAttrLogger.debug("MusicAttrProcessor cancelMusicDownload");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // The payload is {"device.music.download.item.indexes": [ints]}; the indexes
                    // are copied into a List<Integer> in the same order before being handed to the
                    // download handler.
                    JSONArray indexesArray = new JSONObject(jsonArray.getString(0)).getJSONArray("device.music.download.item.indexes");
                    List<Integer> cancelIndexes = new ArrayList<>();
                    for (int i = 0; i < indexesArray.length(); i++) {
                        cancelIndexes.add(indexesArray.getInt(i));
                    }
                    if (DeviceMusicStore.getInstance().getMusicDownloadOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicDownloadOperations().cancelMusicDownload(cancelIndexes);
                    }
                }
                break;
            case "deleteMusicDownload":
                SmartAttrLogger.debug("MusicAttrProcessor deleteMusicDownload");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // Deletion takes the same index-array shape as cancellation, under the same
                    // key.
                    JSONArray deleteIndexesArray = new JSONObject(jsonArray.getString(0)).getJSONArray("device.music.download.item.indexes");
                    List<Integer> deleteIndexes = new ArrayList<>();
                    for (int i = 0; i < deleteIndexesArray.length(); i++) {
                        deleteIndexes.add(deleteIndexesArray.getInt(i));
                    }
                    if (DeviceMusicStore.getInstance().getMusicDownloadOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicDownloadOperations().deleteMusicDownload(deleteIndexes);
                    }
                }
                break;
            case "requestMusicDownloadState":
                SmartAttrLogger.debug("MusicAttrProcessor requestMusicDownloadStatus");
                if (DeviceMusicStore.getInstance().getMusicDownloadOperations() != null) {
                    // No callbackId is passed, so this action itself sends no reply through the
                    // callback.
                    DeviceMusicStore.getInstance().getMusicDownloadOperations().requestMusicDownloadState();
                }
                break;
            case "addMusicCollection":
                SmartAttrLogger.debug("MusicAttrProcessor addMusicCollection");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // Collections use the same payload shape as downloads, under the key
                    // device.music.collection.item.infos, and they build collection items instead
                    // of download items.
                    JSONObject collectionObject = new JSONObject(jsonArray.getString(0)).getJSONObject("device.music.collection.item.infos");
                    List<GeneralMusicCollectionItemInfo> collectItems = new ArrayList<>();
                    int collectSource = collectionObject.getInt("source");
                    JSONArray infoIndex = collectionObject.getJSONArray("index");
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == collectSource) {
                        // 找到搜索的内容属性
                        String collectContent = collectionObject.optString("content", "");
                        SmartAttrLogger.debug("收藏歌曲列表 找到相应列表源描述 查找关键字内容: {}", collectContent);
                        if (!collectContent.isEmpty()) {
                            for (int i = 0; i < infoIndex.length(); i++) {
                                int index1 = infoIndex.getInt(i);
                                collectItems.add(new GeneralMusicCollectionContentItemInfo(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, collectContent, index1));
                            }
                        }
                    } else {
                        // Unmatched source codes again produce an empty list, which is still
                        // passed to addMusicCollection below.
                        for (GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (deviceMusicListSource.getSource() == collectSource) {
                                SmartAttrLogger.debug("收藏歌曲列表 找到相应列表源描述: {}", deviceMusicListSource);
                                for (int i = 0; i < infoIndex.length(); i++) {
                                    int index1 = infoIndex.getInt(i);
                                    collectItems.add(new GeneralMusicCollectionItemInfo(deviceMusicListSource, index1));
                                }
                                break;
                            }
                        }
                    }
                    if (DeviceMusicStore.getInstance().getMusicCollectionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicCollectionOperations().addMusicCollection(collectItems);
                    }
                }
                break;
            case "cancelMusicCollection":
                SmartAttrLogger.debug("MusicAttrProcessor cancelMusicCollection");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // Cancelling a collection takes {"device.music.collection.item.indexes":
                    // [ints]}, mirroring cancelMusicDownload.
                    JSONArray cancelCollectIndexesArray = new JSONObject(jsonArray.getString(0)).getJSONArray("device.music.collection.item.indexes");
                    List<Integer> cancelCollectIndexes = new ArrayList<>();
                    for (int i = 0; i < cancelCollectIndexesArray.length(); i++) {
                        cancelCollectIndexes.add(cancelCollectIndexesArray.getInt(i));
                    }
                    if (DeviceMusicStore.getInstance().getMusicCollectionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicCollectionOperations().cancelMusicCollection(cancelCollectIndexes);
                    }
                }
                break;
            case "requestLoginUserInfo":
                SmartAttrLogger.debug("MusicAttrProcessor requestLoginUserInfo");
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().requestLoginUserInfo(new IMusicUserInteraction.LoginInfoCallback() {
                        @Override
                        public void onLoginInfo(String info) {

                        }

                        @Override
                        public void onLoginInfoFail(String errorCode, String errorMsg) {

                        }
                    });
                }
                break;
            case "launchMusicOps":
                SmartAttrLogger.debug("MusicAttrProcessor launchMusicOps");

                break;
            case "requestLoginQrCode":
                SmartAttrLogger.debug("MusicAttrProcessor requestLoginQrCode");
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().requestLoginQrCode(new IMusicUserInteraction.LoginQrCodeCallback() {
                        @Override
                        public void onLoginQrCodeInfo(String info) {

                        }

                        @Override
                        public void onLoginQrCodeInfoFail(String errorCode, String errorMsg) {

                        }
                    });
                }
                break;
            case "checkLoginStatus":
                SmartAttrLogger.debug("MusicAttrProcessor checkLoginStatus");
                // The auth token is required at index 0 and is read before the handler check, so a
                // missing argument throws even when no user handler exists.
                String authToken = jsonArray.getString(0);
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().checkLoginStatus(authToken, new IMusicUserInteraction.LoginCallback() {
                        @Override
                        public void onLogin(String info) {

                        }

                        @Override
                        public void onLoginFail(String errorCode, String errorMsg) {

                        }
                    });
                }
                break;
            case "logout":
                SmartAttrLogger.debug("MusicAttrProcessor logout");
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    // Logout is forwarded with no arguments and gets no reply through the
                    // callback.
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().logout();
                }
                break;
            case "playLast":
                // {parameter:[]}
                SmartAttrLogger.debug("MusicAttrProcessor playLast");
                // The last index is derived from the player's playing list rather than from an
                // argument. For example, five songs give index 4. An empty list gives -1, which is
                // passed to play as it is.
                int playingMusicListSize = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList().size();
                int lastPlayIndex = playingMusicListSize - 1;
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().play(lastPlayIndex);
                }
                break;
            case "playNext":
                // {parameter:[isRepeat]}
                SmartAttrLogger.debug("MusicAttrProcessor playNext");
                // isRepeat is required, and getBoolean throws JSONException for a missing argument
                // or a value that is not boolean.
                boolean isRepeat = jsonArray.getBoolean(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playNext(isRepeat);
                }
                break;
            case "playPrevious":
                // {parameter:[isRepeat]}
                SmartAttrLogger.debug("MusicAttrProcessor playPrevious");
                // Going to the previous track takes the same boolean flag as playNext, read with
                // the same rules.
                boolean isPreviousRepeat = jsonArray.getBoolean(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playPrevious(isPreviousRepeat);
                }
                break;
            case "launchMusicPlayControl":
                SmartAttrLogger.debug("MusicAttrProcessor launchMusicPlayControl");
                break;
            default:
                // The unknown action's name is not included in this log line, though the debug
                // line at the start of execute records it.
                SmartAttrLogger.error("Unknown action detected");
                break;
        }
    }

    // ==================== 存储环境诊断 ====================

    private void handleStorageDiagnose(String messageID) {
        // A JSONException stops filling midway, but the partly filled object is still logged and
        // sent below.
        JSONObject data = new JSONObject();
        try {
            // 基本信息
            data.put("uid", android.os.Process.myUid());
            data.put("packageName", context.getPackageName());
            data.put("apkPath", context.getApplicationInfo().sourceDir);
            // True only when the APK path starts with /system/; a null sourceDir gives false
            // instead of throwing.
            data.put("isPrivApp", context.getApplicationInfo().sourceDir != null
                    && context.getApplicationInfo().sourceDir.startsWith("/system/"));

            // 权限
            data.put("permMountUnmount", context.checkSelfPermission("android.permission.MOUNT_UNMOUNT_FILESYSTEMS"));
            data.put("permReadExt", context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE"));
            // READ_MEDIA_AUDIO exists only from API 33, so older devices report -1, the same value
            // as denied.
            data.put("permReadMediaAudio", Build.VERSION.SDK_INT >= 33
                    ? context.checkSelfPermission("android.permission.READ_MEDIA_AUDIO") : -1);

            // sm 二进制
            JSONArray smBins = new JSONArray();
            // Both usual install paths are probed, and existence and executability are recorded
            // separately, since a file can exist without being executable.
            for (String path : new String[]{"/system/bin/sm", "/system/xbin/sm"}) {
                File f = new File(path);
                JSONObject o = new JSONObject();
                o.put("path", path);
                o.put("exists", f.exists());
                o.put("exec", f.canExecute());
                smBins.put(o);
            }
            data.put("smBinaries", smBins);

            // 多存储卷状态
            JSONArray volumes = new JSONArray();
            StorageManager sm =
                    (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // Without a StorageManager the volumes array stays empty rather than missing.
            if (sm != null) {
                for (StorageVolume vol : sm.getStorageVolumes()) {
                    JSONObject v = new JSONObject();
                    // A volume may have no UUID, so an empty string keeps the field always a
                    // string.
                    v.put("uuid", vol.getUuid() != null ? vol.getUuid() : "");
                    v.put("state", vol.getState());
                    v.put("removable", vol.isRemovable());
                    v.put("emulated", vol.isEmulated());
                    volumes.put(v);
                }
            }
            data.put("volumes", volumes);
        } catch (JSONException e) {
            SmartAttrLogger.error("handleStorageDiagnose json error", e);
        }
        SmartAttrLogger.info("存储环境诊断: {}", data);
        // Sent whether or not building the report failed.
        sendMusicResponseBack("requestStorageDiagnose", data, messageID, "SmartMusicAttrImpl.storage");
    }

    // ==================== 默认歌单支持 ====================

    /**
     * 485串口 PlayControl 云端默认歌单编排
     * <p>
     * 读取 KV 中设备绑定的默认歌单类型，在正确的时机加载并播放：
     * - 无默认歌单 + 当前有播放列表 → 使用当前列表（原逻辑行为）
     * - 无默认歌单 + 当前无播放列表 → 兜底加载每日推荐
     * - 有默认歌单 + 当前未在播该歌单 → 加载默认歌单的指定曲目
     * - 有默认歌单 + 当前正在播该歌单 → 使用当前列表（原逻辑行为）
     *
     * @param command PlayControl 的 command 值
     */
    private boolean handlePlayControlViaDefaultList(int command) {
        // Returns true when this method took over the command, false when the caller should use
        // its own current-list logic; command 0 is never taken over.
        if (command == 0) return false;

        int defaultListType = getDefaultMusicListType();
        List<GeneralMusicInfo> currentList = DeviceMusicStore.getInstance()
                .getMusicPlayer().getPlayingMusicList();
        // A null and an empty current list are treated alike, as no list.
        boolean hasCurrentList = currentList != null && !currentList.isEmpty();
        GeneralMusicConstant.DeviceMusicListSource currentSource = DeviceMusicStore
                .getInstance().getMusicPlayer().getPlayingDeviceMusicListSource();

        // command==2 → 定位到末尾 index=-1，其余 index=0
        int playIndex = (command == 2) ? -1 : 0;

        // ---- 有默认歌单 ----
        if (defaultListType > 0) {
            // 当前已在播该默认歌单，走原逻辑
            GeneralMusicConstant.DeviceMusicListSource defaultSource =
                    mapDefaultTypeToSource(defaultListType);
            // The command is left to the caller only when a non-empty current list already comes
            // from the default list's mapped source.
            if (hasCurrentList && currentSource == defaultSource) {
                SmartAttrLogger.info("485控制: 当前已在默认歌单{}中, 走原逻辑", defaultListType);
                return false;
            }
            // 当前未在播默认歌单 → 加载默认歌单
            SmartAttrLogger.info("485控制: 切换到默认歌单{}", defaultListType);
            // playIndex is -1 for command 2, which playDefaultMusicListByIndex clamps to the last
            // track, so a 20-song list starts at index 19; other commands start at 0.
            if (playDefaultMusicListByIndex(defaultListType, playIndex)) {
                return true;
            }
            // 默认歌单为空 → 降级每日推荐
            SmartAttrLogger.error("默认歌单{}为空，降级每日推荐", defaultListType);
            // Also reached when the stored type is above 4, because getDefaultMusicList returns
            // null for it.
            if (playDefaultMusicListByIndex(DEFAULT_MUSIC_LIST_DAILY_RECOMMEND, playIndex)) {
                return true;
            }
            // 每日推荐也空 → 静默返回
            SmartAttrLogger.error("每日推荐也为空，命令{}放弃执行", command);
            // True even though nothing was queued, so the caller does not replay the command on
            // its current list.
            return true; // 已处理，不走原逻辑
        }

        // ---- 无默认歌单 ----
        if (hasCurrentList) {
            // 当前有播放列表，走原逻辑
            SmartAttrLogger.info("485控制: 无默认歌单, 使用当前列表");
            // Without a default, an existing list is never replaced.
            return false;
        }

        // 无默认歌单 + 无当前列表 → 兜底每日推荐
        SmartAttrLogger.info("485控制: 无默认歌单且无当前列表, 加载每日推荐");
        // Only reached with no default and no current list, so the daily recommendation is the
        // sole choice.
        if (playDefaultMusicListByIndex(DEFAULT_MUSIC_LIST_DAILY_RECOMMEND, playIndex)) {
            return true;
        }
        SmartAttrLogger.error("每日推荐为空，命令{}放弃执行", command);
        return true; // 已处理，不走原逻辑
    }

    /**
     * Any positive value counts as a default in the callers, including values with no mapping.
     */
    private int getDefaultMusicListType() {
        return MusicMMKVHelper.getInstance().getPropsKv()
                .decodeInt(PROPS_KEY_DEFAULT_MUSIC_LIST, 0);
    }

    /**
     * The downloaded type maps to SCENE_MUSIC_LIST, the same source tryPlayAdjacentInSourceList
     * treats as the downloaded list; unmapped types give UNKNOWN.
     */
    private static GeneralMusicConstant.DeviceMusicListSource mapDefaultTypeToSource(int type) {
        switch (type) {
            case DEFAULT_MUSIC_LIST_DAILY_RECOMMEND:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND;
            case DEFAULT_MUSIC_LIST_COLLECTION:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST;
            case DEFAULT_MUSIC_LIST_DOWNLOADED:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST;
            case DEFAULT_MUSIC_LIST_EXTERNAL_SDCARD:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD;
            default:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_UNKNOWN;
        }
    }

    /**
     * 获取默认歌单的列表快照
     */
    private List<GeneralMusicInfo> getDefaultMusicList(int type) {
        // Null for unmapped types, which callers treat the same as an empty list.
        switch (type) {
            case DEFAULT_MUSIC_LIST_DAILY_RECOMMEND:
                return DeviceMusicStore.getInstance().getMusic().getCommonDailyRecommendMusicInfos();
            case DEFAULT_MUSIC_LIST_COLLECTION:
                return DeviceMusicStore.getInstance().getMusic().getCommonCollectionMusicInfos();
            case DEFAULT_MUSIC_LIST_DOWNLOADED:
                return DeviceMusicStore.getInstance().getMusic().retrieveDownloadMusicList();
            case DEFAULT_MUSIC_LIST_EXTERNAL_SDCARD:
                List<ExternalSdcardSongEntry> entries = externalSdCardMusicManager.getEntries();
                // A new list is built here, skipping null entries and entries without general
                // info, so its size can be smaller than the entry count.
                List<GeneralMusicInfo> generalList = new ArrayList<>(entries.size());
                for (ExternalSdcardSongEntry e : entries) {
                    if (e != null && e.general != null) generalList.add(e.general);
                }
                return generalList;
            default:
                return null;
        }
    }

    /**
     * 加载默认歌单并从指定索引播放
     * <p>
     * 在播放器线程上调用 playMusicListByIndex 并开启播放。
     * index < 0 表示定位到末尾。
     *
     * @return true 表示已下发加载指令，false 表示默认歌单为空或播放器线程未初始化
     */
    private boolean playDefaultMusicListByIndex(int type, int index) {
        // Returns true once playback is posted, false when the list is empty or the player thread
        // has no handler; callers use false to fall back.
        List<GeneralMusicInfo> list = getDefaultMusicList(type);
        if (list == null || list.isEmpty()) {
            SmartAttrLogger.error("默认歌单 type={} 为空，无法播放", type);
            return false;
        }

        // 修正索引
        if (index < 0) index = list.size() - 1;
        else if (index >= list.size()) index = list.size() - 1;

        final GeneralMusicConstant.DeviceMusicListSource source = mapDefaultTypeToSource(type);
        // Holds the clamped index for the lambda: an index below 0 or at or past the end becomes
        // the last index, so with 5 songs -1 and 7 both become 4 while 2 stays 2.
        final int finalIndex = index;

        SmartAttrLogger.info("加载默认歌单 type={}, source={}, index={}, size={}",
                type, source, index, list.size());

        // 在播放器线程上执行播放
        Handler handler = DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler();
        // Nothing is queued in this case, and false lets callers try the daily recommendation.
        if (handler == null) {
            SmartAttrLogger.error("playDefaultMusicListByIndex: 播放器线程未初始化");
            return false;
        }
        // Loading and enabling run later on the player thread, in that order within one task; true
        // means queued, not that playback has started.
        handler.post(() -> {
            DeviceMusicStore.getInstance().getMusic()
                    .playMusicListByIndex(context, source, finalIndex);
            DeviceMusicStore.getInstance().setMusicPlayingEnabled("playDefaultMusicListByIndex", true);
        });
        return true;
    }

    /**
     * 从指定索引播放默认歌单，失败或无默认歌单时降级每日推荐。
     *
     * @param targetIndex 目标起播索引
     */
    private void fallbackToDefaultOrDailyForIndex(int targetIndex) {
        // Callers get no result; a default list that fails to play falls through to the daily
        // recommendation.
        int defaultType = getDefaultMusicListType();
        if (defaultType > 0) {
            if (playDefaultMusicListByIndex(defaultType, targetIndex)) {
                return;
            }
            SmartAttrLogger.error("默认歌单{}加载失败，降级每日推荐", defaultType);
        }
        // Also the direct path when no default type is stored.
        if (!playDefaultMusicListByIndex(DEFAULT_MUSIC_LIST_DAILY_RECOMMEND, targetIndex)) {
            SmartAttrLogger.error("每日推荐也为空，index={} 无法播放", targetIndex);
        }
    }

    /** 在当前来源（外置SD卡/已下载歌单）的完整列表内切到相邻曲目 */
    private boolean tryPlayAdjacentInSourceList(boolean isNext) {
        // Any failure, including a Throwable, becomes false so the caller can use its other
        // handling.
        try {
            GeneralMusicConstant.DeviceMusicListSource source =
                    DeviceMusicStore.getInstance().getMusicPlayer().getPlayingDeviceMusicListSource();
            // Only SD card and downloaded sources have a full list to step through; other sources
            // return false.
            if (source != GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD
                    && source != GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST) {
                return false;
            }

            GeneralMusicInfo currentInfo =
                    DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicInfo();
            // The track is located by musicId, so a missing or empty id cannot be matched.
            if (currentInfo == null
                    || currentInfo.getMusicId() == null
                    || currentInfo.getMusicId().isEmpty()) {
                SmartAttrLogger.debug("tryPlayAdjacentInSourceList: 当前播放曲目无效, source={}", source);
                return false;
            }
            String currentMusicId = currentInfo.getMusicId();

            List<GeneralMusicInfo> list =
                    getFullSourceList(source);
            if (list == null || list.isEmpty()) {
                SmartAttrLogger.warn("tryPlayAdjacentInSourceList: 源列表为空 source={}", source);
                return false;
            }

            // Linear search; if the same musicId appears twice, the first position wins.
            int currentIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                GeneralMusicInfo info = list.get(i);
                if (info != null && currentMusicId.equals(info.getMusicId())) {
                    currentIndex = i;
                    break;
                }
            }
            if (currentIndex < 0) {
                SmartAttrLogger.warn(
                        "tryPlayAdjacentInSourceList: 当前曲目不在源列表 source={}, musicId={}",
                        source, currentMusicId);
                return false;
            }

            int size = list.size();
            int targetIndex;
            if (isNext) {
                // Wraps at both ends: with 5 songs, next from 4 gives (4+1)%5 = 0, and previous
                // from 0 gives (0-1+5)%5 = 4.
                targetIndex = (currentIndex + 1) % size;
            } else {
                targetIndex = ((currentIndex - 1) + size) % size;
            }

            SmartAttrLogger.info(
                    "485/WS切歌: 基于源完整列表 source={}, currentIndex={}, target={}/{}, next={}",
                    source, currentIndex, targetIndex, size, isNext);

            // Called directly on the calling thread, not posted through the player handler as
            // playDefaultMusicListByIndex does.
            DeviceMusicStore.getInstance().getMusic()
                    .playMusicListByIndex(context, source, targetIndex);
            DeviceMusicStore.getInstance().setMusicPlayingEnabled("tryPlayAdjacentInSourceList", true);
            return true;
        } catch (Throwable t) {
            SmartAttrLogger.error("tryPlayAdjacentInSourceList 异常（已兜住）", t);
            return false;
        }
    }

    /**
     * 获取源的完整可播放歌曲列表。
     * - EXTERNAL_SDCARD：直接从 ExternalSdCardMusicManager.getEntries() 返回完整集合
     * - SCENE_MUSIC_LIST：取下载记录中 url 以 file:// 开头的曲目 id，
     *   再从 retrieveDownloadMusicList 中过滤出这些曲目
     */
    private List<GeneralMusicInfo> getFullSourceList(
            GeneralMusicConstant.DeviceMusicListSource source) {
        // Never returns null; every path yields a list, possibly empty.
        if (source == GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD) {
            List<ExternalSdcardSongEntry> entries = externalSdCardMusicManager.getEntries();
            // Unlike getDefaultMusicList, a null entry list is guarded here.
            if (entries == null) {
                return new ArrayList<>();
            }
            List<GeneralMusicInfo> generalInfoList = new ArrayList<>(entries.size());
            for (ExternalSdcardSongEntry entry : entries) {
                if (entry != null && entry.general != null) {
                    generalInfoList.add(entry.general);
                }
            }
            return generalInfoList;
        }
        // Two steps: collect the song ids of download records with local file URLs, then keep the
        // matching tracks from retrieveDownloadMusicList.
        if (source == GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST) {
            try {
                List<WYCMusicInfo> downloadedRawList =
                        WYCMusicDownloadBridge.get(context).getDownloadMusicInfoList();
                if (downloadedRawList == null || downloadedRawList.isEmpty()) {
                    return new ArrayList<>();
                }
                Set<String> localMusicIds = new HashSet<>();
                for (WYCMusicInfo info : downloadedRawList) {
                    // Records without song or play URL info cannot yield an id or a URL, so they
                    // are skipped.
                    if (info == null || info.getSong() == null || info.getPlayUrlInfo() == null) continue;
                    String url = info.getPlayUrlInfo().getUrl();
                    if (url == null || url.isEmpty()) continue;
                    // 仅保留 file:// 本地文件
                    if (!url.startsWith("file://")) continue;
                    // The song id here is compared with GeneralMusicInfo.getMusicId below; a
                    // duplicate id collapses in the set.
                    String id = info.getSong().getId();
                    if (id != null && !id.isEmpty()) {
                        localMusicIds.add(id);
                    }
                }
                if (localMusicIds.isEmpty()) {
                    return new ArrayList<>();
                }
                List<GeneralMusicInfo> all =
                        DeviceMusicStore.getInstance().getMusic().retrieveDownloadMusicList();
                if (all == null || all.isEmpty()) {
                    return new ArrayList<>();
                }
                // The result follows retrieveDownloadMusicList's order, not download record order,
                // and that order decides what next and previous mean.
                List<GeneralMusicInfo> filtered = new ArrayList<>(localMusicIds.size());
                for (GeneralMusicInfo info : all) {
                    if (info == null) continue;
                    if (localMusicIds.contains(info.getMusicId())) {
                        filtered.add(info);
                    }
                }
                return filtered;
            } catch (Throwable t) {
                SmartAttrLogger.error("getFullSourceList(SCENE) 异常", t);
                return new ArrayList<>();
            }
        }
        // Sources other than the SD card and downloaded lists have no full list here.
        return new ArrayList<>();
    }

    /**
     * 查询默认音乐列表类型
     *
     * @param requestId 请求ID
     */
    private void handleGetDefaultMusicList(String requestId) {
        int defaultType = getDefaultMusicListType();
        JSONObject data = new JSONObject();
        // JSON errors are swallowed, so a response is always sent, even if some keys are missing.
        try {
            data.put("defaultListType", defaultType);
            data.put("description", describeDefaultListType(defaultType));
        } catch (JSONException e) { /* ignore */ }
        SmartAttrLogger.info("查询默认播放歌单: type={}", defaultType);
        sendMusicResponseBack("requestDefaultMusicList", data, requestId, "SmartMusicAttrImpl.storage");
    }

    /**
     * 设置默认音乐列表类型
     *
     * @param listType  默认歌单类型，取值限定在 0~4
     * @param requestId 请求ID
     */
    private void handleSetDefaultMusicList(int listType, String requestId) {
        // Out-of-range input is clamped rather than rejected, for example 7 becomes 4, -2 becomes
        // 0 and 3 stays 3.
        int clamped = Math.max(0, Math.min(4, listType));
        // Only the clamped value is persisted, and the response echoes that same value, so the
        // caller sees what was actually stored rather than what it asked for.
        MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.default.music.list", clamped);
        SmartAttrLogger.info("设置默认播放歌单: {} ({})", clamped, describeDefaultListType(clamped));
        JSONObject data = new JSONObject();
        try {
            data.put("defaultListType", clamped);
            data.put("description", describeDefaultListType(clamped));
            data.put("result", true);
        } catch (JSONException e) { /* ignore */ }
        sendMusicResponseBack("setDefaultMusicList", data, requestId, "SmartMusicAttrImpl.storage");
    }
    /**
     * 上报最大音量的刻度
     * @param scale 最大音量刻度
     */
    private void reportMaxVolumeScale(int scale){
        // The argument order matters: a constant 1 comes first, then the scale. genMessageBytes
        // packs them under message code 91, and cmdMusicStructureStatus wraps the result with
        // deviceInfo.
        List<Object> maxVolumeArgs = new ArrayList<>();
        maxVolumeArgs.add(1);
        maxVolumeArgs.add(scale);
        byte[] bytes = DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo,
                AttrCommonUtil.genMessageBytes(91, maxVolumeArgs));
        SmartAttrLogger.debug("SmartMusicAttrImpl send volume scale status: {}", DataUtil.byteArrayToHexStr(bytes));
        // This is a pushed status report rather than a reply, so it has no request ID and does not
        // go through sendMusicResponseBack.
        attrStatusReportCallback.onAttrStatusReport(bytes);

    }

    // ============================================================
    // SD Card Mount / Unmount Commands
    // ============================================================

    /**
     * 处理外接SD卡挂载请求：已挂载则直接返回当前状态，否则提交挂载，等待后校验状态，
     * 挂载成功时主动触发一次 SD 卡扫描。
     */
    private void handleSdCardMount(String requestId) {
        JSONObject data = new JSONObject();
        String volumeId = null;
        String uuid = null;
        String stateBefore = null;
        String stateAfter = null;
        boolean scanTriggered = false;
        boolean result = false;
        boolean verified = false;
        String err = null;

        try {
            // A non-null removable UUID is taken to mean the card is already mounted, so the
            // mounted volume ID is looked up; otherwise the handler looks for an unmounted
            // removable volume to mount.
            uuid = ExternalSdCardHelper.getRemovableUuid(context);
            if (uuid != null) {
                volumeId = ExternalSdCardHelper.getMountedRemovableVolumeId(context);
            } else {
                volumeId = ExternalSdCardHelper.getUnmountedRemovableVolumeId(context);
            }
            if (uuid != null) {
                // 已经挂载，不再重复提交挂载
                stateBefore = ExternalSdCardHelper.getVolumeState(context, volumeId);
                err = "already_mounted";
                verified = true;
                stateAfter = stateBefore;
            } else if (volumeId == null) {
                err = "no_removable_sd_card";
            } else {
                stateBefore = ExternalSdCardHelper.getVolumeState(context, volumeId);
                result = StorageVolumeUnmountHelper.mountByVolumeId(context, volumeId);
                // mountByVolumeId only reports whether the request was submitted. This fixed
                // two-second wait blocks the caller before the state is re-checked, and the UUID
                // is re-read so the response carries the new one.
                Thread.sleep(2000);
                uuid = ExternalSdCardHelper.getRemovableUuid(context);
                stateAfter = ExternalSdCardHelper.getVolumeState(context, volumeId);
                // Only "mounted" or "mounted_ro" counts as success, so submitted can be true while
                // verified is false if the volume is still changing state after the wait.
                verified = "mounted".equals(stateAfter)
                        || "mounted_ro".equals(stateAfter);
                if (verified) {
                    // A scan failure is only logged. It leaves verified true and error unset, and
                    // shows up only as scanTriggered false.
                    try {
                        // 已经正常挂载，手动扫描一次歌曲
                        externalSdCardMusicManager.scanNow();
                        scanTriggered = true;
                        SmartAttrLogger.info("挂载成功，已主动触发 SD 卡扫描");
                    } catch (Exception e) {
                        SmartAttrLogger.error("主动扫描失败", e);
                    }
                }
            }
        } catch (InterruptedException e) {
            // 等待被中断：不校验、不记录错误
        } catch (Exception e) {
            // Any other failure replaces err with the exception's class and message. Catching
            // InterruptedException above leaves err null and verified false, and the thread's
            // interrupt flag stays cleared.
            err = e.getClass().getSimpleName() + ": " + e.getMessage();
            SmartAttrLogger.error("handleSdCardMount failed", e);
        }

        try {
            data.put("submitted", result);
            data.put("verified", verified);
            // Null values become empty strings so every key is always present. The error key is
            // added only when err is set, including the non-failure case "already_mounted".
            data.put("volumeId", volumeId == null ? "" : volumeId);
            data.put("uuid", uuid == null ? "" : uuid);
            data.put("stateBefore", stateBefore == null ? "" : stateBefore);
            data.put("stateAfter", stateAfter == null ? "" : stateAfter);
            data.put("scanTriggered", scanTriggered);
            if (err != null) {
                data.put("error", err);
            }
        } catch (JSONException e) { /* ignore */ }
        SmartAttrLogger.info("挂载外接SD卡 submitted={}, verified={}, scanTriggered={}, volumeId={}, uuid={}, state={}->{}, err={}",
                result, verified, scanTriggered, volumeId, uuid, stateBefore, stateAfter, err);
        sendMusicResponseBack("requestSdCardMount", data, requestId, "SmartMusicAttrImpl.storage");
    }

    /**
     * 处理外接SD卡卸载请求：提交卸载，等待后校验状态，卸载成功时主动清空 SD 卡歌曲列表。
     */
    private void handleSdCardUnmount(String requestId) {
        JSONObject data = new JSONObject();
        String volumeId = null;
        String uuid = null;
        String stateBefore = null;
        String stateAfter = null;
        boolean listCleared = false;
        boolean result = false;
        boolean verified = false;
        String err = null;

        try {
            uuid = ExternalSdCardHelper.getRemovableUuid(context);
            // Unlike mount, unmount only targets a currently mounted removable volume. The UUID is
            // read before the unmount and is not refreshed afterwards.
            volumeId = ExternalSdCardHelper.getMountedRemovableVolumeId(context);
            if (volumeId == null) {
                err = "no_mounted_removable_sd_card";
            } else {
                stateBefore = ExternalSdCardHelper.getVolumeState(context, volumeId);
                result = StorageVolumeUnmountHelper.unmountByVolumeId(context, volumeId);
                Thread.sleep(2000);
                stateAfter = ExternalSdCardHelper.getVolumeState(context, volumeId);
                // A null state after the wait also counts as success, since the volume is treated
                // as gone once the system no longer reports it.
                verified = "unmounted".equals(stateAfter)
                        || "removed".equals(stateAfter)
                        || "bad_removal".equals(stateAfter)
                        || stateAfter == null;
                if(verified){
                    // 若已经卸载，主动清空 SD 卡歌曲列表
                    try {
                        // Clearing happens only after a verified unmount. A clear failure is
                        // logged and only leaves listCleared false.
                        externalSdCardMusicManager.clearSongs();
                        listCleared =true;
                        SmartAttrLogger.info("卸载成功，已主动清空 SD 卡歌曲列表");
                    } catch (Exception e) {
                        SmartAttrLogger.error("主动清空失败", e);
                    }
                }
            }
        } catch (InterruptedException e) {
            // 等待被中断：不校验、不记录错误
        } catch (Exception e) {
            err = e.getClass().getSimpleName() + ": " + e.getMessage();
            SmartAttrLogger.error("handleSdCardUnmount failed", e);
        }

        // The response has the same shape as the mount response, except that listCleared replaces
        // scanTriggered.
        try {
            data.put("submitted", result);
            data.put("verified", verified);
            data.put("volumeId", volumeId == null ? "" : volumeId);
            data.put("uuid", uuid == null ? "" : uuid);
            data.put("stateBefore", stateBefore == null ? "" : stateBefore);
            data.put("stateAfter", stateAfter == null ? "" : stateAfter);
            data.put("listCleared", listCleared);
            if (err != null) {
                data.put("error", err);
            }
        } catch (JSONException e) { /* ignore */ }
        SmartAttrLogger.info("卸载外接SD卡 submitted={}, verified={}, listCleared={}, volumeId={}, uuid={}, state={}->{}, err={}",
                result, verified, listCleared, volumeId, uuid, stateBefore, stateAfter, err);
        sendMusicResponseBack("requestSdCardUnmount", data, requestId, "SmartMusicAttrImpl.storage");
    }

    /**
     * Gets the command byte and the payload after it. 0x52 unpacks the first three payload bytes
     * for execOpsForDevice, 0x53 passes the whole payload on, and any other command is dropped.
     */
    protected void processMsg(byte cmd, byte[] data) {
        SmartAttrLogger.error("RS485 待处理命令: {}", DataUtil.byteArrayToHexStr(data));
        switch (cmd) {
            case (byte) 0x52:
                // Indexing data[2] would throw on a shorter payload. For example FE 02 52 01 gives
                // a payload of one byte, so it is logged and skipped.
                if (data.length < 3) {
                    SmartAttrLogger.error("RS485 命令数据长度不足: {}", data.length);
                    break;
                }
                execOpsForDevice(data[0], data[1], data[2]);
                break;
            case (byte) 0x53:
                handleRs485MusicPlayOps(data);
                break;
            default:
                break;
        }
    }

    /**
     * 将收到的数据追加到缓冲区，按 0xFE + 长度 + 命令 + 数据 的帧格式拆包，未完整的数据留在缓冲区
     */
    private void parseReceiveMsg(byte[] data) {
        // The length byte counts the command byte plus the payload. For FE 04 52 01 02 03: len is
        // 4, 0+4+2=6 fits the 6 bytes, cmd is 0x52, the payload is 01 02 03, and the next start is
        // 0+3+3=6, so the buffer is emptied.
        buffer.write(data, 0, data.length);
        byte[] bufByteArray = buffer.toByteArray();
        int startIndex = 0;
        while (startIndex < bufByteArray.length) {
            // Bytes before a header are skipped, and because only the tail from startIndex is
            // kept, they are discarded.
            if (bufByteArray[startIndex] != (byte) 0xFE) {
                startIndex++;
                continue;
            }
            // A header without its length byte stops parsing, and the lone FE is kept for the next
            // chunk.
            if (startIndex + 1 >= bufByteArray.length) {
                break;
            }
            int len = bufByteArray[startIndex + 1] & 0xFF;
            // A length of 0 or 0xFE is taken as a false header: only this FE is skipped, so in FE
            // FE 03 ... the second FE is tried as the header.
            if (len >= 0x01 && len != 0xFE) {
                // A complete frame needs the header, the length byte and len more bytes.
                if (startIndex + len + 2 <= bufByteArray.length) {
                    byte cmd = bufByteArray[startIndex + 2];
                    len = len - 1;
                    byte[] dataBytes = new byte[len];
                    if (len > 0) {
                        System.arraycopy(bufByteArray, startIndex + 3, dataBytes, 0, len);
                    }
                    processMsg(cmd, dataBytes);
                    // len has already been reduced by one, so +3 steps past the header, the
                    // length, the command and the payload.
                    startIndex = startIndex + len + 3;
                } else {
                    // For an incomplete frame, look ahead for a later header whose whole frame is
                    // already buffered, and drop the partial bytes before it. With FE 09 52 FE 01
                    // 53, the first frame needs 11 bytes but only 6 are there; the scan finds FE
                    // at 3 with length 1 and 3+1+2=6, so cmd 0x53 runs with an empty payload. If
                    // no such header exists, everything from the incomplete header on is kept.
                    int scanIndex = startIndex + 1;
                    boolean foundHead = false;
                    while (scanIndex < bufByteArray.length) {
                        if (bufByteArray[scanIndex] == (byte) 0xFE) {
                            if (scanIndex + 1 < bufByteArray.length) {
                                int nextLen = bufByteArray[scanIndex + 1] & 0xFF;
                                if (nextLen >= 0x01 && nextLen != 0xFE && scanIndex + nextLen + 2 <= bufByteArray.length) {
                                    startIndex = scanIndex;
                                    foundHead = true;
                                    break;
                                }
                            }
                        }
                        scanIndex++;
                    }
                    if (!foundHead) {
                        break;
                    }
                }
            } else {
                startIndex = startIndex + 1;
            }
        }
        // When the loop stops early, startIndex points at an incomplete header, so only that tail
        // goes back into the buffer.
        if (startIndex < bufByteArray.length) {
            int remainingLen = bufByteArray.length - startIndex;
            byte[] remainingData = new byte[remainingLen];
            System.arraycopy(bufByteArray, startIndex, remainingData, 0, remainingLen);
            // The stream is reset and then rewritten so it holds the tail alone and not the bytes
            // already parsed.
            buffer.reset();
            buffer.write(remainingData, 0, remainingData.length);
        } else {
            buffer.reset();
        }
    }

    /**
     * 处理存储容量信息查询
     */
    private void handleStorageCapacity(String requestId) {
        // Keys are added only for info the helpers return, so the object may be partial or empty.
        JSONObject result = new JSONObject();
        try {
            StorageCapacityHelper.CapacityInfo internalInfo = StorageCapacityHelper.getInternalStorageCapacity(context);
            if (internalInfo != null) {
                result.put("internal", capacityToJson(internalInfo));
            }

            // Removable capacity is only queried when a removable SD card root is found.
            if (ExternalSdCardHelper.getRemovableSdCardRoot(context) != null) {
                StorageCapacityHelper.CapacityInfo sdCardInfo = StorageCapacityHelper.getRemovableSdCardCapacity(context);
                if (sdCardInfo != null) {
                    result.put("removable", capacityToJson(sdCardInfo));
                }
            }

            // 添加当前应用占用空间
            AppStorageStatsHelper.AppStorageInfo appInternal = AppStorageStatsHelper.getCurrentAppInternalStats(context);
            if (appInternal != null) {
                result.put("appInternal", appStatsToJson(appInternal));
            }
            // Emulated app stats go under the key appEmulated.
            AppStorageStatsHelper.AppStorageInfo appSdCard = AppStorageStatsHelper.getCurrentAppEmulatedStats(context);
            if (appSdCard != null) {
                result.put("appEmulated", appStatsToJson(appSdCard));
            }
        } catch (JSONException e) {
            SmartAttrLogger.error("handleStorageCapacity json error", e);
        }

        SmartAttrLogger.info("存储容量查询: {}", result);
        // The reply is always sent, even when a JSON error left the result partial.
        sendMusicResponseBack("requestStorageCapacity", result, requestId, "SmartMusicAttrImpl.storage");
    }

    /**
     * 处理存储卷状态查询
     */
    private void handleStorageVolumeState(String requestId) {
        // If StorageManager is not available, volumes is sent as an empty array.
        JSONObject result = new JSONObject();
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            JSONArray volumes = new JSONArray();
            if (sm != null) {
                for (StorageVolume vol : sm.getStorageVolumes()) {
                    JSONObject volJson = new JSONObject();
                    volJson.put("desc", vol.getDescription(context));
                    volJson.put("state", vol.getState());
                    volJson.put("removable", vol.isRemovable());
                    volJson.put("emulated", vol.isEmulated());
                    // JSONObject.put with a null value removes the key, so a null uuid is mapped
                    // to an empty string and the key is always present.
                    volJson.put("uuid", vol.getUuid() == null ? "" : vol.getUuid());
                    volumes.put(volJson);
                }
            }
            result.put("volumes", volumes);
        } catch (JSONException e) {
            SmartAttrLogger.error("handleStorageVolumeState json error", e);
        }

        SmartAttrLogger.info("卷状态查询: {}", result);
        sendMusicResponseBack("requestStorageVolumeState", result, requestId, "SmartMusicAttrImpl.storage");
    }

    /**
     * Maps capacity info to total/free/used bytes, the used percentage and a path that is never
     * null.
     */
    private static JSONObject capacityToJson(StorageCapacityHelper.CapacityInfo info) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("total", info.totalBytes);
        obj.put("free", info.freeBytes);
        obj.put("used", info.usedBytes);
        obj.put("usedPercent", info.usedPercent());
        obj.put("path", info.displayPath == null ? "" : info.displayPath);
        return obj;
    }

    /**
     * total comes from totalInternal() and is not summed here.
     */
    private static JSONObject appStatsToJson(AppStorageStatsHelper.AppStorageInfo info) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("app", info.appBytes);
        obj.put("data", info.dataBytes);
        obj.put("cache", info.cacheBytes);
        obj.put("total", info.totalInternal());
        return obj;
    }

    /**
     * The callbacks are added on every call. Operation providers are set only when their slot is
     * empty, so a provider that is already registered is kept.
     */
    private void initMusicPlay(Context context) {
        DeviceMusicStore.getInstance().addMusicInteractionCallback(musicInteractionCallback);
        DeviceMusicStore.getInstance().addMusicPlayInteractionCallback(musicPlayInteractionCallback);

        if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() == null) {
            DeviceMusicStore.getInstance().setMusicUserInteractionOperations(musicUserInteractionOperations);
        }

        if (DeviceMusicStore.getInstance().getMusicInteractionOperations() == null) {
            DeviceMusicStore.getInstance().setMusicInteractionOperations(musicInteractionOperations);
        }

        if (DeviceMusicStore.getInstance().getMusicCollectionOperations() == null) {
            DeviceMusicStore.getInstance().setMusicCollectionOperations(musicCollectionOperations);
        }

        if (DeviceMusicStore.getInstance().getMusicDownloadOperations() == null) {
            DeviceMusicStore.getInstance().setMusicDownloadOperations(musicDownloadOperations);
        }

        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() == null) {
            DeviceMusicStore.getInstance().setMusicPlayInteractionOperations(musicPlayInteractionOperations);
        }

        // Passes the store's current music source to whichever interaction operations instance now
        // holds that slot, which may not be this class's.
        if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
            GeneralMusicConstant.DeviceMusicSource musicSource = DeviceMusicStore.getInstance().getMusicSource();
            DeviceMusicStore.getInstance().getMusicInteractionOperations().setMusicSource(musicSource);
        }

        // 音乐播放器控制Service，监听播放状态变化，用于恢复播放器音量
        serviceManager = ServiceManager.getInstance(context);
        if (playerControlService == null) {
            playerControlService = (IMusicPlayerControlService) serviceManager.getService("music_service");

            // 注册监听区域控制变化
            playerControlService.registerAreaControlChangedListener(new IMusicPlayerControlService.OnAreaControlChangedListener() {
                @Override
                public void onAreaControlChanged(AreaType areaType) {
                    SmartAttrLogger.error("YZ - 区域控制变化: {}", areaType);
                }
            });

            // 注册监听音频播放状态变化
            playerControlService.registerPlayStatusListener(new IMusicPlayerControlService.OnPlayerStatusListener() {
                // Belongs to this one listener instance, so volume is restored only on the first
                // play-status event it gets.
                private boolean isInitialized = false;

                // 播放状态
                @Override
                public void onPlayStatusChanged(boolean isPlaying, String musicName, AreaType areaType) {
                    SmartAttrLogger.error("YZ - 播放状态改变 - {}, {}, {}", isPlaying, musicName, areaType);

                    if (!isInitialized) {
                        isInitialized = true;

                        // 首次收到播放状态时，获取修改的音量值，恢复音量大小
                        MMKV mmkv = MusicMMKVHelper.getInstance().getPropsKv();
                        // contains is checked first so that nothing is restored when no volume was
                        // ever saved.
                        if (mmkv.contains("device.music.volume")) {
                            int volume = mmkv.decodeInt("device.music.volume");
                            SmartAttrLogger.debug("存在修改的音量值: {}", volume);
                            changeVolume(volume, true);
                        }
                    }
                }

                // 歌曲信息
                @Override
                public void onPlayInfoChanged(PlayMusicInfo info, AreaType areaType) {
                    SmartAttrLogger.error("YZ - 播放信息改变 - {}, {}", info, areaType);
                }

                // 播放时间
                @Override
                public void onPlayTimeChanged(int cost, long duration, AreaType areaType) {
                }

                // 音乐列表
                @Override
                public void onMusicListChanged(String musicList) {
                    SmartAttrLogger.error("YZ - 4444 - {}", musicList);
                }

                // 音源改变
                @Override
                public void onMusicSourceChanged(int source, AreaType areaType) {
                    SmartAttrLogger.error("YZ - 音源改变 - {}, {}", source, areaType);
                    // From the logs: 0 is local, 1 is SD card, 5 is Bluetooth and 19 is online.
                    // Other codes are only logged.
                    switch (source) {
                        case 0:
                            // 本地
                            SmartAttrLogger.error("YZ - 音源改变 - 本地（LOCAL）, {}", areaType);
                            break;
                        case 1:
                            // SD卡
                            SmartAttrLogger.error("YZ - 音源改变 - SD卡（SDCARD）, {}", areaType);
                            break;
                        case 5:
                            // 蓝牙
                            SmartAttrLogger.error("YZ - 音源改变 - 蓝牙（BT）, {}, 切换到蓝牙之后暂停播放", areaType);
                            // The pause is posted to the player's own thread handler, and the
                            // player is checked for null again when the runnable runs.
                            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                                if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                                    DeviceMusicStore.getInstance().getMusicPlayer().pausePlay();
                                }
                            });
                            break;
                        case 19:
                            // 在线
                            SmartAttrLogger.error("YZ - 音源改变 - 在线（MIGU_MUSIC）, {}, 切换到在线之后暂停播放", areaType);
                            // Online playback is paused through the control service and not
                            // through the store's player.
                            playerControlService.pause();
                            break;
                    }
                }
            });
        }

        // rs485连接服务，监听传递的数据并解析命令
        if (rs485Service == null) {
            // Each hex string is decoded and passed to parseReceiveMsg. Frames may be split across
            // chunks, and the buffer joins them.
            rs485Service = (Rs485Service) serviceManager.getService("rs485_service");
            rs485Service.addRs485Listener(new IRs485Service.OnRs485DataListener() {
                @Override
                public void onRs485Data(String data) {
                    SmartAttrLogger.error("Rs485 Service onReadMessage 接收到数据：{}", data);
                    byte[] msg = DataUtil.hexStrToByteArray(data);
                    parseReceiveMsg(msg);
                }
            });
        }

        // Schedules a daily timer with this action string, delivered to
        // mDailyRecommendRefreshTaskReceiver.
        DeviceStore.getInstance().launchDailyTimerTask(context, 6, 0, 0, 0, "action.daily.refresh.daily.recommend.task", mDailyRecommendRefreshTaskReceiver);
    }

    /**
     * Parses a play frame laid out as [type][length][content bytes] and dispatches on the type
     * byte; any bytes after 2 + length are ignored.
     */
    private void handleRs485MusicPlayOps(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            SmartAttrLogger.error("RS485 执行音乐播放: 参数不足, 实际长度={}", bytes == null ? 0 : bytes.length);
            return;
        }
        // Masking with 0xFF reads both header bytes as unsigned 0..255, so a length byte of 0xC8
        // means 200 rather than -56.
        int type = bytes[0] & 0xFF;
        int len = bytes[1] & 0xFF;
        // Example: {type, 3, 'a', 'b', 'c'} passes because 5 >= 2 + 3, but {type, 3, 'a'} is
        // rejected and nothing is played.
        if (bytes.length < 2 + len) {
            SmartAttrLogger.error("RS485 执行音乐播放: 内容长度不匹配, 声明={}, 实际={}", len, bytes.length - 2);
            return;
        }
        // Decodes with the platform default charset, so multi-byte keywords only come through
        // intact if the sender used the same encoding.
        String content = new String(bytes, 2, len);
        SmartAttrLogger.info("RS485 执行音乐播放 type={}, len={}, content={}", type, len, content);
        if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_KEYWORD.getType() == type) {
            playMusicByContent(content);
        } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_SONG_ID_COLLECTION.getType() == type) {
            playMusicByIDForCollection(content);
        } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_TYPE_CUSTOM.getType() == type) {
            // The custom JSON play type is accepted as a known value but only logged; no playback
            // happens for it.
            SmartAttrLogger.error("RS485 执行音乐播放: json 自定义模式暂未实现, content={}", content);
        } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_SONG_ID_DOWNLOAD.getType() == type) {
            playMusicByIDForDownload(content);
        } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_SONG_ID_EXTERNAL_SDCARD.getType() == type) {
            playMusicByIDForExternalSDCard(content);
        } else {
            SmartAttrLogger.error("RS485 执行音乐播放: 未知类型 {}", type);
        }
    }

    /**
     * Builds a 9-byte frame: header 0xFE, length byte 0x07, type 0x51, play flag, volume, then the
     * 4-byte HIC ID.
     */
    private void syncPlayStatusToRs485() {
        byte[] ops = new byte[9];
        ops[0] = (byte) 0xFE;    // 帧头
        ops[1] = 0x07;    // 长度
        ops[2] = 0x51;    // 类型
        // 0x01 when playing, 0x00 otherwise.
        ops[3] = (byte) (musicPlayCurrentStatus.isPlaying() ? 0x01 : 0x00);
        // The cast keeps only the low 8 bits of the volume, so values are expected to fit in
        // 0..255.
        ops[4] = (byte) musicPlayCurrentStatus.getVolume();    // 音量
        // The ID is written big-endian into bytes 5 to 8; for example, ID 258 becomes 00 00 01 02.
        int id = WelvivelCommonStore.getInstance().getHicID();
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(id);
        byte[] byteArray = buffer.array();
        System.arraycopy(byteArray, 0, ops, 5, byteArray.length);
        if (null != rs485Service) {
            SmartAttrLogger.error("Rs485 222 {}", id);
            // The serial service is given the frame as a hex string, not as raw bytes.
            rs485Service.write(DataUtil.byteArrayToHexStr(ops));
        }
        SmartAttrLogger.error("Rs485 写入播放状态: {}", DataUtil.byteArrayToHexStr(ops));
    }

    /**
     * Only source 3 (online music) does any work; 0 to 2 and unknown values are just logged.
     */
    private void requestForMusicList(int source) {
        switch (source) {
            case 0:
                SmartAttrLogger.debug("当前音源 本地");
                break;
            case 1:
                SmartAttrLogger.debug("当前音源 SD卡");
                break;
            case 2:
                SmartAttrLogger.debug("当前音源 USB");
                break;
            case 3:
                SmartAttrLogger.debug("当前音源 在线音乐");
                if (null != DeviceMusicStore.getInstance().getMusicPlayer()) {
                    DeviceMusicStore.getInstance().getMusicPlayer()
                        .getThreadHandler().post(() -> {
                        if (null == DeviceMusicStore.getInstance().getMusicPlayer()) {
                            return;
                        }
                        List playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
                        SmartAttrLogger.error("当前播放列表: {}", JSON.toJSON(playingMusicList));
                        if (null == playingMusicList || playingMusicList.isEmpty()) {
                            return;
                        }
                        // Packing is moved off the player thread onto CommonThreadPool, so
                        // musicPlayListJson is written from a worker thread.
                        CommonThreadPool.getInstance().execute(() -> {
                            try {
                                // The list is tagged with musicPlayCurrentStatus.getSource(), not
                                // with the source argument, which is used only in the log line.
                                musicPlayListJson = MusicJsonUtil.packMusicList(musicPlayCurrentStatus.getSource(),
                                    playingMusicList);
                                SmartAttrLogger.info("当前音源: {}, 当前播放音乐列表: {}", source, musicPlayListJson);
                            } catch (JSONException e) {
                                AAACommonLogger.getLogger().error("音乐状态标准化转换异常: ", e);
                            }
                        });
                    });
                }
                break;
            default:
                SmartAttrLogger.error("当前音源 未知");
                break;
        }
    }

    /**
     * Sends the daily recommendation list to callbacks, fetching it first when the store's cache
     * is null or empty, or reusing the cached list otherwise.
     */
    private void searchForDailyRecommendMusicInfoList(
        GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource,
        String action, String oriRespInfoInHex) {
        if (null == DeviceMusicStore.getInstance().getMusic()) {
            return;
        }
        List<GeneralMusicInfo> commonDailyRecommendMusicInfos = DeviceMusicStore.getInstance()
            .getMusic().getCommonDailyRecommendMusicInfos();
        if (null == commonDailyRecommendMusicInfos || commonDailyRecommendMusicInfos.isEmpty()) {
            CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance()
                .getMusic()
                .searchForRecommendMusicToday(new IMusicInfo.BatchSearchForSongListCallback() {
                    @Override
                    public void onBatchSearchForSongList(List<GeneralMusicInfo> generalMusicInfos) {
                        // The list passed to this callback is not used;
                        // sendDailyRecommendMusicList reads the list again from DeviceMusicStore,
                        // which the search is expected to have filled.
                        CommonThreadPool.getInstance().execute(() -> sendDailyRecommendMusicList(deviceMusicListSyncSource, action, oriRespInfoInHex, "批量查询每日推荐歌曲列表"));
                    }

                    @Override
                    public void onBatchSearchForSongListFail(String s, String s1) {
                        // On a failed search only the code and description are logged, and no
                        // MusicInteractionCallback is notified.
                        SmartAttrLogger.error("获取日常推荐歌曲信息列表失败 code: {}, description: {}", s, s1);
                    }
                }));
        } else {
            // 直接获取缓存列表
            CommonThreadPool.getInstance().execute(() -> {
                // With a cached list the same send runs right away on a worker, using a log tag
                // that marks the cache path.
                sendDailyRecommendMusicList(deviceMusicListSyncSource, action, oriRespInfoInHex, "批量查询每日推荐歌曲列表（直接获取缓存列表）");
            });
        }
    }

    /**
     * Refreshes each song's collection flag, packs the list into musicPlayListJson, then notifies
     * callbacks; a null or empty list skips packing but still reaches the callbacks as it is.
     */
    private void sendDailyRecommendMusicList(GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource, String action, String oriRespInfoInHex, String adapterLoggerInfo) {
        try {
            List<GeneralMusicInfo> commonDailyRecommendMusicInfos = DeviceMusicStore.getInstance()
                .getMusic().getCommonDailyRecommendMusicInfos();
            if (null != commonDailyRecommendMusicInfos && !commonDailyRecommendMusicInfos.isEmpty()) {
                for (GeneralMusicInfo commonDailyRecommendMusicInfo : commonDailyRecommendMusicInfos) {
                    // The flag is reset to "0" before the check, so a song removed from the
                    // collection since the last run is shown as not collected.
                    commonDailyRecommendMusicInfo.setIsCollection("0");
                    if (DeviceMusicStore.getInstance().getMusic().isTargetMusicInCollection(
                        commonDailyRecommendMusicInfo)) {
                        SmartAttrLogger.debug("{} 歌曲已收藏: {}", adapterLoggerInfo, JSON.toJSON(commonDailyRecommendMusicInfo));
                        commonDailyRecommendMusicInfo.setIsCollection("1");
                    }
                }
                // A JSONException here aborts the whole method, so no callback is notified for
                // that run.
                musicPlayListJson = MusicJsonUtil.packMusicList(
                    musicPlayCurrentStatus.getSource(), commonDailyRecommendMusicInfos);
                SmartAttrLogger.debug("{} 当前每日推荐音乐列表: {}", adapterLoggerInfo, musicPlayListJson);
            }
            if (null != DeviceMusicStore.getInstance().getMusicInteractionCallbacks()) {
                for (MusicInteractionCallback musicInteractionCallback :
                    DeviceMusicStore.getInstance().getMusicInteractionCallbacks()) {
                    // The ALL source notifies every registered callback; any other source notifies
                    // only callbacks whose own sync source matches it.
                    if (GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_ALL == deviceMusicListSyncSource) {
                        SmartAttrLogger.debug("音乐属性 - 所有{} {}", adapterLoggerInfo, musicInteractionCallback);
                        musicInteractionCallback.onSongListSearched(
                            GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND,
                            commonDailyRecommendMusicInfos, action, oriRespInfoInHex, "音乐属性 - " + adapterLoggerInfo);
                    } else if (musicInteractionCallback.getDeviceMusicListSyncSource() == deviceMusicListSyncSource) {
                        SmartAttrLogger.debug("音乐属性 - 单个{} {}", adapterLoggerInfo, musicInteractionCallback);
                        musicInteractionCallback.onSongListSearched(
                            GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND,
                            commonDailyRecommendMusicInfos, action, oriRespInfoInHex, "音乐属性 - " + adapterLoggerInfo);
                    }
                }
            }
        } catch (JSONException e) {
            AAACommonLogger.getLogger().error("{} 音乐状态标准化转换异常: ", adapterLoggerInfo, e);
        }
    }

    /**
     * Splits the status payload into chunks and reports each one with the chunk total and its
     * zero-based index, so the receiver can reassemble them in order.
     */
    private void sendMusicStatus(String cmdInfoInHex, int cmdType) {
        // The bytes are taken with the default charset; for a hex string each character becomes
        // one byte.
        byte[] bytes = cmdInfoInHex.getBytes();
        int onlineList = DeviceConfiguration.ONLINE_LIST;
        // Status payload is reported in chunks of 200 bytes
        int chunkSize = 200;
        // Example: 450 bytes gives times = 2 and remainder = 50, so three reports with total 3
        // (indexes 0 and 1 of 200 bytes, index 2 of 50 bytes); 400 bytes gives two reports with
        // total 2; an empty string sends nothing.
        int remainder = bytes.length % chunkSize;
        int times = bytes.length / chunkSize;
        if (remainder == 0) {
            for (int i = 0; i < times; i++) {
                byte[] ops = DataUtil.subBytes(bytes, i * chunkSize, chunkSize);
                attrStatusReportCallback.onAttrStatusReport(
                    DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo, ops,
                        times, i, cmdType));
            }
        } else {
            // The final partial chunk counts toward the total reported with every chunk, including
            // the full ones sent before it.
            int total = times + 1;
            for (int i = 0; i < times; i++) {
                byte[] ops = DataUtil.subBytes(bytes, i * chunkSize, chunkSize);
                attrStatusReportCallback.onAttrStatusReport(
                    DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo, ops,
                        total, i, cmdType));
            }
            // The remainder chunk always takes index times, right after the last full chunk.
            byte[] ops = DataUtil.subBytes(bytes, times * chunkSize, remainder);
            attrStatusReportCallback.onAttrStatusReport(
                DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo, ops,
                    total, times, cmdType));
        }
    }

    /**
     * Wraps a user action and its state object under the device.music.user.* keys before sending.
     */
    private void sendMusicUserStateBack(String action, JSONObject state,
                                        String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("Music user current state {} - {}", action, state);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device.music.user.action", action);
            jsonObject.put("device.music.user.state.content", state);
            sendMusicResponseBack(action, jsonObject, recipientID, targetLoggerInfo);
        } catch (JSONException e) {
            SmartAttrLogger.debug("Send music user current state exception: ", e);
        }
    }

    /**
     * Variant without a content object; the message carries only the numeric state and its
     * description.
     */
    private void sendMusicPlayStateBack(int state, String stateInfo,
                                        String action, String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("Music play current state(no content) {} - {}", state, stateInfo);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device.music.play.state", state);
            jsonObject.put("device.music.play.state.desc", stateInfo);
            sendMusicResponseBack(action, jsonObject, recipientID, targetLoggerInfo);
        } catch (JSONException e) {
            SmartAttrLogger.debug("Send music play current state(no content) exception: ", e);
        }
    }

    /**
     * Same as the variant above, plus the state object under device.music.play.state.content.
     */
    private void sendMusicPlayStateBack(int state, String stateInfo, String action, JSONObject stateContent,
                                        String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("Music play current state {} - {}", state, stateInfo);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device.music.play.state", state);
            jsonObject.put("device.music.play.state.desc", stateInfo);
            jsonObject.put("device.music.play.state.content", stateContent);
            sendMusicResponseBack(action, jsonObject, recipientID, targetLoggerInfo);
        } catch (JSONException e) {
            SmartAttrLogger.debug("Send music play current state exception: ", e);
        }
    }

    /**
     * Sends a music list together with its numeric source and type, the description and the JSON
     * array under the device.music.list.* keys.
     */
    private void sendMusicListStateBack(int source, int type, String stateInfo, String action,
                                        JSONArray musicListArray, String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("Music current state {}, {} - {}", source, type, stateInfo);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device.music.list.source", source);
            jsonObject.put("device.music.list.type", type);
            jsonObject.put("device.music.list.desc", stateInfo);
            jsonObject.put("device.music.list.content", musicListArray);
            sendMusicResponseBack(action, jsonObject, recipientID, targetLoggerInfo);
        } catch (JSONException e) {
            SmartAttrLogger.debug("Send music current state exception: ", e);
        }
    }

    @Override
    public void reverseCurrentStatus(int state) {
    }

    /**
     * Adds the action to the caller's JSONObject in place, then sends it to the recipient and
     * broadcasts it to all Netty clients.
     */
    @Override
    public void sendMusicResponseBack(String action, JSONObject stateInfo,
                                      String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("[{}] Send music response back: {}", targetLoggerInfo, stateInfo);
        try {
            // If adding the action fails, the error is logged and the object is still sent without
            // that key.
            stateInfo.put("music.response.action", action);
        } catch (JSONException e) {
            SmartAttrLogger.error("Send music response back exception: ", e);
        }
        sendMusicStatus(stateInfo, recipientID);
        // The broadcast uses explicit UTF-8 bytes of the same object, so every client gets the
        // identical JSON text.
        NettyServer.getInstance().sendMusicResultToAll(stateInfo.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Maps default list types 0 to 4 to their display labels; any other value is labeled unknown.
     */
    private static String describeDefaultListType(int defaultListType) {
        switch (defaultListType) {
            case 0:
                return "当前默认（未设置）";
            case 1:
                return "每日推荐";
            case 2:
                return "红心歌单";
            case 3:
                return "情景歌单";
            case 4:
                return "本地歌单(含SD卡)";
            default:
                return "未知";
        }
    }
}

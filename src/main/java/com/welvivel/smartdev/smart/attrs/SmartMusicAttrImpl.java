/*
 * Holds the state of a smart-device music attribute: fixed command and option codes, the last
 * known playback values, cached song lists, JSON snapshots, and handles to player, RS485 and
 * serial-port services. The many blank final fields (the interval, default position, SD-card
 * manager, receiver, buffer, callbacks and operations) must each be assigned exactly once in every
 * constructor, while the services, lists and snapshots stay reassignable.
 */
package com.welvivel.smartdev.smart.attrs;

import android.content.BroadcastReceiver;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.api.IMusicInfo;
import com.welvivel.cordova.common.callback.music.callback.MusicInteractionCallback;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayInteractionCallback;
import com.welvivel.cordova.common.callback.music.operation.MusicCollectionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicDownloadOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicInteractionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicPlayInteractionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicUserInteractionOperations;
import com.welvivel.smartdev.bean.status.MusicPlayStatus;
import com.welvivel.smartdev.device.music.wycmusic.download.DownloadStatusReporter;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardMusicManager;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.cyratra.huidansdk.Rs485Service;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import com.cyratra.huidansdk.openApi.IServiceManager;
import com.cyratra.rs485settings.ISerialPortManagerNew;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import org.json.JSONObject;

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

    // websocket params
    private final long ws_connect_url_request_interval;

    /**
     * The last_* fields below keep the most recently seen volume, playing flag, mode, duration and
     * position.
     */
    private MusicPlayStatus musicPlayCurrentStatus;
    private final int DEFAULT_PLAY_POSITION;
    private int last_volume;
    private boolean last_playing;
    private int last_play_mode;
    private long last_duration;
    private int last_position;
    private int buoy_play_mode;

    /**
     * Neither list is final, so either may be replaced as a whole as well as changed in place.
     */
    private LinkedList<GeneralMusicInfo> commonDailyRecommendMusicInfos;
    private LinkedList<GeneralMusicInfo> commonCollectionMusicInfos;

    private final ExternalSdCardMusicManager externalSdCardMusicManager;

    private IServiceManager serviceManager;
    /**
     * cyratra
     */
    private IMusicPlayerControlService playerControlService;
    private boolean isCyratraPlaying;
    private Rs485Service rs485Service;
    private ISerialPortManagerNew iSerialPortManagerNew;
    private final BroadcastReceiver mDailyRecommendRefreshTaskReceiver;
    /**
     * The reference is final but the stream's contents can still grow, and reset() empties it.
     */
    private final ByteArrayOutputStream buffer;
    private GeneralMusicInfo curPlayMusicInfo;
    /**
     * Non-final JSON snapshots of the search list and play list; the status text that follows is
     * likewise replaceable.
     */
    private JSONObject musicSearchListJson;
    private JSONObject musicPlayListJson;
    private String musicPlayStatusInfo;

    /**
     * Blank final callbacks and operation handlers, each bound once per instance.
     */
    private final MusicInteractionCallback musicInteractionCallback;
    private final MusicPlayInteractionCallback musicPlayInteractionCallback;
    private final IMusicInfo.SongListSearchByContentCallback iMusicInfoCallback;
    private final MusicUserInteractionOperations musicUserInteractionOperations;
    private final MusicInteractionOperations musicInteractionOperations;
    private final MusicCollectionOperations musicCollectionOperations;
    private final MusicDownloadOperations musicDownloadOperations;
    private final DownloadStatusReporter.Listener downloadStatusListener;
    private final MusicPlayInteractionOperations musicPlayInteractionOperations;

}

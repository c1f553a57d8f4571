/*
 * Shared vocabulary for a device music feature. It defines string keys for data entries, action
 * names for dispatching commands, and user-facing Chinese prompts. It also holds small enums that
 * pair a stable integer code with a description, so a number received or sent can be matched to a
 * named case. Holds no state and no logic beyond enum getters, so every value here is a contract:
 * changing a string or an integer breaks any sender or receiver that was built against the old
 * value.
 */
package com.welvivel.cordova.common.constant;

import java.util.Arrays;
import java.util.List;

/**
 * 描述：通用音乐业务常量类
 */
public class GeneralMusicConstant {
    /**
     * Action string, not a data key. Unlike the dotted "device.music.*" keys below, it is a bare
     * identifier shared by whoever broadcasts and whoever listens for music responses.
     */
    public static final String     MUSIC_RESPONSE_ACTION       = "music.response.action";
    /**
     * Result codes are kept as six-character strings rather than ints, so comparisons must use
     * equals. The leading zeros mean parsing to a number would not round-trip ("000000" becomes
     * 0).
     */
    public static final String     MIGU_MUSIC_REQUEST_CODE_SUCCESS = "000000";
    public static final String     MIGU_MUSIC_REQUEST_CODE_EXTERNAL_ERROR = "300003";
    /**
     * Storage names for the two music accounts. Each account namespace has its own companion keys
     * on the following lines: a single uid key for one, and access token, refresh token and token
     * timestamp keys for the other.
     */
    public static final String     WELVIVEL_MIGU_MUSIC           = "welvivel_migu_music";
    public static final String     WELVIVEL_MIGU_MUSIC_UID    = "welvivel_migu_music_uid";
    /**
     * The identifier spells "WYClOUD" with a lowercase l while the value is all lowercase, so
     * searches for the name must match that exact spelling.
     */
    public static final String     WELVIVEL_WYClOUD_MUSIC             = "welvivel_wycloud_music";
    public static final String     WELVIVEL_WYClOUD_MUSIC_ACCESS_TOKEN    = "welvivel_wycloud_music_accesstoken";
    public static final String     WELVIVEL_WYClOUD_MUSIC_REFRESH_TOKEN    = "welvivel_wycloud_music_refreshtoken";
    /**
     * The timestamp key sits beside the access and refresh token keys. Whoever writes a new token
     * pair must write this key in the same step, or later age checks will judge the new tokens by
     * the old time.
     */
    public static final String     WELVIVEL_WYClOUD_MUSIC_TOKEN_TIMESTAMP    = "welvivel_wycloud_music_token_timestamp";
    /**
     * Spoken prefix, presumably followed by the requested content. The three pause and exit
     * prompts after it are complete sentences used as they are.
     */
    public static final String     MUSIC_SEARCH_PROMPT_PREFIX  = "正在为您查找";
    public static final String     MUSIC_PLAY_PAUSE_MUSIC_PROMPT = "已为您暂停播放歌曲";
    public static final String     MUSIC_PLAY_PAUSE_CONTROL_PROMPT = "已为您暂停播放";
    public static final String     MUSIC_PLAY_EXIT_SHUTDOWN_CONTROL_PROMPT = "那我先去休息了，您有需要再叫我哦";
    /**
     * Alternative lead-ins for announcing a track. As a public static final array, the reference
     * cannot change but any caller can overwrite an element, so callers should only read it.
     */
    public static final String[]   MUSIC_PLAY_PREFIX_PROMPTS   = new String[] { "即将播放", "为您带来", "请欣赏" };
    /**
     * Two volume multipliers that differ tenfold: a level of 50 scaled by the normal ratio stays
     * 50, and scaled by the lower ratio becomes 5.0.
     */
    public static final float      MUSIC_PLAY_VOLUME_RATIO_NORMAL = 1F;
    public static final float      MUSIC_PLAY_VOLUME_RATIO_LOWER  = 0.1F;
    /**
     * Three fallback replies for voice requests that could not be interpreted, each suggesting
     * phrasings that do work. Like the array above, its elements are writable, so treat it as
     * read-only.
     */
    public static final String[]   MUSIC_PLAY_VIA_VOICE_COMMANDS = new String[] {
            "不支持这种说法哦，您可以换种方式，比如“播放林俊杰的江南或者播放江南”",
            "不支持这种说法哦，您可以换种说法，比如“播放每日推荐或者播放流行歌曲”",
            "不支持这种说法哦，您可以说“来首新歌”、“随便放首歌”"
    };
    /**
     * Not final, and Arrays.asList gives a fixed-size list backed by its array: set works, but add
     * or remove throws UnsupportedOperationException. "播放一首" and "播放" can both match the start of
     * the same utterance, and "我想要听" is not a prefix of "我想听", so the order matters for any
     * first-match scan.
     */
    public static List<String> SEARCH_PREFIX_LIST         = Arrays.asList("播放一首", "播放", "请播放",
            "我要听", "我想听", "我想要听", "来首");
    /**
     * Key templates with one %s slot, filled through String.format. For example,
     * String.format(DEVICE_MUSIC_CONTENT_MUSIC_LIST, "abc") gives
     * "device.abc.music.content.music.list". Passing no argument throws
     * MissingFormatArgumentException.
     */
    public static final String     DEVICE_MUSIC_CONTENT_MUSIC_LIST = "device.%s.music.content.music.list";
    public static final String     DEVICE_MUSIC_COLLECTION_MUSIC_LIST = "device.%s.music.collection.music.list";
    public static final String     DEVICE_MUSIC_MUSIC_LIST_METADATA = "device.%s.music.music.list.metadata";

    /**
     * 获取登录状态
     **/
    public static final String     ACTION_CHECK_LOGIN_STATUS = "checkLoginStatus";

    /**
     * 获取登录二维码
     **/
    public static final String     ACTION_REQUEST_LOGIN_QR_CODE = "requestLoginQrCode";

    /**
     * 获取登录用户信息
     **/
    public static final String     ACTION_REQUEST_LOGIN_USER_INFO = "requestLoginUserInfo";

    /**
     * 登出
     **/
    public static final String     ACTION_LOGOUT = "logout";

    /**
     * 操作音乐运营模块
     **/
    public static final String     ACTION_LAUNCH_MUSIC_OPS = "launchMusicOps";

    /**
     * 请求音乐歌曲来源
     **/
    public static final String ACTION_REQUEST_MUSIC_SOURCE = "requestMusicSource";

    /**
     * 设置音乐歌曲来源
     **/
    public static final String ACTION_SET_MUSIC_SOURCE = "setMusicSource";

    /**
     * 请求音乐多媒体文件下载进度
     **/
    public static final String ACTION_REQUEST_MUSIC_DOWNLOAD_STATE = "requestMusicDownloadState";

    /**
     * 设置播放音量
     **/
    public static final String ACTION_SET_PLAY_VOLUME = "setPlayVolume";

    /**
     * 设备音乐service消息回调（音量调整）协议
     **/
    public static final String ACTION_ADJUST_DEVICE_VOLUME = "adjustDeviceVolume";

    /**
     * 设备音乐service消息回调（音量设置）协议
     **/
    public static final String ACTION_SET_DEVICE_VOLUME = "setDeviceVolume";
    // 设备音量数据
    public static final String DEVICE_MUSIC_VOLUME = "device.music.volume";
    // 设备最大音量级数
    public static final String DEVICE_MUSIC_MAX_VOLUME_SCALE = "device.music.max.volume.scale";
    /**
     * Integer flags with only two defined values, 0 and 1. Unlike the collection flags further
     * down, which are the strings "0" and "1", these must be compared as ints.
     */
    public static final int    MUSIC_COPYRIGHT_AUTH_NOT_GRANTED = 0;
    public static final int    MUSIC_COPYRIGHT_AUTH_GRANTED  = 1;
    // 设备音乐VIP信息
    public static final String DEVICE_MUSIC_PLAY_VIP_INFO = "device.music.play.vip.info";
    // 设备音乐列表同步来源
    public static final String DEVICE_MUSIC_LIST_SOURCE = "device.music.list.source";
    // 设备音乐列表同步来源说明
    public static final String DEVICE_MUSIC_LIST_DESC = "device.music.list.desc";
    // 重置播放列表
    public static final String DEVICE_MUSIC_PLAY_LIST_RESET = "device.music.play.list.reset";
    // 自定义播放模式
    public static final String DEVICE_MUSIC_PLAY_MODE_CUSTOM = "device.music.play.mode.custom";
    // 其他消息
    public static final String DEVICE_MUSIC_PLAY_OTHER_MESSAGE_CODE = "device.music.play.other.message.code";
    /**
     * Paired with the message code key above. A receiver reading one of these keys can expect the
     * other to travel alongside it.
     */
    public static final String DEVICE_MUSIC_PLAY_OTHER_MESSAGE_INFO = "device.music.play.other.message.info";



    /**
     * 设备音频服务播放状态
     **/
    public enum DeviceMusicPlayState {
        /**
         * Codes 0 through 13 are contiguous and match declaration order, so for those constants
         * state equals ordinal(). The error constant breaks this.
         */
        DEVICE_MUSIC_PLAY_STATE_VIP_INFO(0, "VIP信息回调"), // VIP信息回调
        DEVICE_MUSIC_PLAY_STATE_PRE_CHANGE(1, "即将改变播放状态"), // 即将改变播放状态
        DEVICE_MUSIC_PLAY_STATE_SEEK_COMPLETE(2, "拖动播放完成"), // 拖动播放完成
        DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_RESET(3, "播放列表重置"), // 播放列表重置
        DEVICE_MUSIC_PLAY_STATE_PLAY_MODE_CUSTOM(4, "播放模式自定义"), // 播放模式自定义
        DEVICE_MUSIC_PLAY_STATE_OTHER_MESSAGE(5, "其他消息回调"), // 其他消息回调
        DEVICE_MUSIC_PLAY_STATE_PLAYING(6, "歌曲开始播放"), // 开始播放
        DEVICE_MUSIC_PLAY_STATE_PLAY_PAUSE(7, "歌曲暂停播放"), // 暂停播放
        DEVICE_MUSIC_PLAY_STATE_PLAY_CHANGE(8, "切换歌曲"), // 切换歌曲
        DEVICE_MUSIC_PLAY_STATE_BUFFER_CHANGE(9, "缓冲进度变化"), // 缓冲进度变化
        DEVICE_MUSIC_PLAY_STATE_STOP_PLAY(10, "停止播放回调"), // 停止播放回调
        DEVICE_MUSIC_PLAY_STATE_RESUME_PLAY(11, "停止播放以后恢复播放回调"), // 停止播放以后恢复播放回调
        DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_END(12, "顺序循环一次结束回调"), // 顺序循环一次结束回调
        DEVICE_MUSIC_PLAY_STATE_PLAY_STATUS_REPORT(13, "播放状态上报"), // 播放状态上报
        /**
         * Declared last with state -1, so its ordinal() is 14 while getState() returns -1. Map a
         * received number through getState, never through ordinal or values()[n].
         */
        DEVICE_MUSIC_PLAY_STATE_PLAY_ERROR(-1, "当播放发生错误时回调");
        /**
         * The numeric code carried in messages. No lookup-by-code method exists here, so callers
         * must scan values() and compare getState.
         */
        private final int    state;
        private final String description;

        /**
         * Enum constructors are implicitly private. The only instances are the fifteen constants
         * above, each built once when the class loads.
         */
        DeviceMusicPlayState(int state, String description) {
            this.state = state;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * 设备音乐播放错误码
     **/
    public enum DeviceMusicPlayError {
        /**
         * Error codes start at 1, not 0. A zero or negative code read from a message matches none
         * of these constants.
         */
        DEVICE_MUSIC_PLAY_ERROR_NO_AUTH_OR_CAN_NOT_PLAY(1, "歌曲无版权或无法播放"),
        DEVICE_MUSIC_PLAY_ERROR_AUTH_ID_ABNORMAL(2, "歌曲版权id异常"),
        DEVICE_MUSIC_PLAY_ERROR_MUSIC_INFO_RETRIEVAL_FAIL(3, "获取歌曲信息失败");
        /**
         * Wire value for a play error. It lives in its own number space, separate from the state
         * codes, so 1 here is unrelated to state 1.
         */
        private final int    code;
        private final String description;

        DeviceMusicPlayError(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * 设备音乐列表同步来源
     **/
    public enum DeviceMusicListSyncSource {
        /**
         * Codes 0 to 3 follow declaration order. Code 0 is described as syncing from all sources
         * rather than from one particular source.
         */
        DEVICE_MUSIC_LIST_SYNC_SOURCE_ALL(0, "全源同步"),
        DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT(1, "本地直接调用同步"),
        DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_VOICE(2, "本地语音调用同步"),
        DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API(3, "远端API调用同步");

        /**
         * Private and without accessors, so these fields cannot be read from outside the enum.
         */
        private final int    source;
        private final String description;

        DeviceMusicListSyncSource(int source, String description) {
            this.source = source;
            this.description = description;
        }
    }


    /**
     * 设备音乐列表来源
     **/
    public enum DeviceMusicListSource {

        /**
         * Unknown is -1, so it never collides with a real list source, which starts at 0.
         */
        DEVICE_MUSIC_LIST_SOURCE_UNKNOWN(-1, "未知音乐列表源"),
        DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT(0, "根据文字查询"),
        DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_CONTENT(1, "根据文字查询并播放"),
        /**
         * Codes 10 and 11 are declared between 1 and 2, so declaration order and ordinal() do not
         * follow code order. Resolve by getSource. All fifteen codes, from -1 to 13, are distinct.
         */
        DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_PAGE_INFO(10, "根据分页信息查询"),
        DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_SONG_ID(11, "根据歌曲ID查询并播放"),
        DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_LEADERBOARD(2, "榜单歌曲"),
        DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST(3, "收藏歌曲"),
        DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_HOTTEST_SONG_LIST(4, "最热歌曲"),
        DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_LATEST_SONG_LIST(5, "最新歌曲"),
        DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_SONG_LIST(6, "歌单歌曲"),
        DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_MUSIC_STATION(7, "电台音乐"),
        DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND(8, "每日推荐"),
        DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST(9, "当前播放列表"),
        DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST(12, "情景音乐"),
        DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD(13, "外部SD卡");


        /**
         * Several of these codes reappear with the same meaning in DeviceMusicListPlayingSource
         * (0, 3, 8, 9, 12, 13). Changing one here without the matching one there makes a list's
         * source and its playing source disagree.
         */
        private final int    source;
        private final String description;

        DeviceMusicListSource(int source, String description) {
            this.source = source;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getSource() {
            return source;
        }
    }

    /**
     * 设备音乐列表类型
     **/
    public static final String DEVICE_MUSIC_LIST_TYPE = "device.music.list.type";

    /**
     * Two-valued list kind: 0 for a search result list, 1 for the list actually being played. Its
     * key constant is declared just above.
     */
    public enum DeviceMusicListType {
        /**
         * A search result list and a playing list share the same shape. Only this type code tells
         * them apart.
         */
        DEVICE_MUSIC_LIST_TYPE_SEARCH(0, "查询列表"),
        DEVICE_MUSIC_LIST_TYPE_PLAY(1, "播放列表");
        private final int    type;
        private final String description;

        DeviceMusicListType(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }
    }

    // 设备音乐播放进度调节速率
    public static final String DEVICE_MUSIC_PLAY_SEEK_INDENT = "device.music.play.seek.indent";
    // 设备音乐播放进度
    public static final String DEVICE_MUSIC_PLAY_POS = "device.music.play.pos";
    // 设备音乐播放索引
    public static final String DEVICE_MUSIC_PLAY_INDENT = "device.music.play.indent";
    // 设备音乐文本描述
    public static final String DEVICE_MUSIC_PLAY_INFO = "device.music.play.info";
    // 设备音乐播放动作
    public static final String DEVICE_MUSIC_USER_ACTION = "device.music.user.action";
    // 设备音乐播放/暂停
    public static final String DEVICE_MUSIC_PLAY_PLAYING = "device.music.play.playing";
    // 音频模式
    public static final String DEVICE_MUSIC_PLAY_MODE = "device.music.play.mode";

    /**
     * 设备音频服务播放模式回调
     **/
    public enum DeviceMusicPlayMode {
        /**
         * Codes 0 to 2 follow declaration order. Each mode carries both a short description and a
         * full spoken confirmation, so switching modes needs no extra string lookup.
         */
        DEVICE_MUSIC_PLAY_MODE_RANDOM(0, "随机播放", "已为您切换为随机播放"),
        DEVICE_MUSIC_PLAY_MODE_LOOP_LIST(1, "顺序循环", "已为您切换为顺序循环"),
        DEVICE_MUSIC_PLAY_MODE_LOOP_SINGLE(2, "单曲循环", "已为您切换为单曲循环");
        private final int mode;
        private final String    description;
        /**
         * Ready-made sentence announced after a mode change, for example "已为您切换为单曲循环" for mode 2.
         */
        private final String prompt;

        DeviceMusicPlayMode(int mode, String description, String prompt) {
            this.mode = mode;
            this.description = description;
            this.prompt = prompt;
        }

        public String getDescription() {
            return description;
        }

        public int getMode() {
            return mode;
        }

        public String getPrompt() {
            return prompt;
        }
    }

    /**
     * 设备音频服务播放状态回调
     **/
    public static final String DEVICE_MUSIC_PLAY_STATE = "device.music.play.state";
    // 设备音频服务播放状态描述
    public static final String DEVICE_MUSIC_PLAY_STATE_DESC = "device.music.play.state.desc";
    // 设备音频服务播放状态数据
    public static final String DEVICE_MUSIC_PLAY_STATE_CONTENT = "device.music.play.state.content";

    /**
     * 设备音乐来源
     **/
    public static final String DEVICE_MUSIC_SOURCE = "device.music.source";

    /**
     * Each source has three identities: an int code for messages, a short label for lookups, and a
     * display name. Keep all three unique when adding a source, or reverse lookups by any one of
     * them become ambiguous.
     */
    public enum DeviceMusicSource {
        DEVICE_MUSIC_SOURCE_QQ_MUSIC(0, "qq", "QQ音乐"),
        DEVICE_MUSIC_SOURCE_MIGU_MUSIC(1, "migu", "咪咕音乐"),
        DEVICE_MUSIC_SOURCE_WANGYICLOUD_MUSIC(2, "wyc", "网易云音乐"),
        DEVICE_MUSIC_SOURCE_KUGOU_MUSIC(3, "kugou", "酷狗音乐"),
        /**
         * The constant name, the label "qishui" and the display name each identify this source.
         * Lookups by label must use "qishui".
         */
        DEVICE_MUSIC_SOURCE_DOUYIN_MUSIC(4, "qishui", "汽水音乐");

        /**
         * Code 0 to 4, in declaration order. It is independent of the list source codes, so 2 here
         * is not list source 2.
         */
        private final int    source;
        private final String label;
        private final String desc;

        DeviceMusicSource(int source, String label, String desc) {
            this.source = source;
            this.label = label;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getLabel() {
            return label;
        }

        public int getSource() {
            return source;
        }
    }

    /**
     * 歌曲播放中的源属性
     **/
    public static final String DEVICE_MUSIC_PROPS = "device.music.props";
    /**
     * 歌曲播放列表来源
     **/
    public enum DeviceMusicListPlayingSource {
        /**
         * Declaration order is -1, 8, 3, 0, 9, 12, 13, unrelated to code order. Every code except
         * -1 has the same value as the matching DeviceMusicListSource constant. The other list
         * sources, such as leaderboard or search, have no own constant here; from the matching
         * values, they presumably fall into the -1 catch-all.
         */
        DEVICE_MUSIC_LIST_PLAYING_SOURCE_OTHER(-1, "其他"),
        DEVICE_MUSIC_LIST_PLAYING_SOURCE_DAILY_RECOMMEND(8, "日常推荐"),
        DEVICE_MUSIC_LIST_PLAYING_SOURCE_COLLECTION_SONG_LIST(3, "收藏列表"),
        DEVICE_MUSIC_LIST_PLAYING_SOURCE_CONTENT_SONG_LIST(0, "内容列表"),
        DEVICE_MUSIC_LIST_PLAYING_SOURCE_CURRENT_PLAYING_MUSIC_LIST(9, "当前播放列表"),
        DEVICE_MUSIC_LIST_PLAYING_SOURCE_SCENE_MUSIC_LIST(12, "情景音乐"),
        DEVICE_MUSIC_LIST_PLAYING_SOURCE_EXTERNAL_SDCARD(13, "外部SD卡");


        /**
         * Only the int code is meant to cross boundaries. The description is a label for display
         * or logs.
         */
        private final int    source;
        private final String description;

        DeviceMusicListPlayingSource(int source, String description) {
            this.source = source;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getSource() {
            return source;
        }
    }

    /**
     * 设备音频服务缓冲进度变化回调
     **/
    public static final String DEVICE_MUSIC_PLAY_BUFFER_CHANGE = "device.music.play.buffer.change";
    /**
     * 设备音频服务播放时长
     **/
    public static final String DEVICE_MUSIC_PLAY_DURATION = "device.music.play.duration";

    /**
     * 设备音频服务请求音乐错误信息回调
     **/
    public static final String DEVICE_MUSIC_PLAY_ERROR_CODE = "device.music.play.error.code";
    /**
     * Carries the text that goes with the code key above; the codes themselves are defined in
     * DeviceMusicPlayError.
     */
    public static final String DEVICE_MUSIC_PLAY_ERROR_DESC = "device.music.play.error.desc";

    /**
     * 设备音频服务用户操作回调
     **/
    public static final String DEVICE_MUSIC_USER_STATE_CONTENT = "device.music.user.state.content";
    // 设备音频请求返回码
    public static final String LOGIN_USERINFO_REQUEST_CODE = "login.userinfo.request.code";
    // 设备音频请求内容
    public static final String LOGIN_USERINFO_REQUEST_CONTENT = "login.userinfo.request.content";
    // 设备音频请求描述
    public static final String LOGIN_USERINFO_REQUEST_DESCRIPTION = "login.userinfo.request.description";
    // 设备音频请求结果
    public static final String LOGIN_USERINFO_REQUEST_RESULT = "login.userinfo.request.result";
    // 登出请求结果
    public static final String LOGOUT_REQUEST_RESULT = "logout.request.result";
    // 设备音频请求返回码
    public static final String LOGIN_STATUS_CHECK_CODE = "login.status.check.code";
    // 设备音频请求内容
    public static final String LOGIN_STATUS_CHECK_CONTENT = "login.status.check.content";
    // 设备音频请求描述
    public static final String LOGIN_STATUS_CHECK_DESCRIPTION = "login.status.check.description";
    // 设备音频请求结果
    public static final String LOGIN_STATUS_CHECK_RESULT = "login.status.check.result";
    // 设备音频请求返回码
    public static final String REFRESH_TOKEN_REQUEST_CODE = "refresh.token.request.code";
    // 设备音频请求描述
    public static final String REFRESH_TOKEN_REQUEST_DESCRIPTION = "refresh.token.request.description";
    // 设备音频请求返回码
    public static final String LOGIN_QRCODE_REQUEST_CODE = "login.qrcode.request.code";
    // 设备音频请求内容
    public static final String LOGIN_QRCODE_REQUEST_CONTENT = "login.qrcode.request.content";
    // 设备音频请求描述
    public static final String LOGIN_QRCODE_REQUEST_DESCRIPTION = "login.qrcode.request.description";
    // 设备音频请求结果
    public static final String LOGIN_QRCODE_REQUEST_RESULT = "login.qrcode.request.result";
    // 默认收藏列表键
    public static final String DEVICE_MUSIC_COLLECTION_KEY_DEFAULT = "device.music.collection.key.default";
    /**
     * 服务器音乐列表下载
     **/
    public static final String ACTION_ADD_MUSIC_DOWNLOAD = "addMusicDownload";
    public static final String DEVICE_MUSIC_DOWNLOAD_STATE = "device.music.download.state";
    /**
     * The collected flag is the string "1" and the not-collected flag is "0". Compare with equals:
     * an int 1 or the Boolean true will not match.
     */
    public static final String DEVICE_MUSIC_COLLECTION_MUSIC_COLLECTED = "1";
    public static final String DEVICE_MUSIC_COLLECTION_MUSIC_NOT_COLLECTED = "0";
    /**
     * The action names from here down are the command vocabulary matched by string, so each value
     * must stay unique. Two actions sharing a string would be dispatched to the same handler.
     */
    public static final String ACTION_REQUEST_DURATION = "requestDuration";
    public static final String ACTION_REGISTER_FOR_MUSIC_USER_STATUS = "registerForMusicUserStatus";
    public static final String ACTION_REQUEST_PLAY_MODE = "requestPlayMode";
    public static final String ACTION_REQUEST_PLAY_STATUS_INFO = "requestPlayStatusInfo";
    /**
     * playLast, playNext and playPrevious are three separate strings. Any dispatcher must handle
     * each one, even where two of them mean the same move.
     */
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_RESUME_PLAY = "resumePlay";
    public static final String ACTION_PLAY_LAST = "playLast";
    public static final String ACTION_PLAY_NEXT = "playNext";
    public static final String ACTION_PLAY_PREVIOUS = "playPrevious";
    public static final String ACTION_REQUEST_PLAYING_TIME = "requestPlayingTime";
    public static final String ACTION_REQUEST_PLAYING_STATE = "requestPlayingState";
    public static final String ACTION_SET_PLAY_PROGRESS = "setPlayProgress";
    public static final String ACTION_SET_PLAY_MODE = "setPlayMode";
    public static final String ACTION_LAUNCH_MUSIC_PLAY_CONTROL = "launchMusicPlayControl";
    /**
     * Voice entry point. The search prefixes and the unsupported-phrasing replies defined near the
     * top of this class relate to this action.
     */
    public static final String ACTION_PLAY_SONG_BY_CONTENT_VIA_VOICE = "playSongByContentViaVoice";
    public static final String ACTION_REQUEST_STORAGE_CAPACITY = "requestStorageCapacity";
    public static final String ACTION_REQUEST_STORAGE_VOLUME_STATE = "requestStorageVolumeState";
    public static final String ACTION_REQUEST_STORAGE_DIAGNOSE = "requestStorageDiagnose";
    public static final String ACTION_REQUEST_SD_CARD_MOUNT = "requestSdCardMount";
    public static final String ACTION_REQUEST_SD_CARD_UNMOUNT = "requestSdCardUnmount";
    public static final String ACTION_SEARCH_FOR_SONG_LIST_BY_PAGE_INFO = "searchForSongListByPageInfo";
    public static final String ACTION_SEARCH_FOR_SONG_LIST_BY_CONTENT = "searchForSongListByContent";
    public static final String ACTION_REQUEST_MUSIC_LIST = "requestMusicList";
    public static final String ACTION_PLAY_BY_MUSIC_LIST = "playByMusicList";
    public static final String ACTION_ADD_MUSIC_COLLECTION = "addMusicCollection";
    public static final String ACTION_CANCEL_MUSIC_COLLECTION = "cancelMusicCollection";
    public static final String ACTION_REQUEST_DEFAULT_MUSIC_LIST = "requestDefaultMusicList";
    public static final String ACTION_CANCEL_MUSIC_DOWNLOAD = "cancelMusicDownload";
    public static final String ACTION_DELETE_MUSIC_DOWNLOAD = "deleteMusicDownload";
    public static final String ACTION_REGISTER_FOR_MUSIC_LIST = "registerForMusicList";
    public static final String ACTION_REGISTER_FOR_MUSIC_PLAY_STATUS = "registerForMusicPlayStatus";
    public static final String ACTION_RETRIEVE_CUR_MUSIC_INFO = "retrieveCurMusicInfo";
    public static final String ACTION_RETRIEVE_CUR_MUSIC_LIST = "retrieveCurMusicList";
    public static final String ACTION_SET_DEFAULT_MUSIC_LIST = "setDefaultMusicList";
    /**
     * Data key paired with requestDefaultMusicList and setDefaultMusicList above: both the read
     * and the write of the default list use this one key.
     */
    public static final String DEVICE_MUSIC_DEFAULT_MUSIC_LIST = "device.music.default.music.list";

    /**
     * 设备音乐收藏、下载条目及列表数据
     **/
    public static final String DEVICE_MUSIC_COLLECTION_ITEM_INFOS = "device.music.collection.item.infos";
    /**
     * Each data set is split into an infos key and an indexes key, here for collections and below
     * for downloads. A reader needs both keys, and both must be written together to stay
     * consistent.
     */
    public static final String DEVICE_MUSIC_COLLECTION_ITEM_INDEXES = "device.music.collection.item.indexes";
    public static final String DEVICE_MUSIC_DOWNLOAD_ITEM_INFOS = "device.music.download.item.infos";
    public static final String DEVICE_MUSIC_DOWNLOAD_ITEM_INDEXES = "device.music.download.item.indexes";
    public static final String DEVICE_MUSIC_LIST_CONTENT = "device.music.list.content";
    public static final String DEVICE_MUSIC_MUSIC_LIST_METADATA_CONTENT_ML = "device.music.music.list.metadata.content.music.list";
    public static final String DEVICE_MUSIC_MUSIC_LIST_METADATA_CURRENT_ML = "device.music.music.list.metadata.current.music.list";
    public static final String DEVICE_MUSIC_LIST_SOURCE_CONTENT = "device.music.list.source.content";
    /**
     * Current position within a list. It is kept apart from DEVICE_MUSIC_LIST_CONTENT, so writing
     * a new list without also resetting this key can leave an index beyond the new list's length.
     */
    public static final String DEVICE_MUSIC_LIST_INDEX = "device.music.list.index";
}

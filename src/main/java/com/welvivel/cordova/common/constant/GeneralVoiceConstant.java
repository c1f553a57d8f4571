/*
 * Collects the voice feature's fixed values in one holder: Chinese reply and error prompt texts,
 * string error codes, action names, settings storage keys, wake-up word and command lists,
 * sensitivity thresholds and TTS request parameters. It also holds enums that pair each voice
 * state, session state, command result or UI switch event with a numeric code and a Chinese
 * description. The enums have no methods beyond getters. Callers read the static fields directly
 * and compare integer codes through those getters. The codes are declared explicitly, so they are
 * the values to send or compare, not the declaration positions.
 */
package com.welvivel.cordova.common.constant;

/**
 * 通用语音常量定义类
 * 统一管理所有与语音相关的常量
 */
public class GeneralVoiceConstant {

    // ==================== 音乐账号注册/登录相关常量 ====================
    
    /**
     * 音乐账号注册/登录场景LLM回复常量
     */
    public static final String VOICE_INTERACTION_MUSIC_CAPABILITY_IN_DEVELOPMENT = "音乐播放功能正在开发中";
    /**
     * These prompts are user-facing Chinese sentences kept as plain constants, so changing their
     * wording here reaches every caller without touching any logic.
     */
    public static final String VOICE_INTERACTION_INSTRUCTION_NOT_SUPPORTED = "目前暂不支持该指令，敬请期待";
    public static final String VOICE_INTERACTION_LOCATION_NEED_TO_SET = "没办法获取您当前的位置呢，请前往设置位置信息";
    // %s 为音乐APP名称
    public static final String VOICE_INTERACTION_MUSIC_ACCOUNT_LOGIN_THEN_PLAY_PROMPT = "请打开%sAPP登录后获得完整体验";
    /**
     * The login prompt above needs String.format with the app name, so an app named X yields
     * 请打开XAPP登录后获得完整体验; this trial-listen text has no placeholder and is used as is.
     */
    public static final String VOICE_INTERACTION_MUSIC_VIP_TRIAL_LISTEN_PROMPT = "会员歌曲试听中";

    // 语音交互异常提示文案
    public static final String VOICE_INTERACTION_LLM_NO_RESPONSE_UPHOLD_WORDS = "这个问题我还不会，请换个说法吧";
    /**
     * Each prompt here is a complete sentence ready for speech or display, so callers should not
     * append punctuation or extra words to it.
     */
    public static final String VOICE_INTERACTION_NO_ASR_RESULT = "你好像没有说话哦，请唤醒之后再试一次";
    public static final String VOICE_INTERACTION_PLAY_MODE_LIST_ONCE_NOT_SUPPORTED = "暂不支持顺序播放";
    /**
     * Two separate network texts exist, one named for no or weak signal and one for an unstable
     * link, so the caller must choose between them; neither is a fallback for the other.
     */
    public static final String VOICE_INTERACTION_NETWORK_NO_SIGNAL_OR_WEAK = "网络似乎有点问题，请检查网络";
    public static final String VOICE_INTERACTION_NETWORK_UNSTABLE = "检测到当前网络不稳定，请稍候重试";

    /**
     * These numeric-looking codes are declared as strings, not ints, so matching must use equals
     * against a string code, and an int code has to be converted to text first.
     */
    public static final String VOICE_INTERACTION_DNS_PARSE_FAIL = "10214";
    /**
     * The heartbeat is a literal JSON object with escaped quotes, so it can be written to a socket
     * as is, with no serializer.
     */
    public static final String VOICE_INTERACTION_WS_HEARTBEAT_MESSAGE = "{\"live\":true}";
    public static final String VOICE_INTERACTION_SESSION_TIMEOUT = "10114";
    public static final String VOICE_INTERACTION_SSL_HANDSHAKE_FAIL = "10221";
    /**
     * This reply is the same text as the first entry of VOICE_INTERACTION_SUCCESS_PROMPTS, so
     * either source gives an identical spoken answer.
     */
    public static final String VOICE_INTERACTION_X_DANGDANG_V80_S50_HAODE = "好的";

    //action类型
    public static final String ACTION_PLAY_TTS = "playTTS";
    /**
     * Action names are case-sensitive camelCase strings, so a handler that dispatches on them must
     * use exactly this spelling.
     */
    public static final String ACTION_SET_DEVICE_VOLUME = "setDeviceVolume";
    public static final String ACTION_PLAY_TTS_WITH_VOLUME = "playTTSWithVolume";

    // ==================== 语音聊天WebSocket连接地址请求常量 ====================

    /**
     * 语音聊天WebSocket连接地址请求基础URL
     */
    public static final String VOICE_CHAT_WEBSOCKET_CONNECT_ADDRESS_REQUEST_BASE_URL = "https://c.voice-gateway.example/";

    /**
     * 语音聊天WebSocket连接地址请求基础URL（测试环境）
     */
    public static final String VOICE_CHAT_WEBSOCKET_CONNECT_ADDRESS_REQUEST_BASE_URL_FOR_TEST = "https://debug.voice-gateway.example/";

    // ==================== 自定义唤醒词/唤醒命令存储键 ====================

    public static final String VOICE_CUSTOM_WAKEUP_COMMANDS = "voice.custom.wakeup.commands";
    /**
     * All command keys share the dotted prefix of VOICE_CUSTOM_WAKEUP_COMMANDS, so a prefix match
     * on that key would also hit the enabled, name, ori and unique.id keys; the two words keys
     * behave the same way.
     */
    public static final String VOICE_CUSTOM_WAKEUP_COMMANDS_ENABLED = "voice.custom.wakeup.commands.enabled";
    public static final String VOICE_CUSTOM_WAKEUP_COMMANDS_NAME = "voice.custom.wakeup.commands.name";
    public static final String VOICE_CUSTOM_WAKEUP_COMMANDS_ORI = "voice.custom.wakeup.commands.ori";
    public static final String VOICE_CUSTOM_WAKEUP_COMMANDS_UNIQUE_ID = "voice.custom.wakeup.commands.unique.id";
    public static final String VOICE_CUSTOM_WAKEUP_WORDS = "voice.custom.wakeup.words";
    public static final String VOICE_CUSTOM_WAKEUP_WORDS_ORI = "voice.custom.wakeup.words.ori";
    
    // ==================== 语音交互TTS播放类型常量 ====================
    
    /**
     * 语音交互TTS播放类型 - AIUI播放
     */
    public static final int VOICE_INTERACTION_TTS_SOURCE_TYPE_AIUI = 0;
    
    /**
     * 语音交互TTS播放类型 - 火山引擎TTS播放
     */
    public static final int VOICE_INTERACTION_TTS_SOURCE_TYPE_VOLCANO = 1;

    /**
     * 语音服务类型枚举
     */
    public enum ServiceType {
        /**
         * These constants carry no codes, so name() and ordinal() are their only identifiers;
         * inserting a constant before OTHER would move OTHER's ordinal from 19 to 20 and break any
         * stored ordinal.
         */
        PM25,
        WEATHER,
        TRAIN,
        FLIGHT,
        MUSICX,
        NUMBER_MASTER,
        QUERY_CAPITAL,
        CHAT,
        CALC,
        AIUI_CALC,
        DATETIME,
        JOKE,
        NEWS,
        STORY,
        COOKBOOK,
        POETRY,
        SMARTHOME,
        AIUI_CONTROL,
        DATETIMEPRO,
        OTHER
    }
    
    // ==================== 设备语音状态相关常量 ====================
    
    /**
     * Android设备语音状态枚举
     */
    public enum DeviceVoiceState {

        /**
         * State codes are explicit and not contiguous: 14 is unused and the error state is -1.
         * From the full-session entry onward, ordinal() and getState() therefore differ: full
         * session has ordinal 14 but state 15, and TVS error has ordinal 16 but state -1.
         */
        DEVICE_VOICE_STATE_INIT(0, "语音初始化"),
        DEVICE_VOICE_STATE_AUTHORIZE(1, "语音在线授权"),
        DEVICE_VOICE_STATE_WAKEUP(2, "语音已唤醒"),
        DEVICE_VOICE_STATE_OFFLINE_SEMANTIC(3, "语音离线语义"),
        DEVICE_VOICE_STATE_ONLINE_SEMANTIC(4, "语音在线语义"),
        DEVICE_VOICE_STATE_ONLINE_SEMANTIC_COMMAND(5, "语音在线语义命令"),
        DEVICE_VOICE_STATE_SEMANTIC_COMMAND_RESP(6, "语音语义命令响应"),
        DEVICE_VOICE_STATE_ONLINE_SEMANTIC_NATIVE_API(7, "语音在线语义原生API"),
        DEVICE_VOICE_STATE_TTS_RESPONSE(8, "语音TTS响应"),
        DEVICE_VOICE_STATE_ASR_RESULT(9, "语音ASR结果"),
        DEVICE_VOICE_STATE_SPEECH_STATE(10, "语音会话状态"),
        DEVICE_VOICE_STATE_GATEWAY_RESULT(11, "语音网关请求结果"),
        DEVICE_VOICE_STATE_SMARTHOME_RESULT(12, "智能家居技能结果"),
        DEVICE_VOICE_STATE_COMMAND_EXECUTION_RESULT(13, "命令执行结果"),
        DEVICE_VOICE_STATE_FULL_SESSION_STATE(15, "全语音会话状态"),
        DEVICE_VOICE_STATE_PROGRESSIVE_ASR_RESULT(16, "流式语音识别ASR结果"),
        DEVICE_VOICE_STATE_TVS_ERROR(-1, "语音TVS错误");

        private final int state;
        private final String description;
        
        /**
         * Enum constructors are implicitly private, so the only instances are the listed
         * constants; each one stores its code and description once at class load.
         */
        DeviceVoiceState(int state, String description) {
            this.state = state;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        /**
         * No reverse lookup exists here. Turning a received int into a constant means scanning
         * values() and comparing getState(), and an unknown code such as 14 matches nothing.
         */
        public int getState() {
            return state;
        }
    }
    
    /**
     * 语音交互执行类型常量
     * 用于命令执行结果的执行类型标识
     */
    public static final int VOICE_INTERACTION_EXECUTION_TYPE_UNRESOLVED = 0;    // 未解析/未执行
    /**
     * Execution types are plain ints rather than an enum, so nothing stops an unlisted value; 0
     * marks the unresolved or not-executed case.
     */
    public static final int VOICE_INTERACTION_EXECUTION_TYPE_AIUI = 1;          // AIUI执行
    public static final int VOICE_INTERACTION_EXECUTION_TYPE_WELVIVEL = 2;        // AILabs执行
    
    /**
     * 全语音会话状态枚举
     */
    public enum DeviceVoiceFullSessionState {
        /** 语音会话开始 */
        DEVICE_VOICE_FULL_SESSION_STATE_START(0, "全语音会话开始"),
        
        /** 语音会话结束 */
        DEVICE_VOICE_FULL_SESSION_STATE_END(1, "全语音会话结束");
        
        private final int state;
        private final String description;
        
        /**
         * With only two states, the codes 0 for start and 1 for end equal their ordinals, unlike
         * in DeviceVoiceState.
         */
        DeviceVoiceFullSessionState(int state, String description) {
            this.state = state;
            this.description = description;
        }
        
        public int getState() {
            return state;
        }
        
        public String getDescription() {
            return description;
        }
    }
    
    /**
     * 命令执行结果枚举
     * 用于标识服务器返回的执行结果
     */
    public enum DeviceVoiceCommandExecutionResult {
        /**
         * Success is the only non-negative code and failures count down from -1, so for these four
         * values a test of code < 0 separates every failure from success.
         */
        DEVICE_VOICE_COMMAND_EXECUTION_RESULT_SUCCESS(0, "语音命令执行成功"),
        DEVICE_VOICE_COMMAND_EXECUTION_RESULT_FAIL(-1, "命令执行失败，不能识别为正确的执行命令或者找不到该设备"),
        DEVICE_VOICE_COMMAND_EXECUTION_RESULT_TIMEOUT(-2, "命令执行超时"),
        DEVICE_VOICE_COMMAND_EXECUTION_RESULT_DEVICE_DISCONNECTED(-3, "当前设备未连接或连接断开");
        
        private final int code;
        private final String description;
        
        DeviceVoiceCommandExecutionResult(int code, String description) {
            this.code = code;
            this.description = description;
        }
        
        /**
         * Callers comparing a result received from the server should compare against getCode(),
         * since the codes are negative and differ from ordinal().
         */
        public int getCode() {
            return code;
        }
        
        public String getDescription() {
            return description;
        }
    }
    
    /**
     * 手机切换界面/页面事件枚举
     * 用于标识语音命令需要切换的界面类型
     */
    public enum DeviceVoiceUISwitchEvent {
        /**
         * Event codes 0 to 2 match declaration order, so getEvent() and ordinal() agree. Appending
         * a constant with the next code keeps that true; inserting one in the middle would not.
         */
        DEVICE_VOICE_UI_SWITCH_EVENT_MUSIC_LOGIN(0, "登录音乐账号"),
        DEVICE_VOICE_UI_SWITCH_EVENT_WIFI_SETTING(1, "打开Wi-Fi设置"),
        DEVICE_VOICE_UI_SWITCH_EVENT_NATIVE_SETTING(2, "打开本机设置");
        
        private final int event;
        private final String description;
        
        DeviceVoiceUISwitchEvent(int event, String description) {
            this.event = event;
            this.description = description;
        }
        
        public int getEvent() {
            return event;
        }
        
        public String getDescription() {
            return description;
        }
    }
    
    // ==================== 通用语音交互常量 ====================
    
    /**
     * 语音唤醒回复提示语
     * 用于唤醒后的即时反馈
     */
    public static final String[] WAKEUP_PROMPTS = {
        "在呢", "在", "嗯", "我在你说", "我在呢"
    };
    
    /**
     * 语音交互成功提示语列表
     * 用于各种语音命令成功执行后的提示语
     */
    public static final String[] VOICE_INTERACTION_SUCCESS_PROMPTS = {
        "好的", "ok", "没问题", "执行成功"
    };
    
    /**
     * 语音唤醒词列表
     */
    public static final String[] WAKEUP_WORDS = {
        "小峰小峰", "小峰管家"
    };
    
    /**
     * 默认唤醒词
     */
    public static final String WAKEUP_WORD_DEFAULT = "小峰小峰";
    
    /**
     * 完整唤醒词列表（包括特殊唤醒词）
     */
    public static final String[] WAKEUP_WORDS_ALL = {
        "小峰小峰", "小峰管家", "你好三峰"
    };
    
    /**
     * 唤醒命令
     * 用于快速执行特定指令
     */
    public static final String[] WAKEUP_COMMANDS = {
        "回家模式", "离家模式", "我回来了", "我走了", "演示模式"
    };
    
    /**
     * WelviVel V1唤醒命令集
     */
    public static final String[] WAKEUP_COMMANDS_WELVIVEL_V1 = {
        "回家模式", "离家模式", "我回来了", "我走了", "明亮模式", "睡眠模式", "我睡觉了", "娱乐模式", "就餐模式", "观影模式", "工作模式", "全开模式", "全关模式", "讲解模式", "会客模式", "用餐模式", "温馨模式", "起夜模式", "音乐模式", "微光模式"
    };
    
    /**
     * SUFN V1唤醒命令集
     */
    public static final String[] WAKEUP_COMMANDS_SUFN_V1 = {
        "我回来了", "我出去了", "灯光白光", "灯光亮一点", "灯光暗一点", "我要睡觉了", "来客人了", "我要看电影", "来点音乐", "打开梦幻帘", "关闭梦幻帘"
    };
    
    /**
     * SUFN V2唤醒命令集
     */
    public static final String[] WAKEUP_COMMANDS_SUFN_V2 = {
        "我回来了", "我出去了", "打开灯光", "关闭灯光", "打开空调", "关闭空调", "打开窗帘", "关闭窗帘", "我睡觉了", "播放音乐", "音乐暂停"
    };
    
    // ==================== 离线语音识别相关常量 ====================
    
    /**
     * 离线语音唤醒阈值数组
     * 用于离线语音识别的唤醒灵敏度配置
     */
    public static final int[] WAKEUP_SENSITIVITY_THRESHOLDS = {1000, 800, 600};
    
    /**
     * 设备自定义唤醒灵敏度索引
     * 对应WAKEUP_SENSITIVITY_THRESHOLDS数组的索引
     * 0: 低灵敏度（较高阈值）
     * 1: 中灵敏度
     * 2: 高灵敏度（较低阈值）
     */
    public static final int DEVICE_CUSTOM_WAKEUP_SENSITIVITY_LOW = 0;
    /**
     * These are indices into WAKEUP_SENSITIVITY_THRESHOLDS: LOW 0 selects 1000, MEDIUM 1 selects
     * 800 and HIGH 2 selects 600. Any index outside 0 to 2 would throw
     * ArrayIndexOutOfBoundsException on lookup.
     */
    public static final int DEVICE_CUSTOM_WAKEUP_SENSITIVITY_MEDIUM = 1;
    public static final int DEVICE_CUSTOM_WAKEUP_SENSITIVITY_HIGH = 2;
    
    // ==================== 火山引擎TTS上行请求常量 ====================
    
    /**
     * 火山引擎TTS API地址（v1版本）
     */
    public static final String VOLCANO_VOICE_TTS_API_URL = "https://openspeech.bytedance.com/api/v1/tts";
    
    /**
     * 火山引擎TTS API Key
     */
    public static final String VOLCANO_VOICE_TTS_API_KEY = "YOUR_VOLCANO_TTS_API_KEY";
    
    /**
     * 火山引擎TTS请求参数 - 默认音色
     */
    public static final String VOLCANO_VOICE_TTS_PARAMS_VOICE_TYPE = "zh_female_tianmeixiaoyuan_uranus_bigtts";
    
    /**
     * 火山引擎TTS请求参数 - 集群
     */
    public static final String VOLCANO_VOICE_TTS_PARAMS_CLUSTER = "volcano_tts";
    
    /**
     * 火山引擎TTS请求参数 - 用户ID
     */
    public static final String VOLCANO_VOICE_TTS_PARAMS_UID = "welvivel.pad";
    
    /**
     * 火山引擎TTS请求参数 - 操作类型
     */
    public static final String VOLCANO_VOICE_TTS_PARAMS_OPERATION = "query";
    
    /**
     * 火山引擎TTS请求参数 - 音频编码格式
     */
    public static final String VOLCANO_VOICE_TTS_PARAMS_ENCODING = "mp3";
    
    /**
     * 火山引擎TTS文本长度限制
     */
    public static final int VOLCANO_VOICE_TTS_TEXT_LIMIT = 300;
    
    /**
     * 火山引擎TTS 响应码
     */
    public static final int VOLCANO_VOICE_TTS_RESPONSE_CODE_SUCCESS = 3000;

    /**
     * 火山引擎V3双向流式 URL 地址
     */
    public static final String VOLCANO_VOICE_TTS_V3_BIDIRECTIONAL_API_URL = "wss://openspeech.bytedance.com/api/v3/tts/bidirection";

    /**
     * 火山引擎V3双向流式资源 ID
     */
    public static final String VOLCANO_VOICE_TTS_V3_RESOURCE_ID = "seed-tts-2.0";

    /**
     * 火山TTS音频缓存目录名
     */
    public static final String VOLC_TTS_CACHE_DIR = "volc_tts_cache";

    /**
     * 火山TTS缓存最大条目数
     */
    public static final int VOLC_TTS_CACHE_SIZE_LIMIT = 100;

}

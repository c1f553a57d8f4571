/*
 * Collects the fixed strings and numbers used to call the music open API. These are the header and
 * body key names, the app credentials and base URL, and the command paths for login, user,
 * recommendation, search, song, lyric and play-record calls. Two enums pair numeric response codes
 * and QR-login statuses with Chinese descriptions, and a set of ints names the quality tiers.
 * Everything is static and the class holds no per-instance state.
 */
package com.welvivel.smartdev.device.music.wycmusic.constant;

public class WYCMusicConstant {

    /**
     * Because this is static final true, any check on it is settled when dependent classes
     * compile, and changing it requires rebuilding those classes.
     */
    public static final boolean isRelease = true;

    // header key 定义
    public static final String KEY_SIGN                 = "sign";
    public static final String KEY_APP_ID               = "app_id";
    public static final String KEY_DEVICE_ID            = "device_id";
    public static final String KEY_OPI_CMD              = "opi_cmd";
    public static final String KEY_CLIENT_IP            = "client_ip";
    public static final String KEY_TIMESTAMP            = "timestamp";
    /**
     * Key names must match the server spelling exactly. accessToken is camelCase, while the other
     * header keys are snake_case.
     */
    public static final String KEY_ACCESS_TOKEN         = "accessToken";

    // body key 定义
    public static final String KEY_BIZ_CONTENT          = "bizContent";

    // 注意： APP_KEY 不应该被保存在客户端，需要统一存放到服务端
    public static  String APP_KEY               = "YOUR_APP_KEY";
    /**
     * APP_KEY, APP_ID and WYC_MUSIC_DOMAIN are not final, so they are not inlined into other
     * classes and can be reassigned at runtime.
     */
    public static  String APP_ID                = "YOUR_APP_ID";
    // 网易营销云音乐的基础域名
    public static String WYC_MUSIC_DOMAIN              = "https://api.music.example/";


    // 开放服务相关 cmd 定义
    public static final String OPI_CMD_REQUEST_LOGIN_QRCODE             = "/openapi/music/basic/user/oauth2/qrcodekey/get/v2";
    /**
     * Command paths are complete strings that include the leading slash and any version suffix.
     * Most end in /v2, but this one, the batch play-URL path and a few others do not, so each path
     * must be copied exactly.
     */
    public static final String OPI_CMD_CHECK_LOGIN_QRCODE_STATUS        = "/openapi/music/basic/oauth2/device/login/qrcode/get";
    public static final String OPI_CMD_REFRESH_ACCESS_TOKEN             = "/openapi/music/basic/user/oauth2/token/refresh/v2";
    public static final String OPI_CMD_REQUEST_USER_INFO                = "/openapi/music/basic/user/profile/get/v2";

    public static final String OPI_CMD_SEARCH_FOR_DAILY_RECOMMEND_SONG_LIST     = "/openapi/music/basic/recommend/songlist/get/v2";

    public static final String OPI_CMD_BATCH_SEARCH_FOR_SONG_INFO_LIST          = "/openapi/music/basic/song/list/get/v2";
    public static final String OPI_CMD_BATCH_SEARCH_FOR_SONG_PLAY_URL_LIST      = "/openapi/music/basic/batch/song/playurl/get";
    public static final String OPI_CMD_QUERY_FOR_SONG_DETAIL_INFO               = "/openapi/music/basic/song/detail/get/v2";
    public static final String OPI_CMD_QUERY_FOR_SONG_LYRIC                     = "/openapi/music/basic/song/lyric/get/v2";
    public static final String OPI_CMD_SEARCH_FOR_SONG_LIST_BY_KEYWORD          = "/openapi/music/basic/search/song/get/v2";
    public static final String OPI_CMD_SEARCH_FOR_SONG_LIST_BY_ASR              = "/openapi/music/basic/voice/assistant/query/search";
    public static final String OPI_CMD_MULTI_SEARCH_FOR_SONG_LIST_BY_ASR        = "/openapi/music/basic/voice/assistant/multi/search";

    public static final String OPI_CMD_PLAY_DAYA_RECORD_SEND_BACK  = "/openapi/music/basic/play/data/record";

    // 车载网易云音乐API返回码定义
    public enum WYCMusicApiReturnCode {
        /**
         * No int-to-enum lookup exists here. To map a raw code, a caller loops over values()
         * comparing getCode() and falls back to UNKNOWN (-1), which matches no listed server code.
         */
        WYC_MUSIC_API_RETURN_CODE_UNKNOWN(-1, "未知返回码 可能是非定义返回码"),
        WYC_MUSIC_API_RETURN_CODE_SUCCESS(0, "成功"),
        WYC_MUSIC_API_RETURN_CODE_APP_ID_ILLEGAL(10000, "appid不合法"),
        WYC_MUSIC_API_RETURN_CODE_APP_ID_AUTH_OUTDATED(10001, "appid授权已过期"),
        WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED(10002, "设备未激活(请先登录)"),
        WYC_MUSIC_API_RETURN_CODE_DEVICE_AUTH_RUN_OUT(10003, "设备授权已用完"),
        WYC_MUSIC_API_RETURN_CODE_TIMESTAMP_ILLEGAL(10004, "timestamp时间戳不合法"),
        WYC_MUSIC_API_RETURN_CODE_INTERFACE_BIZ_PARAMS_ILLEGAL(10101, "接口输入业务参数不合法"),
        WYC_MUSIC_API_RETURN_CODE_INTERFACE_ACCESS_NOT_PERMITTED(10200, "无访问接口权限"),
        WYC_MUSIC_API_RETURN_CODE_AUTH_REQUEST_SIGN_ILLEGAL(10203, "请求鉴权签名sign不合法"),
        WYC_MUSIC_API_RETURN_CODE_EXCEPTIONAL_REQUEST(400, "异常请求"),
        WYC_MUSIC_API_RETURN_CODE_ILLEGAL_BIZ_PARAMS(402, "非法业务参数"),
        WYC_MUSIC_API_RETURN_CODE_HTTP_METHOD_NOT_SUPPORTED(1401, "不支持的HTTP方法"),
        WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_OUTDATED(1406, "accessToken 过期"),
        WYC_MUSIC_API_RETURN_CODE_ACCOUNT_NOT_EXIST_OR_FORBIDDEN(1407, "对应账号不存在或者账号被封禁，grantcode(授权码错误或者已过期)"),
        WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_INVALID(1408, "accesstoken 无效"),
        WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_LACK(2509, "缺少accessToken参数");

        private final int code;
        private final String desc;
        // 枚举类中唯一的 private构造方法
        WYCMusicApiReturnCode(int code , String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * The statuses 800 to 804 overlap no WYCMusicApiReturnCode value, but each enum still needs
     * its own lookup, via getStatus() here and getCode() there.
     */
    public enum WYCMusicLoginQRCodeStatus {
        WYC_MUSIC_LOGIN_QR_CODE_STATUS_NOT_EXIST_OR_OUTDATED(800, "不存在或过期"),
        WYC_MUSIC_LOGIN_QR_CODE_STATUS_WAITING_FOR_SCAN(801, "等待扫码"),
        WYC_MUSIC_LOGIN_QR_CODE_STATUS_AUTHORIZING(802, "授权中"),
        WYC_MUSIC_LOGIN_QR_CODE_STATUS_AUTHORIZED_LOGIN_SUCCESS(803, "授权登录成功"),
        WYC_MUSIC_LOGIN_QR_CODE_STATUS_UNKNOWN_ERROR(804, "未知错误");

        private final int status;
        private final String desc;

        WYCMusicLoginQRCodeStatus(int status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public int getStatus() {
            return status;
        }
    }

    // 品质枚举值定义
    public static final int WYC_MUSIC_PLAY_BITRATE_STANDARD = 128;
    /**
     * Quality tiers are plain ints rather than an enum, so any int is accepted where one is
     * expected and nothing here checks it.
     */
    public static final int WYC_MUSIC_PLAY_BITRATE_HIGHER = 192;
    public static final int WYC_MUSIC_PLAY_BITRATE_ULTRA = 320;
    public static final int WYC_MUSIC_PLAY_BITRATE_LOSSLESS = 999;
    public static final int WYC_MUSIC_PLAY_BITRATE_HIRES = 1999;
    public static final int WYC_MUSIC_PLAY_BITRATE_DOLBY_ATOMS = 2999;
    public static final int WYC_MUSIC_PLAY_BITRATE_HD_PREMIUM = 3999;
    public static final int WYC_MUSIC_PLAY_BITRATE_ULTRA_HD_MASTER_TAPE = 4999;
    public static final int WYC_MUSIC_PLAY_BITRATE_PREMIUM_VIVID_ATOMS = 5999;
    /**
     * Although declared last, 4099 falls numerically between HD_PREMIUM (3999) and
     * ULTRA_HD_MASTER_TAPE (4999), so sorting or taking a maximum by value does not follow
     * declaration order.
     */
    public static final int WYC_MUSIC_PLAY_BITRATE_IMMERSIVE_SURROUND = 4099;

}

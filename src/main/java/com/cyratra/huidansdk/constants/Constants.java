/*
 * Shared codes for the SDK: EQ modes 0 to 4, area ids, play and pause, music source flags,
 * online-music query types 0 to 10 with their progress codes, service names, volume-change types,
 * play modes, voice markers and TTS result types. PLAY is 0 and PAUSE is 1, the reverse of
 * IPlayerControl.getFlag, where 1 means playing. Online progress codes are Strings grouped by
 * hundreds per request kind; for example, 200 to 203 cover music lists and 500 to 503 cover radio,
 * mostly in start, finish, failure, success order. The 100 group breaks that order: 101 is
 * success, 102 failure and 103 finish, while 104 to 108 add music-info and play-list codes. Always
 * compare against the named constants, never by offset.
 */
package com.cyratra.huidansdk.constants;

/**
 * Holds only static members.
 */
public class Constants {

    /**
     * 0 : normal音效
     */
    public static final int EQ_MODE_NORMAL = 0;

    /**
     * 1 : classic音效
     */
    public static final int EQ_MODE_CLASSIC = 1;

    /**
     * 2 : jazz音效
     */
    public static final int EQ_MODE_JAZZ = 2;

    /**
     * 3 : rock音效
     */
    public static final int EQ_MODE_ROCK = 3;

    /**
     * 4 : pop音效
     */
    public static final int EQ_MODE_POP = 4;


    /**
     * Integer area codes 11 to 13. They are unrelated to the 0-based ordinals of AreaType, so
     * never convert between the two by arithmetic.
     */
    public static final int AREA1 = 11;
    public static final int AREA2 = 12;
    public static final int AREA_SYN = 13;
    /**
     * 播放
     */
    public static final int PLAY = 0;
    /**
     * 暂停
     */
    public static final int PAUSE = 1;
    /**
     * Music source flag values. They jump from 8 to 11, 14, 17, 18 and 19, so treat them as a set
     * of distinct codes, not a contiguous range to loop over.
     */
    public static int FLG_LOCAL_MUSIC = 0;
    public static int FLG_LOCAL_SD = 1;
    public static int FLG_LOCAL_USB = 2;
    public static int FLG_LOCAL_AUX1 = 3;
    public static int FLG_local_dlna = 4;
    public static int FLG_LOCAL_BT = 5;
    public static int FLG_LOCAL_FAVORITE = 6;
    public static int FLG_Local_XMLY = 7;
    public static int FLG_Local_All_MUSIC = 8;
    public static int FLG_LOCAL_SCENE = 11;
    public static int FLG_NO_SOURCE = 14;
    public static int FLG_NET_CHILD = 17;
    public static int FLG_XMLY_RADIO = 18;
    public static int FLG_MIGU_MUSIC = 19;
    /**
     * 无
     */
    public static final int ONLINE_MUSIC_SONG_LIST = 0;
    /**
     * 标签
     */
    public static final int ONLINE_MUSIC_SONG_LIST_INFO_BY_ID = 1;
    /**
     * 排行
     */
    public static final int ONLINE_MUSIC_PLAY_MUSIC_LIST = 2;
    /**
     * 歌手
     */
    public static final int ONLINE_MUSIC_LIST = 3;
    /**
     * 分享
     */
    public static final int ONLINE_LIST = 4;
    /**
     * 新歌
     */
    public static final int ONLINE_NEW_MUSIC = 5;
    /**
     * 新歌榜
     */
    public static final int ONLINE_NEW_MUSIC_LIST = 6;
    /**
     * 新专辑
     */
    public static final int ONLINE_NEW_ALBUM = 7;
    /**
     * 新专辑简介
     */
    public static final int ONLINE_NEW_ALBUM_INFO = 8;
    /**
     * 新专辑音乐列表
     */
    public static final int ONLINE_NEW_ALBUM_MUSIC_LIST = 9;
    /**
     * 电台列表
     */
    public static final int ONLINE_RADIO_INFO = 10;
    /**
     * 开始获取电台列表
     */
    public static final String ONLINE_GET_RADIO_INFO_START = "500";
    /**
     * 获取电台列表完成
     */
    public static final String ONLINE_GET_RADIO_INFO_FINISH = "501";
    /**
     * 获取电台列表失败
     */
    public static final String ONLINE_GET_RADIO_INFO_FAILURE = "502";
    /**
     * 获取电台列表成功
     */
    public static final String ONLINE_GET_RADIO_INFO_SUCCESS = "503";

    /**
     * 开始获取新专辑数据
     */
    public static final String ONLINE_NEW_ALBUM_GET_DATA_START = "400";
    /**
     * 获取新专辑数据完成
     */
    public static final String ONLINE_NEW_ALBUM_GET_DATA_FINISH = "401";
    /**
     * 获取新专辑数据失败
     */
    public static final String ONLINE_NEW_ALBUM_GET_DATA_FAILURE = "402";
    /**
     * 获取新专辑数据成功
     */
    public static final String ONLINE_NEW_ALBUM_GET_DATA_SUCCESS = "403";

    /**
     * 开始获取专辑详情
     */
    public static final String ONLINE_NEW_ALBUM_GET_INFO_START = "404";
    /**
     * 获取专辑详情完成
     */
    public static final String ONLINE_NEW_ALBUM_GET_INFO_FINISH = "405";
    /**
     * 获取专辑详情失败
     */
    public static final String ONLINE_NEW_ALBUM_GET_INFO_FAILURE = "406";
    /**
     * 获取专辑详情成功
     */
    public static final String ONLINE_NEW_ALBUM_GET_INFO_SUCCESS = "407";

    /**
     * 开始获取新歌
     */
    public static final String ONLINE_NEW_MUSIC_GET_TITLE_START = "300";
    /**
     * 获取新歌完成
     */
    public static final String ONLINE_NEW_MUSIC_GET_TITLE_FINISH = "301";
    /**
     * 获取新歌失败
     */
    public static final String ONLINE_NEW_MUSIC_GET_TITLE_FAILURE = "302";
    /**
     * 获取新歌成功
     */
    public static final String ONLINE_NEW_MUSIC_GET_TITLE_SUCCESS = "303";

    /**
     * 开始获取音乐列表
     */
    public static final String ONLINE_MUSIC_START_GET_LIST = "200";
    /**
     * 获取音乐列表结束
     */
    public static final String ONLINE_MUSIC_GET_LIST_FINISH = "201";
    /**
     * 获取音乐列表失败
     */
    public static final String ONLINE_MUSIC_GET_LIST_FAILURE = "202";
    /**
     * 获取音乐列表成功
     */
    public static final String ONLINE_MUSIC_GET_LIST_SUCCESS = "203";

    /**
     * 开始获取音乐信息
     */
    public static final String ONLINE_MUSIC_START_GET_MUSIC_INFO = "100";

    /**
     * 获取数据失败
     */
    public static final String ONLINE_MUSIC_GET_MUSIC_FAILURE = "102";
    /**
     * 获取数据成功
     */
    public static final String ONLINE_MUSIC_GET_DATA_SUCCESS = "101";
    /**
     * 数据获取结束
     */
    public static final String ONLINE_MUSIC_GET_FINISH = "103";
    /**
     * 音乐信息
     */
    public static final String ONLINE_MUSIC_GET_MUSIC_INFO_SUCCESS = "104";

    /**
     * 开始获取音乐播放列表
     */
    public static final String ONLINE_MUSIC_GET_PLAY_LIST_START = "105";
    /**
     * 获取音乐播放列表结束
     */
    public static final String ONLINE_MUSIC_GET_PLAY_LIST_FINISH = "106";
    /**
     * 获取音乐播放列表失败
     */
    public static final String ONLINE_MUSIC_GET_PLAY_LIST_FAILURE = "107";
    /**
     * 获取音乐播放列表成功
     */
    public static final String ONLINE_MUSIC_GET_PLAY_LIST_SUCCESS = "108";

    /**
     * 激活
     */
    public static final String ONLINE_MUSIC_ACTIVATION = "600";

    /**
     * Service name strings. IServiceManager.getService looks services up by a String name and
     * returns a plain IService, which the caller casts to the matching openApi interface.
     */
    public static final String ONLINE_MUSIC_SERVICE = "online_music_service";

    public static final String MUSIC_CONTROL_SERVICE = "music_service";

    public static final String VOICE_CONTROL_SERVICE = "voice_service";

    public static final String COMMON_SERVICE = "common_service";

    public static final String SERIAL_PORT_SERVICE = "serialPort_service";

    public static final String RS485_SERVICE = "rs485_service";

    /**
     * Volume change kinds matching the type codes in IPlayerControl.setVolume. With
     * VOLUME_TYPE_ADD the documented effect is a rise of one step, so a level of 7 becomes 8.
     */
    public static final int VOLUME_TYPE_VALUE = 0;

    public static final int VOLUME_TYPE_ADD = 1;

    public static final int VOLUME_TYPE_REDUCE = 2;

    /**
     * Play mode codes 0 to 3, matching IPlayerControl.setPlayMode and getPlayMode.
     * IRemoteMusicOption.setPlayMode documents 1 to 4 instead.
     */
    public static final int play_mode_sequence = 0;

    public static final int play_mode_random = 1;

    public static final int play_mode_repeat_one = 2;

    public static final int play_mode_loop = 3;

    /**
     * Marker strings whose value equals the name, so they compare with equals and read directly in
     * logs.
     */
    public static final String VOICE_SPEAK_BEGIN = "VOICE_SPEAK_BEGIN";

    public static final String VOICE_SPEAK_END = "VOICE_SPEAK_END";

    public static final String VOICE_END = "VOICE_END";

    /**
     * TTS result type codes, shaped like the int type that VoiceStatusListener.onTTSResult
     * receives next to the request id.
     */
    public static final int TTS_RESULT_TYPE_RECORDED = 0;

    public static final int TTS_RESULT_TYPE_NET_CALLBACK = 1;

}

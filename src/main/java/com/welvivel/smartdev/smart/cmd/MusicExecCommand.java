/*
 * Numeric command codes for music attributes, plus enums giving the type numbers for play requests
 * and play extensions. The codes are plain ints rather than an enum, and the class inherits
 * EXEC_COMMAND_EXEC_OPS_FOR_DEVICE (90) from CommonExecCommand, so codes from 0 to 10 and from 82
 * to 91 share one space within this class.
 */
package com.welvivel.smartdev.smart.cmd;

/**
 * 音乐执行命令。
 */
public class MusicExecCommand extends CommonExecCommand {
    /**
     * Each constant carries its own protocol number starting at 1, so use getType rather than
     * ordinal(): MUSIC_PLAY_TYPE_BY_KEYWORD has ordinal 0 but type 1.
     */
    public enum MusicPlayType {
        /**
         * 关键字播放
         */
        MUSIC_PLAY_TYPE_BY_KEYWORD(1, "关键字播放"),

        /**
         * 根据歌曲ID播放（需要在收藏列表中）
         */
        MUSIC_PLAY_TYPE_BY_SONG_ID_COLLECTION(2, "根据歌曲ID播放（需要在收藏列表中）"),

        /**
         * json自定义播放
         */
        MUSIC_PLAY_TYPE_BY_TYPE_CUSTOM(3, "json自定义播放"),

        /**
         * 根据歌曲ID播放（需要在下载列表中）
         */
        MUSIC_PLAY_TYPE_BY_SONG_ID_DOWNLOAD(4, "根据歌曲ID播放（需要在下载列表中）"),

        /**
         * 根据歌曲ID播放（需要在外部SD卡列表中）
         */
        MUSIC_PLAY_TYPE_BY_SONG_ID_EXTERNAL_SDCARD(5, "根据歌曲ID播放（需要在外部SD卡列表中）")
        ;

        private final int type;

        /**
         * Kept only inside the enum; no accessor returns it.
         */
        private final String description;

        private MusicPlayType(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Numbered from 1 like MusicPlayType, and likewise read through getType rather than ordinal().
     */
    public enum MusicPlayExtType {
        /**
         * 最大音量值
         */
        MUSIC_PLAY_EXT_TYPE_CHANGE_MAX_VOLUME_SCALE(1, "最大音量值（0~100，0表示不限制）"),

        /**
         * 设置默认播放歌单
         */
        MUSIC_PLAY_EXT_TYPE_SET_DEFAULT_MUSIC_LIST(2, "设置默认播放歌单 ( 0当前默认 1每日推荐 2红心歌单 3情景歌单 4本地歌单(包含SD卡) )"),

        /**
         * 推出SD卡
         */
        MUSIC_PLAY_EXT_TYPE_UNMOUNT_EXTERNAL_SDCARD(3, "推出SD卡")
        ;

        private final int type;

        private final String description;

        private MusicPlayExtType(int type, String description) {
            this.type = type;
            this.description = description;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 请求音乐列表。
     */
    public static final int EXEC_COMMAND_REQUEST_FOR_MUSIC_LIST = 0;

    /**
     * Code 1 is not assigned in this class, so the codes jump from 0 to 2.
     */
    public static final int EXEC_COMMAND_PLAY_TARGET_MUSIC = 2;

    /* 更改均衡模式。 */
    public static final int EXEC_COMMAND_CHANGE_EQ_MODE = 3;

    /**
     * 更改播放模式。
     */
    public static final int EXEC_COMMAND_CHANGE_PLAY_MODE = 4;

    /**
     * A separate code from EXEC_COMMAND_CHANGE_VOLUME_FOR_NEW (84); the two are not aliases.
     */
    public static final int EXEC_COMMAND_CHANGE_VOLUME = 5;

    /* 更改音乐输入源 */
    public static final int EXEC_COMMAND_CHANGE_MUSIC_SRC = 6;

    /* 执行音乐操作。 */
    public static final int EXEC_COMMAND_EXEC_MUSIC_OPS = 7;

    /**
     * 更改状态发送时间, 即状态回报频率。
     */
    public static final int EXEC_COMMAND_CHANGE_STATUS_SEND_INTERVAL = 8;

    /**
     * 心跳。
     */
    public static final int EXEC_COMMAND_HEARTBEAT = 9;

    /**
     * 执行情景模式。
     */
    public static final int EXEC_COMMAND_EXEC_SCENE_MODE = 10;

    /**
     * 请求音乐列表 by 关键字。
     */
    public static final int EXEC_COMMAND_REQUEST_FOR_MUSIC_LIST_BY_CONTENT = 82;

    /**
     * 更改音量值。
     */
    public static final int EXEC_COMMAND_CHANGE_VOLUME_FOR_NEW = 84;

    /**
     * 执行音乐操作。
     */
    public static final int EXEC_COMMAND_EXEC_MUSIC_PLAY_OPS = 83;

    /**
     * 本地执行命令。
     */
    public static final int EXEC_COMMAND_EXEC_COMMAND_FOR_LOCAL = 87;

    /**
     * 播放控制。
     */
    public static final int EXEC_COMMAND_PLAY_CONTROL = 86;

    /**
     * 音乐播放扩展。
     */
    public static final int EXEC_COMMAND_EXEC_MUSIC_PLAY_EXT = 91;

    /**
     * Declared as byte so it can go into a byte array without a cast, unlike
     * DEV_CMD_DEV_INFO_LABEL, which is an int.
     */
    public static final byte DEV_CMD_DEV_SMART_LABEL = 7;

    public static final int DEV_CMD_DEV_INFO_LABEL = 5;
}

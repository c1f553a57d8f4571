/*
 * Command codes for voice attributes whose numbers overlap MusicExecCommand: 84 and 87 name the
 * same commands in both, but 0, 82 and 83 mean different commands, so a code must be read against
 * its class.
 */
package com.welvivel.smartdev.smart.cmd;

/**
 * 语音执行命令。
 */
public class VoiceExecCommand extends CommonExecCommand {
    /**
     * 心跳。
     */
    public static final int EXEC_COMMAND_HEARTBEAT = 0;

    public static final int EXEC_COMMAND_VOICE_CONTROL_RESPONSE = 82;

    public static final int EXEC_COMMAND_SSID_MODIFY = 3;

    public static final int EXEC_COMMAND_VOICE_TTS_SET = 5;

    public static final int EXEC_COMMAND_VOICE_IVW_STOP = 4;

    public static final int EXEC_COMMAND_TTS_PLAY = 81;

    public static final int EXEC_COMMAND_EXEC_TEXT = 6;

    public static final int EXEC_COMMAND_LOGIN_TOKEN = 83;

    public static final int EXEC_COMMAND_HALT_ACTIVITIES = 7;

    public static final int EXEC_COMMAND_CHANGE_VOLUME_FOR_NEW = 84;

    public static final int EXEC_COMMAND_EXEC_COMMAND_FOR_LOCAL = 87;

    public static final int EXEC_COMMAND_CHANGE_BRIGHTNESS = 88;
}

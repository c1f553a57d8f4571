/*
 * Decodes music-channel command frames and turns them into calls on a SmartMusicAttrImpl built by
 * initBaseAttr, which must therefore run before exec. exec finds the command byte at offset 28, or
 * further on for long frames, and switches on it. Operands sit at fixed offsets after that byte,
 * either as big-endian integers or as length-prefixed byte strings whose bounds are checked with
 * fits. Several setting commands also read a status flag and a 16-bit delay from header bytes, and
 * use them to cancel, start or reset restore and reverse timers on the attribute. Those timers are
 * keyed by this attribute's position in DeviceConfiguration.Attr.
 */
package com.welvivel.smartdev.smart.processors;

import android.app.Application;
import android.content.Context;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.smart.attrs.SmartMusicAttrImpl;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.smart.cmd.MusicExecCommand;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.util.DataUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐通道指令处理实现类
 *
 */

public class MusicAttrProcessor extends BaseAttrProcessor {

    /**
     * Receiver of the decoded commands and the object getBaseAttr returns, so it is null until
     * initBaseAttr has run.
     */
    private SmartMusicAttrImpl iSmartMusicAttr;
    private Context context;
    private Application application;

    @Override
    void initBaseAttr(Context ctx, Application app, GeneralDeviceInfo generalDeviceInfo) {
        iSmartMusicAttr = new SmartMusicAttrImpl();
        iSmartMusicAttr.init(ctx, app, generalDeviceInfo);
        this.context = ctx;
        this.application = app;
    }

    @Override
    void exec(byte[] object) {

        AttrProcessorLogger.info("待执行音乐命令: {}", DataUtil.byteArrayToHexStr(object));

        // Position of the music attribute in DeviceConfiguration.Attr, or -1 if it is absent; the
        // timer and restore-count calls below use it to identify this attribute.
        int idx = Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC);
        int command_index = 28;

        // This is read before the frame type is known, so even a long frame must be at least 29
        // bytes or the read throws ArrayIndexOutOfBoundsException.
        byte command = object[28];
        int index = 0;
        //长指令
        if (object[1] == GeneralConstant.ReceivedMessageTypeLong) {
            // A long frame shifts the timer header fields (index + 18 to index + 21) by 4 bytes,
            // and moves the command from 28 to 32, or to 36 when object[31] also holds the
            // long-frame marker; e.g. a long frame with object[31] set reads its command from
            // object[36].
            index = 4;
            if (object[31] == GeneralConstant.ReceivedMessageTypeLong) {
                command_index += 4;
            }
            command_index += index;
            command = object[command_index];
        }

        switch (command) {
            case 0: {
                // 发送音乐列表
                iSmartMusicAttr.sendMusicList();
                break;
            }
            case 10: {
                // 场景设置: EQ、音源、亮度、颜色
                cancelRestoreReverseStatusTimer(idx);

                // Timer header layout: the flag is at index + 18, the value to restore at index +
                // 19, and a big-endian 16-bit delay at index + 20 and index + 21, which
                // getDelayTime converts; e.g. bytes 0x01 0x2C give 300 before conversion. Only
                // STORE_CURRENT_STATUS starts a timer here.
                if (object[index + 18] == GeneralConfig.STORE_CURRENT_STATUS) {
                    int restoreMusicSource = object[index + 19] & 0xff;
                    int delayTime = (object[index + 20] & 0xff) << 8 | (object[index + 21] & 0xff);
                    delayTime = getDelayTime(delayTime);

                    iSmartMusicAttr.launchRestorePrevStatusTimerTask(idx, restoreMusicSource, delayTime);
                }

                // Four big-endian 32-bit operands follow the command byte: EQ at +1..+4, source at
                // +5..+8, brightness at +9..+12 and colour at +13..+16. The frame therefore needs
                // at least command_index + 17 bytes; e.g. EQ bytes 00 00 00 03 give 3.
                int eq = (object[command_index + 1] & 0xff) << 24 | (object[command_index + 2] & 0xff) << 16 | (object[command_index + 3] & 0xff) << 8 | (object[command_index + 4] & 0xff);
                int musicSrc = (object[command_index + 5] & 0xff) << 24 | (object[command_index + 6] & 0xff) << 16 | (object[command_index + 7] & 0xff) << 8 | (object[command_index + 8] & 0xff);
                int brightness = (object[command_index + 9] & 0xff) << 24 | (object[command_index + 10] & 0xff) << 16 | (object[command_index + 11] & 0xff) << 8 | (object[command_index + 12] & 0xff);
                int color = (object[command_index + 13] & 0xff) << 24 | (object[command_index + 14] & 0xff) << 16 | (object[command_index + 15] & 0xff) << 8 | (object[command_index + 16] & 0xff);
                // EQ and source are applied first, then the scene call receives the source again
                // together with brightness and colour.
                iSmartMusicAttr.changeEQMode(eq);
                iSmartMusicAttr.changeMusicSrc(musicSrc);
                iSmartMusicAttr.execSceneMode(musicSrc, brightness, color);
                break;
            }
            case 5: {
                // 音量设置
                cancelRestoreReverseStatusTimer(idx);
                AttrProcessorLogger.error("收到调节音量信息: {}", DataUtil.byteArrayToHexStr(object));
                // Volume changes clear the restore count and start no timer; only the byte at
                // command_index + 4 is read, and it is passed as a signed byte.
                iSmartMusicAttr.resetRestoreCommandNumber(idx);
                iSmartMusicAttr.changeVolume(object[command_index + 4], true);
                break;
            }
            case 86: {
                // 播放控制

                cancelRestoreReverseStatusTimer(idx);

                // REVERSE_CURRENT_STATUS schedules a reversal of the current state after the
                // delay, STORE_CURRENT_STATUS schedules a restore to the control value in byte
                // index + 19, and any other flag just resets the restore count.
                if (object[index + 18] == GeneralConfig.REVERSE_CURRENT_STATUS) {
                    int delayTime = (object[index + 20] & 0xff) << 8 | (object[index + 21] & 0xff);
                    delayTime = getDelayTime(delayTime);

                    iSmartMusicAttr.launchReverseCurrentStatusTimerTask(idx, delayTime);
                } else if (object[index + 18] == GeneralConfig.STORE_CURRENT_STATUS) {
                    int restoreMusicControl = object[index + 19] & 0xff;

                    int delayTime = (object[index + 20] & 0xff) << 8 | (object[index + 21] & 0xff);
                    delayTime = getDelayTime(delayTime);

                    iSmartMusicAttr.launchRestorePrevStatusTimerTask(idx, restoreMusicControl, delayTime);
                } else {
                    iSmartMusicAttr.resetRestoreCommandNumber(idx);
                }

                // The control code comes from command_index + 4 when the frame reaches that far,
                // and from command_index + 1 otherwise; in a short frame, a 33-byte frame uses
                // object[32] and a 30-byte frame uses object[29].
                if (object.length > command_index + 4) {
                    iSmartMusicAttr.playControl(object[command_index + 4]);
                } else {
                    iSmartMusicAttr.playControl(object[command_index + 1]);
                }
                break;
            }
            case 4: {
                // 播放模式
                cancelRestoreReverseStatusTimer(idx);
                iSmartMusicAttr.resetRestoreCommandNumber(idx);
                // A single signed byte at command_index + 4, with the restore count reset as for
                // volume.
                iSmartMusicAttr.changePlayMode(object[command_index + 4]);
                break;
            }
            case 3: {
                // EQ 模式
                cancelRestoreReverseStatusTimer(idx);
                iSmartMusicAttr.resetRestoreCommandNumber(idx);
                iSmartMusicAttr.changeEQMode(object[command_index + 4]);
                break;
            }
            case 2: {
                // 播放指定音乐
                cancelRestoreReverseStatusTimer(idx);

                // Only the reverse flag starts a timer here; a store flag is treated like no flag
                // and just resets the restore count.
                if (object[index + 18] == GeneralConfig.REVERSE_CURRENT_STATUS) {
                    int delayTime = (object[index + 20] & 0xff) << 8 | (object[index + 21] & 0xff);
                    delayTime = getDelayTime(delayTime);

                    iSmartMusicAttr.launchReverseCurrentStatusTimerTask(idx, delayTime);
                } else {
                    iSmartMusicAttr.resetRestoreCommandNumber(idx);
                }

                // The song is chosen by a big-endian 32-bit value at command_index + 1..+4, passed
                // on as sampleTimestamp.
                int sampleTimestamp = (object[command_index + 1] & 0xff) << 24 | (object[command_index + 2] & 0xff) << 16 | (object[command_index + 3] & 0xff) << 8 | (object[command_index + 4] & 0xff);
                iSmartMusicAttr.playTargetMusic(sampleTimestamp);
                break;
            }
            // Unlike the other setting commands, the report interval leaves timers and the restore
            // count untouched.
            case 8: {
                // 状态上报间隔
                iSmartMusicAttr.changeStatusReportInterval(object[command_index + 4]);

                break;
            }
            case 87: {
                // 文本指令

                int len = object[command_index + 1] & 0xff;
                // The text starts at command_index + 2, with its length in the unsigned byte
                // before it. A length running past the frame is logged and the command is dropped;
                // otherwise the bytes are decoded with the platform default charset.
                if (!fits(object, command_index + 2, len)) {
                    AttrProcessorLogger.error("文本指令长度不匹配: len={}, length={}", len, object.length);
                    break;
                }

                String intent = new String(object, command_index + 2, len);
                iSmartMusicAttr.execText(intent);
                break;
            }
            case 7: {
                // 执行方法: 额外信息 + JSON {"action": ..., "args": [...]}

                //开始执行
                int length = object[command_index + 1] & 0xff;
                if (!fits(object, command_index + 2, length)) {
                    AttrProcessorLogger.error("执行方法长度不匹配: len={}, length={}", length, object.length);
                    break;
                }

                // Layout: a length byte at command_index + 1, that many extra bytes, then JSON
                // filling the rest of the frame; e.g. command_index 28 and length 4 put the extra
                // bytes at 30..33 and the JSON from 34 to the end. The extra bytes are forwarded
                // as a hex string, not decoded.
                byte[] sdcardPathBytes = DataUtil.subBytes(object, command_index + 2, length);
                String sdcardPathStr = DataUtil.byteArrayToHexStr(sdcardPathBytes);

                String execJson = new String(object, (command_index + 2 + length), object.length - (command_index + 2 + length));
                AttrProcessorLogger.debug("收到额外信息: {} 需要处理的音乐操作: {}", sdcardPathStr, execJson);

                AttrProcessorLogger.debug("收到额外信息: {} 需要处理的音乐操作: {}", DataUtil.byteArrayToHexStr(sdcardPathBytes), execJson);

                try {
                    JSONObject jsonObject = new JSONObject(execJson);
                    // getString throws JSONException when "action" is missing, so such frames end
                    // in the catch below before execute is reached; "args" is optional and
                    // defaults to an empty array.
                    String action = jsonObject.getString("action");

                    JSONArray args = new JSONArray();

                    if (jsonObject.has("args")) {
                        args = jsonObject.getJSONArray("args");

                        AttrProcessorLogger.error("有参数调用 参数: {}", args);
                    } else {

                        AttrProcessorLogger.error("无参数调用");

                    }
                    iSmartMusicAttr.execute(action, args, sdcardPathStr);
                } catch (JSONException e) {
                    AAACommonLogger.getLogger().error("解析执行方法出现异常 ", e);
                }
                break;
            }
            // With at least two operand bytes, byte +1 is a volume and byte +2 a play-control
            // code, and 0xff in either means leave it unchanged; e.g. bytes 0x32 0xff change the
            // volume to 50 and send no control. A shorter frame only passes byte +1 as the volume,
            // signed.
            case 84: {

                //音乐额外参数控制
                //判断容器长度是否足够
                if (object.length >= command_index + 3) {
                    int volumeType = object[command_index + 1] & 0xff;
                    if (volumeType != 0xff) {
                        AttrProcessorLogger.error("修改音量音量 {}", volumeType);
                        iSmartMusicAttr.changeVolumeForRevised(volumeType, true);
                    }

                    int type = object[command_index + 2] & 0xff;
                    if (type != 0xff) {
                        AttrProcessorLogger.error("执行操作 {}", type);
                        iSmartMusicAttr.playControl(type);
                    }

                } else {
                    iSmartMusicAttr.changeVolumeForRevised(object[command_index + 1], true);
                }
                break;
            }
            case 82: {
                // 按内容搜索音乐
                int length = object[command_index + 1] & 0xff;

                //长度为 0 时返回所有音乐
                if (0 == length) {
                    // A zero length means no search text, so the whole list is sent instead, the
                    // same reaction as command 0.
                    iSmartMusicAttr.sendMusicList();
                    break;
                }

                if (!fits(object, command_index + 2, length)) {
                    AttrProcessorLogger.error("搜索内容长度不匹配: len={}, length={}", length, object.length);
                    break;
                }

                // The search text is passed as the first argument, with null for the second.
                String artist = new String(object, command_index + 2, object[command_index + 1] & 0xff);
                iSmartMusicAttr.searchForMusicByContent(artist, null);

                break;
            }
            // Layout: play type at +1, content length at +2, content from +3; e.g. command_index
            // 28 with length 5 needs a frame of at least 36 bytes and reads content from 31 to 35.
            // The first check guarantees both header bytes exist, the second that the content
            // does.
            case 83: {
                // 音乐播放控制指令
                // 格式: type(1字节), len(1字节), content(len字节)
                if (object.length < command_index + 3) {
                    AttrProcessorLogger.error("EXEC_MUSIC_PLAY_OPS: 参数不足, 期望至少 {} 字节, 实际 {}",
                            command_index + 3, object.length);
                    break;
                }
                int playType = object[command_index + 1] & 0xff;
                int contentLen = object[command_index + 2] & 0xff;
                if (command_index + 3 + contentLen > object.length) {
                    AttrProcessorLogger.error("EXEC_MUSIC_PLAY_OPS: 内容长度不匹配, type={}, 声明 len={}, 实际可用 {}",
                            playType, contentLen, object.length - (command_index + 3));
                    break;
                }
                // Zero-length content becomes an empty string and is still dispatched.
                String content = contentLen > 0
                        ? new String(object, command_index + 3, contentLen)
                        : "";
                AttrProcessorLogger.info("EXEC_MUSIC_PLAY_OPS: type={}, len={}, content={}", playType, contentLen, content);

                // The play type selects keyword, collection-ID, download-ID or external-SD-card-ID
                // playback; the custom type and unknown types are only logged.
                if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_KEYWORD.getType() == playType) {
                    iSmartMusicAttr.playMusicByContent(content);
                } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_SONG_ID_COLLECTION.getType() == playType) {
                    iSmartMusicAttr.playMusicByIDForCollection(content);
                } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_TYPE_CUSTOM.getType() == playType) {
                    // json自定义模式 — 暂不实现
                    AttrProcessorLogger.error("EXEC_MUSIC_PLAY_OPS: json 自定义模式暂未实现, content={}", content);
                } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_SONG_ID_DOWNLOAD.getType() == playType) {
                    iSmartMusicAttr.playMusicByIDForDownload(content);
                } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_SONG_ID_EXTERNAL_SDCARD.getType() == playType) {
                    iSmartMusicAttr.playMusicByIDForExternalSDCard(content);
                } else {
                    AttrProcessorLogger.error("EXEC_MUSIC_PLAY_OPS: 未知类型 {}", playType);
                }
                break;
            }
            // extType at +1 is read before any length check, so the frame must reach command_index
            // + 1.
            case 91: {
                // 音乐扩展控制命令 - 先提取 extType 判断命令类型
                int extType = object[command_index + 1] & 0xff;
                AttrProcessorLogger.debug("EXEC_MUSIC_PLAY_EXT extType={}, length={}, command_index={}",
                        extType, object.length, command_index);

                // 退出SD卡命令不需要额外的value参数，直接处理
                if (extType == MusicExecCommand.MusicPlayExtType.MUSIC_PLAY_EXT_TYPE_UNMOUNT_EXTERNAL_SDCARD.getType()) {
                    // Unmount takes no value byte, so it is handled before the three-byte length
                    // check and forwarded through execute with an empty args array and no extra
                    // info.
                    AttrProcessorLogger.info("收到【退出SD卡】指令");
                    try {
                        JSONArray args = new JSONArray();
                        iSmartMusicAttr.execute("requestSdCardUnmount", args, null);
                    } catch (JSONException e) {
                        AAACommonLogger.getLogger().error("退出SD卡指令执行失败", e);
                    }
                    break;
                }

                // 其他扩展命令需要至少3个字节（指令 + extType + value）
                if (object.length < command_index + 3) {
                    AttrProcessorLogger.error("EXEC_MUSIC_PLAY_EXT 缺少参数: extType={}, length={}", extType, object.length);
                    break;
                }

                // The value byte is read unsigned, giving 0..255.
                int extValue = object[command_index + 2] & 0xff;

                if (extType == MusicExecCommand.MusicPlayExtType.MUSIC_PLAY_EXT_TYPE_CHANGE_MAX_VOLUME_SCALE.getType()) {
                    // 【设置最大音量缩放比】命令
                    AttrProcessorLogger.info("收到【设置最大音量缩放比】指令: {}", extValue);
                    iSmartMusicAttr.setMaxVolumeScale(extValue);
                } else if (extType == MusicExecCommand.MusicPlayExtType.MUSIC_PLAY_EXT_TYPE_SET_DEFAULT_MUSIC_LIST.getType()) {
                    // 【设置默认播放歌单】命令
                    AttrProcessorLogger.info("收到【设置默认播放歌单】指令: {}", extValue);
                    try {
                        // The default-list value is wrapped as the only element of the args array
                        // passed to execute.
                        JSONArray args = new JSONArray();
                        args.put(extValue);
                        iSmartMusicAttr.execute("setDefaultMusicList", args, null);
                    } catch (JSONException e) {
                        AAACommonLogger.getLogger().error("设置默认歌单指令执行失败", e);
                    }
                } else {
                    AttrProcessorLogger.error("未知扩展命令: extType={}, value={}", extType, extValue);
                }
                break;
            }
            // Command codes not listed above are ignored without logging.
            default:

                break;

        }
    }

    /**
     * Bounds test for a length-prefixed slice: true only when offset and len are non-negative and
     * the slice ends within the array; e.g. a 40-byte frame accepts offset 30 with len 10 but not
     * len 11. Callers here pass one-byte lengths, so offset + len cannot overflow.
     */
    private static boolean fits(byte[] data, int offset, int len) {
        return offset >= 0 && len >= 0 && offset + len <= data.length;
    }

    /**
     * Returns the attribute created in initBaseAttr, or null before that call.
     */
    @Override
    public BaseSmartAttr getBaseAttr() {
        return iSmartMusicAttr;
    }
}

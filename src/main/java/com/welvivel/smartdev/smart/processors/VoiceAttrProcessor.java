/*
 * Decodes voice-control frames and forwards them to a SmartVoiceAttrImpl created in initBaseAttr.
 * The command byte is found as in the music processor, at 28, 32 or 36 depending on the long-frame
 * markers at object[1] and object[31]. Operands follow it either as single bytes or as strings
 * with one- or two-byte big-endian length prefixes. The bounds of those strings are checked with
 * fits before decoding.
 */
package com.welvivel.smartdev.smart.processors;

import android.app.Application;
import android.content.Context;

import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.smart.attrs.SmartVoiceAttrImpl;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.util.DataUtil;

import java.util.Arrays;

/**
 * 语音指令处理实现类
 *
 */
public class VoiceAttrProcessor extends BaseAttrProcessor {

    private SmartVoiceAttrImpl iSmartVoiceAttr;

    @Override
    void initBaseAttr(Context ctx, Application app, GeneralDeviceInfo generalDeviceInfo) {
        iSmartVoiceAttr = new SmartVoiceAttrImpl();
        iSmartVoiceAttr.init(ctx, app, generalDeviceInfo);
    }

    @Override
    public void exec(byte[] object) {
        AttrProcessorLogger.info("待执行语音命令: {}", DataUtil.byteArrayToHexStr(object));

        int idx = Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_VOICE_CONTROL);
        int index = 0;
        int command_index = 28;
        //长指令
        if (object[1] == GeneralConstant.ReceivedMessageTypeLong) {
            // A long frame moves the command from 28 to 32, or to 36 when object[31] also holds
            // the long-frame marker.
            index = 4;
            int timestamp_len = 4;
            if (object[31] == GeneralConstant.ReceivedMessageTypeLong) {
                command_index += timestamp_len;
            }
            command_index += index;
        }

        switch (object[command_index]) {
            case 3: {
                // Layout: recognition length at +1 and its text from +2, then a length byte for
                // the raw text, the raw text, and an optional memo; e.g. command_index 28 with
                // recognition length 3 puts the text at 30..32 and the raw length at 33, so the
                // frame must be longer than 33.
                int recognitionResultTextLen = object[command_index + 1] & 0xff;
                int recognitionResultTextIndex = recognitionResultTextLen + command_index + 2;
                if (!fits(object, command_index + 2, recognitionResultTextLen) || recognitionResultTextIndex >= object.length) {
                    AttrProcessorLogger.error("识别结果长度不匹配: length={}", object.length);
                    break;
                }
                int rawTextIndex = recognitionResultTextIndex + 1;
                int rawTextLen = object[recognitionResultTextIndex] & 0xff;
                if (!fits(object, rawTextIndex, rawTextLen)) {
                    AttrProcessorLogger.error("原始文本长度不匹配: length={}", object.length);
                    break;
                }
                int memoTxtIndex = rawTextIndex + rawTextLen;

                String recognitionResultText = new String(object, command_index + 2, recognitionResultTextLen);

                String rawText = new String(object, recognitionResultTextIndex + 1, rawTextLen);

                // The memo is read only when a non-zero length byte follows the raw text, and only
                // if the memo then fits in the frame.
                if (memoTxtIndex < object.length && object[memoTxtIndex] != 0) {
                    int memoTxtLen = object[memoTxtIndex] & 0xff;
                    if (fits(object, memoTxtIndex + 1, memoTxtLen)) {
                        String memoTxt = new String(object, memoTxtIndex + 1, memoTxtLen);
                    }
                }
                break;
            }
            case 6: {
                int length =  object[command_index + 1] & 0xff;
                if (!fits(object, command_index + 2, length)) {
                    AttrProcessorLogger.error("文本指令长度不匹配: len={}, length={}", length, object.length);
                    break;
                }
                // Same length-prefixed text layout as command 87, decoded with the platform
                // default charset.
                String intent = new String(object, command_index + 2, length);
                iSmartVoiceAttr.execText(intent);
                break;
            }
            case 82: {
                // The event code byte at +1 is forwarded signed, without a length check.
                iSmartVoiceAttr.onVoiceEventCallback(object[command_index + 1]);
                break;
            }
            case 7: {
                iSmartVoiceAttr.haltActivities();
                break;
            }
            case 87: {
                int length = object[command_index + 1] & 0xff;;
                if (!fits(object, command_index + 2, length)) {
                    AttrProcessorLogger.error("文本指令长度不匹配: len={}, length={}", length, object.length);
                    break;
                }
                String intent = new String(object, command_index + 2, length);
                iSmartVoiceAttr.execText(intent);
                break;
            }
            case 84: {
                // The volume byte at +1 is passed signed.
                iSmartVoiceAttr.changeVolumeForRevised(object[command_index + 1], true);
                break;
            }
            case 88: {
                iSmartVoiceAttr.changeBrightnessValue(object[command_index + 1]);
                break;
            }
            case 81: {
                // Layout: voice type at +1, a big-endian 16-bit length at +2..+3, and the text
                // from +4; e.g. bytes 0x01 0x00 give 256 bytes of text, which must end within the
                // frame.
                int length = (object[command_index + 2] & 0xff) << 8 | (object[command_index + 3] & 0xff);
                if (!fits(object, command_index + 4, length)) {
                    AttrProcessorLogger.error("TTS 长度不匹配: len={}, length={}", length, object.length);
                    break;
                }
                String tts = new String(object, command_index + 4, length);
                //语音类型, 0xff 时按默认方式播报
                byte voiceType = object[command_index + 1];
                // The comparison uses the unsigned value, since the signed byte 0xff is -1 and
                // would never equal the int 0xff.
                if (0xff != (voiceType & 0xff)) {
                    iSmartVoiceAttr.playTTS(voiceType, tts);
                } else {
                    iSmartVoiceAttr.playTTS(tts);
                }
                break;
            }
            case 83: {
                // The authorization code length is a big-endian 16-bit value at +1..+2, and the
                // code starts at +3; e.g. 0x00 0x20 gives 32 bytes.
                int len = (object[command_index + 1] & 0xff) << 8 | (object[command_index + 2] & 0xff);
                if (!fits(object, command_index + 3, len)) {
                    AttrProcessorLogger.error("授权码长度不匹配: len={}, length={}", len, object.length);
                    break;
                }
                String authorizationCode = new String(object, command_index + 3, len);
                iSmartVoiceAttr.onAutoLoginTokenReceived(authorizationCode);
                break;
            }
            case 90: {

                //判断容器长度是否足够
                if (object.length >= command_index + 4) {
                    // Three operand bytes; when the frame ends before command_index + 3, the third
                    // is replaced by 0x0a.
                    iSmartVoiceAttr.execOpsForDevice(object[command_index + 1], object[command_index + 2], object[command_index + 3]);
                } else {
                    iSmartVoiceAttr.execOpsForDevice(object[command_index + 1], object[command_index + 2], 0x0a);
                }

                break;
            }
            default:
                break;
        }
    }

    /**
     * Same bounds test as the music processor; even with 16-bit lengths, offset + len stays far
     * below int overflow.
     */
    private static boolean fits(byte[] data, int offset, int len) {
        return offset >= 0 && len >= 0 && offset + len <= data.length;
    }

    @Override
    public BaseSmartAttr getBaseAttr() {
        // Null until initBaseAttr has created the attribute.
        return iSmartVoiceAttr;
    }

}

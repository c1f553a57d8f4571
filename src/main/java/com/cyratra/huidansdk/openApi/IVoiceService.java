/*
 * Voice service that manages wake-up words and lexicon entries and opens or closes voice by given
 * words. It also sends control text, starts or stops TTS playback, and notifies registered
 * VoiceStatusListener objects of voice events.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;
import com.cyratra.huidansdk.Interface.VoiceStatusListener;

public interface IVoiceService extends IService {

    /**
     * String flags whose values equal their names. As interface fields they are implicitly public
     * static final, so every implementation shares the same values.
     */
    String DDS_CONTROL_VOICE_STATE_FALSE = "DDS_CONTROL_VOICE_STATE_FALSE";
    String DDS_CONTROL_VOICE_STATE_TRUE = "DDS_CONTROL_VOICE_STATE_TRUE";

    String LEXICON_TYPE_FOR_AREA_NAME = "区域";//添加区域名称词库
    String LEXICON_TYPE_FOR_DEVICE_NAME = "设备名";//添加设备名称词库
    String LEXICON_TYPE_FOR_CONTROL_NAME = "控制";//添加控制词库
    String LEXICON_TYPE_FOR_SCENE_NAME = "模式";//添加模式词库

    /**
     *  添加唤醒词
     */
    void addMainWakeupWord(String oldWord, String newWord, String type, String imi);
    /**
     *  添加词库
     */
    void addLexicon(boolean add, String word, String id);
    /**
     * 语音关闭指令
     */
    void closeVoice(String... words);
    /**
     * 语音打开指令
     */
    void openVoice(String... words);
    /**
     * 发送语音控制文本
     */
    void sendVoiceControlText(String text);
    /**
     * 设置dds发送文本
     */
    void setDDSSendText(String value);

    /**
     * 注册语音状态
     */
    void registerVoiceStatusListener(VoiceStatusListener listener);

    /**
     * 解注册语音状态
     */
    void unRegisterVoiceStatusListener(VoiceStatusListener listener);

    /**
     * 控制tts播报
     */
    void setTTSPlay(String text);

    /**
     * 让tts停止播报
     */
    void stopTTSPlay();
}

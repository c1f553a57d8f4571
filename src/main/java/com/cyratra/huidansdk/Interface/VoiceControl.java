/*
 * Bridge to a voice engine called DDS. It sends commands and messages through voiceControl,
 * publishMsg and publishMusicMsg, and manages wake-up words and vocabularies. It also feeds native
 * music results back, makes the engine speak, and reads or writes engine settings by string key
 * through setDDSString, getDDSString and getBoolean.
 */
package com.cyratra.huidansdk.Interface;

public interface VoiceControl {
    void voiceControl(int voicestate, String cmd);

    void publishMsg(String topic, int qos);

    String getMainWakeupWord();

    void addMainWakeupWord(String oldword, String newword,String cmd,String action);

    void removeMainWakeupWord(String newword);

    boolean showDLAQRCode();

    void publishMusicMsg(String st, String albumID, String trackName, String albumName,
                         int onxlyp,String cmd,String openid,String msg);

    void feedbackNativeMusicApiResult(int canOnx, String albumId, String albumName,
                                      String musicId, String musicName, String art, String artName,
                                      String imgurl);
    void updateVocabs(boolean insert, String type ,String key);

    boolean setDDSVersion(String version);

    /**
     * Interface fields are implicitly public static final. The value equals the name, so it can
     * serve directly as a key for setDDSString or getDDSString.
     */
    String DDS_CONTROL_SEND_TEXT = "DDS_CONTROL_SEND_TEXT";

    /**
     * dds 语音相关控制接口
     */
    void setDDSString(String key,String value);

    /**
     * dds 语音相关控制接口
     */
    String getDDSString(String key);

    /**
     * dds 语音相关控制接口
     */
    boolean getBoolean(String key);

    /**
     * 让dds播报
     */
    void speak(String text, String key);

    /**
     * 是否需要唤醒词
     * @param switchOn
     */
    void setWakeUp(boolean switchOn, boolean needKws);
    void nativeResult(String data,String type);
}

/*
 * Callbacks for voice events: TTS results with their text, status changes, and typed smart-home data.
 */
package com.cyratra.huidansdk.Interface;

public interface VoiceStatusListener {
    @Deprecated
    boolean ddsAction(String action);//老的dds动作回调
    void onWakeUp();//唤醒成功
    boolean onTTSResult(String text, int type);//TTS播放结果回调
    void onVoiceStatus(String status);//语音状态回调
    boolean onSmartHomeData(String type, String data);//高级接口回调
}

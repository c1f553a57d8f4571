/*
 * Callbacks for voice events; TTS results, status and smart-home data carry a request id.
 */
package com.cyratra.huidansdk.Interface;

public interface VoiceStatusListener {
    @Deprecated
    boolean ddsAction(String action);//老的dds动作回调
    void onWakeUp();//唤醒成功
    boolean onTTSResult(String reqid, int type);//TTS播放结果回调
    void onVoiceStatus(String reqid);//语音状态回调
    boolean onSmartHomeData(String reqid, String data);//高级接口回调
}

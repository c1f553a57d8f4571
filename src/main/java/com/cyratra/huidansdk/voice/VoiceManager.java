/*
 * Holds one process-wide listener and relays voice events to it: wake-ups, status strings, reply
 * text, player data and smart-home data. Callers reach it through getInstance and register with
 * setOnVoiceCallBack. Every relay method checks for a listener first, so events that arrive before
 * registration are dropped.
 */
package com.cyratra.huidansdk.voice;

import android.util.Log;

public class VoiceManager {
    private static final String TAG = VoiceManager.class.getName();
    /**
     * Only one listener is kept; a later registration replaces the earlier one, and setting null
     * stops all forwarding.
     */
    private volatile OnVoiceCallBack mCallBack = null;

    /**
     * 语音唤醒
     */
    public void onWakeUp(){
        OnVoiceCallBack callBack = mCallBack;
        if (callBack != null)callBack.onWake();
    }

    /**
     * 语音状态
     * @param jsonStr
     */
    public void onVoiceStatus(String jsonStr) {
        Log.d(TAG, "语音状态：" + jsonStr);
        OnVoiceCallBack callBack = mCallBack;
        if (callBack != null)callBack.onVoiceStatus(jsonStr);
    }

    /**
     * 回复内容消息
     * @param jsonDirectiveStr
     * @param type 回复内容类型
     * @return
     */
    public boolean onTTSResult(String jsonDirectiveStr,int type) {
        Log.d(TAG, "onTTSResult：" + jsonDirectiveStr+"   --->type:"+type);
        OnVoiceCallBack callBack = mCallBack;
        if (callBack != null) {
           return callBack.onTTSResult(jsonDirectiveStr,type);
        }
        // With no listener, the reply is reported as not handled.
        return false;
    }

    /**
     * 播放器流数据
     * @param jsonStr
     * @return
     */
    public boolean ddsAction(String jsonStr) {
        OnVoiceCallBack callBack = mCallBack;
        if (callBack != null){
           return callBack.ddsAction(jsonStr);
        }
        return false;
    }

    /**
     * 智能家居设备数据
     * @param type 意图名
     * @param jsonStr 控制设备数据
     * @return
     */
    public boolean onSmartHomeData(String type,String jsonStr){
        OnVoiceCallBack callBack = mCallBack;
        if (callBack != null){
            return callBack.onSmartHomeData(type,jsonStr);
        }
        return false;
    }

    /**
     * 饿汉单例
     */
    private static final VoiceManager instance = new VoiceManager();

    /**
     * Private so that the static instance is the only one.
     */
    private VoiceManager() {

    }

    public static VoiceManager getInstance() {
        return instance;
    }

    // 设置回调监听事件
    public void setOnVoiceCallBack(OnVoiceCallBack listener) {
        this.mCallBack = listener;
    }

    /**
     * 监听事件
     */
    public interface OnVoiceCallBack {
        /**
         * 外部能收到的状态回调
         *
         * @param results 状态数据
         */
        void onVoiceStatus(String results);

        /**
         * 外部能直接拿到语音回复内容
         *
         * @param result 语音回复内容
         * @param type   回复内容类型
         * @return
         */
        boolean onTTSResult(String result, int type);

        /**
         * 废弃
         *
         * @param result
         * @return
         */
        @Deprecated
        boolean ddsAction(String result);

        /**
         * 智能家居流
         * @param type
         * @param value
         * @return
         */
        boolean onSmartHomeData(String type,String value);

        /**
         * 唤醒
         */
        void onWake();
    }
}

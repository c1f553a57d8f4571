/*
 * Connects the SDK's voice features in two directions. Commands from callers go out through a
 * VoiceControlImp created here, and events from the shared VoiceManager come back through the
 * OnVoiceCallBack methods, which this object registers for in its constructor. Incoming events are
 * fanned out to the registered VoiceStatusListeners, and the boolean callbacks combine the
 * listeners' answers in different ways. release drops the stored contexts and clears the
 * VoiceManager callback.
 */
package com.cyratra.huidansdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyratra.huidansdk.Interface.VoiceStatusListener;
import com.cyratra.huidansdk.openApi.IVoiceService;
import com.cyratra.huidansdk.voice.VoiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceService implements IVoiceService, VoiceManager.OnVoiceCallBack {

    private static final String TAG = VoiceService.class.getName();

    private List<VoiceStatusListener> statusList = new CopyOnWriteArrayList<>();
    private Context mContext = null;

    protected VoiceService(Context context) {
        mContext = context;
        controlImp = new VoiceControlImp(mContext);
        voiceManager = VoiceManager.getInstance();
        // Voice events from VoiceManager reach the listeners only after this registration.
        voiceManager.setOnVoiceCallBack(this);
    }

    @Override
    public void release() {
        if(mContext != null){
            mContext = null;
        }
        voiceManager.setOnVoiceCallBack(null);
        controlImp.release();
    }

    @Override
    public void onWake() {
        Log.d(TAG,"语音唤醒");
        for(VoiceStatusListener listener : statusList){
            listener.onWakeUp();
        }
    }

    @Override
    public void onVoiceStatus(String status) {
        Log.d(TAG,"语音状态："+status);
        for(VoiceStatusListener listener : statusList){
            listener.onVoiceStatus(status);
        }
    }

    @Override
    public boolean onTTSResult(String text, int scene) {
        Log.d(TAG,"onTTSResult："+text +"  --->type:"+scene);
        boolean isTTSFinishToAskAsr = false;
        for(VoiceStatusListener listener : statusList){
           // Every listener is called, but each result overwrites the previous one, so only the
           // last listener's answer is returned. For listeners answering true then false, the
           // result is false.
           isTTSFinishToAskAsr = listener.onTTSResult(text, scene);
        }
        return isTTSFinishToAskAsr;
    }

    @Override
    public boolean ddsAction(String data) {
        Log.d(TAG,"ddsAction: data = "+data);
        boolean is = false;
        // Every listener is called even after one returns true. The result is true if any listener
        // handled the data, and false when none is registered.
        for(VoiceStatusListener listener : statusList){
            if(listener.ddsAction(data)){
                is = true;
            }
        }
        return is;
    }

    @Override
    public boolean onSmartHomeData(String type, String data) {
        // only the first registered listener handles smart home data
        for(VoiceStatusListener listener : statusList){
            return listener.onSmartHomeData(type,data);
        }
        return false;
    }

    @Override
    public void registerVoiceStatusListener(VoiceStatusListener listener) {
        if(listener != null){
            // Duplicates are not filtered, so a listener added twice receives each event twice.
            statusList.add(listener);
        }
    }

    @Override
    public void unRegisterVoiceStatusListener(VoiceStatusListener listener) {
        if(listener != null){
            statusList.remove(listener);
        }
    }

    @Override
    public void addLexicon(boolean isNew, String word, String pinyin) {
        // Both word and pinyin must be non-empty; otherwise nothing is sent.
        if(TextUtils.isEmpty(word) || TextUtils.isEmpty(pinyin)){
            return;
        }
        controlImp.updateVocabs(isNew,word,pinyin);
    }

    @Override
    public void setTTSPlay(String text) {
        if(!TextUtils.isEmpty(text)){
            // Every utterance uses the fixed ttsId.
            controlImp.speak(text,ttsId);
        }
    }

    @Override
    public void setDDSSendText(String text) {
        if(!TextUtils.isEmpty(text)){
            // setDDSSendText and sendVoiceControlText send the same key and text; only
            // sendVoiceControlText also checks controlImp for null.
            controlImp.setDDSString("DDS_CONTROL_SEND_TEXT",text);
        }
    }

    @Override
    public void stopTTSPlay() {
        if(controlImp != null){
            controlImp.voiceControl(0,"");
        }
    }

    @Override
    public void openVoice(String... args) {
        if(controlImp != null){
            controlImp.setWakeUp(true,true);
        }
    }

    @Override
    public void closeVoice(String... args) {
        if(controlImp != null){
            controlImp.setWakeUp(false,true);
        }
    }

    @Override
    public void addMainWakeupWord(String word, String pinyin, String key, String contacts) {
        if(controlImp != null){
            if(!TextUtils.isEmpty(word)){
                controlImp.addMainWakeupWord(word,pinyin,key,contacts);
            }
        }
    }

    @Override
    public void sendVoiceControlText(String text) {
        if(controlImp != null){
            if(!TextUtils.isEmpty(text)){
                controlImp.setDDSString("DDS_CONTROL_SEND_TEXT",text);
            }
        }
    }

    private VoiceManager voiceManager = null;
    private VoiceControlImp controlImp = null;
    protected static final String ttsId = "openSdk_ttsId";
    @Override
    public String getFlag() {
        return "voice_service";
    }
}

/*
 * Relays player, area, key and RS-485 events pushed in from elsewhere to at most one registered
 * receiver of each kind. A single eagerly created instance is shared through getInstance. Each
 * setter replaces the previous receiver, and passing null silences that kind of event. The on...
 * methods are the entry points: each checks its receiver field and forwards the arguments
 * unchanged, except that onAreaChanged first maps a raw area number to an AreaType and onRs485Data
 * drops empty strings. Events that arrive before a receiver is set are lost, not queued.
 */
package com.cyratra.huidansdk;

import android.text.TextUtils;

import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.music.CustomKeyEvent;
import com.cyratra.music.PlayMusicInfo;

public class RemoteUpdateInfoManager {
    private static final String TAG = RemoteUpdateInfoManager.class.getName();

    /**
     * Rs485Service's constructor registers itself here, and a later setRs485DataListener call
     * replaces it.
     */
    private volatile IRs485DataListener rs485DataListener = null;

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this one
     * object.
     */
    private static RemoteUpdateInfoManager instance = new RemoteUpdateInfoManager();

    private RemoteUpdateInfoManager(){
    }


    private volatile OnAreaChangedCallback mAreaChangeCallback = null;
    private volatile OnKeyEventCallback mKeyEventCallback = null;
    private volatile OnPlayInfoListener mListener = null;

    /**
     * 播放进度更新回调
     * @param progress 当前进度值
     * @param duration 当前总进度
     * @param areaType 当前区域
     */
    public void onPlayTimeCallback(int progress, long duration, AreaType areaType){
        OnPlayInfoListener listener = mListener;
        if(listener != null){
            listener.onPlayTimeUpdate(progress,duration,areaType);
        }
    }

    /**
     * 播放列表更新回调
     * @param listStr 播放列表json
     */
    public void onMusicListChanged(String listStr){
        OnPlayInfoListener listener = mListener;
        if(listener != null){
            listener.onMusicListChange(listStr);
        }
    }

    /**
     * 播放音乐数据发生变化回调
     * @param info   音乐数据实体对象
     * @param type   音乐区域
     */
    public void onPlayInfoChanged(PlayMusicInfo info, AreaType type){
        OnPlayInfoListener listener = mListener;
        if(listener != null){
            listener.onPlayInfoChanged(info,type);
        }
    }

    /**
     * 音乐播放器状态发生改变回调
     * @param playStatus 播放状态
     * @param reason 状态说明
     * @param type   音乐区域
     */
    public void onPlayStatusChanged(boolean playStatus, String reason, AreaType type){
        OnPlayInfoListener listener = mListener;
        if(listener != null){
            listener.onPlayStatusChanged(playStatus,reason,type);
        }
    }

    /**
     * 音源发生变化回调
     * @param source   音乐源
     * @param type     音源所属区域
     */
    public void onMusicSourceChanged(int source, AreaType type){
        OnPlayInfoListener listener = mListener;
        if(listener != null){
            listener.onMusicSourceChanged(source,type);
        }
    }

    /**
     * 485数据返回
     */
    public void onRs485Data(String data) {
        // Null and empty strings stop here, so the receiver never sees them.
        if (TextUtils.isEmpty(data)) return;
        IRs485DataListener listener = rs485DataListener;
        if (listener != null) {
            listener.onRs485DataListener(data);
        }

    }

    public void onAreaChanged(int area) {
        AreaType areaType = getAreaType(area);
        OnAreaChangedCallback callback = mAreaChangeCallback;
        if (callback != null) {
            callback.onAreaChanged(areaType);
        }
    }

    /**
     * Returns the callback's result, or false when no callback is set.
     */
    public boolean onKeyEvent(CustomKeyEvent keyEvent) {
        OnKeyEventCallback callback = mKeyEventCallback;
        if(callback != null){
            return callback.onKeyEvent(keyEvent);
        }
        return false;
    }


    /**
     * Maps raw area numbers: 12 gives AREA_TYPE_AREA2 and 13 gives AREA_TYPE_SYS. Every other
     * value, such as 0 or 14, falls back to AREA_TYPE_AREA1, so an unknown number is never
     * rejected.
     */
    private AreaType getAreaType(int area) {
        switch (area) {
            case 12:
                return AreaType.AREA_TYPE_AREA2;
            case 13:
                return AreaType.AREA_TYPE_SYS;
            default:
                return AreaType.AREA_TYPE_AREA1;
        }
    }

    public static RemoteUpdateInfoManager getInstance() {
        return instance;
    }

    public void setOnAreaChangedCallback(OnAreaChangedCallback onAreaChangedCallback) {
        this.mAreaChangeCallback = onAreaChangedCallback;
    }

    public void setOnKeyEventCallback(OnKeyEventCallback keyEventCallback){
        this.mKeyEventCallback = keyEventCallback;
    }

    /**
     * Replaces any earlier listener, and all five playback callbacks go to this one object.
     */
    public void setOnPlayInfoListener(OnPlayInfoListener listener){
        this.mListener = listener;
    }

    public void setRs485DataListener(IRs485DataListener rs485DataListener) {
        this.rs485DataListener = rs485DataListener;
    }

    public interface IRs485DataListener {
        void onRs485DataListener(String data);
    }

    public interface OnAreaChangedCallback{
        void onAreaChanged(AreaType area);
    }

    public interface OnKeyEventCallback{
        boolean onKeyEvent(CustomKeyEvent keyEvent);
    }


    public interface OnPlayInfoListener{
        /** 播放时间回调
         * @param progress 播放时长
         * @param duration 总时长
         */
        void onPlayTimeUpdate(int progress, long duration, AreaType area);

        void onMusicListChange(String s);

        void onPlayInfoChanged(PlayMusicInfo info, AreaType area);

        void onPlayStatusChanged(boolean isPlaying, String reason,AreaType area);

        void onMusicSourceChanged(int source, AreaType area);
    }
}

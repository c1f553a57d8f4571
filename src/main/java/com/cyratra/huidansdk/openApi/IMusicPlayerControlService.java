/*
 * Music playback service obtained as an IService. Callers register OnPlayerStatusListener and
 * OnAreaControlChangedListener to hear about track info, source, list, time and play-state
 * changes, then send commands. Most commands take AreaType varargs, so one call can name any
 * number of areas; the interface does not define what passing none means. Area selection itself
 * goes through areaControl and getAreaControl.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.IService;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.music.PlayMusicInfo;

/**
 * 音乐服务类
 */
public interface IMusicPlayerControlService extends IService {

    interface OnAreaControlChangedListener {

        void onAreaControlChanged(AreaType control);
    }

    interface OnPlayerStatusListener {
        /**
         * 更新歌曲播放信息（歌名，歌手，时间等）
         */
        void onPlayInfoChanged(PlayMusicInfo info, AreaType type);

        /**
         * 音乐源改变
         */
        void onMusicSourceChanged(int Source,AreaType type);
        /**
         * Unlike the other callbacks, this one carries no AreaType. The list arrives as one
         * String, the same type getMusicList returns.
         */
        void onMusicListChanged(String list);

        /**
         * 播放时间更新回调
         */
        void onPlayTimeChanged(int current, long total,AreaType type);

        /**
         * 播放状态回调
         */
        void onPlayStatusChanged(boolean isPlaying,String from, AreaType type);
    }

    void registerPlayStatusListener(OnPlayerStatusListener listener);

    void removePlayStatusListener(OnPlayerStatusListener listener);

    /**
     * 注册AreaControl更改监听
     *
     * @param listener 监听者
     */
    void registerAreaControlChangedListener(OnAreaControlChangedListener listener);

    /**
     * 移除AreaControl更改监听
     *
     * @param listener 监听者
     */
    void removeAreaControlChangedListener(OnAreaControlChangedListener listener);

    AreaType getAreaControl();

    void areaControl(AreaType currentAreaControl);

    /**
     * Varargs accept zero, one or several areas; an explicit array of AreaType also works.
     */
    void playMusicId(int musicListId, int musicId, AreaType... areaType);

    void playAndPause(AreaType... areaType);

    void play(AreaType... areaType);

    void pause(AreaType... areaType);

    void playMusicByPosition(int position, AreaType... areaType);

    void playMusicById(int musicId, AreaType... areaType);

    void next(AreaType... areaType);

    void pre(AreaType... areaType);

    void seek(int currentTime, AreaType... areaType);

    void reset(AreaType... areaType);

    /**
     * The parameter order is (volumeType, volume), as in IPlayerControl.setVolume(type, volume).
     */
    void setVolume(int volumeType, int volume, AreaType... areaType);

    void setEQMode(int EQType, AreaType... areaType);

    int getEQMode(AreaType... areaType);

    void setPlayMode(int playModeType, AreaType... areaType);

    int getPlayMode(AreaType... areaType);

    PlayMusicInfo getPlayMusicInfo(AreaType... areaType);

    void powerON();

    void powerOFF();

    void setBtName(String ddsString);

    void rs485Write(String string);

    void setDeviceName(String roomName);

    void doSwitchSource(int model, AreaType... areaType);

    String getMusicList(int index);

    /**
     * Takes exactly one AreaType rather than varargs like the other area commands.
     */
    void closeBluetooth(AreaType areaType);
}

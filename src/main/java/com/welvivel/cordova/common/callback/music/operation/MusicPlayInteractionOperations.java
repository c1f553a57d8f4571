/*
 * Declares transport control for a music player. Playback starts from a list position, with an
 * overload carrying a device channel id for scroll-loaded lists. Next and previous take a flag
 * that tells user taps apart from automatic switching. The rest covers pause, resume, stop,
 * seeking, volume and play mode. Query methods report playing state, position, total duration and
 * mode, and requestPlayStatusInfo returns the status bundled as a JSONObject.
 */
package com.welvivel.cordova.common.callback.music.operation;

import com.welvivel.cordova.common.constant.GeneralMusicConstant;

import org.json.JSONObject;

/**
 * The two volume setters differ in type and scope: setDeviceVolume takes an int and, per its note,
 * changes the global device volume, while setPlayVolume takes a float and applies only to music
 * playback. Play mode is passed and returned as a plain int.
 */
public interface MusicPlayInteractionOperations {

    /**
     * 通过播放列表播放
     * @param syncSource  --命令来源
     * @param listSource  --当前播放列表来源
     * @param playIndex   --所要播放音乐索引
     */
    void playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource syncSource, GeneralMusicConstant.DeviceMusicListSource listSource, int playIndex);

    /**
     * 通过播放列表播放（滚动加载）
     * @param syncSource
     * @param listSource
     * @param deviceChannelId
     * @param playIndex
     */
    void playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource syncSource, GeneralMusicConstant.DeviceMusicListSource listSource, String deviceChannelId, int playIndex);

    /**
     * 播放指定歌曲，并自动播放列表
     * @param index
     */
    void play(int index);

    /**
     * 播放下一曲
     * @param isFromUser 是否用户点击进行切换
     */
    void playNext(boolean isFromUser);

    /**
     * 播放上一曲
     * @param isFromUser 是否用户点击进行切换
     */
    void playPrevious(boolean isFromUser);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 恢复播放
     */
    void resumePlay();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 查询当前播放状态
     * @return
     */
    boolean isPlaying();

    /**
     * 播放进度调整
     * @param progress
     */
    void setPlayProgress(int progress);

    /**
     * 音量设置，全局设置，调整设备音量
     */
    void setDeviceVolume(int volume);

    /**
     * 音量设置，仅用于音乐播放时音量设置
     * @param volume
     */
    void setPlayVolume(float volume);

    /**
     * 设置播放模式
     * @param playMode
     */
    void setPlayMode(int playMode);

    /**
     * 获取当前播放模式
     * @return
     */
    int requestPlayMode();

    /**
     * 查询当前播放进度（播放时间）
     * @return
     */
    long requestPlayingTime();

    /**
     * 查询当前播放数据总时长
     * @return
     */
    long requestDuration();

    /**
     * 获取当前播放状态
     * @return
     */
    JSONObject requestPlayStatusInfo();
}

/*
 * Defines the contract for a player working on one playing list: the playWhich, playFirst,
 * playNext and playPrevious overloads start songs by ID, by index in the current list or by index
 * in a chosen list source, reporting through a MusicPlayCallback, while pause, resume, volume,
 * progress and repeat-mode methods control what is already playing. The base class keeps only
 * which list source is playing, set and read through its accessors.
 */
package com.welvivel.cordova.common.bean.music;

import android.content.Context;
import android.os.Handler;

import com.welvivel.cordova.common.callback.music.callback.MusicPlayCallback;
import com.welvivel.cordova.common.constant.GeneralMusicConstant.DeviceMusicListSource;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseMusicPlayer {
    protected static final Logger BaseMusicPlayerLogger = LoggerFactory.getLogger(BaseMusicPlayer.class);

    public abstract void init(Context mContext);

    /**
     * Only this overload takes an exception retry count; the other two pick by index, one of them
     * within a given list source.
     */
    public abstract void playWhich(
        Context mContext, String musicID, int exceptionRetryCount, MusicPlayCallback musicPlayCallback);

    public abstract void playWhich(Context mContext, final int index, MusicPlayCallback musicPlayCallback);

    public abstract void playWhich(Context mContext, DeviceMusicListSource deviceMusicListSource, final int index,
        MusicPlayCallback musicPlayCallback);

    public abstract void playFirst(Context mContext, DeviceMusicListSource deviceMusicListSource, final MusicPlayCallback musicPlayCallback);

    public abstract void playFirst(Context mContext, String musicID, final MusicPlayCallback musicPlayCallback);

    public abstract void playNext(Context mContext, final MusicPlayCallback musicPlayCallback);

    /**
     * The boolean overloads of playNext and playPrevious take no context or callback, only whether
     * the move is automatic.
     */
    public abstract void playNext(final boolean isPlayAuto);

    public abstract void playPrevious(Context mContext, final MusicPlayCallback musicPlayCallback);

    public abstract void playPrevious(final boolean isPlayAuto);

    public abstract void playMusicListByIndex(DeviceMusicListSource deviceMusicListSource, final int index);

    public abstract void playCurrentMusicListByIndex(final int index);

    public abstract void playContentMusicListByIndex(String speakerId, final int index);

    /* 播放控制：暂停播放 */
    public abstract void pausePlay();

    /* 播放控制：恢复播放 */
    public abstract void resumePlay();

    /* 停止播放 */
    public abstract void stopPlay();

    public abstract void clear();

    /* 设置播放音量 */
    public abstract void setPlayVolume(float volume);

    /* 调整播放进度 */
    public abstract void setPlayProgress(final int msTime);

    /* 设置播放模式 */
    public abstract void setRepeatMode(int mode);

    /* 获取播放模式 */
    public abstract int getRepeatMode();

    public abstract Handler getThreadHandler();

    public abstract List<GeneralMusicInfo> getPlayingMusicList();

    public abstract GeneralMusicInfo getPlayingMusicInfo();

    public abstract boolean isPlaying();

    public abstract int getPlayingIndex();

    public abstract long getPlayingTime();

    public abstract long getDurationTime();

    public abstract void setLyricForMusicItem(int index, String lyricContent);

    /**
     * Starts as UNKNOWN; the only writer in this class is setPlayingDeviceMusicListSource, and no
     * abstract method here is tied to it.
     */
    private DeviceMusicListSource playingDeviceMusicListSource = DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_UNKNOWN;

    public DeviceMusicListSource getPlayingDeviceMusicListSource() {
        return playingDeviceMusicListSource;
    }

    public void setPlayingDeviceMusicListSource(DeviceMusicListSource playingDeviceMusicListSource) {
        this.playingDeviceMusicListSource = playingDeviceMusicListSource;
    }
}

/*
 * Declares a player over a queue of items of type T, with transport controls, queue navigation,
 * volume, seek, repeat mode and state queries. Two styles of navigation coexist. playPre and
 * playNext take only a repeat flag and act on the player's own queue. The Context overloads take
 * an explicit LinkedList each time and report the outcome through a MusicPlayCallback.
 */
package com.welvivel.cordova.common.bean.music.api;

import android.content.Context;

import com.welvivel.cordova.common.callback.music.callback.MusicPlayCallback;

import java.util.LinkedList;

/**
 * @Title: IMusicPlayer
 * @Description: 音乐播放接口
 **/

public interface IMusicPlayer<T> {

    /**
     * @Title: play
     * @Description: 播放音乐
     */
    void play();

    /**
     * @Title: pause
     * @Description: 暂停音乐
     */
    void pause();

    /**
     * @Title: stop
     * @Description: 停止音乐
     */
    void stop();

    /**
     * Starts playback of the given queue from item T, with playMode passed as an int code.
     */
    void play(LinkedList<T> musics, T T, int playMode);

    void play(T T, boolean isNext);

    /**
     * @param isRepeat
     * @Title: playPre
     * @Description: 播放前一首音乐
     */
    void playPre(boolean isRepeat);

    /**
     * @param isRepeat
     * @Title: playNext
     * @Description: 播放下一首音乐
     */
    void playNext(boolean isRepeat);

    void playFirst(Context context, LinkedList<T> musics, MusicPlayCallback musicPlayCallback);

    void playLast(Context context, LinkedList<T> musics, MusicPlayCallback musicPlayCallback);

    void playRandom(Context context, LinkedList<T> musics, MusicPlayCallback musicPlayCallback);

    /**
     * whichOne is a plain int chosen by the caller; this interface sets no range for it.
     */
    void playWhich(Context context, LinkedList<T> musics, int whichOne, MusicPlayCallback musicPlayCallback);

    void playNext(Context context, LinkedList<T> musics, MusicPlayCallback musicPlayCallback);

    void playPrevious(Context context, LinkedList<T> musics, MusicPlayCallback musicPlayCallback);

    /**
     * @param volume
     * @Title: setVolume
     * @Description: 设置播放音量
     */
    void setVolume(float volume);

    /**
     * Removes one item from the queue, while removeAllMusics below clears the whole queue.
     */
    void removeMusic(T music);

    void removeAllMusics();

    /**
     * @Title: getPlayingMusic
     * @Description: 当前播放内容
     */
    LinkedList<T> getPlayingMusic();

    /**
     * @Title: getCurPlayingTime
     * @Description: 当前播放位置
     */
    long getCurPlayingTime();

    /**
     * @Title: getRepeatMode
     * @Description: 当前播放模式
     */
    int getRepeatMode();

    /**
     * @param repeatMode
     * @Title: setRepeatMode
     * @Description: 设置播放模式
     */
    void setRepeatMode(int repeatMode);

    /**
     * @param pos
     * @Title: seek
     * @Description: 音乐播放位置调整
     */
    void seek(int pos);

    /**
     * @Title: getDuration
     * @Description: 总的音乐播放时长
     */
    long getDuration();

    /**
     * @return
     * @Title: getPlayPos
     * @Description: 获取当前播放的音乐索引
     */
    int getPlayPos();

    /**
     * @return
     * @Title: isMusicLocal
     * @Description: 是否是本地音乐
     */
    boolean isMusicLocal();

    /**
     * Reported separately from isPreparing, so a caller checking whether playback is under way may
     * need to ask both.
     */
    boolean isPlaying();

    boolean isPreparing();

}

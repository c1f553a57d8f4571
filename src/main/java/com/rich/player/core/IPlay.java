/*
 * Declares the player operations a service delegates to, over a generic item type T. They cover
 * building and editing a play list; starting, pausing, skipping, seeking and stopping playback;
 * querying position, size, duration and state; and saving or restoring the list.
 */
package com.rich.player.core;

import java.util.Collection;
import java.util.LinkedList;

/**
 * 播放音乐接口
 */

public interface IPlay<T> {

    void addMusicListToPlayList(Collection<? extends T> musics);

    void addMusicToPlayList(T playableItem);

    /**
     * The service's wrappers answer -1 from this and the other int and long queries when no player
     * is set, so -1 also means no player there.
     */
    long getCurPlayingTime();

    long getDuration();

    int getPlayPos();

    int getPlaySize();

    LinkedList<T> getPlayingMusic();

    int getRepeatMode();

    void initPlayListFromCache();

    boolean isMusicLocal();

    boolean isPlaying();

    boolean isPreparing();

    void next(boolean isUserControl);

    void pause();

    void play();

    void play(T playableItem, boolean addToPlayList);

    /**
     * 播放指定的歌曲列表
     */
    void play(LinkedList<T> musics, T curPlayMuiscer, int position);

    /**
     * 播放音乐，附带一个以毫秒为单位的时间参数
     */
    void play(T musicPalyable, boolean addToPlayList, long startTimeMs);

    void preSong(boolean isUserControl);

    void release();

    boolean removeMusic(T playableItem);

    void resetPlayList(int pos, int size);

    void resumePlayMusic();

    void savePlayList();

    void seek(long position);

    void setAudioSessionId(int id);

    void setAudioStreamTypeByUser(int audioStream);

    void setRepeatMode(int mode);

    void setVolume(float volume);

    void stop();

    void stopPlayMusic();
}

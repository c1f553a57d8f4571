/*
 * Provides the QQ Music side of the BaseMusicPlayer playback controller as a lazily created
 * singleton. Only init has a visible effect, and that effect is a debug log. The control methods
 * do nothing, and the queries return fixed defaults: an immutable empty list, false, 0 or null. No
 * playback state is kept between calls, so a setter has no effect on the matching getter.
 */
package com.welvivel.smartdev.device.music.qqmusic;

import android.content.Context;
import android.os.Handler;

import com.welvivel.cordova.common.bean.music.BaseMusicPlayer;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayCallback;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.util.Collections;
import java.util.List;

/**
 * 音乐控制对象，负责音乐播放列表的控制
 */
public class QQMusicPlayer extends BaseMusicPlayer {

    private static QQMusicPlayer qqMusicPlayer = null;

    private QQMusicPlayer() {
    }

    /**
     * Synchronized lazy creation makes all callers share one player instance.
     */
    public static synchronized QQMusicPlayer getInstance() {
        if (qqMusicPlayer == null) {
            qqMusicPlayer = new QQMusicPlayer();
        }
        return qqMusicPlayer;
    }

    @Override
    public void init(Context context) {
        AAACommonLogger.getLogger().debug("QQ音乐播放器初始化");
    }

    @Override
    public void pausePlay() {
    }

    @Override
    public void resumePlay() {

    }

    @Override
    public void stopPlay() {

    }

    @Override
    public List<GeneralMusicInfo> getPlayingMusicList() {
        // The playing list is always an immutable empty list, so callers cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public void setPlayVolume(float volume) {

    }

    @Override
    public void setPlayProgress(int progress) {

    }

    @Override
    public void setRepeatMode(int modes) {

    }

    @Override
    public int getRepeatMode() {
        // This always returns 0, whatever was passed to setRepeatMode.
        return 0;
    }

    @Override
    public void clear() {

    }

    @Override
    public void playFirst(Context context, GeneralMusicConstant.DeviceMusicListSource musicSource, MusicPlayCallback musicPlayCallback) {

    }

    @Override
    public void playNext(Context context, MusicPlayCallback musicPlayCallback) {

    }

    @Override
    public void playPrevious(Context context, MusicPlayCallback musicPlayCallback) {

    }

    @Override
    public void playWhich(Context context, int dayOffset, MusicPlayCallback musicPlayCallback) {

    }

    @Override
    public void playWhich(Context context, String hour, int dayOffset, MusicPlayCallback musicPlayCallback) {

    }

    @Override
    public void playWhich(Context context, GeneralMusicConstant.DeviceMusicListSource musicSource, int index, MusicPlayCallback musicPlayCallback) {

    }

    @Override
    public void playFirst(Context context, String hour, MusicPlayCallback musicPlayCallback) {

    }

    @Override
    public void playNext(boolean isUserAction) {
    }

    @Override
    public void playPrevious(boolean isUserAction) {

    }

    @Override
    public void playMusicListByIndex(GeneralMusicConstant.DeviceMusicListSource musicSource, int index) {

    }

    @Override
    public void playContentMusicListByIndex(String tag, int index) {

    }

    @Override
    public void playCurrentMusicListByIndex(int index) {

    }

    @Override
    public boolean isPlaying() {
        // This always returns false, because nothing is ever played.
        return false;
    }

    @Override
    public GeneralMusicInfo getPlayingMusicInfo() {
        // This returns null, so callers must check for it before reading any track fields.
        return null;
    }

    @Override
    public int getPlayingIndex() {
        // The index, playing time and duration all read as 0.
        return 0;
    }

    @Override
    public long getPlayingTime() {
        return 0;
    }

    @Override
    public long getDurationTime() {
        return 0;
    }

    @Override
    public Handler getThreadHandler() {
        // This returns null, so posting work to the result throws NullPointerException.
        return null;
    }

    @Override
    public void setLyricForMusicItem(int index, String lyric) {

    }


}

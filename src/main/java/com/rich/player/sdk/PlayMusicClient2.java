/*
 * Exposes one process-wide facade over the music player. Playback queries and commands go to the
 * service binder held in conbinder. Picture size, tone quality, media-button and listener settings
 * go straight to the PlayMusicModuleInit and MessageHandler2 singletons, so they work even before
 * a binder exists. The binder arrives only through the package-private setConbinder. Until then,
 * every binder-backed method falls back: numeric getters give -1, boolean getters false, the list
 * getter null, and commands do nothing. Setting methods return this so calls can be chained.
 */
package com.rich.player.sdk;

import com.rich.czlylibary.bean.MusicInfo;
import com.rich.player.clientmsgcenter.MessageHandler2;
import com.rich.player.init.PlayMusicModuleInit;
import com.rich.player.playservice.MediaPlayerService;

import java.util.LinkedList;

/**
 * 暴露给外部的接口
 */
public class PlayMusicClient2 {
    /**
     * Null until setConbinder runs, and every playback method checks it first; passing null later
     * puts the client back into the fallback state.
     */
    private MediaPlayerService.ConBinder conbinder;

    /**
     * 音乐播放sdk对外接口
     *
     * @return
     */
    public static PlayMusicClient2 getInstance() {
        // The enum holder builds the single instance when the enum class is first initialised,
        // which the JVM does once and thread-safely, so every caller gets the same object.
        return PlayMusicClient2.Instance.INSTANCE.getInstance();
    }

    public void clearAllRegisterPlayEventListener() {
        MessageHandler2.getInstance().clearAllRegisterPlayEventListener();
    }

    /**
     * 获取专辑大图
     *
     * @return
     */
    public PlayMusicClient.PicSize getCurPicSize() {
        return PlayMusicModuleInit.getInstance().getPicSize();
    }

    /**
     * 获取当前播放的音质
     *
     * @return
     */
    public PlayMusicClient.ToneQuality getCurPlayMusicQuality() {
        // This is the quality actually in use, which can differ from the user's choice returned by
        // getToneQuality.
        return PlayMusicModuleInit.getInstance().getCurPlayMusicToneQuality();
    }

    /**
     * 获取当前播放时间
     *
     * @return
     */
    public long getCurPlayingTime() {
        // -1 means no binder is connected, which keeps it apart from a real position of 0 at the
        // start of a track.
        if (conbinder == null) {
            return -1;
        }
        return conbinder.getCurPlayingTime();
    }

    /**
     * 获取当前播放总时长
     *
     * @return
     */
    public long getDuration() {
        // Same -1 fallback as getCurPlayingTime, so a caller dividing time by duration must rule
        // it out first.
        if (conbinder == null) {
            return -1;
        }
        return conbinder.getDuration();
    }

    /**
     * 获取播放队列当前播放的位置
     *
     * @return
     */
    public int getPlayPos() {
        // -1 is never a valid queue index, so callers can test for it directly.
        if (conbinder == null) {
            return -1;
        }
        return conbinder.getPlayPos();
    }

    /**
     * 获取播放队列大小
     *
     * @return
     */
    public int getPlaySize() {
        // Here -1 means not connected, while an empty queue connected to a binder reports whatever
        // size the binder gives.
        if (conbinder == null) {
            return -1;
        }
        return conbinder.getPlaySize();
    }

    /**
     * 获取当前正在播放的音乐列表
     *
     * @return
     */
    public LinkedList<MusicInfo> getPlayingMusic() {
        // Returns null, not an empty list, when nothing is connected, so callers must null-check
        // before iterating.
        if (conbinder == null) {
            return null;
        }
        return conbinder.getPlayingMusic();
    }

    /**
     * 获取当前的播放模式
     *
     * @return
     */
    public int getRepeatMode() {
        if (conbinder == null) {
            return -1;
        }
        return conbinder.getRepeatMode();
    }

    /**
     * 获取用户的播放音质选择
     *
     * @return
     */
    public PlayMusicClient.ToneQuality getToneQuality() {
        return PlayMusicModuleInit.getInstance().getUserSetToneQuality();
    }

    /**
     * 当前的音乐是否为本地音乐
     *
     * @return
     */
    public boolean isMusicLocal() {
        if (conbinder == null) {
            // Without a binder this returns false, the same answer as a connected player with
            // non-local music, so the two cases can't be told apart here.
            return false;
        }
        return conbinder.isMusicLocal();
    }

    /**
     * 判断是否有音乐在播放
     *
     * @return true：有音乐在播放 false：无音乐在播放
     */
    public boolean isPlaying() {
        if (conbinder == null) {
            return false;
        }
        return conbinder.isPlaying();

    }

    /**
     * 当前是否正在准备音乐
     *
     * @return true：正在准备音乐 false：未准备音乐
     */
    public boolean isPreparing() {
        if (conbinder == null) {
            return false;
        }
        return conbinder.isPreparing();
    }

    /**
     * 播放下一首
     *
     * @param onlyOne
     */
    public void next(boolean onlyOne) {
        // With no binder the request is dropped without any error or callback, so a UI should not
        // assume the track changed.
        if (conbinder == null) {
            return;
        }
        conbinder.next(onlyOne);
    }

    /**
     * 呼叫暂停播放音乐
     */
    public void pause() {
        if (conbinder == null) {
            return;
        }
        conbinder.pause();
    }

    /**
     * 呼叫开始播放音乐
     */
    public void play() {
        if (conbinder == null) {
            return;
        }
        conbinder.play();
    }

    /**
     * 播放指定的音乐
     *
     * @param musicInfo 音乐信息 {@link MusicInfo }
     * @param addToPlayList
     */
    public void play(MusicInfo musicInfo, boolean addToPlayList) {
        // Like the other commands, this is a no-op until setConbinder has supplied a binder.
        if (conbinder == null) {
            return;
        }
        conbinder.play(musicInfo, addToPlayList);
    }

    /**
     * 播放指定音乐列表
     *
     * @param queue     指定的音乐列表
     * @param current   当前的音乐
     * @param position
     */
    public void play(LinkedList<MusicInfo> queue, MusicInfo current, int position) {
        if (conbinder == null) {
            return;
        }
        // The queue, current item and position are passed through unchanged; nothing here checks
        // that position lies within queue.
        conbinder.play(queue, current, position);
    }

    /**
     * 播放前一首
     *
     * @param onlyOne
     */
    public void preSong(boolean onlyOne) {
        if (conbinder == null) {
            return;
        }
        conbinder.preSong(onlyOne);
    }

    /**
     * 重新设置播放队列
     *
     * @param position
     * @param index
     */
    public void reSetPlayList(int position, int index) {
        if (conbinder == null) {
            return;
        }
        conbinder.reSetPlayList(position, index);
    }

    /**
     * 注册监听
     *
     * @param listener
     */
    public void registerPlayEventListener(IPlayEventListener listener) {
        // Listener registration goes to MessageHandler2 and needs no binder, so listeners can be
        // added before playback is available.
        MessageHandler2.getInstance().registerPlayEventListener(listener);
    }

    public void releasePlayListener() {
        PlayMusicModuleInit.getInstance().releasePlayListener();
    }

    /**
     * 移除播放列表中指定的音乐
     *
     * @param info
     */
    public boolean removeMusic(MusicInfo info) {
        // False covers both a missing binder and whatever failure the binder reports for this
        // item.
        if (conbinder == null) {
            return false;
        }
        return conbinder.removeMusic(info);
    }

    /**
     * 呼叫继续播放音乐
     */
    public void resumePlayMusic() {
        if (conbinder == null) {
            return;
        }
        conbinder.resumePlayMusic();
    }

    /**
     * 从指定的位置播放音乐
     *
     * @param pos
     */
    public void seek(long pos) {
        if (conbinder == null) {
            return;
        }
        conbinder.seek(pos);
    }

    /**
     * 设置音频会话id
     *
     * @param audioSessionId
     */
    public void setAudioSessionId(int audioSessionId) {
        if (conbinder == null) {
            return;
        }
        conbinder.setAudioSessionId(audioSessionId);
    }

    /**
     * 设置用户指定的音频流类型
     *
     * @param audioStreamTypeByUser
     */
    public void setAudioStreamTypeByUser(int audioStreamTypeByUser) {
        if (conbinder == null) {
            return;
        }
        conbinder.setAudioStreamTypeByUser(audioStreamTypeByUser);
    }

    /**
     * @param conbinder
     */
    void setConbinder(MediaPlayerService.ConBinder conbinder) {
        // Package-private, so only code in com.rich.player.sdk can connect or disconnect the
        // player.
        this.conbinder = conbinder;
    }

    /**
     * 设置用户对应的媒体控制接口
     *
     * @param listener
     * @return
     */
    public PlayMusicClient2 setMediaButtonEventListener(MediaButtonEventListener listener) {
        PlayMusicModuleInit.getInstance().setMediaButtonEventListener(listener);
        // Returns this so media-button and other settings can be chained in one expression.
        return this;
    }

    /**
     * 设置用户对应的媒体控制接口
     *
     * @return
     */
    public PlayMusicClient2 setMediaButtonListener() {
        PlayMusicModuleInit.getInstance().setMediaButtonListener();
        return this;
    }

    /**
     * 设置播放大图
     *
     * @param size
     * @return
     */
    public PlayMusicClient2 setPicSize(PlayMusicClient.PicSize size) {
        PlayMusicModuleInit.getInstance().setPicSize(size);
        return this;
    }

    /**
     * 设置播放模式
     *
     * @param repeatMode
     */
    public void setRepeatMode(int repeatMode) {
        if (conbinder == null) {
            return;
        }
        conbinder.setRepeatMode(repeatMode);
    }

    /**
     * 设置需要播放的音质
     *
     * @param toneQuality
     * @return
     */
    public PlayMusicClient2 setToneQuality(PlayMusicClient.ToneQuality toneQuality) {
        // Stores the user's preference; the quality in use is read back separately through
        // getCurPlayMusicQuality.
        PlayMusicModuleInit.getInstance().setToneQuality(toneQuality);
        return this;
    }

    /**
     * 设置音量
     *
     * @param currentVolume
     */
    public void setVolume(float currentVolume) {
        if (conbinder == null) {
            return;
        }
        conbinder.setVolume(currentVolume);
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (conbinder == null) {
            return;
        }
        conbinder.stop();
    }

    /**
     * 停止播放音乐
     */
    public void stopPlayMusic() {
        if (conbinder == null) {
            return;
        }
        conbinder.stopPlayMusic();
    }

    /**
     * 解注册监听
     *
     * @param listener
     */
    public void unRegisterPlayEventListener(IPlayEventListener listener) {
        MessageHandler2.getInstance().unRegisterPlayEventListener(listener);
    }

    /**
     * 单例
     */
    private enum Instance {
        /**
         * The single enum constant is the holder for the shared client.
         */
        INSTANCE;

        /**
         * Created once when the enum class is initialised, giving the instance getInstance
         * returns.
         */
        private PlayMusicClient2 playMusicManager = new PlayMusicClient2();

        public PlayMusicClient2 getInstance() {
            return playMusicManager;
        }

    }
}

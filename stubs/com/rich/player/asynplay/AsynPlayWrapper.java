// Stand-in for the Migu music SDK's asynchronous player wrapper; written from its callers in this program.
package com.rich.player.asynplay;

import com.rich.czlylibary.bean.MusicInfo;
import com.rich.player.core.IPlay;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Hands the commands (the void methods) to PlayMsgCenter, so the wrapped player runs them in order
 * on the main thread whatever thread calls; queries are answered at once from the wrapped player.
 */
public class AsynPlayWrapper implements IPlay<MusicInfo> {

    private final IPlay<MusicInfo> play;

    public AsynPlayWrapper(IPlay<MusicInfo> play) {
        this.play = play;
    }

    private void post(Runnable command) {
        PlayMsgCenter.getInstance().post(command);
    }

    @Override
    public void addMusicListToPlayList(final Collection<? extends MusicInfo> musics) {
        post(() -> play.addMusicListToPlayList(musics));
    }

    @Override
    public void addMusicToPlayList(final MusicInfo playableItem) {
        post(() -> play.addMusicToPlayList(playableItem));
    }

    @Override
    public long getCurPlayingTime() {
        return play.getCurPlayingTime();
    }

    @Override
    public long getDuration() {
        return play.getDuration();
    }

    @Override
    public int getPlayPos() {
        return play.getPlayPos();
    }

    @Override
    public int getPlaySize() {
        return play.getPlaySize();
    }

    @Override
    public LinkedList<MusicInfo> getPlayingMusic() {
        return play.getPlayingMusic();
    }

    @Override
    public int getRepeatMode() {
        return play.getRepeatMode();
    }

    @Override
    public void initPlayListFromCache() {
        post(play::initPlayListFromCache);
    }

    @Override
    public boolean isMusicLocal() {
        return play.isMusicLocal();
    }

    @Override
    public boolean isPlaying() {
        return play.isPlaying();
    }

    @Override
    public boolean isPreparing() {
        return play.isPreparing();
    }

    @Override
    public void next(final boolean isUserControl) {
        post(() -> play.next(isUserControl));
    }

    @Override
    public void pause() {
        post(play::pause);
    }

    @Override
    public void play() {
        post(play::play);
    }

    @Override
    public void play(final MusicInfo playableItem, final boolean isList) {
        post(() -> play.play(playableItem, isList));
    }

    @Override
    public void play(final LinkedList<MusicInfo> musics, final MusicInfo curPlayMuiscer, final int position) {
        post(() -> play.play(musics, curPlayMuiscer, position));
    }

    @Override
    public void play(final MusicInfo musicPalyable, final boolean i1, final long l) {
        post(() -> play.play(musicPalyable, i1, l));
    }

    @Override
    public void preSong(final boolean isUserControl) {
        post(() -> play.preSong(isUserControl));
    }

    @Override
    public void release() {
        post(play::release);
    }

    /**
     * Answers at once, so it runs on the caller's thread.
     */
    @Override
    public boolean removeMusic(MusicInfo playableItem) {
        return play.removeMusic(playableItem);
    }

    @Override
    public void resetPlayList(final int pos, final int size) {
        post(() -> play.resetPlayList(pos, size));
    }

    @Override
    public void resumePlayMusic() {
        post(play::resumePlayMusic);
    }

    @Override
    public void savePlayList() {
        post(play::savePlayList);
    }

    @Override
    public void seek(final long position) {
        post(() -> play.seek(position));
    }

    @Override
    public void setAudioSessionId(final int id) {
        post(() -> play.setAudioSessionId(id));
    }

    @Override
    public void setAudioStreamTypeByUser(final int audioStream) {
        post(() -> play.setAudioStreamTypeByUser(audioStream));
    }

    @Override
    public void setRepeatMode(final int mode) {
        post(() -> play.setRepeatMode(mode));
    }

    @Override
    public void setVolume(final float volume) {
        post(() -> play.setVolume(volume));
    }

    @Override
    public void stop() {
        post(play::stop);
    }

    @Override
    public void stopPlayMusic() {
        post(play::stopPlayMusic);
    }
}

/*
 * Mutable snapshot of a playlist's state for any music item type T: the items, the current index,
 * playback progress, repeat mode and shuffle flag. Nothing is validated or copied, and unset
 * fields stay 0, false or null.
 */
package com.welvivel.smartdev.device.music.base;

import java.util.LinkedList;

public class CurrentMusicListMetaData<T> {
    /**
     * Not checked against the size of musicInfos.
     */
    private int index;
    private LinkedList<T> musicInfos;
    private int progress;
    private int repeatMode;
    private boolean shuffleModeEnabled;

    public int getIndex(){
        return index;
    }

    public LinkedList<T> getMusicInfos(){
        return musicInfos;
    }

    public int getProgress(){
        return progress;
    }

    public int getRepeatMode(){
        return repeatMode;
    }

    public boolean isShuffleModeEnabled(){
        return shuffleModeEnabled;
    }

    public void setIndex(int index){
        this.index = index;
    }

    public void setMusicInfos(LinkedList<T> musicInfos){
        this.musicInfos = musicInfos;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }

    public void setRepeatMode(int repeatMode){
        this.repeatMode = repeatMode;
    }

    public void setShuffleModeEnabled(boolean shuffleModeEnabled){
        this.shuffleModeEnabled = shuffleModeEnabled;
    }
}

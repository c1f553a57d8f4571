/*
 * Gson model for the free-trial window of a song's play URL: where the trial clip starts and ends
 * in the song, in milliseconds. A missing key leaves 0.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：试听片段
 */
public class FreeTrial {
    @SerializedName("start")
    private int start;
    @SerializedName("end")
    private int end;

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }
}

/*
 * Mutable snapshot of music playback on a device: source, play mode, sound-effect mode, position,
 * play flag, elapsed time, duration and volume. These sit alongside the previous command number
 * and timers from DeviceAttrBaseStatus. They are exposed through plain getters and setters, and
 * toString renders them as one log line.
 */
package com.welvivel.smartdev.bean.status;

import java.util.Locale;

public class MusicPlayStatus extends DeviceAttrBaseStatus {
    @Override
    public String toString() {
        // Prints isPlaying as 1 or 0, elapsed time as Indent and duration as Duration;
        // Locale.CHINA fixes number formatting, so a playing track at volume 8 shows "isPlaying:
        // 1, Volume: 8" whatever the device locale.
        return String.format(Locale.CHINA, "Current PlayStatus - " +
                        "Source: %d, Mode: %d, EQMode: %d, Position: %s, isPlaying: %d, Volume: %d, Indent: %d, Duration: %d",
                source, mode, eqMode, position, isPlaying ? 1 : 0, volume, indent, dur);
    }

    private int source;
    //播放源
    private int mode;
    //播放模式 单曲循环 循环播放  随机循环
    private int eqMode;
    //音效模式 爵士 摇滚
    private boolean isPlaying;
    //是否在播放 true 播放 false
    private long indent;
    //当前歌曲已播放时间
    private long dur;
    //当前音乐时长
    private int volume;
    //音量
    private int position;
    //排名

    public long getDur() {
        return dur;
    }

    public int getEqMode() {
        return eqMode;
    }

    public long getIndent() {
        return indent;
    }

    public int getMode() {
        return mode;
    }

    public int getPosition() {
        return position;
    }

    public int getSource() {
        return source;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setDur(long dur) {
        this.dur = dur;
    }

    public void setEqMode(int eqMode) {
        this.eqMode = eqMode;
    }

    public void setIndent(long indent) {
        this.indent = indent;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}

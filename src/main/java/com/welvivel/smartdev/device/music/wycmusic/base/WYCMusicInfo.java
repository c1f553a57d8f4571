/*
 * Wraps one playable item from a response: the Song metadata plus lyric text, play-URL info and a
 * collection marker, each mapped to its JSON key by Gson. Every field starts null and is set only
 * by Gson or the setters.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

import com.google.gson.annotations.SerializedName;

public class WYCMusicInfo {
    /**
     * 是否收藏该歌对应的专辑
     */
    @SerializedName("isCollection")
    private String isCollection;
    /**
     * 歌词信息 用于当前歌曲歌词
     */
    @SerializedName("lyric")
    private String lyric;
    /**
     * 歌曲播放链接角标信息
     */
    @SerializedName("playUrlInfo")
    private PlayUrlInfo playUrlInfo;
    /**
     * 歌曲信息
     */
    @SerializedName("song")
    private Song song;

    // 获取成员变量的 getter 方法
    public String getIsCollection() {
        // isCollection is a String, not a boolean, so callers must compare its text rather than
        // test it as true or false.
        return isCollection;
    }

    public String getLyric() {
        return lyric;
    }

    public PlayUrlInfo getPlayUrlInfo() {
        return playUrlInfo;
    }

    public Song getSong() {
        return song;
    }

    // 设置成员变量的 setter 方法
    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setPlayUrlInfo(PlayUrlInfo playUrlInfo) {
        this.playUrlInfo = playUrlInfo;
    }

    public void setSong(Song song) {
        this.song = song;
    }
}

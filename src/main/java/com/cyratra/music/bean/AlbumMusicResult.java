/*
 * Carries an album's details together with its tracks as a list of MusicInfo, on top of the fields
 * inherited from Result. Every field is a String or a list set directly by its setter; nothing is
 * checked or derived, so any value not set stays null.
 */
package com.cyratra.music.bean;

import java.util.List;

public class AlbumMusicResult extends Result {
    private static final long serialVersionUID = 5547199619366492363L;
    /**
     * 专辑id
     */
    private String albumId;
    /**
     * 首字母
     */
    private String albumIni;
    /**
     * 专辑名
     */
    private String albumName;
    /**
     * 图片
     */
    private String albumPicDir;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 简介
     */
    private String intro;
    /**
     * Each element is a full MusicInfo; the list may be null when no tracks were set.
     */
    private List<MusicInfo> musicInfoList;
    /**
     * Held as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String resCounter;
    /**
     * 歌手id
     */
    private String singgerId;

    public String getAlbumId() {
        return this.albumId;
    }

    public String getAlbumIni() {
        return this.albumIni;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getAlbumPicDir() {
        return this.albumPicDir;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getIntro() {
        return this.intro;
    }

    public List<MusicInfo> getMusicInfoList() {
        return this.musicInfoList;
    }

    public String getResCounter() {
        return this.resCounter;
    }

    public String getSinggerId() {
        return this.singgerId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumIni(String albumIni) {
        this.albumIni = albumIni;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumPicDir(String albumPicDir) {
        this.albumPicDir = albumPicDir;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Stores the reference itself, so the caller and this result share one list.
     */
    public void setMusicInfoList(List<MusicInfo> musicInfoList) {
        this.musicInfoList = musicInfoList;
    }

    public void setResCounter(String resCounter) {
        this.resCounter = resCounter;
    }

    public void setSinggerId(String singgerId) {
        this.singgerId = singgerId;
    }
}

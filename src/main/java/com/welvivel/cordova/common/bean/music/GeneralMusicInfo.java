/*
 * Holds one song's metadata as a plain mutable bean: every getter and setter returns or stores the
 * value as is, with only Java's defaults (null for strings and FreeTrialInfo, false for booleans,
 * 0 for numbers). BaseMusic reads musicId to test collection membership, singerName and musicName
 * to build prompts, and playFlag to label a play as full or trial.
 */
package com.welvivel.cordova.common.bean.music;

public class GeneralMusicInfo {
    private String musicSource;
    /**
     * isCpAuth, isCollection and vip are kept as strings, not booleans, so callers compare the
     * text themselves.
     */
    private String isCpAuth;
    private String musicName;
    private String singerName;
    private String singerId;
    /**
     * The only field BaseMusic.isTargetMusicInCollection compares, so it must be non-null for any
     * song placed in the collection list.
     */
    private String musicId;
    private String language;
    private String albumName;
    private String bmp;
    private String picUrl;
    private String lrcUrl;
    private String songAuthorName;
    private String lyricAuthorName;
    private String lyric; // 歌词
    private String isCollection;
    private String vip;
    /**
     * Separate from playFlag; the BaseMusic callbacks read only playFlag.
     */
    private boolean vipPlayFlag;
    private boolean visible;
    /**
     * BaseMusic's callbacks treat true as the full version and false as the trial version when
     * logging.
     */
    private boolean playFlag;
    /**
     * duration is a number while length is a separate string; setting one does not update the
     * other.
     */
    private long duration;
    private String length;
    /**
     * Null until setFreeTrialInfo is called, so readers must check before using start and end.
     */
    private FreeTrialInfo freeTrialInfo;

    public FreeTrialInfo getFreeTrialInfo() {
        return freeTrialInfo;
    }

    public void setFreeTrialInfo(FreeTrialInfo freeTrialInfo) {
        this.freeTrialInfo = freeTrialInfo;
    }

    /**
     * Holds a trial window as two ints that both default to 0; any pair is stored, with no check
     * that start is at most end. The fields are package-private, so classes in this package can
     * set them directly.
     */
    public static class FreeTrialInfo {
        int start;
        int end;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    public String getMusicSource() {
        return musicSource;
    }

    public void setMusicSource(String musicSource) {
        this.musicSource = musicSource;
    }

    public String getIsCpAuth() {
        return isCpAuth;
    }

    public void setIsCpAuth(String isCpAuth) {
        this.isCpAuth = isCpAuth;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getBmp() {
        return bmp;
    }

    public void setBmp(String bmp) {
        this.bmp = bmp;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public String getSongAuthorName() {
        return songAuthorName;
    }

    public void setSongAuthorName(String songAuthorName) {
        this.songAuthorName = songAuthorName;
    }

    public String getLyricAuthorName() {
        return lyricAuthorName;
    }

    public void setLyricAuthorName(String lyricAuthorName) {
        this.lyricAuthorName = lyricAuthorName;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public boolean isVipPlayFlag() {
        return vipPlayFlag;
    }

    public void setVipPlayFlag(boolean vipPlayFlag) {
        this.vipPlayFlag = vipPlayFlag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}

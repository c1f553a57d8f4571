/*
 * Gson model for one playable link entry: the link, its expiry, size, checksum, quality level and
 * trial data. It repeats several FullSong keys with its own types, so the two classes cannot be
 * swapped without converting fields, such as playUrlExpireTime, between them.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：歌曲播放链接数据对象
 */
public class PlayUrlInfo {
    @SerializedName("br")
    private int br;
    @SerializedName("duration")
    private long duration;
    @SerializedName("effects")
    private String effects;
    /**
     * Spelled freeTrail like its JSON key; it is null when absent, and so is freeTrialPrivilege.
     */
    @SerializedName("freeTrail")
    private FreeTrial freeTrail;
    @SerializedName("freeTrialPrivilege")
    private FreeTrialPrivilege freeTrialPrivilege;
    @SerializedName("gain")
    private float gain;
    /**
     * A numeric JSON id is accepted and stored as its text.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("level")
    private String level;
    /**
     * The md5 text is stored as received; nothing here hashes the downloaded data or checks it
     * against this value.
     */
    @SerializedName("md5")
    private String md5;
    @SerializedName("peak")
    private float peak;
    /**
     * Held as long, while FullSong keeps the same key as a String. Gson also accepts a quoted
     * number here but fails the parse on other text, and a missing key leaves 0.
     */
    @SerializedName("playUrlExpireTime")
    private long playUrlExpireTime;
    @SerializedName("privateCloudSong")
    private boolean privateCloudSong;
    /**
     * A long, so a size above the int limit parses here, unlike FullSong.songSize.
     */
    @SerializedName("size")
    private long size;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;

    public int getBr() {
        return br;
    }

    public long getDuration() {
        return duration;
    }

    public String getEffects() {
        return effects;
    }

    public FreeTrial getFreeTrail() {
        return freeTrail;
    }

    public FreeTrialPrivilege getFreeTrialPrivilege() {
        return freeTrialPrivilege;
    }

    public float getGain() {
        return gain;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getMd5() {
        return md5;
    }

    public float getPeak() {
        return peak;
    }

    public long getPlayUrlExpireTime() {
        return playUrlExpireTime;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns null when no url key was parsed; nothing here checks the link against its expiry.
     */
    public String getUrl() {
        return url;
    }

    public boolean isPrivateCloudSong() {
        return privateCloudSong;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEffects(String effects) {
        this.effects = effects;
    }

    public void setFreeTrail(FreeTrial freeTrail) {
        this.freeTrail = freeTrail;
    }

    public void setFreeTrialPrivilege(FreeTrialPrivilege freeTrialPrivilege) {
        this.freeTrialPrivilege = freeTrialPrivilege;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPeak(float peak) {
        this.peak = peak;
    }

    public void setPlayUrlExpireTime(long playUrlExpireTime) {
        this.playUrlExpireTime = playUrlExpireTime;
    }

    public void setPrivateCloudSong(boolean privateCloudSong) {
        this.privateCloudSong = privateCloudSong;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Replaces only the link and leaves playUrlExpireTime and md5 as they were.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}

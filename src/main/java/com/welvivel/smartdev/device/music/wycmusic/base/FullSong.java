/*
 * Gson model for one song's full data: album and artist names and ids, cover, length, quality
 * levels, trial and payment state, play link and tags. Gson fills the fields by the annotated keys
 * and parses nested objects, such as the trial privilege and the payment record, into their own
 * types. Nothing here checks the fields or links them to each other. Every getter returns the
 * stored value and every setter overwrites it, so the object holds whatever the JSON or the caller
 * last put in.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 功能描述：完整歌曲数据
 */
public class FullSong {
    /**
     * Ids are kept as String, and Gson's string reading also accepts a JSON number, so an id sent
     * as 123 arrives as "123". Compare ids with equals, not ==.
     */
    @SerializedName("albumArtistId")
    private String albumArtistId;
    @SerializedName("albumArtistName")
    private String albumArtistName;
    @SerializedName("albumId")
    private String albumId;
    @SerializedName("albumName")
    private String albumName;
    /**
     * The single artistId and artistName sit beside the artists and fullArtists lists, and nothing
     * in this class keeps them consistent with each other.
     */
    @SerializedName("artistId")
    private String artistId;
    @SerializedName("artistName")
    private String artistName;

    /**
     * Null when the key is missing or null in the JSON. An empty array gives an empty list, so
     * callers must handle both cases.
     */
    @SerializedName("artists")
    private List<Artist> artists;
    /**
     * Stored as int, so a JSON value beyond the int range, or one with a fractional part such as
     * 320.5, makes Gson fail the whole parse rather than truncate.
     */
    @SerializedName("br")
    private int br;
    @SerializedName("coverImgUrl")
    private String coverImgUrl;
    @SerializedName("dlLevel")
    private String dlLevel;
    /**
     * Primitive booleans cannot be null. A missing key or a JSON null leaves false, so false here
     * does not show whether the server sent the flag.
     */
    @SerializedName("downloadFlag")
    private boolean downloadFlag;
    /**
     * Kept as long; its unit is neither converted nor checked here.
     */
    @SerializedName("duration")
    private long duration;
    @SerializedName("effects")
    private String effects;
    @SerializedName("emotionTag")
    private String emotionTag;

    /**
     * The field and its JSON key are both spelled freeTrail, so renaming either one breaks the
     * mapping. The object is null when absent, and freeTrailFlag is read separately with no check
     * that the two agree.
     */
    @SerializedName("freeTrail")
    private FreeTrial freeTrail;
    @SerializedName("freeTrailFlag")
    private boolean freeTrailFlag;
    /**
     * Null when the key is absent, so check it before calling its getters.
     */
    @SerializedName("freeTrialPrivilege")
    private FreeTrialPrivilege freeTrialPrivilege;

    @SerializedName("fullArtists")
    private List<FullArtist> fullArtists;
    /**
     * Floats stay 0.0f when missing, which cannot be told apart from a zero the server sent.
     */
    @SerializedName("gain")
    private float gain;
    @SerializedName("id")
    private String id;
    @SerializedName("language")
    private String language;
    @SerializedName("level")
    private String level;
    @SerializedName("liked")
    private boolean liked;

    @SerializedName("maxBrLevel")
    private String maxBrLevel;
    @SerializedName("mvId")
    private String mvId;
    @SerializedName("name")
    private String name;
    /**
     * A JSON null leaves 0 here, because Gson skips null for primitive fields.
     */
    @SerializedName("originCoverType")
    private int originCoverType;
    @SerializedName("payDownloadFlag")
    private boolean payDownloadFlag;
    @SerializedName("payPlayFlag")
    private boolean payPlayFlag;
    /**
     * Nested payment record parsed into PayEd; null when the JSON has no payed object.
     */
    @SerializedName("payed")
    private PayEd payed;
    @SerializedName("peak")
    private float peak;
    @SerializedName("plLevel")
    private String plLevel;
    @SerializedName("playFlag")
    private boolean playFlag;
    /**
     * playMaxbr, songMaxBr and userMaxBr are separate ints from separate keys. Nothing here
     * compares them or picks the lowest.
     */
    @SerializedName("playMaxbr")
    private int playMaxbr;
    /**
     * The link and its expiry are both plain Strings here, while PlayUrlInfo keeps the expiry as a
     * long. Copying between them needs Long.parseLong, which throws on null or non-numeric text.
     */
    @SerializedName("playUrl")
    private String playUrl;
    @SerializedName("playUrlExpireTime")
    private String playUrlExpireTime;
    @SerializedName("privateCloudSong")
    private boolean privateCloudSong;
    /**
     * qualities and songTag are lists of strings, stored as parsed and null when the key is
     * missing.
     */
    @SerializedName("qualities")
    private List<String> qualities;

    @SerializedName("songFee")
    private int songFee;
    @SerializedName("songFtFlag")
    private boolean songFtFlag;
    @SerializedName("songMaxBr")
    private int songMaxBr;
    @SerializedName("songMd5")
    private String songMd5;
    /**
     * Size is an int here but a long in PlayUrlInfo. A value such as 3000000000 parses there but
     * makes Gson reject this whole object.
     */
    @SerializedName("songSize")
    private int songSize;
    @SerializedName("songTag")
    private List<String> songTag;
    @SerializedName("type")
    private String type;
    @SerializedName("userMaxBr")
    private int userMaxBr;
    @SerializedName("vipFlag")
    private boolean vipFlag;
    @SerializedName("vipPlayFlag")
    private boolean vipPlayFlag;
    @SerializedName("visible")
    private boolean visible;
    @SerializedName("vocalFlag")
    private String vocalFlag;

    /**
     * Getters return the fields directly with no defaults put in their place, so the String and
     * object getters may return null.
     */
    public String getAlbumArtistId() {
        return albumArtistId;
    }

    public String getAlbumArtistName() {
        return albumArtistName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it changes this object.
     */
    public List<Artist> getArtists() {
        return artists;
    }

    public int getBr() {
        return br;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getDlLevel() {
        return dlLevel;
    }

    public long getDuration() {
        return duration;
    }

    public String getEffects() {
        return effects;
    }

    public String getEmotionTag() {
        return emotionTag;
    }

    public FreeTrial getFreeTrail() {
        return freeTrail;
    }

    public FreeTrialPrivilege getFreeTrialPrivilege() {
        return freeTrialPrivilege;
    }

    public List<FullArtist> getFullArtists() {
        return fullArtists;
    }

    public float getGain() {
        return gain;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevel() {
        return level;
    }

    public String getMaxBrLevel() {
        return maxBrLevel;
    }

    public String getMvId() {
        return mvId;
    }

    public String getName() {
        return name;
    }

    public int getOriginCoverType() {
        return originCoverType;
    }

    /**
     * May be null when no payment object was parsed or set.
     */
    public PayEd getPayed() {
        return payed;
    }

    public float getPeak() {
        return peak;
    }

    public String getPlLevel() {
        return plLevel;
    }

    public int getPlayMaxbr() {
        return playMaxbr;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPlayUrlExpireTime() {
        return playUrlExpireTime;
    }

    public List<String> getQualities() {
        return qualities;
    }

    public int getSongFee() {
        return songFee;
    }

    public int getSongMaxBr() {
        return songMaxBr;
    }

    public String getSongMd5() {
        return songMd5;
    }

    public int getSongSize() {
        return songSize;
    }

    public List<String> getSongTag() {
        return songTag;
    }

    public String getType() {
        return type;
    }

    public int getUserMaxBr() {
        return userMaxBr;
    }

    public String getVocalFlag() {
        return vocalFlag;
    }

    public boolean isDownloadFlag() {
        return downloadFlag;
    }

    public boolean isFreeTrailFlag() {
        return freeTrailFlag;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isPayDownloadFlag() {
        return payDownloadFlag;
    }

    public boolean isPayPlayFlag() {
        return payPlayFlag;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public boolean isPrivateCloudSong() {
        return privateCloudSong;
    }

    public boolean isSongFtFlag() {
        return songFtFlag;
    }

    public boolean isVipFlag() {
        return vipFlag;
    }

    public boolean isVipPlayFlag() {
        return vipPlayFlag;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Setters assign without validating or copying, and none of them updates a related field.
     */
    public void setAlbumArtistId(String albumArtistId) {
        this.albumArtistId = albumArtistId;
    }

    public void setAlbumArtistName(String albumArtistName) {
        this.albumArtistName = albumArtistName;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getArtists.
     */
    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setDlLevel(String dlLevel) {
        this.dlLevel = dlLevel;
    }

    public void setDownloadFlag(boolean downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEffects(String effects) {
        this.effects = effects;
    }

    public void setEmotionTag(String emotionTag) {
        this.emotionTag = emotionTag;
    }

    /**
     * Replacing the trial object leaves freeTrailFlag unchanged.
     */
    public void setFreeTrail(FreeTrial freeTrail) {
        this.freeTrail = freeTrail;
    }

    public void setFreeTrailFlag(boolean freeTrailFlag) {
        this.freeTrailFlag = freeTrailFlag;
    }

    public void setFreeTrialPrivilege(FreeTrialPrivilege freeTrialPrivilege) {
        this.freeTrialPrivilege = freeTrialPrivilege;
    }

    public void setFullArtists(List<FullArtist> fullArtists) {
        this.fullArtists = fullArtists;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setMaxBrLevel(String maxBrLevel) {
        this.maxBrLevel = maxBrLevel;
    }

    public void setMvId(String mvId) {
        this.mvId = mvId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginCoverType(int originCoverType) {
        this.originCoverType = originCoverType;
    }

    public void setPayDownloadFlag(boolean payDownloadFlag) {
        this.payDownloadFlag = payDownloadFlag;
    }

    public void setPayPlayFlag(boolean payPlayFlag) {
        this.payPlayFlag = payPlayFlag;
    }

    public void setPayed(PayEd payed) {
        this.payed = payed;
    }

    public void setPeak(float peak) {
        this.peak = peak;
    }

    public void setPlLevel(String plLevel) {
        this.plLevel = plLevel;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public void setPlayMaxbr(int playMaxbr) {
        this.playMaxbr = playMaxbr;
    }

    /**
     * Leaves playUrlExpireTime untouched, so a new link keeps the old expiry unless
     * setPlayUrlExpireTime is also called.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlayUrlExpireTime(String playUrlExpireTime) {
        this.playUrlExpireTime = playUrlExpireTime;
    }

    public void setPrivateCloudSong(boolean privateCloudSong) {
        this.privateCloudSong = privateCloudSong;
    }

    public void setQualities(List<String> qualities) {
        this.qualities = qualities;
    }

    public void setSongFee(int songFee) {
        this.songFee = songFee;
    }

    public void setSongFtFlag(boolean songFtFlag) {
        this.songFtFlag = songFtFlag;
    }

    public void setSongMaxBr(int songMaxBr) {
        this.songMaxBr = songMaxBr;
    }

    public void setSongMd5(String songMd5) {
        this.songMd5 = songMd5;
    }

    /**
     * Takes an int, so a size above 2147483647 cannot be stored here.
     */
    public void setSongSize(int songSize) {
        this.songSize = songSize;
    }

    public void setSongTag(List<String> songTag) {
        this.songTag = songTag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserMaxBr(int userMaxBr) {
        this.userMaxBr = userMaxBr;
    }

    public void setVipFlag(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    public void setVipPlayFlag(boolean vipPlayFlag) {
        this.vipPlayFlag = vipPlayFlag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setVocalFlag(String vocalFlag) {
        this.vocalFlag = vocalFlag;
    }
}

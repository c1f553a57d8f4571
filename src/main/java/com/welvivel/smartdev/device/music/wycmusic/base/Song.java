/*
 * Holds one track's metadata exactly as Gson reads it from a JSON response. Each field is bound to
 * its JSON key through @SerializedName, so a Java field can be renamed freely, but the annotation
 * string must keep matching the server. Nothing is validated, defaulted or copied: getters hand
 * back the stored value or reference, and setters overwrite it. A key missing from the JSON leaves
 * booleans false, numbers 0, and objects or lists null, so callers must null-check album, payed,
 * freeTrialPrivilege and every list before use. WYCMusicInfo nests one Song under its "song" key.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Song {
    /**
     * 伴奏标识
     */
    @SerializedName("accompanyFlag")
    private String accompanyFlag;
    /**
     * 专辑信息
     */
    @SerializedName("album")
    private Album album;
    /**
     * 歌手列表
     */
    @SerializedName("artists")
    private List<Artist> artists;
    /**
     * 歌曲图片地址
     */
    @SerializedName("coverImgUrl")
    private String coverImgUrl;
    /**
     * 下载音质等级
     */
    @SerializedName("dlLevel")
    private String dlLevel;
    /**
     * 下载标识
     */
    @SerializedName("downloadFlag")
    private boolean downloadFlag;
    /**
     * 歌曲时长
     */
    @SerializedName("duration")
    private long duration;
    /**
     * 情绪标签：欢快，浪漫等.逗号分隔
     */
    @SerializedName("emotionTag")
    private String emotionTag;
    /**
     * 免费试听歌曲标识
     */
    @SerializedName("freeTrailFlag")
    private boolean freeTrailFlag;
    /**
     * 免费试听隐私权（片段）， 前端可以根据字段标识，就算歌曲可听，但是不能完整听，则采取不同的方式引导前端用戶购买整首歌曲
     */
    @SerializedName("freeTrialPrivilege")
    private FreeTrialPrivilege freeTrialPrivilege;
    /**
     * 歌手信息
     */
    @SerializedName("fullArtists")
    private List<FullArtist> fullArtists;
    /**
     * 歌曲ID
     */
    @SerializedName("id")
    private String id;
    /**
     * 喜欢标识符
     */
    @SerializedName("liked")
    private boolean liked;
    /**
     * 最大音质
     */
    @SerializedName("maxBrLevel")
    private String maxBrLevel;
    /**
     * 歌曲名称
     */
    @SerializedName("name")
    private String name;
    /**
     * 下载服务标识
     */
    @SerializedName("payDownloadFlag")
    private boolean payDownloadFlag;
    /**
     * 播放服务标识
     */
    @SerializedName("payPlayFlag")
    private boolean payPlayFlag;
    /**
     * 付费信息
     */
    @SerializedName("payed")
    private PayEd payed;
    /**
     * 播放音质
     */
    @SerializedName("plLevel")
    private String plLevel;
    /**
     * 播放标识
     */
    @SerializedName("playFlag")
    private boolean playFlag;
    /**
     * 播放码率
     */
    @SerializedName("playMaxbr")
    private int playMaxbr;
    /**
     * 是否是用户上传歌曲
     */
    @SerializedName("privateCloudSong")
    private boolean privateCloudSong;
    /**
     * 歌曲音质：如standard，higher
     */
    @SerializedName("qualities")
    private List<String> qualities;
    /**
     * 歌曲付费类型
     */
    @SerializedName("songFee")
    private int songFee;
    /**
     * 是否是梵音歌曲标识
     */
    @SerializedName("songFtFlag")
    private boolean songFtFlag;
    /**
     * 最大码率
     */
    @SerializedName("songMaxBr")
    private int songMaxBr;
    /**
     * 歌曲标签：流行、摇滚等
     */
    @SerializedName("songTag")
    private List<String> songTag;
    /**
     * 用户可用最大码率
     */
    @SerializedName("userMaxBr")
    private int userMaxBr;
    /**
     * vip歌曲标识
     */
    @SerializedName("vipFlag")
    private boolean vipFlag;
    /**
     * vip歌曲播放标识
     */
    @SerializedName("vipPlayFlag")
    private boolean vipPlayFlag;
    /**
     * 是否可见
     */
    @SerializedName("visible")
    private boolean visible;
    /**
     * 人声标记
     */
    @SerializedName("vocalFlag")
    private String vocalFlag;

    // 获取成员变量的 getter 方法
    public String getAccompanyFlag() {
        return accompanyFlag;
    }

    /**
     * Returns the nested Album that Gson built from the "album" object, or null when the response
     * carries no such key.
     */
    public Album getAlbum() {
        return album;
    }

    /**
     * Returns the list reference itself, so adding or removing entries through it changes this
     * Song. The result is null when "artists" is absent, while an empty JSON array gives an empty
     * list rather than null.
     */
    public List<Artist> getArtists() {
        return artists;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getDlLevel() {
        return dlLevel;
    }

    /**
     * Gson reads the JSON number straight into a long and nothing converts its unit here. A value
     * of 0 stands both for a missing key and for an explicit zero.
     */
    public long getDuration() {
        return duration;
    }

    public String getEmotionTag() {
        return emotionTag;
    }

    public FreeTrialPrivilege getFreeTrialPrivilege() {
        return freeTrialPrivilege;
    }

    /**
     * Separate from getArtists(): the two lists come from different JSON keys ("fullArtists" and
     * "artists") and are never reconciled here, so they can differ in length or be null
     * independently.
     */
    public List<FullArtist> getFullArtists() {
        return fullArtists;
    }

    public String getId() {
        return id;
    }

    public String getMaxBrLevel() {
        return maxBrLevel;
    }

    public String getName() {
        return name;
    }

    public PayEd getPayed() {
        return payed;
    }

    public String getPlLevel() {
        return plLevel;
    }

    /**
     * playMaxbr, songMaxBr and userMaxBr are three separate ints filled from three keys, and this
     * class never compares or clamps them against each other.
     */
    public int getPlayMaxbr() {
        return playMaxbr;
    }

    public List<String> getQualities() {
        return qualities;
    }

    /**
     * songFee is kept as the raw int, and this class does not decide which numbers mean which fee
     * type.
     */
    public int getSongFee() {
        return songFee;
    }

    public int getSongMaxBr() {
        return songMaxBr;
    }

    public List<String> getSongTag() {
        return songTag;
    }

    public int getUserMaxBr() {
        return userMaxBr;
    }

    public String getVocalFlag() {
        return vocalFlag;
    }

    // 获取布尔类型成员变量的 getter 方法
    public boolean isDownloadFlag() {
        return downloadFlag;
    }

    /**
     * The accessor keeps the JSON spelling "freeTrailFlag", which differs from
     * "freeTrialPrivilege". Changing either annotation string without the server changing too
     * would make Gson ignore the key and leave the field at its default.
     */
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

    // 设置成员变量的 setter 方法
    public void setAccompanyFlag(String accompanyFlag) {
        this.accompanyFlag = accompanyFlag;
    }

    /**
     * Stores the caller's Album reference without copying, so later changes to that object show
     * through this Song.
     */
    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Follows the same sharing rule as the getter: the list is stored as passed, and null is
     * accepted.
     */
    public void setArtists(List<Artist> artists) {
        this.artists = artists;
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

    /**
     * Any long is accepted, including negative values, because no range check is done.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEmotionTag(String emotionTag) {
        this.emotionTag = emotionTag;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setMaxBrLevel(String maxBrLevel) {
        this.maxBrLevel = maxBrLevel;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setPlLevel(String plLevel) {
        this.plLevel = plLevel;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public void setPlayMaxbr(int playMaxbr) {
        this.playMaxbr = playMaxbr;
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

    public void setSongTag(List<String> songTag) {
        this.songTag = songTag;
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

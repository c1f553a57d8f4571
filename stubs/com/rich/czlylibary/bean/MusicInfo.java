// Stand-in for the Migu music SDK's song bean; written from its callers in this program.
package com.rich.czlylibary.bean;

import android.text.TextUtils;

import java.util.Objects;

/**
 * One song as the service answers it (Gson fills the fields by name) and as the app stores it
 * (fastjson writes and reads it through the getters and setters).
 */
public class MusicInfo {
    private String[] albumNames; //专辑名称
    private String bmp;
    private String contentId; //内容id
    private String hqListenUrl; //高品质播放地址
    private String isCollection; //是否收藏
    private String isCpAuth; //是否有版权
    private String isUserCollection;
    private String language; //语种
    private String length; //时长
    private String listenUrl; //标准音质播放地址
    private String localPath; //本地路径
    private String lrcUrl; //歌词地址
    private String lyricAuthorName; //作词
    private String musicId; //歌曲id
    private String musicName; //歌曲名称
    private String picUrl; //图片地址
    private String singerName; //歌手名称
    private String songAuthorName; //作曲
    private String sqListenUrl; //无损音质播放地址
    private String VIP; //vip类型

    public String[] getAlbumNames() {
        return albumNames;
    }

    public void setAlbumNames(String[] albumNames) {
        this.albumNames = albumNames;
    }

    public String getBmp() {
        return bmp;
    }

    public void setBmp(String bmp) {
        this.bmp = bmp;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getHqListenUrl() {
        return hqListenUrl;
    }

    public void setHqListenUrl(String hqListenUrl) {
        this.hqListenUrl = hqListenUrl;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getIsCpAuth() {
        return isCpAuth;
    }

    public void setIsCpAuth(String isCpAuth) {
        this.isCpAuth = isCpAuth;
    }

    public String getIsUserCollection() {
        return isUserCollection;
    }

    public void setIsUserCollection(String isUserCollection) {
        this.isUserCollection = isUserCollection;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLrcUrl() {
        return lrcUrl;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public String getLyricAuthorName() {
        return lyricAuthorName;
    }

    public void setLyricAuthorName(String lyricAuthorName) {
        this.lyricAuthorName = lyricAuthorName;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSongAuthorName() {
        return songAuthorName;
    }

    public void setSongAuthorName(String songAuthorName) {
        this.songAuthorName = songAuthorName;
    }

    public String getSqListenUrl() {
        return sqListenUrl;
    }

    public void setSqListenUrl(String sqListenUrl) {
        this.sqListenUrl = sqListenUrl;
    }

    public String getVIP() {
        return VIP;
    }

    public void setVIP(String VIP) {
        this.VIP = VIP;
    }

    /**
     * A song with a local path is played from that file and needs no listen URL from the service.
     */
    public boolean isLocal() {
        return !TextUtils.isEmpty(localPath);
    }

    /**
     * The same song parsed twice (a search answer, a stored favourites list, a saved play list) is
     * one song: callers find and remove songs with contains, indexOf and removeAll.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MusicInfo)) {
            return false;
        }
        MusicInfo other = (MusicInfo) o;
        return Objects.equals(musicId, other.musicId) && Objects.equals(localPath, other.localPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(musicId, localPath);
    }
}

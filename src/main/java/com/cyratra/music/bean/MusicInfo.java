/*
 * Describes one track: its ids and names, links for listening at several qualities, lyrics and
 * artwork, and a flag and path for a local copy, plus status fields inherited from Result. Callers
 * either start empty or fill the core display fields through the eight-argument constructor, and
 * set the rest through setters. Equality depends only on musicId and singerId, while the hash
 * mixes in ten fields. toString and toJson give text dumps of the state.
 */
package com.cyratra.music.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 咪咕音乐的音乐类
 */
public class MusicInfo extends Result implements Serializable {

    private String[] albumNames;
    private String albumsId;
    private String bmp;
    private String hqListenUrl;
    private String isCollection;//（只有在切换用户时可用0），0为没有收藏，1为收藏
    private String isCpAuth;
    private String language;
    private String length;
    private String listenUrl;
    private String localPath;
    private String lrcUrl;
    private String lyricAuthorName;
    private String musicId;
    private String musicName;
    private String musicSource;
    private String picUrl;
    private String singerId;
    private String singerName;
    private String songAuthorName;
    private String sqListenUrl;
    /**
     * Defaults to false, so only tracks marked with setLocal(true) report a local copy; localPath
     * is never consulted for this.
     */
    private boolean isLocal = false;

    public MusicInfo() {
    }

    /**
     * Sets eight fields; singerId, listenUrl and the other quality links, the album data and the
     * local flag stay at their defaults, null or false.
     */
    public MusicInfo(String musicId, String musicName, String singerName, String picUrl, String lrcUrl, String bmp, String isCollection, String isCpAuth) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.singerName = singerName;
        this.picUrl = picUrl;
        this.lrcUrl = lrcUrl;
        this.bmp = bmp;
        this.isCollection = isCollection;
        this.isCpAuth = isCpAuth;
    }

    @Override
    public String toString() {
        // Lists every field, including resCode and resMsg from Result; albumNames goes through
        // Arrays.toString, so its elements are printed, for example [A, B], and a null array
        // prints null.
        return "MusicInfo{" +
                "isLocal=" + isLocal +
                ", localPath='" + localPath + '\'' +
                ", singerId='" + singerId + '\'' +
                ", musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", lrcUrl='" + lrcUrl + '\'' +
                ", bmp='" + bmp + '\'' +
                ", listenUrl='" + listenUrl + '\'' +
                ", hqListenUrl='" + hqListenUrl + '\'' +
                ", sqListenUrl='" + sqListenUrl + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", isCpAuth='" + isCpAuth + '\'' +
                ", songAuthorName='" + songAuthorName + '\'' +
                ", lyricAuthorName='" + lyricAuthorName + '\'' +
                ", albumNames=" + Arrays.toString(albumNames) +
                ", length='" + length + '\'' +
                ", language='" + language + '\'' +
                ", albumsId='" + albumsId + '\'' +
                ", musicSource='" + musicSource + '\'' +
                ", resCode='" + resCode + '\'' +
                ", resMsg='" + resMsg + '\'' +
                '}';
    }

    public String toJson() {
        // Builds a JSON-like string by concatenation: each key is double-quoted, but every value
        // except isLocal is wrapped in single quotes, nothing inside a value is escaped, and a
        // null field appears as 'null'. albumNames is appended as the array object itself, so its
        // elements do not appear. hqListenUrl, sqListenUrl, songAuthorName, lyricAuthorName,
        // language and musicSource are left out.
        return "{" +
                "\"isLocal\":" + isLocal +
                ", \"localPath\":'" + localPath + '\'' +
                ", \"albumNames\":'" + albumNames + '\'' +
                ", \"albumsId\":'" + albumsId + '\'' +
                ", \"singerId\":'" + singerId + '\'' +
                ", \"length\":'" + length + '\'' +
                ", \"musicId\":'" + musicId + '\'' +
                ", \"musicName\":'" + musicName + '\'' +
                ", \"singerName\":'" + singerName + '\'' +
                ", \"picUrl\":'" + picUrl + '\'' +
                ", \"lrcUrl\":'" + lrcUrl + '\'' +
                ", \"bmp\":'" + bmp + '\'' +
                ", \"listenUrl\":'" + listenUrl + '\'' +
                ", \"isCollection\":'" + isCollection + '\'' +
                ", \"isCpAuth\":'" + isCpAuth + '\'' +
                ", \"resCode\":'" + resCode + '\'' +
                ", \"resMsg\":'" + resMsg + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // MusicInfo, even with matching ids.
        if (o == null || getClass() != o.getClass()) return false;

        MusicInfo musicInfo = (MusicInfo) o;

        // Only musicId and singerId decide equality. For example, two tracks with musicId "7" and
        // a null singerId on both are equal, because the helper treats two nulls as matching, even
        // if their names or links differ.
        return equals(musicId, musicInfo.musicId) && equals(singerId, musicInfo.singerId);
    }

    /**
     * Null-tolerant comparison: true when both arguments are the same reference or both are null,
     * otherwise it delegates to a.equals(b); a null a with a non-null b gives false. Being a
     * public two-argument overload, it never replaces equals(Object).
     */
    public boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // Hashes musicId and singerId, the fields equals compares, through the varargs helper,
        // with a null field contributing 0. Changing either, for example through setMusicId,
        // changes the hash, so an instance should not be mutated while it sits in a hash-based collection.
        return hash(musicId, singerId);
    }

    public int hash(Object... values) {
        // Arrays.hashCode starts from 1 and folds each element in as 31 times the running result
        // plus that element's hash.
        return Arrays.hashCode(values);
    }

    /**
     * Returns the stored array itself, so writes to it change this object's album names.
     */
    public String[] getAlbumNames() {
        return this.albumNames;
    }

    public String getAlbumsId() {
        return this.albumsId;
    }

    public String getBmp() {
        return this.bmp;
    }

    public String getHqListenUrl() {
        return this.hqListenUrl;
    }

    public String getIsCollection() {
        return this.isCollection;
    }

    public String getIsCpAuth() {
        return this.isCpAuth;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getLength() {
        return this.length;
    }

    public String getListenUrl() {
        return this.listenUrl;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getLrcUrl() {
        return this.lrcUrl;
    }

    public String getLyricAuthorName() {
        return this.lyricAuthorName;
    }

    public String getMusicId() {
        return this.musicId;
    }

    public String getMusicName() {
        return this.musicName;
    }

    public String getMusicSource() {
        return this.musicSource;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getSingerId() {
        return this.singerId;
    }

    public String getSingerName() {
        return this.singerName;
    }

    public String getSongAuthorName() {
        return this.songAuthorName;
    }

    public String getSqListenUrl() {
        return this.sqListenUrl;
    }

    public boolean isLocal() {
        return this.isLocal;
    }

    public void setAlbumNames(String[] albumNames) {
        this.albumNames = albumNames;
    }

    public void setAlbumsId(String albumsId) {
        this.albumsId = albumsId;
    }

    public void setBmp(String bmp) {
        this.bmp = bmp;
    }

    public void setHqListenUrl(String hqListenUrl) {
        this.hqListenUrl = hqListenUrl;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setIsCpAuth(String isCpAuth) {
        this.isCpAuth = isCpAuth;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public void setLocal(boolean local) {
        this.isLocal = local;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLrcUrl(String lrcUrl) {
        this.lrcUrl = lrcUrl;
    }

    public void setLyricAuthorName(String lyricAuthorName) {
        this.lyricAuthorName = lyricAuthorName;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicSource(String musicSource) {
        this.musicSource = musicSource;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongAuthorName(String songAuthorName) {
        this.songAuthorName = songAuthorName;
    }

    public void setSqListenUrl(String sqListenUrl) {
        this.sqListenUrl = sqListenUrl;
    }
}

/*
 * One song as a client sends it in a list of JSON strings: ids, names, singer, play path and
 * duration, all kept as the strings they arrived as. Plain holder with no checks.
 */
package com.welvivel.smartdev.entity;

public class SongInfo {

    private String songId;
    private String albumId;
    private String songName;
    private String albumName;
    private String singer;
    private String path;
    private String duration;

    public String getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    public String getSinger() {
        return singer;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}

/*
 * Holds one song's metadata, stream address and local-file state as a mutable bean with plain
 * accessors. The seven-argument constructor fills the core fields and derives the rest: length
 * becomes the decimal text of duration, and visible and playFlag start true. Downloaded state is
 * not stored on its own. It is read from localPath, so setting or clearing that path is what marks
 * the song as downloaded or not. The static eq helper gives null-safe equality for comparing field
 * values.
 */
package com.welvivel.smartdev.device.music.wycmusic.model;

public class DBSong {
    private String id;
    private String name;
    private String artist;
    private String coverUrl;
    private long duration;
    private String playUrl;
    private long fileSize;
    private String freeTrail;
    private String localPath;
    private String length;
    private boolean visible;
    private boolean playFlag;
    private boolean vipPlayFlag;
    private String albumName;

    public DBSong() {
    }

    /**
     * Fields it does not take (freeTrail, localPath, vipPlayFlag, albumName) stay null or false,
     * while the no-argument constructor leaves visible and playFlag false as well.
     */
    public DBSong(String id, String name, String artist, String coverUrl, long duration, String playUrl, long fileSize) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.coverUrl = coverUrl;
        this.duration = duration;
        this.playUrl = playUrl;
        this.fileSize = fileSize;
        // For example, a duration of 215000 gives length "215000". The two values are set together
        // only here, since setDuration and setLength each change just their own field.
        this.length = String.valueOf(duration);
        this.visible = true;
        this.playFlag = true;

    }

    /**
     * Two nulls count as equal, and a null against a non-null value does not. Otherwise first's
     * equals decides, so the result depends on first's type.
     */
    public static boolean eq(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFreeTrail() {
        return this.freeTrail;
    }

    public String getId() {
        return this.id;
    }

    public String getLength() {
        return this.length;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getName() {
        return this.name;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    /**
     * True for any non-null path, including an empty one. Whether the file exists is not checked.
     */
    public boolean isDownloaded() {
        return localPath != null;
    }

    public boolean isPlayFlag() {
        return this.playFlag;
    }

    public boolean isVipPlayFlag() {
        return this.vipPlayFlag;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFreeTrail(String freeTrail) {
        this.freeTrail = freeTrail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setVipPlayFlag(boolean vipPlayFlag) {
        this.vipPlayFlag = vipPlayFlag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

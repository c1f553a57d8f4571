/*
 * Carries one track's playback state between processes as a Parcelable. writeToParcel flattens the
 * thirteen fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The rest is plain getters and setters with no checks, so any
 * value, including a null string, is stored and sent as given. An instance built with the empty
 * constructor has null strings and zero ints until set.
 */
package com.cyratra.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：在线音乐播放信息
 */
public class PlayMusicInfo implements Parcelable {
    private String MusicName;           //歌曲名字
    private String Artist;              //歌手
    private String playPath;            //音乐播放路径
    /**
     * These four are stored as raw ints. No mapping to particular sources, states or modes is
     * defined in this class, so their meaning is set by whoever fills them.
     */
    private int musicSource;            //音乐来源
    private int isPlay;                 //播放状态
    private int EQMode;                 //均衡器模式
    private int playMode;               //播放模式
    private int currentVolume;          //歌曲当前音量
    private int maxVolume;              //歌曲最大音量
    private int musicId;                //歌曲id
    private String albumName;           //专辑名
    private String imageUrl;            //图片路径
    private String lrcLink;             //歌词链接


    /**
     * The Parcelable contract requires this public static field, which is what rebuilds instances
     * and arrays on the receiving side.
     */
    public static final Parcelable.Creator<PlayMusicInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public PlayMusicInfo createFromParcel(Parcel source) {
            return new PlayMusicInfo(source);
        }

        @Override
        public PlayMusicInfo[] newArray(int size) {
            // Elements start as null until filled.
            return new PlayMusicInfo[size];
        }
    };

    /**
     * Read order must match writeToParcel exactly: three strings, seven ints, then three strings.
     * Adding a field to one side without the other shifts every later value.
     */
    protected PlayMusicInfo(Parcel in){
        this.MusicName=in.readString();
        this.Artist=in.readString();
        this.playPath=in.readString();
        this.musicSource=in.readInt();
        this.isPlay=in.readInt();
        this.EQMode=in.readInt();
        this.playMode=in.readInt();
        this.currentVolume=in.readInt();
        this.maxVolume=in.readInt();
        this.musicId=in.readInt();
        this.albumName=in.readString();
        this.imageUrl=in.readString();
        this.lrcLink=in.readString();
    }  //反序列化，IPC进程间通信反序列化操作

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here at the same position as it is read in the Parcel
        // constructor.
        dest.writeString(this.MusicName);
        dest.writeString(this.Artist);
        dest.writeString(this.playPath);
        dest.writeInt(this.musicSource);
        dest.writeInt(this.isPlay);
        dest.writeInt(this.EQMode);
        dest.writeInt(this.playMode);
        dest.writeInt(this.currentVolume);
        dest.writeInt(this.maxVolume);
        dest.writeInt(this.musicId);
        dest.writeString(this.albumName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.lrcLink);
    }  //序列化操作，IPC进程间通信序列化操作

    public PlayMusicInfo(){

    } //此构造函数构造空对象
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }



    /**
     * Intended for logging. A null string field appears as null between the quotes.
     */
    public String toString(){
        return "PlayMusicInfo{"+
                "MusicName='"+MusicName+'\''+
                ", Artist='"+Artist+'\''+
                ", playPath='"+playPath+'\''+
                ", musicSource="+musicSource+
                ", isPlay="+isPlay+
                ", EQMode="+EQMode+
                ", playMode="+playMode+
                ", currentVolume="+currentVolume+
                ", maxVolume="+maxVolume+
                ", musicId="+musicId+
                ", albumName='"+albumName+'\''+
                ", imageUrl='"+imageUrl+'\''+
                ", lrcLink='"+lrcLink+'\''+
                '}';
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtist() {
        return Artist;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public int getEQMode() {
        return EQMode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returned as the raw int, not a boolean, so callers compare against whatever values the
     * producer uses.
     */
    public int getIsPlay() {
        return isPlay;
    }

    public String getLrcLink() {
        return lrcLink;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return MusicName;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public int getPlayMode() {
        return playMode;
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtist(String artist) {
        // Assigns the capitalised field directly, because the parameter name differs only in case.
        Artist = artist;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public void setEQMode(int EQMode) {
        this.EQMode = EQMode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public void setLrcLink(String lrcLink) {
        this.lrcLink = lrcLink;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        // Same direct assignment to the capitalised field as setArtist.
        MusicName = musicName;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }
}

// The vendor music app's control interface: this app binds it by action com.cyratra.music.api_RemoteMusicOptionServer.
package com.cyratra.music;

import com.cyratra.music.PlayMusicInfo;

interface IRemoteMusicOptionServer {
    void play(int area);
    void pause(int area);
    void next(int area);
    void previous(int area);
    void playAndPause(int area);
    void playByIndex(int index, int area);
    void playByPath(String path, int area);
    void playByMusicId(int musicId, int area);
    void doSwitchSource(int sourceId, int area);
    void reset(int area);
    void setFavourite();
    void cancelFavourite();
    void setEQMode(int eqMode, int area);
    void setPlayMode(int playMode, int area);
    void setVolume(int volume, int area);
    void seek(int seek, int area);
    void openMute(int area);
    void cancelMute(int area);
    void download();
    void shutDown();
    void playCustomMusic(String title, String path, int area);
    void playRandomMusic(int area);
    void playFavouriteMusic(int area);
    void playLocalMusic(int area);
    void playXMLYMusic(String albumId, String trackId, String category, String imageUrl, String sourceUrl, String sourceContent, int area);
    void playRandomXMLY(int area);
    void backHome();
    void openBluetooth(int area);
    void closeBluetooth(int area);
    void openSettings();
    void openAUX(int area);
    void closeAUX(int area);
    boolean getPlayState(int area);
    int getMusicSource(int area);
    int getEQMode(int area);
    int getPlayMode(int area);
    int getVolume(int area);
    int getMaxVolume(int area);
    String getMusicList(int type);
    void rs485Write(String paras);
    void setLauncherUrl(String url);
    void update();
    String getDeviceImi();
    void areaControl(int area);
    void playMusicId(int songId, int musicSource);
    int getAreaControl();
    PlayMusicInfo getPlayMusicInfo(int area);
    void setBtName(String btName);
}

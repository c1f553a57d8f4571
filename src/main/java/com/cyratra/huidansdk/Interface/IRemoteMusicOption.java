/*
 * Per-area remote control of a music player. Almost every call takes an AreaType naming the area
 * it acts on. A few device-wide calls take none: favourites, area selection, launcher URL,
 * upgrade, shutdown, home, settings, RS485 write and the music list lookup. A caller hands an
 * IOnLineMusic to attach to receive play-state updates, then issues commands and reads per-area
 * state such as volume, max volume, EQ, play mode, source and PlayMusicInfo. setPlayMode documents
 * 1 to 4 for its modes, unlike the 0 to 3 play_mode_* values in Constants, so translate between
 * the two.
 */
package com.cyratra.huidansdk.Interface;

import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.onLine.IOnLineMusic;

/**
 * getAreaControl here returns an int, whereas IMusicPlayerControlService.getAreaControl returns an
 * AreaType. Convert explicitly when bridging the two interfaces.
 */
public interface IRemoteMusicOption {

    /**
     * 获取播放模式
     *
     * @return 播放模式
     */
    int getPlayMode(AreaType area);

    /**
     * 附加音乐播放状态更新对象
     *
     * @param IOnLineMusic 播放状态更新对象
     */
    void attach(IOnLineMusic IOnLineMusic);

    /**
     * 获取音量
     *
     * @return get System Volume
     */
    int getVolume(AreaType area);

    /**
     * 设置音量
     *
     * @param volume set System Volume
     */
    void setVolume(int volume, AreaType area);

    /**
     * 设置播放模式
     *
     * @param playModeType 1：顺序 2：循环 3：单曲循环 4：随机播放
     */
    void setPlayMode(int playModeType, AreaType area);

    /**
     * 获取最大音量
     *
     * @return get System max Volume
     */
    int getMaxVolume(AreaType area);

    /**
     * 设置音效
     * @param eq 音效值 0-4
     */
    void setEQMode(int eq, AreaType area);


    /**
     * Undocumented getter paired with setEQMode, whose documented values run 0 to 4, the same
     * range as Constants.EQ_MODE_*.
     */
    int getEQMode(AreaType area);


    /**
     * 获取播放信息
     */
    PlayMusicInfo getPlayMusicInfo(AreaType area);

    /**
     * 关闭AUX
     */
    void closeAUX(AreaType area);

    /**
     * 打开AUX
     */
    void openAUX(AreaType area);

    /**
     * 获取音乐源
     */
    int getMusicSource(AreaType area);

    /**
     * 关闭蓝牙
     */
    void closeBluetooth(AreaType area);

    /**
     * 打开蓝牙
     */
    void openBluetooth(AreaType area);

    /**
     * 播放自定义地址的音乐
     *
     * @param url url
     */
    void playCustomMusic(String name, String url, AreaType area);

    /**
     * 播放随机音乐
     */
    void playRandomMusic(AreaType area);

    /**
     * 播放随机喜马拉雅音乐
     */
    void playRandomXMLY(AreaType area);

    /**
     * 播放收藏的音乐
     */
    void playFavouriteMusic(AreaType area);

    /**
     * 播放本地音乐
     */
    void playLocalMusic(AreaType area);

    /**
     * 暂停音乐
     */
    void pause(AreaType area);

    /**
     * 跳转
     */
    void seek(int currentTime, AreaType area);

    /**
     * 切换到指定源
     */
    void doSwitchSource(int source,AreaType area);

    /**
     * 重置
     */
    void reset(AreaType area);

    /**
     * 播放暂停
     */
    void playAndPause(AreaType area);

    /**
     * 开启静音
     */
    void openMute(AreaType area);

    /**
     * 关闭静音
     */
    void cancelMute(AreaType area);

    /**
     * 播放
     */
    void play(AreaType area);

    /**
     * 下一首
     */
    void next(AreaType area);

    /**
     * 上一首
     */
    void previous(AreaType area);

    /**
     * 播放喜马拉雅音乐
     */
    void playXMLYMusic(String channelName, String channelId, String albumName, String albumId, String albumPic, String cateId, AreaType area);

    /**
     * 根据位置播放指定的歌曲
     */
    void playByIndex(int index, AreaType area);

    /**
     * 设置路径播放
     */
    void playByPath(String path, AreaType area);

    /**
     * 收藏音乐.
     */
    void setFavourite();

    /**
     * 取消喜欢.
     */
    void cancelFavourite();

    /**
     * 控制AB区
     */
    void areaControl(AreaType areaType);

    /**
     * 获取AB区控制
     */
    int getAreaControl();

    /**
     * 获取播放状态
     */
    boolean getPlayState(AreaType area);

    /**
     * 设置启动页地址
     */
    void setLauncherUrl(String url);

    /**
     * 更新
     */
    void update();

    /**
     * 下载升级包
     */
    void download();

    /**
     * 关机
     */
    void shutDown();

    /**
     * 回到HOME
     */
    void backHome();

    /**
     * 设置蓝牙名称
     */
    void setBtName(String note);

    /**
     * 打开设置
     */
    void openSettings();

    /**
     * RS485通信 485发送
     *
     * @param string data to send
     */
    void rs485Write(String string);

    /**
     * 播放指定ID的音乐
     *
     * @param musicId id
     */
    void playByMusicId(int musicId, AreaType area);

    /**
     * 获取音乐列表
     *
     * @param index 列表索引
     */
    String getMusicList(int index);

    /**
     * Takes no AreaType, unlike playByMusicId. The two ints follow the (list, id) shape of
     * IPlayerControl.playMusic; both are int, so swapping them still compiles.
     */
    void playMusicId(int musicListId, int musicId);

    /**
     * Same signature as ICommonService.getDeviceImi; the returned format is not documented.
     */
    String getDeviceImi();
}

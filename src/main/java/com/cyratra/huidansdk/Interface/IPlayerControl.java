/*
 * Contract for driving one player device through integer codes: playback, seeking, play mode,
 * volume, EQ, bass and treble, track lookup and metadata, favourites, and device chores such as
 * naming, network and Bluetooth setup, alarms, sleep timer, power, screen and upgrades. The
 * numeric codes in the method docs line up with Constants: play modes with play_mode_*, volume
 * types with VOLUME_TYPE_*, and EQ values with EQ_MODE_*. Most commands return void.
 * getDeviceVersion also returns void, so the version never comes back from that call itself;
 * getVersion is the only getter here that returns a version string.
 */
package com.cyratra.huidansdk.Interface;

/**
 * No method here takes an AreaType, so each call addresses whatever single player the
 * implementation is bound to. This differs from IRemoteMusicOption and IMusicPlayerControlService,
 * where most calls name an area.
 */
public interface IPlayerControl {
    /**
     * 播放/暂停
     */
    void pauseAndPlay();

    /**
     * 设置播放模式
     * @param mode 播放模式：0：顺序，1：随机，2：单曲，3：列表
     */
    void setPlayMode(int mode);

    /**
     * 获取播放模式
     * @return 0：顺序，1：随机，2：单曲，3：列表
     */
    int getPlayMode();

    /**
     * 设置音量
     * @param type 0：绝对值，1：相对值（加一），2：相对值（减一）
     * @param volume 音量
     */
    void setVolume(int type, int volume);

    /**
     * 跳转到指定歌曲编号，适用本地音乐
     * @param position 歌曲编号：0~N-1
     */
    void playMusicPosition(int position);

    /**
     * 描述:下一首.
     */
    void next();

    /**
     * 描述:上一首
     */
    void pre();

    /**
     * 更新播放信息
     */
    void updatePlayInfo();

    /**
     * 暂停
     */
    void pause();

    /**
     * 播放.
     */
    void play();

    /**
     * 跳转
     * @param currentTime 当前音乐播放时间 单位：秒
     */
    void seek(int currentTime);

    /**
     * Undocumented boolean counterpart to getFlag, which uses 1 for playing. Constants.PLAY is 0,
     * so map between the two codes before comparing them.
     */
    boolean isPlaying();

    /**
     * 描述:获取当前音乐播放状态.
     * @return 1:播放，0：暂停/无音乐
     */
    int getFlag();

    /**
     * 描述:设置当前音乐播放播放状态.
     * @param flag 1:播放，0：暂停/无音乐
     */
    void setFlag(int flag);

    /**
     * 描述:获取当前音效模式.
     * @return 音效模式
     */
    int getEQ();

    /**
     * 描述:设置当前音效模式.
     * @param EQ 音效模式：
     *  0：normal  1：classic  2：jazz   3：rock   4：pop
     */
    void setEQ(int EQ);

    /**
     * 描述：设置低音重音.
     * @param bass 低音 bass 取值范围: 0~100
     */
    void setBass(int bass);

    /**
     * 设置高音.
     * @param treble  treble 取值范围: 0~100
     */
    void setTreble(int treble);

    /**
     * 播放指定list中指定sid对应的音乐.
     * @param list list index in the list array
     * @param id   song id
     */
    void playMusic(int list, int id);

    /**
     * 描述: 播放指定ID的音乐.
     */
    void playMusicById(int position);

    /**
     * 获取音乐列表
     */
    String getMusicList(int list);

    /**
     * 获取当前音乐名称
     */
    String getMusicName();

    /**
     * 得到某个歌曲的信息.
     * @param field 0: name         1: singer       2: ablumn
     *              3: genre        4: year         5: format
     *              6: bitrate      7: totaltime    8: totaldataspace
     */
    String getString(String field);

    /**
     * 得到是否喜欢标志
     * @param flag 1：获取喜欢标志，0：不获取喜欢标志
     * @return true：喜欢，false：不喜欢
     */
    boolean getCurrMusicFavorite(int flag);

    /**
     * 设置喜欢标志
     */
    void setFavorite(int favorite);

    /**
     * 设置设备名称
     * @param name 设备名称
     */
    void setDeviceName(String name);

    /**
     * 设置启动页面的远程路径
     * @param remoteDisplayPath 模板文件路径
     */
    void setLauncherUrl(String remoteDisplayPath);

    /**
     * 重启
     */
    void reset();

    /**
     * 设置远端IP
     * @param remoteIP 远端IP
     */
    void setRemoteIP(String remoteIP);

    /**
     * 设置定时器
     * @param time 时间，单位 分钟
     */
    void setSleepTime(long time);

    /**
     * 设置DUI语音闹钟
     * @param date DUI闹钟设置日期，长度字符串
     * @param time 触发闹钟定时时间，长度字符串
     * @param loop 是否为循环闹钟，长度字符串
     * @param params 默认为空
     */
    void setDuiAlarm(String date, String time, String loop, String params);

    /**
     * 移除闹钟
     * @param alarmId 删除闹钟ID
     */
    void removeAlarm(String alarmId);

    /**
     * 设置区域
     * @param area 0：全部，1：B区，2：A区
     */
    void setArea(int area);

    /**
     * 音乐播放停止，并清除
     */
    void release();

    /**
     * Returns a String with no documented format; treat it as opaque.
     */
    String getModule();

    /**
     * Also undocumented and opaque, like getModule.
     */
    String getScene();

    /**
     * 获取应用版本号
     * @return 应用版本号
     */
    String getVersion();

    /**
     * 系统升级
     */
    void update();

    /**
     * 下载升级包
     */
    void download();

    /**
     * 获取设备版本
     */
    void getDeviceVersion();

    /**
     * 电源开关
     */
    void power(boolean on);

    /**
     * 设置屏幕状态
     * @param on true：屏幕关闭，false：屏幕开启
     */
    void setScreenStatus(boolean on);

    /**
     * Sets a name and a password in one call, unlike IRemoteMusicOption.setBtName, which takes the
     * name only.
     */
    void setBtNameAndPwd(String name, String pwd);

    /**
     * 设置WIFI
     */
    void setWifiInfo(String wifiName,String passWord);

    /**
     * 设置房间号
     * @param roomNumber 房间号
     */
    void setRoomName(String roomNumber);
}

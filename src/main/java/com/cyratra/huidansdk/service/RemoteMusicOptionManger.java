/*
 * Provides one shared entry point that sends playback, source, EQ, volume, Bluetooth, AUX and
 * device commands for a zone (an AreaType) to RemoteMusicOptionImp, and passes playback events
 * back to registered listeners. The first getInstance call builds the object: it fetches the
 * RemoteMusicOptionImp singleton and an IOnLineMusic from OnLineMusicManager, and attaches the
 * second to the first. Command methods only forward when that Imp reference is set; otherwise they
 * silently do nothing, and the getters fall back to false, 0 or an empty string. Events come in
 * through the protected onPlayTimeUpdate, onMusicListChange and onPlayInfoChange methods. These
 * fan out to the listener lists and the single info listener held here. The int constants at the
 * end name the source, play-mode, EQ and play-state codes used by the int-typed methods.
 */
package com.cyratra.huidansdk.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.huidansdk.openApi.OnPlayMusicInfoChangeListener;
import com.cyratra.huidansdk.openApi.onMusicListUpdateListener;
import com.cyratra.huidansdk.openApi.onTimeUpdateListener;
import com.cyratra.music.PlayMusicInfo;
import com.cyratra.music.onLine.IOnLineMusic;
import com.cyratra.music.onLine.OnLineMusicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程音频操作业务管理<br/><br/>
 * <p>
 * 初始化时，必须先实例化
 */

public final class RemoteMusicOptionManger {

    /**
     * Uses the fully qualified class name, so log lines carry the package as well as the class
     * name.
     */
    private static final String TAG = RemoteMusicOptionManger.class.getName();

    /**
     * Assigned once in the constructor and never reassigned; every forwarding method checks it for
     * null first.
     */
    private RemoteMusicOptionImp remoteMusicOptionImp = null;

    /**
     * Always the application context, because getInstance passes context.getApplicationContext()
     * to the constructor, so the singleton never holds on to an Activity.
     */
    private Context mContext;

    /**
     * Lazily created by getInstance and then shared by every caller for the life of the process.
     */
    private static volatile RemoteMusicOptionManger instance;




    /**
     * Instance field initializers, including onLineMusic = null declared further down, run before
     * this body, so the assignment here is not overwritten. The order matters: both the Imp and
     * onLineMusic must exist before attach links them.
     */
    private RemoteMusicOptionManger(Context context) {
        mContext = context;
        this.remoteMusicOptionImp = RemoteMusicOptionImp.getInstance(context);
        // The cast throws ClassCastException at construction if the object returned by
        // OnLineMusicManager.getInstance does not implement IOnLineMusic.
        onLineMusic = (IOnLineMusic) OnLineMusicManager.getInstance(mContext);
        //设置云音乐接口
        remoteMusicOptionImp.attach(onLineMusic);

    }

    /**
     * Double-checked locking on the class object: the first call's context builds the instance,
     * and later calls ignore their context argument entirely.
     */
    public static RemoteMusicOptionManger getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteMusicOptionManger.class) {
                if (instance == null) {
                    // The context must be non-null on the very first call, or
                    // getApplicationContext throws NullPointerException. Once the instance exists,
                    // the argument is never touched.
                    instance = new RemoteMusicOptionManger(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 音乐+状态信息(时间，音量)
     */
    private List<onTimeUpdateListener> timeUpdate = new ArrayList<>();
    /**
     * Receives whole-list updates from onMusicListChange. Registration rejects null and
     * duplicates, so each listener is notified at most once per update, in the order it was added.
     */
    private List<onMusicListUpdateListener> musicListUpdateListenerList = new ArrayList<>();
    /**
     * Holds at most one listener; setOnPlayMusicInfoChangeListener replaces it, and while it is
     * null onPlayInfoChange only logs.
     */
    private OnPlayMusicInfoChangeListener playMusicInfoChangeListener = null;
    /**
     * Kept so the same online-music object that was attached to the Imp stays referenced by this
     * singleton.
     */
    private IOnLineMusic onLineMusic = null;


    /**
     * 添加-播放进度监听
     */
    public void setOnTimeUpdateListener(onTimeUpdateListener listener) {
        // The contains check uses equals, so adding a listener that is already registered leaves
        // the list unchanged rather than delivering each tick twice.
        if (null != listener && null != timeUpdate && !timeUpdate.contains(listener)) {
            timeUpdate.add(listener);
        }
    }

    /**
     * 移除-播放进度监听
     */
    public void removeTimeUpdateListener(onTimeUpdateListener listener) {
        // Removing a listener that was never added, or null, is a silent no-op.
        if (null != listener && null != timeUpdate && timeUpdate.contains(listener)) {
            timeUpdate.remove(listener);
        }
    }


    /**
     * 添加-音乐列表监听
     */
    public void setOnMusicListUpdateListener(onMusicListUpdateListener listener) {
        // Same rules as the time listeners: null and already-registered listeners are ignored.
        if (null != listener && null != musicListUpdateListenerList && !musicListUpdateListenerList.contains(listener)) {
            musicListUpdateListenerList.add(listener);
        }
    }

    /**
     * 移除-音乐列表监听
     */
    public void removeMusicListUpdateListener(onMusicListUpdateListener listener) {
        // Removes one occurrence; since duplicates are never added, this fully unregisters the
        // listener.
        if (null != listener && null != musicListUpdateListenerList && musicListUpdateListenerList.contains(listener)) {
            musicListUpdateListenerList.remove(listener);
        }
    }

    /**
     * 播放操作方法
     *
     * @param areaType 播放的区号
     */
    public void play(AreaType areaType) {
        // Every command below follows this pattern: forward the arguments unchanged to the Imp, or
        // do nothing if it is null. No argument is validated at this layer.
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.play(areaType);
        }
    }

    /**
     * 暂停/播放
     *
     * @param areaType 暂停／播放的区号
     */
    public void pause(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.pause(areaType);
        }
    }

    /**
     * 下一首
     *
     * @param areaType 下一首的区号
     */
    public void next(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.next(areaType);
        }
    }

    /**
     * 上一首
     *
     * @param areaType 上一首的区号
     */
    public void previous(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.previous(areaType);
        }
    }

    /**
     * 切换音源
     *
     * @param musicSource 想要切换到的音源
     * @param areaType    切换的区号
     */
    public void doSwitchSource(int musicSource, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // The class's FLG_ constants are the ones marked as source codes; the value is passed
            // on without a range check.
            remoteMusicOptionImp.doSwitchSource(musicSource, areaType);
        }
    }

    /**
     * 重置内层播放状态
     *
     * @param areaType 重置的区号
     */
    public void reset(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.reset(areaType);
        }
    }

    /**
     * 设置红心歌曲
     */
    public void setFavourite() {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.setFavourite();
        }
    }

    /**
     * 取消红心歌曲
     */
    public void cancelFavourite() {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.cancelFavourite();
        }
    }

    /**
     * 设置EQ模式
     * <p>
     * EQ_MODE_NORMAL = 0
     * EQ_MODE_CLASSIC = 1
     * EQ_MODE_JAZZ = 2
     * EQ_MODE_ROCK = 3
     * EQ_MODE_POP = 4
     *
     * @param eqMode   模式
     * @param areaType 操作区号
     */
    public void setEQMode(int eqMode, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // eqMode is forwarded as is, so values outside EQ_MODE_NORMAL (0) to EQ_MODE_POP (4)
            // reach the Imp unchanged.
            remoteMusicOptionImp.setEQMode(eqMode, areaType);
        }
    }

    /**
     * 设置播放模式
     * <p>
     * PLAY_MODE_SEQUENCE = 0
     * PLAY_MODE_RANDOM = 1
     * PLAY_MODE_REPEAT_ONE = 2
     * PLAY_MODE_LOOP = 3
     *
     * @param mode 模式
     * @param type 区号
     */
    public void setPlayMode(int mode, AreaType type) {
        if (null != remoteMusicOptionImp) {
            // mode is not checked against PLAY_MODE_SEQUENCE (0) to PLAY_MODE_LOOP (3) before
            // forwarding.
            remoteMusicOptionImp.setPlayMode(mode, type);
        }
    }

    /**
     * 设置某个区的音量
     *
     * @param volume   音量值
     * @param areaType 区号
     */
    public void setVolume(int volume, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // No clamping is done here, including against the value getMaxVolume reports for the
            // same zone.
            remoteMusicOptionImp.setVolume(volume, areaType);
        }
    }

    /**
     * 设置某个区从指定时间点开始播放
     *
     * @param seekTo   时间
     * @param areaType 区号
     */
    public void seek(int seekTo, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.seek(seekTo, areaType);
        }
    }

    /**
     * 设置音乐的发射web Url
     * <p>
     * 如：http://192.168.1.25:8088
     *
     * @param launcherUrl 接口URL
     */
    public void setLauncherUrl(String launcherUrl) {
        if (null != remoteMusicOptionImp) {
            // The URL string goes to the Imp exactly as given; empty or null values are not
            // filtered here, unlike setBtName.
            remoteMusicOptionImp.setLauncherUrl(launcherUrl);
        }
    }

    /**
     * 获取区控状态
     *
     * @return
     */
    public AreaType getAreaControl() {
        // Converts the Imp's int zone code through getArea. For example, 13 becomes AREA_TYPE_SYS,
        // 12 becomes AREA_TYPE_AREA2, and any other value, such as 0, becomes AREA_TYPE_AREA1.
        return getArea(remoteMusicOptionImp.getAreaControl());
    }


    /**
     * 获取播放音乐的详细信息
     *
     * @param areaType
     * @return
     */
    public PlayMusicInfo getPlayMusicInfo(AreaType areaType) {
        // Returns whatever the Imp returns for the zone, with no conversion or copying at this
        // layer.
        return remoteMusicOptionImp.getPlayMusicInfo(areaType);
    }

    /**
     * <p>设置蓝牙名字</p>
     * <p>注意：此方法需要断电重启才生效</p>
     *
     * @param btName 蓝牙名字
     */
    public void setBtName(String btName) {
        // TextUtils.isEmpty is true for both null and "", so neither value is forwarded.
        if (TextUtils.isEmpty(btName)) {
            return;
        }
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.setBtName(btName);
        }
    }

    /**
     * 播放或者暂停
     *
     * @param areaType
     */
    public void playAndPause(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.playAndPause(areaType);
        }
    }

    /**
     * 设备静音
     *
     * @param areaType
     */
    public void openMute(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.openMute(areaType);
        }
    }

    /**
     * 取消静音
     *
     * @param areaType
     */
    public void cancelMute(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.cancelMute(areaType);
        }
    }

    /**
     * 下载正在播放的音乐到本地
     */

    public void download() {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.download();
        }
    }

    /*
    * 关机
    * */
    public void shutDown(){
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.shutDown();
        }
    }

    public void playCustomMusic(String musicName, String dateTime, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.playCustomMusic(musicName, dateTime, areaType);
        }
    }

    /**
     * 播放公共场景播放列表中的音乐
     *
     * @param areaType
     */
    public void playRandomMusic(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.playRandomMusic(areaType);
        }
    }

    /**
     * 播放公共场景播放列表中的收藏音乐
     *
     * @param areaType
     */
    public void playFavouriteMusic(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.playFavouriteMusic(areaType);
        }
    }

    /**
     * 播放公共场景播放列表中的本地音乐
     *
     * @param areaType
     */
    public void playLocalMusic(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.playLocalMusic(areaType);
        }
    }

    public void playXMLYMusic(String albumId, String albumTitle, String trackId, String coverUrlSmall, String playUrl64, String downloadUrl64, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.playXMLYMusic(albumId, albumTitle, trackId, coverUrlSmall, playUrl64, downloadUrl64, areaType);
        }
    }

    /**
     * 从喜马拉雅中随机选一首音乐或者广播进行播放
     *
     * @param areaType
     */
    public void playRandomXMLY(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.playRandomXMLY(areaType);
        }
    }

    /**
     * 回到主页
     */
    public void backHome() {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.backHome();
        }
    }

    /**
     * 开启某个分区的蓝牙
     *
     * @param areaType
     */
    public void openBluetooth(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.openBluetooth(areaType);
        }
    }

    /**
     * 关闭某个分区的蓝牙
     *
     * @param areaType
     */
    public void closeBluetooth(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.closeBluetooth(areaType);
        }
    }

    /**
     * 进入设置页面
     */
    public void openSettings() {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.openSettings();
        }
    }

    /**
     * 开启某个分区的AUX
     *
     * @param areaType
     */
    public void openAUX(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.openAUX(areaType);
        }
    }

    /**
     * 关闭某个分区的AUX
     *
     * @param areaType
     */
    public void closeAUX(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.closeAUX(areaType);
        }
    }

    public boolean getPlayState(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // Falls back to false when there is no Imp, which callers cannot tell apart from "not
            // playing".
            return remoteMusicOptionImp.getPlayState(areaType);
        }
        return false;
    }

    public int getMusicSource(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // The fallback of 0 equals FLG_LOCAL_MUSIC, so a missing Imp looks the same as the
            // on-board source.
            return remoteMusicOptionImp.getMusicSource(areaType);
        }
        return 0;
    }

    /**
     * 获得某个分区的EQ
     *
     * @param areaType
     * @return
     */
    public int getEQMode(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // The fallback of 0 equals EQ_MODE_NORMAL.
            return remoteMusicOptionImp.getEQMode(areaType);
        }
        return 0;
    }

    /**
     * 获得某个分区当前的播放模式
     *
     * @param areaType
     * @return
     */
    public int getPlayMode(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // The fallback of 0 equals PLAY_MODE_SEQUENCE.
            return remoteMusicOptionImp.getPlayMode(areaType);
        }
        return 0;
    }

    /**
     * 获得某个分区的音量值
     *
     * @param areaType
     * @return
     */
    public int getVolume(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // Falls back to 0 when there is no Imp.
            return remoteMusicOptionImp.getVolume(areaType);
        }
        return 0;
    }

    /**
     * 根据区号获得最大音量值
     *
     * @return
     */
    public int getMaxVolume(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            return remoteMusicOptionImp.getMaxVolume(areaType);
        }
        return 0;
    }

    public String getMusicList(int musicListType) {
        if (null != remoteMusicOptionImp) {
            // musicListType is passed through unchanged. If the Imp returns null, null is logged
            // and returned; only a missing Imp yields "".
            String list = remoteMusicOptionImp.getMusicList(musicListType);
            Log.d(TAG, "获取到歌曲列表：" + list);
            return list;
        }
        return "";
    }

    /**
     * 播放列表中指定索引的音乐
     *
     * @param index
     * @param areaType
     */
    public void playByIndex(int index, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // index is forwarded without bounds checking against any list held here.
            remoteMusicOptionImp.playByIndex(index, areaType);
        }
    }

    /**
     * 根据音乐文件本地存放路径来播放指定音乐
     *
     * @param musicFilePath
     * @param areaType
     */
    public void playByPath(String musicFilePath, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.playByPath(musicFilePath, areaType);
        }
    }

    /**
     * 根据音乐id来播放指定音乐
     *
     * @param musicId
     * @param areaType 暂时只支持内层、公共场景的音乐播放
     */
    public void playByMusicId(int musicId, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.playByMusicId(musicId, areaType);
        }
    }



    /**
     * 音乐播放回调
     * @param currTime 音乐播放时间
     * @param totalTime 音乐总时间
     * @param areaType 区域类型
     */
    protected void onPlayTimeUpdate(int currTime, long totalTime, AreaType areaType) {
        // Calls listeners synchronously in registration order. A listener that adds or removes a
        // time listener from inside this callback makes ArrayList iteration throw
        // ConcurrentModificationException.
        for (onTimeUpdateListener listener : timeUpdate) {
            listener.onTimeUpdate(currTime, totalTime, areaType);
        }
    }


    /**
     * 播放列表变化
     * @param musicList
     */
    protected void onMusicListChange(String musicList) {
        // Logging happens before the emptiness check, so null or empty updates are still logged
        // but never reach listeners.
        Log.d(TAG, "音乐列表更新：" + musicList);
        if (TextUtils.isEmpty(musicList)) {
            return;
        }
        for (onMusicListUpdateListener listener : musicListUpdateListenerList) {
            listener.onMusicListUpdate(musicList);
        }
    }

    /**
     * 播放信息改变
     * @param musicInfo
     * @param areaType
     */
    protected void onPlayInfoChange(PlayMusicInfo musicInfo, AreaType areaType) {
        // A null musicInfo is dropped without logging. A non-null one is logged, then delivered
        // only if a listener is set.
        if (null != musicInfo) {
            Log.d(TAG, "播放信息改变：" + musicInfo.getMusicName() + "---musicId：" + musicInfo.getMusicId() + "---------------albumName:" + musicInfo.getAlbumName());
            if(playMusicInfoChangeListener != null) {
                playMusicInfoChangeListener.OnPlayInfoChange(musicInfo, areaType);
            }
        }
    }



    /**
     * 更新数据
     */
    public void update() {
        Log.d(TAG, "更新应用");
        if (null != remoteMusicOptionImp) {
            remoteMusicOptionImp.update();
        }
    }

    public String getDeviceImi() {
        if (null != remoteMusicOptionImp) {
           // Returns the Imp's value unchanged, or "" when there is no Imp.
           return  remoteMusicOptionImp.getDeviceImi();
        }
        else {
            return "";
        }
    }

    /**
     * 播放音乐
     *
     * @param musicId  音乐ID
     * @param musicSrc 音乐源，参考Constants.
     * @param areaType
     */
    public void playMusicId(int musicId, int musicSrc, AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // musicSrc is forwarded as is; the FLG_ constants below are the source codes this
            // class defines.
            remoteMusicOptionImp.playMusicId(musicId, musicSrc);
        }
    }

    /**
     * 分区控制
     *
     * @param areaType
     */
    public void areaControl(AreaType areaType) {
        if (null != remoteMusicOptionImp) {
            // Forwards the zone as given.
            remoteMusicOptionImp.areaControl(areaType);
        }
    }

    /**
     * 写数据到RS485
     *
     * @param data
     */
    public void rs485Write(String data) {
        if (null != remoteMusicOptionImp) {
            // The string is passed through verbatim, with no encoding or length handling at this
            // layer.
            remoteMusicOptionImp.rs485Write(data);
        }
    }

    //------------------------------------------------------------------
    // 音源常量
    /**
     * 板载
     */
    public static final int FLG_LOCAL_MUSIC = 0x0000;
    /**
     * 本地 SD
     */
    public static final int FLG_LOCAL_SD = 0x0001;
    /**
     * USB磁盘
     */
    public static final int FLG_LOCAL_USB = 0x0002;
    /**
     * 外接
     */
    public static final int FLG_LOCAL_AUX = 0x0003;
    /**
     * 铃声DLNA
     */
    public static final int FLG_LOCAL_DLNA = 0x0004;
    /**
     * 蓝牙
     */
    public static final int FLG_LOCAL_BT = 0x0005;
    /**
     * 本地收藏,本地收藏与本地音乐不是二选一,收藏是凌驾于本地数据上的一定存在本地
     */
    public static final int FLG_LOCAL_FAVORITE = 0x0006;
    /**
     * Source codes run from 0x0000 to 0x000a, then continue at 0x000d; 0x000b and 0x000c are not
     * defined in this class.
     */
    public static final int FLG_LOCAL_XMLY = 0x0007;

    /**
     * 无限曲库, 本地全部音乐
     */
    public static final int FLG_LOCAL_ALL_MUSIC = 0x0008;
    /**
     * 历史播放音乐
     */
    public static final int FLG_LOCAL_HISTORY = 0x0009;
    /**
     * 本地搜索
     */
    public static final int FLG_LOCAL_SEARCH = 0x000a;
    /**
     * 广播
     */
    public static final int FLG_LOCAL_FM = 0x000d;
    /**
     * 无源界面
     */
    public static final int FLG_NO_SOURCE = 0x000e;
    /**
     * 云音乐
     */
    public static final int FLG_CLOUD_MUSIC = 0x000f;
    /**
     ** 服务端控制, 暂停
     */
    public static final int FLG_AIRPLAY   = 0X0010;
    /**
     * 亿筑场景
     */
    public static final int FLG_YZ_SCENE = 0x0011;

    //------------------------------------------------------------------
    // 播放模式
    /**
     * 顺序
     */
    public static final int PLAY_MODE_SEQUENCE = 0;
    /**
     * 随机
     */
    public static final int PLAY_MODE_RANDOM = 1;
    /**
     * 重复一首
     */
    public static final int PLAY_MODE_REPEAT_ONE = 2;
    /**
     * 列表循环
     */
    public static final int PLAY_MODE_LOOP = 3;
    //------------------------------------------------------------------
    // EQ模式
    /**
     * EQ-正常
     */
    public static final int EQ_MODE_NORMAL = 0;
    /**
     * EQ-古典
     */
    public static final int EQ_MODE_CLASSIC = 1;
    /**
     * EQ-爵士
     */
    public static final int EQ_MODE_JAZZ = 2;
    /**
     * EQ-摇滚
     */
    public static final int EQ_MODE_ROCK = 3;
    /**
     * EQ-流行
     */
    public static final int EQ_MODE_POP = 4;

    //------------------------------------------------------------------
    // 播放状态
    /**
     * 播放
     */
    public static final int PLAY = 0;
    /**
     * 暂停
     */
    public static final int PAUSE = 1;
    //------------------------------------------------------------------

    /**
     * 映射区域类型
     *
     * @param area
     * @return
     */
    private AreaType getArea(int area) {
        // Uses the same mapping as RemoteMusicUpdateInfoService.getAreaType. Only 12 and 13 are
        // recognised, and every other int, including negatives, falls through to AREA_TYPE_AREA1
        // rather than raising an error.
        AreaType areaType;
        switch (area) {
            case 13:
                areaType = AreaType.AREA_TYPE_SYS;
                break;
            case 12:
                areaType = AreaType.AREA_TYPE_AREA2;
                break;
            default:
                areaType = AreaType.AREA_TYPE_AREA1;
                break;
        }
        return areaType;
    }

    /**
     * Replaces any earlier listener rather than adding one; passing null stops play-info delivery.
     */
    public void setOnPlayMusicInfoChangeListener(OnPlayMusicInfoChangeListener playMusicInfoChangeListener) {
        this.playMusicInfoChangeListener = playMusicInfoChangeListener;
    }
}

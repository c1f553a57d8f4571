/*
 * Gives a music player control API for several playback areas. Commands go to the
 * RemoteMusicOptionManger singleton, each aimed at one AreaType. The constructor registers this
 * object with RemoteUpdateInfoManager for play info and area-change events, then fans those events
 * out to two listener lists in registration order. Nearly every command takes an optional AreaType
 * varargs: only the first value is used, and AREA_TYPE_AREA1 is the default when none is given.
 * For example, play(AREA_TYPE_AREA1) and play() behave the same, and any second area passed is
 * ignored.
 */
package com.cyratra.huidansdk;

import android.content.Context;
import android.text.TextUtils;

import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import com.cyratra.huidansdk.service.RemoteMusicOptionManger;
import com.cyratra.music.PlayMusicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicPlayerControlService
        implements IMusicPlayerControlService, RemoteUpdateInfoManager.OnPlayInfoListener, RemoteUpdateInfoManager.OnAreaChangedCallback {
    /**
     * Declared but not used by the code here.
     */
    private static final String TAG = MusicPlayerControlService.class.getName();
    private Context mContext;
    /**
     * Receives play time, list, track, status and source events; it may hold the same listener
     * more than once.
     */
    private List<OnPlayerStatusListener> playerStatusCallback = new CopyOnWriteArrayList<>();
    /**
     * Receives area-change events; registration keeps each listener at most once.
     */
    private List<OnAreaControlChangedListener> areaControlChangedListeners = new CopyOnWriteArrayList<>();

    private RemoteMusicOptionManger optionManger = null;

    private RemoteUpdateInfoManager infoManager = null;

    /**
     * Registers itself with the update manager before fetching the option manager, so play and
     * area events can arrive as soon as it is built.
     */
    protected MusicPlayerControlService(Context mContext) {
        this.mContext = mContext;
        infoManager = RemoteUpdateInfoManager.getInstance();
        infoManager.setOnPlayInfoListener(this);
        infoManager.setOnAreaChangedCallback(this);
        optionManger = RemoteMusicOptionManger.getInstance(this.mContext);
    }

    /**
     * 开始播放
     */
    @Override
    public void play(AreaType... areaTypes) {
        // Takes the first area only; with no areas, the command goes to AREA_TYPE_AREA1.
        if (areaTypes.length > 0) {
            optionManger.play(areaTypes[0]);
        } else {
            optionManger.play(AreaType.AREA_TYPE_AREA1);
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause(AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.pause(areaTypes[0]);
        } else {
            optionManger.pause(AreaType.AREA_TYPE_AREA1);
        }
    }

    /**
     * 根据进度播放音乐
     *
     * @param progress 播放进度
     */
    @Override
    public void seek(int progress, AreaType... areaTypes) {
        // Progress is forwarded unchanged; its unit and range are set by the option manager.
        if (areaTypes.length > 0) {
            optionManger.seek(progress, areaTypes[0]);
        } else {
            optionManger.seek(progress, AreaType.AREA_TYPE_AREA1);
        }
    }

    /**
     * 重新开始播放音乐
     */
    @Override
    public void reset(AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.reset(areaTypes[0]);
        } else {
            optionManger.reset(AreaType.AREA_TYPE_AREA1);
        }
    }

    /**
     * 播放、暂停音乐
     */
    @Override
    public void playAndPause(AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.playAndPause(areaTypes[0]);
        } else {
            optionManger.playAndPause(AreaType.AREA_TYPE_AREA1);
        }
    }

    /**
     * 下一首
     */
    @Override
    public void next(AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.next(areaTypes[0]);
        } else {
            optionManger.next(AreaType.AREA_TYPE_AREA1);
        }
    }

    /**
     * 上一首
     */
    @Override
    public void pre(AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.previous(areaTypes[0]);
        } else {
            optionManger.previous(AreaType.AREA_TYPE_AREA1);
        }
    }

    @Override
    public void doSwitchSource(int index, AreaType... areaTypes) {
        // The index picks the source and is passed through as given; the area defaults as in the
        // other commands.
        if (areaTypes.length > 0) {
            optionManger.doSwitchSource(index, areaTypes[0]);
        } else {
            optionManger.doSwitchSource(index, AreaType.AREA_TYPE_AREA1);
        }

    }

    /**
     * 注册区域改变监听
     *
     * @param onAreaControlChangedListener
     */
    @Override
    public void registerAreaControlChangedListener(OnAreaControlChangedListener onAreaControlChangedListener) {
        // The contains check stops duplicates, so a listener registered twice is still called once
        // per area change.
        if (onAreaControlChangedListener != null && !areaControlChangedListeners.contains(onAreaControlChangedListener)) {
            areaControlChangedListeners.add(onAreaControlChangedListener);
        }
    }

    /**
     * 移除区域改变监听
     *
     * @param onAreaControlChangedListener
     */
    @Override
    public void removeAreaControlChangedListener(OnAreaControlChangedListener onAreaControlChangedListener) {
        // Null is ignored; removing a listener that was never added has no effect.
        if (onAreaControlChangedListener != null) {
            areaControlChangedListeners.remove(onAreaControlChangedListener);
        }
    }

    /**
     * 注册播放状态监听
     *
     * @param onPlayerStatusCallback
     */
    @Override
    public void registerPlayStatusListener(OnPlayerStatusListener onPlayerStatusCallback) {
        // No duplicate check here, unlike area listeners: a listener added twice gets every event
        // twice.
        if (onPlayerStatusCallback != null) {
            playerStatusCallback.add(onPlayerStatusCallback);
        }
    }

    /**
     * 移除监听
     *
     * @param onPlayerStatusListener
     */
    @Override
    public void removePlayStatusListener(OnPlayerStatusListener onPlayerStatusListener) {
        if (onPlayerStatusListener != null) {
            // List.remove(Object) drops only the first match, so a listener added twice needs two
            // removals.
            playerStatusCallback.remove(onPlayerStatusListener);
        }
    }

    /**
     * 设置播放模式
     *
     * @param mode
     */
    @Override
    public void setPlayMode(int mode, AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.setPlayMode(mode, areaTypes[0]);
        } else {
            optionManger.setPlayMode(mode, AreaType.AREA_TYPE_AREA1);
        }
    }

    /**
     * 设置均衡模式
     *
     * @param equalizer
     */
    @Override
    public void setEQMode(int equalizer, AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.setEQMode(equalizer, areaTypes[0]);
        } else {
            optionManger.setEQMode(equalizer, AreaType.AREA_TYPE_AREA1);
        }
    }

    /**
     * 获取歌曲列表
     *
     * @param index 来源类型
     * @return
     */
    @Override
    public String getMusicList(int index) {
        // Not area-specific; the string is returned as the option manager produces it.
        return optionManger.getMusicList(index);
    }

    /**
     * 根据歌曲id播放，播放当前列表中的内容
     *
     * @param musicId
     */
    @Override
    public void playMusicById(int musicId, AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.playByMusicId(musicId, areaTypes[0]);
        } else {
            optionManger.playByMusicId(musicId, AreaType.AREA_TYPE_AREA1);
        }
    }

    /**
     * 根据索引播放当前音乐列表中的歌曲
     *
     * @param currentIndex
     */
    @Override
    public void playMusicByPosition(int currentIndex, AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.playByIndex(currentIndex, areaTypes[0]);
        } else {
            optionManger.playByIndex(currentIndex, AreaType.AREA_TYPE_AREA1);
        }
    }

    @Override
    public void setDeviceName(String deviceName) {
        // Empty or null names are ignored, leaving the current Bluetooth name as it is.
        if (!TextUtils.isEmpty(deviceName)) {
            optionManger.setBtName(deviceName);
        }
    }

    /**
     * 关闭蓝牙
     */
    @Override
    public void closeBluetooth(AreaType areaType) {
        // This is the only command that checks optionManger for null, and it needs an explicit
        // area because there is no default.
        if (optionManger != null) {
            optionManger.closeBluetooth(areaType);
        }
    }

    /**
     * 播放时间更新
     *
     * @param progress
     */
    @Override
    public void onPlayTimeUpdate(int progress, long duration, AreaType areaType) {
        // Runs on the caller's thread over a snapshot of the list, so listeners may register or
        // remove themselves during dispatch.
        for (OnPlayerStatusListener listener : playerStatusCallback) {
            listener.onPlayTimeChanged(progress, duration, areaType);
        }
    }

    /**
     * 播放列表更新
     *
     * @param playListData
     */
    @Override
    public void onMusicListChange(String playListData) {
        // The play list arrives as one string and is passed on unparsed.
        for (OnPlayerStatusListener listener : playerStatusCallback) {
            listener.onMusicListChanged(playListData);
        }
    }

    /**
     * 当前播放音乐发生变化
     *
     * @param playMusicInfo
     */
    @Override
    public void onPlayInfoChanged(PlayMusicInfo playMusicInfo, AreaType areaType) {
        for (OnPlayerStatusListener listener : playerStatusCallback) {
            listener.onPlayInfoChanged(playMusicInfo, areaType);
        }
    }

    /**
     * 播放状态改变
     *
     * @param isPlay  是否播放中
     * @param sources 播放来源
     */
    @Override
    public void onPlayStatusChanged(boolean isPlay, String sources, AreaType areaType) {
        for (OnPlayerStatusListener listener : playerStatusCallback) {
            listener.onPlayStatusChanged(isPlay, sources, areaType);
        }
    }

    /**
     * 播放来源改变
     *
     * @param source
     */
    @Override
    public void onMusicSourceChanged(int source, AreaType areaType) {
        for (OnPlayerStatusListener listener : playerStatusCallback) {
            listener.onMusicSourceChanged(source, areaType);
        }
    }

    /**
     * 分区切换
     *
     * @param areaType 分区类型
     */
    @Override
    public void onAreaChanged(AreaType areaType) {
        // Only area listeners are told of area changes; player status listeners are not.
        for (OnAreaControlChangedListener listener : areaControlChangedListeners) {
            listener.onAreaControlChanged(areaType);
        }
    }


    /**
     * Same area rule as the commands: the first given area, or AREA_TYPE_AREA1 with none.
     */
    @Override
    public int getEQMode(AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            return optionManger.getEQMode(areaTypes[0]);
        }
        return optionManger.getEQMode(AreaType.AREA_TYPE_AREA1);
    }

    @Override
    public int getPlayMode(AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            return optionManger.getPlayMode(areaTypes[0]);
        }
        return optionManger.getPlayMode(AreaType.AREA_TYPE_AREA1);
    }

    @Override
    public PlayMusicInfo getPlayMusicInfo(AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            return optionManger.getPlayMusicInfo(areaTypes[0]);
        }
        return optionManger.getPlayMusicInfo(AreaType.AREA_TYPE_AREA1);
    }

    /**
     * The type follows IPlayerControl.setVolume: VOLUME_TYPE_ADD and VOLUME_TYPE_REDUCE step the
     * area's current volume by one, any other type sets the progress as the volume.
     */
    @Override
    public void setVolume(int type, int progress, AreaType... areaTypes) {
        if (areaTypes.length > 0) {
            optionManger.setVolume(targetVolume(type, progress, areaTypes[0]), areaTypes[0]);
        } else {
            optionManger.setVolume(targetVolume(type, progress, AreaType.AREA_TYPE_AREA1), AreaType.AREA_TYPE_AREA1);
        }
    }

    private int targetVolume(int type, int progress, AreaType areaType) {
        if (type == Constants.VOLUME_TYPE_ADD) {
            return optionManger.getVolume(areaType) + 1;
        }
        if (type == Constants.VOLUME_TYPE_REDUCE) {
            return optionManger.getVolume(areaType) - 1;
        }
        return progress;
    }

    @Override
    public AreaType getAreaControl() {
        // Asks the manager which area is under control; no local copy is cached.
        return optionManger.getAreaControl();
    }

    /**
     * Both power methods do nothing.
     */
    @Override
    public void powerOFF() {

    }

    @Override
    public void powerON() {

    }

    @Override
    public void areaControl(AreaType areaType) {
        optionManger.areaControl(areaType);
    }

    @Override
    public void rs485Write(String data) {
        // The data string goes to the manager unchanged; any formatting for the serial line
        // happens there.
        optionManger.rs485Write(data);
    }

    @Override
    public void playMusicId(int listId, int musicId, AreaType... areaTypes) {
        // Both the list id and the music id are passed, with the area chosen as in the other
        // commands.
        if (areaTypes.length > 0) {
            optionManger.playMusicId(listId, musicId, areaTypes[0]);
        } else {
            optionManger.playMusicId(listId, musicId, AreaType.AREA_TYPE_AREA1);
        }
    }

    @Override
    public String getFlag() {
        return "music_service";
    }

    @Override
    public void release() {
        // Drops the context, the listener lists and the update-manager registrations, so no
        // further events reach listeners.
        if (mContext != null) {
            mContext = null;
        }
        if (infoManager != null) {
            infoManager.setOnPlayInfoListener(null);
            infoManager.setOnAreaChangedCallback(null);
        }
        playerStatusCallback.clear();
        areaControlChangedListeners.clear();
    }

    /**
     * Behaves the same as setDeviceName.
     */
    @Override
    public void setBtName(String btName) {
        if (!TextUtils.isEmpty(btName)) {
            optionManger.setBtName(btName);
        }
    }

}

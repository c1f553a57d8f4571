/*
 * Mutable state for multimedia playback on a device: volume, play or pause flag, control and
 * resource types, the current resource id, and the list of resource units to play. It inherits the
 * previous command number and timers from DeviceAttrBaseStatus. Every field is read and written
 * through plain getters and setters with no validation.
 */
package com.welvivel.smartdev.bean.status;

import com.welvivel.smartdev.bean.LocalResourceUnit;

import java.util.List;

public class MultiMediaPlayStatus extends DeviceAttrBaseStatus {

    private int volume;
    //音量值
    private boolean isPlaying;
    //播放状态 true 播放 false 暂停
    private int ctrlType;
    //操控类型(快播or拉伸播放)
    private int resType = -1;
    //媒体类型(播放单个or全部播放)
    private int currentResourceID;
    //当前播放资源id
    private List<LocalResourceUnit> localResourceUnits;
    //播放资源单元集合

    public int getCtrlType() {
        return ctrlType;
    }

    public int getCurrentResourceID() {
        return currentResourceID;
    }

    public List<LocalResourceUnit> getLocalResourceUnits() {
        return localResourceUnits;
    }

    public int getResType() {
        return resType;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setCtrlType(int ctrlType) {
        this.ctrlType = ctrlType;
    }

    public void setCurrentResourceID(int currentResourceID) {
        this.currentResourceID = currentResourceID;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getLocalResourceUnits.
     */
    public void setLocalResourceUnits(List<LocalResourceUnit> localResourceUnits) {
        this.localResourceUnits = localResourceUnits;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}

/*
 * Mutable holder of a list source and an int index, shaped like the collection item holder but a
 * separate type.
 */
package com.welvivel.cordova.common.bean.music.download;

import com.welvivel.cordova.common.constant.GeneralMusicConstant;

/**
 * @Title: GeneralMusicDownloadItemInfo
 */
public class GeneralMusicDownloadItemInfo {
    /**
     * Kept exactly as passed; the constructor and the setter both accept null.
     */
    private GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource;
    /**
     * No range check is made, and the setter overwrites it freely.
     */
    private int index;

    public GeneralMusicDownloadItemInfo(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, int index) {
        this.deviceMusicListSource = deviceMusicListSource;
        this.index = index;
    }

    public GeneralMusicConstant.DeviceMusicListSource getDeviceMusicListSource() {
        return deviceMusicListSource;
    }

    public int getIndex() {
        return index;
    }

    public void setDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource) {
        this.deviceMusicListSource = deviceMusicListSource;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

/*
 * Mutable pair of a list source and an int index, set through the constructor and changed through
 * setters.
 */
package com.welvivel.cordova.common.bean.music.collection;

import com.welvivel.cordova.common.constant.GeneralMusicConstant;

/**
 * @Title: GeneralMusicCollectionItemInfo
 */
public class GeneralMusicCollectionItemInfo {
    /**
     * Stored exactly as given; both the constructor and the setter accept null.
     */
    private GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource;
    /**
     * Not bounds-checked, so any int, including a negative one, is kept.
     */
    private int index;

    public GeneralMusicCollectionItemInfo(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, int index) {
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

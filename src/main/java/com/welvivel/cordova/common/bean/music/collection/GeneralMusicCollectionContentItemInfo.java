/*
 * Collection item taken from a content (text) search: besides the list source and the index it
 * keeps the search content, so the backend can run the same search again to find the song.
 */
package com.welvivel.cordova.common.bean.music.collection;

import com.welvivel.cordova.common.constant.GeneralMusicConstant;

/**
 * @Title: GeneralMusicCollectionContentItemInfo
 */
public class GeneralMusicCollectionContentItemInfo extends GeneralMusicCollectionItemInfo {
    /**
     * 查找关键字内容
     */
    private String content;

    public GeneralMusicCollectionContentItemInfo(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, String content, int index) {
        super(deviceMusicListSource, index);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

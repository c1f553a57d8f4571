/*
 * Download item taken from a content (text) search: besides the list source and the index it
 * keeps the search content, so the backend can run the same search again to find the song.
 */
package com.welvivel.cordova.common.bean.music.download;

import com.welvivel.cordova.common.constant.GeneralMusicConstant;

/**
 * @Title: GeneralMusicDownloadContentItemInfo
 */
public class GeneralMusicDownloadContentItemInfo extends GeneralMusicDownloadItemInfo {
    /**
     * 查找关键字内容
     */
    private String content;

    public GeneralMusicDownloadContentItemInfo(GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource, String content, int index) {
        super(deviceMusicListSource, index);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

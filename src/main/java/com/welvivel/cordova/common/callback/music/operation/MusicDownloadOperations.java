/*
 * Declares the download actions an implementer must provide: adding item records to the download
 * list, asking for the current download state, and two index-based removals. Cancel stops
 * downloads, while delete, per its note, also covers items still downloading or finished and needs
 * their files removed.
 */
package com.welvivel.cordova.common.callback.music.operation;

import com.welvivel.cordova.common.bean.music.download.GeneralMusicDownloadItemInfo;

import java.util.List;

public interface MusicDownloadOperations {

    /**
     * 添加音乐到下载列表
     * @param downloadItemInfoList
     */
    void addMusicDownload(List<GeneralMusicDownloadItemInfo> downloadItemInfoList);


    /**
     * 请求下载状态
     */
    void requestMusicDownloadState();

    /**
     * 取消音乐下载
     * @param deleteDownloadIndexList
     */
    void cancelMusicDownload(List<Integer> deleteDownloadIndexList);

    /**
     * 删除下载的资源：下载中，下载完，需要删除文件
     * @param deleteDownloadIndexList
     */
    void deleteMusicDownload(List<Integer> deleteDownloadIndexList);
}

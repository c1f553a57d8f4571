package com.welvivel.smartdev.smart.attrs;

import com.welvivel.smartdev.smart.base.ISmartAttr;

import org.json.JSONObject;

public interface ISmartMusicAttr extends ISmartAttr {

    void changeVolumeForRevised(final int volume, final boolean autoRevised);

    void changeVolume(final int volume, final boolean autoRevised);

    void playControl(final int nKey);

    void playMusicByContent(String content);

    void playTargetMusic(final int musicIndx);

    void playMusicByID(String content);

    ///Get and play music from the folder in the internal SD card: Collection
    void playMusicByIDForCollection(final String rcUrl);

    ///Get and play music from the folder in the internal SD card: Download
    void playMusicByIDForDownload(final String rcUrl);

    ///Get and play music from the folder in the external SD card
    void playMusicByIDForExternalSDCard(final String rcUrl);

    void searchForMusicByContent(String content, String extra);

    void changeMusicSrc(int nVideoSrc);

    void changePlayMode(int n);

    void changeEQMode(int nEqMode);

    void changeStatusReportInterval(int interval);

    void sendMusicStatus(JSONObject data, String resourceId);

    void sendMusicResponseBack(String event, JSONObject jData, String responseId, String responseTag);

    void execSceneMode(int sceneId, int value, int enabled);

    ///Send the list of music
    @Deprecated
    void sendMusicList();
}

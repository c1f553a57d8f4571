// What the vendor music app reports to this app, through RemoteMusicUpdateInfoService.
package com.cyratra.music;

import com.cyratra.music.CustomKeyEvent;
import com.cyratra.music.PlayMusicInfo;

interface RemoteMusicUpdateInfo {
    void onPlayTimeUpdate(int currTime, long totalTime, int areaType);
    void onMusicListChange(String json);
    void onPlayInfoChange(int areaType, in PlayMusicInfo musicInfo);
    void onMusicSourceChanged(int areaType, int srcType);
    void onPlayStatusChanged(boolean isPlay, String areaName, int areaType);
    void onRs485DataListener(String data);
    void onAreaControlChanaged(int areaType);
    boolean onKeyEvent(in CustomKeyEvent keyEvent);
}

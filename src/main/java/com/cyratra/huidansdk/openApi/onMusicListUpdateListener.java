/*
 * Callback that receives an updated music list as one String.
 */
package com.cyratra.huidansdk.openApi;

public interface onMusicListUpdateListener {
    void onMusicListUpdate(String musicList);
}

/*
 * Listener notified when multimedia playback switches between playing and paused.
 */
package com.welvivel.smartdev.callback;

/**
 * 功能描述: 多媒体播放选择回调接口
 */
public interface MultiMediaPlayStatusCallback {
    void onPlayStateChanged(boolean isPlaying);
}

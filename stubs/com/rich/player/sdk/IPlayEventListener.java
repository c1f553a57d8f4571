// Stand-in for the Migu music SDK's player event listener; written from its callers in this program.
package com.rich.player.sdk;

/**
 * 播放事件监听，由MessageHandler在其looper线程上回调
 */
public interface IPlayEventListener {

    void onPlaying();

    void onPlayPause();

    void onPlayChange();

    void onBufferChange(String progress);

    void onStopPlay();

    void onResumePlay();

    void onPlayListEnd();

    void onPlayError(String code, String msg);

    void onOtherMessage(String code, String msg);
}

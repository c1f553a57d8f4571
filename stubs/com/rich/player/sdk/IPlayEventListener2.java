// Stand-in for the Migu music SDK's player event listener, second step; written from its callers in this program.
package com.rich.player.sdk;

/**
 * 增加自定义播放模式回调 (0 下一首, 1 上一首)
 */
public interface IPlayEventListener2 extends IPlayEventListener {

    void onPlayModeCustom(int mode);
}

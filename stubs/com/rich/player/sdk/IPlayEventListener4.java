// Stand-in for the Migu music SDK's player event listener, fourth step; written from its callers in this program.
package com.rich.player.sdk;

/**
 * 增加拖动完成回调
 */
public interface IPlayEventListener4 extends IPlayEventListener3 {

    void onSeekComplete(String result);
}

// Stand-in for the Migu music SDK's player event listener, third step; written from its callers in this program.
package com.rich.player.sdk;

/**
 * 增加播放列表重排结果回调
 */
public interface IPlayEventListener3 extends IPlayEventListener2 {

    void onPlayListReSet(String result);
}

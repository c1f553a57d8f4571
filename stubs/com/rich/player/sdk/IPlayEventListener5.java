// Stand-in for the Migu music SDK's player event listener, fifth step; written from its callers in this program.
package com.rich.player.sdk;

/**
 * 增加切歌前回调
 */
public interface IPlayEventListener5 extends IPlayEventListener4 {

    void onPreChange();
}

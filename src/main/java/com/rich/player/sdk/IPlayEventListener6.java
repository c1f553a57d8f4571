/*
 * Extends the player event listener with a VIP info callback.
 */
package com.rich.player.sdk;

/**
 * 增加VIP信息回调
 */
public interface IPlayEventListener6 extends IPlayEventListener5 {

    void onVipInfoCallback(String ret);
}

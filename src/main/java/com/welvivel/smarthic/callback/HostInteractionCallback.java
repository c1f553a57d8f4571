/*
 * Contract for host request results, one method per request kind, each receiving the outcome as a
 * String.
 */
package com.welvivel.smarthic.callback;

/**
 * 与控制中枢设备 进行以下的回调请求
 *
 */
public interface HostInteractionCallback {

     public void onLoginCallback(String result);

     public void onGetDevListCallback(String result);

     public void onGetSceneListCallback(String result);

     public void onExecSceneCallback(String result);

     public void onSetLoginCallback(String result);

}

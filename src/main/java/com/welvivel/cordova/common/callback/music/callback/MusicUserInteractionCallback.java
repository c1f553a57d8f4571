/*
 * One generic response method carrying a String type tag and a JSONObject payload.
 */
package com.welvivel.cordova.common.callback.music.callback;

import org.json.JSONObject;

/**
 * @Title: MusicUserInteractionCallback
 * @Description: 第三方厂商接口
 */
public interface MusicUserInteractionCallback {
    void onResponse(String type, JSONObject jsonObject);
}

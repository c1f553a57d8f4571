/*
 * Delivers recognition results and TTS responses as raw JSON strings for the receiver to parse.
 * Command outcomes arrive as an enum value plus an error message.
 */
package com.welvivel.cordova.common.callback.device.callback;

import com.welvivel.cordova.common.constant.GeneralVoiceConstant;

/**
 * @Title: VoiceInteractionCallback
 * @Description: 语音交互相关接口
 */
public interface VoiceInteractionCallback {

    void onRecognizedResult(String resultJsonDataString);

    void onCommandExecutionResult(GeneralVoiceConstant.DeviceVoiceCommandExecutionResult executionResult, String errMsg);

    void onTTSPlayResponse(String resultJsonDataString);

}

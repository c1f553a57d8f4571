/*
 * Receives the audio player's events for one speech utterance: request and prepare errors, the
 * text of each segment about to play, start, playback errors, natural end, and stops of the
 * current or of all audio; isInterrupt carries the player's interruptable flag.
 */
package com.welvivel.cordova.common.audio;

import com.welvivel.cordova.common.volcano.tts.TtsAudioInfo;

import java.io.IOException;

public interface AudioPlayTTSCallback {
    // 错误
    void onTTSAudioRequestError(String errorMsg);

    void onTTSResponse(String speechId, boolean isInterrupt);

    void onTTSPreparedError(TtsAudioInfo ttsAudioInfo, IOException e);

    // 播放音频
    void onTTSAudioStart(TtsAudioInfo ttsAudioInfo, boolean isInterrupt);

    void onTTSAudioError(TtsAudioInfo ttsAudioInfo, boolean isInterrupt, int what, int extra);

    void onTTSAudioEnd(TtsAudioInfo ttsAudioInfo, boolean isInterrupt, boolean inSleep);

    void onTTSAudioAllStop(boolean isInterrupt);

    void onTTSAudioCurStop(TtsAudioInfo ttsAudioInfo, boolean isInterrupt);
}

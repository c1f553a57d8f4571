/*
 * Shared voice settings and runtime voice state: TTS source type, whether spoken replies are
 * enabled, custom wakeup words and commands, a location string, queued TTS audio entries and the
 * current session UUID. Voice interaction listeners register here without duplicates. All data
 * lives in one lazily created instance shared by every caller.
 */
package com.welvivel.cordova.common.bean.device;

import com.welvivel.cordova.common.bean.voice.CustomWakeupCommand;
import com.welvivel.cordova.common.callback.device.callback.VoiceInteractionCallback;
import com.welvivel.cordova.common.volcano.tts.TtsAudioInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * <pre>
 *     desc   : 设备语音数据
 * </pre>
 */
public class DeviceVoiceStore {
    /**
     * TTS 音源类型，默认为 1
     */
    private int ttsSourceType = 1;
    /**
     * 是否启用语音播报
     */
    private boolean isVoiceResponseEnabled = true;
    private String customWakeupWords;
    private String location;
    /**
     * Both lists are final LinkedLists, and their getters return the lists themselves. Callers add
     * and remove entries directly, and the store never replaces the lists.
     */
    private final List<CustomWakeupCommand> customWakeupCommands = new LinkedList<>();
    private final List<TtsAudioInfo> ttsAudioInfos = new LinkedList<>();
    /**
     * Null until setCurSessionID is called.
     */
    private UUID curSessionID;
    private final List<VoiceInteractionCallback> voiceInteractionCallbacks = new ArrayList<>();
    private static DeviceVoiceStore deviceVoiceStore = null;

    /**
     * Defaults to false; only its setter changes it.
     */
    private boolean isFirstDailyMusicPlayViaVoice;

    private DeviceVoiceStore() {
    }

    /**
     * Synchronized around the first creation so that all callers receive the same store.
     */
    public static synchronized DeviceVoiceStore getInstance() {
        if (deviceVoiceStore == null) {
            deviceVoiceStore = new DeviceVoiceStore();
        }
        return deviceVoiceStore;
    }

    /**
     * Null and listeners already present by equals are ignored, so each listener is held once.
     */
    public void addVoiceInteractionCallback(VoiceInteractionCallback voiceInteractionCallback) {
        if (voiceInteractionCallback != null && !voiceInteractionCallbacks.contains(voiceInteractionCallback)) {
            voiceInteractionCallbacks.add(voiceInteractionCallback);
        }
    }

    public UUID getCurSessionID() {
        return curSessionID;
    }

    public List<CustomWakeupCommand> getCustomWakeupCommands() {
        return customWakeupCommands;
    }

    public String getCustomWakeupWords() {
        return customWakeupWords;
    }

    public String getLocation() {
        return location;
    }

    public List<TtsAudioInfo> getTtsAudioInfos() {
        return ttsAudioInfos;
    }

    public int getTtsSourceType() {
        return ttsSourceType;
    }

    public List<VoiceInteractionCallback> getVoiceInteractionCallbacks() {
        return voiceInteractionCallbacks;
    }

    public boolean isFirstDailyMusicPlayViaVoice() {
        return isFirstDailyMusicPlayViaVoice;
    }

    public boolean isVoiceResponseEnabled() {
        return isVoiceResponseEnabled;
    }

    public void setCurSessionID(UUID curSessionID) {
        this.curSessionID = curSessionID;
    }

    public void setCustomWakeupWords(String customWakeupWords) {
        this.customWakeupWords = customWakeupWords;
    }

    public void setFirstDailyMusicPlayViaVoice(boolean firstDailyMusicPlayViaVoice) {
        isFirstDailyMusicPlayViaVoice = firstDailyMusicPlayViaVoice;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTtsSourceType(int ttsSourceType) {
        this.ttsSourceType = ttsSourceType;
    }

    public void setVoiceResponseEnabled(boolean voiceResponseEnabled) {
        isVoiceResponseEnabled = voiceResponseEnabled;
    }
}

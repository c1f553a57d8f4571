/*
 * Holds one requested utterance kept in the device voice store. It records the full text, which
 * VolcanoVoiceSupporter matches exactly to reuse the entry, the session the text was last
 * requested for, and the ordered segments it was split into.
 */
package com.welvivel.cordova.common.volcano.tts;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TtsAudioInfo {

	private UUID sessionID;

	private String text;
	// 最近一次播放的时间戳
	private long timestamp;

	public TtsAudioInfo(String text, long timestamp, UUID sessionID) {
		this.text = text;
		this.timestamp = timestamp;
		this.sessionID = sessionID;
	}

	/**
	 * The setter and getter share this list by reference, so callers append segments to it
	 * directly, in the order the segments are created.
	 */
	private List<TtsAudioSegmentInfo> ttsAudioSegmentInfos = new ArrayList<>();

	public UUID getSessionID() {
		return sessionID;
	}

	public String getText() {
		return text;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public List<TtsAudioSegmentInfo> getTtsAudioSegmentInfos() {
		return ttsAudioSegmentInfos;
	}

	public void setSessionID(UUID sessionID) {
		this.sessionID = sessionID;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTtsAudioSegmentInfos(List<TtsAudioSegmentInfo> ttsAudioSegmentInfos) {
		this.ttsAudioSegmentInfos = ttsAudioSegmentInfos;
	}
}

/*
 * Describes one chunk of an utterance that is sent for synthesis: its position within the
 * utterance, a random per-segment request ID, its text, its owning session and the path of its
 * local audio file.
 */
package com.welvivel.cordova.common.volcano.tts;

import java.util.UUID;

public class TtsAudioSegmentInfo {

	private int index;
	private UUID requestId;
	private String text;
	/**
	 * Stays null until a cached file is found or synthesized audio is saved, and remains null if
	 * saving fails.
	 */
	private String path;

	private UUID sessionID;

	public TtsAudioSegmentInfo(int index, UUID requestId, String text, UUID sessionID) {
		this.index = index;
		this.requestId = requestId;
		this.text = text;
		this.sessionID = sessionID;
	}

	public int getIndex() {
		return index;
	}

	public String getPath() {
		return path;
	}

	public UUID getRequestId() {
		return requestId;
	}

	public UUID getSessionID() {
		return sessionID;
	}

	public String getText() {
		return text;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRequestId(UUID requestId) {
		this.requestId = requestId;
	}

	public void setSessionID(UUID sessionID) {
		this.sessionID = sessionID;
	}

	public void setText(String text) {
		this.text = text;
	}
}

/*
 * Plain holder for a voice response: an integer code, which is 0 until set, plus a
 * VoiceResponseData body, both stored without checks.
 */
package com.welvivel.smartdev.ws.base.response;

public class VoiceInteractionResponse {
    private int code;
    private VoiceResponseData data;

    public int getCode() {
        return code;
    }

    public VoiceResponseData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(VoiceResponseData data) {
        this.data = data;
    }
}

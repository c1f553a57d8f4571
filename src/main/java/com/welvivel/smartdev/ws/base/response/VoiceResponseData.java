/*
 * Holds a server string and a nested VoiceResponseInnerData; the field named data is reached
 * through getInnerData and setInnerData, not through getData.
 */
package com.welvivel.smartdev.ws.base.response;

public class VoiceResponseData {
    private VoiceResponseInnerData data;
    private String server;

    public VoiceResponseInnerData getInnerData() {
        return data;
    }

    public String getServer() {
        return server;
    }

    public void setInnerData(VoiceResponseInnerData data) {
        this.data = data;
    }

    public void setServer(String server) {
        this.server = server;
    }
}

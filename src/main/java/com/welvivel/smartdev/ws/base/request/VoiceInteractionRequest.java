/*
 * Plain holder for a voice request: a VoiceRequestData payload, a server string and a UUID session
 * id, each read and written through its own getter and setter with no checks.
 */
package com.welvivel.smartdev.ws.base.request;

import java.util.UUID;

public class VoiceInteractionRequest {
    private VoiceRequestData data;
    private String server;
    private UUID sessionID;


    public VoiceRequestData getData() {
        return data;
    }

    public String getServer() {
        return server;
    }

    public UUID getSessionID() {
        return sessionID;
    }

    public void setData(VoiceRequestData data) {
        this.data = data;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSessionID(UUID sessionID) {
        this.sessionID = sessionID;
    }
}

/*
 * One hop of the ping-based trace route: host name, IP, elapsed milliseconds and whether the hop
 * answered. The host name is filled in after the reverse lookup.
 */
package com.welvivel.smarthic.network;

public class TraceRouteContainer {
    private String hostname;
    private final String ip;
    private final float ms;
    private final boolean isSuccessful;

    public TraceRouteContainer(String hostname, String ip, float ms, boolean isSuccessful) {
        this.hostname = hostname;
        this.ip = ip;
        this.ms = ms;
        this.isSuccessful = isSuccessful;
    }

    public String getIp() {
        return ip;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
}

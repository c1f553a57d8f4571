/*
 * Reply of the ws-api address lookup: a data object whose ip is this device's address as the
 * server sees it. Gson fills the fields by name; data is null when the key is missing.
 */
package com.welvivel.smartdev.ws.base.response;

public class WSResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String ip;

        public String getIp() {
            return ip;
        }
    }
}

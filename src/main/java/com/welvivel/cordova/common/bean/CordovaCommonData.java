/*
 * Plain holder for a server base path string, which is null until setServerBasePath is called.
 */
package com.welvivel.cordova.common.bean;

public class CordovaCommonData {
    private String serverBasePath;

    public String getServerBasePath() {
        return serverBasePath;
    }

    public void setServerBasePath(String serverBasePath) {
        this.serverBasePath = serverBasePath;
    }
}

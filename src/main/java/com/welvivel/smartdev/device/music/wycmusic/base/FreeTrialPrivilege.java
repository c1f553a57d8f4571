/*
 * Gson model for a song's trial-listening permission, read by the keys in its annotations and
 * exposed through plain getters and setters.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：试听权限
 */
public class FreeTrialPrivilege  {
    /**
     * Missing keys leave the reason null and both booleans false, so an absent flag reads the same
     * as an explicit false.
     */
    @SerializedName("cannotListenReason")
    private String cannotListenReason;
    @SerializedName("resConsumable")
    private boolean resConsumable;
    @SerializedName("userConsumable")
    private boolean userConsumable;

    public String getCannotListenReason() {
        return cannotListenReason;
    }

    public boolean isResConsumable() {
        return resConsumable;
    }

    public boolean isUserConsumable() {
        return userConsumable;
    }

    public void setCannotListenReason(String cannotListenReason) {
        this.cannotListenReason = cannotListenReason;
    }

    public void setResConsumable(boolean resConsumable) {
        this.resConsumable = resConsumable;
    }

    public void setUserConsumable(boolean userConsumable) {
        this.userConsumable = userConsumable;
    }
}

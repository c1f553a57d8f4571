/*
 * Gson model holding a VIP opening's type code and expiry value, filled from the expireTime and
 * type keys.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：VIP开通详情（类型与过期时间）
 */
public class FullVipOpenDetailDto {
    /**
     * Missing keys leave 0 in both fields.
     */
    @SerializedName("expireTime")
    private long expireTime;
    @SerializedName("type")
    private int type;

    public long getExpireTime() {
        return expireTime;
    }

    public int getType() {
        return type;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}

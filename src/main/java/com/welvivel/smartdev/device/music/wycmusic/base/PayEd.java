/*
 * Gson model for a song's payment record, with four integer fields read from the annotated keys.
 */
package com.welvivel.smartdev.device.music.wycmusic.base;

import com.google.gson.annotations.SerializedName;

/**
 * 功能描述：付费信息
 */
public class PayEd {
    /**
     * All four fields are int: a JSON number fills them, a missing key or a null leaves 0, and a
     * JSON true or false makes Gson fail the parse. Nothing here combines them into one paid
     * state.
     */
    @SerializedName("albumPayed")
    private int albumPayed;
    @SerializedName("payed")
    private int payed;
    @SerializedName("singlePayed")
    private int singlePayed;
    @SerializedName("vipPackagePayed")
    private int vipPackagePayed;

    public int getAlbumPayed() {
        return albumPayed;
    }

    public int getPayed() {
        return payed;
    }

    public int getSinglePayed() {
        return singlePayed;
    }

    public int getVipPackagePayed() {
        return vipPackagePayed;
    }

    public void setAlbumPayed(int albumPayed) {
        this.albumPayed = albumPayed;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }

    public void setSinglePayed(int singlePayed) {
        this.singlePayed = singlePayed;
    }

    public void setVipPackagePayed(int vipPackagePayed) {
        this.vipPackagePayed = vipPackagePayed;
    }
}

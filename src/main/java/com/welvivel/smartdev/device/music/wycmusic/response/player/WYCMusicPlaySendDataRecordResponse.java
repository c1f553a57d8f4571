/*
 * Response to a play-data record: the data key holds a single boolean telling whether the record
 * was accepted, alongside the inherited envelope fields. A missing key reads as false.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.player;

import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

public class WYCMusicPlaySendDataRecordResponse extends WYCMusicBaseResponse {

    @SerializedName("data")
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}

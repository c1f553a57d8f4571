/*
 * Response whose data key holds one FullSong object alongside the inherited envelope fields. data
 * stays null when the key is missing.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.biz;

import com.welvivel.smartdev.device.music.wycmusic.base.FullSong;
import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

public class WYCMusicSongDetailInfoResponse extends WYCMusicBaseResponse {

    @SerializedName("data")
    private FullSong data;

    public FullSong getData() {
        return data;
    }

    public void setData(FullSong data) {
        this.data = data;
    }
}

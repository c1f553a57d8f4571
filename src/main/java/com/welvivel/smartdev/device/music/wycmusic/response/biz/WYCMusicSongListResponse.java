/*
 * Response whose data key holds a JSON array of songs, read into a list of Song alongside the
 * inherited envelope fields. data stays null when the key is missing.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.biz;

import com.welvivel.smartdev.device.music.wycmusic.base.Song;
import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WYCMusicSongListResponse extends WYCMusicBaseResponse {

    @SerializedName("data")
    private List<Song> data;

    public List<Song> getData() {
        return data;
    }

    public void setData(List<Song> data) {
        this.data = data;
    }
}

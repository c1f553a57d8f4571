/*
 * Response to a keyword song search: the data key holds the matching songs as a JSON array, read
 * into a list of Song alongside the inherited envelope fields. data stays null when the key is
 * missing.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.biz;

import com.welvivel.smartdev.device.music.wycmusic.base.Song;
import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WYCMusicSearchByKeywordResponse extends WYCMusicBaseResponse {

    @SerializedName("data")
    private List<Song> data;

    public List<Song> getData() {
        return data;
    }

    public void setData(List<Song> data) {
        this.data = data;
    }
}

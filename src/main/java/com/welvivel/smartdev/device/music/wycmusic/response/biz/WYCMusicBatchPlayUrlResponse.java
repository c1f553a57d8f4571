/*
 * Response whose data key holds a JSON array of play-URL entries, read into a list of PlayUrlInfo
 * alongside the inherited envelope fields.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.biz;

import com.welvivel.smartdev.device.music.wycmusic.base.PlayUrlInfo;
import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WYCMusicBatchPlayUrlResponse extends WYCMusicBaseResponse {

    /**
     * Null if data is missing or JSON null, while an empty array gives an empty list.
     */
    @SerializedName("data")
    private List<PlayUrlInfo> playUrlInfos;

    public List<PlayUrlInfo> getPlayUrlInfos() {
        return playUrlInfos;
    }

    public void setPlayUrlInfos(List<PlayUrlInfo> playUrlInfos) {
        this.playUrlInfos = playUrlInfos;
    }
}

// Stand-in for the Migu music SDK's answer bean of HttpClientManager.batchFindMusicInfoByid; written from its callers in this program.
package com.rich.czlylibary.bean;

import java.util.List;

public class BatchMusicinfoResult {

    private List<MusicInfo> musicInfos;

    public List<MusicInfo> getMusicInfos() {
        return musicInfos;
    }
}

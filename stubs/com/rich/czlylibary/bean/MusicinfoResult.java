// Stand-in for the Migu music SDK's answer bean of HttpClientManager.findMusicInfoByid; written from its callers in this program.
package com.rich.czlylibary.bean;

public class MusicinfoResult {

    private MusicInfo musicInfo;

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }
}

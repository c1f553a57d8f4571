// Stand-in for the Migu music SDK's answer bean of HttpClientManager.findSongByMusicSheetId / findMusicCollectionPage; written from its callers in this program.
package com.rich.czlylibary.bean;

import java.util.ArrayList;

public class QuerySheetMusicInfo {

    private ArrayList<MusicInfo> musicInfos;

    public ArrayList<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    public void setMusicInfos(ArrayList<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }
}

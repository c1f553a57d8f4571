/*
 * Wraps a single PlayListItem with the status fields inherited from Result.
 */
package com.cyratra.music.bean;

public class SheetMusicInfo extends Result {
    private PlayListItem playlist;

    public PlayListItem getPlaylist() {
        return this.playlist;
    }

    public void setPlaylist(PlayListItem playlist) {
        this.playlist = playlist;
    }
}

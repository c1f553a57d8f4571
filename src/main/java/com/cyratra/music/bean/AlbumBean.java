/*
 * Holds one column of playlists: its id, its display name and the ids of the playlists in it, all
 * filled through setters after the no-argument constructor.
 */
package com.cyratra.music.bean;

import java.util.List;

public class AlbumBean {
    private String columnId;
    private String columnName;
    private List<String> playlistIds;

    public AlbumBean() {
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public List<String> getPlaylistIds() {
        return playlistIds;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Keeps the caller's list reference as given, so later edits to that list show through
     * getPlaylistIds.
     */
    public void setPlaylistIds(List<String> playlistIds) {
        this.playlistIds = playlistIds;
    }
}

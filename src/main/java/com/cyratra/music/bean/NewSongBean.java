/*
 * Holds one column: its id, its name and the ids of its songs, with a toString for logging.
 */
package com.cyratra.music.bean;

import java.util.List;

/**
 * 栏目列表
 */
public class NewSongBean {
    private String columnId;
    private String columnName;
    private List<String> songIds;

    public NewSongBean() {
    }

    @Override
    public String toString() {
        // Appends songIds by string concatenation, so a null list prints as null and a non-null
        // one uses the list's own toString.
        return "MiguNewSongBean{" +
                "columnId='" + columnId + '\'' +
                ", columnName='" + columnName + '\'' +
                ", songIds=" + songIds +
                '}';
    }

    public String getColumnId() {
        return this.columnId;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public List<String> getSongIds() {
        return this.songIds;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setSongIds(List<String> songIds) {
        this.songIds = songIds;
    }
}

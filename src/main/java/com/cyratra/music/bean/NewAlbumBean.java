/*
 * Holds a column id, a column name and a list of ids kept in the albumIds field.
 */
package com.cyratra.music.bean;

import java.util.List;

public class NewAlbumBean {
    private String columnId;
    private String columnName;
    private List<String> albumIds;

    public NewAlbumBean() {
    }

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Both getSongIds and setSongIds read and write albumIds; no other accessor reaches that
     * field.
     */
    public List<String> getSongIds() {
        return albumIds;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setSongIds(List<String> songIds) {
        this.albumIds = songIds;
    }
}

/*
 * Groups radio stations under a column. The outer object holds the column id and name, and each
 * nested RadiosBean holds one station's id, name, picture and list of song ids. No field is
 * checked or given a default, so unset values are null.
 */
package com.cyratra.music.bean;

import java.util.List;

public class OnLineRadioBean {
    private String columnId;
    private String columnName;
    private List<RadiosBean> radios;

    public String getColumnId() {
        return this.columnId;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public List<RadiosBean> getRadios() {
        return this.radios;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Keeps the given list reference, so the caller's later edits to it show here.
     */
    public void setRadios(List<RadiosBean> radios) {
        this.radios = radios;
    }

    /**
     * Static nested, so a station can be created without an enclosing column object and placed in
     * any column's list.
     */
    public static class RadiosBean {
        private String radioId;
        private String radioName;
        private String radioPic;
        private List<String> songIds;

        public String getRadioId() {
            return this.radioId;
        }

        public String getRadioName() {
            return this.radioName;
        }

        public String getRadioPic() {
            return this.radioPic;
        }

        public List<String> getSongIds() {
            return this.songIds;
        }

        public void setRadioId(String radioId) {
            this.radioId = radioId;
        }

        public void setRadioName(String radioName) {
            this.radioName = radioName;
        }

        public void setRadioPic(String radioPic) {
            this.radioPic = radioPic;
        }

        public void setSongIds(List<String> songIds) {
            this.songIds = songIds;
        }
    }
}

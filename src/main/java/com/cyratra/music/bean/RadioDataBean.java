/*
 * Groups radio entries under a column. The outer object holds the column id and name, and each
 * nested RadioBean holds a station's id, name, picture, list of music ids and its own columnId.
 */
package com.cyratra.music.bean;

import java.util.List;

public class RadioDataBean {
    private String columnId;
    private String columnName;
    private List<RadioBean> radioBeans;

    public String getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public List<RadioBean> getRadioBeans() {
        return radioBeans;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Stores the list reference itself, so items the caller adds later appear in getRadioBeans.
     */
    public void setRadioBeans(List<RadioBean> radioBeans) {
        this.radioBeans = radioBeans;
    }

    public static class RadioBean {
        /**
         * Separate from the outer columnId; nothing keeps the two in step, so a RadioBean placed
         * under a RadioDataBean can carry a different column id.
         */
        private String columnId;
        private List<String> musicIds;
        private String radioId;
        private String radioName;
        private String radioPic;

        public String getColumnId() {
            return columnId;
        }

        public List<String> getMusicIds() {
            return musicIds;
        }

        public String getRadioId() {
            return radioId;
        }

        public String getRadioName() {
            return radioName;
        }

        public String getRadioPic() {
            return radioPic;
        }

        public void setColumnId(String columnId) {
            this.columnId = columnId;
        }

        public void setMusicIds(List<String> musicIds) {
            this.musicIds = musicIds;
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
    }
}

/*
 * Maps a lyric response whose data object carries several lyric text variants and two flags for
 * one song. All values are stored as Gson reads them, and the lyric text is not parsed.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.biz;

import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

public class WYCMusicSongLyricResponse extends WYCMusicBaseResponse {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Carries two identifiers, songId as a string and id as a long. They come from separate JSON
     * keys, and nothing here keeps them in step.
     */
    public static class Data {
        @SerializedName("songId")
        private String songId;
        /**
         * lyric, txtLyric, romalrc and transLyric are independent strings, each null when its key
         * is absent.
         */
        @SerializedName("lyric")
        private String lyric;
        @SerializedName("txtLyric")
        private String txtLyric;
        @SerializedName("romalrc")
        private String romalrc;
        @SerializedName("transLyric")
        private String transLyric;
        /**
         * pureMusic and noLyric default to false when their keys are missing, so a missing flag
         * reads the same as an explicit false. Neither flag is derived from whether the lyric
         * strings are null.
         */
        @SerializedName("pureMusic")
        private boolean pureMusic;
        @SerializedName("noLyric")
        private boolean noLyric;
        @SerializedName("id")
        private long id;

        public long getId() {
            return id;
        }

        public String getLyric() {
            return lyric;
        }

        public String getRomalrc() {
            return romalrc;
        }

        public String getSongId() {
            return songId;
        }

        public String getTransLyric() {
            return transLyric;
        }

        public String getTxtLyric() {
            return txtLyric;
        }

        public boolean isNoLyric() {
            return noLyric;
        }

        public boolean isPureMusic() {
            return pureMusic;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLyric(String lyric) {
            this.lyric = lyric;
        }

        public void setNoLyric(boolean noLyric) {
            this.noLyric = noLyric;
        }

        public void setPureMusic(boolean pureMusic) {
            this.pureMusic = pureMusic;
        }

        public void setRomalrc(String romalrc) {
            this.romalrc = romalrc;
        }

        public void setSongId(String songId) {
            this.songId = songId;
        }

        public void setTransLyric(String transLyric) {
            this.transLyric = transLyric;
        }

        public void setTxtLyric(String txtLyric) {
            this.txtLyric = txtLyric;
        }
    }
}

/*
 * Response to an access token refresh. Its data object carries the new access and refresh tokens
 * and the access token's lifetime in seconds, counted from the inherited ts (milliseconds).
 */
package com.welvivel.smartdev.device.music.wycmusic.response.user;

import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

public class WYCMusicRefreshAccessTokenResponse extends WYCMusicBaseResponse {

    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("accessToken")
        private String accessToken;
        @SerializedName("refreshToken")
        private String refreshToken;
        /**
         * Lifetime of the access token in seconds.
         */
        @SerializedName("expiresTime")
        private long expiresTime;

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpiresTime() {
            return expiresTime;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setExpiresTime(long expiresTime) {
            this.expiresTime = expiresTime;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}

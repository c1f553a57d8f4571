/*
 * Response to a login QR code status poll. Its data object carries the code's status (see
 * WYCMusicConstant.WYCMusicLoginQRCodeStatus) and, once the login is authorized, the issued tokens
 * with their lifetime in seconds. The inherited ts (milliseconds) is the base that lifetime is
 * counted from.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.user;

import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

public class WYCMusicLoginQRCodeStatusResponse extends WYCMusicBaseResponse {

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
        @SerializedName("status")
        private int status;
        /**
         * Null until the status says the login is authorized.
         */
        @SerializedName("accessToken")
        private AccessToken accessToken;

        public AccessToken getAccessToken() {
            return accessToken;
        }

        public int getStatus() {
            return status;
        }

        public void setAccessToken(AccessToken accessToken) {
            this.accessToken = accessToken;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class AccessToken {
        @SerializedName("accessToken")
        private String accessToken;
        @SerializedName("refreshToken")
        private String refreshToken;
        /**
         * Lifetime of the access token in seconds.
         */
        @SerializedName("expireTime")
        private long expireTime;

        public String getAccessToken() {
            return accessToken;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}

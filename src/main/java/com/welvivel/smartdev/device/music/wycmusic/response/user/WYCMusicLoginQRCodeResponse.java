/*
 * Response to a login QR code request. Its data object carries the URL to show as a QR code and
 * the uniKey that the login status is then polled with. The whole response is handed to the caller
 * serialized by fastjson, so the getters' names are the keys the caller reads.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.user;

import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

public class WYCMusicLoginQRCodeResponse extends WYCMusicBaseResponse {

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
        @SerializedName("qrCodeUrl")
        private String qrCodeUrl;
        @SerializedName("uniKey")
        private String uniKey;

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }

        public String getUniKey() {
            return uniKey;
        }

        public void setQrCodeUrl(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }

        public void setUniKey(String uniKey) {
            this.uniKey = uniKey;
        }
    }
}

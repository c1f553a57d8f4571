/*
 * Models the JSON body of a user-info reply through Gson field mappings. The outer class adds a
 * single data object to the fields inherited from WYCMusicBaseResponse. Data holds the profile
 * values and two lists of membership entries. Gson fills each field from the key named in
 * @SerializedName, so keys absent from the JSON leave object fields null and numeric fields 0.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.user;

import com.welvivel.smartdev.device.music.wycmusic.base.FullVipOpenDetailDto;
import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WYCMusicUserInfoResponse extends WYCMusicBaseResponse {

    /**
     * Null when the reply has no data key, so callers must check it before reading the profile.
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
        /**
         * Each entry pairs a type code with an expiry; the list stays null, not empty, when the
         * key is missing.
         */
        @SerializedName("vipDetail")
        private List<VipOpenDetailDto> vipDetail;
        @SerializedName("fullVipDetail")
        private List<FullVipOpenDetailDto> fullVipDetail;
        /**
         * Stays 0 when the key is absent, so a level of 0 cannot be told apart from a missing
         * value.
         */
        @SerializedName("redVipLevel")
        private int redVipLevel;
        @SerializedName("avatarUrl")
        private String avatarUrl;
        /**
         * Also defaults to 0 when absent; the code gives no meaning to the numbers.
         */
        @SerializedName("gender")
        private int gender;
        @SerializedName("id")
        private String id;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("signature")
        private String signature;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public List<FullVipOpenDetailDto> getFullVipDetail() {
            return fullVipDetail;
        }

        public int getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRedVipLevel() {
            return redVipLevel;
        }

        public String getSignature() {
            return signature;
        }

        public List<VipOpenDetailDto> getVipDetail() {
            return vipDetail;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setFullVipDetail(List<FullVipOpenDetailDto> fullVipDetail) {
            this.fullVipDetail = fullVipDetail;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRedVipLevel(int redVipLevel) {
            this.redVipLevel = redVipLevel;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setVipDetail(List<VipOpenDetailDto> vipDetail) {
            this.vipDetail = vipDetail;
        }
    }

    /**
     * Element type of vipDetail. type is held as an int and expireTime as a long, both taken
     * unchanged from the JSON.
     */
    public static class VipOpenDetailDto {
        @SerializedName("type")
        private int type;
        @SerializedName("expireTime")
        private long expireTime;

        public long getExpireTime() {
            return expireTime;
        }

        public int getType() {
            return type;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}

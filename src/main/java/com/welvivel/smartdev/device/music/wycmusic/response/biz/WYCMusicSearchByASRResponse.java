/*
 * Maps a search response whose data object groups several result kinds: songs, albums, playlists,
 * voice items, a tips message and a list of resource type strings. Gson fills the outer data field
 * with Data, and fills Data's lists with the nested PlayInfo and Voice types and the imported Song
 * and Album. Voice in turn nests FeeActivity, FeeVO and SongDetailVO. Every type is a mutable bean
 * with no logic, and getters hand back the stored lists themselves, so changes a caller makes to
 * them show in the response. Any key the JSON leaves out stays null, false or 0.
 */
package com.welvivel.smartdev.device.music.wycmusic.response.biz;

import com.welvivel.smartdev.device.music.wycmusic.base.Album;
import com.welvivel.smartdev.device.music.wycmusic.base.Song;
import com.welvivel.smartdev.device.music.wycmusic.response.WYCMusicBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WYCMusicSearchByASRResponse extends WYCMusicBaseResponse {

    /**
     * Null when the response carries no data object, so callers must check it before reaching
     * Data's getters.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Each result kind sits in its own field, and any of them is null rather than an empty list
     * when its key is absent. The nested classes are static so Gson can build them without an
     * outer instance.
     */
    public static class Data {
        @SerializedName("songs")
        private List<Song> songs;

        @SerializedName("voices")
        private List<Voice> voices;

        /**
         * tips is a single object, not a list, and is null when the response has no tips key.
         */
        @SerializedName("tips")
        private Tips tips;

        @SerializedName("albums")
        private List<Album> albums;

        /**
         * Read as plain strings as sent. Nothing in this class links them to which of the result
         * lists are filled.
         */
        @SerializedName("resTypes")
        private List<String> resTypes;

        /**
         * Playlist results use the PlayInfo type declared below.
         */
        @SerializedName("playlists")
        private List<PlayInfo> playlists;

        public List<Album> getAlbums() {
            return albums;
        }

        public List<PlayInfo> getPlaylists() {
            return playlists;
        }

        public List<String> getResTypes() {
            return resTypes;
        }

        public List<Song> getSongs() {
            return songs;
        }

        public Tips getTips() {
            return tips;
        }

        public List<Voice> getVoices() {
            return voices;
        }

        public void setAlbums(List<Album> albums) {
            this.albums = albums;
        }

        public void setPlaylists(List<PlayInfo> playlists) {
            this.playlists = playlists;
        }

        public void setResTypes(List<String> resTypes) {
            this.resTypes = resTypes;
        }

        public void setSongs(List<Song> songs) {
            this.songs = songs;
        }

        public void setTips(Tips tips) {
            this.tips = tips;
        }

        public void setVoices(List<Voice> voices) {
            this.voices = voices;
        }
    }

    /**
     * Message attached to a search result: text in content plus an int code.
     */
    public static class Tips {
        @SerializedName("content")
        private String content;

        /**
         * The JSON key type lands in a field named describe, so getDescribe and setDescribe read
         * and write the type value. Renaming the field leaves the key unchanged, but changing the
         * annotation would break the mapping.
         */
        @SerializedName("type")
        private int describe;

        public String getContent() {
            return content;
        }

        public int getDescribe() {
            return describe;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDescribe(int describe) {
            this.describe = describe;
        }
    }

    /**
     * One playlist result holding identity, cover, creator, counts, tags and timestamps.
     * createTime and trackUpdateTime are read as long numbers as sent.
     */
    public static class PlayInfo {
        /**
         * allFreeTrialFlag and subed are booleans, so a missing key reads as false, the same as an
         * explicit false.
         */
        @SerializedName("allFreeTrialFlag")
        private boolean allFreeTrialFlag;

        @SerializedName("category")
        private String category;

        @SerializedName("coverImgUrl")
        private String coverImgUrl;

        @SerializedName("createTime")
        private long createTime;

        @SerializedName("creatorAvatarUrl")
        private String creatorAvatarUrl;

        @SerializedName("creatorNickName")
        private String creatorNickName;

        /**
         * Unlike in Tips, describe here is bound to the JSON key describe and holds text.
         */
        @SerializedName("describe")
        private String describe;

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("playCount")
        private long playCount;

        @SerializedName("specialType")
        private int specialType;

        @SerializedName("subed")
        private boolean subed;

        @SerializedName("subscribedCount")
        private long subscribedCount;

        /**
         * tags is a list of plain strings. An empty JSON array yields an empty list, while a
         * missing key leaves null.
         */
        @SerializedName("tags")
        private List<String> tags;

        /**
         * trackCount and specialType are int, so a JSON number outside the int range makes Gson
         * reject the whole response. The count fields declared as long accept larger values.
         */
        @SerializedName("trackCount")
        private int trackCount;

        @SerializedName("trackUpdateTime")
        private long trackUpdateTime;

        public String getCategory() {
            return category;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreatorAvatarUrl() {
            return creatorAvatarUrl;
        }

        public String getCreatorNickName() {
            return creatorNickName;
        }

        public String getDescribe() {
            return describe;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getPlayCount() {
            return playCount;
        }

        public int getSpecialType() {
            return specialType;
        }

        public long getSubscribedCount() {
            return subscribedCount;
        }

        public List<String> getTags() {
            return tags;
        }

        public int getTrackCount() {
            return trackCount;
        }

        public long getTrackUpdateTime() {
            return trackUpdateTime;
        }

        public boolean isAllFreeTrialFlag() {
            return allFreeTrialFlag;
        }

        public boolean isSubed() {
            return subed;
        }

        public void setAllFreeTrialFlag(boolean allFreeTrialFlag) {
            this.allFreeTrialFlag = allFreeTrialFlag;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreatorAvatarUrl(String creatorAvatarUrl) {
            this.creatorAvatarUrl = creatorAvatarUrl;
        }

        public void setCreatorNickName(String creatorNickName) {
            this.creatorNickName = creatorNickName;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayCount(long playCount) {
            this.playCount = playCount;
        }

        public void setSpecialType(int specialType) {
            this.specialType = specialType;
        }

        public void setSubed(boolean subed) {
            this.subed = subed;
        }

        public void setSubscribedCount(long subscribedCount) {
            this.subscribedCount = subscribedCount;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTrackCount(int trackCount) {
            this.trackCount = trackCount;
        }

        public void setTrackUpdateTime(long trackUpdateTime) {
            this.trackUpdateTime = trackUpdateTime;
        }
    }

    /**
     * One voice result holding names, ids, radio fields, fee information and the songs related to
     * it. createTime, duration, playCount and serialNum are read as long values as sent.
     */
    public static class Voice {
        @SerializedName("coverUrl")
        private String coverUrl;

        @SerializedName("createTime")
        private long createTime;

        @SerializedName("description")
        private String description;

        @SerializedName("djName")
        private String djName;

        @SerializedName("duration")
        private long duration;

        /**
         * feeActivity is a single nested object and fees is a list of FeeVO. Either is null when
         * its key is absent.
         */
        @SerializedName("feeActivity")
        private FeeActivity feeActivity;

        @SerializedName("fees")
        private List<FeeVO> fees;

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("playCount")
        private long playCount;

        /**
         * Held as a String, so Gson reads a JSON string, number or boolean into it as text, but
         * not a nested object or array.
         */
        @SerializedName("playRecordVO")
        private String playRecordVO;

        @SerializedName("radioId")
        private String radioId;

        @SerializedName("radioName")
        private String radioName;

        /**
         * Each relationSongs entry is a SongDetailVO carrying its own start and end values.
         */
        @SerializedName("relationSongs")
        private List<SongDetailVO> relationSongs;

        @SerializedName("serialNum")
        private long serialNum;

        @SerializedName("trackId")
        private String trackId;

        public String getCoverUrl() {
            return coverUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public String getDjName() {
            return djName;
        }

        public long getDuration() {
            return duration;
        }

        public FeeActivity getFeeActivity() {
            return feeActivity;
        }

        public List<FeeVO> getFees() {
            return fees;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getPlayCount() {
            return playCount;
        }

        public String getPlayRecordVO() {
            return playRecordVO;
        }

        public String getRadioId() {
            return radioId;
        }

        public String getRadioName() {
            return radioName;
        }

        public List<SongDetailVO> getRelationSongs() {
            return relationSongs;
        }

        public long getSerialNum() {
            return serialNum;
        }

        public String getTrackId() {
            return trackId;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDjName(String djName) {
            this.djName = djName;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setFeeActivity(FeeActivity feeActivity) {
            this.feeActivity = feeActivity;
        }

        public void setFees(List<FeeVO> fees) {
            this.fees = fees;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayCount(long playCount) {
            this.playCount = playCount;
        }

        public void setPlayRecordVO(String playRecordVO) {
            this.playRecordVO = playRecordVO;
        }

        public void setRadioId(String radioId) {
            this.radioId = radioId;
        }

        public void setRadioName(String radioName) {
            this.radioName = radioName;
        }

        public void setRelationSongs(List<SongDetailVO> relationSongs) {
            this.relationSongs = relationSongs;
        }

        public void setSerialNum(long serialNum) {
            this.serialNum = serialNum;
        }

        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }
    }

    /**
     * A related song with id, name, cover and a pair of long values, start and end. No ordering
     * between start and end is enforced here.
     */
    public static class SongDetailVO {
        @SerializedName("coverUrl")
        private String coverUrl;

        @SerializedName("end")
        private long end;

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("start")
        private long start;

        public String getCoverUrl() {
            return coverUrl;
        }

        public long getEnd() {
            return end;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getStart() {
            return start;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStart(long start) {
            this.start = start;
        }
    }

    /**
     * One fee entry made of an int feeType code and a price kept as text. Gson stores a JSON
     * number here in its written form, so the amount is passed on without numeric parsing.
     */
    public static class FeeVO {
        @SerializedName("feeType")
        private int feeType;

        @SerializedName("price")
        private String price;

        /**
         * feeType values are returned as read and are not interpreted in this class.
         */
        public int getFeeType() {
            return feeType;
        }

        public String getPrice() {
            return price;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Free-try and limited-free windows as start and end int pairs, plus a freeTry flag that is
     * set independently of them. Because these are int, a JSON number outside the int range makes
     * Gson reject the response.
     */
    public static class FeeActivity {
        @SerializedName("freeTry")
        private boolean freeTry;

        @SerializedName("freeTryEndTime")
        private int freeTryEndTime;

        @SerializedName("freeTryStartTime")
        private int freeTryStartTime;

        @SerializedName("limitFreeEndTime")
        private int limitFreeEndTime;

        @SerializedName("limitFreeStartTime")
        private int limitFreeStartTime;

        public int getFreeTryEndTime() {
            return freeTryEndTime;
        }

        public int getFreeTryStartTime() {
            return freeTryStartTime;
        }

        public int getLimitFreeEndTime() {
            return limitFreeEndTime;
        }

        public int getLimitFreeStartTime() {
            return limitFreeStartTime;
        }

        public boolean isFreeTry() {
            return freeTry;
        }

        public void setFreeTry(boolean freeTry) {
            this.freeTry = freeTry;
        }

        public void setFreeTryEndTime(int freeTryEndTime) {
            this.freeTryEndTime = freeTryEndTime;
        }

        public void setFreeTryStartTime(int freeTryStartTime) {
            this.freeTryStartTime = freeTryStartTime;
        }

        public void setLimitFreeEndTime(int limitFreeEndTime) {
            this.limitFreeEndTime = limitFreeEndTime;
        }

        public void setLimitFreeStartTime(int limitFreeStartTime) {
            this.limitFreeStartTime = limitFreeStartTime;
        }
    }

}

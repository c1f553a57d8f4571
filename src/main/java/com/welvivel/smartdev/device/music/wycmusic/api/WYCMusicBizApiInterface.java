/*
 * Declares the Retrofit calls for song search by keyword or ASR, daily recommendations, song
 * details, batch play links and lyrics. Every method sends a GET to the same proxy path, so the
 * operation that runs is chosen only by the entries of the params map. Each method returns an
 * unexecuted Call, and a converter turns its body into the matching response type.
 */
package com.welvivel.smartdev.device.music.wycmusic.api;

import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicBatchPlayUrlResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicSearchByASRResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicSearchByKeywordResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicSongDetailInfoResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicSongListResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicSongLyricResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WYCMusicBizApiInterface {

    /**
     * Each map entry becomes one query parameter through its string form. Retrofit rejects a null
     * map or a null value, and a Call runs only once, so a retry needs clone().
     */
    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicSearchByKeywordResponse> searchForSongListByKeyword(@QueryMap Map<String, Object> params);

    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicSearchByASRResponse> searchForSongListByASR(@QueryMap Map<String, Object> params);

    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicSongListResponse> requestDailyRecommendSongList(@QueryMap Map<String, Object> params);

    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicSongDetailInfoResponse> queryForSongDetailInfo(@QueryMap Map<String, Object> params);

    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicBatchPlayUrlResponse> batchSearchForSongPlayUrlList(@QueryMap Map<String, Object> params);

    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicSongLyricResponse> queryForSongLyric(@QueryMap Map<String, Object> params);

}

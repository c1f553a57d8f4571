/*
 * Declares one Retrofit GET that sends play data back through the shared proxy path; the params
 * map chooses the operation and carries its data.
 */
package com.welvivel.smartdev.device.music.wycmusic.api;

import com.welvivel.smartdev.device.music.wycmusic.response.player.WYCMusicPlaySendDataRecordResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WYCMusicPlayApiInterface {

    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicPlaySendDataRecordResponse> sendPlayDataRecordBack(@QueryMap Map<String, Object> params);
}

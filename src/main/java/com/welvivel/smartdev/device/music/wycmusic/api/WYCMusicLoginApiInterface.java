/*
 * Declares the Retrofit calls for requesting a login QR code, checking that code's status,
 * refreshing the access token and fetching user info. All four share one GET proxy path and differ
 * only by the query parameters the caller puts in the map.
 */
package com.welvivel.smartdev.device.music.wycmusic.api;

import com.welvivel.smartdev.device.music.wycmusic.response.user.WYCMusicLoginQRCodeResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.user.WYCMusicLoginQRCodeStatusResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.user.WYCMusicRefreshAccessTokenResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.user.WYCMusicUserInfoResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WYCMusicLoginApiInterface {

    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root, which
     * drops any path part of the base URL.
     */
    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicLoginQRCodeStatusResponse> checkLoginQRCodeStatus(@QueryMap Map<String, Object> params);

    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicRefreshAccessTokenResponse> refreshAccessToken(@QueryMap Map<String, Object> params);

    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicLoginQRCodeResponse> requestLoginQRCode(@QueryMap Map<String, Object> params);

    @GET("/rpc_proxy/cloudmusic_open_api")
    Call<WYCMusicUserInfoResponse> requestUserInfo(@QueryMap Map<String, Object> params);


}

/*
 * Retrofit service with one GET call to a fixed path, sending every entry of the given map as a
 * query parameter.
 */
package com.welvivel.smartdev.ws.api;

import com.welvivel.smartdev.ws.base.response.WSResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface WSApiInterface {
    @GET("/App/api/opentool.php")
    Call<WSResponse> getAiModeCall(@QueryMap Map<String, Object> params);
}

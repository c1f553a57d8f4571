/*
 * Caches one Retrofit client that uses a Gson converter, and rebuilds it only when the requested
 * base URL differs, ignoring case, from the last one.
 */
package com.welvivel.smartdev.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {

    private static Retrofit retrofit = null;
    private static String baseUrl = null;

    public static synchronized Retrofit getRetrofitInstance(String url) {

        // On the first call baseUrl is null, so the comparison is false and a client is built; a
        // null url throws here.
        if (url.equalsIgnoreCase(baseUrl)) {
            return retrofit;
        }

        baseUrl = url;
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

}

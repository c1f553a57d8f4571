/*
 * Asks a cloud server for a domain by sending device id, hicid, user id and SSL flag, either as
 * GET query parameters or as a POST form, and reports the body text or the I/O error to a
 * RequestForDomainCallback. Setters fill the fields first; each request method then builds the
 * call and enqueues it on OkHttp, returning before any reply. One OkHttpClient is created lazily
 * and reused by both request methods.
 */
package com.welvivel.smarthic.base;

import com.welvivel.smarthic.callback.RequestForDomainCallback;
import com.welvivel.smarthic.network.OkHttpXDns;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements requesting the site's domain from a cloud server
 */
public class RequestForDomainTask {

    /**
     * The value to send to cloud server
     */
    private String deviceId, userID, hicID, isSSL = "0", url;
    private RequestForDomainCallback requestForDomainCallback;
    /**
     * Created by whichever request method runs first. If requestForDomainPost runs first, a later
     * GET reuses that default client and does not get the custom DNS, the 2-second timeouts or the
     * disabled redirects.
     */
    private OkHttpClient client;

    /**
     * Constructor
     *
     * @param requestForDomainCallback callback
     */
    public RequestForDomainTask(RequestForDomainCallback requestForDomainCallback) {
        this.requestForDomainCallback = requestForDomainCallback;
    }

    /**
     * Send needed parameters with GET method to the cloud server
     * And get the cloud response
     *
     * @see RequestForDomainCallback
     */
    public void requestForDomainGet() {
        if (client == null) {
            // Passes 1 second to OkHttpXDns, sets 2-second connect and read timeouts, and turns
            // redirects off, so a 3xx reply reaches onResponse as it is.
            client = new OkHttpClient.Builder()
                    .dns(new OkHttpXDns(1L, TimeUnit.SECONDS))
                    .connectTimeout(2L, TimeUnit.SECONDS)
                    .readTimeout(2L, TimeUnit.SECONDS)
                    .followRedirects(false)
                    .build();
        }
        // url must already hold a valid http or https URL; HttpUrl.get throws
        // IllegalArgumentException otherwise, before any request is made.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        // Query parameters are added only when hicID is non-empty; otherwise the bare url is
        // requested. With hicID set, all four values are appended and encoded, ending in isSSL=0
        // if setSSLEncryption was never called.
        if (hicID != null && !hicID.isEmpty()) {
            urlBuilder.addQueryParameter("mac", deviceId);
            urlBuilder.addQueryParameter("hicid", hicID);
            urlBuilder.addQueryParameter("userid", userID);
            urlBuilder.addQueryParameter("isSSL", isSSL);
        }
        Request request = new Request.Builder().url(urlBuilder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                requestForDomainCallback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread. Every HTTP status, error codes included,
                // arrives here, and the whole body is read into one string.
                requestForDomainCallback.onResponse(response.body().string());
            }
        });
    }

    /**
     * Send needed parameters with POST method to the cloud server
     * And get the cloud response
     *
     * @see RequestForDomainCallback
     */
    public void requestForDomainPost() {
        if (client == null) {
            client = new OkHttpClient();
        }
        // Unlike the GET request, all four fields are always sent, whether or not hicID is set.
        FormBody formBody = new FormBody.Builder()
                .add("mac", deviceId)
                .add("hicid", hicID)
                .add("userid", userID)
                .add("isSSL", isSSL)
                .build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                requestForDomainCallback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                requestForDomainCallback.onResponse(response.body().string());
            }
        });
    }

    /**
     * Set the value of two connection indicate parameters
     *
     * @param mHicId  smart home host's id
     * @param mUserId user's id in smart home app
     */
    public void setConnectIDs(String mHicId, String mUserId) {
        this.hicID = mHicId;
        this.userID = mUserId;
    }

    /**
     * Set the smart device id
     *
     * @param mDeviceId the smart device id
     */
    public void setDeviceId(String mDeviceId) {
        this.deviceId = mDeviceId;
    }

    /**
     * To indicate if SSL encryption is to be used for the connection
     *
     * @param isSSL encryption indication
     */
    public void setSSLEncryption(String isSSL) {
        this.isSSL = isSSL;
    }

    /**
     * Set cloud server's url
     *
     * @param mUrl the url of cloud server
     */
    public void setUrl(String mUrl) {
        this.url = mUrl;
    }
}

// Stand-in for the Migu music SDK's request helper; written from its callers in this program.
package com.rich.czlylibary.manager;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rich.czlylibary.b.f;
import com.rich.czlylibary.sdk.MiguResultCallback;
import com.rich.czlylibary.sdk.ResultCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends HttpClientManager's requests with OkHttp: the parameters as a POST form, each request
 * tagged with its URL (the tag cancelTag takes). An answer counts as a success when its resCode is "000000"; it is then bound
 * to the result class with the SDK's Gson, otherwise resCode and resMsg go to onFailed. HTTP and
 * network failures go to onFailed with the HTTP status or "-1". Callbacks after onStart run on
 * OkHttp's thread; nobody in this program touches UI from them.
 */
public class d {

    private static final String TAG = "czly";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 需要SDK已初始化，带设备鉴权头
     */
    public static <T> void a(String url, Class<T> clazz, HashMap<String, String> params, ResultCallback<T> callback) {
        send(url, form(params), true, false, clazz, callback);
    }

    /**
     * 不依赖初始化: sent without the device authorisation header.
     */
    public static <T> void b(String url, Class<T> clazz, HashMap<String, String> params, ResultCallback<T> callback) {
        send(url, form(params), false, false, clazz, callback);
    }

    /**
     * 激活: the identity travels in the parameters; no authorisation header, no init needed.
     */
    public static <T> void c(String url, Class<T> clazz, HashMap<String, String> params, ResultCallback<T> callback) {
        send(url, form(params), false, false, clazz, callback);
    }

    /**
     * 用户信息: the user is named by the parameters; no authorisation header, no init needed.
     */
    public static <T> void d(String url, Class<T> clazz, HashMap<String, String> params, ResultCallback<T> callback) {
        send(url, form(params), false, false, clazz, callback);
    }

    /**
     * The answer text is handed on as it is, without the resCode check.
     */
    public static void a(String url, HashMap<String, String> params, MiguResultCallback<String> callback) {
        send(url, form(params), true, false, String.class, callback);
    }

    /**
     * 上报: nobody waits for the answer; a failure is only logged.
     */
    public static void a(String url, HashMap<String, String> params) {
        send(url, form(params), true, false, String.class, null);
    }

    /**
     * Cancels the queued and running requests tagged with tag; their callbacks get onFailed.
     */
    public static void a(String tag) {
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Null values are left out of the form.
     */
    private static RequestBody form(HashMap<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * With authorize the request needs an initialised SDK (otherwise it fails without being sent)
     * and carries the channel code, device id and user (and, for the order calls, the app user).
     */
    static <T> void send(String url, RequestBody body, boolean authorize, boolean withAppUid,
                         final Class<T> clazz, final ResultCallback<T> callback) {
        if (callback != null) {
            callback.onStart();
        }
        CzlyInit settings = CzlyInit.a();
        if (authorize && !settings.isInit()) {
            Log.e(TAG, "SDK未初始化: " + url);
            if (callback != null) {
                callback.onFailed("-1", "SDK未初始化");
                callback.onFinish();
            }
            return;
        }
        Request.Builder builder = new Request.Builder().url(url).tag(url).post(body);
        if (authorize) {
            String authorization = String.format("OEPAUTH chCode=\"%s\", smartDeviceId=\"%s\", uid=\"%s\"",
                    nullToEmpty(settings.j()), nullToEmpty(settings.f()), nullToEmpty(settings.getUid()));
            if (withAppUid) {
                authorization += String.format(", appUid=\"%s\"", nullToEmpty(settings.getAppUid()));
            }
            builder.header("Authorization", authorization);
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + url, e);
                if (callback != null) {
                    callback.onFailed("-1", String.valueOf(e.getMessage()));
                    callback.onFinish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String code = null;
                String message = null;
                T result = null;
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? "" : responseBody.string();
                    if (!response.isSuccessful()) {
                        code = String.valueOf(response.code());
                        message = response.message();
                    } else if (clazz == String.class) {
                        result = clazz.cast(text);
                    } else {
                        JsonObject answer = JsonParser.parseString(text).getAsJsonObject();
                        code = stringOf(answer.get("resCode"));
                        if ("000000".equals(code)) {
                            code = null;
                            result = f.a().fromJson(text, clazz);
                        } else {
                            message = stringOf(answer.get("resMsg"));
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    code = "-1";
                    message = String.valueOf(e.getMessage());
                }
                if (code != null || result == null) {
                    Log.e(TAG, "request failed: " + url + " " + code + " " + message);
                }
                if (callback == null) {
                    return;
                }
                if (code == null && result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code, message);
                }
                callback.onFinish();
            }
        });
    }

    private static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}

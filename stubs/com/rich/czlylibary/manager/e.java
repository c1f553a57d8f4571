// Stand-in for the Migu music SDK's request helper for the order (qnx) calls; written from its callers in this program.
package com.rich.czlylibary.manager;

import com.rich.czlylibary.b.f;
import com.rich.czlylibary.sdk.ResultCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Like d, but the body is the JSON form of the parameters (a map or a request bean).
 */
public class e {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * For the logged-in user: the header also names the app user that getQnxLoginQrCodeUserinfo
     * stored on MiguCzlySDK.
     */
    public static <T> void a(String url, Class<T> clazz, Object params, ResultCallback<T> callback) {
        d.send(url, RequestBody.create(f.a().toJson(params), JSON), true, true, clazz, callback);
    }

    /**
     * 获取登录二维码: before any login, so without the user's app uid.
     */
    public static <T> void b(String url, Class<T> clazz, Object params, ResultCallback<T> callback) {
        d.send(url, RequestBody.create(f.a().toJson(params), JSON), true, false, clazz, callback);
    }
}

// Stand-in for the Migu music SDK's request callback; written from its callers in this program.
package com.rich.czlylibary.sdk;

/**
 * Reports one request: onStart before it is sent, then onSuccess with the parsed answer or
 * onFailed with a code and a message, then onFinish. Apart from onStart (caller's thread) the calls
 * arrive on the HTTP client's thread, not on the main thread.
 */
public interface ResultCallback<T> {

    void onStart();

    void onSuccess(T result);

    void onFailed(String code, String message);

    void onFinish();
}

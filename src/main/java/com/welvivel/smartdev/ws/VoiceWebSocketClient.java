/*
 * Wraps a Java-WebSocket client with automatic reconnect and a heartbeat, both timed with RxJava
 * on the io scheduler. connect() creates a fresh client for each attempt. onOpen cancels any
 * pending reconnect and starts sending {"live":true} every 10 seconds, and each incoming message
 * pushes the next heartbeat back. A close, an error or a send on a closed socket schedules a
 * single reconnect after reconnectInterval seconds, unless disconnect() set isManualClose.
 * Listener callbacks get every event except the heartbeat echo.
 */
package com.welvivel.smartdev.ws;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VoiceWebSocketClient {

    private static final Logger VoiceWebSocketClientLogger = LoggerFactory.getLogger(VoiceWebSocketClient.class);

    private String mWsUrl;
    private WebSocketClient mWebSocketClient;
    private WebSocketListener mListener;
    /**
     * This is read each time a reconnect is scheduled, so a new value set through
     * setReconnectInterval applies from the next scheduling on.
     */
    private long reconnectInterval; // 重连间隔（秒）
    private Disposable mReconnectDisposable;
    /**
     * Set by disconnect() and cleared by connect(); every path that would schedule a reconnect
     * checks it first.
     */
    private boolean isManualClose = false;
    private static final int RECONNECT_INTERVAL = 5; // 5 seconds
    private static final int HEARTBEAT_INTERVAL = 10; // 10 seconds
    private static final int CONNECT_TIMEOUT = 60; // 60 seconds

    private Disposable mHeartbeatDisposable;


    public VoiceWebSocketClient(String wsUrl, WebSocketListener listener) {
        this.mWsUrl = wsUrl;
        mListener = listener;
        reconnectInterval = 5; // default reconnect interval is 5 seconds
    }

    public void connect() {
        // An open or still connecting client is kept, so repeated calls do not drop a live
        // connection or start a second one.
        if (mWebSocketClient != null && !mWebSocketClient.isClosed() && !mWebSocketClient.isClosing()) {
            VoiceWebSocketClientLogger.debug("WebSocket is already connected");
            return;
        }
        // Cleared here so that reconnects work again after an earlier disconnect().
        isManualClose = false;

        try {
            URI uri = new URI(mWsUrl);
            mWebSocketClient = new WebSocketClient(uri) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    VoiceWebSocketClientLogger.debug("WebSocket connected");
                    if (mListener != null) {
                        mListener.onConnected();
                    }
                    // The pending timer is cancelled once open, so it cannot fire and call
                    // connect() again.
                    cancelReconnect();
                    startHeartbeat();
                }

                @Override
                public void onMessage(String message) {
                    VoiceWebSocketClientLogger.debug("Received message: {}", message);
                    // Heartbeat echoes are hidden from the listener, but they still count as
                    // traffic and reset the heartbeat below.
                    if (mListener != null && !"{\"live\":true}".equals(message)) {
                        mListener.onMessage(message);
                    }
                    // If the heartbeat started at t=0 and a message arrives at t=7, the next
                    // heartbeat goes at t=17 instead of t=10.
                    resetHeartbeat();
                    mWebSocketClient.setConnectionLostTimeout(CONNECT_TIMEOUT);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    VoiceWebSocketClientLogger.info("WebSocket closed, code: {}, reason: {}", code, reason);
                    if (mListener != null) {
                        mListener.onDisconnected();
                    }
                    // A close that follows disconnect() does not trigger a reconnect.
                    if (!isManualClose) {
                        scheduleReconnect();
                    }
                    stopHeartbeat();
                }

                @Override
                public void onError(Exception ex) {
                    VoiceWebSocketClientLogger.error("WebSocket error: {}", ex.getMessage());
                    if (mListener != null) {
                        mListener.onError(ex.getMessage());
                    }
                    // An error followed by onClose calls scheduleReconnect twice; the guard there
                    // keeps only one timer.
                    if (!isManualClose) {
                        scheduleReconnect();
                    }
                }
            };

            mWebSocketClient.setConnectionLostTimeout(CONNECT_TIMEOUT);

            // Java-WebSocket's connect() returns at once and connects on its own thread, so the
            // outcome arrives through onOpen or onError.
            mWebSocketClient.connect();

        } catch (URISyntaxException e) {
            VoiceWebSocketClientLogger.error("WebSocket URI syntax error: {}", e.getMessage());
            if (mListener != null) {
                mListener.onError(e.getMessage());
            }
        }
    }

    public void disconnect() {
        // The flag is set before close() so that the resulting onClose does not schedule a
        // reconnect.
        isManualClose = true;
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
        cancelReconnect();
        stopHeartbeat();
    }

    public void send(String message) {
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
            mWebSocketClient.send(message);
        } else {
            VoiceWebSocketClientLogger.error("WebSocket is not connected, message not sent");
            if (mListener != null) {
                mListener.onError("WebSocket is not connected");
            }
            if (!isManualClose) {
                scheduleReconnect();
            }
        }
    }

    public boolean isConnected() {
        return mWebSocketClient != null && mWebSocketClient.isOpen();
    }

    private void scheduleReconnect() {
        // At most one reconnect timer is pending at any time.
        if (mReconnectDisposable != null && !mReconnectDisposable.isDisposed()) {
            return;
        }
        VoiceWebSocketClientLogger.debug("Schedule reconnect after {} seconds", reconnectInterval);
        // The timer fires once and calls connect(), which does nothing if the socket has opened in
        // the meantime.
        mReconnectDisposable = Observable.timer(reconnectInterval, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    VoiceWebSocketClientLogger.debug("Attempting to reconnect...");
                    connect();
                }, throwable -> {
                    VoiceWebSocketClientLogger.error("Reconnect error: {}", throwable.getMessage());
                });
    }

    private void cancelReconnect() {
        if (mReconnectDisposable != null && !mReconnectDisposable.isDisposed()) {
            mReconnectDisposable.dispose();
        }
    }

    private void startHeartbeat() {
        // Any running interval is disposed first so that two heartbeats never overlap; the first
        // tick comes after 10 seconds, not at once.
        stopHeartbeat();
        mHeartbeatDisposable = Observable.interval(HEARTBEAT_INTERVAL, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    if (isConnected()) {
                        VoiceWebSocketClientLogger.debug("Send heartbeat");
                        send("{\"live\":true}");
                    } else {
                        VoiceWebSocketClientLogger.error("WebSocket not connected, stop sending heartbeat");
                    }
                }, throwable -> {
                    VoiceWebSocketClientLogger.error("Heartbeat error: {}", throwable.getMessage());
                });
    }

    /**
     * Only an active heartbeat is restarted, so messages that arrive after onClose has stopped it
     * do not bring it back.
     */
    private void resetHeartbeat() {
        if (mHeartbeatDisposable != null && !mHeartbeatDisposable.isDisposed()) {
            mHeartbeatDisposable.dispose();
            startHeartbeat();
        }
    }

    private void stopHeartbeat() {
        if (mHeartbeatDisposable != null && !mHeartbeatDisposable.isDisposed()) {
            mHeartbeatDisposable.dispose();
        }
    }

    public void resetReconnectInterval() {
        // Sets the interval back to the default of 5 seconds.
        reconnectInterval = RECONNECT_INTERVAL;
    }

    public void setReconnectInterval(long reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
    }

    public interface WebSocketListener {
        void onConnected();

        void onDisconnected();

        void onMessage(String message);

        void onError(String error);
    }
}

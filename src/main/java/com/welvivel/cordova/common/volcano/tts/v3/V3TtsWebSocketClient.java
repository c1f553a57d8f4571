/*
 * Turns text into MP3 audio over one shared WebSocket. A lazily created singleton opens the socket
 * on first use, sends StartConnection, and treats the link as ready only when ConnectionStarted
 * arrives, which it signals through a CompletableFuture. Each synthesis takes a one-permit
 * semaphore, publishes a SessionContext as currentSession, sends StartSession, TaskRequest and
 * FinishSession, and blocks on the context's latch. The OkHttp listener parses each binary
 * message, and handleIncoming appends audio chunks to the current context and releases its latch
 * on session finish or failure, error frames or socket failure. connected, webSocket and
 * currentSession are shared between caller threads and OkHttp's callback thread.
 */
package com.welvivel.cordova.common.volcano.tts.v3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 火山引擎豆包 TTS 2.0 双向流式 WebSocket 客户端。
 *
 * <p>特点：
 * <ul>
 *   <li>使用二进制帧协议（见 {@link V3Protocol}）</li>
 *   <li>长连接 + 多会话复用（本实现：单实例串行复用连接，串行合成多个会话）</li>
 *   <li>不需要 App 定时自发 Ping：WebSocket 协议帧级 ping/pong 由 OkHttp 自动处理</li>
 * </ul>
 *
 * <p>生命周期：
 * <ol>
 *   <li>首次调用 {@link #synthesizeBlocking} 或 {@link #synthesizeAsync} 时自动连接并发送 StartConnection(1)</li>
 *   <li>等待服务端返回 ConnectionStarted(50) 后，连接就绪</li>
 *   <li>每次合成：StartSession(100) → TaskRequest(200) → FinishSession(102) → 收 SessionFinished(152)</li>
 *   <li>多个会话通过 semaphore 串行化</li>
 * </ol>
 *
 * <p>使用方式：
 * <pre>
 *   V3TtsWebSocketClient client = V3TtsWebSocketClient.getInstance();
 *   client.synthesizeAsync("你好", "zh_male_ruyayichen_uranus_bigtts", new SynthesisCallback() {
 *       public void onComplete(byte[] audio) { ... }
 *       public void onError(String msg) { ... }
 *   });
 * </pre>
 */
public class V3TtsWebSocketClient {
    private static final Logger LOG = LoggerFactory.getLogger(V3TtsWebSocketClient.class);

    /** 火山引擎 TTS 2.0 双向流式 WebSocket 地址 */
    public static String WS_URL = "wss://openspeech.bytedance.com/api/v3/tts/bidirection";
    /** TTS 2.0 资源 ID */
    private static final String RESOURCE_ID = "seed-tts-2.0";

    /** 单次合成最大等待时长 */
    private static final long SYNTHESIS_TIMEOUT_SEC = 60L;
    /** 启动连接 / 会话 最大等待时长 */
    private static final long CONNECT_TIMEOUT_SEC = 15L;

    // ──────────────────────── 单例 ────────────────────────
    private static volatile V3TtsWebSocketClient instance;

    /**
     * Double-checked locking: the volatile field means a thread that skips the synchronized block
     * still sees a fully constructed instance.
     */
    public static V3TtsWebSocketClient getInstance() {
        if (instance == null) {
            synchronized (V3TtsWebSocketClient.class) {
                if (instance == null) {
                    instance = new V3TtsWebSocketClient();
                }
            }
        }
        return instance;
    }

    // ──────────────────────── 成员变量 ────────────────────────
    private final OkHttpClient httpClient;
    private final ExecutorService executor;
    /** 限制同一时刻只有一个合成会话在飞（业务侧串行，稳定优先） */
    private final Semaphore sessionLock = new Semaphore(1);

    /**
     * Set in onOpen before the server confirms the connection; readiness is tracked separately by
     * connected.
     */
    private volatile WebSocket webSocket;
    private final Object connLock = new Object();
    /**
     * Becomes true only on ConnectionStarted and false on ConnectionFailed, ConnectionFinished,
     * onFailure or onClosed; every write happens under connLock.
     */
    private volatile boolean connected = false;
    /** 进行中的连接 future，供其他并发调用者阻塞等待 */
    private volatile CompletableFuture<Void> connectionFuture;
    /** 当前正在执行的会话上下文（listener 收帧后分发到这里） */
    private volatile SessionContext currentSession;

    private V3TtsWebSocketClient() {
        // pingInterval makes OkHttp send protocol ping frames every 20 seconds, and a read timeout
        // of 0 disables read timeouts, so long gaps between audio frames do not drop the socket.
        this.httpClient = new OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            // 精简：连接超时 15 秒
            .connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
            // 音频流可能持续数秒到数十秒，read 不设超时
            .readTimeout(0, TimeUnit.SECONDS)
            .build();
        // A single daemon thread queues synthesizeAsync requests and runs them one after another,
        // and it does not keep the JVM alive.
        this.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "v3-tts-client");
            t.setDaemon(true);
            return t;
        });
    }

    // ──────────────────────── 对外 API ────────────────────────

    /**
     * 异步字符串合成（一次性合成整段文本）。
     *
     * @param text    文本
     * @param speaker 音色代码（如 zh_male_ruyayichen_uranus_bigtts）
     * @param callback 回调
     */
    public void synthesizeAsync(String text, String speaker, SynthesisCallback callback) {
        // Both callbacks run on the executor thread. Any Exception, including runtime ones,
        // reaches onError as e.getMessage(), which can be null.
        executor.execute(() -> {
            try {
                byte[] audio = synthesizeBlocking(text, speaker);
                callback.onComplete(audio);
            } catch (Exception e) {
                LOG.error("V3 合成失败: {}", e.getMessage(), e);
                callback.onError(e.getMessage());
            }
        });
    }

    /**
     * 同步一次性合成（阻塞直到合成完成或失败）。
     * 可在调用上下文已在 executor 线程中使用。
     */
    public byte[] synthesizeBlocking(String text, String speaker) throws IOException {
        // The connection is awaited before the permit is taken, so a slow connect does not block
        // the permit.
        ensureConnected();
        try {
            sessionLock.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("等待会话锁被中断", e);
        }
        // The finally block is entered only after acquire succeeded, so the permit is never
        // released without having been taken.
        try {
            return doSynthesize(text, speaker);
        } finally {
            sessionLock.release();
        }
    }

    /**
     * 主动结束连接：已连接时发送 FinishConnection(2)。
     */
    public void close() {
        // Only sends FinishConnection; the socket and executor stay open, and connected is cleared
        // later by ConnectionFinished or onClosed.
        try {
            WebSocket ws = webSocket;
            if (ws != null && connected) {
                ws.send(ByteString.of(V3Protocol.buildClientFrame(
                    V3Protocol.EVENT_FINISH_CONNECTION,
                    null,
                    "{}".getBytes(StandardCharsets.UTF_8))));
            }
        } catch (Exception e) {
            LOG.warn("发送 FinishConnection 失败", e);
        }
    }

    // ──────────────────────── 内部：合成会话 ────────────────────────

    /**
     * 在已连接且拿到会话锁的前提下，执行一次完整合成流程。
     */
    private byte[] doSynthesize(String text, String speaker) throws IOException {
        WebSocket ws = this.webSocket;
        // Checked again because the socket can fail or close between ensureConnected and getting
        // the permit.
        if (ws == null || !connected) {
            throw new IOException("WebSocket 未连接");
        }

        String sessionId = UUID.randomUUID().toString();
        SessionContext ctx = new SessionContext(sessionId);
        // Published before any frame is sent, so a reply that arrives at once on the OkHttp thread
        // already finds this context.
        currentSession = ctx;
        try {
            // 1. 发送 StartSession(100)
            String startSessionJson = buildStartSessionPayload(speaker);
            // All three frames are queued back to back without waiting for SessionStarted.
            // OkHttp's send only enqueues and returns false when the socket is closing; that
            // result is not checked.
            ws.send(ByteString.of(V3Protocol.buildClientFrame(
                V3Protocol.EVENT_START_SESSION,
                sessionId,
                startSessionJson.getBytes(StandardCharsets.UTF_8))));

            // 2. 发送 TaskRequest(200)（把文本送出去）
            String taskReqJson = buildTaskRequestPayload(text);
            ws.send(ByteString.of(V3Protocol.buildClientFrame(
                V3Protocol.EVENT_TASK_REQUEST,
                sessionId,
                taskReqJson.getBytes(StandardCharsets.UTF_8))));

            // 3. 发送 FinishSession(102) —— 告诉服务端输入结束
            ws.send(ByteString.of(V3Protocol.buildClientFrame(
                V3Protocol.EVENT_FINISH_SESSION,
                sessionId,
                "{}".getBytes(StandardCharsets.UTF_8))));

            // 4. 等待 SessionFinished(152) / SessionFailed(153) / 错误帧
            if (!ctx.latch.await(SYNTHESIS_TIMEOUT_SEC, TimeUnit.SECONDS)) {
                cancelSessionInternal(sessionId);
                throw new IOException("V3 合成超时");
            }
            // error is volatile and written before countDown on the listener thread, so a session
            // that ended in failure is seen here rather than as empty audio.
            if (ctx.error != null) {
                throw new IOException(ctx.error);
            }
            return ctx.audioBuffer.toByteArray();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            cancelSessionInternal(sessionId);
            throw new IOException("V3 合成被中断", e);
        } finally {
            // Cleared only if still this context, so a newer session's context is never wiped.
            if (currentSession == ctx) {
                currentSession = null;
            }
        }
    }

    /** 发送 CancelSession(101) 清理服务端会话状态（best effort） */
    private void cancelSessionInternal(String sessionId) {
        // Uses whatever socket is current; the boolean from send and any exception are both
        // ignored.
        WebSocket ws = this.webSocket;
        if (ws == null) {
            return;
        }
        try {
            ws.send(ByteString.of(V3Protocol.buildClientFrame(
                V3Protocol.EVENT_CANCEL_SESSION,
                sessionId,
                "{}".getBytes(StandardCharsets.UTF_8))));
        } catch (Exception ignore) {
            // 副作用清理，不抛错
        }
    }

    // ──────────────────────── 内部：连接管理 ────────────────────────

    /** 确保 WebSocket 连接已建立（未连接时触发，阻塞到连接就绪或超时） */
    private void ensureConnected() throws IOException {
        CompletableFuture<Void> f;
        synchronized (connLock) {
            if (connected) {
                return;
            }
            // A completed future, whether it succeeded or failed, is replaced. A failed attempt is
            // therefore retried on the next call, and a connection lost after success is reopened.
            if (connectionFuture == null || connectionFuture.isDone()) {
                // 没有进行中的连接 → 触发新连接
                connectionFuture = new CompletableFuture<>();
                openConnection(connectionFuture);
            }
            f = connectionFuture;
        }
        try {
            // All concurrent callers wait on the same future. After a 15-second timeout the future
            // is failed, so the next call starts another attempt.
            f.get(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS);
        } catch (Exception e) {
            if (e instanceof TimeoutException) {
                f.completeExceptionally(e);
            }
            throw new IOException("V3 连接失败: " + e.getMessage(), e);
        }
    }

    /** 建立 WebSocket 连接，结果通过 future 通知 */
    private void openConnection(CompletableFuture<Void> future) {
        Request request = new Request.Builder()
            .url(WS_URL)
            // 鉴权相关字段都放 Header
            .addHeader("X-Api-Key", "YOUR_API_KEY")
            .addHeader("X-Api-Resource-Id", RESOURCE_ID)
            .addHeader("X-Api-Connect-Id", UUID.randomUUID().toString())
            .build();
        LOG.info("豆包 TTS 2.0 连接建立中: url={}, resourceId={}", WS_URL, RESOURCE_ID);

        // The listener captures this attempt's future. Later completions of an already finished
        // future have no effect.
        httpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                LOG.info("V3 WebSocket 已打开, logid={}", response.header("x-tt-logid"));
                // Stored at open time so that frames can be sent while the server has not yet
                // confirmed the connection.
                webSocket = ws;
                // 发送 StartConnection(1)，服务端回 ConnectionStarted(50) 后才算就绪
                try {
                    ws.send(ByteString.of(V3Protocol.buildClientFrame(
                        V3Protocol.EVENT_START_CONNECTION,
                        null,
                        "{}".getBytes(StandardCharsets.UTF_8))));
                } catch (Exception e) {
                    future.completeExceptionally(e);
                }
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                try {
                    // Exceptions from parsing or dispatch are logged and dropped, so one bad frame
                    // does not close the socket.
                    handleIncoming(bytes.toByteArray(), future);
                } catch (Exception e) {
                    LOG.error("处理 V3 下行帧异常", e);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                // V3 协议只用二进制帧，文本帧仅记录
                LOG.warn("V3 收到意外文本消息: {}", text);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                LOG.error("V3 WebSocket 失败", t);
                synchronized (connLock) {
                    connected = false;
                }
                // Fails a pending connect attempt. If it already succeeded, this has no effect and
                // only the session below is woken.
                future.completeExceptionally(t);
                SessionContext sc = currentSession;
                if (sc != null) {
                    // Setting error before countDown makes the waiting doSynthesize throw instead
                    // of returning partial audio.
                    sc.error = "连接失败: " + t.getMessage();
                    sc.latch.countDown();
                }
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                LOG.info("V3 WebSocket 关闭: code={}, reason={}", code, reason);
                // Clears the flag, fails a pending connect attempt and wakes any waiting session.
                synchronized (connLock) {
                    connected = false;
                }
                future.completeExceptionally(
                    new IOException("连接已关闭: code=" + code + ", reason=" + reason));
                SessionContext sc = currentSession;
                if (sc != null) {
                    sc.error = "连接已关闭: code=" + code + ", reason=" + reason;
                    sc.latch.countDown();
                }
            }
        });
    }

    /** 分发收到的二进制帧 */
    private void handleIncoming(byte[] frameData, CompletableFuture<Void> connFuture) {
        // parse throws IllegalArgumentException for frames shorter than 4 bytes, which onMessage
        // catches.
        V3Protocol.Frame f = V3Protocol.parse(frameData);
        LOG.debug("V3 下行: {}", f);

        // Checked before the event switch: an error frame without flag 4 leaves event at -1, so
        // the switch would never see it.
        if (f.messageType == V3Protocol.MSG_TYPE_ERROR) {
            // 错误帧：payload 是错误描述
            String errMsg = new String(f.payload, StandardCharsets.UTF_8);
            LOG.error("V3 错误帧: code={}, msg={}", f.errorCode, errMsg);
            connFuture.completeExceptionally(
                new IOException("code=" + f.errorCode + ", msg=" + errMsg));
            SessionContext sc = currentSession;
            if (sc != null) {
                sc.error = "code=" + f.errorCode + ", msg=" + errMsg;
                sc.latch.countDown();
            }
            return;
        }

        // Session-level events reach the current context only when the frame's sessionId matches
        // that context.
        switch (f.event) {
            case V3Protocol.EVENT_CONNECTION_STARTED:
                // 连接已就绪
                synchronized (connLock) {
                    connected = true;
                }
                // Completing the future wakes every ensureConnected caller blocked on it.
                connFuture.complete(null);
                break;
            case V3Protocol.EVENT_CONNECTION_FAILED:
                synchronized (connLock) {
                    connected = false;
                }
                connFuture.completeExceptionally(
                    new IOException("连接失败: " + new String(f.payload, StandardCharsets.UTF_8)));
                break;
            case V3Protocol.EVENT_CONNECTION_FINISHED:
                synchronized (connLock) {
                    connected = false;
                }
                break;
            case V3Protocol.EVENT_SESSION_STARTED:
                // 会话已启动，等待音频流
                LOG.debug("V3 会话开始: {}", f.sessionId);
                break;
            // No error is set, so doSynthesize returns the audio gathered so far.
            case V3Protocol.EVENT_SESSION_FINISHED: {
                SessionContext sc = currentSession;
                if (sc != null && sc.sessionId.equals(f.sessionId)) {
                    sc.latch.countDown();
                }
                break;
            }
            case V3Protocol.EVENT_SESSION_FAILED: {
                SessionContext sc = currentSession;
                if (sc != null && sc.sessionId.equals(f.sessionId)) {
                    sc.error = "会话失败: " + new String(f.payload, StandardCharsets.UTF_8);
                    sc.latch.countDown();
                }
                break;
            }
            case V3Protocol.EVENT_TTS_RESPONSE: {
                // 音频流：payload 是 MP3 片段
                SessionContext sc = currentSession;
                // Zero-length chunks are skipped; each non-empty one is appended in arrival order.
                if (sc != null && sc.sessionId.equals(f.sessionId)
                        && f.payload != null && f.payload.length > 0) {
                    sc.onAudio(f.payload);
                }
                break;
            }
            case V3Protocol.EVENT_TTS_SENTENCE_START:
            case V3Protocol.EVENT_TTS_SENTENCE_END:
                // 句子级信息（精简不关心）
                LOG.debug("V3 句子事件: event={}, session={}", f.event, f.sessionId);
                break;
            case V3Protocol.EVENT_SESSION_CANCELED:
                LOG.debug("V3 会话取消: {}", f.sessionId);
                break;
            default:
                LOG.debug("V3 未处理事件: {}", f.event);
        }
    }

    // ──────────────────────── 内部：JSON 构造 ────────────────────────

    /**
     * 构造 req_params 形式的 payload JSON。
     *
     * <pre>
     * {
     *   "user": {"uid": "welvivel.pad"},
     *   "namespace": "BidirectionalTTS",
     *   "event": 100,
     *   "req_params": {
     *     "speaker": "...",
     *     "audio_params": {
     *       "format": "mp3",
     *       "sample_rate": 24000,
     *       "enable_timestamp": true
     *     }
     *   }
     * }
     * </pre>
     */
    private String buildStartSessionPayload(String speaker) {
        // Only the speaker is inserted, after escaping. For example, a speaker containing a quote
        // mark is written with \" so the JSON stays well formed.
        return "{"
            + "\"user\":{\"uid\":\"ailabs.pad\"},"
            + "\"namespace\":\"BidirectionalTTS\","
            + "\"event\":100,"
            + "\"req_params\":{"
            + "\"speaker\":\"" + escapeJson(speaker) + "\","
            + "\"audio_params\":{"
            + "\"format\":\"mp3\","
            + "\"sample_rate\":24000,"
            + "\"enable_timestamp\":true"
            + "}"
            + "}"
            + "}";
    }

    /** 构造 TaskRequest(200) 的 payload JSON，携带待合成文本 */
    private String buildTaskRequestPayload(String text) {
        return "{"
            + "\"user\":{\"uid\":\"ailabs.pad\"},"
            + "\"namespace\":\"BidirectionalTTS\","
            + "\"event\":200,"
            + "\"req_params\":{"
            + "\"text\":\"" + escapeJson(text) + "\""
            + "}"
            + "}";
    }

    private String escapeJson(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':  sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    // ──────────────────────── 内部：会话上下文 ────────────────────────

    /**
     * 单个会话的累积状态。注意单实例串行复用，同一时刻最多一个 SessionContext。
     */
    private static class SessionContext {
        final String sessionId;
        /**
         * A count of 1 means the first terminal event releases the waiter, and any later countDown
         * calls have no effect.
         */
        final CountDownLatch latch = new CountDownLatch(1);
        /**
         * Starts at 64 KiB and grows as chunks arrive; toByteArray returns a copy of everything
         * written.
         */
        final ByteArrayOutputStream audioBuffer = new ByteArrayOutputStream(64 * 1024);
        /**
         * Written on the OkHttp thread and read by the synthesizing thread after the latch opens.
         */
        volatile String error;

        SessionContext(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * write(byte[]) is declared on OutputStream with IOException, so the catch is required
         * even though nothing is thrown here.
         */
        void onAudio(byte[] chunk) {
            try {
                audioBuffer.write(chunk);
            } catch (IOException ignore) {
                // ByteArrayOutputStream 不会抛 IOException
            }
        }
    }

    /** 异步合成回调 */
    public interface SynthesisCallback {
        /**
         * Called on the executor thread with the complete MP3 bytes, never in chunks.
         */
        void onComplete(byte[] audioData);
        void onError(String error);
    }
}

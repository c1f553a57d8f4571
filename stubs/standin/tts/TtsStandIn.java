/*
 * Stand-in for the TTS websocket server that V3TtsWebSocketClient talks to (its WS_URL setting points here), written
 * from the binary frames the client sends and reads (V3Protocol): a 4-byte header (version/header size, message
 * type/flag, serialization/compression, reserved), then with flag 4 the event, a length-prefixed connect id
 * (events 50-52) or session id (session events), and a length-prefixed payload. It answers StartConnection (1) with
 * ConnectionStarted (50), StartSession (100) with SessionStarted (150), gathers the text of TaskRequest (200) and on
 * FinishSession (102) speaks it with Debian's espeak-ng: SentenceStart (350), the audio as audio-only frames (352),
 * SentenceEnd (351), SessionFinished (152); a failed synthesis answers SessionFailed (153). CancelSession (101) is
 * answered by SessionCanceled (151), FinishConnection (2) by ConnectionFinished (52); anything else by an error frame.
 * The audio is WAV as espeak-ng writes it (the client asks for MP3, which a device's MediaPlayer plays alike);
 * the speaker's language prefix picks the espeak-ng voice (zh: Mandarin) and "female" its female variant.
 */
package standin.tts;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

public class TtsStandIn implements AutoCloseable {
    public static final String PATH = "/api/v3/tts/bidirection";
    static final int TYPE_FULL_SERVER = 0x9, TYPE_AUDIO_ONLY_SERVER = 0xB, TYPE_ERROR = 0xF, FLAG_EVENT = 0x4;
    static final int AUDIO_CHUNK = 8192;

    public final int port;
    /** The text of every session synthesized, in order. */
    public final List<String> texts = Collections.synchronizedList(new ArrayList<>());
    private EventLoopGroup group;
    private Channel server;

    public TtsStandIn(int port) {
        this.port = port;
    }

    public TtsStandIn start() throws InterruptedException {
        group = new NioEventLoopGroup(1);
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 16),
                                new WebSocketServerProtocolHandler(PATH, null, true, 1 << 20), new Connection());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        log("listening on ws://127.0.0.1:" + port + PATH);
        return this;
    }

    @Override
    public synchronized void close() {
        if (server != null) server.close().syncUninterruptibly();
        if (group != null) group.shutdownGracefully().syncUninterruptibly();
        server = null;
        group = null;
    }

    /** One client connection: its state and the sessions it has open. */
    class Connection extends SimpleChannelInboundHandler<BinaryWebSocketFrame> {
        private String connectId;
        private final Map<String, Session> sessions = new HashMap<>();

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof WebSocketServerProtocolHandler.HandshakeComplete) {
                String id = ((WebSocketServerProtocolHandler.HandshakeComplete) evt).requestHeaders().get("X-Api-Connect-Id");
                connectId = id != null ? id : UUID.randomUUID().toString();
                log("connection " + connectId + " opened");
            }
            super.userEventTriggered(ctx, evt);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, BinaryWebSocketFrame msg) {
            byte[] data = new byte[msg.content().readableBytes()];
            msg.content().readBytes(data);
            try {
                handle(ctx, Frame.parse(data));
            } catch (RuntimeException e) { // a frame cut short, or a payload that is no JSON
                send(ctx, error(45000000, "malformed frame: " + e));
            }
        }

        private void handle(ChannelHandlerContext ctx, Frame f) {
            log("<- event " + f.event + (f.sessionId != null ? " session " + f.sessionId : "") + " " + f.text());
            Session s = f.sessionId == null ? null : sessions.get(f.sessionId);
            switch (f.event) {
                case 1: // StartConnection
                    send(ctx, frame(TYPE_FULL_SERVER, 50, connectId, "{}".getBytes(StandardCharsets.UTF_8)));
                    break;
                case 2: // FinishConnection
                    ctx.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(frame(TYPE_FULL_SERVER, 52, connectId,
                            "{}".getBytes(StandardCharsets.UTF_8))))).addListener(done -> ctx.close());
                    break;
                case 100: // StartSession
                    if (f.sessionId == null) {
                        send(ctx, error(45000001, "StartSession without a session id"));
                        break;
                    }
                    JsonObject params = f.json().getAsJsonObject("req_params");
                    sessions.put(f.sessionId, new Session(params != null && params.has("speaker") ? params.get("speaker").getAsString() : ""));
                    send(ctx, frame(TYPE_FULL_SERVER, 150, f.sessionId, "{}".getBytes(StandardCharsets.UTF_8)));
                    break;
                case 200: // TaskRequest
                    if (s == null) {
                        send(ctx, error(45000002, "no session " + f.sessionId));
                        break;
                    }
                    JsonObject req = f.json().getAsJsonObject("req_params");
                    if (req != null && req.has("text")) s.text.append(req.get("text").getAsString());
                    break;
                case 101: // CancelSession
                    sessions.remove(f.sessionId);
                    send(ctx, frame(TYPE_FULL_SERVER, 151, f.sessionId, "{}".getBytes(StandardCharsets.UTF_8)));
                    break;
                case 102: // FinishSession: speak what was gathered
                    if (s == null) {
                        send(ctx, error(45000002, "no session " + f.sessionId));
                        break;
                    }
                    sessions.remove(f.sessionId);
                    finish(ctx, f.sessionId, s);
                    break;
                default:
                    send(ctx, error(45000003, "unsupported event " + f.event));
            }
        }

        private void finish(ChannelHandlerContext ctx, String sessionId, Session s) {
            String text = s.text.toString();
            texts.add(text);
            byte[] audio;
            try {
                audio = speak(text, s.speaker);
            } catch (IOException | InterruptedException e) {
                send(ctx, frame(TYPE_FULL_SERVER, 153, sessionId, json("status_code", 50000000, "message", "synthesis failed: " + e.getMessage())));
                return;
            }
            send(ctx, frame(TYPE_FULL_SERVER, 350, sessionId, json("text", text)));
            for (int at = 0; at < audio.length; at += AUDIO_CHUNK) {
                send(ctx, frame(TYPE_AUDIO_ONLY_SERVER, 352, sessionId, Arrays.copyOfRange(audio, at, Math.min(audio.length, at + AUDIO_CHUNK))));
            }
            send(ctx, frame(TYPE_FULL_SERVER, 351, sessionId, json("text", text)));
            send(ctx, frame(TYPE_FULL_SERVER, 152, sessionId, json("status_code", 20000000, "message", "ok")));
            log("-> session " + sessionId + ": " + audio.length + " bytes of audio for \"" + text + "\"");
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            log("connection failed: " + cause);
            ctx.close();
        }
    }

    static class Session {
        final String speaker;
        final StringBuilder text = new StringBuilder();

        Session(String speaker) {
            this.speaker = speaker;
        }
    }

    /** A client frame, read as V3Protocol builds it. */
    static class Frame {
        int type, flag, event = -1;
        String sessionId;
        byte[] payload = new byte[0];

        static Frame parse(byte[] d) {
            Frame f = new Frame();
            int at = (d[0] & 0x0F) * 4;
            f.type = (d[1] >> 4) & 0x0F;
            f.flag = d[1] & 0x0F;
            if (f.flag == FLAG_EVENT) {
                f.event = readInt(d, at);
                at += 4;
                if (f.event != 1 && f.event != 2 && f.event != 50 && f.event != 51) {
                    int n = readInt(d, at);
                    at += 4;
                    if (n > 0) f.sessionId = new String(d, at, n, StandardCharsets.UTF_8);
                    at += n;
                }
            }
            int n = readInt(d, at);
            f.payload = Arrays.copyOfRange(d, at + 4, at + 4 + n);
            return f;
        }

        String text() {
            return new String(payload, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            return JsonParser.parseString(text()).getAsJsonObject();
        }
    }

    /** A server frame: header, event, the connect id (50-52) or session id, payload. */
    static byte[] frame(int type, int event, String id, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x11);
        out.write(type << 4 | FLAG_EVENT);
        out.write((type == TYPE_AUDIO_ONLY_SERVER ? 0 : 1) << 4);
        out.write(0);
        writeInt(out, event);
        byte[] idBytes = (id == null ? "" : id).getBytes(StandardCharsets.UTF_8);
        writeInt(out, idBytes.length);
        out.writeBytes(idBytes);
        writeInt(out, payload.length);
        out.writeBytes(payload);
        return out.toByteArray();
    }

    /** An error frame: header, error code, message payload. */
    static byte[] error(int code, String message) {
        log("-> error " + code + " " + message);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0x11, (byte) (TYPE_ERROR << 4), 0x10, 0});
        writeInt(out, code);
        byte[] m = message.getBytes(StandardCharsets.UTF_8);
        writeInt(out, m.length);
        out.writeBytes(m);
        return out.toByteArray();
    }

    static void send(ChannelHandlerContext ctx, byte[] frame) {
        ctx.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(frame)));
    }

    /** Speaks the text with espeak-ng into a WAV file and returns its bytes. */
    static byte[] speak(String text, String speaker) throws IOException, InterruptedException {
        String lang = speaker.contains("_") ? speaker.substring(0, speaker.indexOf('_')) : "zh";
        String voice = ("zh".equals(lang) ? "cmn" : lang) + (speaker.contains("female") ? "+f3" : "");
        File wav = File.createTempFile("tts-standin", ".wav");
        try {
            Process p = new ProcessBuilder("espeak-ng", "-v", voice, "-w", wav.getPath(), "--", text).redirectErrorStream(true).start();
            String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (p.waitFor() != 0 || wav.length() <= 44) throw new IOException("espeak-ng -v " + voice + " failed: " + output);
            return Files.readAllBytes(wav.toPath());
        } finally {
            wav.delete();
        }
    }

    static byte[] json(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof Number) o.addProperty((String) keyValues[i], (Number) v);
            else o.addProperty((String) keyValues[i], String.valueOf(v));
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    static int readInt(byte[] d, int at) {
        return (d[at] & 0xFF) << 24 | (d[at + 1] & 0xFF) << 16 | (d[at + 2] & 0xFF) << 8 | (d[at + 3] & 0xFF);
    }

    static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    static void log(String s) {
        System.out.println("[tts stand-in] " + s);
    }

    /** Runs on the given port (default 9386) until stopped. */
    public static void main(String[] args) throws Exception {
        TtsStandIn tts = new TtsStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 9386).start();
        tts.server.closeFuture().sync();
    }
}

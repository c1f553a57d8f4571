/*
 * Starts the LAN server singleton once for the whole class with a fixed MAC and checks its
 * handshake over real loopback sockets. Each test opens its own Client, which writes frames as hex
 * text and splits the hex text that comes back into frames using the length in each header. The
 * tests cover a successful auth followed by ping and pong, a wrong MAC that ends the connection,
 * and a message sent before auth that ends it with no reply.
 */
package com.welvivel.cordova.common.netty.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvivel.cordova.common.netty.constant.NettyConstant;
import com.welvivel.cordova.common.netty.message.Message;
import com.welvivel.cordova.common.netty.util.HexUtil;
import com.welvivel.cordova.common.netty.util.ProtocolHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The LAN server on loopback, spoken to by a plain socket client in the server's own frame format. */
public class NettyServerTest {
    static final String MAC = "00:e0:9a:1d:e1:d1";

    @BeforeClass
    public static void startServer() throws Exception {
        NettyServer.getInstance().setServerMac(MAC);
        NettyServer.getInstance().start();
        // start may return before isRunning turns true, so this polls every 50 ms for up to 5
        // seconds before asserting.
        for (int i = 0; i < 100 && !NettyServer.getInstance().isRunning(); i++) Thread.sleep(50);
        assertTrue(NettyServer.getInstance().isRunning());
    }

    @AfterClass
    public static void stopServer() {
        NettyServer.getInstance().shutdown();
    }

    /** A client: frames each message as the server expects, reads and decodes the answers. */
    public static class Client implements AutoCloseable {
        final Socket socket;
        /**
         * Holds hex text that has been received but not yet consumed, so the bytes of a following
         * frame that arrive in the same read wait here for the next receive.
         */
        final StringBuilder buf = new StringBuilder();

        public Client() throws Exception {
            socket = new Socket("127.0.0.1", NettyConstant.SERVER_PORT);
            socket.setSoTimeout(5000);
        }

        public void send(Message m) throws Exception {
            // Frames go over the wire as the hex characters of the encoded bytes, not as the raw
            // bytes.
            String hex = HexUtil.bytesToHex(ProtocolHelper.encodeClient(m.toJson()));
            socket.getOutputStream().write(hex.getBytes(StandardCharsets.UTF_8));
        }

        /** The next message, or null when the server closes the connection. */
        public Message receive() throws Exception {
            InputStream in = socket.getInputStream();
            byte[] b = new byte[4096];
            while (true) {
                if (buf.length() >= 12) {
                    byte[] head = HexUtil.hexToBytes(buf.substring(0, 12));
                    int len = ((head[2] & 0xFF) << 24) | ((head[3] & 0xFF) << 16) | ((head[4] & 0xFF) << 8) | (head[5] & 0xFF);
                    // The 6-byte header is 12 hex characters, and bytes 2 to 5 hold a big-endian
                    // body length. The whole frame is header plus body, doubled for hex, so a
                    // length of 20 gives (20 + 6) * 2 = 52 characters.
                    int hexLen = (len + 6) * 2;
                    if (buf.length() >= hexLen) {
                        byte[] frame = HexUtil.hexToBytes(buf.substring(0, hexLen));
                        buf.delete(0, hexLen);
                        return Message.fromJson(ProtocolHelper.decodeClient(frame, "test-" + socket.getLocalPort()));
                    }
                }
                int n = in.read(b);
                // End of stream gives null. A server that stays silent instead makes the read
                // throw after the 5-second timeout, which fails the test.
                if (n < 0) return null;
                buf.append(new String(b, 0, n, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    @Test
    public void authWithTheDeviceMacThenPingAnswersPong() throws Exception {
        try (Client c = new Client()) {
            // The server MAC was set in lower case, so an ok here shows that the comparison
            // ignores case.
            c.send(new Message("auth", MAC.toUpperCase()));
            Message resp = c.receive();
            assertEquals("auth_resp", resp.getType());
            assertEquals("ok", resp.getText());

            c.send(new Message("ping", "ping"));
            Message pong = c.receive();
            assertEquals("pong", pong.getType());
            assertEquals("pong", pong.getText());
        }
    }

    @Test
    public void aWrongMacIsRefusedAndDisconnected() throws Exception {
        try (Client c = new Client()) {
            c.send(new Message("auth", "11:22:33:44:55:66"));
            // the server queues "fail" and closes at once, so the answer may not get out first
            Message resp = c.receive();
            if (resp != null) {
                assertEquals("fail", resp.getText());
                assertEquals(null, c.receive());
            }
        }
    }

    @Test
    public void aMessageBeforeAuthIsRefused() throws Exception {
        try (Client c = new Client()) {
            c.send(new Message("ping", "ping"));
            // Without auth, the server is expected to close the connection at once with no reply.
            assertEquals(null, c.receive());
        }
    }
}

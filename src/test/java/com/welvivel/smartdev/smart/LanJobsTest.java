package com.welvivel.smartdev.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.netty.message.Message;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.netty.server.NettyServerTest.Client;
import com.welvivel.smartdev.ProgramStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The LAN server's jobs (jobs.md §N) with the program started: real clients on loopback send what a LAN peer sends
 * after {@code auth}; music answers come back as {@code music} broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class LanJobsTest {

    @Test
    public void musicVoiceChunkedUploadAndEchoFromAuthenticatedClients() throws Exception {
        ProgramStart.boot();
        for (int i = 0; i < 300 && !NettyServer.getInstance().isRunning(); i++) ProgramStart.turn(20);
        assertTrue(NettyServer.getInstance().isRunning());

        try (Client a = authenticated(); Client b = authenticated()) {
            // N3 music command: executed by the music attribute; its answer is broadcast to every client
            a.send(new Message("music", bytes("{\"action\":\"requestMusicSource\"}")));
            assertEquals(2, musicAnswer(a, "requestMusicSource").getInt("device.music.source"));
            assertEquals(2, musicAnswer(b, "requestMusicSource").getInt("device.music.source"));

            // N5 chunked upload: parts sent out of order are put together by index, then executed as one command
            byte[] cmd = bytes("{\"action\":\"requestPlayingState\"}");
            int half = cmd.length / 2;
            a.send(new Message("music", Arrays.copyOfRange(cmd, half, cmd.length), 2, 1));
            a.send(new Message("music", Arrays.copyOfRange(cmd, 0, half), 2, 0));
            assertEquals(false, musicAnswer(a, "requestPlayingState").getBoolean("device.music.play.playing"));

            // N4 voice command: the voice attribute sets and keeps the device volume
            b.send(new Message("voice", bytes("{\"action\":\"setDeviceVolume\",\"args\":[37]}")));
            for (int i = 0; i < 100 && volume() != 37; i++) ProgramStart.turn(50);
            assertEquals(37, volume());

            // N6 echo: any other message comes back to its sender only, text as text, binary as binary
            b.send(new Message("chat", "hello"));
            assertEquals("hello", next(b, "echo").getText());
            b.send(new Message("file", new byte[]{1, 2, 3}));
            assertArrayEquals(new byte[]{1, 2, 3}, next(b, "echo").getBinary());
            a.send(new Message("ping", "ping"));
            assertEquals("pong", next(a, "echo", "pong").getType()); // a got no echo of b's messages
        }
    }

    private static Client authenticated() throws Exception {
        Client c = new Client();
        c.send(new Message("auth", DeviceStore.getInstance().getMacAddress()));
        assertEquals("ok", c.receive().getText());
        return c;
    }

    /** The next music broadcast answering the given action (other music broadcasts are skipped). */
    private static JSONObject musicAnswer(Client c, String action) throws Exception {
        for (int i = 0; i < 20; i++) {
            JSONObject json = new JSONObject(new String(next(c, "music").getBinary(), StandardCharsets.UTF_8));
            if (action.equals(json.optString("music.response.action"))) return json;
        }
        throw new AssertionError("no music answer to " + action);
    }

    /** The next message of one of the given types, skipping music broadcasts. */
    private static Message next(Client c, String... types) throws Exception {
        for (int i = 0; i < 20; i++) {
            Message m = c.receive();
            if (Arrays.asList(types).contains(m.getType())) return m;
            assertEquals("music", m.getType());
        }
        throw new AssertionError("no " + Arrays.toString(types));
    }

    private static int volume() {
        return MusicMMKVHelper.getInstance().getPropsKv().decodeInt("device.music.volume", -1);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}

package com.welvivel.smartdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.netty.message.Message;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.netty.server.NettyServerTest;
import com.welvivel.smartdev.device.music.wycmusic.constant.WYCMusicConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.cloud.MusicCloudStandIn;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * A LAN peer of the started program: sends music actions as Netty `music` messages ({"action","args"}) and
 * collects the music messages that the program broadcasts back (joining chunked ones).
 */
class MusicLanClient implements AutoCloseable {
    /** The music cloud that the program talks to. */
    final MusicCloudStandIn cloud;
    private final NettyServerTest.Client client;
    private final List<JSONObject> received = new ArrayList<>();
    private final Thread reader;
    private volatile boolean open = true;

    private MusicLanClient(MusicCloudStandIn cloud) throws Exception {
        this.cloud = cloud;
        for (int i = 0; i < 300 && !NettyServer.getInstance().isRunning(); i++) ProgramStart.turn(20);
        client = new NettyServerTest.Client();
        client.send(new Message("auth", DeviceStore.getInstance().getMacAddress()));
        assertEquals("ok", client.receive().getText());
        reader = new Thread(this::read, "music-lan-client");
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        while (open) {
            try {
                Message m = client.receive();
                if (m == null) return;
                if (!"music".equals(m.getType())) continue;
                chunks.write(m.getBinary());
                if (m.getTotal() != null && m.getIndex() + 1 < m.getTotal()) continue;
                JSONObject o = new JSONObject(new String(chunks.toByteArray(), StandardCharsets.UTF_8));
                chunks.reset();
                synchronized (received) {
                    received.add(o);
                }
            } catch (SocketTimeoutException e) {
                // nothing broadcast for a while
            } catch (Exception e) {
                if (open) e.printStackTrace();
                return;
            }
        }
    }

    /** Forgets what was received, then sends the action. */
    void send(String action, Object... args) throws Exception {
        synchronized (received) {
            received.clear();
        }
        JSONObject cmd = new JSONObject().put("action", action).put("args", new JSONArray(args));
        client.send(new Message("music", cmd.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** The first message since the last send that answers `action` and passes the test, waiting up to 20 s. */
    JSONObject await(String action, Predicate<JSONObject> test) throws Exception {
        return await(action, test, 20_000);
    }

    JSONObject await(String action, Predicate<JSONObject> test, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            synchronized (received) {
                for (JSONObject o : received) {
                    if (action.equals(o.optString("music.response.action")) && test.test(o)) return o;
                }
            }
            ProgramStart.turn(50);
        }
        synchronized (received) {
            fail("no " + action + " reply; received: " + received);
        }
        return null;
    }

    JSONObject await(String action) throws Exception {
        return await(action, o -> true);
    }

    /** True when, within the given time, a message since the last send answers `action` and passes the test. */
    boolean heard(String action, Predicate<JSONObject> test, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            synchronized (received) {
                for (JSONObject o : received) {
                    if (action.equals(o.optString("music.response.action")) && test.test(o)) return true;
                }
            }
            ProgramStart.turn(50);
        }
        return false;
    }

    /**
     * Boots the program with the music cloud stand-in at WYCMusicConstant.WYC_MUSIC_DOMAIN, waits until the
     * program knows its client IP (sent with every cloud request) and connects a LAN client.
     */
    static MusicLanClient start() throws Exception {
        ProgramStart.boot();
        URL domain = new URL(WYCMusicConstant.WYC_MUSIC_DOMAIN);
        MusicCloudStandIn cloud = new MusicCloudStandIn(domain.getPort(), WYCMusicConstant.APP_ID, WYCMusicConstant.APP_KEY);
        cloud.start();
        for (int i = 0; i < 600 && DeviceStore.getInstance().getClientIP() == null; i++) ProgramStart.turn(50);
        return new MusicLanClient(cloud);
    }

    /**
     * Logs in by QR code: asks for the code and checks its status (not scanned yet: no answer), a phone scans and
     * confirms it, then the status check answers logged in. Returns the code's key.
     */
    String logIn() throws Exception {
        send("requestLoginQrCode");
        JSONObject qr = await("requestLoginQrCode");
        JSONObject data = new JSONObject(qr.getString("login.qrcode.request.content")).getJSONObject("data");
        String key = data.getString("uniKey");
        send("checkLoginStatus", key);
        assertFalse("answered before the code was scanned", heard("checkLoginStatus", o -> true, 1000));
        phone(data.getString("qrCodeUrl"));
        phone(WYCMusicConstant.WYC_MUSIC_DOMAIN + "login/confirm?key=" + key);
        send("checkLoginStatus", key);
        JSONObject status = await("checkLoginStatus");
        assertTrue(status.toString(), status.getBoolean("login.status.check.result"));
        return key;
    }

    /** What a phone does with a login link: opens it. */
    static void phone(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        c.disconnect();
    }

    @Override
    public void close() throws Exception {
        open = false;
        client.close();
        cloud.stop();
    }
}

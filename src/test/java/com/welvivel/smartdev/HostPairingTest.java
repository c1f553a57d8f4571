package com.welvivel.smartdev;

import static com.welvivel.smartdev.ProgramStart.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;

import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.smartdev.bean.status.MusicPlayStatus;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.smart.SmartDevice;
import com.welvivel.smartdev.smart.processors.GeneralProcessAttrProcessor;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import standin.devconfig.DevConfigClient;
import standin.host.HostStandIn;
import standin.host.HostStandIn.Frame;

/**
 * The program, started as README's start starts it, paired by the host stand-in through the config app and the
 * pairing broadcast, then reporting to the host and obeying its frames and the config app's Messenger requests.
 */
@RunWith(RobolectricTestRunner.class)
public class HostPairingTest {
    static final int HIC_ID = 4660, UID = 7;

    HostStandIn host;
    GeneralDeviceInfo info;

    @Test
    public void pairsWithTheHostThenReportsObeysItsFramesAndAnswersTheConfigApp() throws Exception {
        try (HostStandIn h = new HostStandIn(9380, 9390, HIC_ID, UID).start()) {
            host = h;
            ProgramStart.boot();
            SmartDeviceMain main = ProgramStart.service.get();
            info = ((SmartDevice) ReflectionHelpers.getField(main, "iSmartDevice")).getDeviceInfo();
            DevConfigClient app = new DevConfigClient(main.onBind(new Intent(RuntimeEnvironment.getApplication(), SmartDeviceMain.class)));

            // job 1: the config app opens the pairing receiver (what=6); the host broadcasts until asked for dispatch
            app.send(6, null);
            for (int i = 0; i < 1000 && host.dispatchRequests.isEmpty(); i++) {
                if (i % 100 == 0) host.pair("127.0.0.1");
                ProgramStart.turn(20);
            }
            assertFalse("no dispatch request after the pairing broadcast", host.dispatchRequests.isEmpty());
            assertEquals(String.valueOf(HIC_ID), host.dispatchRequests.get(0).get("hicid"));
            assertEquals(String.valueOf(UID), host.dispatchRequests.get(0).get("userid"));
            assertEquals(info.getDeviceId(), host.dispatchRequests.get(0).get("mac"));
            await(() -> info.getConnectionState() == 5, "state 5 (connected)");
            assertEquals(Arrays.asList(-1, 0x0B, 0x01, 0x09, 0x06), firstAppearances(0).subList(0, 5));
            assertEquals(info.getDeviceId() + "-2-FFFF-" + HIC_ID + "-0", host.frames.get(0).line);
            await(() -> reply(app, 6) != null, "connect success to the config app");
            assertEquals("evt.request.for.domain.success", reply(app, 5).getData().getString("evt.request.for.domain.result"));
            assertEquals(HIC_ID, reply(app, 6).getData().getInt("hicid"));
            JSONObject conn = JsonUtil.readJsonFile(GeneralConstant.CONN_PATH);
            assertEquals(UID, conn.getInt("uid"));
            assertEquals(HIC_ID, conn.getInt("hicid"));
            assertEquals("127.0.0.1", conn.getString("disDomain")); // decoded from the broadcast
            JSONObject data = JsonUtil.readJsonFile(GeneralConstant.DATA_PATH);
            assertEquals(1, data.getInt("add"));
            assertEquals(HIC_ID, data.getInt("hicID"));
            assertEquals("[0,0,0,1]", data.getJSONArray("chid").toString());
            assertEquals("[0,0,18,52]", data.getJSONArray("hcid").toString());

            // job 3: first status (max volume scale 91, device info 5), then both heartbeats once the host asks
            // for 3 s reports (control 8, job 4)
            assertArrayEquals(new byte[]{91, 1, 50}, payload(awaitFrame(host, 0, f -> type(f) == 91)));
            assertTrue(new JSONObject(text(awaitFrame(host, 0, f -> type(f) == 5))).has("wanip"));
            int from = host.frames.size();
            host.send(host.control(0, 0, new byte[]{8, 0, 0, 0, 1}));
            awaitFrame(host, from, f -> f.cmd() == 5 && f.records().isEmpty()); // the voice heartbeat
            awaitFrame(host, from, f -> type(f) == 0); // the music heartbeat, nothing playing
            assertEquals(GeneralConfig.INSTANT_TIME, info.getStatusReportInterval());

            // job 4: volume (5), then volume and play control together (84): each change reported as 84
            from = host.frames.size();
            host.send(host.control(0, 0, new byte[]{5, 0, 0, 0, 30}));
            assertArrayEquals(new byte[]{84, 30, 0}, payload(awaitFrame(host, from, f -> type(f) == 84)));
            from = host.frames.size();
            host.send(host.control(0, 0, new byte[]{84, 45, (byte) 0xFF}));
            assertArrayEquals(new byte[]{84, 45, 0}, payload(awaitFrame(host, from, f -> type(f) == 84)));

            // play mode (4): the player repeats one song
            host.send(host.control(0, 0, new byte[]{4, 0, 0, 0, 2}));
            await(() -> playerRepeatMode() == 2, "play mode 2");

            // play control (86, pause) storing the status (byte 18 = 1, restore after 60 s), play by index (2: with no
            // catalogue here it has nothing to play), a scene (10: source 1, no index, volume 55), then the host
            // restores the stored status (byte 18 = 2, attribute 0)
            MusicPlayStatus status = ReflectionHelpers.getField(musicAttr(), "musicPlayCurrentStatus");
            int source = status.getSource();
            assertNotEquals(1, source);
            host.send(host.control(0x01560258, 0, new byte[]{86, 0, 0, 0, 0}));
            host.send(host.control(0, 0, new byte[]{2, 0, 0, 0, 1}));
            from = host.frames.size();
            host.send(host.control(0, 0, new byte[]{10, 0, 0, 0, 0, 0, 0, 0, 1, -1, -1, -1, -1, 0, 0, 0, 55}));
            assertArrayEquals(new byte[]{84, 55, 0}, payload(awaitFrame(host, from, f -> type(f) == 84)));
            assertEquals(1, status.getSource());
            host.send(host.control(0x02000001, 0, null));
            await(() -> status.getSource() == source, "the stored source restored");

            // the JSON action (7), short and long, each answered by a type 7 frame with its extra bytes
            from = host.frames.size();
            host.send(host.control(0, 0, action("ABCD", "{\"action\":\"requestMusicSource\"}")));
            Frame reply = awaitFrame(host, from, f -> type(f) == 7);
            assertEquals("ABCD", HostStandIn.hex(Arrays.copyOfRange(payload(reply), 2, 4)));
            assertEquals("requestMusicSource", new JSONObject(text(reply)).getString("music.response.action"));
            String path = HostStandIn.hex(new byte[200]).replace("00", "2F"); // an extra of 200 bytes: a long frame
            from = host.frames.size();
            host.send(host.control(0, 0, action(path, "{\"action\":\"requestMusicSource\"}")));
            reply = awaitFrame(host, from, f -> type(f) == 7);
            assertTrue(reply.isLong());
            assertEquals(path, HostStandIn.hex(Arrays.copyOfRange(payload(reply), 2, 202)));
            assertTrue(new JSONObject(text(reply)).has("device.music.source"));

            // job 2: the host asks again for the attributes (0x64): ADD, JOIN1 and ATTR CONF again, back to 5
            from = host.frames.size();
            host.send(host.frame(0x64, new byte[0]));
            awaitFrame(host, from, f -> f.cmd() == 0x06);
            await(() -> info.getConnectionState() == 5, "state 5 after the attribute list");
            List<Integer> cmds = firstAppearances(from);
            cmds.remove(Integer.valueOf(0x05));
            assertEquals(Arrays.asList(0x01, 0x09, 0x06), cmds);

            // job 5: the config app's queries: version (7), registration status (2), time sync (9), and a
            // reconnect to the last host (4), which the host takes back without a new ADD
            app.send(7, null);
            app.send(2, null);
            app.send(9, null);
            await(() -> reply(app, 9) != null, "the time sync answer");
            assertEquals("2.26.30_2611111844", reply(app, 7).getData().getString("vername"));
            assertEquals(info.getDeviceId(), reply(app, 7).getData().getString("devid"));
            assertEquals("evt.device.registration.success", reply(app, 2).getData().getString("evt.register.status.result"));
            assertEquals(HIC_ID, reply(app, 2).getData().getInt("hicid"));
            assertEquals(0, reply(app, 9).getData().getInt("errcode"));
            from = host.frames.size();
            app.send(4, null);
            await(() -> host.connections == 2 && info.getConnectionState() == 5, "reconnected");
            awaitFrame(host, from, f -> f.cmd() == 5);
            cmds = firstAppearances(from);
            cmds.remove(Integer.valueOf(0x05));
            assertEquals(Arrays.asList(-1, 0x0B), cmds);
        }
    }

    static byte[] action(String extraHex, String json) {
        byte[] extra = HostStandIn.unhex(extraHex), j = json.getBytes(StandardCharsets.UTF_8);
        byte[] p = new byte[2 + extra.length + j.length];
        p[0] = 7;
        p[1] = (byte) extra.length;
        System.arraycopy(extra, 0, p, 2, extra.length);
        System.arraycopy(j, 0, p, 2 + extra.length, j.length);
        return p;
    }

    static Object musicAttr() throws Exception {
        return GeneralProcessAttrProcessor.getInstance().getProcessor(DeviceConfiguration.AttrConf[0]).getBaseAttr();
    }

    /** Read on the player's thread, as the program reads it. */
    static int playerRepeatMode() {
        AtomicInteger mode = new AtomicInteger(-1);
        CountDownLatch read = new CountDownLatch(1);
        DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
            mode.set(DeviceMusicStore.getInstance().getMusicPlayer().getRepeatMode());
            read.countDown();
        });
        try {
            read.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mode.get();
    }

    /** The payload (type first) of the music attribute's record in a status frame, null if none. */
    static byte[] payload(Frame f) {
        for (byte[] r : f.records()) if (r[0] == 0 && r.length > 1) return Arrays.copyOfRange(r, 1, r.length);
        return null;
    }

    static int type(Frame f) {
        byte[] p = payload(f);
        return p == null ? -1 : p[0] & 0xff;
    }

    /** The text after the type (5) or after the extra bytes (7). */
    static String text(Frame f) {
        byte[] p = payload(f);
        int at = p[0] == 7 ? 2 + (p[1] & 0xff) : 1;
        return new String(p, at, p.length - at, StandardCharsets.UTF_8);
    }

    /** The commands of the frames from {@code from} on, in the order they first appear (-1: the text line). */
    List<Integer> firstAppearances(int from) {
        List<Integer> cmds = new ArrayList<>();
        synchronized (host.frames) {
            for (Frame f : host.frames.subList(from, host.frames.size())) if (!cmds.contains(f.cmd())) cmds.add(f.cmd());
        }
        return cmds;
    }

    static Message reply(DevConfigClient app, int what) {
        for (Message m : app.replies) if (m.what == what) return m;
        return null;
    }

    static Frame awaitFrame(HostStandIn host, int from, Predicate<Frame> p) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            synchronized (host.frames) {
                for (Frame f : host.frames.subList(from, host.frames.size())) if (p.test(f)) return f;
            }
            ProgramStart.turn(20);
        }
        throw new AssertionError("the host got no such frame; it got " + host.frames.subList(from, host.frames.size()));
    }

}

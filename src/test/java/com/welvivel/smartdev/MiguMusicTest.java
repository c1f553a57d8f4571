package com.welvivel.smartdev;

import static com.welvivel.smartdev.ProgramStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rich.player.playservice.MediaPlayerService;
import com.rich.player.sdk.PlayMusicClient;
import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.smartdev.smart.SmartDevice;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConstant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.host.HostStandIn;
import standin.host.HostStandIn.Frame;
import standin.migu.MiguStandIn;

/**
 * The program, started on a device paired with the host stand-in, switched by the host to the Migu source (the
 * Migu SDK replacement against the Migu stand-in): QR login and user info, daily recommendations played through
 * PlayMusicClient and MediaPlayerService, search by content and play, next, previous, pause and resume, a song
 * that needs rights, and the switch back. The host reads every answer and play state in the status frames.
 */
@RunWith(RobolectricTestRunner.class)
public class MiguMusicTest {
    HostStandIn host;

    @Test
    public void hostSwitchesToMiguLogsInPlaysSearchesAndSwitchesBack() throws Exception {
        try (HostStandIn h = new HostStandIn(9380, 9390, 4660, 7).start(); MiguStandIn migu = new MiguStandIn(9387).start()) {
            host = h;
            new File(GeneralConstant.CONN_DIR).mkdirs();
            FileUtil.writeToFile("{\"uid\":7,\"hicid\":4660,\"disDomain\":\"127.0.0.1\",\"devType\":2}", GeneralConstant.CONN_PATH);
            FileUtil.writeToFile("{\"add\":1,\"hicID\":4660,\"logicid\":[52,18,0,0],\"chid\":[0,0,0,1],\"hcid\":[0,0,18,52]}", GeneralConstant.DATA_PATH);
            ProgramStart.boot();
            GeneralDeviceInfo info = ((SmartDevice) ReflectionHelpers.getField(ProgramStart.service.get(), "iSmartDevice")).getDeviceInfo();
            await(() -> info.getConnectionState() == 5, "the host connected");

            // job 1: the source switched to Migu: the player service is started, bound and in the foreground
            send("{\"action\":\"setMusicSource\",\"args\":[1]}");
            assertEquals(1, act("{\"action\":\"requestMusicSource\"}").getInt("device.music.source"));
            await(() -> service() != null, "MediaPlayerService bound");
            assertNotNull(shadowOf(service()).getLastForegroundNotification());

            // job 2: QR login (the phone scans the code: it opens the URL the code holds) and the user's info
            JSONObject qr = new JSONObject(act("{\"action\":\"requestLoginQrCode\"}").getString("login.qrcode.request.content"));
            String check = "{\"action\":\"checkLoginStatus\",\"args\":[\"" + qr.getString("sessionKey") + "\"]}";
            assertFalse(act(check).getBoolean("login.status.check.result")); // not scanned yet
            try (InputStream phone = new URL(qr.getString("qrCode")).openStream()) {
                phone.readAllBytes();
            }
            JSONObject login = act(check);
            assertTrue(login.getBoolean("login.status.check.result"));
            assertEquals("10001", new JSONObject(login.getString("login.status.check.content")).getString("uid"));
            JSONObject user = act("{\"action\":\"requestLoginUserInfo\"}");
            assertTrue(user.getBoolean("login.userinfo.request.result"));
            assertEquals("0", new JSONObject(user.getString("login.userinfo.request.content")).getString("memberType"));

            // job 3: daily recommendations, the first one played: the player plays it and the host is told
            JSONArray daily = act("{\"action\":\"requestMusicList\",\"args\":[\"{\\\"device.music.list.source\\\":8}\"]}")
                    .getJSONArray("device.music.list.content");
            assertEquals(5, daily.length());
            assertEquals("600001", playing(list(8, 0)));
            assertTrue(PlayMusicClient.getInstance().isPlaying());
            assertFalse(shadowOf(service()).isForegroundStopped());

            // job 5: next, previous, pause (state 7), resume
            assertEquals("600002", playing("{\"action\":\"playNext\",\"args\":[true]}"));
            assertEquals("600001", playing("{\"action\":\"playPrevious\",\"args\":[true]}"));
            send("{\"action\":\"pause\"}");
            reply(j -> j.optInt("device.music.play.state", -2) == 7);
            assertFalse(PlayMusicClient.getInstance().isPlaying());
            assertEquals("600001", playing("{\"action\":\"resumePlay\"}"));
            assertTrue(PlayMusicClient.getInstance().isPlaying());

            // a song that needs rights (the user is not a paid member): its error is reported, code 1
            send(list(8, 2));
            JSONObject error = reply(j -> j.optInt("device.music.play.state", -2) == -1).getJSONObject("device.music.play.state.content");
            assertEquals(1, error.getInt("device.music.play.error.code"));

            // job 4: search by content, then play what was found
            JSONArray found = act("{\"action\":\"searchForSongListByContent\",\"args\":[\"吴三\"]}").getJSONArray("device.music.list.content");
            assertEquals(1, found.length());
            assertEquals("600005", playing("{\"action\":\"playByMusicList\",\"args\":[\"{\\\"device.music.list.source\\\":0,"
                    + "\\\"device.music.list.index\\\":0,\\\"device.music.list.source.content\\\":\\\"吴三\\\"}\"]}"));

            // job 1: back to the cloud source; the Migu player goes on with its list (a two-second song, played
            // again when it ends) and the host is still told of it
            send("{\"action\":\"setMusicSource\",\"args\":[2]}");
            assertEquals(2, act("{\"action\":\"requestMusicSource\"}").getInt("device.music.source"));
            assertEquals("600005", reply(j -> j.optInt("device.music.play.state", -2) == 6).getJSONObject("device.music.play.state.content")
                    .getJSONObject("device.music.play.info").getString("music.id"));
        }
    }

    static MediaPlayerService service() {
        return ReflectionHelpers.getField(PlayMusicClient.getInstance(), "mediaPlayerService");
    }

    static String list(int source, int index) {
        return "{\"action\":\"playByMusicList\",\"args\":[\"{\\\"device.music.list.source\\\":" + source
                + ",\\\"device.music.list.index\\\":" + index + "}\"]}";
    }

    int sent;

    /** Sends the action as the host does (control frame 7), returns its answer. */
    JSONObject act(String action) throws Exception {
        send(action);
        String name = new JSONObject(action).getString("action");
        return reply(j -> name.equals(j.optString("music.response.action")));
    }

    /** Sends the action, returns the id of the song whose playing (state 6) the host is told of next. */
    String playing(String action) throws Exception {
        send(action);
        return reply(j -> j.optInt("device.music.play.state", -2) == 6).getJSONObject("device.music.play.state.content")
                .getJSONObject("device.music.play.info").getString("music.id");
    }

    void send(String action) throws Exception {
        sent = host.frames.size();
        host.send(host.control(0, 0, HostPairingTest.action("AB", action)));
    }

    /** The first JSON answer (a type 7 record) since the last action that passes the test. */
    JSONObject reply(Predicate<JSONObject> test) throws Exception {
        for (int i = 0; i < 500; i++) {
            List<Frame> frames;
            synchronized (host.frames) {
                frames = new ArrayList<>(host.frames.subList(sent, host.frames.size()));
            }
            for (Frame f : frames) {
                if (HostPairingTest.type(f) == 7) {
                    JSONObject j = new JSONObject(HostPairingTest.text(f));
                    if (test.test(j)) return j;
                }
            }
            ProgramStart.turn(20);
        }
        StringBuilder got = new StringBuilder();
        synchronized (host.frames) {
            for (Frame f : host.frames.subList(sent, host.frames.size())) if (HostPairingTest.type(f) == 7) got.append(HostPairingTest.text(f)).append('\n');
        }
        throw new AssertionError("no such answer; the host got\n" + got);
    }

}

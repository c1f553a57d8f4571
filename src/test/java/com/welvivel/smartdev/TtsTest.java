package com.welvivel.smartdev;

import static com.welvivel.smartdev.ProgramStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.welvivel.cordova.common.audio.AudioPlayer;
import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.device.DeviceCapOps;
import com.welvivel.cordova.common.netty.message.Message;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.netty.server.NettyServerTest.Client;
import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.smartdev.smart.SmartDevice;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConstant;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.host.HostStandIn;
import standin.tts.TtsStandIn;

/**
 * Speech (jobs.md H1) from the start: the host's voice command 81 and the LAN {@code voice} actions playTTS and
 * playTTSWithVolume have the TTS stand-in synthesize the text, which is kept in volc_tts_cache and played; the same
 * text again is played from the cache without asking the server; with the server gone the speech's volume is undone.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsTest {
    static final int HIC_ID = 4660, UID = 7;

    @Test
    public void hostAndLanTextIsSynthesizedPlayedAndCached() throws Exception {
        try (HostStandIn host = new HostStandIn(9380, 9390, HIC_ID, UID).start(); TtsStandIn tts = new TtsStandIn(9386).start()) {
            // a device that a host paired before: it connects at the start
            new File(GeneralConstant.CONN_DIR).mkdirs();
            FileUtil.writeToFile("{\"uid\":7,\"hicid\":4660,\"disDomain\":\"127.0.0.1\",\"devType\":2}", GeneralConstant.CONN_PATH);
            FileUtil.writeToFile("{\"add\":1,\"hicID\":4660,\"logicid\":[52,18,0,0],\"chid\":[0,0,0,1],\"hcid\":[0,0,18,52]}", GeneralConstant.DATA_PATH);
            VendorApps vendor = VendorApps.install(); // the music app hears each volume change
            ProgramStart.boot();
            GeneralDeviceInfo info = ((SmartDevice) ReflectionHelpers.getField(ProgramStart.service.get(), "iSmartDevice")).getDeviceInfo();
            await(() -> info.getConnectionState() == 5 && NettyServer.getInstance().isRunning(), "connected, LAN server up");

            // the host's voice command 81, type 0xFF (the default way): synthesized, kept in the cache, played
            String welcome = "你好，欢迎回家";
            host.send(host.control(0, 1, tts(0xFF, welcome)));
            File welcomeFile = cached(welcome);
            await(() -> played(welcomeFile, ShadowMediaPlayer.State.PLAYBACK_COMPLETED), "the welcome played");
            assertEquals("RIFF", new String(Files.readAllBytes(welcomeFile.toPath()), 0, 4, StandardCharsets.US_ASCII));
            assertEquals(Arrays.asList(welcome), tts.texts);

            // voice command 81 with a volume in place of the type: spoken at that volume, then the volume before it
            int before = DeviceCapOps.getInstance().getVolume();
            host.send(host.control(0, 1, tts(40, "Good night")));
            await(() -> played(cached("Good night"), ShadowMediaPlayer.State.STARTED), "good night playing");
            assertEquals(40, DeviceCapOps.getInstance().getVolume());
            await(() -> played(cached("Good night"), ShadowMediaPlayer.State.PLAYBACK_COMPLETED), "good night played");
            assertEquals(before, DeviceCapOps.getInstance().getVolume());

            try (Client lan = new Client()) {
                lan.send(new Message("auth", DeviceStore.getInstance().getMacAddress()));
                assertEquals("ok", lan.receive().getText());

                // the LAN voice action playTTSWithVolume: the same, from a LAN client
                lan.send(new Message("voice", bytes("{\"action\":\"playTTSWithVolume\",\"args\":[70,\"Dinner is ready\"]}")));
                await(() -> played(cached("Dinner is ready"), ShadowMediaPlayer.State.STARTED), "the dinner call playing");
                assertEquals(70, DeviceCapOps.getInstance().getVolume());
                String atSeventy = last(vendor.music.calls("setVolume"));
                await(() -> played(cached("Dinner is ready"), ShadowMediaPlayer.State.PLAYBACK_COMPLETED), "the dinner call played");
                assertEquals(before, DeviceCapOps.getInstance().getVolume());

                // playTTS with the welcome again: played from volc_tts_cache, the server not asked
                lan.send(new Message("voice", bytes("{\"action\":\"playTTS\",\"args\":[\"" + welcome + "\"]}")));
                await(() -> played(welcomeFile, ShadowMediaPlayer.State.PLAYBACK_COMPLETED), "the welcome played again");
                assertEquals(Arrays.asList(welcome, "Good night", "Dinner is ready"), tts.texts);

                // the TTS server gone: the request fails, the volume before it comes back, nothing new is played
                tts.close();
                List<String> volumes = vendor.music.calls("setVolume");
                int n = volumes.size();
                lan.send(new Message("voice", bytes("{\"action\":\"playTTSWithVolume\",\"args\":[70,\"Nobody hears this\"]}")));
                await(() -> vendor.music.calls("setVolume").size() == n + 2, "the speech's volume set and undone");
                assertEquals(Arrays.asList(atSeventy, volumes.get(n - 1)), vendor.music.calls("setVolume").subList(n, n + 2));
                assertEquals(before, DeviceCapOps.getInstance().getVolume());
                assertFalse(cached("Nobody hears this").exists());
                assertTrue(played(welcomeFile, ShadowMediaPlayer.State.PLAYBACK_COMPLETED));

                // the server back: the text that failed is synthesized and played this time
                try (TtsStandIn back = new TtsStandIn(9386).start()) {
                    lan.send(new Message("voice", bytes("{\"action\":\"playTTS\",\"args\":[\"Nobody hears this\"]}")));
                    await(() -> played(cached("Nobody hears this"), ShadowMediaPlayer.State.PLAYBACK_COMPLETED), "the failed text played");
                }
            }
        }
    }

    /** Voice command 81: [81][type][length, 2 bytes][text]. */
    static byte[] tts(int type, String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.writeBytes(new byte[]{81, (byte) type, (byte) (t.length >> 8), (byte) t.length});
        p.writeBytes(t);
        return p.toByteArray();
    }

    static File cached(String text) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "volc_tts_cache/" + DigestUtils.md5Hex(text));
    }

    /** The TTS player is in the given state with the file. */
    static boolean played(File file, ShadowMediaPlayer.State state) {
        MediaPlayer player = ReflectionHelpers.getField(AudioPlayer.getInstance(), "mMediaPlayer");
        if (player == null) return false;
        ShadowMediaPlayer shadow = shadowOf(player);
        return DataSource.toDataSource(file.getAbsolutePath()).equals(shadow.getDataSource())
                && shadow.getState() == state;
    }

    static String last(List<String> l) {
        return l.get(l.size() - 1);
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

}

/*
 * Boots the program with its storage root pointed at a temporary folder that holds a card
 * directory with two WAV files and one text file. It then drives the card's life cycle through LAN
 * requests and system broadcasts. Shadows make media scanning complete inside the call and make
 * StorageManager's mount and unmount throw, so those requests succeed only through sm, which the
 * test detects from log lines. Over one authenticated client it waits for the card's songs to be
 * listed as source 13 and plays one from an RS485 frame. It checks the capacity, volume-state and
 * diagnosis reports, then unmounts and remounts and checks that the list empties and refills.
 */
package com.welvivel.smartdev;

import static com.welvivel.smartdev.HousekeepingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.cyratra.huidansdk.service.RemoteMusicUpdateInfoService;
import com.cyratra.music.RemoteMusicUpdateInfo;
import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.netty.message.Message;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.netty.server.NettyServerTest;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Music on a removable SD card and the storage requests, over the LAN server, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ExternalSdCardTest.MediaScanner.class, ExternalSdCardTest.HiddenStorageApi.class})
public class ExternalSdCardTest {
    // Names the card folder and is set as the volume's filesystem UUID, so sdCard() finds the
    // volume by it and the mount response must echo it.
    static final String UUID = "ABCD-1234";
    // Given to the built volume and expected in both the sm log lines and the unmount response.
    static final String VOLUME_ID = "public:179,97";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The system media scanner: reports each path as scanned. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        /**
         * Calls back at once, with a null Uri, for every path, so a scan has finished before
         * scanFile returns.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) callback.onScanCompleted(path, null);
            }
        }
    }

    /**
     * The platform's StorageManager as an app sees it: the hidden mount and unmount calls are refused (on Android 9+
     * reflection finds no such method), so the program falls back to sm.
     */
    @Implements(StorageManager.class)
    public static class HiddenStorageApi extends ShadowStorageManager {
        /**
         * Throws instead of mounting, so only the sm route can make mount succeed.
         */
        @Implementation
        protected void mount(String volumeId) {
            throw new UnsupportedOperationException("hidden API");
        }

        @Implementation
        protected void unmount(String volumeId) {
            throw new UnsupportedOperationException("hidden API");
        }
    }

    @Test
    public void cardSongsAreListedAndPlayedAndTheCardIsReportedMountedAndUnmounted() throws Exception {
        File storage = tmp.newFolder("storage");
        File card = new File(storage, UUID);
        writeWav(new File(card, "Music/Alpha.wav"));
        writeWav(new File(card, "Music/Beta.wav"));
        // Not audio: the later count of exactly two songs shows that this file is left out of the
        // list.
        new File(card, "Music/notes.txt").createNewFile();
        // Set before boot so that the program looks for cards under the temporary folder.
        ExternalSdCardHelper.STORAGE_ROOT = storage.getPath();
        ProgramStart.boot();
        Application app = RuntimeEnvironment.getApplication();
        // Up to 300 rounds of turn(20) until the LAN server runs, so the client below has
        // something to connect to.
        for (int i = 0; i < 300 && !NettyServer.getInstance().isRunning(); i++) ProgramStart.turn(20);

        try (NettyServerTest.Client lan = new NettyServerTest.Client()) {
            // Authenticates with the device MAC; the server must answer "ok" before music requests
            // are sent.
            lan.send(new Message("auth", DeviceStore.getInstance().getMacAddress()));
            assertEquals("ok", lan.receive().getText());

            // the card goes in: scanned, then listed as source 13
            present(app, card, Environment.MEDIA_MOUNTED);
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
            JSONArray songs = null;
            // The request is re-sent each round because songs appear only after scanning; at most
            // 50 rounds, stopping once two are listed.
            for (int i = 0; i < 50 && (songs == null || songs.length() < 2); i++) {
                ProgramStart.turn(200);
                songs = request(lan, "requestMusicList", "{\"device.music.list.source\":13}")
                        .getJSONArray("device.music.list.content");
            }
            assertEquals(2, songs.length());
            // Listed without the file extension, in the order Alpha, Beta.
            assertEquals("Alpha", songs.getJSONObject(0).getString("music.name"));
            assertEquals("Beta", songs.getJSONObject(1).getString("music.name"));

            // the vendor music app passes on an RS485 frame: play by id (type 5) from the card
            String id = songs.getJSONObject(1).getString("music.id");
            // Binds the vendor service built by Robolectric and wraps its binder with the AIDL
            // Stub, as a client app would.
            RemoteMusicUpdateInfo vendorPush = RemoteMusicUpdateInfo.Stub.asInterface(
                    Robolectric.buildService(RemoteMusicUpdateInfoService.class).create().get().onBind(new Intent()));
            // Play type 5 takes the song id as its content; see rs485PlayFrame for the byte
            // layout.
            vendorPush.onRs485DataListener(rs485PlayFrame(5, id));
            boolean playing = false;
            // Polls the playing state for up to 50 rounds of turn(100).
            for (int i = 0; i < 50 && !playing; i++) {
                ProgramStart.turn(100);
                playing = request(lan, "requestPlayingState", null).getBoolean("device.music.play.playing");
            }
            assertTrue(playing);
            assertEquals(id, request(lan, "retrieveCurMusicInfo", null).getString("music.id"));

            // capacity, volume state and diagnosis
            ShadowStatFs.registerStats(card, 1000, 400, 400);
            JSONObject removable = request(lan, "requestStorageCapacity", null).getJSONObject("removable");
            assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, removable.getLong("total"));
            assertEquals(600L * ShadowStatFs.BLOCK_SIZE, removable.getLong("used"));
            // The removable path must be the card folder given to the volume in present().
            assertEquals(card.getPath(), removable.getString("path"));
            JSONObject volume = sdCard(request(lan, "requestStorageVolumeState", null).getJSONArray("volumes"));
            assertEquals(Environment.MEDIA_MOUNTED, volume.getString("state"));
            JSONObject diagnosis = request(lan, "requestStorageDiagnose", null);
            // The diagnosis reports the program's own uid, which here is Process.myUid().
            assertEquals(Process.myUid(), diagnosis.getInt("uid"));
            assertEquals(Environment.MEDIA_MOUNTED, sdCard(diagnosis.getJSONArray("volumes")).getString("state"));

            // unmount and mount again go to sm; the system then changes the volume's state
            lan.send(music("requestSdCardUnmount", null));
            waitFor(() -> smRan("unmount"));
            present(app, card, Environment.MEDIA_UNMOUNTED);
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(card)));
            JSONObject unmounted = response(lan, "requestSdCardUnmount");
            assertTrue(unmounted.getBoolean("submitted"));
            assertTrue(unmounted.getBoolean("verified"));
            assertTrue(unmounted.getBoolean("listCleared"));
            assertEquals(VOLUME_ID, unmounted.getString("volumeId"));
            // Once unmounted, source 13 lists no songs.
            assertEquals(0, request(lan, "requestMusicList", "{\"device.music.list.source\":13}")
                    .getJSONArray("device.music.list.content").length());

            // No broadcast follows on mount; the volume is only shown as mounted, and the response
            // reports verified and scanTriggered before the list refills.
            lan.send(music("requestSdCardMount", null));
            waitFor(() -> smRan("mount"));
            present(app, card, Environment.MEDIA_MOUNTED);
            JSONObject mounted = response(lan, "requestSdCardMount");
            assertTrue(mounted.getBoolean("verified"));
            assertTrue(mounted.getBoolean("scanTriggered"));
            assertEquals(UUID, mounted.getString("uuid"));
            int listed = 0;
            for (int i = 0; i < 50 && listed < 2; i++) {
                ProgramStart.turn(200);
                listed = request(lan, "requestMusicList", "{\"device.music.list.source\":13}")
                        .getJSONArray("device.music.list.content").length();
            }
            assertEquals(2, listed);
        }
    }

    /** The system's view of the card: one removable volume backed by the card folder. */
    private static void present(Application app, File card, String state) {
        // The volume list is reset first so that it holds exactly one volume, the card in the
        // given state.
        StorageManager storage = app.getSystemService(StorageManager.class);
        shadowOf(storage).resetStorageVolumeList();
        StorageVolume volume = new StorageVolumeBuilder(VOLUME_ID, card, "SD card", Process.myUserHandle(), state)
                .setIsRemovable(true).setFsUuid(UUID).build();
        shadowOf(storage).addStorageVolume(volume);
    }

    private static boolean smRan(String command) {
        // Matches lines under the StorageUnmountHelper tag such as "sm unmount " + VOLUME_ID + "
        // exitCode=0"; a nonzero exit code does not match.
        return ShadowLog.getLogsForTag("StorageUnmountHelper").stream()
                .anyMatch(l -> l.msg.startsWith("sm " + command + " " + VOLUME_ID + " exitCode=0"));
    }

    private static JSONObject sdCard(JSONArray volumes) throws Exception {
        for (int i = 0; i < volumes.length(); i++) {
            // Picks the volume by UUID and throws AssertionError when none carries it.
            if (UUID.equals(volumes.getJSONObject(i).getString("uuid"))) return volumes.getJSONObject(i);
        }
        throw new AssertionError("no SD card in " + volumes);
    }

    private static Message music(String action, String arg) throws Exception {
        // Builds {"action":…, "args":[arg]} as UTF-8 in a "music" message; args is left out when
        // arg is null, and a JSON arg is sent as one string element.
        JSONObject cmd = new JSONObject().put("action", action);
        if (arg != null) cmd.put("args", new JSONArray().put(arg));
        return new Message("music", cmd.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject request(NettyServerTest.Client lan, String action, String arg) throws Exception {
        lan.send(music(action, arg));
        return response(lan, action);
    }

    /** The next music response for the action, chunks joined; other broadcasts are passed over. */
    private static JSONObject response(NettyServerTest.Client lan, String action) throws Exception {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        while (true) {
            Message m = lan.receive();
            // A null from receive is taken to mean the server closed the connection.
            if (m == null) throw new AssertionError("server closed before " + action);
            // Skips other message types and messages without binary content, such as broadcasts.
            if (!"music".equals(m.getType()) || m.getBinary() == null) continue;
            joined.write(m.getBinary());
            // Index is zero-based: with a total of 3, chunks 0 and 1 continue and chunk 2 ends the
            // response; with no total, a message is complete on its own.
            if (m.getTotal() != null && m.getIndex() + 1 < m.getTotal()) continue;
            JSONObject o = new JSONObject(joined.toString(StandardCharsets.UTF_8.name()));
            // Cleared after each parse, so a response for another action is dropped and the next
            // one starts empty.
            joined.reset();
            if (action.equals(o.optString("music.response.action"))) return o;
        }
    }

    /** An RS485 frame as the music attribute reads it: FE, length, 0x53, play type, content length, content. */
    private static String rs485PlayFrame(int type, String content) {
        byte[] c = content.getBytes(StandardCharsets.US_ASCII);
        // The length byte is content length + 3; for type 5 and content "12" this gives FE 05 53
        // 05 02 followed by 31 32.
        StringBuilder hex = new StringBuilder(String.format("FE%02X53%02X%02X", c.length + 3, type, c.length));
        for (byte b : c) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /** 5 s of a 440 Hz tone, 8 kHz 16-bit mono. */
    private static void writeWav(File f) throws Exception {
        f.getParentFile().mkdirs();
        // 8000 samples a second for 5 s gives 40000 samples, or 80000 data bytes at 2 bytes each.
        int rate = 8000, samples = rate * 5;
        // A 44-byte header followed by the samples, little-endian as WAV requires.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 + 80000 = 80036.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        // fmt chunk of 16 bytes: PCM (1), one channel, the sample rate, 16000 bytes a second,
        // block align 2, 16 bits.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        // A sine with peak 8000, well inside the 16-bit range of ±32767.
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
    }
}

package com.welvivel.smartdev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import com.cyratra.music.IRemoteMusicOptionServer;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.smartdev.util.MultiMediaResourceDBUtil;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.constant.GeneralConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.update.UpdateServerStandIn;

/** Update check, trace route on Wi-Fi and the debug broadcasts, from the start. */
@RunWith(RobolectricTestRunner.class)
public class HousekeepingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The vendor music app's remote-control service: records the transaction codes that reach it. */
    static class VendorMusicService extends Binder {
        /**
         * Copy-on-write because binder calls can add codes while the test thread counts them.
         */
        final List<Integer> calls = new CopyOnWriteArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            calls.add(code);
            // An AIDL proxy reads the exception header from the reply before any result, so the
            // header is written whenever a reply parcel is given.
            if (reply != null) reply.writeNoException();
            // Returning true marks every transaction as handled, whatever its code.
            return true;
        }

        long count(int code) {
            return calls.stream().filter(c -> c == code).count();
        }
    }

    @Test
    public void updateCheckTraceRouteAndDebugHooks() throws Exception {
        File releases = tmp.newFolder("releases");
        File vendorDefault = new File(releases, "smart-device/music/vendor/default");
        // Built before the start so the same bytes can be compared with the downloaded and copied
        // files later.
        byte[] apk31 = apk("release 31");
        publish(vendorDefault, "SmartDev-30.apk", 30, apk("release 30"));
        UpdateServerStandIn server = new UpdateServerStandIn(9382, releases);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        VendorMusicService vendor = installVendorMusicApp(app);
        // The code under which update() calls reach onTransact; it is read from the generated Stub
        // so the counts match the codes the proxy sends.
        int update = ReflectionHelpers.getStaticField(IRemoteMusicOptionServer.Stub.class, "TRANSACTION_update");
        try {
            ProgramStart.boot();
            SmartDeviceMain main = ProgramStart.service.get();
            // the network comes up with the start: the release found equals the installed one (30) and is left
            // alone; the launcher page is handed to the vendor app (with an update()) a second after the start
            waitFor(() -> versionQueries(server) == 1 && vendor.count(update) == 1);
            // The advertised version equals the installed 30, so nothing is downloaded.
            assertFalse(new File(GeneralConstant.DOWN_PATH, "SmartDev-30.apk").exists());
            // Published only after the first check, so the first check saw 30 and this release is
            // found only by the next one.
            publish(vendorDefault, "SmartDev-31.apk", 31, apk31);

            // 1. update check asked for through the Messenger: the newer release is fetched and handed on
            Messenger service = new Messenger(main.onBind(new Intent()));
            service.send(Message.obtain(null, GeneralConstant.CHECK_UPDATE));
            waitFor(() -> vendor.count(update) == 2);
            assertArrayEquals(apk31, Files.readAllBytes(new File(GeneralConstant.DOWN_PATH, "SmartDev-31.apk").toPath()));
            // The native library from the fetched archive is extracted beside it under DOWN_PATH.
            assertTrue(new File(GeneralConstant.DOWN_PATH, "lib/arm64-v8a/libdemo.so").isFile());
            assertArrayEquals(apk31, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                    "unzipPackage/update/app/SmartDev-31.apk").toPath()));

            // the daily alarm finds a release equal to the installed one (30): nothing is fetched
            publish(vendorDefault, "SmartDev-30.apk", 30, apk("release 30"));
            // Baseline, so the wait below proves exactly one new version query comes from the
            // alarm.
            long asked = versionQueries(server);
            AlarmManager alarms = app.getSystemService(AlarmManager.class);
            // Picks the alarm whose PendingIntent carries the daily action; orElseThrow fails the
            // test if it was never scheduled.
            ShadowAlarmManager.ScheduledAlarm daily = shadowOf(alarms).getScheduledAlarms().stream()
                    .filter(a -> a.operation != null && "action.daily.check.update.task"
                            .equals(shadowOf(a.operation).getSavedIntent().getAction()))
                    .findFirst().orElseThrow();
            shadowOf(alarms).fireAlarm(daily);
            waitFor(() -> versionQueries(server) == asked + 1);
            // Gives any fetch time to happen, so the unchanged count and the missing file below
            // show that no fetch took place.
            ProgramStart.turn(1500);
            assertEquals(2, vendor.count(update));
            assertFalse(new File(GeneralConstant.DOWN_PATH, "SmartDev-30.apk").exists());

            // 2. Wi-Fi connects: the trace route pings the target (127.0.0.1 by the setting) and stops at it
            DhcpInfo dhcp = new DhcpInfo();
            // DhcpInfo keeps addresses in little-endian order, so the low byte 0xC0 is the first
            // octet.
            dhcp.gateway = 0x0101A8C0; // 192.168.1.1
            shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
            Intent wifi = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            wifi.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(wifi);
            waitFor(() -> {
                Object trace = ReflectionHelpers.getField(main, "mimicTracerouteWithPing");
                return trace != null && "127.0.0.1".equals(ReflectionHelpers.getField(trace, "ipToPing"));
            });
            Object trace = ReflectionHelpers.getField(main, "mimicTracerouteWithPing");
            // The target answers at the first hop, so ttl is expected to still be 1.
            assertEquals(1, (int) ReflectionHelpers.getField(trace, "ttl"));

            // 3. debug hooks: volume by key 5, a no-argument SmartDevice method by name
            AudioManager audio = app.getSystemService(AudioManager.class);
            // Starts at zero so that any rise in volume can only come from the key 5 broadcast.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            app.sendBroadcast(new Intent("action.test.args.method.task")
                    .putExtra("args.method.key", 5).putExtra("args.method.value", 100));
            waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);

            // The server is stopped first so that its running again can only come from the named
            // method call below.
            NettyServer.getInstance().shutdown();
            waitFor(() -> !NettyServer.getInstance().isRunning());
            app.sendBroadcast(new Intent("action.test.noargs.method.task")); // no method name: ignored
            app.sendBroadcast(new Intent("action.test.noargs.method.task").putExtra("noargs.method", "initAudioDeviceServer"));
            waitFor(() -> NettyServer.getInstance().isRunning());

            // 4. the resources scan after a file is deleted: its row goes, the other stays
            File kept = new File(GeneralConfig.LOCAL_MULTIMEDIA_RESOURCES_DIR, "kept.mp3"), gone = new File(kept.getParent(), "gone.mp3");
            kept.getParentFile().mkdirs();
            Files.write(kept.toPath(), new byte[1]);
            Files.write(gone.toPath(), new byte[1]);
            MultiMediaResourceDBUtil.checkForMultiMediaResources(app);
            gone.delete();
            MultiMediaResourceDBUtil.checkForMultiMediaResources(app);
            // The second scan, run after the deletion, should drop the row of gone.mp3 and keep
            // only kept.mp3.
            assertEquals(List.of("kept.mp3"), MultiMediaResourceDBUtil.retrieveResourceFileInfo(List.of()).stream().map(u -> u.getName()).toList());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop();
        }
    }

    private static VendorMusicService installVendorMusicApp(Application app) {
        VendorMusicService vendor = new VendorMusicService();
        // The package and class that the test binds the fake service under.
        ComponentName component = new ComponentName("com.cyratra.music", "com.cyratra.music.RemoteMusicOptionServer");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = component.getPackageName();
        info.serviceInfo.name = component.getClassName();
        // Lets a query for the vendor's service action resolve to the component, as if the app
        // were installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.cyratra.music.api_RemoteMusicOptionServer"), info);
        // A bindService to this component hands out the VendorMusicService binder.
        shadowOf(app).setComponentNameAndServiceForBindService(component, vendor);
        return vendor;
    }

    private static long versionQueries(UpdateServerStandIn server) {
        // Counts only version.xml requests; downloads of the archive itself are not counted.
        return server.requests.stream().filter(p -> p.endsWith("/version.xml")).count();
    }

    /** An APK-like archive with one native library, as the update carries. */
    private static byte[] apk(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The text makes each release's bytes differ, so the byte comparisons tell release 30
            // from 31.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(text.getBytes());
            // The entry extracted into DOWN_PATH/lib after a fetch; its content is four header
            // bytes.
            zip.putNextEntry(new ZipEntry("lib/arm64-v8a/libdemo.so"));
            zip.write(new byte[]{0x7f, 'E', 'L', 'F'});
        }
        return bytes.toByteArray();
    }

    private static void publish(File dir, String name, int versionCode, byte[] apk) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), apk);
        // release.properties is overwritten each time, so only the latest publish is advertised;
        // for example, publishing 30 after 31 makes the server offer 30 again even though the 31
        // archive stays in the folder.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "release.properties"))) {
            out.write(("apk=" + name + "\nversionCode=" + versionCode + "\nversion=2.26." + versionCode + "\n").getBytes());
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 turns of 20 ms, about ten seconds of program time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) ProgramStart.turn(20);
        // Checks once more so that a timeout fails the test here instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }
}

package com.welvivel.smartdev;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.brivator.smarthic.MainActivity;
import com.welvivel.smarthic.util.IPCommonUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.devconfig.DevConfigClient;

/**
 * The start: boots the program the way Android does, with Robolectric as the host. README's start command runs
 * it through {@link #main}; tests call {@link #boot()} and {@link #turn(long)}.
 *
 * <p>Settings come first: each line of the settings file (start.properties, or -Dstart.settings=FILE) is
 * {@code fully.qualified.Class.FIELD=value} and is written into that public static field before anything starts,
 * so that every address the code names points at this machine. The start keeps the device's external storage in
 * target/device-storage from one start to the next; with -Dstart.pair=true the config app asks for pairing; with
 * -Dstart.vendor=true the vendor music and voice apps' stand-ins are on the device ({@link VendorApps}, events from stdin).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {
    public static ActivityController<MainActivity> activity;
    public static ServiceController<SmartDeviceMain> service;

    /**
     * Applies the settings, creates MainActivity and starts SmartDeviceMain from the intent that it sent; then the
     * network comes up.
     */
    public static void boot() throws Exception {
        applySettings(System.getProperty("start.settings", "start.properties"));
        // the host device has a system WebView, which Capacitor's bridge checks for
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
        Application app = RuntimeEnvironment.getApplication();
        // and is on Wi-Fi with this machine's address (DhcpInfo holds it low byte first)
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = ByteBuffer.wrap(InetAddress.getByName(IPCommonUtil.getIPAddress()).getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // services of this package declared in the manifest are created and bound as Android does (MediaPlayerService)
        System.setProperty("robolectric.bindRealServices", "true");
        // and its media player reads the WAV stream it is given: length from the header
        ShadowMediaPlayer.setMediaInfoProvider(ProgramStart::wavInfo);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            System.err.println("MainActivity started no service");
            return;
        }
        service = Robolectric.buildService(SmartDeviceMain.class, started).create().startCommand(0, 1);
        // the network is connected: the sticky broadcast the system sends
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
    }

    /** Keeps the main looper turning, in step with the clock, for the given time (0: until stopped). */
    public static void turn(long millis) throws InterruptedException {
        long end = millis > 0 ? System.currentTimeMillis() + millis : Long.MAX_VALUE;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The media player's view of a WAV data source (a URL or a file): its length from the header (null: it can't be read). */
    static ShadowMediaPlayer.MediaInfo wavInfo(DataSource source) {
        try (InputStream in = new URL(new URL("file:"), ReflectionHelpers.<String>getField(source, "dataSource")).openStream()) {
            ByteBuffer header = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
            return new ShadowMediaPlayer.MediaInfo((int) (header.getInt(40) * 1000L / header.getInt(28)), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Turns the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) turn(20);
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    static void applySettings(String file) throws Exception {
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        for (String key : p.stringPropertyNames()) {
            int dot = key.lastIndexOf('.');
            Field f = Class.forName(key.substring(0, dot)).getField(key.substring(dot + 1));
            Class<?> t = f.getType();
            String v = p.getProperty(key);
            f.set(null, t == boolean.class ? Boolean.valueOf(v) : t == int.class ? Integer.valueOf(v)
                    : t == long.class ? Long.valueOf(v) : v);
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out; // android.util.Log to the console too
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/device-storage").toAbsolutePath()); // kept between starts
        VendorApps vendor = Boolean.getBoolean("start.vendor") ? VendorApps.install() : null; // the vendor apps' stand-ins
        boot();
        if (vendor != null) vendor.connect().console();
        if (Boolean.getBoolean("start.pair")) { // the config app asks for the connection service: the pairing receiver opens
            new DevConfigClient(service.get().onBind(new Intent(RuntimeEnvironment.getApplication(), SmartDeviceMain.class))).send(6, null);
        }
        turn(Long.getLong("start.seconds", 0) * 1000);
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ProgramStart.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

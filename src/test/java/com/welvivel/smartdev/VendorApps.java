package com.welvivel.smartdev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;

import com.cyratra.huidansdk.service.RemoteMusicUpdateInfoService;
import com.cyratra.huidansdk.service.VoiceControlService;
import com.cyratra.music.CustomKeyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import standin.vendor.VendorMusicApp;
import standin.vendor.VendorVoiceApp;

/**
 * The vendor music and voice apps on the device (stand-ins in standin.vendor): {@link #install} makes each the
 * service for its action before the program starts (the program binds them when its ServiceManager is created),
 * {@link #connect} binds the program's RemoteMusicUpdateInfoService and VoiceControlService for them, as the apps
 * do once the program runs; {@link #console} lets the start push their events from stdin.
 */
public class VendorApps {
    public static final String MUSIC_ACTION = "com.cyratra.music.api_RemoteMusicOptionServer", VOICE_ACTION = "com.youzhaun.duivoice";

    public final VendorMusicApp music = new VendorMusicApp("860000000000001");
    public final VendorVoiceApp voice = new VendorVoiceApp();

    public static VendorApps install() {
        VendorApps apps = new VendorApps();
        provide(MUSIC_ACTION, new ComponentName("com.cyratra.music", "com.cyratra.music.RemoteMusicOptionServer"), apps.music);
        provide(VOICE_ACTION, new ComponentName("com.youzhaun.duivoice", "com.youzhaun.duivoice.DUIVoiceControlService"), apps.voice);
        return apps;
    }

    public VendorApps connect() {
        music.connect(bind(RemoteMusicUpdateInfoService.class));
        voice.connect(bind(VoiceControlService.class));
        return this;
    }

    /**
     * Reads the apps' events from stdin on a thread of its own: wake | say TEXT | reply TEXT | status JSON (voice app);
     * rs485 HEX | key CODE [ACTION] | play | pause (music app, area 13); calls (what the program asked of both).
     */
    public void console() {
        Thread t = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] w = line.trim().split("\\s+", 2);
                    String arg = w.length > 1 ? w[1] : "";
                    try {
                        switch (w[0]) {
                            case "wake": voice.wakeUp().get(); break;
                            case "say": System.out.println("[vendor voice app] handled by the program: " + voice.recognized(arg).get()); break;
                            case "reply": voice.reply(arg).get(); break;
                            case "status": voice.status(arg).get(); break;
                            case "rs485": music.rs485(arg.replace(" ", "")).get(); break;
                            case "key":
                                String[] k = arg.split("\\s+");
                                music.key(Integer.parseInt(k[0]), k.length > 1 ? Integer.parseInt(k[1]) : CustomKeyEvent.ACTION_KEY_DOWN).get();
                                break;
                            case "play":
                            case "pause": music.playStatus("play".equals(w[0]), "", 13).get(); break;
                            case "calls": System.out.println("[vendor apps] music " + music.calls + "\n[vendor apps] voice " + voice.calls); break;
                            default:
                                System.out.println("[vendor apps] commands: wake | say TEXT | reply TEXT | status JSON | rs485 HEX | key CODE [ACTION] | play | pause | calls");
                        }
                    } catch (Exception e) {
                        System.out.println("[vendor apps] failed: " + e);
                    }
                }
            } catch (Exception e) {
                // stdin closed
            }
        }, "vendor-apps-console");
        t.setDaemon(true);
        t.start();
    }

    /** Makes the binder the service that the action resolves to and that the intent for it binds. */
    static void provide(String action, ComponentName component, Binder service) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = component.getPackageName();
        info.serviceInfo.name = component.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setComponent(component), component, service);
    }

    /** Binds one of the program's services from outside, as another app does. */
    static IBinder bind(Class<? extends Service> service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        return Robolectric.buildService(service, intent).create().get().onBind(intent);
    }
}

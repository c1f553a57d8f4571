package com.welvivel.smartdev;

import static com.welvivel.smartdev.ProgramStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.provider.Settings;

import com.cyratra.huidansdk.ServiceManager;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import com.cyratra.music.CustomKeyEvent;
import com.welvivel.cordova.common.device.DeviceCapOps;
import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.smartdev.smart.SmartDevice;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import standin.host.HostStandIn;
import standin.host.HostStandIn.Frame;

/**
 * The vendor voice and music apps (jobs.md H2, H6-H8, I1-I3, B10) with the program started on a device that a host
 * paired before: the apps' stand-ins are the services the program binds, and they push what the apps push.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorAppsTest {
    static final int HIC_ID = 4660, UID = 7, SYS = 13;

    HostStandIn host;

    @Test
    public void speechVoiceCommandsRs485AndTheResetKey() throws Exception {
        try (HostStandIn h = new HostStandIn(9380, 9390, HIC_ID, UID).start()) {
            host = h;
            new File(GeneralConstant.CONN_DIR).mkdirs();
            FileUtil.writeToFile("{\"uid\":7,\"hicid\":4660,\"disDomain\":\"127.0.0.1\",\"devType\":2}", GeneralConstant.CONN_PATH);
            FileUtil.writeToFile("{\"add\":1,\"hicID\":4660,\"logicid\":[52,18,0,0],\"chid\":[0,0,0,1],\"hcid\":[0,0,18,52]}", GeneralConstant.DATA_PATH);
            VendorApps vendor = VendorApps.install();
            ProgramStart.boot();
            vendor.connect();
            GeneralDeviceInfo info = ((SmartDevice) ReflectionHelpers.getField(ProgramStart.service.get(), "iSmartDevice")).getDeviceInfo();
            await(() -> info.getConnectionState() == 5, "connected to the host");

            // recognized speech goes to the host as execYY:; the host's result (voice command 82, 1) answers the app
            int from = host.frames.size();
            Future<Boolean> handled = vendor.voice.recognized("打开客厅灯");
            HostPairingTest.awaitFrame(host, from, f -> "execYY:打开客厅灯".equals(voiceText(f)));
            host.send(host.control(0, 1, new byte[]{82, 1}));
            await(handled::isDone, "the program's answer");
            assertTrue(handled.get());
            // the goodbye phrase closes the voice session instead
            Future<Boolean> goodbye = vendor.voice.recognized("小智去休息吧");
            await(goodbye::isDone, "the program's answer");
            assertFalse(goodbye.get());
            assertEquals(Arrays.asList("setWakeUp false true"), vendor.voice.calls);

            // the host's voice commands: volume (84), brightness (88), and volume/brightness operations (90); the
            // volume goes to the music app too
            int volumeCalls = vendor.music.calls("setVolume").size();
            host.send(host.control(0, 1, new byte[]{84, 35}));
            await(() -> DeviceCapOps.getInstance().getVolume() == 35, "volume 35");
            host.send(host.control(0, 1, new byte[]{88, 80}));
            await(() -> brightness() == 80 * 255 / 100, "brightness 80");
            host.send(host.control(0, 1, new byte[]{90, 1, 1, 10})); // volume +10
            await(() -> DeviceCapOps.getInstance().getVolume() == 45, "volume 45");
            host.send(host.control(0, 1, new byte[]{90, 2, 2, 30})); // brightness -30
            await(() -> brightness() == 50 * 255 / 100, "brightness 50");
            assertEquals(volumeCalls + 2, vendor.music.calls("setVolume").size());
            assertTrue(last(vendor.music.calls("setVolume")).endsWith(" " + SYS));
            // a relative step through the SDK's music service raises the app's volume by one
            IMusicPlayerControlService musicService = (IMusicPlayerControlService) ServiceManager.getInstance(RuntimeEnvironment.getApplication()).getService(Constants.MUSIC_CONTROL_SERVICE);
            int appVolume = vendor.music.getVolume(SYS);
            musicService.setVolume(Constants.VOLUME_TYPE_ADD, 0, AreaType.AREA_TYPE_SYS);
            assertEquals("setVolume " + (appVolume + 1) + " " + SYS, last(vendor.music.calls("setVolume")));

            // RS485 from the music app: stray bytes before the header skipped, volume set (0x52, 1, 0, 60)
            vendor.music.rs485("0011FE045201003C").get();
            await(() -> DeviceCapOps.getInstance().getVolume() == 60, "volume 60 from RS485");
            int max = DeviceCapOps.getInstance().retrieveMaxVolume(RuntimeEnvironment.getApplication(), AudioManager.STREAM_MUSIC);
            assertEquals("setVolume " + (int) Math.ceil(max * 0.6) + " " + SYS, last(vendor.music.calls("setVolume"))); // on the device's scale
            // a play request (0x53, keyword) in two pieces: nothing until its rest arrives, then the app's source
            // is switched to online music (19) and the keyword searched
            String keyword = HostStandIn.hex("Jay".getBytes(StandardCharsets.US_ASCII));
            vendor.music.rs485("FE065301").get();
            ProgramStart.turn(300);
            assertTrue(vendor.music.calls("doSwitchSource").isEmpty());
            vendor.music.rs485("03" + keyword).get();
            await(() -> vendor.music.calls("doSwitchSource").contains("doSwitchSource 19 " + SYS), "the source switched");
            // the play status goes back on the bus with each report: FE 07 51, playing, volume, hic id
            await(() -> vendor.music.rs485Out.contains("FE075100" + "3C" + "00001234"), "the status on RS485");

            // recognized speech that the host leaves unanswered is not handled once the execution timeout passes,
            // although the command before it was
            Future<Boolean> unanswered = vendor.voice.recognized("关闭客厅灯");
            await(unanswered::isDone, "the program's answer after the timeout");
            assertFalse(unanswered.get());

            // the remote reset key (1001) relaunches the connection service: the pairing broadcast is heard again
            int dispatches = host.dispatchRequests.size();
            Future<Boolean> key = vendor.music.key(CustomKeyEvent.KEY_CODE_RESET, CustomKeyEvent.ACTION_KEY_DOWN);
            await(key::isDone, "the key handled");
            assertTrue(key.get());
            // disconnected meanwhile: recognized speech is left to the voice app
            Future<Boolean> offline = vendor.voice.recognized("打开客厅灯");
            await(offline::isDone, "the program's answer");
            assertFalse(offline.get());
            for (int i = 0; i < 1000 && host.dispatchRequests.size() == dispatches; i++) {
                if (i % 100 == 0) host.pair("127.0.0.1");
                ProgramStart.turn(20);
            }
            assertTrue("no dispatch request after the reset key", host.dispatchRequests.size() > dispatches);
            await(() -> host.connections == 2 && info.getConnectionState() == 5, "connected again");
        }
    }

    /** The voice attribute's text in a status frame, null if none. */
    static String voiceText(Frame f) {
        if (f.cmd() != 0x05) return null;
        for (byte[] r : f.records()) if (r[0] == 1) return new String(r, 1, r.length - 1, StandardCharsets.UTF_8);
        return null;
    }

    static int brightness() {
        return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    static String last(List<String> l) {
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }


}

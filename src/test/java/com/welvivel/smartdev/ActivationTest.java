/*
 * Boots the program with activation required and a device record that holds an empty regToken,
 * then drives activation through the service's Messenger interface against a licence server on
 * port 9381. It checks that the start sends checkFlag with the device serial and that a status
 * query gets no reply. Registration must send regMachine with the code, and the refusal must come
 * back as one REG_STATUS reply carrying the failure event. Afterwards a further status query still
 * gets no reply and the recorded regToken is unchanged.
 */
package com.welvivel.smartdev;

import static com.welvivel.smartdev.HousekeepingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.constant.GeneralConstant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.licence.LicenceServerStandIn;

/** Activation against the licence server, which refuses: the device stays unactivated and says so. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Test
    public void theRefusedDeviceStaysUnactivatedAndReportsTheFailedRegistration() throws Exception {
        LicenceServerStandIn licence = new LicenceServerStandIn(9381);
        licence.start();
        try {
            // Set before ProgramStart.boot() so that the whole start runs with activation
            // required.
            GeneralConfig.IsActivationNeeded = true;
            // the activation app's record of this device, not registered yet
            File valInfo = new File(GeneralConstant.INFO_VAL_PATH);
            valInfo.getParentFile().mkdirs();
            // Written before boot, which reads the record at start; the final assertion reads this
            // file back to check that the refusal did not change regToken.
            Files.write(valInfo.toPath(), "{\"regToken\":\"\"}".getBytes(StandardCharsets.UTF_8));
            ProgramStart.boot();
            SmartDeviceMain main = ProgramStart.service.get();

            // the network comes up with the start: the device asks the licence server whether it is activated
            waitFor(() -> licence.requests.size() == 1);
            assertEquals("checkFlag", licence.requests.get(0).get("rs"));
            assertEquals(DeviceStore.getInstance().getSerial(), licence.requests.get(0).get("rsargs[0]"));

            // the activation app binds, asks for the registration status (no answer: not activated),
            // then registers with a code, which the server refuses
            List<Message> replies = new CopyOnWriteArrayList<>();
            // Each message is copied with Message.obtain(m) because Android recycles a delivered
            // Message once the handler returns.
            Messenger client = new Messenger(new Handler(Looper.getMainLooper(), m -> replies.add(Message.obtain(m))));
            Messenger service = new Messenger(main.onBind(new Intent()));
            Message status = Message.obtain(null, GeneralConstant.REG_STATUS);
            status.replyTo = client;
            service.send(status);
            // The pause lets any reply arrive, so the empty list that follows means the status
            // query was not answered.
            ProgramStart.turn(500);
            assertTrue(replies.isEmpty());

            Message register = Message.obtain(null, GeneralConstant.REG_DEVICE);
            register.replyTo = client;
            Bundle code = new Bundle();
            code.putString(GeneralConstant.VAL_CODE, "A1B2C3");
            register.setData(code);
            service.send(register);
            waitFor(() -> !replies.isEmpty());
            // Index 1 is the second request the server saw, the one the registration caused.
            Map<String, String> reg = licence.requests.get(1);
            assertEquals("regMachine", reg.get("rs"));
            assertEquals("A1B2C3", reg.get("rsargs[1]"));
            assertEquals(GeneralConstant.REG_STATUS, replies.get(0).what);
            assertEquals(GeneralConstant.EVT_DEVICE_REGISTRATION_FAILURE,
                    replies.get(0).getData().getString(GeneralConstant.EVT_REG_DEVICE_RESULT));

            status = Message.obtain(null, GeneralConstant.REG_STATUS);
            status.replyTo = client;
            service.send(status);
            // After the same pause, the size must still be 1: the refusal reply is the only
            // answer, and this second status query adds none.
            ProgramStart.turn(500);
            assertEquals(1, replies.size());
            assertEquals("", new JSONObject(new String(Files.readAllBytes(valInfo.toPath()), StandardCharsets.UTF_8))
                    .getString("regToken"));
        } finally {
            // In finally, so the server stops even when an assertion fails.
            licence.stop();
        }
    }
}

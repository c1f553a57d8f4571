package com.welvivel.smartdev;

import static com.welvivel.smartdev.ProgramStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.smartdev.smart.SmartDevice;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import standin.host.HostStandIn;

/**
 * The program started again on a device that a host paired before (conn.json and data.json as the pairing saved
 * them): it reconnects without pairing or ADD, refuses a CheckHicID answer with another hic id, drops a frame
 * whose XOR check fails, and forgets the host when the host deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostReconnectTest {
    static final int HIC_ID = 4660, UID = 7;

    @Test
    public void restartReconnectsWithTheSavedHostAndTheHostDeletesIt() throws Exception {
        try (HostStandIn host = new HostStandIn(9380, 9390, HIC_ID, UID).start()) {
            new File(GeneralConstant.CONN_DIR).mkdirs();
            FileUtil.writeToFile("{\"uid\":7,\"hicid\":4660,\"disDomain\":\"127.0.0.1\",\"devType\":2}", GeneralConstant.CONN_PATH);
            FileUtil.writeToFile("{\"add\":1,\"hicID\":4660,\"logicid\":[52,18,0,0],\"chid\":[0,0,0,1],\"hcid\":[0,0,18,52]}", GeneralConstant.DATA_PATH);
            host.answerHicId = 1111; // another host's id first
            ProgramStart.boot();
            GeneralDeviceInfo info = ((SmartDevice) ReflectionHelpers.getField(ProgramStart.service.get(), "iSmartDevice")).getDeviceInfo();

            // job 1, restart: the network comes up and the device asks dispatch with the saved ids, no pairing
            await(() -> !host.dispatchRequests.isEmpty(), "a dispatch request");
            assertEquals(String.valueOf(HIC_ID), host.dispatchRequests.get(0).get("hicid"));
            assertEquals(String.valueOf(UID), host.dispatchRequests.get(0).get("userid"));
            await(() -> count(host, 0x0B) >= 3, "CheckHicID sent again and again");
            assertTrue(host.frames.get(0).line.matches(".*-2-[0-9A-F]{16}-4660-0")); // added: its security bytes
            // a 0x6D with another hic id does not connect, nor a right one whose XOR byte is wrong
            byte[] right = host.frame(0x6D, new byte[]{0x34, 0x12, 0, 0});
            right[right.length - 1] ^= 1;
            host.send(right);
            ProgramStart.turn(1500);
            assertEquals(11, info.getConnectionState());

            host.answerHicId = HIC_ID;
            await(() -> info.getConnectionState() == 5, "state 5");
            await(() -> count(host, 0x05) > 0, "a status frame");
            assertEquals(0, count(host, 0x01)); // no ADD: already added
            assertEquals(1, host.connections);

            // job 2: the host deletes the device (0x73): connection closed, host forgotten
            host.send(host.frame(0x73, new byte[0]));
            await(() -> info.getConnectionState() == -1, "disconnected");
            assertEquals(-1, JsonUtil.readJsonFile(GeneralConstant.CONN_PATH).getInt("hicid"));
            assertEquals(0, JsonUtil.readJsonFile(GeneralConstant.DATA_PATH).getInt("add"));
            int frames = host.frames.size();
            ProgramStart.turn(3000);
            assertEquals(frames, host.frames.size());
            assertEquals(1, host.connections);
        }
    }

    static int count(HostStandIn host, int cmd) {
        synchronized (host.frames) {
            return (int) host.frames.stream().filter(f -> f.cmd() == cmd).count();
        }
    }

}

package com.welvivel.smarthic.cmdstruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.welvivel.smartdev.device.DeviceConfigInfo;
import com.welvivel.smarthic.security.EncrySecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A command frame as cmdstruct builds it, against the check that SystemBaseService applies on receipt. */
@RunWith(RobolectricTestRunner.class)
public class CommandFrameCheckTest {

    /** SystemBaseService.parseReceiveMsg: length in byte 1, XOR of bytes 1..len+1 in byte len+2. */
    static boolean passesFrameCheck(byte[] frame) {
        int msgLen = frame[1] & 0xFF;
        return frame.length == msgLen + 3 && EncrySecurity.msg_check(frame, msgLen + 1) == frame[msgLen + 2];
    }

    @Test
    public void checkHicIdFramePassesAndAWrongXorByteFails() {
        DeviceConfigInfo info = new DeviceConfigInfo();
        info.setDeviceId("AA:BB:CC:DD:EE:FF");
        info.setDeviceName("bjyy");
        info.setSN("SN0001");
        info.setVER("1.0");
        byte[] frame = CommandStructCheckHicID.cmdStructureCheckHicID(info).clone();
        assertEquals((byte) 0xFE, frame[0]);
        assertEquals(11, frame[22]);
        assertEquals(true, passesFrameCheck(frame));

        frame[frame.length - 1] ^= 0x01;
        assertNotEquals(true, passesFrameCheck(frame));
    }
}

/*
 * Builds status packets with code 5 at index 22: a fixed 28-byte heartbeat and a deprecated wifi
 * form whose size grows with the embedded "_wifi" tag. Both start from the common header, store
 * size minus 3 at index 1 and end with a check byte.
 */
package com.welvivel.smarthic.cmdstruct;

import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;

/**
 * Status commands: heartbeat and wifi status packets
 */
public class CommandStructStatus {

    public static byte[] cmdHeartbeatStructureStatus(GeneralDeviceInfo generalDevInfo) {
        // 28 is the 22-byte header, 5 body bytes (code, attribute count, 0, 1, 0) and the check
        // byte at 27.
        byte[] result = new byte[28];
        byte[] tmp = CommandHead.cmdStructureHead(generalDevInfo);
        System.arraycopy(tmp, 0, result, 0, tmp.length);

        result[22] = 5;
        result[23] = (byte) generalDevInfo.getAttr().length;
        result[24] = (byte) 0;
        result[25] = (byte) 1;
        result[26] = (byte) 0;
        // 25 is the 28-byte size minus 3.
        result[1] = (byte) 25;
        result[27] = EncrySecurity.msg_check(result, 26);
        return result;
    }

    @Deprecated
    public static byte[] cmdWifiStructureStatus(GeneralDeviceInfo generalDevInfo) {

        byte[] wifiSignal = "_wifi".getBytes();

        // "_wifi" is 5 bytes, so the packet is 32: header, code, count, 0, the tag length at 25,
        // the tag at 26–30 and the check byte at 31.
        byte[] result = new byte[27 + wifiSignal.length];
        byte[] tmp = CommandHead.cmdStructureHead(generalDevInfo);
        System.arraycopy(tmp, 0, result, 0, tmp.length);
        result[22] = 5;
        result[23] = (byte) generalDevInfo.getAttr().length;
        result[24] = (byte) 0;
        result[25] = (byte) wifiSignal.length;
        System.arraycopy(wifiSignal, 0, result, 26, wifiSignal.length);
        // 24 + 5 = 29, the 32-byte size minus 3.
        result[1] = (byte) (24 + wifiSignal.length);
        result[26 + wifiSignal.length] = EncrySecurity.msg_check(result, 27 - 2 + wifiSignal.length);
        return result;
    }
}

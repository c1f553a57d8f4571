/*
 * Variant status builders: a minimal 25-byte heartbeat carrying only code 5 and a zero count, and
 * a deprecated wifi packet with the same layout as CommandStructStatus.cmdWifiStructureStatus.
 */
package com.welvivel.smarthic.cmdstruct;

import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;

/**
 * Status commands (variant 1): heartbeat and wifi status packets
 */
public class CommandStructStatus1 {

    public static byte[] cmdHeartbeatStructureStatus1(GeneralDeviceInfo generalDevInfo) { // 数据状态心跳包

        // 25 is the 22-byte header, code at 22, a zero count at 23 and the check byte at 24.
        byte[] result = new byte[25];
        byte[] tmp = CommandHead.cmdStructureHead(generalDevInfo);
        System.arraycopy(tmp, 0, result, 0, tmp.length);
        result[22] = 5;
        result[23] = (byte) 0;
        // 22 is the 25-byte size minus 3.
        result[1] = (byte) 22;
        // The length passed is the size minus 2 (25 - 2 = 23), as in every other builder.
        result[24] = EncrySecurity.msg_check(result, 22 + 1);
        return result;
    }

    @Deprecated
    public static byte[] cmdWifiStructureStatus1(GeneralDeviceInfo generalDevInfo) {
        byte[] wifiSignal = "_wifi".getBytes();

        // With the 5-byte tag this is 32 bytes, with the check byte at 31 and 29 stored at index
        // 1.
        byte[] result = new byte[27 + wifiSignal.length];
        byte[] tmp = CommandHead.cmdStructureHead(generalDevInfo);
        System.arraycopy(tmp, 0, result, 0, tmp.length);
        result[22] = 5;
        result[23] = (byte) generalDevInfo.getAttr().length;
        result[24] = (byte) 0;
        result[25] = (byte) wifiSignal.length;
        System.arraycopy(wifiSignal, 0, result, 26, wifiSignal.length);
        result[1] = (byte) (24 + wifiSignal.length);
        result[26 + wifiSignal.length] = EncrySecurity.msg_check(result, 27 - 2 + wifiSignal.length);

        return result;
    }
}

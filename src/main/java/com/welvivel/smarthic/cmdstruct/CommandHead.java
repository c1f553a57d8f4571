/*
 * Builds the shared packet prefix: a 0xFE start byte, a length byte left at 0 for callers to fill,
 * then a 20-byte block with the device id from offset 0 and EncrySecurity data from offset 12.
 */
package com.welvivel.smarthic.cmdstruct;

import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;

/**
 * Type of header
 */
public class CommandHead {
    /**
     * Always returns 22 bytes (2 + 20), which is why every command builder writes its command code
     * at index 22.
     */
    public static byte[] cmdStructureHead(GeneralDeviceInfo generalDevInfo) {
        byte[] cmdData;
        byte[] tmp = genCommonHeadPart(generalDevInfo);
        cmdData = new byte[2 + tmp.length];
        cmdData[0] = (byte) 254;
        cmdData[1] = (byte) 0;
        System.arraycopy(tmp, 0, cmdData, 2, tmp.length);
        return cmdData;
    }

    public static byte[] cmdStructureLongHead(GeneralDeviceInfo generalDevInfo) {

        byte[] cmdData;
        byte[] tmp = genCommonHeadPart(generalDevInfo);
        // The long form adds 4 bytes after the two leading bytes, left zero here, so the 20-byte
        // block spans indices 6 to 25.
        cmdData = new byte[6 + tmp.length];
        cmdData[0] = (byte) 0xFE;
        cmdData[1] = (byte) 0x00;
        System.arraycopy(tmp, 0, cmdData, 6, tmp.length);
        return cmdData;
    }

    private static byte[] genCommonHeadPart(GeneralDeviceInfo generalDevInfo) {
        byte[] tmp = new byte[20];
        //Content:MAC (6 bytes)
        String devID = generalDevInfo.getDeviceId();

        //EG: AA:BB:CC:DD:EE:FF
        if (devID.contains(":")) {
            String[] macs = devID.split(":");
            for (int i = 0; i < 6; i++) {
                // Each colon-separated group is parsed as hex, so "AA" becomes 170, stored as byte
                // -86.
                tmp[i] = (byte) Integer.parseInt(macs[i], 16);
            }
        } else {
            byte[] tempDevIdBtyes = devID.getBytes();
            System.arraycopy(tempDevIdBtyes, 0, tmp, 0, tempDevIdBtyes.length);
        }

        //security data
        byte[] securityBytes = EncrySecurity.genSecurityData();
        // Offset 12 leaves 8 bytes of the 20-byte block for the security data.
        System.arraycopy(securityBytes, 0, tmp, 12, securityBytes.length);

        return tmp;
    }
}

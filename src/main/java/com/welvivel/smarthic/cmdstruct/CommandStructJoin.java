/*
 * Builds a variable-length join packet: the 22-byte common header, code 2 at index 22, the
 * attribute count at 23, then one 41-byte record per attribute and a final check byte.
 */
package com.welvivel.smarthic.cmdstruct;

import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;

/**
 * Join command with the attribute names and values of the device
 */
public class CommandStructJoin { // 加网回复
    public static byte[] cmdStructureJoin(GeneralDeviceInfo generalDevInfo) {
        int cnt;
        byte[] result;
        byte[] temp = CommandHead.cmdStructureHead(generalDevInfo);
        // 25 covers the 22-byte header, code, count and check byte; for example, 2 attributes give
        // 2 * 41 + 25 = 107 bytes.
        int sz = generalDevInfo.getAttr().length * 41 + 25;
        result = new byte[sz];
        System.arraycopy(temp, 0, result, 0, temp.length);

        result[22] = 2;
        result[23] = (byte) generalDevInfo.getAttr().length;
        int count;
        // each attribute takes 41 bytes: index, 30 bytes name, 10 bytes value
        for (count = 0, cnt = 0; count < generalDevInfo.getAttrName().length; count++) {
            // getAttrName() and getAttr() must be the same length, because the loop follows one
            // while the size comes from the other.
            byte[] nameBytes = generalDevInfo.getAttrName()[count].getBytes();
            result[24 + cnt] = (byte) (count);
            System.arraycopy(nameBytes, 0, result, 25 + cnt, nameBytes.length);
            byte[] valueBytes = generalDevInfo.getAttr()[count].getBytes();
            // Names must fit in 30 bytes (25 to 54 past cnt), and values in the 10 bytes from 55.
            System.arraycopy(valueBytes, 0, result, 55 + cnt, valueBytes.length);
            cnt += 41;
        }
        // For 107 bytes this stores 104; above 258 bytes (6 or more attributes) the value no
        // longer fits in a byte.
        result[1] = (byte) (sz - 3);
        result[sz - 1] = EncrySecurity.msg_check(result, sz - 2);
        return result;
    }
}

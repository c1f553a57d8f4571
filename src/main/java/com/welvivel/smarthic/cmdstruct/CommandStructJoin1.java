package com.welvivel.smarthic.cmdstruct;

import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;

/**
 * Join command (variant 1) with the attribute names and values of the device
 */
public class CommandStructJoin1 {

    public static byte[] cmdStructureJoin1(GeneralDeviceInfo generalDevInfo) {
        int cnt;
        byte[] result;
        byte[] temp = CommandHead.cmdStructureHead(generalDevInfo);
        // 25 covers the header, code, count and check byte; for example, 2 attributes give 2 * 25
        // + 25 = 75 bytes.
        int sz = generalDevInfo.getAttr().length * 25 + 25;
        result = new byte[sz];
        System.arraycopy(temp, 0, result, 0, temp.length);

        // Code 9 marks this compact form, where the join command uses code 2.
        result[22] = 9;
        result[23] = (byte) generalDevInfo.getAttr().length;
        int count;
        // each attribute takes 25 bytes: index, 18 bytes name, 6 bytes value
        for (count = 0, cnt = 0; count < generalDevInfo.getAttrName().length; count++) {
            byte[] nameBytes = generalDevInfo.getAttrName()[count].getBytes();
            result[24 + cnt] = (byte) (count);
            System.arraycopy(nameBytes, 0, result, 25 + cnt, nameBytes.length);
            byte[] valueBytes = generalDevInfo.getAttr()[count].getBytes();
            // Names must fit the 18 bytes from 25 past cnt, and values the 6 bytes from 43.
            System.arraycopy(valueBytes, 0, result, 43 + cnt, valueBytes.length);
            cnt += 25;
        }
        // For 75 bytes this stores 72; with 10 or more attributes the size exceeds 258 and the
        // value no longer fits in a byte.
        result[1] = (byte) (sz - 3);
        result[sz - 1] = EncrySecurity.msg_check(result, sz - 2);
        return result;
    }
}

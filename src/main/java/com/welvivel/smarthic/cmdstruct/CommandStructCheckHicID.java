/*
 * Builds the check command with the add command's layout: common header, code 11 at index 22, then
 * name, SN and version in 30-, 30- and 3-byte slots at 23, 53 and 83, with 0xFF at 86 and a check
 * byte at 87.
 */
package com.welvivel.smarthic.cmdstruct;

import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;

import java.util.Arrays;

/**
 * Check HIC ID command
 */

public class CommandStructCheckHicID {

    /**
     * Reused by every call and returned itself; the name and SN slots are cleared before each
     * build.
     */
    private static byte[] mCheckHicIdData = new byte[88];

    public static byte[] cmdStructureCheckHicID(GeneralDeviceInfo generalDevInfo) {
        byte cnt = 0;
        byte[] temp = CommandHead.cmdStructureHead(generalDevInfo);
        System.arraycopy(temp, 0, mCheckHicIdData, 0, temp.length);
        cnt += temp.length;

        mCheckHicIdData[22] = 11; // check hic id
        cnt++;

        Arrays.fill(mCheckHicIdData, 23, 83, (byte) 0);
        byte[] nameBytes = generalDevInfo.getDeviceName().getBytes();
        System.arraycopy(nameBytes, 0, mCheckHicIdData, 0 + 23, Math.min(nameBytes.length, 30));
        cnt += 30;

        byte[] snBytes = generalDevInfo.getSN()
                .getBytes();
        System.arraycopy(snBytes, 0, mCheckHicIdData, 0 + 53, Math.min(snBytes.length, 30));
        cnt += 30;

        byte[] verBytes = generalDevInfo.getVER()
                .getBytes();
        System.arraycopy(verBytes, 0, mCheckHicIdData, 0 + 83, verBytes.length);
        cnt += 3; // 86

        // cnt reaches 86 (22 + 1 + 30 + 30 + 3), so the terminator sits at 86 and the check byte
        // at 87.
        mCheckHicIdData[cnt] = (byte) 0xFF;
        cnt++;
        // 85 is the 88-byte packet size minus 3, the same rule the other builders use.
        mCheckHicIdData[1] = (byte) 0x55;// length
        // check data
        mCheckHicIdData[cnt] = EncrySecurity.msg_check(mCheckHicIdData, 86);
        return mCheckHicIdData;
    }
}

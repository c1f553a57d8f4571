/*
 * Fills a shared 88-byte buffer with an add command: the common header, code 1 at index 22, then
 * fixed slots for name (23–52), SN (53–82) and version (83–85), 0xFF at 86 and a check byte at 87.
 */
package com.welvivel.smarthic.cmdstruct;

import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;

import java.util.Arrays;

/**
 * Add command: sends the device name, SN and version of the device
 */
public class CommandStructAdd { //to main device(guest devices -> host)

    /**
     * Shared across calls: each call returns this same array, and SN and version slot bytes past
     * a shorter new value keep their earlier contents.
     */
    private static byte[] mAddData = new byte[88];

    public static byte[] cmdStructureAdd(GeneralDeviceInfo generalDevInfo) {

        byte cnt = 0;
        byte[] temp = CommandHead.cmdStructureHead(generalDevInfo);
        System.arraycopy(temp, 0, mAddData, 0, temp.length);
        cnt += temp.length;

        mAddData[22] = 1; // add
        cnt++;

        byte[] nameBytes = generalDevInfo.getDeviceName().getBytes();
        Arrays.fill(mAddData, 23, 53, (byte) 0);
        System.arraycopy(nameBytes, 0, mAddData, 23, Math.min(nameBytes.length, 30));
        cnt += 30;

        byte[] snBytes = generalDevInfo.getSN()
                .getBytes();
        System.arraycopy(snBytes, 0, mAddData, 53, snBytes.length);
        cnt += 30;

        byte[] verBytes = generalDevInfo.getVER()
                .getBytes();
        System.arraycopy(verBytes, 0, mAddData, 83, verBytes.length);
        cnt += 3; // 86

        // cnt is 86 here, from 22 + 1 + 30 + 30 + 3.
        mAddData[cnt] = (byte) 0xFF;
        cnt++;
        // 0x55 is 85, the 88-byte size minus 3.
        mAddData[1] = (byte) 0x55; // length
        // check data
        mAddData[cnt] = EncrySecurity.msg_check(mAddData, 86);
        // The check byte has gone to index 87, computed with length 86, the size minus 2.
        return mAddData;
    }
}

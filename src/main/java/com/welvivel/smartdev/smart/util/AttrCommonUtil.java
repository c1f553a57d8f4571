/*
 * Builds byte messages from a numeric type code and a positional argument list. genMessageBytes
 * picks a builder by code. The device-info and transfer builders put the type byte in front of a
 * payload and pass the result to genAttrMessage, which adds an attribute byte and a length prefix.
 * The two volume builders return a bare three-byte message with no wrapper, and unknown codes
 * yield an empty array.
 */
package com.welvivel.smartdev.smart.util;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smarthic.util.DataUtil;

import java.util.List;

public class AttrCommonUtil {

    /**
     * Arguments are cast by position, so a list that is too short or holds the wrong element types
     * throws instead of returning empty. For code 7 the order is text, attribute int, hex string.
     */
    public static byte[] genMessageBytes(int type, List<Object> args) {
        byte[] msg;
        switch (type) {
            case 5:
                msg = genDevInfoMsg(type, (String) args.get(0), (Integer) args.get(1));
                break;
            case 7:
                msg = genTransMsg(type, (String)args.get(0), (Integer) args.get(1), (String) args.get(2));
                break;
            case 84:
                msg = genVolumePlayingMsg(type, (Integer) args.get(0), (Integer) args.get(1));
                break;
            case 91:
                msg = genVolumeScaleMsg(type, (Integer) args.get(0), (Integer) args.get(1));
                break;
            default:
                msg = new byte[0];
        }

        return msg;
    }

    /**
     * Null or empty JSON returns an empty array without the attribute wrapper. Otherwise the
     * payload is the type byte followed by the string's bytes in the platform default charset.
     */
    private static byte[] genDevInfoMsg(int type, String json, int attr) {
        if (json == null || json.isEmpty()) {
            AAACommonLogger.getLogger().debug("Smart struct send message null");
            return new byte[0];
        }

        byte[] b = json.getBytes();
        byte[] msg = new byte[1 + b.length];
        msg[0] = (byte) type;
        System.arraycopy(b, 0, msg, 1, b.length);

        AAACommonLogger.getLogger().info("Message b : {}", DataUtil.byteArrayToHexStr(msg));
        return genAttrMessage(msg, attr);
    }

    /**
     * Layout is the type byte, one byte giving the decoded hex length, the hex bytes, then the
     * text bytes of args1. A missing args2 becomes "00", which is one zero byte with length 1.
     */
    private static byte[] genTransMsg(int type, String args1, int attr, String args2) {
        if (args1 == null || args1.isEmpty())
            return new byte[0];

        if (args2 == null || args2.isEmpty())
            args2 = "00";
        byte[] b2 = DataUtil.hexStrToByteArray(args2);
        byte[] b2Len = new byte[] { (byte) b2.length };
        byte[] b1 = args1.getBytes();
        byte[] msg = new byte[1 + b2Len.length + b2.length + b1.length];
        msg[0] = (byte) type;
        System.arraycopy(b2Len, 0, msg, 1, b2Len.length);
        System.arraycopy(b2, 0, msg, 1 + b2Len.length, b2.length);
        System.arraycopy(b1, 0, msg, 1 + b2Len.length + b2.length, b1.length);

        return genAttrMessage(msg, attr);
    }

    /**
     * Payloads of up to 255 bytes get a two-byte header, so a 3-byte payload becomes [attr, 0x03,
     * p0, p1, p2]. Longer payloads take the six-byte form below.
     */
    private static byte[] genAttrMessage(byte[] args, int attr) {
        byte[] ret = null;
        if (args.length <= 0xFF) {
            ret = new byte[2 + args.length];
            ret[0] = (byte) attr;
            ret[1] = (byte) args.length;
            System.arraycopy(args, 0, ret, 2, args.length);
        } else {
            // 0xFF marks a 4-byte big-endian length field
            ret = new byte[6 + args.length];
            ret[0] = (byte) attr;
            ret[1] = (byte)0xFF;
            // A 300-byte payload gives the header attr, 0xFF, 00 00 01 2C. The payload is then
            // copied at offset 6.
            byte[] length = DataUtil.intToByteArrayBigEndian(args.length);
            System.arraycopy(length, 0, ret, 2, length.length);
            System.arraycopy(args, 0, ret, 6, args.length);
        }

        return ret;
    }

    /**
     * Both volume builders emit type, status and volume, each cut to its low 8 bits. For example,
     * a volume of 300 becomes 44.
     */
    private static byte[] genVolumePlayingMsg(int type, int status, int volume) {
        return new byte[] { (byte) type, (byte) status, (byte) volume };
    }

    private static byte[] genVolumeScaleMsg(int type, int status, int volume) {
        return new byte[] { (byte) type, (byte) status, (byte) volume };
    }

}

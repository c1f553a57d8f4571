/*
 * Wraps a pass-through payload in a device frame: header, the byte 0x05, one byte holding the
 * length of DeviceConfiguration.Attr, the payload, then a check byte from EncrySecurity.msg_check.
 * Payloads over 233 bytes take the long header with a big-endian length patched in at offset 2,
 * and shorter ones take the short header with the length in byte 1.
 */
package com.welvivel.smartdev.device.cmd;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smarthic.cmdstruct.CommandHead;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;
import com.welvivel.smarthic.util.DataUtil;

public class DeviceCommandStructStatusSmart {
    /**
     * 透传消息
     * 结构: 头部 + 0x05 + 结构体属性长度 + 透传消息 + 校验
     *
     * @param DeviceInfo
     * @param byt
     * @return
     */
    public static byte[] cmdSmartStructStatus(GeneralDeviceInfo DeviceInfo, byte[] byt) {

                int pLen = byt.length;

        // A payload of 234 bytes or more selects the long header; exactly 233 still uses the short
        // one.
        if (pLen > 233) {//4字节长度头部
            AAACommonLogger.getLogger().debug("透传消息4个字节: {}",DataUtil.byteArrayToHexStr(byt));
            byte[] Header = CommandHead.cmdStructureLongHead(DeviceInfo);

            // Counts header plus payload only, not the three trailing bytes: a 10-byte header and
            // a 300-byte payload give tLen 310 in a 313-byte frame.
            int tLen = byt.length + Header.length;
            byte[] Structure2 = new byte[byt.length + Header.length + 2 + 1];
            byte[] byt2 = DataUtil.intToByteArrayBigEndian(tLen);
            System.arraycopy(byt2, 0, Header, 2, byt2.length);


            System.arraycopy(Header, 0, Structure2, 0, Header.length);
            Structure2[Header.length] = 0x05;
            Structure2[Header.length + 1] = (byte) DeviceConfiguration.Attr.length;
            System.arraycopy(byt, 0, Structure2, Header.length + 2, byt.length);

            byte c = EncrySecurity.msg_check(Structure2, tLen + 1);
            Structure2[Header.length + 2 + byt.length] = c;
            return Structure2;
        } else {
            AAACommonLogger.getLogger().debug("透传消息1个字节: {}",DataUtil.byteArrayToHexStr(byt));
            byte[] Header = CommandHead.cmdStructureHead(DeviceInfo);

            int len = Header.length + byt.length;
            byte[] Structure = new byte[Header.length + byt.length + 2 + 1];
            System.arraycopy(Header, 0, Structure, 0, Header.length);
            Structure[Header.length] = 0x05;
            Structure[Header.length + 1] = (byte) DeviceConfiguration.Attr.length;
            System.arraycopy(byt, 0, Structure, Header.length + 2, byt.length);
            // Written after the header copy so that copy cannot overwrite it; the cast keeps only
            // the low 8 bits of len.
            Structure[1] = (byte) len;
            byte c = EncrySecurity.msg_check(Structure, len + 1);
            Structure[Header.length + 2 + byt.length] = c;
            return Structure;
        }
    }

}

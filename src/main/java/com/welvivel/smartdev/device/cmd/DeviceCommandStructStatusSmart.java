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
     * @param deviceInfo
     * @param payload
     * @return
     */
    public static byte[] cmdSmartStructStatus(GeneralDeviceInfo deviceInfo, byte[] payload) {

                int pLen = payload.length;

        // A payload of 234 bytes or more selects the long header; exactly 233 still uses the short
        // one.
        if (pLen > 233) {//4字节长度头部
            AAACommonLogger.getLogger().debug("透传消息4个字节: {}",DataUtil.byteArrayToHexStr(payload));
            byte[] Header = CommandHead.cmdStructureLongHead(deviceInfo);

            // Counts header plus payload only, not the three trailing bytes: a 10-byte header and
            // a 300-byte payload give tLen 310 in a 313-byte frame.
            int tLen = payload.length + Header.length;
            byte[] frame = new byte[payload.length + Header.length + 2 + 1];
            byte[] lengthBytes = DataUtil.intToByteArrayBigEndian(tLen);
            System.arraycopy(lengthBytes, 0, Header, 2, lengthBytes.length);


            System.arraycopy(Header, 0, frame, 0, Header.length);
            frame[Header.length] = 0x05;
            frame[Header.length + 1] = (byte) DeviceConfiguration.Attr.length;
            System.arraycopy(payload, 0, frame, Header.length + 2, payload.length);

            frame[Header.length + 2 + payload.length] = EncrySecurity.msg_check(frame, tLen + 1);
            return frame;
        } else {
            AAACommonLogger.getLogger().debug("透传消息1个字节: {}",DataUtil.byteArrayToHexStr(payload));
            byte[] Header = CommandHead.cmdStructureHead(deviceInfo);

            int len = Header.length + payload.length;
            byte[] frame = new byte[Header.length + payload.length + 2 + 1];
            System.arraycopy(Header, 0, frame, 0, Header.length);
            frame[Header.length] = 0x05;
            frame[Header.length + 1] = (byte) DeviceConfiguration.Attr.length;
            System.arraycopy(payload, 0, frame, Header.length + 2, payload.length);
            // Written after the header copy so that copy cannot overwrite it; the cast keeps only
            // the low 8 bits of len.
            frame[1] = (byte) len;
            frame[Header.length + 2 + payload.length] = EncrySecurity.msg_check(frame, len + 1);
            return frame;
        }
    }

}

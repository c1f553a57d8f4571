/*
 * Encodes and decodes UDP exploration packets. genExplorationMessage frames caller content behind
 * a 16-byte prefix (type 0x81, a 2-byte big-endian length, a 4-byte IP, an 8-byte device id and a
 * broadcast type) and appends a check byte. parseReceivedExplorationMsg reverses the length field
 * and, for broadcast types 1 and 2, reads IP, port, HIC id and, for type 2, the name into a
 * SmartHostDeviceInfo. Both sides rely on the length field being the content length plus 13, which
 * is the packet size minus 4.
 */
package com.welvivel.smarthic.cmdstruct;

import com.welvivel.smarthic.bean.SmartHostDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;
import com.welvivel.smarthic.util.DataUtil;
import com.welvivel.smarthic.util.IPCommonUtil;

/**
 * Builds and parses UDP exploration messages
 */
public class CommandUDPExploration {

    //生成UDP 探测消息字段
    public static byte[] genExplorationMessage(String deviceID, int ipAddress, int broadCastType, byte[] contentData) {

        int i, index = 0;
        int totalLength = 0;
        int packetLength = 0;
        byte[] packet = null;

        // 13 is the IP (4), the id (8) and the broadcast type (1); for example, 10 content bytes
        // give length 23 and a 27-byte packet.
        totalLength = contentData.length + 13;
        packetLength = totalLength + 4;
        packet = new byte[packetLength];
        packet[index++] = (byte) 0x81; //Type
        packet[index++] = (byte) ((totalLength >> 8) & 0xFF); //Length
        packet[index++] = (byte) (totalLength & 0xFF); //Length
        // The int is written high byte first, so 0xC0A80001 becomes C0 A8 00 01.
        packet[index++] = (byte) ((ipAddress >> 24) & 0xFF); //IP address
        packet[index++] = (byte) ((ipAddress >> 16) & 0xFF); //IP address
        packet[index++] = (byte) ((ipAddress >> 8) & 0xFF); //IP address
        packet[index++] = (byte) (ipAddress & 0xFF); //IP address


        //Content:MAC (8 bytes)  EG: AA:BB:CC:DD:EE:FF
        if (deviceID.contains(":")) {
            // The colon form needs at least six groups and fills only 6 of the 8 id bytes, leaving
            // the last two zero.
            String[] macs = deviceID.split(":");
            for (i = 0; i < 6; i++) {
                packet[index + i] = Integer.valueOf(Integer.parseInt(macs[i], 16)).byteValue();
            }

        } else {
            byte[] tempDevIdBtyes = deviceID.getBytes();
            int tempMaxDevIdLen = 8;
            // Longer ids are cut to 8 bytes, and shorter ones leave trailing zeros.
            if (tempDevIdBtyes.length <= tempMaxDevIdLen) {
                tempMaxDevIdLen = tempDevIdBtyes.length;
            }
            System.arraycopy(tempDevIdBtyes, 0, packet, index, tempMaxDevIdLen);

        }

        // the device id field always takes 8 bytes
        index = 15;
        // index was not moved past the id, so it is reset to 7 + 8 = 15, which puts the type at 15
        // and the content from 16.
        packet[index++] = (byte) broadCastType; //Broadcas Type
        System.arraycopy(contentData, 0, packet, index, contentData.length);
        index += contentData.length;

        // index now equals packetLength - 1, so the check byte is the last byte.
        packet[index] = EncrySecurity.msg_check(packet, packetLength - 2);
        return packet;
    }

    //解析收到的探测消息 根据不同探测类型，探测类型分1,2,其余舍弃
    public static SmartHostDeviceInfo parseReceivedExplorationMsg(byte[] packet) {
        int index;
        int totalLength;
        byte[] tempSrc;
        byte[] tempDst;
        String tempStr;
        byte[] deviceInfoBytes;
        SmartHostDeviceInfo deviceInfo = null;

        // 16 is the fixed prefix, and shorter input has no broadcast type at index 15.
        if (packet == null || packet.length < 16) {
            return null;
        }

        tempSrc = DataUtil.subBytes(packet, 1, 2);
        totalLength = 0;
        for (int i = 0; i < tempSrc.length; i++) {
            // Big-endian read of bytes 1–2, so 0x00 0x17 gives 23.
            totalLength |= (tempSrc[i] & 0xFF) << (8 * (tempSrc.length - i - 1));
        }

        // Removing the 13 counted prefix bytes leaves the content length, such as 23 to 10. It
        // must fit after index 16, and the trailing check byte is not read.
        totalLength = totalLength - 13;
        if (totalLength < 0 || totalLength > packet.length - 16) {
            return null;
        }
        deviceInfoBytes = DataUtil.subBytes(packet, 16, totalLength);
        index = 0;

        if (packet[15] == 0x01) {  //0x01
            if (deviceInfoBytes.length < 6) {
                return null;
            }
            // Type 1 takes the HIC id from the header's IP field (indices 3–6), while the content
            // carries the host's own IP and port.
            int hicID = DataUtil.byteArrayToInt(DataUtil.subBytes(packet, 3, 4));
            // Content layout is a 4-byte IP followed by a 2-byte port.
            tempDst = DataUtil.subBytes(deviceInfoBytes, 0, 4);
            //ip address
            tempStr = IPCommonUtil.getIpFromBytes(tempDst);
            index += 4;
            //port
            tempDst = DataUtil.subBytes(deviceInfoBytes, index, 2);
            int port = 0;
            for (int i = 0; i < tempDst.length; i++) {
                // Big-endian, so 0x1F 0x90 gives port 8080.
                port |= (tempDst[i] & 0xFF) << (8 * (tempDst.length - i - 1));
            }

            deviceInfo = new SmartHostDeviceInfo();
            deviceInfo.setDomain(tempStr);
            deviceInfo.setPort(port);
            deviceInfo.setHicID(hicID);

        } else if (packet[15] == 0x02) { //0x02
            // Type 2 needs 11 fixed bytes (id 4, IP 4, port 2, name length 1), and the name length
            // at index 10 must fit in the bytes after them.
            if (deviceInfoBytes.length < 11
                    || (deviceInfoBytes[10] & 0xFF) > deviceInfoBytes.length - 11) {
                return null;
            }
            index = 0;
            //hicId
            tempSrc = DataUtil.subBytes(deviceInfoBytes, index, 4);
            index += 4;
            int hicID = DataUtil.byteArrayToInt(tempSrc);
            //ip address
            tempDst = DataUtil.subBytes(deviceInfoBytes, index, 4);
            tempStr = IPCommonUtil.getIpFromBytes(tempDst);
            index += 4;
            //port
            tempDst = DataUtil.subBytes(deviceInfoBytes, index, 2);
            index += 2;
            int port = 0;
            for (int i = 0; i < tempDst.length; i++) {
                port |= (tempDst[i] & 0xFF) << (8 * (tempDst.length - i - 1));
            }
            //pay load length
            index++;
            //payload
            tempDst = DataUtil.subBytes(deviceInfoBytes, index, deviceInfoBytes[10] & 0xFF);
            // Decoded with the platform default charset.
            String name = new String(tempDst);

            deviceInfo = new SmartHostDeviceInfo();
            deviceInfo.setDomain(tempStr);
            deviceInfo.setPort(port);
            deviceInfo.setHicID(hicID);
            deviceInfo.setName(name);
        }

        // Stays null for any broadcast type other than 1 or 2.
        return deviceInfo;
    }
}

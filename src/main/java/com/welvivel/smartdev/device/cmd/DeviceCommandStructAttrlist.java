/*
 * Builds type-6 attribute frames from music configuration lists or from a precomputed int array.
 * Both builders share one layout: a CommandHead header copied to offset 0, the body from offset
 * 22, byte 1 overwritten with the body length, and a checksum in the last byte. strArrToMsg turns
 * the string lists into index, length and bytes records for the music variant.
 */
package com.welvivel.smartdev.device.cmd;

import com.welvivel.smartdev.device.DeviceConfigInfo;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.device.music.MusicConfigInfo;
import com.welvivel.smarthic.cmdstruct.CommandHead;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;

import java.util.Arrays;

/**
 * 构造属性结构体
 **/
public class DeviceCommandStructAttrlist {

    /**
     * 多媒体属性列表
     */
    public static byte[] cmdAttrStructureStatus(DeviceConfigInfo deviceConfigInfo, MusicConfigInfo musicConfigInfo) {

        // Each list is encoded as records of index, length and bytes. For example, sources {"ab"}
        // become [0, 2, 'a', 'b'].
        byte[] src = strArrToMsg(musicConfigInfo.getSources());
        byte[] eff = strArrToMsg(musicConfigInfo.getEffects());
        byte[] attrsUUidContent = new byte[musicConfigInfo.getModes().length];
        System.arraycopy(musicConfigInfo.getModes(), 0, attrsUUidContent, 0, musicConfigInfo.getModes().length);
        //1. 构造 属性列表
        int bodyLen = 20//包头
                + 1//类型
                + 1//属性序号
                + 1//属性长度
                + 3//三个列表各自的长度
                + src.length
                + eff.length
                + attrsUUidContent.length;

        // bodyLen counts from the header onward. The two leading bytes and the trailing checksum
        // make up the extra 3.
        int packLen = bodyLen + 3;//加上前2个字节和CheckSum
        byte[] AttrsStructMsg = new byte[packLen];
        byte[] cmdHead = CommandHead.cmdStructureHead(deviceConfigInfo);
        System.arraycopy(cmdHead, 0, AttrsStructMsg, 0, cmdHead.length);
        // 22 is the 2 leading bytes plus the 20 header bytes. After all writes, bodpos ends at
        // bodyLen + 2, which is the last index, where the checksum goes.
        int bodpos = 22;

        //类型 -> 1位
        AttrsStructMsg[bodpos++] = (byte) 6;
        //[属性1] 序号
        AttrsStructMsg[bodpos++] = (byte) Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC);
        //属性1长度
        AttrsStructMsg[bodpos++] = (byte) (src.length + eff.length + attrsUUidContent.length + 3);

        //属性一 -> 素材包列表
        AttrsStructMsg[bodpos++] = (byte) src.length;
        // Every length byte is a single byte, so any list or total above 255 bytes is truncated by
        // the cast.
        System.arraycopy(src, 0, AttrsStructMsg, bodpos, src.length);
        bodpos += src.length;

        //属性一 -> 特效列表
        AttrsStructMsg[bodpos++] = (byte) eff.length;
        for (int i = 0; i < eff.length; i++) {
            AttrsStructMsg[bodpos + i] = eff[i];
        }
        bodpos += eff.length;

        //属性一 -> 属性UUID
        AttrsStructMsg[bodpos++] = (byte) attrsUUidContent.length;
        for (int i = 0; i < attrsUUidContent.length; i++) {
            AttrsStructMsg[bodpos + i] = attrsUUidContent[i];
        }
        bodpos += attrsUUidContent.length;

        //属性结构体的包长度
        AttrsStructMsg[1] = (byte) bodyLen;

        //属性CheckSum -> 1位
        AttrsStructMsg[bodpos] = EncrySecurity.msg_check(AttrsStructMsg, bodyLen + 1);

        return AttrsStructMsg;
    }

    /**
     * 属性构造
     */
    public static byte[] cmdAttrStructureStatus(GeneralDeviceInfo deviceInfo, int attrIndex) {
        // The row must be non-null, so attrIndex must select a filled row. Each int is cast to a
        // byte when copied, so only the low 8 bits are sent.
        int[] attr = deviceInfo.getAttrConfigInfo()[attrIndex];
        int attrInfoLen = attr.length;
        //包头 + 类型 + 属性id + 长度
        int bodyLen = 20 + 3 + attrInfoLen;
        // Example with a 25-int row: bodyLen = 48, packLen = 51, and the checksum lands at 22 + 3
        // + 25 = 50.
        int packLen = bodyLen + 3;//加上前2个字节和CheckSum
        byte[] AttrsStructMsg = new byte[packLen];

        byte[] cmdHead = CommandHead.cmdStructureHead(deviceInfo);
        System.arraycopy(cmdHead, 0, AttrsStructMsg, 0, cmdHead.length);
        int bodpos = 22;

        //类型 -> 1位
        AttrsStructMsg[bodpos++] = (byte) 6;
        //属性id
        AttrsStructMsg[bodpos++] = (byte) DeviceConfiguration.AttrIndex[attrIndex];
        // One length byte, so a row longer than 255 entries is truncated.
        AttrsStructMsg[bodpos++] = (byte) attrInfoLen;
        for (int i = 0; i < attrInfoLen; i++) {
            AttrsStructMsg[bodpos + i] = (byte) attr[i];
        }
        bodpos += attrInfoLen;

        //属性结构体的包长度
        AttrsStructMsg[1] = (byte) bodyLen;

        // The checksum covers bodyLen + 1 bytes from the start of the frame. It is computed after
        // byte 1 is set, so the length is included.
        AttrsStructMsg[bodpos] = EncrySecurity.msg_check(AttrsStructMsg, bodyLen + 1);

        return AttrsStructMsg;
    }

    /**
     * 字符串 数组
     */
    private static byte[] strArrToMsg(String[] contents) {
        // Each record takes 2 bytes (index and length) plus the string's bytes in the platform
        // default charset. The buffer is sized in a first pass before it is filled.
        final int count = 2;
        int self_lenth = 0;
        for (String content : contents) {
            self_lenth += count;
            self_lenth += content.getBytes().length;
        }

        byte[] ss = new byte[self_lenth];
        int pos = 0;
        for (int i = 0; i < contents.length; i++) {
            byte[] content = contents[i].getBytes();
            int len = content.length;
            // The index and length are single bytes, so more than 256 entries or strings longer
            // than 255 bytes wrap.
            ss[pos] = (byte) i;
            ss[pos + 1] = (byte) len;
            for (int j = 0; j < len; j++) {
                ss[pos + 2 + j] = content[j];
            }
            pos += (count + len);
        }
        return ss;
    }

}

/*
 * Builds type-5 status frames for the music, voice and multimedia attributes, for a connected
 * device. Every builder repeats the same frame: the CommandHead header at offset 0, the body from
 * offset 22 (2 leading bytes plus a 20-byte header), byte 1 set to bodyLen, and a checksum over
 * bodyLen + 1 bytes at the final index, bodyLen + 2. The multimedia builders first turn the
 * playlist into id, length and name records with strListToMsg, then lay out one two-byte slot per
 * MultiMediaType entry. The selected type's slot is followed by the resource records. bodyLen, the
 * attribute length byte and the write offsets must stay in step, or the checksum position drifts.
 */
package com.welvivel.smartdev.device.cmd;

import com.welvivel.smartdev.bean.LocalResourceUnit;
import com.welvivel.smartdev.bean.status.MultiMediaPlayStatus;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smarthic.cmdstruct.CommandHead;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.security.EncrySecurity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 构造状态结构体
 **/
public class DeviceCommandStructStatus {

    /**
     * 音乐指令构造
     *
     * @param attrctrl 属性控制内容
     * @param type     type:1;
     * @param status   iStatus:1;//mStatus;  1字节
     * @param cmd      iCMD:1;//mCMD;  1字节
     */
    public static byte[] cmdMusicStructureStatus(GeneralDeviceInfo deviceInfo, byte[] attrctrl, int type, int status, int cmd) {

        // Example with a 3-byte attrctrl: bodyLen = 31, packLen = 34. The writes end at 22 + 8 + 3
        // = 33, which is the checksum byte.
        int bodyLen = 20//包头
                + 1//类型
                + 1//属性个数
                + 1//属性id
                + 1//属性值长度
                + 1//cmd
                + 1//type
                + 1//status
                + 1//内容长度
                + attrctrl.length;

        int packLen = bodyLen + 3;//加上前2个字节和CheckSum
        byte[] AttrsStructMsg = new byte[packLen];

        byte[] cmdHead = CommandHead.cmdStructureHead(deviceInfo);
        System.arraycopy(cmdHead, 0, AttrsStructMsg, 0, cmdHead.length);
        // The attribute count and the attribute id come from DeviceConfiguration.Attr. The id is
        // the position of ATTR_MUSIC in that list.
        int bodpos = 22;

        //类型 -> 1位
        AttrsStructMsg[bodpos++] = (byte) 5;
        //属性个数 -> 1位
        AttrsStructMsg[bodpos++] = (byte) DeviceConfiguration.Attr.length;
        //属性id
        AttrsStructMsg[bodpos++] = (byte) Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC);
        //属性值长度
        AttrsStructMsg[bodpos++] = (byte) (attrctrl.length + 4);//cmd+type+status+内容长度

        //属性值
        AttrsStructMsg[bodpos++] = (byte) cmd;
        // The value length written above is attrctrl.length + 4, covering cmd, type, status and
        // the content length byte. All of these are cast to one byte, so values above 255 are
        // truncated.
        AttrsStructMsg[bodpos++] = (byte) type;
        AttrsStructMsg[bodpos++] = (byte) status;
        AttrsStructMsg[bodpos++] = (byte) attrctrl.length;
        System.arraycopy(attrctrl, 0, AttrsStructMsg, bodpos, attrctrl.length);
        bodpos += attrctrl.length;

        //属性结构体的包长度
        AttrsStructMsg[1] = (byte) bodyLen;

        //属性CheckSum -> 1位
        AttrsStructMsg[bodpos] = EncrySecurity.msg_check(AttrsStructMsg, bodyLen + 1);

        return AttrsStructMsg;
    }

    /**
     * Same frame without the cmd, type and status bytes. Here the byte before the payload is
     * attrctrl.length directly, so bodyLen = 24 + attrctrl.length.
     */
    public static byte[] cmdMusicStructureStatus(GeneralDeviceInfo deviceInfo, byte[] attrctrl) {
        int bodyLen = 20//包头
                + 1//类型
                + 1//属性个数
                + 1//属性id
                + 1//属性值长度
                + attrctrl.length;

        int packLen = bodyLen + 3;//加上前2个字节和CheckSum
        byte[] AttrsStructMsg = new byte[packLen];

        byte[] cmdHead = CommandHead.cmdStructureHead(deviceInfo);
        System.arraycopy(cmdHead, 0, AttrsStructMsg, 0, cmdHead.length);
        int bodpos = 22;

        //类型 -> 1位
        AttrsStructMsg[bodpos++] = (byte) 5;
        //属性个数 -> 1位
        AttrsStructMsg[bodpos++] = (byte) DeviceConfiguration.Attr.length;
        //属性id
        AttrsStructMsg[bodpos++] = (byte) Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC);

        AttrsStructMsg[bodpos++] = (byte) attrctrl.length;
        System.arraycopy(attrctrl, 0, AttrsStructMsg, bodpos, attrctrl.length);
        bodpos += attrctrl.length;

        //属性结构体的包长度
        AttrsStructMsg[1] = (byte) bodyLen;

        //属性CheckSum -> 1位
        AttrsStructMsg[bodpos] = EncrySecurity.msg_check(AttrsStructMsg, bodyLen + 1);

        return AttrsStructMsg;
    }

    public static byte[] cmdVoiceStructureStatus(GeneralDeviceInfo deviceInfo, MultiMediaPlayStatus mediaPlayStatus) {
        // The volume is masked to 0–255 and sent as decimal text. For example, volume 60 gives
        // "_yl-60", which is 6 bytes.
        String statusStr = String.format("_yl-%s", String.valueOf(mediaPlayStatus.getVolume() & 0xff));
        return cmdVoiceStructureStatus(deviceInfo, statusStr);
    }

    /**
     * Unlike the other builders, the attribute count comes from deviceInfo.getAttr() rather than
     * DeviceConfiguration.Attr. The string's bytes use the platform default charset.
     */
    public static byte[] cmdVoiceStructureStatus(GeneralDeviceInfo deviceInfo, String mediaPlayStatus) {
        byte[] attrctrl = mediaPlayStatus.getBytes();

        int bodyLen = 20//包头
                + 1//类型
                + 1//属性个数
                + 1//属性id
                + 1//属性值长度
                + attrctrl.length;
        int packLen = bodyLen + 3;//加上前2个字节和CheckSum
        byte[] AttrsStructMsg = new byte[packLen];

        byte[] cmdHead = CommandHead.cmdStructureHead(deviceInfo);
        System.arraycopy(cmdHead, 0, AttrsStructMsg, 0, cmdHead.length);
        int bodpos = 22;

        //类型 -> 1位
        AttrsStructMsg[bodpos++] = (byte) 5;
        //属性个数 -> 1位
        AttrsStructMsg[bodpos++] = (byte) deviceInfo.getAttr().length;
        //属性id
        AttrsStructMsg[bodpos++] = (byte) Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_VOICE_CONTROL);
        //属性值长度
        AttrsStructMsg[bodpos++] = (byte) attrctrl.length;

        //属性值
        System.arraycopy(attrctrl, 0, AttrsStructMsg, bodpos, attrctrl.length);
        // bodpos now equals bodyLen + 2, which is the checksum slot.
        bodpos += attrctrl.length;
        //属性结构体的包长度
        AttrsStructMsg[1] = (byte) bodyLen;

        //属性CheckSum -> 1位
        AttrsStructMsg[bodpos] = EncrySecurity.msg_check(AttrsStructMsg, bodyLen + 1);
        return AttrsStructMsg;
    }

    /**
     * 多媒体属性列表
     */
    public static byte[] cmdDeviceCurrentStatus(GeneralDeviceInfo deviceInfo, MultiMediaPlayStatus mediaPlayStatus, boolean sendResource) {

        // Collects the ids and names of the local resources. A null list is treated as empty,
        // which gives an empty resource block and a count of 0.
        List<Integer> ids = new ArrayList<>();
        List<String> contents = new ArrayList<>();

        List<LocalResourceUnit> resourceUnitList = mediaPlayStatus.getLocalResourceUnits();
        if (resourceUnitList == null) {
            resourceUnitList = new ArrayList<>();
        }

        String name;
        int id;
        for (LocalResourceUnit resourceUnit : resourceUnitList) {
            id = resourceUnit.getId();
            name = resourceUnit.getName();
            ids.add(id);
            // Every name must contain a ".", or substring(0, -1) throws. Only the last extension
            // is removed, so "a.b.mp3" becomes "a.b".
            contents.add(name.substring(0, name.lastIndexOf(".")));//去掉后缀
        }

        byte[] byteResource = strListToMsg(ids, contents);
        int resCount = resourceUnitList.size();
        // Without resources, the count byte of the matched type is 0xff instead of the list size.
        if (!sendResource) {
            resCount = 0xff;//0xff表示无效
        }
        // The 8 bytes hold two-byte pairs (current id, resource count) for the MultiMediaType
        // entries. The resource records are appended only when sendResource is true.
        int bodyLen = 20//包头
                + 1//类型
                + 1//属性个数
                + 1//属性id
                + 1//属性包长度
                + 1//version
                + 1//vol
                + 1//controltype
                + 8//各多媒体类型的 当前资源num + 资源个数
                + (sendResource ? byteResource.length : 0);

        int packLen = bodyLen + 3;//加上前2个字节和CheckSum
        byte[] AttrsStructMsg = new byte[packLen];

        byte[] cmdHead = CommandHead.cmdStructureHead(deviceInfo);
        System.arraycopy(cmdHead, 0, AttrsStructMsg, 0, cmdHead.length);
        int bodpos = 22;

        //类型 -> 1位
        AttrsStructMsg[bodpos++] = (byte) 5;
        //属性个数 -> 1位
        AttrsStructMsg[bodpos++] = (byte) DeviceConfiguration.Attr.length;
        //属性id
        AttrsStructMsg[bodpos++] = (byte) Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_XJD);
        //属性包长度
        AttrsStructMsg[bodpos++] = (byte) (sendResource ? byteResource.length + 11 : 11);
        // After the three fixed bytes, bodpos is 29, the start of the pair area. The attribute
        // length of 11 above counts version, volume, control type and these 8 bytes.
        AttrsStructMsg[bodpos++] = (byte) 0x01;//version
        AttrsStructMsg[bodpos++] = (byte) (mediaPlayStatus.getVolume() & 0xff);   //音量
        AttrsStructMsg[bodpos++] = (byte) mediaPlayStatus.getCtrlType();  //控制方式

        // found tells whether the resource block has already been placed, so later pairs shift
        // past it. Example with the match at i = 1 and 10 resource bytes: the pair at 29/30 is
        // 0xff; 31/32 hold the current id and count; the resources fill 33–42; i = 2 goes to 43/44
        // and i = 3 to 45/46.
        boolean found = false;
        for (int i = 0; i < DeviceConfiguration.MultiMediaType.length; i++) {
            if (mediaPlayStatus.getResType() == DeviceConfiguration.MultiMediaType[i]) {
                AttrsStructMsg[bodpos + i * 2] = (byte) mediaPlayStatus.getCurrentResourceID();  //当前播放资源num
                AttrsStructMsg[bodpos + i * 2 + 1] = (byte) resCount;  //可播放资源num
                if (sendResource) {
                    System.arraycopy(byteResource, 0, AttrsStructMsg, bodpos + i * 2 + 2, byteResource.length);
                }
                // If no entry matches resType, every pair is 0xff and the reserved resource bytes
                // stay zero. The length fields still include them.
                found = true;
            } else if (!found) {
                AttrsStructMsg[bodpos + i * 2] = (byte) 0xff;
                AttrsStructMsg[bodpos + i * 2 + 1] = (byte) 0xff;
            } else if (sendResource) {
                //资源内容之后的类型向后偏移
                AttrsStructMsg[bodpos + i * 2 + byteResource.length] = (byte) 0xff;
                AttrsStructMsg[bodpos + i * 2 + 1 + byteResource.length] = (byte) 0xff;
            } else {
                AttrsStructMsg[bodpos + i * 2] = (byte) 0xff;
                AttrsStructMsg[bodpos + i * 2 + 1] = (byte) 0xff;
            }
        }

        //属性结构体的包长度
        AttrsStructMsg[1] = (byte) bodyLen;

        //属性CheckSum -> 1位
        AttrsStructMsg[sendResource ? bodpos + 8 + byteResource.length : bodpos + 8] = EncrySecurity.msg_check(AttrsStructMsg, bodyLen + 1);

        return AttrsStructMsg;
    }

    /**
     * 多媒体属性列表
     */
    public static byte[] cmdDeviceCurrentResourceStatus(GeneralDeviceInfo deviceInfo, MultiMediaPlayStatus mediaPlayStatus) {

        // Same as cmdDeviceCurrentStatus with sendResource always true. The count byte is always
        // the real list size, and the resource block is always counted in the lengths.
        List<Integer> ids = new ArrayList<>();
        List<String> contents = new ArrayList<>();

        List<LocalResourceUnit> resourceUnitList = mediaPlayStatus.getLocalResourceUnits();
        if (resourceUnitList == null) {
            resourceUnitList = new ArrayList<>();
        }

        String name;
        int id;
        for (LocalResourceUnit resourceUnit : resourceUnitList) {
            id = resourceUnit.getId();
            name = resourceUnit.getName();
            ids.add(id);
            // The same dot requirement holds here: a name without "." throws.
            contents.add(name.substring(0, name.lastIndexOf(".")));//去掉后缀
        }

        byte[] byteResource = strListToMsg(ids, contents);
        int resCount = resourceUnitList.size();

        int bodyLen = 20//包头
                + 1//类型
                + 1//属性个数
                + 1//属性id
                + 1//属性包长度
                + 1//version
                + 1//vol
                + 1//controltype
                + 8//各多媒体类型的 当前资源num + 资源个数
                + byteResource.length;

        int packLen = bodyLen + 3;//加上前2个字节和CheckSum
        byte[] AttrsStructMsg = new byte[packLen];

        byte[] cmdHead = CommandHead.cmdStructureHead(deviceInfo);
        System.arraycopy(cmdHead, 0, AttrsStructMsg, 0, cmdHead.length);
        int bodpos = 22;

        //类型 -> 1位
        AttrsStructMsg[bodpos++] = (byte) 5;
        //属性个数 -> 1位
        AttrsStructMsg[bodpos++] = (byte) DeviceConfiguration.Attr.length;
        //属性id
        AttrsStructMsg[bodpos++] = (byte) Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_XJD);
        //属性包长度
        AttrsStructMsg[bodpos++] = (byte) (byteResource.length + 11);
        AttrsStructMsg[bodpos++] = (byte) 0x01;//version
        AttrsStructMsg[bodpos++] = (byte) (mediaPlayStatus.getVolume() & 0xff);   //音量
        AttrsStructMsg[bodpos++] = (byte) mediaPlayStatus.getCtrlType();  //控制方式

        boolean found = false;
        for (int i = 0; i < DeviceConfiguration.MultiMediaType.length; i++) {
            if (mediaPlayStatus.getResType() == DeviceConfiguration.MultiMediaType[i]) {
                AttrsStructMsg[bodpos + i * 2] = (byte) mediaPlayStatus.getCurrentResourceID();  //当前播放资源num
                AttrsStructMsg[bodpos + i * 2 + 1] = (byte) resCount;  //可播放资源num
                // The resource records sit directly after the matched pair. Pairs after it are
                // pushed back by byteResource.length, which the else branch below applies.
                System.arraycopy(byteResource, 0, AttrsStructMsg, bodpos + i * 2 + 2, byteResource.length);
                found = true;
            } else if (!found) {
                AttrsStructMsg[bodpos + i * 2] = (byte) 0xff;
                AttrsStructMsg[bodpos + i * 2 + 1] = (byte) 0xff;
            } else {
                //资源内容之后的类型向后偏移
                AttrsStructMsg[bodpos + i * 2 + byteResource.length] = (byte) 0xff;
                AttrsStructMsg[bodpos + i * 2 + 1 + byteResource.length] = (byte) 0xff;
            }
        }

        //属性结构体的包长度
        AttrsStructMsg[1] = (byte) bodyLen;

        //属性CheckSum -> 1位
        AttrsStructMsg[bodpos + 8 + byteResource.length] = EncrySecurity.msg_check(AttrsStructMsg, bodyLen + 1);

        return AttrsStructMsg;
    }

    /**
     * 多媒体属性列表
     */
    public static byte[] cmdRevisedDeviceCurrentStatus(GeneralDeviceInfo deviceInfo, MultiMediaPlayStatus mediaPlayStatus, boolean sendResource) {

        // The lengths and the checksum position match cmdDeviceCurrentStatus. Only the filling of
        // the non-matching pairs differs.
        List<Integer> ids = new ArrayList<>();
        List<String> contents = new ArrayList<>();

        List<LocalResourceUnit> resourceUnitList = mediaPlayStatus.getLocalResourceUnits();
        if (resourceUnitList == null) {
            resourceUnitList = new ArrayList<>();
        }

        String name;
        int id;
        for (LocalResourceUnit resourceUnit : resourceUnitList) {
            id = resourceUnit.getId();
            name = resourceUnit.getName();
            ids.add(id);
            contents.add(name.substring(0, name.lastIndexOf(".")));//去掉后缀
        }

        byte[] byteResource = strListToMsg(ids, contents);
        int resCount = resourceUnitList.size();
        if (!sendResource) {
            resCount = 0xff;//0xff表示无效
        }
        int bodyLen = 20//包头
                + 1//类型
                + 1//属性个数
                + 1//属性id
                + 1//属性包长度
                + 1//version
                + 1//vol
                + 1//controltype
                + 8//各多媒体类型的 当前资源num + 资源个数
                + (sendResource ? byteResource.length : 0);

        int packLen = bodyLen + 3;//加上前2个字节和CheckSum
        byte[] AttrsStructMsg = new byte[packLen];

        byte[] cmdHead = CommandHead.cmdStructureHead(deviceInfo);
        System.arraycopy(cmdHead, 0, AttrsStructMsg, 0, cmdHead.length);
        int bodpos = 22;

        //类型 -> 1位
        AttrsStructMsg[bodpos++] = (byte) 5;
        //属性个数 -> 1位
        AttrsStructMsg[bodpos++] = (byte) DeviceConfiguration.Attr.length;
        //属性id
        AttrsStructMsg[bodpos++] = (byte) Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_XJD);
        //属性包长度
        AttrsStructMsg[bodpos++] = (byte) (sendResource ? byteResource.length + 11 : 11);
        AttrsStructMsg[bodpos++] = (byte) 0x01;//version
        AttrsStructMsg[bodpos++] = (byte) (mediaPlayStatus.getVolume() & 0xff);   //音量
        AttrsStructMsg[bodpos++] = (byte) mediaPlayStatus.getCtrlType();  //控制方式

        // found marks that the matched pair is written. With resources, non-matching pairs after
        // it are written at i * 2 + byteResource.length. Without resources, it is 0x00 followed by 0xff.
        boolean found = false;
        for (int i = 0; i < DeviceConfiguration.MultiMediaType.length; i++) {
            if (mediaPlayStatus.getResType() == DeviceConfiguration.MultiMediaType[i]) {
                AttrsStructMsg[bodpos + i * 2] = (byte) mediaPlayStatus.getCurrentResourceID();  //当前播放资源num
                AttrsStructMsg[bodpos + i * 2 + 1] = (byte) resCount;  //可播放资源num
                if (sendResource) {
                    System.arraycopy(byteResource, 0, AttrsStructMsg, bodpos + i * 2 + 2, byteResource.length);
                }
                found = true;
            } else {
                if (sendResource) {
                    int shift = found ? byteResource.length : 0;
                    AttrsStructMsg[bodpos + i * 2 + shift] = (byte) 0xff;
                    AttrsStructMsg[bodpos + i * 2 + shift + 1] = (byte) 0xff;
                } else {
                    AttrsStructMsg[bodpos + i * 2] = (byte) 0x00;
                    AttrsStructMsg[bodpos + i * 2 + 1] = (byte) 0xff;
                }
            }
        }

        //属性结构体的包长度
        AttrsStructMsg[1] = (byte) bodyLen;

        //属性CheckSum -> 1位
        AttrsStructMsg[sendResource ? (bodpos + 8 + byteResource.length) : bodpos + 8] = EncrySecurity.msg_check(AttrsStructMsg, bodyLen + 1);

        return AttrsStructMsg;
    }

    /**
     * 多媒体属性列表
     */
    public static byte[] cmdRevisedDeviceCurrentResourceStatus(GeneralDeviceInfo deviceInfo, MultiMediaPlayStatus mediaPlayStatus) {

        // Sends the current type's tag text and then the resource records, instead of fixed
        // per-type pairs.
        List<Integer> ids = new ArrayList<>();
        List<String> contents = new ArrayList<>();

        List<LocalResourceUnit> resourceUnitList = mediaPlayStatus.getLocalResourceUnits();
        if (resourceUnitList == null) {
            resourceUnitList = new ArrayList<>();
        }

        String name;
        int id;
        for (LocalResourceUnit resourceUnit : resourceUnitList) {
            id = resourceUnit.getId();
            name = resourceUnit.getName();
            ids.add(id);
            contents.add(name.substring(0, name.lastIndexOf(".")));//去掉后缀
        }

        byte[] byteResource = strListToMsg(ids, contents);
        int resCount = resourceUnitList.size();
        // resType is used directly as an index into MultiMediaTypeTag, so it must be within that
        // array's range.
        String typeDesc = DeviceConfiguration.MultiMediaTypeTag[mediaPlayStatus.getResType()];//当前类型名称
        byte[] typeDescBytes = typeDesc.getBytes();

        // bodyLen = 28 + tag bytes + resource bytes. The 5 single bytes are the attribute length,
        // 0x06, version, tag length and resource count.
        int bodyLen = 20//包头
                + 1//类型
                + 1//属性个数
                + 1//属性id
                + 1 + 1 + 1 + 1 + 1 + typeDescBytes.length + byteResource.length //属性包长度 + 0x06 + version(1) + 当前模式长度(1) + 资源个数(1) + 模式描述(可变) + 资源描述(可变)
        ;

        int packLen = bodyLen + 3;//加上前2个字节和CheckSum
        byte[] AttrsStructMsg = new byte[packLen];

        byte[] cmdHead = CommandHead.cmdStructureHead(deviceInfo);
        System.arraycopy(cmdHead, 0, AttrsStructMsg, 0, cmdHead.length);
        int bodpos = 22;

        //类型 -> 1位
        AttrsStructMsg[bodpos++] = (byte) 5;
        //属性个数 -> 1位
        AttrsStructMsg[bodpos++] = (byte) DeviceConfiguration.Attr.length;
        //属性id
        AttrsStructMsg[bodpos++] = (byte) Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_XJD);
        //属性包长度
        AttrsStructMsg[bodpos++] = (byte) (byteResource.length + typeDescBytes.length + 4);

        AttrsStructMsg[bodpos++] = (byte) 0x06; //表示后续是 1个字节的,模式名称字段长度，然后是可变的模式描述字段，再然后是1个字节的,资源名称数目，然后是可变的资源描述串
        AttrsStructMsg[bodpos++] = (byte) 0x01;//version

        // This writes the tag's char count; it equals its byte count only when every char encodes
        // to one byte.
        AttrsStructMsg[bodpos++] = (byte) typeDesc.length();//模式描述串长度

        System.arraycopy(typeDescBytes, 0, AttrsStructMsg, bodpos, typeDescBytes.length);
        bodpos += typeDescBytes.length;

        AttrsStructMsg[bodpos++] = (byte) resCount;//该模式下,资源个数

        // bodpos is not advanced past the resources. The checksum index below adds
        // byteResource.length instead, which gives 30 + tag bytes + resource bytes = bodyLen + 2.
        System.arraycopy(byteResource, 0, AttrsStructMsg, bodpos, byteResource.length);

        //属性结构体的包长度
        AttrsStructMsg[1] = (byte) bodyLen;

        //属性CheckSum -> 1位
        AttrsStructMsg[bodpos + byteResource.length] = EncrySecurity.msg_check(AttrsStructMsg, bodyLen + 1);

        return AttrsStructMsg;
    }

    /**
     * 字符串数组
     *
     * @param ids 各字符串的序号
     * @param ss  字符串
     */
    private static byte[] strListToMsg(List<Integer> ids, List<String> ss) {
        // ids and ss must be the same size and in the same order, because entry i pairs ids.get(i)
        // with ss.get(i). Example: id 3 with "rain" gives [3, 4, 'r', 'a', 'i', 'n'].
        final int count = 2;
        int self_lenth = 0;
        for (int i = 0, len = ss.size(); i < len; ++i) {
            self_lenth += count;
            self_lenth += ss.get(i).getBytes().length;
        }

        byte[] ssBuf = new byte[self_lenth];
        int pos = 0;
        for (int i = 0, len = ss.size(); i < len; ++i) {
            byte[] content = ss.get(i).getBytes();
            int len2 = content.length;
            // byteValue keeps only the low 8 bits of the id, and the length byte wraps above 255.
            ssBuf[pos] = ids.get(i).byteValue();
            ssBuf[pos + 1] = (byte) len2;
            for (int j = 0; j < len2; j++) {
                ssBuf[pos + 2 + j] = content[j];
            }
            pos += (count + len2);
        }
        return ssBuf;
    }

    /**
     * Same record layout, but each record is tagged with its list position instead of a
     * caller-supplied id.
     */
    private static byte[] strListToMsg(List<String> ss) {
        final int count = 2;
        int self_lenth = 0;
        for (int i = 0, len = ss.size(); i < len; ++i) {
            self_lenth += count;
            self_lenth += ss.get(i).getBytes().length;
        }

        byte[] ssBuf = new byte[self_lenth];
        int pos = 0;
        for (int i = 0, len = ss.size(); i < len; ++i) {
            byte[] content = ss.get(i).getBytes();
            int len2 = content.length;
            ssBuf[pos] = (byte) i;
            ssBuf[pos + 1] = (byte) len2;
            for (int j = 0; j < len2; j++) {
                ssBuf[pos + 2 + j] = content[j];
            }
            pos += (count + len2);
        }
        return ssBuf;
    }


}

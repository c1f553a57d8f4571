/*
 * Applies one media-attribute record, in the short-frame layout built by the dispatcher, to a
 * SmartSmallApplianceAttrImpl created in initBaseAttr. Header byte 18 chooses a delayed reverse, a
 * delayed restore or a plain reset of the restore counter. Byte 28 is the first payload byte.
 * Later bytes are optional, and the value 0xFF means leave the setting unchanged.
 */
package com.welvivel.smartdev.smart.processors;

import android.app.Application;
import android.content.Context;

import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.smart.attrs.SmartSmallApplianceAttrImpl;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConfig;

import java.util.Arrays;
import java.util.List;

public class MultiMediaAttrProcessor extends BaseAttrProcessor {
    private SmartSmallApplianceAttrImpl iSmartSmallApplianceAttr;

    @Override
    void initBaseAttr(Context context, Application application, GeneralDeviceInfo bleDevice) {
        //进行个性化属性状态初始化
        iSmartSmallApplianceAttr = new SmartSmallApplianceAttrImpl();
        iSmartSmallApplianceAttr.init(context, application, bleDevice);
    }

    @Override
    void exec(byte[] cmdAttrBytes) {
        // At least 29 bytes are needed so that the on/off payload byte at index 28 exists.
        // initBaseAttr must have run, or the attribute field is null.
        if (cmdAttrBytes == null || cmdAttrBytes.length < 29) {
            AttrProcessorLogger.error("Error parsing multimedia attr message occurs, drop it!!!");
            return;
        }
        List<String> attrLists = Arrays.asList(DeviceConfiguration.Attr);
        // Timer calls use the position of ATTR_XJD in DeviceConfiguration.Attr. List.indexOf gives
        // −1 if that entry is absent.
        int attrIndex = attrLists.indexOf(DeviceConfiguration.ATTR_XJD);//更新参数的属性统一使用XJD
        if (cmdAttrBytes[18] == GeneralConfig.REVERSE_CURRENT_STATUS) {//延时反转当前属性状态
            // Bytes 20 and 21 form an unsigned 16-bit packed delay, expanded by getDelayTime. For
            // example, 0x61A8 is 25000, which expands to 50000.
            int mills = ((cmdAttrBytes[20] & 0xFF) << 8) | (cmdAttrBytes[21] & 0XFF);
            mills = getDelayTime(mills);
            iSmartSmallApplianceAttr.launchReverseCurrentStatusTimerTask(attrIndex, mills);
        } else if (cmdAttrBytes[18] == GeneralConfig.STORE_CURRENT_STATUS) {//保存当前状态，延时后恢复之前状态
            // Byte 19 is passed unchanged to the restore task along with the delay.
            int attrIndexBytes = cmdAttrBytes[19] & 0XFF;
            int mills = ((cmdAttrBytes[20] & 0xFF) << 8) | (cmdAttrBytes[21] & 0XFF);
            mills = getDelayTime(mills);
            iSmartSmallApplianceAttr.launchRestorePrevStatusTimerTask(attrIndex, attrIndexBytes, mills);
        } else {
            iSmartSmallApplianceAttr.resetRestoreCommandNumber(attrIndex);
        }
        // Switching always happens once the status operation has been handled, whatever byte 18
        // held.
        byte OnOff = cmdAttrBytes[28];
        iSmartSmallApplianceAttr.doSwitchOnOff(OnOff);

        //修改音量
        if (cmdAttrBytes.length >= 30) {
            int volume = cmdAttrBytes[29] & 0xFF;
            if (volume != 0xFF)//若不是特殊值，则需要处理该字段
            {
                iSmartSmallApplianceAttr.changeVolumeForRevised(volume);
            }
        }

        //附加指令字段处理
        if (cmdAttrBytes.length >= 31) {
            // The extra command at byte 30 is likewise optional, and 0xFF skips it.
            byte qqCommand = cmdAttrBytes[30];
            if (qqCommand != (byte) 0xFF) {
                iSmartSmallApplianceAttr.executeTargetCommand(qqCommand);
            }
        }

        //接着需要处理相应的不规则多媒体信息
        int[] multiMediaTypes = DeviceConfiguration.MultiMediaType;
        // Byte 31 + i matches MultiMediaType[i]. Bytes missing from a short frame are skipped, and
        // bytes holding 0x00 or 0xFF change nothing. Any other value switches to that media type
        // and then to the resource numbered by the byte.
        for (int i = 0; i < multiMediaTypes.length; i++) {
            if ((cmdAttrBytes.length >= 32 + i))//按需解析后面的不规则多媒体指令
            {
                int attrMsg = cmdAttrBytes[31 + i];
                if (attrMsg != (byte) 0xFF) {
                    int attrMsgByte = attrMsg & 0xFF;
                    if ((attrMsgByte != 0xFF) && (attrMsgByte != 0x00)) {
                        iSmartSmallApplianceAttr.switchToTargetMultiMedia(multiMediaTypes[i]);
                        iSmartSmallApplianceAttr.switchToTargetResource(attrMsgByte);
                    }
                }
            }
        }
    }

    @Override
    public BaseSmartAttr getBaseAttr() {
        return iSmartSmallApplianceAttr;
    }
}

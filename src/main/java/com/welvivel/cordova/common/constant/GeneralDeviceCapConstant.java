/*
 * Holds integer codes for device adjustment commands. One pair names the property acted on: volume
 * is 1 and brightness is 2. The other set says whether the action raises the value (1), lowers it
 * (2) or sets it outright (0).
 */
package com.welvivel.cordova.common.constant;

public class GeneralDeviceCapConstant {

    /**
     * 【提升:亮度】
     * 指的是当处于 亮度/音量 开关的情况下，是增加亮度 /音量 还是减少亮度/音量
     */
    // 属性包括 亮度/音量
    public static final int DEVICE_EXEC_OPS_PROP_VOLUME = 1;
    public static final int DEVICE_EXEC_OPS_PROP_BRIGHTNESS = 2;
    // 实际操作包括 增加/减少 设置
    public static final int DEVICE_EXEC_OPS_ACT_TYPE_INCREMENT = 1;
    public static final int DEVICE_EXEC_OPS_ACT_TYPE_DECREMENT = 2;
    public static final int DEVICE_EXEC_OPS_ACT_TYPE_SET = 0;

}

/*
 * Resolves the device name, builds per-attribute configuration arrays, and picks the query URLs
 * for the device model reported by DeviceNativeInfo. genAttrConfigInfo sends each supported
 * attribute to genAttrConfigInfoV2. That method builds four byte fields and hands them to
 * appendSubAttrConfigInfo, which packs them into one int array behind a version slot. The device
 * name is cached in the DeviceStore singleton, so only the first successful lookup reaches
 * DeviceNativeInfo. The three URL getters are independent and each reads the model again.
 */
package com.welvivel.smartdev.device.base;

import android.content.Context;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.device.DeviceConfigurationTest;
import com.welvivel.smartdev.device.DeviceNativeInfo;
import com.alibaba.fastjson.JSON;

public class DeviceConfigGenerator {

    /**
     * Returns the name cached in DeviceStore when there is one; otherwise it queries
     * DeviceNativeInfo and stores the result. A null from DeviceNativeInfo is stored as well, so
     * the next call queries again.
     */
    public static String genDeviceName(Context context) {
        if (DeviceStore.getInstance().getDeviceName() != null) {
            return DeviceStore.getInstance().getDeviceName();
        }
        String deviceName = DeviceNativeInfo.getDeviceName(context);
        DeviceStore.getInstance().setDeviceName(deviceName);
        return deviceName;

    }

    /**
     * Returns one row per entry of attrs, in the same order. Only attribute 240 fills its row;
     * every other attribute leaves its row null, so callers must null-check rows. An empty attrs
     * gives an empty outer array.
     */
    public static int[][] genAttrConfigInfo(Context context, int[] attrs) {
        //根据属性和设备型号返回 ( 素材包 + uuid ) 配置信息
        final int attrLen = attrs.length;
        final int[][] attrConfigInfo = new int[attrLen][];
        for (int i = 0; i < attrLen; ++i) {
            int attr = attrs[i];
            switch (attr) {
                case 240:
                    String model = DeviceNativeInfo.getDeviceModel(context);
                    // A null model falls back to "YY-SS01", so attribute 240 always gets a v2 row.
                    if (model == null) {
                        attrConfigInfo[i] = genAttrConfigInfoV2("YY-SS01");
                    } else {
                        attrConfigInfo[i] = genAttrConfigInfoV2(model);
                    }
                    break;
                default:
                    break;
            }
        }
        return attrConfigInfo;
    }

    /**
     * 设备端素材包适配 v2 版本,返回配置信息
     */
    private static int[] genAttrConfigInfoV2(String model) {
        // The model must contain "-" with at least two characters after it, or split or insert
        // throws. Example "YY-SS01": the short model is "ss01" and becomes "ss_01".
        byte[][] subInfo = new byte[4][];
        String short_model = model.split("-")[1].toLowerCase();
        StringBuilder sb = new StringBuilder(short_model);
        sb.insert(2, '_');
        subInfo[0] = sb.toString().getBytes();//ss_01
        subInfo[1] = model.getBytes();//YY-SS01
        subInfo[2] = "yyzj".getBytes();//资源名称
        subInfo[3] = "yyzj".getBytes();//资源ID ,目前都叫yyzj

        // Each field needs one length slot plus one slot per byte. For "YY-SS01" that is 6+8+5+5 =
        // 24, and the version slot makes 25.
        int count = 0;
        for (byte[] info : subInfo) {
            count += (1 + info.length);
        }

        count += 1;//版本号
        int[] attrInfo = new int[count];
        attrInfo[0] = 2;//v2版本

        int idx = 1;//定位指针
        // Fields are packed from index 1, after the version slot at index 0. This fills exactly
        // the count computed above.
        appendSubAttrConfigInfo(attrInfo, idx, subInfo);
        AAACommonLogger.getLogger().debug("Attr config info V2: {}", JSON.toJSONString(attrInfo));
        return attrInfo;
    }

    /*
    依次添加各字段信息：长度 + 内容
     */
    private static void appendSubAttrConfigInfo(int[] attrInfo, int idx, byte[]... subInfo) {
        //遍历添加字段信息
        for (byte[] info : subInfo) {
            // idx is a local copy, so the caller's position is not advanced. Each field is written
            // as its length, then its bytes widened to int. The count in genAttrConfigInfoV2 must
            // match this layout, or the writes overrun the array.
            attrInfo[idx++] = info.length;//填充长度
            for (int i = 0; i < info.length; ++i) {
                attrInfo[idx + i] = (int) info[i];
            }
            idx += info.length;
        }
    }

    /**
     * Returns DeviceConfiguration.QUERY_URL_DEFAULT unless the model is exactly "YY-SS01", which
     * gets its own address. A null model returns the default without logging.
     */
    public static String getQueryUrl(Context context) {

        String defaultQueryUrl = DeviceConfiguration.QUERY_URL_DEFAULT;
        String model = DeviceNativeInfo.getDeviceModel(context);
        if (model == null) {
            return defaultQueryUrl;
        }
        switch (model) {
            case "YY-SS01":
                AAACommonLogger.getLogger().info("使用 OS(10.0) 7寸 设备的请求地址");
                defaultQueryUrl = DeviceConfiguration.QUERY_URL_YY_SS01;
                break;
            default:
                break;
        }
        return defaultQueryUrl;
    }

    /**
     * Same model switch as getQueryUrl, but it chooses between the host (gateway) URL constants.
     */
    public static String getHostQueryUrl(Context context) {

        String defaultQueryUrl = DeviceConfiguration.HOST_QUERY_URL_DEFAULT;
        String model = DeviceNativeInfo.getDeviceModel(context);
        if (model == null) {
            return defaultQueryUrl;
        }
        switch (model) {
            case "YY-SS01":
                AAACommonLogger.getLogger().info("使用 OS(10.0) 7寸 网关设备的请求地址");
                defaultQueryUrl = DeviceConfiguration.HOST_QUERY_URL_YY_SS01;
                break;
            default:
                break;
        }
        return defaultQueryUrl;
    }

    /**
     * Only "YY-SS01" gets the DeviceConfigurationTest address; a null or unmatched model returns
     * DeviceConfiguration.QUERY_URL_DEFAULT.
     */
    public static String getQueryUrlTest(Context context) {

        String defaultQueryUrl = DeviceConfiguration.QUERY_URL_DEFAULT;
        String model = DeviceNativeInfo.getDeviceModel(context);
        if (model == null) {
            return defaultQueryUrl;
        }
        switch (model) {
            case "YY-SS01":
                AAACommonLogger.getLogger().info("使用 OS(10.0) 7寸 设备的测试请求地址");
                defaultQueryUrl = DeviceConfigurationTest.QUERY_URL_YY_SS01;
                break;
            default:
                break;
        }
        return defaultQueryUrl;
    }
}

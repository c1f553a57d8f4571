/*
 * Gets the device model by running cat on /system/app/device.config and reading the "type" field
 * of the JSON it prints, then turns that model into a display name. getDeviceName calls
 * getDeviceModel, records the result in DeviceStore, and looks it up in
 * GeneralDeviceConstant.DeviceModelNameMap. When no model could be read, it falls back to
 * DeviceConfiguration.DeviceName.
 */
package com.welvivel.smartdev.device;

import android.content.Context;
import android.os.Build;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.constant.GeneralDeviceConstant;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceNativeInfo {

    /**
     * 获取设备自身的设备名称
     *
     * @return 设备自身的设备名称
     */
    public static String getDeviceName(Context context) {
        String deviceModel = getDeviceModel(context);
        // Stored before the null check, so a failed read also records null in DeviceStore.
        DeviceStore.getInstance().setDeviceModel(deviceModel);
        if (deviceModel == null) {
            return DeviceConfiguration.DeviceName;
        }
        AAACommonLogger.getLogger().debug("当前设备名: {}", GeneralDeviceConstant.DeviceModelNameMap.get(deviceModel));
        // Only a null model uses the default name; a model that was read but is missing from the
        // map is not replaced with it here.
        return GeneralDeviceConstant.DeviceModelNameMap.get(deviceModel);
    }


    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceModel(Context context) {
        String deviceModel = null;
        StringBuilder sb = new StringBuilder();
        AAACommonLogger.getLogger().info("当前系统版本号 - {}", Build.VERSION.SDK_INT);

        java.lang.Process process = null;
        BufferedReader input = null;
        try {
            process = Runtime.getRuntime().exec("cat /system/app/device.config");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);
            String line;
            // Reading stops at the first empty line as well as at end of stream, so any JSON after
            // a blank line is dropped and parsing may fail.
            while ((line = input.readLine()) != null && !line.isEmpty()) {
                sb.append(line);
            }
            JSONObject jsonObject = new JSONObject(sb.toString());
            // getString throws JSONException when "type" is missing, so that case is handled by
            // the catch below and returns null.
            deviceModel = jsonObject.getString("type");
        } catch (IOException ex) {
            AAACommonLogger.getLogger().info("读取 device.config 文件异常 ", ex);
        } catch (JSONException ex) {
            AAACommonLogger.getLogger().info("获取设备型号异常 ", ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        AAACommonLogger.getLogger().info("Device Model: {}", deviceModel);
        return deviceModel;
    }
}

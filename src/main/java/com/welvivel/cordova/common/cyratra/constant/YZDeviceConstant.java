/*
 * Holds the system property key that names the device serial number.
 */
package com.welvivel.cordova.common.cyratra.constant;

/**
 * 设备相关的常量值
 */
public class YZDeviceConstant {

    public static final String DEVICE_SYSTEM_PROPERTY_SERIAL_NO = "ro.serialno";

}

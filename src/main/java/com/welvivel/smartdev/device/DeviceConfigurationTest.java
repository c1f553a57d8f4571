/*
 * Alternative update-query URLs that use the same vendor and host paths as DeviceConfiguration but
 * start from a local-network root, each built once at class initialisation.
 */
package com.welvivel.smartdev.device;

public class DeviceConfigurationTest {

    public static String QUERY_URL_DEFAULT_ROOT = "http://192.168.4.37/smart-device/music";
    public static String QUERY_URL_DEFAULT = QUERY_URL_DEFAULT_ROOT + "/vendor/default/version.xml";
    public static String QUERY_URL_YY_SS01 = QUERY_URL_DEFAULT_ROOT + "/vendor/YY-SS01/version.xml";

    /**
     * As in DeviceConfiguration, the host variants add a "/host" segment before version.xml.
     */
    public static String HOST_QUERY_URL_DEFAULT = QUERY_URL_DEFAULT_ROOT + "/vendor/default/host/version.xml";//支持应用主控升级并通过虚拟二级设备中转到主控升级
    public static String HOST_QUERY_URL_YY_SS01 = QUERY_URL_DEFAULT_ROOT + "/vendor/YY-SS01/host/version.xml";//支持应用主控升级并通过虚拟二级设备中转到主控升级
}

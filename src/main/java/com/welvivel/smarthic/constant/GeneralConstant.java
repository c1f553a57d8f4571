/*
 * Holds shared keys and values for device registration, dispatch and connection: request type
 * codes, error codes, event name strings, key names, ports, timeouts in milliseconds and file
 * paths. Fields marked final are compile-time constants copied into callers. The many non-final
 * statics can be reassigned by any code at runtime. Paths that start from external storage are
 * resolved once, when the class first loads, so a later storage change isn't seen.
 */
package com.welvivel.smarthic.constant;

import android.os.Environment;

public class GeneralConstant {

    public static String ACTIVATION_CONFIG_PACKAGE = "com.welvivel.devconfig";

    /**
     * A count, not a time; CHECK_ACTIVATION_TIMEOUT below is the one in milliseconds, 20000.
     */
    public static int CHECK_ACTIVATION_MAXIMUM_COUNT = 10;

    public static int CHECK_ACTIVATION_TIMEOUT = 20 * 1000;

    /**
     * Request type codes run 1 to 9 and then 16 (0x10), so 10 to 15 are unused.
     */
    public final static int REG_DEVICE = 1;

    public final static int REG_STATUS = 2;

    public final static int CHECK_UPDATE = 3;

    public final static int DEV_RESET = 4;

    public final static int REQUEST_FOR_DOMAIN = 5;

    public final static int CONNECT_SERVICE = 6;

    public final static int DEV_VER_INFO = 7;

    public final static int RESTART_SERVICE = 8;

    public final static int DEV_ERROR_INFO = 9;

    public final static int DEV_COMMON_INFO = 16;

    public final static int ERROR_CODE_NO_ERROR = 0x00;

    public final static int ERROR_CODE_REQUEST_FOR_DOMAIN_EXCEPTION = 0x02;

    public final static int ERROR_CODE_DEVICE_NETWORK_DISCONNECTED = 0x03;

    public static String EXTRA_RESULT = "extra_result";

    public final static int EXTRA_EVENT = 0x00;

    public static final String EVT_DEFAULT = "default";

    public static final String EVT_DEVICE_TYPE_INFO = "device_type_info";

    /**
     * Socket event codes 0 to 3; being final ints, they can label switch cases.
     */
    public static final int SocketConnected = 0x00;

    public static final int SocketDataReceived = 0x01;

    public static final int SocketDisconnected = 0x02;

    public static final int SocketResetConnection = 0x03;

    /**
     * These strings match the standard MessageDigest algorithm names; MessageDigest.getInstance
     * throws NoSuchAlgorithmException for any name the runtime's providers lack.
     */
    public static String SHA1 = "SHA-1";

    public static String SHA256 = "SHA-256";

    public static String SHA224 = "SHA-224";

    public static String SHA384 = "SHA-384";

    public static String SHA512 = "SHA-512";

    public static String MD2 = "MD2";

    public static String MD5 = "MD5";

    public static String SALT = "SALT_PLACEHOLDER";

    /**
     * Resolved once at class load; the trailing slash lets a file name be appended.
     */
    public static String DOWN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updatedemo/";

    public static String VAL_CODE = "code";

    public static String REG_INFO = "info";

    public static String REG_URL = "http://reg.example/reg/sn.php";

    /**
     * Device type codes 0 to 2, with -1 kept apart for an unknown type.
     */
    public final static int EVT_DEVICE_TYPE_HOST = 0x00;

    public final static int EVT_DEVICE_TYPE_SUBHOST = 0x01;

    public final static int EVT_DEVICE_TYPE_DEVICE = 0x02;

    public final static int EVT_DEVICE_TYPE_UNKNOWN = -1;

    /**
     * Each event name is a distinct dotted lowercase string, so none can be confused with another
     * when used as a key or action.
     */
    public final static String EVT_REG_STATUS_RESULT = "evt.register.status.result";

    public final static String EVT_REG_DEVICE_RESULT = "evt.register.device.result";

    public final static String EVT_DEVICE_REGISTRATION_SUCCESS = "evt.device.registration.success";

    public final static String EVT_DEVICE_REGISTRATION_FAILURE = "evt.device.registration.failure";

    public final static String EVT_DEVICE_REGISTRATION_TIMEOUT = "evt.device.registration.timeout";

    public final static String EVT_REQUEST_FOR_DOMAIN_SUCCESS = "evt.request.for.domain.success";

    public final static String EVT_REQUEST_FOR_DOMAIN_FAILURE = "evt.request.for.domain.failure";

    public final static String EVT_REQUEST_FOR_DOMAIN_TIMEOUT = "evt.request.for.domain.timeout";

    public final static String EVT_REQUEST_FOR_DOMAIN_RESULT = "evt.request.for.domain.result";

    public final static String EVT_CONN_SERVICE_RESULT = "evt.connect.service.result";

    public final static String EVT_CONNECT_SERVICE_STATUS = "evt.connect.service.status";

    public final static String EVT_CONNECT_SERVICE_SUCCESS = "evt.connect.service.success";

    public final static String EVT_CONNECT_SSID_INFO = "evt.connect.ssid.info";

    public final static String EVT_CHK_ACTIVATION_TIMEOUT = "evt.check.activation.timeout";

    public final static String EVT_CONNECT_DOMAIN_INFO = "evt.connect.domain.info";

    public static int MAX_TTL = 30;

    public static String DEFAULT_MIMIC_PING_HOST = "8.8.8.8";

    public static String DEFAULT_DISPATCH_DOMAIN = "dispatch.example";

    public static int DEFAULT_DISPATCH_PORT = 80;

    /**
     * Both this and DEFAULT_CONNECT_DOMAIN name the loopback host, so connections made with them
     * stay on this device.
     */
    public static String LOCAL_DISPATCH_DOMAIN = "127.0.0.1";

    public static String DEFAULT_CONNECT_DOMAIN = "127.0.0.1";

    public final static String DEFAULT_SOCKET_CONNECT_LABEL = "HOST";

    /**
     * Same 9301 as GeneralConfig's UDP ports. Exploration uses its own pair, sending on 9000 and
     * receiving on 9300.
     */
    public static int UDPSendPort = 9301;

    public static int UDPRecvPort = 9301;

    public static int UDPExplorationSendPort = 9000;

    public static int UDPExplorationRecvPort = 9300;

    public static String CONN_DOMAIN = "domain";

    public static String CONN_PORT = "port";

    public final static String CONNECT_DISPATCH_DOMAIN = "disDomain";

    public final static String CONNECT_DEVICE_TYPE = "devType";

    public final static String COMMON_INFO = "comminfo";

    /**
     * DEVICE_HIC_ID and CONNECT_HIC_ID both equal "hicid", so either name reads or writes the same
     * key.
     */
    public final static String DEVICE_HIC_ID = "hicid";

    public final static String DEVICE_ID = "devid";

    public final static String ERROR_CODE = "errcode";

    public final static String ERROR_INFO = "errinfo";

    public final static String ERROR_SOLUTION = "errsolu";

    public final static String CONNECT_UID = "uid";

    public final static String VERSION_CODE = "vercode";

    public final static String VERSION_NAME = "vername";

    public final static String CONNECT_HIC_ID = "hicid";

    /**
     * Zero, as a socket read timeout, blocks without limit; the exploration timeout below is 1000
     * ms.
     */
    public static int UDP_RECV_TIMEOUT = 0;

    public static int UDP_EXPLORE_LOCAL_CFG_TIMEOUT = 1 * 1000;

    /**
     * A 1000 ms delay, paired with the 3000 ms period below.
     */
    public static int OPS_REPEATED_ACT_DELAY = 1 * 1000;

    public static int OPS_REPEATED_ACT_PERIOD = 3 * 1000;

    public static int REGISTER_DEVICE_TIMEOUT = 20 * 1000;

    public static int RESPONSE_FOR_FAILURE_TIMEOUT = 500;

    /**
     * Thresholds rise 60000, 120000, 180000 ms and the increments below rise 0, 2000, 5000, 10000
     * ms; keep each list ascending when changing a value.
     */
    public static int DISPATCH_INTERVAL_THRESHOLD_LOW = 60 * 1000;

    public static int DISPATCH_INTERVAL_THRESHOLD_MEDIUM = 120 * 1000;

    public static int DISPATCH_INTERVAL_THRESHOLD_MAXIMUM = 180 * 1000;

    public static int DISPATCH_INCRE_INTERVAL_DEFAULT = 0;

    public static int DISPATCH_INCRE_INTERVAL_LOW = 2 * 1000;

    public static int DISPATCH_INCRE_INTERVAL_MEDIUM = 5 * 1000;

    public static int DISPATCH_INCRE_INTERVAL_MAXIMUM = 10 * 1000;

    /**
     * -1 lies below the two real levels 0 and 1, so it can't be mistaken for either.
     */
    public static int DISPATCH_LEVEL_DEFAULT = -0x01;

    public static int DISPATCH_LEVEL_DIRECT_CONNECT = 0x00;

    public static int DISPATCH_LEVEL_REDISPATCH = 0x01;

    public static String DEFAULT_DISPATCH_DOMAIN_URL = "http://dispatch.example:80/App/a/frame/dispatch.php";

    public static int CHECK_TIME = 1 * 1000;

    public static int ATTRCONF_TIME = 1 * 1000;

    public static int SYSCONF_TIME = 1 * 1000;

    public static int GENERAL_TIME = 10 * 1000;

    public static int ReceivedMessageTypeLong = 0;

    public static int EXEC_TIMEOUT = 3 * 1000;

    public static int CHK_SERVICE_INTERVAL = 60 * 1000;

    /**
     * DATA_PATH and CONN_PATH are joined from CONN_DIR once at class load, so reassigning CONN_DIR
     * later leaves them unchanged; VAL_DIR and INFO_VAL_PATH behave the same way.
     */
    public static String CONN_DIR = Environment.getExternalStorageDirectory().toString() + "/Connection/";

    public static String DATA_PATH = CONN_DIR + "data.json";

    public static String CONN_PATH = CONN_DIR + "conn.json";

    public static String VAL_DIR = Environment.getExternalStorageDirectory().toString() + "/WelvivelDevice/";

    public static String INFO_VAL_PATH = VAL_DIR + "val_info.json";

    public static String LOG_PATH = Environment.getExternalStorageDirectory().toString() + "/SmartLog/smartlog.txt";

    public static String DETECTOR_PACKAGE = "com.welvivel.service.detector";

    /**
     * A fully qualified class name whose package part equals DETECTOR_PACKAGE.
     */
    public static String DETECTOR_SERVICE = "com.welvivel.service.detector.ServiceDetector";
}

/*
 * Gathers host-side settings: serial port, TCP and UDP ports, timeouts in milliseconds, storage
 * paths and command prefixes. Most fields are public and not final, so any code can reassign them
 * at runtime and every later reader sees the new value. Paths built from external storage are
 * computed once, when the class first loads.
 */
package com.welvivel.smarthic.constant;

import android.os.Environment;

public class GeneralConfig {

    public static final int ERROR_CODE_TIME_SYNC_FAILURE = 0x01;

    public static final int ERROR_CODE_HOST_EXEC_CONNECTION_FAILURE = 0x64;

    public static final String TRANS_SOCKET_CONNECT_LABEL = "TRANS";

    public static final String DEFAULT_HOST_DIRECTORY = "/system/media";

    /**
     * Three distinct codes, 1, 2 and 3. Being non-final, they are not constant expressions and
     * can't be used as switch case labels.
     */
    public static byte STORE_CURRENT_STATUS = 0x01;

    public static byte RESTORE_PREV_STATUS = 0x02;

    public static byte REVERSE_CURRENT_STATUS = 0x03;

    public static final String MULTIMEDIA_RESOURCE_TYPE_IMAGE = "image";

    public static final String MULTIMEDIA_RESOURCE_TYPE_DOCUMENT_PDF = "pdf";

    public static final String MULTIMEDIA_RESOURCE_TYPE_MUSIC = "audio";

    public static final String MULTIMEDIA_RESOURCE_TYPE_VIDEO = "video";

    public static final String MULTIMEDIA_RESOURCE_TYPE_DOCUMENT_TXT = "text";

    /**
     * The trailing slash lets a file name be appended directly.
     */
    public static String LOCAL_MULTIMEDIA_RESOURCES_DIR = Environment.getExternalStorageDirectory().toString() + "/SmartHic/";

    public static String SERIALPORT_ADDR = "/dev/ttyS5";

    public static int SERIALPORT_BAUDRATE = 57600;

    public static int DEFAULT_TCP_LISTEN_PORT = 2888;

    /**
     * 3 * 60 * 1000 = 180000 ms, three minutes; CONNECTION_TIMEOUT below holds the same value.
     */
    public static int DEFAULT_TCP_RECV_TIMEOUT = 3 * 60 * 1000;

    public static final String DEFAULT_HOST_DIRECTORY_FOR_TEST = Environment.getExternalStorageDirectory().toString() + "/lubuntu";

    public static String LOCAL_SYSTEM_HDHIC_RESTART_PREFIX = "restart";

    public static String LOCAL_SYSTEM_HDHIC_START_PREFIX = "start";

    public static String LOCAL_SYSTEM_HDHIC_STOP_PREFIX = "stop";

    public static String LOCAL_SYSTEM_HDHIC_RESET_PREFIX = "reset";

    public static String LOCAL_SYSTEM_HDHIC_SETMAC_PREFIX = "setmac";

    public static String LOCAL_SYSTEM_HDHIC_SETMACOVER_PREFIX = "setmacover";

    public static String LOCAL_SYSTEM_HDHIC_GETMAC_PREFIX = "getmac";

    public static String LOCAL_ENTER_CHROOT = "sh /system/media/enter_chroot.sh /system/media";

    public static String BROADCAST_ADDRESS = "255.255.255.255";

    public static int UDPSendPort = 9301;

    public static int UDPReceivePort = 9301;

    /**
     * If passed to a socket's setSoTimeout, zero makes a receive block without limit.
     */
    public static int RECEIVE_TIMEOUT = 0;

    public static String TTS_AUDIO_DIR = Environment.getExternalStorageDirectory().toString() + "/SmartHic/msc/";

    public static String LOCAL_RESOURCES_DIR = Environment.getExternalStorageDirectory().toString() + "/SmartHic/resources/";

    public static int INSTANT_TIME = 3 * 1000;

    /**
     * 3 * 20 * 1000 = 60000 ms, one minute, against 3000 ms for INSTANT_TIME.
     */
    public static int GENTLE_TIME = 3 * 20 * 1000;

    public static int CONN_TEMP_TIME = 1 * 1000;

    public static int CONNECTION_TIMEOUT = 3 * 60 * 1000;

    public static boolean IsAttrConfNeeded = true;

    public static boolean IsActivationNeeded = false;

    public static boolean IsHostCapabilityEnabled = false;

    public static String LOCAL_SYSTEM_DISPATCH_DOMAIN = "127.0.0.1";

    public static int LOCAL_SYSTEM_COMMAND_EXEC_PORT = 2900;

    public static String LOCAL_SYSTEM_DEVICE_ID_PREFIX = "BDSB_";

    public static String LOCAL_SYSTEM_CONNECT_VALID_TAG = "hdjdh";
}

/*
 * Gathers shared device constants. They include model identifiers with a map from model id to
 * display name, and dotted string keys for device properties such as brightness, volume, location,
 * night mode and GPIO settings. There are also Wi-Fi signal levels from 0 to 4 and three enums
 * pairing numeric codes with text. The enums cover GPIO control kinds, the stages and failures of
 * device registration with a gateway, and registration errors with a suggested remedy. The only
 * executable code is the static block that fills the name map.
 */
package com.welvivel.cordova.common.constant;

import java.util.HashMap;
import java.util.Map;

public class GeneralDeviceConstant {

    /************************************************************************************************
     * 下列为目前音乐 SDK 中所有音箱设备对应的型号信息
     ***********************************************************************************************/
    public static final String DEVICE_MODEL_MUSIC = "Music";    // 背景音乐
    public static final String DEVICE_MODEL_YY_SS01 = "YY-SS01";    // 音乐主机
    public static final String DEVICE_MODEL_YZ64 = "YZ64";  // YZ64 系列

    /**
     * Keyed by the model constants above. HashMap.get returns null for any model id not added in
     * the static block, so callers must handle an unknown model.
     */
    public static Map<String, String> DeviceModelNameMap = new HashMap<String, String>();
    static {
        // Runs once during class initialisation, before any access to the map. Insertion order has
        // no effect because HashMap keeps no order.
        DeviceModelNameMap.put(DEVICE_MODEL_YZ64, "YZ64型背景音乐");
        DeviceModelNameMap.put(DEVICE_MODEL_MUSIC, "背景音乐");
        DeviceModelNameMap.put(DEVICE_MODEL_YY_SS01, "音乐主机");
    }


    /**
     * **********************************************************************************************
     * "可适用所有类型设备"
     * **********************************************************************************************
     * 设备部分硬件状态，主要 包括 亮度，wifi 开启关闭状态，以及当前 wifi 的信号强度
     */
    public static final String DEVICE_BRIGHTNESS = "device.brightness";     // 屏幕亮度
    public static final String DEVICE_SCREEN = "device.screen"; // 背景音乐，屏幕开关
    public static final String DEVICE_VOLUME = "device.volume";     // 设备音量
    public static final String DEVICE_WIFI_ENABLED = "device.wifi.enabled";     // wifi 开启状态
    public static final String DEVICE_LOCATION = "device.location";     // 位置信息
    /**
     * Some keys are prefixes of others, such as device.location and device.location.longitude, so
     * code that matches by prefix instead of equality will catch both.
     */
    public static final String DEVICE_LOCATION_LONGITUDE = "device.location.longitude"; // 设备经度信息
    public static final String DEVICE_LOCATION_LATITUDE = "device.location.latitude";   // 设备纬度信息
    public static final String DEVICE_ORIENTATION = "device.orientation";         // 屏幕旋转方向
    public static final String DEVICE_WAKE_UP_ON = "device.wakeup.on";
    public static final String DEVICE_NIGHT_MODE_ON = "device.night.mode.on"; // 针对音箱类型，开关夜间模式
    public static final String DEVICE_NIGHT_MODE_START = "device.night.mode.start"; // 夜间模式下针对音箱类型，设置夜间模式开始时间
    public static final String DEVICE_NIGHT_MODE_END = "device.night.mode.end"; // 夜间模式下针对音箱类型，设置夜间模式结束时间
    public static final String DEVICE_NIGHT_MODE_VOLUME = "device.night.mode.volume"; // 夜间模式下针对音箱类型，设置夜间模式下音量
    public static final String DEVICE_NIGHT_MODE_BRIGHTNESS = "device.night.mode.brightness"; // 夜间模式下针对屏幕类型，设置夜间模式下亮度
    public static final String DEVICE_SCREEN_OFF_ON = "device.screen.off.on";   // 屏幕是否自动息屏
    public static final String DEVICE_PROXIMATE_SCREEN_WAKE_UP_ON = "device.proximate.screen.wakeup.on";   // 是否接近屏幕亮屏
    public static final String DEVICE_RELAY_CONTROL_KEY = "device.relay.control.key";   // 继电器控制键
    public static final String DEVICE_RELAY_CONTROL_STATE = "device.relay.control.state";   // 继电器控制状态

    // 接近屏幕状态
    public static final String DEVICE_PROXIMATE_SCREEN_STATE = "device.proximate.screen.state";
    // 是否接近屏幕
    public static final String DEVICE_PROXIMATE_SCREEN_STATE_NEAR = "device.proximate.screen.state.near";
    // 麦克风开关
    public static final String DEVICE_MIC_ON = "device.mic.on";
    public static final String DEVICE_GPIO = "device.gpio";
    public static final String DEVICE_GPIO_CONTROL_INFO = "device.gpio.control.info";
    public static final String DEVICE_GPIO_CONTROL_TYPE = "device.gpio.control.type";
    public static final String DEVICE_WIDTH = "device.width";
    public static final String DEVICE_HEIGHT = "device.height";


    /**
     * 网络
     */
    // Wi-Fi Signal Level Start
    public static final int NETWORK_WIFI_SIGNAL_LEVEL_NO_SIGNAL = 0;
    /**
     * Levels rise by one from 0 (no signal) to 4 (very strong), so they can be compared
     * numerically. A value outside 0 to 4 has no matching constant.
     */
    public static final int NETWORK_WIFI_SIGNAL_LEVEL_WEAK = 1;
    public static final int NETWORK_WIFI_SIGNAL_LEVEL_MODERATE = 2;
    public static final int NETWORK_WIFI_SIGNAL_LEVEL_STRONG = 3;
    public static final int NETWORK_WIFI_SIGNAL_LEVEL_VERY_STRONG = 4;
    // Wi-Fi Signal Level End


    // Device GPIO Control Type Start
    public static enum DeviceGpioControlType {
        /**
         * Each kind carries a numeric type, an English label and a Chinese description. The enum
         * offers no lookup from type or label back to a constant, so a caller holding a type
         * number must loop over values() to find it.
         */
        DEVICE_GPIO_CONTROL_TYPE_RELAY(1, "relay", "继电器"),
        DEVICE_GPIO_CONTROL_TYPE_KNOB(2, "knob", "旋钮"),
        DEVICE_GPIO_CONTROL_TYPE_SENSOR(3, "sensor", "传感器");

        private final int type;
        private final String label;
        private final String description;

        DeviceGpioControlType(int type, String label, String description) {
            this.type = type;
            this.label = label;
            this.description = description;
        }

        public int getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getDescription() {
            return description;
        }
    }


    /**
     * 设备注册入网，设备状态转换注册参数
     */
    // Device Registration Service Connection State Type Start
    public static enum DeviceRegistrationServiceConnection {
        /**
         * States 0 to 12 number the stages of a successful registration as their descriptions lay
         * them out. They run from preparing the network environment through reaching the gateway,
         * checking the received HICID, and the join request and confirmation, to normal status
         * reporting. Negative states mark network loss, address failure, disconnection, timeout,
         * reset or deletion.
         */
        DEVICE_REGISTRATION_SERVICE_CONNECTION_PREINIT(0, "初始化前准备，入网环境等"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_INIT(1, "初始化连接"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_PREPARATION(2, "准备入网"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_DISPATCH_INFO_RECEIVED(3, "接收到系统连接信息（通过 App 广播消息获取）"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_INFO_RECEIVED(4, "获取到实际连接的地址端口"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_CONNECTED(5, "已连接到目标地址（网关）"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_INIT(6, "入网初始化状态，连接到目标地址即进入该状态"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_CHECKHICID(7, "校验当前收到的HICID"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_ADD(8, "加入请求等待"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_JOIN(9, "加入成功确认，同时报告属性列表"),
        /**
         * Both JOIN and JOIN1 confirm a join. Per the descriptions, JOIN1 is the form for devices
         * with many properties.
         */
        DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_JOIN1(10, "加入成功确认，适用属性较多情况"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_ATTR_CONF(11, "属性附加信息"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_STATUS(12, "进入正常工作状态，上报设备状态信息"),
        /**
         * Codes -1 and -2 repeat the meaning and text of the first two
         * DeviceRegistrationDeviceError entries, but the two enums are separate types with nothing
         * linking them.
         */
        DEVICE_REGISTRATION_SERVICE_CONNECTION_DEVICE_NETWORK_DISCONNECTED(-1, "当前网络连接已断开"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_REQUEST_FOR_DOMAIN_FAIL(-2, "请求连接的地址端口失败"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_DISCONNECTED(-3, "与目标地址（网关）连接断开"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_TIMEOUT(-4, "与目标地址（网关）连接超时，连接可能并未断开但此时出现消息收发异常"),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_RESET(-5, "长时间连接不上，重置连接..."),
        DEVICE_REGISTRATION_SERVICE_CONNECTION_DEVICE_DELETED(-6, "设备已删除，请重新加入");

        /**
         * The signed code differs from ordinal() for the negative entries. For example,
         * DEVICE_NETWORK_DISCONNECTED has ordinal 13 but state -1, so comparisons must use
         * getState().
         */
        private final int state;
        private final String description;

        DeviceRegistrationServiceConnection(int state, String description) {
            this.state = state;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public int getState() {
            return state;
        }
    }
    // Device Registration Service Connection State Type End


    /**
     * 设备入网时候错误信息
     */
    public static enum DeviceRegistrationDeviceError {
        /**
         * Codes fall in two ranges: -1 and -2 are network and address failures, while -100 and
         * -101 report device-side conditions, namely an unsynchronised clock and a reset
         * connection waiting to reconnect.
         */
        DEVICE_REGISTRATION_DEVICE_ERROR_DEVICE_NETWORK_DISCONNECTED(-1, "当前网络连接已断开", "请检查网络设置查看网络是否连接"),
        DEVICE_REGISTRATION_DEVICE_ERROR_REQUEST_FOR_DOMAIN_FAIL(-2, "请求连接的地址端口失败", "NG"),
        DEVICE_REGISTRATION_DEVICE_ERROR_TIME_SYNC_FAILURE(-100, "当前时间未同步，当前时间：xxx", "检查网络设置或者手动设置日期时间"),
        DEVICE_REGISTRATION_DEVICE_ERROR_HOST_EXEC_CONNECTION_FAILURE(-101, "设备复位连接断开，等待重连...", "等待重连，若重连上此消息会自动清除；如果长时间不能操作，请联系技术支持");

        private final int code;
        private final String info;
        private final String solution;

        DeviceRegistrationDeviceError(int code, String info, String solution) {
            this.code = code;
            this.info = info;
            this.solution = solution;
        }

        public int getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }

        public String getSolution() {
            return solution;
        }
    }

}

/*
 * Drives a device from an activation check, through a dispatch-domain lookup, to a long-lived
 * socket connection with a host, as an abstract Android service that subclasses complete through
 * the abstract hooks. Connectivity broadcasts mark the network up and start a traceroute, and
 * verification callbacks lead to requestForDomain, whose repeating timer polls a dispatch URL
 * until the reply names a server and port. launchConnectionProcess then opens the host socket and
 * starts two worker threads: one sends commands according to deviceInfo's connection state, and
 * one reconnects after a silence. Incoming bytes are buffered, split into checksummed frames and
 * handled in processMsg, which moves that connection state forward. Bound clients talk to the
 * service through a Messenger and get results back as Bundles.
 */
package com.welvivel.smarthic.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;

import com.welvivel.cordova.common.R;
import com.welvivel.cordova.common.bean.WelvivelCommonStore;
import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.callback.device.callback.DeviceInteractionCallback;
import com.welvivel.cordova.common.callback.device.callback.NetworkStateCallback;
import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.smarthic.bean.SmartHostDeviceInfo;
import com.welvivel.smarthic.callback.OnTraceRouteWithPingCallback;
import com.welvivel.smarthic.callback.RequestForDomainCallback;
import com.welvivel.smarthic.callback.SocketCallback;
import com.welvivel.smarthic.callback.VerificationCallback;
import com.welvivel.smarthic.cmdstruct.CommandStructAdd;
import com.welvivel.smarthic.cmdstruct.CommandStructCheckHicID;
import com.welvivel.smarthic.cmdstruct.CommandStructJoin;
import com.welvivel.smarthic.cmdstruct.CommandStructJoin1;
import com.welvivel.smarthic.cmdstruct.CommandUDPExploration;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.connect.SocketConnect;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.network.MimicTraceRouteWithPing;
import com.welvivel.smarthic.network.NetworkIPInfo;
import com.welvivel.smarthic.network.TraceRouteContainer;
import com.welvivel.smarthic.security.AESEncryption;
import com.welvivel.smarthic.security.EncrySecurity;
import com.welvivel.smarthic.udp.UDPBroadcastReceiver;
import com.welvivel.smarthic.udp.UDPExplorationBroadcastReceiver;
import com.welvivel.smarthic.util.DataUtil;
import com.welvivel.smarthic.util.IPCommonUtil;
import com.welvivel.smarthic.util.JsonUtil;
import com.welvivel.smarthic.util.MessageUtil;
import com.google.common.primitives.Bytes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统连接服务
 */
public abstract class SystemBaseService extends Service {
    /**
     * Static so that the static socketSendToHost can reach it, which means there is one host
     * connection per process. It is null until launchHostSocketConnection creates it, and
     * socketClose sets it back to null.
     */
    public static SocketConnect host_connect;
    protected static final Logger MainServiceLogger = LoggerFactory.getLogger(SystemBaseService.class);
    /**
     * Read everywhere but never assigned in this class, so it must be set before initConnect,
     * checkActivation or any socket callback runs. Its connection-state value is the shared switch
     * between mRequestConnection, processMsg, mConnectDetection and hostConnectEventCallback.
     */
    protected static GeneralDeviceInfo deviceInfo;
    /**
     * Static, and null means no request loop is running. launchConnection starts a new thread only
     * when it is null, and haltHostSocketConnection sets it back to null.
     */
    protected static Thread rct;
    protected boolean isNetworkConnected;
    protected String dispatchDomain;
    protected String dispatchDomainUrl;
    /**
     * Host id sent with every domain request and checked against the id the host reports in the
     * 0x6D reply. The value -1 means not joined, and checkConnection then skips the domain
     * request.
     */
    protected int curr_hic_id;
    protected int curr_uid;
    protected String connectDomain;
    protected int connectPort;
    protected int attr_index;
    protected long time_cycle;
    /**
     * Number of direct reconnects mConnectDetection may try before falling back to a fresh domain
     * request. connected() sets it to 3, so after a connection, three timeouts reconnect to the
     * same host and the fourth calls launchRequestForDomain.
     */
    protected int connectTimeoutThresholdForRedispatch;
    protected UDPBroadcastReceiver udpBroadcastReceiver;
    protected UDPExplorationBroadcastReceiver udpExplorationBroadcastReceiver;
    protected Timer opsRepeatedTaskTimer;
    protected Timer opsTimeoutTaskTimer;
    protected VerificationTask vt = null;
    /**
     * Loaded from the "add" key of the DATA_PATH file. When it is 0, a passing 0x6D reply starts
     * the ADD exchange (state 1); any other value goes straight to status (state 5).
     */
    protected int isAdded = 0;
    protected int chkCount;
    protected RequestForDomainTask rfdt = null;
    /**
     * Static gate read by socketSendToHost. It is true only between the socket's connected() and
     * disconnect() callbacks, so sends made outside that window are dropped.
     */
    private static boolean isHostDataSendEnabled;
    private boolean isActivated = false;
    private boolean isTimeout = false;
    /**
     * Each of these three arrays holds four byte values and is saved with obj to DATA_PATH.
     * readConnectionInfo fills them on every connect, before processMsg writes to them in the 0x6D
     * and 0x65 branches.
     */
    private JSONArray logicid;
    private JSONArray chid;
    private JSONArray hcid;
    private WifiManager wifiManager;
    private boolean isReceiverRegistered;
    /**
     * Holds the persisted regToken from INFO_VAL_PATH. Both verification callbacks write the
     * accepted token back through it.
     */
    private JSONObject valObj = new JSONObject();
    private JSONObject obj;
    /**
     * Saved host connection info from CONN_PATH, with the keys uid, hicid, disDomain and devType.
     * readHostConnectionInfo loads it, and deviceConnectedEvent rewrites it after the first
     * successful add.
     */
    private JSONObject conn_obj;

    private ServiceTimerTask serviceTimerTask;
    /**
     * Decides how requestForDomainCallback treats a reply and how onFailure reacts: the default
     * level starts a lookup, direct connect goes to the host, and redispatch asks a second
     * dispatch server.
     */
    private int dispatchLevel;

    private Thread cdt;
    /**
     * Time of the last received data or connect. mConnectDetection compares it with time_cycle
     * against deviceInfo's connection timeout.
     */
    private long time_copy;

    /**
     * True from connect until the first state-5 pass, which sends the connected event and the
     * first status request. Later passes send general status requests, and message 2 reports the
     * SSID only once this is false.
     */
    private boolean isFirstStatusSend;

    private boolean isRequestConnectionEnabled;
    private boolean isConnectionDetectionEnabled;

    /**
     * 设备类型
     * 0 主机
     * 1 分机
     * 其他 普通设备
     */
    private int devType;
    /**
     * Set when a new repeating domain timer is created. RequestForDomainTimerTask measures elapsed
     * time from it to choose its back-off step.
     */
    private long udp_exploration_time_copy;

    /**
     * 局域网内 UDP 广播接收超时计时器
     */
    private Timer opsLocalUDPTimeoutTimer;

    /**
     * Private addresses found on the traceroute path, other than the gateway. LocalUDPTimerTask
     * sweeps the /24 around each of them when the LAN broadcast gets no answer.
     */
    private List<String> internalRootIps;
    private String gatewayIp;

    private long udp_exploration_start_time;
    /**
     * Handles three actions. Only the CONNECTIVITY_ACTION branch changes state (network flag,
     * activation check, listeners); the Wi-Fi state branch only logs, and the network-state branch
     * only starts gateway and traceroute discovery.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ((WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()))) {
                // A missing extra defaults to 0, which is WIFI_STATE_DISABLING, so it is logged as
                // disabling.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        MainServiceLogger.error("当前 WIFI 正在关闭");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        MainServiceLogger.error("当前 WIFI 关闭");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        MainServiceLogger.info("当前 WIFI 正在开启");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        MainServiceLogger.info("当前 WIFI 开启");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        MainServiceLogger.warn("当前 WIFI 情况未知");
                        break;
                    default:
                        MainServiceLogger.warn("未知状态");
                        break;
                }
            }

            // Only the CONNECTED state starts discovery; every other state is just logged here and
            // handled by the connectivity branch below.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED) {
                        MainServiceLogger.info("网络连接状态: 已连接");
                        onNetworkConnected();
                    } else {
                        MainServiceLogger.error("网络连接状态: 未连接");
                    }
                }
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo.State connectState = networkInfo.getState();
                    if (NetworkInfo.State.CONNECTED == connectState && networkInfo.isAvailable()) {
                        // Connections of other types, such as Bluetooth or VPN, reach neither
                        // branch, so they change no state and notify no one.
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                            MainServiceLogger.info("{} 已连上", getConnectionType(networkInfo.getType()));
                            reportSuccess();
                            // Set before preCheckActivation because checkActivation and
                            // checkConnection return early while it is false. An override reached
                            // from here therefore sees the network as up in the same pass.
                            isNetworkConnected = true;
                            preCheckActivation();
                            checkUpdateApp(context);
                            if (DeviceStore.getInstance().getNetworkStateCallbacks() != null) {
                                for (NetworkStateCallback networkStateCallback : DeviceStore.getInstance().getNetworkStateCallbacks()) {
                                    networkStateCallback.onNetworkStateConnected();
                                }
                            }
                        }
                    } else {
                        // Any state other than connected-and-available clears the flag, so later
                        // activation checks stop before making network calls until a new connect
                        // broadcast arrives.
                        isNetworkConnected = false;
                        MainServiceLogger.error("{} 已断开", getConnectionType(networkInfo.getType()));
                        reportError(GeneralConstant.ERROR_CODE_DEVICE_NETWORK_DISCONNECTED, "当前网络连接已断开", "请检查网络设置查看网络是否连接");
                        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                            for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                                deviceInteractionCallback.onDeviceRegistrationServiceConnectionDeviceNetworkDisconnected();
                            }
                        }
                        if (DeviceStore.getInstance().getNetworkStateCallbacks() != null) {
                            for (NetworkStateCallback networkStateCallback : DeviceStore.getInstance().getNetworkStateCallbacks()) {
                                networkStateCallback.onNetworkStateDisconnected();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 当前网络连接
     */
    protected void onNetworkConnected() {
        // The Wi-Fi manager is fetched lazily because this can run before initConnect assigns it.
        // The gateway is taken from DHCP so the traceroute callback can leave it out.
        if (wifiManager == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        gatewayIp = IPCommonUtil.intToIp(wifiManager.getDhcpInfo().gateway);
        MainServiceLogger.info("当前网关地址: {}", gatewayIp);
        // Cleared on each connect so that hops from an earlier network do not stay.
        // onTraceRouteWithPingCallback refills it as traceroute results arrive.
        if (internalRootIps == null) {
            internalRootIps = new ArrayList<>();
        } else {
            internalRootIps.clear();
        }
        // The traceroute object is created once and run again on every connect, so all runs share
        // the same callback and the same internalRootIps list.
        if (mimicTracerouteWithPing == null) {
            mimicTracerouteWithPing = new MimicTraceRouteWithPing(GeneralConstant.MAX_TTL, GeneralConstant.DEFAULT_MIMIC_PING_HOST, onTraceRouteWithPingCallback);
        }
        mimicTracerouteWithPing.execute();
    }

    private OnTraceRouteWithPingCallback onTraceRouteWithPingCallback = new OnTraceRouteWithPingCallback() {
        @Override
        public void onResult(TraceRouteContainer traceRouteContainer) {
            String ip = traceRouteContainer.getIp();
            if (IPCommonUtil.internalIp(ip)) {
                if (!ip.equals(gatewayIp)) {
                    if (!internalRootIps.contains(ip)) {
                        internalRootIps.add(ip);
                    }
                }
            }
        }

        @Override
        public void onInternalIPResult(TraceRouteContainer traceRouteContainer) {

        }

        @Override
        public void onFullTraceRouteResult(List<TraceRouteContainer> traceRouteContainers) {

        }

        @Override
        public void onFullInternalIPsResult(List<TraceRouteContainer> traceRouteContainers) {

        }
    };

    private MimicTraceRouteWithPing mimicTracerouteWithPing;

    private final RequestForDomainCallback requestForDomainCallback = new RequestForDomainCallback() {
        @Override
        public void onResponse(String response) {
            MainServiceLogger.debug("DomainConnectInfo : {}", response);
            // An empty reply or "[]" is ignored without a report, and the repeating timer keeps
            // polling. A reply that is "false" or contains "fail" is reported as a failure;
            // anything else is parsed as JSON.
            if (!response.isEmpty()) {
                if (!"[]".equals(response)) {
                    try {
                        if (!"false".equals(response) && !response.contains("fail")) {
                            // The listeners and the polling timer are stopped before parsing. If
                            // the JSON later turns out to be bad, the catch block reports it but
                            // polling stays stopped.
                            haltUDPBroadcastReceiver();
                            haltUDPExplorationBroadcastReceiver();
                            haltOpsRepeatedTaskTimer();
                            JSONObject jsonObject = new JSONObject(response);
                            // When SELFDEV is true, the device is marked as type 2 and goes back
                            // to listening for UDP broadcast info instead of connecting.
                            boolean selfDev = jsonObject.optBoolean("SELFDEV", false);
                            if (selfDev) {
                                String info = "当前注册为普通设备，如需注册为主机，请退出重新进入主机注册页面并点击设备复位";
                                reportCommonInfo(info);
                                MainServiceLogger.error("注册为普通设备");
                                launchUDPBroadcastReceiver();
                                deviceInfo.setDevType(2);
                                return;
                            }
                            // SERVER and DEVRPORT are required. A missing key throws
                            // JSONException, which is reported as a domain-request exception to
                            // the client and the callbacks.
                            connectDomain = jsonObject.getString("SERVER");
                            connectPort = jsonObject.getInt("DEVRPORT");
                            // A reply without LEVEL is treated as a direct connection. A LEVEL
                            // matching neither branch leaves polling stopped and connects nowhere.
                            dispatchLevel = jsonObject.optInt("LEVEL", GeneralConstant.DISPATCH_LEVEL_DIRECT_CONNECT);
                            if (dispatchLevel == GeneralConstant.DISPATCH_LEVEL_DIRECT_CONNECT) {
                                curr_hic_id = jsonObject.getInt("HICID");
                                // ZJ gives the device type, and -1 is used when it is absent. Type
                                // 1 also sends the client a notice about how to register as a host
                                // instead.
                                int devType = jsonObject.optInt("ZJ", -1);
                                deviceInfo.setDevType(devType);
                                if (devType == 1) {
                                    String info = "当前注册为分机，如需注册为主机，请退出重新进入主机注册页面并点击设备复位";
                                    reportCommonInfo(info);
                                }
                                launchConnectionProcess();
                            } else if (dispatchLevel == GeneralConstant.DISPATCH_LEVEL_REDISPATCH) {
                                curr_hic_id = jsonObject.getInt("HICID");
                                int devType = jsonObject.optInt("ZJ", -1);
                                deviceInfo.setDevType(devType);
                                if (devType == 1) {
                                    String info = "当前注册为分机，如需注册为主机，请退出重新进入主机注册页面并点击设备复位";
                                    reportCommonInfo(info);
                                }
                                // Redispatch rebuilds the default dispatch URL with the WANIP and
                                // WANPORT values substituted for the default domain and port.
                                // Polling was stopped above, so requestForDomain starts a fresh
                                // timer against the new URL, with a reset back-off.
                                String newDomain = jsonObject.optString("WANIP", GeneralConstant.DEFAULT_DISPATCH_DOMAIN);
                                int newPort = jsonObject.optInt("WANPORT", GeneralConstant.DEFAULT_DISPATCH_PORT);
                                String redispatchDomainUrl = GeneralConstant.DEFAULT_DISPATCH_DOMAIN_URL.replace(GeneralConstant.DEFAULT_DISPATCH_DOMAIN, newDomain).replace(String.valueOf(GeneralConstant.DEFAULT_DISPATCH_PORT), String.valueOf(newPort));
                                requestForDomain(redispatchDomainUrl);
                            }
                        } else {
                            // Failure replies are sent to the bound client under
                            // REQUEST_FOR_DOMAIN and passed raw to each interaction callback.
                            Bundle bundle = new Bundle();
                            bundle.putString("evt.request.for.domain.result", "evt.request.for.domain.failure");
                            sendClientMessage(GeneralConstant.REQUEST_FOR_DOMAIN, bundle);
                            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                                for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                                    deviceInteractionCallback.onDeviceRegistrationServiceConnectionRequestForDomainFail(response);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        String data = "请求域名端口响应：" + response;
                        reportError(GeneralConstant.ERROR_CODE_REQUEST_FOR_DOMAIN_EXCEPTION, data, "NG");
                        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                            for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                                deviceInteractionCallback.onDeviceRegistrationServiceConnectionRequestForDomainFail(data);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(IOException e) {
            // At the default level the repeating timer is left running, so the next tick asks the
            // same URL again.
            MainServiceLogger.error("Dispatch Level : {}", dispatchLevel);
            MainServiceLogger.error("Exception Type: {}, Description: {}", e.getClass().getName(), e.getMessage());
            if (dispatchLevel == GeneralConstant.DISPATCH_LEVEL_DEFAULT) {
                deviceInfo.getDevType();
            } else if (dispatchLevel == GeneralConstant.DISPATCH_LEVEL_REDISPATCH) {
                // At redispatch level, a failed second lookup stops polling and connects to the
                // connectDomain and connectPort parsed from the earlier direct-level reply.
                haltOpsRepeatedTaskTimer();
                launchConnectionProcess();
            }
        }
    };

    private final SocketCallback hostConnectEventCallback = new SocketCallback() {
        @Override
        public void receive(byte[] getMsg) {
            // Any received data resets the watchdog clock, so a host that keeps sending is never
            // treated as timed out.
            time_copy = System.currentTimeMillis();
            receiveMsg(getMsg);
        }

        @Override
        public void connected() {
            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                    deviceInteractionCallback.onDeviceRegistrationServiceConnectionOnConnectionConnected();
                }
            }
            // Order matters: the clock is reset, DATA_PATH is loaded into obj and the three
            // arrays, and sending is enabled before state 0 is set. State 0 is what makes
            // mRequestConnection send the opening message.
            time_copy = System.currentTimeMillis();
            preServiceConnection();
            readConnectionInfo();
            attr_index = 0;
            connectTimeoutThresholdForRedispatch = 3;

            isFirstStatusSend = true;
            isHostDataSendEnabled = true;

            deviceInfo.setConnectionState(0);

            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                    deviceInteractionCallback.onDeviceRegistrationServiceConnectionDevInit();
                }
            }
        }

        @Override
        public void disconnect() {
            // After this, state -1 sends mRequestConnection to its default branch, which only
            // sleeps, and socketSendToHost drops everything until the next connected().
            isHostDataSendEnabled = false;

            deviceInfo.setConnectionState(-1);

            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                    deviceInteractionCallback.onDeviceRegistrationServiceConnectionOnConnectionDisconnected();
                }
            }
        }

        @Override
        public void onReadIOException(IOException e) {

        }

        @Override
        public void onWriteIOException(IOException e) {

        }

        @Override
        public void resetConnection() {
            // A reset from the socket layer skips the direct reconnect attempts and goes straight
            // back to the default-level domain request.
            MainServiceLogger.error("长时间连接不上，重置连接...");
            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                    deviceInteractionCallback.onDeviceRegistrationServiceConnectionOnConnectionReset();
                }
            }
            launchRequestForDomain();
        }
    };
    private byte[] msgBuffer = new byte[0];
    private int msg_len;

    /**
     * Checks once every GENERAL_TIME. After a timeout it sets state -1 and reconnects; time_copy
     * is not reset here, so each later pass times out again until a connect or received data moves
     * it forward.
     */
    private final Runnable mConnectDetection = new Runnable() {
        @Override
        public void run() {
            while (isConnectionDetectionEnabled) {
                intervalTime(GeneralConstant.GENERAL_TIME);
                time_cycle = System.currentTimeMillis();

                /**
                 * 系统连接超时
                 */
                if (time_cycle - time_copy > deviceInfo.getConnectionTimeout()) {
                    MainServiceLogger.error("TIME DIFF: {}", time_cycle - time_copy);
                    MainServiceLogger.debug("系统连接超时");
                    deviceInfo.setConnectionState(-1);
                    if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                        for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                            deviceInteractionCallback.onDeviceRegistrationServiceConnectionOnConnectionTimeout();
                        }
                    }

                    // The threshold only goes down here and is restored to 3 only by a successful
                    // connect. A host that never answers therefore gets three reconnects before
                    // lookup, and every pass after that calls launchRequestForDomain.
                    if (connectTimeoutThresholdForRedispatch != 0) {
                        connectTimeoutThresholdForRedispatch--;
                        launchHostSocketConnection(connectDomain, connectPort);
                    } else {
                        launchRequestForDomain();
                    }
                }
                // Called on every pass, whether or not a timeout happened, so the subclass's
                // transparent-channel check runs at the same rate as this watchdog.
                launchTransConnectDetectionTask(connectDomain, connectPort);
            }
        }
    };

    /**
     * Resends the command for the current state every SYSCONF_TIME (ATTRCONF_TIME for state 6)
     * until a host reply in processMsg changes the state. State 0 sends once and moves to 11
     * without sleeping; state 5 has no sleep of its own.
     */
    private final Runnable mRequestConnection = new Runnable() {
        @Override
        public void run() {
            while (isRequestConnectionEnabled) {
                // 按当前连接状态向主机发送对应指令
                switch (deviceInfo.getConnectionState()) {
                    case 0:
                        sendMessageOnConnection();
                        deviceInfo.setConnectionState(11);

                        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                            for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                                deviceInteractionCallback.onDeviceRegistrationServiceConnectionDevCheckHicID();
                            }
                        }
                        break;
                    case 1:
                        socketSendToHost(CommandStructAdd.cmdStructureAdd(deviceInfo));
                        intervalTime(GeneralConstant.SYSCONF_TIME);
                        break;
                    case 5:
                        if (isFirstStatusSend) {
                            isFirstStatusSend = false;
                            deviceConnectedEvent();
                            firstStatusRequestEvent();
                        } else {
                            generalStatusRequestEvent();
                        }
                        break;
                    case 6:
                        sendAttrConfigToHost();
                        intervalTime(GeneralConstant.ATTRCONF_TIME);
                        break;
                    case 2:
                        socketSendToHost(CommandStructJoin.cmdStructureJoin(deviceInfo));
                        intervalTime(GeneralConstant.SYSCONF_TIME);
                        break;
                    case 9:
                        socketSendToHost(CommandStructJoin1.cmdStructureJoin1(deviceInfo));
                        intervalTime(GeneralConstant.SYSCONF_TIME);
                        break;
                    case 11:
                        socketSendToHost(CommandStructCheckHicID.cmdStructureCheckHicID(deviceInfo));
                        intervalTime(GeneralConstant.SYSCONF_TIME);
                        break;
                    // Covers -1 (disconnected or timed out) and any state that has no case, by
                    // sleeping CHECK_TIME before checking again.
                    default:
                        intervalTime(GeneralConstant.CHECK_TIME);
                }
            }
        }
    };

    /**
     * Every sendClientMessage goes to this Messenger. It is replaced by the replyTo of each
     * incoming message, so a message without replyTo sets it to null and stops replies until a
     * client sends another.
     */
    private Messenger clientMessenger = null;
    // 有符号整形 -- Handler.Callback建立与 Handler 之间的连接
    private Handler.Callback devConfigEventCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            clientMessenger = msg.replyTo;
            switch (msg.what) {
                case 1:
                    isTimeout = false;
                    String code = data.getString(GeneralConstant.VAL_CODE);
                    MainServiceLogger.debug("Register now for device with code : {}", code);
                    regDevice(code);
                    break;
                // Both replies can go out for one request: a success Bundle when activated, and a
                // timeout Bundle when ChkActivationTimerTask has used up its retries.
                case 2:
                    if (isActivated) {
                        Bundle regResultInfo = new Bundle();
                        regResultInfo.putString("evt.register.status.result", "evt.device.registration.success");
                        // The SSID and hicid are added only after the first status exchange has
                        // finished, so an early query reports success with the device type alone.
                        if (deviceInfo.isHostConnected() && !isFirstStatusSend) {
                            String wifiName = wifiManager.getConnectionInfo().getSSID();
                            int hicid = curr_hic_id;
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            String extraInfo = activeNetInfo.getExtraInfo();
                            regResultInfo.putString("evt.connect.ssid.info", wifiName);
                            regResultInfo.putInt("hicid", hicid);
                        }
                        regResultInfo.putInt("device_type_info", deviceInfo.getDevType());
                        sendClientMessage(2, regResultInfo);
                    }
                    if (isTimeout) {
                        Bundle regTimeoutInfo = new Bundle();
                        regTimeoutInfo.putString("evt.register.status.result", "evt.check.activation.timeout");
                        sendClientMessage(2, regTimeoutInfo);
                    }
                    break;
                case GeneralConstant.CHECK_UPDATE:
                    checkUpdateApp(getApplicationContext());
                    break;
                /**
                 * 启动主机连接
                 */
                case 4:
                    launchHostSocketConnection(connectDomain, connectPort);
                    break;
                case GeneralConstant.EXTRA_EVENT:
                    replyExtraRequest(data);
                    break;
                // The device id falls back to "Unknown" when deviceInfo is null. A missing package
                // skips the reply without an error.
                case GeneralConstant.DEV_VER_INFO:
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
                        Bundle bundle = new Bundle();
                        bundle.putInt("vercode", pInfo.versionCode);
                        bundle.putString("vername", pInfo.versionName);
                        bundle.putString("devid", deviceInfo != null ? deviceInfo.getDeviceId() : "Unknown");
                        sendClientMessage(GeneralConstant.DEV_VER_INFO, bundle);
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    break;
                case GeneralConstant.DEV_ERROR_INFO:
                    reportErrorInfo();
                    break;
                case GeneralConstant.RESTART_SERVICE:
                    MainServiceLogger.error("RESTART SERVICE!!!");
                    onServiceRestart();
                    break;
                case GeneralConstant.CONNECT_SERVICE:
                    launchConnectService();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback, as the
            // Handler.Callback contract defines.
            return false;
        }
    };

    /**
     * The Handler is built during field initialisation, so it binds to the looper of the thread
     * that creates the service, and every client message is handled on that thread.
     */
    private final Handler devConfigEventHandler = new Handler(devConfigEventCallback);
    private final Messenger serviceMessenger = new Messenger(devConfigEventHandler);

    protected VerificationCallback verificationCallback = new VerificationCallback() {
        @Override
        public void onChkActivationCallback(String result) {
            // opsTimeoutTaskTimer must already exist here; chkActivation and regDevice create it
            // before the reply can arrive. Cancelling it stops the retry or timeout task.
            opsTimeoutTaskTimer.cancel();
            MainServiceLogger.debug("onChkActivationCallback: {}", result);
            String fullResult = result;
            // The first and last characters are removed, so a reply of "\"abc\"" becomes abc
            // before it is compared.
            String replace = fullResult.substring(1, fullResult.length() - 1);    // 去掉首尾双引号
            if (replace.equals("fail")) {
                showNeedsForRegistration();
            } else {
                try {
                    // The server's token is accepted only when it matches, ignoring case, the
                    // sequence computed locally from the serial number. A match saves it, marks
                    // the device activated and, if connection info is saved, starts a
                    // default-level lookup.
                    String calcToken = genSafetySequence(deviceInfo.getSerialNo());
                    MainServiceLogger.debug("calcToken: {}", calcToken);
                    if (calcToken.equalsIgnoreCase(replace)) {
                        MainServiceLogger.debug("设备已经激活，直接进入系统连接");
                        valObj.put("regToken", replace);
                        FileUtil.writeToFile(valObj.toString(), GeneralConstant.INFO_VAL_PATH);
                        isActivated = true;
                        // Without saved connection info the device stays activated but nothing
                        // more happens here; it waits for UDP broadcast info or a client request.
                        JSONObject connInfo = readHostConnectionInfo();
                        if (connInfo != null) {
                            retrieveHostConnectionInfo("onChk");
                            dispatchLevel = GeneralConstant.DISPATCH_LEVEL_DEFAULT;
                            haltOpsRepeatedTaskTimer();
                            requestForDomain(dispatchDomainUrl);
                        }
                    } else {
                        showNeedsForRegistration();
                    }
                } catch (JSONException e) {
                }
            }
        }

        // Expects JSON with a boolean "result" and a REG_INFO string. A missing key throws
        // JSONException and the reply is dropped without telling the client.
        @Override
        public void onRegDeviceCallback(String result) {
            opsTimeoutTaskTimer.cancel();
            try {
                JSONObject jo = new JSONObject(result);
                boolean op_result = jo.getBoolean("result");
                String reg_info = jo.getString(GeneralConstant.REG_INFO);
                if (op_result) {
                    String calcToken = genSafetySequence(deviceInfo.getSerialNo());
                    MainServiceLogger.debug("calcToken: {}", calcToken);
                    // A positive result whose token does not match the local sequence is only
                    // logged, and the client gets no success or failure message.
                    if (calcToken.equalsIgnoreCase(reg_info)) {
                        MainServiceLogger.debug("激活成功 {}", reg_info);
                        valObj.put("regToken", reg_info);
                        FileUtil.writeToFile(valObj.toString(), GeneralConstant.INFO_VAL_PATH);
                        Bundle regResult = new Bundle();
                        regResult.putString("evt.register.device.result", "evt.device.registration.success");
                        sendClientMessage(2, regResult);
                        isActivated = true;
                        JSONObject connInfo = readHostConnectionInfo();
                        if (connInfo != null) {
                            retrieveHostConnectionInfo("onReg");
                            dispatchLevel = GeneralConstant.DISPATCH_LEVEL_DEFAULT;
                            haltOpsRepeatedTaskTimer();
                            requestForDomain(dispatchDomainUrl);
                        }
                    } else {
                        MainServiceLogger.error("激活失败");
                    }
                } else {
                    MainServiceLogger.debug("激活失败 {}", reg_info);
                    Bundle regResult = new Bundle();
                    regResult.putString("evt.register.device.result", "evt.device.registration.failure");
                    sendClientMessage(2, regResult);
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public void onSLoginCallback(String result) {
            opsTimeoutTaskTimer.cancel();
        }
    };

    /**
     * Needs conn_obj loaded by readHostConnectionInfo; uid and hicid are required keys. A
     * disDomain equal to the default keeps the default URL; any other value replaces the default
     * domain inside it.
     */
    private void retrieveHostConnectionInfo(String method) throws JSONException {
        curr_uid = conn_obj.getInt("uid");
        curr_hic_id = conn_obj.getInt("hicid");
        int devType = conn_obj.optInt("devType", -1);
        deviceInfo.setDevType(devType);
        String deviceType = devType == 0 ? "主机" : devType == 1 ? "分机" : "普通设备";
        MainServiceLogger.info("[{}] uid: {}, hicid: {}, 设备类型标识: {}, 设备类型: {}", method, curr_uid, curr_hic_id, devType, deviceType);
        dispatchDomain = conn_obj.optString("disDomain", GeneralConstant.DEFAULT_DISPATCH_DOMAIN);
        dispatchDomainUrl = GeneralConstant.DEFAULT_DISPATCH_DOMAIN_URL;
        if (!dispatchDomain.equals(GeneralConstant.DEFAULT_DISPATCH_DOMAIN)) {
            dispatchDomainUrl = GeneralConstant.DEFAULT_DISPATCH_DOMAIN_URL.replace(GeneralConstant.DEFAULT_DISPATCH_DOMAIN, dispatchDomain);
        }
    }

    /**
     * Clients talk to the service only through serviceMessenger. Returning true from onUnbind
     * makes the system call onRebind for later binds, so onBinderClientConnected runs every time.
     */
    @Override
    public IBinder onBind(Intent intent) {
        onBinderClientConnected();
        MainServiceLogger.info("DeviceConfig Binder Connection 已连接");
        return serviceMessenger.getBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        onBinderClientConnected();
        MainServiceLogger.info("DeviceConfig Binder Connection 重新连接");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        onBinderClientDisconnected();
        MainServiceLogger.error("DeviceConfig Binder Connection 已断开");
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On P and later, a silent channel with a random id is created each time the service is
        // created, and the service goes foreground with notification id 1. Older releases skip the
        // foreground promotion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotificationChannel chan = new NotificationChannel(UUID.randomUUID().toString(), "Device Service", NotificationManager.IMPORTANCE_HIGH);
            chan.setSound(null, null);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            Notification notification = new Notification.Builder(this.getApplicationContext(), chan.getId()).setSmallIcon(R.drawable.main_icon).build();
            this.startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 添加wifi状态监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (!isReceiverRegistered) {
            registerReceiver(mBroadcastReceiver, filter);
            isReceiverRegistered = true;
        }
        return START_STICKY;
    }

    /**
     * 每连接一次主机，均需启动如下服务
     *
     * @param domain 域名
     * @param port   端口
     */
    private void launchConnection(String domain, int port) {
        // The socket is pointed at the target on every call, while the two worker threads are
        // started only if they are not already running, so a later connection reuses them.
        launchHostSocketConnection(domain, port);
        if (rct == null) {
            isRequestConnectionEnabled = true;
            rct = new Thread(mRequestConnection);
            rct.start();
        }
        if (cdt == null) {
            isConnectionDetectionEnabled = true;
            cdt = new Thread(mConnectDetection);
            cdt.start();
        }
    }

    /**
     * 连接指定的主机
     *
     * @param domain 域名
     * @param port   端口
     */
    private void launchHostSocketConnection(String domain, int port) {
        // The first call creates the connection and runs it on CommonThreadPool. Later calls keep
        // the same object and only change its address and call resetConnection.
        if (host_connect == null) {
            host_connect = new SocketConnect(hostConnectEventCallback);
            host_connect.setLabel("HOST");
            host_connect.setRemoteAddress(domain, port);

            CommonThreadPool.getInstance().execute(host_connect);
        } else {
            host_connect.setRemoteAddress(domain, port);
            host_connect.resetConnection();
        }
    }


    /**
     * The loop flags are cleared before the interrupts so that, when intervalTime's sleep is cut
     * short (it swallows the interrupt), the loop condition is false and each thread ends.
     */
    protected void haltHostSocketConnection() {
        if (rct != null) {
            isRequestConnectionEnabled = false;
            rct.interrupt();
            rct = null;
        }
        if (cdt != null) {
            isConnectionDetectionEnabled = false;
            cdt.interrupt();
            cdt = null;
        }
        socketClose();
        haltOpsRepeatedTaskTimer();
    }


    protected void preServiceConnection() {
    }

    /**
     * 连接服务 初始化
     */
    protected void launchConnectService() {
        // The client's common-info line is cleared, any old socket is closed, and only then are
        // state and timers set up again in initConnect, before onServiceConnection decides how to
        // proceed.
        reportCommonInfo("");
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                deviceInteractionCallback.onDeviceRegistrationServiceConnectionPreInit();
            }
        }
        socketClose();
        preServiceConnection();
        initConnect();
        onServiceConnection();
    }

    /**
     * 连接服务准备状态结束
     */
    protected void haltConnectService() {
        haltUDPBroadcastReceiver();
        haltUDPExplorationBroadcastReceiver();
        haltOpsRepeatedTaskTimer();
    }

    protected void onServiceConnection() {
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                deviceInteractionCallback.onDeviceRegistrationServiceConnectionOnPreparation();
            }
        }
        // Only host-capable devices go straight to the local dispatch lookup; others wait for UDP
        // broadcast info or saved connection info.
        if (deviceInfo.isHostCapabilityEnabled()) {
            haltUDPBroadcastReceiver();
            requestForDomainWithHost();
        }
    }

    protected void onServiceRestart() {

    }


    /**
     * 系统初始化配置
     */
    protected void initConnect() {
        MainServiceLogger.error("Init Connect");
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                deviceInteractionCallback.onDeviceRegistrationServiceConnectionInit();
            }
        }
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Resets the dispatch level and device type and sets time_cycle and time_copy to the same
        // instant, so the watchdog starts from zero elapsed time instead of timing out at once.
        dispatchLevel = GeneralConstant.DISPATCH_LEVEL_DEFAULT;
        deviceInfo.setDevType(-1);
        time_cycle = time_copy = System.currentTimeMillis();

        // A TimerTask can be scheduled only once, so the same serviceTimerTask is kept across
        // calls and launchServiceDetection checks it before scheduling.
        if (serviceTimerTask == null) {
            MainServiceLogger.debug("ServiceTimerTask Null");
            serviceTimerTask = new ServiceTimerTask();
        } else {
            MainServiceLogger.debug("ServiceTimerTask Not Null");
        }
        launchServiceDetection();
        vt = new VerificationTask(verificationCallback, deviceInfo.getLabel());
    }

    protected void reportErrorInfo() {

    }

    /**
     * 启动 UDP 广播接收端口
     */
    protected void launchUDPBroadcastReceiver() {
        // The receiver is built and its ports set up only once; each call after that just starts
        // another receive.
        if (udpBroadcastReceiver == null) {
            udpBroadcastReceiver = new UDPBroadcastReceiver(udpBroadcastReceiverHandler);
            udpBroadcastReceiver.init(GeneralConstant.UDPSendPort, GeneralConstant.UDPRecvPort);
            udpBroadcastReceiver.setTimeout(GeneralConstant.UDP_RECV_TIMEOUT);
        }
        udpBroadcastReceiver.recvData();

    }


    /**
     * 停止接收 UDP 广播
     */
    protected void haltUDPBroadcastReceiver() {
        if (udpBroadcastReceiver != null) {
            udpBroadcastReceiver.stopUDPEvent();
        }
    }


    /**
     * 停止接收局域网 UDP 广播
     */
    private void haltUDPExplorationBroadcastReceiver() {
        if (udpExplorationBroadcastReceiver != null) {
            udpExplorationBroadcastReceiver.stopUDPEvent();
        }
    }


    /**
     * 主机附加功能
     */
    private void requestForDomainWithHost() {
        // The saved connection directory is deleted and both ids are set to -1, so the lookup to
        // the local dispatch domain runs as a new host rather than resuming an old join.
        curr_hic_id = -1;
        curr_uid = -1;
        MainServiceLogger.info("Request for domain HicID : {}, UserID : {}", curr_hic_id, curr_uid);
        FileUtil.deleteDirectory(GeneralConstant.CONN_DIR);

        haltOpsRepeatedTaskTimer();

        dispatchDomain = GeneralConstant.LOCAL_DISPATCH_DOMAIN;
        dispatchDomainUrl = GeneralConstant.DEFAULT_DISPATCH_DOMAIN_URL.replace(GeneralConstant.DEFAULT_DISPATCH_DOMAIN, GeneralConstant.LOCAL_DISPATCH_DOMAIN);
        MainServiceLogger.info("Request for domain Dispatch Domain URL: {}", dispatchDomainUrl);

        requestForDomain(dispatchDomainUrl);
    }

    /**
     * 请求域名，入口为 dispatchDomainUrl
     *
     * @param domainUrl 直连服务器 URL
     */
    protected void requestForDomain(String domainUrl) {
        // The task is created once, and its URL and ids are updated on every call. A timer is
        // created only when none exists, so callers stop the old one first to get a new
        // RequestForDomainTimerTask with its back-off reset to zero.
        if (rfdt == null) {
            rfdt = new RequestForDomainTask(requestForDomainCallback);
        }
        rfdt.setUrl(domainUrl);
        rfdt.setDeviceId(deviceInfo.getDeviceId());
        rfdt.setConnectIDs(String.valueOf(curr_hic_id), String.valueOf(curr_uid));
        if (opsRepeatedTaskTimer == null) {
            MainServiceLogger.error("请求域名 重复任务定时器为空!!!");
            udp_exploration_time_copy = System.currentTimeMillis();
            opsRepeatedTaskTimer = new Timer();
            opsRepeatedTaskTimer.schedule(new RequestForDomainTimerTask(), GeneralConstant.OPS_REPEATED_ACT_DELAY, GeneralConstant.OPS_REPEATED_ACT_PERIOD);
        } else {
            MainServiceLogger.debug("请求域名 重复任务定时器不为空");
        }
    }

    /**
     * Does not stop an existing timer, so a running poll keeps its back-off and simply uses the
     * dispatchDomainUrl already stored.
     */
    protected void launchRequestForDomain() {
        dispatchLevel = GeneralConstant.DISPATCH_LEVEL_DEFAULT;
        requestForDomain(dispatchDomainUrl);
    }

    /**
     * 停止请求云端服务器域名端口
     */
    protected void haltOpsRepeatedTaskTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so the field is set to null and
        // requestForDomain then builds a new one.
        if (opsRepeatedTaskTimer != null) {
            opsRepeatedTaskTimer.cancel();
            opsRepeatedTaskTimer = null;
        }
    }


    /**
     * 首先判断用户是否登陆
     * 登陆信息中 regToken 为空
     */
    protected void checkActivation() {
        // If the token file cannot be read, the loop retries once a second and the caller stays
        // blocked until it parses. A missing regToken key throws JSONException, which ends the
        // check without doing anything.
        try {
            valObj = JsonUtil.readJsonFile(GeneralConstant.INFO_VAL_PATH);
            String safeCheckData = genSafetySequence(deviceInfo.getSerialNo());
            while (valObj == null) {
                valObj = JsonUtil.readJsonFile(GeneralConstant.INFO_VAL_PATH);
                TimeUnit.MILLISECONDS.sleep(1000);
            }
            String token = valObj.getString("regToken");
            // An empty token means not yet activated, so the server is asked, but only when
            // online. A matching token goes on to connect, and a mismatched one asks the user to
            // register.
            if (token.isEmpty()) {
                if (isNetworkConnected) {
                    chkActivation();
                }
            } else if (safeCheckData.equalsIgnoreCase(token)) {
                checkConnection();
            } else {
                showNeedsForRegistration();
            }
        } catch (JSONException | InterruptedException e) {
        }
    }


    /**
     * 用户登陆后，在前端判断本地与服务器是否连接
     */
    protected void checkConnection() {
        try {
            // Activation is recorded even when offline; the connect attempt is then left to a
            // later call after the network comes up.
            isActivated = true;
            if (!isNetworkConnected) return;
            // 首先加入主机
            JSONObject connInfo = readHostConnectionInfo();
            if (connInfo != null) {
                retrieveHostConnectionInfo("Check Connection");
                // A saved hicid of -1 is what requestForDomainWithHost or a deleted device leaves,
                // so no lookup is made.
                if (curr_hic_id == -1) {
                    MainServiceLogger.error("未加入或已删除 不进入请求域名流程");
                } else {
                    if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                        for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                            deviceInteractionCallback.onDeviceRegistrationServiceConnectionPreInit();
                        }
                    }
                    preServiceConnection();
                    preRequestForDomain(dispatchDomain);
                    dispatchLevel = GeneralConstant.DISPATCH_LEVEL_DEFAULT;
                    haltOpsRepeatedTaskTimer();
                    requestForDomain(dispatchDomainUrl);
                }
            } else {
                // With no saved connection, only host-capable devices start a lookup; other
                // devices do nothing until UDP broadcast info arrives.
                if (deviceInfo.isHostCapabilityEnabled()) {
                    requestForDomainWithHost();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 加入主机前的准备
     */
    protected abstract void preRequestForDomain(String dispatchDomain);

    /**
     * 检查 app 是否有更新
     */
    protected void checkUpdateApp(Context context) {
        MainServiceLogger.info("检查 app 是否有更新");
    }

    protected void preCheckActivation() {

    }

    /**
     * 向云端请求激活信息
     */
    private void chkActivation() {
        // The timeout timer is created even when vt is null. Each timeout tick calls this again,
        // making a new Timer, so the callback cancels only the most recent one.
        MainServiceLogger.info("Check Activation");
        if (vt != null) {
            vt.setUrl(GeneralConstant.REG_URL);
            vt.setSpecificId(deviceInfo.getSerialNo());
            vt.checkActivation();
        }
        opsTimeoutTaskTimer = new Timer();
        opsTimeoutTaskTimer.schedule(new ChkActivationTimerTask(), GeneralConstant.CHECK_ACTIVATION_TIMEOUT);   //请求超时
    }


    /**
     * 显示需要注册
     */
    protected abstract void showNeedsForRegistration();

    protected void replyExtraRequest(Bundle data) {
    }

    /**
     * 定时检测守护服务
     */
    private void launchServiceDetection() {
        // A zero from scheduledExecutionTime is taken to mean the task has not been scheduled yet;
        // scheduling it a second time would throw IllegalStateException.
        if (serviceTimerTask.scheduledExecutionTime() == 0) {
            MainServiceLogger.debug("Not Scheduled yet!!!");
            Timer timer = new Timer();
            timer.schedule(serviceTimerTask, 100, GeneralConstant.CHK_SERVICE_INTERVAL);
        } else {
            MainServiceLogger.debug("Scheduled already, {}", serviceTimerTask.scheduledExecutionTime());
        }
    }

    /**
     * 对设备进行注册
     *
     * @param regCode 激活码
     */
    protected void regDevice(String regCode) {
        // RegDeviceTimerTask fires once, after REGISTER_DEVICE_TIMEOUT, unless onRegDeviceCallback
        // cancels it first; if it fires, the client gets a timeout under what 1.
        if (vt != null) {
            vt.setUrl(GeneralConstant.REG_URL);
            vt.setSpecificId(deviceInfo.getSerialNo());
            vt.setActivationCode(regCode);
            vt.regDevice();
        }
        opsTimeoutTaskTimer = new Timer();
        opsTimeoutTaskTimer.schedule(new RegDeviceTimerTask(), GeneralConstant.REGISTER_DEVICE_TIMEOUT);
    }

    /**
     * Returns the MD5 of the concatenation of the SHA-256 of the device label and the MD5 of the
     * upper-cased input, all as produced by EncrySecurity. The same serial and label always give
     * the same value, and the callers compare tokens against it ignoring case.
     */
    protected String genSafetySequence(String data) {
        String data_MD5 = EncrySecurity.genEncryptionSequence(data, GeneralConstant.MD5);
        String data_MD5_MD5 = EncrySecurity.genEncryptionSequence(data_MD5, GeneralConstant.MD5);

        String lbl_TH256 = EncrySecurity.genEncryptionSequence(deviceInfo.getLabel(), GeneralConstant.SHA256);
        String data_SHA256_MD5 = EncrySecurity.genEncryptionSequence((new StringBuilder(lbl_TH256)).append(EncrySecurity.genEncryptionSequence(data.toUpperCase(), GeneralConstant.MD5)).toString(), GeneralConstant.MD5);
        return data_SHA256_MD5;
    }


    /**
     * 在局域网内广播探测目标主机
     */
    private void exploreForTargetHost() {
        // Listening starts before the broadcast is sent so a quick reply is not missed. If none
        // arrives within UDP_EXPLORE_LOCAL_CFG_TIMEOUT, LocalUDPTimerTask sends the same bytes to
        // each address in the swept subnets.
        byte[] explorationMsgBytes = CommandUDPExploration.genExplorationMessage(deviceInfo.getDeviceId(), curr_hic_id, 0x65, new byte[]{0x01});
        String explorationMsg = DataUtil.byteArrayToHexStr(explorationMsgBytes);
        MainServiceLogger.info("Send Data - {}", explorationMsg);
        if (udpExplorationBroadcastReceiver == null) {
            udpExplorationBroadcastReceiver = new UDPExplorationBroadcastReceiver(mUDPExplorationBroadcastReceiverHandler);
            udpExplorationBroadcastReceiver.init(GeneralConstant.UDPExplorationSendPort, GeneralConstant.UDPExplorationRecvPort);
            udpExplorationBroadcastReceiver.setTimeout(GeneralConstant.UDP_RECV_TIMEOUT);
        }
        udpExplorationBroadcastReceiver.setAllowDataReceiveAlwaysOn(false);
        udpExplorationBroadcastReceiver.recvData();
        udp_exploration_start_time = System.currentTimeMillis();
        opsLocalUDPTimeoutTimer = new Timer();
        opsLocalUDPTimeoutTimer.schedule(new LocalUDPTimerTask(explorationMsgBytes), GeneralConstant.UDP_EXPLORE_LOCAL_CFG_TIMEOUT);
        String[] broadcastHosts = {"255.255.255.255"};
        udpExplorationBroadcastReceiver.sendData(Arrays.asList(broadcastHosts), explorationMsgBytes);
    }

    private final Handler.Callback udpExplorationBroadcastReceiverCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            byte[] dataBytes = DataUtil.hexStrToByteArray((String) msg.obj);
            SmartHostDeviceInfo smartHostDeviceInfo = CommandUDPExploration.parseReceivedExplorationMsg(dataBytes);
            // Replies that CommandUDPExploration cannot parse are ignored, and the sweep timer
            // keeps running.
            if (smartHostDeviceInfo == null) return true;
            if (opsLocalUDPTimeoutTimer != null) {
                opsLocalUDPTimeoutTimer.cancel();
            }
            String domain = smartHostDeviceInfo.getDomain();
            int port = smartHostDeviceInfo.getPort();
            // The default dispatch URL is rebuilt with the responding host's domain and port put
            // in place of the default ones, and polling restarts against it with a fresh back-off.
            dispatchDomainUrl = GeneralConstant.DEFAULT_DISPATCH_DOMAIN_URL.replace(GeneralConstant.DEFAULT_DISPATCH_DOMAIN, domain).replace(String.valueOf(GeneralConstant.DEFAULT_DISPATCH_PORT), String.valueOf(port));
            MainServiceLogger.info("Dispatch Domain URL: {}", dispatchDomainUrl);
            haltOpsRepeatedTaskTimer();
            requestForDomain(dispatchDomainUrl);
            return false;
        }
    };

    private final Handler mUDPExplorationBroadcastReceiverHandler = new Handler(udpExplorationBroadcastReceiverCallback);

    /**
     * 连接主机
     */
    private void launchConnectionProcess() {
        // If the dispatched server address equals the device's own Wi-Fi address, this device is
        // the host and connects through DEFAULT_CONNECT_DOMAIN instead.
        String localAddr = IPCommonUtil.intToIp(wifiManager.getDhcpInfo().ipAddress);
        if (connectDomain.equals(localAddr)) {
            MainServiceLogger.debug("本地连接，主机设备");
            connectDomain = GeneralConstant.DEFAULT_CONNECT_DOMAIN;
        }

        Bundle connectInfo = new Bundle();
        connectInfo.putString("evt.request.for.domain.result", "evt.request.for.domain.success");
        connectInfo.putInt("device_type_info", deviceInfo.getDevType());
        sendClientMessage(GeneralConstant.REQUEST_FOR_DOMAIN, connectInfo);

        MainServiceLogger.debug("Connect Domain : {}, Port : {}", connectDomain, connectPort);
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                deviceInteractionCallback.onDeviceRegistrationServiceConnectionOnConnectionInfoReceived();
            }
        }
        // The host socket and worker threads are started before the subclass's
        // transparent-transmission connection, and both use the same domain and port.
        launchConnection(connectDomain, connectPort);
        launchTransparentTransmissionConnection(connectDomain, connectPort);
    }

    protected abstract void launchTransConnectDetectionTask(String connectDomain, int connectPort);

    @Override
    public void onDestroy() {
        // Closes the host socket and drops the client Messenger so that later reports are
        // discarded. The broadcast receiver is unregistered here.
        super.onDestroy();
        socketClose();
        clientMessenger = null;
        unregisterReceiver(mBroadcastReceiver);
    }

    private final Handler.Callback udpBroadcastReceiverCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The hex payload is decoded back to bytes and then to text; the part after the
            // 9-character "smarthic:" prefix carries the ids and an optional encrypted domain.
            byte[] dataBytes = DataUtil.hexStrToByteArray((String) msg.obj);
            String contents = new String(dataBytes);
            MainServiceLogger.error("UDPBroadcast Received : {}", contents);
            if (contents.contains("smarthic:")) {
                launchSystemConnectionWithReceivedInfo(contents.substring(9));
            }
            return false;
        }
    };

    protected void launchSystemConnectionWithReceivedInfo(String sysConnGetInfo) {
        String strHicID = sysConnGetInfo.substring(0, 8);
        String strUid = sysConnGetInfo.substring(8, 16);
        // Each 8-digit hex field is parsed as a long, cast to int and XORed with the constant. For
        // example, "aabbccde" becomes -1430532898 after the cast, and the XOR gives 3. Parsing as
        // a long avoids parseInt rejecting values above 0x7FFFFFFF.
        int hicID = (int) Long.parseLong(strHicID, 16) ^ 0xaabbccdd;
        int uid = (int) Long.parseLong(strUid, 16) ^ 0xaabbccdd;
        curr_hic_id = hicID;
        curr_uid = uid;
        MainServiceLogger.info("HicID : {}, UserID : {}", hicID, curr_uid);

        FileUtil.deleteDirectory(GeneralConstant.CONN_DIR);

        if (deviceInfo.isHostCapabilityEnabled()) {
            dispatchDomain = GeneralConstant.LOCAL_DISPATCH_DOMAIN;
            dispatchDomainUrl = GeneralConstant.DEFAULT_DISPATCH_DOMAIN_URL.replace(GeneralConstant.DEFAULT_DISPATCH_DOMAIN, GeneralConstant.LOCAL_DISPATCH_DOMAIN);
        } else {
            dispatchDomain = GeneralConstant.DEFAULT_DISPATCH_DOMAIN;
            dispatchDomainUrl = GeneralConstant.DEFAULT_DISPATCH_DOMAIN_URL;
        }

        // With more than 16 characters, the first 16 are used as the AESEncryption key and the
        // rest as the encrypted domain. If decryption throws, dispatchDomain keeps the default
        // chosen just above.
        if (sysConnGetInfo.length() > 16) {
            String algorithmKey = sysConnGetInfo.substring(0, 16);
            String dnsStr = sysConnGetInfo.substring(16);
            try {
                dispatchDomain = AESEncryption.decrypt(algorithmKey, dnsStr);

            } catch (Exception e) {
            }
            MainServiceLogger.info("Dispatch domain... {}", dispatchDomain);
            dispatchDomainUrl = GeneralConstant.DEFAULT_DISPATCH_DOMAIN_URL.replace(GeneralConstant.DEFAULT_DISPATCH_DOMAIN, dispatchDomain);
        }
        onSystemConnectionInfoReceived();
        // The URL is fixed before polling restarts, so the fresh timer's first request already
        // targets the decrypted or default domain.
        dispatchLevel = GeneralConstant.DISPATCH_LEVEL_DEFAULT;
        haltOpsRepeatedTaskTimer();
        requestForDomain(dispatchDomainUrl);
    }

    private final Handler udpBroadcastReceiverHandler = new Handler(udpBroadcastReceiverCallback);

    protected void onSystemConnectionInfoReceived() {
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                deviceInteractionCallback.onDeviceRegistrationServiceConnectionOnDispatchInfoReceived();
            }
        }
    }

    /**
     * 接收进一步数据传输
     */
    protected void receiveMsg(byte[] data) {
        // Received bytes are appended to msgBuffer, because a frame can arrive split over several
        // reads or several frames can arrive in one read.
        if (data == null) return;
        MainServiceLogger.debug("Previous Full Message Length: {}", msgBuffer.length);
        msgBuffer = Bytes.concat(msgBuffer, data);
        MainServiceLogger.debug("Received raw message: {}, length: {}", DataUtil.byteArrayToHexStr(msgBuffer), msgBuffer.length);
        parseReceiveMsg(data);
    }

    /**
     * 重新组合数据，基于字节数组分析是否有完整消息帧，收取数据
     * 然后分析是否满足消息帧进行处理
     */
    private void parseReceiveMsg(byte[] data) {
        // Frames start with 0xFE or 0xFC, have a length byte next and end with a checksum byte.
        // The scan finds the first marker; if none is found the whole buffer is dropped.
        int buffer_length = msgBuffer.length;
        int offset = 0;
        while (offset < buffer_length) {
            if (msgBuffer[offset] == (byte) 0xFE || msgBuffer[offset] == (byte) 0xFC) {
                break;
            }
            offset = offset + 1;
        }

        //未找到标识，清空字节数组
        if (offset >= buffer_length) {
            msgBuffer = new byte[0];
            return;
        }

        //字节数组中最后一位为标识位
        if (offset + 1 == buffer_length) {
            msgBuffer = new byte[1];
            msgBuffer[0] = data[offset];
            return;
        }

        //短模式
        if (msgBuffer[offset + 1] < 0) {
            msg_len = msgBuffer[offset + 1] + 256;
        }
        //长模式
        else if (msgBuffer[offset + 1] == 0) {
            if (msgBuffer.length < offset + 27) {
                return;
            } else {
                msg_len = ((msgBuffer[offset + 2] & 0xff) << 24) | ((msgBuffer[offset + 3] & 0xff) << 16) |
                        ((msgBuffer[offset + 4] & 0xff) << 8) | (msgBuffer[offset + 5] & 0xff);
            }
        }
        //一般
        else {
            msg_len = msgBuffer[offset + 1];
        }
        MainServiceLogger.debug("MSG_LEN: {}", msg_len);

        int msgType = (int) msgBuffer[offset + 1];
        // A long-mode length with its top bit set comes out negative. The exception is thrown to
        // the socket's receive callback, and msgBuffer keeps the bad bytes.
        if (msg_len < 0) {
            MainServiceLogger.error("出现错误, 消息标识: {}, 消息长度: {}, 消息内容: {}", msgType, msg_len, DataUtil.byteArrayToHexStr(msgBuffer));
            throw new NegativeArraySizeException("出现负数长度，解析数据时出现异常");
        }

        //判断是否满足完整消息要求
        if ((msg_len + 3) <= (msgBuffer.length - offset)) {
            byte[] frame = DataUtil.subBytes(msgBuffer, offset, msg_len + 3);

            byte msg_check_sum = EncrySecurity.msg_check(frame, msg_len + 1);
            MainServiceLogger.info("校验码： {}", msg_check_sum);
            MainServiceLogger.info("对照： {}", frame[msg_len + 2]);

            //验证消息是否完整无误
            if (msg_check_sum == frame[msg_len + 2]) {
                //对合格的消息帧进行处理
                processMsg(frame);
                //如果处理之后还有字节数据，则继续分析
                if (msgBuffer.length - frame.length > offset) //有剩余数据
                {
                    MainServiceLogger.info("处理后有消息");

                    byte[] leftover = DataUtil.subBytes(msgBuffer, frame.length + offset, msgBuffer.length - frame.length - offset);
                    byte[] extra = new byte[leftover.length];
                    msgBuffer = leftover;
                    parseReceiveMsg(leftover);
                } else {
                    MainServiceLogger.info("处理后无消息");
                    msgBuffer = new byte[0];
                }
            } else {
                // A checksum mismatch drops the whole buffer, including any frames after the bad
                // one.
                msgBuffer = new byte[0];
            }
        }
    }

    /**
     * 第二道控制 消息合法则执行进一步处理
     * 第 23 位为指令标识
     */
    protected void processMsg(byte[] inputMsg) {
        try {
            String recvMsg = DataUtil.byteArrayToHexStr(inputMsg);
            MainServiceLogger.debug("Received validated message : {}, length: {}", recvMsg, recvMsg.length());

            // The command byte is at index 22, so shorter frames are ignored.
            if (inputMsg.length < 23) return;
            switch (inputMsg[22]) {
                /**
                 * Attr list report
                 */
                case (byte) 0x64:
                    MainServiceLogger.info("Report AttrList");
                    postAttrConfAction();
                    break;
                /**
                 * BC request response: 添加设备返回
                 */
                case 0x65:  //101
                    MainServiceLogger.info("Add confirm");
                    // Bytes 27 to 30 go into chid and 31 to 34 into hcid, then the host id and all
                    // three arrays are saved to DATA_PATH before the subclass's post-add action
                    // runs.
                    for (int i = 0; i < 4; i++) {
                        chid.put(i, (inputMsg[27 + i] & 0xff));
                        hcid.put(i, (inputMsg[31 + i] & 0xff));
                    }
                    obj.put("hicID", curr_hic_id);
                    obj.put("logicid", logicid);
                    obj.put("chid", chid);
                    obj.put("hcid", hcid);
                    FileUtil.writeToFile(obj.toString(), GeneralConstant.DATA_PATH);
                    postHICConfirmAction();
                    break;
                /**
                 * BC request response: 状态确认
                 */
                case 0x67:
                    MainServiceLogger.info("Status confirm");
                    commandPostControl(inputMsg);
                    break;

                /**
                 * BC request response: 配置确认
                 */
                case 0x68:  //104
                    MainServiceLogger.info("Join confirm");
                    postJoinConfirmAction();
                    break;
                /**
                 * BC request response: 属性确认
                 */
                case 0x69:  //105
                    MainServiceLogger.info("Attr confirm");
                    postAttrConfRspAction(inputMsg);
                    break;
                /**
                 * BC request response: 校验主机 ID 返回
                 */
                case 0x6D:
                    // Bytes 23 to 26 form a little-endian id; bytes 03 00 00 00 give 3. A mismatch
                    // leaves the state at 11, so the request loop resends the id check.
                    int logicId = 0;
                    for (int i = 0; i < 4; i++) {
                        int shift = inputMsg[23 + i] & 0xff;
                        logicId = logicId | (shift << (i * 8));
                        logicid.put(i, (inputMsg[23 + i] & 0xff));
                    }
                    MainServiceLogger.debug("Device cmd check hic id response received: {}, current: {}", logicId, curr_hic_id);
                    if (logicId != curr_hic_id) {
                        MainServiceLogger.error("Device cmd check hic id not pass...");
                    } else {
                        // A device never added sets state 1 and sends ADD at once, and the request
                        // loop keeps resending it until the reply arrives. An added device moves
                        // to status state 5.
                        if (isAdded == 0) {
                            deviceInfo.setConnectionState(1);
                            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                                for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                                    deviceInteractionCallback.onDeviceRegistrationServiceConnectionDevAdd();
                                }
                            }
                            socketSendToHost(CommandStructAdd.cmdStructureAdd(deviceInfo));
                            MainServiceLogger.info("Start to send ADD");
                        } else {
                            deviceInfo.setConnectionState(5);
                            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                                for (DeviceInteractionCallback deviceInteractionCallback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                                    deviceInteractionCallback.onDeviceRegistrationServiceConnectionDevStatus();
                                }
                            }
                            MainServiceLogger.info("Start to send STATUS");
                        }
                    }
                    break;
                case 0x73:
                    MainServiceLogger.error("Device deleted plz remove all settings...");
                    // A delete notice removes the saved connection directory, so the next
                    // checkActivation finds no connection info and does not rejoin.
                    FileUtil.deleteDirectory(GeneralConstant.CONN_DIR);
                    postDeviceDeletedAction();
                    break;
                case 0x74:
                case 0x75:
                    MainServiceLogger.info("Attr reserved");
                    break;
                default:
                    // Unknown commands are passed to commandPostControl only when byte 1 marks a
                    // long-mode frame; other unknown frames are just logged.
                    if (inputMsg[1] == GeneralConstant.ReceivedMessageTypeLong) {
                        commandPostControl(inputMsg);
                    } else {
                        MainServiceLogger.info("Not Found Command Response --- Error");
                    }
            }
        } catch (RemoteException e) {
        } catch (JSONException e) {
        }
    }

    /**
     * 后续函数
     *
     * @throws RemoteException
     */
    protected abstract void commandPostControl(byte[] inputMsg) throws RemoteException;


    protected abstract void postDeviceDeletedAction();

    protected abstract void generalStatusRequestEvent();

    /**
     * 首次加入主机时调用
     */
    protected void isFirstAddEvent() {
    }

    /**
     * 首次状态请求
     */
    protected abstract void firstStatusRequestEvent();

    protected abstract void launchTransparentTransmissionConnection(String domain, int port);

    protected abstract void onBinderClientConnected();

    protected abstract void onBinderClientDisconnected();

    protected abstract void postJoinConfirmAction();

    protected void postAttrConfAction() {

    }

    protected abstract void sendMessageOnConnection();

    /**
     * 添加确认后的动作
     */
    protected abstract void postHICConfirmAction();


    /**
     * 属性确认返回后的动作
     */
    protected abstract void postAttrConfRspAction(byte[] msg);

    /**
     * 向主机发送属性配置
     */
    protected abstract void sendAttrConfigToHost();

    private void socketClose() {
        if (host_connect != null) {
            host_connect.disconnect();
            host_connect = null;
        }
    }


    /**
     * 普通发送指令，无其他辅助功能
     */
    public static void socketSendToHost(byte[] sendCmd) {
        // Commands are dropped without an error when there is no connection or between disconnect
        // and the next connected().
        if (host_connect != null && isHostDataSendEnabled) {
            host_connect.send(sendCmd);
        }
    }


    /**
     * These three report helpers all go through sendClientMessage, so with no client Messenger
     * their Bundles are built and then discarded.
     */
    protected void reportCommonInfo(String commInfo) {
        Bundle commInfoBundle = new Bundle();
        commInfoBundle.putString("comminfo", commInfo);
        sendClientMessage(GeneralConstant.DEV_COMMON_INFO, commInfoBundle);
    }

    protected void reportSuccess() {
        Bundle errCodeInfo = new Bundle();
        errCodeInfo.putInt("errcode", GeneralConstant.ERROR_CODE_NO_ERROR);
        sendClientMessage(GeneralConstant.DEV_ERROR_INFO, errCodeInfo);
    }

    protected void reportError(int errCode, String errInfo, String errSolu) {
        Bundle errCodeInfo = new Bundle();
        errCodeInfo.putInt("errcode", errCode);
        errCodeInfo.putString("errinfo", errInfo);
        errCodeInfo.putString("errsolu", errSolu);
        sendClientMessage(GeneralConstant.DEV_ERROR_INFO, errCodeInfo);
    }

    /**
     * A RemoteException from a client that has gone away is swallowed, and clientMessenger keeps
     * pointing at it until another message replaces it.
     */
    protected void sendClientMessage(int what, Bundle content) {
        try {
            Message clientMsg = MessageUtil.infoToMessage(what, content);
            if (clientMessenger != null) {
                clientMessenger.send(clientMsg);
            }
        } catch (RemoteException e) {
        }
    }

    private void deviceConnectedEvent() {
        try {
            // Only a first add saves add=1 to DATA_PATH and the current ids, domain and type to
            // CONN_PATH and the common store. The isAdded field itself is not changed here; it is
            // read again from the file on the next connect.
            if (isAdded == 0) {
                isFirstAddEvent();

                obj.put("add", 1);
                FileUtil.writeToFile(obj.toString(), GeneralConstant.DATA_PATH);
                if (conn_obj == null) {
                    readHostConnectionInfo();
                    if (conn_obj == null) {
                        conn_obj = new JSONObject();
                    }
                }
                conn_obj.put("uid", curr_uid);
                conn_obj.put("hicid", curr_hic_id);
                conn_obj.put("disDomain", dispatchDomain);
                conn_obj.put("devType", deviceInfo.getDevType());
                WelvivelCommonStore.getInstance().setUserID(conn_obj.getInt("uid"));
                WelvivelCommonStore.getInstance().setHicID(conn_obj.getInt("hicid"));
                WelvivelCommonStore.getInstance().setDisDomain(conn_obj.getString("disDomain"));
                WelvivelCommonStore.getInstance().setDevType(conn_obj.optInt("devType", -1));
                MainServiceLogger.error("准备写入: {}", conn_obj);
                FileUtil.writeToFile(conn_obj.toString(), GeneralConstant.CONN_PATH);
            }
            isFirstLaunchEvent();
        } catch (JSONException e) {
        }
    }

    /**
     * The SSID comes from the wifiManager set in initConnect or onNetworkConnected; the success
     * Bundle goes to the client under CONNECT_SERVICE.
     */
    protected void isFirstLaunchEvent() {
        MainServiceLogger.debug("设备已连接");
        Bundle connectSuccessBundle = new Bundle();
        connectSuccessBundle.putString("evt.connect.service.result", "evt.connect.service.success");
        connectSuccessBundle.putInt("hicid", curr_hic_id);

        {
            String wifiName = wifiManager.getConnectionInfo().getSSID();
            connectSuccessBundle.putString("evt.connect.ssid.info", wifiName);
        }

        sendClientMessage(GeneralConstant.CONNECT_SERVICE, connectSuccessBundle);
    }

    /**
     * conn_obj is assigned even when the file has no uid, but null is returned in that case. With
     * a uid present, hicid and disDomain are required, and a missing one returns null through the
     * catch.
     */
    protected JSONObject readHostConnectionInfo() {
        try {
            conn_obj = JsonUtil.readJsonFile(GeneralConstant.CONN_PATH);
            if (conn_obj != null && conn_obj.has("uid")) {
                WelvivelCommonStore.getInstance().setUserID(conn_obj.getInt("uid"));
                WelvivelCommonStore.getInstance().setHicID(conn_obj.getInt("hicid"));
                WelvivelCommonStore.getInstance().setDisDomain(conn_obj.getString("disDomain"));
                WelvivelCommonStore.getInstance().setDevType(conn_obj.optInt("devType", -1));
                return conn_obj;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * With no file, fresh empty objects are used and isAdded keeps its current value. A file
     * missing one of the keys stops filling partway, leaving the remaining arrays as they were.
     */
    private void readConnectionInfo() {
        try {
            obj = JsonUtil.readJsonFile(GeneralConstant.DATA_PATH);
            if (obj == null) {
                obj = new JSONObject();
                logicid = new JSONArray();
                chid = new JSONArray();
                hcid = new JSONArray();
                return;
            }
            isAdded = obj.getInt("add");
            logicid = obj.getJSONArray("logicid");
            chid = obj.getJSONArray("chid");
            hcid = obj.getJSONArray("hcid");
        } catch (JSONException e) {
        }
    }

    /**
     * An interrupt ends the sleep early and is swallowed, which clears the thread's interrupted
     * flag, so the worker loops depend on their own boolean flags to stop.
     */
    protected static void intervalTime(int time) {
        try {
            TimeUnit.MILLISECONDS.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    /**
     * 定时请求域名端口
     */
    private class RequestForDomainTimerTask extends TimerTask {

        /**
         * Extra delay added inside each run; a new timer starts it at 0. Because Timer runs tasks
         * on one thread with fixed-delay scheduling, this sleep lengthens the gap before the next
         * request.
         */
        private long increment_interval_time;
        private long interval_time = 0;

        @Override
        public void run() {
            try {
                MainServiceLogger.debug("请求域名端口");
                rfdt.requestForDomainGet();
                long udp_exploration_time_diff = System.currentTimeMillis() - udp_exploration_time_copy;
                MainServiceLogger.info("Dispatch Time Diff : {}", udp_exploration_time_diff);
                // The step grows with the time since the timer started: the longer polling has
                // gone on, the bigger the step added to interval_time.
                if (udp_exploration_time_diff <= GeneralConstant.DISPATCH_INTERVAL_THRESHOLD_LOW) {
                    increment_interval_time = GeneralConstant.DISPATCH_INCRE_INTERVAL_DEFAULT;
                } else if (udp_exploration_time_diff <= GeneralConstant.DISPATCH_INTERVAL_THRESHOLD_MEDIUM) {
                    increment_interval_time = GeneralConstant.DISPATCH_INCRE_INTERVAL_LOW;
                } else if (udp_exploration_time_diff <= GeneralConstant.DISPATCH_INTERVAL_THRESHOLD_MAXIMUM) {
                    increment_interval_time = GeneralConstant.DISPATCH_INCRE_INTERVAL_MEDIUM;
                } else {
                    increment_interval_time = GeneralConstant.DISPATCH_INCRE_INTERVAL_MAXIMUM;
                }
                // The cap is checked before the step is added, so interval_time can pass
                // DISPATCH_INTERVAL_THRESHOLD_MAXIMUM by one step for one run and is pinned to
                // that maximum on the next.
                if (interval_time >= GeneralConstant.DISPATCH_INTERVAL_THRESHOLD_MAXIMUM) {
                    interval_time = GeneralConstant.DISPATCH_INTERVAL_THRESHOLD_MAXIMUM;
                } else {
                    interval_time = interval_time + increment_interval_time;
                }

                if (interval_time == 0) {
                    MainServiceLogger.debug("时间间隔: 3000");
                } else {
                    MainServiceLogger.debug("时间间隔: {}", interval_time);
                    TimeUnit.MILLISECONDS.sleep(interval_time);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * 检查激活超时任务
     */
    private class ChkActivationTimerTask extends TimerTask {

        @Override
        public void run() {
            // Each tick before the limit sends another activation check, which makes a new timeout
            // timer. Once the limit is reached, isTimeout is set and message 2 reports the timeout
            // to the client.
            if (chkCount < GeneralConstant.CHECK_ACTIVATION_MAXIMUM_COUNT) {
                chkActivation();
                chkCount++;
            } else {
                isTimeout = true;
            }
            MainServiceLogger.debug("xxxxxxxx    检查激活超时    xxxxxxxx");
        }
    }

    /**
     * 注册设备超时任务
     */
    private class RegDeviceTimerTask extends TimerTask {

        @Override
        public void run() {
            Bundle regTimeoutInfo = new Bundle();
            regTimeoutInfo.putString("evt.register.device.result", "evt.device.registration.timeout");
            sendClientMessage(1, regTimeoutInfo);
            MainServiceLogger.debug("xxxxxxxx    注册激活超时    xxxxxxxx");
        }
    }

    /**
     * 检测守护服务是否运行，未运行则启动
     */
    protected class ServiceTimerTask extends TimerTask {

        @Override
        public void run() {
            // A uid above 0 is taken to mean the package is installed; its service is then started
            // in the foreground if it is not already running.
            int packageUid = AppState.getPackageUid(getApplicationContext(), GeneralConstant.DETECTOR_PACKAGE);
            if (packageUid > 0) { // installed
                boolean isServiceRunning = AppState.isServiceRunning(getApplicationContext(), GeneralConstant.DETECTOR_SERVICE);
                if (isServiceRunning) {
                    MainServiceLogger.debug("Running");
                } else {
                    Intent launcher = new Intent();
                    ComponentName componentName = new ComponentName(GeneralConstant.DETECTOR_PACKAGE, GeneralConstant.DETECTOR_SERVICE);
                    launcher.setComponent(componentName);
                    startForegroundService(launcher);
                }
            } else { //pkgUid should be < 0, not installed
                MainServiceLogger.error("Application Not Installed");
            }
        }
    }

    /**
     * 局域网广播超时后，向内网各网段逐个发送探测消息
     */
    private class LocalUDPTimerTask extends TimerTask {

        private byte[] udp_exploration_msg_bytes;

        LocalUDPTimerTask(byte[] msg_bytes) {
            udp_exploration_msg_bytes = msg_bytes;
        }

        @Override
        public void run() {
            // Sweeps only when traceroute has found internal hops. For each one, every address
            // from the /24 start up to, but not including, its end is collected, then the
            // exploration bytes are sent to all of them in one call.
            if (internalRootIps == null || internalRootIps.isEmpty()) return;
            MainServiceLogger.error("深度探测");
            List<String> ips = new ArrayList<>();
            for (String rootIp : internalRootIps) {
                MainServiceLogger.info("当前探索 Host : {}", rootIp);
                NetworkIPInfo startRootIPIPInfo = new NetworkIPInfo(rootIp, "255.255.255.0");
                long startIpLong = startRootIPIPInfo.getStartIp();
                long endIpLong = startRootIPIPInfo.getEndIp();
                while (startIpLong < endIpLong) {
                    ips.add(IPCommonUtil.getIpFromLong(startIpLong));
                    startIpLong++;
                }
            }
            udpExplorationBroadcastReceiver.sendData(ips, udp_exploration_msg_bytes);
        }
    }

    /**
     * Gives the readable label used in connectivity log lines; any other type gives an empty
     * string.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G 网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI 网络";
        } else if (type == ConnectivityManager.TYPE_ETHERNET) {
            connType = "以太网";
        }
        return connType;
    }
}

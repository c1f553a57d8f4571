/*
 * Acts as the device's central controller: it wires the device description, the attribute
 * processors, a local TCP message server, a host command channel and a daily update check into one
 * object. init must run first, because it fills the static deviceInfo, sets attrProcessor and
 * commonService, registers the test broadcast receiver and starts the NettyServer. After that,
 * commands from server messages, test broadcasts and control bytes are all routed to attribute
 * objects looked up through the parallel DeviceConfiguration.Attr and AttrConf arrays. In host
 * mode, the binder connection callbacks open and release a socket helper, and that helper's
 * replies drive further MAC address commands.
 */
package com.welvivel.smartdev.smart;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.device.DeviceVoiceStore;
import com.welvivel.cordova.common.callback.device.callback.DeviceInteractionCallback;
import com.welvivel.cordova.common.netty.constant.NettyServerState;
import com.welvivel.cordova.common.netty.message.Message;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.netty.util.HexUtil;
import com.welvivel.cordova.common.parser.SafeSoExtractor;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.DeviceConfigInfo;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.device.DeviceNativeInfo;
import com.welvivel.smartdev.device.base.DeviceConfigGenerator;
import com.welvivel.smartdev.host.HostSystemExecHelper;
import com.welvivel.smartdev.host.ISmartHost;
import com.welvivel.smartdev.serial.SerialPortServer;
import com.welvivel.smartdev.smart.attrs.ISmartMusicAttr;
import com.welvivel.smartdev.smart.base.ISmartDevice;
import com.welvivel.smartdev.smart.callback.AttrStatusReportCallback;
import com.welvivel.smartdev.smart.callback.ExtraRequestResultCallback;
import com.welvivel.smartdev.smart.callback.InfoDisplayCallback;
import com.welvivel.smartdev.smart.processors.GeneralProcessAttrProcessor;
import com.welvivel.smartdev.smart.processors.MusicAttrProcessor;
import com.welvivel.smartdev.util.HostSystemExecUtil;
import com.welvivel.smarthic.callback.SocketCallback;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.parser.CPUInfoParser;
import com.welvivel.smarthic.parser.MacAddressParser;
import com.welvivel.smarthic.security.EncrySecurity;
import com.welvivel.smarthic.update.OnUpdateInfoEchoBack;
import com.welvivel.smarthic.update.SilentUpdateManager;
import com.cyratra.huidansdk.ServiceManager;
import com.cyratra.huidansdk.openApi.ICommonService;
import com.cyratra.huidansdk.openApi.IServiceManager;
import com.cyratra.music.CustomKeyEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class keeps no constructor logic, so every other call assumes init has already run; before
 * that, attrProcessor and commonService are null.
 */
public class SmartDevice implements ISmartDevice, ISmartHost {

    /**
     * These are the intent extra keys read by mMethodTaskReceiver. The key extra selects the
     * operation, and the value extra carries its argument.
     */
    private static final String ACTION_TEST_ARGS_METHOD_KEY = "args.method.key";
    private static final String ACTION_TEST_ARGS_METHOD_VALUE = "args.method.value";
    private static final String ACTION_TEST_NOARGS_METHOD_KEY = "noargs.method";

    /**
     * All four values are passed, in this order, to DeviceStore.launchDailyTimerTask in init. The
     * "00" literals are octal zeros, equal to 0.
     */
    private static final int CHECK_UPDATE_TIME_HOUR        = 24; //检查更新频次
    private static final int CHECK_UPDATE_TIME_MINUTE      = 00;
    private static final int CHECK_UPDATE_TIME_SECOND      = 00;
    private static final int CHECK_UPDATE_TIME_MILLISECONDS = 00;

    private final static Logger SmartDeviceLogger = LoggerFactory.getLogger(SmartDevice.class);

    private static final String ACTION_TEST_ARGS_METHOD_TASK = "action.test.args.method.task";
    private static final String ACTION_TEST_NOARGS_METHOD_TASK = "action.test.noargs.method.task";

    /**
     * The field is static, so it is shared by every SmartDevice instance and is replaced on each
     * init. getDeviceInfo returns null until the first init.
     */
    private static GeneralDeviceInfo deviceInfo; //设备信息

    private InfoDisplayCallback infoDisplayCallback;
    private GeneralProcessAttrProcessor attrProcessor;

    private static final String ACTION_DAILY_CHECK_UPDATE_TASK = "action.daily.check.update.task"; // 检查更新

    /**
     * The lock is static and shared. The SETMACOVER branch of localSystemCommandCallback waits on
     * it, and performBinderClientDisconnected notifies it to end that wait early.
     */
    private static final Object heartbeatWaitLock = new Object();

    private SerialPortServer mSerialPortServer;

    /**
     * Handles the two test actions: an integer-keyed music operation, or a reflective call of a
     * parameterless method on this object, chosen by name. Reflection and lookup failures are
     * logged rather than thrown.
     */
    private final BroadcastReceiver mMethodTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ACTION_TEST_ARGS_METHOD_TASK.equalsIgnoreCase(intent.getAction())) {
                    // Attr and AttrConf are parallel arrays, so the music attribute's position in
                    // Attr selects its processor configuration in AttrConf. This lookup requires
                    // ATTR_MUSIC to be present in Attr.
                    int idx = Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC);

                    ISmartMusicAttr baseAttr = (ISmartMusicAttr) ((MusicAttrProcessor) GeneralProcessAttrProcessor.getInstance().getProcessor(DeviceConfiguration.AttrConf[idx])).getBaseAttr();

                    // When the extra is missing, key defaults to 0, which selects play mode 0.
                    int key = intent.getIntExtra(ACTION_TEST_ARGS_METHOD_KEY, 0);

                    SmartDeviceLogger.info("执行带整型参数方法: {}", key);
                    // Keys 0 to 2 pass straight through as play modes. Key 3 has no case of its
                    // own and falls to default, so it sets volume 3; likewise key 50 sets volume
                    // 50.
                    switch (key) {
                        case 0:
                        case 1:
                        case 2:
                            baseAttr.changePlayMode(key);
                            break;
                        case 4:
                            baseAttr.changeMusicSrc(key);
                            break;
                        case 5:
                            int volume = intent.getIntExtra(ACTION_TEST_ARGS_METHOD_VALUE, 0);
                            baseAttr.changeVolume(volume, false);
                            break;
                        // The music source is switched to 3 before the string extra is played by
                        // content. The content call therefore runs against that source.
                        case 6:
                            baseAttr.changeMusicSrc(3);
                            String vendorId = intent.getStringExtra(ACTION_TEST_ARGS_METHOD_VALUE);
                            baseAttr.playMusicByContent(vendorId);
                            break;
                        case 7:
                            int control = intent.getIntExtra(ACTION_TEST_ARGS_METHOD_VALUE, 0);
                            baseAttr.playControl(control);
                            break;
                        case 8:
                            int pos = intent.getIntExtra(ACTION_TEST_ARGS_METHOD_VALUE, 0);
                            baseAttr.playTargetMusic(pos);
                            break;
                        case 9:
                            DeviceMusicStore.getInstance().getMusicUser().logout();
                            break;
                        // Any integer not listed above is treated as a volume level.
                        default:
                            baseAttr.changeVolume(key, false);
                            break;
                    }
                } else if (ACTION_TEST_NOARGS_METHOD_TASK.equalsIgnoreCase(intent.getAction())) {
                    // A missing method name is only logged and then ignored.
                    String methodName = intent.getStringExtra(ACTION_TEST_NOARGS_METHOD_KEY);
                    SmartDeviceLogger.info("测试无参数方法: {}", methodName);
                    if (methodName == null) {
                        return;
                    }
                    // getDeclaredMethod with no parameter types matches only zero-argument methods
                    // declared directly on the runtime class. Inherited ones are not found, which
                    // raises NoSuchMethodException. setAccessible also lets private methods such
                    // as restartHostMainService be invoked.
                    Method method = SmartDevice.this.getClass().getDeclaredMethod(methodName);
                    method.setAccessible(true);
                    method.invoke(SmartDevice.this);
                }
            } catch (ClassNotFoundException e) {
                AAACommonLogger.getLogger().error("找不到该类: ", e);
            } catch (InvocationTargetException e) {
                AAACommonLogger.getLogger().error("反射调用异常: ", e);
            } catch (InstantiationException e) {
                AAACommonLogger.getLogger().error("实例化异常: ", e);
            } catch (IllegalAccessException e) {
                AAACommonLogger.getLogger().error("非法访问异常: ", e);
            } catch (NoSuchMethodException e) {
                AAACommonLogger.getLogger().error("未找到该方法异常: ", e);
            }
        }
    };

    /**
     * Logs the title, artist and playing state of each active media session that has metadata,
     * then attaches a logging callback to the first session only. Every callback just logs.
     */
    private void registerForMediaPlay(Context context) {
        // 获取 MediaSessionManager
        MediaSessionManager mediaSessionManager = (MediaSessionManager)
                context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // On Android, getActiveSessions throws SecurityException unless the named notification
        // listener component is enabled for this app.
        List<MediaController> activeSessions = mediaSessionManager.getActiveSessions(
                new ComponentName(context.getApplicationContext(), MusicNotificationListener.class)
        );

        // 遍历所有活跃的 MediaController
        for (MediaController controller : activeSessions) {
            MediaMetadata metadata = controller.getMetadata();
            PlaybackState playbackState = controller.getPlaybackState();

            if (metadata != null) {
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);  // 当前播放的歌曲名称
                String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);  // 当前播放的歌曲艺术家
                // A session counts as playing only when its PlaybackState is non-null and equal to
                // STATE_PLAYING; paused, buffering and stopped all log as false.
                boolean isPlaying = playbackState != null && playbackState.getState() == PlaybackState.STATE_PLAYING;  // 检查是否正在播放

                AAACommonLogger.getLogger().debug("Title: {}, Artist: {}, Playing: {}", title, artist, isPlaying);
            }
        }

        // 设置回调函数监听歌曲变化
        MediaController.Callback mediaControllerCallback = new MediaController.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadata metadata) {
                // 当歌曲变化时会触发
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                AAACommonLogger.getLogger().debug("Now Playing: {} - {}", title, artist);
            }

            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                // 当播放状态变化时会触发
                boolean isPlaying = state != null && state.getState() == PlaybackState.STATE_PLAYING;
                AAACommonLogger.getLogger().debug("Playback State: {}", isPlaying ? "Playing" : "Paused");
            }
        };

        // 注册回调以监听媒体会话的变化
        if (!activeSessions.isEmpty()) {
            // Only the first session in the list is observed. Changes in any other active session
            // produce no log.
            activeSessions.get(0).registerCallback(mediaControllerCallback);
        }
    }

    // 继承 NotificationListenerService 来监控媒体播放中
    // 需要用户授权 NotificationListener 用于监控媒体播放
    public class MusicNotificationListener extends NotificationListenerService {

        /**
         * Logs the title and text of each posted notification that carries extras.
         */
        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
            Notification notification = sbn.getNotification();
            Bundle extras = notification.extras;

            if (extras != null) {
                String title = extras.getString(Notification.EXTRA_TITLE);
                String text = extras.getString(Notification.EXTRA_TEXT);
                // The playing flag is inferred from the notification offering at least one action,
                // not from a playback state.
                boolean isPlaying = notification.actions != null && notification.actions.length > 0;  // 这里可以判断是否正在播放

                AAACommonLogger.getLogger().debug("Title: {}, Text: {}, Playing: {}", title, text, isPlaying);
            }
        }
    }
    
    /**
     * On every broadcast it receives, the receiver first clears the first-daily-voice-music flag.
     * It runs the update check only when the action matches the daily task.
     */
    private final BroadcastReceiver mDailyCheckUpdateTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SmartDeviceLogger.info("Daily Task running...");

            // This reset runs before the action check, so any broadcast delivered to this receiver
            // clears the flag.
            DeviceVoiceStore.getInstance().setFirstDailyMusicPlayViaVoice(false);

            if (ACTION_DAILY_CHECK_UPDATE_TASK.equalsIgnoreCase(intent.getAction())) {
                SmartDeviceLogger.info("Dynamical broadcast alarm check for app update");
                checkUpdateApp(context); // 检查更新
            }
        }
    };

    private ExtraRequestResultCallback extraRequestResultCallback;

    private HostSystemExecHelper mHostSystemExecHelper;

    /**
     * Receives client-list changes and messages from the NettyServer started in
     * initAudioDeviceServer. Only music and voice commands are acted on; everything else is
     * logged.
     */
    private final NettyServer.ServerStatusListener serverStatusListener = new NettyServer.ServerStatusListener() {

        @Override
        public void onClientListChanged(List<String> clientList) {
            // An empty client list is logged at error level so that losing all clients stands out.
            if (clientList.isEmpty()) {
                SmartDeviceLogger.error("无客户端连接");
            } else {
                for (String ip : clientList) {
                    SmartDeviceLogger.debug("当前连接: {}", ip);
                }
            }
        }

        // The checks run in order: system state messages are logged and end the call; binary music
        // or voice payloads without a total are parsed as JSON commands; other binary is logged as
        // text or hex; text messages are only logged.
        @Override
        public void onMessage(Message message) {
            // 提取源IP信息用于日志区分
            String ipPrefix = message.getSourceIp() != null && !message.getSourceIp().isEmpty()
                    ? "[" + message.getSourceIp() + "] "
                    : "";

            // 处理系统消息
            if ("system".equals(message.getType())) {
                String state = message.getText();
                // The message's numeric state maps to a NettyServerState; the switch only chooses
                // a log line, and no server action is taken here.
                NettyServerState stateEnum = NettyServerState.fromState(message.getState());

                switch (stateEnum) {
                    case SERVER_STARTED:
                        SmartDeviceLogger.debug("服务端已启动 (端口8735)");
                        break;
                    case SERVER_STOPPED:
                    case SERVER_CLOSED:
                        SmartDeviceLogger.debug("服务端已停止");
                        break;
                    case SERVER_ALREADY_RUNNING:
                        SmartDeviceLogger.debug("服务端已在运行中");
                        break;
                    case SERVER_START_FAILED:
                        SmartDeviceLogger.debug("启动失败");
                        break;
                }
                // The raw text and the enum description are logged for every system message,
                // whichever case matched.
                SmartDeviceLogger.debug(" [服务] {} [{}]", state, stateEnum.getDesc());
                return;
            }

            try {
                // 处理二进制数据消息
                if (message.getBinary() != null && message.getBinary().length > 0) {
                    // A non-empty binary payload takes priority over any text in the same message.
                    byte[] binData = message.getBinary();

                    // 处理音乐命令
                    if ("music".equals(message.getType()) && message.getTotal() == null) {
                        // Only a null getTotal() sends the payload to command handling; a message
                        // with any total set falls through to the generic binary logging below.
                        String cmd = new String(binData, StandardCharsets.UTF_8);
                        SmartDeviceLogger.error("{} 音乐命令: {}", ipPrefix, cmd);
                        processReceivedCommand(DeviceConfiguration.ATTR_MUSIC, cmd);
                    }
                    // 处理语音命令
                    else if ("voice".equals(message.getType()) && message.getTotal() == null) {
                        String cmd = new String(binData, StandardCharsets.UTF_8);
                        SmartDeviceLogger.error("{} 语音命令: {}", ipPrefix, cmd);
                        processReceivedCommand(DeviceConfiguration.ATTR_VOICE_CONTROL, cmd);
                    }
                    // 处理其他二进制数据
                    else {
                        // The count covers printable ASCII plus newline, carriage return and tab,
                        // measured against the length of the decoded string, not the byte count.
                        String possibleText = new String(binData, StandardCharsets.UTF_8);
                        long controlChars = possibleText.chars()
                                .filter(c -> (c >= 32 && c < 127) || c == '\n' || c == '\r' || c == '\t')
                                .count();

                        // The ratio must exceed 0.8 strictly: for 10 decoded characters, 9 counted
                        // gives 9 > 8.0 and the payload logs as text, while 8 counted gives 8 >
                        // 8.0 false and it logs as hex.
                        if (!possibleText.isEmpty() && controlChars > possibleText.length() * 0.8) {
                            SmartDeviceLogger.error("{} 文本内容: {}", ipPrefix, possibleText);
                        } else {
                            SmartDeviceLogger.error("{} 二进制({}字节): {}", ipPrefix,
                                    binData.length, HexUtil.bytesToHex(binData));
                        }
                    }
                }
                // 处理文本控制消息
                else if (message.getText() != null && !message.getText().isEmpty()) {
                    // Text messages are logged only; nothing is executed for them.
                    String text = message.getText();
                    SmartDeviceLogger.error("{} 控制消息: {}", ipPrefix, text);
                } else {
                    SmartDeviceLogger.error("{} 未知消息类型", ipPrefix);
                }
            } catch (JSONException e) {
                AAACommonLogger.getLogger().error("解析执行方法出现异常 ", e);
            } catch (ClassNotFoundException e) {
                AAACommonLogger.getLogger().error("找不到该类: ", e);
            } catch (InstantiationException e) {
                AAACommonLogger.getLogger().error("实例化异常: ", e);
            } catch (IllegalAccessException e) {
                AAACommonLogger.getLogger().error("非法访问异常: ", e);
            }
        }
    };

    private IServiceManager serviceManager = null;
    private ICommonService commonService = null;

    /**
     * Setup order matters here: the device id is computed before deviceInfo is built from it, and
     * deviceInfo is built before the processors receive it. Listeners are told the registration
     * connection is down, the daily update timer and test receiver are registered, the common
     * service is bound once, and the message server starts last, using deviceInfo's id as its MAC.
     */
    @Override
    public void init(Context context, Application app) {

        // The id starts from the eth0 MAC, using the interface fallbacks inside getCurMacAddr.
        String connectId = getCurMacAddr("eth0");

        if (GeneralConfig.IsHostCapabilityEnabled) {
            // In host mode the colons are removed and the configured prefix is prepended: for
            // "AA:BB:CC:DD:EE:FF" the id becomes the prefix followed by "AABBCCDDEEFF".
            connectId = String.format(Locale.US, "%s%s", GeneralConfig.LOCAL_SYSTEM_DEVICE_ID_PREFIX, connectId.replaceAll(":", ""));
        }

        DeviceStore.getInstance().setMacAddress(connectId);

        String label = GeneralConfig.IsHostCapabilityEnabled ? DeviceConfiguration.HOST_DEV_LABEL : DeviceConfiguration.DEV_LABEL;

        SmartDeviceLogger.debug("Device id: {}, serial: {}", connectId, DeviceStore.getInstance().getSerial());

        deviceInfo = new DeviceConfigInfo();
        deviceInfo.setDeviceName(DeviceConfigGenerator.genDeviceName(context));
        deviceInfo.setAttr(DeviceConfiguration.Attr);
        deviceInfo.setAttrName(DeviceConfiguration.AttrName);
        deviceInfo.setAttrConf(DeviceConfiguration.AttrConf);
        deviceInfo.setSN(DeviceConfiguration.SN);
        deviceInfo.setVER(DeviceConfiguration.VER);
        deviceInfo.setAttrConfigInfo(DeviceConfigGenerator.genAttrConfigInfo(context, DeviceConfiguration.AttrIndex));
        deviceInfo.setDeviceId(connectId);
        deviceInfo.setSerialNo(DeviceStore.getInstance().getSerial());
        deviceInfo.setLabel(label);
        deviceInfo.setHostCapabilityEnabled(GeneralConfig.IsHostCapabilityEnabled);
        deviceInfo.setStatusReportInterval(GeneralConfig.GENTLE_TIME);
        deviceInfo.setConnectionTimeout(GeneralConfig.CONNECTION_TIMEOUT);
        // The connection state begins at -1 until the connection code updates it.
        deviceInfo.setConnectionState(-1);

        // Every registered interaction callback hears a disconnect at startup, so listeners start
        // from the disconnected state.
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback callback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                callback.onDeviceRegistrationServiceConnectionOnConnectionDisconnected();
            }
        }

        // 每日定时检查更新
        DeviceStore.getInstance().launchDailyTimerTask(context, CHECK_UPDATE_TIME_HOUR, CHECK_UPDATE_TIME_MINUTE, CHECK_UPDATE_TIME_SECOND, CHECK_UPDATE_TIME_MILLISECONDS, ACTION_DAILY_CHECK_UPDATE_TASK, mDailyCheckUpdateTaskReceiver);

        // 注册广播接收器以监听特定事件
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TEST_ARGS_METHOD_TASK);
        filter.addAction(ACTION_TEST_NOARGS_METHOD_TASK);
        // Not exported: only this app's own broadcasts reach the test hooks.
        ContextCompat.registerReceiver(context, mMethodTaskReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The service manager is fetched on every init, but the common service is bound and its
        // key listener set only while commonService is still null. A later init keeps the first
        // binding.
        serviceManager = ServiceManager.getInstance(context);
        if (commonService == null) {
            // Bind Service Manager Service
            commonService = (ICommonService) serviceManager.getService("common_service");
            // Register Local Event
            commonService.setOnRemoteKeyEventListener(new ICommonService.OnRemoteKeyEventListener() {

                // The power key only logs its action codes. Key code 1001 re-launches the device
                // service connection when interaction operations are available. The listener
                // returns true for every event.
                @Override
                public boolean onRemoteKeyEvent(CustomKeyEvent event) {

                    SmartDeviceLogger.debug("onRemoteKeyEvent {}", event);

                    if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
                        SmartDeviceLogger.debug("onRemoteKeyEvent power key event");
                        switch (event.getAction()) {
                            case 12:
                                SmartDeviceLogger.debug("onRemoteKeyEvent power key up");
                                break;

                            case 11:
                                SmartDeviceLogger.debug("onRemoteKeyEvent power key down");
                                break;
                        }
                    } else if (event.getKeyCode() == 1001) {  // 模拟复位
                        SmartDeviceLogger.error("onRemoteKeyEvent reset key down");
                        if (DeviceStore.getInstance().getDeviceInteractionOperations() != null) {
                            DeviceStore.getInstance().getDeviceInteractionOperations().launchDeviceServiceConnection();
                        }
                    }
                    return true;
                }
            });
            // new Handler() binds to the calling thread's Looper, so init must run on a thread
            // that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                // After one second, the launcher page is chosen by model: "YY-SS01" gets
                // U6_H5PAGE_URL and any other model gets H5PAGE_URL. The service is then told to
                // update.
                commonService.setLauncherPageUrl("YY-SS01".equalsIgnoreCase(DeviceNativeInfo.getDeviceModel(context)) ? DeviceConfiguration.U6_H5PAGE_URL : DeviceConfiguration.H5PAGE_URL);
                commonService.update();
            }, 1000); // 1000毫秒延迟
        }

        // The processors receive the deviceInfo built above, so this step must follow its
        // construction.
        attrProcessor = GeneralProcessAttrProcessor.getInstance();
        attrProcessor.initAllProcessors(context, app, deviceInfo);

        initAudioDeviceServer(); // 音频设备服务器初始化
    }

    /**
     * The server MAC and the listener are set before start, so the first system messages already
     * reach serverStatusListener.
     */
    private void initAudioDeviceServer() {
        NettyServer.getInstance().setServerMac(deviceInfo.getDeviceId());
        NettyServer.getInstance().setListener(serverStatusListener);
        NettyServer.getInstance().start();
    }

    /**
     * Expects JSON such as {"action":"a","args":[1]}. A missing "action" throws JSONException,
     * which onMessage catches; a missing "args" becomes an empty array. The action and its
     * arguments go to the base attribute's execute for the named attribute.
     */
    private void processReceivedCommand(String Attr, String cmd) throws JSONException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        JSONObject jsonObject = new JSONObject(cmd);
        String behavior = jsonObject.getString("action");
        JSONArray args = new JSONArray();
        if (jsonObject.has("args")) {
            args = jsonObject.getJSONArray("args");
            SmartDeviceLogger.error("有参数调用 参数: {}", args);
        } else {
            SmartDeviceLogger.error("无参数调用");
        }
        // If Attr does not contain the attribute, indexOf gives -1 and the AttrConf lookup fails.
        int idx = Arrays.asList(DeviceConfiguration.Attr).indexOf(Attr);
        GeneralProcessAttrProcessor.getInstance().getProcessor(DeviceConfiguration.AttrConf[idx]).getBaseAttr()
                .execute(behavior, args, null);
    }

    /**
     * This delegates to attrProcessor, which init sets, so it must follow init.
     */
    @Override
    public void registerAttrStatusReportCallback(AttrStatusReportCallback callback) {
        attrProcessor.registerAttrStatusReportCallback(callback);
    }

    /**
     * Outside host mode the call does nothing. Otherwise the socket helper is created once and
     * reused, and connect runs on every binder connection.
     */
    @Override
    public void performBinderClientConnected() { // 绑定成功 隐式回调
        if (!GeneralConfig.IsHostCapabilityEnabled) {
            return;
        }

        if (mHostSystemExecHelper == null) {
            mHostSystemExecHelper = new HostSystemExecHelper(GeneralConfig.LOCAL_SYSTEM_DISPATCH_DOMAIN, GeneralConfig.LOCAL_SYSTEM_COMMAND_EXEC_PORT, localSystemCommandCallback);
        }
        mHostSystemExecHelper.connect();
    }

    /**
     * Handles replies and connection events from the host command socket. Its replies request a
     * MAC update, and its connection events update infoDisplayCallback.
     */
    private SocketCallback localSystemCommandCallback = new SocketCallback() {
        @Override
        public void receive(byte[] data) {
            // The reply is matched by substring, so a reply containing the GETMAC prefix is
            // answered with SETMAC and the current eth0 MAC.
            String log = new String(data);
            HostSystemExecHelper.HostSystemExecHelperLogger.debug("本地系统命令 收到回复: {}", log);
            if (log.contains(GeneralConfig.LOCAL_SYSTEM_HDHIC_GETMAC_PREFIX)) {
                mHostSystemExecHelper.execCommand(getFormattedCommand(GeneralConfig.LOCAL_SYSTEM_HDHIC_SETMAC_PREFIX, getCurMacAddr("eth0")));
            } else if (log.contains(GeneralConfig.LOCAL_SYSTEM_HDHIC_SETMACOVER_PREFIX)) { // 等待最多30s后再次设置mac
                // After a SETMACOVER reply, the calling thread blocks for up to 30 seconds, or
                // less if performBinderClientDisconnected notifies the lock, and then sends SETMAC
                // again.
                try {
                    synchronized (heartbeatWaitLock) {
                        heartbeatWaitLock.wait(30000L);
                    }
                    mHostSystemExecHelper.execCommand(getFormattedCommand(GeneralConfig.LOCAL_SYSTEM_HDHIC_SETMAC_PREFIX, getCurMacAddr("eth0")));
                } catch (InterruptedException e) {
                    // An interrupt during the wait skips the repeated SETMAC, and is only logged.
                    AAACommonLogger.getLogger().error("等待30s中断异常: ", e);
                }
            }
        }

        @Override
        public void onReadIOException(IOException e) {
            HostSystemExecHelper.HostSystemExecHelperLogger.error("Socket Read Error - 发起读异常,等待几秒重连");
            // The read and write exception handlers and disconnect all report the same error code
            // and text, so the display cannot tell them apart.
            if (infoDisplayCallback != null) {
                infoDisplayCallback.onError(GeneralConfig.ERROR_CODE_HOST_EXEC_CONNECTION_FAILURE, "设备复位连接断开，等待重连...", "等待重连，若重连上此消息会自动清除；如果长时间不能操作，请联系技术支持");
            }
        }

        @Override
        public void onWriteIOException(IOException e) {
            HostSystemExecHelper.HostSystemExecHelperLogger.error("Socket Write Error - 发起写异常,等待几秒重连");
            if (infoDisplayCallback != null) {
                infoDisplayCallback.onError(GeneralConfig.ERROR_CODE_HOST_EXEC_CONNECTION_FAILURE, "设备复位连接断开，等待重连...", "等待重连，若重连上此消息会自动清除；如果长时间不能操作，请联系技术支持");
            }
        }

        // The channel is enabled first, then verified, then the MAC is set, and only after that is
        // the display told the connection succeeded.
        @Override
        public void connected() {
            mHostSystemExecHelper.setHostSystemExecEnabled(true);

            long curTime = System.currentTimeMillis();
            // The sequence is the ten characters at positions 10 to 19 of the digest of the valid
            // tag plus the current milliseconds. The digest string must therefore be at least 20
            // characters long.
            String genSequence = EncrySecurity.genEncryptionSequence(GeneralConfig.LOCAL_SYSTEM_CONNECT_VALID_TAG + curTime, GeneralConstant.MD5).substring(10, 20);
            // For example, time 1000 with sequence S gives "1000-S" followed by a newline; the
            // time goes first so that the receiver can recompute the same digest.
            String verifyCommand = String.format("%d-%s\n", curTime, genSequence);
            mHostSystemExecHelper.sendVerifyCommand(verifyCommand);

            mHostSystemExecHelper.execCommand(getFormattedCommand(GeneralConfig.LOCAL_SYSTEM_HDHIC_SETMAC_PREFIX, getCurMacAddr("eth0")));
            if (infoDisplayCallback != null) {
                infoDisplayCallback.onSuccess();
            }
        }

        // Marking the channel disabled here stops execCommand use from being treated as live until
        // connected runs again.
        @Override
        public void disconnect() {
            mHostSystemExecHelper.setHostSystemExecEnabled(false);
            if (infoDisplayCallback != null) {
                infoDisplayCallback.onError(GeneralConfig.ERROR_CODE_HOST_EXEC_CONNECTION_FAILURE, "设备复位连接断开，等待重连...", "等待重连，若重连上此消息会自动清除；如果长时间不能操作，请联系技术支持");
            }
        }

        // This event differs from the others only in its message, which says the longest reconnect
        // timeout has been reached.
        @Override
        public void resetConnection() {
            if (infoDisplayCallback != null) {
                infoDisplayCallback.onError(GeneralConfig.ERROR_CODE_HOST_EXEC_CONNECTION_FAILURE, "设备复位连接断开，等待重连(已达最长超时重连时间)...", "等待重连，若重连上此消息会自动清除；如果长时间不能操作，请联系技术支持");
            }
        }
    };

    /**
     * Only in host mode, the helper is released and any 30 second SETMACOVER wait is woken. The
     * notify wakes at most one waiting thread.
     */
    @Override
    public void performBinderClientDisconnected() { // 绑定解除 隐式回调
        if (!GeneralConfig.IsHostCapabilityEnabled) {
            return;
        }

        if (mHostSystemExecHelper != null) {
            mHostSystemExecHelper.release();
        }
        synchronized (heartbeatWaitLock) {
            heartbeatWaitLock.notify();
        }
    }

    /**
     * The before-check step runs on every call; the status comparison itself runs only when the
     * flag is true.
     */
    @Override
    public void performCheckStatusChange(boolean isCheckStatusChange) { // 状态检测
        attrProcessor.performBeforeCheckStatusChange();

        if (isCheckStatusChange) {
            attrProcessor.performCheckStatusChange();
        }
    }

    @Override
    public void performFirstStatusRequestEvent() {
        attrProcessor.performFirstStatusRequestEvent();
    }

    @Override
    public void performGeneralStatusRequestEvent() {
        attrProcessor.performGeneralStatusRequestEvent();
    }

    /**
     * Raw control bytes go unparsed to the processors, which decide how to decode them.
     */
    @Override
    public void performCommandPostControl(byte[] controlData) {
        attrProcessor.exec(controlData);
    }

    /**
     * Host mode queries the host update URL, and any other mode queries the normal one. When a
     * download finishes, the package is extracted, the file is copied into the external update
     * directory, and the common service is asked to update.
     */
    @Override
    public void checkUpdateApp(Context context) {
        SilentUpdateManager sum = new SilentUpdateManager(context);
        String updateCheckUrl = GeneralConfig.IsHostCapabilityEnabled ? DeviceConfigGenerator.getHostQueryUrl(context) : DeviceConfigGenerator.getQueryUrl(context);
        sum.setQueryUrl(updateCheckUrl);
        sum.checkUpdateInfo(new OnUpdateInfoEchoBack() {
            // SneakyThrows lets checked exceptions from extractSafely escape the callback without
            // being declared.
            @SneakyThrows
            @Override
            public void onDownloadFinished(String SavedFileName, String SavedFilePath) {
                SmartDeviceLogger.debug("SavedFileName: {}, SavedFilePath: {}", SavedFileName, SavedFilePath);

                // 1. 安全解压文件
                SafeSoExtractor.extractSafely(SavedFilePath);

                // 2. 创建目标目录（如果不存在）
                File destinationDir = new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/unzipPackage/update/app/"
                );
                // The destination directory is created on first use, including any missing
                // parents.
                if (!destinationDir.exists()) {
                    destinationDir.mkdirs();
                }

                // 3. 构造目标文件路径
                String destinationFilePath = destinationDir + File.separator + SavedFileName;
                // The copy keeps the downloaded file's name under the update directory.
                SmartDeviceLogger.info("Target Path: {}", destinationFilePath);

                // 4. 使用 try-with-resources 进行文件复制（自动关闭流）
                try (FileInputStream input = new FileInputStream(new File(SavedFilePath));
                     FileOutputStream output = new FileOutputStream(destinationFilePath)) {

                    // The file is copied in chunks of up to 1024 bytes; the loop ends when read
                    // returns -1 at end of file.
                    byte[] buffer = new byte[1024]; // 1KB 缓冲区
                    int bytesRead;
                    while ((bytesRead = input.read(buffer)) > 0) {
                        output.write(buffer, 0, bytesRead);
                    }
                } catch (FileNotFoundException e) {
                    // Copy failures are only logged, so the update call below still runs.
                    AAACommonLogger.getLogger().error("检查更新版本并更新 文件找不到异常 ", e);
                } catch (IOException e) {
                    AAACommonLogger.getLogger().error("检查更新版本并更新 出现IO异常 ", e);
                }

                // This uses commonService from init, so it requires init to have bound the
                // service.
                commonService.update();
            }
        });
    }

    @Override
    public GeneralDeviceInfo getDeviceInfo() {
        // Returns the shared static description, or null before any init.
        return deviceInfo;
    }

    @Override
    public void registerExtraRequestResultCallback(ExtraRequestResultCallback callback) {
        // Only the latest registration is kept; a second call replaces the first.
        this.extraRequestResultCallback = callback;
    }

    @Override
    public void replyExtraRequest(Bundle reply) {
        // The reply bundle is only logged.
        SmartDeviceLogger.info("Extra request: {}", reply);
    }

    @Override
    public void registerInfoDisplayCallback(InfoDisplayCallback c) {
        // Only the latest registration is kept; a null value silences the connection messages,
        // since every use checks for null.
        this.infoDisplayCallback = c;
    }

    /**
     * Must follow init: attrProcessor is set there, and unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    public void release(Context context) {
        attrProcessor.release();
        context.unregisterReceiver(mDailyCheckUpdateTaskReceiver);
        context.unregisterReceiver(mMethodTaskReceiver);
    }

    // 供中继系统使用函数
    @Override
    public void launchHostSystem() {
        // Outside host mode the call does nothing.
        if (GeneralConfig.IsHostCapabilityEnabled) {
            HostSystemExecUtil.launchHostSystem();
        }
    }

    /**
     * Unlike launchHostSystem, this runs whatever the mode. The START command is sent over the
     * socket only when a helper exists, with empty content.
     */
    @Override
    public void startHostMainService() {
        HostSystemExecUtil.startHostMainService();
        if (mHostSystemExecHelper != null) {
            mHostSystemExecHelper.execCommand(getFormattedCommand(GeneralConfig.LOCAL_SYSTEM_HDHIC_START_PREFIX, ""));
        }
    }

    /**
     * SETMAC is sent before RESTART, so the host already has the current MAC when its service
     * restarts.
     */
    @Override
    public void restartHostMainService() {
        HostSystemExecUtil.restartHostMainService();
        if (mHostSystemExecHelper != null) {
            mHostSystemExecHelper.execCommand(getFormattedCommand(GeneralConfig.LOCAL_SYSTEM_HDHIC_SETMAC_PREFIX, getCurMacAddr("eth0")));
            mHostSystemExecHelper.execCommand(getFormattedCommand(GeneralConfig.LOCAL_SYSTEM_HDHIC_RESTART_PREFIX, ""));
        }
    }

    /**
     * As with restart, the MAC is set before the RESET command.
     */
    @Override
    public void resetHostMainService() {
        HostSystemExecUtil.resetHostMainService();
        if (mHostSystemExecHelper != null) {
            mHostSystemExecHelper.execCommand(getFormattedCommand(GeneralConfig.LOCAL_SYSTEM_HDHIC_SETMAC_PREFIX, getCurMacAddr("eth0")));
            mHostSystemExecHelper.execCommand(getFormattedCommand(GeneralConfig.LOCAL_SYSTEM_HDHIC_RESET_PREFIX, ""));
        }
    }

    /**
     * 获取指定网卡的 mac 地址，不存在时依次尝试 wlan0、eth0
     *
     * @return mac 地址，读取失败时为 null
     */
    private String getCurMacAddr(String interfaceName) {
        // For eth0 this reads /sys/class/net/eth0/address. Only a value read from this file is
        // upper-cased and trimmed; the fallbacks are returned as the parser gives them.
        final String fileLocation = "/sys/class/net/" + interfaceName + "/address";
        try {
            File fl = new File(fileLocation);
            if (fl.exists()) {
                return MacAddressParser.loadFileAsString(fileLocation).toUpperCase().trim();
            } else if (!MacAddressParser.getMACAddress("wlan0").isEmpty()) {
                return MacAddressParser.getMACAddress("wlan0");
            } else {
                return MacAddressParser.getMACAddress("eth0");
            }
        } catch (IOException e) {
            // An IOException from any branch makes the result null.
            return null;
        }
    }

    /**
     * The CPU serial is always stored in DeviceStore. It replaces the passed id unless it consists
     * only of zeros, in which case the id is kept.
     */
    private String genSpecId(String id) { // 生成设备硬件的唯一id
        String sequenceId = id;
        String serial = CPUInfoParser.getCPUSerial();
        DeviceStore.getInstance().setSerial(serial);
        if (!Pattern.matches("0*", serial)) {
            sequenceId = serial;
        }
        SmartDeviceLogger.info("Sequence id: {}", sequenceId);
        return sequenceId;
    }

    /**
     * Builds a newline-terminated "prefix-content" line; for example, prefix P with empty content
     * gives "P-" followed by a newline.
     */
    private String getFormattedCommand(String prefix, String content) {
        return String.format("%s-%s\n", prefix, content);
    }

}

/*
 * Runs the device-side Android service. Each start prunes an old system APK, oversized download
 * and TTS cache folders and loose cache files. It then builds one SmartDevice, routes its reports,
 * extra-request results and display events into SystemBaseService's host socket and client
 * messaging, and begins activation and connection checks. The base class then drives a
 * registration handshake through the overridden hooks. These hooks move deviceInfo's connection
 * state through 1, 9, 6 and 5, walk attr_index across DeviceConfiguration.AttrIndex and notify
 * every DeviceInteractionCallback held by the DeviceStore singleton. The hooks, a background
 * polling thread and the time-sync callbacks share iSmartDevice and deviceInfo, so initConnect
 * must run before any hook that uses them.
 */
package com.welvivel.smartdev;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.device.DeviceVoiceStore;
import com.welvivel.cordova.common.callback.device.callback.DeviceInteractionCallback;
import com.welvivel.cordova.common.constant.GeneralDeviceConstant;
import com.welvivel.cordova.common.shell.CommandExecution;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.cordova.common.util.SystemUtil;
import com.welvivel.smartdev.callback.DeviceStateCallback;
import com.welvivel.smartdev.callback.TimeSyncCallback;
import com.welvivel.smartdev.detector.DefaultDeviceStateDetector;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructAttrlist;
import com.welvivel.smartdev.device.music.wycmusic.db.WYCMusicMetaDataDBRepository;
import com.welvivel.smartdev.device.music.wycmusic.download.PartFileSpaceManager;
import com.welvivel.smartdev.device.music.wycmusic.download.WYCMusicDownloadBridge;
import com.welvivel.smartdev.smart.SmartDevice;
import com.welvivel.smartdev.smart.callback.AttrStatusReportCallback;
import com.welvivel.smartdev.smart.callback.ExtraRequestResultCallback;
import com.welvivel.smartdev.smart.callback.InfoDisplayCallback;
import com.welvivel.smartdev.util.MultiMediaResourceDBUtil;
import com.welvivel.smarthic.base.AppState;
import com.welvivel.smarthic.base.SystemBaseService;
import com.welvivel.smarthic.cmdstruct.CommandStructJoin1;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.welvivel.smarthic.security.EncrySecurity;
import com.welvivel.smarthic.util.DataUtil;
import com.alibaba.fastjson2.JSON;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Primary service class for Smart Device Application
 * <p>
 * Aside from inheriting basic implementation from {@link SystemBaseService}
 * android system service, {@link SmartDeviceMain} functions as entry
 * point for the service, meaning that its where the middleware's
 * running action starts, it also contains the <b>static definition</b> for
 * the device's product id
 * </p>
 *
 * @see SmartDevice
 * @see SystemBaseService
 */

public class SmartDeviceMain extends SystemBaseService {

    /*
     * WYC Music 产品 ID
     */
    public static final String MUSIC_SMART_DEVICE_ID = "G112812821000300115";

    /**
     * The one SmartDevice, created lazily by initConnect and reused on later starts. The binder
     * client hooks check it for null; the other hooks call it directly and expect initConnect to
     * have created it.
     */
    private SmartDevice iSmartDevice;

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
    }

    /**
     * Picks the startup path. When GeneralConfig.IsActivationNeeded is set, the base class's
     * checkActivation runs first. Otherwise the device is treated as already activated and goes
     * straight to checkConnection.
     */
    @Override
    protected void preCheckActivation() {
        if (GeneralConfig.IsActivationNeeded) {
            /*
             * 存在激活依赖
             * 保持等待连接状态 并 尝试激活
             */

            checkActivation();

        }
        else{
            /*
             * 不存在激活依赖，已经激活，直接判断是否已经连接，然后继续
             */

            MainServiceLogger.info("不需要激活 默认已激活 直接检查连接");

            checkConnection();
        }
    }

    /**
     * Forwards a binder client connection to SmartDevice. The null check means a binding that
     * arrives before onStartCommand has run initConnect is ignored, not dereferenced.
     */
    @Override
    protected void onBinderClientConnected() {
        if (iSmartDevice != null) {
            iSmartDevice.performBinderClientConnected();
        }
    }

    /**
     * Mirror of onBinderClientConnected for disconnection, with the same null guard for a service
     * that has not yet run initConnect.
     */
    @Override
    protected void onBinderClientDisconnected() {
        if (iSmartDevice != null) {
            iSmartDevice.performBinderClientDisconnected();
        }
    }

    /**
     * Registers this service's deviceInteractionOperations in the DeviceStore singleton only when
     * none is stored. An operations object already registered there is kept, not overwritten.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (DeviceStore.getInstance().getDeviceInteractionOperations() == null) {

            /*
             * 仅在尚未注册时注册设备交互动作
             */

            DeviceStore.getInstance().setDeviceInteractionOperations(deviceInteractionOperations);

        }
    }

    /**
     * Runs housekeeping in a fixed order before connecting, so stale files are gone before the
     * connection, multimedia and download code touch those directories. It returns
     * START_NOT_STICKY, so the system does not recreate the service on its own after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        MainServiceLogger.error("onStartCommand... intent:{}, flags:{}, startId:{}", intent, flags, startId);

        // 删除系统目录下的旧版 Apk
        {
            // Targets one fixed APK name under /system/app. The shell runs remount before rm
            // because that partition is normally mounted read-only. Only in this branch is the
            // connection info directory GeneralConstant.CONN_DIR also deleted.
            String fileName = "SufnMusicSmartHic-2502281537-signed.apk";
            String directoryPath = "/system/app";

            if (FileUtil.isFileExistsInDirectory(fileName, directoryPath)) {
                MainServiceLogger.error("文件存在，需要删除");
                CommandExecution.execCommand("remount", true);
                // 拼合删除命令
                String deleteCommand = "rm -r " + directoryPath + "/" + fileName;
                // The command result is converted with fastjson2 only for the log. Its exit status
                // is not inspected, so the CONN_DIR deletion below runs whatever rm returned.
                CommandExecution.CommandResult commandResult = CommandExecution.execCommand(deleteCommand, true);
                MainServiceLogger.error("文件存在，需要删除 - {}", JSON.toJSON(commandResult));

                // 删除连接信息目录
                FileUtil.deleteDirectory(GeneralConstant.CONN_DIR);

            } else {
                MainServiceLogger.error("文件不存在");
            }
        }

        // 优先检查更新文件夹内容大小，如果超出限制就删除该文件夹
        long downUpdateFolderSize = FileUtil.folderSize(GeneralConstant.DOWN_PATH);
        MainServiceLogger.debug("Update folder size: {} MB", downUpdateFolderSize);
        // Deletes the whole download folder, not just some files, once its size exceeds
        // DeviceConfiguration.UPDATE_FOLDER_SIZE_LIMIT. A size exactly at the limit is kept.
        if (downUpdateFolderSize > DeviceConfiguration.UPDATE_FOLDER_SIZE_LIMIT) {
            MainServiceLogger.error("Update folder size maximum exceeds, do cleaning...");
            FileUtil.deleteDirectory(GeneralConstant.DOWN_PATH);
        } else {
            MainServiceLogger.debug("Update folder size currently safe...");
        }

        // 清理 cacheDir 根目录下的所有文件
        cleanupLegacyTtsCacheOnce();

        // 检查TTS缓存目录大小，超过限制时删除所有文件
        java.io.File ttsCacheDir = new java.io.File(getCacheDir(), "volc_tts_cache");
        // Checks the volc_tts_cache subdirectory of the app cache, which cleanupLegacyTtsCacheOnce
        // left alone because it removes only root-level files. With a limit of 100 (logged as MB),
        // a size of 120 empties the folder while a size of 100 keeps it. The in-memory
        // TtsAudioInfo list is cleared as well, keeping it in step with the emptied folder.
        if (ttsCacheDir.exists() && ttsCacheDir.isDirectory()) {
            long ttsCacheFolderSize = FileUtil.folderSize(ttsCacheDir.getAbsolutePath());
            MainServiceLogger.debug("TTS cache folder size: {} MB (limit {} MB)", ttsCacheFolderSize, 100);
            if (ttsCacheFolderSize > 100L) {
                MainServiceLogger.error("TTS cache folder size maximum exceeds ({}MB > {}MB), do cleaning...", ttsCacheFolderSize, 100);
                boolean cleared = FileUtil.deleteFilesInDirectory(ttsCacheDir.getAbsolutePath());
                MainServiceLogger.info("Clean TTS cache result: {}", cleared);
                DeviceVoiceStore.getInstance().getTtsAudioInfos().clear();
                MainServiceLogger.info("Cleared TtsAudioInfo in-memory cache");
            } else {
                MainServiceLogger.debug("TTS cache folder size currently safe...");
            }
        } else {
            MainServiceLogger.debug("TTS cache dir not exists yet: {}", ttsCacheDir.getAbsolutePath());
        }

        // 中转服务连接
        initConnect();

        // 检查是否激活并检查连接
        preCheckActivation();

        // 多媒体文件检查
        MultiMediaResourceDBUtil.checkForMultiMediaResources(this);

        // 初始化 WYC Music 下载管理器环境
        initMusicDownloadEnvironment();

        return START_NOT_STICKY;
    }

    /**
     * Runs before the base class opens the service connection. The status-report interval is
     * switched to GeneralConfig.CONN_TEMP_TIME and the timeout to GENTLE_TIME;
     * firstStatusRequestEvent later replaces both. The log line records the interval that is being
     * replaced.
     */
    @Override
    protected void preServiceConnection() {
        super.preServiceConnection();

        /*
         * 设置支持撤销连接
         */

        MainServiceLogger.info("撤销等待 等待时间：{}", deviceInfo.getStatusReportInterval());
        deviceInfo.setStatusReportInterval(GeneralConfig.CONN_TEMP_TIME);
        deviceInfo.setConnectionTimeout(GeneralConfig.GENTLE_TIME);

        // Interrupts rct only when it exists. The same interrupt follows an interval change in
        // onAttrStatusReportIntervalChanged and in postAttrConfAction.
        if (rct != null) {
            MainServiceLogger.info("RCT 已启动");
            rct.interrupt();
        } else {
            MainServiceLogger.info("RCT 未启动");
        }
    }

    /**
     * Host-capable builds reset SmartDevice's host main service on every connection. Other builds
     * start the base class's UDP broadcast receiver instead.
     */
    @Override
    protected void onServiceConnection() {
        super.onServiceConnection();
        if (GeneralConfig.IsHostCapabilityEnabled) {
            /*
             * 如果拥有主机功能
             */

            iSmartDevice.resetHostMainService();

        } else {
            launchUDPBroadcastReceiver();
        }
    }

    /**
     * Acts only for the local dispatch domain. The devType labels in the log show 0 as host, 1 as
     * extension and anything else as a normal device. Environment-ready detection runs with a true
     * first argument, and its outcome arrives on timeSyncCallback.
     */
    @Override
    protected void preRequestForDomain(String host) {
        if (host.equals(GeneralConfig.LOCAL_SYSTEM_DISPATCH_DOMAIN)) {
            int devType = deviceInfo.getDevType();

            MainServiceLogger.error("请求域名端口前操作 当前设备类型:{}",
                    devType == 0 ? "主机" : devType == 1 ? "分机" : "普通设备");

            DefaultDeviceStateDetector.launchEnvReadyDetection(true, devType, timeSyncCallback);
        }
    }

    /**
     * Shared by preRequestForDomain and isFirstAddEvent. A success call with isSuccess false skips
     * starting the host main service but still calls reportSuccess. Only onTimeSyncedFailure
     * reports the time-sync error.
     */
    TimeSyncCallback timeSyncCallback = new TimeSyncCallback() {

        @Override
        public void onTimeSyncedSuccess(boolean isSuccess) {

            if (isSuccess) {
                /*
                 * 时间同步成功后启动主机内部服务
                 */

                iSmartDevice.startHostMainService();
            }

            reportSuccess();
        }

        @Override
        public void onTimeSyncedFailure() {
            reportTimeSyncError();
        }
    };

    @Override
    protected void onSystemConnectionInfoReceived() {
        super.onSystemConnectionInfoReceived();

        // Host-capable environments only log the received broadcast; they add no action beyond the
        // base class handling.
        if (GeneralConfig.IsHostCapabilityEnabled) {

            /*
             * 当前环境是主机功能环境
             */

            MainServiceLogger.error("主机功能环境下 收到UDP广播");

        }
    }

    @Override
    protected void showNeedsForRegistration() {
        // Only logs when the activation config package is missing; no prompt or other action
        // follows.
        if (!AppState.isAppInstalled(this, GeneralConstant.ACTIVATION_CONFIG_PACKAGE)) {
            MainServiceLogger.info("激活配置应用未安装");
        }
    }

    /**
     * Stores the ro.serialno property in DeviceStore, falling back to "unknown", and logs the
     * hard-coded version code and name. The first call builds SmartDevice, wires its callbacks and
     * starts the polling thread; later calls skip all of that. deviceInfo is always taken from
     * SmartDevice before super.initConnect, so the base class works on SmartDevice's DeviceInfo
     * object.
     */
    @Override
    protected void initConnect() {

        String serialNumber = SystemUtil.getProperty("ro.serialno", "unknown");
        DeviceStore.getInstance().setSerial(serialNumber);

        MainServiceLogger.info("Serial: {}", DeviceStore.getInstance().getSerial());
        MainServiceLogger.info("VersionCode: {}, VersionName: {}", 30, "2.26.30_2611111844");
        if (iSmartDevice == null) {

            iSmartDevice = new SmartDevice();
            iSmartDevice.init(this, this.getApplication());
            // Attribute status frames go unchanged to the host socket. An interval change
            // interrupts rct, the same signal preServiceConnection and postAttrConfAction send.
            iSmartDevice.registerAttrStatusReportCallback(new AttrStatusReportCallback() {
                @Override
                public void onAttrStatusReport(byte[] report) {
                    socketSendToHost(report);
                }

                @Override
                public void onAttrStatusReportIntervalChanged() {
                    rct.interrupt();
                }
            });

            // Extra-request results go to the bound client with 0 as the message code.
            iSmartDevice.registerExtraRequestResultCallback(new ExtraRequestResultCallback() {
                @Override
                public void onExtraRequestResult(Bundle result) {
                    sendClientMessage(GeneralConstant.EXTRA_EVENT, result);
                }
            });

            // Maps SmartDevice's display success and error events onto the base class's
            // reportSuccess and reportError, passing code, title and text through unchanged.
            iSmartDevice.registerInfoDisplayCallback(new InfoDisplayCallback() {

                @Override
                public void onSuccess() {
                    reportSuccess();
                }

                @Override
                public void onError(int errorCode, String title, String info) {
                    reportError(errorCode, title, info);
                }
            });

            /*
             * 周期性任务
             * 检查状态是否发生改变
             */

            new Thread(mStatusChangeDetection).start();

        }

        // Reassigned on every call, even when SmartDevice already existed, so deviceInfo always
        // refers to the current SmartDevice's object.
        deviceInfo = iSmartDevice.getDeviceInfo();

        super.initConnect();
    }

    private volatile boolean mStatusDetectionStopped;

    /**
     * The polling loop sleeps GeneralConstant.CHECK_TIME through intervalTime, then asks
     * SmartDevice to check for status changes, passing the current host-connected flag. The loop
     * ends once onDestroy sets mStatusDetectionStopped. initConnect starts this thread once, when
     * it first creates iSmartDevice.
     */
    private final Runnable mStatusChangeDetection = new Runnable() {
        @Override
        public void run() {
            while (!mStatusDetectionStopped) {
                intervalTime(GeneralConstant.CHECK_TIME);

                if (mStatusDetectionStopped) {
                    break;
                }

                iSmartDevice.performCheckStatusChange(deviceInfo.isHostConnected());
            }
        }
    };

    /**
     * The base class handles the reply first; SmartDevice receives the same bundle afterwards.
     */
    @Override
    protected void replyExtraRequest(Bundle reply_bundle) {
        super.replyExtraRequest(reply_bundle);
        iSmartDevice.replyExtraRequest(reply_bundle);
    }

    @Override
    protected void postHICConfirmAction() {
        // Acts only in connection state 1. It moves to state 9, notifies the Join1 listeners and
        // then sends the JOIN1 frame built from deviceInfo. The state is set before the frame goes
        // out. The null check allows DeviceStore to hold no callback list at all.
        if (deviceInfo.getConnectionState() == 1) {
            // 发送JOIN1
            deviceInfo.setConnectionState(9);

            // 发送JOIN1 的回调
            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                for (DeviceInteractionCallback callback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                    callback.onDeviceRegistrationServiceConnectionDevJoin1();
                }
            }

            socketSendToHost(CommandStructJoin1.cmdStructureJoin1(deviceInfo));
        }
    }

    @Override
    protected void postJoinConfirmAction() {
        // Reached from the base class and also from sendAttrConfigToHost once every attribute has
        // been sent. With attribute configuration required, the state becomes 6 and AttrConf
        // listeners are told. Otherwise the state becomes 5 and Status listeners are told.
        if (GeneralConfig.IsAttrConfNeeded) {

            /*
             * 存在属性配置需求
             */

            deviceInfo.setConnectionState(6);

            // 等待属性配置回调
            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                for (DeviceInteractionCallback callback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                    callback.onDeviceRegistrationServiceConnectionDevAttrConf();
                }
            }

        } else {

            /*
             * 等待直接执行Status事件
             */

            deviceInfo.setConnectionState(5);

            // 等待状态回调
            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                for (DeviceInteractionCallback callback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                    callback.onDeviceRegistrationServiceConnectionDevStatus();
                }
            }

        }
    }

    /**
     * Restarts attribute reporting from the first entry by setting attr_index to 0 and the
     * connection state to 1. It then notifies Add listeners and interrupts rct.
     */
    @Override
    protected void postAttrConfAction() {
        MainServiceLogger.error("需要主动上报属性信息");
        attr_index = 0;
        deviceInfo.setConnectionState(1);

        // ADD/JOIN2属性配置信息回调
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback callback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                callback.onDeviceRegistrationServiceConnectionDevAdd();
            }
        }

        rct.interrupt();
    }

    @Override
    protected void postAttrConfRspAction(byte[] data) {

        // Handles acknowledgements strictly in order. Byte 23 of the frame, read unsigned, must
        // equal the attribute id expected at attr_index, so data needs at least 24 bytes. Acks
        // that arrive after all ids are confirmed, or that do not match, are dropped without
        // changing state. With three ids, matching acks take attr_index from 0 to 1, 2 and 3. The
        // third sets state 5. An ack for the third id that arrives while attr_index is 1 is
        // ignored.
        if (attr_index >= DeviceConfiguration.AttrIndex.length)
            return;

        if (DeviceConfiguration.AttrIndex[attr_index] != (data[23] & 0xFF))
            return;

        attr_index++;

        if (attr_index == DeviceConfiguration.AttrIndex.length) {

            /*
             * Reconnect After ATTConf
             */

            MainServiceLogger.info("All Attr confirmed");

            deviceInfo.setConnectionState(5);

            // STATUS时间等待回调
            if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
                for (DeviceInteractionCallback callback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                    callback.onDeviceRegistrationServiceConnectionDevStatus();
                }
            }
        }
    }

    @Override
    protected void commandPostControl(byte[] para) throws RemoteException {
        // Passes the control payload unchanged to SmartDevice; any RemoteException propagates to
        // the base class caller.
        iSmartDevice.performCommandPostControl(para);
    }

    @Override
    protected void postDeviceDeletedAction() {

        // Resets connection info through whatever operations DeviceStore holds. When that is this
        // service's own object, the socket is halted, CONN_DIR deleted and host info reread. The
        // Deleted listeners are notified afterwards.
        if (DeviceStore.getInstance().getDeviceInteractionOperations() != null) {

            DeviceStore.getInstance().getDeviceInteractionOperations().resetDeviceConnectionInfo();
        }

        // 设备删除回调
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback callback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                callback.onDeviceRegistrationServiceConnectionDeviceDeleted();
            }
        }

    }

    @Override
    protected void sendMessageOnConnection() {
        MainServiceLogger.debug("******************* Device Connection *********************");

        // The security field is the hex form of EncrySecurity.genSecurityData only when isAdded is
        // 1; any other value sends "FFFF". The line format is id-2-security-hicId-musicIndex plus
        // a newline. Device D1, isAdded 0, curr_hic_id 3 and ATTR_MUSIC at position 1 give
        // "D1-2-FFFF-3-1\n". The last field is -1 when ATTR_MUSIC is absent from
        // DeviceConfiguration.Attr.
        String securityData = isAdded == 1 ? DataUtil.byteArrayToHexStr(EncrySecurity.genSecurityData()) : "FFFF";

        MainServiceLogger.debug("Unique ID : {}", deviceInfo.getDeviceId());

        String device_info = String.format(Locale.US, "%s-%d-%s-%d-%d\n",
                deviceInfo.getDeviceId(),
                2,
                securityData,
                curr_hic_id,
                Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC));

        MainServiceLogger.debug("Send First Message : {}", device_info);
        socketSendToHost(device_info.getBytes());
    }

    @Override
    protected void sendAttrConfigToHost() {
        /*
         * 依次上报属性配置信息
         */

        MainServiceLogger.info("当前上报属性配置信息：{}", attr_index);

        // Sends one attribute per call, the one at attr_index. Only a matching acknowledgement in
        // postAttrConfRspAction advances the index, so repeated calls resend the same attribute
        // until it is confirmed. At the end of the list the call moves on to
        // postJoinConfirmAction. An index beyond the list only logs an error.
        if (attr_index < DeviceConfiguration.AttrIndex.length) {
            socketSendToHost(DeviceCommandStructAttrlist.cmdAttrStructureStatus(deviceInfo, attr_index));
        } else if (attr_index == DeviceConfiguration.AttrIndex.length) {
            MainServiceLogger.info("属性配置信息上报完成");
            postJoinConfirmAction();
        } else {
            MainServiceLogger.error("设备属性配置信息越界！！！");
        }
    }

    @Override
    protected void isFirstAddEvent() {
        MainServiceLogger.info("加入过程中执行一次");

        // Starts the same environment-ready detection as preRequestForDomain, but with false as
        // the first argument. It is not limited to the dispatch domain, and its result comes
        // through the shared timeSyncCallback.
        DefaultDeviceStateDetector.launchEnvReadyDetection(false, deviceInfo.getDevType(), timeSyncCallback);
    }

    @Override
    protected void firstStatusRequestEvent() {
        // Reports empty common info. It then switches the interval to GENTLE_TIME and the timeout
        // to CONNECTION_TIMEOUT, replacing the temporary values set in preServiceConnection.
        // Status listeners are notified before SmartDevice handles the first status request.
        reportCommonInfo("");

        deviceInfo.setStatusReportInterval(GeneralConfig.GENTLE_TIME);
        deviceInfo.setConnectionTimeout(GeneralConfig.CONNECTION_TIMEOUT);

        // WAIT STATUS的回调
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback callback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                callback.onDeviceRegistrationServiceConnectionDevStatus();
            }
        }

        iSmartDevice.performFirstStatusRequestEvent();
    }

    @Override
    protected void generalStatusRequestEvent() {

        // SmartDevice handles the request before listeners are notified, the reverse of
        // firstStatusRequestEvent's order.
        iSmartDevice.performGeneralStatusRequestEvent();

        // WAIT STATUS的回调
        if (DeviceStore.getInstance().getDeviceInteractionCallbacks() != null) {
            for (DeviceInteractionCallback callback : DeviceStore.getInstance().getDeviceInteractionCallbacks()) {
                callback.onDeviceRegistrationServiceConnectionDevStatus();
            }
        }
    }

    @Override
    public void onDestroy() {
        mStatusDetectionStopped = true;
        super.onDestroy();

        MainServiceLogger.error("SmartDevice main  destroy service");
        // SmartDevice is released after the base class teardown and receives this service as its
        // argument.
        if (iSmartDevice != null) {
            iSmartDevice.release(this);
        }
    }

    @Override
    public void checkUpdateApp(Context context) {
        super.checkUpdateApp(context);

        // Runs the base class update check first, then SmartDevice's own check with the same
        // context.
        iSmartDevice.checkUpdateApp(context);
    }


    /**
     * 根据时间同步结果上报设备状态
     * {@link DeviceStateCallback}
     */
    @Override
    protected void reportErrorInfo() {

        // The detector's result is mapped to reportSuccess or reportTimeSyncError. Unlike
        // timeSyncCallback, this path never starts the host main service.
        DefaultDeviceStateDetector.reportDeviceState(new DeviceStateCallback() {
            @Override
            public void onTimeSynced(boolean isSuccess) {

                if (isSuccess) {
                    reportSuccess();
                } else {
                    reportTimeSyncError();
                }
            }
        });
    }

    @Override
    protected void onServiceRestart() {
        // Delegates to SmartDevice's host main service restart, with no base class call.
        iSmartDevice.restartHostMainService();
    }

    @Override
    protected void launchTransConnectDetectionTask(String url, int timeout) {
        /*
         * 废弃 无实现
         */
    }

    @Override
    @Deprecated
    protected void launchTransparentTransmissionConnection(String url, int timeout) {
        /*
         * 废弃 无实现
         */
    }


    /*
     * -------------------------------------------------
     * 以下为设备交互回调与操作实现
     * -------------------------------------------------
     */


    private final DeviceInteractionCallback deviceInteractionCallback = new DeviceInteractionCallback() {
        // Each method maps one registration phase to its GeneralDeviceConstant state and
        // description and passes them to sendDeviceInteractionStateBack, which only logs them.
        @Override
        public void onDeviceRegistrationServiceConnectionPreInit() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_PREINIT.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_PREINIT.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionInit() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_INIT.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_INIT.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionOnPreparation() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_PREPARATION.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_PREPARATION.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionOnDispatchInfoReceived() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_DISPATCH_INFO_RECEIVED.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_DISPATCH_INFO_RECEIVED.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionOnConnectionInfoReceived() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_INFO_RECEIVED.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_INFO_RECEIVED.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionOnConnectionConnected() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_CONNECTED.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_CONNECTED.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionDevInit() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_INIT.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_INIT.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionDevCheckHicID() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_CHECKHICID.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_CHECKHICID.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionDevAdd() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_ADD.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_ADD.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionDevJoin() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_JOIN.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_JOIN.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionDevJoin1() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_JOIN1.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_JOIN1.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionDevAttrConf() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_ATTR_CONF.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_ATTR_CONF.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionDevStatus() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_STATUS.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEV_STATUS.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionDeviceNetworkDisconnected() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEVICE_NETWORK_DISCONNECTED.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEVICE_NETWORK_DISCONNECTED.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionRequestForDomainFail(String remark) {
            // The only phase that carries a remark string, so it uses the three-argument overload.
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_REQUEST_FOR_DOMAIN_FAIL.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_REQUEST_FOR_DOMAIN_FAIL.getDescription(),
                    remark
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionOnConnectionDisconnected() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_DISCONNECTED.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_DISCONNECTED.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionOnConnectionTimeout() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_TIMEOUT.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_TIMEOUT.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionOnConnectionReset() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_RESET.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_ON_CONNECTION_RESET.getDescription()
            );
        }

        @Override
        public void onDeviceRegistrationServiceConnectionDeviceDeleted() {
            sendDeviceInteractionStateBack(
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEVICE_DELETED.getState(),
                    GeneralDeviceConstant.DeviceRegistrationServiceConnection.DEVICE_REGISTRATION_SERVICE_CONNECTION_DEVICE_DELETED.getDescription()
            );
        }
    };

    /**
     * Logs the state and description at debug level through AAACommonLogger and does nothing else.
     */
    private void sendDeviceInteractionStateBack(int state, String description) {
        AAACommonLogger.getLogger().debug("Device interaction current state {} - {}", state, description);
    }

    private void sendDeviceInteractionStateBack(int state, String description, String remark) {
        AAACommonLogger.getLogger().debug("Device interaction current state {} - {}, remark {}", state, description, remark);
    }

    /**
     * Stored in DeviceStore by onCreate, so code holding the store can start or halt the base
     * class connection service and host socket of this service.
     */
    private final DeviceStore.DeviceInteractionOperations deviceInteractionOperations = new DeviceStore.DeviceInteractionOperations() {

        @Override
        public void launchDeviceServiceConnection() {
            AAACommonLogger.getLogger().debug("Launch Device Service Connection");
            launchConnectService();
        }

        @Override
        public void haltDeviceServiceConnection() {
            AAACommonLogger.getLogger().debug("Halt Device Service Connection");
            haltConnectService();
        }

        @Override
        public void haltSocketConnection() {
            AAACommonLogger.getLogger().debug("Halt Host Socket Connection");

            haltHostSocketConnection();

        }

        @Override
        public void resetDeviceConnectionInfo() {
            // Runs in a fixed order: the host socket is halted, the stored connection info
            // directory is deleted, and readHostConnectionInfo then runs against the emptied
            // directory.
            AAACommonLogger.getLogger().debug("Reset device connection info");


            /*
             * 滞空中转连接服务
             */

            haltSocketConnection();

            // 删除连接信息目录
            FileUtil.deleteDirectory(GeneralConstant.CONN_DIR);

            readHostConnectionInfo();
        }
    };

    // ---------------------------------------- WYC Music 初始化 ----------------------------------------
    private void initMusicDownloadEnvironment() {
        // The get calls create the metadata repository and download bridge on first use with the
        // application context. A startup sweep then removes leftover .part files and logs how
        // many. Catching Throwable keeps a failure here from escaping onStartCommand, which has
        // already begun connecting by this point.
        try {
            // 初始化数据库仓库
            WYCMusicMetaDataDBRepository.get(getApplicationContext());
            MainServiceLogger.info("WYCMusicMetaDataDBRepository 初始化完成");

            // 创建下载桥接器
            WYCMusicDownloadBridge.get(getApplicationContext());
            MainServiceLogger.info("WYCMusicDownloadBridge 初始化完成");

            // 启动时清理一次 .part
            int cleaned = PartFileSpaceManager.clearAllParts(getApplicationContext(), null);
            MainServiceLogger.info("启动清理 .part 完成，删除 {} 个文件", cleaned);
        } catch (Throwable t) {
            MainServiceLogger.error("初始化下载管理器环境失败", t);
        }
    }

    /**
     * 清理 cacheDir 根目录下的所有文件（不含子目录）
     */
    private void cleanupLegacyTtsCacheOnce() {
        // Deletes only plain files directly in the cache root; subdirectories such as
        // volc_tts_cache stay. listFiles returns null when the directory cannot be listed, and the
        // method then returns without deleting anything. Failed deletions are not counted. It runs
        // on every onStartCommand.
        File cacheRoot = getCacheDir();
        File[] children = cacheRoot.listFiles();
        if (children == null) return;

        int deleted = 0;
        for (File f : children) {
            if (f.isFile()) {
                if (f.delete()) deleted++;
            }
        }

        if (deleted > 0) {
            MainServiceLogger.info("Cleaned {} legacy files in cache root", deleted);
        } else {
            MainServiceLogger.debug("No legacy files found in cache root");
        }
    }

    private void reportTimeSyncError() {
        // Formats the current local time in the default locale into the error title, so the
        // displayed clock can be compared with the real time. The error is reported with code 1
        // and advice text.
        String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(
                new Date(System.currentTimeMillis()));

        reportError(GeneralConfig.ERROR_CODE_TIME_SYNC_FAILURE, "当前时间未同步，当前时间：" + time, "检查网络设置或者手动设置日期时间");
    }
}

/*
 * Bridges a voice-assistant service, a TTS player and a connected host, and controls this device's
 * volume and brightness. Recognized user speech from the voice service's listener is sent to the
 * host as an "execYY:" command, and the listener thread blocks on a shared lock until
 * onVoiceEventCallback reports the outcome or the timeout passes. TTS playback pauses music, and
 * the player callbacks later resume it, clear the session ID and restore any volume saved in
 * WelvivelCommonStore's volume tag. Volume changes clamp the value to 0–100, apply it to two system
 * stream types, and map it onto the player's volume scale. init must run before anything that uses
 * voiceService or playerControlService.
 */
package com.welvivel.smartdev.smart.attrs;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.welvivel.cordova.common.audio.AudioPlayTTSCallback;
import com.welvivel.cordova.common.audio.AudioPlayer;
import com.welvivel.cordova.common.bean.WelvivelCommonStore;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.device.DeviceVoiceStore;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.callback.device.callback.VoiceInteractionCallback;
import com.welvivel.cordova.common.constant.GeneralVoiceConstant;
import com.welvivel.cordova.common.device.DeviceCapOps;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.cordova.common.util.FileUtil;
import com.welvivel.cordova.common.volcano.tts.TtsAudioInfo;
import com.welvivel.cordova.common.volcano.tts.TtsAudioSegmentInfo;
import com.welvivel.cordova.common.volcano.tts.VolcanoVoiceSupporter;
import com.welvivel.smartdev.SmartDeviceApp;
import com.welvivel.smartdev.bean.status.VoiceOpsStatus;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructStatus;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smarthic.cmdstruct.CommandStructStatus1;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.constant.GeneralConstant;
import com.cyratra.huidansdk.Interface.VoiceStatusListener;
import com.cyratra.huidansdk.ServiceManager;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import com.cyratra.huidansdk.openApi.IServiceManager;
import com.cyratra.huidansdk.openApi.IVoiceService;

import java.io.IOException;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 智能硬件语音属性服务实现类
 */
public class SmartVoiceAttrImpl extends BaseSmartAttr implements ISmartVoiceAttr {

    /**
     * Codes for setting, raising or lowering a value; they use the same numbering as the literal
     * operation codes in execOpsForDevice.
     */
    public static final int VOLUME_TYPE_VALUE = 0;
    public static final int VOLUME_TYPE_ADD = 1;
    public static final int VOLUME_TYPE_REDUCE = 2;
    /**
     * Set once in init; a later init reuses the services already fetched.
     */
    private IServiceManager serviceManager = null;
    private IMusicPlayerControlService playerControlService = null;
    private IVoiceService voiceService = null;
    /**
     * Static, so every instance shares one monitor: onTTSResult waits on it and
     * onVoiceEventCallback wakes it.
     */
    private static final Object waitForExecResult = new Object();
    /**
     * Written by the success and failure broadcasts and returned by onTTSResult, so it carries a
     * result from the callback thread back to the thread that was waiting.
     */
    private boolean execResultFlag;
    /**
     * Set to true by execOpsForDevice and to false each time recognized text is sent to the host.
     */
    private boolean isOpsForDevice;
    private boolean isTtsPlayNeeded;
    /**
     * Used only to tag log lines from one TTS request; playTTS sets it to the low 31 bits of the
     * current time in milliseconds.
     */
    private int voiceSessionId;
    //小智对话
    private final int TTS_RESULT_VOICE_RECOGNITION_RESULT = 0;
    //小智应答
    private final int TTS_RESULT_VOICE_RESPONSE_RESULT = 1;
    /**
     * Text of the latest user utterance. It is cleared on wake-up and on a successful execution,
     * and it is passed to listeners in the result broadcasts.
     */
    private String recognizeResult;
    private GeneralVoiceConstant.DeviceVoiceCommandExecutionResult deviceVoiceCommandExecutionResult;
    /**
     * onTTSResult checks whether the recognized text contains this phrase anywhere, and the match
     * closes the voice session.
     */
    private String XIAOAI_GOODBY_QXXB ="去休息吧";

    /**
     * 语音初始化
     *
     * @param context
     * @param baseApplication
     * @param deviceInfo
     */
    @Override
    public void init(Context context, Application baseApplication, GeneralDeviceInfo deviceInfo) {
        // Runs the base setup first, so context, deviceInfo and the report callback exist before
        // the listeners below can fire.
        super.init(context, baseApplication, deviceInfo);
        // The store's listener list also receives this instance's own empty callback, so
        // sendExec*Broadcast reaches it with the others.
        DeviceVoiceStore.getInstance().addVoiceInteractionCallback(voiceInteractionCallback);

        serviceManager = ServiceManager.getInstance(context);
        if (voiceService == null) {
            // The service is looked up by its string name, and the cast assumes the manager
            // returns an IVoiceService for that name.
            voiceService = (IVoiceService) serviceManager.getService("voice_service");
            voiceService.registerVoiceStatusListener(voiceStatusListener);
        }

        //获取音乐播放控制服务，用于控制音量大小
        if (playerControlService == null) {
            // Fetched so that changeVolume can set the player's volume with the mapped value.
            playerControlService = (IMusicPlayerControlService) serviceManager.getService("music_service");
        }
        //根据语音播报类型 处理音频播报机制
        if (DeviceVoiceStore.getInstance().getTtsSourceType() == 1) {
            // The player callback is attached only for TTS source type 1, which matches the only
            // branch in playTTS that plays anything.
            AudioPlayer.getInstance().setAudioPlayTTSCallback(audioPlayTtsCallback);
        }
        //设备向主机端进行操作的回调
        if (WelvivelCommonStore.getInstance().getDeviceHostServerOperations() == null) {
            // Installed only when no other implementation is already registered, so the first
            // instance to initialize keeps ownership.
            WelvivelCommonStore.getInstance().setDeviceHostServerOperations(deviceHostServerOperations);
        }
    }

    /**
     * 火山TTS音频播放状态监听
     */
    private final AudioPlayTTSCallback audioPlayTtsCallback = new AudioPlayTTSCallback() {
        // The request for audio failed, so the whole conversation ends here: the saved volume is
        // restored, the session is cleared and music resumes.
        @Override
        public void onTTSAudioRequestError(String errorMessage) {
            SmartAttrLogger.error("1.火山 - 请求TTS音频失败 全语音会话结束");
            if (WelvivelCommonStore.getInstance().getDeviceHostServerOperations() != null) {
                // A tag of -1 means no volume was saved, so nothing is restored; after a restore
                // the tag is reset to -1 so it cannot be applied twice.
                if (WelvivelCommonStore.getInstance().getDeviceVolumeTag() != -1) {
                    SmartAttrLogger.info("1.火山 - 请求TTS音频失败 结束恢复原始音量大小");
                    WelvivelCommonStore.getInstance().getDeviceHostServerOperations().changeVolume(
                            WelvivelCommonStore.getInstance().getDeviceVolumeTag());
                    WelvivelCommonStore.getInstance().setDeviceVolumeTag(-1);
                }
            }
            // Clearing the session ID marks that no voice conversation is in progress any more.
            DeviceVoiceStore.getInstance().setCurSessionID(null);
            if (DeviceMusicStore.getInstance().isMusicPlayingEnabled()) {
                SmartAttrLogger.error("1.火山 - 请求TTS音频失败 恢复播放状态");
                // Resume is posted to the music player's own thread handler, and the lambda checks
                // again that a player still exists at the moment it runs.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                        DeviceMusicStore.getInstance().getMusicPlayer().resumePlay();
                    }
                });
            } else {
                SmartAttrLogger.error("1.火山 - 请求TTS音频失败 不恢复音乐播放");
            }
        }

        @Override
        public void onTTSResponse(String text, boolean status) {
            if(status){
                SmartAttrLogger.info("2.火山 - 会话: {}, TTS响应: {}", voiceSessionId, text);
            }else {
                SmartAttrLogger.error("2.火山 - 会话: {}, TTS响应: {}", voiceSessionId, text);
            }
        }

        // Unlike a request error, a preparation error drops only the failed item. It does not
        // clear the session or resume music.
        @Override
        public void onTTSPreparedError(TtsAudioInfo ttsAudioInfo, IOException e) {
            SmartAttrLogger.error("3.火山 - 准备播放出错 会话: {}, 内容: {} 播放错误: {}, {}", voiceSessionId, ttsAudioInfo.getText(), e, e.getMessage());
            List<TtsAudioInfo> ttsAudioInfos = DeviceVoiceStore.getInstance().getTtsAudioInfos();
            for (TtsAudioInfo ttsAudioInfo2 : ttsAudioInfos) {
                SmartAttrLogger.info("3.火山 - 准备播放出错 当前音频列表中待播放的音频: {}", ttsAudioInfo2.getText());
            }
            // The failed item is removed from the shared list of audio waiting to play, so
            // playback cannot retry it.
            ttsAudioInfos.remove(ttsAudioInfo);
            for (TtsAudioSegmentInfo ttsAudioSegmentInfo : ttsAudioInfo.getTtsAudioSegmentInfos()) {
                SmartAttrLogger.info("3.火山 - 准备播放出错 删除待播放的音频: {}", ttsAudioSegmentInfo.getPath());
                // Each cached segment file of the failed item is deleted; a failed delete is only
                // missing from the log and does not stop the loop.
                if (FileUtil.deleteFile(ttsAudioSegmentInfo.getPath())) {
                    SmartAttrLogger.info("3.火山 - 准备播放出错 删除待播放音频成功");
                }
            }
            //播放结束，恢复音量
            if (WelvivelCommonStore.getInstance().getDeviceHostServerOperations() != null) {
                if (WelvivelCommonStore.getInstance().getDeviceVolumeTag() != -1) {
                    SmartAttrLogger.info("3.火山 - 准备播放出错 结束恢复原始音量大小");
                    WelvivelCommonStore.getInstance().getDeviceHostServerOperations().changeVolume(
                            WelvivelCommonStore.getInstance().getDeviceVolumeTag());
                    WelvivelCommonStore.getInstance().setDeviceVolumeTag(-1);
                }
            }
        }

        @Override
        public void onTTSAudioStart(TtsAudioInfo ttsAudioInfo, boolean status) {
            if(status){
                SmartAttrLogger.info("4.火山 - 开始播放 TTS 音频 会话: {}, 内容: {}", voiceSessionId, ttsAudioInfo.getText());
            }else {
                SmartAttrLogger.error("4.火山 - 开始播放 TTS 音频 会话: {}, 内容: {}", voiceSessionId, ttsAudioInfo.getText());
            }
        }

        @Override
        public void onTTSAudioEnd(TtsAudioInfo ttsAudioInfo, boolean status, boolean isPause) {
            if(status){
                SmartAttrLogger.info("5.火山 - 完成播放 会话: {}, 内容: {}", voiceSessionId, ttsAudioInfo.getText());
                //暂停播放则不恢复音乐播放
                if(!isPause){
                    //多媒体开启播放时，恢复播放
                    if (DeviceMusicStore.getInstance().isMusicPlayingEnabled()) {
                        SmartAttrLogger.debug("5.火山 - 完成播放 恢复播放状态");
                        DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                            if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                                DeviceMusicStore.getInstance().getMusicPlayer().resumePlay();
                            }
                        });
                    }else {
                        SmartAttrLogger.debug("5.火山 - 完成播放 不恢复音乐播放");
                    }
                }else {
                    SmartAttrLogger.debug("5.火山 - 完成播放 不恢复播放");
                }
            }else {
                SmartAttrLogger.debug("5.火山 - 完成播放 会话: {}, 内容: {}", voiceSessionId, ttsAudioInfo.getText());
            }
            SmartAttrLogger.debug("5.火山 - 完成播放 全语音会话结束");
            // The session ID is cleared and the saved volume restored whatever status and isPause
            // were, so any end of playback closes the conversation.
            DeviceVoiceStore.getInstance().setCurSessionID(null);
            //播放结束，恢复音量
            if (WelvivelCommonStore.getInstance().getDeviceHostServerOperations() != null) {
                if (WelvivelCommonStore.getInstance().getDeviceVolumeTag() != -1) {
                    SmartAttrLogger.info("5.火山 - 完成播放 结束恢复原始音量大小");
                    WelvivelCommonStore.getInstance().getDeviceHostServerOperations().changeVolume(
                            WelvivelCommonStore.getInstance().getDeviceVolumeTag());
                    WelvivelCommonStore.getInstance().setDeviceVolumeTag(-1);
                }
            }
        }

        @Override
        public void onTTSAudioCurStop(TtsAudioInfo ttsAudioInfo, boolean status) {
            SmartAttrLogger.info("6.火山 - 停止当前播放 会话: {}, 内容: {}", voiceSessionId, ttsAudioInfo.getText());
            for (TtsAudioInfo ttsAudioInfo2 : DeviceVoiceStore.getInstance().getTtsAudioInfos()) {
                SmartAttrLogger.info("6.火山 - 停止当前播放 当前音频列表中待播放的音频: {}", ttsAudioInfo2.getText());
            }
            //播放结束，恢复音量
            if (WelvivelCommonStore.getInstance().getDeviceHostServerOperations() != null) {
                if (WelvivelCommonStore.getInstance().getDeviceVolumeTag() != -1) {
                    SmartAttrLogger.info("6.火山 - 停止当前播放 结束恢复原始音量大小");
                    WelvivelCommonStore.getInstance().getDeviceHostServerOperations().changeVolume(
                            WelvivelCommonStore.getInstance().getDeviceVolumeTag());
                    WelvivelCommonStore.getInstance().setDeviceVolumeTag(-1);
                }
            }
        }

        @Override
        public void onTTSAudioAllStop(boolean status) {
            SmartAttrLogger.info("7.火山 - 停止所有播放 会话: {}", voiceSessionId);
            for (TtsAudioInfo ttsAudioInfo : DeviceVoiceStore.getInstance().getTtsAudioInfos()) {
                SmartAttrLogger.info("7.火山 - 停止所有播放 当前音频列表中待播放的音频: {}", ttsAudioInfo.getText());
            }
            //播放结束，恢复音量
            if (WelvivelCommonStore.getInstance().getDeviceHostServerOperations() != null) {
                if (WelvivelCommonStore.getInstance().getDeviceVolumeTag() != -1) {
                    SmartAttrLogger.info("7.火山 - 停止所有播放 结束恢复原始音量大小");
                    WelvivelCommonStore.getInstance().getDeviceHostServerOperations().changeVolume(
                            WelvivelCommonStore.getInstance().getDeviceVolumeTag());
                    WelvivelCommonStore.getInstance().setDeviceVolumeTag(-1);
                }
            }
        }

        @Override
        public void onTTSAudioError(TtsAudioInfo ttsAudioInfo, boolean status, int errorCode, int errorDetail) {
            SmartAttrLogger.error("8.火山 - 播放出错 会话: {}, 内容: {} 播放错误: {}, {}", voiceSessionId, ttsAudioInfo.getText(), errorCode, errorDetail);
            List<TtsAudioInfo> ttsAudioInfos = DeviceVoiceStore.getInstance().getTtsAudioInfos();
            for (TtsAudioInfo ttsAudioInfo2 : ttsAudioInfos) {
                SmartAttrLogger.info("8.火山 - 播放出错 当前音频列表中待播放的音频: {}", ttsAudioInfo2.getText());
            }
            // Same cleanup as a preparation error: drop the item, delete its segment files, then
            // restore the saved volume.
            ttsAudioInfos.remove(ttsAudioInfo);
            for (TtsAudioSegmentInfo ttsAudioSegmentInfo : ttsAudioInfo.getTtsAudioSegmentInfos()) {
                SmartAttrLogger.info("8.火山 - 播放出错 删除待播放的音频: {}", ttsAudioSegmentInfo.getPath());
                if (FileUtil.deleteFile(ttsAudioSegmentInfo.getPath())) {
                    SmartAttrLogger.info("8.火山 - 播放出错 删除待播放音频成功");
                }
            }
            //播放结束，恢复音量
            if (WelvivelCommonStore.getInstance().getDeviceHostServerOperations() != null) {
                if (WelvivelCommonStore.getInstance().getDeviceVolumeTag() != -1) {
                    SmartAttrLogger.info("8.火山 - 播放出错 结束恢复原始音量大小");
                    WelvivelCommonStore.getInstance().getDeviceHostServerOperations().changeVolume(
                            WelvivelCommonStore.getInstance().getDeviceVolumeTag());
                    WelvivelCommonStore.getInstance().setDeviceVolumeTag(-1);
                }
            }
        }
    };

    /**
     * Registered in init so that this instance is on the store's listener list; all three handlers
     * do nothing.
     */
    private final VoiceInteractionCallback voiceInteractionCallback = new VoiceInteractionCallback() {
        @Override
        public void onRecognizedResult(String recognizedText) {

        }

        @Override
        public void onTTSPlayResponse(String ttsPlayResponse) {

        }

        @Override
        public void onCommandExecutionResult(GeneralVoiceConstant.DeviceVoiceCommandExecutionResult executionResult, String executionDesc) {

        }
    };

    private VoiceStatusListener voiceStatusListener = new VoiceStatusListener() {

        /**
         * 唤醒后会回调此接口
         */
        @Override
        public void onWakeUp() {
            SmartAttrLogger.debug("语音已唤醒 onWakeup : ");
            // A new wake-up starts a new utterance, so the text left from the last one is dropped.
            recognizeResult = null;
        }

        /**
         * 语音的状态回调
         * @param status
         */
        @Override
        public void onVoiceStatus(String status) {
            SmartAttrLogger.info("语音状态：{}", status);
        }

        /**
         * 获取用户语音识别的文字  收到语音识别文字回调
         *
         * @param recognizeResult 识别的文字
         * @param tag             标签，标识这是用户说的话还是回复的文字
         * @return true 拦截，自己处理业务逻辑。 false，语音服务自己处理业务逻辑
         */
        @Override
        public boolean onTTSResult(String recognizeResult, int tag) {
            // Tag 1 marks the assistant's own reply text. Returning false leaves it to the voice
            // service.
            if (tag == TTS_RESULT_VOICE_RESPONSE_RESULT) {
                return false;
            }
            // The listener's parameter hides the field of the same name, so the outer instance is
            // named explicitly.
            SmartVoiceAttrImpl.this.recognizeResult = recognizeResult;
            // Empty text is handed back to the voice service without reaching the host.
            if (SmartVoiceAttrImpl.this.recognizeResult.isEmpty()) {
                return false;
            }

            try {
                if (SmartVoiceAttrImpl.this.recognizeResult.contains(XIAOAI_GOODBY_QXXB)){
                    SmartAttrLogger.info("包含 \"去休息吧\"");
                    // Closing the session for the goodbye phrase happens before the host check, so
                    // it also works while disconnected.
                    SmartVoiceAttrImpl.this.voiceService.closeVoice();
                    return false;
                }

                SmartAttrLogger.info("不包含 \"去休息吧\"");

                if (deviceInfo.isHostConnected()) {
                    SmartAttrLogger.error("发送执行命令: {}", SmartVoiceAttrImpl.this.recognizeResult);

                    isOpsForDevice = false;
                    deviceVoiceCommandExecutionResult = null;
                    //将识别结果作为执行命令发送给主机
                    attrStatusReportCallback.onAttrStatusReport(DeviceCommandStructStatus.cmdVoiceStructureStatus(deviceInfo,
                            String.format("%s%s", "execYY:", SmartVoiceAttrImpl.this.recognizeResult)));
                    SmartAttrLogger.error("Recognized text: {}", SmartVoiceAttrImpl.this.recognizeResult);
                    // Blocks the thread that delivered this callback for up to EXEC_TIMEOUT ms, or
                    // until onVoiceEventCallback calls notify. A notify that comes before this
                    // wait begins is lost, and the full timeout then runs.
                    synchronized (SmartVoiceAttrImpl.waitForExecResult) {
                        SmartVoiceAttrImpl.waitForExecResult.wait(GeneralConstant.EXEC_TIMEOUT);
                    }
                } else {
                    // When the host is not connected, the failure is broadcast with the
                    // disconnected result and the voice service keeps the utterance.
                    sendExecFailureBroadcast(GeneralVoiceConstant.DeviceVoiceCommandExecutionResult.DEVICE_VOICE_COMMAND_EXECUTION_RESULT_DEVICE_DISCONNECTED,
                            SmartVoiceAttrImpl.this.recognizeResult);
                    return false;
                }
            } catch (InterruptedException e) {
                AAACommonLogger.getLogger().debug("同步等待3s执行结果中断异常: ", e);
            }
            if (deviceVoiceCommandExecutionResult == null) {
                new ExecTimerTask().run();
            }
            SmartAttrLogger.error("Result: {}", execResultFlag ? "Success" : "Fail");
            // true tells the voice service that the host handled the command. On a timeout the
            // timeout broadcast sets the value to false.
            return execResultFlag;
        }

        /**
         * 获取智能家居的数据
         *
         * @param type
         * @param data
         */
        @Override
        public boolean onSmartHomeData(String type, String data) {
            //智能家居的语音指令
            SmartAttrLogger.debug("智能家具的数据 type = {},   jsonData = {}", type, data);
            return false;
        }

        /**
         * 处理动作 需要自己处理返回true
         * @param actionType
         * @return
         */
        @Override
        public boolean ddsAction(String actionType) {
            return false;
        }
    };

    @Override
    public void performFirstStatusRequestEvent() {
        SmartAttrLogger.debug("SmartVoiceAttrImpl perform first status request");

        // Sets the heartbeat interval and the connection timeout before any general status request
        // reads them.
        deviceInfo.setStatusReportInterval(GeneralConfig.GENTLE_TIME);

        deviceInfo.setConnectionTimeout(GeneralConfig.CONNECTION_TIMEOUT);

        if (SmartDeviceApp.isLaunchedFromSystemBoot()){
            //开机模式
            SmartAttrLogger.info("开机启动执行开机模式");
            // The boot flag is cleared after its first use, so only the first status request after
            // a system boot takes the boot path.
            SmartDeviceApp.setLaunchedFromSystemBoot(false);
        }else {
            SmartAttrLogger.info("断开重连 升级或异常重启");
        }
    }

    @Override
    public void haltActivities() {

    }

    @Override
    public void performGeneralStatusRequestEvent() {
        SmartAttrLogger.debug("SmartVoiceAttrImpl perform general status request");
        SmartAttrLogger.debug("SmartVoiceAttrImpl connection timeout - {}", deviceInfo.getConnectionTimeout());
        try {
            //1.发送心跳命令
            attrStatusReportCallback.onAttrStatusReport(CommandStructStatus1.cmdHeartbeatStructureStatus1(deviceInfo));
            //2.休眠timeout
            SmartAttrLogger.debug("上报时间间隔：{}", deviceInfo.getStatusReportInterval());
            TimeUnit.MILLISECONDS.sleep(deviceInfo.getStatusReportInterval());
        } catch (InterruptedException e) {
            // An interrupt only cuts the sleep short, and the heartbeat has already been sent.
            AAACommonLogger.getLogger().debug("语音属性属性上报中断异常: ", e);
        }
    }

    @Override
    public void reportDeviceStatus() {

    }

    @Override
    public void performBeforeCheckStatusChange() {

    }

    @Override
    public boolean performCheckStatusChange() {
        return false;
    }

    @Override
    public void launchReverseCurrentStatusTimerTask(int currentStatus, int attrOpsCommandNumber) {

    }

    @Override
    public void reverseCurrentStatus(int prevStatus) {

    }

    @Override
    public void launchRestorePrevStatusTimerTask(int prevStatus, int
            previous_cmd_number, int countdownTime) {
        SmartAttrLogger.error("属性索引:{}, 序号:{}, 倒计时时间:{}", prevStatus, previous_cmd_number, countdownTime);
        // Uses the shared status object from the base class, or a new one when none exists, and
        // records the command number in it before starting the restore timer.
        VoiceOpsStatus voiceOpsStatus = (VoiceOpsStatus) deviceAttrBaseStatus;
        if (voiceOpsStatus == null) {
            voiceOpsStatus = new VoiceOpsStatus();
        }
        if (voiceOpsStatus.previous_cmd_number != previous_cmd_number) {
            voiceOpsStatus.previous_cmd_number = previous_cmd_number;
        }
        launchRestorePrevStatusTimer(voiceOpsStatus, prevStatus, countdownTime);
    }

    @Override
    public void performStatusChange() {

    }

    @Override
    public void restorePrevStatus(int currentStatus) {

    }

    @Override
    public void release() {
        // Undoes the registrations made in init; voiceService must already be set, so release
        // must come after init.
        voiceService.unRegisterVoiceStatusListener(voiceStatusListener);
        //释放音频播放回调
        AudioPlayer.getInstance().setAudioPlayTTSCallback(null);
        if (DeviceVoiceStore.getInstance().getVoiceInteractionCallbacks() != null) {
            DeviceVoiceStore.getInstance().getVoiceInteractionCallbacks().remove(voiceInteractionCallback);
        }
    }

    /**
     * Dispatches on the action name; getInt and getString throw JSONException when an argument is
     * missing or has the wrong type, and the exception leaves this method.
     */
    @Override
    public void execute(String actionName, JSONArray args, String callbackId) throws JSONException {
        SmartAttrLogger.debug("VoiceAttrProcessor action:{}, args:{}", actionName, args);
        String ttsText;
        switch (actionName) {
            case "setDeviceVolume":
                SmartAttrLogger.debug("VoiceAttrProcessor setDeviceVolume");
                // A volume set from an action is persisted (sync true) but, unlike
                // changeVolumeForRevised, other host callbacks are not told.
                changeVolume(args.getInt(0), true);
                break;
            case "playTTS":
                SmartAttrLogger.debug("VoiceAttrProcessor playTTS");
                ttsText = args.getString(0);
                playTTS(ttsText);
                break;
            case "playTTSWithVolume":
                SmartAttrLogger.debug("VoiceAttrProcessor playTTSWithVolume");
                // Argument 0 is the playback volume and argument 1 is the text; the current volume
                // is saved first so the player callbacks can restore it.
                playTTS(args.getInt(0), args.getString(1));
                break;
            default:
                SmartAttrLogger.error("Unknown action detected");
                break;
        }
    }

    @Override
    public void onAutoLoginTokenReceived(String token) {
        // Stores the token in the base-class field first, because the private overload forwards
        // that field and not the argument.
        autoLoginToken = token;
        SmartAttrLogger.debug("Received auto login token");
        onAutoLoginTokenReceived();
    }

    /**
     * volume:音量 0-100
     * sync:是否保存音量设置
     *
     * @param volume
     * @param sync
     */
    @Override
    public void changeVolumeForRevised(int volume, boolean sync) {
        // 本身需要改变音量
        changeVolume(volume, sync);
        int appliedVolume = Math.max(0, Math.min(100, volume));
        // 通知其他服务改变音量
        if (WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks() != null) {
            // Listeners get the volume clamped the same way as in changeVolume, so a request of
            // 120 sets and reports 100.
            for (WelvivelCommonStore.DeviceHostServerCallback deviceHostServerCallback : WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks()) {
                deviceHostServerCallback.onVolumeChanged(appliedVolume, sync);
            }
        }
    }

    private void changeVolume(int volume, boolean sync) {
        // Clamps to 0–100, e.g. -5 becomes 0 and 130 becomes 100; every later step depends on this
        // range.
        if (volume <= 0) {
            volume = 0;
        }
        if (volume >= 100) {
            volume = 100;
        }
        //设置多媒体音量
        DeviceCapOps.getInstance().setVolumeValue(context, AudioManager.STREAM_MUSIC, volume);
        DeviceCapOps.getInstance().setVolumeValue(context, 4, volume);
        //是否同步
        if (sync) {
            // Only synced changes are stored under "device.music.volume" in the MMKV store, so a
            // temporary TTS volume is not saved.
            MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.volume", volume);
        }
        // Reads the maximum of type 3 on every call and stores it in the base-class field that the
        // mapping below uses.
        max_volume = DeviceCapOps.getInstance().retrieveMaxVolume(context, AudioManager.STREAM_MUSIC);
        //计算出实际的音量， 做简单的映射
        int realVolume;
        double ratio;
        if (volume == 0) {
            realVolume = 0;
        } else if (volume == 1) {
            // Volume 1 gets a tenth of the maximum, e.g. max 15 gives (int) 1.5 = 1.
            realVolume = (int) (max_volume * 0.1);
        }  else {
            // Since volume is already 0–100, the mask leaves it unchanged. The division is done in
            // float precision, so the ratio can be a tiny bit above the exact decimal.
            ratio = (volume & 0xff) / 100.0f;
            double lnVolume = Math.log(volume & 0xff);
            // At 50 or below the value follows a base-50 logarithm halved. With max 15 and volume
            // 25: ln25/ln50 ≈ 0.823, and 15 × 0.823 / 2 ≈ 6.17 truncates to 6; volume 50 gives 15
            // / 2 = 7.5, which truncates to 7.
            if (volume <= 50) {
                //以50为底数对音量进行对数运算
                double log = lnVolume / Math.log(50);
                //以10为底数对音量进行对数运算，并缩小10倍
                double log_10 = (lnVolume / Math.log(10)) / 10;
                //计算音量
                realVolume = (int) (max_volume * log / 2);
                // The log_10 value and the linear value are only logged and do not affect
                // realVolume.
                SmartAttrLogger.error("对数变化 改变音量 以100为底数: {}，以10为底数: {}，线性: {}", (log * max_volume / 2), max_volume * log_10, max_volume * ratio);
            } else {
                //以100为底数对音量进行对数运算
                double log = lnVolume / Math.log(100);
                //以10为底数对音量进行对数运算，并缩小10倍
                double log_10 = (lnVolume / Math.log(10)) / 10;
                //计算音量
                realVolume = (int) Math.ceil(max_volume * ratio);
                SmartAttrLogger.error("线性变化 改变音量 以100为底数: {}，以10为底数: {}，线性: {}", (max_volume * log), max_volume * log_10, max_volume * ratio);
            }
        }
        SmartAttrLogger.info("改变音量   Volume: {}，实际设置音量   Volume: {}", volume, realVolume);
        //改变声音大小
        playerControlService.setVolume(0, realVolume, AreaType.AREA_TYPE_SYS);
    }

    /**
     * type: 能力类型, 1:声音  2: 亮度
     * operation: 操作， 0： set的方式， 1：+方式， 2: -方式
     * value: 参数值
     *
     * @param type
     * @param operation
     * @param value
     */
    @Override
    public void execOpsForDevice(int type, int operation, int value) {
        // Marks the change as a device operation; sending recognized text to the host clears the
        // flag again.
        isOpsForDevice = true;
        SmartAttrLogger.error("能力类型:{}, 操作:{}, 参数值:{}", type, operation, value);
        switch (type) {
            case 1:
                //音量操作
                if (operation == 0) {
                    // Operation 0 sets the volume directly, and operations 1 and 2 add or subtract
                    // from the current reading. Out-of-range sums are clamped later, e.g. 95 + 10
                    // ends at 100 locally.
                    changeVolumeForRevised(value, true);
                } else if (operation == 1) {
                    int volume = DeviceCapOps.getInstance().getVolume();
                    // Every volume operation is persisted and also reported to the host callbacks.
                    changeVolumeForRevised(volume+value, true);
                } else if (operation == 2) {
                    int volume = DeviceCapOps.getInstance().getVolume();
                    changeVolumeForRevised(volume-value, true);
                }
                break;
            case 2:
                //亮度操作
                if (operation == 0) {
                    // Brightness follows the same set, add and subtract scheme with
                    // changeBrightnessValue. Unknown types or operations are ignored.
                    changeBrightnessValue(value);
                } else if (operation == 1) {
                    int brightness = DeviceCapOps.getInstance().getBrightness();
                    changeBrightnessValue(brightness+value);
                } else if (operation == 2) {
                    int brightness = DeviceCapOps.getInstance().getBrightness();
                    changeBrightnessValue(brightness-value);
                }
                break;
        }
    }

    private void sendVoiceCommand(String command) {
        // When the host is disconnected the command is dropped without any log or failure
        // broadcast.
        if (deviceInfo.isHostConnected()) {
            attrStatusReportCallback.onAttrStatusReport(DeviceCommandStructStatus.cmdVoiceStructureStatus(deviceInfo, command));
        }
    }

    @Override
    public void execText(String text) {
        SmartAttrLogger.info("【执行文字：{}】", text);
        // Hands the text to the voice service as if it had been spoken, so it goes through the
        // normal recognition callbacks.
        voiceService.sendVoiceControlText(text);
    }

    @Override
    public void onVoiceEventCallback(int voiceEvent) {
        SmartAttrLogger.debug("Execution with label: {}", voiceEvent);
        // Event 1 means success and any other value means failure. Either way the broadcast sets
        // execResultFlag before notify, so the waiting onTTSResult reads the new result.
        if (voiceEvent == 1) {
            sendExecSuccessBroadcast("好的");
            recognizeResult = null;
            deviceVoiceCommandExecutionResult = GeneralVoiceConstant.DeviceVoiceCommandExecutionResult.DEVICE_VOICE_COMMAND_EXECUTION_RESULT_SUCCESS;
        } else {
            deviceVoiceCommandExecutionResult = GeneralVoiceConstant.DeviceVoiceCommandExecutionResult.DEVICE_VOICE_COMMAND_EXECUTION_RESULT_FAIL;
            sendExecFailureBroadcast(GeneralVoiceConstant.DeviceVoiceCommandExecutionResult.DEVICE_VOICE_COMMAND_EXECUTION_RESULT_FAIL,
                    "执行失败");
        }
        // Wakes a single waiter on the static lock, which is the onTTSResult call blocked for this
        // command.
        synchronized (waitForExecResult) {
            waitForExecResult.notify();
        }
    }

    private void sendExecSuccessBroadcast(String text) {
        SmartAttrLogger.info("Send success broadcast ... ");
        // The flag is set before the listeners are called, so it is already correct even if a
        // listener throws.
        execResultFlag = true;
        if (DeviceVoiceStore.getInstance().getVoiceInteractionCallbacks() != null) {
            for (VoiceInteractionCallback voiceInteractionCallback : DeviceVoiceStore.getInstance().getVoiceInteractionCallbacks()) {
                voiceInteractionCallback.onCommandExecutionResult(GeneralVoiceConstant.DeviceVoiceCommandExecutionResult.DEVICE_VOICE_COMMAND_EXECUTION_RESULT_SUCCESS,
                        recognizeResult);
            }
        }
    }

    /**
     * The text parameter is not passed on: listeners get the result code together with the stored
     * recognized text.
     */
    private void sendExecFailureBroadcast(GeneralVoiceConstant.DeviceVoiceCommandExecutionResult result, String text) {
        SmartAttrLogger.info("Send failure broadcast ... ");
        execResultFlag = false;
        if (DeviceVoiceStore.getInstance().getVoiceInteractionCallbacks() != null) {
            for (VoiceInteractionCallback voiceInteractionCallback : DeviceVoiceStore.getInstance().getVoiceInteractionCallbacks()) {
                voiceInteractionCallback.onCommandExecutionResult(result, recognizeResult);
            }
        }
    }

    @Override
    public void playTTS(String ttsText) {
        SmartAttrLogger.debug("PlayTTS with text: {}", ttsText);
        // Only TTS source type 1 leads to playback. For any other type this method only sets the
        // flag.
        isTtsPlayNeeded = true;

        //播放语音回复内容 火山TTS
        if (DeviceVoiceStore.getInstance().getTtsSourceType() == 1) {
            //设置会话ID
            voiceSessionId = (int) (System.currentTimeMillis() & 0x7FFFFFFF);
            // Any audio still playing or queued is stopped first, so a new request replaces it and
            // is not added after it.
            VolcanoVoiceSupporter.stopAllPlayTTS();
            //暂停音乐播放
            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayer().pausePlay();
                }
            });
            // Playback runs asynchronously, and its progress comes back through
            // audioPlayTtsCallback, which handles volume restore and music resume.
            VolcanoVoiceSupporter.playTTS(context, null, ttsText, true);
            SmartAttrLogger.info("VolcanoVoiceSupporter.playTTS 已发起: {}", ttsText);
        }
    }

    @Override
    public void playTTS(int volume, String ttsText) {
        SmartAttrLogger.debug("PlayTTS with text: {} and volume: {}", ttsText, volume);

        // The current volume is saved as the restore tag before the change, unless a tag is
        // already saved. Only the first value is used for this, and the assistant-volume reading
        // is only logged.
        int curVolume = DeviceCapOps.getInstance().getVolume();
        int curAssistantVolume = DeviceCapOps.getInstance().retrieveCurrentVolume(context, AudioManager.STREAM_MUSIC);
        SmartAttrLogger.error("Current：{}",curAssistantVolume);

        if (WelvivelCommonStore.getInstance().getDeviceVolumeTag() == -1) {
            WelvivelCommonStore.getInstance().setDeviceVolumeTag(curVolume);
        }
        // Not persisted (sync false), so the stored preference keeps the user's volume while the
        // TTS plays louder or softer.
        changeVolumeForRevised(volume, false);

        playTTS(ttsText);
    }

    private void onAutoLoginTokenReceived() {
        if (WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks() != null) {
            for (WelvivelCommonStore.DeviceHostServerCallback deviceHostServerCallback : WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks()) {
                // Each host callback is given the same token through both of its token methods,
                // the plain one and the one with parameters.
                deviceHostServerCallback.onAutoLoginTokenReceived(autoLoginToken);
                deviceHostServerCallback.onAutoLoginTokenWithParamsReceived(autoLoginToken);
            }
        }
    }

    /**
     * 设备向主机端进行操作的回调
     */
    private final WelvivelCommonStore.DeviceHostServerOperations deviceHostServerOperations = new WelvivelCommonStore.DeviceHostServerOperations() {
        @Override
        public void requestForLoginToken() {
            //发送自动登录的命令给主机
            if (deviceInfo.isHostConnected()) {
                // Sends a bare "autoLogin:" command to the host; the token later arrives through
                // onAutoLoginTokenReceived.
                attrStatusReportCallback.onAttrStatusReport(DeviceCommandStructStatus.cmdVoiceStructureStatus(deviceInfo,
                        "autoLogin:"));
            } else {
                SmartAttrLogger.error("当前未连上，不返回Token");
            }
        }

        @Override
        public void requestForLoginTokenWithParams(String loginParamsCMD) {
            if (deviceInfo.isHostConnected()) {
                // The caller builds the whole command string, and it is sent unchanged.
                attrStatusReportCallback.onAttrStatusReport(DeviceCommandStructStatus.cmdVoiceStructureStatus(deviceInfo, loginParamsCMD));
            } else {
                SmartAttrLogger.error("当前未连上，不返回带参数请求Token");
            }
        }

        @Override
        public void changeVolume(int value) {
            // Used by the player callbacks to restore the saved volume. It is not persisted, but
            // host callbacks are still told.
            changeVolumeForRevised(value,false);
        }
    };

    /**
     * Reports a timeout result to the voice interaction listeners, which also sets execResultFlag
     * to false.
     */
    private class ExecTimerTask extends TimerTask {
        @Override
        public void run() {
            sendExecFailureBroadcast(GeneralVoiceConstant.DeviceVoiceCommandExecutionResult.DEVICE_VOICE_COMMAND_EXECUTION_RESULT_TIMEOUT,
                    "执行任务超时");
            SmartAttrLogger.debug("xxxxxxxx    执行任务超时    xxxxxxxx");
        }
    }

}

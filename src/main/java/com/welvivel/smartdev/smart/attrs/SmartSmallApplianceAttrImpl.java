/*
 * Exposes a small appliance's local media player as a smart-device attribute: it builds per-type
 * resource lists from the media database, drives MultiMediaPlayer for play, pause, previous and
 * next, sets the music-stream volume, and reports the resulting status through
 * attrStatusReportCallback. All methods read and write one static MultiMediaPlayStatus, which init
 * creates and a player callback keeps in sync with the real playing flag. init must run before any
 * other method, since every path dereferences that status. The timer methods snapshot it into the
 * base class's deviceAttrBaseStatus, and restorePrevStatus later replays that snapshot.
 */
package com.welvivel.smartdev.smart.attrs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.welvivel.cordova.common.device.DeviceCapOps;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.bean.LocalResourceUnit;
import com.welvivel.smartdev.bean.status.MultiMediaPlayStatus;
import com.welvivel.smartdev.callback.MultiMediaPlayStatusCallback;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructStatus;
import com.welvivel.smartdev.player.MultiMediaPlayer;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.smart.processors.GeneralProcessAttrProcessor;
import com.welvivel.smartdev.smart.processors.VoiceAttrProcessor;
import com.welvivel.smartdev.util.MultiMediaResourceDBUtil;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SmartSmallApplianceAttrImpl extends BaseSmartAttr implements ISmartSmallApplianceAttr {

    /**
     * Power value compared in doSwitchOnOff; together with SWITCH_ON it is the only value that
     * acts, so any other power value sends no broadcast.
     */
    private final int SWITCH_OFF = 0;

    private final int SWITCH_ON = 1;

    /**
     * Static, so every instance shares one status object, and each call to init replaces it. The
     * current resource type, resource list, resource ID, play flag and volume all live here.
     */
    private static MultiMediaPlayStatus mMultiMediaPlayCurrentStatus;

    // Intent Action
    private String JRSX_LAUNCHER_PACKAGE_NAME = "com.jerry.projector.launcher";
    /**
     * Both actions are sent only to the launcher package below, so no other receiver gets these
     * power broadcasts.
     */
    private String INTENT_ACTION_ASRVOICE_SHUTDOWN = "intent.action.asrvoice.shutdown";
    private String INTENT_ACTION_ASRVOICE_TURNON = "intent.action.asrvoice.turnon";

    @Override
    public void init(Context context, Application application, GeneralDeviceInfo deviceInfo) {
        super.init(context, application, deviceInfo);
        // The uniform volume is what gets stored and later reported; the raw stream volume on the
        // next line is only logged.
        int currentVolume = DeviceCapOps.getInstance().retrieveUniformCurrentVolume(context, AudioManager.STREAM_MUSIC);
        SmartAttrLogger.debug("Current：{}", DeviceCapOps.getInstance().retrieveCurrentVolume(context, AudioManager.STREAM_MUSIC));
        // 创建其引用对象: 得到已有的最新值 和 设置默认值
        mMultiMediaPlayCurrentStatus = new MultiMediaPlayStatus();
        // 0xff matches none of the media types 0 to 3, so the first sendMultiMediaListForType or
        // switchToTargetMultiMedia call always sees a type change and builds a list.
        mMultiMediaPlayCurrentStatus.setResType(0xff);
        mMultiMediaPlayCurrentStatus.setCtrlType(0xff);
        mMultiMediaPlayCurrentStatus.setCurrentResourceID(0xff);
        mMultiMediaPlayCurrentStatus.setPlaying(false);
        mMultiMediaPlayCurrentStatus.setVolume(currentVolume);
        // 注册 多媒体播放监听
        MultiMediaPlayer.registerPlayStatusCallback(new MultiMediaPlayStatusCallback() {
            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                // Keeps the shared play flag in step with the player even when playback starts or
                // stops outside this class.
                mMultiMediaPlayCurrentStatus.setPlaying(isPlaying);
            }
        });
    }

    /**
     * 初次状态请求
     */
    @Override
    public void performFirstStatusRequestEvent() {
        SmartAttrLogger.debug("上报所有所媒体资源文件信息");
        // Each type differs from the one stored by the previous pass, so every type builds and
        // reports its own list; afterwards the stored type is the last one in
        // DeviceConfiguration.MultiMediaType.
        for (int type : DeviceConfiguration.MultiMediaType) {
            sendMultiMediaListForType(type);
        }
        // Leaves the status on video (type 0); this is skipped only when the loop already ended on
        // type 0.
        switchToTargetMultiMedia(0);
    }

    /**
     * 上报指定媒体类型(视频/音频/文档/图片)的资源列表状态
     *
     * @param multiMediaType 媒体类型
     */
    private void sendMultiMediaListForType(int multiMediaType) {
        SmartAttrLogger.error("1111");
        List<String> indexText = new ArrayList<>();
        String mimeType;
        switch (multiMediaType) {
            case 0:
                indexText.add("video");
                SmartAttrLogger.info("视频");
                mimeType = "video/*";
                break;
            case 1:
                indexText.add("audio");
                SmartAttrLogger.info("歌曲");
                mimeType = "audio/*";
                break;
            case 2:
                indexText.add("text");
                indexText.add("pdf");
                SmartAttrLogger.info("文档");
                mimeType = "application/*";
                break;
            case 3:
                indexText.add("image");
                SmartAttrLogger.info("图片");
                mimeType = "image/*";
                break;
            default:
                mimeType = "unknown";
                break;
        }

        // 类型一致不需要更新...

        // 类型不同 更新状态资源列表
        if (mMultiMediaPlayCurrentStatus.getResType() != multiMediaType) {
            // Rebuilds only on a type change, so asking twice for the same type sends a single
            // report.
            List<LocalResourceUnit> resourceFileList = MultiMediaResourceDBUtil.retrieveResourceFileInfo(indexText);
            // List为空 出现问题 立即查找保存
            if (resourceFileList == null || resourceFileList.isEmpty()) {
                SmartAttrLogger.error("索引: {} 资源文件列表为空", indexText);
                // An empty or null result triggers a rescan of the media files into the database,
                // and the query then runs once more.
                MultiMediaResourceDBUtil.checkForMultiMediaResources(context);
                resourceFileList = MultiMediaResourceDBUtil.retrieveResourceFileInfo(indexText);
            }
            // 添加停止 使播放器处于空闲
            LocalResourceUnit localResourceUnit = new LocalResourceUnit();
            // The "关闭." entry with ID 0 is put at position 0 so that selecting the first item
            // leaves the player idle; real resources start at position 1.
            localResourceUnit.setId(0);// index: 0
            localResourceUnit.setName("关闭.");
            localResourceUnit.setType(mimeType);
            localResourceUnit.setPath("/storage/emulated/0/SmartHic/*");
            resourceFileList.add(0, localResourceUnit);
            // Size and content come from fresh queries, so they show what the database returns for
            // these keys, logged separately from resourceFileList.
            SmartAttrLogger.debug("大小: {}, 所有资源文件列表: {}", MultiMediaResourceDBUtil.retrieveResourceFileInfo(indexText).size(),
                    JSON.toJSONString(MultiMediaResourceDBUtil.retrieveResourceFileInfo(indexText)));

            // 更新当前资源类型
            mMultiMediaPlayCurrentStatus.setResType(multiMediaType);
            mMultiMediaPlayCurrentStatus.setLocalResourceUnits(resourceFileList);
            // With the placeholder inserted the list is non-empty here, so the current resource ID
            // becomes 0, the placeholder's ID.
            if (!resourceFileList.isEmpty()) {
                // 立即更新第一个资源
                SmartAttrLogger.debug("当前资源ID: {}", resourceFileList.get(0).getId());
                mMultiMediaPlayCurrentStatus.setCurrentResourceID(resourceFileList.get(0).getId());
            }
            // 只上报资源状态
            attrStatusReportCallback.onAttrStatusReport(DeviceCommandStructStatus
                    .cmdRevisedDeviceCurrentResourceStatus(deviceInfo, mMultiMediaPlayCurrentStatus));
        }
    }

    @Override
    public void performGeneralStatusRequestEvent() {
        SmartAttrLogger.debug("SmartSmallApplianceAttrImpl perform general status request");
        SmartAttrLogger.debug("SmartSmallApplianceAttrImpl connection timeout - {}", deviceInfo.getConnectionTimeout());
    }

    @Override
    public void launchReverseCurrentStatusTimerTask(int attrIndex, int countDownSeconds) {
        SmartAttrLogger.error("属性索引:{}, 倒计时时间:{}", attrIndex, countDownSeconds);
        // deviceAttrBaseStatus is held by the base class; a null one is replaced with an empty
        // status, so the timer always gets an object to work on.
        MultiMediaPlayStatus tempMultiMediaPlayStatus = (MultiMediaPlayStatus) deviceAttrBaseStatus;
        launchReverseCurrentStatusTimer(tempMultiMediaPlayStatus == null ? new MultiMediaPlayStatus() : tempMultiMediaPlayStatus,
                attrIndex, countDownSeconds);
    }

    @Override
    public void reverseCurrentStatus(int value) {
        // value is ignored: the call only toggles between paused and playing based on the player's
        // live state.
        if (MultiMediaPlayer.isPlaying()) {
            MultiMediaPlayer.pause();
        } else {
            MultiMediaPlayer.start();
        }
    }

    @Override
    public void launchRestorePrevStatusTimerTask(int attrIndex, int previousCmdNumber, int countDownSeconds) {
        SmartAttrLogger.error("属性索引:{}, 序号:{}, 倒计时时间:{}", attrIndex, previousCmdNumber, countDownSeconds);
        MultiMediaPlayStatus tempMultiMediaPlayStatus = (MultiMediaPlayStatus) deviceAttrBaseStatus;
        if (tempMultiMediaPlayStatus == null) {
            tempMultiMediaPlayStatus = new MultiMediaPlayStatus();
        }
        // The snapshot is refreshed only when the command number changes, so repeated timers for
        // the same command keep the state captured by the first one.
        if (tempMultiMediaPlayStatus.previous_cmd_number != previousCmdNumber) {
            // 更新最新状态
            SmartAttrLogger.error("ATTR_XJD - 不同命令号 需要刷新保存状态");
            tempMultiMediaPlayStatus.previous_cmd_number = previousCmdNumber;
            tempMultiMediaPlayStatus.setResType(mMultiMediaPlayCurrentStatus.getResType());
            tempMultiMediaPlayStatus.setCtrlType(mMultiMediaPlayCurrentStatus.getCtrlType());
            tempMultiMediaPlayStatus.setCurrentResourceID(mMultiMediaPlayCurrentStatus.getCurrentResourceID());
            tempMultiMediaPlayStatus.setLocalResourceUnits(mMultiMediaPlayCurrentStatus.getLocalResourceUnits());
            tempMultiMediaPlayStatus.setPlaying(mMultiMediaPlayCurrentStatus.isPlaying());
            tempMultiMediaPlayStatus.setVolume(mMultiMediaPlayCurrentStatus.getVolume());
        }
        launchRestorePrevStatusTimer(tempMultiMediaPlayStatus, attrIndex, countDownSeconds);
    }

    @Override
    public void restorePrevStatus(int value) {
        SmartAttrLogger.info("Small Appliances restorePrevStatus");
        MultiMediaPlayStatus multiMediaPlayStatus = (MultiMediaPlayStatus) deviceAttrBaseStatus;
        // With no snapshot there is nothing to restore, and neither media type nor volume is
        // touched.
        if (multiMediaPlayStatus == null) {
            return;
        }
        // Restores the media type first so the resource list matches the type before any resource
        // is played.
        switchToTargetMultiMedia(multiMediaPlayStatus.getResType());
        // 按之前的播放状态恢复
        if (mMultiMediaPlayCurrentStatus.isPlaying()) {
            if (multiMediaPlayStatus.isPlaying()) {
                // 切换到目标播放
                switchToTargetResource(multiMediaPlayStatus.getCurrentResourceID());
            } else {
                // 关闭
                MultiMediaPlayer.pause();
            }
        } else if (multiMediaPlayStatus.isPlaying()) {
            // 切换到目标播放
            SmartAttrLogger.error("之前在播放，切换到之前的多媒体");
            switchToTargetResource(multiMediaPlayStatus.getCurrentResourceID());
        }
        // 恢复音量
        DeviceCapOps.getInstance().setVolumeValue(context, AudioManager.STREAM_MUSIC, multiMediaPlayStatus.getVolume());
        mMultiMediaPlayCurrentStatus.setVolume(multiMediaPlayStatus.getVolume());
    }

    @Override
    public void doSwitchOnOff(int power) {
        SmartAttrLogger.debug(power == 1 ? "开机" : "关机");
        // 获取语音属性
        ISmartVoiceAttr smartVoiceAttr;
        try {
            // The voice attribute is found through its position in DeviceConfiguration.Attr, and
            // that same index selects its entry in AttrConf. It is looked up for both power values
            // even though only power-off uses it.
            int index = Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_VOICE_CONTROL);
            VoiceAttrProcessor processor = (VoiceAttrProcessor) GeneralProcessAttrProcessor.getInstance().getProcessor(DeviceConfiguration.AttrConf[index]);
            smartVoiceAttr = (ISmartVoiceAttr) processor.getBaseAttr();
            // Power-off notifies the launcher first and then halts voice activity; power-on only
            // sends the launcher broadcast.
            if (power == SWITCH_OFF) {
                // 1.发送广播给启动器关机
                Intent intent = new Intent(INTENT_ACTION_ASRVOICE_SHUTDOWN);
                intent.setPackage(JRSX_LAUNCHER_PACKAGE_NAME);
                context.sendBroadcast(intent);
                // 2.停止语音播放
                smartVoiceAttr.haltActivities();
            } else if (power == SWITCH_ON) {
                // 发送广播给启动器开机
                Intent intent = new Intent(INTENT_ACTION_ASRVOICE_TURNON);
                intent.setPackage(JRSX_LAUNCHER_PACKAGE_NAME);
                context.sendBroadcast(intent);
            }
        } catch (IllegalAccessException e) {
            AAACommonLogger.getLogger().error("非法访问异常: ", e);
        } catch (InstantiationException e) {
            AAACommonLogger.getLogger().error("实例化异常: ", e);
        } catch (ClassNotFoundException e) {
            AAACommonLogger.getLogger().error("未找到该类异常: ", e);
        }
    }

    @Override
    public void switchToTargetMultiMedia(int multiMediaType) {
        SmartAttrLogger.error("2222");
        // Uses the same type-to-key mapping as sendMultiMediaListForType, but adds no placeholder
        // entry and sends no status report.
        List<String> indexText = new ArrayList<>();
        switch (multiMediaType) {
            case 0:
                indexText.add("video");
                break;
            case 1:
                indexText.add("audio");
                break;
            case 2:
                indexText.add("text");
                indexText.add("pdf");
                break;
            case 3:
                indexText.add("image");
                break;
        }
        // 带音乐属性的设备不在此切换音频资源
        if (multiMediaType == 1 && Arrays.asList(DeviceConfiguration.Attr).contains(DeviceConfiguration.ATTR_MUSIC)) {
            SmartAttrLogger.error("带音乐功能设备请求音乐资源");
            return;
        }
        // 类型相同 不需要更新
        if (mMultiMediaPlayCurrentStatus.getResType() == multiMediaType) {
            return;
        }
        // 类型不同 更新状态资源列表
        List<LocalResourceUnit> resourceFileList = MultiMediaResourceDBUtil.retrieveResourceFileInfo(indexText);
        // List为空 出现问题 立即查找保存
        if (resourceFileList == null || resourceFileList.isEmpty()) {
            MultiMediaResourceDBUtil.checkForMultiMediaResources(context);
            resourceFileList = MultiMediaResourceDBUtil.retrieveResourceFileInfo(indexText);
        }
        // 更新当前资源
        mMultiMediaPlayCurrentStatus.setResType(multiMediaType);
        mMultiMediaPlayCurrentStatus.setLocalResourceUnits(resourceFileList);
        // The first entry becomes current only when the list is non-empty; otherwise the previous
        // resource ID stays.
        if (!resourceFileList.isEmpty()) {
            // 立即更新第一个资源
            mMultiMediaPlayCurrentStatus.setCurrentResourceID(resourceFileList.get(0).getId());
        }
    }

    @Override
    public void changeVolumeForRevised(int volume) {
        // The system volume is set before the stored value, so both reports that follow carry the
        // new volume.
        DeviceCapOps.getInstance().setVolumeValue(context, AudioManager.STREAM_MUSIC, volume);
        mMultiMediaPlayCurrentStatus.setVolume(volume);
        // 上报状态 刷新应用程序UI
        attrStatusReportCallback.onAttrStatusReport(DeviceCommandStructStatus
                .cmdRevisedDeviceCurrentStatus(deviceInfo, mMultiMediaPlayCurrentStatus, false));
        // 发送语音模块状态 刷新语音音量
        attrStatusReportCallback.onAttrStatusReport(DeviceCommandStructStatus
                .cmdVoiceStructureStatus(deviceInfo, mMultiMediaPlayCurrentStatus));
    }

    @Override
    public void executeTargetCommand(int targetCommand) {
        // Commands: 0 previous, 1 pause, 2 play current, 3 next. Previous and next wrap around the
        // list.
        int currentResourceID = mMultiMediaPlayCurrentStatus.getCurrentResourceID();
        List<LocalResourceUnit> localResourceUnits = mMultiMediaPlayCurrentStatus.getLocalResourceUnits();
        // With no list yet, no command runs and no report is sent, not even for pause.
        if (localResourceUnits == null) {
            return;
        }
        LocalResourceUnit localResourceUnit = null;
        // The position defaults to 0 when the current ID is missing, and if an ID occurs twice the
        // last match wins.
        int index = 0;
        for (int i = 0; i < localResourceUnits.size(); i++) {
            if (localResourceUnits.get(i).getId() == currentResourceID) {
                index = i;
            }
        }
        switch (targetCommand) {
            case 0:
                if (!localResourceUnits.isEmpty()) {
                    // Example: with 3 entries and the current one at position 0, previous moves to
                    // position 2; from position 1 it moves to position 0.
                    if (index == 0) {
                        // 上一首是最后一个资源
                        localResourceUnit = localResourceUnits.get(index = localResourceUnits.size() - 1);
                    } else {
                        localResourceUnit = localResourceUnits.get(--index);
                    }
                    MultiMediaPlayer.play(context, localResourceUnit);
                    mMultiMediaPlayCurrentStatus.setPlaying(true);
                    SmartAttrLogger.error("上一首 资源类型: {}, 路径: {}", localResourceUnit.getType(), localResourceUnit.getPath());
                }
                break;
            case 1:
                SmartAttrLogger.info("停止");
                MultiMediaPlayer.pause();
                mMultiMediaPlayCurrentStatus.setPlaying(false);
                break;
            case 2:
                SmartAttrLogger.info("播放");
                if (!localResourceUnits.isEmpty()) {
                    localResourceUnit = localResourceUnits.get(index);
                    MultiMediaPlayer.start(localResourceUnit);
                    mMultiMediaPlayCurrentStatus.setPlaying(true);
                }
                break;
            case 3:
                if (!localResourceUnits.isEmpty()) {
                    // Example: with 3 entries and the current one at position 2, next moves to
                    // position 0; from position 0 it moves to position 1.
                    if (index == localResourceUnits.size() - 1) {
                        // 下一首是第一个资源
                        localResourceUnit = localResourceUnits.get(index = 0);
                    } else {
                        localResourceUnit = localResourceUnits.get(++index);
                    }
                    MultiMediaPlayer.play(context, localResourceUnit);
                    // 下一首等于播放 修改状态
                    mMultiMediaPlayCurrentStatus.setPlaying(true);
                    SmartAttrLogger.error("下一首 资源类型: {}, 路径: {}", localResourceUnit.getType(), localResourceUnit.getPath());
                }
                break;
            default:
                break;
        }
        SmartAttrLogger.error("执行指定命令: {}", targetCommand);
        // The control type is stored even for unrecognized commands, and the report below is still
        // sent.
        mMultiMediaPlayCurrentStatus.setCtrlType(targetCommand);
        if (!localResourceUnits.isEmpty()) {
            // Moves the current ID to the entry previous or next reached; for pause and play it
            // rewrites the same ID.
            mMultiMediaPlayCurrentStatus.setCurrentResourceID(localResourceUnits.get(index).getId());
        }
        attrStatusReportCallback.onAttrStatusReport(DeviceCommandStructStatus
                .cmdRevisedDeviceCurrentStatus(deviceInfo, mMultiMediaPlayCurrentStatus, false));
    }

    @Override
    public void switchToTargetResource(int targetResourceID) {
        SmartAttrLogger.error("切换至指定 资源ID: {}", targetResourceID);
        // Looks the resource up by ID in the database rather than in the current list, so any
        // stored resource can be played whatever the current type.
        LocalResourceUnit localResourceUnit = MultiMediaResourceDBUtil.retrieveResourceFileInfo(targetResourceID);
        if (localResourceUnit == null) {
            SmartAttrLogger.error("所选资源不存在...");
            return;
        }
        MultiMediaPlayer.play(context, localResourceUnit);
        mMultiMediaPlayCurrentStatus.setPlaying(true);
        SmartAttrLogger.error("切换至指定 资源类型: {}, 路径: {}", localResourceUnit.getType(), localResourceUnit.getPath());
        mMultiMediaPlayCurrentStatus.setCurrentResourceID(targetResourceID);
        // A list is built only when none exists, keyed by this resource's type; an existing list
        // of another type is kept as it is.
        if (mMultiMediaPlayCurrentStatus.getLocalResourceUnits() == null) {
            List<String> indexText = Arrays.asList(localResourceUnit.getType());
            mMultiMediaPlayCurrentStatus.setLocalResourceUnits(
                    MultiMediaResourceDBUtil.retrieveResourceFileInfo(indexText));
        }
        attrStatusReportCallback.onAttrStatusReport(DeviceCommandStructStatus
                .cmdRevisedDeviceCurrentStatus(deviceInfo, mMultiMediaPlayCurrentStatus, false));
    }

    /**
     * Does nothing: status reports are sent directly by the command methods above.
     */
    @Override
    public void reportDeviceStatus() {
    }

    @Override
    public void performBeforeCheckStatusChange() {
    }

    /**
     * Always reports no pending change, so the status-change hooks around it have nothing to act
     * on.
     */
    @Override
    public boolean performCheckStatusChange() {
        return false;
    }

    @Override
    public void performStatusChange() {
    }

    @Override
    protected void execText(String text) {
    }

    /**
     * Commands arriving through this entry are ignored; this attribute acts only through the
     * interface methods above.
     */
    @Override
    public void execute(String cmd, JSONArray data, String extra) throws JSONException {
    }

    @Override
    protected void execOpsForDevice(int opsDomain, int opsType, int opsData) {
    }

    /**
     * Nothing is released here; the player callback registered in init stays registered.
     */
    @Override
    public void release() {
    }
}

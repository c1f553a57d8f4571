/*
 * Bridges a smart-device attribute protocol to the local music player and an
 * IMusicPlayerControlService. Status is packed from curPlayMusicInfo and musicPlayCurrentStatus
 * into a JSON string, wrapped in a status frame and passed on through attrStatusReportCallback and
 * the play-interaction callbacks. Incoming commands for play control, track choice, repeat mode,
 * volume, source and report interval are mapped onto the player, the shared DeviceMusicStore
 * singleton and the control service. Player-changing work is posted to the music player's thread
 * handler, so it runs later and in order on that thread rather than on the caller's thread.
 */
package com.welvivel.smartdev.smart.attrs;
import android.media.AudioManager;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayInteractionCallback;
import com.welvivel.cordova.common.device.DeviceCapOps;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.bean.status.MusicPlayStatus;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructStatusSmart;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.smart.util.AttrCommonUtil;
import com.welvivel.smartdev.util.MusicJsonUtil;
import com.welvivel.smarthic.cmdstruct.CommandStructStatus;
import com.welvivel.smarthic.constant.GeneralConfig;
import com.welvivel.smarthic.util.DataUtil;
import com.alibaba.fastjson.JSON;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {

    // ------------------------- 状态变量封装 ---------------------------------

    private MusicPlayStatus musicPlayCurrentStatus;
    /**
     * Held list payload that sendMusicList passes to sendMusicStatus; while it is null, nothing is
     * sent and only an error is logged.
     */
    private JSONObject musicPlayListJson;
    /**
     * Track used to build every status report; while it is null, change reports are skipped and
     * general reports fall back to a heartbeat frame.
     */
    private GeneralMusicInfo curPlayMusicInfo;
    /**
     * Last packed status string, overwritten on each report before it is framed and passed to the
     * callbacks.
     */
    private String musicPlayStatusInfo;

    private IMusicPlayerControlService playerControlService;
    /**
     * While true, playControl, playTargetMusic and changeMusicSrc return before doing anything;
     * changeVolume and changePlayMode do not check it.
     */
    private boolean isCyratraPlaying;
    @Override
    public void performStatusChange() {
        // Only JSONException from packing is caught; the error is logged and no frame is built.
        try {
            // 首先尝试获取当前音乐信息
            if (curPlayMusicInfo != null) {
                musicPlayStatusInfo = MusicJsonUtil.packMusicStatus(curPlayMusicInfo, musicPlayCurrentStatus, DeviceMusicStore.getInstance().getMusic().getDeviceMusicListPlayingSource()).toString();
                SmartAttrLogger.debug("MusicStatus change: {}", musicPlayStatusInfo);
            } else {
                return;
            }

            // Payload order is status string, position of ATTR_MUSIC in DeviceConfiguration.Attr
            // (-1 from indexOf if absent), then null; genMessageBytes turns it into the message
            // body under code 7.
            List<Object> data = new ArrayList<>();
            data.add(musicPlayStatusInfo);
            data.add(Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC));
            data.add(null);
            byte[] statusResponse = DeviceCommandStructStatusSmart.cmdSmartStructStatus(
                    deviceInfo,
                    AttrCommonUtil.genMessageBytes(
                            7,
                            data
                    )
            );
            // The built frame is only logged here; unlike performGeneralStatusRequestEvent, it is
            // not passed to attrStatusReportCallback.
            SmartAttrLogger.debug("SmartMusicAttrImpl music status change: {}", DataUtil.byteArrayToHexStr(statusResponse));
            if(DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()!=null){
                for (MusicPlayInteractionCallback callback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                    callback.onPlayStatusReport(musicPlayStatusInfo);
                }
            }
        } catch (JSONException e) {
            AAACommonLogger.getLogger().error("音乐状态标准化转换异常: ", e);
        }
    }

    @Override
    public void performFirstStatusRequestEvent() {
        SmartAttrLogger.debug("SmartMusicAttrImpl perform first status request");
        // set the default interval and connection timeout
        deviceInfo.setStatusReportInterval(GeneralConfig.GENTLE_TIME);
        deviceInfo.setConnectionTimeout(GeneralConfig.CONNECTION_TIMEOUT);
        // Volume scale is sent as a whole percent, e.g. 0.8 becomes 80; the int cast truncates, so
        // 0.805 also gives 80.
        reportMaxVolumeScale((int)(DeviceCapOps.getInstance().getVolumeScale() * 100));
        reportDeviceStatus();
    }

    @Override
    public void performGeneralStatusRequestEvent() {
        byte[] statusResponse = null;
        SmartAttrLogger.debug("SmartMusicAttrImpl perform general status request");
        SmartAttrLogger.debug("SmartMusicAttrImpl connection timeout - {}", deviceInfo.getConnectionTimeout());
        // A JSONException skips syncPlayStatusToRs485 and the sleep, so that call returns at once
        // without pacing.
        try {
            // 首先尝试获取当前音乐信息
            if (curPlayMusicInfo != null) {
                musicPlayStatusInfo = MusicJsonUtil.packMusicStatus(curPlayMusicInfo, musicPlayCurrentStatus, DeviceMusicStore.getInstance().getMusic().getDeviceMusicListPlayingSource()).toString();
                SmartAttrLogger.debug("SmartMusicAttrImpl MusicStatus report: {}", musicPlayStatusInfo);

                List<Object> data = new ArrayList<>();
                data.add(musicPlayStatusInfo);
                data.add(Arrays.asList(DeviceConfiguration.Attr).indexOf(DeviceConfiguration.ATTR_MUSIC));
                data.add(null);
                statusResponse = DeviceCommandStructStatusSmart.cmdSmartStructStatus(
                        deviceInfo,
                        AttrCommonUtil.genMessageBytes(
                                7,
                                data
                        )
                );
                SmartAttrLogger.debug("SmartMusicAttrImpl music status report: {}", DataUtil.byteArrayToHexStr(statusResponse));
                if(DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()!=null){
                    for (MusicPlayInteractionCallback callback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                        callback.onPlayStatusReport(musicPlayStatusInfo);
                    }
                }
                attrStatusReportCallback.onAttrStatusReport(statusResponse);
            } else {
                // 未获取到当前音乐信息时上报空的心跳包
                SmartAttrLogger.debug("Empty status request back");
                // With no current track, a heartbeat frame still goes out, so the peer keeps
                // hearing from the device between tracks.
                statusResponse = CommandStructStatus.cmdHeartbeatStructureStatus(deviceInfo);
                attrStatusReportCallback.onAttrStatusReport(statusResponse);
            }
            syncPlayStatusToRs485();
            SmartAttrLogger.debug("上报时间间隔：{}", deviceInfo.getStatusReportInterval());
            // Blocks the calling thread for the whole report interval before returning, so
            // back-to-back calls are paced by statusReportInterval.
            TimeUnit.MILLISECONDS.sleep(deviceInfo.getStatusReportInterval());
        } catch (JSONException e) {
            AAACommonLogger.getLogger().error("音乐状态标准化转换异常: ", e);
        } catch (InterruptedException e) {
            AAACommonLogger.getLogger().error("等待 {}ms 等待中断异常", deviceInfo.getStatusReportInterval(), e);
        }
    }

    @Override
    public void sendMusicList() {
        if (musicPlayListJson != null) {
            SmartAttrLogger.debug("发送音乐列表 音乐列表不为空 - {}", musicPlayListJson);
            sendMusicStatus(musicPlayListJson, null);
        } else {
            SmartAttrLogger.error("发送音乐列表 音乐列表为空....");
        }
    }

    @Override
    public void playControl(int controlType) {
        // Checked before the player lookup, so a guarded call logs and returns even when no player
        // exists.
        if (this.isCyratraPlaying) {
            SmartAttrLogger.error("蓝牙在播放，当前不响应播放控制");
            return;
        }
        if (DeviceMusicStore.getInstance().getMusicPlayer() == null) return;
        List<GeneralMusicInfo> playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
        SmartAttrLogger.info("播放控制: {}, 当前播放列表: {}", controlType, JSON.toJSON(playingMusicList));
        // The default-list handler gets first claim on the command; when it returns true, the
        // switch below never runs.
        if (handlePlayControlViaDefaultList(controlType)) {
            return;
        }
        // Codes are 1 play or resume, 0 pause, 2 previous, 3 next; any other value does nothing.
        // Every branch except pause switches the source before enabling playback.
        switch (controlType) {
            case 1:
                // “开始播放” OR “恢复播放”
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    SmartAttrLogger.info("play");
                    playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.playControl.[播放]", true);
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().resumePlay();
                    }
                });
                break;
            case 0:
                // “暂停播放”
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    SmartAttrLogger.info("pause");
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.playControl.[暂停]", false);
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().pause();
                    }
                });
                break;
            case 2:
                // “播放上一首”
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    SmartAttrLogger.info("previous");
                    playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.playControl.[上一首]", true);
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playPrevious(true);
                    }
                });
                break;
            case 3:
                // “播放下一首”
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    SmartAttrLogger.info("next");
                    playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                    DeviceMusicStore.getInstance().setMusicPlayingEnabled("SmartMusicAttrImpl.playControl.[下一首]", true);
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playNext(true);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void playTargetMusic(int musicIndex) {
        if (this.isCyratraPlaying) {
            SmartAttrLogger.error("蓝牙在播放，当前不响应播放指定歌曲");
            return;
        }
        SmartAttrLogger.info("播放指定: {}", musicIndex);
        // Only source 3 switches the control-service source before playing; 0 to 2 only log.
        // musicPlayCurrentStatus must be set before this call, since getSource is called on it
        // without a null check.
        switch (musicPlayCurrentStatus.getSource()) {
            case 0:
                SmartAttrLogger.info("本地");
                break;
            case 1:
                SmartAttrLogger.info("SD卡");
                break;

            case 2:
                SmartAttrLogger.info("USB");
                break;


            case 3:
                SmartAttrLogger.info("ONLINE");
                playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                break;
            default:
                break;
        }
        playMusicByIndex(musicIndex);
    }


    @Override
    public void changeEQMode(int eqType) {
        SmartAttrLogger.info("change EQMode");

    }

    @Override
    public void changePlayMode(int playMode) {
        SmartAttrLogger.error("Change mode: {}", playMode);
        if (DeviceMusicStore.getInstance().getMusicPlayer() == null) {
            return;
        }
        // The player is checked again inside the posted task because it may be cleared between
        // posting and running.
        DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
            if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                DeviceMusicStore.getInstance().getMusicPlayer().setRepeatMode(playMode);
            }
        });

    }

    @Override
    public void changeVolume(int volume, boolean persist) {
        // 处理并设置最终音量
        volume = volume <= 0 ? 0 : volume;
        volume = volume >= 100 ? 100 : volume;
        // 音乐通道
        DeviceCapOps.getInstance().setVolumeValue(context, AudioManager.STREAM_MUSIC, volume);
        // 闹钟通道
        DeviceCapOps.getInstance().setVolumeValue(context, AudioManager.STREAM_ALARM, volume);
        musicPlayCurrentStatus.setVolume(volume);
        if (persist) {
            // Persisted only on request, so callers that restore volume can pass false and skip
            // rewriting the stored value.
            MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.volume", volume);
        }
        int currVol = 0;
        // max_volume is read again on each call, so the curve follows the music stream's current
        // maximum.
        max_volume = DeviceCapOps.getInstance().retrieveMaxVolume(context, AudioManager.STREAM_MUSIC);
        // Maps 0..100 onto 0..max_volume. With max_volume 15: 0 gives 0, 1 gives (int)1.5 = 1, 25
        // gives (int)(15 * ln25/ln50 / 2) = (int)6.17 = 6, 50 gives (int)7.5 = 7, 51 gives
        // ceil(7.65) = 8, and 100 gives 15.
        if (volume == 0) {
            // 终端0静音，快速处理
            currVol = 0;
        } else if (volume == 1) {
            currVol = (int) (max_volume * 0.1);
        } else if (volume <= 50) {
            // 1 ~ 50时对数变化
            double res_100 = Math.log(0xFF & volume) / Math.log(50);
            double res_10 = (Math.log(0xFF & volume) / Math.log(10)) / 10;
            double res_line = (0xFF & volume) / 100F;
            currVol = (int) (max_volume * res_100 / 2);
            SmartAttrLogger.error("对数变化 改变音量 以100为底数: {}，以10为底数: {}，线性: {}", max_volume * res_100 / 2, max_volume * res_10, max_volume * res_line);
        } else {
            // 50 ~ 100时线性变化
            double res_100 = Math.log(0xFF & volume) / Math.log(100);
            double res_10 = (Math.log(0xFF & volume) / Math.log(10)) / 10;
            double res_line = (0xFF & volume) / 100F;
            // ceil means any value above 50 lands at least one step above the log range's top,
            // e.g. 51 gives 8 against 7 for 50 in the max_volume 15 case.
            currVol = (int) Math.ceil(max_volume * res_line);
            SmartAttrLogger.error("线性变化 改变音量 以100为底数: {}，以10为底数: {}，线性: {}", max_volume * res_100, max_volume * res_10, max_volume * res_line);
        }
        SmartAttrLogger.info("改变音量   Volume: {}，实际设置音量   Volume: {}", volume, currVol);
        // The mapped step, not the 0..100 value, goes to the control service, while
        // musicPlayCurrentStatus keeps the 0..100 value.
        playerControlService.setVolume(0, currVol, AreaType.AREA_TYPE_SYS);
    }

    @Override
    public void changeMusicSrc(int srcType) {
        if (this.isCyratraPlaying) {
            SmartAttrLogger.error("蓝牙在播放，当前不响应改变音源");
            return;
        }
        SmartAttrLogger.info("改变音源   Source: {}", srcType);
        // Values outside 0..3 leave the source unchanged; only 3 also switches the control-service
        // source.
        switch (srcType) {
            case 0:
                musicPlayCurrentStatus.setSource(0);
                break;
            case 1:
                musicPlayCurrentStatus.setSource(1);
                break;
            case 2:
                musicPlayCurrentStatus.setSource(2);
                break;
            case 3:
                musicPlayCurrentStatus.setSource(3);
                // 切换至咪咕音源
                playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
                break;
        }

    }


    @Override
    public void changeStatusReportInterval(int interval) {
        // 0 selects slow reporting with CONNECTION_TIMEOUT; 1 selects INSTANT_TIME reports with
        // GENTLE_TIME as timeout and notifies the callback. Other values change nothing.
        switch (interval) {
            case 0:
                SmartAttrLogger.info("上报时间1分钟");
                deviceInfo.setStatusReportInterval(GeneralConfig.GENTLE_TIME);
                deviceInfo.setConnectionTimeout(GeneralConfig.CONNECTION_TIMEOUT);
                break;
            case 1:
                SmartAttrLogger.info("上报时间3秒钟");
                deviceInfo.setStatusReportInterval(GeneralConfig.INSTANT_TIME);
                deviceInfo.setConnectionTimeout(GeneralConfig.GENTLE_TIME);
                // Only the switch to instant reporting notifies the callback; returning to the
                // slow interval through case 0 does not.
                attrStatusReportCallback.onAttrStatusReportIntervalChanged();
                break;
        }
    }

}

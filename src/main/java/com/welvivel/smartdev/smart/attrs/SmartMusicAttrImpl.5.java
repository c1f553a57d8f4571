/*
 * Implements the music attribute of a smart device. It turns incoming commands (scene mode, play
 * by content or ID, volume, restore) into work on the shared DeviceMusicStore, run either on
 * CommonThreadPool or on the music player's handler thread, and packs status replies into
 * attribute packets sent through attrStatusReportCallback. musicPlayCurrentStatus holds the live
 * state, and deviceAttrBaseStatus holds a saved MusicPlayStatus snapshot. The timer tasks fill
 * that snapshot, and restorePrevStatus later replays it. release undoes the listener and receiver
 * registrations and stops the Netty server.
 */
package com.welvivel.smartdev.smart.attrs;
import android.content.BroadcastReceiver;

import com.welvivel.cordova.common.bean.WelvivelCommonStore;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.api.IMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.bean.status.MusicPlayStatus;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructStatusSmart;
import com.welvivel.smartdev.device.music.wycmusic.download.DownloadStatusReporter;
import com.welvivel.smartdev.device.music.wycmusic.download.WYCMusicDownloadBridge;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardMusicManager;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.smart.util.AttrCommonUtil;
import com.welvivel.smarthic.util.DataUtil;
import com.welvivel.smarthic.util.IPCommonUtil;
import com.alibaba.fastjson.JSON;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.huidansdk.constants.Constants;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {

    /**
     * Owned by this attribute and released in release().
     */
    private final ExternalSdCardMusicManager externalSdCardMusicManager;
    //播放歌曲状态
    private MusicPlayStatus musicPlayCurrentStatus;
    /**
     * Used directly for source switching and for restoring volume, bypassing DeviceMusicStore.
     */
    private IMusicPlayerControlService playerControlService;
    /**
     * While true, playMusicByContent returns without switching source or searching.
     */
    private boolean isCyratraPlaying;

    /**
     * Unregistered from context in release(), so it must be registered before release() runs.
     */
    private final BroadcastReceiver mDailyRecommendRefreshTaskReceiver;
    /**
     * Receives search results for both searchForMusicByContent and playMusicByContent; the two
     * calls differ only in the label, trigger content and boolean flag they pass.
     */
    private final IMusicInfo.SongListSearchByContentCallback iMusicInfoCallback;
    /**
     * Removed in release() only when the current music source is
     * DEVICE_MUSIC_SOURCE_WANGYICLOUD_MUSIC.
     */
    private final DownloadStatusReporter.Listener downloadStatusListener;

    /**
     * Steps run in a fixed order: source first, then track, then volume, so the index is played
     * against the new source's list. A music_position of -1 skips index playback.
     */
    @Override
    public void execSceneMode(int music_src, int music_position, int volume) {
        //切换音乐源
        changeMusicSrc(music_src);

        //根据position播放音乐
        if (music_position == -1) {
            musicPlayCurrentStatus.isPlaying();
        } else {
            playMusicByIndex(music_position);
        }
        //修改音量
        changeVolume(volume, true);
    }

    /**
     * Replies are dropped with an error log unless the host is connected, and a null musicStatus
     * is dropped silently.
     */
    @Override
    public void sendMusicStatus(JSONObject musicStatus, String message_category) {
        //判断是否进入HOST状态
        if (deviceInfo.isHostConnected()) {
            SmartAttrLogger.debug("发送音乐操作响应: {}", musicStatus);
            if (null != musicStatus) {
                //组装数据包
                List<Object> dataInfoList = new ArrayList<>();
                // Payload order is status JSON string, index of ATTR_MUSIC within
                // DeviceConfiguration.Attr (or -1 if absent), then the category string.
                dataInfoList.add(musicStatus.toString());
                dataInfoList.add(Arrays.asList(DeviceConfiguration.Attr)
                        .indexOf(DeviceConfiguration.ATTR_MUSIC));
                dataInfoList.add(message_category);// message_category
                // Message type 7 carries three items; reportDeviceStatus uses type 5 with two.
                byte[] attrStatusBytes = DeviceCommandStructStatusSmart.cmdSmartStructStatus(deviceInfo, AttrCommonUtil.genMessageBytes(7, dataInfoList));//构建属性包
                SmartAttrLogger.debug("SmartMusicAttrImpl send music status: {}", DataUtil.byteArrayToHexStr(attrStatusBytes));
                //发送数据包到设备
                attrStatusReportCallback.onAttrStatusReport(attrStatusBytes);
            }
        } else {
            SmartAttrLogger.error("尚未进入工作状态 不发送音乐操作响应");
        }
    }

    @Override
    public void searchForMusicByContent(String content, String forMoreMusicTriggerContent) {
        SmartAttrLogger.info("根据内容搜索歌曲:{}", content);
        // The search runs off the caller's thread, so the method returns before any result reaches
        // iMusicInfoCallback.
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().searchForSongListByContent(context, content,
                "", GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, "searchForMusicByContent",
                forMoreMusicTriggerContent, false, iMusicInfoCallback));
    }

    @Override
    public void playMusicByContent(String content) {
        //蓝牙还在播放，此时不响应
        if (isCyratraPlaying) {
            SmartAttrLogger.error("蓝牙在播放，当前不响应 根据内容播放");
            return;
        }
        SmartAttrLogger.info("根据内容播放歌曲:{}", content);
        // The source switch happens synchronously, before the search is queued, so the player is
        // already on FLG_MIGU_MUSIC when results arrive.
        playerControlService.doSwitchSource(Constants.FLG_MIGU_MUSIC, AreaType.AREA_TYPE_SYS);
        CommonThreadPool.getInstance().execute(() -> {
            DeviceMusicStore.getInstance().getMusic().searchForSongListByContent(context, content,
                    "", GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, "playMusicByContent",
                    null, true, iMusicInfoCallback);
        });
    }

    @Override
    public void playMusicByID(String id) {
        SmartAttrLogger.info("根据ID搜索播放歌曲: {}", id);
        // Like the other ID variants below, this only queues the store call and returns; nothing
        // is reported back here if it fails.
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().playMusicByID(context, id));
    }

    @Override
    public void playMusicByIDForCollection(String id) {
        SmartAttrLogger.info("根据ID播放收藏歌曲: {}", id);
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().playMusicByIDForCollection(context, id));
    }

    @Override
    public void playMusicByIDForDownload(String id) {
        SmartAttrLogger.info("根据ID播放下载歌曲: {}", id);
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().playMusicByIDForDownload(context, id));
    }

    @Override
    public void playMusicByIDForExternalSDCard(String id) {
        SmartAttrLogger.info("根据ID播放外部SD卡歌曲: {}", id);
        CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance().getMusic().playMusicByIDForExternalSDCard(context, id));
    }

    @Override
    public void changeVolumeForRevised(int volume_level, boolean need_report_status) {
        changeVolume(volume_level, need_report_status);
        // Volume is applied locally first, then every host server callback is notified with the
        // same arguments. A null callback collection skips notification.
        if (WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks() != null) {
            for (WelvivelCommonStore.DeviceHostServerCallback callback : WelvivelCommonStore.getInstance().getDeviceHostServerCallbacks()) {
                callback.onVolumeChanged(volume_level, need_report_status);
            }
        }
    }

    /**
     * 根据当前播放列表, 切换到指定的index歌曲开始播放
     * 当前播放列表为空时, 回退到默认列表或每日推荐列表
     *
     * @param musicIndex 当前播放列表中, 选中的歌曲index
     */
    private void playMusicByIndex(int musicIndex) {
        // Posting to the player's handler thread keeps reading the playing list and starting
        // playback in order with the player's own work.
        DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
            if (DeviceMusicStore.getInstance().getMusicPlayer() == null) {
                return;
            }

            List<GeneralMusicInfo> playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
            SmartAttrLogger.error("播放指定歌曲 查看当前播放列表: {}", JSON.toJSON(playingMusicList));
            if (playingMusicList == null || playingMusicList.isEmpty()) {
                fallbackToDefaultOrDailyForIndex(musicIndex);
            } else {
                //当前播放列表不为空, 直接播放当前列表的指定index的歌曲
                DeviceMusicStore.getInstance().getMusicPlayer().playCurrentMusicListByIndex(musicIndex);
            }
        });
    }

    @Override
    public void launchReverseCurrentStatusTimerTask(int attrIndex, int wait_timeout) {
        SmartAttrLogger.error("属性索引:{}, 倒计时时间:{}", attrIndex, wait_timeout);
        // A missing snapshot is replaced by a fresh MusicPlayStatus, which is passed to the base
        // timer but not stored back into deviceAttrBaseStatus.
        MusicPlayStatus musicPlayStatus = (MusicPlayStatus) deviceAttrBaseStatus;
        if (musicPlayStatus == null) {
            musicPlayStatus = new MusicPlayStatus();
        }
        launchReverseCurrentStatusTimer(musicPlayStatus, attrIndex, wait_timeout);
    }

    @Override
    public void launchRestorePrevStatusTimerTask(int attrIndex, int previous_cmd_number, int wait_timeout) {
        SmartAttrLogger.error("属性索引:{}, 序号:{}, 倒计时时间:{}", attrIndex, previous_cmd_number, wait_timeout);
        MusicPlayStatus musicPlayStatus = (MusicPlayStatus) deviceAttrBaseStatus;
        if (musicPlayStatus == null) {
            musicPlayStatus = new MusicPlayStatus();
        }

        // The snapshot is only overwritten when the command number changes. For example, calls
        // with 5 then 5 keep the state captured on the first call, while a later call with 6
        // captures the state again. Repeated countdowns for one command therefore restore the
        // state from before that command.
        if (musicPlayStatus.previous_cmd_number != previous_cmd_number) {
            SmartAttrLogger.error("ATTR_MUSIC - 不同命令号 需要刷新保存状态");
            musicPlayStatus.previous_cmd_number = previous_cmd_number;
            musicPlayStatus.setSource(musicPlayCurrentStatus.getSource());
            musicPlayStatus.setMode(musicPlayCurrentStatus.getMode());
            musicPlayStatus.setPosition(musicPlayCurrentStatus.getPosition());
            musicPlayStatus.setPlaying(musicPlayCurrentStatus.isPlaying());
            musicPlayStatus.setVolume(musicPlayCurrentStatus.getVolume());
        }
        launchRestorePrevStatusTimer(musicPlayStatus, attrIndex, wait_timeout);
    }

    @Override
    public void restorePrevStatus(int attrIndex) {
        SmartAttrLogger.info("Music restorePrevStatus: {}", musicPlayCurrentStatus);
        // Without a saved snapshot, nothing is restored, not even the volume.
        MusicPlayStatus musicPlayPreviousStatus = (MusicPlayStatus) deviceAttrBaseStatus;
        if (musicPlayPreviousStatus == null) {
            return;
        }
        SmartAttrLogger.info("Music previous restorePrevStatus: {}", musicPlayPreviousStatus);
        SmartAttrLogger.info("Music current restorePrevStatus: {}", musicPlayCurrentStatus);
        // The saved source is applied before any replay so that the position refers to that
        // source's list.
        changeMusicSrc(musicPlayPreviousStatus.getSource());

        // If the previous state was playing, the saved position is replayed whether or not music
        // is playing now. If it was not playing, the only action is a log line.
        if (musicPlayCurrentStatus.isPlaying()) {
            if (!musicPlayPreviousStatus.isPlaying()) {
                SmartAttrLogger.error("之前未播放，当前播放，暂停播放");
            } else {
                //之前音乐为播放, 当前播放
                playMusicByIndex(musicPlayPreviousStatus.getPosition());
            }

        } else {
            if (musicPlayPreviousStatus.isPlaying()) {
                //之前播放，当前未播放, 则切换回之前的歌曲
                SmartAttrLogger.error("之前在播放，切换到之前的歌曲");
                playMusicByIndex(musicPlayPreviousStatus.getPosition());
            }
        }

        //恢复之前音量
        int volume = musicPlayPreviousStatus.getVolume() == 0 ? 0 : (int) (Math.log(musicPlayPreviousStatus.getVolume() & 0xFF) / Math.log(100) * max_volume);
        // The saved 0–100 volume is mapped logarithmically onto max_volume as
        // log(v)/log(100)*max_volume, truncated. With max_volume 15, v=100 gives 15 and v=10 gives
        // 7 (7.5 truncated). v=1 gives 0, and v=0 is handled separately so the log of zero is
        // never taken.
        playerControlService.setVolume(0, volume, AreaType.AREA_TYPE_SYS);
        SmartAttrLogger.error("恢复至之前音量: {}", musicPlayPreviousStatus.getVolume());
    }

    @Override
    public void release() {
        //unsubscribe
        if (DeviceMusicStore.getInstance().getMusicSource() == GeneralMusicConstant.DeviceMusicSource.DEVICE_MUSIC_SOURCE_WANGYICLOUD_MUSIC) {
            // Matches the condition under which the download listener is treated as registered, so
            // other sources skip removal.
            WYCMusicDownloadBridge.get(context).removeDownloadStatusListener(downloadStatusListener);
        }
        externalSdCardMusicManager.release();

        //反注册
        context.unregisterReceiver(mDailyRecommendRefreshTaskReceiver);
        // The server is shut down before its listener is cleared.
        NettyServer.getInstance().shutdown();
        NettyServer.getInstance().setListener(null);
    }

    @Override
    public void reportDeviceStatus() {
        // Unlike sendMusicStatus, this sends regardless of host connection state. The payload is
        // the WAN IP in a JSON object plus the ATTR_MUSIC index, sent as message type 5.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wanip", IPCommonUtil.getIPAddress());
            SmartAttrLogger.error("Report device info: {}", jsonObject);
            //组装数据包
            List<Object> dataInfoList = new ArrayList<>();
            dataInfoList.add(jsonObject.toString());
            dataInfoList.add(Arrays.asList(DeviceConfiguration.Attr)
                    .indexOf(DeviceConfiguration.ATTR_MUSIC));
            byte[] attrStatusBytes = DeviceCommandStructStatusSmart.cmdSmartStructStatus(deviceInfo,
                    AttrCommonUtil.genMessageBytes(5
                            , dataInfoList));
            SmartAttrLogger.debug("SmartMusicAttrImpl device info: {}", DataUtil.byteArrayToHexStr(attrStatusBytes));
            //发送数据包到设备
            attrStatusReportCallback.onAttrStatusReport(attrStatusBytes);
        } catch (JSONException e) {
            // On a JSON failure, the error is logged and no packet is sent.
            AAACommonLogger.getLogger().error("上报设备信息异常: ", e);
        }
    }
}

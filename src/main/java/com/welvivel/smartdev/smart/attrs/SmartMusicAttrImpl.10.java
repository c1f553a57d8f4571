/*
 * Connects the device's music state to its outside channels: an RS485 serial link, attribute
 * status reports, and JSON responses sent to one recipient and to every Netty client. Incoming
 * RS485 play frames are parsed and routed to a play method by their type byte, and the current
 * play state is packed into a fixed 9-byte frame and written back out. Music lists, either the
 * player's current queue or the daily recommendation list, are packed into musicPlayListJson on
 * CommonThreadPool workers; the daily list is also handed to the registered
 * MusicInteractionCallbacks. The send* helpers each wrap a state in a JSONObject and pass it
 * through sendMusicResponseBack, and large hex payloads are split into 200-byte status reports.
 */
package com.welvivel.smartdev.smart.attrs;

import com.welvivel.cordova.common.bean.WelvivelCommonStore;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.api.IMusicInfo;
import com.welvivel.cordova.common.callback.music.callback.MusicInteractionCallback;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.netty.server.NettyServer;
import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.bean.status.MusicPlayStatus;
import com.welvivel.smartdev.device.DeviceConfiguration;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructStatus;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.smart.cmd.MusicExecCommand;
import com.welvivel.smartdev.util.MusicJsonUtil;
import com.welvivel.smarthic.util.DataUtil;
import com.alibaba.fastjson.JSON;
import com.cyratra.huidansdk.Rs485Service;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {

    /**
     * Last known play status; the RS485 status frame and both list-packing paths read it without a
     * null check, so it must be set before they run.
     */
    private MusicPlayStatus musicPlayCurrentStatus;
    private LinkedList<GeneralMusicInfo> commonDailyRecommendMusicInfos;
    /**
     * Most recently packed music list, overwritten by whichever of the current-queue or
     * daily-recommend paths finishes last on a CommonThreadPool worker.
     */
    private JSONObject musicPlayListJson;

    /**
     * Optional serial link; when null, status frames are still built and logged but not written.
     */
    private Rs485Service rs485Service;

    /**
     * Parses a play frame laid out as [type][length][content bytes] and dispatches on the type
     * byte; any bytes after 2 + length are ignored.
     */
    private void handleRs485MusicPlayOps(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            SmartAttrLogger.error("RS485 执行音乐播放: 参数不足, 实际长度={}", bytes == null ? 0 : bytes.length);
            return;
        }
        // Masking with 0xFF reads both header bytes as unsigned 0..255, so a length byte of 0xC8
        // means 200 rather than -56.
        int type = bytes[0] & 0xFF;
        int len = bytes[1] & 0xFF;
        // Example: {type, 3, 'a', 'b', 'c'} passes because 5 >= 2 + 3, but {type, 3, 'a'} is
        // rejected and nothing is played.
        if (bytes.length < 2 + len) {
            SmartAttrLogger.error("RS485 执行音乐播放: 内容长度不匹配, 声明={}, 实际={}", len, bytes.length - 2);
            return;
        }
        // Decodes with the platform default charset, so multi-byte keywords only come through
        // intact if the sender used the same encoding.
        String content = new String(bytes, 2, len);
        SmartAttrLogger.info("RS485 执行音乐播放 type={}, len={}, content={}", type, len, content);
        if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_KEYWORD.getType() == type) {
            playMusicByContent(content);
        } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_SONG_ID_COLLECTION.getType() == type) {
            playMusicByIDForCollection(content);
        } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_TYPE_CUSTOM.getType() == type) {
            // The custom JSON play type is accepted as a known value but only logged; no playback
            // happens for it.
            SmartAttrLogger.error("RS485 执行音乐播放: json 自定义模式暂未实现, content={}", content);
        } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_SONG_ID_DOWNLOAD.getType() == type) {
            playMusicByIDForDownload(content);
        } else if (MusicExecCommand.MusicPlayType.MUSIC_PLAY_TYPE_BY_SONG_ID_EXTERNAL_SDCARD.getType() == type) {
            playMusicByIDForExternalSDCard(content);
        } else {
            SmartAttrLogger.error("RS485 执行音乐播放: 未知类型 {}", type);
        }
    }

    /**
     * Builds a 9-byte frame: header 0xFE, length byte 0x07, type 0x51, play flag, volume, then the
     * 4-byte HIC ID.
     */
    private void syncPlayStatusToRs485() {
        byte[] ops = new byte[9];
        ops[0] = (byte) 0xFE;    // 帧头
        ops[1] = 0x07;    // 长度
        ops[2] = 0x51;    // 类型
        // 0x01 when playing, 0x00 otherwise.
        ops[3] = (byte) (musicPlayCurrentStatus.isPlaying() ? 0x01 : 0x00);
        // The cast keeps only the low 8 bits of the volume, so values are expected to fit in
        // 0..255.
        ops[4] = (byte) musicPlayCurrentStatus.getVolume();    // 音量
        // The ID is written big-endian into bytes 5 to 8; for example, ID 258 becomes 00 00 01 02.
        int id = WelvivelCommonStore.getInstance().getHicID();
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(id);
        byte[] byteArray = buffer.array();
        System.arraycopy(byteArray, 0, ops, 5, byteArray.length);
        if (null != rs485Service) {
            SmartAttrLogger.error("Rs485 222 {}", id);
            // The serial service is given the frame as a hex string, not as raw bytes.
            rs485Service.write(DataUtil.byteArrayToHexStr(ops));
        }
        SmartAttrLogger.error("Rs485 写入播放状态: {}", DataUtil.byteArrayToHexStr(ops));
    }

    /**
     * Only source 3 (online music) does any work; 0 to 2 and unknown values are just logged.
     */
    private void requestForMusicList(int source) {
        switch (source) {
            case 0:
                SmartAttrLogger.debug("当前音源 本地");
                break;
            case 1:
                SmartAttrLogger.debug("当前音源 SD卡");
                break;
            case 2:
                SmartAttrLogger.debug("当前音源 USB");
                break;
            case 3:
                SmartAttrLogger.debug("当前音源 在线音乐");
                if (null != DeviceMusicStore.getInstance().getMusicPlayer()) {
                    DeviceMusicStore.getInstance().getMusicPlayer()
                        .getThreadHandler().post(() -> {
                        if (null == DeviceMusicStore.getInstance().getMusicPlayer()) {
                            return;
                        }
                        List playingMusicList = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList();
                        SmartAttrLogger.error("当前播放列表: {}", JSON.toJSON(playingMusicList));
                        if (null == playingMusicList || playingMusicList.isEmpty()) {
                            return;
                        }
                        // Packing is moved off the player thread onto CommonThreadPool, so
                        // musicPlayListJson is written from a worker thread.
                        CommonThreadPool.getInstance().execute(() -> {
                            try {
                                // The list is tagged with musicPlayCurrentStatus.getSource(), not
                                // with the source argument, which is used only in the log line.
                                musicPlayListJson = MusicJsonUtil.packMusicList(musicPlayCurrentStatus.getSource(),
                                    playingMusicList);
                                SmartAttrLogger.info("当前音源: {}, 当前播放音乐列表: {}", source, musicPlayListJson);
                            } catch (JSONException e) {
                                AAACommonLogger.getLogger().error("音乐状态标准化转换异常: ", e);
                            }
                        });
                    });
                }
                break;
            default:
                SmartAttrLogger.error("当前音源 未知");
                break;
        }
    }

    /**
     * Sends the daily recommendation list to callbacks, fetching it first when the store's cache
     * is null or empty, or reusing the cached list otherwise.
     */
    private void searchForDailyRecommendMusicInfoList(
        GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource,
        String action, String oriRespInfoInHex) {
        if (null == DeviceMusicStore.getInstance().getMusic()) {
            return;
        }
        List<GeneralMusicInfo> commonDailyRecommendMusicInfos = DeviceMusicStore.getInstance()
            .getMusic().getCommonDailyRecommendMusicInfos();
        if (null == commonDailyRecommendMusicInfos || commonDailyRecommendMusicInfos.isEmpty()) {
            CommonThreadPool.getInstance().execute(() -> DeviceMusicStore.getInstance()
                .getMusic()
                .searchForRecommendMusicToday(new IMusicInfo.BatchSearchForSongListCallback() {
                    @Override
                    public void onBatchSearchForSongList(List<GeneralMusicInfo> generalMusicInfos) {
                        // The list passed to this callback is not used;
                        // sendDailyRecommendMusicList reads the list again from DeviceMusicStore,
                        // which the search is expected to have filled.
                        CommonThreadPool.getInstance().execute(() -> sendDailyRecommendMusicList(deviceMusicListSyncSource, action, oriRespInfoInHex, "批量查询每日推荐歌曲列表"));
                    }

                    @Override
                    public void onBatchSearchForSongListFail(String s, String s1) {
                        // On a failed search only the code and description are logged, and no
                        // MusicInteractionCallback is notified.
                        SmartAttrLogger.error("获取日常推荐歌曲信息列表失败 code: {}, description: {}", s, s1);
                    }
                }));
        } else {
            // 直接获取缓存列表
            CommonThreadPool.getInstance().execute(() -> {
                // With a cached list the same send runs right away on a worker, using a log tag
                // that marks the cache path.
                sendDailyRecommendMusicList(deviceMusicListSyncSource, action, oriRespInfoInHex, "批量查询每日推荐歌曲列表（直接获取缓存列表）");
            });
        }
    }

    /**
     * Refreshes each song's collection flag, packs the list into musicPlayListJson, then notifies
     * callbacks; a null or empty list skips packing but still reaches the callbacks as it is.
     */
    private void sendDailyRecommendMusicList(GeneralMusicConstant.DeviceMusicListSyncSource deviceMusicListSyncSource, String action, String oriRespInfoInHex, String adapterLoggerInfo) {
        try {
            List<GeneralMusicInfo> commonDailyRecommendMusicInfos = DeviceMusicStore.getInstance()
                .getMusic().getCommonDailyRecommendMusicInfos();
            if (null != commonDailyRecommendMusicInfos && !commonDailyRecommendMusicInfos.isEmpty()) {
                for (GeneralMusicInfo commonDailyRecommendMusicInfo : commonDailyRecommendMusicInfos) {
                    // The flag is reset to "0" before the check, so a song removed from the
                    // collection since the last run is shown as not collected.
                    commonDailyRecommendMusicInfo.setIsCollection("0");
                    if (DeviceMusicStore.getInstance().getMusic().isTargetMusicInCollection(
                        commonDailyRecommendMusicInfo)) {
                        SmartAttrLogger.debug("{} 歌曲已收藏: {}", adapterLoggerInfo, JSON.toJSON(commonDailyRecommendMusicInfo));
                        commonDailyRecommendMusicInfo.setIsCollection("1");
                    }
                }
                // A JSONException here aborts the whole method, so no callback is notified for
                // that run.
                musicPlayListJson = MusicJsonUtil.packMusicList(
                    musicPlayCurrentStatus.getSource(), commonDailyRecommendMusicInfos);
                SmartAttrLogger.debug("{} 当前每日推荐音乐列表: {}", adapterLoggerInfo, musicPlayListJson);
            }
            if (null != DeviceMusicStore.getInstance().getMusicInteractionCallbacks()) {
                for (MusicInteractionCallback musicInteractionCallback :
                    DeviceMusicStore.getInstance().getMusicInteractionCallbacks()) {
                    // The ALL source notifies every registered callback; any other source notifies
                    // only callbacks whose own sync source matches it.
                    if (GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_ALL == deviceMusicListSyncSource) {
                        SmartAttrLogger.debug("音乐属性 - 所有{} {}", adapterLoggerInfo, musicInteractionCallback);
                        musicInteractionCallback.onSongListSearched(
                            GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND,
                            commonDailyRecommendMusicInfos, action, oriRespInfoInHex, "音乐属性 - " + adapterLoggerInfo);
                    } else if (musicInteractionCallback.getDeviceMusicListSyncSource() == deviceMusicListSyncSource) {
                        SmartAttrLogger.debug("音乐属性 - 单个{} {}", adapterLoggerInfo, musicInteractionCallback);
                        musicInteractionCallback.onSongListSearched(
                            GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND,
                            commonDailyRecommendMusicInfos, action, oriRespInfoInHex, "音乐属性 - " + adapterLoggerInfo);
                    }
                }
            }
        } catch (JSONException e) {
            AAACommonLogger.getLogger().error("{} 音乐状态标准化转换异常: ", adapterLoggerInfo, e);
        }
    }

    /**
     * Splits the status payload into chunks and reports each one with the chunk total and its
     * zero-based index, so the receiver can reassemble them in order.
     */
    private void sendMusicStatus(String cmdInfoInHex, int cmdType) {
        // The bytes are taken with the default charset; for a hex string each character becomes
        // one byte.
        byte[] bytes = cmdInfoInHex.getBytes();
        int onlineList = DeviceConfiguration.ONLINE_LIST;
        // Status payload is reported in chunks of 200 bytes
        int chunkSize = 200;
        // Example: 450 bytes gives times = 2 and remainder = 50, so three reports with total 3
        // (indexes 0 and 1 of 200 bytes, index 2 of 50 bytes); 400 bytes gives two reports with
        // total 2; an empty string sends nothing.
        int remainder = bytes.length % chunkSize;
        int times = (int) bytes.length / chunkSize;
        if (remainder == 0) {
            for (int i = 0; i < times; i++) {
                byte[] ops = DataUtil.subBytes(bytes, i * chunkSize, chunkSize);
                attrStatusReportCallback.onAttrStatusReport(
                    DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo, ops,
                        times, i, cmdType));
            }
        } else {
            // The final partial chunk counts toward the total reported with every chunk, including
            // the full ones sent before it.
            int total = times + 1;
            for (int i = 0; i < times; i++) {
                byte[] ops = DataUtil.subBytes(bytes, i * chunkSize, chunkSize);
                attrStatusReportCallback.onAttrStatusReport(
                    DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo, ops,
                        total, i, cmdType));
            }
            // The remainder chunk always takes index times, right after the last full chunk.
            byte[] ops = DataUtil.subBytes(bytes, times * chunkSize, remainder);
            attrStatusReportCallback.onAttrStatusReport(
                DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo, ops,
                    total, times, cmdType));
        }
    }

    /**
     * Wraps a user action and its state object under the device.music.user.* keys before sending.
     */
    private void sendMusicUserStateBack(String action, JSONObject state,
                                        String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("Music user current state {} - {}", action, state);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device.music.user.action", action);
            jsonObject.put("device.music.user.state.content", state);
            sendMusicResponseBack(action, jsonObject, recipientID, targetLoggerInfo);
        } catch (JSONException e) {
            SmartAttrLogger.debug("Send music user current state exception: ", e);
        }
    }

    /**
     * Variant without a content object; the message carries only the numeric state and its
     * description.
     */
    private void sendMusicPlayStateBack(int state, String stateInfo,
                                        String action, String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("Music play current state(no content) {} - {}", state, stateInfo);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device.music.play.state", state);
            jsonObject.put("device.music.play.state.desc", stateInfo);
            sendMusicResponseBack(action, jsonObject, recipientID, targetLoggerInfo);
        } catch (JSONException e) {
            SmartAttrLogger.debug("Send music play current state(no content) exception: ", e);
        }
    }

    /**
     * Same as the variant above, plus the state object under device.music.play.state.content.
     */
    private void sendMusicPlayStateBack(int state, String stateInfo, String action, JSONObject stateContent,
                                        String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("Music play current state {} - {}", state, stateInfo);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device.music.play.state", state);
            jsonObject.put("device.music.play.state.desc", stateInfo);
            jsonObject.put("device.music.play.state.content", stateContent);
            sendMusicResponseBack(action, jsonObject, recipientID, targetLoggerInfo);
        } catch (JSONException e) {
            SmartAttrLogger.debug("Send music play current state exception: ", e);
        }
    }

    /**
     * Sends a music list together with its numeric source and type, the description and the JSON
     * array under the device.music.list.* keys.
     */
    private void sendMusicListStateBack(int source, int type, String stateInfo, String action,
                                        JSONArray musicListArray, String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("Music current state {}, {} - {}", source, type, stateInfo);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device.music.list.source", source);
            jsonObject.put("device.music.list.type", type);
            jsonObject.put("device.music.list.desc", stateInfo);
            jsonObject.put("device.music.list.content", musicListArray);
            sendMusicResponseBack(action, jsonObject, recipientID, targetLoggerInfo);
        } catch (JSONException e) {
            SmartAttrLogger.debug("Send music current state exception: ", e);
        }
    }

    @Override
    public void reverseCurrentStatus(int state) {
    }

    /**
     * Adds the action to the caller's JSONObject in place, then sends it to the recipient and
     * broadcasts it to all Netty clients.
     */
    @Override
    public void sendMusicResponseBack(String action, JSONObject stateInfo,
                                      String recipientID, String targetLoggerInfo) {
        SmartAttrLogger.debug("[{}] Send music response back: {}", targetLoggerInfo, stateInfo);
        try {
            // If adding the action fails, the error is logged and the object is still sent without
            // that key.
            stateInfo.put("music.response.action", action);
        } catch (JSONException e) {
            SmartAttrLogger.error("Send music response back exception: ", e);
        }
        sendMusicStatus(stateInfo, recipientID);
        // The broadcast uses explicit UTF-8 bytes of the same object, so every client gets the
        // identical JSON text.
        NettyServer.getInstance().sendMusicResultToAll(stateInfo.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Maps default list types 0 to 4 to their display labels; any other value is labeled unknown.
     */
    private static String describeDefaultListType(int defaultListType) {
        switch (defaultListType) {
            case 0:
                return "当前默认（未设置）";
            case 1:
                return "每日推荐";
            case 2:
                return "红心歌单";
            case 3:
                return "情景歌单";
            case 4:
                return "本地歌单(含SD卡)";
            default:
                return "未知";
        }
    }
}

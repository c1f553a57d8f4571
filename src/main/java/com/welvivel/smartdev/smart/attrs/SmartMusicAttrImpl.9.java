/*
 * Receives hex strings from an RS485 service, decodes them to bytes and reassembles framed
 * messages in a buffer kept between calls, sending each command to device or music-play handlers.
 * It also registers its callbacks with the DeviceMusicStore singleton, and its operation providers
 * only where none is set. It hooks the player control service to restore a saved volume on the
 * first play-status event and to pause when the source becomes Bluetooth or online. Storage
 * queries collect capacity and volume state into JSON and send it back under the caller's request
 * id. initMusicPlay must run first, since it creates the listeners that feed parseReceiveMsg.
 */
package com.welvivel.smartdev.smart.attrs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.callback.music.callback.MusicInteractionCallback;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayInteractionCallback;
import com.welvivel.cordova.common.callback.music.operation.MusicCollectionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicDownloadOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicInteractionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicPlayInteractionOperations;
import com.welvivel.cordova.common.callback.music.operation.MusicUserInteractionOperations;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardHelper;
import com.welvivel.smartdev.device.music.wycmusic.external.storage.AppStorageStatsHelper;
import com.welvivel.smartdev.device.music.wycmusic.external.storage.StorageCapacityHelper;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smarthic.util.DataUtil;
import com.tencent.mmkv.MMKV;
import com.cyratra.huidansdk.Rs485Service;
import com.cyratra.huidansdk.ServiceManager;
import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.huidansdk.openApi.IMusicPlayerControlService;
import com.cyratra.huidansdk.openApi.IRs485Service;
import com.cyratra.huidansdk.openApi.IServiceManager;
import com.cyratra.music.PlayMusicInfo;

import java.io.ByteArrayOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能音乐各种业务逻辑相关的类
 *
 */
public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {
    /**
     * Reassigned on every initMusicPlay call; used to look up the music and RS485 services.
     */
    private IServiceManager serviceManager;
    /**
     * Stays null until initMusicPlay; the null check there keeps the RS485 listener from being
     * added twice.
     */
    private Rs485Service rs485Service;
    /**
     * Holds bytes of a frame that is not yet complete between RS485 chunks; only parseReceiveMsg
     * appends to it, trims it or resets it.
     */
    private final ByteArrayOutputStream buffer;

    /**
     * Fetched once; the null check in initMusicPlay makes listener registration happen only on the
     * first call.
     */
    private IMusicPlayerControlService playerControlService;

    /**
     * Gets the command byte and the payload after it. 0x52 unpacks the first three payload bytes
     * for execOpsForDevice, 0x53 passes the whole payload on, and any other command is dropped.
     */
    protected void processMsg(byte cmd, byte[] data) {
        SmartAttrLogger.error("RS485 待处理命令: {}", DataUtil.byteArrayToHexStr(data));
        switch (cmd) {
            case (byte) 0x52:
                // Indexing data[2] would throw on a shorter payload. For example FE 02 52 01 gives
                // a payload of one byte, so it is logged and skipped.
                if (data.length < 3) {
                    SmartAttrLogger.error("RS485 命令数据长度不足: {}", data.length);
                    break;
                }
                execOpsForDevice(data[0], data[1], data[2]);
                break;
            case (byte) 0x53:
                handleRs485MusicPlayOps(data);
                break;
            default:
                break;
        }
    }

    /**
     * 将收到的数据追加到缓冲区，按 0xFE + 长度 + 命令 + 数据 的帧格式拆包，未完整的数据留在缓冲区
     */
    private void parseReceiveMsg(byte[] data) {
        // The length byte counts the command byte plus the payload. For FE 04 52 01 02 03: len is
        // 4, 0+4+2=6 fits the 6 bytes, cmd is 0x52, the payload is 01 02 03, and the next start is
        // 0+3+3=6, so the buffer is emptied.
        buffer.write(data, 0, data.length);
        byte[] bufByteArray = buffer.toByteArray();
        int startIndex = 0;
        while (startIndex < bufByteArray.length) {
            // Bytes before a header are skipped, and because only the tail from startIndex is
            // kept, they are discarded.
            if (bufByteArray[startIndex] != (byte) 0xFE) {
                startIndex++;
                continue;
            }
            // A header without its length byte stops parsing, and the lone FE is kept for the next
            // chunk.
            if (startIndex + 1 >= bufByteArray.length) {
                break;
            }
            int len = bufByteArray[startIndex + 1] & 0xFF;
            // A length of 0 or 0xFE is taken as a false header: only this FE is skipped, so in FE
            // FE 03 ... the second FE is tried as the header.
            if (len >= 0x01 && len != 0xFE) {
                // A complete frame needs the header, the length byte and len more bytes.
                if (startIndex + len + 2 <= bufByteArray.length) {
                    byte cmd = bufByteArray[startIndex + 2];
                    len = len - 1;
                    byte[] dataBytes = new byte[len];
                    if (len > 0) {
                        System.arraycopy(bufByteArray, startIndex + 3, dataBytes, 0, len);
                    }
                    processMsg(cmd, dataBytes);
                    // len has already been reduced by one, so +3 steps past the header, the
                    // length, the command and the payload.
                    startIndex = startIndex + len + 3;
                } else {
                    // For an incomplete frame, look ahead for a later header whose whole frame is
                    // already buffered, and drop the partial bytes before it. With FE 09 52 FE 01
                    // 53, the first frame needs 11 bytes but only 6 are there; the scan finds FE
                    // at 3 with length 1 and 3+1+2=6, so cmd 0x53 runs with an empty payload. If
                    // no such header exists, everything from the incomplete header on is kept.
                    int scanIndex = startIndex + 1;
                    boolean foundHead = false;
                    while (scanIndex < bufByteArray.length) {
                        if (bufByteArray[scanIndex] == (byte) 0xFE) {
                            if (scanIndex + 1 < bufByteArray.length) {
                                int nextLen = bufByteArray[scanIndex + 1] & 0xFF;
                                if (nextLen >= 0x01 && nextLen != 0xFE && scanIndex + nextLen + 2 <= bufByteArray.length) {
                                    startIndex = scanIndex;
                                    foundHead = true;
                                    break;
                                }
                            }
                        }
                        scanIndex++;
                    }
                    if (!foundHead) {
                        break;
                    }
                }
            } else {
                startIndex = startIndex + 1;
            }
        }
        // When the loop stops early, startIndex points at an incomplete header, so only that tail
        // goes back into the buffer.
        if (startIndex < bufByteArray.length) {
            int remainingLen = bufByteArray.length - startIndex;
            byte[] remainingData = new byte[remainingLen];
            System.arraycopy(bufByteArray, startIndex, remainingData, 0, remainingLen);
            // The stream is reset and then rewritten so it holds the tail alone and not the bytes
            // already parsed.
            buffer.reset();
            buffer.write(remainingData, 0, remainingData.length);
        } else {
            buffer.reset();
        }
    }

    /**
     * 处理存储容量信息查询
     */
    private void handleStorageCapacity(String requestId) {
        // Keys are added only for info the helpers return, so the object may be partial or empty.
        JSONObject result = new JSONObject();
        try {
            StorageCapacityHelper.CapacityInfo internalInfo = StorageCapacityHelper.getInternalStorageCapacity(context);
            if (internalInfo != null) {
                result.put("internal", capacityToJson(internalInfo));
            }

            // Removable capacity is only queried when a removable SD card root is found.
            if (ExternalSdCardHelper.getRemovableSdCardRoot(context) != null) {
                StorageCapacityHelper.CapacityInfo sdCardInfo = StorageCapacityHelper.getRemovableSdCardCapacity(context);
                if (sdCardInfo != null) {
                    result.put("removable", capacityToJson(sdCardInfo));
                }
            }

            // 添加当前应用占用空间
            AppStorageStatsHelper.AppStorageInfo appInternal = AppStorageStatsHelper.getCurrentAppInternalStats(context);
            if (appInternal != null) {
                result.put("appInternal", appStatsToJson(appInternal));
            }
            // Emulated app stats go under the key appEmulated.
            AppStorageStatsHelper.AppStorageInfo appSdCard = AppStorageStatsHelper.getCurrentAppEmulatedStats(context);
            if (appSdCard != null) {
                result.put("appEmulated", appStatsToJson(appSdCard));
            }
        } catch (JSONException e) {
            SmartAttrLogger.error("handleStorageCapacity json error", e);
        }

        SmartAttrLogger.info("存储容量查询: {}", result);
        // The reply is always sent, even when a JSON error left the result partial.
        sendMusicResponseBack("requestStorageCapacity", result, requestId, "SmartMusicAttrImpl.storage");
    }

    /**
     * 处理存储卷状态查询
     */
    private void handleStorageVolumeState(String requestId) {
        // If StorageManager is not available, volumes is sent as an empty array.
        JSONObject result = new JSONObject();
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            JSONArray volumes = new JSONArray();
            if (sm != null) {
                for (StorageVolume vol : sm.getStorageVolumes()) {
                    JSONObject volJson = new JSONObject();
                    volJson.put("desc", vol.getDescription(context));
                    volJson.put("state", vol.getState());
                    volJson.put("removable", vol.isRemovable());
                    volJson.put("emulated", vol.isEmulated());
                    // JSONObject.put with a null value removes the key, so a null uuid is mapped
                    // to an empty string and the key is always present.
                    volJson.put("uuid", vol.getUuid() == null ? "" : vol.getUuid());
                    volumes.put(volJson);
                }
            }
            result.put("volumes", volumes);
        } catch (JSONException e) {
            SmartAttrLogger.error("handleStorageVolumeState json error", e);
        }

        SmartAttrLogger.info("卷状态查询: {}", result);
        sendMusicResponseBack("requestStorageVolumeState", result, requestId, "SmartMusicAttrImpl.storage");
    }

    /**
     * Maps capacity info to total/free/used bytes, the used percentage and a path that is never
     * null.
     */
    private static JSONObject capacityToJson(StorageCapacityHelper.CapacityInfo info) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("total", info.totalBytes);
        obj.put("free", info.freeBytes);
        obj.put("used", info.usedBytes);
        obj.put("usedPercent", info.usedPercent());
        obj.put("path", info.displayPath == null ? "" : info.displayPath);
        return obj;
    }

    /**
     * total comes from totalInternal() and is not summed here.
     */
    private static JSONObject appStatsToJson(AppStorageStatsHelper.AppStorageInfo info) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("app", info.appBytes);
        obj.put("data", info.dataBytes);
        obj.put("cache", info.cacheBytes);
        obj.put("total", info.totalInternal());
        return obj;
    }

    /**
     * The callbacks are added on every call. Operation providers are set only when their slot is
     * empty, so a provider that is already registered is kept.
     */
    private void initMusicPlay(Context context) {
        DeviceMusicStore.getInstance().addMusicInteractionCallback(musicInteractionCallback);
        DeviceMusicStore.getInstance().addMusicPlayInteractionCallback(musicPlayInteractionCallback);

        if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() == null) {
            DeviceMusicStore.getInstance().setMusicUserInteractionOperations(musicUserInteractionOperations);
        }

        if (DeviceMusicStore.getInstance().getMusicInteractionOperations() == null) {
            DeviceMusicStore.getInstance().setMusicInteractionOperations(musicInteractionOperations);
        }

        if (DeviceMusicStore.getInstance().getMusicCollectionOperations() == null) {
            DeviceMusicStore.getInstance().setMusicCollectionOperations(musicCollectionOperations);
        }

        if (DeviceMusicStore.getInstance().getMusicDownloadOperations() == null) {
            DeviceMusicStore.getInstance().setMusicDownloadOperations(musicDownloadOperations);
        }

        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() == null) {
            DeviceMusicStore.getInstance().setMusicPlayInteractionOperations(musicPlayInteractionOperations);
        }

        // Passes the store's current music source to whichever interaction operations instance now
        // holds that slot, which may not be this class's.
        if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
            GeneralMusicConstant.DeviceMusicSource musicSource = DeviceMusicStore.getInstance().getMusicSource();
            DeviceMusicStore.getInstance().getMusicInteractionOperations().setMusicSource(musicSource);
        }

        // 音乐播放器控制Service，监听播放状态变化，用于恢复播放器音量
        serviceManager = ServiceManager.getInstance(context);
        if (playerControlService == null) {
            playerControlService = (IMusicPlayerControlService) serviceManager.getService("music_service");

            // 注册监听区域控制变化
            playerControlService.registerAreaControlChangedListener(new IMusicPlayerControlService.OnAreaControlChangedListener() {
                @Override
                public void onAreaControlChanged(AreaType areaType) {
                    SmartAttrLogger.error("YZ - 区域控制变化: {}", areaType);
                }
            });

            // 注册监听音频播放状态变化
            playerControlService.registerPlayStatusListener(new IMusicPlayerControlService.OnPlayerStatusListener() {
                // Belongs to this one listener instance, so volume is restored only on the first
                // play-status event it gets.
                private boolean isInitialized = false;

                // 播放状态
                @Override
                public void onPlayStatusChanged(boolean isPlaying, String musicName, AreaType areaType) {
                    SmartAttrLogger.error("YZ - 播放状态改变 - {}, {}, {}", isPlaying, musicName, areaType);

                    if (!isInitialized) {
                        isInitialized = true;

                        // 首次收到播放状态时，获取修改的音量值，恢复音量大小
                        MMKV mmkv = MusicMMKVHelper.getInstance().getPropsKv();
                        // contains is checked first so that nothing is restored when no volume was
                        // ever saved.
                        if (mmkv.contains("device.music.volume")) {
                            int volume = mmkv.decodeInt("device.music.volume");
                            SmartAttrLogger.debug("存在修改的音量值: {}", volume);
                            changeVolume(volume, true);
                        }
                    }
                }

                // 歌曲信息
                @Override
                public void onPlayInfoChanged(PlayMusicInfo info, AreaType areaType) {
                    SmartAttrLogger.error("YZ - 播放信息改变 - {}, {}", info, areaType);
                }

                // 播放时间
                @Override
                public void onPlayTimeChanged(int cost, long duration, AreaType areaType) {
                }

                // 音乐列表
                @Override
                public void onMusicListChanged(String musicList) {
                    SmartAttrLogger.error("YZ - 4444 - {}", musicList);
                }

                // 音源改变
                @Override
                public void onMusicSourceChanged(int source, AreaType areaType) {
                    SmartAttrLogger.error("YZ - 音源改变 - {}, {}", source, areaType);
                    // From the logs: 0 is local, 1 is SD card, 5 is Bluetooth and 19 is online.
                    // Other codes are only logged.
                    switch (source) {
                        case 0:
                            // 本地
                            SmartAttrLogger.error("YZ - 音源改变 - 本地（LOCAL）, {}", areaType);
                            break;
                        case 1:
                            // SD卡
                            SmartAttrLogger.error("YZ - 音源改变 - SD卡（SDCARD）, {}", areaType);
                            break;
                        case 5:
                            // 蓝牙
                            SmartAttrLogger.error("YZ - 音源改变 - 蓝牙（BT）, {}, 切换到蓝牙之后暂停播放", areaType);
                            // The pause is posted to the player's own thread handler, and the
                            // player is checked for null again when the runnable runs.
                            DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                                if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                                    DeviceMusicStore.getInstance().getMusicPlayer().pausePlay();
                                }
                            });
                            break;
                        case 19:
                            // 在线
                            SmartAttrLogger.error("YZ - 音源改变 - 在线（MIGU_MUSIC）, {}, 切换到在线之后暂停播放", areaType);
                            // Online playback is paused through the control service and not
                            // through the store's player.
                            playerControlService.pause();
                            break;
                    }
                }
            });
        }

        // rs485连接服务，监听传递的数据并解析命令
        if (rs485Service == null) {
            // Each hex string is decoded and passed to parseReceiveMsg. Frames may be split across
            // chunks, and the buffer joins them.
            rs485Service = (Rs485Service) serviceManager.getService("rs485_service");
            rs485Service.addRs485Listener(new IRs485Service.OnRs485DataListener() {
                @Override
                public void onRs485Data(String data) {
                    SmartAttrLogger.error("Rs485 Service onReadMessage 接收到数据：{}", data);
                    byte[] msg = DataUtil.hexStrToByteArray(data);
                    parseReceiveMsg(msg);
                }
            });
        }

        // Schedules a daily timer with this action string, delivered to
        // mDailyRecommendRefreshTaskReceiver.
        DeviceStore.getInstance().launchDailyTimerTask(context, 6, 0, 0, 0, "action.daily.refresh.daily.recommend.task", mDailyRecommendRefreshTaskReceiver);
    }

    /**
     * Final callback and operation objects that initMusicPlay hands to DeviceMusicStore.
     */
    private final MusicPlayInteractionCallback musicPlayInteractionCallback;

    private final MusicInteractionCallback musicInteractionCallback;

    private final MusicCollectionOperations musicCollectionOperations;

    private final MusicDownloadOperations musicDownloadOperations;

    private final MusicInteractionOperations musicInteractionOperations;

    private final MusicUserInteractionOperations musicUserInteractionOperations;

    private final MusicPlayInteractionOperations musicPlayInteractionOperations;

    /**
     * Receives the daily timer broadcast scheduled at the end of initMusicPlay.
     */
    private final BroadcastReceiver mDailyRecommendRefreshTaskReceiver;

}

/*
 * Gathers a storage diagnostics report, and decides what to play when a PlayControl command
 * arrives, preferring a default song list whose type is read from a key-value store.
 * handlePlayControlViaDefaultList chooses between that list, the daily recommendation and the
 * current list. playDefaultMusicListByIndex resolves a type through getDefaultMusicList, clamps
 * the index and posts playback to the player's thread. fallbackToDefaultOrDailyForIndex reuses the
 * same path. tryPlayAdjacentInSourceList moves to the neighbouring track, wrapping at either end,
 * within the full SD card or downloaded list built by getFullSourceList. Every path reads and
 * drives the shared DeviceMusicStore player and music objects.
 */
package com.welvivel.smartdev.smart.attrs;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.download.WYCMusicDownloadBridge;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardMusicManager;
import com.welvivel.smartdev.device.music.wycmusic.external.base.ExternalSdcardSongEntry;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no playback state of its own: each call re-reads the default type, the current list and
 * its source from shared stores.
 */
public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {
    // 默认歌单类型：0=无默认, 1=每日推荐, 2=收藏, 3=已下载, 4=外置SD卡
    private static final int DEFAULT_MUSIC_LIST_DAILY_RECOMMEND = 1;
    private static final int DEFAULT_MUSIC_LIST_COLLECTION = 2;
    private static final int DEFAULT_MUSIC_LIST_DOWNLOADED = 3;
    private static final int DEFAULT_MUSIC_LIST_EXTERNAL_SDCARD = 4;
    /**
     * Stored as an int; when the key is absent, decodeInt yields 0, which every caller treats as
     * no default list.
     */
    private static final String PROPS_KEY_DEFAULT_MUSIC_LIST = "device.music.default.music.list";

    /**
     * Supplies the SD card entries for both getDefaultMusicList and getFullSourceList.
     */
    private final ExternalSdCardMusicManager externalSdCardMusicManager;

    // ==================== 存储环境诊断 ====================

    private void handleStorageDiagnose(String messageID) {
        // A JSONException stops filling midway, but the partly filled object is still logged and
        // sent below.
        JSONObject data = new JSONObject();
        try {
            // 基本信息
            data.put("uid", android.os.Process.myUid());
            data.put("packageName", context.getPackageName());
            data.put("apkPath", context.getApplicationInfo().sourceDir);
            // True only when the APK path starts with /system/; a null sourceDir gives false
            // instead of throwing.
            data.put("isPrivApp", context.getApplicationInfo().sourceDir != null
                    && context.getApplicationInfo().sourceDir.startsWith("/system/"));

            // 权限
            data.put("permMountUnmount", context.checkSelfPermission("android.permission.MOUNT_UNMOUNT_FILESYSTEMS"));
            data.put("permReadExt", context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE"));
            // READ_MEDIA_AUDIO exists only from API 33, so older devices report -1, the same value
            // as denied.
            data.put("permReadMediaAudio", Build.VERSION.SDK_INT >= 33
                    ? context.checkSelfPermission("android.permission.READ_MEDIA_AUDIO") : -1);

            // sm 二进制
            JSONArray smBins = new JSONArray();
            // Both usual install paths are probed, and existence and executability are recorded
            // separately, since a file can exist without being executable.
            for (String path : new String[]{"/system/bin/sm", "/system/xbin/sm"}) {
                File f = new File(path);
                JSONObject o = new JSONObject();
                o.put("path", path);
                o.put("exists", f.exists());
                o.put("exec", f.canExecute());
                smBins.put(o);
            }
            data.put("smBinaries", smBins);

            // 多存储卷状态
            JSONArray volumes = new JSONArray();
            StorageManager sm =
                    (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // Without a StorageManager the volumes array stays empty rather than missing.
            if (sm != null) {
                for (StorageVolume vol : sm.getStorageVolumes()) {
                    JSONObject v = new JSONObject();
                    // A volume may have no UUID, so an empty string keeps the field always a
                    // string.
                    v.put("uuid", vol.getUuid() != null ? vol.getUuid() : "");
                    v.put("state", vol.getState());
                    v.put("removable", vol.isRemovable());
                    v.put("emulated", vol.isEmulated());
                    volumes.put(v);
                }
            }
            data.put("volumes", volumes);
        } catch (JSONException e) {
            SmartAttrLogger.error("handleStorageDiagnose json error", e);
        }
        SmartAttrLogger.info("存储环境诊断: {}", data);
        // Sent whether or not building the report failed.
        sendMusicResponseBack("requestStorageDiagnose", data, messageID, "SmartMusicAttrImpl.storage");
    }

    // ==================== 默认歌单支持 ====================

    /**
     * 485串口 PlayControl 云端默认歌单编排
     * <p>
     * 读取 KV 中设备绑定的默认歌单类型，在正确的时机加载并播放：
     * - 无默认歌单 + 当前有播放列表 → 使用当前列表（原逻辑行为）
     * - 无默认歌单 + 当前无播放列表 → 兜底加载每日推荐
     * - 有默认歌单 + 当前未在播该歌单 → 加载默认歌单的指定曲目
     * - 有默认歌单 + 当前正在播该歌单 → 使用当前列表（原逻辑行为）
     *
     * @param command PlayControl 的 command 值
     */
    private boolean handlePlayControlViaDefaultList(int command) {
        // Returns true when this method took over the command, false when the caller should use
        // its own current-list logic; command 0 is never taken over.
        if (command == 0) return false;

        int defaultListType = getDefaultMusicListType();
        List<GeneralMusicInfo> currentList = DeviceMusicStore.getInstance()
                .getMusicPlayer().getPlayingMusicList();
        // A null and an empty current list are treated alike, as no list.
        boolean hasCurrentList = currentList != null && !currentList.isEmpty();
        GeneralMusicConstant.DeviceMusicListSource currentSource = DeviceMusicStore
                .getInstance().getMusicPlayer().getPlayingDeviceMusicListSource();

        // command==2 → 定位到末尾 index=-1，其余 index=0
        int playIndex = (command == 2) ? -1 : 0;

        // ---- 有默认歌单 ----
        if (defaultListType > 0) {
            // 当前已在播该默认歌单，走原逻辑
            GeneralMusicConstant.DeviceMusicListSource defaultSource =
                    mapDefaultTypeToSource(defaultListType);
            // The command is left to the caller only when a non-empty current list already comes
            // from the default list's mapped source.
            if (hasCurrentList && currentSource == defaultSource) {
                SmartAttrLogger.info("485控制: 当前已在默认歌单{}中, 走原逻辑", defaultListType);
                return false;
            }
            // 当前未在播默认歌单 → 加载默认歌单
            SmartAttrLogger.info("485控制: 切换到默认歌单{}", defaultListType);
            // playIndex is -1 for command 2, which playDefaultMusicListByIndex clamps to the last
            // track, so a 20-song list starts at index 19; other commands start at 0.
            if (playDefaultMusicListByIndex(defaultListType, playIndex)) {
                return true;
            }
            // 默认歌单为空 → 降级每日推荐
            SmartAttrLogger.error("默认歌单{}为空，降级每日推荐", defaultListType);
            // Also reached when the stored type is above 4, because getDefaultMusicList returns
            // null for it.
            if (playDefaultMusicListByIndex(DEFAULT_MUSIC_LIST_DAILY_RECOMMEND, playIndex)) {
                return true;
            }
            // 每日推荐也空 → 静默返回
            SmartAttrLogger.error("每日推荐也为空，命令{}放弃执行", command);
            // True even though nothing was queued, so the caller does not replay the command on
            // its current list.
            return true; // 已处理，不走原逻辑
        }

        // ---- 无默认歌单 ----
        if (hasCurrentList) {
            // 当前有播放列表，走原逻辑
            SmartAttrLogger.info("485控制: 无默认歌单, 使用当前列表");
            // Without a default, an existing list is never replaced.
            return false;
        }

        // 无默认歌单 + 无当前列表 → 兜底每日推荐
        SmartAttrLogger.info("485控制: 无默认歌单且无当前列表, 加载每日推荐");
        // Only reached with no default and no current list, so the daily recommendation is the
        // sole choice.
        if (playDefaultMusicListByIndex(DEFAULT_MUSIC_LIST_DAILY_RECOMMEND, playIndex)) {
            return true;
        }
        SmartAttrLogger.error("每日推荐为空，命令{}放弃执行", command);
        return true; // 已处理，不走原逻辑
    }

    /**
     * Any positive value counts as a default in the callers, including values with no mapping.
     */
    private int getDefaultMusicListType() {
        return MusicMMKVHelper.getInstance().getPropsKv()
                .decodeInt(PROPS_KEY_DEFAULT_MUSIC_LIST, 0);
    }

    /**
     * The downloaded type maps to SCENE_MUSIC_LIST, the same source tryPlayAdjacentInSourceList
     * treats as the downloaded list; unmapped types give UNKNOWN.
     */
    private static GeneralMusicConstant.DeviceMusicListSource mapDefaultTypeToSource(int type) {
        switch (type) {
            case DEFAULT_MUSIC_LIST_DAILY_RECOMMEND:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND;
            case DEFAULT_MUSIC_LIST_COLLECTION:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST;
            case DEFAULT_MUSIC_LIST_DOWNLOADED:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST;
            case DEFAULT_MUSIC_LIST_EXTERNAL_SDCARD:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD;
            default:
                return GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_UNKNOWN;
        }
    }

    /**
     * 获取默认歌单的列表快照
     */
    private List<GeneralMusicInfo> getDefaultMusicList(int type) {
        // Null for unmapped types, which callers treat the same as an empty list.
        switch (type) {
            case DEFAULT_MUSIC_LIST_DAILY_RECOMMEND:
                return DeviceMusicStore.getInstance().getMusic().getCommonDailyRecommendMusicInfos();
            case DEFAULT_MUSIC_LIST_COLLECTION:
                return DeviceMusicStore.getInstance().getMusic().getCommonCollectionMusicInfos();
            case DEFAULT_MUSIC_LIST_DOWNLOADED:
                return DeviceMusicStore.getInstance().getMusic().retrieveDownloadMusicList();
            case DEFAULT_MUSIC_LIST_EXTERNAL_SDCARD:
                List<ExternalSdcardSongEntry> entries = externalSdCardMusicManager.getEntries();
                // A new list is built here, skipping null entries and entries without general
                // info, so its size can be smaller than the entry count.
                List<GeneralMusicInfo> generalList = new ArrayList<>(entries.size());
                for (ExternalSdcardSongEntry e : entries) {
                    if (e != null && e.general != null) generalList.add(e.general);
                }
                return generalList;
            default:
                return null;
        }
    }

    /**
     * 加载默认歌单并从指定索引播放
     * <p>
     * 在播放器线程上调用 playMusicListByIndex 并开启播放。
     * index < 0 表示定位到末尾。
     *
     * @return true 表示已下发加载指令，false 表示默认歌单为空或播放器线程未初始化
     */
    private boolean playDefaultMusicListByIndex(int type, int index) {
        // Returns true once playback is posted, false when the list is empty or the player thread
        // has no handler; callers use false to fall back.
        List<GeneralMusicInfo> list = getDefaultMusicList(type);
        if (list == null || list.isEmpty()) {
            SmartAttrLogger.error("默认歌单 type={} 为空，无法播放", type);
            return false;
        }

        // 修正索引
        if (index < 0) index = list.size() - 1;
        else if (index >= list.size()) index = list.size() - 1;

        final GeneralMusicConstant.DeviceMusicListSource source = mapDefaultTypeToSource(type);
        // Holds the clamped index for the lambda: an index below 0 or at or past the end becomes
        // the last index, so with 5 songs -1 and 7 both become 4 while 2 stays 2.
        final int finalIndex = index;

        SmartAttrLogger.info("加载默认歌单 type={}, source={}, index={}, size={}",
                type, source, index, list.size());

        // 在播放器线程上执行播放
        Handler handler = DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler();
        // Nothing is queued in this case, and false lets callers try the daily recommendation.
        if (handler == null) {
            SmartAttrLogger.error("playDefaultMusicListByIndex: 播放器线程未初始化");
            return false;
        }
        // Loading and enabling run later on the player thread, in that order within one task; true
        // means queued, not that playback has started.
        handler.post(() -> {
            DeviceMusicStore.getInstance().getMusic()
                    .playMusicListByIndex(context, source, finalIndex);
            DeviceMusicStore.getInstance().setMusicPlayingEnabled("playDefaultMusicListByIndex", true);
        });
        return true;
    }

    /**
     * 从指定索引播放默认歌单，失败或无默认歌单时降级每日推荐。
     *
     * @param targetIndex 目标起播索引
     */
    private void fallbackToDefaultOrDailyForIndex(int targetIndex) {
        // Callers get no result; a default list that fails to play falls through to the daily
        // recommendation.
        int defaultType = getDefaultMusicListType();
        if (defaultType > 0) {
            if (playDefaultMusicListByIndex(defaultType, targetIndex)) {
                return;
            }
            SmartAttrLogger.error("默认歌单{}加载失败，降级每日推荐", defaultType);
        }
        // Also the direct path when no default type is stored.
        if (!playDefaultMusicListByIndex(DEFAULT_MUSIC_LIST_DAILY_RECOMMEND, targetIndex)) {
            SmartAttrLogger.error("每日推荐也为空，index={} 无法播放", targetIndex);
        }
    }

    /** 在当前来源（外置SD卡/已下载歌单）的完整列表内切到相邻曲目 */
    private boolean tryPlayAdjacentInSourceList(boolean isNext) {
        // Any failure, including a Throwable, becomes false so the caller can use its other
        // handling.
        try {
            GeneralMusicConstant.DeviceMusicListSource source =
                    DeviceMusicStore.getInstance().getMusicPlayer().getPlayingDeviceMusicListSource();
            // Only SD card and downloaded sources have a full list to step through; other sources
            // return false.
            if (source != GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD
                    && source != GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST) {
                return false;
            }

            GeneralMusicInfo currentInfo =
                    DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicInfo();
            // The track is located by musicId, so a missing or empty id cannot be matched.
            if (currentInfo == null
                    || currentInfo.getMusicId() == null
                    || currentInfo.getMusicId().isEmpty()) {
                SmartAttrLogger.debug("tryPlayAdjacentInSourceList: 当前播放曲目无效, source={}", source);
                return false;
            }
            String currentMusicId = currentInfo.getMusicId();

            List<GeneralMusicInfo> list =
                    getFullSourceList(source);
            if (list == null || list.isEmpty()) {
                SmartAttrLogger.warn("tryPlayAdjacentInSourceList: 源列表为空 source={}", source);
                return false;
            }

            // Linear search; if the same musicId appears twice, the first position wins.
            int currentIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                GeneralMusicInfo info = list.get(i);
                if (info != null && currentMusicId.equals(info.getMusicId())) {
                    currentIndex = i;
                    break;
                }
            }
            if (currentIndex < 0) {
                SmartAttrLogger.warn(
                        "tryPlayAdjacentInSourceList: 当前曲目不在源列表 source={}, musicId={}",
                        source, currentMusicId);
                return false;
            }

            int size = list.size();
            int targetIndex;
            if (isNext) {
                // Wraps at both ends: with 5 songs, next from 4 gives (4+1)%5 = 0, and previous
                // from 0 gives (0-1+5)%5 = 4.
                targetIndex = (currentIndex + 1) % size;
            } else {
                targetIndex = ((currentIndex - 1) + size) % size;
            }

            SmartAttrLogger.info(
                    "485/WS切歌: 基于源完整列表 source={}, currentIndex={}, target={}/{}, next={}",
                    source, currentIndex, targetIndex, size, isNext);

            // Called directly on the calling thread, not posted through the player handler as
            // playDefaultMusicListByIndex does.
            DeviceMusicStore.getInstance().getMusic()
                    .playMusicListByIndex(context, source, targetIndex);
            DeviceMusicStore.getInstance().setMusicPlayingEnabled("tryPlayAdjacentInSourceList", true);
            return true;
        } catch (Throwable t) {
            SmartAttrLogger.error("tryPlayAdjacentInSourceList 异常（已兜住）", t);
            return false;
        }
    }

    /**
     * 获取源的完整可播放歌曲列表。
     * - EXTERNAL_SDCARD：直接从 ExternalSdCardMusicManager.getEntries() 返回完整集合
     * - SCENE_MUSIC_LIST：取下载记录中 url 以 file:// 开头的曲目 id，
     *   再从 retrieveDownloadMusicList 中过滤出这些曲目
     */
    private List<GeneralMusicInfo> getFullSourceList(
            GeneralMusicConstant.DeviceMusicListSource source) {
        // Never returns null; every path yields a list, possibly empty.
        if (source == GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD) {
            List<ExternalSdcardSongEntry> entries = externalSdCardMusicManager.getEntries();
            // Unlike getDefaultMusicList, a null entry list is guarded here.
            if (entries == null) {
                return new ArrayList<>();
            }
            List<GeneralMusicInfo> generalInfoList = new ArrayList<>(entries.size());
            for (ExternalSdcardSongEntry entry : entries) {
                if (entry != null && entry.general != null) {
                    generalInfoList.add(entry.general);
                }
            }
            return generalInfoList;
        }
        // Two steps: collect the song ids of download records with local file URLs, then keep the
        // matching tracks from retrieveDownloadMusicList.
        if (source == GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST) {
            try {
                List<WYCMusicInfo> downloadedRawList =
                        WYCMusicDownloadBridge.get(context).getDownloadMusicInfoList();
                if (downloadedRawList == null || downloadedRawList.isEmpty()) {
                    return new ArrayList<>();
                }
                Set<String> localMusicIds = new HashSet<>();
                for (WYCMusicInfo info : downloadedRawList) {
                    // Records without song or play URL info cannot yield an id or a URL, so they
                    // are skipped.
                    if (info == null || info.getSong() == null || info.getPlayUrlInfo() == null) continue;
                    String url = info.getPlayUrlInfo().getUrl();
                    if (url == null || url.isEmpty()) continue;
                    // 仅保留 file:// 本地文件
                    if (!url.startsWith("file://")) continue;
                    // The song id here is compared with GeneralMusicInfo.getMusicId below; a
                    // duplicate id collapses in the set.
                    String id = info.getSong().getId();
                    if (id != null && !id.isEmpty()) {
                        localMusicIds.add(id);
                    }
                }
                if (localMusicIds.isEmpty()) {
                    return new ArrayList<>();
                }
                List<GeneralMusicInfo> all =
                        DeviceMusicStore.getInstance().getMusic().retrieveDownloadMusicList();
                if (all == null || all.isEmpty()) {
                    return new ArrayList<>();
                }
                // The result follows retrieveDownloadMusicList's order, not download record order,
                // and that order decides what next and previous mean.
                List<GeneralMusicInfo> filtered = new ArrayList<>(localMusicIds.size());
                for (GeneralMusicInfo info : all) {
                    if (info == null) continue;
                    if (localMusicIds.contains(info.getMusicId())) {
                        filtered.add(info);
                    }
                }
                return filtered;
            } catch (Throwable t) {
                SmartAttrLogger.error("getFullSourceList(SCENE) 异常", t);
                return new ArrayList<>();
            }
        }
        // Sources other than the SD card and downloaded lists have no full list here.
        return new ArrayList<>();
    }
}

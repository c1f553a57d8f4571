/*
 * Serves as the single app-wide music catalogue for one streaming service. It sends signed
 * Retrofit requests for daily recommendations, content searches, lyrics, song details and batch
 * play URLs, and keeps the favourites and the latest daily list in memory. Chosen songs go to the
 * player on the player's handler thread. Search results are cached in an MMKV store keyed by the
 * spoken content, with a newest-first metadata list whose oldest tail is trimmed once the store
 * passes 75% of its byte budget. Every network call first reads an access token from its own MMKV
 * store and returns quietly when it is absent. Each song list then passes through
 * batchQueryForSongPlayUrlList, so callers only ever receive songs that have a play URL.
 */
package com.welvivel.smartdev.device.music.wycmusic;

import android.content.Context;
import android.os.Handler;

import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.music.BaseMusic;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.bean.music.api.IMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.music.base.ContentMusicListMetaData;
import com.welvivel.smartdev.device.music.wycmusic.api.WYCMusicBizApiInterface;
import com.welvivel.smartdev.device.music.wycmusic.base.Album;
import com.welvivel.smartdev.device.music.wycmusic.base.FreeTrial;
import com.welvivel.smartdev.device.music.wycmusic.base.FullSong;
import com.welvivel.smartdev.device.music.wycmusic.base.PlayUrlInfo;
import com.welvivel.smartdev.device.music.wycmusic.base.Song;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.callback.BatchQueryForSongPlayUrlListCallback;
import com.welvivel.smartdev.device.music.wycmusic.constant.WYCMusicConstant;
import com.welvivel.smartdev.device.music.wycmusic.converter.WYCMusicConverter;
import com.welvivel.smartdev.device.music.wycmusic.download.WYCMusicDownloadBridge;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardMusicManager;
import com.welvivel.smartdev.device.music.wycmusic.player.WYCExoMusicPlayer;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicBatchPlayUrlResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicSearchByASRResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicSongDetailInfoResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicSongListResponse;
import com.welvivel.smartdev.device.music.wycmusic.response.biz.WYCMusicSongLyricResponse;
import com.welvivel.smartdev.device.music.wycmusic.util.WYCMusicCommonUtil;
import com.welvivel.smartdev.retrofit.RetrofitInstance;
import com.welvivel.smartdev.util.PrefixUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网易云音乐
 */
public class WYCMusic extends BaseMusic {
    // 每日推荐音乐最大保留数量
    private static final int DAILY_RECOMMEND_MUSIC_COUNT_LIMIT = 30;
    /**
     * Byte budget for the content-to-song-list store. checkIfDelete starts trimming once the
     * actual size exceeds this times the ratio below.
     */
    public static final int DEVICE_MUSIC_CONTENT_MUSIC_LIST_SIZE_LIMIT = 1048576;
    /**
     * Fraction of the budget at which trimming begins: (int)(1048576 × 0.75) = 786432 bytes.
     */
    private static final double DEVICE_MUSIC_CONTENT_MUSIC_LIST_SIZE_LIMIT_MAX_RATIO = 0.75;

    /**
     * Lazily created singleton; only getInstance assigns it, and it does so under the class lock.
     */
    private static WYCMusic wycMusic;
    /**
     * Application context captured by init. It stays null until init runs with a non-null context,
     * and several download paths return early while it is null.
     */
    private Context appContext;
    // 收藏音乐列表 借助内存以及持久层缓存
    private final LinkedList<WYCMusicInfo> collectionMusicInfos = new LinkedList<>();
    /**
     * Playable daily list from the last successful searchForRecommendMusicToday, capped at 30
     * entries. It is null before the first result and again after clear.
     */
    private LinkedList<WYCMusicInfo> dailyRecommendMusicInfos;


    /**
     * Metadata for each cached content key, newest first. The constructor and searches add entries
     * at the front, so the tail holds the oldest entries, which checkIfDelete removes first. clear
     * sets it to null, after which searches cache lists without recording metadata.
     */
    private LinkedList<ContentMusicListMetaData> contentMusicListMetaDataList;

    /**
     * Synchronized so two first callers cannot build two instances, each of which would re-read
     * and rewrite the stores in its constructor.
     */
    public static synchronized WYCMusic getInstance() {
        if (wycMusic == null) {
            wycMusic = new WYCMusic();
        }
        return wycMusic;
    }

    /**
     * Order matters here. Metadata is loaded and pruned before being reconciled with the stored
     * keys, the size check runs only after every stored key has metadata, and the favourites are
     * loaded last.
     */
    private WYCMusic() {
        // 初始化 内容音乐列表元数据
        MMKV musicListMetaDataKv = MusicMMKVHelper.getInstance().getMusicListMetaDataKv();
        // Without a default, this read gives null when nothing has been stored yet. Gson then
        // yields a null list, which dumpMetaDataInfo replaces with an empty one.
        String metaDataList = musicListMetaDataKv.decodeString("device.music.music.list.metadata.content.music.list");
        contentMusicListMetaDataList = new Gson().fromJson(metaDataList, new TypeToken<LinkedList<ContentMusicListMetaData>>() {
        }.getType());

        BaseMusicLogger.debug("初始信息");
        // First dump drops metadata whose content key no longer exists in the song-list store, and
        // makes sure the list is non-null for the loop below.
        dumpMetaDataInfo();

        MMKV musicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();

        // Every key in this store is a content string written by searchForSongListByContent; each
        // one is checked for a matching metadata entry.
        String[] contentList = musicListKv.allKeys();

        if (contentList != null) {
            BaseMusicLogger.debug("当前保存的音乐内容: 大小: {}", contentList.length);
            for (String contentKey : contentList) {
                String musicInfos = musicListKv.decodeString(contentKey, "");
                // Size of the stored value as MMKV reports it; it becomes the entry's valueSize if
                // metadata has to be created.
                int musicListItemSize = musicListKv.getValueSize(contentKey);



                BaseMusicLogger.debug("当前音乐内容: {}, 大小: {}, 音乐列表信息: {}", contentKey, musicListItemSize, musicInfos);

                // Always true after dumpMetaDataInfo, which creates an empty list when none was
                // stored.
                if (contentMusicListMetaDataList != null) {
                    boolean isMetaDataExist = false;
                    int metaDataIndex = -1;
                    for (int index = 0; index < contentMusicListMetaDataList.size(); index++) {
                        ContentMusicListMetaData contentMusicListMetaData = contentMusicListMetaDataList.get(index);
                        // Linear match on the content string. The first equal entry wins, so later
                        // duplicates are never examined.
                        if (contentMusicListMetaData.getContent().equals(contentKey)) {
                            isMetaDataExist = true;
                            metaDataIndex = index;
                            break;
                        }
                    }
                    // Existing metadata is left as it is, keeping its original timestamp and size;
                    // this branch only logs.
                    if (isMetaDataExist) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

                        ContentMusicListMetaData contentMusicListMetaData = contentMusicListMetaDataList.get(metaDataIndex);

                        BaseMusicLogger.debug("元数据列表中已经存在关于该内容的信息: {}, 大小: {}, 音乐时间信息: {}", contentMusicListMetaData.getContent(),
                                contentMusicListMetaData.getValueSize(), simpleDateFormat.format(new Date(contentMusicListMetaData.getTimeStamp())));
                    } else {
                        BaseMusicLogger.debug("元数据列表中不存在关于该内容的歌曲列表 需要添加该信息: {}", contentKey);
                        ContentMusicListMetaData contentMusicListMetaData = new ContentMusicListMetaData();
                        contentMusicListMetaData.setContent(contentKey);
                        contentMusicListMetaData.setValueSize(musicListItemSize);
                        contentMusicListMetaData.setTimeStamp(System.currentTimeMillis());
                        // Recovered keys go to the front with the current time, so they count as
                        // newest and are trimmed after older searches. Example: with metadata [A,
                        // B] and an orphan key C, the list becomes [C, A, B].
                        contentMusicListMetaDataList.addFirst(contentMusicListMetaData);
                        // Written after each addition, so an interrupted start keeps the entries
                        // added so far.
                        musicListMetaDataKv.encode("device.music.music.list.metadata.content.music.list", JSON.toJSONString(contentMusicListMetaDataList));
                    }
                }
            }
        }

        BaseMusicLogger.debug("同步之后的信息");
        // Second dump writes the reconciled list back and logs every entry with its size and time.
        dumpMetaDataInfo();

        // 根据空间大小判断是否对内容音乐信息列表进行清除操作
        checkIfDelete();

        // 初始化 收藏列表
        String collectionMusicListStr = MusicMMKVHelper.getInstance().getCollectionMusicListKv()
                .decodeString("device.music.collection.key.default", "");
        // The favourites are stored as one fastjson array under a single key. A null parse result
        // is skipped below, leaving the list empty.
        LinkedList<WYCMusicInfo> collectionMusicList = JSON.parseObject(collectionMusicListStr, new TypeReference<LinkedList<WYCMusicInfo>>() {
        });

        if (collectionMusicList != null) {
            collectionMusicInfos.addAll(collectionMusicList);
        }

        // Converted copy for general callers. It is rebuilt here and whenever favourites are saved
        // or cancelled, so in-memory additions stay out of it until saveMusicCollection runs.
        commonCollectionMusicInfos = WYCMusicConverter.convertToGeneralMusicInfo(collectionMusicInfos);

        for (WYCMusicInfo collectionMusicInfo : collectionMusicInfos) {
            BaseMusicLogger.debug("收藏歌曲列表 默认列表信息: {}", collectionMusicInfo.getSong().getName());
        }

    }

    /**
     * 输出元数据信息 并清除已无对应内容的元数据
     */
    private void dumpMetaDataInfo() {
        // Reconciles the metadata list with the song-list store. Entries whose key is gone are
        // removed and the result is written back, while a null list is only replaced by an empty
        // one and nothing is written.
        MMKV musicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();
        MMKV musicListMetaDataKv = MusicMMKVHelper.getInstance().getMusicListMetaDataKv();

        if (contentMusicListMetaDataList != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            LinkedList<ContentMusicListMetaData> needToDeleteMetaData = new LinkedList<>();
            for (int index = 0; index < contentMusicListMetaDataList.size(); index++) {
                ContentMusicListMetaData contentMusicListMetaData = contentMusicListMetaDataList.get(index);
                String contentKey = contentMusicListMetaData.getContent();
                int musicListItemSize = contentMusicListMetaData.getValueSize();
                long timeStamp = contentMusicListMetaData.getTimeStamp();
                String musicTimeStamp = simpleDateFormat.format(new Date(timeStamp));
                // An entry survives only while its content key still exists in the store, because
                // clear and trimming can remove keys separately from this list.
                if (musicListKv.contains(contentKey)) {
                    BaseMusicLogger.debug("当前音乐内容: {}, 大小: {}, 音乐时间信息: {}", contentKey, musicListItemSize, musicTimeStamp);
                } else {
                    // 内容已不存在 删除对应元数据
                    needToDeleteMetaData.add(contentMusicListMetaData);
                }
            }

            BaseMusicLogger.error("待删除元数据信息列表: {}", JSON.toJSON(needToDeleteMetaData));
            if (!needToDeleteMetaData.isEmpty()) {
                // Removal waits until after the index loop so the list is not changed while it is
                // being walked by index.
                contentMusicListMetaDataList.removeAll(needToDeleteMetaData);
            }

            // Written even when nothing was removed, so every call rewrites the full list.
            musicListMetaDataKv.encode("device.music.music.list.metadata.content.music.list", JSON.toJSONString(contentMusicListMetaDataList));
        } else {
            BaseMusicLogger.error("内容音乐列表元数据列表为空 如果内容存在则需要建表");
            // Replaces a missing list so later code can add to it; nothing is persisted until the
            // next change.
            contentMusicListMetaDataList = new LinkedList<>();
        }
    }

    /**
     * 检测是否删除
     */
    private void checkIfDelete() {
        // Trims the song-list store from the oldest end of the metadata list until the running
        // size estimate is within the threshold, then persists the shortened metadata.
        MMKV musicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();
        MMKV musicListMetaDataKv = MusicMMKVHelper.getInstance().getMusicListMetaDataKv();

        // The threshold works out to 786432 bytes; the store's actualSize is compared against it.
        int sizeThreshold = (int) (DEVICE_MUSIC_CONTENT_MUSIC_LIST_SIZE_LIMIT * DEVICE_MUSIC_CONTENT_MUSIC_LIST_SIZE_LIMIT_MAX_RATIO);
        // 获取容器当前使用的实际大小
        long totalKVStoreSize = musicListKv.actualSize();
        BaseMusicLogger.debug("超出限制大小: {}, 实际大小: {}", sizeThreshold, totalKVStoreSize);
        // 超出限制大小则从列表末尾(最早的内容)删除约四分之一的内容-歌曲列表 直到不再超出
        while (totalKVStoreSize > sizeThreshold && !contentMusicListMetaDataList.isEmpty()) {
            BaseMusicLogger.error("音乐内容音乐信息列表大小到达限制总大小: {}", musicListKv.totalSize());
            BaseMusicLogger.error("音乐内容音乐信息列表大小到达限制实际大小: {}", musicListKv.actualSize());

            // A quarter of the entries, truncated toward zero. Example: 10 entries give deleteSize
            // 2.
            int deleteSize = (int) (contentMusicListMetaDataList.size() * 0.25);
            // The start index sits one further from the end, so each pass removes deleteSize + 1
            // entries. Example: 10 entries give deleteSize 2 and start 7, so indices 7, 8 and 9
            // go. With 3 entries, deleteSize is 0 and only the last entry goes.
            int deleteStartIndex = contentMusicListMetaDataList.size() - 1 - deleteSize;
            BaseMusicLogger.debug("To Delete Total Size: {}, {}", deleteSize, contentMusicListMetaDataList.size());

            LinkedList<ContentMusicListMetaData> needToDeleteMetaData = new LinkedList<>();

            for (int index = deleteStartIndex; index < contentMusicListMetaDataList.size(); index++) {
                ContentMusicListMetaData needToDelete = contentMusicListMetaDataList.get(index);
                String keyToNeedDelete = needToDelete.getContent();
                BaseMusicLogger.error("准备删除 内容-歌曲列表: {} ", keyToNeedDelete);
                long itemSpaceCost = musicListKv.getValueSize(keyToNeedDelete);
                // The estimate is lowered by each value's size instead of re-reading actualSize.
                // The loop therefore ends once enough bytes are accounted for, even before the
                // file is compacted.
                totalKVStoreSize -= itemSpaceCost;
                musicListKv.remove(keyToNeedDelete);
                needToDeleteMetaData.add(needToDelete);
            }

            if (!needToDeleteMetaData.isEmpty()) {
                // MMKV trim compacts the file after removals; it is skipped when nothing was
                // deleted.
                musicListKv.trim();
                // Metadata is removed only after the store keys, so list indices stay stable
                // during the loop above.
                contentMusicListMetaDataList.removeAll(needToDeleteMetaData);
            }
            // Persisted after every pass so the stored metadata matches the keys left after this
            // round.
            musicListMetaDataKv.encode("device.music.music.list.metadata.content.music.list", JSON.toJSONString(contentMusicListMetaDataList));
        }

        BaseMusicLogger.debug("音乐内容音乐信息列表总大小: {}", musicListKv.totalSize());
        BaseMusicLogger.debug("音乐内容音乐信息列表实际大小: {}", musicListKv.actualSize());
    }

    /**
     * Keeps the application context rather than the given one, so this long-lived singleton does
     * not hold a shorter-lived context. A null context leaves appContext unchanged.
     */
    @Override
    public void init(Context context) {
        BaseMusicLogger.debug("网易云音乐 Music 初始化");
        if (context != null) {
            this.appContext = context.getApplicationContext();
            try {
                // Called only to get the download bridge ready; its result is discarded, and any
                // failure is only logged.
                WYCMusicDownloadBridge.get(appContext);
            } catch (Throwable e) {
                BaseMusicLogger.error("初始化下载管理器失败", e);
            }
        }
    }

    /**
     * Only logs; no cached list or store is reloaded.
     */
    @Override
    public void refresh(Context context) {
        BaseMusicLogger.debug("网易云音乐 Music 刷新");
    }

    /**
     * Wipes the three MMKV stores, compacting each one, and resets the in-memory lists and the
     * playing source. The object stays usable, but contentMusicListMetaDataList is null
     * afterwards, so later searches still cache song lists but skip metadata upkeep and trimming.
     */
    @Override
    public synchronized void clear() {
        BaseMusicLogger.debug("网易云音乐 Music 清除数据");
        // 与内容相关的歌曲列表信息清除
        MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().clear();
        MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().trim();
        MusicMMKVHelper.getInstance().getMusicListMetaDataKv().clear();
        MusicMMKVHelper.getInstance().getMusicListMetaDataKv().trim();

        // 清除收藏列表
        MusicMMKVHelper.getInstance().getCollectionMusicListKv().clear();
        MusicMMKVHelper.getInstance().getCollectionMusicListKv().trim();

        deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_OTHER;
        dailyRecommendMusicInfos = null;
        commonDailyRecommendMusicInfos = null;
        contentMusicListMetaDataList = null;
        collectionMusicInfos.clear();
        commonCollectionMusicInfos = null;
    }

    /**
     * Returns null, not an empty list, when the key was never cached or has been trimmed. Each
     * call re-parses the stored JSON, so the flags set below affect only the returned copy and are
     * never written back.
     */
    @Override
    public List<GeneralMusicInfo> retrieveContentMusicList(String key) {
        boolean isContainsKey = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().contains(key);

        if (isContainsKey) {
            LinkedList<WYCMusicInfo> wycMusicInfos = innerRetrieveContentMusicList(key);
            // 更新歌曲的收藏标记
            if (wycMusicInfos != null && !wycMusicInfos.isEmpty()) {
                for (WYCMusicInfo wycMusicInfo : wycMusicInfos) {
                    // Reset first so a song removed from the favourites since it was cached no
                    // longer reports "1". It is then re-marked by matching song ids.
                    wycMusicInfo.setIsCollection("0");
                    if (isTargetMusicInCollection(wycMusicInfo)) {
                        BaseMusicLogger.debug("根据文字查询 歌曲已收藏: {}", JSON.toJSON(wycMusicInfo));
                        wycMusicInfo.setIsCollection("1");
                    }
                }
            }
            return WYCMusicConverter.convertToGeneralMusicInfo(wycMusicInfos);
        } else {
            return null;
        }
    }

    /**
     * 获取下载列表
     */
    @Override
    public List<GeneralMusicInfo> retrieveDownloadMusicList() {
        // Every failure path returns a new empty list rather than null, including a missing
        // context and any exception from the bridge.
        try {
            // Checked first because the bridge is obtained from appContext.
            if (appContext == null) {
                BaseMusicLogger.error("retrieveDownloadMusicList: appContext 为空");
                return new LinkedList<>();
            }
            List<WYCMusicInfo> downloaded = WYCMusicDownloadBridge.get(appContext).getDownloadMusicInfoList();
            if (downloaded.isEmpty()) {
                return new LinkedList<>();
            }
            // Wrapped in a fresh LinkedList because the converter takes one; the bridge's list
            // only serves as the source of the copy.
            return WYCMusicConverter.convertToGeneralMusicInfo(new LinkedList<>(downloaded));
        } catch (Throwable e) {
            BaseMusicLogger.error("retrieveDownloadMusicList 异常", e);
            return new LinkedList<>();
        }
    }

    /**
     * Reads the cached JSON array for a content key. The parse can yield null, which callers check
     * before use.
     */
    public LinkedList<WYCMusicInfo> innerRetrieveContentMusicList(String key) {
        String musicListStr = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().decodeString(key, "");
        return JSON.parseObject(musicListStr, new TypeReference<LinkedList<WYCMusicInfo>>() {
        });
    }


    /**
     * Plays from the daily list held by the player, passing no context or callback, after marking
     * daily recommend as the playing source.
     */
    @Override
    public void playDailyRecommendMusicListByIndex(int musicIndex) {
        deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_DAILY_RECOMMEND;
        WYCMusicPlayer.getInstance().playMusicListByIndex(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND, musicIndex);
    }

    @Override
    public void playMusicByID(Context context, String musicId) {
        // 320 is passed as the height argument of queryForSongDetailInfo, which forwards it as the
        // third extra request parameter. Nothing plays if the token is missing or the response has
        // no data.
        queryForSongDetailInfo(musicId, 320, new SongDetailInfoQueryCallback() {
            @Override
            public void onSongDetailInfoQuery(WYCMusicInfo songDetailInfo) {
                // The detail arrives from Retrofit's response callback, so the playback work is
                // posted to the player's handler to keep player calls on its thread.
                WYCMusicPlayer.getInstance().getThreadHandler().post(() -> {
                    LinkedList<WYCMusicInfo> wycMusicInfos = new LinkedList<>();
                    wycMusicInfos.add(songDetailInfo);

                    BaseMusicLogger.debug("通过ID搜索播放歌曲: {}", JSON.toJSON(wycMusicInfos));
                    // Set inside the posted task, so the playing source changes at the same time
                    // as the new one-song queue.
                    deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_OTHER;
                    // Plays a one-song list without a callback, then records play-by-song-id as
                    // the list source.
                    WYCMusicPlayer.getInstance().playFirst(context, wycMusicInfos, null);
                    WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_SONG_ID);
                });
            }

            @Override
            public void onSongDetailInfoQueryFail(Throwable errorInfo) {
                BaseMusicLogger.error("通过ID搜索播放歌曲 出现异常 ", errorInfo);
            }
        });
    }

    /**
     * Looks up the song in the in-memory favourites by song id. Unknown ids do nothing.
     */
    @Override
    public synchronized void playMusicByIDForCollection(Context context, String musicId) {
        for (WYCMusicInfo collectionMusic : collectionMusicInfos) {
            if (collectionMusic.getSong().getId().equals(musicId)) {
                WYCMusicPlayer.getInstance().getThreadHandler().post(() -> {
                    LinkedList<WYCMusicInfo> wycMusicInfos = new LinkedList<>();
                    wycMusicInfos.add(collectionMusic);

                    BaseMusicLogger.error("通过ID播放收藏歌曲: {}", JSON.toJSON(wycMusicInfos));

                    deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_OTHER;
                    WYCMusicPlayer.getInstance().playFirst(context, wycMusicInfos, null);
                    WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_UNKNOWN);
                });
                // Stops after the first match, so duplicate ids never post two playback tasks.
                break;
            }
        }
    }

    /**
     * The lookup runs on the caller's thread against the bridge's list; only the matched entry is
     * carried into the posted task.
     */
    @Override
    public void playMusicByIDForDownload(Context context, String musicId) {
        BaseMusicLogger.info("根据ID播放下载列表歌曲: {}", musicId);
        if (appContext == null) {
            BaseMusicLogger.error("playMusicByIDForDownload: appContext 为空");
            return;
        }

        List<WYCMusicInfo> downloadList = WYCMusicDownloadBridge.get(appContext).getDownloadMusicInfoList();
        if (downloadList == null || downloadList.isEmpty()) {
            BaseMusicLogger.error("下载列表为空");
            return;
        }

        WYCMusicInfo target = null;
        for (WYCMusicInfo item : downloadList) {
            // Null entries and entries without a song are skipped instead of breaking the search.
            if (item != null && item.getSong() != null && musicId.equals(item.getSong().getId())) {
                target = item;
                break;
            }
        }

        if (target == null) {
            BaseMusicLogger.error("下载列表中未找到歌曲: {}", musicId);
            return;
        }

        // Copied into a final local because target is reassigned in the loop, and the lambda needs
        // an effectively final capture.
        final WYCMusicInfo finalTarget = target;
        WYCMusicPlayer.getInstance().getThreadHandler().post(() -> {
            LinkedList<WYCMusicInfo> list = new LinkedList<>();
            list.add(finalTarget);
            deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_OTHER;
            // Uses the stored application context rather than the context argument, and records
            // the scene music list as the list source.
            WYCMusicPlayer.getInstance().playFirst(appContext, list, musicPlayCallback);
            WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST);
        });
    }

    /**
     * 根据ID播放外部存储卡音乐
     */
    @Override
    public void playMusicByIDForExternalSDCard(Context context, String musicId) {
        // A null or empty id returns at once. Every other failure is logged and returns without
        // changing the playing source.
        BaseMusicLogger.info("根据ID播放外部SD卡歌曲: {}", musicId);

        if (musicId == null || musicId.isEmpty()) {
            return;
        }

        // 从外部SD卡管理器获取歌曲信息
        ExternalSdCardMusicManager manager = ExternalSdCardMusicManager.getInstance();
        // A negative result means no match. The index is then applied to a list fetched in a
        // separate call, which is why the upper bound is also checked below.
        int targetIndex = manager.findIndexByMusicId(musicId);

        if (targetIndex < 0) {
            BaseMusicLogger.error("外部SD卡列表中未找到歌曲: {}", musicId);
            return;
        }

        LinkedList<WYCMusicInfo> externalSdCardMusicList = manager.getMusicInfoList();
        if (targetIndex >= externalSdCardMusicList.size()) {
            BaseMusicLogger.error("外部SD卡列表索引越界: {} / {}", targetIndex, externalSdCardMusicList.size());
            return;
        }

        final WYCMusicInfo target = externalSdCardMusicList.get(targetIndex);
        if (target == null || target.getSong() == null) {
            BaseMusicLogger.error("外部SD卡歌曲信息无效: {}", musicId);
            return;
        }

        LinkedList<WYCMusicInfo> list = new LinkedList<>();
        list.add(target);
        // The handler may be null before the player thread exists. It is checked before the
        // playing source changes, so a failed call leaves that state untouched.
        Handler playerHandler = WYCMusicPlayer.getInstance().getThreadHandler();
        if (playerHandler == null) {
            BaseMusicLogger.error("playMusicByIDForExternalSDCard: 播放器线程未初始化");
            return;
        }

        // Set on the caller's thread before posting, whereas the download and collection paths set
        // it inside the posted task.
        deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_EXTERNAL_SDCARD;
        playerHandler.post(() -> {
            WYCMusicPlayer.getInstance().playFirst(context, list, musicPlayCallback);
            WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(
                    GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD);
        });
    }

    /**
     * Each supported source sets its matching playing source, asks the player to play from the
     * list it keeps for that source, and then records the list source. Sources not listed fall to
     * the default branch and do nothing.
     */
    @Override
    public void playMusicListByIndex(Context context, GeneralMusicConstant.DeviceMusicListSource source, int musicIndex) {
        BaseMusicLogger.info("播放指定歌曲 {}, {}", musicIndex, source);
        switch (source) {
            case DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST:
                deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_SCENE_MUSIC_LIST;
                WYCMusicPlayer.getInstance().playWhich(context, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST, musicIndex, musicPlayCallback);
                WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SCENE_MUSIC_LIST);
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_DAILY_RECOMMEND;
                WYCMusicPlayer.getInstance().playWhich(context, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND, musicIndex, musicPlayCallback);
                WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND);
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_COLLECTION_SONG_LIST;
                WYCMusicPlayer.getInstance().playWhich(context, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST, musicIndex, musicPlayCallback);
                WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST);
                break;
            case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_CURRENT_PLAYING_MUSIC_LIST;
                // The current queue is replayed by index alone; no context or callback is passed
                // for this source.
                WYCMusicPlayer.getInstance().playCurrentMusicListByIndex(musicIndex);
                WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST);
                break;
            case DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD:
                deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_EXTERNAL_SDCARD;
                WYCMusicPlayer.getInstance().playWhich(context, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD, musicIndex, musicPlayCallback);
                WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD);
                break;
            default:
                break;
        }
    }

    /**
     * 根据内容播放内容歌曲列表中的指定歌曲
     */
    @Override
    public void playContentMusicListByIndex(Context context, String contentKey, int index) {
        // Plays from the list the player resolves by content key. The playing source becomes
        // content song list and the list source becomes searched-by-content.
        deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_CONTENT_SONG_LIST;
        WYCMusicPlayer.getInstance().playWhich(context, contentKey, index, musicPlayCallback);
        WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT);
    }

    /**
     * Marks the chosen song "1" and adds it to the in-memory favourites unless its song id is
     * already there. Nothing is persisted until saveMusicCollection. Callers must pass an index
     * inside the chosen list, because get is called without a bounds check.
     */
    @Override
    public synchronized void addMusicCollection(GeneralMusicConstant.DeviceMusicListSource source, int index) {
        BaseMusicLogger.info("添加歌曲至收藏列表 source: {}, index: {}", source, index);
        switch (source) {
            case DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_CONTENT: {
                LinkedList<WYCMusicInfo> mCurrentPlayingMusic = WYCExoMusicPlayer.getInstance().getPlayingMusic();
                if (mCurrentPlayingMusic == null || mCurrentPlayingMusic.isEmpty()) {
                    break;
                }
                // Both the play-by-content and the current-queue sources read from the player's
                // current queue, so the index refers to that queue.
                WYCMusicInfo wycMusicInfo = mCurrentPlayingMusic.get(index);
                wycMusicInfo.setIsCollection("1");
                BaseMusicLogger.info("添加歌曲至收藏列表 正在播放列表中指定歌曲: {}", JSON.toJSON(wycMusicInfo));
                // The flag is set on the shared object before the duplicate check, so even a song
                // that is already collected gets marked.
                if (!isTargetMusicInCollection(wycMusicInfo)) {
                    collectionMusicInfos.add(wycMusicInfo);
                }
                break;
            }
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND: {
                // Requires an earlier daily result, because dailyRecommendMusicInfos is null until
                // one arrives.
                WYCMusicInfo wycMusicInfo = dailyRecommendMusicInfos.get(index);
                wycMusicInfo.setIsCollection("1");
                BaseMusicLogger.info("添加歌曲至收藏列表 每日推荐列表中指定歌曲: {}", JSON.toJSON(wycMusicInfo));
                if (!isTargetMusicInCollection(wycMusicInfo)) {
                    collectionMusicInfos.add(wycMusicInfo);
                }
                break;
            }
            case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST: {
                LinkedList<WYCMusicInfo> mCurrentPlayingMusic = WYCExoMusicPlayer.getInstance().getPlayingMusic();
                if (mCurrentPlayingMusic == null || mCurrentPlayingMusic.isEmpty()) {
                    break;
                }
                WYCMusicInfo wycMusicInfo = mCurrentPlayingMusic.get(index);
                wycMusicInfo.setIsCollection("1");
                BaseMusicLogger.info("添加歌曲至收藏列表 正在播放列表中指定歌曲: {}", JSON.toJSON(wycMusicInfo));
                if (!isTargetMusicInCollection(wycMusicInfo)) {
                    collectionMusicInfos.add(wycMusicInfo);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Re-parses the cached list for the key, so the added song is a new object and its "1" flag
     * does not reach the cached JSON. An absent or empty key does nothing.
     */
    @Override
    public synchronized void addContentMusicCollection(String contentKey, int musicIndex) {
        MMKV musicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();

        String musicInfos = musicListKv.decodeString(contentKey, "");
        if (musicInfos != null && !musicInfos.isEmpty()) {
            LinkedList<WYCMusicInfo> musicInfoList = JSON.parseObject(musicInfos, new TypeReference<LinkedList<WYCMusicInfo>>() {
            });
            if (musicInfoList != null) {
                // musicIndex must fall inside the cached list.
                WYCMusicInfo target = musicInfoList.get(musicIndex);
                target.setIsCollection("1");

                BaseMusicLogger.info("添加歌曲至收藏列表 内容搜索列表中指定歌曲: {}", JSON.toJSON(target));

                if (!isTargetMusicInCollection(target)) {
                    collectionMusicInfos.add(target);
                }
            } else {
                BaseMusicLogger.error("添加歌曲至收藏列表 在查列表或指定歌曲为空");
            }
        }
    }

    /**
     * The only place where additions from the two add methods are persisted; it also rebuilds the
     * converted copy.
     */
    @Override
    public synchronized void saveMusicCollection() {
        commonCollectionMusicInfos = WYCMusicConverter.convertToGeneralMusicInfo(collectionMusicInfos);
        // The whole list is rewritten under the single favourites key on each call.
        MusicMMKVHelper.getInstance().getCollectionMusicListKv().encode("device.music.collection.key.default", JSON.toJSONString(collectionMusicInfos));
    }

    /**
     * Indexes refer to positions in collectionMusicInfos before any removal. All targets are
     * looked up first and then removed in one step, so earlier removals cannot shift later
     * indexes. Example: removing [0, 2] from [A, B, C] collects A and C and leaves [B]. Unlike
     * additions, this change is persisted at once.
     */
    @Override
    public synchronized void cancelMusicCollection(List<Integer> needToDeleteIndexes) {
        LinkedList<WYCMusicInfo> needToCancelCollectionMusics = new LinkedList<>();
        for (int needToDeleteIndex : needToDeleteIndexes) {
            WYCMusicInfo cancelCollectionMusic = collectionMusicInfos.get(needToDeleteIndex);
            cancelCollectionMusic.setIsCollection("0");
            needToCancelCollectionMusics.add(cancelCollectionMusic);
        }

        BaseMusicLogger.error("待移除歌曲列表信息: {}", JSON.toJSON(needToDeleteIndexes));

        collectionMusicInfos.removeAll(needToCancelCollectionMusics);

        commonCollectionMusicInfos = WYCMusicConverter.convertToGeneralMusicInfo(collectionMusicInfos);

        for (WYCMusicInfo wycMusicInfo : collectionMusicInfos) {
            BaseMusicLogger.debug("移除后歌曲列表信息: {}", wycMusicInfo.getSong().getName());
        }

        MusicMMKVHelper.getInstance().getCollectionMusicListKv().encode("device.music.collection.key.default", JSON.toJSONString(collectionMusicInfos));
    }


    /**
     * Membership is by song id only, so two objects for the same song count as one favourite. An
     * empty list returns false at once.
     */
    private synchronized boolean isTargetMusicInCollection(WYCMusicInfo target) {
        if (collectionMusicInfos.isEmpty()) {
            return false;
        }
        String targetId = target.getSong().getId();
        for (WYCMusicInfo music : collectionMusicInfos) {
            if (music.getSong().getId().equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the empty string whenever the bridge throws, so callers always receive a string.
     */
    @Override
    public String requestMusicDownloadState() {
        BaseMusicLogger.debug("查询下载状态");
        try {
            return WYCMusicDownloadBridge.get(appContext).getDownloadStatusJson();
        } catch (Throwable e) {
            BaseMusicLogger.error("requestMusicDownloadState 异常", e);
            return "";
        }
    }

    /**
     * Resolves the target from one of four sources, checking bounds on each, and hands it to the
     * bridge. Unsupported sources, bad indexes and a missing context are logged and ignored.
     */
    @Override
    public void addMusicDownload(GeneralMusicConstant.DeviceMusicListSource source, int index) {
        BaseMusicLogger.info("添加歌曲至下载列表 source: {}, index: {}", source, index);
        if (this.appContext == null) {
            BaseMusicLogger.error("addMusicDownload: appContext 为空");
            return;
        }
        WYCMusicInfo target = null;

        switch (source) {
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                if (dailyRecommendMusicInfos != null && index >= 0 && index < dailyRecommendMusicInfos.size()) {
                    target = dailyRecommendMusicInfos.get(index);
                } else {
                    BaseMusicLogger.error("addMusicDownload: 每日推荐索引越界 index={}, size={}", index, dailyRecommendMusicInfos != null ? dailyRecommendMusicInfos.size() : 0);
                }
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                if (collectionMusicInfos != null && index >= 0 && index < collectionMusicInfos.size()) {
                    target = collectionMusicInfos.get(index);
                    BaseMusicLogger.info("添加歌曲至下载列表 红心歌单: {}", target.getSong() == null ? "" : target.getSong().getName());
                } else {
                    BaseMusicLogger.error("addMusicDownload: 收藏列表索引越界 index={}, size={}", index, collectionMusicInfos != null ? collectionMusicInfos.size() : 0);
                }
                break;
            // Both sources read from the player's current queue, matching how addMusicCollection
            // treats them.
            case DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_CONTENT:
            case DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST:
                LinkedList<WYCMusicInfo> playing = WYCExoMusicPlayer.getInstance().getPlayingMusic();
                if (playing != null && index >= 0 && index < playing.size()) {
                    target = playing.get(index);
                } else {
                    BaseMusicLogger.error("addMusicDownload: 当前播放列表索引越界 index={}, size={}", index, playing != null ? playing.size() : 0);
                }
                break;
            default:
                BaseMusicLogger.error("addMusicDownload: 暂不支持的列表来源 {}", source);
                break;
        }

        if (target == null) {
            BaseMusicLogger.error("addMusicDownload: 未找到目标歌曲 source={}, index={}", source, index);
            return;
        }

        // Starting and tracking the download is left to the bridge; this method does not flag or
        // record the song itself.
        WYCMusicDownloadBridge.get(appContext).startDownload(target);
    }

    /**
     * Takes the song from the cached content list, so the key must still be in the store and
     * musicIndex must fall within that list. The request is logged both before and after the
     * hand-off.
     */
    @Override
    public void addContentMusicDownload(String contentKey, int musicIndex) {
        BaseMusicLogger.info("添加歌曲至下载列表 content: {}, index: {}", contentKey, musicIndex);
        MMKV musicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();
        String musicInfos = musicListKv.decodeString(contentKey, "");
        if (musicInfos != null && !musicInfos.isEmpty()) {
            LinkedList<WYCMusicInfo> musicInfoList = JSON.parseObject(musicInfos, new TypeReference<LinkedList<WYCMusicInfo>>() {});
            if (musicInfoList != null) {
                WYCMusicInfo target = musicInfoList.get(musicIndex);
                BaseMusicLogger.info("添加歌曲至下载列表 内容搜索列表中指定歌曲: {}", JSON.toJSON(target));
                WYCMusicDownloadBridge.get(appContext).startDownload(target);
            } else {
                BaseMusicLogger.error("添加歌曲至下载列表 在查列表或指定歌曲为空");
            }
        }
        BaseMusicLogger.info("添加歌曲至下载列表 content: {}, index: {}", contentKey, musicIndex);
    }

    /**
     * Copies the input so the caller's list is not reordered by the sort.
     */
    @Override
    public void cancelMusicDownload(List<Integer> needToCancelDownloadIndexes) {
        BaseMusicLogger.info("取消下载列表歌曲 indexes: {}", JSON.toJSON(needToCancelDownloadIndexes));
        // 按索引倒序处理
        List<Integer> toOperate = new ArrayList<>(needToCancelDownloadIndexes);
        // Descending order, so cancelling one index never shifts the positions still to come.
        // Example: [1, 4, 2] is processed as 4, 2, 1.
        toOperate.sort((a, b) -> b - a);
        for (Integer idx : toOperate) {
            WYCMusicDownloadBridge.get(appContext).cancelByIndex(idx);
        }
    }

    /**
     * Song ids are collected before any deletion, because deleting by index changes what later
     * indexes point at. The ids are then used to drop the same songs from the player's queue.
     */
    @Override
    public void deleteMusicDownload(List<Integer> needToDeleteDownloadIndexes) {
        BaseMusicLogger.info("删除下载列表歌曲 indexes: {}", JSON.toJSON(needToDeleteDownloadIndexes));
        if (needToDeleteDownloadIndexes == null || needToDeleteDownloadIndexes.isEmpty()) {
            return;
        }
        if (appContext == null) {
            BaseMusicLogger.error("deleteMusicDownload: appContext 为空");
            return;
        }

        List<Integer> toOperate = new ArrayList<>(needToDeleteDownloadIndexes);
        toOperate.sort((a, b) -> b - a);

        // Ids are de-duplicated so each song is removed from the queue only once.
        List<String> deleteSongIds = new ArrayList<>();
        try {
            // A failure here only skips the queue sync; the deletions below still run.
            List<WYCMusicInfo> downloadList = WYCMusicDownloadBridge.get(appContext).getDownloadMusicInfoList();
            for (Integer idx : toOperate) {
                // Out-of-range indexes are skipped here, but they are still handed to
                // deleteByIndex below.
                if (idx < 0 || idx >= downloadList.size()) {
                    continue;
                }
                WYCMusicInfo wycMusicInfo = downloadList.get(idx);
                if (wycMusicInfo == null || wycMusicInfo.getSong() == null) {
                    continue;
                }
                String songId = wycMusicInfo.getSong().getId();
                if (songId != null && !deleteSongIds.contains(songId)) {
                    deleteSongIds.add(songId);
                }
            }
        } catch (Throwable e) {
            BaseMusicLogger.error("deleteMusicDownload 获取下载列表异常", e);
        }

        // Same descending order as the id pass, so each index is applied before any smaller one is
        // removed.
        for (Integer idx : toOperate) {
            WYCMusicDownloadBridge.get(appContext).deleteByIndex(idx);
        }

        if (deleteSongIds.isEmpty()) {
            return;
        }

        // Without the player thread, the downloads are deleted but the queue keeps those songs.
        Handler playerHandler = WYCMusicPlayer.getInstance().getThreadHandler();
        if (playerHandler == null) {
            BaseMusicLogger.error("deleteMusicDownload: 播放器线程未初始化，跳过播放队列同步");
            return;
        }

        List<String> finalDeleteSongIds = new ArrayList<>(deleteSongIds);
        // Each removal runs in its own try block, so one failure does not stop the rest.
        playerHandler.post(() -> {
            for (String songId : finalDeleteSongIds) {
                try {
                    boolean ok = WYCMusicPlayer.getInstance().removeMusicFromQueueBySongId(songId);
                    BaseMusicLogger.info("deleteMusicDownload 同步播放队列: {}, ok={}", songId, ok);
                } catch (Throwable e) {
                    BaseMusicLogger.error("deleteMusicDownload removeMusicFromQueueBySongId 失败: {}", songId, e);
                }
            }
        });
    }

    /**
     * With no token, the method returns early and calls neither callback method. The song list
     * request and the play-URL batch query run in sequence. Only songs with a URL are kept, capped
     * at 30, flagged against the favourites, stored and then passed to the callback.
     */
    @Override
    public void searchForRecommendMusicToday(IMusicInfo.BatchSearchForSongListCallback songListCallback) {
        // The token lives in its own MMKV instance and is read fresh on every call, so a login
        // that updates it takes effect on the next request.
        String accessToken = MMKV.mmkvWithID("welvivel_wycloud_music")
                .decodeString("welvivel_wycloud_music_accesstoken", "");
        if (accessToken == null || accessToken.isEmpty()) {
            BaseMusicLogger.error("Search For Recommend Music Today with AccessToken not exist...");
            return;
        }
        BaseMusicLogger.debug("Search For Recommend Music Today with AccessToken");

        try {
            WYCMusicBizApiInterface musicInterface = RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN)
                    .create(WYCMusicBizApiInterface.class);
            String serial = DeviceStore.getInstance().getSerial();
            String ip = DeviceStore.getInstance().getClientIP();

            // Empty extra list: this endpoint takes only the common parameters that genParams
            // builds.
            Map<String, Object> queryParameters = WYCMusicCommonUtil.genParams(
                    WYCMusicConstant.APP_ID,
                    WYCMusicConstant.APP_KEY,
                    serial,
                    "/openapi/music/basic/recommend/songlist/get/v2",
                    ip,
                    new ArrayList<>(),
                    accessToken
            );

            musicInterface.requestDailyRecommendSongList(queryParameters)
                    .enqueue(new Callback<WYCMusicSongListResponse>() {
                        @Override
                        public void onResponse(Call<WYCMusicSongListResponse> call, Response<WYCMusicSongListResponse> response) {
                            WYCMusicSongListResponse wycMusicSongListResponse = response.body();

                            BaseMusicLogger.debug("Request Daily Recommend Song List 响应信息: {}", JSON.toJSON(wycMusicSongListResponse));

                            // A null body or null data ends the call without invoking either
                            // callback method.
                            if (wycMusicSongListResponse != null) {
                                if (wycMusicSongListResponse.getData() != null) {
                                    List<Song> songs = wycMusicSongListResponse.getData();

                                    LinkedList<WYCMusicInfo> wycMusicInfos = new LinkedList<>();
                                    for (Song song : songs) {
                                        WYCMusicInfo wycMusicInfo = new WYCMusicInfo();
                                        wycMusicInfo.setSong(song);
                                        wycMusicInfos.add(wycMusicInfo);
                                    }

                                    // Only songs with a play URL reach the daily list, because the
                                    // batch query removes the others before this callback runs.
                                    batchQueryForSongPlayUrlList(wycMusicInfos, new BatchQueryForSongPlayUrlListCallback() {
                                        @Override
                                        public void onBatchQueryForSongPlayUrlList(LinkedList<WYCMusicInfo> playableMusicInfos) {
                                            // Example: 45 playable songs keep the first 30, while
                                            // 20 keep all 20. subList is only a view, so its items
                                            // are copied into a new list.
                                            if (playableMusicInfos.size() > DAILY_RECOMMEND_MUSIC_COUNT_LIMIT) {
                                                List<WYCMusicInfo> subList = playableMusicInfos.subList(0, DAILY_RECOMMEND_MUSIC_COUNT_LIMIT);
                                                dailyRecommendMusicInfos = new LinkedList<>();
                                                dailyRecommendMusicInfos.addAll(subList);
                                            } else {
                                                dailyRecommendMusicInfos = new LinkedList<>(playableMusicInfos);
                                            }
                                            // Only ever sets "1", matching by song id against the
                                            // current favourites.
                                            for (WYCMusicInfo dailyRecommendMusicInfo : dailyRecommendMusicInfos) {
                                                if (isTargetMusicInCollection(dailyRecommendMusicInfo)) {
                                                    BaseMusicLogger.debug("音乐属性 每日推荐 歌曲已收藏: {}", JSON.toJSON(dailyRecommendMusicInfo));
                                                    dailyRecommendMusicInfo.setIsCollection("1");
                                                }
                                            }

                                            // The converted copy is refreshed together with the
                                            // internal list, so both describe the same songs when
                                            // the callback fires.
                                            commonDailyRecommendMusicInfos = WYCMusicConverter.convertToGeneralMusicInfo(dailyRecommendMusicInfos);


                                            songListCallback.onBatchSearchForSongList(commonDailyRecommendMusicInfos);
                                            BaseMusicLogger.debug("Request Daily Recommend Song List Play Url List 最终列表: {}", JSONObject.toJSONString(dailyRecommendMusicInfos));
                                        }

                                        @Override
                                        public void onBatchQueryForSongPlayUrlListFail(String errorCode, String errorMsg) {
                                            BaseMusicLogger.error("日常推荐 批量查询歌曲播放列表 响应失败信息 {}, {}", errorCode, errorMsg);
                                            songListCallback.onBatchSearchForSongListFail(errorCode, errorMsg);
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<WYCMusicSongListResponse> call, Throwable t) {
                            // Network failures are only logged; songListCallback is not told.
                            BaseMusicLogger.error("Request Daily Recommend Song List 响应失败信息 ", t);
                        }
                    });
        } catch (Exception e) {
            AAACommonLogger.getLogger().error("Request Daily Recommend Song List 异常 ", e);
        }
    }

    /**
     * The raw content is the cache key and is echoed back to the callback. The search term is
     * optimizeContent or, failing that, content with known prefixes removed. Early returns for
     * empty content or a missing token invoke no callback.
     */
    @Override
    public void searchForSongListByContent(Context context, String content, String optimizeContent, GeneralMusicConstant.DeviceMusicListSyncSource source, String action, String oriRespInfoInHex, boolean autoPlay, IMusicInfo.SongListSearchByContentCallback songListCallback) {
        if (content == null || content.isEmpty()) {
            BaseMusicLogger.error("Multi Search For Song List By Content 待查询内容不可为空...");
            return;
        }
        String accessToken = MMKV.mmkvWithID("welvivel_wycloud_music")
                .decodeString("welvivel_wycloud_music_accesstoken", "");
        if (accessToken == null || accessToken.isEmpty()) {
            BaseMusicLogger.error("Multi Search For Song List By Content with AccessToken not exist...");
            return;
        }
        BaseMusicLogger.debug("Multi Search For Song List By Content with AccessToken");
        BaseMusicLogger.debug("Multi Search For Song List By Content: {}", content);

        try {
            WYCMusicBizApiInterface musicInterface =
                    RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN).create(WYCMusicBizApiInterface.class);

            String serial = DeviceStore.getInstance().getSerial();
            String ip = DeviceStore.getInstance().getClientIP();

            // Fallback example: with no optimizeContent, the term becomes content after
            // PrefixUtil.removePrefix with SEARCH_PREFIX_LIST, while the cache key stays the
            // untrimmed content.
            String finalContent = optimizeContent;
            if (finalContent == null || finalContent.isEmpty()) {
                finalContent = PrefixUtil.removePrefix(content, GeneralMusicConstant.SEARCH_PREFIX_LIST);
            }

            BaseMusicLogger.error("Multi Search For Song List By Content Optimized: {}", finalContent);


            List<Object> extraParams = new ArrayList<>();
            // The single extra parameter is the search term, handed to genParams by position.
            extraParams.add(finalContent);

            Map<String, Object> queryParameters = WYCMusicCommonUtil.genParams(
                    WYCMusicConstant.APP_ID, WYCMusicConstant.APP_KEY, serial,
                    "/openapi/music/basic/voice/assistant/multi/search",
                    ip, extraParams, accessToken);

            musicInterface.searchForSongListByASR(queryParameters).enqueue(new Callback<WYCMusicSearchByASRResponse>() {
                @Override
                public void onResponse(Call<WYCMusicSearchByASRResponse> call, Response<WYCMusicSearchByASRResponse> response) {
                    WYCMusicSearchByASRResponse wycMusicSearchByASRResponse = response.body();

                    BaseMusicLogger.debug("Multi Search For Song List By Content 响应信息: {}", JSON.toJSON(wycMusicSearchByASRResponse));

                    // A null body ends processing without any callback.
                    if (wycMusicSearchByASRResponse == null) {
                        return;
                    }

                    int statusCode = wycMusicSearchByASRResponse.getRet();
                    // Only the success code reaches song handling. An outdated token triggers a
                    // user refresh, an invalid token reports failure, and any other known code is
                    // only logged.
                    if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_SUCCESS.getCode() == statusCode) {
                        if (wycMusicSearchByASRResponse.getData() != null) {
                            WYCMusicSearchByASRResponse.Data data = wycMusicSearchByASRResponse.getData();
                            LinkedList<WYCMusicInfo> wycMusicInfos = new LinkedList<>();
                            List<Song> songs = data.getSongs();
                            // No songs still counts as success: the callback gets an empty list,
                            // and nothing is cached or played.
                            if (songs != null && !songs.isEmpty()) {
                                for (Song song : songs) {
                                    WYCMusicInfo wycMusicInfo = new WYCMusicInfo();
                                    wycMusicInfo.setSong(song);
                                    wycMusicInfos.add(wycMusicInfo);
                                }

                                // The batch query may shorten wycMusicInfos in place and passes
                                // the same list on as contentMusics.
                                batchQueryForSongPlayUrlList(wycMusicInfos, new BatchQueryForSongPlayUrlListCallback() {
                                    @Override
                                    public void onBatchQueryForSongPlayUrlList(LinkedList<WYCMusicInfo> contentMusics) {
                                        // Caching, metadata upkeep and any trimming run on the
                                        // common pool, off the response thread, before the result
                                        // is reported.
                                        CommonThreadPool.getInstance().execute(() -> {
                                            synchronized (WYCMusic.this) {
                                            for (WYCMusicInfo contentMusic : contentMusics) {
                                                if (isTargetMusicInCollection(contentMusic)) {
                                                    BaseMusicLogger.debug("音乐属性 歌曲已收藏: {}", JSON.toJSON(contentMusic));
                                                    contentMusic.setIsCollection("1");
                                                }
                                            }

                                            // 保存内容与歌曲列表的对应关系

                                            MMKV musicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();

                                            // The playable list, with its collection flags, is
                                            // what gets cached, and it replaces any earlier list
                                            // for the same content.
                                            String musicInfos = JSON.toJSONString(contentMusics);

                                            musicListKv.encode(content, musicInfos);

                                            // 音乐列表缓存信息更新

                                            if (contentMusicListMetaDataList != null) {
                                                boolean isMetaDataExist = false;
                                                int metaDataExistIndex = -1;
                                                // An earlier entry for the same content is removed,
                                                // so the key appears only once and moves to the
                                                // front as newest.
                                                for (int index = 0; index < contentMusicListMetaDataList.size(); index++) {
                                                    ContentMusicListMetaData contentMusicListMetaData = contentMusicListMetaDataList.get(index);
                                                    if (contentMusicListMetaData.getContent().equals(content)) {
                                                        isMetaDataExist = true;
                                                        metaDataExistIndex = index;
                                                        break;
                                                    }
                                                }
                                                if (isMetaDataExist) {
                                                    contentMusicListMetaDataList.remove(metaDataExistIndex);
                                                }

                                                ContentMusicListMetaData contentMusicListMetaData = new ContentMusicListMetaData();
                                                contentMusicListMetaData.setContent(content);
                                                // The size recorded here is the JSON string's
                                                // character count, whereas the constructor records
                                                // MMKV's value size for recovered keys.
                                                contentMusicListMetaData.setValueSize(musicInfos.length());
                                                contentMusicListMetaData.setTimeStamp(System.currentTimeMillis());
                                                contentMusicListMetaDataList.addFirst(contentMusicListMetaData);
                                                MusicMMKVHelper.getInstance().getMusicListMetaDataKv().encode("device.music.music.list.metadata.content.music.list", JSON.toJSONString(contentMusicListMetaDataList));

                                                BaseMusicLogger.debug("添加新列表之后的信息");
                                                // The dump prunes metadata for keys already gone and
                                                // persists again. checkIfDelete then trims the
                                                // oldest entries if this write pushed the store past
                                                // 786432 bytes.
                                                dumpMetaDataInfo();

                                                // 根据空间大小判断是否对内容音乐信息列表进行清除操作
                                                checkIfDelete();
                                            }
                                            }

                                            // Called on the pool thread after caching, so a caller
                                            // that reads retrieveContentMusicList(content) from
                                            // here finds the new list.
                                            songListCallback.onSongListSearchByContent(content, WYCMusicConverter.convertToGeneralMusicInfo(contentMusics), source, action, oriRespInfoInHex, autoPlay);

                                            // Playback is posted to the player thread. With
                                            // autoPlay, the player starts the list it resolves
                                            // from the content key just written.
                                            WYCMusicPlayer.getInstance().getThreadHandler().post(() -> {
                                                if (autoPlay) {
                                                    BaseMusicLogger.debug("根据内容搜索并播放 音乐播放模式: {}, 获取音乐信息: {}", WYCMusicPlayer.getInstance().getRepeatMode(), contentMusics);
                                                    deviceMusicListPlayingSource = GeneralMusicConstant.DeviceMusicListPlayingSource.DEVICE_MUSIC_LIST_PLAYING_SOURCE_CONTENT_SONG_LIST;
                                                    WYCMusicPlayer.getInstance().playFirst(context, content, musicPlayCallback);
                                                    WYCMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_CONTENT);
                                                } else {
                                                    BaseMusicLogger.debug("根据内容搜索 音乐播放模式: {}, 获取音乐信息: {}", WYCMusicPlayer.getInstance().getRepeatMode(), contentMusics);
                                                }
                                            });
                                        });
                                    }

                                    @Override
                                    public void onBatchQueryForSongPlayUrlListFail(String errorCode, String errorMsg) {
                                        BaseMusicLogger.error("内容搜索 批量查询歌曲播放列表 响应失败信息 {}, {}", errorCode, errorMsg);
                                        songListCallback.onSongListSearchByContentFail(errorCode, errorMsg);
                                    }
                                });
                            } else {
                                // Echoes the request arguments back with an empty list, so callers
                                // can tell "nothing found" apart from a failure.
                                songListCallback.onSongListSearchByContent(content, new LinkedList<>(), source, action, oriRespInfoInHex, autoPlay);
                            }
                        }
                    } else if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_OUTDATED.getCode() == statusCode) {
                        BaseMusicLogger.error("Multi Search For Song List By Content AccessToken 过期(此情况应该不会出现)");
                        // Only refreshes the music user; songListCallback is not called for this
                        // code.
                        DeviceMusicStore.getInstance().getMusicUser().refresh(context);
                    } else if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_INVALID.getCode() == statusCode) {
                        BaseMusicLogger.error("Multi Search For Song List By Content AccessToken 无效 需要重新登录");
                        // Reports the invalid-token code as a string along with its description,
                        // so the caller can prompt for a new login.
                        songListCallback.onSongListSearchByContentFail(String.valueOf(WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_INVALID.getCode()), WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_ACCESS_TOKEN_INVALID.getDesc());
                    } else {
                        // Codes not matched above are only logged by their description, with the
                        // loop ending at the first match. Codes missing from WYCMusicApiReturnCode
                        // are ignored silently.
                        for (WYCMusicConstant.WYCMusicApiReturnCode wycMusicApiReturnCode : WYCMusicConstant.WYCMusicApiReturnCode.values()) {
                            if (wycMusicApiReturnCode.getCode() == statusCode) {
                                BaseMusicLogger.error("Multi Search For Song List By Content 响应信息: {}", wycMusicApiReturnCode.getDesc());
                                return;
                            }
                        }
                    }


                }

                @Override
                public void onFailure(Call<WYCMusicSearchByASRResponse> call, Throwable t) {
                    BaseMusicLogger.error("Multi Search For Song List By Content 响应失败信息 ", t);
                    songListCallback.onSongListSearchByContentFail(t.getClass().getSimpleName(), t.getMessage());
                }
            });
        } catch (Exception e) {
            AAACommonLogger.getLogger().error("Multi Search For Song List By Content 异常 ", e);
            songListCallback.onSongListSearchByContentFail(e.getClass().getSimpleName(), e.getMessage());
        }
    }

    /**
     * Lyrics are requested for the song the player currently holds; width is only logged, never
     * sent. Transport failures reach the callback, but a null body or null data does not.
     */
    @Override
    public void queryForSongLyric(int width, IMusicInfo.SongLyricQueryCallback songLyricQueryCallback) {
        String accessToken = MMKV.mmkvWithID("welvivel_wycloud_music")
                .decodeString("welvivel_wycloud_music_accesstoken", "");
        if (accessToken == null || accessToken.isEmpty()) {
            BaseMusicLogger.error("Query For Song Lyric with AccessToken not exist...");
            return;
        }
        BaseMusicLogger.debug("Query For Song Lyric with AccessToken");
        BaseMusicLogger.debug("Query For Song Lyric: {}", width);

        try {
            // Requires a current song in the player; its song id becomes the single extra
            // parameter.
            WYCMusicInfo currentMusicInfo = WYCExoMusicPlayer.getInstance().getCurrentMusicInfo();
            WYCMusicBizApiInterface musicInterface = RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN).create(WYCMusicBizApiInterface.class);
            String serial = DeviceStore.getInstance().getSerial();
            String ip = DeviceStore.getInstance().getClientIP();

            List<Object> extraParams = new ArrayList<>();
            extraParams.add(currentMusicInfo.getSong().getId());


            Map<String, Object> queryParameters = WYCMusicCommonUtil.genParams(
                    WYCMusicConstant.APP_ID,
                    WYCMusicConstant.APP_KEY,
                    serial,
                    "/openapi/music/basic/song/lyric/get/v2",
                    ip,
                    extraParams,
                    accessToken
            );

            musicInterface.queryForSongLyric(queryParameters)
                    .enqueue(new Callback<WYCMusicSongLyricResponse>() {
                        @Override
                        public void onResponse(Call<WYCMusicSongLyricResponse> call, Response<WYCMusicSongLyricResponse> response) {
                            WYCMusicSongLyricResponse wycMusicSongLyricResponse = response.body();

                            if (wycMusicSongLyricResponse != null) {
                                if (wycMusicSongLyricResponse.getData() != null) {
                                    WYCMusicSongLyricResponse.Data data = wycMusicSongLyricResponse.getData();
                                    // Only the lyric text from the response data is forwarded.
                                    songLyricQueryCallback.onSongLyricQuery(data.getLyric());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<WYCMusicSongLyricResponse> call, Throwable t) {
                            songLyricQueryCallback.onSongLyricQueryFail(t);
                        }
                    });
        } catch (Exception e) {
            AAACommonLogger.getLogger().error("Query For Song Lyric 异常 ", e);
        }
    }

    /**
     * Follows the same token, parameter and callback pattern as the lyric query. A missing token
     * returns without calling either callback method, and the FullSong in the response is reshaped
     * by convertFullSongToMusicInfo.
     */
    private void queryForSongDetailInfo(String musicId, int height, SongDetailInfoQueryCallback songDetailInfoQueryCallback) {
        String accessToken = MMKV.mmkvWithID("welvivel_wycloud_music")
                .decodeString("welvivel_wycloud_music_accesstoken", "");
        if (accessToken == null || accessToken.isEmpty()) {
            BaseMusicLogger.error("Query For Song Detail Info with AccessToken not exist...");
            return;
        }
        BaseMusicLogger.debug("Query For Song Detail Info with AccessToken");
        BaseMusicLogger.debug("Query For Song Detail Info: {}", musicId);


        try {
            WYCMusicBizApiInterface musicInterface = RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN).create(WYCMusicBizApiInterface.class);
            String serial = DeviceStore.getInstance().getSerial();
            String ip = DeviceStore.getInstance().getClientIP();

            // Order matters, because genParams receives these values as a positional list: song
            // id, then true, then height.
            List<Object> extraParams = new ArrayList<>();
            extraParams.add(musicId);
            extraParams.add(true);
            extraParams.add(height);


            Map<String, Object> queryParameters = WYCMusicCommonUtil.genParams(
                    WYCMusicConstant.APP_ID,
                    WYCMusicConstant.APP_KEY,
                    serial,
                    "/openapi/music/basic/song/detail/get/v2",
                    ip,
                    extraParams,
                    accessToken
            );


            musicInterface.queryForSongDetailInfo(queryParameters)
                    .enqueue(new Callback<WYCMusicSongDetailInfoResponse>() {
                        @Override
                        public void onResponse(Call<WYCMusicSongDetailInfoResponse> call, Response<WYCMusicSongDetailInfoResponse> response) {
                            WYCMusicSongDetailInfoResponse wycMusicSongDetailInfoResponse = response.body();

                            BaseMusicLogger.debug("Query For Song Detail Info 响应信息: {}", JSON.toJSON(wycMusicSongDetailInfoResponse));


                            if (wycMusicSongDetailInfoResponse != null) {
                                if (wycMusicSongDetailInfoResponse.getData() != null) {
                                    FullSong data = wycMusicSongDetailInfoResponse.getData();
                                    // The converted detail already carries its play URL, so
                                    // playMusicByID can play it without a batch URL query.
                                    WYCMusicInfo wycMusicInfo = convertFullSongToMusicInfo(data);
                                    songDetailInfoQueryCallback.onSongDetailInfoQuery(wycMusicInfo);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<WYCMusicSongDetailInfoResponse> call, Throwable t) {
                            songDetailInfoQueryCallback.onSongDetailInfoQueryFail(t);
                        }
                    });
        } catch (Exception e) {
            AAACommonLogger.getLogger().error("Query For Song Lyric 异常 ", e);
        }
    }

    /**
     * Package-private callback pair for the detail query. One method is called per Retrofit
     * outcome, except that neither is called when the body or its data is null.
     */
    interface SongDetailInfoQueryCallback {
        void onSongDetailInfoQuery(WYCMusicInfo songDetailInfo);

        void onSongDetailInfoQueryFail(Throwable errorInfo);
    }

    /**
     * Attaches play URLs to the given list in place and passes that same list, minus unplayable
     * songs, to the callback. The request carries every song id in list order, and the response is
     * matched back to songs by index. The response therefore has to list URLs in the same order
     * and be no longer than the input.
     */
    public void batchQueryForSongPlayUrlList(LinkedList<WYCMusicInfo> musicInfos, BatchQueryForSongPlayUrlListCallback batchQueryForSongPlayUrlListCallback) {
        String accessToken = MMKV.mmkvWithID("welvivel_wycloud_music")
                .decodeString("welvivel_wycloud_music_accesstoken", "");
        if (accessToken == null || accessToken.isEmpty()) {
            BaseMusicLogger.error("Batch Query For Song PlayUrl List with AccessToken not exist...");
            return;
        }
        BaseMusicLogger.debug("Batch Query For Song PlayUrl List with AccessToken");


        // Ids are collected in list order, which is what lets entry i of the response map to
        // musicInfos.get(i).
        List<Object> songIds = new ArrayList<>();

        for (WYCMusicInfo wycMusicInfo : musicInfos) {
            BaseMusicLogger.debug("歌名: {}, 歌手信息: {}, 可否播放: {}, 是否需要VIP播放: {}, 是否有版权: {}", wycMusicInfo.getSong().getName(),
                    JSON.toJSONString(wycMusicInfo.getSong().getArtists()), wycMusicInfo.getSong().isPlayFlag(),
                    wycMusicInfo.getSong().isVipPlayFlag(), wycMusicInfo.getSong().isVisible());
            // Every entry must have a song, because its id and fields are read here without a null
            // check.
            songIds.add(wycMusicInfo.getSong().getId());
        }

        try {
            BaseMusicLogger.debug("Batch Query For Song PlayUrl List 歌曲ID: {}", JSON.toJSONString(songIds));
            WYCMusicBizApiInterface musicInterface = RetrofitInstance.getRetrofitInstance(WYCMusicConstant.WYC_MUSIC_DOMAIN).create(WYCMusicBizApiInterface.class);
            String serial = DeviceStore.getInstance().getSerial();
            String ip = DeviceStore.getInstance().getClientIP();


            Map<String, Object> queryParameters = WYCMusicCommonUtil.genParams(
                    WYCMusicConstant.APP_ID,
                    WYCMusicConstant.APP_KEY,
                    serial,
                    "/openapi/music/basic/batch/song/playurl/get",
                    ip,
                    songIds,
                    accessToken
            );

            musicInterface.batchSearchForSongPlayUrlList(queryParameters)
                    .enqueue(new Callback<WYCMusicBatchPlayUrlResponse>() {
                        @Override
                        public void onResponse(Call<WYCMusicBatchPlayUrlResponse> call, Response<WYCMusicBatchPlayUrlResponse> response) {
                            WYCMusicBatchPlayUrlResponse wycMusicBatchPlayUrlResponse = response.body();

                            BaseMusicLogger.debug("Batch Query For Song PlayUrl List 响应信息: {}", JSON.toJSON(wycMusicBatchPlayUrlResponse));

                            if (wycMusicBatchPlayUrlResponse == null) {
                                return;
                            }

                            int statusCode = wycMusicBatchPlayUrlResponse.getRet();
                            if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_SUCCESS.getCode() == statusCode) {
                                if (wycMusicBatchPlayUrlResponse.getPlayUrlInfos() != null) {
                                    List<PlayUrlInfo> playUrlInfos = wycMusicBatchPlayUrlResponse.getPlayUrlInfos();
                                    LinkedList<WYCMusicInfo> notSubscribeInfos = new LinkedList<>();

                                    // Example: for songs [A, B, C] with URLs [u1, null, u3], A and
                                    // C get their PlayUrlInfo and B is set aside for removal.
                                    for (int index = 0; index < playUrlInfos.size(); index++) {
                                        PlayUrlInfo playUrlInfo = playUrlInfos.get(index);
                                        if (playUrlInfo.getUrl() == null) {
                                            notSubscribeInfos.add(musicInfos.get(index));
                                        } else {
                                            BaseMusicLogger.debug("Batch Query For Song PlayUrl List ID: {}, 播放地址: {}", playUrlInfo.getId(), playUrlInfo.getUrl());
                                            // The whole PlayUrlInfo object is attached, not just
                                            // the URL string.
                                            musicInfos.get(index).setPlayUrlInfo(playUrlInfo);
                                        }

                                    }
                                    // Removal happens after the index loop so indexes stay aligned
                                    // with the response while it runs. As a result, the caller's
                                    // own list is shortened.
                                    if (!notSubscribeInfos.isEmpty()) {
                                        musicInfos.removeAll(notSubscribeInfos);
                                    }

                                    BaseMusicLogger.debug("Batch Query For Song PlayUrl List 最终列表: {}", JSONObject.toJSONString(musicInfos));

                                    batchQueryForSongPlayUrlListCallback.onBatchQueryForSongPlayUrlList(musicInfos);
                                }
                            } else if (WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED.getCode() == statusCode) {
                                // Device-not-activated is reported to the callback with its own
                                // code and description.
                                BaseMusicLogger.error("Batch Query For Song PlayUrl List: 设备未激活(请先登录)");
                                batchQueryForSongPlayUrlListCallback.onBatchQueryForSongPlayUrlListFail(String.valueOf(WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED.getCode()), WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_DEVICE_IN_ACTIVATED.getDesc());
                            } else {
                                // Other known codes are reported to the callback. A code missing
                                // from WYCMusicApiReturnCode reaches no callback at all.
                                for (WYCMusicConstant.WYCMusicApiReturnCode wycMusicApiReturnCode : WYCMusicConstant.WYCMusicApiReturnCode.values()) {
                                    if (wycMusicApiReturnCode.getCode() == statusCode) {
                                        BaseMusicLogger.error("Batch Query For Song PlayUrl List 响应信息: {}", wycMusicApiReturnCode.getDesc());
                                        batchQueryForSongPlayUrlListCallback.onBatchQueryForSongPlayUrlListFail(String.valueOf(wycMusicApiReturnCode.getCode()), wycMusicApiReturnCode.getDesc());
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<WYCMusicBatchPlayUrlResponse> call, Throwable t) {
                            BaseMusicLogger.error("Batch Query For Song PlayUrl List 响应失败信息 ", t);
                            // Transport failures are reported with the UNKNOWN code and the
                            // exception message.
                            batchQueryForSongPlayUrlListCallback.onBatchQueryForSongPlayUrlListFail(String.valueOf(WYCMusicConstant.WYCMusicApiReturnCode.WYC_MUSIC_API_RETURN_CODE_UNKNOWN.getCode()), t.getMessage());
                        }
                    });
        } catch (Exception e) {
            AAACommonLogger.getLogger().error("Batch Query For Song PlayUrl List 异常 ", e);
        }
    }

    /**
     * 将歌曲详情转换为WYCMusicInfo
     */
    private WYCMusicInfo convertFullSongToMusicInfo(FullSong fullSong) {
        // Copies the flat FullSong fields into the nested Song, Album and PlayUrlInfo structure
        // used elsewhere in this class. The album gets only its name, and the URL is copied as
        // given, even when the detail has none.
        WYCMusicInfo musicInfo = new WYCMusicInfo();
        // 转换歌曲基本信息
        Song song = new Song();
        song.setId(fullSong.getId());
        song.setName(fullSong.getName());
        song.setArtists(fullSong.getArtists());
        song.setDuration(fullSong.getDuration());
        song.setCoverImgUrl(fullSong.getCoverImgUrl());
        song.setVisible(fullSong.isVisible());
        song.setPlayFlag(fullSong.isPlayFlag());
        song.setVipPlayFlag(fullSong.isVipPlayFlag());

        // 转换专辑信息
        Album album = new Album();
        album.setName(fullSong.getAlbumName());
        song.setAlbum(album);
        // 转换播放链接信息
        PlayUrlInfo playUrlInfo = new PlayUrlInfo();
        playUrlInfo.setUrl(fullSong.getPlayUrl());

        // 组装WYCMusicInfo
        musicInfo.setSong(song);
        musicInfo.setPlayUrlInfo(playUrlInfo);

        // 如果有免费试听信息，转换它
        if (fullSong.getFreeTrail() != null) {
            // Free-trial start and end are copied only when the detail has them; otherwise the
            // trial stays unset on the PlayUrlInfo.
            FreeTrial freeTrial = new FreeTrial();
            freeTrial.setStart(fullSong.getFreeTrail().getStart());
            freeTrial.setEnd(fullSong.getFreeTrail().getEnd());
            playUrlInfo.setFreeTrail(freeTrial);
        }
        return musicInfo;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the live list, not a copy. Changes made through it affect the favourites directly,
     * but are persisted only by saveMusicCollection or cancelMusicCollection.
     */
    public LinkedList<WYCMusicInfo> getCollectionMusicInfos() {
        return collectionMusicInfos;
    }

    /**
     * Live list; it is null after clear.
     */
    public LinkedList<ContentMusicListMetaData> getContentMusicListMetaDataList() {
        return contentMusicListMetaDataList;
    }

    /**
     * Null until the first successful daily query, and again after clear.
     */
    public LinkedList<WYCMusicInfo> getDailyRecommendMusicInfos() {
        return dailyRecommendMusicInfos;
    }
}

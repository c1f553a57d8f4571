/*
 * Wraps a remote music service as a device music source: it fetches daily recommendations, runs
 * free-text song searches, keeps a favourites list and passes play requests to MiguMusicPlayer.
 * Daily recommendations arrive as ids and are looked up in chunks of twenty, one request at a
 * time, through a semaphore and a counter of outstanding requests, and the result lands in
 * dailyRecommendMusicInfos. Text search posts the query over HTTP, drops entries without a content
 * id, caches the list in MMKV under the query text and can start playback. Favourites live in
 * collectionMusicInfos, are written to MMKV under one fixed key and are mirrored into the
 * inherited general-format list after each save or removal.
 */
package com.welvivel.smartdev.device.music.migumusic;

import android.content.Context;

import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.music.BaseMusic;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.bean.music.api.IMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.device.music.migumusic.base.MiguSearchResponse;
import com.welvivel.smartdev.device.music.migumusic.converter.MiguMusicConverter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.rich.czlylibary.bean.BatchMusicinfoResult;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.RecommondMusicDataContent;
import com.rich.czlylibary.bean.RecommondMusicResult;
import com.rich.czlylibary.sdk.HttpClientManager;
import com.rich.czlylibary.sdk.ResultCallback;
import com.rich.gson.Gson;
import com.rich.player.sdk.InitPlayerServiceCallback;
import com.rich.player.sdk.PlayMusicClient;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class MiguMusic extends BaseMusic {
    /**
     * POST endpoint for the free-text search; searchForSongListByContent sends a JSON body with a
     * single content field to it.
     */
    public static String MIGU_MUSIC_SMART_SEARCH_URL = "https://open.migu.cn:98/sportMusic/1.0/rest/recommend-music/aiagain?evident";

    /**
     * Sent as chCode in the Authorization header of the text search, next to the device serial.
     */
    public static final String MIGU_MUSIC_AUTH_CHANNEL_CODE = "YOUR_MIGU_CHANNEL_CODE";

    /**
     * Largest number of ids that batchSearchForSongList puts into one lookup request; longer id
     * lists are split into chunks of this size.
     */
    public static final int MIGU_BATCH_SEARCH_FOR_SONG_LIST_LIMIT = 20;

    /**
     * Byte budget for the MMKV store of cached search lists, checked only in the constructor: 1024
     * * 1024 = 1,048,576, and a larger totalSize wipes the whole store.
     */
    public static final int DEVICE_MUSIC_CONTENT_MUSIC_ID_LIST_SIZE_LIMIT = 1024 * 1024;

    /**
     * The constants from here to QUERY_COUNT are passed unchanged, in this order, to the daily
     * recommendation request.
     */
    private static final String ACTION_ID = "1";

    private static final String ACTION_SINGER = "000";

    private static final String ACTION_SONG = "000";

    private static final int IS_DETAILS_SHOW = 0;

    private static final int IS_SUB_CHANNEL = 1;

    private static final String IS_VIP = null;

    /**
     * Number of recommendations asked for; 50 ids turn into three lookup requests of 20, 20 and
     * 10.
     */
    private static final int QUERY_COUNT = 50;

    /**
     * Lazily built instance returned by getInstance.
     */
    private static MiguMusic miguMusic;

    /**
     * Single permit shared by all instances, so that only one batch lookup is in flight;
     * launchBatchSearchForSongList acquires it and the request's success or failure callback
     * releases it.
     */
    private static final Semaphore batchSearchRequestSemaphore = new Semaphore(1);

    /**
     * Count of batch lookups started but not yet answered; the caller's callback fires once this
     * falls back to zero.
     */
    private final AtomicInteger batchSearchRequestCount = new AtomicInteger(0);

    /**
     * Collects results from every chunk of one batch search; reset at the start of each batch and
     * handed to the callback by reference, not copied.
     */
    private final LinkedList<MusicInfo> batchSearchMusics = new LinkedList<>();

    /**
     * Most recent daily recommendations, in the order the batch lookups returned them; indexes
     * from callers point into this list.
     */
    private final LinkedList<MusicInfo> dailyRecommendMusicInfos = new LinkedList<>();

    /**
     * In-memory favourites; only saveMusicCollection and cancelMusicCollection write it to MMKV.
     */
    private final LinkedList<MusicInfo> collectionMusicInfos = new LinkedList<>();

    /**
     * Set by the player init callback; addMusicCollection reads it before it touches the playing
     * list.
     */
    private boolean readyForPlayAction;

    /**
     * Private so that getInstance is the only way to build the object; the cache check and
     * favourites load below run once per process.
     */
    private MiguMusic() {
        // Logs every cached search list with its size before the size check, so the log shows what
        // is dropped.
        MMKV contentRelatedMusicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();
        String[] allKeys = contentRelatedMusicListKv.allKeys();
        if (allKeys != null) {
            for (String key : allKeys) {
                BaseMusicLogger.debug("当前音乐内容: {}, 音乐列表信息: {}, 大小: {}", key,
                        contentRelatedMusicListKv.decodeString(key, ""),
                        contentRelatedMusicListKv.getValueSize(key));
            }
        }
        // Drop the cached content search results once they grow beyond the size limit
        if (contentRelatedMusicListKv.totalSize() > DEVICE_MUSIC_CONTENT_MUSIC_ID_LIST_SIZE_LIMIT) {
            BaseMusicLogger.error("音乐内容音乐信息列表大小到达限制总大小: {}", contentRelatedMusicListKv.totalSize());
            BaseMusicLogger.error("音乐内容音乐信息列表大小到达限制实际大小: {}", contentRelatedMusicListKv.actualSize());
            // Clears every cached search, not just the oldest, so retrieveContentMusicList returns
            // null for all earlier queries after this.
            contentRelatedMusicListKv.clear();
        } else {
            BaseMusicLogger.debug("音乐内容音乐信息列表总大小: {}", contentRelatedMusicListKv.totalSize());
            BaseMusicLogger.debug("音乐内容音乐信息列表实际大小: {}", contentRelatedMusicListKv.actualSize());
        }
        // Favourites are stored as one JSON array under a fixed key in the collection store; the
        // same key is written by saveMusicCollection and cancelMusicCollection.
        MMKV cancelSenseMusicKv = MusicMMKVHelper.getInstance().getCollectionMusicListKv();
        String musicCollectInfoStr = cancelSenseMusicKv.decodeString("device.music.collection.key.default", "");
        LinkedList<MusicInfo> defaultCollectionMusicInfos = JSON.parseObject(musicCollectInfoStr,
                new TypeReference<LinkedList<MusicInfo>>() {});
        // The null check covers a missing or empty entry, in which case the favourites stay empty
        // and the general-format list is left untouched.
        if (defaultCollectionMusicInfos != null) {
            collectionMusicInfos.addAll(defaultCollectionMusicInfos);
            commonCollectionMusicInfos = MiguMusicConverter.convertToGeneralMusicInfo(collectionMusicInfos);
        }
        for (MusicInfo collectionMusicInfo : collectionMusicInfos) {
            BaseMusicLogger.debug("收藏歌曲列表 默认列表信息: {}", collectionMusicInfo.getMusicName());
        }
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build an instance
     * and run the constructor's cache wipe and load twice.
     */
    public static synchronized MiguMusic getInstance() {
        return miguMusic == null ? miguMusic = new MiguMusic() : miguMusic;
    }

    @Override
    public void init(Context context) {
        BaseMusicLogger.debug("咪咕音乐 Music 初始化");
        // Playback readiness is reported asynchronously; until the callback sends the success
        // code, readyForPlayAction stays false.
        PlayMusicClient.getInstance().init(context, false).setInitCallback(new InitPlayerServiceCallback() {
            @Override
            public void callback(String code, String msg) {
                BaseMusicLogger.info("播放消息回调 消息码: {}，消息: {}", code, msg);
                switch (code) {
                    case "init_service_success":
                        BaseMusicLogger.info("初始化 咪咕音乐播放客户端成功");
                        // The callback goes through getInstance rather than this, so it always
                        // updates the singleton.
                        MiguMusic.getInstance().setReadyForPlayAction(true);
                        break;
                    case "init_service_disconnected":
                        BaseMusicLogger.error("咪咕音乐播放服务 连接断开");
                        MiguMusic.getInstance().setReadyForPlayAction(false);
                        break;
                    case "init_service_has_not_init":
                        BaseMusicLogger.error("咪咕音乐播放服务 还未初始化");
                        MiguMusic.getInstance().setReadyForPlayAction(false);
                        break;
                    // An unknown code is logged only and leaves the readiness flag as it was.
                    default:
                        BaseMusicLogger.error("未知的咪咕音乐播放客户端初始化状态");
                        break;
                }
            }
        });
    }

    @Override
    public void refresh(Context context) {
        BaseMusicLogger.debug("咪咕音乐 Music 刷新");
    }

    @Override
    public void clear() {
        // Wipes both MMKV stores, but the in-memory favourites and recommendation lists stay as
        // they are until they are rebuilt.
        BaseMusicLogger.debug("咪咕音乐 Music 清除数据");
        MMKV contentRelatedMusicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();
        contentRelatedMusicListKv.clear();
        MMKV cancelSenseMusicKv = MusicMMKVHelper.getInstance().getCollectionMusicListKv();
        cancelSenseMusicKv.clear();
    }

    @Override
    public void addMusicDownload(GeneralMusicConstant.DeviceMusicListSource source, int index) {

    }

    /**
     * Adds to the in-memory favourites only; saveMusicCollection must follow for the change to
     * persist and for the general-format list to update. No check is made for a song already in
     * the list.
     */
    @Override
    public void addMusicCollection(GeneralMusicConstant.DeviceMusicListSource source, int index) {
        BaseMusicLogger.info("添加歌曲至收藏列表 {}", source);
        switch (source) {
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                // The index refers to dailyRecommendMusicInfos; a value outside its range throws
                // IndexOutOfBoundsException.
                MusicInfo musicInfo = dailyRecommendMusicInfos.get(index);
                // The flag is set on the shared object, so the entry in the daily list shows as
                // collected too.
                musicInfo.setIsCollection("1");
                BaseMusicLogger.info("添加歌曲至收藏列表 每日推荐列表中指定歌曲: {}", JSON.toJSON(musicInfo));
                collectionMusicInfos.add(musicInfo);
                break;
            case DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_CONTENT:
                // The playing list is read only once the player service reports ready; otherwise
                // the request is logged and dropped.
                if (MiguMusic.getInstance().isReadyForPlayAction()) {
                    LinkedList<MusicInfo> playingMusicInfo = PlayMusicClient.getInstance().getPlayingMusic();
                    if (playingMusicInfo != null && !playingMusicInfo.isEmpty()) {
                        // Here the index refers to the player's current queue, not to any list
                        // held by this class.
                        MusicInfo songPlayInfo = playingMusicInfo.get(index);
                        songPlayInfo.setIsCollection("1");
                        BaseMusicLogger.info("添加歌曲至收藏列表 正在播放列表中指定歌曲: {}", JSON.toJSON(songPlayInfo));
                        collectionMusicInfos.add(songPlayInfo);
                    }
                } else {
                    BaseMusicLogger.error("添加歌曲至收藏列表 正在播放列表中指定歌曲: {} - 音乐播放客户端还未初始化！", index);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void addContentMusicDownload(String msg, int index) {

    }

    /**
     * The key is the original search text; the song is taken from a fresh parse of the cached
     * JSON, so the flag set here does not change the cached copy.
     */
    @Override
    public void addContentMusicCollection(String msg, int index) {
        String contentMusicList = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().decodeString(msg, "");
        // A query that was never cached decodes to the empty string and is ignored without a log.
        if (contentMusicList != null && !contentMusicList.isEmpty()) {
            LinkedList<MusicInfo> contentMusicInfos = JSON.parseObject(contentMusicList, new TypeReference<LinkedList<MusicInfo>>() {});
            if (contentMusicInfos != null) {
                MusicInfo musicInfo = contentMusicInfos.get(index);
                musicInfo.setIsCollection("1");
                BaseMusicLogger.info("添加歌曲至收藏列表 内容搜索列表中指定歌曲: {}", JSON.toJSON(musicInfo));
                collectionMusicInfos.add(musicInfo);
            } else {
                BaseMusicLogger.error("添加歌曲至收藏列表 在查列表或指定歌曲为空");
            }
        }
    }

    @Override
    public void cancelMusicDownload(List<Integer> indexes) {

    }

    /**
     * Indexes refer to collectionMusicInfos as it is before the call. Songs are collected first
     * and removed in one pass, because removing one by one would shift later positions: for
     * indexes [1, 3] in a list of five, removing item 1 first would make the old item 3 sit at
     * position 2.
     */
    @Override
    public void cancelMusicCollection(List<Integer> indexes) {
        List<MusicInfo> willRemoveCollectionMusicInfos = new LinkedList<>();
        for (int index : indexes) {
            MusicInfo musicInfo = collectionMusicInfos.get(index);
            musicInfo.setIsCollection("0");
            willRemoveCollectionMusicInfos.add(musicInfo);
        }
        BaseMusicLogger.debug("待移除歌曲列表信息: {}", JSON.toJSON(indexes));
        // removeAll compares with equals, so every equal copy of a chosen song goes, including
        // duplicates at other positions.
        collectionMusicInfos.removeAll(willRemoveCollectionMusicInfos);
        // Refreshes the general-format copy and writes the new list at once, unlike the add
        // methods.
        commonCollectionMusicInfos = MiguMusicConverter.convertToGeneralMusicInfo(collectionMusicInfos);
        MMKV cancelSenseMusicKv = MusicMMKVHelper.getInstance().getCollectionMusicListKv();
        cancelSenseMusicKv.encode("device.music.collection.key.default", JSON.toJSONString(collectionMusicInfos));
    }

    @Override
    public void deleteMusicDownload(List<Integer> indexes) {

    }

    @Override
    public void searchForRecommendMusicToday(final IMusicInfo.BatchSearchForSongListCallback iMusicInfoCallback) {
        HttpClientManager.getRecommendMusicToday(IS_SUB_CHANNEL,
                QUERY_COUNT,
                IS_DETAILS_SHOW,
                IS_VIP,
                ACTION_ID,
                ACTION_SINGER,
                ACTION_SONG, new ResultCallback<RecommondMusicResult>() {
                    @Override
                    public void onStart() {
                        BaseMusicLogger.debug("Start searching for recommend music today");
                    }

                    @Override
                    public void onSuccess(RecommondMusicResult data) {
                        BaseMusicLogger.debug("Succeed searching for recommend music today: {}", JSON.toJSONString(data));
                        // The ids sit in the C list of the data object; an empty or missing list
                        // gets an empty result rather than a failure.
                        List<RecommondMusicDataContent> totalRecommendIds = data.getData().getC();
                        if (totalRecommendIds == null || totalRecommendIds.isEmpty()) {
                            iMusicInfoCallback.onBatchSearchForSongList(new LinkedList<GeneralMusicInfo>());
                        } else {
                            List<String> musicIds = new ArrayList<>();
                            for (RecommondMusicDataContent recommondMusicDataContent : totalRecommendIds) {
                                musicIds.add(recommondMusicDataContent.getId());
                            }
                            BaseMusicLogger.debug("获取日常推荐歌曲信息列表: {}", musicIds);
                            CommonThreadPool.getInstance().execute(
                                    () -> batchSearchForSongList(musicIds,
                                            new InnerBatchSearchForSongListCallback() {
                                                @Override
                                                public void onInnerBatchSearchForSongList(LinkedList<MusicInfo> musicInfos) {
                                                    // Clear and refill keep the same list object, so
                                                    // code holding getDailyRecommendMusicInfos sees the
                                                    // new content.
                                                    dailyRecommendMusicInfos.clear();
                                                    dailyRecommendMusicInfos.addAll(musicInfos);
                                                    commonDailyRecommendMusicInfos = MiguMusicConverter.convertToGeneralMusicInfo(dailyRecommendMusicInfos);
                                                    iMusicInfoCallback.onBatchSearchForSongList(commonDailyRecommendMusicInfos);
                                                }

                                                @Override
                                                public void onInnerBatchSearchForSongListFail(String code, String description) {
                                                    // A lookup failure is only logged here; the outer
                                                    // caller's failure callback is not called for it.
                                                    BaseMusicLogger.error("批量查询歌曲列表失败 code: {}, description: {}", code, description);
                                                }
                                            }));
                        }
                    }

                    @Override
                    public void onFailed(String errCode, String errMsg) {
                        // Only a failure of the first request, the id fetch, reaches the caller's
                        // failure callback.
                        iMusicInfoCallback.onBatchSearchForSongListFail(errCode, errMsg);
                    }

                    @Override
                    public void onFinish() {
                        BaseMusicLogger.debug("Finish searching for recommend music today");
                    }
                });
    }

    /**
     * The HTTP exchange runs on the calling thread and blocks it; only the filtering after the
     * response, the caching, the callback and playback move to the common pool.
     */
    @Override
    public void searchForSongListByContent(final Context context,
                                           final String songName,
                                           final String domainName,
                                           final GeneralMusicConstant.DeviceMusicListSyncSource syncSource,
                                           final String syncResource,
                                           final String syncDomain,
                                           final boolean needPlay,
                                           final IMusicInfo.SongListSearchByContentCallback callback) {
        // toJSONString quotes and escapes the text, so a name such as a"b becomes
        // {"content":"a\"b"}; String.valueOf turns a null name into the text null.
        String requestJsonString = String.format("{\"content\":%s}", JSON.toJSONString(String.valueOf(songName)));
        BaseMusicLogger.error("Request body: {}", requestJsonString);

        HttpURLConnection connection = null;
        try {
            URL url = new URL(MIGU_MUSIC_SMART_SEARCH_URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Authorization pairs the channel code with this device's serial and an empty msisdn.
            connection.setRequestProperty("Authorization",
                    String.format("OEPAUTH chCode=\"%s\", smartDeviceId=\"%s\",msisdn=\"\"",
                            MIGU_MUSIC_AUTH_CHANNEL_CODE, DeviceStore.getInstance().getSerial()));
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            try (OutputStream os = connection.getOutputStream()) {
                byte[] input = requestJsonString.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }
            int responseCode = connection.getResponseCode();
            BaseMusicLogger.debug("Response Code: {}", responseCode);
            // For an error status HttpURLConnection throws from getInputStream, which lands in the
            // catch below, which passes it to the failure callback.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder response = new StringBuilder();
                String responseLine;
                while ((responseLine = br.readLine()) != null) {
                    // Lines are trimmed and joined without separators, which leaves the JSON
                    // intact for Gson.
                    response.append(responseLine.trim());
                }
                BaseMusicLogger.debug("Response: {}", response);
                Gson gson = new Gson();
                MiguSearchResponse miguSearchResponse = gson.fromJson(response.toString(), MiguSearchResponse.class);
                // Any result code other than this one is passed to the failure callback with the
                // server's message.
                if (callback == null) {
                    return;
                }
                if (!"000000".equals(miguSearchResponse.getResCode())) {
                    callback.onSongListSearchByContentFail(miguSearchResponse.getResCode(), miguSearchResponse.getResMsg());
                    return;
                }

                LinkedList<MusicInfo> musicInfos = miguSearchResponse.getData();
                // Entries without a content id cannot be played
                List<MusicInfo> brokenMusicInfos = new ArrayList<>();
                // Broken entries are gathered first and removed after the loop, since removing
                // during a for-each over a LinkedList throws ConcurrentModificationException.
                for (MusicInfo musicInfo: musicInfos) {
                    if (musicInfo.getContentId() == null) {
                        brokenMusicInfos.add(musicInfo);
                    }
                }
                if (!brokenMusicInfos.isEmpty()) {
                    BaseMusicLogger.error("移除非完整音乐列表: {}", brokenMusicInfos);
                    musicInfos.removeAll(brokenMusicInfos);
                }

                // Marking, caching and playback run on the pool, so this method can return before
                // the callback fires.
                CommonThreadPool.getInstance().execute(() -> {
                    for (MusicInfo musicInfo : musicInfos) {
                        // contains uses MusicInfo equals, so a song counts as collected when it
                        // equals an entry in the in-memory favourites.
                        if (collectionMusicInfos.contains(musicInfo)) {
                            BaseMusicLogger.debug("音乐属性 歌曲已收藏: {}", JSON.toJSON(musicInfo));
                            musicInfo.setIsCollection("1");
                        }
                    }
                    List<GeneralMusicInfo> generalMusicInfos = MiguMusicConverter.convertToGeneralMusicInfo(musicInfos);
                    // The cache key is the raw search text; retrieveContentMusicList,
                    // addContentMusicCollection and playContentMusicListByIndex later look the
                    // list up with the same text.
                    MusicMMKVHelper.getInstance().getContentRelatedMusicListKv().encode(songName, JSON.toJSONString(musicInfos));
                    callback.onSongListSearchByContent(songName, generalMusicInfos, syncSource, syncResource, syncDomain, needPlay);
                    if (needPlay) {
                        BaseMusicLogger.debug("根据内容搜索并播放 音乐播放模式: {}, 获取音乐信息: {}", MiguMusicPlayer.getInstance().getRepeatMode(), musicInfos);
                        // playFirst gets the search text, the key the list was cached under just
                        // above; the cache is written before this call for that reason.
                        MiguMusicPlayer.getInstance().playFirst(context, songName, musicPlayCallback);
                        MiguMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_PLAY_BY_CONTENT);
                    } else {
                        BaseMusicLogger.debug("根据内容搜索 音乐播放模式: {}, 获取音乐信息: {}", MiguMusicPlayer.getInstance().getRepeatMode(), musicInfos);
                    }
                });
            }
        } catch (Exception e) {
            AAACommonLogger.getLogger().error("音乐根据内容查找歌曲异常: ", e);
            if (callback != null) {
                callback.onSongListSearchByContentFail(e.getClass().getSimpleName(), e.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void queryForSongLyric(int index, IMusicInfo.SongLyricQueryCallback callback) {
        BaseMusicLogger.debug("咪咕音乐获取 {} 歌曲的歌词", index);
    }

    @Override
    public void playDailyRecommendMusicListByIndex(int index) {
        MiguMusicPlayer.getInstance().playMusicListByIndex(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND, index);
    }

    @Override
    public void playMusicByIDForCollection(Context context, String id) {

    }

    @Override
    public void playMusicByID(Context context, String id) {

    }

    @Override
    public void playMusicByIDForDownload(Context context, String id) {

    }

    @Override
    public void playMusicByIDForExternalSDCard(Context context, String id) {

    }

    /**
     * Only the daily and favourites sources are handled; any other source does nothing. The player
     * is started first, then told which source is playing.
     */
    @Override
    public void playMusicListByIndex(Context context, GeneralMusicConstant.DeviceMusicListSource source, int index) {
        BaseMusicLogger.info("播放指定歌曲 {}, {}", index, source);
        switch (source) {
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND:
                MiguMusicPlayer.getInstance().playWhich(context, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND, index,  musicPlayCallback);
                MiguMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_DAILY_RECOMMEND);
                break;
            case DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST:
                MiguMusicPlayer.getInstance().playWhich(context, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST, index,  musicPlayCallback);
                MiguMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_QUERIED_FROM_COLLECTION_SONG_LIST);
                break;
            default:
                break;
        }
    }

    @Override
    public void playContentMusicListByIndex(Context context, String msg, int index) {
        // The msg is the search text used as the cache key, and the index points into that cached
        // list.
        MiguMusicPlayer.getInstance().playWhich(context, msg, index,  musicPlayCallback);
        MiguMusicPlayer.getInstance().setPlayingDeviceMusicListSource(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT);
    }

    @Override
    public List<GeneralMusicInfo> retrieveContentMusicList(String content) {
        MMKV contentRelatedMusicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();
        boolean hasRelatedMusicInfoList = contentRelatedMusicListKv.contains(content);
        if (hasRelatedMusicInfoList) {
            LinkedList<MusicInfo> musicInfos = innerRetrieveContentMusicList(content);
            if (musicInfos != null && !musicInfos.isEmpty()) {
                for (MusicInfo info : musicInfos) {
                    if (collectionMusicInfos.contains(info)) {
                        BaseMusicLogger.debug("根据文字查询 歌曲已收藏: {}", JSON.toJSON(info));
                        info.setIsCollection("1");
                    }
                }
            }
            return MiguMusicConverter.convertToGeneralMusicInfo(musicInfos);
        }
        return null;
    }

    @Override
    public List<GeneralMusicInfo> retrieveDownloadMusicList() {
        return Collections.emptyList();
    }

    @Override
    public String requestMusicDownloadState() {
        return "";
    }

    /**
     * Returns the live list, so changes made through it skip persistence until saveMusicCollection
     * runs.
     */
    public LinkedList<MusicInfo> getCollectionMusicInfos() {
        return collectionMusicInfos;
    }

    /**
     * Parses the cached JSON for the given search text; a missing key decodes to the empty string
     * first.
     */
    public LinkedList<MusicInfo> innerRetrieveContentMusicList(String content) {
        MMKV contentRelatedMusicListKv = MusicMMKVHelper.getInstance().getContentRelatedMusicListKv();
        String contentMusicListStr = contentRelatedMusicListKv.decodeString(content, "");
        return JSON.parseObject(contentMusicListStr, new TypeReference<LinkedList<MusicInfo>>() {});
    }

    public LinkedList<MusicInfo> getDailyRecommendMusicInfos() {
        return dailyRecommendMusicInfos;
    }

    public boolean isReadyForPlayAction() {
        return readyForPlayAction;
    }

    public void setReadyForPlayAction(boolean readyForPlayAction) {
        this.readyForPlayAction = readyForPlayAction;
    }

    @Override
    public void saveMusicCollection() {
        commonCollectionMusicInfos = MiguMusicConverter.convertToGeneralMusicInfo(collectionMusicInfos);
        MMKV cancelSenseMusicKv = MusicMMKVHelper.getInstance().getCollectionMusicListKv();
        cancelSenseMusicKv.encode("device.music.collection.key.default", JSON.toJSONString(collectionMusicInfos));
    }

    /**
     * Splits the ids into chunks of at most MIGU_BATCH_SEARCH_FOR_SONG_LIST_LIMIT and sends one
     * lookup per chunk, counting each before it is sent. For 50 ids this sends 20, 20 and 10 and
     * the counter reaches 3; for exactly 40 the loop sends two chunks, the remainder is empty and
     * no third request goes out.
     */
    private void batchSearchForSongList(List<String> musicIds,
                                        final InnerBatchSearchForSongListCallback callback) {
        if (musicIds != null && !musicIds.isEmpty()) {
            // The counter and accumulator are reset at the start of every batch, so results from
            // an earlier batch never mix with this one.
            batchSearchRequestCount.set(0);
            batchSearchMusics.clear();
            // The batch lookup accepts at most MIGU_BATCH_SEARCH_FOR_SONG_LIST_LIMIT ids per request
            if (musicIds.size() > MIGU_BATCH_SEARCH_FOR_SONG_LIST_LIMIT) {
                BaseMusicLogger.error("批量获取音乐列表超过限制{}首 需要进行分批获取或分页", MIGU_BATCH_SEARCH_FOR_SONG_LIST_LIMIT);
                List<String> tempMusicIds = new ArrayList<>();
                for (String musicId : musicIds) {
                    tempMusicIds.add(musicId);
                    if (tempMusicIds.size() == MIGU_BATCH_SEARCH_FOR_SONG_LIST_LIMIT) {
                        int count = batchSearchRequestCount.incrementAndGet();
                        BaseMusicLogger.error("批量获取音乐列表超过限制{}首 需要增加请求次数: {}", MIGU_BATCH_SEARCH_FOR_SONG_LIST_LIMIT, count);
                        launchBatchSearchForSongList(tempMusicIds, callback);
                        tempMusicIds.clear();
                    }
                }
                // After the loop only the leftover ids, fewer than the limit, are left for the
                // final request below.
                musicIds = tempMusicIds;
            } else {
                BaseMusicLogger.debug("批量获取音乐列表未超过限制{}首", MIGU_BATCH_SEARCH_FOR_SONG_LIST_LIMIT);
            }
            // Also covers the short case, where the whole list of twenty or fewer ids goes out as
            // one request.
            if (!musicIds.isEmpty()) {
                int count = batchSearchRequestCount.incrementAndGet();
                BaseMusicLogger.error("批量获取音乐列表请求次数: {}", count);
                launchBatchSearchForSongList(musicIds, callback);
            }
        } else {
            BaseMusicLogger.error("Batch searching for song list error, music id list null pr empty");
        }
    }

    /**
     * Waits for the single permit before sending, so a second chunk blocks the calling thread
     * until the previous request's callback releases it. An interruption during the wait is logged
     * and no request is sent.
     */
    private void launchBatchSearchForSongList(List<String> requestMusicIds,
                                              final InnerBatchSearchForSongListCallback callback) {
        try {
            batchSearchRequestSemaphore.acquire();
            // The string M is passed unchanged as the lookup type argument of the library call.
            HttpClientManager.batchFindMusicInfoByid(requestMusicIds, "M",
                    new ResultCallback<BatchMusicinfoResult>() {
                        @Override
                        public void onStart() {
                            BaseMusicLogger.debug("Start batch searching for song list");
                        }

                        @Override
                        public void onSuccess(BatchMusicinfoResult data) {
                            BaseMusicLogger.debug("Succeed batch searching for song list: {}", JSON.toJSONString(data));
                            // The permit is released first so the next waiting chunk can start
                            // while this response is processed.
                            batchSearchRequestSemaphore.release();
                            int count = batchSearchRequestCount.decrementAndGet();
                            BaseMusicLogger.debug("批量请求音乐列表成功，待请求次数: {}", count);
                            List<MusicInfo> musicInfos = data.getMusicInfos();
                            if (musicInfos != null && !musicInfos.isEmpty()) {
                                batchSearchMusics.addAll(musicInfos);
                            }
                            // Only the response that brings the counter to zero delivers the
                            // combined list, in the order the responses arrived.
                            if (batchSearchRequestCount.get() == 0) {
                                callback.onInnerBatchSearchForSongList(batchSearchMusics);
                            }
                        }

                        @Override
                        public void onFailed(String errCode, String errMsg) {
                            BaseMusicLogger.error("Failed batch searching for song list: {}, {}", errCode, errMsg);
                            // A failed chunk still releases the permit and counts as answered, so
                            // the other chunks' songs are delivered through the success callback
                            // with this chunk's songs missing.
                            batchSearchRequestSemaphore.release();
                            int count = batchSearchRequestCount.decrementAndGet();
                            BaseMusicLogger.error("批量请求音乐列表失败，待请求次数: {}", count);
                            if (batchSearchRequestCount.get() == 0) {
                                callback.onInnerBatchSearchForSongList(batchSearchMusics);
                            }
                        }

                        @Override
                        public void onFinish() {
                            BaseMusicLogger.debug("Finish batch searching for song list");
                        }
                    });
        } catch (InterruptedException e) {
            AAACommonLogger.getLogger().error("批量查询歌曲获取信号量中断异常 ", e);
        }
    }

    /**
     * Private callback used between batchSearchForSongList and its callers, carrying raw MusicInfo
     * objects rather than the converted general format.
     */
    private interface InnerBatchSearchForSongListCallback {

        void onInnerBatchSearchForSongList(LinkedList<MusicInfo> musicInfos);

        void onInnerBatchSearchForSongListFail(String errCode, final String errMsg);

    }

}

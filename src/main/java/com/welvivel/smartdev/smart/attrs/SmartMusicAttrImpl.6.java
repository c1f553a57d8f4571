/*
 * Routes music commands, named by an action string with JSON arguments, to handlers held by the
 * DeviceMusicStore singleton, and sends query results back under the caller's callback id. Each
 * case looks up its handler (interaction, playback, user, download or collection) just before use
 * and does nothing when it is absent, so commands sent before the handlers are registered are
 * silently dropped. Commands run on the calling thread. Playback-state queries are posted to the
 * music player's thread handler, and storage queries are run on CommonThreadPool. The only state
 * this class writes directly is the persisted music source in the MMKV props store.
 */
package com.welvivel.smartdev.smart.attrs;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.bean.music.collection.GeneralMusicCollectionContentItemInfo;
import com.welvivel.cordova.common.bean.music.collection.GeneralMusicCollectionItemInfo;
import com.welvivel.cordova.common.bean.music.converter.GeneralMusicConverter;
import com.welvivel.cordova.common.bean.music.download.GeneralMusicDownloadContentItemInfo;
import com.welvivel.cordova.common.bean.music.download.GeneralMusicDownloadItemInfo;
import com.welvivel.cordova.common.callback.music.callback.IMusicUserInteraction;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.device.DeviceCapOps;
import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles music attributes on top of BaseSmartAttr; it keeps no fields of its own and reads
 * everything through DeviceMusicStore, DeviceCapOps and MusicMMKVHelper singletons.
 */
public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {


    /**
     * Dispatches one action. Positional arguments are read with JSONArray getters, which throw
     * JSONException when an index is missing or has the wrong type, so a malformed call fails
     * before any handler is touched. Several list and download actions instead take a single JSON
     * string at index 0 and skip it when that string is empty. Replies go through
     * sendMusicResponseBack with callbackId. Unknown actions only log an error.
     */
    @Override
    public void execute(String action, JSONArray jsonArray, String callbackId) throws JSONException {
        SmartAttrLogger.debug("MusicAttrProcessor action:{}, args:{}", action, jsonArray);

        switch (action) {
            case "setMusicSource":
                // {parameter:[1]}
                {
                    SmartAttrLogger.debug("MusicAttrProcessor setMusicSource");
                    // The source code is an int that must equal one of the DeviceMusicSource
                    // constants' getSource values; any other number reaches the error log below
                    // and nothing is stored.
                    int source = jsonArray.getInt(0);
                    boolean sourceFound = false;
                    // The loop has no break, so every constant whose code matches is applied in
                    // turn.
                    for (GeneralMusicConstant.DeviceMusicSource deviceMusicSource : GeneralMusicConstant.DeviceMusicSource.values()) {
                        if (deviceMusicSource.getSource() == source) {
                            // 保存到用户prop存储中
                            MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.source", source);

                            // The SDK is re-initialised only after a new source was set on the
                            // interaction handler, using the context and application held by the
                            // base class.
                            if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                                DeviceMusicStore.getInstance().getMusicInteractionOperations().setMusicSource(deviceMusicSource);

                                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().initMusicSDK(context, application);
                                }
                            }

                            sourceFound = true;
                        }
                    }
                    if (sourceFound) {
                        // The logged value is read back from DeviceMusicStore rather than from the
                        // argument, which shows what the store actually holds after the update.
                        SmartAttrLogger.debug("Source found for: {}", DeviceMusicStore.getInstance().getMusicSource());
                    } else {
                        SmartAttrLogger.error("Not found this source: {}", source);
                    }
                    SmartAttrLogger.debug("MusicAttrProcessor setMusicSource - {}", source);
                }
                break;
            case "requestMusicSource":
                SmartAttrLogger.debug("MusicAttrProcessor requestMusicSource");
                JSONObject musicSourceObject = new JSONObject();
                // The source is read without a null check on getMusicSource, and the reply uses
                // the same key as the persisted prop. For example, a stored source of 1 is
                // returned as {"device.music.source": 1}.
                musicSourceObject.put("device.music.source", DeviceMusicStore.getInstance().getMusicSource().getSource());
                sendMusicResponseBack("requestMusicSource", musicSourceObject, callbackId, "requestMusicSource");
                break;

            case "playSongByContentViaVoice":
                //  {parameter:[keyWord, location]}
                SmartAttrLogger.debug("MusicAttrProcessor playSongByContentViaVoice");
                // Both arguments are required strings; a call with only a keyword throws
                // JSONException at index 1 before any search starts.
                String keyWord = jsonArray.getString(0);
                String location = jsonArray.getString(1);
                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                    // Voice-triggered playback and the content search below always request the
                    // remote API sync source, and they pass callbackId so the handler can reply
                    // later.
                    DeviceMusicStore.getInstance().getMusicInteractionOperations().playSongByContentViaVoice(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, keyWord, location, callbackId);
                }
                break;
            case "searchForSongListByContent":
                // {parameter:[keyWord]}
                SmartAttrLogger.debug("MusicAttrProcessor searchForSongListByContent");
                String keyWordContent = jsonArray.getString(0);
                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicInteractionOperations().searchForSongListByContent(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, keyWordContent, callbackId);
                }
                break;
            case "searchForSongListByPageInfo":
                SmartAttrLogger.debug("MusicAttrProcessor searchForSongListByPageInfo");
                break;
            case "requestMusicList":
                SmartAttrLogger.debug("MusicAttrProcessor requestMusicList");
                // Argument 0 is a JSON object encoded as a string; a missing index (length 0) or
                // an empty string ends the case with no reply.
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    JSONObject object = new JSONObject(jsonArray.getString(0));

                    int source = object.getInt("device.music.list.source");
                    // Lists found by a content search need the search text to identify them, so
                    // this branch requires the content key and throws JSONException if it is
                    // missing.
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == source) {
                        String content = object.getString("device.music.list.source.content");
                        if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                            DeviceMusicStore.getInstance().getMusicInteractionOperations().requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, content, callbackId);
                        }
                    } else {
                        // Any other source code is matched against DeviceMusicListSource by linear
                        // search, and the search stops at the first match. A code with no matching
                        // constant sends no request and no reply.
                        for (GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (deviceMusicListSource.getSource() == source) {
                                SmartAttrLogger.debug("获取歌曲列表 找到相应列表源描述: {}", deviceMusicListSource);
                                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                                    DeviceMusicStore.getInstance().getMusicInteractionOperations().requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, deviceMusicListSource, callbackId);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case "playByMusicList":
                // {"device.music.list.source": 2，"device.music.list.index": 0, "device.music.list.source.content": "大王叫我来巡山"}
                SmartAttrLogger.debug("MusicAttrProcessor playByMusicList");
                // The argument has the same shape as for requestMusicList plus a required list
                // index. For example, {"device.music.list.source": 2, "device.music.list.index":
                // 0} starts the list whose code is 2 at its first entry.
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    JSONObject object = new JSONObject(jsonArray.getString(0));
                    int sourceType = object.getInt("device.music.list.source");
                    int index = object.getInt("device.music.list.index");
                    // As with requestMusicList, only the searched-by-content source reads the
                    // content string, and it hands that string to the playback handler together
                    // with the index.
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == sourceType) {
                        String content = object.getString("device.music.list.source.content");
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, content, index);
                        }
                    } else {
                        // Here the playback handler, not the interaction handler, receives the
                        // request, and unmatched codes are dropped without a reply.
                        for (GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (deviceMusicListSource.getSource() == sourceType) {
                                SmartAttrLogger.debug("指定列表播放 找到相应列表源描述: {}", deviceMusicListSource);
                                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API, deviceMusicListSource, index);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case "retrieveCurMusicInfo":
                SmartAttrLogger.debug("MusicAttrProcessor retrieveCurMusicInfo");
                JSONObject retrieveCurMusicInfo = new JSONObject();
                // When no interaction handler exists, the empty object is sent instead, so the
                // caller always gets a reply for this query.
                sendMusicResponseBack("retrieveCurMusicInfo", DeviceMusicStore.getInstance().getMusicInteractionOperations() != null ? GeneralMusicConverter.convertMusicInfoToJson(DeviceMusicStore.getInstance().getMusicInteractionOperations().retrieveCurMusicInfo()) : retrieveCurMusicInfo, callbackId, "retrieveCurMusicInfo");
                break;
            case "retrieveCurMusicList":
                SmartAttrLogger.debug("MusicAttrProcessor retrieveCurMusicList");
                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                    // The retrieved list source is used only in the log; the reply below always
                    // reports the current-playing-list code.
                    GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource = DeviceMusicStore.getInstance().getMusicInteractionOperations().retrieveCurDeviceMusicListSource();
                    List<GeneralMusicInfo> curMusicList = DeviceMusicStore.getInstance().getMusicInteractionOperations().retrieveCurMusicList();
                    SmartAttrLogger.debug("MusicAttrProcessor retrieveCurMusicList {}, size {}",
                            deviceMusicListSource, curMusicList.size());

                    JSONArray musicListArray = new JSONArray();
                    // Each GeneralMusicInfo is converted one by one, so the reply keeps the
                    // handler's order. For example, a two-song list yields a content array of two
                    // objects.
                    for (GeneralMusicInfo item : curMusicList) {
                        musicListArray.put(GeneralMusicConverter.convertMusicInfoToJson(item));
                    }
                    // A JSONException while building the reply is logged and swallowed, so no
                    // reply is sent in that case. No reply is sent either when the interaction
                    // handler is missing.
                    try {
                        JSONObject resultObject = new JSONObject();
                        // 返回当前列表源类型
                        resultObject.put("device.music.list.source", GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST.getSource());
                        resultObject.put("device.music.list.content", musicListArray);
                        sendMusicResponseBack("retrieveCurMusicList", resultObject, callbackId, "retrieveCurMusicList");
                    } catch (JSONException e) {
                        SmartAttrLogger.debug("Retrieve current music list result exception: ", e);
                    }
                }
                break;
            case "play":
                // {parameter:[index]}
                SmartAttrLogger.debug("MusicAttrProcessor play");
                // The index is passed to the playback handler unchanged; no range check against
                // the playing list happens here.
                int index = jsonArray.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().play(index);
                }
                break;
            case "pause":
                SmartAttrLogger.debug("MusicAttrProcessor pause");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().pause();
                }
                break;
            case "resumePlay":
                SmartAttrLogger.debug("MusicAttrProcessor resumePlay");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().resumePlay();
                }
                break;
            case "stop":
                SmartAttrLogger.debug("MusicAttrProcessor stop");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().stop();
                }
                break;
            case "setPlayProgress":
                // {parameter:[progress]}
                SmartAttrLogger.debug("MusicAttrProcessor setPlayProgress");
                // The progress value is forwarded as given; its unit and range are up to the
                // playback handler.
                int progress = jsonArray.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setPlayProgress(progress);
                }
                break;
            case "requestPlayingState":
                SmartAttrLogger.debug("MusicAttrProcessor requestPlayingState");
                // Playback-state reads run on the music player's own thread handler, and the reply
                // is sent from that thread. getMusicPlayer is not null-checked, while the playback
                // handler is checked only when the posted task runs.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    try {
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("device.music.play.playing", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().isPlaying());
                            sendMusicResponseBack("requestPlayingState", resultObject, callbackId, "requestPlayingState");
                        }
                    } catch (JSONException e) {
                        // A JSON failure is rethrown unchecked on the player thread rather than
                        // being reported to the caller.
                        throw new RuntimeException(e);
                    }
                });
                break;
            case "requestPlayingTime":
                SmartAttrLogger.debug("MusicAttrProcessor requestPlayingTime");
                // Same pattern as requestPlayingState: the current position is read on the player
                // thread and returned under the key device.music.play.indent.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    try {
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("device.music.play.indent", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestPlayingTime());
                            sendMusicResponseBack("requestPlayingTime", resultObject, callbackId, "requestPlayingTime");
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
                break;
            case "requestDuration":
                SmartAttrLogger.debug("MusicAttrProcessor requestDuration");
                // The track duration is read on the player thread in the same way, so it is taken
                // in the same thread context as the other playback-state queries.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    try {
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("device.music.play.duration", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestDuration());
                            sendMusicResponseBack("requestDuration", resultObject, callbackId, "requestDuration");
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
                break;
            case "setPlayMode":
                // {parameter:[playMode]}
                SmartAttrLogger.debug("MusicAttrProcessor setPlayMode");
                // The play mode is a raw int taken from argument 0 and passed through to the
                // playback handler without validation.
                int playMode = jsonArray.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setPlayMode(playMode);
                }
                break;
            case "requestPlayMode":
                SmartAttrLogger.debug("MusicAttrProcessor requestPlayMode");
                // The mode is read on the player thread; its reply is sent with a different first
                // argument from the other queries, while the last argument is still the action
                // name.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    try {
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            JSONObject resultObject = new JSONObject();
                            resultObject.put("device.music.play.mode", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestPlayMode());
                            sendMusicResponseBack("device.music.play.mode", resultObject, callbackId, "requestPlayMode");
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
                break;
            case "requestPlayStatusInfo":
                SmartAttrLogger.debug("MusicAttrProcessor requestPlayStatusInfo");
                JSONObject playStatusObject = new JSONObject();
                // This runs synchronously on the calling thread. The handler already returns a
                // JSONObject, which is sent as is, and an empty object is sent when there is no
                // handler.
                sendMusicResponseBack("requestPlayStatusInfo", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null ? DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestPlayStatusInfo() : playStatusObject, callbackId, "requestPlayStatusInfo");
                break;
            case "setDeviceVolume":
                // {parameter:[volume]}
                SmartAttrLogger.debug("MusicAttrProcessor setDeviceVolume");
                // The device volume is an int given directly to the playback handler, unlike
                // adjustDeviceVolume, which goes through changeVolumeForRevised.
                int deviceVolume = jsonArray.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setDeviceVolume(deviceVolume);
                }
                break;
            case "setPlayVolume":
                SmartAttrLogger.debug("MusicAttrProcessor setPlayVolume");
                // The JSON number is read as a double and narrowed to float, so very precise
                // fractions lose digits.
                float playVolume = (float) jsonArray.getDouble(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setPlayVolume(playVolume);
                }
                break;
            case "adjustDeviceVolume":
                // {parameter:[actType, value]}
                SmartAttrLogger.debug("MusicAttrProcessor adjustDeviceVolume");
                int actType = jsonArray.getInt(0);
                int volumeValue = jsonArray.getInt(1);
                SmartAttrLogger.debug("MusicAttrProcessor adjustDeviceVolume actType:{}, value:{}", actType, volumeValue);
                // actType 0: set absolute volume, 1: raise by value, 2: lower by value
                if (actType == 0) {
                    changeVolumeForRevised(volumeValue, true);
                } else if (actType == 1) {
                    changeVolumeForRevised(DeviceCapOps.getInstance().getVolume() + volumeValue, true);
                } else if (actType == 2) {
                    changeVolumeForRevised(DeviceCapOps.getInstance().getVolume() - volumeValue, true);
                }
                break;
            case "requestStorageDiagnose":
                SmartAttrLogger.debug("MusicAttrProcessor requestStorageDiagnose");
                // Storage queries are moved to CommonThreadPool so the calling thread returns at
                // once; each handler receives callbackId to send its own reply.
                CommonThreadPool.getInstance().execute(() -> handleStorageDiagnose(callbackId));
                break;
            case "requestStorageVolumeState":
                SmartAttrLogger.debug("MusicAttrProcessor requestStorageVolumeState");
                CommonThreadPool.getInstance().execute(() -> handleStorageVolumeState(callbackId));
                break;
            case "requestDefaultMusicList":
                // {parameter:[]}
                SmartAttrLogger.debug("MusicAttrProcessor requestDefaultMusicList");
                // Reading the default music list runs on the calling thread, unlike the storage
                // queries around it.
                handleGetDefaultMusicList(callbackId);
                break;
            case "setDefaultMusicList":
                // {parameter:[position]}
                SmartAttrLogger.debug("MusicAttrProcessor setDefaultMusicList");
                // Argument 0 is the position to set as the default list, and it is forwarded along
                // with callbackId.
                int position = jsonArray.getInt(0);
                handleSetDefaultMusicList(position, callbackId);
                break;
            case "requestStorageCapacity":
                SmartAttrLogger.debug("MusicAttrProcessor requestStorageCapacity");
                CommonThreadPool.getInstance().execute(() -> handleStorageCapacity(callbackId));
                break;
            case "requestSdCardMount":
                SmartAttrLogger.debug("MusicAttrProcessor requestSdCardMount");
                // Mount and unmount requests also run off the calling thread, so their replies
                // arrive asynchronously through the handlers.
                CommonThreadPool.getInstance().execute(() -> handleSdCardMount(callbackId));
                break;
            case "requestSdCardUnmount":
                SmartAttrLogger.debug("MusicAttrProcessor requestSdCardUnmount");
                CommonThreadPool.getInstance().execute(() -> handleSdCardUnmount(callbackId));
                break;
            case "addMusicDownload":
                SmartAttrLogger.debug("MusicAttrProcessor addMusicDownload");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // The payload is {"device.music.download.item.infos": {"source": int, "index":
                    // [ints], "content": optional string}}. The source and index keys are required
                    // and throw JSONException if absent.
                    JSONObject infoObject = new JSONObject(jsonArray.getString(0)).getJSONObject("device.music.download.item.infos");
                    List<GeneralMusicDownloadItemInfo> infos = new ArrayList<>();
                    int infoSource = infoObject.getInt("source");
                    JSONArray infoIndex = infoObject.getJSONArray("index");
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == infoSource) {
                        // 找到搜索的内容属性
                        String infoContent = infoObject.optString("content", "");
                        SmartAttrLogger.debug("下载歌曲列表 找到相应列表源描述 查找关键字内容: {}", infoContent);
                        if (!infoContent.isEmpty()) {
                            // One content item is built per index. For example, content with index
                            // [0, 2] gives two items for positions 0 and 2 of that search result.
                            for (int i = 0; i < infoIndex.length(); i++) {
                                int index1 = infoIndex.getInt(i);
                                infos.add(new GeneralMusicDownloadContentItemInfo(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, infoContent, index1));
                            }
                        }
                    } else {
                        // For other sources, each index becomes a plain item bound to the first
                        // matching DeviceMusicListSource. A code with no match leaves the list
                        // empty.
                        for (GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (deviceMusicListSource.getSource() == infoSource) {
                                SmartAttrLogger.debug("下载歌曲列表 找到相应列表源描述: {}", deviceMusicListSource);
                                for (int i = 0; i < infoIndex.length(); i++) {
                                    int index1 = infoIndex.getInt(i);
                                    infos.add(new GeneralMusicDownloadItemInfo(deviceMusicListSource, index1));
                                }
                                break;
                            }
                        }
                    }
                    // The list is handed over even when it is empty, as happens with an unknown
                    // source or missing content.
                    if (DeviceMusicStore.getInstance().getMusicDownloadOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicDownloadOperations().addMusicDownload(infos);
                    }
                }
                break;
            case "cancelMusicDownload":
                SmartAttrLogger.debug("MusicAttrProcessor cancelMusicDownload");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // The payload is {"device.music.download.item.indexes": [ints]}; the indexes
                    // are copied into a List<Integer> in the same order before being handed to the
                    // download handler.
                    JSONArray indexesArray = new JSONObject(jsonArray.getString(0)).getJSONArray("device.music.download.item.indexes");
                    List<Integer> cancelIndexes = new ArrayList<>();
                    for (int i = 0; i < indexesArray.length(); i++) {
                        cancelIndexes.add(indexesArray.getInt(i));
                    }
                    if (DeviceMusicStore.getInstance().getMusicDownloadOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicDownloadOperations().cancelMusicDownload(cancelIndexes);
                    }
                }
                break;
            case "deleteMusicDownload":
                SmartAttrLogger.debug("MusicAttrProcessor deleteMusicDownload");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // Deletion takes the same index-array shape as cancellation, under the same
                    // key.
                    JSONArray deleteIndexesArray = new JSONObject(jsonArray.getString(0)).getJSONArray("device.music.download.item.indexes");
                    List<Integer> deleteIndexes = new ArrayList<>();
                    for (int i = 0; i < deleteIndexesArray.length(); i++) {
                        deleteIndexes.add(deleteIndexesArray.getInt(i));
                    }
                    if (DeviceMusicStore.getInstance().getMusicDownloadOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicDownloadOperations().deleteMusicDownload(deleteIndexes);
                    }
                }
                break;
            case "requestMusicDownloadState":
                SmartAttrLogger.debug("MusicAttrProcessor requestMusicDownloadStatus");
                if (DeviceMusicStore.getInstance().getMusicDownloadOperations() != null) {
                    // No callbackId is passed, so this action itself sends no reply through the
                    // callback.
                    DeviceMusicStore.getInstance().getMusicDownloadOperations().requestMusicDownloadState();
                }
                break;
            case "addMusicCollection":
                SmartAttrLogger.debug("MusicAttrProcessor addMusicCollection");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // Collections use the same payload shape as downloads, under the key
                    // device.music.collection.item.infos, and they build collection items instead
                    // of download items.
                    JSONObject collectionObject = new JSONObject(jsonArray.getString(0)).getJSONObject("device.music.collection.item.infos");
                    List<GeneralMusicCollectionItemInfo> collectItems = new ArrayList<>();
                    int collectSource = collectionObject.getInt("source");
                    JSONArray infoIndex = collectionObject.getJSONArray("index");
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == collectSource) {
                        // 找到搜索的内容属性
                        String collectContent = collectionObject.optString("content", "");
                        SmartAttrLogger.debug("收藏歌曲列表 找到相应列表源描述 查找关键字内容: {}", collectContent);
                        if (!collectContent.isEmpty()) {
                            for (int i = 0; i < infoIndex.length(); i++) {
                                int index1 = infoIndex.getInt(i);
                                collectItems.add(new GeneralMusicCollectionContentItemInfo(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, collectContent, index1));
                            }
                        }
                    } else {
                        // Unmatched source codes again produce an empty list, which is still
                        // passed to addMusicCollection below.
                        for (GeneralMusicConstant.DeviceMusicListSource deviceMusicListSource : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (deviceMusicListSource.getSource() == collectSource) {
                                SmartAttrLogger.debug("收藏歌曲列表 找到相应列表源描述: {}", deviceMusicListSource);
                                for (int i = 0; i < infoIndex.length(); i++) {
                                    int index1 = infoIndex.getInt(i);
                                    collectItems.add(new GeneralMusicCollectionItemInfo(deviceMusicListSource, index1));
                                }
                                break;
                            }
                        }
                    }
                    if (DeviceMusicStore.getInstance().getMusicCollectionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicCollectionOperations().addMusicCollection(collectItems);
                    }
                }
                break;
            case "cancelMusicCollection":
                SmartAttrLogger.debug("MusicAttrProcessor cancelMusicCollection");
                if (jsonArray.length() > 0 && !jsonArray.getString(0).isEmpty()) {
                    // Cancelling a collection takes {"device.music.collection.item.indexes":
                    // [ints]}, mirroring cancelMusicDownload.
                    JSONArray cancelCollectIndexesArray = new JSONObject(jsonArray.getString(0)).getJSONArray("device.music.collection.item.indexes");
                    List<Integer> cancelCollectIndexes = new ArrayList<>();
                    for (int i = 0; i < cancelCollectIndexesArray.length(); i++) {
                        cancelCollectIndexes.add(cancelCollectIndexesArray.getInt(i));
                    }
                    if (DeviceMusicStore.getInstance().getMusicCollectionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicCollectionOperations().cancelMusicCollection(cancelCollectIndexes);
                    }
                }
                break;
            case "requestLoginUserInfo":
                SmartAttrLogger.debug("MusicAttrProcessor requestLoginUserInfo");
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().requestLoginUserInfo(new IMusicUserInteraction.LoginInfoCallback() {
                        @Override
                        public void onLoginInfo(String info) {

                        }

                        @Override
                        public void onLoginInfoFail(String errorCode, String errorMsg) {

                        }
                    });
                }
                break;
            case "launchMusicOps":
                SmartAttrLogger.debug("MusicAttrProcessor launchMusicOps");

                break;
            case "requestLoginQrCode":
                SmartAttrLogger.debug("MusicAttrProcessor requestLoginQrCode");
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().requestLoginQrCode(new IMusicUserInteraction.LoginQrCodeCallback() {
                        @Override
                        public void onLoginQrCodeInfo(String info) {

                        }

                        @Override
                        public void onLoginQrCodeInfoFail(String errorCode, String errorMsg) {

                        }
                    });
                }
                break;
            case "checkLoginStatus":
                SmartAttrLogger.debug("MusicAttrProcessor checkLoginStatus");
                // The auth token is required at index 0 and is read before the handler check, so a
                // missing argument throws even when no user handler exists.
                String authToken = jsonArray.getString(0);
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().checkLoginStatus(authToken, new IMusicUserInteraction.LoginCallback() {
                        @Override
                        public void onLogin(String info) {

                        }

                        @Override
                        public void onLoginFail(String errorCode, String errorMsg) {

                        }
                    });
                }
                break;
            case "logout":
                SmartAttrLogger.debug("MusicAttrProcessor logout");
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    // Logout is forwarded with no arguments and gets no reply through the
                    // callback.
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().logout();
                }
                break;
            case "playLast":
                // {parameter:[]}
                SmartAttrLogger.debug("MusicAttrProcessor playLast");
                // The last index is derived from the player's playing list rather than from an
                // argument. For example, five songs give index 4. An empty list gives -1, which is
                // passed to play as it is.
                int playingMusicListSize = DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicList().size();
                int lastPlayIndex = playingMusicListSize - 1;
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().play(lastPlayIndex);
                }
                break;
            case "playNext":
                // {parameter:[isRepeat]}
                SmartAttrLogger.debug("MusicAttrProcessor playNext");
                // isRepeat is required, and getBoolean throws JSONException for a missing argument
                // or a value that is not boolean.
                boolean isRepeat = jsonArray.getBoolean(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playNext(isRepeat);
                }
                break;
            case "playPrevious":
                // {parameter:[isRepeat]}
                SmartAttrLogger.debug("MusicAttrProcessor playPrevious");
                // Going to the previous track takes the same boolean flag as playNext, read with
                // the same rules.
                boolean isPreviousRepeat = jsonArray.getBoolean(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playPrevious(isPreviousRepeat);
                }
                break;
            case "launchMusicPlayControl":
                SmartAttrLogger.debug("MusicAttrProcessor launchMusicPlayControl");
                break;
            default:
                // The unknown action's name is not included in this log line, though the debug
                // line at the start of execute records it.
                SmartAttrLogger.error("Unknown action detected");
                break;
        }
    }

}

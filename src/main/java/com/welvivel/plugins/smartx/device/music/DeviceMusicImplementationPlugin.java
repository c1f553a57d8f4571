/*
 * Bridges a Cordova web view to a native music backend held in the DeviceMusicStore singleton.
 * execute sends each JavaScript action to one of the store's operation objects (interaction, user,
 * play or collection), and skips the call whenever that object is null. Quick queries answer on
 * the caller's own callback. Asynchronous results come back through three listener objects, which
 * the register actions attach to the store. Those listeners wrap each event in JSON with dotted
 * keys and push it through sendJsonStateBack to the CallbackContext saved at registration, which
 * is kept open so that one context can receive many results. The chosen music source is saved
 * under the key device.music.source and restored by initialize on a pool thread.
 */
package com.welvivel.plugins.smartx.device.music;

import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.bean.music.collection.GeneralMusicCollectionContentItemInfo;
import com.welvivel.cordova.common.bean.music.collection.GeneralMusicCollectionItemInfo;
import com.welvivel.cordova.common.bean.music.converter.GeneralMusicConverter;
import com.welvivel.cordova.common.callback.music.callback.IMusicUserInteraction;
import com.welvivel.cordova.common.callback.music.callback.MusicInteractionCallback;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayInteractionCallback;
import com.welvivel.cordova.common.callback.music.callback.MusicUserInteractionCallback;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the three saved contexts as plain fields, and each register action overwrites its field.
 * Only the most recent registration for a channel receives that channel's events. Each listener is
 * a single final instance that all registrations share.
 */
public class DeviceMusicImplementationPlugin extends CordovaPlugin {
    private static final String ACTION_REGISTER_FOR_MUSIC_LIST = "registerForMusicList";
    private static final String ACTION_REGISTER_FOR_MUSIC_PLAY_STATUS = "registerForMusicPlayStatus";
    private static final String ACTION_REGISTER_FOR_MUSIC_USER_STATUS = "registerForMusicUserStatus";
    private static final Logger DeviceMusicImplementationLogger =
            LoggerFactory.getLogger(DeviceMusicImplementationPlugin.class);

    /**
     * Set only by registerForMusicList and read by sendMusicListStateBack. Until it is set, list
     * events are logged as errors and dropped.
     */
    private CallbackContext musicListCallbackContext;
    /**
     * Set only by registerForMusicPlayStatus and read by both sendMusicPlayStateBack overloads.
     * While it is null, play events are only logged.
     */
    private CallbackContext musicPlayStatusCallbackContext;
    /**
     * Set only by registerForMusicUserStatus and read by sendMusicUserStateBack. While it is null,
     * user events are only logged.
     */
    private CallbackContext musicUserCallbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // super.initialize must run first so that the inherited cordova and webView fields are set
        // before anything else uses them.
        super.initialize(cordova, webView);
        DeviceMusicImplementationLogger.debug("DeviceMusicImplementation initialize");
        // The restore runs on Cordova's thread pool, not the UI thread. An execute call that
        // arrives right after startup can therefore still see the store's default source, before
        // this task has replaced it.
        cordova.getThreadPool().execute(()->{
            // Reads the saved source id. If nothing was saved, it falls back to the store's
            // current source id. For example, if nothing is stored and the store holds source S,
            // defSource becomes S's id and the loop below sets S again.
            int defSource = MusicMMKVHelper.getInstance().getPropsKv().decodeInt("device.music.source", DeviceMusicStore.getInstance().getMusicSource().getSource());
            // A linear scan maps the int back to an enum constant. An id that matches no constant
            // leaves the store unchanged, and no SDK is initialized.
            for (GeneralMusicConstant.DeviceMusicSource value : GeneralMusicConstant.DeviceMusicSource.values()) {
                if (value.getSource() == defSource) {
                    DeviceMusicImplementationLogger.debug("初始化音源 {}", value.getDesc());
                    DeviceMusicStore.getInstance().setMusicSource(value);
                    // SDK initialization needs both the context and the Application. It runs only
                    // when a user-interaction backend is installed in the store.
                    if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicUserInteractionOperations().initMusicSDK(cordova.getContext(), cordova.getActivity().getApplication());
                    }
                }
            }
        });
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        DeviceMusicImplementationLogger.debug("DeviceMusicImplementation action:{}, args:{}", action, args);
        switch (action) {
            case "setMusicSource": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation setMusicSource");
                // args[0] must be a number. A missing or non-numeric value throws before anything
                // is saved.
                int source = args.getInt(0);
                boolean find = false;
                for (GeneralMusicConstant.DeviceMusicSource value : GeneralMusicConstant.DeviceMusicSource.values()) {
                    if (value.getSource() == source) {
                        // The id is saved before the backend is told about it. A later initialize
                        // restores it even if no interaction backend exists right now.
                        MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.source", source);
                        find = true;
                        // The source is switched through the interaction backend, and then the
                        // user SDK is initialized again so that it follows the new source. With no
                        // interaction backend, the SDK is not initialized again either, even
                        // though the id was saved.
                        if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                            DeviceMusicStore.getInstance().getMusicInteractionOperations().setMusicSource(value);
                            if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                                DeviceMusicStore.getInstance().getMusicUserInteractionOperations().initMusicSDK(cordova.getContext(), cordova.getActivity().getApplication());
                            }
                        }
                    }
                }
                // The found and not-found cases differ only in the log. setMusicSource never sends
                // anything on the caller's callback.
                if (find) {
                    DeviceMusicImplementationLogger.debug("Source found for: {}", DeviceMusicStore.getInstance().getMusicSource());
                } else {
                    DeviceMusicImplementationLogger.error("Not found this source: {}", source);
                }
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation setMusicSource - {}", source);
                break;
            }
            case "requestMusicSource": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation requestMusicSource");
                JSONObject result = new JSONObject();
                // Reports the source id held by the store, not the value saved under the same key.
                result.put("device.music.source", DeviceMusicStore.getInstance().getMusicSource().getSource());
                // Replies on this call's own context and finishes the call.
                callbackContext.success(result);
                break;
            }
            case "retrieveCurMusicInfo": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation retrieveCurMusicInfo");
                JSONObject result = new JSONObject();
                // With no interaction backend the caller still gets a reply, an empty JSON object.
                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                    GeneralMusicInfo musicInfo = DeviceMusicStore.getInstance().getMusicInteractionOperations().retrieveCurMusicInfo();
                    // The converter's object replaces the empty one, so the reply has whatever
                    // fields convertMusicInfoToJson produces.
                    result = GeneralMusicConverter.convertMusicInfoToJson(musicInfo);
                }
                callbackContext.success(result);
                break;
            }
            case "requestLoginQrCode": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation requestLoginQrCode");
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    // The QR code arrives later through this callback. Both outcomes reply on the
                    // original callbackContext, which stays usable because the earlier results
                    // keep it open. With no user backend there is no reply at all.
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().requestLoginQrCode(new IMusicUserInteraction.LoginQrCodeCallback() {
                        @Override
                        public void onLoginQrCodeInfo(String qrCode) {
                            try {
                                JSONObject result = new JSONObject();
                                // A true result marks success and carries the code content. The
                                // failure path uses the same key prefix with false, plus code and
                                // description.
                                result.put("login.qrcode.request.result", Boolean.TRUE);
                                result.put("login.qrcode.request.content", qrCode);
                                sendJsonStateBack(result, callbackContext, "onLoginQrCodeInfo");
                            } catch (JSONException e) {
                                DeviceMusicImplementationLogger.debug("Request login qr code success exception: ", e);
                            }
                        }

                        @Override
                        public void onLoginQrCodeInfoFail(String code, String msg) {
                            try {
                                JSONObject result = new JSONObject();
                                // Failure replies carry the backend's code and message as strings,
                                // under the .code and .description keys.
                                result.put("login.qrcode.request.result", Boolean.FALSE);
                                result.put("login.qrcode.request.code", code);
                                result.put("login.qrcode.request.description", msg);
                                sendJsonStateBack(result, callbackContext, "onLoginQrCodeInfoFail");
                            } catch (JSONException e) {
                                DeviceMusicImplementationLogger.error("Request login qr code fail exception: ", e);
                            }
                        }
                    });
                }
                break;
            }
            case "checkLoginStatus": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation checkLoginStatus");
                // args[0] is passed unchanged as the QR id. A missing argument throws
                // JSONException before any backend call.
                String qrID = args.getString(0);
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    // The reply layout mirrors requestLoginQrCode under the login.status.check
                    // prefix: result true with content, or false with code and description.
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().checkLoginStatus(qrID, new IMusicUserInteraction.LoginCallback() {
                        @Override
                        public void onLogin(String content) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("login.status.check.result", Boolean.TRUE);
                                result.put("login.status.check.content", content);
                                sendJsonStateBack(result, callbackContext, "onLogin");
                            } catch (JSONException e) {
                                DeviceMusicImplementationLogger.debug("Check login status success exception: ", e);
                            }
                        }

                        @Override
                        public void onLoginFail(String code, String msg) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("login.status.check.result", Boolean.FALSE);
                                result.put("login.status.check.code", code);
                                result.put("login.status.check.description", msg);
                                sendJsonStateBack(result, callbackContext, "onLoginFail");
                            } catch (JSONException e) {
                                DeviceMusicImplementationLogger.error("Check login status fail exception: ", e);
                            }
                        }
                    });
                }
                break;
            }
            case "requestLoginUserInfo": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation requestLoginUserInfo");
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    // Both outcomes use the log tag requestLoginUserInfo, so only the result flag
                    // in the JSON tells success from failure.
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().requestLoginUserInfo(new IMusicUserInteraction.LoginInfoCallback() {
                        @Override
                        public void onLoginInfo(String loginUserInfo) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("login.userinfo.request.result", Boolean.TRUE);
                                result.put("login.userinfo.request.content", loginUserInfo);
                                sendJsonStateBack(result, callbackContext, "requestLoginUserInfo");
                            } catch (JSONException e) {
                                DeviceMusicImplementationLogger.debug("Request login user info success exception: ", e);
                            }
                        }

                        @Override
                        public void onLoginInfoFail(String code, String msg) {
                            try {
                                JSONObject result = new JSONObject();
                                result.put("login.userinfo.request.result", Boolean.FALSE);
                                result.put("login.userinfo.request.code", code);
                                result.put("login.userinfo.request.description", msg);
                                sendJsonStateBack(result, callbackContext, "requestLoginUserInfo");
                            } catch (JSONException e) {
                                DeviceMusicImplementationLogger.error("Request login user info fail exception: ", e);
                            }
                        }
                    });
                }
                break;
            }
            case "logout": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation logout");
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    // Logout sends no reply on this call's context.
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().logout();
                }
                break;
            }
            case "retrieveCurMusicList": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation retrieveCurMusicList");
                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                    GeneralMusicConstant.DeviceMusicListSource listSource = DeviceMusicStore.getInstance().getMusicInteractionOperations().retrieveCurDeviceMusicListSource();
                    // The list is iterated below without a null check, so the backend must return
                    // a list. An empty list gives an empty content array.
                    List<GeneralMusicInfo> musicInfoList = DeviceMusicStore.getInstance().getMusicInteractionOperations().retrieveCurMusicList();
                    DeviceMusicImplementationLogger.debug("DeviceMusicImplementation retrieveCurMusicList {}, {}", listSource, musicInfoList);
                    JSONArray musicJsonInfoArray = new JSONArray();
                    for (GeneralMusicInfo musicInfo : musicInfoList) {
                        musicJsonInfoArray.put(GeneralMusicConverter.convertMusicInfoToJson(musicInfo));
                    }
                    try {
                        JSONObject result = new JSONObject();
                        // The reported source is fixed to the current-playing-list constant, and
                        // the content holds each track converted by GeneralMusicConverter.
                        result.put("device.music.list.source", GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_CURRENT_PLAYING_MUSIC_LIST.getSource());
                        result.put("device.music.list.content", musicJsonInfoArray);
                        callbackContext.success(result);
                    } catch (JSONException e) {
                        DeviceMusicImplementationLogger.debug("Retrieve current music list result exception: ", e);
                    }
                }
                break;
            }
            case "searchForSongListByContent": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation searchForSongListByContent");
                // The search text is args[0], passed unchanged. A missing argument throws before
                // the backend is called.
                String searchContent = args.getString(0);
                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                    // Only starts the search, with the local-direct sync source and a null final
                    // argument. No reply goes to this call's context, so results can reach the
                    // page only through the list channel that registerForMusicList set up.
                    DeviceMusicStore.getInstance().getMusicInteractionOperations().searchForSongListByContent(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT, searchContent, null);
                }
                break;
            }
            case "requestMusicList": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation requestMusicList");
                // args[0] is a JSON object encoded as a string, for example
                // {"device.music.list.source": n, "device.music.list.source.content": "text"}. A
                // missing or empty string makes the action a silent no-op that still returns true.
                if (args.length() > 0 && !args.getString(0).isEmpty()) {
                    JSONObject requestMusicListData = new JSONObject(args.getString(0));
                    int listSource = requestMusicListData.getInt("device.music.list.source");
                    // Content search is the only list source that needs an extra argument, so it
                    // is handled before the general enum lookup.
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == listSource) {
                        // 按内容搜索
                        String content = requestMusicListData.getString("device.music.list.source.content");
                        if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                            DeviceMusicStore.getInstance().getMusicInteractionOperations().requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, content, null);
                        }
                    } else {
                        // 无过滤条件
                        for (GeneralMusicConstant.DeviceMusicListSource value : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (value.getSource() == listSource) {
                                DeviceMusicImplementationLogger.debug("获取歌曲列表 找到相应列表源描述: {}", value);
                                if (DeviceMusicStore.getInstance().getMusicInteractionOperations() != null) {
                                    DeviceMusicStore.getInstance().getMusicInteractionOperations().requestMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT, value, null);
                                }
                                // This break leaves only the for loop after the first match. The
                                // switch's own break follows further down.
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case "searchForSongListByPageInfo":
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation searchForSongListByPageInfo");
                break;
            case "registerForMusicList":  {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation registerForMusicList");
                // Overwrites any earlier list context before the listener is added. Registering
                // twice adds the same listener instance again, and whether the store ignores
                // duplicates depends on addMusicInteractionCallback.
                this.musicListCallbackContext = callbackContext;
                DeviceMusicStore.getInstance().addMusicInteractionCallback(musicInteractionCallback);
                break;
            }
            case "launchMusicPlayControl":
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation launchMusicPlayControl");
                break;
            case "launchMusicOps":
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation launchMusicOps");
                break;
            case "requestPlayingState":
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation requestPlayingState");
                try {
                    // Replies only when a play backend exists. Otherwise this call gets no reply.
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        boolean isPlaying = DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().isPlaying();
                        JSONObject result = new JSONObject();
                        result.put("device.music.play.playing", isPlaying);
                        callbackContext.success(result);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case "requestPlayingTime": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation requestPlayingTime");
                try {
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        JSONObject result = new JSONObject();
                        // The playback position is reported under the indent key, the same key
                        // onBufferChange uses for the position in its events.
                        result.put("device.music.play.indent", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestPlayingTime());
                        callbackContext.success(result);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            }
            case "requestDuration": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation requestDuration");
                try {
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        JSONObject result = new JSONObject();
                        // The duration goes under device.music.play.duration, the same key
                        // onBufferChange uses, so the page can read both the same way.
                        result.put("device.music.play.duration", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestDuration());
                        callbackContext.success(result);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            }
            case "requestPlayMode": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation requestPlayMode");
                try {
                    if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                        JSONObject result = new JSONObject();
                        // Returns the backend's current mode value unchanged. setPlayMode sends
                        // the same kind of int the other way.
                        result.put("device.music.play.mode", DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().requestPlayMode());
                        callbackContext.success(result);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            }
            case "playByMusicList":  {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation playByMusicList");
                // args[0] is a JSON string that must contain device.music.list.source and
                // device.music.list.index. getInt throws if either is missing, before playback
                // starts.
                if (args.length() > 0 && !args.getString(0).isEmpty()) {
                    JSONObject playMusicListData = new JSONObject(args.getString(0));
                    int listSource = playMusicListData.getInt("device.music.list.source");
                    int indexToPlay = playMusicListData.getInt("device.music.list.index");
                    // Uses the same split as requestMusicList: content search needs a content
                    // string, and every other source goes through the enum lookup. Both paths pass
                    // the index to the play backend.
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() == listSource) {
                        // 按内容搜索
                        String content = playMusicListData.getString("device.music.list.source.content");
                        if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                            DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT, GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, content, indexToPlay);
                        }
                    } else {
                        // 无过滤条件
                        for (GeneralMusicConstant.DeviceMusicListSource value : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (value.getSource() == listSource) {
                                DeviceMusicImplementationLogger.debug("指定列表播放 找到相应列表源描述: {}", value);
                                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playByMusicList(GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT, value, indexToPlay);
                                }
                                // Stops at the first matching constant. An unknown source starts
                                // nothing and reports nothing.
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case "playNext": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation playNext");
                // args[0] must be a boolean. org.json also accepts the strings "true" and "false",
                // and anything else throws.
                boolean fromUser = args.getBoolean(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playNext(fromUser);
                }
                break;
            }
            case "playPrevious": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation playPrevious");
                // Same argument rule as playNext: the fromUser flag is passed through unchanged.
                boolean fromUser = args.getBoolean(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().playPrevious(fromUser);
                }
                break;
            }
            case "play": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation play");
                // The int in args[0] is passed unchanged to play(). What the value means is up to
                // the play backend.
                int playIndent = args.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().play(playIndent);
                }
                break;
            }
            case "pause":
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation pause");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    // Pause, stop and resume send no reply here. Any resulting state change
                    // reaches the page only through the play-status channel, if the backend
                    // reports it there.
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().pause();
                }
                break;
            case "stop":
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation stop");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().stop();
                }
                break;
            case "resumePlay": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation resumePlay");
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().resumePlay();
                }
                break;
            }
            case "setPlayMode": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation setPlayMode");
                // The mode int is passed through unchanged. Ranges are checked, if at all, by the
                // backend.
                int mode = args.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setPlayMode(mode);
                }
                break;
            }
            case "setPlayProgress": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation setPlayProgress");
                // The progress is read as an int. A fractional JavaScript number is truncated by
                // org.json's getInt, so 12.9 becomes 12.
                int progress = args.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setPlayProgress(progress);
                }
                break;
            }
            case "setPlayVolume": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation setPlayVolume");
                // JavaScript numbers arrive as double and are narrowed to float for the backend.
                // For example, 0.5 stays 0.5, while values with many digits lose precision.
                double volume = args.getDouble(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setPlayVolume((float) volume);
                }
                break;
            }
            case "setDeviceVolume": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation setDeviceVolume");
                // Device volume is an int, unlike the float play volume. A fractional value is
                // truncated by getInt.
                int volume = args.getInt(0);
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionOperations() != null) {
                    DeviceMusicStore.getInstance().getMusicPlayInteractionOperations().setDeviceVolume(volume);
                }
                break;
            }
            case "registerForMusicPlayStatus": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation registerForMusicPlayStatus");
                // Overwrites any earlier play-status context before the play listener is added to
                // the store.
                this.musicPlayStatusCallbackContext = callbackContext;
                DeviceMusicStore.getInstance().addMusicPlayInteractionCallback(musicPlayInteractionCallback);
                break;
            }
            case "addMusicCollection": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation addMusicCollection");
                if (args.length() > 0 && !args.getString(0).isEmpty()) {
                    // args[0] is a string holding an object whose
                    // device.music.collection.item.infos entry contains source, an index array
                    // and, for content search, content. For example, source s with index [2,5]
                    // gives two items, (s,2) and (s,5).
                    JSONObject musicCollectionInfo = new JSONObject(args.getString(0)).getJSONObject("device.music.collection.item.infos");
                    List<GeneralMusicCollectionItemInfo> collectionItemList = new ArrayList<>();
                    int listSource = musicCollectionInfo.getInt("source");
                    JSONArray indexArray = musicCollectionInfo.getJSONArray("index");
                    // Every source other than content search is mapped to an enum constant. An
                    // unknown id leaves the item list empty.
                    if (GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource() != listSource) {
                        for (GeneralMusicConstant.DeviceMusicListSource value : GeneralMusicConstant.DeviceMusicListSource.values()) {
                            if (value.getSource() == listSource) {
                                DeviceMusicImplementationLogger.debug("收藏歌曲列表 找到相应列表源描述: {}", value);
                                for (int i = 0; i < indexArray.length(); i++) {
                                    int index = indexArray.getInt(i);
                                    collectionItemList.add(new GeneralMusicCollectionItemInfo(value, index));
                                }
                                break;
                            }
                        }
                    } else {
                        // 按内容搜索
                        String content = musicCollectionInfo.optString("content", "");
                        DeviceMusicImplementationLogger.debug("收藏歌曲列表 找到相应列表源描述 查找关键字内容: {}", content);
                        if (!content.isEmpty()) {
                            for (int i = 0; i < indexArray.length(); i++) {
                                int index = indexArray.getInt(i);
                                collectionItemList.add(new GeneralMusicCollectionContentItemInfo(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT, content, index));
                            }
                        }
                    }
                    // The list is handed over even when it is empty, for example after an unknown
                    // source or blank content, so the backend receives an empty add.
                    if (DeviceMusicStore.getInstance().getMusicCollectionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicCollectionOperations().addMusicCollection(collectionItemList);
                    }
                }
                break;
            }
            case "cancelMusicCollection": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation cancelMusicCollection");
                if (args.length() > 0 && !args.getString(0).isEmpty()) {
                    JSONObject musicCollectionInfo = new JSONObject(args.getString(0));
                    // Cancelling uses only indexes, with no source or content. For example,
                    // {"device.music.collection.item.indexes":[0,3]} passes the list [0,3].
                    JSONArray indexArray = musicCollectionInfo.getJSONArray("device.music.collection.item.indexes");
                    List<Integer> indexList = new ArrayList<>();
                    for (int i = 0; i < indexArray.length(); i++) {
                        int index = indexArray.getInt(i);
                        indexList.add(index);
                    }
                    if (DeviceMusicStore.getInstance().getMusicCollectionOperations() != null) {
                        DeviceMusicStore.getInstance().getMusicCollectionOperations().cancelMusicCollection(indexList);
                    }
                }
                break;
            }
            case "registerForMusicUserStatus": {
                DeviceMusicImplementationLogger.debug("DeviceMusicImplementation registerForMusicUserStatus");
                // Overwrites any earlier user context before the user listener is added to the
                // store.
                this.musicUserCallbackContext = callbackContext;
                DeviceMusicStore.getInstance().addMusicUserInteractionCallback(musicUserInteractionCallback);
                break;
            }
            default:
                return false;
        }

        return true;
    }

    /**
     * Forwards every user event unchanged, wrapped with its action name, to the user context. For
     * an action named foo, the log tag becomes MusicUserInteractionCallback.foo.
     */
    private final MusicUserInteractionCallback musicUserInteractionCallback = new MusicUserInteractionCallback() {
        @Override
        public void onResponse(String action, JSONObject content) {
            sendMusicUserStateBack(action, content, String.format("MusicUserInteractionCallback.%s", action));
        }
    };

    /**
     * Turns the backend's list events into messages on the list channel. Each handler converts the
     * GeneralMusicInfo list to a JSON array and treats a null list as empty.
     */
    private final MusicInteractionCallback musicInteractionCallback = new MusicInteractionCallback() {
        @Override
        public GeneralMusicConstant.DeviceMusicListSyncSource getDeviceMusicListSyncSource() {
            return GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT;
        }

        @Override
        public void onSongListSearched(GeneralMusicConstant.DeviceMusicListSource listSource, List<GeneralMusicInfo> musicList, String emotion, String growthStage, String degree) {
            // fastjson serializes the whole list just for this debug line, so the cost grows with
            // the list size even when debug logging is off.
            DeviceMusicImplementationLogger.debug("查找歌曲列表 音乐列表源: {}, 音乐列表信息: {}, 来源: {}", listSource, JSON.toJSONString(musicList), degree);
            JSONArray musicJsonInfoArray = new JSONArray();
            if (musicList != null) {
                for (GeneralMusicInfo musicInfo : musicList) {
                    musicJsonInfoArray.put(GeneralMusicConverter.convertMusicInfoToJson(musicInfo));
                }
            }
            // Search results use the SEARCH list type, and desc is the source's own description.
            sendMusicListStateBack(listSource.getSource(), GeneralMusicConstant.DeviceMusicListType.DEVICE_MUSIC_LIST_TYPE_SEARCH.getType(), listSource.getDescription(), musicJsonInfoArray, "onSongListSearched");
        }

        @Override
        public void onSongListSearchedByContent(String content, List<GeneralMusicInfo> musicList, String emotion, String growthStage, String degree) {
            JSONArray musicJsonInfoArray = new JSONArray();
            if (musicList != null) {
                for (GeneralMusicInfo musicInfo : musicList) {
                    musicJsonInfoArray.put(GeneralMusicConverter.convertMusicInfoToJson(musicInfo));
                }
            }
            sendMusicListStateBack(GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_SEARCHED_BY_CONTENT.getSource(), GeneralMusicConstant.DeviceMusicListType.DEVICE_MUSIC_LIST_TYPE_SEARCH.getType(), content, musicJsonInfoArray, "onSongListSearchedByContent");
        }

        @Override
        public void onSongListPlay(GeneralMusicConstant.DeviceMusicListSource listSource, List<GeneralMusicInfo> musicList, String emotion, String growthStage, String degree) {
            DeviceMusicImplementationLogger.debug("查找歌曲列表 音乐列表源: {}, 歌曲信息列表: {}, 来源: {}", listSource, musicList, degree);
            JSONArray musicJsonInfoArray = new JSONArray();
            if (musicList != null) {
                for (GeneralMusicInfo musicInfo : musicList) {
                    musicJsonInfoArray.put(GeneralMusicConverter.convertMusicInfoToJson(musicInfo));
                }
            }
            // The PLAY list type tells a playing list apart from search results on the same
            // channel, even when both use the same source.
            sendMusicListStateBack(listSource.getSource(), GeneralMusicConstant.DeviceMusicListType.DEVICE_MUSIC_LIST_TYPE_PLAY.getType(), listSource.getDescription(), musicJsonInfoArray, "onSongListPlay");
        }
    };

    /**
     * Turns player events into play-channel messages. Each carries a state id and description from
     * DeviceMusicPlayState, plus an optional content object.
     */
    private final MusicPlayInteractionCallback musicPlayInteractionCallback = new MusicPlayInteractionCallback() {
        @Override
        public GeneralMusicConstant.DeviceMusicListSyncSource getDeviceMusicListSyncSource() {
            return GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT;
        }

        @Override
        public void onPlaying(int indent, GeneralMusicInfo musicInfo) {
            // fastjson's toJSON builds a tree of the track for this log line on every playing
            // event.
            DeviceMusicImplementationLogger.debug("onPlaying - 正在播放 {} - {}", indent, JSON.toJSON(musicInfo));
            try {
                JSONObject result = GeneralMusicConverter.convertMusicInfoToJson(musicInfo);
                JSONObject result2 = new JSONObject();
                // The track is nested under device.music.play.info next to its position, giving
                // {state, desc, content:{pos, info}}.
                result2.put("device.music.play.pos", indent);
                result2.put("device.music.play.info", result);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAYING.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAYING.getDescription(), result2, "onPlaying");
            } catch (JSONException e) {
                DeviceMusicImplementationLogger.debug("Music play playing exception: ", e);
            }
        }

        @Override
        public void onSeekComplete(String content) {
            DeviceMusicImplementationLogger.debug("onSeekComplete - 拖动播放完成：{}", content);
            try {
                JSONObject result = new JSONObject();
                // The seek text is passed through as a string under seek.indent. It is not parsed
                // as a number.
                result.put("device.music.play.seek.indent", content);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_SEEK_COMPLETE.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_SEEK_COMPLETE.getDescription(), result, "onSeekComplete");
            } catch (JSONException e) {
                DeviceMusicImplementationLogger.debug("Music play seek complete exception: ", e);
            }
        }

        @Override
        public void onPlayListReset(String content) {
            DeviceMusicImplementationLogger.debug("onPlayListReSet - 播放列表重置：{}", content);
            try {
                JSONObject result = new JSONObject();
                // The backend's reset text is passed through unchanged under
                // device.music.play.list.reset.
                result.put("device.music.play.list.reset", content);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_RESET.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_RESET.getDescription(), result, "onPlayListReset");
            } catch (JSONException e) {
                DeviceMusicImplementationLogger.debug("Music play list reset exception: ", e);
            }
        }

        @Override
        public void onPlayModeCustom(int customPlayMode) {
            DeviceMusicImplementationLogger.debug("onPlayModeCustom - 播放模式自定义：{}", customPlayMode);
            try {
                JSONObject result = new JSONObject();
                // The custom mode int is sent unchanged under device.music.play.mode.custom.
                result.put("device.music.play.mode.custom", customPlayMode);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_MODE_CUSTOM.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_MODE_CUSTOM.getDescription(), result, "onPlayModeCustom");
            } catch (JSONException e) {
                DeviceMusicImplementationLogger.debug("Music play mode custom exception: ", e);
            }
        }

        @Override
        public void onOtherMessage(String code, String msg) {
            DeviceMusicImplementationLogger.debug("onOtherMessage - 其他消息 code: {}, msg: {}", code, msg);
            try {
                JSONObject result = new JSONObject();
                // Code and message stay as strings here. onPlayError, by contrast, converts its
                // code to an int.
                result.put("device.music.play.other.message.code", code);
                result.put("device.music.play.other.message.info", msg);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_OTHER_MESSAGE.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_OTHER_MESSAGE.getDescription(), result, "onOtherMessage");
            } catch (JSONException e) {
                DeviceMusicImplementationLogger.debug("Music play other message exception: ", e);
            }
        }

        @Override
        public void onPlayError(String code, String msg) {
            DeviceMusicImplementationLogger.error("onPlayError - 播放出错 code: {}, msg: {}", code, msg);
            // A null code is only logged, and no message reaches the page. A code that is not
            // numeric is sent as -1, as SmartMusicAttrImpl does.
            if (code == null) {
                return;
            }
            int innerCode;
            try {
                innerCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                innerCode = -1;
            }
            GeneralMusicConstant.DeviceMusicPlayError deviceMusicPlayError = null;
            // Known codes get the enum's fixed description. Any other code keeps the backend's
            // msg. For example, a code that matches none of the three constants is sent with msg
            // as desc.
            if (innerCode == GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_NO_AUTH_OR_CAN_NOT_PLAY.getCode()) {
                deviceMusicPlayError = GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_NO_AUTH_OR_CAN_NOT_PLAY;
            } else if (innerCode == GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_AUTH_ID_ABNORMAL.getCode()) {
                deviceMusicPlayError = GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_AUTH_ID_ABNORMAL;
            } else if (innerCode == GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_MUSIC_INFO_RETRIEVAL_FAIL.getCode()) {
                deviceMusicPlayError = GeneralMusicConstant.DeviceMusicPlayError.DEVICE_MUSIC_PLAY_ERROR_MUSIC_INFO_RETRIEVAL_FAIL;
            }
            try {
                JSONObject result = new JSONObject();
                // The code is sent as the parsed int, not the original string.
                result.put("device.music.play.error.code", innerCode);
                if (deviceMusicPlayError == null) {
                    DeviceMusicImplementationLogger.error("Not listed above - {}", msg);
                    result.put("device.music.play.error.desc", msg);
                } else {
                    DeviceMusicImplementationLogger.error(deviceMusicPlayError.getDescription());
                    result.put("device.music.play.error.desc", deviceMusicPlayError.getDescription());
                }
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_ERROR.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_ERROR.getDescription(), result, "onPlayError");
            } catch (JSONException e) {
                DeviceMusicImplementationLogger.debug("Music play error exception: ", e);
            }
        }

        @Override
        public void onPlayStatusReport(String content) {
            DeviceMusicImplementationLogger.debug("onPlayStatusReport - 上报播放状态 {}", content);
            try {
                // content must be the text of a JSON object. Malformed text throws JSONException,
                // which is logged, and nothing is sent.
                JSONObject result = new JSONObject(content);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_STATUS_REPORT.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_STATUS_REPORT.getDescription(), result, "onPlayStatusReport");
            } catch (JSONException e) {
                DeviceMusicImplementationLogger.debug("Music play status report exception: ", e);
            }

        }

        @Override
        public void onPlayListEnd() {
            DeviceMusicImplementationLogger.debug("onPlayListEnd - 播放列表播放结束");
            // Uses the overload without content, so the message has only state and desc and no
            // content key.
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_END.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_LIST_END.getDescription(), "onPlayListEnd");
        }

        @Override
        public void onResumePlay() {
            DeviceMusicImplementationLogger.debug("onResumePlay - 继续播放");
            // Like the other events without a payload, only the state id and description from the
            // enum are sent.
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_RESUME_PLAY.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_RESUME_PLAY.getDescription(), "onResumePlay");
        }

        @Override
        public void onStopPlay() {
            DeviceMusicImplementationLogger.debug("onStopPlay - 停止播放");
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_STOP_PLAY.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_STOP_PLAY.getDescription(), "onStopPlay");
        }

        @Override
        public void onBufferChange(String buffer, long playIndent, long playDuration) {
            // The position and duration arrive as long values and are sent as JSON numbers, under
            // the same keys that requestPlayingTime and requestDuration use.
            DeviceMusicImplementationLogger.debug("onBufferChange - 缓冲中:{} 播放进度:{} 时长:{}", buffer, playIndent, playDuration);
            try {
                JSONObject result = new JSONObject();
                result.put("device.music.play.buffer.change", buffer);
                result.put("device.music.play.indent", playIndent);
                result.put("device.music.play.duration", playDuration);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_BUFFER_CHANGE.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_BUFFER_CHANGE.getDescription(), result, "onBufferChange");
            } catch (JSONException e) {
                DeviceMusicImplementationLogger.debug("Music play buffer change exception: ", e);
            }
        }

        @Override
        public void onPlayChange() {
            DeviceMusicImplementationLogger.debug("onPlayChange - 播放变化");
            // Play-change, pause and pre-change events carry no payload and differ only in their
            // DeviceMusicPlayState constant.
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_CHANGE.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_CHANGE.getDescription(), "onPlayChange");
        }

        @Override
        public void onPlayPause() {
            DeviceMusicImplementationLogger.debug("onPlayPause - 播放暂停");
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_PAUSE.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PLAY_PAUSE.getDescription(), "onPlayPause");
        }

        @Override
        public void onPreChange() {
            DeviceMusicImplementationLogger.debug("onPreChange - 即将改变播放状态");
            sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PRE_CHANGE.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_PRE_CHANGE.getDescription(), "onPreChange");
        }

        @Override
        public void onVipInfoCallback(String callback) {
            DeviceMusicImplementationLogger.debug("onVipInfoCallback - VIP信息回调：{}", callback);
            try {
                JSONObject result = new JSONObject();
                // The VIP callback text is passed through unchanged as a string. It is not parsed
                // as JSON.
                result.put("device.music.play.vip.info", callback);
                sendMusicPlayStateBack(GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_VIP_INFO.getState(), GeneralMusicConstant.DeviceMusicPlayState.DEVICE_MUSIC_PLAY_STATE_VIP_INFO.getDescription(), result, "onVipInfoCallback");
            } catch (JSONException e) {
                DeviceMusicImplementationLogger.debug("Music play vip info callback exception: ", e);
            }
        }
    };

    /**
     * Wraps the event as {device.music.user.action, device.music.user.state.content}. With no user
     * context registered, sendJsonStateBack logs an error and the event is lost.
     */
    private void sendMusicUserStateBack(String action, JSONObject content, String msg) {
        DeviceMusicImplementationLogger.debug("Music user current state {} - {}", action, content);
        try {
            JSONObject result = new JSONObject();
            result.put("device.music.user.action", action);
            result.put("device.music.user.state.content", content);
            sendJsonStateBack(result, musicUserCallbackContext, msg);
        } catch (JSONException e) {
            DeviceMusicImplementationLogger.debug("Send music user current state exception: ", e);
        }
    }

    /**
     * This overload leaves out the content key entirely rather than sending null.
     */
    private void sendMusicPlayStateBack(int state, String desc, String msg) {
        DeviceMusicImplementationLogger.debug("Music play current state(no content) {} - {}", state, desc);
        try {
            JSONObject result = new JSONObject();
            result.put("device.music.play.state", state);
            result.put("device.music.play.state.desc", desc);
            sendJsonStateBack(result, musicPlayStatusCallbackContext, msg);
        } catch (JSONException e) {
            DeviceMusicImplementationLogger.debug("Send music play current state(no content) exception: ", e);
        }
    }

    /**
     * Sends the content object under device.music.play.state.content, next to state and desc.
     */
    private void sendMusicPlayStateBack(int state, String desc, JSONObject content, String msg) {
        DeviceMusicImplementationLogger.debug("Music play current state {} - {}", state, desc);
        try {
            JSONObject result = new JSONObject();
            result.put("device.music.play.state", state);
            result.put("device.music.play.state.desc", desc);
            result.put("device.music.play.state.content", content);
            sendJsonStateBack(result, musicPlayStatusCallbackContext, msg);
        } catch (JSONException e) {
            DeviceMusicImplementationLogger.debug("Send music play current state exception: ", e);
        }
    }

    /**
     * List messages carry the source id, the list type (search or play), a description and the
     * converted tracks, and are sent to the list context.
     */
    private void sendMusicListStateBack(int listSource, int type, String desc, JSONArray content, String msg) {
        DeviceMusicImplementationLogger.debug("Music current state {}, {} - {}", listSource, type, desc);
        try {
            JSONObject result = new JSONObject();
            result.put("device.music.list.source", listSource);
            result.put("device.music.list.type", type);
            result.put("device.music.list.desc", desc);
            result.put("device.music.list.content", content);
            sendJsonStateBack(result, musicListCallbackContext, msg);
        } catch (JSONException e) {
            DeviceMusicImplementationLogger.debug("Send music current state exception: ", e);
        }
    }

    /**
     * Every result is sent as OK with keepCallback set, so the JavaScript callback stays
     * registered and later results on the same context still arrive. One-off queries reply through
     * CallbackContext.success instead, which finishes the call. A null context is only logged.
     */
    private void sendJsonStateBack(JSONObject content, CallbackContext context, String msg) {
        DeviceMusicImplementationLogger.debug("[{}] Send json state back: {}", msg, content);
        if (context != null) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, content);
            pluginResult.setKeepCallback(true);
            context.sendPluginResult(pluginResult);
        } else {
            DeviceMusicImplementationLogger.error("[{}] Send json state back context: null", msg);
        }
    }

    /**
     * Unlike sendJsonStateBack, this sends a plain string without keepCallback, so Cordova treats
     * the callback as finished after this one result.
     */
    private void sendStateBack(String content, CallbackContext context) {
        DeviceMusicImplementationLogger.debug("Send state back: {}", content);

        if (context != null) {
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, content);
            context.sendPluginResult(pluginResult);
        } else {
            DeviceMusicImplementationLogger.error("Send state back context: null");
        }
    }
}

/*
 * Implements the music attribute of a smart device: it applies capability commands for brightness,
 * volume and playback, keeps the maximum volume scale in MMKV, and on init builds the shared
 * MusicPlayStatus, looks up a client IP in the background and starts the music SDK and the SD-card
 * manager. performBeforeCheckStatusChange refreshes volume and player fields and pushes a JSON
 * status to local listeners. performCheckStatusChange compares the same status object with the
 * last_* snapshot and sends a binary volume/play report to the host. init must run before either
 * check method, because both dereference musicPlayCurrentStatus.
 */
package com.welvivel.smartdev.smart.attrs;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.device.DeviceStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.bean.music.MusicMMKVHelper;
import com.welvivel.cordova.common.callback.music.callback.IMusicUserInteraction;
import com.welvivel.cordova.common.callback.music.callback.MusicPlayInteractionCallback;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.cordova.common.device.DeviceCapOps;
import com.welvivel.cordova.common.pool.CommonThreadPool;
import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.welvivel.smartdev.bean.status.MusicPlayStatus;
import com.welvivel.smartdev.device.cmd.DeviceCommandStructStatus;
import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardMusicManager;
import com.welvivel.smartdev.retrofit.RetrofitInstance;
import com.welvivel.smartdev.smart.base.BaseSmartAttr;
import com.welvivel.smartdev.smart.util.AttrCommonUtil;
import com.welvivel.smartdev.util.MusicJsonUtil;
import com.welvivel.smartdev.ws.api.WSApiInterface;
import com.welvivel.smartdev.ws.base.response.WSResponse;
import com.welvivel.smarthic.conf.GeneralDeviceInfo;
import com.welvivel.smarthic.util.DataUtil;
import com.welvivel.smarthic.util.IPCommonUtil;
import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartMusicAttrImpl extends BaseSmartAttr implements ISmartMusicAttr {
    /**
     * Live playback state shared by the command handlers and both check methods; created in init
     * with source 3, mode 1, position 0, not playing and the current uniform volume.
     */
    private MusicPlayStatus musicPlayCurrentStatus;

    private final ExternalSdCardMusicManager externalSdCardMusicManager;

    /**
     * 状态轮询
     */
    private boolean last_playing;
    /**
     * Together with last_playing, these hold the values seen by the previous
     * performCheckStatusChange; they start at false and 0, so the first check reports any nonzero
     * volume as a change.
     */
    private int last_volume;
    private int last_play_mode;
    private int last_position;
    private long last_duration;

    /**
     * JSON text most recently packed in performBeforeCheckStatusChange and handed to the
     * local-direct callbacks.
     */
    private String musicPlayStatusInfo;
    /**
     * Status reporting in performBeforeCheckStatusChange only runs while this is non-null and the
     * status says playing.
     */
    private GeneralMusicInfo curPlayMusicInfo;

    @Override
    public void init(Context context, Application appContext, GeneralDeviceInfo deviceInfo) {
        // The scale is restored before super.init and before the volume reads below, so everything
        // after this block sees the saved or default value.
        MMKV mmkv = MusicMMKVHelper.getInstance().getPropsKv();
        if (mmkv.contains("device.music.max.volume.scale")) {
            float volumeScale = mmkv.decodeFloat("device.music.max.volume.scale");
            SmartMusicAttrImpl.SmartAttrLogger.debug("存在修改的最大音量缩放比: {}", volumeScale);
            DeviceCapOps.getInstance().setVolumeScale(volumeScale);
        } else {
            // With no saved value the default is 0.5; setMaxVolumeScale later overwrites both the
            // live and the stored value.
            DeviceCapOps.getInstance().setVolumeScale(0.5F);
            SmartMusicAttrImpl.SmartAttrLogger.error("不存在修改的最大音量缩放比 使用默认: {}", DeviceCapOps.getInstance().getVolumeScale());
        }
        super.init(context, appContext, deviceInfo);

        int realCurrentUniformVolume = DeviceCapOps.getInstance().retrieveUniformCurrentVolume(context, AudioManager.STREAM_MUSIC);
        int realCurrentVolume = DeviceCapOps.getInstance().retrieveCurrentVolume(context, AudioManager.STREAM_MUSIC);
        SmartAttrLogger.debug("Real Current：{}", realCurrentVolume);
        SmartAttrLogger.debug("Uniform Current：{}", realCurrentUniformVolume);
        musicPlayCurrentStatus = new MusicPlayStatus();
        musicPlayCurrentStatus.setSource(3);
        musicPlayCurrentStatus.setMode(1);
        musicPlayCurrentStatus.setPosition(0);
        musicPlayCurrentStatus.setPlaying(false);
        // The uniform volume, not the raw stream volume, seeds the status, so later comparisons in
        // performCheckStatusChange stay on the uniform scale.
        musicPlayCurrentStatus.setVolume(realCurrentUniformVolume);

        /*
         * 初始化 WS 连接
         * */
        initWsConnection();

        /*
         * 初始化 播放内核
         * */
        initMusicPlay(context);

        // Passing null leaves the scan path unset, which the log below prints as the whole card.
        externalSdCardMusicManager.init(context, null);
        SmartAttrLogger.info("外部SD卡管理器初始化完成，扫描路径: {}", externalSdCardMusicManager.getScanPath() == null ? "<全卡>" : externalSdCardMusicManager.getScanPath());
    }

    @Override
    public void execText(String text) {
        SmartAttrLogger.info("音乐【执行文字：{}】", text);
        // Free text is handed straight to content search and playback; no parsing happens here.
        playMusicByContent(text);
    }

    @Override
    protected void execOpsForDevice(int cap, int ops, int param) {
        SmartAttrLogger.error("能力类型:{}, 操作:{}, 参数值:{}", cap, ops, param);
        switch (cap) {
            case 2:
                //亮度
                if (ops == 0) {
                    //设置为绝对值
                    changeBrightnessValue(param);
                } else if (ops == 1) {
                    //增加
                    int current = DeviceCapOps.getInstance().getBrightness();
                    // No clamping here: current 80 plus param 30 passes 110 on to
                    // changeBrightnessValue.
                    changeBrightnessValue(current + param);
                } else if (ops == 2) {
                    //减少
                    int current = DeviceCapOps.getInstance().getBrightness();
                    changeBrightnessValue(current - param);
                }
                break;
            case 1:
                //音量
                if (ops == 0) {
                    //设置为绝对值
                    changeVolumeForRevised(param, true);
                } else if (ops == 1) {
                    //增加
                    int current = DeviceCapOps.getInstance().getVolume();
                    // Example: current volume 40 with ops 1 and param 10 requests 50; the true
                    // flag is passed through unchanged for all three volume cases.
                    changeVolumeForRevised(current + param, true);
                } else if (ops == 2) {
                    //减少
                    int current = DeviceCapOps.getInstance().getVolume();
                    changeVolumeForRevised(current - param, true);
                }
                break;
            case 3:
                //音乐
                if (ops == 0) {
                    // Music ops 0 to 3 map one-to-one onto playControl codes; anything else only
                    // logs.
                    playControl(0);
                } else if (ops == 1) {
                    playControl(1);
                } else if (ops == 2) {
                    playControl(2);
                } else if (ops == 3) {
                    playControl(3);
                } else {
                    SmartAttrLogger.error("未知的音乐指令");
                }
                break;
        }
    }

    /**
     * Takes a percentage: 80 becomes 0.8, and 0 is treated as 100 percent, giving 1.0. The scale
     * is applied live and persisted under the same key init reads.
     */
    public void setMaxVolumeScale(int old_scale) {
        SmartAttrLogger.error("修改最大音量缩放比例: {}", old_scale);
        float scale;
        if (old_scale != 0) {
            scale = old_scale / 100.0f;
        } else {
            scale = 1.0f;
        }
        DeviceCapOps.getInstance().setVolumeScale(scale);
        MusicMMKVHelper.getInstance().getPropsKv().encode("device.music.max.volume.scale", scale);
        // 按照之前状态更新一下 Current Volume
        changeVolume(musicPlayCurrentStatus.getVolume(), true);
        // 上报最大音量设置比例缩放
        reportMaxVolumeScale(old_scale);
    }

    private void initWsConnection() {
        // Runs on the shared pool so init does not wait on the network.
        CommonThreadPool.getInstance().execute(this::requestForWSConnectUrl);
    }

    private void requestForWSConnectUrl() {
        Map<String, Object> param = new HashMap<>();
        // The token is built from the device id and current time, truncated to 15 hex characters
        // of the digest.
        String md5 = genWSValidationMessage(15);
        param.put("_token", md5);
        param.put("fun", "getAiModelCall");
        Call<WSResponse> call = RetrofitInstance.getRetrofitInstance("https://ws-api.example/").create(WSApiInterface.class).getAiModeCall(param);
        call.enqueue(new Callback<WSResponse>() {
            @Override
            public void onResponse(Call<WSResponse> call, Response<WSResponse> response) {
                // A null body or missing data ends the attempt silently; only onFailure schedules
                // a retry.
                WSResponse body = response.body();
                SmartMusicAttrImpl.SmartAttrLogger.debug("Request For WS Connection Address 响应信息: {}", JSON.toJSON(body));
                if (body == null || body.getData() == null) {
                    return;
                }
                final WSResponse.Data data = body.getData();
                SmartMusicAttrImpl.SmartAttrLogger.debug("wyc 获取外部地址为 {}", data.getIp());

                // 设置 IP 地址
                DeviceStore.getInstance().setClientIP(data.getIp());

                // 初始化音乐并且登录 & 设置地址
                if (DeviceMusicStore.getInstance().getMusicUserInteractionOperations() != null) {
                    // SDK init and login happen only when an interaction implementation has been
                    // registered; without one, only the IP is stored.
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().initMusicSDK(context, application);
                    // 登录&设置IP地址到SDK层
                    DeviceMusicStore.getInstance().getMusicUserInteractionOperations().requestLoginUserInfo(new IMusicUserInteraction.LoginInfoCallback() {
                        @Override
                        public void onLoginInfo(String loginInfo) {
                            SmartMusicAttrImpl.SmartAttrLogger.debug("获取到IP地址之后请求到用户信息: {}", loginInfo);
                        }

                        @Override
                        public void onLoginInfoFail(String errorInfo, String msg) {
                            SmartMusicAttrImpl.SmartAttrLogger.error("获取到IP地址之后请求用户信息失败, 错误码: {}, 错误信息: {}", errorInfo, msg);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<WSResponse> call, Throwable t) {
                if (t instanceof SSLHandshakeException) {
                    SmartAttrLogger.error("Request For WS Connection Address Exception SSLHandshakeException");
                }
                // 10s 后重试
                CommonThreadPool.getInstance().execute(() -> {
                    try {
                        SmartAttrLogger.debug("Request For WS Connection Address Exception Wait {}s To Make Request Again", 10L);
                        TimeUnit.SECONDS.sleep(10L);
                        // This call only enqueues a new request, so the IP check below runs right
                        // away, before that request answers.
                        requestForWSConnectUrl();

                        // If no IP is stored yet, an externally fetched IP is tried first, then
                        // the local interface address, so a client IP is set even when the lookup
                        // keeps failing.
                        if (DeviceStore.getInstance().getClientIP() == null || DeviceStore.getInstance().getClientIP().isEmpty()) {
                            // 如果 IP 地址仍然为空
                            // 获取外部 IP 地址
                            String externalIP = IPCommonUtil.fetchExternalIP();
                            if (externalIP != null && !externalIP.isEmpty()) {
                                DeviceStore.getInstance().setClientIP(externalIP);
                            } else {
                                // 获取失败, 使用内部 IP 地址
                                String internalIP = IPCommonUtil.getIPAddress();
                                DeviceStore.getInstance().setClientIP(internalIP);
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the wait is rethrown unchecked on the pool thread,
                        // so neither the retry nor the fallback runs.
                        throw new RuntimeException(e);
                    }
                });
            }
        });
    }

    /**
     * 构建 WS Http DNS 请求校验参数
     * {deviceId}-{t_now}-{md5(deviceId + t_now) 的前 length 位}
     */
    private String genWSValidationMessage(int length) {
        String deviceId = deviceInfo.getDeviceId();
        long curr = System.currentTimeMillis();
        // Hex-encoding the 16-byte MD5 gives 32 characters, so length must be at most 32 or
        // substring throws.
        String prefix = new String(Hex.encodeHex(DigestUtils.md5(String.format(Locale.US, "%s%d", deviceId, curr)))).substring(0, length);
        SmartAttrLogger.debug("WebSocket Connect Domain Check : {}", new String(Hex.encodeHex(DigestUtils.md5(String.format(Locale.US, "%s%d", deviceId, curr)))).substring(0, 15));
        return String.format(Locale.US, "%s-%d-%s", deviceId, curr, prefix);
    }

    @Override
    public void performBeforeCheckStatusChange() {
        // Volume is refreshed on every call, even when nothing is playing, so
        // performCheckStatusChange can catch volume changes while paused.
        int curVol = DeviceCapOps.getInstance().getVolume();
        musicPlayCurrentStatus.setVolume(curVol);
        // 播放中时, 注入必要信息到 MusicPlayStatus 并上报音乐播放状态
        try {
            if (curPlayMusicInfo != null && musicPlayCurrentStatus.isPlaying()) {
                // Mode and timing are read on the player's own handler thread; because this is
                // only posted, the packing below uses whatever values that thread has written so
                // far.
                DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler().post(() -> {
                    if (DeviceMusicStore.getInstance().getMusicPlayer() != null) {
                        musicPlayCurrentStatus.setMode(DeviceMusicStore.getInstance().getMusicPlayer().getRepeatMode());
                        musicPlayCurrentStatus.setIndent(DeviceMusicStore.getInstance().getMusicPlayer().getPlayingTime());
                        musicPlayCurrentStatus.setDur(DeviceMusicStore.getInstance().getMusicPlayer().getDurationTime());
                    }
                });

                // The packed JSON combines the current track, the shared status and the device's
                // list-playing source.
                musicPlayStatusInfo = MusicJsonUtil.packMusicStatus(curPlayMusicInfo, musicPlayCurrentStatus, DeviceMusicStore.getInstance().getMusic().getDeviceMusicListPlayingSource()).toString();
                SmartAttrLogger.debug("每秒上报音乐播放状态: {}", musicPlayStatusInfo);
                // 执行播放回调
                if (DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks() != null) {
                    for (MusicPlayInteractionCallback musicPlayInteractionCallback : DeviceMusicStore.getInstance().getMusicPlayInteractionCallbacks()) {
                        // Only callbacks whose sync source is local-direct receive the JSON;
                        // remote-API callbacks are currently skipped.
                        if (musicPlayInteractionCallback.getDeviceMusicListSyncSource() == GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_LOCAL_DIRECT) {
                            musicPlayInteractionCallback.onPlayStatusReport(musicPlayStatusInfo);
                        } else if (musicPlayInteractionCallback.getDeviceMusicListSyncSource() == GeneralMusicConstant.DeviceMusicListSyncSource.DEVICE_MUSIC_LIST_SYNC_SOURCE_REMOTE_API) {
                            // 远程

                        }
                    }
                }

            }
        } catch (JSONException e) {
            // A JSON packing failure skips this report only; the refreshed volume stays in the
            // status.
            AAACommonLogger.getLogger().error("每秒上报音乐播放状态 转换出现异常: ", e);
        }
    }

    @Override
    public boolean performCheckStatusChange() {
        // Playing is compared as 1 or 0 so it matches the integer sent in the report.
        int playing = musicPlayCurrentStatus.isPlaying() ? 1 : 0;
        int volume = musicPlayCurrentStatus.getVolume();
        int mode = musicPlayCurrentStatus.getMode();
        int position = musicPlayCurrentStatus.getPosition();
        long duration = musicPlayCurrentStatus.getDur();
        if (playing != (last_playing ? 1 : 0)) {
            SmartAttrLogger.error("PLAYING {} - {}", playing, (last_playing ? 1 : 0));
        }
        if (volume != last_volume) {
            SmartAttrLogger.error("VOLUME {} - {}", volume, last_volume);
        }
        if (mode != last_play_mode) {
            SmartAttrLogger.error("MODE {} - {}", mode, last_play_mode);
        }
        if (position != last_position) {
            SmartAttrLogger.error("POSITION {} - {}", position, last_position);
        }
        if (duration != last_duration) {
            SmartAttrLogger.error("DURATION {} - {}", duration, last_duration);
        }
        boolean status_change_flag = false;
        // Example: volume 30 against last 25 sends args [30, playing] under message type 84,
        // provided the host link is up.
        if (playing != (last_playing ? 1 : 0) || volume != last_volume) {
            //音量 || 播放状态改变
            if (deviceInfo.isHostConnected()) {
                SmartAttrLogger.debug("发送音量/播放状态同步响应");
                List<Object> args = new ArrayList<>();
                args.add(volume);
                args.add(playing);

                // 填充 Command
                byte[] data = DeviceCommandStructStatus.cmdMusicStructureStatus(deviceInfo, AttrCommonUtil.genMessageBytes(84, args));
                SmartAttrLogger.debug("SmartMusicAttrImpl send volume/play status: {}", DataUtil.byteArrayToHexStr(data));
                // Marks a change even when the host is not connected, so the report is not
                // repeated on the next call.
                attrStatusReportCallback.onAttrStatusReport(data);
            } else {
                SmartAttrLogger.error("尚未进入工作状态 不发送音量/播放状态同步响应");
            }
            status_change_flag = true;
        }
        // All five snapshot fields are updated together on any change, so each change is reported
        // once; a volume change missed while disconnected is not sent later.
        if ((playing != (last_playing ? 1 : 0)) || (volume != last_volume) || (mode != last_play_mode) || (position != last_position) || (duration != last_duration)) {
            SmartAttrLogger.error("状态变化 - {}", musicPlayCurrentStatus.toString());
            status_change_flag = true;
            last_playing = playing == 1;
            last_volume = volume;
            last_play_mode = mode;
            last_position = position;
            last_duration = duration;
        }

        return status_change_flag;
    }
}

/*
 * Builds the signed parameter map for calls to the music open API. genParams fills the common
 * fields, then switches on the action path to build a JSON bizContent from the positional values
 * in extra. It finally signs the whole map with WYCMusicApiSignUtil using appSecret. A static
 * start time is kept between the start and end play-record calls, so the end record can report
 * when playback began.
 */
package com.welvivel.smartdev.device.music.wycmusic.util;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WYCMusicCommonUtil {

    /**
     * Sent as the limit of the daily recommended song list request.
     */
    public static final int DAILY_RECOMMEND_SONG_LIST_SIZE_LIMIT = 35;

    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static String formatLogTime(long time) {
        synchronized (sdf) {
            return sdf.format(new Date(time));
        }
    }

    /**
     * Set by the start branch of the play-record action and reused by the end branch. It is shared
     * by all callers and stays 0 if no start has been recorded since the class loaded.
     */
    private static long start_play_timestamp;


    /**
     * The action string sets opi_cmd and also decides how extra is read. extra is positional, so
     * the index order for each action must match what the caller passes. Actions that never read
     * extra accept null for it, a list that is too short throws IndexOutOfBoundsException, and a
     * null action throws NullPointerException at the switch.
     */
    public static Map<String, Object> genParams(String appKey, String appSecret, String deviceId, String action,
                                                String clientIp, List<Object> extra, String accessToken) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", appKey);
        // Seconds, not milliseconds: 1234567 ms becomes 1234 and then the string "1234".
        long ts = System.currentTimeMillis() / 1000;
        String timestamp = String.valueOf(ts);
        params.put("timestamp", timestamp);
        params.put("device_id", deviceId);
        params.put("client_ip", clientIp);
        params.put("accessToken", accessToken);
        params.put("opi_cmd", action);
        JSONObject dataBody = new JSONObject();
        // An action not listed here leaves dataBody empty, so bizContent is an empty JSON object.
        switch (action) {
            case "/openapi/music/basic/user/oauth2/qrcodekey/get/v2": {
                dataBody.put("type", 2);
                dataBody.put("expiredKey", 300);
                break;
            }
            case "/openapi/music/basic/oauth2/device/login/qrcode/get":{
                dataBody.put("key", extra.get(0));
                break;
            }
            case "/openapi/music/basic/user/oauth2/token/refresh/v2": {
                dataBody.put("refreshToken", extra.get(0));
                break;
            }
            case "/openapi/music/basic/recommend/songlist/get/v2": {
                dataBody.put("limit", WYCMusicCommonUtil.DAILY_RECOMMEND_SONG_LIST_SIZE_LIMIT);
                dataBody.put("qualityFlag", true);
                break;
            }
            case "/openapi/music/basic/search/song/get/v2": {
                Object wycmusicSearchMusicName = extra.get(0);
                dataBody.put("keyword", wycmusicSearchMusicName);
                dataBody.put("limit", 10); // 最多返回10首歌
                dataBody.put("offset", 0);
                dataBody.put("qualityFlag", false);
                break;
            }
            case "/openapi/music/basic/song/detail/get/v2": {
                Object wycmusicSongId = extra.get(0);
                dataBody.put("songId", wycmusicSongId);
                Object withUrl = extra.get(1);
                dataBody.put("withUrl", withUrl);
                Object bitrate = extra.get(2);
                dataBody.put("bitrate", bitrate);
                break;
            }
            // Expects extra as [bitrate, songId, isStart, playTime, songName]. Index 3 is read
            // only when ending, and index 4 is only used in the log lines.
            case "/openapi/music/basic/play/data/record": {
                dataBody.put("bitrate", extra.get(0));
                dataBody.put("file", 4);
                dataBody.put("type", "song");
                dataBody.put("id", extra.get(1));
                dataBody.put("alg", "search");
                // Unboxing cast: a null or non-Boolean value at index 2 throws.
                boolean isStart = (boolean) extra.get(2);
                if (isStart) {
                    dataBody.put("action", "startplay");
                    // 开始时间
                    start_play_timestamp = System.currentTimeMillis();
                    dataBody.put("startLogTime", start_play_timestamp);
                    AAACommonLogger.getLogger().debug("开始播放 歌名: {} 歌曲: {} 开始时间: {}"
                            , extra.get(4)
                            , extra.get(1)
                            , formatLogTime(start_play_timestamp));
                } else {
                    // 结束时间
                    long end_play_timestamp = System.currentTimeMillis();
                    dataBody.put("action", "play");
                    // Sends the time saved by the most recent start call from any caller, not
                    // necessarily the start of this song, if starts and ends interleave.
                    dataBody.put("startLogTime", start_play_timestamp);
                    // 播放时间
                    dataBody.put("time", extra.get(3));
                    dataBody.put("end", "playend");
                    AAACommonLogger.getLogger().error("结束播放 歌名: {} 歌曲: {} 结束时间: {}, 播放时长: {}"
                            , extra.get(4)
                            , extra.get(1)
                            , formatLogTime(end_play_timestamp)
                            , extra.get(3));
                }
                break;
            }
            case "/openapi/music/basic/song/lyric/get/v2": {
                Object lyricId = extra.get(0);
                dataBody.put("songId", lyricId);
                break;
            }
            case "/openapi/music/basic/batch/song/playurl/get": {
                // The whole extra list becomes the songIds array, so every element is sent as an
                // id.
                dataBody.put("songIds", extra);
                break;
            }
            case "/openapi/music/basic/voice/assistant/query/search": {
                Object userQuery = extra.get(0);
                dataBody.put("userQuery", userQuery);
                break;
            }
            case "/openapi/music/basic/voice/assistant/multi/search": {
                Object mediaName = extra.get(0);
                dataBody.put("mediaName", mediaName);
                break;
            }
        }

        String body = dataBody.toString();
        params.put("bizContent", body);
        // Signing runs after bizContent is set, so the signature covers it; sign itself is added
        // afterwards and is not part of the signed map.
        String sign = WYCMusicApiSignUtil.signRequest(params, appSecret);
        params.put("sign", sign);
        return params;
    }
}

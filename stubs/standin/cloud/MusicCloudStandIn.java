/*
 * Stands in for the music cloud open API of the default music source (device/music/wycmusic): every call is a GET
 * of /rpc_proxy/cloudmusic_open_api under WYCMusicConstant.WYC_MUSIC_DOMAIN with the query app_id, timestamp,
 * device_id, client_ip, accessToken, opi_cmd, bizContent (JSON) and sign, the MD5 hex of the other parameters
 * sorted by key as k=v&... followed by the app secret. Answers are the envelope {ret, msg, traceId, ts, data}
 * with the data that the response beans in wycmusic/response read. It serves the small catalogue of Catalogue,
 * searches it, makes its audio (WAV tones, at /audio/<id>.wav, sent at bytesPerSecond), keeps QR logins, tokens
 * and play records in memory. A phone scanning the login QR code is GET /login/scan?key=K, its owner confirming
 * it GET /login/confirm?key=K. Its user is never a paid member: a paid song plays only its trial clip.
 */
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvivel.smartdev.device.music.wycmusic.constant.WYCMusicConstant;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Each request goes through handle, which sends API calls to api and audio paths to audio, and
 * answers any RuntimeException with a 500. api checks in a fixed order: the app id, then the sign,
 * then a timestamp within 600 seconds of the clock, then bizContent as a JSON object, and each
 * failure gets its own ret code. The three login and refresh commands are served before the access
 * token is checked. All other commands need a token that exists and has not expired. Tokens issued
 * at login or refresh live in two maps, and a refresh drops the old pair.
 */
public class MusicCloudStandIn {
    public static final String API_PATH = "/rpc_proxy/cloudmusic_open_api";
    /** Lifetime of an access token, in seconds. */
    static final long TOKEN_SECONDS = 7 * 24 * 3600;
    static final String USER_ID = "20001", USER_NAME = "云端听众";

    private final HttpServer server;
    private final String appId, appSecret, base;
    /** Speed at which audio is sent, so a download takes a while and shows its progress. */
    public volatile int bytesPerSecond = 32 * 1024;
    /** Play records received (the bizContent of each), in order. */
    public final List<JsonObject> playRecords = Collections.synchronizedList(new ArrayList<>());

    /** A login QR key: its status (801 waiting, 802 scanned, 803 confirmed) and when it expires. */
    private static class QrKey {
        volatile int status = 801;
        final long expires;

        QrKey(long expires) {
            this.expires = expires;
        }
    }

    private final Map<String, QrKey> qrKeys = new ConcurrentHashMap<>();
    /** Access token -> its expiry (ms); refresh token -> its access token. */
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** The WAV files made so far, by name. */
    private final Map<String, byte[]> audio = new ConcurrentHashMap<>();

    public MusicCloudStandIn(int port, String appId, String appSecret) throws IOException {
        this.appId = appId;
        this.appSecret = appSecret;
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "music-cloud-standin");
            t.setDaemon(true);
            return t;
        }));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals(API_PATH)) {
                send(ex, 200, "application/json;charset=utf-8", api(q).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/audio/") && path.endsWith(".wav")) {
                audio(ex, path.substring(7, path.length() - 4));
            } else if (path.equals("/login/scan") || path.equals("/login/confirm")) {
                QrKey k = qrKeys.get(q.getOrDefault("key", ""));
                int from = path.endsWith("scan") ? 801 : 802;
                boolean ok = k != null && k.expires > System.currentTimeMillis() && k.status == from;
                if (ok) k.status = from + 1;
                send(ex, ok ? 200 : 404, "text/plain", (ok ? "ok" : "no such key").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(Map<String, String> q) {
        if (!appId.equals(q.get("app_id"))) return answer(10000, "appid不合法");
        TreeMap<String, String> signed = new TreeMap<>(q);
        String sign = signed.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        if (sign == null || !sign.equals(DigestUtils.md5Hex(text.append(appSecret).toString().getBytes(StandardCharsets.UTF_8)))) {
            return answer(10203, "请求鉴权签名sign不合法");
        }
        long ts;
        try {
            ts = Long.parseLong(q.getOrDefault("timestamp", ""));
        } catch (NumberFormatException e) {
            ts = 0;
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - ts) > 600) return answer(10004, "timestamp时间戳不合法");
        JsonObject biz;
        try {
            biz = JsonParser.parseString(q.getOrDefault("bizContent", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(10101, "接口输入业务参数不合法");
        }
        String cmd = q.getOrDefault("opi_cmd", "");
        switch (cmd) {
            case "/openapi/music/basic/user/oauth2/qrcodekey/get/v2": {
                String key = UUID.randomUUID().toString().replace("-", "");
                long seconds = biz.has("expiredKey") ? biz.get("expiredKey").getAsLong() : 300;
                qrKeys.put(key, new QrKey(System.currentTimeMillis() + seconds * 1000));
                JsonObject data = new JsonObject();
                data.addProperty("qrCodeUrl", base + "/login/scan?key=" + key);
                data.addProperty("uniKey", key);
                return ok(data);
            }
            case "/openapi/music/basic/oauth2/device/login/qrcode/get": {
                String key = str(biz, "key");
                QrKey k = qrKeys.get(key);
                JsonObject data = new JsonObject();
                if (k == null || k.expires < System.currentTimeMillis()) {
                    qrKeys.remove(key);
                    data.addProperty("status", 800);
                } else if (k.status == 803) {
                    qrKeys.remove(key);
                    data.addProperty("status", 803);
                    data.add("accessToken", issueTokens(false));
                } else {
                    data.addProperty("status", k.status);
                }
                return ok(data);
            }
            case "/openapi/music/basic/user/oauth2/token/refresh/v2": {
                String old = refreshTokens.remove(str(biz, "refreshToken"));
                if (old == null) return answer(1408, "accesstoken 无效");
                accessTokens.remove(old);
                return ok(issueTokens(true));
            }
            default:
                break;
        }
        String token = q.getOrDefault("accessToken", "");
        if (token.isEmpty()) return answer(2509, "缺少accessToken参数");
        Long expires = accessTokens.get(token);
        if (expires == null) return answer(1408, "accesstoken 无效");
        if (expires < System.currentTimeMillis()) return answer(1406, "accessToken 过期");
        switch (cmd) {
            case "/openapi/music/basic/user/profile/get/v2": {
                JsonObject data = new JsonObject();
                data.addProperty("id", USER_ID);
                data.addProperty("nickname", USER_NAME);
                data.addProperty("avatarUrl", base + "/avatar/" + USER_ID + ".png");
                data.addProperty("gender", 0);
                data.addProperty("signature", "");
                data.addProperty("redVipLevel", 0);
                data.add("vipDetail", new JsonArray());
                data.add("fullVipDetail", new JsonArray());
                return ok(data);
            }
            case "/openapi/music/basic/recommend/songlist/get/v2": {
                // today's songs for this user: the catalogue in an order that changes each day
                List<Catalogue.Song> songs = new ArrayList<>(Catalogue.SONGS);
                long day = LocalDate.now().toEpochDay();
                songs.sort((a, b) -> Integer.compare((a.id + day).hashCode(), (b.id + day).hashCode()));
                int limit = biz.has("limit") ? biz.get("limit").getAsInt() : songs.size();
                return ok(songs(songs.subList(0, Math.min(limit, songs.size()))));
            }
            case "/openapi/music/basic/search/song/get/v2": {
                int offset = biz.has("offset") ? biz.get("offset").getAsInt() : 0;
                int limit = biz.has("limit") ? biz.get("limit").getAsInt() : 10;
                List<Catalogue.Song> found = Catalogue.search(str(biz, "keyword"), Integer.MAX_VALUE);
                return ok(songs(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))));
            }
            case "/openapi/music/basic/voice/assistant/query/search":
            case "/openapi/music/basic/voice/assistant/multi/search": {
                String said = str(biz, cmd.endsWith("query/search") ? "userQuery" : "mediaName");
                JsonObject data = new JsonObject();
                JsonArray resTypes = new JsonArray();
                resTypes.add("song");
                data.add("songs", songs(Catalogue.search(said, 10)));
                data.add("resTypes", resTypes);
                return ok(data);
            }
            case "/openapi/music/basic/song/detail/get/v2": {
                Catalogue.Song s = Catalogue.find(str(biz, "songId"));
                if (s == null) return answer(402, "非法业务参数");
                return ok(fullSong(s, biz.has("withUrl") && biz.get("withUrl").getAsBoolean()));
            }
            case "/openapi/music/basic/batch/song/playurl/get": {
                JsonArray data = new JsonArray();
                JsonArray ids = biz.has("songIds") ? biz.getAsJsonArray("songIds") : new JsonArray();
                for (JsonElement id : ids) {
                    data.add(playUrl(Catalogue.find(id.getAsString()), id.getAsString()));
                }
                return ok(data);
            }
            case "/openapi/music/basic/song/lyric/get/v2": {
                Catalogue.Song s = Catalogue.find(str(biz, "songId"));
                if (s == null) return answer(402, "非法业务参数");
                JsonObject data = new JsonObject();
                data.addProperty("songId", s.id);
                data.addProperty("id", Long.parseLong(s.id));
                data.addProperty("lyric", s.lyric());
                data.addProperty("txtLyric", s.lyric().replaceAll("\\[[^\\]]*\\]", ""));
                data.addProperty("pureMusic", false);
                data.addProperty("noLyric", false);
                return ok(data);
            }
            case "/openapi/music/basic/play/data/record": {
                if (Catalogue.find(str(biz, "id")) == null) return answer(402, "非法业务参数");
                playRecords.add(biz);
                return ok(new JsonPrimitive(true));
            }
            default:
                return answer(10200, "无访问接口权限");
        }
    }

    /** A new token pair: as the login answer's accessToken object, or as the refresh answer's data. */
    private JsonObject issueTokens(boolean refresh) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        refreshTokens.put(refreshToken, access);
        JsonObject t = new JsonObject();
        t.addProperty("accessToken", access);
        t.addProperty("refreshToken", refreshToken);
        t.addProperty(refresh ? "expiresTime" : "expireTime", TOKEN_SECONDS);
        return t;
    }

    private JsonArray songs(List<Catalogue.Song> songs) {
        JsonArray a = new JsonArray();
        for (Catalogue.Song s : songs) {
            JsonObject o = rights(s);
            o.addProperty("id", s.id);
            o.addProperty("name", s.name);
            o.add("artists", artists(s));
            o.add("fullArtists", artists(s));
            JsonObject album = new JsonObject();
            album.addProperty("id", s.albumId);
            album.addProperty("name", s.album);
            o.add("album", album);
            o.addProperty("duration", s.seconds * 1000L);
            o.addProperty("coverImgUrl", base + "/cover/" + s.albumId + ".jpg");
            o.add("songTag", new Gson().toJsonTree(s.tags));
            a.add(o);
        }
        return a;
    }

    private JsonObject fullSong(Catalogue.Song s, boolean withUrl) {
        JsonObject o = rights(s);
        o.addProperty("id", s.id);
        o.addProperty("name", s.name);
        o.add("artists", artists(s));
        o.add("fullArtists", artists(s));
        o.addProperty("artistName", s.artists.get(0));
        o.addProperty("albumId", s.albumId);
        o.addProperty("albumName", s.album);
        o.addProperty("duration", s.seconds * 1000L);
        o.addProperty("coverImgUrl", base + "/cover/" + s.albumId + ".jpg");
        o.addProperty("br", 128000);
        if (withUrl) {
            JsonObject url = playUrl(s, s.id);
            o.add("playUrl", url.get("url"));
            if (url.has("freeTrail")) o.add("freeTrail", url.get("freeTrail"));
        }
        return o;
    }

    /** What the user may do with a song: all of a free one; of a paid one, only its trial clip. */
    private static JsonObject rights(Catalogue.Song s) {
        JsonObject o = new JsonObject();
        o.addProperty("playFlag", !s.vip);
        o.addProperty("downloadFlag", !s.vip);
        o.addProperty("visible", true);
        o.addProperty("vipFlag", s.vip);
        o.addProperty("vipPlayFlag", s.vip);
        o.addProperty("payPlayFlag", false);
        o.addProperty("payDownloadFlag", false);
        o.addProperty("freeTrailFlag", s.vip);
        o.addProperty("songFee", s.vip ? 1 : 0);
        o.addProperty("songMaxBr", 128000);
        o.addProperty("userMaxBr", 128000);
        o.addProperty("playMaxbr", 128000);
        o.addProperty("maxBrLevel", "standard");
        o.addProperty("plLevel", "standard");
        o.addProperty("dlLevel", s.vip ? "none" : "standard");
        if (s.vip) {
            JsonObject privilege = new JsonObject();
            privilege.addProperty("resConsumable", true);
            privilege.addProperty("userConsumable", false);
            privilege.addProperty("cannotListenReason", "vip");
            o.add("freeTrialPrivilege", privilege);
        }
        return o;
    }

    private static JsonArray artists(Catalogue.Song s) {
        JsonArray a = new JsonArray();
        for (String name : s.artists) {
            JsonObject artist = new JsonObject();
            artist.addProperty("id", String.valueOf(Math.abs(name.hashCode())));
            artist.addProperty("name", name);
            a.add(artist);
        }
        return a;
    }

    /** The play URL of a song: the whole song, or for a paid song its trial clip; none for an unknown id. */
    private JsonObject playUrl(Catalogue.Song s, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        if (s == null) {
            o.add("url", null);
            return o;
        }
        int seconds = s.vip ? Catalogue.TRIAL_END - Catalogue.TRIAL_START : s.seconds;
        o.addProperty("url", base + "/audio/" + s.id + (s.vip ? "-trial" : "") + ".wav");
        o.addProperty("br", 128000);
        o.addProperty("size", 44 + seconds * Catalogue.SAMPLE_RATE * 2L);
        o.addProperty("type", "wav");
        o.addProperty("level", "standard");
        o.addProperty("duration", s.seconds * 1000L);
        o.addProperty("playUrlExpireTime", System.currentTimeMillis() + 3600_000L);
        if (s.vip) {
            JsonObject trial = new JsonObject();
            trial.addProperty("start", Catalogue.TRIAL_START);
            trial.addProperty("end", Catalogue.TRIAL_END);
            o.add("freeTrail", trial);
        }
        return o;
    }

    /** GET /audio/<id>.wav (a free song) or /audio/<id>-trial.wav (a paid song's clip), with Range support. */
    private void audio(HttpExchange ex, String name) throws IOException {
        boolean trial = name.endsWith("-trial");
        Catalogue.Song s = Catalogue.find(trial ? name.substring(0, name.length() - 6) : name);
        if (s == null || s.vip != trial) {
            send(ex, s == null ? 404 : 403, "text/plain", new byte[0]);
            return;
        }
        byte[] wav = audio.computeIfAbsent(name, n -> trial ? s.wav(Catalogue.TRIAL_START, Catalogue.TRIAL_END) : s.wav(0, s.seconds));
        int from = 0, to = wav.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0]);
            if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + wav.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + wav.length);
        }
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            for (int at = from; at <= to; ) {
                int n = Math.min(to + 1 - at, Math.max(1, bytesPerSecond / 10));
                out.write(wav, at, n);
                out.flush();
                at += n;
                if (at <= to) Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = answer(0, "成功");
        r.add("data", data);
        return r;
    }

    /** The envelope of every answer; ret 0 is success, any other a WYCMusicApiReturnCode. */
    private static JsonObject answer(int ret, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", ret);
        r.addProperty("msg", msg);
        r.addProperty("traceId", UUID.randomUUID().toString());
        r.addProperty("ts", System.currentTimeMillis());
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Serves on 127.0.0.1:9383, where start.properties points WYCMusicConstant.WYC_MUSIC_DOMAIN, and checks the
     * signatures with the app id and secret that the program signs with, WYCMusicConstant.APP_ID and APP_KEY
     * (-Dstandin.cloud.port, -Dstandin.cloud.appId, -Dstandin.cloud.appSecret to change them).
     */
    public static void main(String[] args) throws Exception {
        MusicCloudStandIn s = new MusicCloudStandIn(Integer.getInteger("standin.cloud.port", 9383),
                System.getProperty("standin.cloud.appId", WYCMusicConstant.APP_ID),
                System.getProperty("standin.cloud.appSecret", WYCMusicConstant.APP_KEY));
        s.start();
        System.out.println("music cloud stand-in on " + s.base + API_PATH);
        Thread.currentThread().join();
    }
}

/*
 * Converts song data between the app-wide GeneralMusicInfo, the stored DBSong row and the
 * third-party WYCMusicInfo playback model. DBSong keeps the free-trial window as JSON text, so
 * every path that reads or writes it goes through buildFreeTrialJson and parseFreeTrial. Fields
 * that one model lacks are filled with fixed values on the way out, so a round trip loses data.
 * Collection state becomes "0", several GeneralMusicInfo fields become null, and a slash-joined
 * singer string comes back as a single artist.
 */
package com.welvivel.smartdev.device.music.wycmusic.db;

import android.text.TextUtils;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.base.Album;
import com.welvivel.smartdev.device.music.wycmusic.base.Artist;
import com.welvivel.smartdev.device.music.wycmusic.base.FreeTrial;
import com.welvivel.smartdev.device.music.wycmusic.base.FullArtist;
import com.welvivel.smartdev.device.music.wycmusic.base.PlayUrlInfo;
import com.welvivel.smartdev.device.music.wycmusic.base.Song;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.model.DBSong;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲多层模型之间的转换工具类。
 *
 * 支持三层模型：
 * <ul>
 *   <li>{@link GeneralMusicInfo} —— 业务层通用模型</li>
 *   <li>{@link DBSong} —— 持久化层模型</li>
 *   <li>{@link WYCMusicInfo} —— 网易云 SDK 回调模型</li>
 * </ul>
 * <p>
 * 本类仅做模型间的字段映射，不涉及任何网络请求或数据库操作。
 *
 */
public final class SongConverter {

    /**
     * A single shared Gson instance serves every call to buildFreeTrialJson.
     */
    private static final Gson GSON = new Gson();

    private SongConverter() {}

    /**
     * 将 {@link GeneralMusicInfo} 转换为 {@link DBSong}，用于持久化存储。
     * <p>
     * 注意：DBSong 不保存 lyric / bmp 等字段。
     *
     * @param info 业务层歌曲信息，可以为 null
     * @return 对应的 {@link DBSong}，传入 null 时返回 null
     */
    public static DBSong fromGeneralMusicInfo(GeneralMusicInfo info) {
        if (info == null) return null;
        DBSong song = new DBSong();
        song.setId(info.getMusicId());
        song.setName(info.getMusicName());
        song.setArtist(info.getSingerName());
        song.setCoverUrl(info.getPicUrl());
        song.setAlbumName(info.getAlbumName());
        song.setDuration(info.getDuration());
        // An empty length falls back to the duration as text, e.g. no length with duration 180000
        // stores "180000". Because String.valueOf always yields digits, the stored length is never
        // empty.
        song.setLength(!TextUtils.isEmpty(info.getLength())
                ? info.getLength() : String.valueOf(info.getDuration()));
        song.setVisible(info.isVisible());
        song.setPlayFlag(info.isPlayFlag());
        song.setVipPlayFlag(info.isVipPlayFlag());

        GeneralMusicInfo.FreeTrialInfo ft = info.getFreeTrialInfo();
        // A missing trial window leaves freeTrail unset. When one is present it is stored as JSON,
        // such as {"start":0,"end":30000}.
        if (ft != null) {
            song.setFreeTrail(buildFreeTrialJson(ft.getStart(), ft.getEnd()));
        }
        return song;
    }

    /**
     * 将 {@link DBSong} 转换为 {@link GeneralMusicInfo}。
     * <p>
     * 字段映射规则：
     * <ul>
     *   <li>基本字段直接映射</li>
     *   <li>DBSong 没有 lyric / bmp / lrcUrl 等字段，这些字段置空</li>
     * </ul>
     *
     * @param db 数据库实体，可以为 null
     * @return 对应的 {@link GeneralMusicInfo}，传入 null 时返回 null
     */
    public static GeneralMusicInfo toGeneralMusicInfo(DBSong db) {
        if (db == null) return null;
        GeneralMusicInfo info = new GeneralMusicInfo();
        info.setMusicId(db.getId());
        info.setMusicName(db.getName());
        info.setSingerName(db.getArtist());
        info.setPicUrl(db.getCoverUrl());
        info.setAlbumName(db.getAlbumName());
        info.setDuration(db.getDuration());
        // Uses the same length fallback as fromGeneralMusicInfo, so the result never has an empty
        // length.
        info.setLength(!TextUtils.isEmpty(db.getLength())
                ? db.getLength() : String.valueOf(db.getDuration()));
        info.setVisible(db.isVisible());
        info.setPlayFlag(db.isPlayFlag());
        info.setVipPlayFlag(db.isVipPlayFlag());

        // 解析 freeTrail JSON → FreeTrialInfo
        int[] parsed = parseFreeTrial(db.getFreeTrail());
        // parseFreeTrial returns null for empty or unreadable JSON, and in that case no trial info
        // is attached.
        if (parsed != null) {
            GeneralMusicInfo.FreeTrialInfo ft = new GeneralMusicInfo.FreeTrialInfo();
            ft.setStart(parsed[0]);
            ft.setEnd(parsed[1]);
            info.setFreeTrialInfo(ft);
        }

        // DBSong 不保存的字段
        info.setLrcUrl(null);
        info.setIsCollection("0"); // 从数据库读取的歌曲视为"未收藏"状态

        // 其他有默认值的字段
        info.setBmp(null);
        // isCpAuth 跟随 visible
        info.setIsCpAuth(db.isVisible() ? "1" : "0");
        info.setSongAuthorName(null);
        info.setLyricAuthorName(null);
        info.setLanguage(null);
        info.setSingerId(null);
        info.setMusicSource(null);
        info.setVip(null);
        return info;
    }

    // ==================== DBSong ↔ WYCMusicInfo 转换方法 ====================

    /**
     * 将 {@link DBSong} 转换为 {@link WYCMusicInfo}。
     * <p>
     * 映射规则：
     * <ul>
     *   <li>DBSong → WYCMusicInfo 顶层</li>
     *   <li>DBSong 单 Artist → List&lt;Artist&gt; 和 List&lt;FullArtist&gt;</li>
     *   <li>freeTrail JSON 还原为试听时间段</li>
     *   <li>localPath 写入 playUrlInfo.url，为空时使用 DBSong 的 playUrl</li>
     * </ul>
     *
     * @param db        数据库中的歌曲实体
     * @param localPath 歌曲本地路径，可以为空
     * @return 对应的 {@link WYCMusicInfo}，传入 null 或无可用地址时返回 null
     */
    public static WYCMusicInfo toWYCMusicInfo(DBSong db, String localPath) {
        if (db == null) return null;

        // localPath 为空时回退到 DBSong 的播放地址
        boolean hasLocalPath = !TextUtils.isEmpty(localPath);
        // If localPath and the stored playUrl are both empty, there is nothing to play, and the
        // method returns null before building any object.
        String url = hasLocalPath ? localPath : db.getPlayUrl();
        if (TextUtils.isEmpty(url)) return null;

        // 构建 PlayUrlInfo
        PlayUrlInfo playUrlInfo = new PlayUrlInfo();
        playUrlInfo.setId(db.getId());
        playUrlInfo.setUrl(url);
        // Type, level and bit rate are fixed here rather than taken from db.
        playUrlInfo.setType("mp3");
        playUrlInfo.setLevel("standard");
        playUrlInfo.setDuration(db.getDuration());
        playUrlInfo.setBr(128_000);
        playUrlInfo.setSize(db.getFileSize());
        // 本地文件地址永不过期；网络地址标记为已过期
        playUrlInfo.setPlayUrlExpireTime(hasLocalPath ? Long.MAX_VALUE : 0);
        // A stored {"end":30000} gives start 0 and end 30000, because parseFreeTrial reads a
        // missing key as 0.
        int[] parsed = parseFreeTrial(db.getFreeTrail());
        if (parsed != null) {
            FreeTrial ft = new FreeTrial();
            ft.setStart(parsed[0]);
            ft.setEnd(parsed[1]);
            playUrlInfo.setFreeTrail(ft);
        }

        // 构建 Song
        Song song = new Song();
        song.setId(db.getId());
        song.setName(db.getName());
        song.setDuration(db.getDuration());
        song.setCoverImgUrl(db.getCoverUrl());
        song.setVisible(db.isVisible());
        // playFlag is always true here, whatever the stored play flag says, while visible and
        // vipPlayFlag are copied from the row.
        song.setPlayFlag(true);
        song.setVipPlayFlag(db.isVipPlayFlag());
        // 无 localPath 时为 true，有 localPath 时为 false
        song.setDownloadFlag(!hasLocalPath);
        Album album = new Album();
        // A null album name becomes an empty string, so readers of getAlbum().getName() never get
        // null here.
        album.setName(db.getAlbumName() != null ? db.getAlbumName() : "");
        song.setAlbum(album);
        // 转换 Artist
        String artistName = TextUtils.isEmpty(db.getArtist()) ? "未知歌手" : db.getArtist();
        Artist artist = new Artist();
        artist.setName(artistName);
        artist.setId("");
        List<Artist> artists = new ArrayList<>(1);
        artists.add(artist);
        song.setArtists(artists);
        FullArtist fullArtist = new FullArtist();
        fullArtist.setName(artistName);
        fullArtist.setId("");
        List<FullArtist> fullArtists = new ArrayList<>(1);
        fullArtists.add(fullArtist);
        song.setFullArtists(fullArtists);
        WYCMusicInfo music = new WYCMusicInfo();
        music.setSong(song);
        music.setPlayUrlInfo(playUrlInfo);
        // Collection state is always reported as "0" for songs built from a row.
        music.setIsCollection("0");
        return music;
    }

    // ==================== 内部工具方法 ====================

    /**
     * 构建 freeTrail 的 JSON 字符串。
     *
     * @param start 试听起始位置
     * @param end   试听结束位置
     * @return {"start":0,"end":60000} 格式的 JSON 字符串
     */
    public static String buildFreeTrialJson(int start, int end) {
        // Both values are written as JSON numbers, e.g. (15000, 45000) gives
        // {"start":15000,"end":45000}. parseFreeTrial reads this same shape back.
        JsonObject obj = new JsonObject();
        obj.addProperty("start", start);
        obj.addProperty("end", end);
        return GSON.toJson(obj);
    }

    /**
     * 解析 freeTrail JSON 字符串为 int[]{start, end}。
     *
     * @param json JSON 字符串，可以为 null
     * @return int[2] 数组 [start, end]，解析失败或 json 为空时返回 null
     */
    public static int[] parseFreeTrial(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            // Any failure is caught and turns into null, such as text that is not a JSON object or
            // a value that is not a number. Callers therefore get only a two-element array or
            // null. A missing key reads as 0, e.g. {"start":5000} gives [5000, 0].
            JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
            return new int[]{
                    obj.has("start") ? obj.get("start").getAsInt() : 0,
                    obj.has("end") ? obj.get("end").getAsInt() : 0
            };
        } catch (Throwable e) {
            return null;
        }
    }
}

/*
 * Converts a song found by the SD-card scanner into the app's two music models, GeneralMusicInfo
 * and WYCMusicInfo. Both models get the same MD5-based id, so they can be matched with each other.
 * The title comes from the file name, and artist and album names become fixed placeholders when
 * they are missing or generic. Local-only defaults are filled in: no cover, empty lyric, always
 * playable, fixed 320 bitrate. The play URL prefers the song's content URI and falls back to a
 * file URI.
 */
package com.welvivel.smartdev.device.music.wycmusic.external;

import android.net.Uri;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.base.Album;
import com.welvivel.smartdev.device.music.wycmusic.base.Artist;
import com.welvivel.smartdev.device.music.wycmusic.base.PlayUrlInfo;
import com.welvivel.smartdev.device.music.wycmusic.base.Song;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.external.scanner.ExternalSdcardSongScanner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 外部SD卡扫描结果封装（默认不获取歌词）
 */
public final class ExternalSdcardMusicWrapper {

    private ExternalSdcardMusicWrapper() {
    }

    /**
     * 生成外部SD卡歌曲ID（MD5 大写 hex）
     */
    public static String buildStableId(String path, long sizeBytes, long lastModified) {
        // The id changes whenever path, size or modification time changes, so a replaced file with
        // the same name gets a new id. For example, path "/x.mp3", size 100 and time 5 hash the
        // text "/x.mp3|100|5".
        String raw = (path == null ? "" : path) + "|" + sizeBytes + "|" + lastModified;
        return md5HexUpper(raw);
    }

    private static String md5HexUpper(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes UTF-8 bytes so the id does not depend on the platform default charset. Each
            // of the 16 digest bytes becomes two uppercase hex digits, giving 32 characters.
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so every byte formats as
                // exactly two digits from 00 to FF.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Pads the 32-bit hashCode to 32 hex digits, so the id keeps the same length although
            // it has far fewer distinct values.
            return String.format("%032X", text.hashCode());
        }
    }

    /**
     * 构建显示标题：优先文件名（去掉扩展名），回退 title/未知歌曲。
     */
    private static String buildDisplayTitle(ExternalSdcardSongScanner.Song song) {
        // Example: displayName "My Song.mp3" gives "My Song". A blank name falls back to the
        // trimmed title, and then to the fixed unknown-song text.
        String titleFromFile = stripExtension(song.displayName);
        if (titleFromFile != null && !titleFromFile.trim().isEmpty()) return titleFromFile.trim();
        if (song.title != null && !song.title.trim().isEmpty()) return song.title.trim();
        return "未知歌曲";
    }

    private static String stripExtension(String name) {
        if (name == null) return "";
        int idx = name.lastIndexOf('.');
        // idx <= 0 keeps names that have no dot or only a leading dot unchanged; for example,
        // ".mp3" stays ".mp3" instead of becoming empty.
        if (idx <= 0) return name;
        return name.substring(0, idx);
    }

    // ==================== 转换为通用模型 ====================

    public static GeneralMusicInfo toGeneralMusicInfo(ExternalSdcardSongScanner.Song song, String stableId) {
        GeneralMusicInfo g = new GeneralMusicInfo();
        g.setMusicId(stableId);
        g.setMusicName(buildDisplayTitle(song));
        g.setSingerName(normalizeArtist(song.artist));
        g.setAlbumName(normalizeAlbum(song.album));
        // Duration is stored both as a number and as its decimal string in length; for example,
        // 215000 ms gives length "215000".
        g.setDuration(song.durationMs);
        g.setLength(String.valueOf(song.durationMs));

        // 外设本地歌曲不需要网络封面
        g.setPicUrl(null);

        // 默认不收藏/可播放等
        g.setIsCollection("0");
        g.setVisible(true);
        g.setPlayFlag(true);
        g.setVipPlayFlag(false);

        // 外设本地不强制获取歌词，统一空
        g.setLyric("");
        g.setFreeTrialInfo(null);
        g.setMusicSource("local_sdcard");
        return g;
    }

    public static WYCMusicInfo toWYCMusicInfo(ExternalSdcardSongScanner.Song song, String stableId) {
        WYCMusicInfo wyc = new WYCMusicInfo();

        Song wycSong = new Song();
        wycSong.setId(stableId);
        wycSong.setName(buildDisplayTitle(song));
        wycSong.setDuration(song.durationMs);
        wycSong.setPlayFlag(true);
        wycSong.setVisible(true);
        wycSong.setVipPlayFlag(false);
        wycSong.setVipFlag(false);
        wycSong.setPayPlayFlag(false);
        wycSong.setDownloadFlag(true);
        wycSong.setPrivateCloudSong(false);
        // The bitrate values are fixed at 320 rather than read from the file, and setBr below uses
        // the same value.
        wycSong.setSongMaxBr(320);
        wycSong.setPlayMaxbr(320);
        wycSong.setCoverImgUrl(null);

        List<Artist> artists = new ArrayList<>(1);
        Artist artist = new Artist();
        artist.setName(normalizeArtist(song.artist));
        // A single artist with an empty id is always created. The album id is the scanner's
        // numeric albumId written as text.
        artist.setId("");
        artists.add(artist);
        wycSong.setArtists(artists);

        Album album = new Album();
        album.setName(normalizeAlbum(song.album));
        album.setId(String.valueOf(song.albumId));
        wycSong.setAlbum(album);

        PlayUrlInfo playUrlInfo = new PlayUrlInfo();
        String playUrl = "";
        // The content URI wins when present. Otherwise a non-empty path becomes a file URI, and
        // with neither the URL stays empty.
        if (song.contentUri != null) {
            playUrl = song.contentUri.toString();
        } else if (song.path != null && !song.path.isEmpty()) {
            playUrl = Uri.fromFile(new File(song.path)).toString();
        }

        playUrlInfo.setUrl(playUrl);
        playUrlInfo.setId(stableId);
        playUrlInfo.setBr(320);
        playUrlInfo.setSize(song.sizeBytes);
        playUrlInfo.setDuration(song.durationMs);
        playUrlInfo.setType("local");
        playUrlInfo.setFreeTrail(null);
        playUrlInfo.setFreeTrialPrivilege(null);

        wyc.setSong(wycSong);
        wyc.setPlayUrlInfo(playUrlInfo);
        wyc.setIsCollection("0");
        wyc.setLyric("");
        return wyc;
    }

    private static String normalizeArtist(String raw) {
        if (raw == null) {
            return "未知歌手";
        }
        String v = raw.trim();
        if (v.isEmpty()) {
            return "未知歌手";
        }
        String lower = v.toLowerCase(Locale.ROOT);
        // The check is case-insensitive on the trimmed value, so " Unknown " and "<UNKNOWN>" both
        // map to the placeholder. Any other value is returned trimmed but with its original case.
        if (lower.equals("<unknown>") || lower.equals("unknown") || lower.equals("<unknown artist>")) {
            return "未知歌手";
        }
        return v;
    }

    private static String normalizeAlbum(String raw) {
        if (raw == null) {
            return "未知专辑";
        }
        String v = raw.trim();
        if (v.isEmpty()) {
            return "未知专辑";
        }
        String lower = v.toLowerCase(Locale.ROOT);
        // Uses the same case-insensitive matching as normalizeArtist, but the placeholder text is
        // for albums.
        if (lower.equals("<unknown>") || lower.equals("unknown") || lower.equals("<unknown album>")) {
            return "未知专辑";
        }
        // 形如 XXXX-XXXX 的十六进制卷标，按未知专辑处理
        if (v.matches("^[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}$")) {
            return "未知专辑";
        }
        return v;
    }
}

/*
 * Mutable data holder that bundles one song's file path, content Uri, format, size, duration,
 * album id and cover with two music-info objects; every field is public and starts at null or
 * zero.
 */
package com.welvivel.smartdev.device.music.wycmusic.external.base;

import android.graphics.Bitmap;
import android.net.Uri;

import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;

/**
 * 描述: 扫描sdcard 得到文件封装的非在线歌曲
 */
public class ExternalSdcardSongEntry {

    public String stableId;
    public WYCMusicInfo wyc;
    public GeneralMusicInfo general;
    public String filePath;
    public Uri contentUri;

    public String mimeType; // "audio/mpeg", "audio/flac", ...
    public long sizeBytes;
    public long durationMs;
    public long albumId;
    /**
     * Stays null until a caller assigns a cover image, so readers must handle a missing bitmap.
     */
    public Bitmap cover;
}

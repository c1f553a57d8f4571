/*
 * Finds the songs under one folder of the SD card. It walks the folder and all its subfolders,
 * keeps the files whose extension names an audio format, reads each file's tags (title, artist,
 * album, duration) with MediaMetadataRetriever and turns it into an ExternalSdcardSongEntry through
 * ExternalSdcardMusicWrapper. The result is sorted by path, so the same card gives the same order
 * on every scan. It runs on the caller's thread and may take a while on a large card.
 */
package com.welvivel.smartdev.device.music.wycmusic.external.scanner;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdcardMusicWrapper;
import com.welvivel.smartdev.device.music.wycmusic.external.base.ExternalSdcardSongEntry;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ExternalSdcardSongScanner {

    private static final String TAG = "ExtSdSongScanner";

    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "flac", "wav", "aac", "m4a", "ogg", "opus", "wma", "ape", "amr"));

    /**
     * One audio file as found on the card. Tags the file does not carry stay null or 0, and
     * ExternalSdcardMusicWrapper puts placeholders in their place. The files are read directly,
     * not through the media store, so contentUri stays null (players get a file URI) and albumId 0.
     */
    public static final class Song {
        public String path;
        public String displayName;
        public String title;
        public String artist;
        public String album;
        public long albumId;
        public long durationMs;
        public long sizeBytes;
        public Uri contentUri;
    }

    private ExternalSdcardSongScanner() {
    }

    /**
     * Returns an empty list when the folder is null or not a folder. A file whose tags cannot be
     * read is still listed, named after the file.
     */
    public static List<ExternalSdcardSongEntry> loadLocalSongs(Context context, File folder) {
        List<File> files = new ArrayList<>();
        Deque<File> folders = new ArrayDeque<>();
        if (folder != null && folder.isDirectory()) {
            folders.push(folder);
        }
        while (!folders.isEmpty()) {
            // listFiles gives null for a folder that cannot be read, which is then skipped.
            File[] children = folders.pop().listFiles();
            if (children == null) continue;
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.push(child);
                } else if (AUDIO_EXTENSIONS.contains(extensionOf(child.getName()))) {
                    files.add(child);
                }
            }
        }
        Collections.sort(files);

        List<ExternalSdcardSongEntry> entries = new ArrayList<>(files.size());
        for (File file : files) {
            Song song = readSong(file);
            String stableId = ExternalSdcardMusicWrapper.buildStableId(song.path, song.sizeBytes, file.lastModified());

            ExternalSdcardSongEntry entry = new ExternalSdcardSongEntry();
            entry.stableId = stableId;
            entry.filePath = song.path;
            entry.contentUri = song.contentUri;
            entry.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(file.getName()));
            entry.sizeBytes = song.sizeBytes;
            entry.durationMs = song.durationMs;
            entry.albumId = song.albumId;
            entry.general = ExternalSdcardMusicWrapper.toGeneralMusicInfo(song, stableId);
            entry.wyc = ExternalSdcardMusicWrapper.toWYCMusicInfo(song, stableId);
            entries.add(entry);
        }
        Log.i(TAG, "loadLocalSongs: " + entries.size() + " 首, folder=" + folder);
        return entries;
    }

    private static Song readSong(File file) {
        Song song = new Song();
        song.path = file.getAbsolutePath();
        song.displayName = file.getName();
        song.sizeBytes = file.length();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(song.path);
            song.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            song.artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            song.album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                song.durationMs = Long.parseLong(duration.trim());
            }
        } catch (RuntimeException e) {
            // Damaged or unsupported files keep the values read so far.
            Log.w(TAG, "readSong: 读取标签失败 " + song.path, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return song;
    }

    /**
     * Lower-case text after the last dot, or "" when there is none; "Song.MP3" gives "mp3".
     */
    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}

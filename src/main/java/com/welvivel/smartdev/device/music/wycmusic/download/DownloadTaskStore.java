/*
 * Keeps one DownloadTask per song id in an insertion-ordered map that mirrors the songs in
 * WYCMusicMetaDataDBRepository. The single instance subscribes to the repository and runs
 * syncWithSongs on every change and once at construction. Each sync adds tasks for new songs and
 * removes inactive tasks, with their files, for songs that are gone. Callers read tasks through
 * obtain, get, snapshot and getDownloadList; the music-info methods convert tasks into
 * WYCMusicInfo objects, preferring a local file over the remote URL. Every map access synchronizes
 * on the map, and listeners get a copied snapshot on the main thread.
 */
package com.welvivel.smartdev.device.music.wycmusic.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welvivel.smartdev.device.music.wycmusic.base.Album;
import com.welvivel.smartdev.device.music.wycmusic.base.Artist;
import com.welvivel.smartdev.device.music.wycmusic.base.FreeTrial;
import com.welvivel.smartdev.device.music.wycmusic.base.PlayUrlInfo;
import com.welvivel.smartdev.device.music.wycmusic.base.Song;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.db.SongConverter;
import com.welvivel.smartdev.device.music.wycmusic.db.WYCMusicMetaDataDBRepository;
import com.welvivel.smartdev.device.music.wycmusic.model.DBSong;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadTaskStore {

    public interface Listener {

        void onTasksChanged(List<DownloadTask> all);
    }

    private static volatile DownloadTaskStore sInstance;

    /**
     * The application context is kept, so this long-lived instance holds no shorter-lived context.
     */
    private final Context appContext;
    private final WYCMusicMetaDataDBRepository repository;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by song id; insertion order sets the order of snapshot and therefore of the reporter's
     * JSON.
     */
    private final Map<String, DownloadTask> map = new LinkedHashMap<>();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static DownloadTaskStore get(Context context) {
        if (sInstance == null) {
            synchronized (DownloadTaskStore.class) {
                if (sInstance == null) {
                    sInstance = new DownloadTaskStore(context);
                }
            }
        }
        return sInstance;
    }

    private DownloadTaskStore(Context context) {
        this.appContext = context.getApplicationContext();
        this.repository = WYCMusicMetaDataDBRepository.get(context);

        // The listener is registered before the first sync, so later repository changes are not
        // missed.
        repository.addListener(this::syncWithSongs);

        syncWithSongs(repository.getAll());
    }

    public void addListener(Listener listener) {
        // No duplicate check: a listener added twice is called twice per change.
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public DownloadTask get(String id) {
        synchronized (map) {
            return map.get(id);
        }
    }

    /**
     * Copies the values under the lock so callers can iterate freely; the task objects themselves
     * are shared.
     */
    public List<DownloadTask> snapshot() {
        synchronized (map) {
            return new ArrayList<>(map.values());
        }
    }

    /**
     * Includes tasks in any state; a task with no local file and no URL converts to null and is
     * skipped.
     */
    public List<WYCMusicInfo> getDownloadMusicInfoList() {
        List<WYCMusicInfo> list = new ArrayList<>();
        for (DownloadTask task : getDownloadList()) {
            WYCMusicInfo info = convertTaskToMusicInfo(task);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Keeps only SUCCESS tasks whose target file, or else the song's local path, exists with
     * content.
     */
    public List<WYCMusicInfo> getDownloadedMusicInfoList() {
        List<WYCMusicInfo> list = new ArrayList<>();
        for (DownloadTask task : getDownloadList()) {
            if (task.getState() != DownloadTask.STATE_SUCCESS) {
                continue;
            }

            File file = task.getTargetFile();
            boolean fileExists = file != null && file.exists() && file.length() > 0;

            if (!fileExists && task.sourceSong != null && !TextUtils.isEmpty(task.sourceSong.getLocalPath())) {
                File localFile = new File(task.sourceSong.getLocalPath());
                fileExists = localFile.exists() && localFile.length() > 0;
            }

            if (!fileExists) {
                continue;
            }

            WYCMusicInfo info = convertTaskToMusicInfo(task);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Picks the play URL in order: the target file (only in SUCCESS), then the song's local path,
     * then the remote URL. In the remote case the size is totalBytes, which may be -1. It returns
     * null when none applies.
     */
    private WYCMusicInfo convertTaskToMusicInfo(DownloadTask task) {
        String playUrl = null;
        long fileSize = 0;
        boolean hasLocalFile = false;

        if (task.getState() == DownloadTask.STATE_SUCCESS) {

            java.io.File file = task.getTargetFile();

            if (file != null && file.exists() && file.length() > 0) {

                playUrl = Uri.fromFile(file).toString();
                fileSize = file.length();
                hasLocalFile = true;
            }
        }

        if (playUrl == null && task.sourceSong != null
                && !TextUtils.isEmpty(task.sourceSong.getLocalPath())) {
            File file = new File(task.sourceSong.getLocalPath());
            if (file.exists() && file.length() > 0) {
                playUrl = Uri.fromFile(file).toString();
                fileSize = file.length();
                hasLocalFile = true;
            }
        }

        if (playUrl == null && !TextUtils.isEmpty(task.url)) {
            playUrl = task.url;
            fileSize = task.getTotalBytes();
        }

        if (TextUtils.isEmpty(playUrl)) {
            return null;
        }

        Song song = new Song();
        song.setId(task.songId);
        song.setName(task.name);
        song.setDuration(task.duration);
        song.setCoverImgUrl(task.coverUrl);
        song.setVisible(true);
        song.setPlayFlag(true);
        song.setVipPlayFlag(false);
        // The download flag is set only when no local file was found.
        song.setDownloadFlag(!hasLocalFile);

        Album album = new Album();
        album.setName(task.sourceSong != null && !TextUtils.isEmpty(task.sourceSong.getAlbumName())
                ? task.sourceSong.getAlbumName() : "");
        song.setAlbum(album);

        String artistName = TextUtils.isEmpty(task.artist) ? "未知歌手" : task.artist;
        java.util.List<Artist> artists = new java.util.ArrayList<>(1);
        Artist artist = new Artist();
        artist.setName(artistName);
        artist.setId("");
        artists.add(artist);
        song.setArtists(artists);

        PlayUrlInfo playUrlInfo = new PlayUrlInfo();
        playUrlInfo.setId(task.songId);
        playUrlInfo.setUrl(playUrl);
        playUrlInfo.setType("mp3");
        // Type, level and bitrate are fixed values, whatever the file actually holds.
        playUrlInfo.setLevel("standard");
        playUrlInfo.setDuration(task.duration);
        playUrlInfo.setBr(128000);
        playUrlInfo.setSize(fileSize);

        // Local files never expire; a remote URL gets expiry 0.
        playUrlInfo.setPlayUrlExpireTime(hasLocalFile ? Long.MAX_VALUE : 0L);

        if (task.sourceSong != null) {
            String freeTrail = task.sourceSong.getFreeTrail();
            if (!TextUtils.isEmpty(freeTrail)) {
                // The parsed range's first element becomes the trial start and the second its end;
                // a null result leaves no trial.
                int[] range = SongConverter.parseFreeTrial(freeTrail);
                if (range != null) {
                    FreeTrial trial = new FreeTrial();
                    trial.setStart(range[0]);
                    trial.setEnd(range[1]);
                    playUrlInfo.setFreeTrail(trial);
                }
            }
        }

        WYCMusicInfo musicInfo = new WYCMusicInfo();
        musicInfo.setSong(song);
        musicInfo.setPlayUrlInfo(playUrlInfo);
        musicInfo.setIsCollection("0");

        return musicInfo;
    }

    /**
     * First lists every repository song in repository order, creating a missing task without
     * notifying listeners. Then it appends tasks whose song is gone but which are QUEUED,
     * CONNECTING, DOWNLOADING or SUCCESS. Keying by id keeps each song once.
     */
    public List<DownloadTask> getDownloadList() {

        LinkedHashMap<String, DownloadTask> visible = new LinkedHashMap<>();
        for (DBSong song : repository.getAll()) {

            DownloadTask task;
            // The lock is held per song, not across the loop, so a sync may run between songs.
            synchronized (map) {
                task = map.get(song.getId());
                if (task == null) {
                    task = new DownloadTask(song, getDownloadDir(), null);
                    map.put(song.getId(), task);
                }
            }
            visible.put(song.getId(), task);
        }

        synchronized (map) {
            for (DownloadTask task : map.values()) {
                if (visible.containsKey(task.songId)) {
                    continue;
                }
                if (isInDownloadListState(task)) {
                    visible.put(task.songId, task);
                }
            }
        }

        return new ArrayList<>(visible.values());
    }

    private static boolean isInDownloadListState(DownloadTask task) {
        int s = task.getState();
        return s == DownloadTask.STATE_QUEUED
                || s == DownloadTask.STATE_CONNECTING
                || s == DownloadTask.STATE_DOWNLOADING
                || s == DownloadTask.STATE_SUCCESS;
    }

    /**
     * Counts distinct repository song ids plus active tasks for other songs. SUCCESS tasks for
     * removed songs are left out here but appear in getDownloadList. Example: 3 songs plus one
     * downloading removed song gives 4.
     */
    public int getTotalDownloadCount() {
        Set<String> ids = new HashSet<>();
        for (DBSong song : repository.getAll()) {
            ids.add(song.getId());
        }
        synchronized (map) {
            for (DownloadTask task : map.values()) {
                int s = task.getState();
                if (s == DownloadTask.STATE_QUEUED
                        || s == DownloadTask.STATE_CONNECTING
                        || s == DownloadTask.STATE_DOWNLOADING) {
                    ids.add(task.songId);
                }
            }
        }
        return ids.size();
    }

    public int getActiveTaskCount() {
        int count = 0;
        synchronized (map) {
            for (DownloadTask task : map.values()) {
                if (task.isActive()) count++;
            }
        }
        return count;
    }

    public boolean isDownloadListFull() {
        return false;
    }

    public int getRemainingDownloadQuota() {
        return -1;
    }

    /**
     * Lookup and insert happen under one lock, so concurrent calls for the same id get the same
     * task; an existing task is returned unchanged, and listeners are not notified.
     */
    public DownloadTask obtain(DBSong song) {
        synchronized (map) {
            DownloadTask existing = map.get(song.getId());
            if (existing != null) {
                return existing;
            }
            DownloadTask task = new DownloadTask(song, getDownloadDir(), song.getPlayUrl());
            map.put(song.getId(), task);
            return task;
        }
    }

    /**
     * Leaves the task's files on disk and notifies even when the id was absent.
     */
    public void remove(String id) {
        synchronized (map) {
            map.remove(id);
        }
        notifyChanged();
    }

    /**
     * The snapshot is taken on the calling thread; listeners run later on the main thread with
     * that copy.
     */
    public void notifyChanged() {
        List<DownloadTask> snap = snapshot();
        mainHandler.post(() -> {
            for (Listener l : listeners) l.onTasksChanged(snap);
        });
    }

    private void syncWithSongs(List<DBSong> songs) {
        // A null list is ignored, but an empty list removes every inactive task.
        if (songs == null) return;
        boolean changed = false;

        synchronized (map) {

            Set<String> songIds = new HashSet<>();
            for (DBSong song : songs) {
                songIds.add(song.getId());
            }

            // Drop inactive tasks whose song is gone, together with their files.
            Iterator<Map.Entry<String, DownloadTask>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, DownloadTask> entry = it.next();
                DownloadTask task = entry.getValue();
                // Active tasks survive even when their song is gone; a later sync removes them
                // once they are no longer active.
                if (!songIds.contains(entry.getKey()) && !task.isActive()) {

                    // Files are deleted while the map lock is held.
                    deleteFiles(task);
                    it.remove();
                    changed = true;
                }
            }

            File dir = getDownloadDir();
            for (DBSong song : songs) {
                if (!map.containsKey(song.getId())) {
                    // The new task's constructor checks the disk, so an existing file or part file
                    // is picked up at once.
                    map.put(song.getId(), new DownloadTask(song, dir, null));
                    changed = true;
                }
            }
        }
        // Notifies outside the lock and only when the map actually changed.
        if (changed) notifyChanged();
    }

    /**
     * Failures are swallowed and delete results are not checked, so a file may remain on disk.
     */
    private void deleteFiles(DownloadTask task) {
        try {
            File file = task.getTargetFile();
            if (file != null && file.exists()) {
                file.delete();
            }
            File partFile = task.getPartFile();
            if (partFile != null && partFile.exists()) {
                partFile.delete();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Prefers the app's external files directory and falls back to internal storage when it is
     * null; the "audio" folder is created when missing, and the mkdirs result is not checked.
     */
    private File getDownloadDir() {
        File root = appContext.getExternalFilesDir(null);
        if (root == null) {
            root = appContext.getFilesDir();
        }
        File dir = new File(root, "audio");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}

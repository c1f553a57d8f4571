/*
 * Sits between callers and the download machinery: list and status queries go straight to the task
 * store and status reporter, and index-based cancel and delete look the song id up in the current
 * download list. A new download is admitted only after checks for an active task, a finished copy
 * in the metadata repository and a full list. The single shared instance registers itself with the
 * download manager for URL-expiry events. On such an event it asks WYCMusic for a fresh play URL,
 * patches the stored DBSong (or the stale task's own) and enqueues a new task, while refreshingIds keeps at most one refresh
 * per song id in flight.
 */
package com.welvivel.smartdev.device.music.wycmusic.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welvivel.smartdev.device.music.wycmusic.WYCMusic;
import com.welvivel.smartdev.device.music.wycmusic.base.Artist;
import com.welvivel.smartdev.device.music.wycmusic.base.Song;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.callback.BatchQueryForSongPlayUrlListCallback;
import com.welvivel.smartdev.device.music.wycmusic.db.SongConverter;
import com.welvivel.smartdev.device.music.wycmusic.db.WYCMusicMetaDataDBRepository;
import com.welvivel.smartdev.device.music.wycmusic.model.DBSong;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;

public class WYCMusicDownloadBridge {
    private static final String TAG = "WYCMusicDownloadBridge";

    /**
     * Volatile so that the double-checked locking in get never lets another thread see a partly
     * constructed instance.
     */
    private static volatile WYCMusicDownloadBridge sInstance;

    private final Context appContext;
    private final WYCMusicMetaDataDBRepository repository;
    private final DownloadTaskStore taskStore;
    private final SongDownloadManager downloadManager;
    private final DownloadStatusReporter statusReporter;
    /**
     * Mirrors the listeners handed to statusReporter so a repeated add can be detected; the weak
     * keys mean this set alone does not keep a listener reachable.
     */
    private final Set<DownloadStatusReporter.Listener> registeredListeners =
            Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Song ids whose URL refresh is in flight; it is a synchronized set because it is touched both
     * by the expiry listener and by the query callbacks.
     */
    private final Set<String> refreshingIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * Only the Context passed on the very first call is used; later arguments are ignored once the
     * instance exists.
     */
    public static WYCMusicDownloadBridge get(Context context) {
        if (sInstance == null) {
            synchronized (WYCMusicDownloadBridge.class) {
                if (sInstance == null) {
                    sInstance = new WYCMusicDownloadBridge(context);
                }
            }
        }
        return sInstance;
    }

    private WYCMusicDownloadBridge(Context context) {
        // Holding the application context means the long-lived singleton never pins the caller's
        // Activity.
        this.appContext = context.getApplicationContext();
        this.repository = WYCMusicMetaDataDBRepository.get(appContext);
        this.taskStore = DownloadTaskStore.get(appContext);
        this.downloadManager = SongDownloadManager.get(appContext);
        this.statusReporter = DownloadStatusReporter.get(appContext);

        // 注册 URL 过期监听
        downloadManager.setUrlExpiredListener(this::onDownloadUrlExpired);
        Log.i(TAG, "已注册 URL 过期监听");
    }

    // ==================== 对外查询 API ====================

    public List<WYCMusicInfo> getDownloadMusicInfoList() {
        return taskStore.getDownloadMusicInfoList();
    }

    public String getDownloadStatusJson() {
        return statusReporter.snapshotJson();
    }

    public JSONArray getDownloadStatusJsonArray() {
        return statusReporter.snapshotJsonArray();
    }

    // ==================== 监听器 ====================

    public synchronized void addDownloadStatusListener(DownloadStatusReporter.Listener listener) {
        // Without this guard the reporter would get the same listener twice and notify it twice
        // per change.
        if (registeredListeners.contains(listener)) {
            Log.i(TAG, "addDownloadStatusListener: 已注册，跳过");
            return;
        }
        registeredListeners.add(listener);
        statusReporter.addListener(listener);
        Log.i(TAG, "addDownloadStatusListener: 注册成功，当前已注册 " + registeredListeners.size() + " 个");
    }

    public synchronized void removeDownloadStatusListener(DownloadStatusReporter.Listener listener) {
        // Removal is forwarded to the reporter only for listeners that were registered through
        // this bridge.
        if (registeredListeners.remove(listener)) {
            statusReporter.removeListener(listener);
            Log.i(TAG, "removeDownloadStatusListener: 已移除");
        }
    }

    // ==================== 下载控制 ====================

    public boolean startDownload(WYCMusicInfo song) {
        // Returns true only when a task was actually enqueued; a null song, an empty id, an active
        // task, a finished copy, a full list or a failed conversion all give false.
        if (song == null || song.getSong() == null) return false;
        String id = song.getSong().getId();
        if (TextUtils.isEmpty(id)) return false;

        DownloadTask existing = taskStore.get(id);
        if (existing != null && existing.isActive()) {
            Log.i(TAG, "startDownload: " + id + " 已在下载中");
            return false;
        }
        if (repository.contains(id)) {
            Log.i(TAG, "startDownload: " + id + " 已下载完成");
            return false;
        }
        if (taskStore.isDownloadListFull()) {
            Log.w(TAG, "startDownload: 已满 " + repository.getMaxCount() + " 首");
            return false;
        }

        DBSong dbSong = convertToLocalSong(song);
        if (dbSong == null) return false;

        DownloadTask task = taskStore.obtain(dbSong);
        // A task obtained here that is already active is not enqueued a second time.
        if (task.isActive()) return false;
        downloadManager.enqueue(task);
        Log.i(TAG, "startDownload: 已提交 " + dbSong.getName());
        return true;
    }

    public boolean cancelByIndex(int index) {
        // An index past either end of the download list yields null here, so the method returns
        // false.
        WYCMusicInfo song = getDownloadMusicInfoByIndex(index);
        if (song == null || song.getSong() == null) return false;
        String id = song.getSong().getId();
        DownloadTask task = taskStore.get(id);
        if (task != null && task.isActive()) {
            downloadManager.cancel(id);
            return true;
        }
        return false;
    }

    /**
     * An active task is cancelled first, but true comes back only if a stored record was deleted;
     * cancelling an unfinished download with no record still returns false.
     */
    public boolean deleteByIndex(int index) {
        WYCMusicInfo song = getDownloadMusicInfoByIndex(index);
        if (song == null || song.getSong() == null) return false;
        String id = song.getSong().getId();
        DownloadTask task = taskStore.get(id);
        if (task != null && task.isActive()) {
            downloadManager.cancel(id);
        }
        if (repository.contains(id)) {
            repository.delete(id);
            return true;
        }
        return false;
    }

    // ==================== URL 过期自动刷新 ====================

    private void onDownloadUrlExpired(String songId, DownloadTask staleTask) {
        // 防止同一首歌重复刷新
        if (refreshingIds.contains(songId)) {
            Log.i(TAG, "onDownloadUrlExpired: " + songId + " 已在刷新中，忽略");
            return;
        }
        // The mark is cleared on every exit path: success, empty reply, failure callback or a
        // thrown error. One bad refresh therefore never blocks later ones for the same song.
        refreshingIds.add(songId);

        Log.w(TAG, "onDownloadUrlExpired: " + songId + " - " + staleTask.name);

        // 构造 WYCMusicInfo 重新调播放接口
        WYCMusicInfo reqInfo = new WYCMusicInfo();
        // The request Song carries only the id, name and duration from the stale task plus the
        // play and visible flags.
        Song s = new Song();
        s.setId(songId);
        s.setName(staleTask.name);
        s.setDuration(staleTask.duration);
        s.setPlayFlag(true);
        s.setVisible(true);
        reqInfo.setSong(s);

        LinkedList<WYCMusicInfo> list = new LinkedList<>();
        list.add(reqInfo);

        try {
            WYCMusic.getInstance().batchQueryForSongPlayUrlList(list, new BatchQueryForSongPlayUrlListCallback() {
                @Override
                public void onBatchQueryForSongPlayUrlList(LinkedList<WYCMusicInfo> infos) {
                    refreshingIds.remove(songId);
                    if (infos == null || infos.isEmpty()) {
                        Log.w(TAG, "URL 刷新无返回: " + songId);
                        return;
                    }
                    // Only the first result is read because the request list held exactly one
                    // song.
                    WYCMusicInfo info = infos.get(0);
                    if (info == null || info.getPlayUrlInfo() == null
                            || TextUtils.isEmpty(info.getPlayUrlInfo().getUrl())) {
                        Log.w(TAG, "URL 刷新返回空: " + songId);
                        return;
                    }
                    String newUrl = info.getPlayUrlInfo().getUrl();
                    Log.i(TAG, "URL 刷新成功: " + songId + " → " + newUrl);

                    // 从 DB 读旧记录，替换 URL
                    DBSong dbSong = repository.findById(songId);
                    // An unfinished download has no repository record yet, so the stale task's
                    // own song is patched: it keeps the artist, cover and file name of the part file.
                    if (dbSong == null) {
                        dbSong = staleTask.sourceSong;
                    }
                    if (dbSong == null) {
                        Log.w(TAG, "URL 刷新后 DB 无此歌曲: " + songId);
                        return;
                    }
                    dbSong.setPlayUrl(newUrl);
                    // A size of zero or less in the reply keeps the file size already stored.
                    if (info.getPlayUrlInfo().getSize() > 0) {
                        dbSong.setFileSize(info.getPlayUrlInfo().getSize());
                    }

                    // 先移除旧任务再重新入队
                    taskStore.remove(songId);
                    // The stale task is removed just before this, so the task obtained here is
                    // built from the updated URL and size.
                    DownloadTask refreshed = taskStore.obtain(dbSong);
                    downloadManager.enqueue(refreshed);
                    Log.i(TAG, "URL 刷新后已重新入队: " + songId);
                }

                @Override
                public void onBatchQueryForSongPlayUrlListFail(String code, String desc) {
                    refreshingIds.remove(songId);
                    Log.e(TAG, "URL 刷新失败: " + songId + ", code=" + code + ", desc=" + desc);
                }
            });
        } catch (Throwable t) {
            // A synchronous throw from the query call also clears the mark, since no callback will
            // follow.
            refreshingIds.remove(songId);
            Log.e(TAG, "onDownloadUrlExpired 异常", t);
        }
    }

    // ==================== 内部工具 ====================

    private WYCMusicInfo getDownloadMusicInfoByIndex(int index) {
        List<WYCMusicInfo> list = getDownloadMusicInfoList();
        if (index < 0 || index >= list.size()) return null;
        return list.get(index);
    }

    /**
     * Returns null when the info has no Song; info itself must be non-null. Fields missing from
     * the reply, such as the album or the play-URL info, are simply left unset.
     */
    public static DBSong convertToLocalSong(WYCMusicInfo info) {
        Song song = info.getSong();
        if (song == null) return null;

        DBSong dbSong = new DBSong();
        dbSong.setId(song.getId());
        dbSong.setName(song.getName());

        StringBuilder artistBuilder = new StringBuilder();
        if (song.getArtists() != null) {
            for (int i = 0; i < song.getArtists().size(); i++) {
                // The separator is added before every entry after the first, even for a null
                // artist. For example, [A, null, B] gives "A /  / B".
                if (i > 0) artistBuilder.append(" / ");
                Artist artist = song.getArtists().get(i);
                if (artist != null) artistBuilder.append(artist.getName());
            }
        }
        dbSong.setArtist(artistBuilder.toString());
        dbSong.setCoverUrl(song.getCoverImgUrl());
        dbSong.setDuration(song.getDuration());
        // The length is the duration rendered as text, so a duration of 215000 gives "215000".
        dbSong.setLength(String.valueOf(song.getDuration()));
        dbSong.setVisible(song.isVisible());
        dbSong.setPlayFlag(song.isPlayFlag());
        dbSong.setVipPlayFlag(song.isVipPlayFlag());

        if (song.getAlbum() != null) dbSong.setAlbumName(song.getAlbum().getName());

        if (info.getPlayUrlInfo() != null) {
            dbSong.setPlayUrl(info.getPlayUrlInfo().getUrl());
            dbSong.setFileSize(info.getPlayUrlInfo().getSize());
            if (info.getPlayUrlInfo().getFreeTrail() != null) {
                dbSong.setFreeTrail(SongConverter.buildFreeTrialJson(
                        info.getPlayUrlInfo().getFreeTrail().getStart(),
                        info.getPlayUrlInfo().getFreeTrail().getEnd()));
            }
        }
        return dbSong;
    }
}

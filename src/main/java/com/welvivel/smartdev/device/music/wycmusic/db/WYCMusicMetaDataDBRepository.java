/*
 * Keeps downloaded-song metadata in an in-memory list that mirrors the SQLite table, with one
 * instance for the whole process. The constructor loads every row into the cache, sorted by name.
 * After that, all reads are served from the cache, and each write changes the database first and
 * then the cache. Every state access is synchronized on the instance, and each change posts a copy
 * of the cache to listeners on the main thread.
 */
package com.welvivel.smartdev.device.music.wycmusic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welvivel.smartdev.device.music.wycmusic.model.DBSong;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 歌曲元数据持久化仓库（内存缓存 + SQLite）。
 *
 * <ul>
 *   <li>{@link #insert(DBSong)} 对已存在的歌曲改为调用 {@link #update(DBSong)}</li>
 *   <li>{@link #insertAll(List)} 只写入新歌曲，已存在的跳过</li>
 *   <li>数据变化后在主线程通知 {@link OnSongsChangedListener}</li>
 * </ul>
 *
 */
public class WYCMusicMetaDataDBRepository {

    /** 最大保存条数 -1 表示不限制 */
    public static final int MAX_SONGS = -1;

    /** 超过限制时的提示消息 */
    public static final String MSG_LIMIT_REACHED = "超过保存的歌曲数，请先在已有的下载歌曲列表中删除后再继续尝试下载";

    /**
     * Each write asks this helper for the database again; SQLiteOpenHelper keeps the open
     * connection between calls.
     */
    private final WYCMusicDatabaseHelper dbHelper;
    /**
     * Listener callbacks always run on the main looper, whatever thread made the change.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static volatile WYCMusicMetaDataDBRepository sInstance;
    /**
     * Mirror of the table, guarded by the instance lock. Every query method reads from it.
     */
    private final List<DBSong> cache = new ArrayList<>();
    /**
     * Copy-on-write, so listeners can be added or removed without the lock while a posted callback
     * is iterating.
     */
    private final List<OnSongsChangedListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used; later
     * calls ignore their argument.
     */
    public static WYCMusicMetaDataDBRepository get(Context context) {
        if (sInstance == null) {
            synchronized (WYCMusicMetaDataDBRepository.class) {
                if (sInstance == null) {
                    sInstance = new WYCMusicMetaDataDBRepository(context);
                }
            }
        }
        return sInstance;
    }

    private WYCMusicMetaDataDBRepository(Context context) {
        dbHelper = new WYCMusicDatabaseHelper(context);
        // The cache must be filled before the instance is published, because no query reads the
        // database directly.
        reload();
    }

    // ==================== 观察者 ====================

    public interface OnSongsChangedListener {
        void onSongsChanged(List<DBSong> snapshot);
    }

    public void addListener(OnSongsChangedListener l) { listeners.add(l); }
    public void removeListener(OnSongsChangedListener l) { listeners.remove(l); }

    // ==================== 状态查询 ====================

    public synchronized boolean isFull() { return MAX_SONGS > 0 && cache.size() >= MAX_SONGS; }
    public synchronized int getCount() { return cache.size(); }
    public synchronized int getMaxCount() { return MAX_SONGS; }
    public synchronized int getRemaining() { return MAX_SONGS < 0 ? -1 : Math.max(0, MAX_SONGS - cache.size()); }

    // ==================== 查询 ====================

    public synchronized List<DBSong> getAll() { return new ArrayList<>(cache); }

    /**
     * Linear scan of the cache by exact id, returning null when absent. Every duplicate check and
     * id lookup goes through here.
     */
    public synchronized DBSong findById(String id) {
        for (DBSong s : cache) {
            if (s.getId().equals(id)) return s;
        }
        return null;
    }

    public synchronized boolean contains(String id) { return findById(id) != null; }

    /**
     * Case-insensitive substring match on name or artist, e.g. "lov" matches the name "Love Song".
     * Null names or artists are skipped, and an empty keyword returns the whole list.
     */
    public synchronized List<DBSong> search(String keyword) {
        if (TextUtils.isEmpty(keyword)) return getAll();
        String lower = keyword.toLowerCase();
        List<DBSong> r = new ArrayList<>();
        for (DBSong s : cache) {
            if ((s.getName() != null && s.getName().toLowerCase().contains(lower))
                    || (s.getArtist() != null && s.getArtist().toLowerCase().contains(lower))) {
                r.add(s);
            }
        }
        return r;
    }

    // ==================== 写入 ====================

    /** 插入新歌曲；歌曲已存在时改为通过 update() 更新 */
    public synchronized boolean insert(DBSong song) {
        // A song without an id is rejected, because the id is both the table key and the cache
        // match key.
        if (song == null || TextUtils.isEmpty(song.getId())) return false;

        DBSong existing = findById(song.getId());
        // A duplicate never adds a second cache entry. The new object replaces the old one through
        // update, and true is returned in both cases.
        if (existing != null) {
            // 已存在，更新以补全字段
            update(song);
            return true;
        }

        // 不存在，插入
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.insertWithOnConflict(WYCMusicDatabaseHelper.TABLE, null,
                toValues(song), SQLiteDatabase.CONFLICT_REPLACE);
        cache.add(song);
        notifyChanged();
        return true;
    }

    public synchronized int insertAll(List<DBSong> songs) {
        if (songs == null || songs.isEmpty()) return 0;

        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All inserts share one transaction, so the rows commit together only when the loop
        // finishes.
        db.beginTransaction();
        try {
            for (DBSong s : songs) {
                if (s == null || TextUtils.isEmpty(s.getId())) continue;

                // 只插入不存在的歌曲
                if (findById(s.getId()) == null) {
                    db.insertWithOnConflict(WYCMusicDatabaseHelper.TABLE, null,
                            toValues(s), SQLiteDatabase.CONFLICT_REPLACE);
                    cache.add(s);
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Listeners are not notified when every song was skipped.
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    /** 更新已存在的歌曲信息 */
    public synchronized void update(DBSong song) {
        if (song == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // If the id is not stored, neither the row nor the cache changes, but listeners are still
        // notified.
        db.update(WYCMusicDatabaseHelper.TABLE, toValues(song),
                WYCMusicDatabaseHelper.COL_ID + "=?", new String[]{song.getId()});
        for (int i = 0; i < cache.size(); i++) {
            if (cache.get(i).getId().equals(song.getId())) {
                cache.set(i, song);
                break;
            }
        }
        notifyChanged();
    }

    /** 更新本地文件路径 */
    public synchronized void updateLocalPath(String id, String localPath) {
        // Only ids already in the cache are updated. The cached object is changed in place, so
        // snapshots already handed out see the new path as well.
        DBSong song = findById(id);
        if (song == null) return;
        song.setLocalPath(localPath);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(WYCMusicDatabaseHelper.COL_LOCAL, localPath);
        db.update(WYCMusicDatabaseHelper.TABLE, cv,
                WYCMusicDatabaseHelper.COL_ID + "=?", new String[]{id});
        notifyChanged();
    }

    public synchronized void delete(String id) {
        DBSong song = findById(id);
        if (song == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(WYCMusicDatabaseHelper.TABLE,
                WYCMusicDatabaseHelper.COL_ID + "=?", new String[]{id});
        cache.remove(song);
        notifyChanged();
    }

    public synchronized void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(WYCMusicDatabaseHelper.TABLE, null, null);
        cache.clear();
        notifyChanged();
    }

    // ==================== 内部方法 ====================

    private synchronized void reload() {
        // Runs only from the constructor. Rows come back ordered by name, but later inserts are
        // appended at the end, so the cache is sorted only right after loading.
        cache.clear();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.query(WYCMusicDatabaseHelper.TABLE, null, null, null, null, null,
                WYCMusicDatabaseHelper.COL_NAME + " ASC");
        try {
            while (c.moveToNext()) {
                cache.add(fromCursor(c));
            }
        } finally {
            c.close();
        }
    }

    private static DBSong fromCursor(Cursor c) {
        DBSong s = new DBSong();
        s.setId(getStr(c, WYCMusicDatabaseHelper.COL_ID));
        s.setName(getStr(c, WYCMusicDatabaseHelper.COL_NAME));
        s.setArtist(getStr(c, WYCMusicDatabaseHelper.COL_ARTIST));
        s.setCoverUrl(getStr(c, WYCMusicDatabaseHelper.COL_COVER));
        s.setAlbumName(getStr(c, WYCMusicDatabaseHelper.COL_ALBUM_NAME));
        s.setDuration(getLong(c, WYCMusicDatabaseHelper.COL_DURATION));
        s.setLength(getStr(c, WYCMusicDatabaseHelper.COL_LENGTH));
        s.setVisible(getBool(c, WYCMusicDatabaseHelper.COL_VISIBLE));
        s.setPlayFlag(getBool(c, WYCMusicDatabaseHelper.COL_PLAY_FLAG));
        s.setVipPlayFlag(getBool(c, WYCMusicDatabaseHelper.COL_VIP_PLAY_FLAG));
        s.setFreeTrail(getStr(c, WYCMusicDatabaseHelper.COL_FREE_TRAIL));
        s.setLocalPath(getStr(c, WYCMusicDatabaseHelper.COL_LOCAL));
        // A row with no length gets its duration as text, e.g. 240000 becomes "240000". A duration
        // of 0 leaves the length empty.
        if (TextUtils.isEmpty(s.getLength()) && s.getDuration() > 0) {
            s.setLength(String.valueOf(s.getDuration()));
        }
        return s;
    }

    /**
     * Writes every column, including local_path, so update() also overwrites the stored path with
     * whatever the passed song holds.
     */
    private static ContentValues toValues(DBSong s) {
        ContentValues cv = new ContentValues();
        cv.put(WYCMusicDatabaseHelper.COL_ID, s.getId());
        cv.put(WYCMusicDatabaseHelper.COL_NAME, s.getName());
        cv.put(WYCMusicDatabaseHelper.COL_ARTIST, s.getArtist());
        cv.put(WYCMusicDatabaseHelper.COL_COVER, s.getCoverUrl());
        cv.put(WYCMusicDatabaseHelper.COL_ALBUM_NAME, s.getAlbumName());
        cv.put(WYCMusicDatabaseHelper.COL_DURATION, s.getDuration());
        cv.put(WYCMusicDatabaseHelper.COL_LENGTH, s.getLength());
        cv.put(WYCMusicDatabaseHelper.COL_VISIBLE, s.isVisible() ? 1 : 0);
        cv.put(WYCMusicDatabaseHelper.COL_PLAY_FLAG, s.isPlayFlag() ? 1 : 0);
        cv.put(WYCMusicDatabaseHelper.COL_VIP_PLAY_FLAG, s.isVipPlayFlag() ? 1 : 0);
        cv.put(WYCMusicDatabaseHelper.COL_FREE_TRAIL, s.getFreeTrail());
        cv.put(WYCMusicDatabaseHelper.COL_LOCAL, s.getLocalPath());
        return cv;
    }

    private static String getStr(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        // A missing column or an SQL NULL reads as null here, and as 0 in the numeric helpers
        // below.
        return i >= 0 && !c.isNull(i) ? c.getString(i) : null;
    }

    private static long getLong(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i >= 0 && !c.isNull(i) ? c.getLong(i) : 0;
    }

    private static int getInt(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i >= 0 && !c.isNull(i) ? c.getInt(i) : 0;
    }

    private static boolean getBool(Cursor c, String col) {
        // Only a stored 1 counts as true; 0, NULL or any other number is false.
        return getInt(c, col) == 1;
    }

    private void notifyChanged() {
        // The copy is taken now, under the caller's lock, so listeners see the state as of this
        // change even if more writes happen before the posted task runs. The song objects inside
        // the copy are the same ones held in the cache.
        final List<DBSong> snapshot = getAll();
        mainHandler.post(() -> {
            for (OnSongsChangedListener l : listeners) {
                l.onSongsChanged(snapshot);
            }
        });
    }

    /** 不修改数据时主动通知监听者刷新 */
    public void notifyRuntimeChanged() {
        // Takes the instance lock only inside getAll while copying, so it can be called from any
        // thread.
        notifyChanged();
    }
}

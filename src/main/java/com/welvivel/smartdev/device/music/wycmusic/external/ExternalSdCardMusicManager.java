/*
 * Keeps a process-wide list of songs found on a removable SD card. The list is rebuilt when the
 * card is mounted, when the scan path changes, or when scanNow is called, and it is emptied when
 * the card is removed or release runs. A scan first asks the Android media scanner to index the
 * target folder. After that callback and a 500 ms delay on the main thread, the song loader runs
 * on a worker thread and publishes new entry and WYCMusicInfo lists by swapping whole volatile
 * references. Readers always get copies, and init must run before anything else does work.
 */
package com.welvivel.smartdev.device.music.wycmusic.external;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welvivel.cordova.common.bean.device.DeviceMusicStore;
import com.welvivel.cordova.common.bean.music.GeneralMusicInfo;
import com.welvivel.cordova.common.constant.GeneralMusicConstant;
import com.welvivel.smartdev.device.music.wycmusic.base.WYCMusicInfo;
import com.welvivel.smartdev.device.music.wycmusic.external.base.ExternalSdcardSongEntry;
import com.welvivel.smartdev.device.music.wycmusic.external.scanner.ExternalSdcardSongScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 外部SD卡（可移动）音乐入口
 *
 * <p>作用域：只扫描“可移动的外部SD卡”根目录，不扫描内部存储。</p>
 *
 * <p>目录控制：
 * <ul>
 *     <li>默认：全卡扫描（当 relativeScanPath 未设置/为空时）。</li>
 *     <li>设置 relativeScanPath（相对路径，如 {@code Music/Mp3}）后：只扫描该子目录。</li>
 * </ul>
 * </p>
 *
 * <p>生命周期设计：
 * <ul>
 *     <li>{@link #init(Context, String)}：初始化时调用一次，启动插拔卡监听。</li>
 *     <li>需要时调用 {@link #setScanPath(String)} 或 {@link #scanNow()} 触发扫描。</li>
 *     <li>卡拔出：由监听自动清空列表。</li>
 * </ul>
 * </p>
 */
public final class ExternalSdCardMusicManager {

    private static final String TAG = "ExtSdMusicMgr";

    /**
     * volatile is needed for double-checked locking: without it another thread could see a
     * non-null reference to a partly constructed instance.
     */
    private static volatile ExternalSdCardMusicManager instance;

    /**
     * The unsynchronized first check avoids locking once the instance exists. The second check
     * inside the lock stops two threads that both saw null from creating two managers.
     */
    public static ExternalSdCardMusicManager getInstance() {
        if (instance == null) {
            synchronized (ExternalSdCardMusicManager.class) {
                if (instance == null) {
                    instance = new ExternalSdCardMusicManager();
                }
            }
        }
        return instance;
    }

    private ExternalSdCardMusicManager() {
    }

    // -------------------- runtime fields --------------------

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the application context rather than the caller's, so a manager that lives as long as
     * the process does not keep an Activity alive; null until init.
     */
    private Context appContext;
    private ExternalSdCardMonitor monitor;

    /**
     * 相对 SD 卡根目录的路径（支持多级）；null/空串 → 全卡扫描
     */
    private volatile String scanPath;

    /**
     * Checked by every public entry point and by the delayed scan callbacks, so work queued before
     * release does nothing afterwards.
     */
    private volatile boolean initialized = false;

    /**
     * Always replaced as a whole and never mutated in place, so code that grabbed the old
     * reference keeps iterating a stable list.
     */
    private volatile List<ExternalSdcardSongEntry> entries = new ArrayList<>();

    /**
     * 预构建的 WYCMusicInfo 缓存
     */
    private volatile LinkedList<WYCMusicInfo> musicInfoList = new LinkedList<>();

    /**
     * 扫描互斥锁（保证同一时间只有一个扫描任务）
     */
    private final AtomicBoolean scanning = new AtomicBoolean(false);

    /**
     * 清空互斥锁（保证同一时间只有一个清空任务）
     */
    private final AtomicBoolean clearing = new AtomicBoolean(false);

    /**
     * Bumped whenever the lists are emptied, so a scan started earlier does not publish its result
     */
    private final AtomicInteger generation = new AtomicInteger();

    /**
     * 进程级初始化：App 启动时调用。
     *
     * <p>重复调用会被忽略。</p>
     */
    public synchronized void init(Context context, String relativePath) {
        // A second call returns here even when it passes a different path; setScanPath is how the
        // path changes later. A null context leaves the manager uninitialized, so every later call
        // is ignored.
        if (initialized) return;
        if (context == null) return;

        appContext = context.getApplicationContext();
        scanPath = normalizeRelativePath(relativePath);
        // Set before the monitor starts so that the listener's own initialized checks pass for the
        // first events it delivers.
        initialized = true;

        Log.i(TAG, "init: relativeScanPath=" + (scanPath == null ? "<全卡>" : scanPath));

        // Both callbacks catch every Throwable, so a failing scan or clear never propagates back
        // into the monitor.
        monitor = new ExternalSdCardMonitor(appContext, new ExternalSdCardMonitor.Listener() {
            @Override
            public void onSdCardMounted(File sdCardRoot) {
                if (!initialized) return;
                try {
                    Log.i(TAG, "onSdCardMounted(broadcast): " + sdCardRoot);
                    triggerScanAndRefresh(sdCardRoot);
                } catch (Throwable t) {
                    Log.e(TAG, "onSdCardMounted 异常（已兜住）", t);
                }
            }

            @Override
            public void onSdCardRemoved() {
                if (!initialized) return;
                try {
                    Log.w(TAG, "onSdCardRemoved(broadcast)");
                    clearSongs();
                } catch (Throwable t) {
                    Log.e(TAG, "onSdCardRemoved 异常（已兜住）", t);
                }
            }
        });
        // No scan is started here directly; the first list comes from a mount callback or from an
        // explicit scanNow or setScanPath.
        monitor.start();
    }

    /**
     * 进程级释放：停止监听并清空列表。
     */
    public synchronized void release() {
        // Cleared first so any pending mount callback, media-scan completion or delayed doScan
        // sees the manager as off and returns.
        initialized = false;
        if (monitor != null) {
            try {
                monitor.stop();
            } catch (Throwable ignored) {
            }
            monitor = null;
        }
        // Fresh empty lists rather than clear(), so a reader still holding the old reference is
        // not disturbed.
        generation.incrementAndGet();
        entries = new ArrayList<>();
        musicInfoList = new LinkedList<>();
        Log.i(TAG, "release");
    }

    /**
     * 清空列表（卡拔出时自动调用；也可手动触发）
     * 
     * <p>若当前播放来自外部 SD 卡，会先停止播放再清空列表。</p>
     * 
     * <p>清空操作本身用互斥锁防并发重入，避免同时触发多次 clearSongs。</p>
     */
    public void clearSongs() {
        if (!initialized) {
            Log.w(TAG, "clearSongs: 未初始化，忽略");
            return;
        }
        // compareAndSet lets only one caller through. A concurrent second call returns at once
        // instead of waiting, so the lists are not cleared twice.
        if (!clearing.compareAndSet(false, true)) {
            Log.d(TAG, "clearSongs: 已有清空任务进行中，跳过");
            return;
        }

        try {
            Log.w(TAG, "clearSongs: 主动清空外部SD卡歌曲列表");

            // 若正在播放外部 SD 卡歌曲，先停止播放
            if (isPlayingExternalSdCardSong()) {
                Log.w(TAG, "clearSongs: 检测到正在播放 SD 卡歌曲，先停止播放");
                // The stop is only posted to the player thread, so the lists below may be emptied
                // before playback has actually stopped.
                safeStopPlay();
            } else {
                Log.d(TAG, "clearSongs: 当前非 SD 卡歌曲播放中，直接清空");
            }

            synchronized (this) {
                generation.incrementAndGet();
                entries = new ArrayList<>();
                musicInfoList = new LinkedList<>();
            }
        } catch (Throwable t) {
            // 兜住异常，不向调用方抛出
            Log.e(TAG, "clearSongs 异常（已兜住）", t);
        } finally {
            // Reset in finally so an exception cannot leave clearing stuck at true and block every
            // later clear.
            clearing.set(false);
        }
    }

    /**
     * 检查当前播放是否来自外部 SD 卡
     */
    private boolean isPlayingExternalSdCardSong() {
        // Two checks are made. If the player's list source is not the SD card or reading it
        // throws, the playing music id is matched against the cached song ids. For example, a
        // playing id found among the cached songs returns true even when the source says
        // otherwise.
        try {
            GeneralMusicConstant.DeviceMusicListSource listSource =
                    DeviceMusicStore.getInstance().getMusicPlayer().getPlayingDeviceMusicListSource();
            if (listSource == GeneralMusicConstant.DeviceMusicListSource.DEVICE_MUSIC_LIST_SOURCE_EXTERNAL_SDCARD) {
                return true;
            }
        } catch (Throwable ignored) {
        }

        try {
            GeneralMusicInfo playingInfo =
                    DeviceMusicStore.getInstance().getMusicPlayer().getPlayingMusicInfo();
            if (playingInfo == null) {
                return false;
            }

            String musicId = playingInfo.getMusicId();
            if (musicId == null || musicId.isEmpty()) {
                return false;
            }

            // Reads the current cache reference, which is swapped rather than modified, so the
            // list cannot change during this loop.
            for (WYCMusicInfo info : musicInfoList) {
                if (info == null || info.getSong() == null) {
                    continue;
                }
                if (musicId.equals(info.getSong().getId())) {
                    return true;
                }
            }

            return false;
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * 在播放器线程上异步停止播放并清空队列
     */
    private void safeStopPlay() {
        // If getting the player handler throws or yields null, playback is not stopped, and
        // clearSongs still goes on to empty the lists.
        Handler playerHandler = null;
        try {
            playerHandler = DeviceMusicStore.getInstance().getMusicPlayer().getThreadHandler();
        } catch (Throwable ignored) {
        }

        if (playerHandler == null) {
            Log.w(TAG, "safeStopPlay: 播放器线程未初始化，跳过");
            return;
        }

        // stopPlay and clear run on the player's own thread, in that order, not on the caller's
        // thread.
        playerHandler.post(() -> {
            try {
                DeviceMusicStore.getInstance().getMusicPlayer().stopPlay();
                DeviceMusicStore.getInstance().getMusicPlayer().clear();
                Log.i(TAG, "safeStopPlay: 播放器已停止并清空队列");
            } catch (Throwable t) {
                Log.e(TAG, "safeStopPlay 异常（已兜住）", t);
            }
        });
    }

    /**
     * 设置扫描路径（相对路径，如 {@code Music/Mp3}）；传入 null/空串表示全卡。
     * 路径变化时会立即触发一次扫描。
     */
    public void setScanPath(String relativePath) {
        String normalized = normalizeRelativePath(relativePath);
        // A path that normalizes to the current value is a no-op; for example, "/Music/" when
        // "Music" is already set does not rescan.
        if (equals(scanPath, normalized)) return;
        scanPath = normalized;
        Log.i(TAG, "setScanPath: " + (normalized == null ? "<全卡>" : normalized));
        // Before init, scanNow only logs and returns, and init later overwrites scanPath with its
        // own argument.
        scanNow();
    }

    /**
     * 当前实际生效的扫描绝对路径（未初始化、无卡或出错时返回 null）。
     */
    public String getResolvedScanPath() {
        if (!initialized) return null;
        Context ctx = appContext;
        if (ctx == null) return null;
        try {
            // The card root is looked up fresh on every call. Because resolveScanTarget falls back
            // to the root, the returned path can be the card root even when scanPath is set.
            File root = ExternalSdCardHelper.getRemovableSdCardRoot(ctx);
            if (root == null) return null;
            File scanTarget = resolveScanTarget(root);
            return scanTarget.getAbsolutePath();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 手动触发一次扫描（前提：已初始化 + 可移动卡存在）。
     * 一般不需要手动调用，插拔卡事件会自动触发。
     */
    public void scanNow() {
        if (!initialized || appContext == null) {
            Log.w(TAG, "scanNow: 未初始化");
            return;
        }
        try {
            // A missing card ends the call here without touching the lists, so earlier results
            // stay in place.
            File root = ExternalSdCardHelper.getRemovableSdCardRoot(appContext);
            if (root == null) {
                Log.w(TAG, "scanNow: 无可移动 SD 卡");
                return;
            }
            triggerScanAndRefresh(root);
        } catch (Throwable t) {
            Log.e(TAG, "scanNow 异常（已兜住）", t);
        }
    }

    // ==================== 数据访问 API ====================

    public List<ExternalSdcardSongEntry> getEntries() {
        // Returns a copy, so callers can change the result without affecting the shared snapshot.
        return new ArrayList<>(entries);
    }

    public LinkedList<WYCMusicInfo> getMusicInfoList() {
        return new LinkedList<>(musicInfoList);
    }

    public int size() {
        // Counts all loaded entries, including those without a WYCMusicInfo, so this can exceed
        // the size of getMusicInfoList.
        return entries.size();
    }

    public int findIndexByMusicId(String musicId) {
        if (musicId == null) {
            return -1;
        }
        // The reference is read once so the loop indexes a single list even if a scan swaps
        // entries meanwhile. Returns the first match, or -1 for a null id or no match.
        List<ExternalSdcardSongEntry> snapshot = entries;
        for (int i = 0; i < snapshot.size(); i++) {
            ExternalSdcardSongEntry entry = snapshot.get(i);
            if (entry != null && entry.general != null) {
                String id = entry.general.getMusicId();
                if (musicId.equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public ExternalSdcardSongEntry findByMusicId(String musicId) {
        if (musicId == null) {
            return null;
        }
        for (ExternalSdcardSongEntry entry : entries) {
            if (entry != null && entry.general != null && musicId.equals(entry.general.getMusicId())) {
                return entry;
            }
        }
        return null;
    }

    public String getScanPath() {
        return scanPath;
    }

    // ==================== 内部方法 ====================

    private static String normalizeRelativePath(String raw) {
        // Example: "  /Music/Mp3// " trims to "/Music/Mp3//", then loses its leading and trailing
        // slashes to become "Music/Mp3". Input made only of spaces or slashes becomes null, which
        // means the whole card.
        if (raw == null) {
            return null;
        }
        String p = raw.trim();
        if (p.isEmpty()) {
            return null;
        }
        // 去掉前置"/"和末尾"/"
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? null : p;
    }

    /**
     * 根据 scanPath 解析实际扫描目标目录。
     *
     * <p>behavior：
     * <ul>
     *     <li>scanPath 为空 → 返回 sdRoot</li>
     *     <li>scanPath 有值 → 返回 sdRoot + scanPath；如果该子目录不存在或不可读，回退到 sdRoot。</li>
     * </ul>
     * </p>
     */
    private File resolveScanTarget(File sdRoot) {
        // scanPath is read once so a concurrent setScanPath cannot change it between the empty
        // check and building the File.
        String sub = scanPath;
        if (sub == null || sub.isEmpty()) {
            return sdRoot;
        }
        File target = new File(sdRoot, sub);
        if (!target.isDirectory() || !target.canRead()) {
            Log.w(TAG, "resolveScanTarget: 相对路径不存在或不可读，回退全卡扫描: " + target.getAbsolutePath());
            return sdRoot;
        }
        return target;
    }

    private void triggerScanAndRefresh(File sdRoot) {
        if (sdRoot == null) return;
        // The target is resolved once and captured by both callbacks, so the later doScan uses
        // this folder even if scanPath changes in between.
        File scanTarget = resolveScanTarget(sdRoot);
        Log.i(TAG, "triggerScanAndRefresh: relativeScanPath=" + (scanPath == null ? "<全卡>" : scanPath)
                + ", target=" + scanTarget.getAbsolutePath());
        // The completion is re-posted to the main thread and checked against initialized again.
        // doScan then runs a further 500 ms later.
        triggerMediaScan(scanTarget, () -> {
            if (!initialized) return;
            mainHandler.postDelayed(() -> doScan(scanTarget), 500L);
        });
    }

    private void triggerMediaScan(File folder, Runnable onComplete) {
        // A missing or non-directory folder skips the media scan, and onComplete runs immediately
        // on the calling thread, so doScan is still scheduled.
        if (folder == null || !folder.isDirectory()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        try {
            // Only the folder path is passed, with a null MIME type. The completion is posted to
            // mainHandler so that path continues on the main thread rather than on the scanner's
            // callback thread.
            MediaScannerConnection.scanFile(
                    appContext,
                    new String[]{folder.getAbsolutePath()},
                    null,
                    (path, uri) -> {
                        if (onComplete != null) {
                            mainHandler.post(onComplete);
                        }
                    });
        } catch (Throwable t) {
            Log.w(TAG, "triggerMediaScan failed", t);
            // If scanFile throws, onComplete still runs so the refresh is not lost.
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    private void doScan(File target) {
        if (!initialized) return;
        // A scan requested while another is running is dropped, not queued, so the lists reflect
        // the earlier target until the next trigger.
        if (!scanning.compareAndSet(false, true)) {
            Log.d(TAG, "doScan: 已有扫描任务进行中，跳过");
            return;
        }

        // Loading runs on a new thread to keep the main thread free. The card root is checked
        // again first because the card may have been pulled during the delays.
        final int gen = generation.get();
        new Thread(() -> {
            try {
                File sdRoot = ExternalSdCardHelper.getRemovableSdCardRoot(appContext);
                if (sdRoot == null) {
                    Log.w(TAG, "doScan: 扫描期间 SD 卡已移除，放弃");
                    return;
                }

                // Both lists are built completely before they are assigned, with entries published
                // just before musicInfoList. entries keeps every loaded entry, while musicInfoList
                // skips entries that are null or have a null wyc.
                List<ExternalSdcardSongEntry> newEntries = ExternalSdcardSongScanner.loadLocalSongs(appContext, target);
                LinkedList<WYCMusicInfo> newInfos = new LinkedList<>();
                List<ExternalSdcardSongEntry> snapshot = new ArrayList<>();
                // A null loader result still publishes empty lists, which replaces the earlier
                // results.
                if (newEntries != null) {
                    snapshot.addAll(newEntries);
                    for (ExternalSdcardSongEntry e : newEntries) {
                        if (e != null && e.wyc != null) {
                            newInfos.add(e.wyc);
                        }
                    }
                }
                synchronized (this) {
                    if (gen != generation.get()) {
                        Log.w(TAG, "doScan: 扫描期间列表已清空，丢弃结果");
                        return;
                    }
                    entries = snapshot;
                    musicInfoList = newInfos;
                }
                Log.i(TAG, "doScan: 扫描完成，共 " + snapshot.size() + " 首, target=" + target.getAbsolutePath());
            } catch (Throwable t) {
                Log.e(TAG, "doScan: 扫描异常", t);
            } finally {
                // Reset in finally so a failed scan cannot block every later scan.
                scanning.set(false);
            }
        }, "ExtSdCardScan").start();
    }

    /**
     * Compares with nulls allowed: two nulls are equal, and null versus non-null is not. This
     * means switching between two "whole card" settings does not rescan.
     */
    private static boolean equals(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }
}

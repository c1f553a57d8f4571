/*
 * Measures how many bytes the current app occupies on internal storage and on primary shared
 * storage. Internal figures come from the storage-stats service for this process's uid, read
 * through reflective getters. If the service is missing or the query throws, a recursive walk of
 * the app's data directory fills only dataBytes. The shared-storage figure always comes from that
 * same walk, applied to the parent of the first external files directory. Every public call
 * returns a non-null AppStorageInfo with 0 wherever nothing could be measured, and no state is
 * kept between calls.
 */
package com.welvivel.smartdev.device.music.wycmusic.external.storage;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

/**
 * 应用存储统计工具类，查询当前应用在各个存储区域的空间占用情况。
 *
 * <ul>
 *   <li><b>内部存储</b>：{@link #getCurrentAppInternalStats} 查询代码、数据、缓存</li>
 *   <li><b>内置外部存储</b>：{@link #getCurrentAppEmulatedStats} 通过文件遍历统计外部数据</li>
 * </ul>
 *
 * @see StorageCapacityHelper 存储空间容量查询工具
 */
public final class AppStorageStatsHelper {

    private static final String TAG = "AppStorageStatsHelper";

    private AppStorageStatsHelper() {}

    // ================== 公开 API ==================

    /**
     * 获取当前应用在内部存储中的占用情况。
     *
     * <p>优先使用 {@code StorageStatsManager} 查询，失败时降级为文件遍历。</p>
     *
     * @param context 上下文
     * @return {@link AppStorageInfo} 存储统计信息
     */
    public static AppStorageInfo getCurrentAppInternalStats(Context context) {
        // 优先走 StorageStatsManager
        AppStorageInfo statsInfo = queryStats(context, StorageManager.UUID_DEFAULT);
        // Null means the service was absent or the query threw; a non-null result is kept even if
        // some getters gave 0.
        if (statsInfo != null) {
            return statsInfo;
        }
        // 降级为文件遍历
        return queryStatsByFile(context.getFilesDir().getParentFile());
    }

    /**
     * 获取当前应用在内置外部存储中的占用情况。
     *
     * <p>通过文件遍历统计 {@code getExternalFilesDirs(null)} 首个目录的父目录大小。</p>
     *
     * @param context 上下文
     * @return {@link AppStorageInfo} — 仅 dataBytes 有值
     */
    public static AppStorageInfo getCurrentAppEmulatedStats(Context context) {
        AppStorageInfo info = new AppStorageInfo();
        try {
            File[] externalDirs = context.getExternalFilesDirs(null);
            // Index 0 is the primary shared storage, and entries can be null while a volume is
            // unavailable, so each level is checked before use.
            if (externalDirs != null && externalDirs.length > 0 && externalDirs[0] != null) {
                // Going up one level also covers the siblings of the files folder, such as the
                // external cache folder.
                File appExternalDir = externalDirs[0].getParentFile();
                if (appExternalDir != null && appExternalDir.exists()) {
                    info.dataBytes = getFolderSize(appExternalDir);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCurrentAppEmulatedStats failed", e);
        }
        return info;
    }

    // ================== 工具方法 ==================

    /**
     * 通过 {@code StorageStatsManager.queryStatsForUid()} 查询存储统计。
     *
     * @param context   上下文
     * @param volumeUuid 目标卷 UUID，{@code StorageManager.UUID_DEFAULT} 表示内部存储
     * @return {@link AppStorageInfo}，失败返回 null
     */
    private static AppStorageInfo queryStats(Context context, UUID volumeUuid) {
        try {
            // "storagestats" names the StorageStatsManager service; a null service sends the
            // caller to the file walk.
            StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService("storagestats");
            if (statsManager == null) {
                return null;
            }
            // The figures cover this process's uid on the given volume; any exception thrown here
            // is caught below and turns into null.
            StorageStats stats = statsManager.queryStatsForUid(volumeUuid, android.os.Process.myUid());

            AppStorageInfo result = new AppStorageInfo();
            // Each getter is read separately, so one failing getter contributes 0 without
            // discarding the others.
            result.appBytes = invokeSafe(stats, "getAppBytes");
            result.dataBytes = invokeSafe(stats, "getDataBytes");
            result.cacheBytes = invokeSafe(stats, "getCacheBytes");
            return result;
        } catch (Exception e) {
            Log.e(TAG, "queryStatsForUid failed uuid=" + volumeUuid, e);
            return null;
        }
    }

    /**
     * 降级方案：通过文件目录遍历统计存储大小（单位 byte）。
     *
     * @param dir 内部存储的目录
     * @return {@link AppStorageInfo}，仅 dataBytes 有值
     */
    private static AppStorageInfo queryStatsByFile(File dir) {
        AppStorageInfo info = new AppStorageInfo();
        if (dir != null) {
            info.dataBytes = getFolderSize(dir);
        }
        return info;
    }

    /**
     * 计算目录总大小（单位 byte）。
     *
     * @param dir 目标目录
     * @return 总字节数
     */
    private static long getFolderSize(File dir) {
        long size = 0;
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        // listFiles() gives null for an unreadable directory, so that subtree counts as 0. For
        // example, files of 100 and 200 bytes plus a subfolder holding one 50-byte file total 350.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 反射调用 Object 的 getter 方法获取字段值。
     *
     * @param obj        目标对象（StorageStats 实例）
     * @param methodName 方法名
     * @return long 值，失败返回 0
     */
    private static long invokeSafe(Object obj, String methodName) {
        try {
            // getMethod sees only public methods; a missing name throws, the exception is
            // swallowed, and the result is 0.
            Method method = obj.getClass().getMethod(methodName);
            method.setAccessible(true);
            Object result = method.invoke(obj);
            // invoke boxes a primitive long return into Long; any other return type yields 0.
            if (result instanceof Long) {
                return (Long) result;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    // ================== 数据模型 ==================

    /**
     * 应用存储统计信息。
     */
    public static class AppStorageInfo {

        /** 应用代码占用（单位 byte） */
        public long appBytes;

        /** 数据占用（单位 byte） */
        public long dataBytes;

        /** 缓存占用（单位 byte） */
        public long cacheBytes;

        /**
         * 获取总占用（单位 byte）。
         *
         * @return appBytes + dataBytes + cacheBytes
         */
        public long totalBytes() {
            return totalInternal();
        }

        /**
         * 获取内部存储总占用（单位 byte）。
         *
         * @return appBytes + dataBytes + cacheBytes
         */
        public long totalInternal() {
            return appBytes + dataBytes + cacheBytes;
        }

        @Override
        public String toString() {
            // Sizes use decimal MB (divided by 1000 twice) and the default locale, so the decimal
            // separator may vary; 1,500,000 data bytes prints as 1.50MB.
            return String.format(Locale.getDefault(),
                    "代码:%.2fMB, 数据:%.2fMB, 缓存:%.2fMB, 总计:%.2fMB",
                    appBytes / 1000.0 / 1000.0,
                    dataBytes / 1000.0 / 1000.0,
                    cacheBytes / 1000.0 / 1000.0,
                    totalInternal() / 1000.0 / 1000.0);
        }
    }
}

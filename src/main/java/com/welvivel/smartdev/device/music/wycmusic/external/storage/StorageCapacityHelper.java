/*
 * Reports total, free and used bytes for a storage volume, either for a path through StatFs or for
 * a volume UUID through the storage-stats service. The public entry points pick a target and route
 * it to queryByPath or queryByUuid: the removable SD card root comes from ExternalSdCardHelper,
 * and internal storage uses the data directory. queryByUuid falls back to queryByPath on a null
 * UUID, a missing service or any exception. Each call builds a fresh CapacityInfo, or returns null
 * when the path is absent or StatFs fails; nothing is cached.
 */
package com.welvivel.smartdev.device.music.wycmusic.external.storage;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardHelper;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * 存储空间容量查询工具类。
 *
 * <p>提供存储空间（总容量 / 可用容量 / 已用容量）查询能力，支持两种查询方式：</p>
 *
 * <ul>
 *   <li><b>按路径查询</b>：使用 {@link StatFs}，适用于任意文件路径</li>
 *   <li><b>按 UUID 查询</b>：使用 {@link StorageStatsManager}，失败时降级为按路径查询</li>
 * </ul>
 *
 * @see ExternalSdCardHelper 外置 SD 卡检测工具
 * @see AppStorageStatsHelper 应用存储统计工具
 */
public final class StorageCapacityHelper {

    private static final String TAG = "StorageCapacityHelper";

    private StorageCapacityHelper() {}

    // ================== 公开 API ==================

    /**
     * 获取可移动 SD 卡的存储空间信息。
     *
     * @param context 上下文
     * @return {@link CapacityInfo} 容量统计信息，无 SD 卡返回 null
     */
    public static CapacityInfo getRemovableSdCardCapacity(Context context) {
        File root = ExternalSdCardHelper.getRemovableSdCardRoot(context);
        // With no removable card root there is no volume to measure; queryByPath can still yield
        // null if the root is gone by the time it runs.
        if (root == null) {
            return null;
        }
        return queryByPath(root);
    }

    /**
     * 获取内部存储的容量信息。
     *
     * @param context 上下文
     * @return {@link CapacityInfo} 容量统计信息
     */
    public static CapacityInfo getInternalStorageCapacity(Context context) {
        // The data directory serves only as the fallback path and the display label; the primary
        // query uses UUID_DEFAULT.
        File dataDir = Environment.getDataDirectory();
        return queryByUuid(context, StorageManager.UUID_DEFAULT,
                dataDir.getAbsolutePath());
    }

    /**
     * 通过 UUID 查询存储卷空间信息（优先使用 StorageStatsManager）。
     *
     * <p>若 StorageStatsManager 不可用或查询失败，降级为 StatFs 路径查询。</p>
     *
     * @param context     上下文
     * @param volumeUuid  卷 UUID，{@code StorageManager.UUID_DEFAULT} 表示内部存储
     * @param fallbackPath 降级路径（用于 StatFs 查询），同时作为展示路径
     * @return {@link CapacityInfo} 容量统计信息
     */
    public static CapacityInfo queryByUuid(Context context, UUID volumeUuid, String fallbackPath) {
        // Without a UUID the stats service cannot be asked, so the path is used directly; the
        // result is null when fallbackPath does not exist.
        if (volumeUuid == null) {
            return queryByPath(new File(fallbackPath));
        }

        // 优先用 StorageStatsManager
        try {
            StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService("storagestats");
            if (statsManager == null) {
                return queryByPath(new File(fallbackPath));
            }

            // Both calls throw IOException for a volume the service does not know, which drops to
            // the StatFs branch below.
            long totalBytes = statsManager.getTotalBytes(volumeUuid);
            long freeBytes = statsManager.getFreeBytes(volumeUuid);

            CapacityInfo info = new CapacityInfo();
            info.totalBytes = totalBytes;
            info.freeBytes = freeBytes;
            // The clamp means an inconsistent pair can never give a negative used size; total
            // 64,000,000,000 and free 20,000,000,000 give used 44,000,000,000.
            info.usedBytes = Math.max(0, totalBytes - freeBytes);
            info.displayPath = fallbackPath;
            return info;
        } catch (Exception e) {
            // StorageStatsManager 失败，降级为 StatFs
            return queryByPath(new File(fallbackPath));
        }
    }

    /**
     * 通过 StatFs 查询指定路径的存储空间信息。
     *
     * @param path 目标路径
     * @return {@link CapacityInfo} 容量统计信息，路径不存在或失败返回 null
     */
    public static CapacityInfo queryByPath(File path) {
        if (path == null || !path.exists()) {
            return null;
        }
        try {
            StatFs stat = new StatFs(path.getAbsolutePath());
            CapacityInfo info = new CapacityInfo();
            info.totalBytes = stat.getTotalBytes();
            // Available bytes are the ones usable by apps, which can be fewer than the raw free
            // blocks.
            info.freeBytes = stat.getAvailableBytes();
            info.usedBytes = Math.max(0, info.totalBytes - info.freeBytes);
            info.displayPath = path.getAbsolutePath();
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    // ================== 数据模型 ==================

    /**
     * 存储空间容量信息。
     *
     * <p>所有大小单位：byte（字节）。</p>
     */
    public static class CapacityInfo {

        /** 总容量（单位 byte） */
        public long totalBytes;

        /** 可用容量（单位 byte） */
        public long freeBytes;

        /** 已用容量（单位 byte） */
        public long usedBytes;

        /** 展示路径（用于辅助识别卷） */
        public String displayPath;

        /** 获取已用百分比（0-100） */
        public int usedPercent() {
            if (totalBytes <= 0) {
                return 0;
            }
            // Integer division truncates, so 44,000,000,000 used of 64,000,000,000 gives
            // 4,400,000,000,000 / 64,000,000,000 = 68, not 69.
            return (int) (usedBytes * 100 / totalBytes);
        }

        @Override
        public String toString() {
            // Sizes use decimal GB (divided by 1000 three times), so the example above prints as
            // 64.00GB with 68%.
            return String.format(Locale.getDefault(),
                    "总:%.2fGB, 剩余:%.2fGB, 已用:%.2fGB(%d%%)",
                    totalBytes / 1000.0 / 1000.0 / 1000.0,
                    freeBytes / 1000.0 / 1000.0 / 1000.0,
                    usedBytes / 1000.0 / 1000.0 / 1000.0,
                    usedPercent());
        }
    }
}

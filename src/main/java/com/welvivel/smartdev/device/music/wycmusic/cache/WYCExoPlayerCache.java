/*
 * Lazily creates a single media3 SimpleCache per process in a "media_cache" folder under the app
 * cache directory. It uses least-recently-used eviction and keeps its index through
 * StandaloneDatabaseProvider.
 */
package com.welvivel.smartdev.device.music.wycmusic.cache;

import android.content.Context;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

public class WYCExoPlayerCache {

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, computed in int (below Integer.MAX_VALUE) and then
     * widened to long.
     */
    public static final long DEFAULT_CACHE_SIZE = 200 * 1024 * 1024; // 200MB
    private static volatile SimpleCache simpleCache;

    /**
     * 获取 ExoPlayer 缓存实例
     *
     * @param context 上下文
     * @return SimpleCache 缓存实例
     */
    public static SimpleCache getInstance(Context context) {
        // Uses double-checked locking so that two threads cannot both open a SimpleCache on the
        // same folder, which media3 forbids. Only the first caller's context is used.
        if (simpleCache == null) {
            synchronized (WYCExoPlayerCache.class) {
                if (simpleCache == null) {
                    // 创建缓存目录
                    File cacheDirectory = new File(context.getCacheDir(), "media_cache");

                    // 创建缓存清理策略
                    LeastRecentlyUsedCacheEvictor evictor =
                            new LeastRecentlyUsedCacheEvictor(DEFAULT_CACHE_SIZE);

                    // 创建数据库提供者
                    StandaloneDatabaseProvider databaseProvider =
                            new StandaloneDatabaseProvider(context);

                    // 创建 SimpleCache 实例
                    simpleCache = new SimpleCache(cacheDirectory, evictor, databaseProvider);
                }
            }
        }
        return simpleCache;
    }
}

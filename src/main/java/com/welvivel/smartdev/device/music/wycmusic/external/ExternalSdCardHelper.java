/*
 * Finds the removable card through StorageManager. The card counts only if it is a mounted,
 * non-emulated volume whose UUID has the XXXX-XXXX form, and its root and MUSIC paths are built
 * under /storage from that UUID. Long "public:major,minor" ids come first from the hidden
 * StorageVolume.getId via reflection, then from parsing the output of 'sm list-volumes all'.
 * getVolumeState accepts either identifier. Every lookup logs a failure and returns null rather
 * than throwing.
 */
package com.welvivel.smartdev.device.music.wycmusic.external;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

/**
 * SD 卡定位工具类。
 *
 * <ul>
 *   <li>{@link #getRemovableUuid} 获取已挂载卡的 FAT UUID</li>
 *   <li>{@link #getMountedRemovableVolumeId(Context)} 返回形如 "public:179,97" 的 sm 长 ID，
 *       先尝试反射 StorageVolume.getId()，失败再解析 'sm list-volumes all'</li>
 * </ul>
 */
public final class ExternalSdCardHelper {

    private static final String TAG = "SdCardHelper";

    /**
     * FAT UUID 格式正则：4 位十六进制 + 短横 + 4 位十六进制，如 "A1B2-C3D4"
     */
    private static final Pattern VOLUME_ID_PATTERN =
            Pattern.compile("^[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}$");

    /**
     * 长 ID 格式正则：形如 "public:179,97"
     */
    private static final Pattern PUBLIC_VOLUME_ID_PATTERN =
            Pattern.compile("^public:\\d+,\\d+$");

    /**
     * 可移动卷的挂载根目录（设置项）
     */
    public static String STORAGE_ROOT = "/storage";

    private ExternalSdCardHelper() {}

    /**
     * 返回第一张已挂载、非 emulated 且 UUID 为 FAT 格式的卷的 UUID，未找到返回 null。
     */
    @Nullable
    public static String getRemovableUuid(@NonNull Context context) {
        // Without a StorageManager there is nothing to search, so the result is null.
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) return null;
        try {
            List<StorageVolume> volumes = sm.getStorageVolumes();
            for (StorageVolume sv : volumes) {
                if (!isMounted(sv)) continue;
                // Emulated volumes are skipped so shared internal storage is never picked,
                // whatever its UUID looks like.
                if (sv.isEmulated()) continue;
                String uuid = sv.getUuid();
                // A UUID such as "A1B2-C3D4" matches; one of any other length or shape is passed
                // over.
                if (uuid != null && VOLUME_ID_PATTERN.matcher(uuid).matches()) {
                    return uuid;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getRemovableUuid failed", e);
        }
        return null;
    }

    /**
     * 返回当前已挂载的可卸载卡的长 ID（"public:MM,mm" 形式）。
     *
     * <p>执行顺序：
     * <ol>
     *   <li>反射 StorageVolume.getId()（仅在能取到 FAT UUID 时）</li>
     *   <li>shell 'sm list-volumes all' 解析</li>
     * </ol>
     * 失败则返回 null。
     */
    @Nullable
    public static String getMountedRemovableVolumeId(@NonNull Context context) {
        // The UUID gates the reflection step and becomes the target for the sm parse. Without a
        // FAT card, reflection is skipped and the parse returns the first mounted public volume.
        String uuid = getRemovableUuid(context);

        // 1. 反射 StorageVolume.getId()
        if (uuid != null) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (sm != null) {
                try {
                    List<StorageVolume> volumes = sm.getStorageVolumes();
                    for (StorageVolume sv : volumes) {
                        // The reflection step returns the id of the mounted removable volume
                        // whose UUID was found.
                        if (!sv.isRemovable() || sv.isEmulated()) continue;
                        if (!uuid.equals(sv.getUuid())) continue;
                        if (!isMounted(sv)) continue;
                        String id = reflectGetId(sv);
                        if (id != null && !id.isEmpty()) {
                            Log.d(TAG, "getMountedRemovableVolumeId via reflection: " + id);
                            return id;
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "getMountedRemovableVolumeId reflect failed", e);
                }
            }
        }

        // 2. shell 'sm list-volumes all'
        String fromSm = parseVolumeIdFromSmCommand(uuid, /*mountedOnly=*/true);
        if (fromSm != null) {
            Log.d(TAG, "getMountedRemovableVolumeId via sm: " + fromSm);
        }
        return fromSm;
    }

    /**
     * 返回未挂载的可卸载卷的长 ID，未找到返回 null。
     */
    @Nullable
    public static String getUnmountedRemovableVolumeId(@NonNull Context context) {
        // 反射优先
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm != null) {
            try {
                List<StorageVolume> volumes = sm.getStorageVolumes();
                for (StorageVolume sv : volumes) {
                    if (!sv.isRemovable() || sv.isEmulated()) continue;
                    // Here any state other than mounted or mounted read-only counts as unmounted.
                    if (isMounted(sv)) continue;
                    String id = reflectGetId(sv);
                    if (id != null && !id.isEmpty()) {
                        Log.d(TAG, "getUnmountedRemovableVolumeId via reflection: " + id);
                        return id;
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "getUnmountedRemovableVolumeId reflect failed", e);
            }
        }

        // shell 兜底
        String fromSm = parseVolumeIdFromSmCommand(null, /*mountedOnly=*/false);
        if (fromSm != null) {
            Log.d(TAG, "getUnmountedRemovableVolumeId via sm: " + fromSm);
        }
        return fromSm;
    }

    /**
     * 通过反射调用 StorageVolume 的隐藏方法 getId()，返回 "public:MM,mm" 格式。
     * 部分 ROM 上不存在该方法，返回 null。
     */
    @Nullable
    private static String reflectGetId(@Nullable StorageVolume sv) {
        if (sv == null) return null;
        try {
            // The method is looked up and made accessible on every call because it is hidden.
            Method m = StorageVolume.class.getDeclaredMethod("getId");
            m.setAccessible(true);
            Object ret = m.invoke(sv);
            // A non-String or null result is treated as absent.
            return ret instanceof String ? (String) ret : null;
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "StorageVolume.getId() not available on this ROM");
            return null;
        } catch (Exception e) {
            Log.d(TAG, "reflectGetId failed", e);
            return null;
        }
    }

    /**
     * 执行 'sm list-volumes all' 解析可卸载卷的长 ID。
     *
     * @param targetUuid 如果非 null 则优先匹配该 UUID 的那张卷；否则取第一张符合状态的
     * @param mountedOnly true 只取已挂载的，false 只取未挂载的
     * @return 长 ID，如 "public:179,97"；未找到或出错返回 null
     */
    @Nullable
    private static String parseVolumeIdFromSmCommand(@Nullable String targetUuid,
                                                     boolean mountedOnly) {
        Process proc = null;
        BufferedReader br = null;
        String firstMatch = null;
        try {
            // sm runs as a separate process, and only its standard output is read.
            proc = Runtime.getRuntime().exec(new String[]{"sm", "list-volumes", "all"});
            br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // 形如 "public:179,97 mounted A1B2-C3D4"
                String[] parts = line.split("\\s+");
                // Lines with fewer than two columns cannot carry an id and a state, so they are
                // skipped.
                if (parts.length < 2) continue;
                String id = parts[0];
                String state = parts[1];
                if (!PUBLIC_VOLUME_ID_PATTERN.matcher(id).matches()) continue;

                // Only the exact word mounted counts; every other state word falls on the
                // unmounted side.
                boolean isMounted = "mounted".equals(state);
                if (isMounted != mountedOnly) continue;

                // 第三列与目标 UUID 相同时直接返回
                if (targetUuid != null && parts.length >= 3
                        && targetUuid.equalsIgnoreCase(parts[2])) {
                    // For example, target "A1B2-C3D4" and the line "public:179,97 mounted
                    // a1b2-c3d4" match without regard to case, so the id returns at once.
                    return id;
                }
                // Without a UUID match, the first line in the requested state wins after all
                // output is read.
                if (firstMatch == null) {
                    firstMatch = id;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "parseVolumeIdFromSmCommand failed", e);
            // An error discards any match found before it.
            return null;
        } finally {
            if (br != null) try { br.close(); } catch (Exception ignored) {}
            // Waiting after closing the reader lets the sm process finish before the method
            // returns.
            if (proc != null) try { proc.waitFor(); } catch (Exception ignored) {}
            if (proc != null) {
                try { proc.getOutputStream().close(); } catch (Exception ignored) {}
                try { proc.getErrorStream().close(); } catch (Exception ignored) {}
                proc.destroy();
            }
        }
        return firstMatch;
    }

    /**
     * 根据 UUID 或长 ID 查指定卷的当前状态，返回 Environment.MEDIA_* 常量值
     * (如 MEDIA_MOUNTED / MEDIA_UNMOUNTED / MEDIA_UNMOUNTABLE)，未找到返回 null。
     */
    @Nullable
    public static String getVolumeState(@NonNull Context context, @Nullable String volumeUuid) {
        if (volumeUuid == null || volumeUuid.isEmpty()) return null;
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) return null;
        try {
            List<StorageVolume> volumes = sm.getStorageVolumes();
            for (StorageVolume sv : volumes) {
                // Either the short UUID or the long id may be given; a volume whose reflected id
                // is null simply fails the second comparison.
                if (volumeUuid.equals(sv.getUuid()) || volumeUuid.equals(reflectGetId(sv))) {
                    return sv.getState();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getVolumeState failed", e);
        }
        return null;
    }

    @Nullable
    public static File getRemovableSdCardRoot(@NonNull Context context) {
        String uuid = getRemovableUuid(context);
        // For example, UUID "A1B2-C3D4" gives /storage/A1B2-C3D4; whether that directory exists is
        // not checked.
        return uuid == null ? null : new File(STORAGE_ROOT, uuid);
    }

    @Nullable
    public static File findMusicDirectory(@NonNull Context context) {
        File sdRoot = getRemovableSdCardRoot(context);
        // Yields <root>/MUSIC, again without any existence check.
        return sdRoot == null ? null : new File(sdRoot, "MUSIC");
    }

    private static boolean isMounted(StorageVolume sv) {
        String state = sv.getState();
        // A read-only mount counts as mounted for every caller here.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Logs every volume's description, state, flags, UUID and reflected id, for diagnosis only.
     */
    public static void dumpVolumes(@NonNull Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (sm == null) {
            Log.w(TAG, "StorageManager is null");
            return;
        }
        List<StorageVolume> volumes = sm.getStorageVolumes();
        for (StorageVolume sv : volumes) {
            Log.i(TAG, "StorageVolume: desc=" + sv.getDescription(context)
                    + " state=" + sv.getState()
                    + " removable=" + sv.isRemovable()
                    + " emulated=" + sv.isEmulated()
                    + " uuid=" + sv.getUuid()
                    + " id=" + reflectGetId(sv));
        }
    }
}

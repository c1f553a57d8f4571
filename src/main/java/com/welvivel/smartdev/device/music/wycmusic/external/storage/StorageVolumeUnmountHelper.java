/*
 * Unmounts or remounts the removable SD card named by a volume id from ExternalSdCardHelper: a
 * mounted id is used for unmounting and an unmounted one for mounting. Each operation first calls
 * StorageManager's mount or unmount by reflection and maps the outcome to a three-state Boolean:
 * true when the call returned, false on SecurityException, null for any other failure. Only null
 * leads on to running the sm tool as a child process, and then its exit code and combined output
 * decide the result. The code never re-checks volume state after a request, and the class keeps no
 * state.
 */
package com.welvivel.smartdev.device.music.wycmusic.external.storage;

import android.content.Context;
import android.os.storage.StorageManager;
import android.util.Log;

import com.welvivel.smartdev.device.music.wycmusic.external.ExternalSdCardHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 可移动 SD 卡卸载/挂载工具类。
 *
 * <p>提供两种挂载/卸载 volume 的方式：</p>
 * <ol>
 *   <li>反射调用 {@code StorageManager.unmount(String)} / {@code StorageManager.mount(String)}（优先尝试）</li>
 *   <li>执行 {@code sm unmount/mount volumeId} 命令（降级方案；反射因权限不足失败时不再尝试）</li>
 * </ol>
 *
 * @see ExternalSdCardHelper 外置 SD 卡检测工具
 */
public final class StorageVolumeUnmountHelper {

    private static final String TAG = "StorageUnmountHelper";

    private StorageVolumeUnmountHelper() {}

    // ================== 卸载操作 ==================

    /**
     * 卸载可移动 SD 卡。
     *
     * <p>按优先级依次尝试：</p>
     * <ol>
     *   <li>反射调用 {@code StorageManager.unmount(volumeId)}</li>
     *   <li>执行 {@code sm unmount volumeId} 命令</li>
     * </ol>
     *
     * @param context 上下文
     * @return true 卸载请求成功，false 失败
     */
    public static boolean unmountRemovableSdCard(Context context) {
        String volumeId = ExternalSdCardHelper.getMountedRemovableVolumeId(context);
        // A null id is treated as no mounted removable card, so neither reflection nor the command
        // is attempted.
        if (volumeId == null) {
            Log.w(TAG, "unmountRemovableSdCard: 未找到已挂载的可移动 SD 卡");
            return false;
        }
        Log.i(TAG, "unmountRemovableSdCard: volumeId=" + volumeId);
        return unmountByVolumeId(context, volumeId);
    }

    /**
     * 通过 volumeId 卸载指定的 volume。
     *
     * @param context  上下文
     * @param volumeId volume 标识
     * @return true 卸载请求已发出，false 失败
     */
    public static boolean unmountByVolumeId(Context context, String volumeId) {
        // Null or whitespace-only ids are rejected before anything reaches StorageManager or the
        // sm command line.
        if (volumeId == null || volumeId.trim().isEmpty()) {
            return false;
        }

        // 方案一：反射 StorageManager.unmount()
        Boolean reflected = tryReflectUnmount(context, volumeId);
        // A non-null result is final: false here means permission was refused, and the sm fallback
        // is then not tried.
        if (reflected != null) {
            return reflected;
        }

        // 方案二：sm 命令
        return execSmCommand("unmount", volumeId);
    }

    // ================== 挂载操作 ==================

    /**
     * 挂载可移动 SD 卡（恢复挂载）。
     *
     * @param context 上下文
     * @return true 挂载请求已发出，false 失败
     */
    public static boolean mountRemovableSdCard(Context context) {
        String volumeId = ExternalSdCardHelper.getUnmountedRemovableVolumeId(context);
        // Mounting looks for the unmounted removable volume, the counterpart of the id used for
        // unmounting.
        if (volumeId == null) {
            Log.w(TAG, "mountRemovableSdCard: 未找到已卸载的可移动 SD 卡");
            return false;
        }
        Log.i(TAG, "mountRemovableSdCard: volumeId=" + volumeId);
        return mountByVolumeId(context, volumeId);
    }

    /**
     * 通过 volumeId 挂载指定的 volume。
     *
     * @param context  上下文
     * @param volumeId volume 标识
     * @return true 挂载请求已发出，false 失败
     */
    public static boolean mountByVolumeId(Context context, String volumeId) {
        if (volumeId == null || volumeId.trim().isEmpty()) {
            return false;
        }

        // 方案一：反射 StorageManager.mount()
        Boolean reflected = tryReflectMount(context, volumeId);
        // Mounting uses the same three-state handling as unmounting: only null falls through to
        // the sm command.
        if (reflected != null) {
            return reflected;
        }

        // 方案二：sm 命令
        return execSmCommand("mount", volumeId);
    }

    // ================== 反射方案 ==================

    /**
     * 通过反射调用 {@code StorageManager.unmount(String)}。
     *
     * @param context  上下文
     * @param volumeId volume 标识
     * @return true 调用成功，false 权限不足，null 需降级为 sm 命令
     */
    private static Boolean tryReflectUnmount(Context context, String volumeId) {
        try {
            Object sm = context.getSystemService(Context.STORAGE_SERVICE);
            // A missing StorageManager is not a permission problem, so it is reported as null and
            // the sm command is tried.
            if (sm == null) {
                return null;
            }
            // getMethod throws NoSuchMethodException when there is no public unmount(String); that
            // exception has no cause, so it maps to null.
            Method unmount = StorageManager.class.getMethod("unmount", String.class);
            unmount.setAccessible(true);
            unmount.invoke(sm, volumeId);
            Log.i(TAG, "反射卸载成功, volumeId=" + volumeId);
            return true;
        } catch (Exception e) {
            // Method.invoke wraps anything thrown by unmount in InvocationTargetException, so the
            // cause is unwrapped to find the real error; an exception without a cause is examined
            // as it is.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.w(TAG, "反射卸载失败 volumeId=" + volumeId + ", cause=" + cause, e);
            if (cause instanceof SecurityException) {
                // 权限不足（缺少 MOUNT_UNMOUNT_FILESYSTEMS 或系统签名）
                Log.e(TAG, "权限不足：请确认系统签名 + MOUNT_UNMOUNT_FILESYSTEMS 权限");
                return false;
            }
            return null;
        }
    }

    /**
     * 通过反射调用 {@code StorageManager.mount(String)}。
     *
     * @param context  上下文
     * @param volumeId volume 标识
     * @return true 调用成功，false 权限不足，null 需降级为 sm 命令
     */
    private static Boolean tryReflectMount(Context context, String volumeId) {
        try {
            Object sm = context.getSystemService(Context.STORAGE_SERVICE);
            if (sm == null) {
                return null;
            }
            Method mount = StorageManager.class.getMethod("mount", String.class);
            mount.setAccessible(true);
            mount.invoke(sm, volumeId);
            Log.i(TAG, "反射装载成功, volumeId=" + volumeId);
            return true;
        } catch (Exception e) {
            // The cause is unwrapped as in tryReflectUnmount, so a SecurityException thrown by
            // mount itself becomes false.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            Log.w(TAG, "反射装载失败 volumeId=" + volumeId + ", cause=" + cause, e);
            if (cause instanceof SecurityException) {
                Log.e(TAG, "权限不足：请确认系统签名 + MOUNT_UNMOUNT_FILESYSTEMS 权限");
                return false;
            }
            return null;
        }
    }

    // ================== sm 命令方案 ==================

    /**
     * 执行 {@code sm unmount volumeId} 或 {@code sm mount volumeId} 命令。
     *
     * @param command 命令（"mount" 或 "unmount"）
     * @param volumeId volume 标识
     * @return 退出码为 0 且输出不以 "usage:" 开头时返回 true
     */
    private static boolean execSmCommand(String command, String volumeId) {
        Process process = null;
        BufferedReader stdout = null;
        BufferedReader stderr = null;
        try {
            // The argument array goes straight to exec with no shell, so volumeId stays a single
            // argument and is not split or expanded.
            process = Runtime.getRuntime().exec(new String[]{"sm", command, volumeId});

            // 读取标准输出
            stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // 读取标准错误
            stderr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder output = new StringBuilder();
            String line;
            // stdout is drained to its end before stderr is read, and both are merged into one
            // buffer in that order.
            while ((line = stdout.readLine()) != null) {
                output.append(line).append('\n');
            }
            while ((line = stderr.readLine()) != null) {
                output.append(line).append('\n');
            }

            // waitFor runs after both streams reach end-of-file, and the exit code alone is not
            // trusted because the combined output is also checked.
            int exitCode = process.waitFor();
            String out = output.toString().trim();
            Log.i(TAG, "sm " + command + " " + volumeId + " exitCode=" + exitCode
                    + (out.isEmpty() ? "" : ", output=" + out));
            // 输出以 "usage:" 开头说明命令未被执行，视为失败
            return exitCode == 0 && !out.startsWith("usage:");
        } catch (Exception e) {
            Log.e(TAG, "sm " + command + " 执行异常", e);
            return false;
        } finally {
            // The readers are closed whether or not the command succeeded, and close failures are
            // ignored.
            if (stdout != null) {
                try { stdout.close(); } catch (Exception ignored) {}
            }
            if (stderr != null) {
                try { stderr.close(); } catch (Exception ignored) {}
            }
            if (process != null) {
                // On the exception path this waits for the child to exit; on the normal path it
                // returns at once because the process has already ended.
                try { process.waitFor(); } catch (Exception ignored) {}
            }
        }
    }

    // ================== 调试工具 ==================

    /**
     * 打印所有 volume 状态，用于调试。
     *
     * @param context 上下文
     */
    public static void dumpVolumeStates(Context context) {
        // This call delegates to ExternalSdCardHelper and adds nothing to the dump.
        ExternalSdCardHelper.dumpVolumes(context);
    }
}

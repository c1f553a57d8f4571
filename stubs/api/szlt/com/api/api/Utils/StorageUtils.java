/*
 * Stand-in for the storage helper of the board vendor's device SDK (szlt), which is not served.
 * Reports this machine's memory (/proc/meminfo), the size of the file system holding the data
 * directory, and the mount points of USB block devices (/proc/mounts with sysfs).
 */
package api.szlt.com.api.api.Utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StorageUtils {
    private static final String TAG = "StorageUtils";

    /**
     * 运行内存总量，如 "1.95 GB"
     */
    public static String getRealMeoSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // 形如 "MemTotal:  2048000 kB"
                    long kb = Long.parseLong(line.replaceAll("\\D+", ""));
                    return formatSize(kb * 1024);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "read /proc/meminfo failed", e);
        }
        return formatSize(0);
    }

    /**
     * 内置存储总量（数据目录所在文件系统），如 "7.28 GB"
     */
    public static String getRealSizeOfNand() {
        File dir = Environment.getDataDirectory();
        // 数据目录不存在时（非Android主机）取最近的已存在上级目录
        while (!dir.exists()) {
            dir = dir.getParentFile();
        }
        return formatSize(dir.getTotalSpace());
    }

    /**
     * 已挂载的USB存储设备路径
     */
    public static List<String> getUSBPaths(Context context) {
        List<String> paths = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(" ");
                if (!fields[0].startsWith("/dev/")) {
                    continue;
                }
                // 块设备在sysfs中的真实路径经过usb总线时，即为USB存储
                File block = new File("/sys/class/block/" + fields[0].substring("/dev/".length()));
                if (block.exists() && block.getCanonicalPath().contains("/usb")) {
                    paths.add(fields[1]);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "read /proc/mounts failed", e);
        }
        return paths;
    }

    private static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2f GB", bytes / (1024.0 * 1024 * 1024));
    }
}

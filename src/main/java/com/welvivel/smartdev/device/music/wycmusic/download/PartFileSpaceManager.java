/*
 * Frees the space held by unfinished downloads. A download writes into "<file>.part" in the
 * download folder and renames it to the finished name only when the body is complete, so every
 * .part file left there belongs to a download that failed, was cancelled or was cut off by a
 * restart. SmartDeviceMain clears them once at start-up, before any download runs; a task whose
 * part file is gone starts again from the beginning.
 */
package com.welvivel.smartdev.device.music.wycmusic.download;

import android.content.Context;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PartFileSpaceManager {

    private static final Logger log = LoggerFactory.getLogger("PartFileSpaceManager");

    private PartFileSpaceManager() {
    }

    /**
     * Deletes the .part files directly in dir and returns how many were deleted. A null dir means
     * the folder DownloadTaskStore downloads into: "audio" under the app's external files folder,
     * or under its internal files folder when there is no external one.
     */
    public static int clearAllParts(Context context, File dir) {
        File folder = dir;
        if (folder == null) {
            File root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
            folder = new File(root, "audio");
        }
        File[] parts = folder.listFiles((parent, name) -> name.endsWith(".part"));
        if (parts == null) {
            return 0;
        }
        int deleted = 0;
        for (File part : parts) {
            long size = part.length();
            if (part.delete()) {
                deleted++;
                log.info("clearAllParts: 删除 {} ({})", part.getName(), DownloadTask.fmt(size));
            } else {
                log.warn("clearAllParts: 无法删除 {}", part.getAbsolutePath());
            }
        }
        return deleted;
    }
}

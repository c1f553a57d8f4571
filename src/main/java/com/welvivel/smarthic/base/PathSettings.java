/*
 * Builds file paths for host data, host connection, validation info and log files by joining a
 * directory prefix, a subdirectory string and a fixed file name. The subdirectory strings are
 * static and computed once at class load from the external storage root. The path methods only
 * concatenate strings and never create directories or files.
 */
package com.welvivel.smarthic.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Some file path and name relative settings
 */
public class PathSettings {
    /*sub-directory to store the network configuration*/
    public static String hostConnSubDirectory = Environment
            .getExternalStorageDirectory().toString() + "/Connection";
    /*sub-directory to store the device hardware info and validation info*/
    public static String deviceValSubDirectory = Environment
            .getExternalStorageDirectory().toString() + "/SmartDevice";
    /**
     * Like the two directory strings above it, this is public and not final, so reassigning it
     * changes every path built from it afterwards.
     */
    public static String deviceLogSubDirectory = Environment
            .getExternalStorageDirectory().toString() + "/SmartLog";

    public static String saveHostDataAbsoluteFt(Context mContext) {
        // The cache directory File is turned into text by concatenation and followed directly by
        // the subdirectory string, which itself starts with the storage root, then a separator and
        // host_data.json.
        return mContext.getExternalCacheDir() + hostConnSubDirectory
                + File.separator + getHostDataFileName();
    }

    public static String saveHostConnectionAbsoluteFt(Context mContext) {
        return mContext.getExternalCacheDir() + hostConnSubDirectory
                + File.separator + getHostConnectionFileName();
    }

    /*the exact absolute path and file name to save the validation info*/
    public static String saveValidationInfoAbsoluteFt(Context mContext) {
        return mContext.getExternalCacheDir() + deviceValSubDirectory
                + File.separator + getValidationInfoFileName();
    }

    public static String saveSmartLogAbsoluteFt(Context mContext) {
        return mContext.getExternalCacheDir() + deviceLogSubDirectory + File.separator + getSmartLogFileName();
    }

    public static String getHostDataFileName() {
        return "host_data.json";
    }

    public static String getHostConnectionFileName() {
        return "host_conn.json";
    }

    public static String getSmartLogFileName() {
        return "smart_log.txt";
    }

    public static String getValidationInfoFileName() {
        return "val_info.json";
    }
}

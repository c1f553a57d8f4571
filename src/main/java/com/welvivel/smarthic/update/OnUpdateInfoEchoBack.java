/*
 * Callback that gets the package name and local path once an update file is ready.
 */
package com.welvivel.smarthic.update;

public interface OnUpdateInfoEchoBack {
    void onDownloadFinished(String apkName, String filepath);
}

/*
 * Compares dot-separated numeric version strings numerically, one component at a time. Missing
 * trailing components count as 0, and the comparison stops at the first component that differs.
 */
package com.welvivel.cordova.common.util;

public class VersionUtil {

    /**
     * 比较版本号
     *
     * @param version1 ver1 版本号1
     * @param version2 ver2 版本号2
     * @return 若相等返回0；ver1比ver2小返回-1；ver1比ver2大返回1。
     */
    public static int compareVersions(String version1, String version2) {
        String[] versions1 = version1.split("\\.");
        String[] versions2 = version2.split("\\.");

        int length = Math.max(versions1.length, versions2.length);

        for (int i = 0; i < length; i++) {
            int v1 = i < versions1.length ? Integer.parseInt(versions1[i]) : 0;
            int v2 = i < versions2.length ? Integer.parseInt(versions2[i]) : 0;

            if (v1 < v2) {
                return -1;
            } else if (v1 > v2) {
                return 1;
            }
        }

        return 0;
    }
}

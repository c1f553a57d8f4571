/*
 * Copies every .so entry of an APK archive into the directory holding the APK, keeping each
 * entry's internal path beneath it. Entries whose canonical path would land outside that directory
 * are skipped, and missing parent folders are created. Each entry is streamed in 8 KB blocks. An
 * IOException while opening or reading the archive is logged and ends the run rather than
 * propagating.
 */
package com.welvivel.cordova.common.parser;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * apk解压so
 */
public class SafeSoExtractor {
    public static void extractSafely(String apkFilePath) {
        File apkFile = new File(apkFilePath);
        if (!apkFile.exists()) {
            AAACommonLogger.getLogger().error("APK文件不存在: {}", apkFilePath);
            return;
        }

        // 仅指定输出目录为APK所在目录
        String outputDirectory = apkFile.getParent();
        if (outputDirectory == null) {
            outputDirectory = "."; // 如果APK在当前目录
        }

        AAACommonLogger.getLogger().error("开始安全提取.so文件到: {}", outputDirectory);

        try (ZipFile zipFile = new ZipFile(apkFile)) {
            // 使用Java 7+的try-with-resources自动关闭资源
            int soFileCount = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // The trailing separator keeps a sibling such as "/data/app2" from passing startsWith
            // against root "/data/app".
            String outputRoot = new File(outputDirectory).getCanonicalPath() + File.separator;

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().endsWith(".so")) {
                    // The counter rises before the path check, so entries skipped later still
                    // count toward the final total.
                    soFileCount++;

                    // 构建输出文件路径（使用固定的输出目录）
                    File outputFile = new File(outputDirectory, entry.getName());
                    // 拒绝指向输出目录之外的条目
                    if (!outputFile.getCanonicalPath().startsWith(outputRoot)) {
                        // A name like "../x.so" canonicalises outside the root and is skipped
                        // without a log line.
                        continue;
                    }
                    File parentDir = outputFile.getParentFile();

                    // 创建目录（如果不存在）
                    if (!parentDir.exists()) {
                        if (!parentDir.mkdirs()) {
                            AAACommonLogger.getLogger().error("无法创建目录: {}", parentDir);
                            // A failed mkdirs skips only this entry; the remaining entries are
                            // still processed.
                            continue;
                        }
                    }

                    // The denominator comes from getSoFileCount, which rescans the whole archive
                    // every time an entry is logged.
                    AAACommonLogger.getLogger().error("提取中 [{}/{}] {} → {}%n",
                            soFileCount, getSoFileCount(zipFile), entry.getName(),
                            outputFile.getAbsolutePath());

                    // Both streams close after each entry. Opening FileOutputStream without append
                    // overwrites any existing file.
                    try (InputStream is = zipFile.getInputStream(entry);
                         BufferedOutputStream bos = new BufferedOutputStream(
                                 new FileOutputStream(outputFile))) {

                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = is.read(buffer)) != -1) {
                            bos.write(buffer, 0, bytesRead);
                        }
                    }
                }
            }

            if (soFileCount > 0) {
                AAACommonLogger.getLogger().debug("成功提取 {} 个.so文件", soFileCount);
            } else {
                AAACommonLogger.getLogger().debug("未找到任何.so文件");
            }

        } catch (IOException e) {
            AAACommonLogger.getLogger().error("提取过程中发生错误: ", e);
        }
    }

    /**
     * Counts entries by the .so suffix alone, including those the path check later skips.
     */
    private static int getSoFileCount(ZipFile zipFile) {
        return (int) zipFile.stream()
                .filter(entry -> entry.getName().endsWith(".so"))
                .count();
    }
}

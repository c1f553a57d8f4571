/*
 * Holds one song's download: fixed metadata and file locations copied from a DBSong, plus volatile
 * state, byte counts and speed that other threads can read. The constructor checks the download
 * directory, so a task starts from an existing ".part" file or is already SUCCESS when the
 * finished file is present. The package-private mark methods move the task through QUEUED,
 * CONNECTING and DOWNLOADING to SUCCESS, FAILED or CANCELED, and updateProgress refreshes the
 * counters in between. Readers use the getters, getProgress and describe, and sameContent compares
 * two tasks' visible values.
 */
package com.welvivel.smartdev.device.music.wycmusic.download;

import com.welvivel.smartdev.device.music.wycmusic.model.DBSong;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadTask {

    /**
     * DownloadStatusReporter sends values 1–6 unchanged as the JSON "state", so renumbering these
     * changes that payload.
     */
    public static final int STATE_IDLE = 0;

    public static final int STATE_QUEUED = 1;

    public static final int STATE_CONNECTING = 2;

    public static final int STATE_DOWNLOADING = 3;

    public static final int STATE_SUCCESS = 4;

    public static final int STATE_FAILED = 5;

    public static final int STATE_CANCELED = 6;

    private static final Logger log = LoggerFactory.getLogger("DownloadTask");

    public final String id;

    /**
     * Same value as id: the song's id, or "" when the song has none.
     */
    public final String songId;

    public final String url;

    public final String name;

    public final String artist;

    public final String coverUrl;

    public final long duration;

    public final String fileName;

    public final File dir;

    public final DBSong sourceSong;

    /**
     * An OkHttp Call slot open to code in this package; nothing in this class reads or sets it.
     */
    volatile Call call;

    private volatile int state = STATE_IDLE;

    private volatile long downloadedBytes = 0;

    /**
     * -1 means the size is unknown; while it is 0 or less, isIndeterminate is true and getProgress
     * returns -1.
     */
    private volatile long totalBytes = -1;

    private volatile long speed = 0;

    private volatile String errorMsg = null;

    private volatile File targetFile = null;

    private volatile File partFile = null;

    /**
     * markQueued clears both flags; the three terminal marks set finished, and nothing in this
     * class sets cancelled to true.
     */
    final AtomicBoolean cancelled = new AtomicBoolean(false);

    final AtomicBoolean finished = new AtomicBoolean(false);

    public DownloadTask(DBSong song, File dir, String playUrl) {
        this.id = song.getId() == null ? "" : song.getId();
        this.songId = this.id;
        // A non-empty playUrl argument wins; otherwise the song's own play URL is used, or "" when
        // it has none.
        this.url = (playUrl != null && !playUrl.isEmpty())
                ? playUrl
                : (song.getPlayUrl() == null ? "" : song.getPlayUrl());
        this.name = song.getName() == null ? "" : song.getName();
        this.artist = song.getArtist();
        this.coverUrl = song.getCoverUrl();
        this.duration = song.getDuration();
        // The file name comes from title and artist, so songs with the same title and artist map
        // to the same files.
        this.fileName = safeName(this.name, this.artist);
        this.dir = dir;
        this.sourceSong = song;

        this.targetFile = new File(dir, fileName);
        this.partFile = new File(dir, fileName + ".part");

        // The part file is checked first: when both files exist, the task resumes from the partial
        // bytes and stays IDLE. Example: a 1,200,000 B ".part" file gives downloadedBytes
        // 1,200,000 with the total still -1.
        if (partFile.exists() && partFile.length() > 0) {
            this.downloadedBytes = partFile.length();
            log.info("task init: {} 发现断点 {}B", this.name, downloadedBytes);
        } else if (targetFile.exists() && targetFile.length() > 0) {
            // A non-empty finished file is taken as complete without a download, and its length
            // becomes both the downloaded and the total size.
            this.state = STATE_SUCCESS;
            this.downloadedBytes = targetFile.length();
            this.totalBytes = targetFile.length();
            log.info("task init: {} 已存在文件 {}B", this.name, downloadedBytes);
        } else {
            log.info("task init: {} 新建", this.name);
        }
    }

    public DownloadTask(DBSong song, File dir) {
        this(song, dir, null);
    }

    public boolean isActive() {
        return state == STATE_QUEUED || state == STATE_CONNECTING || state == STATE_DOWNLOADING;
    }

    public boolean isIndeterminate() {
        return totalBytes <= 0;
    }

    /**
     * Integer percent from the byte counts in long arithmetic. Example: 3,500,000 of 7,000,000
     * gives 50. The clamp caps a count past the total, so 8,000,000 of 7,000,000 gives 100.
     */
    public int getProgress() {
        if (totalBytes <= 0) return -1;
        long p = downloadedBytes * 100 / totalBytes;
        if (p < 0) p = 0;
        if (p > 100) p = 100;
        return (int) p;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getSpeed() {
        return speed;
    }

    public int getState() {
        return state;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public File getPartFile() {
        return partFile;
    }

    public File getTargetFile() {
        return targetFile;
    }

    /**
     * Reads the part file's current length on disk on each call, independent of downloadedBytes.
     */
    public long getResumeOffset() {
        final File part = this.partFile;
        if (part != null && part.exists() && part.length() > 0) {
            return part.length();
        }
        return 0L;
    }

    /**
     * Clears the error, the speed and both flags so a failed or canceled task can be queued again;
     * downloadedBytes is kept.
     */
    void markQueued() {
        this.state = STATE_QUEUED;
        this.errorMsg = null;
        this.speed = 0;
        this.finished.set(false);
        this.cancelled.set(false);
        log.info("[{}] → QUEUED", name);
    }

    /**
     * Resets the total to unknown; it stays indeterminate until markDownloading supplies a total.
     */
    void markConnecting(long resumeFrom) {
        this.state = STATE_CONNECTING;
        this.downloadedBytes = resumeFrom;
        this.totalBytes = -1;
        this.speed = 0;
        log.info("[{}] → CONNECTING, 起点 {}B", name, resumeFrom);
    }

    void markDownloading(long downloaded, long total) {
        this.state = STATE_DOWNLOADING;
        this.downloadedBytes = downloaded;
        this.totalBytes = total;
        this.speed = 0;
        log.info("[{}] → DOWNLOADING, total={}B", name, total);
    }

    void updateProgress(long downloaded, long total, long speedBps) {
        this.downloadedBytes = downloaded;
        this.totalBytes = total;
        this.speed = speedBps;
    }

    /**
     * The size comes from the file on disk, and downloadedBytes is set equal to it, so getProgress
     * returns 100 whenever that length is above 0.
     */
    void markSuccess(File finalFile) {
        this.state = STATE_SUCCESS;
        this.targetFile = finalFile;
        this.totalBytes = finalFile.length();
        this.downloadedBytes = totalBytes;
        this.speed = 0;
        this.errorMsg = null;
        this.finished.set(true);
        log.info("[{}] → SUCCESS, size={}B, path={}",
                name, totalBytes, finalFile.getAbsolutePath());
    }

    /**
     * Byte counts are left as they were, so progress still shows where the download stopped.
     */
    void markFailed(String reason) {
        this.state = STATE_FAILED;
        this.speed = 0;
        this.errorMsg = reason;
        this.finished.set(true);
        log.error("[{}] → FAILED, reason={}", name, reason);
    }

    void markCanceled() {
        this.state = STATE_CANCELED;
        this.speed = 0;
        this.errorMsg = null;
        this.finished.set(true);
        log.warn("[{}] → CANCELED", name);
    }

    /**
     * Builds the status text shown to users. DOWNLOADING shows the percent and both sizes only
     * when the total is known, otherwise only the downloaded bytes and the speed. SUCCESS prefers
     * the file's current length over totalBytes, and FAILED uses fixed text when errorMsg is null.
     */
    public String describe() {
        switch (state) {
            case STATE_IDLE:
                return "点击下载";
            case STATE_QUEUED:
                return "排队中…";
            case STATE_CONNECTING:
                return "连接中…";
            case STATE_DOWNLOADING:
                if (isIndeterminate()) {
                    return "已下载 " + fmt(downloadedBytes) + " · " + fmtSpeed(speed);
                }
                return getProgress() + "% · " + fmt(downloadedBytes) + "/" + fmt(totalBytes)
                        + " · " + fmtSpeed(speed);
            case STATE_SUCCESS:
                long sz = (targetFile != null && targetFile.exists())
                        ? targetFile.length()
                        : totalBytes;
                return "下载完成 · " + fmt(sz);
            case STATE_FAILED:
                return "下载失败：" + (errorMsg == null ? "未知原因" : errorMsg);
            case STATE_CANCELED:
                return "已取消";
        }
        return "";
    }

    /**
     * Divides by 1024 until the value is below 1024 or the unit reaches GB. Example: 1536 gives
     * "1.5KB", 500 gives "500B", and 2 TiB gives "2048.0GB"; zero or negative input gives "0B".
     */
    public static String fmt(long bytes) {
        if (bytes <= 0) return "0B";
        String[] u = {"B", "KB", "MB", "GB"};
        double v = bytes;
        int i = 0;
        while (v >= 1024 && i < u.length - 1) {
            v /= 1024;
            i++;
        }
        return i == 0 ? (bytes + "B") : String.format(Locale.US, "%.1f%s", v, u[i]);
    }

    public static String fmtSpeed(long bytesPerSec) {
        // A zero or negative speed, which the mark methods set, shows as "--".
        if (bytesPerSec <= 0) return "--";
        return fmt(bytesPerSec) + "/s";
    }

    /**
     * Joins title and artist with "_" and adds ".mp3". Backslash, slash, colon, asterisk, question
     * mark, double quote, angle brackets and pipe each become "_". When both parts are empty, the
     * current time in milliseconds is used instead.
     */
    private static String safeName(String songName, String artistName) {
        String base = (songName == null ? "" : songName)
                + ((artistName == null || artistName.isEmpty()) ? "" : ("_" + artistName));
        if (base.isEmpty()) base = "audio_" + System.currentTimeMillis();
        base = base.replaceAll("[\\\\/:*?\"<>|]", "_");
        return base + ".mp3";
    }

    /**
     * Compares the changing values and the display names, but not id, url or paths other than the
     * target file; null is never equal.
     */
    public boolean sameContent(DownloadTask o) {
        if (o == null) return false;
        return state == o.state
                && downloadedBytes == o.downloadedBytes
                && totalBytes == o.totalBytes
                && speed == o.speed
                && same(errorMsg, o.errorMsg)
                && same(targetFile, o.targetFile)
                && same(name, o.name)
                && same(artist, o.artist);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

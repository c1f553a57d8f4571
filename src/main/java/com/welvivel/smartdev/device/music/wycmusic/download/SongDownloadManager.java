/*
 * Downloads the songs of DownloadTaskStore's tasks with OkHttp, two at a time; further tasks wait
 * in the queue. A download continues the task's .part file with a Range request, writes the body
 * into it and, once the body is complete, renames it to the task's target file. The finished song
 * is then saved to WYCMusicMetaDataDBRepository with its local path, which puts it in the
 * downloaded list for good. Each state change, and the progress at most every 500 ms, is
 * announced through the store's notifyChanged, which feeds DownloadStatusReporter and its
 * listeners. cancel stops a queued or running download and deletes its .part file. Play URLs are
 * signed and expire: a URL the server refuses (403, 404 or 410) fails the task and is reported to
 * the UrlExpiredListener, which may fetch a fresh URL and enqueue a new task.
 */
package com.welvivel.smartdev.device.music.wycmusic.download;

import android.content.Context;

import com.welvivel.smartdev.device.music.wycmusic.db.WYCMusicMetaDataDBRepository;
import com.welvivel.smartdev.device.music.wycmusic.model.DBSong;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SongDownloadManager {

    public interface UrlExpiredListener {
        void onUrlExpired(String songId, DownloadTask staleTask);
    }

    private static final Logger log = LoggerFactory.getLogger("SongDownloadManager");

    private static final int MAX_PARALLEL_DOWNLOADS = 2;

    private static final long PROGRESS_NOTIFY_INTERVAL_MS = 500;

    private static volatile SongDownloadManager sInstance;

    /**
     * Only the context of the first call is used; later ones are ignored.
     */
    public static SongDownloadManager get(Context context) {
        if (sInstance == null) {
            synchronized (SongDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new SongDownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    private final DownloadTaskStore taskStore;
    private final WYCMusicMetaDataDBRepository repository;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_PARALLEL_DOWNLOADS);
    private volatile UrlExpiredListener urlExpiredListener;

    private SongDownloadManager(Context context) {
        this.taskStore = DownloadTaskStore.get(context);
        this.repository = WYCMusicMetaDataDBRepository.get(context);
    }

    public void setUrlExpiredListener(UrlExpiredListener listener) {
        this.urlExpiredListener = listener;
    }

    public void enqueue(DownloadTask task) {
        task.markQueued();
        taskStore.notifyChanged();
        executor.execute(() -> download(task));
    }

    /**
     * A task still waiting in the queue is finished here; a running one is finished by its own
     * thread as soon as its connection or read stops. Unknown ids are ignored.
     */
    public void cancel(String songId) {
        DownloadTask task = taskStore.get(songId);
        if (task == null) return;
        task.cancelled.set(true);
        Call call = task.call;
        if (call != null) {
            call.cancel();
        }
        if (task.getState() == DownloadTask.STATE_QUEUED) {
            finishCanceled(task);
        }
    }

    private void download(DownloadTask task) {
        if (task.cancelled.get()) {
            finishCanceled(task);
            return;
        }
        if (task.url.isEmpty()) {
            fail(task, "下载地址为空");
            return;
        }
        File part = task.getPartFile();
        long offset = task.getResumeOffset();
        task.markConnecting(offset);
        taskStore.notifyChanged();

        Request.Builder request = new Request.Builder().url(task.url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        Call call = client.newCall(request.build());
        task.call = call;
        // A cancel that came between the check above and this point found no call to stop.
        if (task.cancelled.get()) {
            call.cancel();
        }
        try (Response response = call.execute()) {
            int code = response.code();
            if (code == 403 || code == 404 || code == 410) {
                fail(task, "下载地址已失效 HTTP " + code);
                UrlExpiredListener listener = urlExpiredListener;
                if (listener != null) {
                    listener.onUrlExpired(task.songId, task);
                }
                return;
            }
            if (!response.isSuccessful()) {
                fail(task, "HTTP " + code);
                return;
            }
            ResponseBody body = response.body();
            // 206 continues the part file. A 200 answer to a Range request carries the whole file
            // again, so the part file starts over.
            boolean append = code == 206;
            long downloaded = append ? offset : 0;
            long length = body.contentLength();
            long total = length < 0 ? -1 : downloaded + length;
            task.markDownloading(downloaded, total);
            taskStore.notifyChanged();

            byte[] buffer = new byte[8192];
            long lastNotify = System.nanoTime() / 1_000_000;
            long bytesSinceNotify = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part, append)) {
                int n;
                while (!task.cancelled.get() && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    bytesSinceNotify += n;
                    long now = System.nanoTime() / 1_000_000;
                    if (now - lastNotify >= PROGRESS_NOTIFY_INTERVAL_MS) {
                        task.updateProgress(downloaded, total, bytesSinceNotify * 1000 / (now - lastNotify));
                        taskStore.notifyChanged();
                        lastNotify = now;
                        bytesSinceNotify = 0;
                    }
                }
            }
            if (task.cancelled.get()) {
                finishCanceled(task);
                return;
            }
            if (total > 0 && downloaded < total) {
                fail(task, "下载不完整 " + downloaded + "/" + total);
                return;
            }
            File target = task.getTargetFile();
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                fail(task, "保存文件失败");
                return;
            }
            task.markSuccess(target);
            // Saving the song makes it a downloaded song; the store keeps its task from now on.
            DBSong song = task.sourceSong;
            song.setLocalPath(target.getAbsolutePath());
            song.setFileSize(target.length());
            repository.insert(song);
            taskStore.notifyChanged();
        } catch (IOException e) {
            // A cancelled call ends in an IOException too.
            if (task.cancelled.get()) {
                finishCanceled(task);
            } else {
                fail(task, String.valueOf(e.getMessage()));
            }
        } finally {
            task.call = null;
        }
    }

    private void fail(DownloadTask task, String reason) {
        task.markFailed(reason);
        taskStore.notifyChanged();
    }

    /**
     * Runs once per cancellation, whether the cancelling thread or the download thread gets here
     * first.
     */
    private void finishCanceled(DownloadTask task) {
        synchronized (task) {
            if (task.finished.get()) return;
            task.markCanceled();
        }
        File part = task.getPartFile();
        if (part.exists() && !part.delete()) {
            log.warn("cancel: 无法删除 {}", part.getAbsolutePath());
        }
        taskStore.notifyChanged();
    }
}

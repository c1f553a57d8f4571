/*
 * Turns the download task list from DownloadTaskStore into a JSON array of {ID, progress, state}
 * entries and delivers it to registered listeners on the main thread. The single lazily created
 * instance subscribes to the store when it is built, so every store change reaches onTasksChanged.
 * onTasksChanged drops payloads identical to the last report and limits changes that only move
 * progress to one report per 500 ms. A change in any task's state is reported at once.
 * snapshotJson and snapshotJsonArray build the same payload on demand and leave the throttle state
 * untouched.
 */
package com.welvivel.smartdev.device.music.wycmusic.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatusReporter {

    public interface Listener {
        void onDownloadStatusChanged(JSONArray array);
    }

    private static volatile DownloadStatusReporter sInstance;

    private static final String KEY_DOWNLOAD_STATE = "device.music.download.state";

    private static final long PROGRESS_THROTTLE_MS = 500;

    /**
     * Double-checked locking on the volatile field, so only one instance is ever built; the
     * context of the first caller is the one used, and later contexts are ignored.
     */
    public static DownloadStatusReporter get(Context context) {
        if (sInstance == null) {
            synchronized (DownloadStatusReporter.class) {
                if (sInstance == null) {
                    sInstance = new DownloadStatusReporter(context);
                }
            }
        }
        return sInstance;
    }

    private final DownloadTaskStore store;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Text of the last reported array, used to skip a notification whose JSON would be identical;
     * like the next two fields it is touched only in onTasksChanged, which the store always calls
     * through a main-thread post.
     */
    private String lastJsonKey = null;

    /**
     * songId:state signature of the last report; a mismatch means some task changed state and
     * bypasses the throttle.
     */
    private String lastStateSignature = null;

    /**
     * elapsedRealtime of the last report; starting at 0 lets the first progress-only change
     * through.
     */
    private long lastReportTime = 0;

    private DownloadStatusReporter(Context context) {
        this.store = DownloadTaskStore.get(context);
        store.addListener(this::onTasksChanged);
    }

    public JSONArray snapshotJsonArray() {
        return buildJsonArray(store.snapshot());
    }

    public String snapshotJson() {
        try {
            JSONObject root = new JSONObject();
            root.put(KEY_DOWNLOAD_STATE, buildJsonArray(store.snapshot()));
            return root.toString();
        } catch (JSONException e) {
            // Falls back to the same key with an empty array, so callers always get an object of
            // the same shape.
            return "{\"" + KEY_DOWNLOAD_STATE + "\":[]}";
        }
    }

    public void addListener(Listener listener) {
        // The contains check keeps a listener from being registered twice, so it is never called
        // twice per report.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void onTasksChanged(List<DownloadTask> tasks) {
        JSONArray array = buildJsonArray(tasks);
        String key = array.toString();

        if (key.equals(lastJsonKey)) return;

        // State changes are reported at once; pure progress changes are throttled.
        String stateKey = buildStateSignature(tasks);
        long now = SystemClock.elapsedRealtime();
        boolean stateChanged = !stateKey.equals(lastStateSignature);
        // Example: last report at 10,000 ms; a progress-only change at 10,300 ms is dropped (300 <
        // 500), and one at 10,600 ms is sent; a dropped change is not queued, so the next store
        // notification carries the current values.
        boolean mayReport = now - lastReportTime >= PROGRESS_THROTTLE_MS;

        if (!stateChanged && !mayReport) return;

        // All three markers are updated before posting, so the next store notification is compared
        // against this report even if the post has not run yet.
        lastJsonKey = key;
        lastStateSignature = stateKey;
        lastReportTime = now;

        // Every listener receives the same array instance; the copy-on-write list lets a listener
        // add or remove listeners during this loop.
        mainHandler.post(() -> {
            for (Listener l : listeners) {
                l.onDownloadStatusChanged(array);
            }
        });
    }

    private static JSONArray buildJsonArray(List<DownloadTask> tasks) {
        JSONArray array = new JSONArray();
        if (tasks == null || tasks.isEmpty()) {
            return array;
        }

        for (DownloadTask task : tasks) {
            if (task == null) continue;
            try {
                int raw = task.getProgress();
                // getProgress gives -1 while the size is unknown, which is reported as 0.0; 57
                // becomes 0.57. Formatting with Locale.US keeps a dot as the decimal mark, so
                // parseDouble reads it back, rounded to two places.
                double progress = raw < 0 ? 0.0 : raw / 100.0;

                JSONObject obj = new JSONObject();
                obj.put("ID", task.songId);
                obj.put("progress",
                        Double.parseDouble(String.format(Locale.US, "%.2f", progress)));
                obj.put("state", mapState(task.getState()));
                array.put(obj);
            } catch (JSONException ignore) {
            }
        }
        return array;
    }

    /**
     * Only id and state go into the signature, so byte or percent changes leave it unchanged. Two
     * tasks give e.g. "a:3;b:1;", and an empty or null list gives "".
     */
    private static String buildStateSignature(List<DownloadTask> tasks) {
        if (tasks == null || tasks.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(tasks.size() * 8);
        for (DownloadTask task : tasks) {
            if (task == null) continue;
            sb.append(task.songId).append(':').append(task.getState()).append(';');
        }
        return sb.toString();
    }

    /**
     * The six known states 1–6 pass through as their own numbers; STATE_IDLE and any unknown value
     * are reported as 0.
     */
    private static int mapState(int taskState) {
        switch (taskState) {
            case DownloadTask.STATE_QUEUED:
            case DownloadTask.STATE_CONNECTING:
            case DownloadTask.STATE_DOWNLOADING:
            case DownloadTask.STATE_SUCCESS:
            case DownloadTask.STATE_FAILED:
            case DownloadTask.STATE_CANCELED:
                return taskState;
            default:
                return 0;
        }
    }
}

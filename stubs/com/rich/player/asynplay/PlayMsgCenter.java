// Stand-in for the Migu music SDK's play message queue; written from its callers in this program.
package com.rich.player.asynplay;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs play jobs one after another on the main thread, where the MediaPlayer callbacks also
 * arrive. A job can be delayed and, while pending, removed.
 */
public class PlayMsgCenter {

    private static volatile PlayMsgCenter instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private PlayMsgCenter() {
    }

    public static PlayMsgCenter getInstance() {
        if (instance == null) {
            synchronized (PlayMsgCenter.class) {
                if (instance == null) {
                    instance = new PlayMsgCenter();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}

// Stand-in for the Migu music SDK's fast-click check; written from its callers in this program.
package com.rich.player.asynplay;

import android.os.SystemClock;

public class ClickUtil {

    /**
     * Requests closer together than this count as fast clicks.
     */
    private static final long MIN_INTERVAL_MS = 800;

    private static long lastTime;

    /**
     * True when the previous call was less than MIN_INTERVAL_MS ago; every call counts as a click.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastTime != 0 && now - lastTime < MIN_INTERVAL_MS;
        lastTime = now;
        return fast;
    }
}

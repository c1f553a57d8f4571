/*
 * Callback for play-time progress: current as int, total as long, per area.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.constants.AreaType;

public interface onTimeUpdateListener {
    void onTimeUpdate(int current, long total, AreaType type);
}

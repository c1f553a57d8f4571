/*
 * Single-method callback for a changed PlayMusicInfo, tagged with its AreaType.
 */
package com.cyratra.huidansdk.openApi;

import com.cyratra.huidansdk.constants.AreaType;
import com.cyratra.music.PlayMusicInfo;

public interface OnPlayMusicInfoChangeListener {
    void OnPlayInfoChange(PlayMusicInfo info, AreaType type);
}

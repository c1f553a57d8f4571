// Stand-in for the Migu music SDK's headset-button listener; written from its callers in this program.
package com.rich.player.sdk;

import android.view.KeyEvent;

/**
 * 耳机按钮事件，PlayMusicModuleInit.setMediaButtonListener开启后回调
 */
public interface MediaButtonEventListener {

    void onMediaButtonEvent(KeyEvent event);
}

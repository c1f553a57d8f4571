// Stand-in for the Migu music SDK's player-service init callback; written from its callers in this program.
package com.rich.player.sdk;

/**
 * code is one of PlayMusicClient's INIT_SERVICE_* values.
 */
public interface InitPlayerServiceCallback {

    void callback(String code, String msg);
}

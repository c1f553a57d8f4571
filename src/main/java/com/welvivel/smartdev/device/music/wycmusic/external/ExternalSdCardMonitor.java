/*
 * Watches media mount and removal broadcasts and forwards them to one Listener on the main thread.
 * start registers the receiver once and posts a mounted check, so a card already present is
 * reported; stop unregisters it. A mount looks up the card root 800 ms later and calls back only
 * if one is found. The four removal-type actions all map to onSdCardRemoved.
 */
package com.welvivel.smartdev.device.music.wycmusic.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 监听 SD 卡插拔广播，并在主线程回调 {@link Listener}。
 */
public class ExternalSdCardMonitor {

    public interface Listener {

        void onSdCardMounted(File root);

        void onSdCardRemoved();
    }

    private final Context appContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BroadcastReceiver receiver;

    /**
     * Pairs start with stop, so repeated calls to either one do nothing.
     */
    private boolean registered = false;

    public ExternalSdCardMonitor(Context context, Listener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    private final Listener listener;

    public void start() {
        if (registered) return;
        registered = true;

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent == null ? null : intent.getAction();
                if (action == null) return;
                switch (action) {
                    case Intent.ACTION_MEDIA_MOUNTED:
                        // The root is looked up 800 ms after the broadcast; if no FAT card is
                        // found by then, no callback is made.
                        mainHandler.postDelayed(() -> {
                            File sdCard = ExternalSdCardHelper.getRemovableSdCardRoot(appContext);
                            if (sdCard != null) {
                                listener.onSdCardMounted(sdCard);
                            }
                        }, 800);
                        break;

                    case Intent.ACTION_MEDIA_UNMOUNTED:
                    case Intent.ACTION_MEDIA_REMOVED:
                    case Intent.ACTION_MEDIA_BAD_REMOVAL:
                    case Intent.ACTION_MEDIA_EJECT:
                        // Unmount, removal, bad removal and eject all report the same single
                        // event.
                        mainHandler.post(listener::onSdCardRemoved);
                        break;

                    default:
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: URI, so a filter without this scheme would not match
        // them.
        filter.addDataScheme("file");

        appContext.registerReceiver(receiver, filter);

        // 启动时若卡已挂载，立即通知一次
        mainHandler.post(() -> {
            File sdCard = ExternalSdCardHelper.getRemovableSdCardRoot(appContext);
            if (sdCard != null) {
                listener.onSdCardMounted(sdCard);
            }
        });
    }

    /**
     * 停止监听。
     */
    public void stop() {
        if (!registered) return;
        registered = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            try {
                // A failure to unregister is ignored, and the receiver is cleared either way so a
                // later start builds a new one.
                appContext.unregisterReceiver(receiver);
            } catch (Exception ignored) {}
            receiver = null;
        }
    }
}

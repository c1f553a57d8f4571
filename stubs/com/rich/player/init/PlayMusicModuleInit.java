// Stand-in for the Migu music SDK's player settings holder; written from its callers in this program.
package com.rich.player.init;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.rich.player.sdk.MediaButtonEventListener;
import com.rich.player.sdk.PlayMusicClient;

/**
 * Keeps the player settings PlayMusicClient is given (notification text and icons, picture size,
 * tone quality) and the tone quality actually playing, and owns the media session that passes
 * headset buttons to the MediaButtonEventListener.
 */
public class PlayMusicModuleInit {

    private static final PlayMusicModuleInit INSTANCE = new PlayMusicModuleInit();

    private Context context;

    private volatile String title;
    private volatile String content;
    private volatile int smallIcon;
    /**
     * -1: no icon given, MediaPlayerService shows its own minimal notification.
     */
    private volatile int largeIcon = -1;
    private volatile PlayMusicClient.PicSize picSize = PlayMusicClient.PicSize.M;
    private volatile PlayMusicClient.ToneQuality userSetToneQuality = PlayMusicClient.ToneQuality.NORMAL;
    private volatile PlayMusicClient.ToneQuality curPlayMusicToneQuality = PlayMusicClient.ToneQuality.NORMAL;

    private volatile MediaButtonEventListener mediaButtonEventListener;
    private MediaSession mediaSession;

    private PlayMusicModuleInit() {
    }

    public static PlayMusicModuleInit getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public PlayMusicClient.PicSize getPicSize() {
        return picSize;
    }

    public void setPicSize(PlayMusicClient.PicSize picSize) {
        this.picSize = picSize;
    }

    /**
     * 用户设置的音质
     */
    public PlayMusicClient.ToneQuality getUserSetToneQuality() {
        return userSetToneQuality;
    }

    public void setToneQuality(PlayMusicClient.ToneQuality toneQuality) {
        this.userSetToneQuality = toneQuality;
    }

    /**
     * 当前播放音质：歌曲没有用户设置的音质时会更低
     */
    public PlayMusicClient.ToneQuality getCurPlayMusicToneQuality() {
        return curPlayMusicToneQuality;
    }

    public void setCurPlayMusicToneQuality(PlayMusicClient.ToneQuality toneQuality) {
        this.curPlayMusicToneQuality = toneQuality;
    }

    public void setMediaButtonEventListener(MediaButtonEventListener listener) {
        this.mediaButtonEventListener = listener;
    }

    /**
     * 开启耳机按钮事件监听：an active media session receives the buttons and hands each key event
     * to the listener set above. Needs init first.
     */
    public synchronized void setMediaButtonListener() {
        if (mediaSession != null) {
            return;
        }
        mediaSession = new MediaSession(context, "PlayMusicModuleInit");
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                MediaButtonEventListener listener = mediaButtonEventListener;
                if (event == null || listener == null) {
                    return super.onMediaButtonEvent(mediaButtonIntent);
                }
                listener.onMediaButtonEvent(event);
                return true;
            }
        }, new Handler(Looper.getMainLooper()));
        mediaSession.setActive(true);
    }

    /**
     * 释放播放监听：ends the media session, if one is open.
     */
    public synchronized void releasePlayListener() {
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
    }
}

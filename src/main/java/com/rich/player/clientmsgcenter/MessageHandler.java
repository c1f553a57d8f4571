/*
 * Turns playback events into Android messages and hands them to registered listeners. Static send
 * methods reach one shared handler through getInstance and tag each message with an event code,
 * plus an optional string in obj or an int in arg1. Later, handleMessage runs on the handler's
 * looper thread, switches on the code and calls the matching callback on every listener. Some
 * events go only to listeners that also implement an extended listener interface; the rest reach
 * every listener.
 */
package com.rich.player.clientmsgcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rich.player.sdk.IPlayEventListener;
import com.rich.player.sdk.IPlayEventListener2;
import com.rich.player.sdk.IPlayEventListener3;
import com.rich.player.sdk.IPlayEventListener4;
import com.rich.player.sdk.IPlayEventListener5;
import com.rich.player.sdk.IPlayEventListener6;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息接收处理
 */

public class MessageHandler extends Handler {

    /**
     * Event codes carried in Message.what. Each send method uses one and handleMessage maps it
     * back to a callback, so both sides must agree on every value.
     */
    private static final int MEDIAPLAYER_MSG_MUSIC_PLAY = 1;
    private static final int MEDIAPLAYER_MSG_MUSIC_PAUSE = 2;
    private static final int MEDIAPLAYER_MSG_MUSIC_CHANGE = 3;
    private static final int MEDIAPLAYER_MSG_MUSIC_ERROR = 4;
    private static final int MEDIAPLAYER_MSG_MUSIC_OTHER = 5;
    private static final int MEDIAPLAYER_MSG_MUSIC_BUFFER = 6;
    private static final int MEDIAPLAYER_MSG_MUSIC_STOPED = 7;
    private static final int MEDIAPLAYER_MSG_MUSIC_RESUME_PLAY = 8;
    private static final int MEDIAPLAYER_MSG_MODE_CUSTIOM = 9;
    private static final int MEDIAPLAYER_MSG_MUSICLIST_PLAY_END = 10;
    private static final int MEDIAPLAYER_MSG_MODE_RESET_PLAY_LIST = 11;
    private static final int MEDIAPLAYER_MSG_MUSIC_ON_SEEK_COMPLETE = 12;
    private static final int MEDIAPLAYER_MSG_MUSIC_PRE_CHANGE = 13;
    private static final int MEDIAPLAYER_MSG_MUSIC_VIP_CODE = 14; //音乐状态返回
    /**
     * Unlike the other codes, this one has no callback of its own; it is delivered through
     * onOtherMessage with code "0" and a fixed text.
     */
    private static final int MEDIAPLAYER_MSG_MUSICLIST_EMPTY = 0;//播放列表为空

    /**
     * Lazily created shared instance. Every static send method and every register call goes
     * through it, so all events share one listener list.
     */
    private static volatile MessageHandler messageHandler;

    /**
     * Bound to the main Looper, so the first caller may run on any thread (the source switch runs
     * on the host connection's thread).
     */
    private MessageHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Creates the instance on first use, using double-checked locking. Every handleMessage runs on
     * the main thread, whichever thread sent the event.
     */
    public static MessageHandler getInstance() {
        if (messageHandler == null) {
            synchronized (MessageHandler.class) {
                if (messageHandler == null) {
                    messageHandler = new MessageHandler();
                }
            }
        }
        return messageHandler;
    }

    /**
     * 音乐缓冲进度通知
     */
    public static void sendMusicBufferMsg(String progress) {
        // The progress string travels in Message.obj, and handleMessage calls toString on it, so
        // it must be non-null.
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_BUFFER, progress).sendToTarget();
    }

    /**
     * 切换音乐通知
     */
    public static void sendMusicChangeMsg() {
        // sendToTarget only queues the message. Listeners hear the change later on the handler's
        // thread, after this caller has returned.
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_CHANGE).sendToTarget();
    }

    /**
     * 播放列表为空通知
     */
    public static void sendMusicEmptyMsg() {
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSICLIST_EMPTY).sendToTarget();
    }

    /**
     * 播放异常通知
     */
    public static void sendMusicErrorMsg(String msg) {
        // Delivered as onPlayError with the fixed code "4", the same number as the message code.
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_ERROR, msg).sendToTarget();
    }

    /**
     * 列表播放结束通知
     */
    public static void sendMusicListPlayEnd() {
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSICLIST_PLAY_END).sendToTarget();
    }

    /**
     * 其他异常原因通知
     */
    public static void sendMusicOtherMsg(String msg) {
        // Delivered as onOtherMessage with the fixed code "5"; the text must be non-null for the
        // same toString reason.
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_OTHER, msg).sendToTarget();
    }

    /**
     * 音乐暂停通知
     */
    public static void sendMusicPauseMsg() {
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_PAUSE).sendToTarget();
    }

    /**
     * 音乐播放通知
     */
    public static void sendMusicPlayMsg() {
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_PLAY).sendToTarget();
    }

    public static void sendMusicPreChangeMsg() {
        // Reaches only listeners that implement IPlayEventListener5; all others skip it.
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_PRE_CHANGE).sendToTarget();
    }

    /**
     * 音乐恢复播放通知
     */
    public static void sendMusicResumePlayMsg() {
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_RESUME_PLAY).sendToTarget();
    }

    public static void sendMusicSeekCompleteMsg(String seek) {
        // The seek value is passed on as a string and reaches only IPlayEventListener4 listeners.
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_ON_SEEK_COMPLETE, seek).sendToTarget();
    }

    /**
     * 音乐停止播放通知
     */
    public static void sendMusicStopMsg() {
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_STOPED).sendToTarget();
    }

    /**
     * 播放模式变更
     */
    public static void sendPlayModeCustom(int mode) {
        Message message = getInstance().obtainMessage(MEDIAPLAYER_MSG_MODE_CUSTIOM);
        // The mode is an int, so it rides in arg1 rather than obj. handleMessage reads it back
        // from arg1 and hands it only to IPlayEventListener2 listeners.
        message.arg1 = mode;
        message.sendToTarget();
    }

    public static void sendResetPlayListMsg(String list) {
        // Reaches only IPlayEventListener3 listeners, through onPlayListReSet; the list string
        // must be non-null.
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MODE_RESET_PLAY_LIST, list).sendToTarget();
    }

    public static void sendVipCodeMsg(String context) {
        // Reaches only IPlayEventListener6 listeners, through onVipInfoCallback; the string must
        // be non-null.
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_VIP_CODE, context).sendToTarget();
    }

    /**
     * Copy-on-write, so each loop in handleMessage iterates a snapshot. A listener may register or
     * unregister, even from inside a callback or from another thread, without disturbing the loop
     * in progress; the change applies from the next message.
     */
    private CopyOnWriteArrayList<IPlayEventListener> iPlayEventLiteners = new CopyOnWriteArrayList<>();

    /**
     * 移除所有注册的事件
     */
    public void clearAllRegisterPlayEventListener() {
        // Messages already queued are still dispatched, but to an empty list, so they reach no
        // one.
        iPlayEventLiteners.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        // A code with no case is ignored. Cases with a payload call toString on obj, so their
        // senders must pass a non-null value.
        switch (msg.what) {
            case MEDIAPLAYER_MSG_MUSIC_OTHER:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    iPlayEventListener.onOtherMessage("5", msg.obj.toString());
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_PLAY:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    iPlayEventListener.onPlaying();
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_PAUSE:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    iPlayEventListener.onPlayPause();
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_CHANGE:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    iPlayEventListener.onPlayChange();
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_ERROR:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    iPlayEventListener.onPlayError("4", msg.obj.toString());
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_BUFFER:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    iPlayEventListener.onBufferChange(msg.obj.toString());
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_STOPED:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    iPlayEventListener.onStopPlay();
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_RESUME_PLAY:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    iPlayEventListener.onResumePlay();
                }
                break;
            case MEDIAPLAYER_MSG_MODE_CUSTIOM:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    // Checked per listener: a listener implementing only the base interface is
                    // skipped, so a mode change is silent for it.
                    if (iPlayEventListener instanceof IPlayEventListener2) {
                        ((IPlayEventListener2) iPlayEventListener).onPlayModeCustom(msg.arg1);
                    }
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_PRE_CHANGE:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    if (iPlayEventListener instanceof IPlayEventListener5) {
                        ((IPlayEventListener5) iPlayEventListener).onPreChange();
                    }
                }
                break;
            case MEDIAPLAYER_MSG_MUSICLIST_PLAY_END:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    iPlayEventListener.onPlayListEnd();
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_VIP_CODE:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    if (iPlayEventListener instanceof IPlayEventListener6) {
                        ((IPlayEventListener6) iPlayEventListener).onVipInfoCallback(msg.obj.toString());
                    }
                }
                break;
            case MEDIAPLAYER_MSG_MUSIC_ON_SEEK_COMPLETE:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    if (iPlayEventListener instanceof IPlayEventListener4) {
                        ((IPlayEventListener4) iPlayEventListener).onSeekComplete(msg.obj.toString());
                    }
                }
                break;
            case MEDIAPLAYER_MSG_MODE_RESET_PLAY_LIST:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    if (iPlayEventListener instanceof IPlayEventListener3) {
                        ((IPlayEventListener3) iPlayEventListener).onPlayListReSet(msg.obj.toString());
                    }
                }
                break;
            case MEDIAPLAYER_MSG_MUSICLIST_EMPTY:
                for (IPlayEventListener iPlayEventListener : iPlayEventLiteners) {
                    // The empty-list event carries no payload; the code and text handed to
                    // listeners are fixed here.
                    iPlayEventListener.onOtherMessage("0", "播放列表为空！");
                }
                break;
        }
    }

    public void registerPlayEventListener(IPlayEventListener iPlayEventListener) {
        // No null or duplicate check is made. The same object registered twice receives each event
        // twice.
        iPlayEventLiteners.add(iPlayEventListener);
    }

    public void unRegisterPlayEventListener(IPlayEventListener iPlayEventListener) {
        // Removes one occurrence, matched with equals; removing a listener that was never added
        // does nothing.
        iPlayEventLiteners.remove(iPlayEventListener);
    }

}

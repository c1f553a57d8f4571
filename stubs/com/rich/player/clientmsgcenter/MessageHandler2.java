// Stand-in for the Migu music SDK's event handler of the second player (twin of MessageHandler); written from its callers in this program.
package com.rich.player.clientmsgcenter;

import android.os.Handler;
import android.os.Message;

import com.rich.player.sdk.IPlayEventListener;
import com.rich.player.sdk.IPlayEventListener2;
import com.rich.player.sdk.IPlayEventListener3;
import com.rich.player.sdk.IPlayEventListener4;
import com.rich.player.sdk.IPlayEventListener5;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 第二播放器的消息接收处理：与MessageHandler相同，但有自己的实例和监听列表（没有VIP信息消息）
 */
public class MessageHandler2 extends Handler {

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
    private static final int MEDIAPLAYER_MSG_MUSICLIST_EMPTY = 0;//播放列表为空

    private static MessageHandler2 messageHandler;

    /**
     * Like MessageHandler, bound to the Looper of the thread that first calls this.
     */
    public static MessageHandler2 getInstance() {
        if (messageHandler == null) {
            synchronized (MessageHandler2.class) {
                if (messageHandler == null) {
                    messageHandler = new MessageHandler2();
                }
            }
        }
        return messageHandler;
    }

    /**
     * 音乐缓冲进度通知
     */
    public static void sendMusicBufferMsg(String progress) {
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_BUFFER, progress).sendToTarget();
    }

    /**
     * 切换音乐通知
     */
    public static void sendMusicChangeMsg() {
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
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_PRE_CHANGE).sendToTarget();
    }

    /**
     * 音乐恢复播放通知
     */
    public static void sendMusicResumePlayMsg() {
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MUSIC_RESUME_PLAY).sendToTarget();
    }

    public static void sendMusicSeekCompleteMsg(String seek) {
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
        message.arg1 = mode;
        message.sendToTarget();
    }

    public static void sendResetPlayListMsg(String list) {
        getInstance().obtainMessage(MEDIAPLAYER_MSG_MODE_RESET_PLAY_LIST, list).sendToTarget();
    }

    private CopyOnWriteArrayList<IPlayEventListener> iPlayEventLiteners = new CopyOnWriteArrayList<>();

    /**
     * 移除所有注册的事件
     */
    public void clearAllRegisterPlayEventListener() {
        iPlayEventLiteners.clear();
    }

    @Override
    public void handleMessage(Message msg) {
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
                    iPlayEventListener.onOtherMessage("0", "播放列表为空！");
                }
                break;
        }
    }

    public void registerPlayEventListener(IPlayEventListener iPlayEventListener) {
        iPlayEventLiteners.add(iPlayEventListener);
    }

    public void unRegisterPlayEventListener(IPlayEventListener iPlayEventListener) {
        iPlayEventLiteners.remove(iPlayEventListener);
    }

}

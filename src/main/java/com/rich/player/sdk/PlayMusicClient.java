/*
 * Process-wide facade that starts and binds MediaPlayerService and forwards playback calls to it.
 * init stores the options, initialises PlayMusicModuleInit, starts the service in the foreground
 * and binds to it 200 ms later. The ServiceConnection then sets mediaPlayerService, installs the
 * player implementations, restores the saved list and reports INIT_SERVICE_SUCCESS. Until then,
 * and after a disconnect, every service-backed method returns -1, false or null and reports
 * INIT_SERVICE_HAS_NOT_INIT to the callback if one is set. Settings such as tone quality, picture
 * size and notification text go straight to PlayMusicModuleInit and work without the service.
 */
package com.rich.player.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.rich.czlylibary.bean.MusicInfo;
import com.rich.player.asynplay.AsynPlayWrapper;
import com.rich.player.asynplay.PlayMsgCenter;
import com.rich.player.clientmsgcenter.MessageHandler;
import com.rich.player.core.IPlayImpl;
import com.rich.player.core.IPlayImpl2;
import com.rich.player.init.PlayMusicModuleInit;
import com.rich.player.playservice.MediaPlayerService;

import java.util.LinkedList;

public class PlayMusicClient {

    /**
     * These status codes are the first argument to InitPlayerServiceCallback.callback;
     * DISCONNECTED is also sent when the bound binder is not a ConBinder.
     */
    public static final String INIT_SERVICE_DISCONNECTED = "init_service_disconnected";

    public static final String INIT_SERVICE_SUCCESS = "init_service_success";

    public static final String INIT_SERVICE_HAS_NOT_INIT = "init_service_has_not_init";

    /**
     * This is the context from the last init call, and stopService unbinds through it, so it must
     * be the one that did the binding.
     */
    private Context context;

    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected and stopService; its nullness is what
     * every guard below checks.
     */
    private MediaPlayerService mediaPlayerService;

    /**
     * Optional; when null, guard failures and connection events are silent.
     */
    private InitPlayerServiceCallback callback;

    /**
     * Passed into every IPlayImpl and IPlayImpl2 created when the service connects.
     */
    private boolean isListening = false;

    /**
     * When true, connecting also installs a second player and shares the binder with
     * PlayMusicClient2.
     */
    private boolean isMultiPlayer = false;

    /**
     * -1 means no session id was given; it selects which IPlayImpl constructor is used on connect.
     */
    private int sessionId = -1;

    /**
     * Holder enum: the JVM creates INSTANCE once, under class-initialisation locking, so exactly
     * one PlayMusicClient exists per class loader.
     */
    private enum Instance {
        INSTANCE;
        private PlayMusicClient playMusicManager;

        Instance() {
            playMusicManager = new PlayMusicClient();
        }

        public PlayMusicClient getInstance() {
            return playMusicManager;
        }
    }

    public static PlayMusicClient getInstance() {
        return Instance.INSTANCE.getInstance();
    }

    /**
     * 清除所有事件监听器
     */
    public void clearAllRegisterPlayEventListener(){
        MessageHandler.getInstance().clearAllRegisterPlayEventListener();
    }

    public PicSize getCurPicSize() {
        return PlayMusicModuleInit.getInstance().getPicSize();
    }


    /**
     * 当前播放音质
     */
    public ToneQuality getCurPlayMusicQuality() {
        return PlayMusicModuleInit.getInstance().getCurPlayMusicToneQuality();
    }

    /**
     * 当前播放时间
     */
    public long getCurPlayingTime() {
        // Every service-backed method opens with this guard. Before binding completes the method
        // gives a sentinel instead of touching the service, so a -1 here is not a real playing
        // time.
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return -1;
        }
        return mediaPlayerService.getCurPlayingTime();
    }


    /**
     * 获取播放总时长
     **/
    public long getDuration() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return -1;
        }
        return mediaPlayerService.getDuration();
    }


    /**
     * 当前播放的位置
     */
    public int getPlayPos() {
        // A returned -1 means "not bound", not a list index; callers should check it before
        // indexing.
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return -1;
        }
        return mediaPlayerService.getPlayPos();
    }


    /**
     * 正在播放列表的长度
     */
    public int getPlaySize() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return -1;
        }
        return mediaPlayerService.getPlaySize();
    }


    /**
     * 获取正在播放列表
     */
    public LinkedList<MusicInfo> getPlayingMusic() {
        // Null is returned while unbound, so callers must null-check before iterating.
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return null;
        }
        return mediaPlayerService.getPlayingMusic();
    }


    /**
     * 获取重复播放模式
     */
    public int getRepeatMode() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return -1;
        }
        return mediaPlayerService.getRepeatMode();
    }

    /**
     * 用户设置的音质
     */
    public ToneQuality getToneQuality() {
        return PlayMusicModuleInit.getInstance().getUserSetToneQuality();
    }


    /**
     * 初始化，并不完全立即就能准备好，callback时再启动播放等操作
     **/
    public PlayMusicClient init(final Context context, boolean isListening) {
        // Must run before any playback call. Options set here and in setAudioSessionIdBeforeInit
        // are read later in onServiceConnected, so they must be final by the time binding
        // completes.
        this.isListening = isListening;
        this.context = context;
        PlayMusicModuleInit.getInstance().init(context);
        PlayMsgCenter.getInstance();
        Intent service = new Intent();
        service.setComponent(new ComponentName(context, "com.rich.player.playservice.MediaPlayerService"));
        // startForegroundService needs Android 8.0 or later, and the platform expects the started
        // service to call startForeground shortly afterwards.
        context.startForegroundService(service);
        // Binding is deferred 200 ms on the main looper, so init returns before the service
        // exists; callers should wait for INIT_SERVICE_SUCCESS before calling play and similar
        // methods.
        new Handler(context.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.e("PlayMusicClient", "开始bindService");
                        /** 绑定service服务 **/
                        Intent service = new Intent();
                        service.setComponent(new ComponentName(context, "com.rich.player.playservice.MediaPlayerService"));
                        service.setPackage(context.getPackageName());
                        // BIND_AUTO_CREATE creates the service if it is not already running; the
                        // result arrives in the connection below.
                        context.bindService(service, connection, Context.BIND_AUTO_CREATE);
                    }
                }, 200);
        return this;
    }


    public PlayMusicClient init(final Context context, boolean isListening, boolean isMultiPlayer) {
        // Set before delegating, because the connection reads isMultiPlayer when the bind
        // completes.
        this.isMultiPlayer = isMultiPlayer;
        return init(context, isListening);
    }

    public boolean isMusicLocal() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return false;
        }
        return mediaPlayerService.isMusicLocal();
    }

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return false;
        }
        return mediaPlayerService.isPlaying();
    }

    /**
     * 是否处于先缓冲状态
     */
    public boolean isPreparing() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return false;
        }
        return mediaPlayerService.isPreparing();
    }


    /**
     * 播放下一首
     */
    public void next(boolean fastclick) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.next(fastclick);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.pause();
    }


    /**
     * 播放
     **/
    public void play() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.play();
    }

    /**
     * 播放音乐信息
     *
     * @param music        音乐信息
     * @param addToPlayList true:加入播放列表，false:以此曲替换播放列表
     */
    public void play(final MusicInfo music, final boolean addToPlayList) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.play(music, addToPlayList);
    }

    /**
     * 播放音乐列表
     *
     * @param musicList    列表
     * @param music        指定播放的音乐
     */
    public void play(final LinkedList<MusicInfo> musicList, final MusicInfo music, final int position) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        // position is the index of music in musicList, unlike the boolean in the single-track
        // overload, and is passed through unchanged.
        mediaPlayerService.play(musicList, music, position);
    }


    /**
     * 播放上一首
     */
    public void preSong(boolean fastclick) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.preSong(fastclick);
    }


    /**
     * 重新设置播放列表的顺序
     *
     * @param form 原位置
     * @param to   目标位置
     */
    public void reSetPlayList(int form, int to) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.reSetPlayList(form, to);
    }


    /**
     * 注册播放事件监听
     */
    public void registerPlayEventListener(IPlayEventListener playEventListener) {
        MessageHandler.getInstance().registerPlayEventListener(playEventListener);
    }

    /**
     * 释放播放监听
     */
    public void releasePlayListener() {
        PlayMusicModuleInit.getInstance().releasePlayListener();
    }

    /**
     * 删除某首歌曲
     *
     * @param music 待删除的音乐
     * @return true:删除成功;false:删除失败
     */
    public boolean removeMusic(MusicInfo music) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return false;
        }
        return mediaPlayerService.removeMusic(music);
    }

    /**
     * 继续播放
     */
    public void resumePlayMusic() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.resumePlayMusic();
    }

    /**
     * 拖动进度条
     *
     * @param time 拖动位置
     */
    public void seek(long time) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.seek(time);
    }

    /**
     * 设置sessionId
     */
    public void setAudioSessionId(int sessionId) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.setAudioSessionId(sessionId);
    }

    /**
     * 设置音频流类型
     */
    public void setAudioStreamTypeByUser(int streamtype) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.setAudioStreamTypeByUser(streamtype);
    }

    /**
     * 需要在init之前调用
     */
    public PlayMusicClient setAudioSessionIdBeforeInit(int sessionId) {
        // Read only in onServiceConnected, so a value set after the service has connected is not
        // used until the next bind.
        this.sessionId = sessionId;
        return this;
    }

    /**
     * 设置初始化回调
     */
    public PlayMusicClient setInitCallback(InitPlayerServiceCallback callback) {
        // Replaces any earlier callback; only one receives status messages.
        this.callback = callback;
        return this;
    }

    /**
     * 设置耳机事件监听
     **/
    public PlayMusicClient setMediaButtonEventListener(
            MediaButtonEventListener listener) {
        PlayMusicModuleInit.getInstance().setMediaButtonEventListener(listener);
        return this;
    }


    /**
     * 开启耳机按钮事件监听
     **/
    public PlayMusicClient setMediaButtonListener() {
        PlayMusicModuleInit.getInstance().setMediaButtonListener();
        return this;
    }

    public void setNotiIcon(int smallIcon, int largeIcon) {
        // Stored values are read when NotificationUtils next builds or refreshes the notification
        // views.
        PlayMusicModuleInit.getInstance().setSmallIcon(smallIcon);
        PlayMusicModuleInit.getInstance().setLargeIcon(largeIcon);
    }

    public void setNotiText(String title, String content) {
        // Takes effect on the next notiRemind, which reads the title and content at that moment.
        PlayMusicModuleInit.getInstance().setTitle(title);
        PlayMusicModuleInit.getInstance().setContent(content);
    }

    public PlayMusicClient setPicSize(PicSize picSize) {
        PlayMusicModuleInit.getInstance().setPicSize(picSize);
        return this;
    }

    /**
     * 设置播放模式
     */
    public void setRepeatMode(int mode) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.setRepeatMode(mode);
    }

    public PlayMusicClient setToneQuality(ToneQuality tone) {
        PlayMusicModuleInit.getInstance().setToneQuality(tone);
        return this;
    }


    /**
     * 设置声音
     */
    public void setVolume(float gain) {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.setVolume(gain);
    }


    public void stop() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.stop();
    }


    /**
     * 停止播放
     */
    public void stopPlayMusic() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        mediaPlayerService.stopPlayMusic();
    }

    /**
     * 析构 相关资源的调用
     */
    public void stopService() {
        if (mediaPlayerService == null) {
            if (callback != null) {
                callback.callback(INIT_SERVICE_HAS_NOT_INIT, "请先初始化SDK");
            }
            return;
        }
        // The unbind uses the same connection object that init bound; stopForeground(true) also
        // removes the notification before the service stops itself.
        context.unbindService(connection);
        mediaPlayerService.stopForeground(true);
        mediaPlayerService.stopSelf();
        mediaPlayerService = null;
        if (isMultiPlayer) {
            PlayMusicClient2.getInstance().setConbinder(null);
        }
    }


    /**
     * 注销播放事件监听
     */
    public void unRegisterPlayEventListener(
            IPlayEventListener playEventListener) {
        MessageHandler.getInstance()
                .unRegisterPlayEventListener(playEventListener);
    }


    /**
     * The connection wires the service to the player implementations and drives the init callback.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("PlayMusicClient", "onServiceConnected");
            try {
                // The cast only works when the binder comes from a local ConBinder; otherwise the
                // catch reports INIT_SERVICE_DISCONNECTED with "ClassCastException" and
                // mediaPlayerService stays null.
                MediaPlayerService.ConBinder binder = (MediaPlayerService.ConBinder) service;
                mediaPlayerService = binder.getService();
                // With sessionId -1 the implementation is built without a session id; any other
                // value, such as 5 from setAudioSessionIdBeforeInit(5), is passed to the
                // three-argument constructor.
                if (sessionId == -1) {
                    mediaPlayerService.setIPlay(new AsynPlayWrapper(new IPlayImpl(mediaPlayerService.getApplicationContext(), isListening)));
                } else {
                    mediaPlayerService.setIPlay(new AsynPlayWrapper(new IPlayImpl(mediaPlayerService.getApplicationContext(), isListening, sessionId)));
                }
                // Runs after setIPlay, so the primary player is already installed when the saved
                // list is restored.
                mediaPlayerService.initSavedList();
                if (isMultiPlayer) {
                    if (sessionId == -1) {
                        mediaPlayerService.setIPlay2(new AsynPlayWrapper(new IPlayImpl2(mediaPlayerService.getApplicationContext(), isListening)));
                    } else {
                        mediaPlayerService.setIPlay2(new AsynPlayWrapper(new IPlayImpl2(mediaPlayerService.getApplicationContext(), isListening, sessionId)));

                    }
                    // PlayMusicClient2 gets the same binder, so both clients talk to one service
                    // instance.
                    PlayMusicClient2.getInstance().setConbinder(binder);
                    Log.e("PlayMusicClient", "PlayMusicClient2");
                }
                // Success is reported only after every setup step above has finished without a
                // cast failure.
                if (callback != null) {
                    callback.callback(INIT_SERVICE_SUCCESS, "success");
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.callback(INIT_SERVICE_DISCONNECTED, "ClassCastException");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("PlayMusicClient", "onServiceDisconnected");
            // Clearing the reference sends every guarded method back to its sentinel result until
            // the next successful bind.
            mediaPlayerService = null;
            if (isMultiPlayer) {
                PlayMusicClient2.getInstance().setConbinder(null);
            }
            if (callback != null) {
                callback.callback(INIT_SERVICE_DISCONNECTED, "disconnected");
            }
            // Player listeners are released on disconnect, the same as an explicit
            // releasePlayListener call.
            PlayMusicModuleInit.getInstance().releasePlayListener();
        }
    };


    /**
     * Each constant carries its own letter as a string, which getSize returns.
     */
    public enum PicSize {
        S("S"), M("M"), L("L");

        private String size;

        PicSize(String size) {
            this.size = size;
        }

        public String getSize() {
            return size;
        }

        @Override
        public String toString() {
            return "PicSize{" +
                    "size='" + size + '\'' +
                    '}';
        }
    }


    public enum ToneQuality {
        /**
         * The numeric levels 0, 1 and 2 are visible only through toString; this enum has no getter
         * for them.
         */
        NORMAL(0), HQ(1), SQ(2);

        private int quality;

        ToneQuality(int quality) {
            this.quality = quality;
        }

        @Override
        public String toString() {
            return "ToneQuality{" +
                    "quality=" + quality +
                    '}';
        }
    }

}

/*
 * Android Service that holds two IPlay players and exposes them in two ways. Its own public
 * methods forward to the first player, while the ConBinder handed out on bind forwards the same
 * calls to the second. Players are injected through setIPlay and setIPlay2; until then every call
 * does nothing or returns -1, false or null. On create it either runs in the foreground with a
 * minimal notification channel or, when a large icon is configured, schedules a notification
 * through NotificationUtils. On task removal both players pause; on destroy both are released,
 * along with the module's play listener.
 */
package com.rich.player.playservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.rich.czlylibary.bean.MusicInfo;
import com.rich.player.R;
import com.rich.player.core.IPlay;
import com.rich.player.init.PlayMusicModuleInit;

import java.util.Collection;
import java.util.LinkedList;

public class MediaPlayerService extends Service {

    /**
     * Target of the service's own forwarding methods; stays null until setIPlay is called.
     */
    private IPlay<MusicInfo> iPlay;
    /**
     * Target of every ConBinder method. It is set separately, so bound clients and direct callers
     * of the service can drive different players.
     */
    private IPlay<MusicInfo> iPlay2;
    /**
     * Created with the service and returned from every onBind, so all bound clients share one
     * binder.
     */
    private ConBinder binder = new ConBinder(this);

    /**
     * The implementation of the ConBinder class that is returned on bind
     * and which represents this service; it forwards calls to the second player.
     */
    public class ConBinder extends Binder {

        /**
         * Back-reference returned by getService. Through it a bound client can also reach the
         * service's own methods, which go to the first player.
         */
        MediaPlayerService service;

        public ConBinder(MediaPlayerService service) {
            this.service = service;
        }

        /**
         * @see IPlay#addMusicListToPlayList(Collection)
         */
        public void addMusicListToPlayList(Collection<? extends MusicInfo> musics) {
            // Each binder method checks the second player first, so calls made before setIPlay2
            // are dropped without error.
            if (iPlay2 != null) {
                iPlay2.addMusicListToPlayList(musics);
            }
        }

        /**
         * @see IPlay#addMusicToPlayList(Object)
         */
        public void addMusicToPlayList(MusicInfo playableItem) {
            if (iPlay2 != null) {
                iPlay2.addMusicToPlayList(playableItem);
            }
        }

        /**
         * @see IPlay#getCurPlayingTime()
         */
        public long getCurPlayingTime() {
            // -1 here means no second player; callers cannot tell it from a -1 the player itself
            // might return.
            if (iPlay2 == null) {
                return -1;
            }
            return iPlay2.getCurPlayingTime();
        }

        /**
         * @see IPlay#getDuration()
         */
        public long getDuration() {
            if (iPlay2 == null) {
                return -1;
            }
            return iPlay2.getDuration();
        }

        /**
         * @return The current service instance.
         */
        public MediaPlayerService getService() {
            return service;
        }

        /**
         * @see IPlay#getPlayPos()
         */
        public int getPlayPos() {
            if (iPlay2 == null) {
                return -1;
            }
            return iPlay2.getPlayPos();
        }

        /**
         * @see IPlay#getPlaySize()
         */
        public int getPlaySize() {
            if (iPlay2 == null) {
                return -1;
            }
            return iPlay2.getPlaySize();
        }

        /**
         * @see IPlay#getPlayingMusic()
         */
        public LinkedList<MusicInfo> getPlayingMusic() {
            if (iPlay2 == null) {
                // Null means no player is set; otherwise the list comes straight from the player.
                return null;
            }
            return iPlay2.getPlayingMusic();
        }

        /**
         * @see IPlay#getRepeatMode()
         */
        public int getRepeatMode() {
            if (iPlay2 == null) {
                return -1;
            }
            return iPlay2.getRepeatMode();
        }

        /**
         * @see IPlay#initPlayListFromCache()
         */
        public void initSavedList() {
            if (iPlay2 != null) {
                // Exposed as initSavedList but forwards to initPlayListFromCache.
                iPlay2.initPlayListFromCache();
            }
        }

        /**
         * @see IPlay#isMusicLocal()
         */
        public boolean isMusicLocal() {
            if (iPlay2 == null) {
                return false;
            }
            return iPlay2.isMusicLocal();
        }

        /**
         * @see IPlay#isPlaying()
         */
        public boolean isPlaying() {
            if (iPlay2 == null) {
                return false;
            }
            return iPlay2.isPlaying();
        }

        /**
         * @see IPlay#isPreparing()
         */
        public boolean isPreparing() {
            if (iPlay2 == null) {
                return false;
            }
            return iPlay2.isPreparing();
        }

        /**
         * @see IPlay#next(boolean)
         */
        public void next(boolean isByUser) {
            if (iPlay2 != null) {
                iPlay2.next(isByUser);
            }
        }

        /**
         * @see IPlay#pause()
         */
        public void pause() {
            if (iPlay2 != null) {
                iPlay2.pause();
            }
        }

        /**
         * @see IPlay#play()
         */
        public void play() {
            if (iPlay2 != null) {
                iPlay2.play();
            }
        }

        /**
         * @see IPlay#play(Object, boolean)
         */
        public void play(MusicInfo playableItem, boolean addToPlayList) {
            if (iPlay2 != null) {
                // The boolean is forwarded unchanged as the interface's second parameter.
                iPlay2.play(playableItem, addToPlayList);
            }
        }

        /**
         * @see IPlay#play(LinkedList, Object, int)
         */
        public void play(LinkedList<MusicInfo> musics, MusicInfo curPlayMuiscer, int old_song_playpos) {
            if (iPlay2 != null) {
                // old_song_playpos fills the interface's position parameter.
                iPlay2.play(musics, curPlayMuiscer, old_song_playpos);
            }
        }

        /**
         * @see IPlay#preSong(boolean)
         */
        public void preSong(boolean isByUser) {
            if (iPlay2 != null) {
                iPlay2.preSong(isByUser);
            }
        }

        /**
         * @see IPlay#resetPlayList(int, int)
         */
        public void reSetPlayList(int type, int curPlayPos) {
            if (iPlay2 != null) {
                // type and curPlayPos fill resetPlayList's pos and size parameters, in that order.
                iPlay2.resetPlayList(type, curPlayPos);
            }
        }

        /**
         * @see IPlay#removeMusic(Object)
         */
        public boolean removeMusic(MusicInfo playableItem) {
            if (iPlay2 == null) {
                // False covers both a missing player and a removal the player reports as failed.
                return false;
            }
            return iPlay2.removeMusic(playableItem);
        }

        /**
         * @see IPlay#resumePlayMusic()
         */
        public void resumePlayMusic() {
            if (iPlay2 != null) {
                iPlay2.resumePlayMusic();
            }
        }

        /**
         * @see IPlay#savePlayList()
         */
        public void saveList() {
            if (iPlay2 != null) {
                // Forwards to savePlayList.
                iPlay2.savePlayList();
            }
        }

        /**
         * @see IPlay#seek(long)
         */
        public void seek(long seek) {
            if (iPlay2 != null) {
                iPlay2.seek(seek);
            }
        }

        /**
         * @see IPlay#setAudioSessionId(int)
         */
        public void setAudioSessionId(int id) {
            if (iPlay2 != null) {
                iPlay2.setAudioSessionId(id);
            }
        }

        /**
         * @see IPlay#setAudioStreamTypeByUser(int)
         * 参数类型AudioManager
         */
        public void setAudioStreamTypeByUser(int audioStream) {
            if (iPlay2 != null) {
                // The stream value is forwarded as given, with no range check here.
                iPlay2.setAudioStreamTypeByUser(audioStream);
            }
        }

        /**
         * @see IPlay#setRepeatMode(int)
         */
        public void setRepeatMode(int mode) {
            if (iPlay2 != null) {
                iPlay2.setRepeatMode(mode);
            }
        }

        /**
         * @see IPlay#setVolume(float)
         */
        public void setVolume(float volume) {
            if (iPlay2 != null) {
                iPlay2.setVolume(volume);
            }
        }

        /**
         * @see IPlay#stop()
         */
        public void stop() {
            if (iPlay2 != null) {
                iPlay2.stop();
            }
        }


        /**
         * @see IPlay#stopPlayMusic()
         */
        public void stopPlayMusic() {
            if (iPlay2 != null) {
                iPlay2.stopPlayMusic();
            }
        }

    }

    /**
     * 设置主要播放器
     */
    public void setIPlay(IPlay<MusicInfo> iPlay) {
        // onDestroy releases only the player held at that moment; a player replaced here is not
        // released by this class.
        this.iPlay = iPlay;
    }

    /**
     * 设置第二播放器（供ConBinder使用）
     */
    public void setIPlay2(IPlay<MusicInfo> iPlay2) {
        // Every ConBinder method reads this at call time, so setting it after clients have bound
        // still takes effect.
        this.iPlay2 = iPlay2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per service instance, when the system creates it.
        startServiceForVersionOreo();
        Log.e("MediaPlayerService", "onCreate");
    }

    /**
     * 适配android8.0以上通知栏机制
     */
    private void startServiceForVersionOreo() {
        // A large icon of -1 selects the foreground path with the launcher icon. Any other value
        // leaves the notification to NotificationUtils.
        if (PlayMusicModuleInit.getInstance().getLargeIcon() == -1) {
            Notification.Builder builder = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.icon_launcher)
                    .setLargeIcon(BitmapFactory
                            .decodeResource(getResources(), R.mipmap.icon_launcher))
                    .setContentText("咪咕音乐")
                    .setAutoCancel(true);
            String channelId = "com.rich.czly";
            String channelName = "czly";
            // Minimum importance, with lights and badge turned off, keeps the channel as quiet as
            // the system allows.
            int importance = NotificationManager.IMPORTANCE_MIN;
            // NotificationChannel exists only from API 26, so this branch depends on running on
            // Android 8.0 or later.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on each onCreate leaves a single channel.
            manager.createNotificationChannel(notificationChannel);
            // The notification must name its channel to be posted on Android 8.0 and later.
            builder.setChannelId(channelId);
            Notification notification = builder.build();
            // 1000 is this service's notification id; startForeground does not accept 0.
            startForeground(1000, notification);
            Log.e("MediaPlayerService", "启动service");
        } else {
            final NotificationUtils notificationUtils = new NotificationUtils(MediaPlayerService.this);
            // Created inside onCreate, which runs on the main thread, so the handler posts to the
            // main looper; the reminder fires 500 ms later instead of inside onCreate.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notificationUtils.notiRemind();
                }
            }, 500);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate the service after killing it, and start intents are
        // otherwise ignored.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both players are released, then the module's play listener.
        if (iPlay != null)
            iPlay.release();
        if (iPlay2 != null)
            iPlay2.release();
        PlayMusicModuleInit.getInstance().releasePlayListener();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // When the app's task is removed, both players are paused but not released.
        if (iPlay != null) {
            iPlay.pause();
        }
        if (iPlay2 != null) {
            iPlay2.pause();
        }
    }

    /**
     * @see IPlay#addMusicListToPlayList(Collection)
     */
    public void addMusicListToPlayList(Collection<? extends MusicInfo> musics) {
        // From here the service's own methods mirror ConBinder but target the first player, with
        // the same null checks and -1, false or null results.
        if (iPlay != null) {
            iPlay.addMusicListToPlayList(musics);
        }
    }

    /**
     * @see IPlay#addMusicToPlayList(Object)
     */
    public void addMusicToPlayList(MusicInfo playableItem) {
        if (iPlay != null) {
            iPlay.addMusicToPlayList(playableItem);
        }
    }

    /**
     * @see IPlay#getCurPlayingTime()
     */
    public long getCurPlayingTime() {
        if (iPlay == null) {
            // -1 when the first player is missing.
            return -1;
        }
        return iPlay.getCurPlayingTime();
    }

    /**
     * @see IPlay#getDuration()
     */
    public long getDuration() {
        if (iPlay == null) {
            return -1;
        }
        return iPlay.getDuration();
    }

    /**
     * @see IPlay#getPlayPos()
     */
    public int getPlayPos() {
        if (iPlay == null) {
            return -1;
        }
        return iPlay.getPlayPos();
    }

    /**
     * @see IPlay#getPlaySize()
     */
    public int getPlaySize() {
        if (iPlay == null) {
            return -1;
        }
        return iPlay.getPlaySize();
    }

    /**
     * @see IPlay#getPlayingMusic()
     */
    public LinkedList<MusicInfo> getPlayingMusic() {
        if (iPlay == null) {
            return null;
        }
        return iPlay.getPlayingMusic();
    }

    /**
     * @see IPlay#getRepeatMode()
     */
    public int getRepeatMode() {
        if (iPlay == null) {
            return -1;
        }
        return iPlay.getRepeatMode();
    }

    /**
     * @see IPlay#initPlayListFromCache()
     */
    public void initSavedList() {
        if (iPlay != null) {
            // Forwards to initPlayListFromCache on the first player.
            iPlay.initPlayListFromCache();
        }
    }

    /**
     * @see IPlay#isMusicLocal()
     */
    public boolean isMusicLocal() {
        if (iPlay == null) {
            return false;
        }
        return iPlay.isMusicLocal();
    }

    /**
     * @see IPlay#isPlaying()
     */
    public boolean isPlaying() {
        if (iPlay == null) {
            return false;
        }
        return iPlay.isPlaying();
    }

    /**
     * @see IPlay#isPreparing()
     */
    public boolean isPreparing() {
        if (iPlay == null) {
            return false;
        }
        return iPlay.isPreparing();
    }

    /**
     * @see IPlay#next(boolean)
     */
    public void next(boolean isByUser) {
        if (iPlay != null) {
            iPlay.next(isByUser);
        }
    }

    /**
     * @see IPlay#pause()
     */
    public void pause() {
        if (iPlay != null) {
            iPlay.pause();
        }
    }

    /**
     * @see IPlay#play()
     */
    public void play() {
        if (iPlay != null) {
            iPlay.play();
        }
    }

    /**
     * @see IPlay#play(Object, boolean)
     */
    public void play(MusicInfo playableItem, boolean addToPlayList) {
        if (iPlay != null) {
            iPlay.play(playableItem, addToPlayList);
        }
    }

    /**
     * @see IPlay#play(LinkedList, Object, int)
     */
    public void play(LinkedList<MusicInfo> musics, MusicInfo curPlayMuiscer, int old_song_playpos) {
        if (iPlay != null) {
            iPlay.play(musics, curPlayMuiscer, old_song_playpos);
        }
    }

    /**
     * @see IPlay#preSong(boolean)
     */
    public void preSong(boolean isByUser) {
        if (iPlay != null) {
            iPlay.preSong(isByUser);
        }
    }

    /**
     * @see IPlay#resetPlayList(int, int)
     */
    public void reSetPlayList(int type, int curPlayPos) {
        if (iPlay != null) {
            iPlay.resetPlayList(type, curPlayPos);
        }
    }

    /**
     * @see IPlay#removeMusic(Object)
     */
    public boolean removeMusic(MusicInfo playableItem) {
        if (iPlay == null) {
            // False covers both a missing first player and a failed removal.
            return false;
        }
        return iPlay.removeMusic(playableItem);
    }

    /**
     * @see IPlay#resumePlayMusic()
     */
    public void resumePlayMusic() {
        if (iPlay != null) {
            iPlay.resumePlayMusic();
        }
    }

    /**
     * @see IPlay#savePlayList()
     */
    public void saveList() {
        if (iPlay != null) {
            // Forwards to savePlayList on the first player.
            iPlay.savePlayList();
        }
    }

    /**
     * @see IPlay#seek(long)
     */
    public void seek(long seek) {
        if (iPlay != null) {
            iPlay.seek(seek);
        }
    }

    /**
     * @see IPlay#setAudioSessionId(int)
     */
    public void setAudioSessionId(int id) {
        if (iPlay != null) {
            iPlay.setAudioSessionId(id);
        }
    }

    /**
     * @see IPlay#setAudioStreamTypeByUser(int)
     */
    public void setAudioStreamTypeByUser(int audioStream) {
        if (iPlay != null) {
            iPlay.setAudioStreamTypeByUser(audioStream);
        }
    }

    /**
     * @see IPlay#setRepeatMode(int)
     */
    public void setRepeatMode(int mode) {
        if (iPlay != null) {
            iPlay.setRepeatMode(mode);
        }
    }

    /**
     * @see IPlay#setVolume(float)
     */
    public void setVolume(float volume) {
        if (iPlay != null) {
            iPlay.setVolume(volume);
        }
    }

    /**
     * @see IPlay#stop()
     */
    public void stop() {
        if (iPlay != null) {
            iPlay.stop();
        }
    }

    /**
     * @see IPlay#stopPlayMusic()
     */
    public void stopPlayMusic() {
        if (iPlay != null) {
            // Kept separate from stop; both calls are forwarded as is, and the player decides how
            // they differ.
            iPlay.stopPlayMusic();
        }
    }

}

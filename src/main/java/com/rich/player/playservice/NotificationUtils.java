/*
 * Builds the media player service's foreground notification from custom RemoteViews, filled with
 * the title, content and icons held by PlayMusicModuleInit. notiRemind fills two views and passes
 * them to showCustomPlayerNotification. The first call builds the Notification and its channel and
 * caches it in mNotification; later calls only swap the content views. Every show ends in
 * notifyNow, which reposts the notification as the service's foreground notification with id 100.
 * clearPlayNotification leaves foreground, cancels that same id and drops the cache, so the next
 * show rebuilds everything.
 */
package com.rich.player.playservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.rich.player.R;
import com.rich.player.init.PlayMusicModuleInit;

public class NotificationUtils {

    /**
     * Taken from the service in the constructor; notifyNow reads it only as a null check, and
     * clearPlayNotification cancels id 100 through it.
     */
    private NotificationManager mNotificationManager;

    /**
     * The owning service supplies the package name, resources and system service, and it is the
     * target of startForeground and stopForeground.
     */
    private MediaPlayerService mAudioService;

    /**
     * Null means the next showCustomPlayerNotification builds from scratch; non-null means it only
     * replaces the views on this object.
     */
    public Notification mNotification = null;//通知


    public NotificationUtils(MediaPlayerService service) {
        if (mNotificationManager == null) {
            this.mAudioService = service;
            mNotificationManager =
                    (NotificationManager) service
                            .getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }


    /**
     * 清除通知栏媒体播放器通知
     */
    public void clearPlayNotification() {
        // stopForeground(false) keeps the notification posted, so it must be cancelled explicitly
        // with the same id 100 that notifyNow uses.
        mAudioService.stopForeground(false);
        mNotificationManager.cancel(100);
        // Clearing the cache makes the next show rebuild the notification and recreate its
        // channel.
        mNotification = null;
    }


    public void notiRemind() {
        // Both views use the same layout and get identical values, so the collapsed and expanded
        // notifications look alike; the values are read now, so setNotiText or setNotiIcon take
        // effect only on the next call here.
        RemoteViews remoteViewsBig = new RemoteViews(mAudioService.getPackageName(), R.layout.migu_player_noti);
        RemoteViews remoteViewsSmall = new RemoteViews(mAudioService.getPackageName(), R.layout.migu_player_noti);
        remoteViewsBig.setTextViewText(R.id.migu_player_title, PlayMusicModuleInit.getInstance().getTitle());
        remoteViewsBig.setTextViewText(R.id.migu_player_content, PlayMusicModuleInit.getInstance().getContent());
        remoteViewsBig.setImageViewResource(R.id.migu_player_icon, PlayMusicModuleInit.getInstance().getLargeIcon());
        remoteViewsSmall.setTextViewText(R.id.migu_player_title, PlayMusicModuleInit.getInstance().getTitle());
        remoteViewsSmall.setTextViewText(R.id.migu_player_content, PlayMusicModuleInit.getInstance().getContent());
        remoteViewsSmall.setImageViewResource(R.id.migu_player_icon, PlayMusicModuleInit.getInstance().getLargeIcon());
        showCustomPlayerNotification(remoteViewsSmall, remoteViewsBig);
    }

    /**
     * 刷新播放器通知栏
     */
    public void notifyNow() {
        if (mNotificationManager != null && mNotification != null) {
            // Reusing id 100 replaces the posted notification, which is how view changes made in
            // showCustomPlayerNotification become visible.
            mAudioService.startForeground(100, mNotification);
        }
    }


    /**
     * 显示系统定制的播放器通知
     *
     * @param remoteViewsSmall remoteViewsSmall 通知的小视图
     * @param remoteViewsBig   remoteViewsBig 通知的大视图
     */
    public void showCustomPlayerNotification(RemoteViews remoteViewsSmall, RemoteViews remoteViewsBig) {
        if (mNotification == null) {
            Notification.Builder mBuilder = new Notification.Builder(mAudioService);
            mBuilder.setCustomBigContentView(remoteViewsBig);
            mBuilder.setContent(remoteViewsSmall).setWhen(System.currentTimeMillis() + 200);
            // The channel id given here must match the one passed to setChannelId below, or the
            // notification is not attached to this channel.
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ONE_ID",
                    "CHANNEL_ONE_ID", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) mAudioService.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("CHANNEL_ONE_ID");
            mBuilder.setCategory(Notification.CATEGORY_MESSAGE);
            // The large icon bitmap is decoded from the same resource id that the custom views
            // display.
            mBuilder.setSmallIcon(PlayMusicModuleInit.getInstance().getSmallIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(mAudioService.getResources(),
                            PlayMusicModuleInit.getInstance().getLargeIcon()))
                    .setShowWhen(true);
            mNotification = mBuilder.build();
        } else {
            // Only the views change; the channel, icons and timestamp from the first build are
            // kept until clearPlayNotification resets the cache.
            mNotification.contentView = remoteViewsSmall;
            mNotification.bigContentView = remoteViewsBig;
        }
        notifyNow();
    }

}

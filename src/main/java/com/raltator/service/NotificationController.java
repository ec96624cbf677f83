/*
 * Posts and removes the ongoing media-control notification. show loads the thumbnail as a 100x100
 * bitmap through Glide off the calling thread. It then builds small and large RemoteViews layouts
 * bound to the same title, channel, artwork and buttons; a failed load uses a default image
 * instead. Button taps send broadcasts such as ACTION_MEDIA_PLAYER_NEXT, and a tap on the body
 * opens MusicPlayerActivity. Every post uses the same notification id, so each show replaces the
 * previous notification and cancel removes it.
 */
package com.raltator.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.alfredplayer.playtube.R;
import com.bumptech.glide.Glide;
import com.raltator.activity.MusicPlayerActivity;
import com.raltator.entity.MediaEntity;
import com.raltator.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DefaultObserver;

import java.util.concurrent.Callable;

public class NotificationController {

    private Context context;

    private NotificationManager notificationManager;

    /**
     * Static and never changed, so all instances post to and cancel the same single slot.
     */
    private static int notificationId = 1;

    public NotificationController(Context context) {
        // Keeps the application context so the controller does not hold an Activity; Glide and the
        // PendingIntents use it.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void show(final boolean playing, final MediaEntity entity) {
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                String url = entity.getThumbnailUrl();
                // submit().get() blocks until the bitmap is ready, which is why this runs inside
                // fromCallable on the schedulers from RxUtils.
                return Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .submit(100, 100).get();
            }
        }).compose(RxUtils.observableSchedulers())
                .subscribe(new DefaultObserver<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bmp) {
                        onBitmapLoaded(bmp);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onBitmapLoaded(Bitmap bmp) {
                        buildNotification(entity, playing, bmp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed image load still posts the notification, with the placeholder
                        // image chosen in bindViews.
                        buildNotification(entity, playing, null);
                    }
                });
    }

    private void buildNotification(MediaEntity entity, boolean playing, Bitmap bmp) {
        // On Android 8 and later the notification is shown only if a channel with this id exists.
        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, "channelId1")
                .setSmallIcon(R.drawable.ic_notification_app_logo);
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MusicPlayerActivity already on top instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        nBuilder.setContentIntent(contentIntent);
        nBuilder.setCustomContentView(buildSmallView(entity, playing, bmp));
        nBuilder.setCustomBigContentView(buildLargeView(entity, playing, bmp));

        Notification notification = nBuilder.build();
        // The ongoing flag stops the user from swiping the notification away, leaving the close
        // button to remove it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(notificationId, notification);
    }

    private RemoteViews buildSmallView(MediaEntity entity, boolean playing, Bitmap bmp) {
        RemoteViews smallRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_music_controller_small);
        bindViews(smallRemoteView, entity, playing, bmp);
        return smallRemoteView;
    }

    private RemoteViews buildLargeView(MediaEntity entity, boolean playing, Bitmap bmp) {
        RemoteViews largeRemoteView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_music_controller_large);
        bindViews(largeRemoteView, entity, playing, bmp);
        return largeRemoteView;
    }

    /**
     * Play and pause share request code 4 and differ only by action, so the one button sends
     * whichever action matches the current state.
     */
    private void bindViews(RemoteViews remoteView, MediaEntity entity, boolean playing, Bitmap bmp) {
        PendingIntent pending;
        PendingIntent back = createActionIntent(2, "ACTION_MEDIA_PLAYER_BACK");
        PendingIntent next = createActionIntent(3, "ACTION_MEDIA_PLAYER_NEXT");
        PendingIntent close = createActionIntent(5, "ACTION_STOP_SERVICE");
        remoteView.setTextViewText(R.id.tvName, entity.getTitle());
        remoteView.setTextViewText(R.id.artistName, entity.getChannel());
        if (playing) {
            pending = createActionIntent(4, "ACTION_MEDIA_PLAYER_PAUSE");
            remoteView.setImageViewResource(R.id.playPauseImage, R.drawable.ic_action_pause);
        } else {
            pending = createActionIntent(4, "ACTION_MEDIA_PLAYER_PLAY");
            remoteView.setImageViewResource(R.id.playPauseImage, R.drawable.ic_action_play);
        }
        remoteView.setOnClickPendingIntent(R.id.backBtn, back);
        remoteView.setOnClickPendingIntent(R.id.nextBtn, next);
        remoteView.setOnClickPendingIntent(R.id.playPauseBtn, pending);
        remoteView.setOnClickPendingIntent(R.id.closeBtn, close);
        // A null bitmap, from a failed load, shows the default background instead.
        if (bmp != null) {
            remoteView.setImageViewBitmap(R.id.ivNotifyImage, bmp);
        } else {
            remoteView.setImageViewResource(R.id.ivNotifyImage, R.drawable.image_loader_default_bg);
        }
    }

    /**
     * FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same code and action rather
     * than creating another.
     */
    private PendingIntent createActionIntent(int requestCode, String action) {
        Intent intent = new Intent(action);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Removes only this notification id, whereas the ACTION_STOP_SERVICE receiver cancels all of
     * the app's notifications.
     */
    public void cancel() {
        notificationManager.cancel(notificationId);
    }
}

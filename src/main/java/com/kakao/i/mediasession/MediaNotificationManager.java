/*
 * The constructor fetches the icons once and creates a low-importance channel on Android O and
 * later. startNotification captures the session's token, controller, metadata and playback state,
 * registers a controller callback and this receiver, and then sets started. Each callback stores
 * the newest state and calls updateNotification, which rebuilds the whole notification through
 * buildNotification, but only while started. stopNotification undoes the registrations and cancels
 * any album art fetch. fetchArtIfChanged feeds art back in asynchronously by triggering one more
 * rebuild.
 */
package com.kakao.i.mediasession;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.kakao.i.KakaoI;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

/**
 * The notification NotificationService keeps in the foreground while a media session lives: title,
 * artist and album art from the session metadata, and buttons for the controls the playback state
 * allows. The buttons send the ACTION_* broadcasts of MediaSessionManagerKt, which come back here
 * and go to the session's transport controls; the close button stops playback and ends the
 * session. The notification goes away when the session is released.
 */
public final class MediaNotificationManager extends BroadcastReceiver {

    private final Service service;
    private final MediaNotificationProvider provider;
    private final Intent notificationIntent;
    private final NotificationManager notificationManager;
    private final MediaNotificationPlaybackIcon icons;

    /**
     * These are set together in startNotification and read by buildNotification. started becomes
     * true only once a session was found and both the callback and the receiver are registered.
     */
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat controller;
    private MediaMetadataCompat metadata;
    private PlaybackStateCompat playbackState;
    private boolean started = false;

    /**
     * artUrl is the last URL requested, and art is its bitmap once it has arrived. artFetching
     * starts already disposed, so the first dispose call does nothing.
     */
    private String artUrl;
    private Bitmap art;
    private Disposable artFetching = Disposables.disposed();

    /**
     * Each change replaces the stored state and rebuilds the notification. A destroyed session
     * tears everything down.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            playbackState = state;
            updateNotification();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MediaNotificationManager.this.metadata = metadata;
            updateNotification();
        }

        @Override
        public void onSessionDestroyed() {
            stopNotification();
        }
    };

    public MediaNotificationManager(Service service, MediaNotificationProvider provider, Intent notificationIntent) {
        this.service = service;
        this.provider = provider;
        this.notificationIntent = notificationIntent;
        this.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        this.icons = provider.getMediaNotificationPlaybackIcon();
        // The channel is created only when it is missing. Low importance keeps the notification
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null
                && notificationManager.getNotificationChannel(MediaNotificationManagerKt.CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(MediaNotificationManagerKt.CHANNEL_ID, "미디어", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Puts the service in the foreground with the current session's notification. Called again
     * while started, it only refreshes the notification. Without a session the notification is
     * shown once, as the foreground start requires, and then taken down again.
     */
    public void startNotification() {
        if (started) {
            updateNotification();
            return;
        }
        MediaSessionCompat session = KakaoI.getSuite().getMediaSessionManager().getMediaSession();
        if (session != null) {
            sessionToken = session.getSessionToken();
            controller = session.getController();
            // The current metadata and state are read before the callback is registered, so the
            // first notification already shows them.
            metadata = controller.getMetadata();
            playbackState = controller.getPlaybackState();
            controller.registerCallback(controllerCallback);
            IntentFilter filter = new IntentFilter();
            filter.addAction(MediaSessionManagerKt.ACTION_PLAY);
            filter.addAction(MediaSessionManagerKt.ACTION_PAUSE);
            filter.addAction(MediaSessionManagerKt.ACTION_STOP);
            filter.addAction(MediaSessionManagerKt.ACTION_PREV);
            filter.addAction(MediaSessionManagerKt.ACTION_NEXT);
            filter.addAction(MediaSessionManagerKt.ACTION_FINISH);
            // The receiver is not exported. The button broadcasts are addressed to this app's
            // package, so they still arrive, while other apps cannot reach the receiver.
            ContextCompat.registerReceiver(service, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            started = true;
        }
        // startForeground runs on both paths. Without a session the notification has no metadata
        // and no playback state, so it shows only a play button.
        service.startForeground(MediaNotificationManagerKt.NOTIFICATION_ID, buildNotification());
        if (session == null) {
            KakaoIMediaLogger.INSTANCE.w("no media session for the notification");
            // Because started is still false, this skips the unregistering and only drops the
            // foreground state and stops the service.
            stopNotification();
        }
    }

    /**
     * Takes the notification down and stops the service. Safe to call more than once.
     */
    public void stopNotification() {
        if (started) {
            started = false;
            controller.unregisterCallback(controllerCallback);
            // An IllegalArgumentException here means the receiver was not registered. It is logged
            // and the teardown goes on.
            try {
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                KakaoIMediaLogger.INSTANCE.w("receiver already unregistered");
            }
        }
        // Disposing the fetch keeps a late bitmap from rebuilding the notification.
        // stopForeground(true) also removes the notification.
        artFetching.dispose();
        service.stopForeground(true);
        service.stopSelf();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        KakaoIMediaLogger.INSTANCE.d("notification action " + action);
        // Broadcasts that arrive before a session was captured have no controller to act on and
        // are dropped.
        if (controller == null || action == null) {
            return;
        }
        MediaControllerCompat.TransportControls controls = controller.getTransportControls();
        switch (action) {
            case MediaSessionManagerKt.ACTION_PLAY:
                controls.play();
                break;
            case MediaSessionManagerKt.ACTION_PAUSE:
                controls.pause();
                break;
            case MediaSessionManagerKt.ACTION_STOP:
                controls.stop();
                break;
            case MediaSessionManagerKt.ACTION_PREV:
                controls.skipToPrevious();
                break;
            case MediaSessionManagerKt.ACTION_NEXT:
                controls.skipToNext();
                break;
            case MediaSessionManagerKt.ACTION_FINISH:
                KakaoI.stopAudioPlaying();
                KakaoI.getSuite().getMediaSessionManager().finishSession();
                break;
            default:
                break;
        }
    }

    private void updateNotification() {
        // The started check keeps a late callback or art result from posting the notification
        // again after stop.
        if (!started || notificationManager == null) {
            return;
        }
        notificationManager.notify(MediaNotificationManagerKt.NOTIFICATION_ID, buildNotification());
    }

    private boolean isPlaying() {
        return playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    /**
     * No playback state means no allowed actions, so neither the previous nor the next button is
     * shown.
     */
    private long allowedActions() {
        return playbackState != null ? playbackState.getActions() : 0L;
    }

    private PendingIntent actionIntent(String action) {
        // All buttons share one request code. Their PendingIntents stay distinct because the
        // intents differ by action.
        Intent intent = new Intent(action).setPackage(service.getPackageName());
        return PendingIntent.getBroadcast(service, MediaNotificationManagerKt.REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Notification buildNotification() {
        // The notification can be swiped away only while not playing, and swiping it sends the
        // stop broadcast.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, MediaNotificationManagerKt.CHANNEL_ID)
                .setSmallIcon(provider.getNotificationSmallIconResId())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setOngoing(isPlaying())
                .setDeleteIntent(actionIntent(MediaSessionManagerKt.ACTION_STOP));
        if (notificationIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(service, MediaNotificationManagerKt.REQUEST_CODE, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (metadata != null) {
            builder.setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                    .setContentText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
            // The fetch starts here, but the art appears only on a later build, once the bitmap
            // has arrived.
            fetchArtIfChanged(metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
            if (art != null) {
                builder.setLargeIcon(art);
            }
        }

        // Previous, play/pause (or stop), next; close last when the provider shows it.
        List<Integer> compact = new ArrayList<>();
        // index is the position of the next action added, and compact collects the positions shown
        // in the collapsed view. Example: playing, with previous, pause and next allowed, gives
        // prev 0, pause 1, next 2 and close 3, so compact is [0, 1, 2]. Not playing and without
        // previous, it gives play 0 and next 1, so compact is [0, 1].
        int index = 0;
        long actions = allowedActions();
        if ((actions & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            builder.addAction(icons.prevIconResId(), "prev", actionIntent(MediaSessionManagerKt.ACTION_PREV));
            compact.add(index++);
        }
        // While playing, pause is offered if allowed and stop otherwise. When not playing, play is
        // offered without checking the allowed actions.
        if (isPlaying()) {
            if ((actions & PlaybackStateCompat.ACTION_PAUSE) != 0) {
                builder.addAction(icons.pauseIconResId(), "pause", actionIntent(MediaSessionManagerKt.ACTION_PAUSE));
            } else {
                builder.addAction(icons.stopIconResId(), "stop", actionIntent(MediaSessionManagerKt.ACTION_STOP));
            }
        } else {
            builder.addAction(icons.playIconResId(), "play", actionIntent(MediaSessionManagerKt.ACTION_PLAY));
        }
        // The middle button always exists, so compact is never empty and holds at most three
        // entries.
        compact.add(index++);
        if ((actions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            builder.addAction(icons.nextIconResId(), "next", actionIntent(MediaSessionManagerKt.ACTION_NEXT));
            compact.add(index++);
        }
        // Close takes no compact slot, so it shows only in the expanded view.
        if (provider.getVisibleCloseButton()) {
            builder.addAction(icons.closeIconResId(), "close", actionIntent(MediaSessionManagerKt.ACTION_FINISH));
        }

        int[] compactView = new int[compact.size()];
        for (int i = 0; i < compactView.length; i++) {
            compactView[i] = compact.get(i);
        }
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(compactView);
        // Without a captured session the style is not tied to one.
        if (sessionToken != null) {
            style.setMediaSession(sessionToken);
        }
        builder.setStyle(style);
        return builder.build();
    }

    /**
     * The art is fetched off the main thread through the provider; the notification is rebuilt
     * once it arrives. A failed fetch leaves the notification without art.
     */
    private void fetchArtIfChanged(String url) {
        // A null URL, or a repeat of the last requested one, starts no fetch. This also keeps the
        // rebuild triggered by the arriving bitmap from fetching again.
        if (url == null || url.equals(artUrl)) {
            return;
        }
        artUrl = url;
        // The old art is cleared and any running fetch is cancelled, so art for a previous URL is
        // never shown with the new one.
        art = null;
        artFetching.dispose();
        // Single.fromCallable does not allow a null result, so a null bitmap from fetchImage ends
        // in the error branch and is logged like any other failure.
        artFetching = Single.fromCallable(() -> provider.fetchImage(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // A result for a URL that has since been replaced is ignored.
                    if (url.equals(artUrl)) {
                        art = bitmap;
                        updateNotification();
                    }
                }, t -> KakaoIMediaLogger.INSTANCE.w("album art fetch failed: " + t));
    }
}

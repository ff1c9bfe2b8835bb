/*
 * An unbound Android service that starts the media notification on each start command and stops
 * audio when the app's task is removed. The MediaNotificationManager is built lazily from the
 * SDK's registered notification provider and cached in a field. Until a provider exists, starts do
 * nothing and the lookup is repeated next time.
 */
package com.kakao.i.mediasession;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kakao.i.KakaoI;

public final class NotificationService extends Service {

    private MediaNotificationManager notificationManager;

    /**
     * Returning null means the service cannot be bound and runs only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        KakaoIMediaLogger.INSTANCE.d(NotificationService.class.getSimpleName() + " create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no provider registered, manager is null and the start is a no-op. START_NOT_STICKY
        // keeps the system from recreating the service after killing it.
        MediaNotificationManager manager = getNotificationManager();
        if (manager != null) {
            manager.startNotification();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the user removes the app's task, playback is stopped so audio does not outlive it.
        KakaoI.stopAudioPlaying();
        super.onTaskRemoved(rootIntent);
    }

    private final MediaNotificationManager getNotificationManager() {
        // Only a built manager is cached, so a provider registered later is picked up on the next
        // start.
        if (this.notificationManager == null) {
            MediaNotificationProvider notificationProvider = KakaoI.getSuite().getMediaSessionManager()
                    .getNotificationProvider();
            if (notificationProvider != null) {
                this.notificationManager = new MediaNotificationManager(this, notificationProvider, notificationProvider.getNotificationIntent());
            }
        }

        return this.notificationManager;
    }

}

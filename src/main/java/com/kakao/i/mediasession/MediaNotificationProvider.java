/*
 * Adds an abstract Intent to the image provider; NotificationService passes it to the
 * MediaNotificationManager it builds.
 */
package com.kakao.i.mediasession;

import android.content.Intent;

import androidx.annotation.Keep;

@Keep
public abstract class MediaNotificationProvider extends MediaNotificationImageProvider{

	public abstract Intent getNotificationIntent();
}

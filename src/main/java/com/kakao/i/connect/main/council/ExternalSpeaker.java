/*
 * Singleton tagged with the message annotations for division ExternalSpeaker, version 1.0. Its
 * BluetoothRequest handler opens the system Bluetooth settings screen.
 */
package com.kakao.i.connect.main.council;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.kakao.i.connect.ConnectApp;
import com.kakao.i.message.Division;
import com.kakao.i.message.Handle;

@Division(value = "ExternalSpeaker", version = "1.0")
@Keep
public final class ExternalSpeaker {
    public static final ExternalSpeaker INSTANCE = new ExternalSpeaker();

    private ExternalSpeaker() {
    }

    @Handle("BluetoothRequest")
    public final void onBluetoothRequest() {
        Activity currentActivity = ConnectApp.Companion.getAppContext().getCurrentActivity();
        // When there is no current activity, there is nothing to launch from, so the request is
        // dropped silently.
        if (currentActivity != null) {
            currentActivity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
        }
    }
}

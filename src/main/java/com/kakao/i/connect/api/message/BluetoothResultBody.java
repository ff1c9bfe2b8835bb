/*
 * Message body that carries a Bluetooth result, an array of speaker devices and a target string,
 * each read and written through plain accessors with no validation or copying.
 */
package com.kakao.i.connect.api.message;

import com.kakao.i.council.external.BluetoothResult;
import com.kakao.i.message.BluetoothSpeakerDevice;
import com.kakao.i.message.DefaultBody;
import com.kakao.i.util.Required;

public final class BluetoothResultBody extends DefaultBody {
    private BluetoothSpeakerDevice[] devices;
    private BluetoothResult result;
    private String target;

    public final BluetoothSpeakerDevice[] getDevices() {
        return this.devices;
    }

    public final void setDevices(BluetoothSpeakerDevice[] bluetoothSpeakerDeviceArr) {
        this.devices = bluetoothSpeakerDeviceArr;
    }

    /**
     * Only the result getter carries the Required marker; devices and target have none and stay
     * null when never set.
     */
    @Required
    public final BluetoothResult getResult() {
        return this.result;
    }

    public final void setResult(BluetoothResult bluetoothResult) {
        this.result = bluetoothResult;
    }

    public final String getTarget() {
        return this.target;
    }

    public final void setTarget(String str) {
        this.target = str;
    }
}

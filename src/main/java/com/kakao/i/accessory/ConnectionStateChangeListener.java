/*
 * Callbacks that receive an accessory with its new state as an int marked
 * BluetoothConnectionState, plus a separate notice when it is unpaired.
 */
package com.kakao.i.accessory;

public interface ConnectionStateChangeListener {
    void onConnectionStateChanged(AbsAccessory accessory, @BluetoothConnectionState int newState);

    void onUnpaired(AbsAccessory accessory);
}

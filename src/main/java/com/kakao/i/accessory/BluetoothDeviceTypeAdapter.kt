/*
 * Lets Gson store a Bluetooth device as just its address string, and rebuild a device handle from
 * that string through the default adapter.
 */
package com.kakao.i.accessory

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

import androidx.annotation.Keep

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@Keep
class BluetoothDeviceTypeAdapter : TypeAdapter<BluetoothDevice>() {
    override fun write(writer: JsonWriter, device: BluetoothDevice) {
        writer.value(device.address)
    }

    override fun read(reader: JsonReader): BluetoothDevice {
        val address = reader.nextString()
        // A malformed address makes getRemoteDevice throw.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
    }
}

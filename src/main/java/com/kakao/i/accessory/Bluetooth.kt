/*
 * Registers a message division whose annotated methods handle two things. ExecuteBleCommand bodies
 * are forwarded to AccessoriesManager. For the BluetoothState report, the bonded accessories that
 * are currently connected are mapped into serializable body objects. Each body class has an
 * internal no-argument constructor and a public one that fills its fields from accessories.
 */
package com.kakao.i.accessory

import androidx.annotation.Keep
import com.kakao.i.message.BleCommandBody
import com.kakao.i.message.DefaultBody
import com.kakao.i.message.Division
import com.kakao.i.message.Handle
import com.kakao.i.message.StateProvide

@Division(value = "Bluetooth", version = "1.0")
@Keep
object Bluetooth {

    @Handle("ExecuteBleCommand")
    fun onExecuteBleCommand(body: BleCommandBody) {
        AccessoriesManager.execute(body)
    }

    @StateProvide("BluetoothState")
    fun provideBluetoothState(): BluetoothStateBody {
        // Leaves out bonded accessories that are not connected, so the reported list may be empty.
        val connectedAccessories = AccessoriesManager.getBondedAccessories().filter { it.isConnected }
        return BluetoothStateBody(devices = connectedAccessories)
    }

    @Keep
    class BluetoothStateBody : DefaultBody {
        var connectedDevices: List<Device>? = null

        internal constructor()

        constructor(devices: List<AbsAccessory>) : this() {
            connectedDevices = devices.map { Device(accessory = it) }
        }

        class Device : DefaultBody {
            var id: String? = null
            var name: String? = null
            var manufacturerName: String? = null
            var modelName: String? = null

            internal constructor()

            /**
             * id and name are null when the accessory has no bluetoothDevice.
             */
            constructor(accessory: AbsAccessory) : this() {
                this.id = accessory.bluetoothDevice?.address
                this.name = accessory.bluetoothDevice?.name
                this.manufacturerName = accessory.manufacturerName
                this.modelName = accessory.modelNumber
            }
        }
    }
}

/*
 * Disables or removes saved Wi-Fi networks whose unquoted SSID starts with a speaker prefix, and
 * snapshots the phone's own networks so they can be brought back afterwards. The snapshot has to
 * be captured before speaker work disables networks, because capture keeps only entries still
 * marked ENABLED. Restore then re-enables those entries without connecting, and it reconnects to
 * the network that was current only if the system has not already rejoined it.
 */
package com.kakao.i.nearby.wifi

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import timber.log.Timber

object WifiUtils {
    /**
     * Matched with startsWith after unquoting, so a stored SSID of "\"HEXA_01\"" matches the
     * second prefix.
     */
    private val SPEAKER_SSID_PREFIXES = listOf("Hey_Kakao_", "HEXA")
    private const val SPEAKER_CLASSIC_SSID_PREFIX = "Hey_Kakao_"
    private const val SPEAKER_HEXA_SSID_PREFIX = "HEXA"

    fun disableAllNetworks(manager: WifiManager?) {
        manager?.configuredNetworks?.forEach { wifiConfiguration ->
            wifiConfiguration?.let {
                manager.disableNetwork(wifiConfiguration.networkId)
            }
        }
    }

    /**
     * Only enabled, non-null entries with a real networkId are disabled; the phone's other
     * networks stay untouched.
     */
    fun disableSpeakerNetworks(manager: WifiManager?) {
        manager?.configuredNetworks?.filter {
            it != null &&
                    it.status == WifiConfiguration.Status.ENABLED &&
                    it.networkId != -1 &&
                    SPEAKER_SSID_PREFIXES.any { ssidPrefix ->
                        it.SSID?.let { ssid -> unquote(ssid) }?.startsWith(ssidPrefix) == true
                    }
        }?.forEach {
            manager.disableNetwork(it.networkId)
        }
    }

    fun removeSoftApConfig(wifiManager: WifiManager) {
        // Unlike disableSpeakerNetworks, this has no status or null check and removes every saved
        // speaker entry, whatever its state.
        wifiManager.configuredNetworks.filter { wifi ->
            val ssid = wifi.SSID?.let { unquote(it) }
            SPEAKER_SSID_PREFIXES.any { ssid?.startsWith(it) == true }
        }.forEach { wifiManager.removeNetwork(it.networkId) }
    }

    /**
     * Strips quotes only when both ends have one: "\"abc\"" becomes "abc", while "abc" and "\"abc"
     * stay unchanged.
     */
    fun unquote(item: String): String = item.removeSurrounding("\"")

    class WifiSnapshot {
        internal var lastNetwork: WifiConfiguration? = null
        var lastSsid: String? = null
        internal var enabledNetworks: List<WifiConfiguration> = ArrayList()

        companion object {
            fun capture(wifiManager: WifiManager): WifiSnapshot {
                return WifiSnapshot().apply {
                    lastSsid = wifiManager.connectionInfo?.ssid
                    lastNetwork = wifiManager.configuredNetworks.firstOrNull { it?.status == WifiConfiguration.Status.CURRENT }
                    // Speaker networks and the current network are left out, so restore can
                    // connect to the current one on its own.
                    enabledNetworks = wifiManager.configuredNetworks
                        ?.filter {
                            it != null &&
                                    it.status == WifiConfiguration.Status.ENABLED &&
                                    it.networkId != -1 &&
                                    !SPEAKER_SSID_PREFIXES.any { ssidPrefix ->
                                        it.SSID?.let { ssid -> unquote(ssid) }?.startsWith(ssidPrefix) == true
                                    }
                                    && (lastNetwork?.networkId != it.networkId)
                        } ?: emptyList()
                }
            }

            fun restore(wifiManager: WifiManager, snapshot: WifiSnapshot?) {
                // Re-enables each saved network that was enabled when the snapshot was taken
                snapshot?.enabledNetworks?.forEach { wifiManager.enableNetwork(it.networkId, false) }
                // A null snapshot compared with a null connectionInfo also counts as equal and
                // skips the reconnect.
                if (wifiManager.connectionInfo?.networkId == snapshot?.lastNetwork?.networkId) {
                    Timber.tag(WifiUtils::class.java.name).d("restored by system, skip manual restore")
                } else {
                    snapshot?.lastNetwork?.let {
                        Timber.tag(WifiUtils::class.java.name).d("restore : ${it.SSID}")
                        wifiManager.enableNetwork(it.networkId, true)
                        wifiManager.reconnect()
                    }
                }
            }
        }
    }
}

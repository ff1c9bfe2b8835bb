/*
 * Carries Wi-Fi join details received as JSON and turns them into Android WifiConfiguration
 * objects. selectWifiConfiguration looks for the target SSID in the scan results and uses the
 * strongest matching entry's capabilities to pick the open, WEP or WPA profile getter. When the
 * SSID is not seen, or its mode has no branch, it falls back on psk. A blank psk gives the open
 * profile; otherwise it returns every WPA and WEP profile that accepts the key. Each getter builds
 * a new object on every read and throws WifiAuthFailException when psk breaks its length or format
 * rules.
 */
package com.kakao.i.nearby.model

import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration

import com.kakao.i.nearby.wifi.NetworkInfoObservable
import com.kakao.i.nearby.wifi.WifiUtils

import java.math.BigInteger

import timber.log.Timber

import com.google.gson.annotations.SerializedName

/**
 * WiFi 접속 정보를 나타내는 단위
 */
class ConnectionInfo {

    /**
     * 대상 AP 의 SSID
     */
    @SerializedName(value = "SSID")
    var ssid = ""

    /**
     * WiFi에 접속하기 위한 비밀번호 (PSK)
     *
     * OPEN인경우 null 또는 빈문자열
     */
    @SerializedName(value = "PSK")
    var psk: String? = null

    /**
     * true일 경우 psk를 따옴표 없이 그대로 사용한다.
     */
    @SerializedName(value = "RAW_PSK")
    var isRawPsk: Boolean = false

    /**
     * channel id 1
     */
    @SerializedName(value = "CHANNEL_ID_1")
    var channelId1 = ""

    /**
     * channel id 2
     */
    @SerializedName(value = "CHANNEL_ID_2")
    var channelId2 = ""

    /**
     * 인증 코드
     */
    @SerializedName(value = "KAUTH")
    var kAuthCode = ""

    /**
     * 타임 스탬프
     */
    @SerializedName(value = "TS")
    var timestamp: Long = 0

    /**
     * open 인경우 wifi 구성
     */
    private val openProfile: WifiConfiguration
        get() {
            val wifiConfig = WifiConfiguration()
            // WifiConfiguration expects a plain-text SSID wrapped in double quotes.
            wifiConfig.SSID = String.format("\"%s\"", ssid)
            wifiConfig.hiddenSSID = true
            wifiConfig.status = WifiConfiguration.Status.ENABLED

            // no security settings since this is open
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            return wifiConfig
        }

    /**
     * WEP 인경우 wifi 구성
     */
    private val wepProfile: WifiConfiguration
        get() {
            val wifiConfig = WifiConfiguration()
            wifiConfig.SSID = String.format("\"%s\"", ssid)
            wifiConfig.hiddenSSID = true
            wifiConfig.status = WifiConfiguration.Status.ENABLED
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)

            //Note. WEP Password 길이는 숫자 또는 HEX로 총 10, 26, ASCII로 총 5, 13자 이다.
            when (psk?.length) {
                // A 10- or 26-character key is taken as hex and stored without quotes. A
                // 13-character key goes to the quoted ASCII branch, and a 12-character key throws.
                10, 26 -> {
                    // HEX
                    wifiConfig.wepKeys[0] = psk

                    try {
                        // Parsing the key as a base-16 BigInteger rejects keys that are not a hex
                        // number. The resulting NumberFormatException becomes
                        // WifiAuthFailException.
                        psk?.let {
                            // HEX 형식인지 확인만 하고 키 값은 로그에 남기지 않는다.
                            BigInteger(it, 16)
                            Timber.d("wep : hex key")
                        }
                    } catch (e: Exception) {
                        throw NetworkInfoObservable.WifiAuthFailException("WEP 비번 포맷 오류")
                    }
                }

                5, 13 -> {
                    // PLAIN
                    wifiConfig.wepKeys[0] = "\"$psk\""
                }

                else -> {
                    throw NetworkInfoObservable.WifiAuthFailException("WEP 비번 길이 오류")
                }
            }

            // Slot 0 is the only slot filled above, so it is made the transmit key.
            wifiConfig.wepTxKeyIndex = 0

            return wifiConfig
        }

    /**
     * WPA 인경우 wifi 구성
     */
    private val wpaProfile: WifiConfiguration
        get() {
            val wifiConfig = WifiConfiguration()
            wifiConfig.SSID = String.format("\"%s\"", ssid)
            // Unless isRawPsk is set, the passphrase is quoted. A raw value, such as a 64-digit
            // hex key, is passed as is.
            wifiConfig.preSharedKey = if (isRawPsk) psk else String.format("\"%s\"", psk)

            val keyLen = psk?.length ?: 0
            // The length is checked on psk without quotes. 8 to 64 characters covers passphrases
            // and a 64-digit hex key, while 7 characters throws.
            if (keyLen in 8..64) {
                wifiConfig.hiddenSSID = true
                wifiConfig.status = WifiConfiguration.Status.ENABLED
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            } else {
                throw NetworkInfoObservable.WifiAuthFailException("WPA 비번 길이 오류")
            }

            return wifiConfig
        }

    /**
     * 접속에 필요한 값 확인
     *
     * @return true if valid
     */
    val isValid: Boolean
        get() = !ssid.isBlank() && !channelId1.isBlank() && !channelId2.isBlank()

    /**
     * wifi 설정을 구성하는 처리
     *
     * @param scanResults 최근 수행 된 주변 AP 스캔 단위 리스트
     *
     * @return 접속 대상이 되는 AP의 종류별로 WifiConfiguration 이 여러개 생성될 수 있음
     */
    fun selectWifiConfiguration(scanResults: List<ScanResult>): Array<WifiConfiguration> {
        // scanResults에 있는 SSID 설정 정보로 결정한 WifiConfig 한개를 반환
        val securityMode =
            scanResults
                .sortedWith(Comparator { obj: ScanResult, o: ScanResult -> o.level.compareTo(obj.level) })
                .filter { scanResult: ScanResult -> WifiUtils.unquote(scanResult.SSID) == ssid }
                .map { scanResult: ScanResult ->
                    SECURITY_MODES
                        .filter { scanResult.capabilities.contains(it) }
                        .firstOrNull() ?: "NONE"
                }
                .firstOrNull()


        // Scan entries are sorted by level, strongest first, so the strongest matching entry
        // decides. SECURITY_MODES are tried in array order, so "[WPA2-PSK-CCMP]" maps to "WPA" and
        // "[WPA2-EAP-CCMP]" maps to "EAP". Capabilities with no listed mode map to "NONE".
        if (securityMode != null) {
            // Getters called here are not wrapped in try, so a WPA network with a 6-character psk
            // throws WifiAuthFailException to the caller. A mode of EAP or IEEE8021X matches no
            // branch and falls through.
            when (securityMode) {
                "WEP" -> return arrayOf(wepProfile)
                "WPA" -> return arrayOf(wpaProfile)
                "NONE" -> return arrayOf(openProfile)
                "WPA2" -> return arrayOf(wpaProfile)
            }
        }

        // This point is reached when the SSID is absent from the scan or its mode has no branch
        // above.
        val configurations: Array<WifiConfiguration>
        // psk여부로 2개의 WifiConfig 를 만들수 있음
        if (psk.isNullOrBlank()) {
            configurations = arrayOf(openProfile)
        } else {
            val list: MutableList<WifiConfiguration> = ArrayList(2)

            // Each profile is tried separately, so a length one profile rejects does not stop the
            // other. A 10-digit hex psk yields both WPA and WEP, a 20-character psk yields only
            // WPA, and a 5-character psk yields only WEP.
            try {
                list.add(wpaProfile)
            } catch (ignore: NetworkInfoObservable.WifiAuthFailException) {
            }

            try {
                list.add(wepProfile)
            } catch (ignore: NetworkInfoObservable.WifiAuthFailException) {
            }

            // This happens only when both profiles rejected the psk, e.g. one of 7 or 70
            // characters.
            if (list.size < 1) throw NetworkInfoObservable.WifiAuthFailException("비번 길이에 맞는 적합한 보안을 못찾음")

            configurations = list.toTypedArray()
        }

        return configurations
    }

    override fun toString(): String {
        return "ConnectionInfo(ssid=$ssid, psk=$psk, rawPsk=$isRawPsk," +
                "channelId1=$channelId1, channelId2=$channelId2, kAuthCode=$kAuthCode, timestamp=$timestamp)"
    }

    companion object {

        /**
         * selectWifiConfiguration checks these in this order, so an earlier entry wins when the
         * capabilities contain several.
         */
        @JvmField
        val SECURITY_MODES = arrayOf("WEP", "EAP", "WPA", "WPA2", "IEEE8021X")
    }
}

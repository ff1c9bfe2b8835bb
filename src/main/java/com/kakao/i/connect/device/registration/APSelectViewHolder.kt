/*
 * Shows a list of Wi-Fi access points and collects the user's network choice and password for a
 * device connection step. presentSpeakerData builds the rows, either from the latest Wi-Fi scan
 * or, when there is none, from the AP list inside the connection data, and always adds a final
 * manual-entry row. Row taps pass through a throttled subject and open one of three dialogs: an
 * open-network confirmation, a password prompt or a manual name and password form. Confirming a
 * dialog stores targetSSID and password in public fields and then runs onSelectedRunnable, so the
 * caller should read those fields inside that callback. The report button and showSelectStep reuse
 * the connection data cached by the last presentSpeakerData call.
 */
package com.kakao.i.connect.device.registration

import android.content.Context
import android.net.wifi.ScanResult
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.R
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.device.report.HexaErrorReportActivity
import com.kakao.i.connect.device.report.MiniErrorReportActivity
import com.kakao.i.connect.util.extension.getString
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.view.IntroDividerItemDecoration
import com.kakao.i.nearby.model.AP
import com.kakao.i.nearby.model.SpeakerConnectionData
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * itemView is the root of this step's layout, and onSelectedRunnable is the single callback run
 * each time any of the dialogs confirms a network.
 */
class APSelectViewHolder(private val itemView: View, private val onSelectedRunnable: Runnable) {

    val recyclerView: RecyclerView = itemView.findViewById(R.id.ap_list)

    private val textViewMac: TextView = itemView.findViewById(R.id.mac_address)

    /**
     * Cached so that showSelectStep can rebuild the same list later without a new scan.
     */
    private var lastScanResult: List<ScanResult>? = null

    /**
     * Stays null until presentSpeakerData runs, and while it is null both the report button and
     * showSelectStep do nothing.
     */
    private var speakerData: SpeakerConnectionData? = null

    /**
     * password and targetSSID are outputs of this class, filled in by the dialogs just before
     * onSelectedRunnable runs.
     */
    var password: String? = null
    var id: String? = null
    var targetSSID: String? = null

    val progressBar: View = itemView.findViewById(R.id.loading)

    val btnRefresh: View = itemView.findViewById(R.id.btnRefresh)

    val btnReport: TextView = itemView.findViewById(R.id.btnReportConnection)

    init {
        // Starting with an empty list still shows one row, because getItemCount returns at least 1
        // and that row is bound to null as the searching placeholder.
        recyclerView.adapter = AccessPointAdapter(emptyList())
        btnReport.apply {
            contentDescription = context.getString(R.string.cd_button, text)
            onClick {
                (context as? TiaraPage)?.trackClick {
                    click.copy = "연결 문제 전송하기"
                    click.layer("claim")
                }
                // The report screen opens only after connection data has arrived, and isHexa
                // decides which of the two report activities is started.
                speakerData?.dataV1?.let {
                    val intent = if (it.isHexa) HexaErrorReportActivity.newIntent(context)
                    else MiniErrorReportActivity.newIntent(context)
                    context.startActivity(intent)
                }
            }
        }
    }

    fun hide() {
        itemView.visibility = View.GONE
    }

    /**
     * Showing the step again rebuilds the adapter from the cached data, so list state reflects the
     * last presentSpeakerData call.
     */
    fun showSelectStep() {
        itemView.visibility = View.VISIBLE
        speakerData?.let {
            presentSpeakerData(it, lastScanResult)
        }
    }

    fun showManualInputDialog() {
        val context = itemView.context
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_name_password, null)
        val nameView = view.findViewById<EditText>(R.id.name)
        val passwordView = view.findViewById<EditText>(R.id.password)
        val dialog = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.enter_wifi_name_password)
                .setMessage(R.string.description_input_ssid)
                .setView(view)
                .setPositiveButton(R.string.confirm) { di, _ ->
                    targetSSID = nameView.text.toString()
                    password = passwordView.text.toString()
                    onSelectedRunnable.run()
                    di.dismiss()
                }
                .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
                .create()
        // Moves focus to the name field and asks for the soft keyboard once the dialog window is
        // actually visible.
        dialog.setOnShowListener {
            nameView.requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(nameView, InputMethodManager.SHOW_IMPLICIT)
        }
        // Both fields are released on dismiss because either one may hold the keyboard, whether
        // the dialog ends through confirm, cancel or back.
        dialog.setOnDismissListener {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                hideSoftInputFromWindow(nameView.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
                hideSoftInputFromWindow(passwordView.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
        }
        dialog.show()
        // AlertDialog buttons can be fetched only after show(), so confirm is disabled here and
        // turned back on by the watcher.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        // Enables the confirm button once both fields have been filled in
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The same watcher is attached to both fields and rechecks both of them on every edit,
            // for example name "Home" with an empty password keeps confirm disabled.
            override fun afterTextChanged(s: Editable?) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
                        nameView.text.isNotEmpty() && passwordView.text.isNotEmpty()
            }
        }
        nameView.addTextChangedListener(watcher)
        passwordView.addTextChangedListener(watcher)
    }

    /**
     * targetSSID was already set by the row's click runnable, so confirming here only fires the
     * callback.
     */
    private fun showOpenApDialog() {
        AlertDialog.Builder(itemView.context)
                .setMessage(R.string.confirm_connect_no_security_ap)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    onSelectedRunnable.run()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * Asks for the password of a secured network and shows the AP name as the dialog message.
     */
    private fun showPasswordInputDialog(ap: AP) {
        val context = itemView.context
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_password, null)
        val passwordView = view.findViewById<EditText>(R.id.password)
        val dialog = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.enter_wifi_password)
                .setMessage(ap.name)
                .setView(view)
                .setPositiveButton(R.string.confirm) { di, _ ->
                    password = passwordView.text.toString()
                    onSelectedRunnable.run()
                    di.dismiss()
                }
                .setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
                .create()
        // The short delay lets the dialog finish laying out before focus moves and the keyboard is
        // requested.
        dialog.setOnShowListener {
            // Focus the password field and open the keyboard shortly after the dialog is shown
            passwordView.postDelayed({
                passwordView.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(passwordView, InputMethodManager.SHOW_IMPLICIT)
            }, 20)
        }
        dialog.setOnDismissListener {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(passwordView.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
        passwordView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text enables confirm, and no length or format check is made.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = !s.isNullOrEmpty()
            }
        })
    }

    /**
     * A non-empty scan result takes priority, while a null or empty scan falls back to the AP list
     * in the connection data, keeping only names that are not empty.
     */
    fun presentSpeakerData(speakerData: SpeakerConnectionData, lastScanResult: List<ScanResult>? = null) {
        this.speakerData = speakerData
        this.lastScanResult = lastScanResult
        val items = if (lastScanResult.isNullOrEmpty()) speakerData.dataV1.apList.asSequence()
                .filter { !TextUtils.isEmpty(it.name) }
                .map { ap ->
                    APViewModel(ap,
                            NORMAL)
                }
                .toMutableList()
        else lastScanResult.asSequence()
                .sortedByDescending { it.level }
                .map {
                    // A network counts as open only when its capabilities string has none of WEP,
                    // PSK or EAP, so "[WPA2-PSK-CCMP][ESS]" is secured and "[ESS]" is open.
                    val isOpen = !it.capabilities.run {
                        contains("WEP") || contains("PSK")
                                || contains("EAP")
                    }
                    // rssi takes the raw dBm level, which is normally negative, so bind hides the
                    // signal icon for scanned rows and gives them no level text.
                    AP(it.SSID, isOpen, rssi = it.level)
                }
                .filter { !it.name.isNullOrEmpty() }
                .filter { !it.name.isNullOrBlank() }
                .distinct()
                .map { APViewModel(it, NORMAL) }
                .toMutableList()
        // The manual row is always last, so after this call the list is never empty.
        items.add(APViewModel(null, MANUAL))
        textViewMac.text = speakerData.dataV1.macAddress
        // Each call builds a new adapter, and with it a new throttled click subscription.
        recyclerView.adapter = AccessPointAdapter(items)
        // The divider decoration is added only once, on the first call.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(IntroDividerItemDecoration(itemView.context, 4))
        }
    }

    inner class AccessPointAdapter constructor(var apList: List<APViewModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Row clicks are pushed here as runnables instead of running directly, so the throttle
         * below can drop repeated taps.
         */
        private val clickSubject = PublishSubject.create<Runnable>()

        init {
            // Item clicks are throttled to one per second
            clickSubject.throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        it.run()
                    }
        }

        inner class AccessPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val title: TextView = itemView.findViewById(R.id.title)
            private val image: ImageView = itemView.findViewById(R.id.image)
            private val level: ImageView = itemView.findViewById(R.id.level)

            /**
             * A null model is the placeholder row shown while the adapter's list is empty.
             */
            fun bind(model: APViewModel?) {
                if (model == null) {
                    title.text = getString(R.string.searching)
                    title.setTextColor(ContextCompat.getColor(title.context, R.color.textColorSecondary))
                    return
                }
                when (model.type) {
                    NORMAL -> {
                        // NORMAL rows built in presentSpeakerData always carry an AP, and only the
                        // MANUAL row has a null ap.
                        val ap = model.ap!!
                        title.text = ap.name
                        title.setTextColor(ContextCompat.getColor(title.context, R.color.textColorPrimary))
                        image.setImageResource(R.drawable.ico_set_lock)
                        image.visibility = if (ap.isOpen) View.GONE else View.VISIBLE
                        // Only positive levels get an icon, and INVISIBLE keeps the icon's space
                        // so the titles stay aligned.
                        if (ap.rssi > 0) {
                            level.visibility = View.VISIBLE
                            level.setImageResource(toImageResource(ap.rssi))
                        } else {
                            level.visibility = View.INVISIBLE
                        }
                        // The accessibility text joins open or secured, the name and a level word,
                        // where any rssi outside 1 to 4 gives an empty level string.
                        itemView.contentDescription = itemView.context.getString(
                                if (ap.isOpen) R.string.cd_ap_item_open
                                else R.string.cd_ap_item_secure, ap.name,
                                when (ap.rssi) {
                                    1 -> R.string.cd_ap_level_low
                                    2 -> R.string.cd_ap_level_mid
                                    3, 4 -> R.string.cd_ap_level_high
                                    else -> null
                                }?.let { itemView.context.getString(it) }.orEmpty())
                        itemView.setOnClickListener { view ->
                            clickSubject.onNext(Runnable {
                                // Setting targetSSID before the dialog opens lets
                                // onSelectedRunnable see it no matter which dialog confirms.
                                targetSSID = ap.name
                                (view.context as? TiaraPage)?.trackClick { }
                                Timber.tag(TAG).i("Select ItemAP: $targetSSID")
                                if (ap.isOpen) showOpenApDialog() else showPasswordInputDialog(ap)
                            })
                        }
                    }
                    else -> {
                        title.setText(R.string.ap_name_manual)
                        image.visibility = View.GONE
                        level.visibility = View.GONE
                        itemView.contentDescription = itemView.context.getString(R.string.cd_button, title.text)
                        itemView.setOnClickListener { view ->
                            clickSubject.onNext(Runnable {
                                (view.context as? TiaraPage)?.trackClick { }
                                showManualInputDialog()
                            })
                        }
                    }
                }
            }

            /**
             * Levels 3 and 4 share the strongest icon, and any other value returns a transparent
             * color resource so nothing is drawn.
             */
            fun toImageResource(rssi: Int): Int {
                return when (rssi) {
                    1 -> R.drawable.ico_set_wifi_0
                    2 -> R.drawable.ico_set_wifi_1
                    3, 4 -> R.drawable.ico_set_wifi_2
                    else -> android.R.color.transparent
                }
            }

        }

        /**
         * With an empty list the single placeholder at position 0 is reported as NORMAL, which
         * avoids indexing into the empty list.
         */
        override fun getItemViewType(i: Int): Int {
            return when {
                apList.isEmpty() -> NORMAL
                else -> apList[i].type
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int) =
                AccessPointViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.list_item_device, parent, false))

        /**
         * Never zero, so an empty list still shows one row.
         */
        override fun getItemCount() = Math.max(apList.size, 1)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            when (getItemViewType(i)) {
                // getOrNull gives null for the placeholder position of an empty list, which bind
                // then draws as the searching row.
                NORMAL, MANUAL -> (holder as AccessPointViewHolder).bind(apList.getOrNull(i))
            }
        }

    }

    /**
     * ap is null only for the MANUAL row, and type holds one of the companion's NORMAL or MANUAL
     * values.
     */
    class APViewModel constructor(var ap: AP?, var type: Int)

    /**
     * Source-only annotation that limits APViewModel types to NORMAL and MANUAL for lint checks.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(NORMAL, MANUAL)
    annotation class APViewModelType

    companion object {

        const val NORMAL = 0x00
        const val MANUAL = 0x01

        @JvmField
        internal val SECURITY_MODES = arrayOf("WEP", "WPA", "WPA2", "WPA_EAP", "IEEE8021X")

        /**
         * Log tag for the Timber message written when an AP row is selected.
         */
        const val TAG = "AP_SELECT_VIEW_HOLDER"
    }
}

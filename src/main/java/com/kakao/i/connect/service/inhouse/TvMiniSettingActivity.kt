/*
 * Shows the TV settings screen for one speaker and one vendor instance, with an activation switch
 * and, only while activated, a favorite switch. newIntent packs a Model into the launching Intent,
 * onContentChanged reads it back, and loadItems builds the list from the Model's current flags.
 * Each confirmed toggle ends in updateAndReloadItems, which sends both flags to the server, copies
 * the returned values into the shared Model and reloads the list. favoriteWinner and
 * favoriteResult persist across reloads, so a favoritability check that was already passed or
 * fetched is not repeated.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.TvFavoriteResult
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.device.config.SettingsAdapter
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

class TvMiniSettingActivity : BaseSettingListActivity() {

    override val tiaraPage = Tiara.pageOf("기기별 TV 설정", "devices", "tv")

    /**
     * The var flags are overwritten with server responses after each update. Among the six String
     * fields, only instanceId may be null.
     */
    class Model(
        val speakerId: String,
        val speakerName: String,
        val vendorId: String,
        val vendorName: String,
        val instanceId: String?,
        val instanceName: String,
        var isActivated: Boolean,
        var isFavorite: Boolean,
        var warnWhenTurningOffFavorite: Boolean,
        var isRcuEnabled: Boolean
    ) : Parcelable {

        // Reads the fields in the same order writeToParcel writes them, and any nonzero byte
        // counts as true. Each readString()!! throws if a non-null field comes back null.
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(speakerId)
            parcel.writeString(speakerName)
            parcel.writeString(vendorId)
            parcel.writeString(vendorName)
            // instanceId can be null here, which is why the Parcel constructor reads it without
            // !!.
            parcel.writeString(instanceId)
            parcel.writeString(instanceName)
            parcel.writeByte(if (isActivated) 1 else 0)
            parcel.writeByte(if (isFavorite) 1 else 0)
            parcel.writeInt(if (warnWhenTurningOffFavorite) 1 else 0)
            parcel.writeByte(if (isRcuEnabled) 1 else 0)
        }

        // No file descriptors are written, so no content flags are reported.
        override fun describeContents(): Int {
            return 0
        }

        // Android rebuilds Model from a Parcel through this companion object named CREATOR.
        companion object CREATOR : Parcelable.Creator<Model> {
            override fun createFromParcel(parcel: Parcel): Model {
                return Model(parcel)
            }

            override fun newArray(size: Int): Array<Model?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {

        private const val EXTRA_MODEL =
            "com.kakao.i.connect.service.inhouse.extra.MODEL"

        /**
         * The cast to Parcelable selects the Parcelable overload of putExtra. The "TITLE" extra is
         * the title string formatted with vendorName.
         */
        fun newIntent(context: Context, model: Model): Intent =
            Intent(context, TvMiniSettingActivity::class.java)
                .putExtra("TITLE", context.resources.getString(R.string.tv_mini_title, model.vendorName))
                .putExtra(EXTRA_MODEL, model as Parcelable)
    }

    private var model: Model? by autoReload()

    private var favoriteWinner = false
    private var favoriteResult: TvFavoriteResult? = null

    /**
     * If the extra is missing, the alert calls finish on dismiss, whether the user taps confirm or
     * dismisses it another way. favoriteWinner starts from isFavorite, so a device that is already
     * a favorite skips the server check.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        val model = intent?.getParcelableExtra<Model>(EXTRA_MODEL)
        if (model == null) {
            AlertDialog.Builder(this)
                .setMessage("invalid access")
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener { finish() }
                .show()
            return
        }
        setSubtitle(model.instanceName)
        favoriteWinner = model.isFavorite
        this@TvMiniSettingActivity.model = model

        tiaraPage.pageMeta {
            provider = model.vendorId
        }
    }

    /**
     * Returns an empty list when model is null.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = mutableListOf<SettingsAdapter.ViewInjector<*>>()
        val model = this.model ?: return items
        items += SimpleSwitch(
            model.speakerName,
            { true },
            { model.isActivated },
            { compoundButton, isChecked ->
                trackToggle("미니", isChecked)
                // Turning the switch on keeps the current favorite, and turning it off always
                // sends favorite=false. For example, unchecking a non-favorite calls
                // updateAndReloadItems(false, false). A warned favorite goes through the dialog
                // instead, and forceUpdate=false makes its confirm send (false, false).
                if (isChecked || !model.isFavorite || !model.warnWhenTurningOffFavorite) {
                    updateAndReloadItems(isChecked, if (!isChecked) false else model.isFavorite)
                } else {
                    showUnfavoriteAlert(model, compoundButton, forceUpdate = false)
                }
            }
        )
        items += Description(
            if (model.isActivated) {
                getString(R.string.tv_mini_desc, model.instanceName)
            } else {
                getString(R.string.tv_mini_desc3, model.instanceName)
            }
        )

        if (model.isActivated) {
            items += Margin(20)
            items += SimpleSwitch(
                getString(R.string.tv_mini_favorite),
                { true },
                { model.isFavorite },
                { compoundButton, isChecked ->
                    trackToggle("즐겨찾는 기기", isChecked)
                    // The server check runs only when turning favorite on for a device that has
                    // not passed it yet.
                    if (isChecked && !favoriteWinner) {
                        // 이전에 받은 결과가 있으면 재사용하고, 없으면 서버에 확인
                        Single.defer {
                            // defer makes this read favoriteResult at subscription time, so the
                            // first successful result is reused on later toggles. The instance id
                            // is sent with an "XIID " prefix.
                            favoriteResult?.let {
                                Single.just(it)
                            } ?: api.checkFavoritable(
                                model.vendorId,
                                model.speakerId,
                                model.instanceId?.let { "XIID $it" }
                            )
                        }.subscribeBy(
                            onError = {
                                showError(it)
                                compoundButton.isChecked = false
                            },
                            onSuccess = {
                                favoriteResult = it
                                if (!it.available) {
                                    // When favorite is unavailable, the dialog lists the other
                                    // providers. Confirming still sets favorite and marks
                                    // favoriteWinner, and cancelling reverts the switch. Because
                                    // the dialog is not cancelable, the user must pick one of the
                                    // two buttons.
                                    AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.tv_mini_favorite_msg, model.speakerName, it.providers.joinToString()))
                                        .setPositiveButton(R.string.confirm) { _, _ ->
                                            favoriteWinner = true
                                            updateAndReloadItems(model.isActivated, isChecked)
                                        }
                                        .setNegativeButton(R.string.cancel) { _, _ -> compoundButton.isChecked = false }
                                        .setCancelable(false)
                                        .show()
                                } else {
                                    favoriteWinner = true
                                    updateAndReloadItems(model.isActivated, isChecked)
                                }
                            }
                        )
                    } else if (!isChecked && model.warnWhenTurningOffFavorite) {
                        // This switch exists only while activated, so forceUpdate is true here,
                        // and confirming sends (true, false).
                        showUnfavoriteAlert(model, compoundButton, forceUpdate = model.isActivated)
                    } else {
                        // Reached when turning on after favoriteWinner is already set, or when
                        // turning off without a warning.
                        updateAndReloadItems(model.isActivated, isChecked)
                    }
                }
            )

            items += Description(
                if (model.isFavorite) {
                    getString(R.string.tv_mini_desc4, model.instanceName)
                } else {
                    getString(R.string.tv_mini_desc2, model.instanceName)
                }
            )
        }

        return items
    }

    /**
     * The message depends on isRcuEnabled. Confirming sends activation=forceUpdate with
     * favorite=false, and cancelling rechecks the switch because it was unchecked by the user.
     */
    private fun showUnfavoriteAlert(
        model: Model,
        button: CompoundButton,
        forceUpdate: Boolean
    ) {
        AlertDialog.Builder(this)
            .setMessage(
                getString(
                    if (model.isRcuEnabled)
                        R.string.tv_favorite_off_warn1
                    else
                        R.string.tv_favorite_off_warn2,
                    model.speakerName
                )
            )
            .setPositiveButton(R.string.confirm) { _, _ ->
                updateAndReloadItems(forceUpdate, false)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                button.isChecked = true
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Does nothing when model is null. Both flags are always sent together.
     */
    private fun updateAndReloadItems(isEnabled: Boolean, isFavorite: Boolean) {
        val model = this@TvMiniSettingActivity.model ?: return
        api.setXInstanceActivation(model.vendorId, model.speakerId, isEnabled, isFavorite, model.instanceId?.let { "XIID $it" })
            .subscribe(
                {
                    // The server's answer decides the flags, so a request the server adjusts is
                    // shown as the server returns it.
                    model.isActivated = it.activation
                    model.isFavorite = it.favorite
                    reloadItems()
                },
                {
                    showError(it)
                    // The model stays unchanged on failure, so reloading the list from the old
                    // flags undoes the user's toggle on screen.
                    reloadItems()
                }
            )
    }
}

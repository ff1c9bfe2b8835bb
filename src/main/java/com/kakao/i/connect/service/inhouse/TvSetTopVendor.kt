/*
 * Models a TV set-top vendor that can be account-linked, and starts the linking flow for it.
 * refine builds vendors by merging a provider list with connection status. connect chains network
 * calls, then either opens the instruction screen or shows an error dialog. Because the class is
 * Parcelable, writeToParcel and the Parcel constructor must handle the same seven fields in the
 * same order.
 */
package com.kakao.i.connect.service.inhouse

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.AccountLinkConnection
import com.kakao.i.appserver.response.AccountLinkProviders
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import io.reactivex.Single

data class TvSetTopVendor(
    val name: String,
    val path: String,
    val displayName: String?,
    val icon: String?,
    var connected: Boolean,
    var count: Int,
    val isMultiple: Boolean
) : Parcelable {

    /**
     * True when count is positive or connected is set. For example, count 0 with connected false
     * gives false, while count 2 gives true even if connected is false.
     */
    val hasConnection: Boolean get() {
        return 0 < count || connected
    }

    /**
     * Both buttons only dismiss the dialog, because null listeners are passed.
     */
    private fun showErrorPopup(activity: Activity, titleId: Int, msgId: Int) {
        AlertDialog
            .Builder(activity)
            .setTitle(titleId)
            .setMessage(msgId)
            .setPositiveButton(R.string.confirm, null)
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun connect(activity: BaseActivity) {
        // The devices result is ignored. An error from this call still reaches the error handler
        // and skips the plugin call.
        api.getDevices()
            .flatMap { api.openProfilePlugin(path) }
            // Only KakaoTalk users can continue; others get an ExpectedException
            .flatMap<Boolean> { plugin ->
                if (plugin.isTalkUser) {
                    Single.just(true)
                } else {
                    Single.error(
                        ExpectedException(
                            R.string.set_top_no_kakaotalk_account,
                            R.string.set_top_no_kakaotalk_account_description
                        )
                    )
                }
            }
            .subscribe({
                activity.startActivity(
                    PlusMessageSentActivity.newIntent(
                        activity,
                        R.string.set_top_settings_instruction
                    )
                )
            }, {
                // ExpectedException carries string resource IDs for the dialog title and message.
                // Any other failure goes to the activity's own showError.
                if (it is ExpectedException) {
                    showErrorPopup(activity, it.title, it.description)
                } else {
                    activity.showError(it)
                }
            })
    }

    /**
     * Reads the fields in the order writeToParcel writes them. name and path throw if null, while
     * displayName and icon may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeString(displayName)
        parcel.writeString(icon)
        // Each boolean is stored as one byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (connected) 1 else 0)
        parcel.writeInt(count)
        parcel.writeByte(if (isMultiple) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TvSetTopVendor> {
            override fun createFromParcel(parcel: Parcel): TvSetTopVendor {
                return TvSetTopVendor(parcel)
            }

            override fun newArray(size: Int): Array<TvSetTopVendor?> {
                return arrayOfNulls(size)
            }
        }

        fun refine(
            accountLinkProviders: AccountLinkProviders,
            accountLinkConnection: AccountLinkConnection
        ): List<TvSetTopVendor> = with(accountLinkProviders) {
            // Each provider is matched to the first connection with the same name, and later
            // duplicates are ignored. With no match, the vendor gets connected false, count 0 and
            // isMultiple false, so hasConnection is false. Connections with no matching provider
            // are dropped.
            providers.map { provider ->
                accountLinkConnection.connections.firstOrNull { connection ->
                    connection.name == provider.name
                }.let { connection ->
                    TvSetTopVendor(
                        provider.name,
                        provider.path,
                        provider.displayName,
                        provider.icon,
                        connection?.connected ?: false,
                        connection?.count ?: 0,
                        connection?.isMultiple ?: false
                    )
                }
            }
        }
    }
}

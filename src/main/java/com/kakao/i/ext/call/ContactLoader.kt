/*
 * Reads the device's contacts and recent call log through the content resolver and builds Contact
 * objects keyed by prefixed contact id. getContacts first collects the newest call date per
 * sanitized number. It then walks every name, organization and phone data row, merging rows that
 * share a contact id into one Contact and stamping each phone Number with its call date. The
 * result is delivered through an RxJava Single, which fails when the query returns no cursor or
 * the map exceeds the size limit.
 */
package com.kakao.i.ext.call

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.CallLog
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.telephony.PhoneNumberUtils
import androidx.core.content.ContextCompat
import io.reactivex.Single
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Used by Contact.toStringForSimilar so that values cannot add extra separators.
 */
internal fun String.removeDelimiter() = replace("|", " ")
/**
 * Keeps digits and a leading plus only, so "+82 10-1234" becomes "+82101234" while "(+82)1"
 * becomes "821"; call-log and contact numbers both pass through it so they match as map keys.
 */
internal fun String.sanitize(): String {
    val sb = StringBuilder()
    for (i in this.indices) {
        if (this[i].isDigit() || i == 0 && this[i] == '+') {
            sb.append(this[i])
        }
    }
    return sb.toString()
}

object ContactLoader {
    /**
     * getContacts fails when more than this many contacts are read; exactly 5000 still succeeds.
     */
    private const val MAX_COUNT = 5000
    // Walks the cursor row by row until moveToNext() returns false
    private val Cursor.sequence: Sequence<Cursor> get() = generateSequence { takeIf { moveToNext() } }
    private fun Cursor.getIntColumn(key: String): Int? = getInt(getColumnIndex(key))
    private fun Cursor.getStringColumn(key: String): String? = getString(getColumnIndex(key))

    /**
     * Maps each sanitized number to its latest call time; the map is empty when recommendContact
     * is false or READ_CALL_LOG is not granted.
     */
    private fun getCallLogs(context: Context, recommendContact: Boolean): LinkedHashMap<String, Long> =
        LinkedHashMap<String, Long>().apply {
            if (recommendContact && ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALL_LOG
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Rows arrive newest first, so at most the 100 newest calls are
                // read.
                queryCallLogs(context)?.use { cursor ->
                    cursor.sequence.take(100).forEach { digestCallLogCursor(this, it) }
                }
            }
        }

    /**
     * Permission lint is suppressed because the only caller checks READ_CALL_LOG first.
     */
    @SuppressLint("MissingPermission")
    private fun queryCallLogs(context: Context): Cursor? = context.contentResolver.query(
        CallLog.Calls.CONTENT_URI,
        arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.DATE),
        null,
        null,
        "${CallLog.Calls.DATE} COLLATE LOCALIZED DESC"
    )

    /**
     * Only the first row per number is kept; with rows arriving newest first, calls at times 300
     * and 100 to one number leave 300.
     */
    private fun digestCallLogCursor(callLogs: LinkedHashMap<String, Long>, cursor: Cursor) {
        val number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)).sanitize()
        val date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE))
        if (!callLogs.containsKey(number)) callLogs[number] = date
    }

    /**
     * One row per data item, so a single contact spans several rows in no guaranteed order; only
     * name, organization and phone rows are selected.
     */
    private fun queryContacts(context: Context): Cursor? = context.contentResolver.query(
        Data.CONTENT_URI,
        arrayOf(
            Data.CONTACT_ID,
            Data.MIMETYPE,
            StructuredName.DISPLAY_NAME,
            StructuredName.GIVEN_NAME,
            StructuredName.FAMILY_NAME,
            Organization.COMPANY,
            Organization.TITLE,
            Phone.NUMBER,
            Phone.TYPE,
            Phone.STARRED,
            Phone.IS_PRIMARY,
            Phone.IS_SUPER_PRIMARY
        ),
        "${Data.MIMETYPE} IN (?, ?, ?)",
        arrayOf(
            StructuredName.CONTENT_ITEM_TYPE,
            Organization.CONTENT_ITEM_TYPE,
            Phone.CONTENT_ITEM_TYPE
        ),
        null
    )

    private fun digestContactCursor(
        contacts: HashMap<String, Contact>,
        cursor: Cursor,
        callLogs: LinkedHashMap<String, Long>
    ) {
        // The map entry is created lazily per id, so later rows for the same contact fill in the
        // same object.
        val id = Contact.PREFIX + cursor.getIntColumn(Data.CONTACT_ID)
        val type = cursor.getStringColumn(Data.MIMETYPE)
        if (contacts[id] == null) {
            contacts[id] = Contact()
        }
        if (type != null) {
            when (type) {
                StructuredName.CONTENT_ITEM_TYPE -> {
                    // Null columns are skipped so they do not clear a value that an earlier row
                    // set.
                    cursor.getStringColumn(StructuredName.DISPLAY_NAME)?.let { contacts[id]?.name = it }
                    cursor.getStringColumn(StructuredName.GIVEN_NAME)?.let { contacts[id]?.givenName = it }
                    cursor.getStringColumn(StructuredName.FAMILY_NAME)?.let { contacts[id]?.familyName = it }
                }
                Organization.CONTENT_ITEM_TYPE -> {
                    cursor.getStringColumn(Organization.COMPANY)?.let { contacts[id]?.orgName = it }
                    cursor.getStringColumn(Organization.TITLE)?.let { contacts[id]?.orgTitle = it }
                }
                Phone.CONTENT_ITEM_TYPE -> {
                    cursor.getStringColumn(Phone.NUMBER)?.let { number ->
                        val formattedNumber = number.sanitize()
                        // TYPE_MOBILE feeds phoneNumbers, the set Contact uses for "handheld"; the
                        // call date is looked up by the sanitized number.
                        when (cursor.getIntColumn(Phone.TYPE)) {
                            Phone.TYPE_HOME -> contacts[id]?.homeNumbers?.add(
                                Number(
                                    formattedNumber,
                                    callLogs[formattedNumber]
                                )
                            )
                            Phone.TYPE_WORK -> contacts[id]?.workNumbers?.add(
                                Number(
                                    formattedNumber,
                                    callLogs[formattedNumber]
                                )
                            )
                            Phone.TYPE_MOBILE -> contacts[id]?.phoneNumbers?.add(
                                Number(
                                    formattedNumber,
                                    callLogs[formattedNumber]
                                )
                            )
                            else -> contacts[id]?.otherNumbers?.add(Number(formattedNumber, callLogs[formattedNumber]))
                        }
                        val isDefault = cursor.getIntColumn(Phone.IS_PRIMARY)?.let {
                            it != 0
                        }
                        val isSuperPrimary = cursor.getIntColumn(Phone.IS_SUPER_PRIMARY)?.let {
                            it != 0
                        }
                        // Only a number that is both primary and super-primary becomes the
                        // default, and it carries no call date.
                        if (isDefault == true && isSuperPrimary == true) {
                            contacts[id]?.defaultNumber = Number(formattedNumber)
                        }

                        // A single number found in the call log marks the whole contact as
                        // recently called.
                        if (callLogs[formattedNumber] != null) contacts[id]?.isRecentCall = true
                    }
                    // Read on every phone row, so the contact's last phone row decides the flag.
                    cursor.getIntColumn(Phone.STARRED)?.let { contacts[id]?.isStarred = it == 1 }
                }
            }
        }
    }

    /**
     * Formats with the default locale's country code; null passes through unchanged.
     */
    fun formatNumber(numberStr: String?): String? {
        if (numberStr == null) return numberStr
        return PhoneNumberUtils.formatNumber(numberStr, Locale.getDefault().country)
    }

    fun getContacts(context: Context, recommendContact: Boolean): Single<HashMap<String, Contact>> =
        Single.create { emitter ->
            val callLogs = getCallLogs(context, recommendContact)
            val contacts = queryContacts(context)?.use { cursor ->
                HashMap<String, Contact>().apply {
                    cursor.sequence.forEach { digestContactCursor(this, it, callLogs) }
                }
            }
            // The size check runs after every row is read, so a large address book is fully loaded
            // before the error.
            if (contacts == null) {
                emitter.onError(ContactNotFoundException("Contact not found"))
            } else if(contacts.size>MAX_COUNT){
                emitter.onError(
                    ContactsSizeLimitExceededException(
                        "Contact's size(${contacts.size} exceeds the allowable limit(${MAX_COUNT})"
                    )
                )
            }else{
                emitter.onSuccess(contacts)
            }
        }


}

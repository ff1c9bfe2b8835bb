/*
 * Declares the callbacks a phone call client receives: contact lookup progress, outgoing and
 * emergency calls, cancellation and closing, rendering of found contacts with a
 * TemplateEventProvider, missing permissions, and errors. Base implements every callback as an
 * empty body, so a subclass overrides only the events it needs.
 */
package com.kakao.i.council

import androidx.annotation.Keep

import com.kakao.i.ext.call.Contact

import java.util.LinkedHashMap

@Keep
interface PhoneCallEventListener {
    fun onFindContact()

    fun onContactFound()

    fun onContactNotFound()

    fun onMakeCall(token: String, callType: String?, contactId: String, name: String, number: String)

    fun onMakeEmergencyCall(token: String, callType: String?, number: String)

    fun onCancelCall()

    fun onClose()

    /**
     * Contacts arrive in a LinkedHashMap keyed by String, which keeps insertion order; the token
     * may be null.
     */
    fun onRender(contacts: LinkedHashMap<String, Contact>, token: String?, templateEventProvider: TemplateEventProvider)

    fun onPermissionNotGranted(permissions: List<String>)

    fun onError(throwable: Throwable)

    abstract class Base : PhoneCallEventListener {
        override fun onFindContact() {}
        override fun onContactFound() {}
        override fun onContactNotFound() {}
        override fun onMakeCall(token: String, callType: String?, contactId: String, name: String, number: String) {}
        override fun onMakeEmergencyCall(token: String, callType: String?, number: String) {}
        override fun onCancelCall() {}
        override fun onClose() {}
        override fun onRender(contacts: LinkedHashMap<String, Contact>, token: String?, templateEventProvider: TemplateEventProvider) {}
        override fun onPermissionNotGranted(permissions: List<String>) {}
        override fun onError(t: Throwable) {}
    }
}

/*
 * Groups a service's name, id and display name as read from Favor. Each missing key falls back to
 * an empty string, and hasEmptyValues reports whether any field is empty.
 */
package com.kakao.i.app.repository

import com.kakao.i.system.Favor

data class ServiceInfo(val name: String,
                       val id: String,
                       val displayName: String) {
    fun hasEmptyValues() = name.isEmpty() || id.isEmpty() || displayName.isEmpty()

    companion object {
        fun createFromFavor(favor: Favor) =
                ServiceInfo(
                        favor.get("SERVICE_NAME", ""),
                        favor.get("SERVICE_ID", ""),
                        favor.get("SERVICE_DISPLAY_NAME", ""))
    }
}

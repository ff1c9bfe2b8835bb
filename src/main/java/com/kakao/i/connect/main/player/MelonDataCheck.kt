/*
 * Throws IllegalStateException when the provider account result has no MelonData; otherwise it
 * returns without using the data.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.appserver.response.ProviderAccountResult

internal object MelonDataCheck : (ProviderAccountResult) -> Unit by({ result ->
    result.getData(ProviderAccountResult.MelonData::class.java) ?: error("MelonData is null")
})

/*
 * Builds the contents list intent from a service identifier and returns null when no identifier is
 * present.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import com.kakao.i.connect.service.inhouse.ContentsListActivity

internal object ContentsListProvider : (Context, Map<String, String>?) -> Intent? {
    override fun invoke(ctx: Context, params: Map<String, String>?): Intent? {
        // service_id wins over service_name, so {service_name=x} falls back to x, while a map with
        // neither key makes the provider yield null.
        val serviceId = params?.get("service_id") ?: params?.get("service_name")
        return serviceId?.let {
            ContentsListActivity.newIntent(ctx, it, catalogName = params?.get("catalog_name"))
        }
    }
}

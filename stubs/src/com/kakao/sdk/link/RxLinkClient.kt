// Stand-in for the login SDK's Rx sharing client (reached as wa.d_2.a(LinkClient.c)): b(context,
// templateId, templateArgs) builds the share. With no messenger app behind it, the share is an
// ordinary text share of the template's arguments, offered through the system chooser.
package com.kakao.sdk.link

import android.content.Context
import android.content.Intent
import com.kakao.sdk.link.model.LinkResult
import io.reactivex.Single

class RxLinkClient internal constructor() {

    fun b(context: Context, templateId: Long, templateArgs: Map<String, String>? = null): Single<LinkResult> =
        Single.fromCallable {
            val args = templateArgs.orEmpty()
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(EXTRA_TEMPLATE_ID, templateId)
                .putExtra(Intent.EXTRA_TEXT, args.entries.joinToString("\n") { (k, v) -> "$k: $v" })
            LinkResult(Intent.createChooser(send, null), emptyMap(), emptyMap())
        }

    companion object {
        const val EXTRA_TEMPLATE_ID = "template_id"
    }
}

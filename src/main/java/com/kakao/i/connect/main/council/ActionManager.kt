/*
 * Handles a "DoAction" directive by launching each action in the message body whose URL is not
 * blank. For every such action it logs a click event carrying the URL, bot name and intent name,
 * then hands the URL to the scheme processor with the application context.
 */
package com.kakao.i.connect.main.council

import androidx.annotation.Keep

import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.message.ActionBody
import com.kakao.i.message.Division
import com.kakao.i.message.Handle
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RenderBody
import com.kakao.i.template.SchemeManager
import com.kakao.i.util.StringUtils

@Keep
@Division("Vendor.HeyKakao.Action", version = "2.3")
object ActionManager {
    @Handle("DoAction")
    fun doAction(body: ActionBody, info: MetaInfo?) {
        // If data or actions is null the whole chain does nothing; the filter keeps the list
        // order, so URLs are processed in the order given.
        body.data?.actions?.filterTo(mutableListOf<RenderBody.Action>()) {
            StringUtils.isNotBlank(it.url)
        }?.forEach {
            Tiara.click {
                common.page = "action"
                action.name = "앱스킴 실행"
                click.copy = "앱스킴 실행"
                customProps("url" to it.url,
                        "bot" to info?.botName,
                        "intent" to info?.intentName)
            }
            SchemeManager.process(it.url, ConnectApp.appContext)
        }
    }
}

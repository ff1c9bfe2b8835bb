/*
 * Registers nested routes where "connect" opens error reporting, "request" opens the Q&A screen,
 * and the default entry opens the customer center.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.app.CustomerCenterActivity
import com.kakao.i.connect.app.QAActivity
import com.kakao.i.connect.device.report.ErrorReportEntryActivity

val schemeRoute12: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested.() -> Unit = {
    to("connect", { ctx, map -> ErrorReportEntryActivity.newIntent(ctx) })
    to("request", { ctx, map -> QAActivity.newIntent(ctx) })
    default { ctx, map -> CustomerCenterActivity.newIntent(ctx) }
}

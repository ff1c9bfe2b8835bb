/*
 * Gson result listing dictation sessions, each holding word and EPD counts, start and update
 * times, analyzed text, and keyword and result entries of the types InformAnalyzedBody declares.
 * Every field is nullable with a null default, so any key the server omits stays null instead of
 * failing deserialization.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult
import com.kakao.i.message.InformAnalyzedBody

@Keep
data class DictationResultBody(
    @SerializedName("dictation_sessions")
    var dictationSessions: List<DictationSession>? = null
) : ApiResult() {
    @Keep
    data class DictationSession(
        @SerializedName("dictation_session_id")
        var dictationSessionId: String? = null,
        @SerializedName("word_count")
        var wordCount: Int? = null,
        @SerializedName("epd_count")
        var epdCount: Int? = null,
        @SerializedName("started_at")
        var startedAt: Long? = null,
        @SerializedName("updated_at")
        var updatedAt: Long? = null,
        @SerializedName("analyzed")
        var analyzed: List<String>? = null,
        @SerializedName("keywords")
        var keywords: List<InformAnalyzedBody.Keyword>? = null,
        @SerializedName("result")
        var result: List<InformAnalyzedBody.Result>? = null,
        @SerializedName("analysis_status")
        var analysisStatus: String? = null
    )
}

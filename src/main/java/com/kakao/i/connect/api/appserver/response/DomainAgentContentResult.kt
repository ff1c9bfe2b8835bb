/*
 * Holds a Gson-parsed response with domain agent contents and plugin services. Each accessor walks
 * the nullable wrapper chain and returns null or false when any level is missing. Callers can
 * check isDomainAgentContent or isPluginService before choosing a content by track source.
 */
package com.kakao.i.connect.api.appserver.response

import com.kakao.i.appserver.response.ApiResult
import com.google.gson.annotations.SerializedName

class DomainAgentContentResult : ApiResult() {

    /**
     * Read again from pluginServiceList on each access, so it follows any later change to that
     * field.
     */
    val firstPluginService: PluginService?
        get() = pluginServiceList?.pluginServices?.firstOrNull()

    @field:SerializedName("domain_agent_content")
    var domainAgentContentList: DomainAgentContentList? = null

    @field:SerializedName("plugin_service")
    var pluginServiceList: PluginServiceList? = null

    // Falls back to the first content when the source is blank or not found
    fun getDomainAgentContent(trackSource: String?): DomainAgentContent? {
        return domainAgentContentList?.domainAgentContents?.run {
            // With sources ["a", "b"], "b" gives the second content, while "c", " " or null give
            // the first.
            trackSource?.takeIf { it.isNotBlank() }?.let { trackSource ->
                find { contentsInfo -> contentsInfo.source == trackSource }
            } ?: firstOrNull()
        }
    }

    fun hasContentUrl(): Boolean {
        // Only the first content is checked, so a missing or empty data there gives false even if
        // later contents have data.
        return domainAgentContentList?.domainAgentContents?.firstOrNull()?.data?.isNotEmpty() ?: false
    }

    fun isDomainAgentContent(): Boolean {
        return domainAgentContentList?.domainAgentContents?.isNotEmpty() ?: false
    }

    fun isPluginService(): Boolean {
        return firstPluginService != null
    }
}

/*
 * Wraps the "content" list of service providers, reusing the RemoteConfigField.ServiceProvider
 * type.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class ServiceProviders(@SerializedName("content") var serviceProviders: List<RemoteConfigField.ServiceProvider>) : ApiResult()

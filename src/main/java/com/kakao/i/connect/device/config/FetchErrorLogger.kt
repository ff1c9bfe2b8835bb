/*
 * Hands each throwable to MiniLinkDetailActivity.logger through its e call.
 */
package com.kakao.i.connect.device.config

internal val FetchErrorLogger: (Throwable) -> Unit = { MiniLinkDetailActivity.logger.e(it) }

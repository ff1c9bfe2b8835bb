/*
 * Returns the second element of a pair, cast to an event list.
 */
package com.kakao.i.connect.device.config

import com.kakao.i.iot.Event

internal val EventListExtractor: (Pair<*, *>) -> List<Event> = {
    it.second as List<Event>
}

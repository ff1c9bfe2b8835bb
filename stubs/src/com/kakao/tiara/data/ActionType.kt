// Stand-in for the analytics SDK's action type (com.kakao.tiara.data.ActionType).
package com.kakao.tiara.data

enum class ActionType {
    Pageview,
    Event,
}

// Stand-in for the analytics SDK's action kind (com.kakao.tiara.data.ActionKind).
package com.kakao.tiara.data

enum class ActionKind {
    ClickContent,
    ViewContent,
}

package com.kakao.i.council

import androidx.annotation.Keep

/**
 * 카드 템플릿 에서 트리거 되는 이벤트를 전달한다.
 */
@Keep
class TemplateEventProvider(
    private val onRendered: () -> Unit,
    private val onClosed: () -> Unit,
    private val onElementSelected: (String?) -> Unit
) {

    /**
     * 카드 템플릿 렌더링이 완료된 경우 호출된다.
     */
    fun onRendered() {
        onRendered.invoke()
    }

    /**
     * 카드 템플릿 창 닫힘이 요구된 경우 호출된다.
     */
    fun onClosed() {
        onClosed.invoke()
    }

    /**
     * 카드 템플릿 내 사용자 선택이 발생하면 호출된다.
     * @param contactId 카드 템플릿 인터랙션에 따른 정보
     */
    fun onElementSelected(contactId: String) {
        // The callback accepts a nullable String, but this entry point always passes a non-null
        // id.
        onElementSelected.invoke(contactId)
    }
}

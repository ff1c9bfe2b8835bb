package com.kakao.i.connect.main

/** Sub-paths of the notification scheme; a path segment selects a device. */
internal object NotiRoute : (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) -> Unit {
    override fun invoke(nested: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested) {
        nested.default(NotiProvider)
        // DeviceNotiProvider reads "aiid" from params, so this placeholder name must match.
        nested.to("{aiid}", DeviceNotiProvider)
    }
}

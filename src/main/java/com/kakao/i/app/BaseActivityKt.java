package com.kakao.i.app;

public final class BaseActivityKt {
    // Page type key of the given settings screen, or null for other screens.
    static final String getPageType(BaseActivity activity) {
        // The first matching instanceof wins, so a subclass must be tested before its parent.
        return activity instanceof SdkSettingActivity ? "kakaoiSetting" : (activity instanceof SdkWUWActivity ? "invokeName" : (activity instanceof SdkInfoProviderActivity ? "source" : (activity instanceof SdkWithdrawActivity ? "deleteAccount" : (activity instanceof SdkVoiceToneSettingsActivity ? "voice" : null))));
    }
}

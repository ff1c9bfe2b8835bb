/*
 * Turns a boolean into the localized service-on or service-off string resource, so callers can
 * show a state as text.
 */
package com.kakao.i.connect.base.item;

import com.kakao.i.connect.R;
import com.kakao.i.connect.util.extension.GlobalExtKt;

public final class AccountLinkItemKt {
    static final String getOnOffString(boolean isOn) {
        if (isOn) {
            return GlobalExtKt.getString(R.string.service_on);
        } else {
            return GlobalExtKt.getString(R.string.service_off);
        }
    }
}

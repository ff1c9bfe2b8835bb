/*
 * Body carrying one aiid string, whose getter is annotated @Required.
 */
package com.kakao.i.message;

import com.kakao.i.util.Required;

public final class DeviceRegistrationBody extends DefaultBody {
    private String aiid;

    @Required
    public final String getAiid() {
        return aiid;
    }

    public final void setAiid(String fieldValue) {
        aiid = fieldValue;
    }

}

package com.kakao.i.message;

import androidx.annotation.Keep;

/**
 * What started a recognition: type names it (e.g. "BUTTON_TAP", "WAKEWORD", "DICTATION"), and a
 * wake word start carries its detection figures in the payload.
 */
@Keep
public final class ActivatorBody extends DefaultBody {
    private String type;
    private Payload payload;

    public final String getType() {
        return type;
    }

    public final void setType(String fieldValue) {
        type = fieldValue;
    }

    /**
     * True for the activators started on this device (a wake word or a button tap); the expect
     * activators the server asks for are not local.
     */
    public final boolean isLocalType() {
        return "WAKEWORD".equals(type) || "BUTTON_TAP".equals(type);
    }

    public final Payload getPayload() {
        return payload;
    }

    public final void setPayload(Payload fieldValue) {
        payload = fieldValue;
    }

    @Keep
    public static final class Payload {
        private WakeWordDetection wakeWordDetection;

        public final WakeWordDetection getWakeWordDetection() {
            return wakeWordDetection;
        }

        public final void setWakeWordDetection(WakeWordDetection fieldValue) {
            wakeWordDetection = fieldValue;
        }
    }

    @Keep
    public static final class WakeWordDetection {
        private float reliability;
        private float reliableThreshold;
        private float sensitivity;

        public final float getReliability() {
            return reliability;
        }

        public final void setReliability(float fieldValue) {
            reliability = fieldValue;
        }

        public final float getReliableThreshold() {
            return reliableThreshold;
        }

        public final void setReliableThreshold(float fieldValue) {
            reliableThreshold = fieldValue;
        }

        public final float getSensitivity() {
            return sensitivity;
        }

        public final void setSensitivity(float fieldValue) {
            sensitivity = fieldValue;
        }
    }
}

/*
 * String constants only, with no methods: phase names and a base server address for each phase.
 * The seven KAKAO_I_PHASE_* names match the seven VSC_* addresses one to one. Being compile-time
 * constants, their values are inlined into callers, so changing one means rebuilding the code that
 * uses it.
 */
package com.kakao.i.phase;

import androidx.annotation.Keep;

public final class PhasePresetKt {
    /**
     * One app server base per phase; unlike the VSC_* group there is none for internal or proxy.
     */
    public static final String APP_SERVER_ALPHA = "https://alpha-app.assistant.example/api";
    public static final String APP_SERVER_BETA = "https://beta-app.assistant.example/api";
    public static final String APP_SERVER_REAL = "https://app.assistant.example/api";
    public static final String APP_SERVER_SANDBOX = "https://sandbox-app.assistant.example/api";
    public static final String APP_SERVER_STAGE = "https://stage-app.assistant.example/api";
    public static final String CONNECT_SERVER_ALPHA = "";
    public static final String CONNECT_SERVER_BETA = "https://stage-connect.assistant.example/api";
    public static final String CONNECT_SERVER_REAL = "https://connect.assistant.example/api";
    public static final String CONNECT_SERVER_SANDBOX = "https://sandbox-connect.assistant.example/api";
    public static final String CONNECT_SERVER_STAGE = "https://stage-connect.assistant.example/api";
    public static final String KAKAO_I_PHASE_ALPHA = "alpha";

    @Keep
    public static final String KAKAO_I_PHASE_BETA = "beta";
    public static final String KAKAO_I_PHASE_INTERNAL_REAL = "internal";
    public static final String KAKAO_I_PHASE_PROXY = "proxy";

    @Keep
    public static final String KAKAO_I_PHASE_REAL = "real";

    @Keep
    public static final String KAKAO_I_PHASE_SANDBOX = "sandbox";

    @Keep
    public static final String KAKAO_I_PHASE_STAGE = "stage";
    /**
     * A second set of phase names, apart from KAKAO_I_PHASE_*; its sandbox value equals
     * KAKAO_I_PHASE_SANDBOX, so the two strings compare equal.
     */
    public static final String KAKAO_PHASE_CBT = "cbt";
    public static final String KAKAO_PHASE_DEV = "dev";
    public static final String KAKAO_PHASE_PRODUCTION = "production";
    public static final String KAKAO_PHASE_SANDBOX = "sandbox";
    /**
     * VSC_INTERNAL_REAL pairs with the internal phase and VSC_REAL with real, two different
     * addresses.
     */
    public static final String VSC_ALPHA = "https://alpha-vsc.assistant.example";
    public static final String VSC_BETA = "https://beta-vsc.assistant.example";
    public static final String VSC_INTERNAL_REAL = "https://vsc.assistant.example";
    public static final String VSC_PROXY = "https://proxy-vsc.assistant.example";
    public static final String VSC_REAL = "https://sdk-vsc.assistant.example";
    public static final String VSC_SANDBOX = "https://proxy-sandbox-vsc.assistant.example";
    public static final String VSC_STAGE = "https://stage-vsc.assistant.example";
}

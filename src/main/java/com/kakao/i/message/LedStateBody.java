/*
 * Holds all LED bodies as one array, which can be set from either an array or a list.
 */
package com.kakao.i.message;

import java.util.List;

public final class LedStateBody extends DefaultBody {
    private LedBody[] allLeds;

    public final LedBody[] getAllLeds() {
        return allLeds;
    }

    public final void setAllLeds(LedBody[] leds) {
        allLeds = leds;
    }

    /**
     * A null list sets the array to null. Otherwise the elements are copied into a new array, so
     * later changes to the list do not reach it.
     */
    public final void setAllLeds(List<? extends LedBody> list) {
        allLeds = list != null ? (LedBody[]) list.toArray(new LedBody[0]) : null;
    }
}

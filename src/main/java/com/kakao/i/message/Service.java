/*
 * Pairs a serviceKey string with a Capability array; getCapabilities returns the stored array
 * itself, not a copy, so changes to its elements show through.
 */
package com.kakao.i.message;

public final class Service extends DefaultBody {
    private Capability[] capabilities;
    private String serviceKey;

    public final Capability[] getCapabilities() {
        return this.capabilities;
    }

    public final String getServiceKey() {
        return this.serviceKey;
    }

    public final void setCapabilities(Capability[] capabilities) {
        this.capabilities = capabilities;
    }

    public final void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }
}

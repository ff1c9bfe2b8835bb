/*
 * Message body naming one interface and its version string.
 */
package com.kakao.i.message;

import com.google.gson.annotations.SerializedName;

public final class Capability extends DefaultBody {
    /**
     * Gson reads and writes this field under the JSON key "interface", a Java keyword that cannot
     * be a field name.
     */
    @SerializedName("interface")
    private String interfaceName;
    private String version;

    public final String getInterface() {
        return interfaceName;
    }

    public final String getVersion() {
        return version;
    }

    public final void setInterface(String fieldValue) {
        interfaceName = fieldValue;
    }

    public final void setVersion(String fieldValue) {
        version = fieldValue;
    }
}

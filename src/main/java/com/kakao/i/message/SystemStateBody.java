/*
 * Holds a properties list of SettingsBody.Setting key/value pairs; unlike SettingsBody it has no
 * map conversion, and the list is null until set.
 */
package com.kakao.i.message;

import java.util.List;

public final class SystemStateBody extends DefaultBody {
    private List<SettingsBody.Setting> properties;

    public final List<SettingsBody.Setting> getProperties() {
        return this.properties;
    }

    public final void setProperties(List<SettingsBody.Setting> properties) {
        this.properties = properties;
    }
}

/*
 * Holds a cause string, a Target given by id and type, and a list of key/value Setting entries,
 * and settingsMap flattens that list into a String-to-String map. The @Required marks sit only on
 * the nested getters; this class never checks them, so each getter may still return null.
 */
package com.kakao.i.message;

import com.kakao.i.util.Required;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class SettingsBody extends DefaultBody {
    private String cause;
    private List<Setting> settings;
    private Target target;

    /**
     * One key/value pair; SystemStateBody reuses it for its properties list.
     */
    public static final class Setting extends DefaultBody {
        private String key;
        private String value;

        @Required
        public final String getKey() {
            return this.key;
        }

        @Required
        public final String getValue() {
            return this.value;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        public final void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Names what the settings apply to, by an id and a type string.
     */
    public static final class Target extends DefaultBody {
        private String id;
        private String type;

        @Required
        public final String getId() {
            return this.id;
        }

        @Required
        public final String getType() {
            return this.type;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setType(String type) {
            this.type = type;
        }
    }

    public final String getCause() {
        return this.cause;
    }

    public final List<Setting> getSettings() {
        return this.settings;
    }

    public final Target getTarget() {
        return this.target;
    }

    public final void setCause(String cause) {
        this.cause = cause;
    }

    public final void setSettings(List<Setting> settings) {
        this.settings = settings;
    }

    public final void setTarget(Target target) {
        this.target = target;
    }

    // Settings without a key are skipped; a missing value becomes an empty string.
    public final Map<String, String> settingsMap() {
        // The field is read once into a local, so the null check and the loop see the same list.
        List<Setting> settings = this.settings;
        // Stays null when the settings list is null, so the last line takes the MapsKt.f() branch.
        Map mapFromPairs = null;
        if (settings != null) {
            Collection pairs = new ArrayList<>();
            // A null element is not filtered out and throws NullPointerException at getKey.
            for (Setting setting : settings) {
                String key = setting.getKey();
                Pair pair;
                if (key == null) {
                    pair = null;
                } else {
                    String value = setting.getValue();
                    if (value == null) {
                        value = "";
                    }
                    pair = new Pair(key, value);
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            // toMap keeps first-seen key order and lets a repeated key take its last value:
            // [(a,1), (null,2), (b,null), (a,3)] gives {a=3, b=""}; an empty list gives an empty
            // map.
            mapFromPairs = MapsKt.toMap(pairs);
        }
        // Falls back to MapsKt.emptyMap() whenever settings is null or MapsKt.toMap returns null.
        return mapFromPairs == null ? MapsKt.emptyMap() : mapFromPairs;
    }
}

/*
 * Body with a type string and a data map, both getters annotated @Required.
 */
package com.kakao.i.message;

import com.kakao.i.util.Required;

import java.util.Map;

public final class DisplayBody extends DefaultBody {
    private Map<String, ? extends Object> data;
    private String type;

    @Required
    public final Map<String, Object> getData() {
        // The unchecked cast returns the stored map as Map<String, Object> without copying or
        // converting it.
        return (Map<String, Object>) data;
    }

    @Required
    public final String getType() {
        return type;
    }

    public final void setData(Map<String, ? extends Object> fieldValue) {
        data = fieldValue;
    }

    public final void setType(String fieldValue) {
        type = fieldValue;
    }
}

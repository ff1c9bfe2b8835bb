/*
 * Wraps an array of RenderBody.Action one level down in a nested Data object, so callers reach the
 * actions through getData().getActions(); both levels extend DefaultBody.
 */
package com.kakao.i.connect.api.message;

import com.kakao.i.message.DefaultBody;
import com.kakao.i.message.RenderBody;

public final class ActionBody extends DefaultBody {
    private Data data;

    public static final class Data extends DefaultBody {
        private RenderBody.Action[] actions;

        public final RenderBody.Action[] getActions() {
            return this.actions;
        }

        public final void setActions(RenderBody.Action[] actionArr) {
            this.actions = actionArr;
        }
    }

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }
}

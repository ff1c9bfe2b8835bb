/*
 * Nests a status string and progress details inside a Data object, so callers walk getData() and
 * then getProgressInfo(). ProgressInfo holds an index, a label and an integer range array. Both
 * nested types extend DefaultBody like the outer body.
 */
package com.kakao.i.connect.api.message;

import com.kakao.i.message.DefaultBody;

import com.google.gson.annotations.SerializedName;

public final class RegistrationResultBody extends DefaultBody {
    private Data data;

    public static final class Data extends DefaultBody {
        /**
         * Without this annotation Gson would look for a progressInfo key, so snake_case input
         * would leave this field null.
         */
        @SerializedName("progress_info")
        private ProgressInfo progressInfo;
        private String status;

        public final ProgressInfo getProgressInfo() {
            return this.progressInfo;
        }

        public final void setProgressInfo(ProgressInfo progressInfo) {
            this.progressInfo = progressInfo;
        }

        public final String getStatus() {
            return this.status;
        }

        public final void setStatus(String str) {
            this.status = str;
        }
    }

    public static final class ProgressInfo extends DefaultBody {
        /**
         * Index and range are stored as given; nothing here checks that index lies inside range or
         * that range has any particular length.
         */
        private int index;
        private String label;
        private int[] range;

        public final int getIndex() {
            return this.index;
        }

        public final void setIndex(int i) {
            this.index = i;
        }

        public final String getLabel() {
            return this.label;
        }

        public final void setLabel(String str) {
            this.label = str;
        }

        public final int[] getRange() {
            return this.range;
        }

        /**
         * The array reference itself is kept, so later writes to the caller's array show through
         * getRange().
         */
        public final void setRange(int[] iArr) {
            this.range = iArr;
        }
    }

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }
}

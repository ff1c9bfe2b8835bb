/*
 * Adapts a compound button's check-change event into a single call on a shared Listener. Each call
 * is tagged with the integer source id given at construction, so one listener can serve many views
 * and tell them apart.
 */
package com.kakao.i.connect.generated.callback;

import android.widget.CompoundButton;

public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final Listener mListener;
    final int mSourceId;

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton compoundButton, boolean isChecked);
    }

    public OnCheckedChangeListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        this.mListener._internalCallbackOnCheckedChanged(this.mSourceId, view, isChecked);
    }
}

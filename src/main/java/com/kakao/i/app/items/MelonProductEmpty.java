/*
 * List item that only selects an empty-state layout; inject hands the holder straight to the
 * interface's default implementation, so this class binds no data of its own.
 */
package com.kakao.i.app.items;

import com.kakao.i.R;
import com.kakao.i.app.KKAdapter;

public final class MelonProductEmpty implements KKAdapter.ViewInjector {
    @Override
    public void inject(KKAdapter.VH vh) {
        KKAdapter.ViewInjector.DefaultImpls.inject(this, vh);
    }

    @Override
    public int layoutId() {
        return R.layout.kakaoi_sdk_list_item_melon_empty;
    }
}

/*
 * Callback for a toggle on an account link row, passing the button, the link and the new checked
 * state; @Keep stops shrinking from removing it.
 */
package com.kakao.i.app.items;

import android.widget.CompoundButton;

import androidx.annotation.Keep;

@Keep
public interface IAccountLinkListener {
    void checked(CompoundButton v, AccountLink accountLink, boolean isChecked);
}

/*
 * Adds callbacks for showing an error and for a click on the description, on top of the toggle
 * callback.
 */
package com.kakao.i.app.items;

public interface IAccountLinkTalkListener extends IAccountLinkListener {
    void showError();

    void clickDescription();
}

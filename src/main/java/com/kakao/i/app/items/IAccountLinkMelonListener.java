/*
 * Adds login and logout callbacks for an account link on top of the checked-toggle callback.
 */
package com.kakao.i.app.items;

public interface IAccountLinkMelonListener extends IAccountLinkListener{
    void login(AccountLink accountLink);
    void logout(AccountLink accountLink);
}

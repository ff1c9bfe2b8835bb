/*
 * Marker interface with no methods; message bodies implement it, as DefaultBody does.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

@Keep
public interface Body {
}

/*
 * Concrete, non-final Body with no fields, used as the base that message bodies extend.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

@Keep
public class DefaultBody implements Body {
}

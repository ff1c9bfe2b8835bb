/*
 * Method annotation holding one string; RUNTIME retention lets reflection read it, and @Keep
 * guards the type against shrinking.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Keep
public @interface StateProvide {
    String value();
}

/*
 * Runtime-retained parameter annotation carrying one string name, so reflection can read it from
 * method parameters.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Keep
public @interface BodyParam {
    String value();
}

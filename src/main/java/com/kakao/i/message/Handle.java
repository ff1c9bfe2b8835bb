/*
 * Method annotation kept at run time, carrying one required string value that reflection can read
 * from annotated methods.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface Handle {
    String value();
}

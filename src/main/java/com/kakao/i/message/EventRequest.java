/*
 * Runtime-retained method annotation naming an event by namespace and name, with isTrace and
 * skippable flags both defaulting to false.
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
public @interface EventRequest {
    String namespace();
    String name();
    boolean isTrace() default false;
    boolean skippable() default false;
}

/*
 * Runtime-retained type annotation naming a division, with a version that defaults to "1.0".
 * @Inherited lets subclasses of an annotated class report it too.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Keep
public @interface Division {
    String value();
    String version() default "1.0";

}

/*
 * Single-method callback interface that @Keep retains through code shrinking.
 */
package com.kakao.i;

import androidx.annotation.Keep;

@Keep
public interface Disposable {
    void dispose();
}

/*
 * Adapts a Kotlin function to a LiveData Observer by passing each value straight to that function.
 */
package com.kakao.i.connect.main.player

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MediaPlayerObserver<T>(private val function: (T) -> Unit) : Observer<T>,
  FunctionAdapter {
  override fun onChanged(t: T) {
    function.invoke(t)
  }

  /**
   * Equality and hash follow the wrapped function, so two wrappers of the same function count as
   * one observer.
   */
  override fun getFunctionDelegate(): Function<*> = function

  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }
}

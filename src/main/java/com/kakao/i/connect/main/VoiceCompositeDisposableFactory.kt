/*
 * A zero-argument factory that returns a new, empty CompositeDisposable on each call, so the
 * callers never share one.
 */
package com.kakao.i.connect.main

import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.internal.Lambda

internal object VoiceCompositeDisposableFactory : Lambda<CompositeDisposable>(0), Function0<CompositeDisposable> {

    override fun invoke() = CompositeDisposable()
}

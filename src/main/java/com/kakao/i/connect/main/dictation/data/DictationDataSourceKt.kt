@file:JvmName("DictationDataSourceKt")

package com.kakao.i.connect.main.dictation.data

// Applies [p] to the success value; a failure is passed through unchanged.
suspend infix fun <A, B, C> arrow.Kind<arrow.Kind<arrow.core.ForEither, A>, B>.flatMap(p: suspend (B) -> arrow.core.Either<A, C>): arrow.core.Either<A, C> =
    when (val result = this as arrow.core.Either<A, B>) {
        is arrow.core.Either.Right -> p(result.b)
        is arrow.core.Either.Left -> result
    }

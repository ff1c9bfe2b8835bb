package com.kakao.i.connect.main.dictation.data

import arrow.core.Either

// Skipping the mic check counts as a passed check
suspend fun DictationManager.checkRecordStartMic(skipMicCheck: Boolean?) =
        if (skipMicCheck == true) Either.Right(Unit)
        else checkMicAvailable()

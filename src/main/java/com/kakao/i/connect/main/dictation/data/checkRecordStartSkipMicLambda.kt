package com.kakao.i.connect.main.dictation.data

import result.CheckResult

// Skipping the mic check counts as a passed check
suspend fun DictationManager.checkRecordStartSkipMicLambda(skipMicCheck: Boolean?) =
        if (skipMicCheck == true) CheckResult.Success.of(Unit)
        else checkMicAvailable()

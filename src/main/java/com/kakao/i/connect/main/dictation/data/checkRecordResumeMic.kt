/*
 * Resuming a recording runs the manager's mic availability check directly, with no skip option.
 */
package com.kakao.i.connect.main.dictation.data

suspend fun DictationManager.checkRecordResumeMic() = checkMicAvailable()

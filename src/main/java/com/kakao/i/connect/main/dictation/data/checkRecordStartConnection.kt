/*
 * Starting a recording hands its connection check to checkConnectionState and returns that result
 * unchanged.
 */
package com.kakao.i.connect.main.dictation.data

suspend fun DictationManager.checkRecordStartConnection() = checkConnectionState()

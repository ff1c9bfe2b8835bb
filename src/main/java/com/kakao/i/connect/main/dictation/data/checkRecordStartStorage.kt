/*
 * Starting a recording hands its storage check to checkStorageFreeSpace and returns that result
 * unchanged.
 */
package com.kakao.i.connect.main.dictation.data

suspend fun DictationManager.checkRecordStartStorage() = checkStorageFreeSpace()

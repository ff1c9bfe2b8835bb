/*
 * Acts as a no-argument function: each invocation builds a new DictationDataSource from the
 * manager's context.
 */
package com.kakao.i.connect.main.dictation.data

internal class DictationDataSourceFactory(private val manager: DictationManager) :
        () -> DictationDataSource {

    override fun invoke(): DictationDataSource {
        return DictationDataSource(manager.context)
    }
}

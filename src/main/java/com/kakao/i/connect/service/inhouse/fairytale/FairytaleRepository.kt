/*
 * Loads the interactive book list from the app server and groups the books by genre into
 * PlayableContent lists. Each book becomes one content object, which is added to every genre whose
 * flag is set. A null book list gives an empty map, and a genre with no books has no key at all.
 */
package com.kakao.i.connect.service.inhouse.fairytale

import com.kakao.i.connect.api.appserver.ConnectApi
import com.kakao.i.connect.base.item.PlayableContent
import com.kakao.i.connect.util.secondsToReadableTime
import kotlinx.coroutines.rx2.await

class FairytaleRepository(
    private val connectApi: ConnectApi
) {

    suspend fun getFairytales(): Map<FairytaleType, List<PlayableContent>> {
        val books = connectApi.getInteractiveBooks().await().books
        return mutableMapOf<FairytaleType, MutableList<PlayableContent>>().also {
            books?.forEach { book ->
                val content = PlayableContent(
                    name = book.name ?: "",
                    imageUrl = book.imageUrl,
                    duration = book.playTimeInSeconds.secondsToReadableTime(),
                    null
                )
                // These are separate checks, not else-if: a book with both oldFairyTale and
                // sleepFairyTale set adds the same content to the OLD and SLEEP lists, and a book
                // with no flag set is dropped.
                if (book.oldFairyTale) {
                    it.getOrPut(FairytaleType.OLD) { mutableListOf() }.add(content)
                }
                if (book.princeFairyTale) {
                    it.getOrPut(FairytaleType.PRINCE) { mutableListOf() }.add(content)
                }
                if (book.princessFairyTale) {
                    it.getOrPut(FairytaleType.PRINCESS) { mutableListOf() }.add(content)
                }
                if (book.greatFairyTale) {
                    it.getOrPut(FairytaleType.GREAT) { mutableListOf() }.add(content)
                }
                if (book.sleepFairyTale) {
                    it.getOrPut(FairytaleType.SLEEP) { mutableListOf() }.add(content)
                }
            }
        }
    }

}

/*
 * Fetches Kongsuni popular contents from the app server and groups them by content type for the
 * detail screen. Each response entry whose type string matches FAIRYTALE or SONG has its books
 * turned into PlayableContent items. Entries of any other type are dropped.
 */
package com.kakao.i.connect.service.inhouse.kongsuni

import com.kakao.i.connect.api.appserver.ConnectApi
import com.kakao.i.connect.base.item.PlayableContent
import com.kakao.i.connect.util.secondsToReadableTime
import kotlinx.coroutines.rx2.await

class KongsuniRepository(
    private val connectApi: ConnectApi
) {

    /**
     * Builds a LinkedHashMap, so keys appear in the order their type first yields a book. Errors
     * from the network call propagate to the caller through await.
     */
    suspend fun getKongsuniPopularContents(): Map<KongsuniContentType, List<PlayableContent>> {
        return LinkedHashMap<KongsuniContentType, MutableList<PlayableContent>>().also { kongsuniContentsMap ->
            // awaits the single-value response
            connectApi.getKongsuniPopularContents().await().let { kongsuniContentsResult ->
                kongsuniContentsResult.data.forEach { kongsuniPopularContentsData ->
                    when (kongsuniPopularContentsData.type) {
                        // Compares the raw type string with the enum's value. For example, data
                        // [SONG with 2 books, FAIRYTALE with 0 books, SONG with 1 book] produces
                        // only {SONG: 3 items}.
                        KongsuniContentType.FAIRYTALE.value -> {
                            kongsuniPopularContentsData.bookList.forEach { book ->
                                kongsuniContentsMap.getOrPut(KongsuniContentType.FAIRYTALE) {
                                    ArrayList()
                                }.add(
                                    PlayableContent(
                                        name = book.name,
                                        imageUrl = book.imageUrl,
                                        duration = book.playTimeInSeconds.secondsToReadableTime(),
                                        actionUrl = book.actionUrl
                                    )
                                )
                            }
                        }
                        KongsuniContentType.SONG.value -> {
                            kongsuniPopularContentsData.bookList.forEach { book ->
                                kongsuniContentsMap.getOrPut(KongsuniContentType.SONG) {
                                    ArrayList()
                                }.add(
                                    PlayableContent(
                                        name = book.name,
                                        imageUrl = book.imageUrl,
                                        duration = book.playTimeInSeconds.secondsToReadableTime(),
                                        actionUrl = book.actionUrl
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Serves stamp and stamp-sheet data by calling ConnectApi endpoints, suspending on each Rx result
 * with await and turning response sheet info into StampSheet objects. The class keeps no state
 * beyond the injected API, so calls need no order. Create, update and delete-sheet calls discard
 * the response.
 */
package com.kakao.i.connect.main.stamp

import com.kakao.i.connect.api.appserver.ConnectApi
import com.kakao.i.connect.api.appserver.request.CustomStampSheetBody
import com.kakao.i.connect.api.appserver.request.DeleteCustomStampSheetBody
import com.kakao.i.connect.api.appserver.request.NormalStampBody
import kotlinx.coroutines.rx2.await

internal class StampRepositoryImpl(
    private val connectApi: ConnectApi
) : StampRepository {

    /**
     * Returns the updated sheet, or null when the response carries no sheetInfo; an Rx error is
     * rethrown by await.
     */
    override suspend fun addStamp(stampId: Int): StampSheet? =
        connectApi.addStamp(NormalStampBody(stampId))
            .await().sheetInfo?.run { StampSheet.from(this) }

    override suspend fun createCustomStampSheet(data: CustomStampSheetData) {
        connectApi.createCustomStampSheet(CustomStampSheetBody.from(data)).await()
    }

    override suspend fun deleteStamp(stampId: Int): StampSheet? =
        connectApi.deleteStamp(NormalStampBody(stampId))
            .await().sheetInfo?.run { StampSheet.from(this) }

    override suspend fun deleteStampSheet(stampId: Int) {
        connectApi.deleteCustomStampSheet(DeleteCustomStampSheetBody(stampId)).await()
    }

    /**
     * A missing stampSheetList or list counts as empty. Normal sheets come first, then badge
     * sheets, so 2 normal and 1 badge give 3 items with the badge last.
     */
    override suspend fun getAllStampSheetList(): List<StampSheet> {
        val result = connectApi.getStampSheetList().await().stampSheetList
        val normalStampList = result?.normalTypeStampSheetList?.map { StampSheet.from(it) }
            ?: emptyList()
        val badgeStampList = result?.badgeTypeStampSheetList?.map { StampSheet.from(it) }
            ?: emptyList()
        return normalStampList + badgeStampList
    }

    /**
     * Uses the same full-list request but keeps only badge-type sheets.
     */
    override suspend fun getBadgeStampSheetList(): List<StampSheet> =
        connectApi.getStampSheetList().await().stampSheetList?.badgeTypeStampSheetList
            ?.map { StampSheet.from(it) } ?: emptyList()

    /**
     * CUSTOM and KIDS read sheetInfo from the normal-type endpoint; QUIZ and TOUR read
     * badgeSheetInfo from the badge-type endpoint.
     */
    override suspend fun getStampSheetDetailInfo(stampId: Int, type: StampSheetType): StampSheet? =
        when (type) {
            StampSheetType.CUSTOM, StampSheetType.KIDS ->
                connectApi.getNormalTypeStampSheetInfo(stampId)
                    .await().sheetInfo?.run { StampSheet.from(this) }
            StampSheetType.QUIZ, StampSheetType.TOUR ->
                connectApi.getBadgeTypeStampSheetInfo(stampId)
                    .await().badgeSheetInfo?.run { StampSheet.from(this) }
        }

    override suspend fun updateCustomStampSheet(data: CustomStampSheetData) {
        connectApi.updateCustomStampSheet(CustomStampSheetBody.from(data)).await()
    }
}

/*
 * Orders and filters stamp sheet lists for display: sorting puts a higher status sortOrder first,
 * and the kids filter tops up the kidszoo quiz and tour sheets with the newest in-progress kids
 * sheets.
 */
package com.kakao.i.connect.main.stamp

import kotlin.math.sign

internal fun List<StampSheet>.sortByStatusAndTime(): List<StampSheet> {
    return sortedWith(Comparator { oldItem, newItem ->
        if (oldItem.status.sortOrder == newItem.status.sortOrder) {
            when (oldItem.status) {
                StampSheetStatus.READY,
                StampSheetStatus.PROGRESS -> {
                    (newItem.createdAt ?: 0) - (oldItem.createdAt ?: 0)
                }
                StampSheetStatus.COMPLETE,
                StampSheetStatus.DONE -> {
                    (newItem.closedAt ?: 0) - (oldItem.closedAt ?: 0)
                }
            }.sign
        } else {
            newItem.status.sortOrder - oldItem.status.sortOrder
        }
    })
}

internal fun List<StampSheet>.filterForKids(): List<StampSheet> {
    val tempStampSheets = filter {
        (it.type == StampSheetType.QUIZ || it.type == StampSheetType.TOUR) && it.serviceType == "kidszoo"
    }

    return filter { it.type == StampSheetType.KIDS && it.status == StampSheetStatus.PROGRESS }
            .getRecentlyCreatedStampSheets(size = (5 - tempStampSheets.size).coerceAtLeast(0))
            .sortedByDescending { it.createdAt }
            .plus(tempStampSheets)
}

/**
 * @param size 0이어도 작동에 문제 없음
 */
internal fun List<StampSheet>.getRecentlyCreatedStampSheets(size: Int): List<StampSheet> {
    return sortedByDescending { it.createdAt }.take(size)
}

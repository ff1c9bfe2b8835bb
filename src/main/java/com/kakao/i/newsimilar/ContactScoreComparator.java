/*
 * Swaps the arguments to compareValues on getScore, so scores 3, 7, 5 sort as 7, 5, 3.
 */
package com.kakao.i.newsimilar;

import com.kakao.i.newsimilar.data.ContactCandidate;

import java.util.Comparator;

// Orders candidates by descending score.
public final class ContactScoreComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Both arguments are cast, so any other object type throws ClassCastException here.
        return kotlin.comparisons.ComparisonsKt.compareValues(((ContactCandidate) second).getScore(), ((ContactCandidate) first).getScore());
    }
}

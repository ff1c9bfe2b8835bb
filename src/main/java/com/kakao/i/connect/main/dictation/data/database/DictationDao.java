package com.kakao.i.connect.main.dictation.data.database;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each Object-returning method is a suspend call that takes a Continuation and yields the boxed
 * result. The two LiveData methods return observables instead.
 */
public interface DictationDao {

    Object getDictationCount(Continuation<? super Integer> continuation);

    Object getNotFinishedRecordIds(Continuation<? super List<String>> continuation);

    Object selectKeywords(String dictationId, Continuation<? super String> continuation);

    LiveData observeDictationItems();

    /**
     * Takes an array, so several entities can be inserted in one call.
     */
    Object insert(DictationEntity[] entities, Continuation<? super Unit> continuation);

    Object getIncompleteUploadCount(Continuation<? super Integer> continuation);

    Object selectEntity(String dictationId, Continuation<? super DictationEntity> continuation);

    Object getDisplayTitle(String dictationId, Continuation<? super String> continuation);

    Object selectFileName(String dictationId, Continuation<? super String> continuation);

    Object getAnalyzedElements(String dictationId, Continuation<? super String> continuation);

    Object updateRecentUpdate(String dictationId, boolean isRecentUpdate, Continuation<? super Unit> continuation);

    Object getExtraAnalysisUserFlag(String dictationId, Continuation<? super Boolean> continuation);

    Object getDictationType(String dictationId, Continuation<? super DictationType> continuation);

    Object setDictationExpired(String dictationId, Continuation<? super Unit> continuation);

    Object getUploadSuggestion(String dictationId, Continuation<? super Boolean> continuation);

    Object selectIncompleteDictationIds(Continuation<? super List<String>> continuation);

    Object updateExtraAnalysisUserFlag(String dictationId, boolean flag, Continuation<? super Unit> continuation);

    Object isDictationExist(String dictationId, Continuation<? super Boolean> continuation);

    Object update(DictationEntity dictationEntity, Continuation<? super Unit> continuation);

    Object setUploadSuggestion(String dictationId, boolean uploadSuggestion, Continuation<? super Unit> continuation);

    Object delete(String dictationId, Continuation<? super Unit> continuation);

    LiveData observeDictationResult(String dictationId);

    Object isAnalysisComplete(String dictationId, Continuation<? super Boolean> continuation);

    /**
     * This overload also takes a dictationId; the other one checks the title alone.
     */
    Object isTitleDuplicate(String dictationId, String title, Continuation<? super Boolean> continuation);

    Object doesIncompleteDictationExist(Continuation<? super Boolean> continuation);

    Object isTitleDuplicate(String title, Continuation<? super Boolean> continuation);
}

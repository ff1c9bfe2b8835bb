/*
 * Defines a closed set of preparation failures, each tied to one string resource id for display.
 * Because the root is sealed, a when expression over it can cover every case without an else
 * branch. Record and upload failures sit under their own nested sealed classes; the other three
 * sit directly under the root.
 */
package com.kakao.i.connect.main.dictation

import com.kakao.i.connect.R

sealed class DictationPrepError(val errorTextRes: Int) {

    /**
     * Passes its id unchanged to the root, so matching on RecordPrepError catches all four record
     * cases at once.
     */
    sealed class RecordPrepError(errorTextRes: Int): DictationPrepError(errorTextRes) {
        object MaxNumberExceeded: RecordPrepError(R.string.dictation_item_limit)
        object InsufficientStorage: RecordPrepError(R.string.dictation_record_error_storage)
        object VscConnectionError: RecordPrepError(R.string.dictation_record_error_connection)
        object MicUnavailable: RecordPrepError(R.string.dictation_record_error_mic_unavailable)
    }

    object ServerThroughputError: DictationPrepError(R.string.dictation_record_error_throughput)

    object UploadServiceRunning: DictationPrepError(R.string.dictation_upload_error_service_running)

    sealed class UploadPrepError(errorTextRes: Int): DictationPrepError(errorTextRes) {
        /**
         * Uses the same string as RecordPrepError.MaxNumberExceeded, so both limits show one
         * message.
         */
        object MaxItemCountExceeded: UploadPrepError(R.string.dictation_item_limit)
        object MaxUploadAnalysisCountExceeded: UploadPrepError(R.string.dictation_upload_error_max_analysis_count)
        object InsufficientStorage: UploadPrepError(R.string.dictation_upload_error_storage)
        object UnsupportedFileType: UploadPrepError(R.string.dictation_upload_error_file_type)
        object FileSizeLimitExceeded: UploadPrepError(R.string.dictation_upload_error_storage)
        object UnknownFileError: UploadPrepError(R.string.dictation_upload_error_metadata)
        object InvalidFileName: UploadPrepError(R.string.dictation_upload_error_name_invalid)
        object DuplicateTitle: UploadPrepError(R.string.dictation_upload_error_name_duplicate)
    }

    object UnknownError: DictationPrepError(R.string.dictation_error_etc)
}

/*
 * Callback that receives integer upload progress updates and a separate completion notice.
 */
package com.kakao.i.connect.main.dictation.data;

public interface UploadProgressListener {
    void onComplete();

    void onProgressChanged(int progress);
}

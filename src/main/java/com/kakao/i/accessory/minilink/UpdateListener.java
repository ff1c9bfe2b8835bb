/*
 * Callbacks for an update: ready, success, failure carrying an UpdateException, and progress given
 * as a total and a current count.
 */
package com.kakao.i.accessory.minilink;

public interface UpdateListener {
    void onReady();
    void onSuccess();
    void onFailure(UpdateException e);
    void onProgress(int total, int progress);
}

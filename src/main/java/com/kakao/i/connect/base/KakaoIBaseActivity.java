/*
 * Base activity that ties a KakaoIActivityDelegate to the activity lifecycle and exposes voice
 * recognition controls. The delegate is started after the permission check and on each onStart,
 * and it is stopped on onStop. The cancel, recognizing-state and media-button methods all fetch
 * the listening binder through the delegate, and each does nothing when that binder is null. The
 * latest wakeup type is read and written through the delegate's companion object, not through this
 * instance.
 */
package com.kakao.i.connect.base;

import com.kakao.i.KakaoI;
import com.kakao.i.KakaoIListeningBinder;
import com.kakao.i.sdk.agent.ui.KakaoIEventListener;

public abstract class KakaoIBaseActivity extends BaseActivity implements KakaoIEventListenerCreator {
    // The third argument is the Kotlin constructor's default for wakeupEnabled
    private final KakaoIActivityDelegate kakaoIActivityDelegate = new KakaoIActivityDelegate(this, this, true);

    /**
     * Stops speech and dialog audio first and then cancels the dialog on the binder; with no
     * binder, neither step runs.
     */
    public final void cancelKakaoIDialog() {
        KakaoIListeningBinder binder = this.kakaoIActivityDelegate.getKakaoIListener().binder();
        if (binder != null) {
            KakaoI.getSuite().getAudioMaster().stopSpeechAndDialog();
            binder.cancelDialog();
        }
    }

    @Override
    public KakaoIEventListener createKakaoIEventListener() {
        return KakaoIEventListenerCreator.DefaultImpls.createKakaoIEventListener(this);
    }

    @Override
    protected void doAfterCheckingPermissions() {
        // The delegate is started before super runs, so it is already active during the base
        // class's post-permission work.
        this.kakaoIActivityDelegate.start();
        super.doAfterCheckingPermissions();
    }

    public final KakaoIActivityDelegate getKakaoIActivityDelegate() {
        return this.kakaoIActivityDelegate;
    }

    public final String getLatestWakeupType() {
        return KakaoIActivityDelegate.Companion.getLatestWakeupType();
    }

    public final boolean isRecognizing() {
        KakaoIListeningBinder binder = this.kakaoIActivityDelegate.getKakaoIListener().binder();
        // Reports false whenever no binder is available, the same answer as when recognition is
        // idle.
        return binder != null ? binder.isRecognizing() : false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.kakaoIActivityDelegate.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.kakaoIActivityDelegate.stop();
    }

    public final void requestRecognition() {
        this.kakaoIActivityDelegate.requestRecognition();
    }

    public final void setLatestWakeupType(String latestWakeupType) {
        KakaoIActivityDelegate.Companion.setLatestWakeupType(latestWakeupType);
    }

    /**
     * Acts as a toggle: a press during recognition stops it, and any other press starts
     * recognition; with no binder, the press is ignored.
     */
    public final void wakeUpOnMediaButton() {
        KakaoIListeningBinder binder = this.kakaoIActivityDelegate.getKakaoIListener().binder();
        if (binder != null) {
            if (binder.isRecognizing()) {
                binder.stopRecognition();
            } else {
                binder.requestRecognition();
            }
        }
    }
}

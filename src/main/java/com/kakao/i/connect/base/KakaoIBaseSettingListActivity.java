/*
 * Setting-list counterpart of the Kakao i base activity. Its delegate is built with false as the
 * third argument, started in onResume and stopped in onPause, instead of following onStart and
 * onStop.
 */
package com.kakao.i.connect.base;

import com.kakao.i.sdk.agent.ui.KakaoIEventListener;

public abstract class KakaoIBaseSettingListActivity extends BaseSettingListActivity implements KakaoIEventListenerCreator {
    private final KakaoIActivityDelegate kakaoIActivityDelegate = new KakaoIActivityDelegate(this, this, false);

    @Override
    public KakaoIEventListener createKakaoIEventListener() {
        return KakaoIEventListenerCreator.DefaultImpls.createKakaoIEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.kakaoIActivityDelegate.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.kakaoIActivityDelegate.start();
    }
}

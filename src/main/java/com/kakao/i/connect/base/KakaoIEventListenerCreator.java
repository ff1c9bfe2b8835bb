/*
 * Supplies a default listener factory: the interface default method and the static DefaultImpls
 * helper both return a fresh KakaoIEventListener on each call and ignore the creator passed in.
 */
package com.kakao.i.connect.base;

import com.kakao.i.sdk.agent.ui.KakaoIEventListener;

public interface KakaoIEventListenerCreator {
    default KakaoIEventListener createKakaoIEventListener() {
        return DefaultImpls.createKakaoIEventListener(this);
    }

    public static final class DefaultImpls {
        public static KakaoIEventListener createKakaoIEventListener(KakaoIEventListenerCreator kakaoIEventListenerCreator) {
            return new KakaoIEventListener();
        }
    }
}

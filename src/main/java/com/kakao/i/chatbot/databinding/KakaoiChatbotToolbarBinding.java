/*
 * Binds the chat toolbar layout, whose root is itself a Toolbar holding a close button. inflate
 * creates the root detached, attaches it if requested, and hands it to bind; the chat screen's
 * binding also calls bind directly on its toolbar child. bind requires the close button and
 * exposes the root twice, as rootView and as kakaoiChatbotToolbar.
 */
package com.kakao.i.chatbot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.kakao.i.chatbot.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiChatbotToolbarBinding implements ViewBinding {
    private final Toolbar rootView;
    public final ImageButton buttonClose;
    public final Toolbar kakaoiChatbotToolbar;

    /**
     * rootView and kakaoiChatbotToolbar receive the same object from bind.
     */
    private KakaoiChatbotToolbarBinding(Toolbar rootView, ImageButton buttonClose, Toolbar kakaoiChatbotToolbar) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.kakaoiChatbotToolbar = kakaoiChatbotToolbar;
    }

    @Override
    public Toolbar getRoot() {
        return this.rootView;
    }

    public static KakaoiChatbotToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KakaoiChatbotToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind receives the Toolbar root; with attachToParent true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.kakaoi_chatbot_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static KakaoiChatbotToolbarBinding bind(View view) {
        // The close button is the only child looked up, so its absence is the only failure that
        // names a view ID.
        int id = R.id.buttonClose;
        ImageButton buttonClose = (ImageButton) ViewBindings.findChildViewById(view, id);
        if (buttonClose == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The toolbar view itself is both the root and the toolbar
        Toolbar toolbar = (Toolbar) view;
        return new KakaoiChatbotToolbarBinding(toolbar, buttonClose, toolbar);
    }
}

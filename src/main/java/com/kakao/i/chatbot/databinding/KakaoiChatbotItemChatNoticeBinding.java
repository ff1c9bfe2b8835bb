/*
 * Binds the notice item layout, a FrameLayout root with one message text. Both inflate overloads
 * inflate the root detached, optionally attach it, and finish in bind. bind throws with the
 * resource name when the message view is absent, so a returned instance always has it.
 */
package com.kakao.i.chatbot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kakao.i.chatbot.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiChatbotItemChatNoticeBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView messageView;

    /**
     * Private; bind is the only place instances are created.
     */
    private KakaoiChatbotItemChatNoticeBinding(FrameLayout rootView, TextView messageView) {
        this.rootView = rootView;
        this.messageView = messageView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static KakaoiChatbotItemChatNoticeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KakaoiChatbotItemChatNoticeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the notice root itself, which bind casts;
        // attaching is done separately.
        View root = inflater.inflate(R.layout.kakaoi_chatbot_item_chat_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static KakaoiChatbotItemChatNoticeBinding bind(View view) {
        int id = R.id.message_view;
        TextView messageView = (TextView) ViewBindings.findChildViewById(view, id);
        if (messageView == null) {
            String missingId = view.getResources().getResourceName(id);
            // Reached only when message_view cannot be found under the given root.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast expects a FrameLayout root and throws ClassCastException otherwise.
        return new KakaoiChatbotItemChatNoticeBinding((FrameLayout) view, messageView);
    }
}

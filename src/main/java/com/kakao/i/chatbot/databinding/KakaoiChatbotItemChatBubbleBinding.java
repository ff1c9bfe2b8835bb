/*
 * Binds the chat bubble item layout, a ConstraintLayout with a message text, a name text and a
 * profile image. inflate always inflates the root without attaching it, attaches it by hand if
 * asked, and then calls bind. bind resolves the three children in order and throws, naming the
 * first one it cannot find.
 */
package com.kakao.i.chatbot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.chatbot.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiChatbotItemChatBubbleBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView messageView;
    public final TextView nameView;
    public final ImageView profileView;

    /**
     * Private, so callers obtain instances only through inflate or bind.
     */
    private KakaoiChatbotItemChatBubbleBinding(ConstraintLayout rootView, TextView messageView, TextView nameView, ImageView profileView) {
        this.rootView = rootView;
        this.messageView = messageView;
        this.nameView = nameView;
        this.profileView = profileView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static KakaoiChatbotItemChatBubbleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KakaoiChatbotItemChatBubbleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the item root itself, which bind needs;
        // the parent, if given, only shapes the layout params.
        View root = inflater.inflate(R.layout.kakaoi_chatbot_item_chat_bubble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static KakaoiChatbotItemChatBubbleBinding bind(View view) {
        // id tracks the ID being looked up; when profile_view is missing, for example, id is
        // R.id.profile_view when the exception is built.
        int id = R.id.message_view;
        TextView messageView = (TextView) ViewBindings.findChildViewById(view, id);
        if (messageView != null) {
            id = R.id.name_view;
            TextView nameView = (TextView) ViewBindings.findChildViewById(view, id);
            if (nameView != null) {
                id = R.id.profile_view;
                ImageView profileView = (ImageView) ViewBindings.findChildViewById(view, id);
                if (profileView != null) {
                    // The root cast expects a ConstraintLayout and throws ClassCastException for
                    // any other root type.
                    return new KakaoiChatbotItemChatBubbleBinding((ConstraintLayout) view, messageView, nameView, profileView);
                }
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

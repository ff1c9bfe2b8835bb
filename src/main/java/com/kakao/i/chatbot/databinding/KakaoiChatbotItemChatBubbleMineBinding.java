/*
 * Binds the layout for the user's own chat bubble, a LinearLayout root with a single message text.
 * inflate builds the root without attaching it, adds it to the parent when asked, and passes it to
 * bind. bind requires the message view and throws with its resource name if it is absent.
 */
package com.kakao.i.chatbot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.i.chatbot.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiChatbotItemChatBubbleMineBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView messageView;

    /**
     * Private, so instances are created only by bind once the message view is found.
     */
    private KakaoiChatbotItemChatBubbleMineBinding(LinearLayout rootView, TextView messageView) {
        this.rootView = rootView;
        this.messageView = messageView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static KakaoiChatbotItemChatBubbleMineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KakaoiChatbotItemChatBubbleMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that the returned view is the bubble's own root; attachToParent
        // true with a null parent fails at addView below.
        View root = inflater.inflate(R.layout.kakaoi_chatbot_item_chat_bubble_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static KakaoiChatbotItemChatBubbleMineBinding bind(View view) {
        int id = R.id.message_view;
        TextView messageView = (TextView) ViewBindings.findChildViewById(view, id);
        if (messageView == null) {
            // The full package:id/name resource name makes the error point at the missing message
            // view.
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the root to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new KakaoiChatbotItemChatBubbleMineBinding((LinearLayout) view, messageView);
    }
}

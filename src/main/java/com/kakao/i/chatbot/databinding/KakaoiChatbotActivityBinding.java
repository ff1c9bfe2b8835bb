/*
 * Binds the chat screen layout: it inflates the layout or takes an existing root, looks up the
 * chat list, input row, text field, send button and toolbar, and wraps them in one object with
 * typed fields. Both inflate overloads end in bind, which is the only place the children are
 * resolved. A missing child stops binding with an exception that names it, and the toolbar child
 * is bound further through the toolbar binding.
 */
package com.kakao.i.chatbot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.chatbot.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiChatbotActivityBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView chatView;
    public final LinearLayout inputLayout;
    public final AppCompatEditText inputText;
    public final AppCompatImageButton sendButton;
    public final KakaoiChatbotToolbarBinding toolbar;

    /**
     * Private, so instances come only from bind, after every child view has been found.
     */
    private KakaoiChatbotActivityBinding(LinearLayout rootView, RecyclerView chatView, LinearLayout inputLayout, AppCompatEditText inputText, AppCompatImageButton sendButton, KakaoiChatbotToolbarBinding toolbar) {
        this.rootView = rootView;
        this.chatView = chatView;
        this.inputLayout = inputLayout;
        this.inputText = inputText;
        this.sendButton = sendButton;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static KakaoiChatbotActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is inflated on its own and is never attached.
        return inflate(inflater, null, false);
    }

    public static KakaoiChatbotActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which is what bind needs; attaching is done by hand below, so parent must not be null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.kakaoi_chatbot_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static KakaoiChatbotActivityBinding bind(View view) {
        // id always holds the last ID tried, so a failed lookup falls through to the throw with
        // that view's ID; for example, if send_button is absent, id is R.id.send_button when the
        // exception is built.
        int id = R.id.chat_view;
        RecyclerView chatView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (chatView != null) {
            id = R.id.input_layout;
            LinearLayout inputLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (inputLayout != null) {
                id = R.id.input_text;
                AppCompatEditText inputText = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
                if (inputText != null) {
                    id = R.id.send_button;
                    AppCompatImageButton sendButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
                    if (sendButton != null) {
                        id = R.id.toolbar;
                        View toolbarView = ViewBindings.findChildViewById(view, id);
                        if (toolbarView != null) {
                            // The toolbar child gets its own binding, which throws if its close
                            // button is absent.
                            KakaoiChatbotToolbarBinding toolbar = KakaoiChatbotToolbarBinding.bind(toolbarView);
                            // view is cast to LinearLayout, so a root of any other type throws
                            // ClassCastException here.
                            return new KakaoiChatbotActivityBinding((LinearLayout) view, chatView, inputLayout, inputText, sendButton, toolbar);
                        }
                    }
                }
            }
        }

        // getResourceName gives the full package:type/entry name, so the message identifies the
        // exact missing view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

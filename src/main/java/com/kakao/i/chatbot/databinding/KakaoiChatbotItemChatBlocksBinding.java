/*
 * Binds the block-style chat item layout, a ConstraintLayout holding a button text, an image, a
 * message text inside a wrapper frame, a name text and a profile image. inflate creates the root
 * without attaching it, optionally adds it to the parent, and passes it to bind, which resolves
 * all six children in a fixed order. Binding stops at the first missing child and throws with that
 * child's resource name, so a returned instance has every field set.
 */
package com.kakao.i.chatbot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.chatbot.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiChatbotItemChatBlocksBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView buttonView;
    public final ImageView imageView;
    public final TextView messageView;
    public final FrameLayout messageWrapper;
    public final TextView nameView;
    public final ImageView profileView;

    /**
     * Private, so the only way to get an instance is through bind, after all six lookups succeed.
     */
    private KakaoiChatbotItemChatBlocksBinding(ConstraintLayout rootView, TextView buttonView, ImageView imageView, TextView messageView, FrameLayout messageWrapper, TextView nameView, ImageView profileView) {
        this.rootView = rootView;
        this.buttonView = buttonView;
        this.imageView = imageView;
        this.messageView = messageView;
        this.messageWrapper = messageWrapper;
        this.nameView = nameView;
        this.profileView = profileView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static KakaoiChatbotItemChatBlocksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KakaoiChatbotItemChatBlocksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the returned view the item's own root, which bind casts; the
        // parent only supplies layout params here.
        View root = inflater.inflate(R.layout.kakaoi_chatbot_item_chat_blocks, parent, false);
        if (attachToParent) {
            // Manual attach, so a null parent with attachToParent true fails at this call.
            parent.addView(root);
        }

        return bind(root);
    }

    public static KakaoiChatbotItemChatBlocksBinding bind(View view) {
        // Each lookup first stores its ID in id, so when lookups stop early the exception below
        // reports that ID; if message_wrapper is missing, button_view, image_view and message_view
        // are found first and the error names message_wrapper.
        int id = R.id.button_view;
        TextView buttonView = (TextView) ViewBindings.findChildViewById(view, id);
        if (buttonView != null) {
            id = R.id.image_view;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.message_view;
                TextView messageView = (TextView) ViewBindings.findChildViewById(view, id);
                if (messageView != null) {
                    id = R.id.message_wrapper;
                    FrameLayout messageWrapper = (FrameLayout) ViewBindings.findChildViewById(view, id);
                    if (messageWrapper != null) {
                        id = R.id.name_view;
                        TextView nameView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (nameView != null) {
                            id = R.id.profile_view;
                            ImageView profileView = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (profileView != null) {
                                // The root is cast to ConstraintLayout, so a layout whose root is
                                // another type throws ClassCastException.
                                return new KakaoiChatbotItemChatBlocksBinding((ConstraintLayout) view, buttonView, imageView, messageView, messageWrapper, nameView, profileView);
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the nested null checks fails; the resource name turns the
        // integer ID into a readable package:id/name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

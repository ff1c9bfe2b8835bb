/*
 * Holds the list_item_simple_button row and exposes its button and title TextViews. inflate
 * creates the view from the layout, and bind checks both children before the object is built.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSimpleButtonBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView button;
    public final TextView title;

    private ListItemSimpleButtonBinding(ConstraintLayout rootView, TextView button, TextView title) {
        this.rootView = rootView;
        this.button = button;
        this.title = title;
    }

    /**
     * Fails fast: if button is missing, the message names button and title is never searched. If
     * button exists but title is missing, id has moved on and the message names title. The root
     * must be a ConstraintLayout or the cast throws.
     */
    public static ListItemSimpleButtonBinding bind(View view) {
        int id = R.id.button;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.title;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView2 != null) {
                return new ListItemSimpleButtonBinding((ConstraintLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleButtonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true, so the returned row is
        // always the inflated root rather than the parent. addView then attaches it.
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_button, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

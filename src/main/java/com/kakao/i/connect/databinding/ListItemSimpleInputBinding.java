/*
 * Holds the list_item_simple_input row, pairing a Button with an AutoCompleteTextView inside a
 * ConstraintLayout root. inflate builds the views from the layout, and bind looks both up before
 * building the object.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSimpleInputBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button buttonView;
    /**
     * Typed as AutoCompleteTextView, so callers can attach a suggestion adapter to it directly.
     */
    public final AutoCompleteTextView textView;

    private ListItemSimpleInputBinding(ConstraintLayout rootView, Button buttonView, AutoCompleteTextView textView) {
        this.rootView = rootView;
        this.buttonView = buttonView;
        this.textView = textView;
    }

    /**
     * Looks up buttonView first and textView second. Each cast assumes the layout gives that id to
     * that widget type; otherwise a ClassCastException is thrown instead of the
     * NullPointerException used for missing ids.
     */
    public static ListItemSimpleInputBinding bind(View view) {
        int id = R.id.buttonView;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = R.id.textView;
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) ViewBindings.findChildViewById(view, id);
            if (autoCompleteTextView != null) {
                return new ListItemSimpleInputBinding((ConstraintLayout) view, button, autoCompleteTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleInputBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleInputBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates unattached so that bind gets the row root.
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_input, viewGroup, false);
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

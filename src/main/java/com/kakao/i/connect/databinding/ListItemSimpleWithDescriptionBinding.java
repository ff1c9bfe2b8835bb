/*
 * Holds the list_item_simple_with_description row: description, title and value texts and an
 * indicator image in a ConstraintLayout root. inflate creates the view from the layout, and bind
 * collects the four children into public final fields.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSimpleWithDescriptionBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView description;
    public final ImageView indicator;
    public final TextView title;
    public final TextView value;

    private ListItemSimpleWithDescriptionBinding(ConstraintLayout rootView, TextView description, ImageView indicator, TextView title, TextView value) {
        this.rootView = rootView;
        this.description = description;
        this.indicator = indicator;
        this.title = title;
        this.value = value;
    }

    /**
     * Searches description, indicator, title and value in that order. The first null stops the
     * search, and id, updated just before each call, gives the resource name for the exception.
     * Children are matched by id only, so a view of a different type under one of these ids throws
     * ClassCastException.
     */
    public static ListItemSimpleWithDescriptionBinding bind(View view) {
        int id = R.id.description;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.indicator;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.value;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView3 != null) {
                        // Local names map to fields as follows: textView is description, imageView
                        // is indicator, textView2 is title and textView3 is value.
                        return new ListItemSimpleWithDescriptionBinding((ConstraintLayout) view, textView, imageView, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleWithDescriptionBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with a null parent, so nothing is attached and the root's XML layout params
        // are not applied.
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleWithDescriptionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_with_description, viewGroup, false);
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

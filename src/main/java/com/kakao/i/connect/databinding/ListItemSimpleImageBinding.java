/*
 * Holds the list_item_simple_image row, whose only bound child is imageView inside a
 * ConstraintLayout root. inflate creates the view, and bind checks for that child.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSimpleImageBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imageView;

    private ListItemSimpleImageBinding(ConstraintLayout rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    /**
     * Makes a single lookup. When imageView is not found, the exception message carries its
     * resource name. When it is found, the root is cast to ConstraintLayout, so any other root
     * type throws ClassCastException.
     */
    public static ListItemSimpleImageBinding bind(View view) {
        int id = R.id.imageView;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            return new ListItemSimpleImageBinding((ConstraintLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleImageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleImageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_image, viewGroup, false);
        // Reached only when attachToParent is true; a null viewGroup here would fail on addView.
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

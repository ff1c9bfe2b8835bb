/*
 * Holds the list_item_simple_check row with its check image and title: inflate builds the view
 * from the layout, and bind resolves both children, throwing if either is absent.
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

public final class ListItemSimpleCheckBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView ivCheck;
    public final TextView title;

    private ListItemSimpleCheckBinding(ConstraintLayout rootView, ImageView ivCheck, TextView title) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.title = title;
    }

    /**
     * Resolves ivCheck before title. id tracks the lookup in progress, so the NullPointerException
     * message gives the resource name of the first child not found.
     */
    public static ListItemSimpleCheckBinding bind(View view) {
        int id = R.id.ivCheck;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new ListItemSimpleCheckBinding((ConstraintLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleCheckBinding inflate(LayoutInflater layoutInflater) {
        // Shorthand for inflating with no parent and no attach, for a row the caller adds to a
        // container itself.
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleCheckBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_check, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout given to the constructor, the same view that bind received.
        return this.rootView;
    }
}

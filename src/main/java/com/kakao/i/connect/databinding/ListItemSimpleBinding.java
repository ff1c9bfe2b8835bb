/*
 * Holds the list_item_simple row: inflate builds the view from the layout, and bind finds its
 * image, message and title children and stores them with the root. The top field is the same
 * ConstraintLayout object as the root, so changes through either reference affect one view.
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

public final class ListItemSimpleBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView image;
    public final TextView message;
    public final TextView title;
    public final ConstraintLayout top;

    private ListItemSimpleBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2, ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.image = imageView;
        this.message = textView;
        this.title = textView2;
        this.top = constraintLayout2;
    }

    /**
     * Searches image, then message, then title, updating id before each search so the
     * NullPointerException names a missing child by its resource name. The root is cast once and
     * passed twice, filling both rootView and top.
     */
    public static ListItemSimpleBinding bind(View view) {
        int id = R.id.image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.message;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.title;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    return new ListItemSimpleBinding(constraintLayout, imageView, textView, textView2, constraintLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleBinding inflate(LayoutInflater layoutInflater) {
        // Passes a null parent, so the root's layout_ attributes in the XML are not turned into
        // layout params at inflation time.
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_item_simple, viewGroup, false);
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

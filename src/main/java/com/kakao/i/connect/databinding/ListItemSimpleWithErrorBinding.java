/*
 * Holds the list_item_simple_with_error row: title, message and error_message texts and an image
 * inside a ConstraintLayout root. inflate creates the view from the layout, and bind resolves the
 * children. The linearLayout3 field holds the root object itself, not a separate child.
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

public final class ListItemSimpleWithErrorBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView errorMessage;
    public final ImageView image;
    public final ConstraintLayout linearLayout3;
    public final TextView message;
    public final TextView title;

    private ListItemSimpleWithErrorBinding(ConstraintLayout rootView, TextView errorMessage, ImageView image, ConstraintLayout linearLayout3, TextView message, TextView title) {
        this.rootView = rootView;
        this.errorMessage = errorMessage;
        this.image = image;
        this.linearLayout3 = linearLayout3;
        this.message = message;
        this.title = title;
    }

    /**
     * Looks up error_message, image, message and title in turn, updating id before each lookup so
     * a failure names the missing id.
     */
    public static ListItemSimpleWithErrorBinding bind(View view) {
        int id = R.id.error_message;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                // The root is cast here, after only two lookups, so a non-ConstraintLayout root
                // throws ClassCastException before message and title are checked. The same
                // reference later fills both rootView and linearLayout3.
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                id = R.id.message;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = R.id.title;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView3 != null) {
                        // Arguments follow the constructor order: textView is errorMessage,
                        // textView2 is message and textView3 is title.
                        return new ListItemSimpleWithErrorBinding(constraintLayout, textView, imageView, constraintLayout, textView2, textView3);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleWithErrorBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleWithErrorBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Unattached inflation keeps the row root as the view given to bind; addView attaches it
        // only when requested.
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_with_error, viewGroup, false);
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

/*
 * Holds the list_item_simple_talk_receiver row: bind finds a guideline, an image, a message and a
 * title inside a ConstraintLayout root, and inflate creates that view from the layout before
 * binding it. The top field is the root itself, so top and getRoot return the same object.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSimpleTalkReceiverBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * A Guideline takes no drawing space, but other children in the layout can be constrained to
     * it.
     */
    public final Guideline guideline;
    public final ImageView image;
    public final TextView message;
    public final TextView title;
    public final ConstraintLayout top;

    private ListItemSimpleTalkReceiverBinding(ConstraintLayout rootView, Guideline guideline, ImageView image, TextView message, TextView title, ConstraintLayout top) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.image = image;
        this.message = message;
        this.title = title;
        this.top = top;
    }

    /**
     * Runs four lookups in a fixed order (guideline, image, message, title), each nested in the
     * previous check. id holds the id of the lookup that just ran, so a row that has guideline and
     * image but lacks message reports message in the exception.
     */
    public static ListItemSimpleTalkReceiverBinding bind(View view) {
        int id = R.id.guideline;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
        if (guideline != null) {
            id = R.id.image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.message;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView2 != null) {
                        // Cast once after every child is found, then passed as both rootView and
                        // top.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        return new ListItemSimpleTalkReceiverBinding(constraintLayout, guideline, imageView, textView, textView2, constraintLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleTalkReceiverBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleTalkReceiverBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_talk_receiver, viewGroup, false);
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

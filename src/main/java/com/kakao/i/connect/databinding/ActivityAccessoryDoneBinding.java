/*
 * View binding for the accessory-done layout. bind looks up the description, done button, image,
 * title and toolbar children by ID and wraps them, with the toolbar in its own nested
 * ToolbarBinding. The inflate overloads inflate the layout, attach it to the parent only on
 * request, and then hand the view to bind. A missing child aborts binding with an exception that
 * names its resource.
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

public final class ActivityAccessoryDoneBinding implements ViewBinding {
    public final TextView descView;
    public final TextView doneButton;
    public final ImageView imageView;
    private final ConstraintLayout rootView;
    public final ToolbarBinding toolbar;
    public final TextView titleView;

    private ActivityAccessoryDoneBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, ImageView imageView2, TextView textView3, ToolbarBinding toolbarBinding) {
        this.rootView = constraintLayout;
        this.descView = textView;
        this.doneButton = textView2;
        this.imageView = imageView2;
        this.titleView = textView3;
        this.toolbar = toolbarBinding;
    }

    public static ActivityAccessoryDoneBinding bind(View view) {
        // i always holds the ID being looked up, so the final throw names the exact missing view;
        // for example, if imageView is absent, i equals R.id.imageView when the throw runs.
        int i = R.id.descView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.doneButton;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.imageView;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.titleView;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView3 != null) {
                        i = R.id.toolbar;
                        View toolbarView = ViewBindings.findChildViewById(view, i);
                        if (toolbarView != null) {
                            // The root view is cast to ConstraintLayout, so a layout with any
                            // other root type fails here with ClassCastException.
                            return new ActivityAccessoryDoneBinding((ConstraintLayout) view, textView, textView2, imageView2, textView3, ToolbarBinding.bind(toolbarView));
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ActivityAccessoryDoneBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and no attachment, so the returned root has no layout params
        // from a container.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityAccessoryDoneBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false and the view is added by hand afterwards, so a true z
        // requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_accessory_done, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

/*
 * View binding for the accessory-guide layout, exposing continue and setup buttons, a description,
 * a title and a nested toolbar binding. bind resolves each child by ID in a fixed order, and the
 * inflate overloads inflate the layout, optionally add it to the parent, and then delegate to
 * bind. The first child that cannot be found stops binding with a NullPointerException naming that
 * resource.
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

public final class ActivityAccessoryGuideBinding implements ViewBinding {
    public final TextView continueButton;
    public final TextView descView;
    private final ConstraintLayout rootView;
    public final TextView setupButton;
    public final TextView titleView;
    public final ToolbarBinding toolbar;

    private ActivityAccessoryGuideBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, ToolbarBinding toolbarBinding) {
        this.rootView = constraintLayout;
        this.continueButton = textView;
        this.descView = textView2;
        this.setupButton = textView3;
        this.titleView = textView4;
        this.toolbar = toolbarBinding;
    }

    public static ActivityAccessoryGuideBinding bind(View view) {
        // Each successful lookup moves i to the next ID; on the first null, i still holds the
        // failed ID, for example R.id.setupButton when only that button is missing.
        int i = R.id.continueButton;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.descView;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.setupButton;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    i = R.id.titleView;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView4 != null) {
                        i = R.id.toolbar;
                        View toolbarView = ViewBindings.findChildViewById(view, i);
                        if (toolbarView != null) {
                            // Succeeds only when all five children are present and the root is a
                            // ConstraintLayout, because the cast fails for any other root type.
                            return new ActivityAccessoryGuideBinding((ConstraintLayout) view, textView, textView2, textView3, textView4, ToolbarBinding.bind(toolbarView));
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Convenience form with no parent: the view is returned detached, without parent layout
     * params.
     */
    public static ActivityAccessoryGuideBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityAccessoryGuideBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflates detached and adds the view only when z is true; in that case viewGroup must be
        // non-null, or addView cannot be called.
        View inflate = layoutInflater.inflate(R.layout.activity_accessory_guide, viewGroup, false);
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

/*
 * View binding for the accessory scan-guide layout, holding a description, a setup button, a title
 * and a nested toolbar binding. bind finds each child by ID and builds the binding only if every
 * one exists, and the inflate overloads inflate the layout, add it to the parent when asked, and
 * pass the view to bind. A missing child produces an exception naming its resource.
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

public final class ActivityAccessoryScanGuideBinding implements ViewBinding {
    public final TextView descView;
    private final ConstraintLayout rootView;
    public final TextView setupButton;
    public final TextView titleView;
    public final ToolbarBinding toolbar;

    private ActivityAccessoryScanGuideBinding(ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, ToolbarBinding toolbarBinding) {
        this.rootView = constraintLayout;
        this.descView = textView;
        this.setupButton = textView2;
        this.titleView = textView3;
        this.toolbar = toolbarBinding;
    }

    public static ActivityAccessoryScanGuideBinding bind(View view) {
        // i tracks the current lookup, so if titleView is missing, for example, the message names
        // R.id.titleView.
        int i = R.id.descView;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.setupButton;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.titleView;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    i = R.id.toolbar;
                    View toolbarView = ViewBindings.findChildViewById(view, i);
                    if (toolbarView != null) {
                        // The toolbar child is bound through ToolbarBinding.bind, and the root
                        // must be a ConstraintLayout for the cast to succeed.
                        return new ActivityAccessoryScanGuideBinding((ConstraintLayout) view, textView, textView2, textView3, ToolbarBinding.bind(toolbarView));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ActivityAccessoryScanGuideBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and false, the layout is inflated on its own and never attached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityAccessoryScanGuideBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout is always inflated with attachToRoot false, and z alone decides the addView
        // call, so z true needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_accessory_scan_guide, viewGroup, false);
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

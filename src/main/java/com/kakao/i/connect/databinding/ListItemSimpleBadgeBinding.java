/*
 * Builds and holds the row for list_item_simple_badge: inflate creates the view tree and passes it
 * to bind, which finds the badge, image and title children and stores them with the root in public
 * final fields. After either path, callers use the fields and getRoot.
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

public final class ListItemSimpleBadgeBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView badge;
    public final ImageView image;
    public final TextView title;

    private ListItemSimpleBadgeBinding(ConstraintLayout rootView, ImageView badge, ImageView image, TextView title) {
        this.rootView = rootView;
        this.badge = badge;
        this.image = image;
        this.title = title;
    }

    /**
     * Looks up badge, then image, then title. id is reassigned before each lookup, so a null
     * result puts that exact id's resource name in the exception message. The root is cast to
     * ConstraintLayout only once all three are found.
     */
    public static ListItemSimpleBadgeBinding bind(View view) {
        int id = R.id.badge;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.image;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView2 != null) {
                id = R.id.title;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    return new ListItemSimpleBadgeBinding((ConstraintLayout) view, imageView, imageView2, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleBadgeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleBadgeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only for layout params, with attach set to false, so bind receives
        // the row itself. Attaching happens through addView, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_badge, viewGroup, false);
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

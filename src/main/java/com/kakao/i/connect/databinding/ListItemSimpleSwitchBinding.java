/*
 * Holds the list_item_simple_switch row: a RelativeLayout root with a SwitchCompat and a title.
 * inflate builds the view from the layout, and bind finds both children before creating the
 * object.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSimpleSwitchBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final SwitchCompat switchWidget;
    public final TextView title;

    private ListItemSimpleSwitchBinding(RelativeLayout rootView, SwitchCompat switchWidget, TextView title) {
        this.rootView = rootView;
        this.switchWidget = switchWidget;
        this.title = title;
    }

    /**
     * switchWidget is looked up before title, with id updated ahead of each search so the thrown
     * message names the missing one. Unlike the ConstraintLayout rows beside it, this root is cast
     * to RelativeLayout, so the layout must keep that root type.
     */
    public static ListItemSimpleSwitchBinding bind(View view) {
        int id = R.id.switchWidget;
        SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(view, id);
        if (switchCompat != null) {
            id = R.id.title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                return new ListItemSimpleSwitchBinding((RelativeLayout) view, switchCompat, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ListItemSimpleSwitchBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimpleSwitchBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_switch, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}

/*
 * Binds the list_item_simple_picker row, whose root is itself a TextView, so no child lookup is
 * needed and title refers to the root.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;

public final class ListItemSimplePickerBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView title;

    private ListItemSimplePickerBinding(TextView rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    public static ListItemSimplePickerBinding bind(View view) {
        // Only null is rejected here, with a message naming rootView; a non-null view that is not
        // a TextView fails on the cast instead. The same object fills both rootView and title, so
        // setting text on title changes the root.
        if (view != null) {
            TextView textView = (TextView) view;
            return new ListItemSimplePickerBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }

    public static ListItemSimplePickerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ListItemSimplePickerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_item_simple_picker, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }
}

/*
 * Binds the view_search_bar layout's child views to typed public fields, so callers reach the
 * count labels, the previous and next buttons and the search text without repeated lookups. Both
 * inflate overloads inflate the layout and hand its root to bind. bind checks each required id in
 * turn and either builds the binding or throws, naming the first id it could not find. The root
 * must be a ConstraintLayout, because bind casts it to one.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ViewSearchBarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView currentCount;

  public final TextView divider;

  public final View line;

  public final ImageButton nextBtn;

  public final ImageButton prevBtn;

  public final TextView searchText;

  public final TextView totalCount;

  private ViewSearchBarBinding(ConstraintLayout rootView, TextView currentCount, TextView divider,
      View line, ImageButton nextBtn, ImageButton prevBtn, TextView searchText,
      TextView totalCount) {
    this.rootView = rootView;
    this.currentCount = currentCount;
    this.divider = divider;
    this.line = line;
    this.nextBtn = nextBtn;
    this.prevBtn = prevBtn;
    this.searchText = searchText;
    this.totalCount = totalCount;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The id variable is updated before each lookup, so a null result leaves the labeled block with
   * id still naming the missing view. For example, if prevBtn is absent, currentCount through
   * nextBtn are found, id holds R.id.prevBtn, and the exception reports that resource name. A view
   * of the wrong type at a found id fails with ClassCastException instead.
   */
  public static ViewSearchBarBinding bind(View rootView) {
      int id = R.id.currentCount;
    missingId: {
    TextView currentCount = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (currentCount == null) {
      break missingId;
    }

      id = R.id.divider;
    TextView divider = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      break missingId;
    }

      id = R.id.line;
    View line = ViewBindings.findChildViewById(rootView, id);
    if (line == null) {
      break missingId;
    }

      id = R.id.nextBtn;
    ImageButton nextBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
    if (nextBtn == null) {
      break missingId;
    }

      id = R.id.prevBtn;
    ImageButton prevBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
    if (prevBtn == null) {
      break missingId;
    }

      id = R.id.search_text;
    TextView searchText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (searchText == null) {
      break missingId;
    }

      id = R.id.totalCount;
    TextView totalCount = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (totalCount == null) {
      break missingId;
    }

    // Reached only when all seven lookups succeeded.
    return new ViewSearchBarBinding((ConstraintLayout) rootView, currentCount, divider, line,
        nextBtn, prevBtn, searchText, totalCount);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * With no parent, the inflated root gets no layout params from a parent and stays detached.
   */
  public static ViewSearchBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false lets the inflater return the layout's own root rather than the parent, while a
   * non-null parent still supplies fitting layout params. Attaching is done by hand afterwards.
   * With attachToParent true and a null parent, addView throws NullPointerException.
   */
  public static ViewSearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

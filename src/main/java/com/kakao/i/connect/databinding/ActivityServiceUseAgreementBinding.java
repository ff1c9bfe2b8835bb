/*
 * Binds the views of the activity_service_use_agreement layout, whose root is a LinearLayout, to
 * public final fields. Both inflate overloads end in bind. bind finds seven views beneath the root
 * in field order and constructs the binding only if none is missing. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityServiceUseAgreementBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout, so any other root type fails
   * with ClassCastException.
   */
  private final LinearLayout rootView;

  public final AppBarLayout appBarLayout;

  public final Button cancelButton;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final Button okButton;

  public final RecyclerView recyclerView;

  public final TextView t1;

  public final Toolbar toolbar;

  private ActivityServiceUseAgreementBinding(LinearLayout rootView, AppBarLayout appBarLayout,
      Button cancelButton, CollapsingToolbarLayout collapsingToolbar, Button okButton,
      RecyclerView recyclerView, TextView t1, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cancelButton = cancelButton;
    this.collapsingToolbar = collapsingToolbar;
    this.okButton = okButton;
    this.recyclerView = recyclerView;
    this.t1 = t1;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with a null parent and no attaching.
   */
  public static ActivityServiceUseAgreementBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root afterwards, so bind always receives the layout root;
   * attachToParent true needs a non-null parent.
   */
  public static ActivityServiceUseAgreementBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_use_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run from appBarLayout to toolbar. If cancelButton and toolbar are both missing, the
   * message names cancelButton, because the block breaks at the first miss.
   */
  public static ActivityServiceUseAgreementBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) break missingId;

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) break missingId;

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) break missingId;

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) break missingId;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;

      id = R.id.t1;
      TextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) break missingId;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;

      // All seven views were found, so every field is non-null.
      return new ActivityServiceUseAgreementBinding((LinearLayout) rootView, appBarLayout,
          cancelButton, collapsingToolbar, okButton, recyclerView, t1, toolbar);
    }
    // id still holds the resource whose lookup failed, because each step assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

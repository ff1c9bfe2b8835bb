/*
 * Binds the activity_show_serial_no layout, rooted in a ConstraintLayout, to typed fields for its
 * guideline, text views, page indicator, pager and an included toolbar. inflate produces the root
 * and hands it to bind, which looks up seven views in order and stops at the first missing one
 * with a NullPointerException naming its id. The toolbar include is wrapped through
 * ToolbarBinding.bind, so the toolbar field holds a binding rather than a view.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.SimplePageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityShowSerialNoBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Guideline guidelineBottomBar;

  public final TextView message;

  public final SimplePageIndicator pageIndicator;

  public final ViewPager pager;

  public final TextView subTitle;

  public final TextView title;

  /**
   * Nested binding for the included toolbar layout; the toolbar's own views are reached through
   * this object.
   */
  public final ToolbarBinding toolbar;

  private ActivityShowSerialNoBinding(ConstraintLayout rootView, Guideline guidelineBottomBar,
      TextView message, SimplePageIndicator pageIndicator, ViewPager pager, TextView subTitle,
      TextView title, ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.guidelineBottomBar = guidelineBottomBar;
    this.message = message;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
    this.subTitle = subTitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityShowSerialNoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so that the inflater returns the layout root. The root is added to
   * parent only when attachToParent is true, which then requires a non-null parent.
   */
  public static ActivityShowSerialNoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_show_serial_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the final cast. Lookups run guidelineBottomBar,
   * message, pageIndicator, pager, subTitle, title, toolbar, so if pager and title are both
   * missing, the exception reports pager.
   */
  public static ActivityShowSerialNoBinding bind(View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.guidelineBottomBar;
      Guideline guidelineBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottomBar == null) break missingId;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) break missingId;

      id = R.id.pageIndicator;
      SimplePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) break missingId;

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) break missingId;

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) break missingId;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;
      // Runs after the null check, so ToolbarBinding.bind never receives null here; any exception
      // it throws leaves bind before the outer binding exists.
      ToolbarBinding bindtoolbar = ToolbarBinding.bind(toolbar);

      return new ActivityShowSerialNoBinding((ConstraintLayout) rootView, guidelineBottomBar,
          message, pageIndicator, pager, subTitle, title, bindtoolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

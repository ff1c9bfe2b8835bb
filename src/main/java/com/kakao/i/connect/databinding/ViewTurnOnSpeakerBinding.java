/*
 * Binds the view_turn_on_speaker layout's guideline, title and message texts, ViewPager, page
 * indicator and an included toolbar to typed fields. Unlike the other bindings here, the only
 * inflate variant inflates straight into a required parent and binds that parent. As a result
 * getRoot returns the caller's parent rather than a new view. The toolbar child is wrapped in its
 * own ToolbarBinding, so its inner views are reached through the toolbar field.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.SimplePageIndicator;

public final class ViewTurnOnSpeakerBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever view bind received, which after inflate is the
   * caller's parent.
   */
  private final View rootView;

  public final Guideline guidelineBottomBar;

  public final TextView message;

  public final SimplePageIndicator pageIndicator;

  public final ViewPager pager;

  public final TextView title;

  public final ToolbarBinding toolbar;

  private ViewTurnOnSpeakerBinding(View rootView, Guideline guidelineBottomBar, TextView message,
      SimplePageIndicator pageIndicator, ViewPager pager, TextView title, ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.guidelineBottomBar = guidelineBottomBar;
    this.message = message;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Each lookup searches under rootView, so rootView must contain every listed id. When it does
   * not, the NullPointerException names the first missing id in the order guidelineBottomBar,
   * message, pageIndicator, pager, title, toolbar.
   */
  public static ViewTurnOnSpeakerBinding bind(View rootView) {
      int id = R.id.guidelineBottomBar;
    missingId: {
    Guideline guidelineBottomBar = (Guideline) ViewBindings.findChildViewById(rootView, id);
    if (guidelineBottomBar == null) {
      break missingId;
    }

      id = R.id.message;
    TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (message == null) {
      break missingId;
    }

      id = R.id.pageIndicator;
    SimplePageIndicator pageIndicator = (SimplePageIndicator) ViewBindings.findChildViewById(rootView, id);
    if (pageIndicator == null) {
      break missingId;
    }

      id = R.id.pager;
    ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
    if (pager == null) {
      break missingId;
    }

      id = R.id.title;
    TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      break missingId;
    }

      id = R.id.toolbar;
    View toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      break missingId;
    }
    // The toolbar is found and null-checked here, and its inner views are then bound by
    // ToolbarBinding.
    ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

    return new ViewTurnOnSpeakerBinding(rootView, guidelineBottomBar, message, pageIndicator, pager,
        title, binding_toolbar);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  /**
   * The parent check runs before inflating, so a null parent fails with the message "parent" and
   * nothing is inflated.
   */
  public static ViewTurnOnSpeakerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null parent without an attach flag attaches the inflated content to parent.
    // bind(parent) then finds the ids among parent's descendants.
    inflater.inflate(R.layout.view_turn_on_speaker, parent);
    return bind(parent);
  }
}

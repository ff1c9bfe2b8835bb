/*
 * Binds the fragment_remote_mini layout: a button, a SimplePageIndicator and a ViewPager, all
 * under a ConstraintLayout root. Both inflate overloads end in bind, which checks the ids in the
 * order next, pageIndicator, viewPager and throws on the first one absent. The private constructor
 * then stores the three views and the root once.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.SimplePageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRemoteMiniBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button next;

  public final SimplePageIndicator pageIndicator;

  public final ViewPager viewPager;

  private FragmentRemoteMiniBinding(ConstraintLayout rootView, Button next,
      SimplePageIndicator pageIndicator, ViewPager viewPager) {
    this.rootView = rootView;
    this.next = next;
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given a parent's layout params.
   */
  public static FragmentRemoteMiniBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRemoteMiniBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, and attaching is done by addView below; this way bind always
    // receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_remote_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRemoteMiniBinding bind(View rootView) {
    // id holds the view being looked up; a failed lookup breaks out to report it.
    int id;
    missingId: {
      id = R.id.next;
      Button next = (Button) ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      // The cast needs the view with id pageIndicator to be a SimplePageIndicator or a subclass of
      // it; any other type throws ClassCastException instead of the missing-view error.
      SimplePageIndicator pageIndicator = (SimplePageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when next, pageIndicator and viewPager were all found.
      return new FragmentRemoteMiniBinding((ConstraintLayout) rootView, next, pageIndicator,
          viewPager);
    }
    // Turns the failing int id into its resource name for the message, so a layout missing
    // viewPager reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

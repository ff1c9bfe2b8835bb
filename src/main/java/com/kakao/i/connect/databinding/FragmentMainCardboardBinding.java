/*
 * Binds the main cardboard layout, whose root is a LinearLayout, to typed fields for its banner
 * image, notice text, tab-style page indicator, recommendation pager and services list. Both
 * inflate overloads funnel into bind, which looks up each child by id and only then builds the
 * instance, so every public field is non-null once construction succeeds. Fields are final and set
 * once; nothing here changes them later.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.kakao.i.connect.R;

public final class FragmentMainCardboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final TextView notice;

  @NonNull
  public final TabLayout pageIndicator;

  @NonNull
  public final ViewPager recommendPager;

  @NonNull
  public final RecyclerView services;

  private FragmentMainCardboardBinding(@NonNull LinearLayout rootView, @NonNull ImageView banner,
      @NonNull TextView notice, @NonNull TabLayout pageIndicator,
      @NonNull ViewPager recommendPager, @NonNull RecyclerView services) {
    this.rootView = rootView;
    this.banner = banner;
    this.notice = notice;
    this.pageIndicator = pageIndicator;
    this.recommendPager = recommendPager;
    this.services = services;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainCardboardBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in "id".
    int id;
    missingId: {
      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      TabLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.recommendPager;
      ViewPager recommendPager = ViewBindings.findChildViewById(rootView, id);
      if (recommendPager == null) {
        break missingId;
      }

      id = R.id.services;
      RecyclerView services = ViewBindings.findChildViewById(rootView, id);
      if (services == null) {
        break missingId;
      }

      // Casting to LinearLayout means bind accepts only a root of that type, even though the
      // parameter is a plain View.
      return new FragmentMainCardboardBinding((LinearLayout) rootView, banner, notice,
          pageIndicator, recommendPager, services);
    }
    // Reached only through a break, so id holds the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentMainCardboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, leaving the root unattached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainCardboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the flag is honoured below by addView, and bind runs on the
    // root in either case.
    View root = inflater.inflate(R.layout.fragment_main_cardboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

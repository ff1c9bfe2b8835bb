/*
 * Declares the typed view fields and the view-model slot for the kids main screen layout, for use
 * with the data binding library. The actual binding work lives in a subclass that implements
 * setViewModel; this class only stores references and routes every inflate and bind call to
 * ViewDataBinding helpers using the activity_kids_main layout id. The overloads without a
 * component supply DataBindingUtil's default component and delegate to the deprecated overloads
 * that take one explicitly.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.kakao.i.connect.R;
import com.kakao.i.connect.service.inhouse.kids.KidsMainViewModel;
import com.kakao.i.connect.view.SimplePageIndicator;

/**
 * Abstract, so instances come only from inflateInternal or ViewDataBinding's bind, which return
 * the concrete subclass for this layout.
 */
public abstract class ActivityKidsMainBinding extends ViewDataBinding {

  @NonNull
  public final TextView addKidButton;

  /**
   * Held as a nested binding for the shared app bar, not as a raw view.
   */
  @NonNull
  public final CommonAppbarBinding commonAppbar;

  @NonNull
  public final TextView descriptionKidsInfo;

  @NonNull
  public final TextView headerKidsInfo;

  @NonNull
  public final TextView kidServiceHeader;

  @NonNull
  public final RecyclerView kidServicesRecyclerView;

  @NonNull
  public final TextView kidsModeHeader;

  @NonNull
  public final TextView kidsModeSetting;

  @NonNull
  public final ViewPager2 kidsViewPager;

  @NonNull
  public final TextView linkToStamp;

  @NonNull
  public final SimplePageIndicator pageIndicator;

  @NonNull
  public final TextView recommendationDescription;

  @NonNull
  public final TextView recommendationHeader;

  @NonNull
  public final RecyclerView recommendationRecyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Both Barrier fields are ConstraintLayout helpers that position other views relative to the
   * views they reference. They show no content of their own.
   */
  @NonNull
  public final Barrier stampBarrier;

  @NonNull
  public final TextView stampEmptyView;

  @NonNull
  public final TextView stampHeader;

  @NonNull
  public final RecyclerView stampRecyclerView;

  @NonNull
  public final Barrier viewPagerBarrier;

  @Bindable
  protected KidsMainViewModel mViewModel;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, which sizes its tracking of observed
   * local fields from it.
   */
  protected ActivityKidsMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView addKidButton, @NonNull CommonAppbarBinding commonAppbar,
      @NonNull TextView descriptionKidsInfo, @NonNull TextView headerKidsInfo,
      @NonNull TextView kidServiceHeader, @NonNull RecyclerView kidServicesRecyclerView,
      @NonNull TextView kidsModeHeader, @NonNull TextView kidsModeSetting,
      @NonNull ViewPager2 kidsViewPager, @NonNull TextView linkToStamp,
      @NonNull SimplePageIndicator pageIndicator, @NonNull TextView recommendationDescription,
      @NonNull TextView recommendationHeader, @NonNull RecyclerView recommendationRecyclerView,
      @NonNull NestedScrollView scrollView, @NonNull Barrier stampBarrier,
      @NonNull TextView stampEmptyView, @NonNull TextView stampHeader,
      @NonNull RecyclerView stampRecyclerView, @NonNull Barrier viewPagerBarrier) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addKidButton = addKidButton;
    this.commonAppbar = commonAppbar;
    this.descriptionKidsInfo = descriptionKidsInfo;
    this.headerKidsInfo = headerKidsInfo;
    this.kidServiceHeader = kidServiceHeader;
    this.kidServicesRecyclerView = kidServicesRecyclerView;
    this.kidsModeHeader = kidsModeHeader;
    this.kidsModeSetting = kidsModeSetting;
    this.kidsViewPager = kidsViewPager;
    this.linkToStamp = linkToStamp;
    this.pageIndicator = pageIndicator;
    this.recommendationDescription = recommendationDescription;
    this.recommendationHeader = recommendationHeader;
    this.recommendationRecyclerView = recommendationRecyclerView;
    this.scrollView = scrollView;
    this.stampBarrier = stampBarrier;
    this.stampEmptyView = stampEmptyView;
    this.stampHeader = stampHeader;
    this.stampRecyclerView = stampRecyclerView;
    this.viewPagerBarrier = viewPagerBarrier;
  }

  @Nullable
  public KidsMainViewModel getViewModel() {
    // Returns only the stored field, so it is null before setViewModel is called or after null is
    // passed to it.
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable KidsMainViewModel viewModel);

  @NonNull
  public static ActivityKidsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload passes attachToRoot through with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityKidsMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place getRoot() in a hierarchy
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityKidsMainBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_kids_main layout, because the layout id
    // passed further down selects which binding gets built.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityKidsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. The explicit type argument
    // makes that binding come back as this class.
    return ViewDataBinding.<ActivityKidsMainBinding>inflateInternal(inflater, R.layout.activity_kids_main, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityKidsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityKidsMainBinding>inflateInternal(inflater, R.layout.activity_kids_main, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityKidsMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves to ViewDataBinding's static bind(Object, View, int), not to this class's bind(View,
    // Object), because of the argument order. Its result is cast to this type.
    return (ActivityKidsMainBinding)bind(component, view, R.layout.activity_kids_main);
  }
}

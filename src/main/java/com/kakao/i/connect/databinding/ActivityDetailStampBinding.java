/*
 * Declares the data-binding class for the activity_detail_stamp layout, with typed references to
 * its views and a bindable StampDetailViewModel slot. The class is abstract: a subclass supplies
 * the views through the protected constructor and implements setViewModel. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.activity_detail_stamp, and every bind
 * overload ends in ViewDataBinding's bind with the same layout id.
 * DataBindingUtil.getDefaultComponent() is used when no component is given.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.kakao.i.connect.R;
import com.kakao.i.connect.main.stamp.StampDetailViewModel;

/**
 * Unlike the ViewBinding classes in this package, it holds no root field; the root passed to the
 * constructor is kept by ViewDataBinding.
 */
public abstract class ActivityDetailStampBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ConstraintLayout contents;

  @NonNull
  public final TextView contentsLink;

  @NonNull
  public final TextView description;

  @NonNull
  public final Chip descriptionChip;

  @NonNull
  public final TextView fakeTitle;

  @NonNull
  public final TextView kidsLink;

  @NonNull
  public final TextView period;

  @NonNull
  public final Chip periodChip;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView stampCount;

  @NonNull
  public final TextView stampCountText;

  @NonNull
  public final ProgressBar stampProgressBar;

  @NonNull
  public final TextView stampProgressText;

  @NonNull
  public final FrameLayout stampSheetViewContainer;

  @NonNull
  public final Barrier stampTopBarrier;

  @NonNull
  public final ImageView startImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarCustomButton;

  @Bindable
  protected StampDetailViewModel mViewModel;

  /**
   * Protected, so only subclasses construct it; _root and _localFieldCount go straight to
   * ViewDataBinding, and each view argument is stored unchanged in its final field.
   */
  protected ActivityDetailStampBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageView buttonImage, TextView buttonText,
      CollapsingToolbarLayout collapsingToolbar, ConstraintLayout contents, TextView contentsLink,
      TextView description, Chip descriptionChip, TextView fakeTitle, TextView kidsLink,
      TextView period, Chip periodChip, NestedScrollView scrollView, TextView stampCount,
      TextView stampCountText, ProgressBar stampProgressBar, TextView stampProgressText,
      FrameLayout stampSheetViewContainer, Barrier stampTopBarrier, ImageView startImage,
      TextView title, ConstraintLayout titleContainer, Toolbar toolbar,
      TextView toolbarCustomButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.buttonImage = buttonImage;
    this.buttonText = buttonText;
    this.collapsingToolbar = collapsingToolbar;
    this.contents = contents;
    this.contentsLink = contentsLink;
    this.description = description;
    this.descriptionChip = descriptionChip;
    this.fakeTitle = fakeTitle;
    this.kidsLink = kidsLink;
    this.period = period;
    this.periodChip = periodChip;
    this.scrollView = scrollView;
    this.stampCount = stampCount;
    this.stampCountText = stampCountText;
    this.stampProgressBar = stampProgressBar;
    this.stampProgressText = stampProgressText;
    this.stampSheetViewContainer = stampSheetViewContainer;
    this.stampTopBarrier = stampTopBarrier;
    this.startImage = startImage;
    this.title = title;
    this.titleContainer = titleContainer;
    this.toolbar = toolbar;
    this.toolbarCustomButton = toolbarCustomButton;
  }

  /**
   * Implemented by the subclass; the argument may be null.
   */
  public abstract void setViewModel(@Nullable StampDetailViewModel viewModel);

  /**
   * Returns mViewModel as it stands, which is null before any assignment.
   */
  @Nullable
  public StampDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component and no parent, so the root is not attached.
   */
  @NonNull
  public static ActivityDetailStampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Non-deprecated form of the four-argument overload; it passes the default component.
   */
  @NonNull
  public static ActivityDetailStampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailStampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the ViewBinding classes in this package, attachToRoot is passed through unchanged to
    // inflateInternal rather than handled with addView.
    return ViewDataBinding.<ActivityDetailStampBinding>inflateInternal(inflater, R.layout.activity_detail_stamp, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityDetailStampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityDetailStampBinding>inflateInternal(inflater, R.layout.activity_detail_stamp, null, false, component);
  }

  /**
   * Binds an already inflated view using the default component.
   */
  @NonNull
  public static ActivityDetailStampBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailStampBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding's bind is cast to this type; the layout id tells data binding
    // which binding class to create for the view.
    return (ActivityDetailStampBinding)bind(component, view, R.layout.activity_detail_stamp);
  }
}

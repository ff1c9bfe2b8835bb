/*
 * Holds typed references to the views of R.layout.activity_plugin, whose root is a
 * CoordinatorLayout. Callers can inflate the layout through either inflate overload, both of which
 * end in bind, or they can pass an already inflated root straight to bind. bind finds each child
 * by resource id and wraps the two included sub-layouts in their own binding types. Only after all
 * of that does it run the private constructor, so a returned instance never holds a null field. A
 * missing id stops binding with a NullPointerException that names the id.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.SimpleChips;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and is set once by the constructor, so the view references of an instance
 * never change after bind returns it.
 */
public final class ActivityPluginBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final TextView detailsHeader;

  @NonNull
  public final LinearLayout editModeContainer;

  /**
   * editModeDescription and editModeSwitchContainer hold nested bindings, not views. bind hands
   * the view found under each id to the nested type's bind method and stores the result here.
   */
  @NonNull
  public final ListItemDescriptionBinding editModeDescription;

  @NonNull
  public final ListItemSimpleSwitchBinding editModeSwitchContainer;

  @NonNull
  public final ShapedImageView image;

  @NonNull
  public final TextView login;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final TextView moreRecentUpdate;

  @NonNull
  public final TextView moreUsage;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView recentUpdate;

  @NonNull
  public final TextView recentUpdateHeader;

  /**
   * A ConstraintLayout Barrier is a helper that draws nothing, yet it is still a required child
   * here, and its absence fails binding like any other view.
   */
  @NonNull
  public final Barrier stampTopBarrier;

  @NonNull
  public final SimpleChips tags;

  @NonNull
  public final RecyclerView usage;

  @NonNull
  public final TextView usageSectionHeader;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The arguments are
   * stored as given, with no checks of their own.
   */
  private ActivityPluginBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView badge,
      @NonNull LinearLayout buttons, @NonNull TextView description, @NonNull LinearLayout details,
      @NonNull TextView detailsHeader, @NonNull LinearLayout editModeContainer,
      @NonNull ListItemDescriptionBinding editModeDescription,
      @NonNull ListItemSimpleSwitchBinding editModeSwitchContainer,
      @NonNull ShapedImageView image, @NonNull TextView login,
      @NonNull LinearLayout loginContainer, @NonNull TextView moreRecentUpdate,
      @NonNull TextView moreUsage, @NonNull TextView name, @NonNull TextView recentUpdate,
      @NonNull TextView recentUpdateHeader, @NonNull Barrier stampTopBarrier,
      @NonNull SimpleChips tags, @NonNull RecyclerView usage,
      @NonNull TextView usageSectionHeader) {
    this.rootView = rootView;
    this.badge = badge;
    this.buttons = buttons;
    this.description = description;
    this.details = details;
    this.detailsHeader = detailsHeader;
    this.editModeContainer = editModeContainer;
    this.editModeDescription = editModeDescription;
    this.editModeSwitchContainer = editModeSwitchContainer;
    this.image = image;
    this.login = login;
    this.loginContainer = loginContainer;
    this.moreRecentUpdate = moreRecentUpdate;
    this.moreUsage = moreUsage;
    this.name = name;
    this.recentUpdate = recentUpdate;
    this.recentUpdateHeader = recentUpdateHeader;
    this.stampTopBarrier = stampTopBarrier;
    this.tags = tags;
    this.usage = usage;
    this.usageSectionHeader = usageSectionHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params for the root, and nothing
   * is attached to any view.
   */
  @NonNull
  public static ActivityPluginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPluginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent is passed only so the inflater can build matching
    // layout params, and attaching happens below so that bind receives the inflated layout root
    // and not the parent.
    View root = inflater.inflate(R.layout.activity_plugin, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException. With false, a null parent is fine.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPluginBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in the exception below.
    int id;
    // Labeled block: each break skips the return and falls through to the error path after the
    // block.
    missingId: {
      // Lookups run in a fixed order, so when several ids are missing the exception names the
      // first in this sequence. For example, with both badge and tags absent it reports badge.
      id = R.id.badge;
      // findChildViewById returns null when no descendant has the id. If a view with the id exists
      // but has another type, the cast throws ClassCastException instead of the missing-view
      // error.
      ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.details;
      LinearLayout details = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.detailsHeader;
      TextView detailsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      id = R.id.editModeContainer;
      LinearLayout editModeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editModeContainer == null) {
        break missingId;
      }

      id = R.id.editModeDescription;
      // Included layouts are looked up as plain View, because their type is given by the nested
      // binding class.
      View editModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (editModeDescription == null) {
        break missingId;
      }
      // The view found under the include id becomes the root passed to the nested binding's bind.
      ListItemDescriptionBinding binding_editModeDescription = ListItemDescriptionBinding.bind(editModeDescription);

      id = R.id.editModeSwitchContainer;
      View editModeSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (editModeSwitchContainer == null) {
        break missingId;
      }
      ListItemSimpleSwitchBinding binding_editModeSwitchContainer = ListItemSimpleSwitchBinding.bind(editModeSwitchContainer);

      id = R.id.image;
      ShapedImageView image = (ShapedImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      LinearLayout loginContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.moreRecentUpdate;
      TextView moreRecentUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreRecentUpdate == null) {
        break missingId;
      }

      id = R.id.moreUsage;
      TextView moreUsage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreUsage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recentUpdate;
      TextView recentUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recentUpdate == null) {
        break missingId;
      }

      id = R.id.recentUpdateHeader;
      TextView recentUpdateHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recentUpdateHeader == null) {
        break missingId;
      }

      id = R.id.stampTopBarrier;
      Barrier stampTopBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (stampTopBarrier == null) {
        break missingId;
      }

      id = R.id.tags;
      SimpleChips tags = (SimpleChips) ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.usage;
      RecyclerView usage = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (usage == null) {
        break missingId;
      }

      id = R.id.usageSectionHeader;
      TextView usageSectionHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usageSectionHeader == null) {
        break missingId;
      }

      // Reached only after all twenty lookups return non-null. The root cast throws
      // ClassCastException if bind was handed a view that is not a CoordinatorLayout.
      return new ActivityPluginBinding((CoordinatorLayout) rootView, badge, buttons, description,
          details, detailsHeader, editModeContainer, binding_editModeDescription,
          binding_editModeSwitchContainer, image, login, loginContainer, moreRecentUpdate,
          moreUsage, name, recentUpdate, recentUpdateHeader, stampTopBarrier, tags, usage,
          usageSectionHeader);
    }
    // Turns the numeric id into its full resource name for the message. getResourceName itself
    // throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps bind's @NonNull result true for every
    // normal return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

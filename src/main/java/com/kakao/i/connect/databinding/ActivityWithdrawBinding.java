/*
 * Binds the withdraw screen, whose root is a LinearLayout. bind finds a button and two included
 * list-item layouts by ID, wraps each included view in its own binding, and throws a
 * NullPointerException naming the first ID it cannot find. inflate builds the activity_withdraw
 * tree and delegates to bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityWithdrawBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Nested binding over the included checkbox list item, not the raw view.
   */
  @NonNull
  public final ListItemCheckbox2Binding checkboxContainer;

  /**
   * Nested binding over the included two-line list item.
   */
  @NonNull
  public final ListItem2LineThinBinding info;

  private ActivityWithdrawBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ListItemCheckbox2Binding checkboxContainer,
      @NonNull ListItem2LineThinBinding info) {
    this.rootView = rootView;
    this.button = button;
    this.checkboxContainer = checkboxContainer;
    this.info = info;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation. Attachment happens below when
    // attachToParent is true, which then requires a non-null parent.
    @NonNull
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkboxContainer;
      View checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }
      // The inner bind runs as soon as the container is found, so its own failures surface before
      // info is even looked up.
      ListItemCheckbox2Binding binding_checkboxContainer = ListItemCheckbox2Binding.bind(checkboxContainer);

      id = R.id.info;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      ListItem2LineThinBinding binding_info = ListItem2LineThinBinding.bind(info);

      // A root that is not a LinearLayout fails here with a ClassCastException, after all lookups
      // have passed.
      return new ActivityWithdrawBinding((LinearLayout) rootView, button,
          binding_checkboxContainer, binding_info);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

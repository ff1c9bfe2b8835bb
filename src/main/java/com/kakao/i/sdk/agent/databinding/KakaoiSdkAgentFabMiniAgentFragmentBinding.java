/*
 * Wraps the mini agent FAB layout, a CoordinatorLayout that holds a FloatingActionButton micFab
 * and a TransformationChildCard miniAgentSheet, and exposes those two views as final fields. Both
 * inflate overloads end in bind. bind looks up each child by ID and either builds the binding or
 * throws, naming the first ID it could not find.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.TransformationChildCard;
import com.kakao.i.sdk.agent.R;

public final class KakaoiSdkAgentFabMiniAgentFragmentBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton micFab;

  @NonNull
  public final TransformationChildCard miniAgentSheet;

  private KakaoiSdkAgentFabMiniAgentFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton micFab, @NonNull TransformationChildCard miniAgentSheet) {
    this.rootView = rootView;
    this.micFab = micFab;
    this.miniAgentSheet = miniAgentSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentFabMiniAgentFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentFabMiniAgentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attaching, because with true inflate would return the
    // parent instead of the new root. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_fab_mini_agent_fragment, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentFabMiniAgentFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID tried most recently. A break skips the return, so the exception below names
    // that ID. micFab is checked before miniAgentSheet.
    missingId:
    {
      id = R.id.micFab;
      FloatingActionButton micFab = ViewBindings.findChildViewById(rootView, id);
      if (micFab == null) {
        break missingId;
      }

      id = R.id.miniAgentSheet;
      TransformationChildCard miniAgentSheet = ViewBindings.findChildViewById(rootView, id);
      if (miniAgentSheet == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout; any other type throws
      // ClassCastException.
      return new KakaoiSdkAgentFabMiniAgentFragmentBinding((CoordinatorLayout) rootView, micFab,
          miniAgentSheet);
    }
    // getResourceName turns the integer ID into its full resource name, such as one ending in
    // id/micFab, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

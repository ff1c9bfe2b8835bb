/*
 * Binds the views of the activity_melon layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first id it cannot find. The fields are final, so they keep the
 * references taken when bind returned.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMelonBinding implements ViewBinding {

  private final CoordinatorLayout rootView;

  /**
   * Set only when bind found this id among the root's descendants, so it is never null in a built
   * instance.
   */
  public final LinearLayout loginButtons;

  public final Button loginWithKakao;

  public final Button loginWithMelon;

  public final RecyclerView recyclerView;

  private ActivityMelonBinding(CoordinatorLayout rootView, LinearLayout loginButtons,
      Button loginWithKakao, Button loginWithMelon, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loginButtons = loginButtons;
    this.loginWithKakao = loginWithKakao;
    this.loginWithMelon = loginWithMelon;
    this.recyclerView = recyclerView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityMelonBinding inflate(LayoutInflater inflater) {
    // With a null parent, no layout params are taken from a container and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityMelonBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Inflates unattached and adds the view afterwards, because inflating with attachToRoot true
    // would return the parent instead of the layout's own root; attachToRoot true needs a non-null
    // root.
    View root_ = inflater.inflate(R.layout.activity_melon, root, false);
    if (attachToRoot) {
      root.addView(root_);
    }
    return bind(root_);
  }

  public static ActivityMelonBinding bind(View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first missing view's id.
    missingId: {
      id = R.id.loginButtons;
      LinearLayout loginButtons = ViewBindings.findChildViewById(rootView, id);
      if (loginButtons == null) {
        break missingId;
      }

      id = R.id.loginWithKakao;
      Button loginWithKakao = ViewBindings.findChildViewById(rootView, id);
      if (loginWithKakao == null) {
        break missingId;
      }

      id = R.id.loginWithMelon;
      Button loginWithMelon = ViewBindings.findChildViewById(rootView, id);
      if (loginWithMelon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMelonBinding((CoordinatorLayout) rootView, loginButtons, loginWithKakao,
          loginWithMelon, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

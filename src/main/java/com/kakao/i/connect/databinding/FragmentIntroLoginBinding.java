/*
 * Binds fragment_intro_login to a ConstraintLayout root holding one ImageView and two Buttons.
 * inflate hands the inflated root to bind, which finds each child by id and returns the binding
 * only once all three exist; otherwise it throws with the resource name of the first one missing.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for fragment_intro_login: background image and the two login buttons.
 */
public final class FragmentIntroLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final Button loginKakaoAccountButton;

  @NonNull
  public final Button loginKakaoTalkButton;

  private FragmentIntroLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundImage, @NonNull Button loginKakaoAccountButton, @NonNull Button loginKakaoTalkButton) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.loginKakaoAccountButton = loginKakaoAccountButton;
    this.loginKakaoTalkButton = loginKakaoTalkButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned View as this layout's root, which bind
    // needs; when attaching is wanted it is done by addView below.
    View root = inflater.inflate(R.layout.fragment_intro_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      // The lookup's result is typed by the local variable, so a view with this id that is not an
      // ImageView fails with ClassCastException rather than with the missing-view error.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.loginKakaoAccountButton;
      Button loginKakaoAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (loginKakaoAccountButton == null) {
        break missingId;
      }

      id = R.id.loginKakaoTalkButton;
      Button loginKakaoTalkButton = ViewBindings.findChildViewById(rootView, id);
      if (loginKakaoTalkButton == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentIntroLoginBinding((ConstraintLayout) rootView, backgroundImage, loginKakaoAccountButton, loginKakaoTalkButton);
    }
    // getResourceName gives the full name, e.g. package:id/loginKakaoTalkButton when only that
    // button is absent, and it is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

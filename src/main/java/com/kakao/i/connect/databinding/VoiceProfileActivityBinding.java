/*
 * Gives typed access to the voice profile screen, whose root is a CoordinatorLayout. bind looks up
 * btn_confirm, common_appbar and recyclerView in that order. The app bar is wrapped in its own
 * CommonAppbarBinding rather than exposed as a plain view. Any missing id stops the lookup with a
 * NullPointerException naming its resource. The inflate overloads inflate the layout detached and
 * delegate to bind.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for voice_profile_activity: the settings list with its app bar and a confirm button.
 */
public final class VoiceProfileActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CommonAppbarBinding commonAppbar;

  @NonNull
  public final RecyclerView recyclerView;

  private VoiceProfileActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnConfirm, @NonNull CommonAppbarBinding commonAppbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.commonAppbar = commonAppbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below is the only attachment, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.voice_profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceProfileActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.common_appbar;
      // Found as a plain View and wrapped by CommonAppbarBinding.bind. That call runs before
      // recyclerView is looked up, so any exception it throws surfaces ahead of a missing
      // recyclerView.
      View commonAppbar = ViewBindings.findChildViewById(rootView, id);
      if (commonAppbar == null) {
        break missingId;
      }
      CommonAppbarBinding binding_commonAppbar = CommonAppbarBinding.bind(commonAppbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; the cast is unchecked.
      return new VoiceProfileActivityBinding((CoordinatorLayout) rootView, btnConfirm, binding_commonAppbar, recyclerView);
    }
    // id names the first failed lookup among btn_confirm, common_appbar and recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

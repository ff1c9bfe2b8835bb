/*
 * Binds the verification code registration screen's layout. inflate builds the
 * activity_voice_verification_code_register tree and passes its root to bind. bind resolves two
 * text views, the included toolbar and a PinView input by ID, and throws a NullPointerException
 * that names the first one missing. The root doubles as linearLayout7, and the toolbar is wrapped
 * in its own ToolbarBinding.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chaos.view.PinView;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVoiceVerificationCodeRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same ConstraintLayout object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout linearLayout7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * PinView that holds the code input; bind requires it to be present in the layout.
   */
  @NonNull
  public final PinView verificationCodeInput;

  private ActivityVoiceVerificationCodeRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout7, @NonNull TextView textView8,
      @NonNull TextView textView9, @NonNull ToolbarBinding toolbar,
      @NonNull PinView verificationCodeInput) {
    this.rootView = rootView;
    this.linearLayout7 = linearLayout7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.toolbar = toolbar;
    this.verificationCodeInput = verificationCodeInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceVerificationCodeRegisterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceVerificationCodeRegisterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(R.layout.activity_voice_verification_code_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceVerificationCodeRegisterBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with a
      // ClassCastException before id is ever set.
      ConstraintLayout linearLayout7 = (ConstraintLayout) rootView;

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound before the PinView is looked up, so a missing verificationCodeInput
      // is reported only after the toolbar binding succeeds.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.verificationCodeInput;
      PinView verificationCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeInput == null) {
        break missingId;
      }

      return new ActivityVoiceVerificationCodeRegisterBinding((ConstraintLayout) rootView,
          linearLayout7, textView8, textView9, binding_toolbar, verificationCodeInput);
    }
    // id holds the last ID tried, for example R.id.verificationCodeInput when only the PinView is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

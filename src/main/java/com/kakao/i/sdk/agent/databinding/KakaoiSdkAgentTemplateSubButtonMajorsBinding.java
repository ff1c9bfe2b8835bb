/*
 * Gives typed access to a LinearLayout holding three sub button views. Each of those views is
 * wrapped in its own KakaoiSdkAgentTemplateSubButtonBinding rather than exposed as a raw view.
 * bind finds each button by id, hands it to that class's bind, and throws naming the first button
 * id it cannot find. The root LinearLayout is also exposed as subButton. inflate loads the layout
 * and passes its root to bind.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.sdk.agent.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkAgentTemplateSubButtonMajorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested bindings: each one wraps a single child TextView found by id, so button1.subButton and
   * button1.getRoot() are the same view.
   */
  @NonNull
  public final KakaoiSdkAgentTemplateSubButtonBinding button1;

  @NonNull
  public final KakaoiSdkAgentTemplateSubButtonBinding button2;

  @NonNull
  public final KakaoiSdkAgentTemplateSubButtonBinding button3;

  /**
   * Not a separate child. bind assigns the root LinearLayout itself to this field.
   */
  @NonNull
  public final LinearLayout subButton;

  private KakaoiSdkAgentTemplateSubButtonMajorsBinding(@NonNull LinearLayout rootView,
      @NonNull KakaoiSdkAgentTemplateSubButtonBinding button1,
      @NonNull KakaoiSdkAgentTemplateSubButtonBinding button2,
      @NonNull KakaoiSdkAgentTemplateSubButtonBinding button3,
      @NonNull LinearLayout subButton) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.subButton = subButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubButtonMajorsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubButtonMajorsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the layout root. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_template_sub_button_majors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentTemplateSubButtonMajorsBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with id holding its resource id.
    int id;
    missingId: {
      // Buttons are checked as 1, 2, 3. If button2 is missing, button1 has already been bound, id
      // holds R.id.button2 at the break, and button3 is not looked up.
      id = R.id.button1;
      View button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }
      // Each button is bound as soon as it is found. That bind casts it to TextView, so a
      // non-TextView under this id throws ClassCastException instead of the missing view error.
      KakaoiSdkAgentTemplateSubButtonBinding binding_button1 = KakaoiSdkAgentTemplateSubButtonBinding.bind(button1);

      id = R.id.button2;
      View button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }
      KakaoiSdkAgentTemplateSubButtonBinding binding_button2 = KakaoiSdkAgentTemplateSubButtonBinding.bind(button2);

      id = R.id.button3;
      View button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }
      KakaoiSdkAgentTemplateSubButtonBinding binding_button3 = KakaoiSdkAgentTemplateSubButtonBinding.bind(button3);

      // The root doubles as the subButton field, so a root that is not a LinearLayout fails at
      // this cast.
      LinearLayout subButton = (LinearLayout) rootView;

      return new KakaoiSdkAgentTemplateSubButtonMajorsBinding((LinearLayout) rootView,
          binding_button1, binding_button2, binding_button3, subButton);
    }
    // Reached only when a button lookup broke out. id is the missing button's id, converted to its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

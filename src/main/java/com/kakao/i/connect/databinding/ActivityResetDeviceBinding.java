/*
 * Binds R.layout.activity_reset_device: a LinearLayout root with a Button, two included guide
 * pages wrapped in PageGuideTurnOnClassicBinding and PageGuideTurnOnHexaBinding, a
 * LottieAnimationView and three TextViews. Both inflate overloads end in bind. bind looks up seven
 * children in a fixed order, building the nested bindings as it goes, and constructs the object
 * only when none is missing. Otherwise it throws a NullPointerException naming the missing id.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityResetDeviceBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Both page bindings are required fields, so the layout must contain the classicView and
   * hexaView includes at the same time.
   */
  @NonNull
  public final PageGuideTurnOnClassicBinding classicView;

  @NonNull
  public final PageGuideTurnOnHexaBinding hexaView;

  @NonNull
  public final LottieAnimationView loading;

  @NonNull
  public final TextView message1;

  @NonNull
  public final TextView message2;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so it is called only by bind, with every argument already checked for null.
   */
  private ActivityResetDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull PageGuideTurnOnClassicBinding classicView,
      @NonNull PageGuideTurnOnHexaBinding hexaView, @NonNull LottieAnimationView loading,
      @NonNull TextView message1, @NonNull TextView message2, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.button = button;
    this.classicView = classicView;
    this.hexaView = hexaView;
    this.loading = loading;
    this.message1 = message1;
    this.message2 = message2;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, is what bind receives.
    // Attaching follows below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reset_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetDeviceBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.classicView;
      // Included page roots are found as plain View, because their type is set by the nested
      // binding class.
      View classicView = ViewBindings.findChildViewById(rootView, id);
      if (classicView == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so it is created even if a later
      // lookup fails and bind then throws.
      PageGuideTurnOnClassicBinding binding_classicView = PageGuideTurnOnClassicBinding.bind(classicView);

      id = R.id.hexaView;
      View hexaView = ViewBindings.findChildViewById(rootView, id);
      if (hexaView == null) {
        break missingId;
      }
      PageGuideTurnOnHexaBinding binding_hexaView = PageGuideTurnOnHexaBinding.bind(hexaView);

      id = R.id.loading;
      // The cast requires a LottieAnimationView under this id. Another view type throws
      // ClassCastException rather than the missing-view error.
      LottieAnimationView loading = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message1;
      TextView message1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message1 == null) {
        break missingId;
      }

      id = R.id.message2;
      TextView message2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message2 == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivityResetDeviceBinding((LinearLayout) rootView, button, binding_classicView,
          binding_hexaView, loading, message1, message2, titleView);
    }
    // Turns the stored id into its qualified resource name so the exception identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

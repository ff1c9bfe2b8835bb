/*
 * Binds the banner layout. inflate builds the banner view tree and passes its root to bind. bind
 * resolves four children by ID: a custom background image view, a guideline and two text views. It
 * throws a NullPointerException naming the first one missing. The root is kept as a
 * ConstraintLayout and returned by getRoot.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.kakao.i.connect.R;
import com.kakao.i.connect.view.CropToRightImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CropToRightImageView bg;

  /**
   * The Guideline only positions other views inside the ConstraintLayout and draws nothing. It is
   * still required, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineActionBar;

  @NonNull
  public final TextView sayThis;

  @NonNull
  public final TextView text;

  private BannerBinding(@NonNull ConstraintLayout rootView, @NonNull CropToRightImageView bg,
      @NonNull Guideline guidelineActionBar, @NonNull TextView sayThis, @NonNull TextView text) {
    this.rootView = rootView;
    this.bg = bg;
    this.guidelineActionBar = guidelineActionBar;
    this.sayThis = sayThis;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout parameters; attaching with a
    // null parent would throw a NullPointerException at addView.
    @NonNull
    View root = inflater.inflate(R.layout.banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups run in the order bg, guidelineActionBar, sayThis, text. If both sayThis and text
      // are missing, only sayThis is reported, because the first miss ends the block.
      id = R.id.bg;
      CropToRightImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.guidelineActionBar;
      Guideline guidelineActionBar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineActionBar == null) {
        break missingId;
      }

      id = R.id.sayThis;
      TextView sayThis = ViewBindings.findChildViewById(rootView, id);
      if (sayThis == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a wrong root type shows up as a
      // ClassCastException rather than a missing-view message.
      return new BannerBinding((ConstraintLayout) rootView, bg, guidelineActionBar, sayThis, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

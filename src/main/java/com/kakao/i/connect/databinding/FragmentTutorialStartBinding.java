/*
 * Binds the tutorial start layout, exposing its continue button, skip text, three guidelines,
 * image, message and title as final fields. inflate builds the tree and delegates to bind, which
 * checks the eight children in declaration order. bind either returns a fully populated binding or
 * throws, naming the first absent ID. Guidelines count as required views, just like the visible
 * ones.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTutorialStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  /**
   * Declared TextView, unlike btnContinue; if the layout's element with this ID is not a TextView,
   * the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnSkip;

  /**
   * The three guidelines are required lookups like the visible views, so removing one from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView titleView;

  /**
   * Only bind calls this, after checking all eight views, so no public field is ever null.
   */
  private FragmentTutorialStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull TextView btnSkip, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart, @NonNull ImageView image,
      @NonNull TextView message, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnSkip = btnSkip;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.image = image;
    this.message = message;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: it passes a null parent and false, so the returned view has no
    // parent and its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tutorial_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root in either case, so attaching to the parent does not change
    // what the binding wraps.
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialStartBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its ID so the exception can name it.
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new FragmentTutorialStartBinding((ConstraintLayout) rootView, btnContinue, btnSkip,
          guidelineBottom, guidelineEnd, guidelineStart, image, message, titleView);
    }
    // getResourceName returns the package-qualified name, in the form package:id/entry; an ID
    // unknown to these resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

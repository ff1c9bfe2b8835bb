/*
 * Binds the views of the content_speaker_connecting layout: a device image, three numbered sets of
 * check icon, Lottie progress view and step text, two LED progress animations, a mode message, a
 * general step text and a steps container. Unlike the other holders, inflation requires a parent.
 * The layout is inflated straight into that parent and bind then runs on the parent itself, so the
 * holder's root is the caller's ViewGroup rather than a view created by the layout. bind searches
 * under the root for fifteen ids in order and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.connect.R;

public final class ContentSpeakerConnectingBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate this is the parent ViewGroup, not a layout root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ImageView iconCheck1;

  @NonNull
  public final ImageView iconCheck2;

  @NonNull
  public final ImageView iconCheck3;

  @NonNull
  public final LottieAnimationView ledProgress;

  @NonNull
  public final LottieAnimationView ledProgressHexa;

  @NonNull
  public final TextView modeMessage;

  @NonNull
  public final LottieAnimationView progress1;

  @NonNull
  public final LottieAnimationView progress2;

  @NonNull
  public final LottieAnimationView progress3;

  @NonNull
  public final ConstraintLayout stepsLayout;

  @NonNull
  public final TextView textStep;

  @NonNull
  public final TextView textStep1;

  @NonNull
  public final TextView textStep2;

  @NonNull
  public final TextView textStep3;

  private ContentSpeakerConnectingBinding(@NonNull View rootView, @NonNull ImageView deviceImage,
      @NonNull ImageView iconCheck1, @NonNull ImageView iconCheck2, @NonNull ImageView iconCheck3,
      @NonNull LottieAnimationView ledProgress, @NonNull LottieAnimationView ledProgressHexa,
      @NonNull TextView modeMessage, @NonNull LottieAnimationView progress1,
      @NonNull LottieAnimationView progress2, @NonNull LottieAnimationView progress3,
      @NonNull ConstraintLayout stepsLayout, @NonNull TextView textStep, @NonNull TextView textStep1,
      @NonNull TextView textStep2, @NonNull TextView textStep3) {
    this.rootView = rootView;
    this.deviceImage = deviceImage;
    this.iconCheck1 = iconCheck1;
    this.iconCheck2 = iconCheck2;
    this.iconCheck3 = iconCheck3;
    this.ledProgress = ledProgress;
    this.ledProgressHexa = ledProgressHexa;
    this.modeMessage = modeMessage;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.progress3 = progress3;
    this.stepsLayout = stepsLayout;
    this.textStep = textStep;
    this.textStep1 = textStep1;
    this.textStep2 = textStep2;
    this.textStep3 = textStep3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSpeakerConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check so that a null parent fails with a "parent" message, since the annotation
    // alone does not stop a null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so no separate addView
    // step is needed.
    inflater.inflate(R.layout.content_speaker_connecting, parent);
    // Binding the parent means the lookups cover everything under parent, including views that
    // were already there before this inflate.
    return bind(parent);
  }

  /**
   * No cast is made, so bind accepts any View whose descendants include all fifteen ids.
   */
  @NonNull
  public static ContentSpeakerConnectingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.iconCheck1;
      ImageView iconCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck1 == null) {
        break missingId;
      }

      id = R.id.iconCheck2;
      ImageView iconCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck2 == null) {
        break missingId;
      }

      id = R.id.iconCheck3;
      ImageView iconCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck3 == null) {
        break missingId;
      }

      id = R.id.ledProgress;
      LottieAnimationView ledProgress = ViewBindings.findChildViewById(rootView, id);
      if (ledProgress == null) {
        break missingId;
      }

      id = R.id.ledProgressHexa;
      LottieAnimationView ledProgressHexa = ViewBindings.findChildViewById(rootView, id);
      if (ledProgressHexa == null) {
        break missingId;
      }

      // The layout id is spelled mode_message, while the field uses the camel-case form
      // modeMessage.
      id = R.id.mode_message;
      TextView modeMessage = ViewBindings.findChildViewById(rootView, id);
      if (modeMessage == null) {
        break missingId;
      }

      id = R.id.progress1;
      LottieAnimationView progress1 = ViewBindings.findChildViewById(rootView, id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress2;
      LottieAnimationView progress2 = ViewBindings.findChildViewById(rootView, id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.progress3;
      LottieAnimationView progress3 = ViewBindings.findChildViewById(rootView, id);
      if (progress3 == null) {
        break missingId;
      }

      id = R.id.stepsLayout;
      ConstraintLayout stepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLayout == null) {
        break missingId;
      }

      id = R.id.textStep;
      TextView textStep = ViewBindings.findChildViewById(rootView, id);
      if (textStep == null) {
        break missingId;
      }

      id = R.id.textStep1;
      TextView textStep1 = ViewBindings.findChildViewById(rootView, id);
      if (textStep1 == null) {
        break missingId;
      }

      id = R.id.textStep2;
      TextView textStep2 = ViewBindings.findChildViewById(rootView, id);
      if (textStep2 == null) {
        break missingId;
      }

      id = R.id.textStep3;
      TextView textStep3 = ViewBindings.findChildViewById(rootView, id);
      if (textStep3 == null) {
        break missingId;
      }

      // Only reached when all fifteen lookups succeeded; the root is passed on exactly as given.
      return new ContentSpeakerConnectingBinding(rootView, deviceImage, iconCheck1, iconCheck2,
          iconCheck3, ledProgress, ledProgressHexa, modeMessage, progress1, progress2, progress3,
          stepsLayout, textStep, textStep1, textStep2, textStep3);
    }
    // Reached via a break with id set to the first missing view, e.g. R.id.progress2 when the
    // eight earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

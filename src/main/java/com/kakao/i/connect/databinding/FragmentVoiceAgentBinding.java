/*
 * Binds the voice agent layout. bind finds the say-this button, the recognize image button, two
 * text views, the suggestion LinearLayout and a CircleImageView from the circleimageview library,
 * then hands them to the private constructor. inflate is the usual entry: it produces the tree and
 * passes its root to bind, while callers that already hold the view tree call bind directly. Any
 * missing ID stops the process with a NullPointerException naming that ID.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentVoiceAgentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSayThis;

  @NonNull
  public final ImageButton recognizeButton;

  @NonNull
  public final TextView sayHeyKakao;

  /**
   * A container rather than a leaf view; speechSuggestText is looked up separately from the root,
   * so it need not sit inside this layout for bind to succeed.
   */
  @NonNull
  public final LinearLayout speechSuggest;

  @NonNull
  public final TextView speechSuggestText;

  /**
   * Must be a CircleImageView in the layout; a plain ImageView with this ID fails the typed
   * assignment in bind.
   */
  @NonNull
  public final CircleImageView transitionCircle;

  private FragmentVoiceAgentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSayThis, @NonNull ImageButton recognizeButton,
      @NonNull TextView sayHeyKakao, @NonNull LinearLayout speechSuggest,
      @NonNull TextView speechSuggestText, @NonNull CircleImageView transitionCircle) {
    this.rootView = rootView;
    this.buttonSayThis = buttonSayThis;
    this.recognizeButton = recognizeButton;
    this.sayHeyKakao = sayHeyKakao;
    this.speechSuggest = speechSuggest;
    this.speechSuggestText = speechSuggestText;
    this.transitionCircle = transitionCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Covariant return type, so callers get a ConstraintLayout without casting.
    return rootView;
  }

  @NonNull
  public static FragmentVoiceAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoiceAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_voice_agent, parent, false);
    // Requires a non-null parent; the single-argument inflate skips this branch because it passes
    // attachToParent as false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoiceAgentBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its ID so the exception can name it.
    int id;
    // Six lookups run in field order. For example, if only speechSuggestText is missing, the first
    // four succeed, id becomes R.id.speechSuggestText, and transitionCircle is never searched.
    missingId: {
      id = R.id.buttonSayThis;
      Button buttonSayThis = ViewBindings.findChildViewById(rootView, id);
      if (buttonSayThis == null) {
        break missingId;
      }

      id = R.id.recognizeButton;
      ImageButton recognizeButton = ViewBindings.findChildViewById(rootView, id);
      if (recognizeButton == null) {
        break missingId;
      }

      id = R.id.sayHeyKakao;
      TextView sayHeyKakao = ViewBindings.findChildViewById(rootView, id);
      if (sayHeyKakao == null) {
        break missingId;
      }

      id = R.id.speechSuggest;
      LinearLayout speechSuggest = ViewBindings.findChildViewById(rootView, id);
      if (speechSuggest == null) {
        break missingId;
      }

      id = R.id.speechSuggestText;
      TextView speechSuggestText = ViewBindings.findChildViewById(rootView, id);
      if (speechSuggestText == null) {
        break missingId;
      }

      id = R.id.transitionCircle;
      CircleImageView transitionCircle = ViewBindings.findChildViewById(rootView, id);
      if (transitionCircle == null) {
        break missingId;
      }

      return new FragmentVoiceAgentBinding((ConstraintLayout) rootView, buttonSayThis,
          recognizeButton, sayHeyKakao, speechSuggest, speechSuggestText, transitionCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the voice agent fragment layout, whose root is a LinearLayout, to seventeen typed fields.
 * They cover a Lottie animation, the mute, send and text-request buttons, the recognition, input
 * and result panels, a quick reply RecyclerView and several text views. Callers go through
 * inflate, which builds the view tree and hands it to bind. bind resolves every field by ID in a
 * fixed order and builds the object only when all seventeen are present. Because the fields are
 * final, one binding always points at the views of the single tree it was bound to.
 */
package com.kakao.i.sdk.agent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.sdk.agent.R;

public final class KakaoiSdkAgentFragmentVoiceAgentBinding implements ViewBinding {

  /**
   * Private and reached only through getRoot; it is the same object that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button btnMute;

  @NonNull
  public final Button btnSendText;

  @NonNull
  public final Button btnTextRequest;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView informRecognize;

  @NonNull
  public final ConstraintLayout inputPanel;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final RecyclerView quickReplyView;

  @NonNull
  public final ConstraintLayout recognitionPanel;

  @NonNull
  public final EditText recognitionText;

  @NonNull
  public final LinearLayout recommendation;

  @NonNull
  public final LinearLayout resultPanel;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView txtKakaoIBI;

  @NonNull
  public final TextView utteranceText;

  /**
   * Private, so instances come only from bind, which passes a non-null view it found under
   * rootView for every child argument.
   */
  private KakaoiSdkAgentFragmentVoiceAgentBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Button btnMute,
      @NonNull Button btnSendText, @NonNull Button btnTextRequest, @NonNull CardView cardView,
      @NonNull TextView informRecognize, @NonNull ConstraintLayout inputPanel,
      @NonNull ConstraintLayout linearLayout, @NonNull RecyclerView quickReplyView,
      @NonNull ConstraintLayout recognitionPanel, @NonNull EditText recognitionText,
      @NonNull LinearLayout recommendation, @NonNull LinearLayout resultPanel,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView txtKakaoIBI,
      @NonNull TextView utteranceText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnMute = btnMute;
    this.btnSendText = btnSendText;
    this.btnTextRequest = btnTextRequest;
    this.cardView = cardView;
    this.informRecognize = informRecognize;
    this.inputPanel = inputPanel;
    this.linearLayout = linearLayout;
    this.quickReplyView = quickReplyView;
    this.recognitionPanel = recognitionPanel;
    this.recognitionText = recognitionText;
    this.recommendation = recommendation;
    this.resultPanel = resultPanel;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.txtKakaoIBI = txtKakaoIBI;
    this.utteranceText = utteranceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KakaoiSdkAgentFragmentVoiceAgentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: there is no parent and nothing is attached, so the caller
    // must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KakaoiSdkAgentFragmentVoiceAgentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, because with true inflate would return the parent rather than
    // this layout's root, which bind needs. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.kakaoi_sdk_agent_fragment_voice_agent, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KakaoiSdkAgentFragmentVoiceAgentBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return. id then still
    // holds the ID that was not found, and the code after the block reports it.
    missingId:
    {
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // ID. The null check then exits with id left set.
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btnMute;
      Button btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btnSendText;
      Button btnSendText = ViewBindings.findChildViewById(rootView, id);
      if (btnSendText == null) {
        break missingId;
      }

      id = R.id.btnTextRequest;
      Button btnTextRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnTextRequest == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.informRecognize;
      TextView informRecognize = ViewBindings.findChildViewById(rootView, id);
      if (informRecognize == null) {
        break missingId;
      }

      id = R.id.inputPanel;
      ConstraintLayout inputPanel = ViewBindings.findChildViewById(rootView, id);
      if (inputPanel == null) {
        break missingId;
      }

      // This field is named linearLayout but is typed ConstraintLayout, so the element with this
      // ID must be a ConstraintLayout.
      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.quickReplyView;
      RecyclerView quickReplyView = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyView == null) {
        break missingId;
      }

      id = R.id.recognitionPanel;
      ConstraintLayout recognitionPanel = ViewBindings.findChildViewById(rootView, id);
      if (recognitionPanel == null) {
        break missingId;
      }

      id = R.id.recognitionText;
      // The result is typed EditText, so the element with this ID must be an EditText or a
      // subclass. Any other widget type throws ClassCastException on this assignment.
      EditText recognitionText = ViewBindings.findChildViewById(rootView, id);
      if (recognitionText == null) {
        break missingId;
      }

      id = R.id.recommendation;
      LinearLayout recommendation = ViewBindings.findChildViewById(rootView, id);
      if (recommendation == null) {
        break missingId;
      }

      id = R.id.resultPanel;
      LinearLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultPanel == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.txtKakaoIBI;
      TextView txtKakaoIBI = ViewBindings.findChildViewById(rootView, id);
      if (txtKakaoIBI == null) {
        break missingId;
      }

      id = R.id.utteranceText;
      TextView utteranceText = ViewBindings.findChildViewById(rootView, id);
      if (utteranceText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new KakaoiSdkAgentFragmentVoiceAgentBinding((LinearLayout) rootView, animationView,
          btnMute, btnSendText, btnTextRequest, cardView, informRecognize, inputPanel, linearLayout,
          quickReplyView, recognitionPanel, recognitionText, recommendation, resultPanel, textView5,
          textView6, txtKakaoIBI, utteranceText);
    }
    // Example: if every lookup before utteranceText succeeds and that one fails, id is
    // R.id.utteranceText and the message ends with its resource name, id/utteranceText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

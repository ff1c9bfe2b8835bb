/*
 * Binds the chat bubble popup layout. bind resolves the bubble frame, its message text and its
 * tail image by ID, and throws a NullPointerException naming the first missing one. inflate builds
 * the chatbot_popup_bubble tree and delegates to bind. The root is held as a FrameLayout and
 * returned by getRoot.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatbotPopupBubbleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bubbleView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ImageView tailView;

  private ChatbotPopupBubbleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bubbleView, @NonNull TextView messageView,
      @NonNull ImageView tailView) {
    this.rootView = rootView;
    this.bubbleView = bubbleView;
    this.messageView = messageView;
    this.tailView = tailView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatbotPopupBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatbotPopupBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only lends layout parameters; addView below runs
    // only when attachToParent is true and needs a non-null parent.
    @NonNull
    View root = inflater.inflate(R.layout.chatbot_popup_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatbotPopupBubbleBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // The resource IDs use underscores, as in bubble_view, while the fields use camel case.
      // Renaming an ID in the layout means changing the matching constant here.
      id = R.id.bubble_view;
      FrameLayout bubbleView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.tail_view;
      ImageView tailView = ViewBindings.findChildViewById(rootView, id);
      if (tailView == null) {
        break missingId;
      }

      // All three lookups have succeeded here; a root that is not a FrameLayout still fails with a
      // ClassCastException.
      return new ChatbotPopupBubbleBinding((FrameLayout) rootView, bubbleView, messageView,
          tailView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

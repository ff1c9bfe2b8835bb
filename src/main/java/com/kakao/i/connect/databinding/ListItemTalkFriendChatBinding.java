/*
 * Binds the list_item_talk_friend_chat layout: a ConstraintLayout root containing an ImageView
 * named checked, a ShapedImageView profile and a title TextView. inflate builds the tree from the
 * layout resource and delegates to bind. bind looks up the three children in the order checked,
 * profile, title. It either returns a binding holding all of them or throws an exception naming
 * the first one absent.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemTalkFriendChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ShapedImageView profile;

  @NonNull
  public final TextView title;

  private ListItemTalkFriendChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checked, @NonNull ShapedImageView profile, @NonNull TextView title) {
    this.rootView = rootView;
    this.checked = checked;
    this.profile = profile;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTalkFriendChatBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the labeled block is left early it identifies the
    // failing child. For example, if profile is missing, checked has already been found and the
    // message names profile.
    int id;
    missingId: {
      id = R.id.checked;
      ImageView checked = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.profile;
      ShapedImageView profile = (ShapedImageView) ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemTalkFriendChatBinding((ConstraintLayout) rootView, checked, profile,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ListItemTalkFriendChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTalkFriendChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here returns the inflated root instead of the parent. The addView below
    // attaches it only when asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.list_item_talk_friend_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

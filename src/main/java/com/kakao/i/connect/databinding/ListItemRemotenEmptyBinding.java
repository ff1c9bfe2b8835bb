/*
 * Binds list_item_remoten_empty, a ConstraintLayout root holding a gotoShop label, an image and a
 * message. The root itself is exposed again as layoutRmEmpty. inflate builds the tree and passes
 * the root to bind. bind looks up the three children by id and throws NullPointerException naming
 * the first one it cannot find.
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

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemRemotenEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gotoShop;

  @NonNull
  public final ImageView image;

  /**
   * Same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout layoutRmEmpty;

  @NonNull
  public final TextView message;

  private ListItemRemotenEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gotoShop, @NonNull ImageView image,
      @NonNull ConstraintLayout layoutRmEmpty, @NonNull TextView message) {
    this.rootView = rootView;
    this.gotoShop = gotoShop;
    this.image = image;
    this.layoutRmEmpty = layoutRmEmpty;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRemotenEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRemotenEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets parent lend layout params; attaching afterwards via addView requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_remoten_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRemotenEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so if gotoShop and image are found but message is not, the
    // break leaves R.id.message for the error.
    missingId: {
      id = R.id.gotoShop;
      TextView gotoShop = ViewBindings.findChildViewById(rootView, id);
      if (gotoShop == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // This cast falls between the image and message lookups; a root that is not a
      // ConstraintLayout throws ClassCastException before message is checked.
      ConstraintLayout layoutRmEmpty = (ConstraintLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The second cast of the same root cannot fail once the earlier cast has passed.
      return new ListItemRemotenEmptyBinding((ConstraintLayout) rootView, gotoShop, image,
          layoutRmEmpty, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

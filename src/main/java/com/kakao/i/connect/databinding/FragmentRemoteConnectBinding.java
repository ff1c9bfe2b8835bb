/*
 * Binds the remote connect layout to eleven typed fields: a title, two buttons, and numbered pairs
 * of containers, descriptions, images and texts. Both inflate overloads end in bind, which
 * resolves every id before the private constructor runs, so a built instance holds eleven non-null
 * views plus its root. Adding or renaming a view in the layout without changing the lookups and
 * constructor here leaves the binding out of step with the layout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class FragmentRemoteConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button connectToApp;

  @NonNull
  public final Button connectToMini;

  @NonNull
  public final ConstraintLayout container1;

  @NonNull
  public final ConstraintLayout container2;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final TextView desc2;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title;

  private FragmentRemoteConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button connectToApp, @NonNull Button connectToMini,
      @NonNull ConstraintLayout container1, @NonNull ConstraintLayout container2,
      @NonNull TextView desc1, @NonNull TextView desc2, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.connectToApp = connectToApp;
    this.connectToMini = connectToMini;
    this.container1 = container1;
    this.container2 = container2;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.image1 = image1;
    this.image2 = image2;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteConnectBinding bind(@NonNull View rootView) {
    // On a missing child view the block is left with its id still in "id".
    int id;
    missingId: {
      id = R.id.connectToApp;
      Button connectToApp = ViewBindings.findChildViewById(rootView, id);
      if (connectToApp == null) {
        break missingId;
      }

      id = R.id.connectToMini;
      Button connectToMini = ViewBindings.findChildViewById(rootView, id);
      if (connectToMini == null) {
        break missingId;
      }

      // The numbered fields are independent lookups; nothing here ties container1 to desc1, image1
      // or text1, and each id is checked separately.
      id = R.id.container1;
      ConstraintLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      ConstraintLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.desc1;
      TextView desc1 = ViewBindings.findChildViewById(rootView, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.desc2;
      TextView desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Looked up last, so a missing title is reported only when the ten views before it were all
      // found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException for another root type even
      // when all eleven children exist.
      return new FragmentRemoteConnectBinding((ConstraintLayout) rootView, connectToApp,
          connectToMini, container1, container2, desc1, desc2, image1, image2, text1, text2, title);
    }
    // Reached only through a break; id holds the failing lookup, which getResourceName renders as
    // a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentRemoteConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root stays unattached and gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here because attach is false; attaching
    // happens below.
    View root = inflater.inflate(R.layout.fragment_remote_connect, parent, false);
    // With the flag true the parent must be non-null, or addView throws; either way bind then runs
    // on the root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

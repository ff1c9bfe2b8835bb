/*
 * Binds a LinearLayout that holds a single EditText for a user-defined location name. inflate
 * always creates the root unattached, optionally adds it to the parent, and then calls bind, which
 * requires the EditText to be present beneath the root.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class UserdefinedLocationNameViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText userdefinedLocationName;

  private UserdefinedLocationNameViewBinding(LinearLayout rootView,
      EditText userdefinedLocationName) {
    this.rootView = rootView;
    this.userdefinedLocationName = userdefinedLocationName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static UserdefinedLocationNameViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UserdefinedLocationNameViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.userdefined_location_name_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserdefinedLocationNameViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.userdefined_location_name;
      // The lookup searches below rootView for R.id.userdefined_location_name. A null result
      // leaves that id for the error path, whose message is the resource name in
      // package:type/entry form.
      EditText userdefinedLocationName = ViewBindings.findChildViewById(rootView, id);
      if (userdefinedLocationName == null) {
        break missingId;
      }

      return new UserdefinedLocationNameViewBinding((LinearLayout) rootView,
          userdefinedLocationName);
    }
    // The exception is thrown instead of returning null, so callers never receive a partial
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the name-and-password dialog layout, whose root is a LinearLayout, into an object with
 * typed fields for two text input layouts and two edit texts. Both inflate overloads end in bind,
 * which checks each required child by ID and throws on the first one absent, so a returned binding
 * never holds a null view. The root is reachable only through getRoot.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogNamePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the input_layout_name ID; underscore-separated IDs become camel-case field names.
   */
  @NonNull
  public final TextInputLayout inputLayoutName;

  @NonNull
  public final TextInputLayout inputLayoutPassword;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText password;

  private DialogNamePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout inputLayoutName, @NonNull TextInputLayout inputLayoutPassword,
      @NonNull EditText name, @NonNull EditText password) {
    this.rootView = rootView;
    this.inputLayoutName = inputLayoutName;
    this.inputLayoutPassword = inputLayoutPassword;
    this.name = name;
    this.password = password;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNamePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNamePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's own root and not parent; attaching is done by
    // hand afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_name_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNamePasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view; only the first
    // missing one is reported.
    missingId: {
      id = R.id.input_layout_name;
      TextInputLayout inputLayoutName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutName == null) {
        break missingId;
      }

      id = R.id.input_layout_password;
      TextInputLayout inputLayoutPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.name;
      // The cast requires an EditText here; a view of another class under this ID throws
      // ClassCastException instead of the missing-view exception.
      EditText name = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups have succeeded, so a root that is not a
      // LinearLayout fails last.
      return new DialogNamePasswordBinding((LinearLayout) rootView, inputLayoutName,
          inputLayoutPassword, name, password);
    }
    // The numeric ID is turned into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

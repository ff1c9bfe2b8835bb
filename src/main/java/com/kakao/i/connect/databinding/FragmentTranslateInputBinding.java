/*
 * Binds the fragment_translate_input layout: a delete ImageButton and a text field of the app's
 * TranslateEditText type under a ConstraintLayout root. Both inflate overloads inflate the layout
 * and call bind. bind looks up btnTextDelete and then etInputText, and throws on the first one
 * missing.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.connect.R;
import com.kakao.i.connect.main.translate.TranslateEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTranslateInputBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageButton btnTextDelete;

  /**
   * Has the app's own TranslateEditText type, so the layout must use that class or a subclass of
   * it under this id.
   */
  public final TranslateEditText etInputText;

  private FragmentTranslateInputBinding(ConstraintLayout rootView, ImageButton btnTextDelete,
      TranslateEditText etInputText) {
    this.rootView = rootView;
    this.btnTextDelete = btnTextDelete;
    this.etInputText = etInputText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller places getRoot() in a container.
   */
  public static FragmentTranslateInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTranslateInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Keeps attachToRoot false so that bind receives the new root; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_translate_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTranslateInputBinding bind(View rootView) {
    // id holds the view being looked up; a failed lookup breaks out to report it.
    int id;
    missingId: {
      id = R.id.btnTextDelete;
      ImageButton btnTextDelete = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnTextDelete == null) {
        break missingId;
      }

      id = R.id.etInputText;
      // A plain EditText under this id passes the null check but fails the cast with
      // ClassCastException.
      TranslateEditText etInputText = (TranslateEditText) ViewBindings.findChildViewById(rootView, id);
      if (etInputText == null) {
        break missingId;
      }

      return new FragmentTranslateInputBinding((ConstraintLayout) rootView, btnTextDelete,
          etInputText);
    }
    // Names the failing id; for example, if btnTextDelete is found but etInputText is not, the
    // message reports etInputText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

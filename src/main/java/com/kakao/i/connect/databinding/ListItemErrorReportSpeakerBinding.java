/*
 * Holds typed references to a list row built from a LinearLayout with an image and a title text
 * view. Either inflate overload inflates the layout and hands the root to bind. bind looks up the
 * image first, then the title, and only then calls the private constructor, so every binding
 * object has both fields non-null.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.i.connect.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemErrorReportSpeakerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView check;

  public final TextView title;

  private ListItemErrorReportSpeakerBinding(LinearLayout rootView, ImageView check,
      TextView title) {
    this.rootView = rootView;
    this.check = check;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemErrorReportSpeakerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemErrorReportSpeakerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it produce the row's layout parameters without adding the
    // row; addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.list_item_error_report_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemErrorReportSpeakerBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.check;
      ImageView check = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListItemErrorReportSpeakerBinding((LinearLayout) rootView, check, title);
    }
    // id is the last value assigned before the break, for example R.id.title when check was found
    // but title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

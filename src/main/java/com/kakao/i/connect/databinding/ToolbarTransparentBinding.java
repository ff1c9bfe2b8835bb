/*
 * Binds the transparent toolbar layout the same way as the plain toolbar binding. The layout root
 * is cast to Toolbar and exposed both through getRoot and through the toolbar field, while
 * btnClose is looked up beneath it. Every instance is created through bind, so a layout that lacks
 * the close button fails at creation rather than on first use.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.connect.R;

public final class ToolbarTransparentBinding implements ViewBinding {
  private final Toolbar rootView;

  public final ImageButton btnClose;

  public final Toolbar toolbar;

  private ToolbarTransparentBinding(Toolbar rootView, ImageButton btnClose,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.toolbar = toolbar;
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  public static ToolbarTransparentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolbarTransparentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarTransparentBinding bind(View rootView) {
    int id;
    missingId: {
      // If btnClose is absent, id still holds this value when the block is left, so the exception
      // names the btnClose resource.
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The root view itself is the toolbar
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarTransparentBinding((Toolbar) rootView, btnClose, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

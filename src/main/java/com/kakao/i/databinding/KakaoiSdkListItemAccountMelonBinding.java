/*
 * Binds the Melon account list item, a LinearLayout root with fourteen required descendants: text,
 * image and button views, nested panels, a RecyclerView, a switch and a plain divider view.
 * inflate builds the tree from the layout and passes it to bind. bind looks up each id in a fixed
 * order, casts each result to its declared type, and builds the binding only when every lookup
 * succeeds. Any missing view aborts with an NPE naming that id, so the layout must keep all
 * fourteen ids, and no field is null on a returned instance.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KakaoiSdkListItemAccountMelonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView descriptionView;

  public final ImageView imgAttention;

  public final ImageView imgMelonAccountType;

  public final Button melonLoginButton;

  public final Button melonLogoutButton;

  public final LinearLayout panelMelon;

  public final ConstraintLayout panelMelonAccount;

  public final ConstraintLayout panelMelonLogin;

  public final RecyclerView recyclerView;

  public final SwitchCompat switchAccount;

  public final TextView textMelonLoginWarn;

  public final TextView titleAccount;

  public final TextView txtMelonAccountId;

  public final View underline;

  /**
   * Private and positional: four parameters are TextView, and ImageView, Button and
   * ConstraintLayout each appear twice. Swapping two same-typed arguments still compiles but binds
   * the wrong views, so keep this order in step with the call at the end of bind.
   */
  private KakaoiSdkListItemAccountMelonBinding(LinearLayout rootView,
      TextView descriptionView, ImageView imgAttention,
      ImageView imgMelonAccountType, Button melonLoginButton,
      Button melonLogoutButton, LinearLayout panelMelon,
      ConstraintLayout panelMelonAccount, ConstraintLayout panelMelonLogin,
      RecyclerView recyclerView, SwitchCompat switchAccount,
      TextView textMelonLoginWarn, TextView titleAccount,
      TextView txtMelonAccountId, View underline) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.imgAttention = imgAttention;
    this.imgMelonAccountType = imgMelonAccountType;
    this.melonLoginButton = melonLoginButton;
    this.melonLogoutButton = melonLogoutButton;
    this.panelMelon = panelMelon;
    this.panelMelonAccount = panelMelonAccount;
    this.panelMelonLogin = panelMelonLogin;
    this.recyclerView = recyclerView;
    this.switchAccount = switchAccount;
    this.textMelonLoginWarn = textMelonLoginWarn;
    this.titleAccount = titleAccount;
    this.txtMelonAccountId = txtMelonAccountId;
    this.underline = underline;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static KakaoiSdkListItemAccountMelonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static KakaoiSdkListItemAccountMelonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned View is the item root rather than the
    // parent; a non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.kakaoi_sdk_list_item_account_melon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static KakaoiSdkListItemAccountMelonBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    // Lookups run in field order and stop at the first null. Example: if a layout lacked both
    // panelMelonLogin (eighth lookup) and switchAccount (tenth), the error would name only
    // panelMelonLogin; once that is restored, the next bind would report switchAccount.
    missingId: {
      id = R.id.descriptionView;
      // A view that exists but has a different class fails this cast with ClassCastException
      // rather than the missing-view message.
      TextView descriptionView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.img_attention;
      ImageView imgAttention = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgAttention == null) {
        break missingId;
      }

      id = R.id.imgMelonAccountType;
      ImageView imgMelonAccountType = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgMelonAccountType == null) {
        break missingId;
      }

      id = R.id.melonLoginButton;
      Button melonLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (melonLoginButton == null) {
        break missingId;
      }

      id = R.id.melonLogoutButton;
      Button melonLogoutButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (melonLogoutButton == null) {
        break missingId;
      }

      id = R.id.panelMelon;
      LinearLayout panelMelon = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelMelon == null) {
        break missingId;
      }

      id = R.id.panelMelonAccount;
      ConstraintLayout panelMelonAccount = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelMelonAccount == null) {
        break missingId;
      }

      id = R.id.panelMelonLogin;
      ConstraintLayout panelMelonLogin = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelMelonLogin == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.switchAccount;
      SwitchCompat switchAccount = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchAccount == null) {
        break missingId;
      }

      id = R.id.textMelonLoginWarn;
      TextView textMelonLoginWarn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textMelonLoginWarn == null) {
        break missingId;
      }

      id = R.id.title_account;
      TextView titleAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleAccount == null) {
        break missingId;
      }

      id = R.id.txtMelonAccountId;
      TextView txtMelonAccountId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtMelonAccountId == null) {
        break missingId;
      }

      id = R.id.underline;
      // Kept as a plain View, so any widget type may carry this id without a cast failure.
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the root is cast to LinearLayout
      // only here.
      return new KakaoiSdkListItemAccountMelonBinding((LinearLayout) rootView, descriptionView,
          imgAttention, imgMelonAccountType, melonLoginButton, melonLogoutButton, panelMelon,
          panelMelonAccount, panelMelonLogin, recyclerView, switchAccount, textMelonLoginWarn,
          titleAccount, txtMelonAccountId, underline);
    }
    // Runs with id still holding the lookup that failed. getResourceName gives the full
    // package:type/entry name, so the message shows the id as declared in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

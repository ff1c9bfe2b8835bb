/*
 * Binds the views of the activity_main_voice_agent layout to typed final fields so callers can
 * reach them without repeated lookups. Both inflate overloads inflate the layout without attaching
 * it, add it to a parent if asked, and then pass the root to bind. bind is the one place where
 * views are resolved. It looks up each required ID in a fixed order, builds nested bindings for
 * the account info and banner sub-layouts, and throws a NullPointerException naming the first ID
 * it cannot find. The root must be a DrawerLayout, and a returned instance has no null fields.
 */
package com.kakao.i.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.kakao.i.connect.R;
import com.kakao.i.connect.view.MiniMediaPlayerLayout;
import com.kakao.i.connect.view.transition.MainToDrivingModeTransitionView;
import com.kakao.i.connect.view.transition.MainToMusicAgentTransitionView;
import com.kakao.i.connect.view.transition.MainToTranslateTransitionView;
import com.kakao.i.connect.view.transition.MainToVoiceAgentTransitionView;
import com.kakao.i.connect.view.transition.dictation.MainToDictationTransitionView;

public final class ActivityMainVoiceAgentBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * A nested binding rather than a raw view: bind wraps the view found under R.id.banner with
   * LayoutMainBannerBinding.bind, so its children are reached through this object.
   */
  @NonNull
  public final LayoutMainBannerBinding banner;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageView btnDriving;

  /**
   * Bound as the ViewStub itself; whatever the stub would inflate is not part of this binding, so
   * code needing those views must inflate the stub and find them separately.
   */
  @NonNull
  public final ViewStub debugPanel;

  @NonNull
  public final MainToDictationTransitionView dictationActivityTransition;

  @NonNull
  public final RecyclerView drawer;

  /**
   * Not looked up by ID: bind fills it with the root view cast to DrawerLayout, so it is the same
   * object that getRoot() returns.
   */
  @NonNull
  public final DrawerLayout drawerContainer;

  @NonNull
  public final NestedScrollView drawerScrollView;

  @NonNull
  public final MainToDrivingModeTransitionView drivingModeTransition;

  @NonNull
  public final ImageView kakaoiLogo;

  @NonNull
  public final LinearLayout llDrawer;

  @NonNull
  public final LinearLayout llDriving;

  @NonNull
  public final MainToMusicAgentTransitionView musicAgentTransition;

  @NonNull
  public final MiniMediaPlayerLayout musicPlayer;

  @NonNull
  public final ImageView outerCircle;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MainToTranslateTransitionView translateActivityTransition;

  @NonNull
  public final TextView tvDrivingTip;

  @NonNull
  public final View vTabGradient;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MainToVoiceAgentTransitionView voiceAgentTransition;

  /**
   * Private and exposed only through getRoot(), which is how this class meets the ViewBinding
   * contract.
   */
  private final DrawerLayout rootView;

  /**
   * Nested binding built from the view under R.id.accountInfoContainer; it is the first view bind
   * resolves, and its absence is reported by its own throw rather than the shared one at the end
   * of bind.
   */
  @NonNull
  public final ListItemAccount2Binding accountInfoContainer;

  /**
   * Private, so instances come only from bind, which has already proved every argument non-null;
   * the constructor does no checks of its own and only stores references.
   */
  private ActivityMainVoiceAgentBinding(@NonNull DrawerLayout rootView,
      @NonNull ListItemAccount2Binding accountInfoContainer, @NonNull AppBarLayout appbarLayout,
      @NonNull LayoutMainBannerBinding banner, @NonNull ConstraintLayout bottomBar,
      @NonNull ConstraintLayout bottomContainer, @NonNull ImageView btnDriving,
      @NonNull ViewStub debugPanel,
      @NonNull MainToDictationTransitionView dictationActivityTransition,
      @NonNull RecyclerView drawer, @NonNull DrawerLayout drawerContainer,
      @NonNull NestedScrollView drawerScrollView,
      @NonNull MainToDrivingModeTransitionView drivingModeTransition,
      @NonNull ImageView kakaoiLogo, @NonNull LinearLayout llDrawer, @NonNull LinearLayout llDriving,
      @NonNull MainToMusicAgentTransitionView musicAgentTransition,
      @NonNull MiniMediaPlayerLayout musicPlayer, @NonNull ImageView outerCircle,
      @NonNull TabLayout tab, @NonNull Toolbar toolbar,
      @NonNull MainToTranslateTransitionView translateActivityTransition,
      @NonNull TextView tvDrivingTip, @NonNull View vTabGradient, @NonNull ViewPager viewPager,
      @NonNull MainToVoiceAgentTransitionView voiceAgentTransition) {
    this.rootView = rootView;
    this.accountInfoContainer = accountInfoContainer;
    this.appbarLayout = appbarLayout;
    this.banner = banner;
    this.bottomBar = bottomBar;
    this.bottomContainer = bottomContainer;
    this.btnDriving = btnDriving;
    this.debugPanel = debugPanel;
    this.dictationActivityTransition = dictationActivityTransition;
    this.drawer = drawer;
    this.drawerContainer = drawerContainer;
    this.drawerScrollView = drawerScrollView;
    this.drivingModeTransition = drivingModeTransition;
    this.kakaoiLogo = kakaoiLogo;
    this.llDrawer = llDrawer;
    this.llDriving = llDriving;
    this.musicAgentTransition = musicAgentTransition;
    this.musicPlayer = musicPlayer;
    this.outerCircle = outerCircle;
    this.tab = tab;
    this.toolbar = toolbar;
    this.translateActivityTransition = translateActivityTransition;
    this.tvDrivingTip = tvDrivingTip;
    this.vTabGradient = vTabGradient;
    this.viewPager = viewPager;
    this.voiceAgentTransition = voiceAgentTransition;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainVoiceAgentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root element's XML layout params are not resolved against any
    // container, so a caller attaching getRoot() later should supply params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainVoiceAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so the returned View is the layout root itself; passing true
    // would make inflate return the parent, and bind would then cast and search the wrong view.
    // The parent is still passed so the root gets layout params generated from it.
    View root = inflater.inflate(R.layout.activity_main_voice_agent, parent, false);
    // When attachToParent is true, parent must be non-null or addView is called on null and
    // throws; with false, a null parent is fine.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainVoiceAgentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so after a break it still names exactly the view that
    // was missing.
    int id;
    // Every failed lookup after the first breaks out of this labeled block to the shared throw
    // below; reaching the return inside means every view was found. Example: if appbarLayout and
    // banner exist but bottomBar does not, id equals R.id.bottomBar at the break and the message
    // ends with that view's resource name.
    missingId: {
      id = R.id.accountInfoContainer;
      View accountInfoContainer = ViewBindings.findChildViewById(rootView, id);
      // This first lookup throws directly instead of breaking; the message is the same as on the
      // shared path, only raised inside the block.
      if (accountInfoContainer == null) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }
      // The child binding resolves its own IDs, so a view missing inside the account sub-layout is
      // reported from ListItemAccount2Binding.bind, not from here.
      ListItemAccount2Binding viewBinding1 = ListItemAccount2Binding.bind(accountInfoContainer);
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      View banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      LayoutMainBannerBinding viewBinding2 = LayoutMainBannerBinding.bind(banner);

      id = R.id.bottomBar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btnDriving;
      ImageView btnDriving = ViewBindings.findChildViewById(rootView, id);
      if (btnDriving == null) {
        break missingId;
      }

      id = R.id.debugPanel;
      ViewStub debugPanel = ViewBindings.findChildViewById(rootView, id);
      if (debugPanel == null) {
        break missingId;
      }

      id = R.id.dictationActivityTransition;
      // The generic lookup casts to this variable's type at the assignment, so a view of another
      // class under this ID throws ClassCastException here instead of the missing-view error.
      MainToDictationTransitionView dictationActivityTransition = ViewBindings.findChildViewById(rootView, id);
      if (dictationActivityTransition == null) {
        break missingId;
      }

      id = R.id.drawer;
      RecyclerView drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      // The root is cast rather than looked up; if the layout root is not a DrawerLayout this
      // throws ClassCastException, not the missing-view NullPointerException.
      DrawerLayout drawerContainer = (DrawerLayout) rootView;

      id = R.id.drawerScrollView;
      NestedScrollView drawerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (drawerScrollView == null) {
        break missingId;
      }

      id = R.id.drivingModeTransition;
      MainToDrivingModeTransitionView drivingModeTransition = ViewBindings.findChildViewById(rootView, id);
      if (drivingModeTransition == null) {
        break missingId;
      }

      id = R.id.kakaoi_logo;
      ImageView kakaoiLogo = ViewBindings.findChildViewById(rootView, id);
      if (kakaoiLogo == null) {
        break missingId;
      }

      id = R.id.llDrawer;
      LinearLayout llDrawer = ViewBindings.findChildViewById(rootView, id);
      if (llDrawer == null) {
        break missingId;
      }

      id = R.id.llDriving;
      LinearLayout llDriving = ViewBindings.findChildViewById(rootView, id);
      if (llDriving == null) {
        break missingId;
      }

      id = R.id.musicAgentTransition;
      MainToMusicAgentTransitionView musicAgentTransition = ViewBindings.findChildViewById(rootView, id);
      if (musicAgentTransition == null) {
        break missingId;
      }

      id = R.id.musicPlayer;
      MiniMediaPlayerLayout musicPlayer = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayer == null) {
        break missingId;
      }

      id = R.id.outerCircle;
      ImageView outerCircle = ViewBindings.findChildViewById(rootView, id);
      if (outerCircle == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.translateActivityTransition;
      MainToTranslateTransitionView translateActivityTransition = ViewBindings.findChildViewById(rootView, id);
      if (translateActivityTransition == null) {
        break missingId;
      }

      id = R.id.tvDrivingTip;
      TextView tvDrivingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivingTip == null) {
        break missingId;
      }

      id = R.id.vTabGradient;
      View vTabGradient = ViewBindings.findChildViewById(rootView, id);
      if (vTabGradient == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.voiceAgentTransition;
      MainToVoiceAgentTransitionView voiceAgentTransition = ViewBindings.findChildViewById(rootView, id);
      if (voiceAgentTransition == null) {
        break missingId;
      }

      // The same cast is applied to rootView again, so the root field and drawerContainer hold one
      // DrawerLayout.
      return new ActivityMainVoiceAgentBinding((DrawerLayout) rootView, viewBinding1, appbarLayout,
          viewBinding2, bottomBar, bottomContainer, btnDriving, debugPanel,
          dictationActivityTransition, drawer, drawerContainer, drawerScrollView,
          drivingModeTransition, kakaoiLogo, llDrawer, llDriving, musicAgentTransition, musicPlayer,
          outerCircle, tab, toolbar, translateActivityTransition, tvDrivingTip, vTabGradient,
          viewPager, voiceAgentTransition);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the message, and can itself throw Resources.NotFoundException if
    // the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

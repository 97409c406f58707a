/*
 * Gives typed fields for the activity_main layout, whose root is a DrawerLayout holding a
 * navigation view, a speed dial view and a toolbar. The inflate methods inflate the layout and
 * pass its root to bind. bind finds each child by ID and wraps the toolbar in a ToolbarMainBinding
 * before building the instance. If a child is absent, it throws NullPointerException naming that
 * ID.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.velsarel.android.app.passwordmaster.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as rootView: bind takes it by casting the root rather than by searching for
   * it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final SpeedDialView speedDialView;

  @NonNull
  public final ToolbarMainBinding toolbar;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navigationView, @NonNull SpeedDialView speedDialView,
      @NonNull ToolbarMainBinding toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
    this.speedDialView = speedDialView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With a null parent this throws NullPointerException at addView, after inflation has already
    // happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Looks up each required view by ID; the first one missing is reported below.
    int id;
    missingId: {
      // No lookup here. A root that is not a DrawerLayout throws ClassCastException before any
      // child is searched for.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Checked first, so if both navigation_view and speedDialView are absent, the message names
      // navigation_view.
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.speedDialView;
      SpeedDialView speedDialView = ViewBindings.findChildViewById(rootView, id);
      if (speedDialView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view itself is not kept; only this nested binding is passed to the
      // constructor.
      ToolbarMainBinding binding_toolbar = ToolbarMainBinding.bind(toolbar);

      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, navigationView,
          speedDialView, binding_toolbar);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

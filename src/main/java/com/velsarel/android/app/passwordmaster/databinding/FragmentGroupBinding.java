/*
 * Gives typed fields for the fragment_group layout: a group-name text field and a group icon, with
 * the LinearLayout root exposed through getRoot. Both inflate methods end in bind. bind finds the
 * two children by ID and throws NullPointerException naming the first one that is absent.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsarel.android.app.passwordmaster.R;

public final class FragmentGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextGroupName;

  @NonNull
  public final ImageView imageViewGroupIcon;

  private FragmentGroupBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextGroupName,
      @NonNull ImageView imageViewGroupIcon) {
    this.rootView = rootView;
    this.editTextGroupName = editTextGroupName;
    this.imageViewGroupIcon = imageViewGroupIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupBinding bind(@NonNull View rootView) {
    // Looks up each required view by ID; the first one missing is reported below.
    int id;
    missingId: {
      // Searched first, so editTextGroupName is the one named when both views are missing.
      id = R.id.editTextGroupName;
      EditText editTextGroupName = ViewBindings.findChildViewById(rootView, id);
      if (editTextGroupName == null) {
        break missingId;
      }

      id = R.id.imageViewGroupIcon;
      ImageView imageViewGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGroupIcon == null) {
        break missingId;
      }

      // The root's type is checked only here, after both lookups. A root that is not a
      // LinearLayout but has both children throws ClassCastException at this cast.
      return new FragmentGroupBinding((LinearLayout) rootView, editTextGroupName, imageViewGroupIcon);
    }
    // Reached only through a break, with id still set to the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

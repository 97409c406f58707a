/*
 * Gives typed references to the views of the about-screen layout so callers need not look each one
 * up. inflate builds the view tree from the layout resource and hands its top view to bind, which
 * finds each required child by ID, wraps the toolbar subtree in its own binding, and passes
 * everything to the private constructor. An instance only stores these references, and getRoot
 * returns the outer LinearLayout, which is also exposed as linearLayoutAbout. If any required
 * child is absent, binding stops with a NullPointerException that names the resource.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsarel.android.app.passwordmaster.R;
import com.velsarel.android.app.passwordmaster.view.DynamicImageView;

/**
 * Every field is final and set once by the constructor. Only bind calls the constructor, so a
 * caller holding an instance can rely on each reference being non-null.
 */
public final class ActivityAboutBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Its type is plain View, so the lookup in bind needs no narrower cast for this field.
   */
  @NonNull
  public final View android15statusBarPlaceHolder;

  @NonNull
  public final DynamicImageView imageViewMainGraphics;

  @NonNull
  public final LinearLayout linearLayoutAbout;

  @NonNull
  public final RelativeLayout relativeLayoutContent;

  @NonNull
  public final RelativeLayout relativeLayoutTop;

  @NonNull
  public final TextView textViewAuthorTitle;

  @NonNull
  public final TextView textViewAuthorValue;

  @NonNull
  public final TextView textViewBuildNumberTitle;

  @NonNull
  public final TextView textViewBuildNumberValue;

  @NonNull
  public final TextView textViewEmailTitle;

  @NonNull
  public final TextView textViewEmailValue;

  @NonNull
  public final TextView textViewPrivacyPolicyTitle;

  @NonNull
  public final TextView textViewPrivacyPolicyValue;

  @NonNull
  public final TextView textViewSourceCodeTitle;

  @NonNull
  public final TextView textViewSourceCodeValue;

  @NonNull
  public final TextView textViewVersionTitle;

  @NonNull
  public final TextView textViewVersionValue;

  @NonNull
  public final TextView textViewWebsiteTitle;

  @NonNull
  public final TextView textViewWebsiteValue;

  /**
   * This is a nested binding, not a view. It is built by ToolbarMainBinding.bind on the child
   * found under R.id.toolbar, so the toolbar's own children are resolved at the same time as this
   * screen's.
   */
  @NonNull
  public final ToolbarMainBinding toolbar;

  /**
   * The constructor is private, so bind is the only way to create an instance, and bind checks
   * each argument for null before calling it.
   */
  private ActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull View android15statusBarPlaceHolder, @NonNull DynamicImageView imageViewMainGraphics,
      @NonNull LinearLayout linearLayoutAbout, @NonNull RelativeLayout relativeLayoutContent,
      @NonNull RelativeLayout relativeLayoutTop, @NonNull TextView textViewAuthorTitle,
      @NonNull TextView textViewAuthorValue, @NonNull TextView textViewBuildNumberTitle,
      @NonNull TextView textViewBuildNumberValue, @NonNull TextView textViewEmailTitle,
      @NonNull TextView textViewEmailValue, @NonNull TextView textViewPrivacyPolicyTitle,
      @NonNull TextView textViewPrivacyPolicyValue, @NonNull TextView textViewSourceCodeTitle,
      @NonNull TextView textViewSourceCodeValue, @NonNull TextView textViewVersionTitle,
      @NonNull TextView textViewVersionValue, @NonNull TextView textViewWebsiteTitle,
      @NonNull TextView textViewWebsiteValue, @NonNull ToolbarMainBinding toolbar) {
    this.rootView = rootView;
    this.android15statusBarPlaceHolder = android15statusBarPlaceHolder;
    this.imageViewMainGraphics = imageViewMainGraphics;
    this.linearLayoutAbout = linearLayoutAbout;
    this.relativeLayoutContent = relativeLayoutContent;
    this.relativeLayoutTop = relativeLayoutTop;
    this.textViewAuthorTitle = textViewAuthorTitle;
    this.textViewAuthorValue = textViewAuthorValue;
    this.textViewBuildNumberTitle = textViewBuildNumberTitle;
    this.textViewBuildNumberValue = textViewBuildNumberValue;
    this.textViewEmailTitle = textViewEmailTitle;
    this.textViewEmailValue = textViewEmailValue;
    this.textViewPrivacyPolicyTitle = textViewPrivacyPolicyTitle;
    this.textViewPrivacyPolicyValue = textViewPrivacyPolicyValue;
    this.textViewSourceCodeTitle = textViewSourceCodeTitle;
    this.textViewSourceCodeValue = textViewSourceCodeValue;
    this.textViewVersionTitle = textViewVersionTitle;
    this.textViewVersionValue = textViewVersionValue;
    this.textViewWebsiteTitle = textViewWebsiteTitle;
    this.textViewWebsiteValue = textViewWebsiteValue;
    this.toolbar = toolbar;
  }

  /**
   * This satisfies ViewBinding and returns the same object that linearLayoutAbout holds.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so nothing is attached, and the root's layout_ attributes from the XML
   * are not turned into layout parameters.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because passing true would make LayoutInflater return the
    // parent instead of the inflated root, and bind needs the root. The parent is still passed so
    // it can build layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top LinearLayout of this layout. Any other type fails the cast below with
   * a ClassCastException, even after every child is found.
   */
  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block gives every check one shared error path. A break skips the return and
    // reaches the error code while id still holds the ID that failed. For example, if
    // textViewEmailValue is absent, id equals R.id.textViewEmailValue when control leaves the
    // block.
    missingId: {
      id = R.id.android15statusBarPlaceHolder;
      View android15statusBarPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (android15statusBarPlaceHolder == null) {
        break missingId;
      }

      id = R.id.imageViewMainGraphics;
      DynamicImageView imageViewMainGraphics = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMainGraphics == null) {
        break missingId;
      }

      // This field is not looked up by ID; the root view itself is used for it.
      LinearLayout linearLayoutAbout = (LinearLayout) rootView;

      id = R.id.relativeLayoutContent;
      RelativeLayout relativeLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutContent == null) {
        break missingId;
      }

      id = R.id.relativeLayoutTop;
      RelativeLayout relativeLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTop == null) {
        break missingId;
      }

      id = R.id.textViewAuthorTitle;
      TextView textViewAuthorTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthorTitle == null) {
        break missingId;
      }

      id = R.id.textViewAuthorValue;
      TextView textViewAuthorValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAuthorValue == null) {
        break missingId;
      }

      id = R.id.textViewBuildNumberTitle;
      TextView textViewBuildNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuildNumberTitle == null) {
        break missingId;
      }

      id = R.id.textViewBuildNumberValue;
      TextView textViewBuildNumberValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuildNumberValue == null) {
        break missingId;
      }

      id = R.id.textViewEmailTitle;
      TextView textViewEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmailTitle == null) {
        break missingId;
      }

      id = R.id.textViewEmailValue;
      TextView textViewEmailValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmailValue == null) {
        break missingId;
      }

      id = R.id.textViewPrivacyPolicyTitle;
      TextView textViewPrivacyPolicyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacyPolicyTitle == null) {
        break missingId;
      }

      id = R.id.textViewPrivacyPolicyValue;
      TextView textViewPrivacyPolicyValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacyPolicyValue == null) {
        break missingId;
      }

      id = R.id.textViewSourceCodeTitle;
      TextView textViewSourceCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSourceCodeTitle == null) {
        break missingId;
      }

      id = R.id.textViewSourceCodeValue;
      TextView textViewSourceCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewSourceCodeValue == null) {
        break missingId;
      }

      id = R.id.textViewVersionTitle;
      TextView textViewVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionTitle == null) {
        break missingId;
      }

      id = R.id.textViewVersionValue;
      TextView textViewVersionValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionValue == null) {
        break missingId;
      }

      id = R.id.textViewWebsiteTitle;
      TextView textViewWebsiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewWebsiteTitle == null) {
        break missingId;
      }

      id = R.id.textViewWebsiteValue;
      TextView textViewWebsiteValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewWebsiteValue == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View and then handed to its own binding. Any exception
      // thrown inside ToolbarMainBinding.bind passes out of this method unchanged, so it does not
      // get this method's message.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarMainBinding binding_toolbar = ToolbarMainBinding.bind(toolbar);

      // rootView is cast again here, so the rootView field and linearLayoutAbout end up pointing
      // to the same object.
      return new ActivityAboutBinding((LinearLayout) rootView, android15statusBarPlaceHolder,
          imageViewMainGraphics, linearLayoutAbout, relativeLayoutContent, relativeLayoutTop,
          textViewAuthorTitle, textViewAuthorValue, textViewBuildNumberTitle,
          textViewBuildNumberValue, textViewEmailTitle, textViewEmailValue,
          textViewPrivacyPolicyTitle, textViewPrivacyPolicyValue, textViewSourceCodeTitle,
          textViewSourceCodeValue, textViewVersionTitle, textViewVersionValue,
          textViewWebsiteTitle, textViewWebsiteValue, binding_toolbar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name so the message is
    // readable. If the ID is not a known resource, Resources throws NotFoundException instead of
    // this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

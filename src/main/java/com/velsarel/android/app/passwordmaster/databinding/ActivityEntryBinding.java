/*
 * Gives typed, final fields for the views of the activity_entry layout, so callers reach them
 * without repeated ID lookups. A caller either uses one of the two inflate methods, which inflate
 * the layout and pass its root to bind, or calls bind directly on a root it has already inflated.
 * bind finds every required child by ID in a fixed order and wraps the toolbar child in its own
 * ToolbarMainBinding. Only then does it call the private constructor, so every field of a returned
 * instance is set. If any ID is not found, no instance is made and a NullPointerException names
 * the missing resource.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsarel.android.app.passwordmaster.R;

/**
 * Holds one reference per required view of the entry layout. Instances cannot change after
 * construction and come only from bind, because the constructor is private.
 */
public final class ActivityEntryBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private and exposed through getRoot. bind passes the same
   * object here and to linearLayoutEntry.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so bind does no narrowing for it and any view class carrying this ID is
   * accepted.
   */
  @NonNull
  public final View android15statusBarPlaceHolder;

  @NonNull
  public final Button buttonGenerate;

  @NonNull
  public final Button buttonPasswordLengthMinus;

  @NonNull
  public final Button buttonPasswordLengthPlus;

  @NonNull
  public final CheckBox checkBoxCustomSymbols;

  @NonNull
  public final CheckBox checkBoxLowerCase;

  @NonNull
  public final CheckBox checkBoxNumbers;

  @NonNull
  public final CheckBox checkBoxSimilarChars;

  @NonNull
  public final CheckBox checkBoxUniqueChars;

  @NonNull
  public final CheckBox checkBoxUpperCase;

  @NonNull
  public final EditText editTextNotes;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final EditText editTextPasswordLength;

  @NonNull
  public final EditText editTextSeed;

  @NonNull
  public final EditText editTextSymbols;

  @NonNull
  public final EditText editTextTitle;

  @NonNull
  public final EditText editTextURL;

  @NonNull
  public final EditText editTextUserName;

  @NonNull
  public final ImageView imageViewEntryIcon;

  @NonNull
  public final ImageView imageViewNotesCopy;

  @NonNull
  public final ImageView imageViewPasswordCopy;

  @NonNull
  public final ImageView imageViewTitleCopy;

  @NonNull
  public final ImageView imageViewURLCopy;

  @NonNull
  public final ImageView imageViewUserNameCopy;

  @NonNull
  public final LinearLayout linearLayoutCharacters;

  /**
   * Not found by an ID lookup: bind assigns the root itself here, so this field and getRoot()
   * return the same view.
   */
  @NonNull
  public final LinearLayout linearLayoutEntry;

  @NonNull
  public final LinearLayout linearLayoutPassword;

  @NonNull
  public final LinearLayout linearLayoutSymbols;

  @NonNull
  public final ProgressBar progressBarStrength;

  @NonNull
  public final RelativeLayout relativeLayoutMoreOptions;

  @NonNull
  public final RelativeLayout relativeLayoutNotes;

  @NonNull
  public final RelativeLayout relativeLayoutPassword;

  /**
   * A child found by ID under the root, not the root of the binding; the root is the LinearLayout
   * held in rootView.
   */
  @NonNull
  public final RelativeLayout relativeLayoutRoot;

  @NonNull
  public final RelativeLayout relativeLayoutTitle;

  @NonNull
  public final RelativeLayout relativeLayoutTitleInner;

  @NonNull
  public final RelativeLayout relativeLayoutURL;

  @NonNull
  public final RelativeLayout relativeLayoutUserName;

  @NonNull
  public final TextView textViewNotes;

  @NonNull
  public final TextView textViewPassword;

  @NonNull
  public final TextView textViewPasswordLength;

  @NonNull
  public final TextView textViewSeed;

  @NonNull
  public final TextView textViewStrength;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewURL;

  @NonNull
  public final TextView textViewUserName;

  /**
   * Holds a nested binding rather than a view. bind builds it by passing the child found under
   * R.id.toolbar to ToolbarMainBinding.bind.
   */
  @NonNull
  public final ToolbarMainBinding toolbar;

  private ActivityEntryBinding(@NonNull LinearLayout rootView,
      @NonNull View android15statusBarPlaceHolder, @NonNull Button buttonGenerate,
      @NonNull Button buttonPasswordLengthMinus, @NonNull Button buttonPasswordLengthPlus,
      @NonNull CheckBox checkBoxCustomSymbols, @NonNull CheckBox checkBoxLowerCase,
      @NonNull CheckBox checkBoxNumbers, @NonNull CheckBox checkBoxSimilarChars,
      @NonNull CheckBox checkBoxUniqueChars, @NonNull CheckBox checkBoxUpperCase,
      @NonNull EditText editTextNotes, @NonNull EditText editTextPassword,
      @NonNull EditText editTextPasswordLength, @NonNull EditText editTextSeed,
      @NonNull EditText editTextSymbols, @NonNull EditText editTextTitle,
      @NonNull EditText editTextURL, @NonNull EditText editTextUserName,
      @NonNull ImageView imageViewEntryIcon, @NonNull ImageView imageViewNotesCopy,
      @NonNull ImageView imageViewPasswordCopy, @NonNull ImageView imageViewTitleCopy,
      @NonNull ImageView imageViewURLCopy, @NonNull ImageView imageViewUserNameCopy,
      @NonNull LinearLayout linearLayoutCharacters, @NonNull LinearLayout linearLayoutEntry,
      @NonNull LinearLayout linearLayoutPassword, @NonNull LinearLayout linearLayoutSymbols,
      @NonNull ProgressBar progressBarStrength, @NonNull RelativeLayout relativeLayoutMoreOptions,
      @NonNull RelativeLayout relativeLayoutNotes, @NonNull RelativeLayout relativeLayoutPassword,
      @NonNull RelativeLayout relativeLayoutRoot, @NonNull RelativeLayout relativeLayoutTitle,
      @NonNull RelativeLayout relativeLayoutTitleInner, @NonNull RelativeLayout relativeLayoutURL,
      @NonNull RelativeLayout relativeLayoutUserName, @NonNull TextView textViewNotes,
      @NonNull TextView textViewPassword, @NonNull TextView textViewPasswordLength,
      @NonNull TextView textViewSeed, @NonNull TextView textViewStrength,
      @NonNull TextView textViewTitle, @NonNull TextView textViewURL,
      @NonNull TextView textViewUserName, @NonNull ToolbarMainBinding toolbar) {
    // Each argument is stored as given, with no checks here; all validation happens in bind before
    // this runs.
    this.rootView = rootView;
    this.android15statusBarPlaceHolder = android15statusBarPlaceHolder;
    this.buttonGenerate = buttonGenerate;
    this.buttonPasswordLengthMinus = buttonPasswordLengthMinus;
    this.buttonPasswordLengthPlus = buttonPasswordLengthPlus;
    this.checkBoxCustomSymbols = checkBoxCustomSymbols;
    this.checkBoxLowerCase = checkBoxLowerCase;
    this.checkBoxNumbers = checkBoxNumbers;
    this.checkBoxSimilarChars = checkBoxSimilarChars;
    this.checkBoxUniqueChars = checkBoxUniqueChars;
    this.checkBoxUpperCase = checkBoxUpperCase;
    this.editTextNotes = editTextNotes;
    this.editTextPassword = editTextPassword;
    this.editTextPasswordLength = editTextPasswordLength;
    this.editTextSeed = editTextSeed;
    this.editTextSymbols = editTextSymbols;
    this.editTextTitle = editTextTitle;
    this.editTextURL = editTextURL;
    this.editTextUserName = editTextUserName;
    this.imageViewEntryIcon = imageViewEntryIcon;
    this.imageViewNotesCopy = imageViewNotesCopy;
    this.imageViewPasswordCopy = imageViewPasswordCopy;
    this.imageViewTitleCopy = imageViewTitleCopy;
    this.imageViewURLCopy = imageViewURLCopy;
    this.imageViewUserNameCopy = imageViewUserNameCopy;
    this.linearLayoutCharacters = linearLayoutCharacters;
    this.linearLayoutEntry = linearLayoutEntry;
    this.linearLayoutPassword = linearLayoutPassword;
    this.linearLayoutSymbols = linearLayoutSymbols;
    this.progressBarStrength = progressBarStrength;
    this.relativeLayoutMoreOptions = relativeLayoutMoreOptions;
    this.relativeLayoutNotes = relativeLayoutNotes;
    this.relativeLayoutPassword = relativeLayoutPassword;
    this.relativeLayoutRoot = relativeLayoutRoot;
    this.relativeLayoutTitle = relativeLayoutTitle;
    this.relativeLayoutTitleInner = relativeLayoutTitleInner;
    this.relativeLayoutURL = relativeLayoutURL;
    this.relativeLayoutUserName = relativeLayoutUserName;
    this.textViewNotes = textViewNotes;
    this.textViewPassword = textViewPassword;
    this.textViewPasswordLength = textViewPasswordLength;
    this.textViewSeed = textViewSeed;
    this.textViewStrength = textViewStrength;
    this.textViewTitle = textViewTitle;
    this.textViewURL = textViewURL;
    this.textViewUserName = textViewUserName;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attachment, so no parent is
   * available to derive layout parameters for the root.
   */
  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_entry and binds it. parent may be null only when attachToParent is false,
   * because attaching calls parent.addView.
   */
  @NonNull
  public static ActivityEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the inflater can use parent to build layout
    // parameters while the attachment itself is done explicitly below.
    View root = inflater.inflate(R.layout.activity_entry, parent, false);
    // When true, the root is added as the last child of parent; with a null parent this throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A failed lookup in bind propagates out of inflate, and by then the root may already have
    // been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds every required ID, whether it came from inflate or
   * elsewhere. The root must also be a LinearLayout, or the cast for linearLayoutEntry fails.
   */
  @NonNull
  public static ActivityEntryBinding bind(@NonNull View rootView) {
    // Looks up each required view by ID; the first one missing is reported below.
    int id;
    // Each failed lookup breaks out past the return statement. The code after the block therefore
    // runs only on failure, with id still holding the ID that was just tried.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the message names the
      // first one here. For example, if both editTextSeed and textViewSeed are missing, only
      // editTextSeed is reported.
      id = R.id.android15statusBarPlaceHolder;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // The result is cast to the variable's type, so a view with the right ID but another class
      // throws ClassCastException here instead of yielding null.
      View android15statusBarPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (android15statusBarPlaceHolder == null) {
        break missingId;
      }

      id = R.id.buttonGenerate;
      Button buttonGenerate = ViewBindings.findChildViewById(rootView, id);
      if (buttonGenerate == null) {
        break missingId;
      }

      id = R.id.buttonPasswordLengthMinus;
      Button buttonPasswordLengthMinus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPasswordLengthMinus == null) {
        break missingId;
      }

      id = R.id.buttonPasswordLengthPlus;
      Button buttonPasswordLengthPlus = ViewBindings.findChildViewById(rootView, id);
      if (buttonPasswordLengthPlus == null) {
        break missingId;
      }

      id = R.id.checkBoxCustomSymbols;
      CheckBox checkBoxCustomSymbols = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxCustomSymbols == null) {
        break missingId;
      }

      id = R.id.checkBoxLowerCase;
      CheckBox checkBoxLowerCase = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLowerCase == null) {
        break missingId;
      }

      id = R.id.checkBoxNumbers;
      CheckBox checkBoxNumbers = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNumbers == null) {
        break missingId;
      }

      id = R.id.checkBoxSimilarChars;
      CheckBox checkBoxSimilarChars = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSimilarChars == null) {
        break missingId;
      }

      id = R.id.checkBoxUniqueChars;
      CheckBox checkBoxUniqueChars = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxUniqueChars == null) {
        break missingId;
      }

      id = R.id.checkBoxUpperCase;
      CheckBox checkBoxUpperCase = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxUpperCase == null) {
        break missingId;
      }

      id = R.id.editTextNotes;
      EditText editTextNotes = ViewBindings.findChildViewById(rootView, id);
      if (editTextNotes == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editTextPasswordLength;
      EditText editTextPasswordLength = ViewBindings.findChildViewById(rootView, id);
      if (editTextPasswordLength == null) {
        break missingId;
      }

      id = R.id.editTextSeed;
      EditText editTextSeed = ViewBindings.findChildViewById(rootView, id);
      if (editTextSeed == null) {
        break missingId;
      }

      id = R.id.editTextSymbols;
      EditText editTextSymbols = ViewBindings.findChildViewById(rootView, id);
      if (editTextSymbols == null) {
        break missingId;
      }

      id = R.id.editTextTitle;
      EditText editTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTextTitle == null) {
        break missingId;
      }

      id = R.id.editTextURL;
      EditText editTextURL = ViewBindings.findChildViewById(rootView, id);
      if (editTextURL == null) {
        break missingId;
      }

      id = R.id.editTextUserName;
      EditText editTextUserName = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserName == null) {
        break missingId;
      }

      id = R.id.imageViewEntryIcon;
      ImageView imageViewEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEntryIcon == null) {
        break missingId;
      }

      id = R.id.imageViewNotesCopy;
      ImageView imageViewNotesCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNotesCopy == null) {
        break missingId;
      }

      id = R.id.imageViewPasswordCopy;
      ImageView imageViewPasswordCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPasswordCopy == null) {
        break missingId;
      }

      id = R.id.imageViewTitleCopy;
      ImageView imageViewTitleCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTitleCopy == null) {
        break missingId;
      }

      id = R.id.imageViewURLCopy;
      ImageView imageViewURLCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewURLCopy == null) {
        break missingId;
      }

      id = R.id.imageViewUserNameCopy;
      ImageView imageViewUserNameCopy = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserNameCopy == null) {
        break missingId;
      }

      id = R.id.linearLayoutCharacters;
      LinearLayout linearLayoutCharacters = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCharacters == null) {
        break missingId;
      }

      // The root itself is used here, with no lookup or null check. A root that is not a
      // LinearLayout throws ClassCastException at this cast, after all earlier lookups have
      // already succeeded.
      LinearLayout linearLayoutEntry = (LinearLayout) rootView;

      id = R.id.linearLayoutPassword;
      LinearLayout linearLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPassword == null) {
        break missingId;
      }

      id = R.id.linearLayoutSymbols;
      LinearLayout linearLayoutSymbols = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSymbols == null) {
        break missingId;
      }

      id = R.id.progressBarStrength;
      ProgressBar progressBarStrength = ViewBindings.findChildViewById(rootView, id);
      if (progressBarStrength == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMoreOptions;
      RelativeLayout relativeLayoutMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMoreOptions == null) {
        break missingId;
      }

      id = R.id.relativeLayoutNotes;
      RelativeLayout relativeLayoutNotes = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutNotes == null) {
        break missingId;
      }

      id = R.id.relativeLayoutPassword;
      RelativeLayout relativeLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutPassword == null) {
        break missingId;
      }

      id = R.id.relativeLayoutRoot;
      RelativeLayout relativeLayoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutRoot == null) {
        break missingId;
      }

      id = R.id.relativeLayoutTitle;
      RelativeLayout relativeLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTitle == null) {
        break missingId;
      }

      id = R.id.relativeLayoutTitleInner;
      RelativeLayout relativeLayoutTitleInner = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTitleInner == null) {
        break missingId;
      }

      id = R.id.relativeLayoutURL;
      RelativeLayout relativeLayoutURL = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutURL == null) {
        break missingId;
      }

      id = R.id.relativeLayoutUserName;
      RelativeLayout relativeLayoutUserName = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutUserName == null) {
        break missingId;
      }

      id = R.id.textViewNotes;
      TextView textViewNotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotes == null) {
        break missingId;
      }

      id = R.id.textViewPassword;
      TextView textViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (textViewPassword == null) {
        break missingId;
      }

      id = R.id.textViewPasswordLength;
      TextView textViewPasswordLength = ViewBindings.findChildViewById(rootView, id);
      if (textViewPasswordLength == null) {
        break missingId;
      }

      id = R.id.textViewSeed;
      TextView textViewSeed = ViewBindings.findChildViewById(rootView, id);
      if (textViewSeed == null) {
        break missingId;
      }

      id = R.id.textViewStrength;
      TextView textViewStrength = ViewBindings.findChildViewById(rootView, id);
      if (textViewStrength == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewURL;
      TextView textViewURL = ViewBindings.findChildViewById(rootView, id);
      if (textViewURL == null) {
        break missingId;
      }

      id = R.id.textViewUserName;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      // The same R.id.toolbar is looked up by ActivityMainBinding, and both wrap the found view in
      // a ToolbarMainBinding.
      id = R.id.toolbar;
      // Kept as a plain View because it is only handed to ToolbarMainBinding.bind; the resulting
      // binding, not the view, is stored.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found. Any exception thrown by this nested bind
      // leaves this method unchanged.
      ToolbarMainBinding binding_toolbar = ToolbarMainBinding.bind(toolbar);

      // Reached only if every lookup succeeded, so no argument is null. rootView is cast again
      // here for the private root field.
      return new ActivityEntryBinding((LinearLayout) rootView, android15statusBarPlaceHolder,
          buttonGenerate, buttonPasswordLengthMinus, buttonPasswordLengthPlus,
          checkBoxCustomSymbols, checkBoxLowerCase, checkBoxNumbers, checkBoxSimilarChars,
          checkBoxUniqueChars, checkBoxUpperCase, editTextNotes, editTextPassword,
          editTextPasswordLength, editTextSeed, editTextSymbols, editTextTitle, editTextURL,
          editTextUserName, imageViewEntryIcon, imageViewNotesCopy, imageViewPasswordCopy,
          imageViewTitleCopy, imageViewURLCopy, imageViewUserNameCopy, linearLayoutCharacters,
          linearLayoutEntry, linearLayoutPassword, linearLayoutSymbols, progressBarStrength,
          relativeLayoutMoreOptions, relativeLayoutNotes, relativeLayoutPassword,
          relativeLayoutRoot, relativeLayoutTitle, relativeLayoutTitleInner, relativeLayoutURL,
          relativeLayoutUserName, textViewNotes, textViewPassword, textViewPasswordLength,
          textViewSeed, textViewStrength, textViewTitle, textViewURL, textViewUserName,
          binding_toolbar);
    }
    // Runs only after a break. getResourceName turns the integer ID into its full
    // package:type/entry name, and it throws Resources.NotFoundException itself if the ID has no
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as NullPointerException, so a caller that wants to tolerate a missing
    // view must catch that type rather than test for null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the master-password entry layout. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind finds the password EditText and
 * the error TextView and stores them, with the LinearLayout root, in one instance. bind also works
 * on a view tree inflated elsewhere. Callers read the views through the public final fields and
 * the root through getRoot, and an instance keeps the same views for its whole life.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsarel.android.app.passwordmaster.R;

public final class FragmentMasterPasswordEnterBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText editTextMasterPassword;

    @NonNull
    public final TextView textViewErrorMessage;

    private FragmentMasterPasswordEnterBinding(@NonNull LinearLayout rootView,
                                               @NonNull EditText editTextMasterPassword,
                                               @NonNull TextView textViewErrorMessage)
    {
        this.rootView = rootView;
        this.editTextMasterPassword = editTextMasterPassword;
        this.textViewErrorMessage = textViewErrorMessage;
    }

    @NonNull
    @Override
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static FragmentMasterPasswordEnterBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMasterPasswordEnterBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent)
    {
        // The parent is passed only so the inflater can build layout parameters for the root.
        // attachToRoot stays false and the view is attached by hand below, so when attachToParent
        // is true the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_master_password_enter, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static FragmentMasterPasswordEnterBinding bind(@NonNull View rootView)
    {
        int id;
        // Each lookup writes its ID into id before it searches, so if any view is missing, control
        // leaves this block with id naming that view. For example, a tree that has the EditText
        // but no error TextView ends with id set to R.id.textViewErrorMessage.
        missingId:
        {
            id = R.id.editTextMasterPassword;
            EditText editTextMasterPassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextMasterPassword != null)
            {
                id = R.id.textViewErrorMessage;
                TextView textViewErrorMessage = ViewBindings.findChildViewById(rootView, id);
                // Once both views are found, the root is cast to LinearLayout, which throws
                // ClassCastException if the layout's root is some other type.
                if (textViewErrorMessage != null)
                    return new FragmentMasterPasswordEnterBinding((LinearLayout) rootView, editTextMasterPassword,
                                                                  textViewErrorMessage);
            }

            break missingId;
        }

        String missingId = rootView.getResources()
                                            .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId );
    }
}

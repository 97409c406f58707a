/*
 * Gives typed access to the views of the master-password setup layout, which has two password
 * fields, their two labels and an error TextView under a RelativeLayout root. inflate builds the
 * tree from the layout resource and hands its root to bind. bind looks up all five views in a
 * fixed order and builds an instance only when every one is present. Callers use the public final
 * fields to read both entries and show errors, and getRoot to place the layout.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsarel.android.app.passwordmaster.R;

public final class FragmentMasterPasswordSetBinding implements ViewBinding
{
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The first password entry, which sits beside editTextMasterPasswordRepeat so the two values
     * can be compared.
     */
    @NonNull
    public final EditText editTextMasterPassword;

    @NonNull
    public final EditText editTextMasterPasswordRepeat;

    @NonNull
    public final TextView textViewErrorMessage;

    @NonNull
    public final TextView textViewMasterPassword;

    @NonNull
    public final TextView textViewMasterPasswordRepeat;

    private FragmentMasterPasswordSetBinding(@NonNull RelativeLayout rootView,
                                             @NonNull EditText editTextMasterPassword,
                                             @NonNull EditText editTextMasterPasswordRepeat,
                                             @NonNull TextView textViewErrorMessage,
                                             @NonNull TextView textViewMasterPassword,
                                             @NonNull TextView textViewMasterPasswordRepeat)
    {
        this.rootView = rootView;
        this.editTextMasterPassword = editTextMasterPassword;
        this.editTextMasterPasswordRepeat = editTextMasterPasswordRepeat;
        this.textViewErrorMessage = textViewErrorMessage;
        this.textViewMasterPassword = textViewMasterPassword;
        this.textViewMasterPasswordRepeat = textViewMasterPasswordRepeat;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static FragmentMasterPasswordSetBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMasterPasswordSetBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent)
    {
        // attachToRoot is passed as false so the parent serves only to supply layout parameters
        // for the root. The root is added to the parent by hand only when attachToParent is true,
        // and in that case parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_master_password_set, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static FragmentMasterPasswordSetBinding bind(@NonNull View rootView)
    {
        int id;
        // The lookups run in declaration order and each one stores its ID in id first. Any missing
        // view drops control out of this block, and the lookups after it never run. For example,
        // if the views up to the error TextView are found but textViewMasterPassword is absent, id
        // is left as R.id.textViewMasterPassword and the exception names that resource.
        missingId:
        {
            id = R.id.editTextMasterPassword;
            EditText editTextMasterPassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextMasterPassword != null)
            {
                id = R.id.editTextMasterPasswordRepeat;
                EditText editTextMasterPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
                if (editTextMasterPasswordRepeat != null)
                {
                    id = R.id.textViewErrorMessage;
                    TextView textViewErrorMessage = ViewBindings.findChildViewById(rootView, id);
                    if (textViewErrorMessage != null)
                    {
                        id = R.id.textViewMasterPassword;
                        TextView textViewMasterPassword = ViewBindings.findChildViewById(rootView, id);
                        if (textViewMasterPassword != null)
                        {
                            id = R.id.textViewMasterPasswordRepeat;
                            TextView textViewMasterPasswordRepeat = ViewBindings.findChildViewById(rootView, id);
                            // The constructor is reached only when all five lookups have
                            // succeeded, so every field is non-null. The cast throws
                            // ClassCastException if the root is not a RelativeLayout.
                            if (textViewMasterPasswordRepeat != null)
                                return new FragmentMasterPasswordSetBinding((RelativeLayout) rootView,
                                                                            editTextMasterPassword,
                                                                            editTextMasterPasswordRepeat,
                                                                            textViewErrorMessage,
                                                                            textViewMasterPassword,
                                                                            textViewMasterPasswordRepeat);
                        }
                    }
                }
            }

            break missingId;
        }

        // Turns the integer ID that failed into its resource name, so the exception message points
        // to the exact view in the layout.
        String missingId = rootView.getResources()
                                            .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId );
    }
}

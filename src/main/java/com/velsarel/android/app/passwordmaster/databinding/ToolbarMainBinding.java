/*
 * Wraps the main toolbar layout, whose root is itself the Toolbar, so the binding has no child
 * fields. inflate builds the tree and passes it to bind, and bind only checks and casts the root.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.velsarel.android.app.passwordmaster.R;

public final class ToolbarMainBinding implements ViewBinding
{
    @NonNull
    private final Toolbar rootView;

    private ToolbarMainBinding(@NonNull Toolbar rootView)
    {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public Toolbar getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent)
    {
        // The parent gives only layout parameters. Attaching happens by hand when attachToParent
        // is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.toolbar_main, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static ToolbarMainBinding bind(@NonNull View rootView)
    {
        // No child lookups are done, so the only failure bind reports itself is a null root, and
        // the message names the parameter.
        if (rootView == null) 
            throw new NullPointerException("rootView");

        // The cast throws ClassCastException if the view passed in is not a Toolbar.
        return new ToolbarMainBinding((Toolbar) rootView);
    }
}

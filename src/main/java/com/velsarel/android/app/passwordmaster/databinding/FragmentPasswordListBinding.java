/*
 * Gives typed access to the password list layout, whose only required child is a RecyclerView
 * under a ConstraintLayout root. inflate creates the tree from the layout resource and passes the
 * root to bind. bind checks that the RecyclerView exists before it builds an instance.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsarel.android.app.passwordmaster.R;

public final class FragmentPasswordListBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentPasswordListBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull RecyclerView recyclerView)
    {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static FragmentPasswordListBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPasswordListBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent)
    {
        // The parent is used here only for layout parameters. It is attached below only when
        // attachToParent is true, so that path needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_password_list, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static FragmentPasswordListBinding bind(@NonNull View rootView)
    {
        int id;
        // With a single required view, id always holds R.id.recyclerView when the block is left,
        // and that is the name the exception reports.
        missingId:
        {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            if (recyclerView != null)
                return new FragmentPasswordListBinding((ConstraintLayout) rootView, recyclerView);

            break missingId;
        }

        String missingId = rootView.getResources()
                                            .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId );
    }
}

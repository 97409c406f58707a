/*
 * Gives typed access to the navigation header layout, an ImageView and an author TextView under a
 * LinearLayout root. inflate creates the tree from the layout resource and passes it to bind. bind
 * verifies both children before it builds an instance. The fields are final and set once, so a
 * binding always refers to the tree it was built from.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsarel.android.app.passwordmaster.R;

public final class NavigationMainHeaderBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textViewAuthor;

    private NavigationMainHeaderBinding(@NonNull LinearLayout rootView,
                                        @NonNull ImageView imageView,
                                        @NonNull TextView textViewAuthor)
    {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textViewAuthor = textViewAuthor;
    }

    @NonNull
    @Override
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static NavigationMainHeaderBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigationMainHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent)
    {
        // The parent only supplies layout parameters here, because attachToRoot is false. When
        // attachToParent is true the header is added by hand, so parent must be non-null on that
        // path.
        View root = inflater.inflate(R.layout.navigation_main_header, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static NavigationMainHeaderBinding bind(@NonNull View rootView)
    {
        int id;
        // The image is looked up before the author text, and id is updated before each lookup. If
        // the image is missing, the author lookup is skipped and id stays R.id.imageView. If only
        // the author text is missing, id becomes R.id.textViewAuthor.
        missingId:
        {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null)
            {
                id = R.id.textViewAuthor;
                TextView textViewAuthor = ViewBindings.findChildViewById(rootView, id);
                // The LinearLayout cast throws ClassCastException if the header's root is another
                // type.
                if (textViewAuthor != null)
                    return new NavigationMainHeaderBinding((LinearLayout) rootView, imageView, textViewAuthor);
            }

            break missingId;
        }

        // The failing ID is resolved to its resource name so the exception says which view the
        // header lacks.
        String missingId = rootView.getResources()
                                            .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId );
    }
}

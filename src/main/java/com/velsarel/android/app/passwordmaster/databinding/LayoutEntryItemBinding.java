/*
 * Gives typed access to one entry row: two ImageViews and a title and description TextView under a
 * RelativeLayout root. inflate builds the row from the layout resource and passes it to bind. bind
 * fills all four fields or throws. Row code calls inflate with the list's parent and false, so the
 * row gets the parent's layout parameters while the list decides when to attach it.
 */
package com.velsarel.android.app.passwordmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velsarel.android.app.passwordmaster.R;

public final class LayoutEntryItemBinding implements ViewBinding
{
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The image shown on the row, kept apart from imageViewMenu, which holds the row's menu image.
     */
    @NonNull
    public final ImageView imageViewImage;

    @NonNull
    public final ImageView imageViewMenu;

    @NonNull
    public final TextView textViewDescription;

    @NonNull
    public final TextView textViewTitle;

    private LayoutEntryItemBinding(@NonNull RelativeLayout rootView,
                                   @NonNull ImageView imageViewImage,
                                   @NonNull ImageView imageViewMenu,
                                   @NonNull TextView textViewDescription,
                                   @NonNull TextView textViewTitle)
    {
        this.rootView = rootView;
        this.imageViewImage = imageViewImage;
        this.imageViewMenu = imageViewMenu;
        this.textViewDescription = textViewDescription;
        this.textViewTitle = textViewTitle;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static LayoutEntryItemBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEntryItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent)
    {
        // attachToRoot is false so that only layout parameters come from the parent. When
        // attachToParent is true the row is attached below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.layout_entry_item, parent, false);
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static LayoutEntryItemBinding bind(@NonNull View rootView)
    {
        int id;
        // The lookups run in the order image, menu, description, title, and each stores its ID in
        // id first. The first view that is missing ends the search, so id names that view. For
        // example, a row without a menu image reports R.id.imageViewMenu even if the text views
        // are present.
        missingId:
        {
            id = R.id.imageViewImage;
            ImageView imageViewImage = ViewBindings.findChildViewById(rootView, id);
            if (imageViewImage != null)
            {
                id = R.id.imageViewMenu;
                ImageView imageViewMenu = ViewBindings.findChildViewById(rootView, id);
                if (imageViewMenu != null)
                {
                    id = R.id.textViewDescription;
                    TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
                    if (textViewDescription != null)
                    {
                        id = R.id.textViewTitle;
                        TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
                        // All four views have been found when this point is reached. The
                        // RelativeLayout cast throws ClassCastException if the layout's root has
                        // another type.
                        if (textViewTitle != null)
                            return new LayoutEntryItemBinding((RelativeLayout) rootView, imageViewImage, imageViewMenu,
                                                              textViewDescription, textViewTitle);
                    }
                }
            }

            break missingId;
        }

        // Converts the failed ID into its resource name, so the message identifies which child the
        // row layout lacks.
        String missingId = rootView.getResources()
                                            .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId );
    }
}

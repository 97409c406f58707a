/*
 * Holds the four views of one entry row so that EntryAdapter can rebind them without searching the
 * layout again. The views are looked up once when the holder is created.
 */
package com.velsarel.android.app.passwordmaster.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsarel.android.app.passwordmaster.R

class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
    val imageViewImage: ImageView
    val textViewTitle: TextView
    val textViewDescription: TextView
    val imageViewMenu: ImageView

    /**
     * The IDs must exist in layout_entry_item, since EntryAdapter inflates that layout for every
     * holder.
     */
    init {
        imageViewImage = itemView.findViewById(R.id.imageViewImage)
        textViewTitle = itemView.findViewById(R.id.textViewTitle)
        textViewDescription = itemView.findViewById(R.id.textViewDescription)
        imageViewMenu = itemView.findViewById(R.id.imageViewMenu)
    }
}

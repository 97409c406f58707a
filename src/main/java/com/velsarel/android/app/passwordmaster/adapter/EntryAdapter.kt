/*
 * Binds a list of KeePass entries to RecyclerView rows showing an icon, a title and a URL. Row
 * taps and menu-icon taps are passed to optional listeners along with the adapter position, and
 * callers can use getItem to turn that position back into an Entry.
 */
package com.velsarel.android.app.passwordmaster.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velsarel.android.app.passwordmaster.R
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import de.slackspace.openkeepass.domain.Entry

class EntryAdapter(
    val items: List<Entry>,
    val context: Context,
    val onItemClickListener: EntryAdapterItemClickListener?,
    val onItemMenuClickListener: EntryAdapterItemMenuClickListener?)
    : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_entry_item, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entry = items[position]

        // The entry's iconId is used directly as an index into AppSettings.DEFAULT_ICONS to pick
        // the drawable.
        val defaultImage = ContextCompat.getDrawable(context, AppSettings.DEFAULT_ICONS[entry.iconId])
        holder.imageViewImage.setImageDrawable(defaultImage)

        // Entries with an empty title or URL show localized placeholder text instead, so the row
        // never looks blank.
        holder.textViewTitle.text = if (entry.title.toString() != "") entry.title else context.getString(
            R.string.password_list_fragment_no_title)

        holder.textViewDescription.text = if (entry.url.toString() != "") entry.url else context.getString(
            R.string.password_list_fragment_no_url)

        // The position is captured at bind time, and a null listener makes the tap do nothing.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(holder.itemView, position) }

        holder.imageViewMenu.setOnClickListener { onItemMenuClickListener?.onItemMenuClick(holder.imageViewMenu, position) }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Returns null when the position is at or past the end of the list, rather than throwing.
     */
    fun getItem(position: Int): Entry? {
        if (position < items.size) {
            return items[position]
        }
        return null
    }

}

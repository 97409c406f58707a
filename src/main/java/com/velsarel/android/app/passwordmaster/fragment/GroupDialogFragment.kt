/*
 * Builds a dialog for entering a group name and picking an icon from AppSettings.DEFAULT_ICONS,
 * then hands both to a registered GroupDialogFragmentCallback when OK is pressed. newInstance
 * stores the starting name and icon index in fields, and the no-argument constructor starts with
 * an empty name and index 0. onCreateDialog prefills the text field and icon from those fields and
 * fills a popup menu with one tinted entry per default icon, using the list position as the item
 * id. Tapping the icon opens that menu, and picking an entry updates both the shown icon and the
 * index OK will report. The callback must be set before OK is pressed, or nothing is notified.
 */
package com.velsarel.android.app.passwordmaster.fragment

import android.os.Bundle
import android.view.Menu
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import com.velsarel.android.app.passwordmaster.R
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import com.velsarel.android.app.passwordmaster.util.Util

class GroupDialogFragment : DialogFragment {

    companion object {

        fun newInstance(defaultGroupName: String, defaultImageResIdx: Int): GroupDialogFragment =
                GroupDialogFragment(defaultGroupName, defaultImageResIdx)

    }

    private var mGroupDialogFragmentCallback: GroupDialogFragmentCallback? = null
    private var mGroupName: String?
    private var mImageResIdx: Int

    constructor() : super() {
        mGroupName = ""
        mImageResIdx = 0
    }

    constructor(groupName: String, imageResIdx: Int) : super() {
        mGroupName = groupName
        mImageResIdx = imageResIdx
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val builder = AlertDialog.Builder(requireActivity())

        // Define a view

        val view = requireActivity().layoutInflater.inflate(R.layout.fragment_group, null)
        val editTextGroupName = view.findViewById<EditText>(R.id.editTextGroupName)
        editTextGroupName.setText(mGroupName)

        // Default group icon

        val imageView = view.findViewById<ImageView>(R.id.imageViewGroupIcon)

        // An index at or past the end of DEFAULT_ICONS leaves the layout's own drawable in place;
        // with five icons, index 5 shows no default icon, yet OK still reports 5 unless the user
        // picks from the menu.
        if (mImageResIdx < AppSettings.DEFAULT_ICONS.size) {
            imageView.setImageDrawable(
                    ContextCompat.getDrawable(requireActivity(), AppSettings.DEFAULT_ICONS.get(mImageResIdx))
            )
        }

        // Define a popup menu to be positioned on icon click

        val popupMenu = PopupMenu(requireActivity(), imageView)
        val menu = popupMenu.menu
        // One counter serves as both item id and order, so each menu id equals the icon's position
        // in DEFAULT_ICONS.
        var index = 0
        // This is what OK reports. It stays the index passed in until the user picks from the menu.
        var selectedIndex = mImageResIdx

        // Populate the popup menu with default icons

        for (iconResId in AppSettings.DEFAULT_ICONS) {
            val drawable = ContextCompat.getDrawable(requireActivity(), iconResId)!!
            DrawableCompat.setTint(drawable, AppSettings.instance.getColor(R.attr.primary_text))
            // The third icon gets id 2, order 2 and title "Icon 3"; the click listener below reads
            // the id back as the icon index.
            menu.add(Menu.NONE, index, index, "Icon ${index + 1}").setIcon(drawable)
            index++
        }

        // Shows the picked entry's already tinted drawable and records its id as the icon index;
        // returning true marks the click as handled.
        popupMenu.setOnMenuItemClickListener { item ->
            imageView.setImageDrawable(item.icon)
            selectedIndex = item.itemId

            true
        }

        // Launch the popup menu on icon click

        imageView.setOnClickListener { view ->
            Util.showPopupMenuWithIcons(activity, popupMenu.menu as MenuBuilder, view)
        }

        // Set dialog window

        builder.setTitle(R.string.add_group_fragment_title)
        builder.setView(view)

        // The text field is read only at click time, so the reported name is whatever the user
        // typed, possibly empty.
        builder.setPositiveButton(R.string.dialog_button_ok) { _, _ ->
            mGroupDialogFragmentCallback?.onGroupPositiveCallback(editTextGroupName.text.toString(), selectedIndex)
        }

        return builder.create()
    }

    /**
     * Stores the receiver for the OK result; the OK handler uses a safe call, so a dialog shown
     * before this is set reports nothing.
     */
    fun setAddGroupDialogFragmentCallback(groupDialogFragmentCallback: GroupDialogFragmentCallback) {
        mGroupDialogFragmentCallback = groupDialogFragmentCallback
    }

}

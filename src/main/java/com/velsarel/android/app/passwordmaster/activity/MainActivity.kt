/*
 * Runs the main screen of a KeePass-based password keeper: it asks for a master password until the
 * database unlocks, then fills the navigation drawer with the database's top groups and lists the
 * selected group's entries. State is shared through the AppSettings.instance singleton
 * (mPasswordDb, mPasswordDbCurrentGroupName and the user flags) rather than held in the activity.
 * The sequence is fixed: onCreate shows the password dialog, onMasterPasswordPositiveCallback
 * unlocks or creates the database and rebuilds the drawer, and selecting a drawer item sets the
 * current group and rebuilds the entry adapter. Entries open in EntryActivity, and its return
 * triggers a refresh; groups and deletions are written back through writePasswordDb.
 */
package com.velsarel.android.app.passwordmaster.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.iterator
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import com.velsarel.android.app.passwordmaster.R
import com.velsarel.android.app.passwordmaster.adapter.EntryAdapter
import com.velsarel.android.app.passwordmaster.adapter.EntryAdapterItemClickListener
import com.velsarel.android.app.passwordmaster.adapter.EntryAdapterItemMenuClickListener
import com.velsarel.android.app.passwordmaster.enumeration.AppThemeType
import com.velsarel.android.app.passwordmaster.fragment.GroupDialogFragment
import com.velsarel.android.app.passwordmaster.fragment.GroupDialogFragmentCallback
import com.velsarel.android.app.passwordmaster.fragment.MasterPasswordDialogFragment
import com.velsarel.android.app.passwordmaster.fragment.MasterPasswordDialogFragmentCallback
import com.velsarel.android.app.passwordmaster.fragment.RecyclerViewContract
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import com.velsarel.android.app.passwordmaster.util.Dialog
import com.velsarel.android.app.passwordmaster.util.Util

import de.slackspace.openkeepass.domain.Entry
import de.slackspace.openkeepass.domain.EntryBuilder
import de.slackspace.openkeepass.domain.GroupBuilder
import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException

import java.util.Calendar
import java.util.Locale

/**
 * The activity handles the callbacks of every piece it hosts: drawer selections, the fragment that
 * hands over its RecyclerView, the master password and group dialogs, and clicks on entry rows and
 * their menu buttons.
 */
class MainActivity : AppCompatActivity(),
        NavigationView.OnNavigationItemSelectedListener,
        RecyclerViewContract,
        MasterPasswordDialogFragmentCallback,
        GroupDialogFragmentCallback,
        EntryAdapterItemClickListener,
        EntryAdapterItemMenuClickListener
{
    // Supplied later by the list fragment through setRecyclerView. While it is null,
    // updateCurrentGroupEntries does nothing, so no entries can be shown before the fragment
    // registers it.
    private var mRecyclerView: RecyclerView? = null
    private var mToolbar: Toolbar? = null
    private var mSpeedDialView: SpeedDialView? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var mNavigationView: NavigationView? = null
    private var mNavigationController: NavController? = null
    // Built in onCreate with the password list as the only top-level destination;
    // onSupportNavigateUp relies on it being non-null.
    private var mAppBarConfiguration: AppBarConfiguration? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // getSplashScreen only exists from API 31 (S), so older devices skip the splash theme
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            getSplashScreen().setSplashScreenTheme(R.style.Theme_SplashScreen)
        }

        super.onCreate(savedInstanceState)
        // The user theme is applied after super.onCreate but before setContentView, so the layout
        // inflates with the chosen theme.
        setTheme(AppSettings.instance.appThemeId)
        setContentView(R.layout.activity_main)

        // Counts every run of onCreate. The back-press rate prompt reads this value once it
        // reaches 5, and onPause persists it.
        AppSettings.instance.mApplicationLaunchCount++

        mToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)

        // Add group / add entry buttons (SpeedDialView component)
        mSpeedDialView = findViewById(R.id.speedDialView)
        // Both speed-dial actions share the app theme and a white icon tint; their ids are matched
        // in the listener below.
        mSpeedDialView!!.addActionItem(SpeedDialActionItem.Builder(R.id.fab_add_group, R.drawable.group)
                .setFabImageTintColor(Color.WHITE)
                .setLabel(getString(R.string.main_activity_fab_add_group))
                .setTheme(AppSettings.instance.appThemeId)
                .create())
        mSpeedDialView!!.addActionItem(SpeedDialActionItem.Builder(R.id.fad_add_entry, R.drawable.entry)
                .setFabImageTintColor(Color.WHITE)
                .setLabel(getString(R.string.main_activity_fab_add_entry))
                .setTheme(AppSettings.instance.appThemeId)
                .create())
        // Each handled action closes the speed dial itself. Unknown ids return false.
        mSpeedDialView!!.setOnActionSelectedListener { actionItem: SpeedDialActionItem ->
            when (actionItem.id) {
                R.id.fab_add_group -> {
                    // A group can only be added to an unlocked database; the dialog opens with an
                    // empty name and icon index 0.
                    if (AppSettings.instance.mPasswordDb != null) {
                        showGroupDialog("", 0)
                    }
                    mSpeedDialView!!.close()
                    true
                }
                R.id.fad_add_entry -> {
                    // A blank entry is appended to the current group's in-memory list before
                    // EntryActivity opens. It is not written here, and showEntry passes only its
                    // uuid and the group name.
                    if (AppSettings.instance.mPasswordDb != null && AppSettings.instance.mPasswordDbCurrentGroupName != null) {
                        val group = AppSettings.instance.passwordDbCurrentGroup
                        group?.let {
                            val entry = EntryBuilder().build()
                            group.entries.add(entry)
                            showEntry(entry)
                        }
                    }
                    mSpeedDialView!!.close()
                    true
                }
                else -> {
                    false
                }
            }
        }

        // Drawer layout panel + passwords groups
        mDrawerLayout = findViewById(R.id.drawer_layout)
        mNavigationView = findViewById(R.id.navigation_view)
        mNavigationController = findNavController(R.id.navigation_host_fragment)
        // Marking the password list as the top-level destination makes the toolbar show the drawer
        // toggle instead of an up arrow. The fallback listener returns false so that no other
        // handling takes over.
        mAppBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.navigation_password_list))
                .setOpenableLayout(mDrawerLayout)
                .setFallbackOnNavigateUpListener { false }
                .build()
        setupActionBarWithNavController(mNavigationController!!, mAppBarConfiguration!!)

        // setupWithNavController installs its own item listener, and the next line replaces it
        // with this activity. Swapping the two lines would leave drawer clicks to the
        // NavController instead of onNavigationItemSelected.
        mNavigationView!!.setupWithNavController(mNavigationController!!)
        mNavigationView!!.setNavigationItemSelectedListener(this)

        // password database initialization
        if (AppSettings.instance.mPasswordDb == null) {
            // An empty password, empty repeat and empty error message form the initial dialog
            // state.
            showMasterPasswordDialog("", "", "")
        }
    }

    override fun onDestroy()
    {
        // The shared settings instance is released with the activity; by this point onPause has
        // already saved the settings.
        AppSettings.destroyInstance()
        super.onDestroy()
    }

    override fun onPause()
    {
        // Saving on every pause keeps the launch count, theme, clipboard and rate flags even if
        // the process is killed later.
        AppSettings.instance.saveSettings()
        super.onPause()
    }

    // Back press can be intercepted twice. First, if auto clearing is on and the clipboard holds
    // data, the user is asked before leaving. Otherwise the one-time rate prompt may appear. The
    // default back behaviour runs only when neither dialog is shown.
    override fun onBackPressed()
    {
        // Check if clipboard contains some data - ask for exit
        if (AppSettings.instance.mAutoClipboardClearing)
        {
            if (Util.hasDataInClipboard(this))
            {
                val builder = AlertDialog.Builder(this)
                val message: String = getString(R.string.dialog_quit_clipboard)
                // The quit message takes the app name twice, once for each placeholder.
                builder.setMessage(String.format(message, getString(R.string.app_name), getString(R.string.app_name)))
                builder.setPositiveButton(getString(R.string.dialog_button_yes)) { _, _ ->
                    Util.clearClipboard(this@MainActivity)
                    finish()
                }
                builder.setNegativeButton(getString(R.string.dialog_button_no), null)
                builder.show()
                // Answering "no" closes only the dialog; the activity stays open and the clipboard
                // is untouched.
                return
            }
        }
        // How about rate application in the Google Play???
        if (!AppSettings.instance.mRateDialogShowed && AppSettings.instance.mApplicationLaunchCount >= 5)
        {
            val builder = AlertDialog.Builder(this)
            val message: String = getString(R.string.dialog_quit_rate)
            builder.setMessage(String.format(message, getString(R.string.app_name)))
            builder.setPositiveButton(getString(R.string.dialog_button_rate_it)) { _, _ ->
                AppSettings.instance.mRateDialogShowed = true
                Util.openPlayStore(this@MainActivity, "com.velsarel.android.app.passwordmaster", 0)
                finish()
            }
            builder.setNegativeButton(getString(R.string.dialog_button_no_thanks)) { _, _ ->
                AppSettings.instance.mRateDialogShowed = true
                finish()
            }
            builder.show()
            return
        }
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        menuInflater.inflate(R.menu.main, menu)

        val autoClipboardClearingMenuItem = menu.findItem(R.id.auto_clipboard_clearing)
        // Brings the checkbox in line with the stored flag, which may have been restored from
        // saved settings.
        autoClipboardClearingMenuItem?.isChecked = AppSettings.instance.mAutoClipboardClearing
        return true
    }

    override fun onSupportNavigateUp(): Boolean
    {
        val navController = findNavController(R.id.navigation_host_fragment)
        // With the drawer set as the openable layout, navigating up at the top-level destination
        // opens the drawer.
        return navController.navigateUp(mAppBarConfiguration!!) || super.onSupportNavigateUp()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        return when (item.itemId)
        {
            R.id.menu_tips -> {
                Dialog.showTipsDialog(this)
                true
            }
            R.id.menu_app_theme -> {
                Dialog.showAppThemeDialog(this)
                true
            }
            R.id.auto_clipboard_clearing -> {
                // Toggles the flag and mirrors it on the checkbox; onPause persists it.
                AppSettings.instance.mAutoClipboardClearing = !AppSettings.instance.mAutoClipboardClearing
                item.isChecked = AppSettings.instance.mAutoClipboardClearing
                true
            }
            R.id.menu_about -> {
                startActivity(Intent(this, AboutActivity::class.java))
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    {
        when(requestCode)
        {
            // Any result from EntryActivity rebuilds the list, since the entry may have been
            // edited or the blank new one kept. resultCode is not checked.
            EntryActivity.REQUEST_CODE_SHOW_ENTRY -> {
                updateCurrentGroupEntries()
            }
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean
    {
        // Before the database is unlocked, selections are ignored, but the drawer still closes.
        if (AppSettings.instance.mPasswordDb != null)
        {
            // Items are unchecked by hand so that only the tapped group stays highlighted.
            for (menuItem in mNavigationView!!.menu) menuItem.isChecked = false

            // The current group is identified by its title text. This works because
            // onGroupPositiveCallback rejects names that match an existing group
            // case-insensitively.
            AppSettings.instance.mPasswordDbCurrentGroupName = item.title.toString()
            mToolbar!!.title = item.title
            item.isChecked = true

            updateCurrentGroupEntries()
        }

        mDrawerLayout!!.closeDrawers()
        return true
    }

    override fun setRecyclerView(recyclerView: RecyclerView)
    {
        // Saves the fragment's list; the entries appear on the next updateCurrentGroupEntries
        // call.
        mRecyclerView = recyclerView
    }

    // The checks run in a fixed order: empty, mismatch, then length below 8. Each failure reopens
    // the dialog with the typed values and a matching error. For example, "abc"/"abc" passes the
    // first two checks and fails on length, while "abcdefgh"/"abcdefgi" fails on mismatch.
    override fun onMasterPasswordPositiveCallback(password: String, passwordRepeat: String)
    {
        if (password.isEmpty())
        {
            showMasterPasswordDialog(password, passwordRepeat, getString(R.string.dialog_empty_password))
            return
        }
        if (password != passwordRepeat)
        {
            showMasterPasswordDialog(password, passwordRepeat, getString(R.string.dialog_incorrect_repeated_password))
            return
        }
        if (password.length < 8)
        {
            showMasterPasswordDialog(password, passwordRepeat, getString(R.string.dialog_minimum_password_length_does_not_met))
            return
        }

        // password database exists or we need to create it?
        if (!AppSettings.passwordDbExists(this))
        {
            AppSettings.createPasswordDb(this, password)
        }

        try
        {
            // A null result and KeePassDatabaseUnreadableException both count as a wrong password
            // and reopen the dialog with the same error.
            val passwordDb = AppSettings.instance.unlockPasswordDb(this, password)
            if (passwordDb != null)
            {
                updateNavigationViewItems()

                // first left navigation menu item selected
                val item = mNavigationView!!.menu.getItem(0)
                onNavigationItemSelected(item)

                mDrawerLayout!!.openDrawer(Gravity.LEFT)
                mSpeedDialView!!.show()
            } else
            {
                showMasterPasswordDialog(password, passwordRepeat, getString(R.string.dialog_incorrect_password))
            }
        } catch (e: KeePassDatabaseUnreadableException)
        {
            showMasterPasswordDialog(password, passwordRepeat, getString(R.string.dialog_incorrect_password))
        }
    }

    // An empty name is ignored silently. A name that differs from an existing top group only in
    // letter case counts as a duplicate ("Mail" vs "mail", both lowercased with Locale.ENGLISH).
    // In that case find returns the group, the run block is skipped and the error dialog shows.
    // Otherwise the group is added, the groups are sorted by name, the file is written, the drawer
    // is rebuilt, and the early return skips the error.
    override fun onGroupPositiveCallback(groupName: String, imageResIdx: Int)
    {
        if (groupName.isEmpty())
        {
            return
        }

        // Password database loaded?
        if (AppSettings.instance.mPasswordDb != null)
        {
            val passwordDb = AppSettings.instance.mPasswordDb!!
            passwordDb.topGroups.find { group -> group.name.lowercase(Locale.ENGLISH) == groupName.lowercase(Locale.ENGLISH) }
                    ?: run {
                        val newGroup = GroupBuilder(groupName).iconId(imageResIdx).build()

                        AppSettings.instance.mPasswordDb!!.topGroups.add(newGroup)

                        // sort database top-groups by name ASC
                        AppSettings.instance.mPasswordDb!!.topGroups.sortBy { group -> group.name }

                        // update password db file
                        AppSettings.instance.writePasswordDb(this)

                        // update UI items
                        updateNavigationViewItems()
                        return
                    }
            Dialog.showOkDialog(this, getString(R.string.dialog_error), getString(R.string.dialog_group_name_already_exists))
        }
    }

    override fun onItemClick(view: View?, position: Int)
    {
        // Clicks only count while the list uses an EntryAdapter; a null item at the position is
        // ignored.
        if (mRecyclerView?.adapter is EntryAdapter)
        {
            val adapter = mRecyclerView?.adapter as EntryAdapter

            // show entry item
            adapter.getItem(position)?.let { entry ->
                showEntry(entry)
            }
        }
    }

    override fun onItemMenuClick(view: View?, position: Int)
    {
        // A row menu needs the clicked view as the popup's anchor, so a null view makes it do
        // nothing.
        if (mRecyclerView?.adapter is EntryAdapter && view != null)
        {
            val adapter = mRecyclerView?.adapter as EntryAdapter

            // add/show popup menu - entry item
            adapter.getItem(position)?.let { entry ->
                PopupMenu(this, view).apply {
                    // inflate (create) PopupMenu from the menu resource directory xml
                    inflate(R.menu.entry_item)

                    // set OnMenuItemClickListener to handle click events on the PopupMenu items
                    setOnMenuItemClickListener { item ->
                        if (item.itemId == R.id.menu_open_url) {
                            // Open URL and copy password do nothing for null or empty values.
                            if (entry.url != null && entry.url != "") {
                                Util.openInternetBrowser(this@MainActivity, entry.url, 0)
                            }
                        } else if (item.itemId == R.id.menu_copy_password) {
                            if (entry.password != null && entry.password != "") {
                                Util.copyToClipboard(this@MainActivity, entry.password)
                            }
                        } else if (item.itemId == R.id.menu_edit) {
                            showEntry(entry)
                        } else if (item.itemId == R.id.menu_delete) {
                            // Deletion needs confirmation. The entry is removed from the current
                            // group, which holds it because the adapter was built from that
                            // group's entries. The file is then rewritten and the list rebuilt.
                            val builder = AlertDialog.Builder(this@MainActivity)
                            builder.setMessage(getString(R.string.dialog_delete_entry_confirmation))
                            builder.setPositiveButton(getString(R.string.dialog_button_yes)) { _, _ ->
                                val group = AppSettings.instance.passwordDbCurrentGroup
                                group?.let {
                                    group.entries.remove(entry)
                                    AppSettings.instance.writePasswordDb(this@MainActivity)
                                    updateCurrentGroupEntries()
                                }
                            }
                            builder.setNegativeButton(getString(R.string.dialog_button_no), null)
                            builder.show()
                        }
                        // Every menu item counts as handled, including ids that match no branch.
                        true
                    }
                    show()
                }
            }
        }
    }

    private fun showMasterPasswordDialog(
            password: String,
            passwordRepeat: String,
            errorMessage: String
    ) {
        val fragment =
                MasterPasswordDialogFragment.newInstance(password, passwordRepeat, errorMessage)
        fragment.setMasterPasswordDialogFragmentCallback(this)
        // Without cancelation the dialog cannot be dismissed, so it stays open until a password
        // unlocks or creates the database.
        fragment.setCancelable(false)
        fragment.show(supportFragmentManager, FRAGMENT_MASTER_PASSWORD_TAG)
    }

    private fun showGroupDialog(groupName: String, imageResourceIndex: Int)
    {
        val fragment = GroupDialogFragment.newInstance(groupName, imageResourceIndex)
        fragment.setAddGroupDialogFragmentCallback(this)
        fragment.show(supportFragmentManager, FRAGMENT_GROUP_TAG)
    }

    // EntryActivity receives only the group name and the entry uuid as a string.
    // REQUEST_CODE_SHOW_ENTRY routes its return to onActivityResult, which refreshes the list.
    private fun showEntry(entry: Entry)
    {
        val intent = Intent(this, EntryActivity::class.java)
        intent.putExtra(EntryActivity.BUNDLE_TAG_GROUP_NAME, AppSettings.instance.mPasswordDbCurrentGroupName)
        intent.putExtra(EntryActivity.BUNDLE_TAG_ENTRY_UUID, entry.uuid.toString())
        startActivityForResult(intent, EntryActivity.REQUEST_CODE_SHOW_ENTRY)
    }

    private fun updateNavigationViewItems()
    {
        if (AppSettings.instance.mPasswordDb != null)
        {
            // Text, foreground and icon tints use the light selector only for AppThemeType.LIGHT;
            // any other theme gets the dark one.
            mNavigationView!!.itemTextColor =
                    if (AppSettings.instance.mAppTheme == AppThemeType.LIGHT) getColorStateList(R.color.selector_navigation_text_lighttheme)
                    else getColorStateList(R.color.selector_navigation_text_darktheme)
            mNavigationView!!.foregroundTintList =
                    if (AppSettings.instance.mAppTheme == AppThemeType.LIGHT) getColorStateList(R.color.selector_navigation_text_lighttheme)
                    else getColorStateList(R.color.selector_navigation_text_darktheme)
            mNavigationView!!.itemIconTintList =
                    if (AppSettings.instance.mAppTheme == AppThemeType.LIGHT) getColorStateList(R.color.selector_navigation_text_lighttheme)
                    else getColorStateList(R.color.selector_navigation_text_darktheme)
            mNavigationView!!.setItemBackgroundResource(
                    if (AppSettings.instance.mAppTheme == AppThemeType.LIGHT) R.drawable.selector_navigation_background_lighttheme
                    else R.drawable.selector_navigation_background_darktheme)

            // remove old items
            mNavigationView!!.menu.clear()

            val passwordDb = AppSettings.instance.mPasswordDb!!
            var groupItemId = 0

            // add new items - top groups
            for (group in passwordDb.topGroups)
            {
                // Groups with a null name or an icon index outside DEFAULT_ICONS are skipped. The
                // id only advances for added items, so ids stay contiguous: for groups A (icon 2),
                // B (null name) and C (icon 1), A gets id 0 and C gets id 1.
                if (group.name != null && group.iconId < AppSettings.DEFAULT_ICONS.size) {
                    mNavigationView!!.menu.add(R.id.navigationPasswordGroups, groupItemId, groupItemId, group.name)
                            .setIcon(AppSettings.DEFAULT_ICONS[group.iconId])
                            .setCheckable(true)
                            .isChecked = false

                    groupItemId++
                }
            }

            // set author information
            mNavigationView!!.findViewById<TextView>(R.id.textViewAuthor).text = String.format(getString(R.string.other_author),
                    getString(R.string.company_name),
                    Calendar.getInstance()[Calendar.YEAR])
        }
    }

    // A new adapter replaces the old one on each call. Nothing happens if there is no current
    // group or the fragment has not supplied the RecyclerView yet.
    private fun updateCurrentGroupEntries()
    {
        // find current selected group for this group get all items and show it into recycler view
        val group = AppSettings.instance.passwordDbCurrentGroup
        group?.let {
            mRecyclerView?.let {
                // The activity serves as the adapter's click listener, its menu click listener and
                // a third callback argument.
                mRecyclerView!!.adapter = EntryAdapter(group.entries, this, this, this)
            }
        }
    }

    companion object
    {
        // Tags for the two dialog fragments in the support fragment manager.
        private const val FRAGMENT_MASTER_PASSWORD_TAG = "fragment_master_password_set"
        private const val FRAGMENT_GROUP_TAG = "fragment_group"
    }
}

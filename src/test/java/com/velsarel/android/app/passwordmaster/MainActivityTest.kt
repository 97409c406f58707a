/*
 * Exercises the main screen from first launch to quitting: setting and entering the master
 * password, creating or unlocking the database, the group drawer and entry list, adding groups and
 * entries, the row menu, theme changes, toolbar menu items, back-press dialogs and settings that
 * last across launches. Tests seed or read the database file, drive dialogs through the Screens
 * helpers, and check the views, AppSettings.instance and the stored database. Several tests
 * rebuild the activity with restart, so settings must outlive an activity instance.
 */
package com.velsarel.android.app.passwordmaster

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.leinardi.android.speeddial.SpeedDialView
import com.velsarel.android.app.passwordmaster.Screens.PASSWORD
import com.velsarel.android.app.passwordmaster.Screens.clipboard
import com.velsarel.android.app.passwordmaster.Screens.click
import com.velsarel.android.app.passwordmaster.Screens.dialog
import com.velsarel.android.app.passwordmaster.Screens.enterMasterPassword
import com.velsarel.android.app.passwordmaster.Screens.restart
import com.velsarel.android.app.passwordmaster.Screens.startMain
import com.velsarel.android.app.passwordmaster.Screens.startUnlocked
import com.velsarel.android.app.passwordmaster.activity.MainActivity
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.Toolbar
import com.leinardi.android.speeddial.FabWithLabelView
import com.velsarel.android.app.passwordmaster.Screens.idle
import com.velsarel.android.app.passwordmaster.Screens.pickFromPopup
import com.velsarel.android.app.passwordmaster.Screens.readDatabase
import com.velsarel.android.app.passwordmaster.Screens.seedDatabase
import com.velsarel.android.app.passwordmaster.activity.EntryActivity
import de.slackspace.openkeepass.domain.EntryBuilder
import de.slackspace.openkeepass.domain.GroupBuilder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.content.ClipData
import android.util.TypedValue
import androidx.preference.PreferenceManager
import com.velsarel.android.app.passwordmaster.Screens.chooseMenuItem
import com.velsarel.android.app.passwordmaster.activity.AboutActivity
import com.velsarel.android.app.passwordmaster.enumeration.AppThemeType
import com.velsarel.android.app.passwordmaster.fragment.GroupDialogFragment
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Returns the drawer menu's item titles in menu order, which are the group names.
     */
    private fun groups(activity: MainActivity): List<String> {
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view).menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun startAsksToSetThenToEnterTheMasterPassword() {
        val controller = startMain()
        // On a first launch the dialog has a repeat field, marking it as the set-password dialog.
        assertTrue(dialog().isShowing)
        assertTrue(dialog().findViewById<View>(R.id.editTextMasterPasswordRepeat) != null)
        assertEquals(controller.get().getString(R.string.master_password_fragment_info), Screens.message())

        enterMasterPassword(PASSWORD, PASSWORD)
        // Once a password is set, a relaunch shows the enter-password dialog, which has the
        // password field but no repeat field.
        restart(controller)
        assertTrue(dialog().isShowing)
        assertNull(dialog().findViewById<View>(R.id.editTextMasterPasswordRepeat))
        assertTrue(dialog().findViewById<View>(R.id.editTextMasterPassword) != null)
    }

    @Test
    fun createDatabaseUnlocksItAndFillsTheDrawer() {
        val activity = startUnlocked().get()
        Screens.frames(activity)

        // A new database gets five default groups, written and listed in alphabetical order, with
        // the first one checked, the drawer open and the speed dial shown.
        val written = readDatabase()
        assertEquals(listOf("Email", "Eshop", "Service", "Social", "Work"), written.topGroups.map { it.name })
        assertEquals(listOf("Email", "Eshop", "Service", "Social", "Work"), groups(activity))
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view).menu
        assertTrue(menu.getItem(0).isChecked)
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.LEFT))
        assertEquals(View.VISIBLE, activity.findViewById<SpeedDialView>(R.id.speedDialView).visibility)
    }

    @Test
    fun badNewPasswordsReopenTheDialogWithTheirErrorAndValues() {
        val activity = startMain().get()
        // Empty, mismatched and too short passwords each reopen the dialog with their error and
        // the values typed, and no database file is created.
        for ((password, repeat, error) in listOf(
            Triple("", "", R.string.dialog_empty_password),
            Triple("password1", "password2", R.string.dialog_incorrect_repeated_password),
            Triple("short", "short", R.string.dialog_minimum_password_length_does_not_met))) {
            enterMasterPassword(password, repeat)
            assertEquals(activity.getString(error), dialog().findViewById<TextView>(R.id.textViewErrorMessage)!!.text.toString())
            assertEquals(password, dialog().findViewById<EditText>(R.id.editTextMasterPassword)!!.text.toString())
            assertEquals(repeat, dialog().findViewById<EditText>(R.id.editTextMasterPasswordRepeat)!!.text.toString())
        }
        assertFalse(AppSettings.passwordDbExists(activity))
    }

    /**
     * Mail has a URL and a password; the second entry has an empty title and URL, which the list
     * shows as placeholder texts.
     */
    private fun work() = GroupBuilder("Work").iconId(47)
        .addEntry(EntryBuilder("Mail").url("https://mail.example.org").password("secret-1").build())
        .addEntry(EntryBuilder("").url("").build())
        .build()

    private fun rows(activity: MainActivity): List<Pair<String, String>> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Frames are run before rows are read, since findViewHolderForAdapterPosition only finds
        // rows already laid out.
        Screens.frames(activity)
        return (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.textViewTitle).text.toString() to row.findViewById<TextView>(R.id.textViewDescription).text.toString()
        }
    }

    private fun openGroup(activity: MainActivity, name: String) {
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view).menu
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == name }
        // Selecting the drawer item through its menu id stands in for a tap on a group.
        menu.performIdentifierAction(item.itemId, 0)
        idle()
    }

    /**
     * Opens the popup menu of a list row and picks the item at position: 0 opens the URL, 1 copies
     * the password, 2 edits and 3 asks to delete, as the test below relies on.
     */
    private fun rowMenu(activity: MainActivity, row: Int, position: Int) {
        rows(activity)
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(row)!!
            .itemView.findViewById<View>(R.id.imageViewMenu).performClick()
        idle()
        pickFromPopup(position)
    }

    @Test
    fun unlockRejectsAWrongPasswordAndQuitFinishes() {
        seedDatabase(work())
        val activity = startMain().get()
        enterMasterPassword("wrong password")
        // A wrong password shows its error and leaves no database loaded in AppSettings.
        assertEquals(activity.getString(R.string.dialog_incorrect_password), dialog().findViewById<TextView>(R.id.textViewErrorMessage)!!.text.toString())
        assertNull(AppSettings.instance.mPasswordDb)

        enterMasterPassword(PASSWORD)
        assertEquals(listOf("Work"), groups(activity))
        assertEquals("Work", activity.findViewById<Toolbar>(R.id.toolbar).title)

        // A second launch whose dialog is dismissed with the negative button finishes the
        // activity.
        val quitting = startMain().get()
        click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(quitting.isFinishing)
    }

    @Test
    fun tappingAGroupListsItsEntries() {
        seedDatabase(GroupBuilder("Email").iconId(19).build(), work())
        val activity = startMain().get()
        enterMasterPassword(PASSWORD)
        // Email comes first and is selected after unlocking but has no entries, so the list starts
        // empty.
        assertEquals(emptyList<Pair<String, String>>(), rows(activity))

        openGroup(activity, "Work")
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view).menu
        // After opening Work only its item is checked and it becomes the toolbar title.
        assertEquals(listOf(false, true), (0 until menu.size()).map { menu.getItem(it).isChecked })
        assertEquals("Work", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Mail" to "https://mail.example.org",
            activity.getString(R.string.password_list_fragment_no_title) to activity.getString(R.string.password_list_fragment_no_url)),
            rows(activity))
    }

    /**
     * Adds a group through the speed dial's add-group button and dialog; an icon, when given, is
     * picked from the popup at that position, which becomes the icon id.
     */
    private fun addGroup(activity: MainActivity, name: String, icon: Int? = null) {
        activity.findViewById<SpeedDialView>(R.id.speedDialView).open()
        idle()
        activity.findViewById<FabWithLabelView>(R.id.fab_add_group).fab.performClick()
        idle()
        val dialog = dialog()
        dialog.findViewById<EditText>(R.id.editTextGroupName)!!.setText(name)
        icon?.let {
            dialog.findViewById<View>(R.id.imageViewGroupIcon)!!.performClick()
            idle()
            pickFromPopup(it)
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun addGroupKeepsNamesInOrderAndRejectsDuplicates() {
        val activity = startUnlocked().get()
        // Bank is inserted in name order ahead of the default groups and stored with icon 37.
        addGroup(activity, "Bank", 37)
        assertEquals(listOf("Bank", "Email", "Eshop", "Service", "Social", "Work"), groups(activity))
        val bank = readDatabase().topGroups.first { it.name == "Bank" }
        assertEquals(37, bank.iconId)

        val dialogs = ShadowDialog.getShownDialogs().size
        // An empty name makes the dialog show again, counted as one more shown dialog, and nothing
        // is written.
        addGroup(activity, "")
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
        assertEquals(6, readDatabase().topGroups.size)

        // Duplicate names are compared ignoring case: bank is rejected with a message while Bank
        // exists.
        addGroup(activity, "bank")
        assertEquals(activity.getString(R.string.dialog_group_name_already_exists), Screens.message())
        assertEquals(6, readDatabase().topGroups.size)

        // A dialog given a name and an icon shows that name and keeps that icon on OK.
        GroupDialogFragment.newInstance("Travel", 12).apply { setAddGroupDialogFragmentCallback(activity) }
            .show(activity.supportFragmentManager, "group")
        idle()
        assertEquals("Travel", dialog().findViewById<EditText>(R.id.editTextGroupName)!!.text.toString())
        click()
        assertEquals(12, readDatabase().topGroups.first { it.name == "Travel" }.iconId)
    }

    @Test
    fun addEntryOpensANewEntryOfTheCurrentGroup() {
        val activity = startUnlocked().get()
        // The add-entry button creates an entry in the current group, Email, before starting the
        // entry screen for a result with that group's name and the entry's UUID.
        activity.findViewById<SpeedDialView>(R.id.speedDialView).open()
        idle()
        activity.findViewById<FabWithLabelView>(R.id.fad_add_entry).fab.performClick()
        idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EntryActivity::class.java.name, started.intent.component!!.className)
        assertEquals(EntryActivity.REQUEST_CODE_SHOW_ENTRY, started.requestCode)
        assertEquals("Email", started.intent.getStringExtra(EntryActivity.BUNDLE_TAG_GROUP_NAME))
        val entry = AppSettings.instance.passwordDbCurrentGroup!!.entries.single()
        assertEquals(entry.uuid.toString(), started.intent.getStringExtra(EntryActivity.BUNDLE_TAG_ENTRY_UUID))
    }

    @Test
    fun entryRowMenuOpensCopiesEditsAndDeletes() {
        seedDatabase(work())
        val activity = startMain().get()
        enterMasterPassword(PASSWORD)

        // Row 0 is Mail, whose URL is opened and whose password is copied.
        rowMenu(activity, 0, 0)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://mail.example.org"), browser.data)

        rowMenu(activity, 0, 1)
        assertEquals("secret-1", clipboard().primaryClip!!.getItemAt(0).text)

        rowMenu(activity, 0, 2)
        assertEquals(EntryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        rowMenu(activity, 0, 3)
        assertEquals(activity.getString(R.string.dialog_delete_entry_confirmation), Screens.message())
        // Confirming the delete removes Mail, leaving the untitled entry in the database and one
        // row in the list.
        click()
        assertEquals(listOf(""), readDatabase().topGroups.single().entries.map { it.title })
        assertEquals(1, rows(activity).size)
    }

    /**
     * Opens the app theme menu and clicks the list item at position; the names are Light then
     * Dark.
     */
    private fun pickTheme(activity: MainActivity, position: Int) {
        chooseMenuItem(activity, R.id.menu_app_theme)
        dialog().listView.performItemClick(null, position, position.toLong())
        idle()
    }

    @Test
    fun themeChangeRestartsTheScreenInTheNewThemeAndCancelKeepsTheOld() {
        val controller = startUnlocked()
        val activity = controller.get()
        assertEquals(listOf("Light", "Dark"), (0 until 2).map { activity.resources.getStringArray(R.array.app_theme)[it] })

        // Cancelling with the negative button or by back keeps the theme DARK and the same
        // activity; only a confirmed choice followed by the restart message recreates the
        // activity.
        pickTheme(activity, 0)
        click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(AppThemeType.DARK, AppSettings.instance.mAppTheme)
        assertSame(activity, controller.get())

        pickTheme(activity, 0)
        dialog().onBackPressed()
        idle()
        assertEquals(AppThemeType.DARK, AppSettings.instance.mAppTheme)

        pickTheme(activity, 0)
        click()
        assertEquals(activity.getString(R.string.dialog_restart_theme_change, activity.getString(R.string.app_name)), Screens.message())
        click()
        val restarted = controller.get()
        assertNotSame(activity, restarted)
        // The new instance resolves primary_text to the light color, so it was built with the
        // light theme.
        assertEquals(AppThemeType.LIGHT, AppSettings.instance.mAppTheme)
        val value = TypedValue()
        restarted.theme.resolveAttribute(R.attr.primary_text, value, true)
        assertEquals(R.color.primary_text_light, value.resourceId)
    }

    @Test
    fun menuShowsTipsTogglesClipboardClearingAndOpensAbout() {
        val activity = startUnlocked().get()
        chooseMenuItem(activity, R.id.menu_tips)
        assertEquals(activity.getString(R.string.dialog_tips_text), Screens.message())

        // Auto clipboard clearing starts checked, and each choice of the item flips both the check
        // mark and the setting.
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.auto_clipboard_clearing).isChecked)
        assertFalse(chooseMenuItem(activity, R.id.auto_clipboard_clearing).isChecked)
        assertFalse(AppSettings.instance.mAutoClipboardClearing)
        assertTrue(chooseMenuItem(activity, R.id.auto_clipboard_clearing).isChecked)
        assertTrue(AppSettings.instance.mAutoClipboardClearing)

        chooseMenuItem(activity, R.id.menu_about)
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun backAsksBeforeLeavingWhileTheClipboardHoldsText() {
        val activity = startUnlocked().get()
        // Text on the clipboard makes back ask before quitting; declining keeps the activity,
        // confirming finishes it and clears the clipboard.
        clipboard().setPrimaryClip(ClipData.newPlainText(AppSettings.CLIPBOARD_LABEL, "secret"))

        activity.onBackPressed()
        idle()
        val name = activity.getString(R.string.app_name)
        assertEquals(activity.getString(R.string.dialog_quit_clipboard, name, name), Screens.message())
        click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        idle()
        click()
        assertTrue(activity.isFinishing)
        assertFalse(clipboard().hasPrimaryClip())
    }

    @Test
    fun backAsksOnceToRateFromTheFifthLaunchOn() {
        var controller = startUnlocked()
        // Relaunches, unlocks and presses back, returning how many dialogs that back press showed.
        fun relaunchAndGoBack(): Int {
            controller = restart(controller)
            enterMasterPassword(PASSWORD)
            val shown = ShadowDialog.getShownDialogs().size
            controller.get().onBackPressed()
            idle()
            return ShadowDialog.getShownDialogs().size - shown
        }
        // startUnlocked counts as the first launch, so launches two to four show nothing and the
        // fifth asks to rate.
        repeat(3) { assertEquals(0, relaunchAndGoBack()) }

        assertEquals(1, relaunchAndGoBack())
        assertEquals(controller.get().getString(R.string.dialog_quit_rate, controller.get().getString(R.string.app_name)), Screens.message())
        // Accepting opens the store page for the app's package and finishes the activity; the
        // sixth launch shows nothing, so the request comes once.
        click()
        val store = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Uri.parse("market://details?id=com.velsarel.android.app.passwordmaster"), store.data)
        assertTrue(controller.get().isFinishing)

        assertEquals(0, relaunchAndGoBack())
    }

    @Test
    fun settingsAreSavedOnPauseAndLoadedAtTheNextStart() {
        var controller = startUnlocked()
        // Choosing the toggle turns clearing off while length and seed are set directly; all three
        // come back after a restart, with the launch count at 2.
        chooseMenuItem(controller.get(), R.id.auto_clipboard_clearing)
        AppSettings.instance.mPasswordLength = 33
        AppSettings.instance.mPasswordSeed = "seed"

        controller = restart(controller)
        assertFalse(AppSettings.instance.mAutoClipboardClearing)
        assertEquals(33, AppSettings.instance.mPasswordLength)
        assertEquals("seed", AppSettings.instance.mPasswordSeed)
        assertEquals(2, AppSettings.instance.mApplicationLaunchCount)
    }

    @Test
    fun oldSettingKeysMoveToTheNewOnes() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Values stored under the old keys are read into AppSettings at start and the old keys are
        // removed; the numbers value is then found under SETTINGS_PASSWORD_USE_NUMBERS.
        preferences.edit().putBoolean("SETTINGS_PASSWORD_LOWER_CASE", false).putBoolean("SETTINGS_PASSWORD_UPPER_CASE", false)
            .putBoolean("SETTINGS_PASSWORD_NUMBERS", false).putBoolean("SETTINGS_PASSWORD_UNIQUE_CHARS", true).commit()

        startMain()
        assertFalse(AppSettings.instance.mPasswordUseLowerCase)
        assertFalse(AppSettings.instance.mPasswordUseUpperCase)
        assertFalse(AppSettings.instance.mPasswordUseNumbers)
        assertTrue(AppSettings.instance.mPasswordUseUniqueChars)
        assertFalse(preferences.all.keys.any { it in setOf("SETTINGS_PASSWORD_LOWER_CASE", "SETTINGS_PASSWORD_UPPER_CASE",
            "SETTINGS_PASSWORD_NUMBERS", "SETTINGS_PASSWORD_UNIQUE_CHARS") })
        assertFalse(preferences.getBoolean("SETTINGS_PASSWORD_USE_NUMBERS", true))
    }
}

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
import com.velsarel.android.app.passwordmaster.Screens.click
import com.velsarel.android.app.passwordmaster.Screens.dialog
import com.velsarel.android.app.passwordmaster.Screens.enterMasterPassword
import com.velsarel.android.app.passwordmaster.Screens.restart
import com.velsarel.android.app.passwordmaster.Screens.startMain
import com.velsarel.android.app.passwordmaster.Screens.startUnlocked
import com.velsarel.android.app.passwordmaster.activity.MainActivity
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import de.slackspace.openkeepass.KeePassDatabase
import android.content.ClipboardManager
import android.content.Context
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun clipboard() =
        RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun groups(activity: MainActivity): List<String> {
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view).menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun startAsksToSetThenToEnterTheMasterPassword() {
        val controller = startMain()
        assertTrue(dialog().isShowing)
        assertTrue(dialog().findViewById<View>(R.id.editTextMasterPasswordRepeat) != null)
        assertEquals(controller.get().getString(R.string.master_password_fragment_info), Screens.message())

        enterMasterPassword(PASSWORD, PASSWORD)
        restart(controller)
        assertTrue(dialog().isShowing)
        assertNull(dialog().findViewById<View>(R.id.editTextMasterPasswordRepeat))
        assertTrue(dialog().findViewById<View>(R.id.editTextMasterPassword) != null)
    }

    @Test
    fun createDatabaseUnlocksItAndFillsTheDrawer() {
        val activity = startUnlocked().get()
        Screens.frames(activity)

        val file = AppSettings.getPasswordDbFilePath(activity)
        val written = KeePassDatabase.getInstance(file).openDatabase(PASSWORD)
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

    private fun work() = GroupBuilder("Work").iconId(47)
        .addEntry(EntryBuilder("Mail").url("https://mail.example.org").password("secret-1").build())
        .addEntry(EntryBuilder("").url("").build())
        .build()

    private fun rows(activity: MainActivity): List<Pair<String, String>> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        Screens.frames(activity)
        return (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.textViewTitle).text.toString() to row.findViewById<TextView>(R.id.textViewDescription).text.toString()
        }
    }

    private fun openGroup(activity: MainActivity, name: String) {
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view).menu
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == name }
        menu.performIdentifierAction(item.itemId, 0)
        idle()
    }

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
        assertEquals(activity.getString(R.string.dialog_incorrect_password), dialog().findViewById<TextView>(R.id.textViewErrorMessage)!!.text.toString())
        assertNull(AppSettings.instance.mPasswordDb)

        enterMasterPassword(PASSWORD)
        assertEquals(listOf("Work"), groups(activity))
        assertEquals("Work", activity.findViewById<Toolbar>(R.id.toolbar).title)

        val quitting = startMain().get()
        click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(quitting.isFinishing)
    }

    @Test
    fun tappingAGroupListsItsEntries() {
        seedDatabase(GroupBuilder("Email").iconId(19).build(), work())
        val activity = startMain().get()
        enterMasterPassword(PASSWORD)
        assertEquals(emptyList<Pair<String, String>>(), rows(activity))

        openGroup(activity, "Work")
        val menu = activity.findViewById<NavigationView>(R.id.navigation_view).menu
        assertEquals(listOf(false, true), (0 until menu.size()).map { menu.getItem(it).isChecked })
        assertEquals("Work", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Mail" to "https://mail.example.org",
            activity.getString(R.string.password_list_fragment_no_title) to activity.getString(R.string.password_list_fragment_no_url)),
            rows(activity))
    }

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
        addGroup(activity, "Bank", 37)
        assertEquals(listOf("Bank", "Email", "Eshop", "Service", "Social", "Work"), groups(activity))
        val bank = readDatabase().topGroups.first { it.name == "Bank" }
        assertEquals(37, bank.iconId)

        val dialogs = ShadowDialog.getShownDialogs().size
        addGroup(activity, "")
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
        assertEquals(6, readDatabase().topGroups.size)

        addGroup(activity, "bank")
        assertEquals(activity.getString(R.string.dialog_group_name_already_exists), Screens.message())
        assertEquals(6, readDatabase().topGroups.size)
    }

    @Test
    fun addEntryOpensANewEntryOfTheCurrentGroup() {
        val activity = startUnlocked().get()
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
        click()
        assertEquals(listOf(""), readDatabase().topGroups.single().entries.map { it.title })
        assertEquals(1, rows(activity).size)
    }
}

package com.velsarel.android.app.passwordmaster

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MenuItem
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import de.slackspace.openkeepass.KeePassDatabase
import de.slackspace.openkeepass.domain.Group
import de.slackspace.openkeepass.domain.GroupBuilder
import de.slackspace.openkeepass.domain.KeePassFile
import de.slackspace.openkeepass.domain.KeePassFileBuilder
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.FileOutputStream
import androidx.appcompat.app.AlertDialog
import com.velsarel.android.app.passwordmaster.activity.MainActivity
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Drives the app's screens in tests as a person would.
 */
object Screens {
    const val PASSWORD = "correct horse"

    /** Runs what the main thread has due, animations included. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Starts the launcher activity as a new process would, with settings loaded afresh. */
    fun startMain(): ActivityController<MainActivity> {
        AppSettings.destroyInstance()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller
    }

    /** Draws the window frame by frame for a second, so that scroll animations run. */
    fun frames(activity: Activity) {
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
            activity.window.decorView.draw(canvas)
        }
    }

    fun clipboard() =
        RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun message(): String = dialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    fun click(which: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog().getButton(which).performClick()
        idle()
    }

    fun enterMasterPassword(password: String, repeat: String? = null) {
        val dialog = dialog()
        dialog.findViewById<EditText>(R.id.editTextMasterPassword)!!.setText(password)
        repeat?.let { dialog.findViewById<EditText>(R.id.editTextMasterPasswordRepeat)!!.setText(it) }
        click()
    }

    /** Starts the app and creates the database with PASSWORD, which unlocks it. */
    fun startUnlocked(): ActivityController<MainActivity> {
        val controller = startMain()
        enterMasterPassword(PASSWORD, PASSWORD)
        return controller
    }

    /** Writes a database of these top groups with PASSWORD, as an earlier run of the app left it. */
    fun seedDatabase(vararg groups: Group) {
        val root = GroupBuilder()
        groups.forEach { root.addGroup(it) }
        val file = File(RuntimeEnvironment.getApplication().filesDir, "db.kdbx")
        KeePassDatabase.write(KeePassFileBuilder("Passwords").addTopGroups(root.build()).build(), PASSWORD, FileOutputStream(file))
    }

    /** Opens the database that seedDatabase wrote, as the app would see it. */
    fun readDatabase(): KeePassFile =
        KeePassDatabase.getInstance(File(RuntimeEnvironment.getApplication().filesDir, "db.kdbx")).openDatabase(PASSWORD)

    /** Picks the item at this position of the popup menu on screen. */
    fun pickFromPopup(position: Int) {
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        list.performItemClick(null, position, position.toLong())
        idle()
    }

    /** Chooses an item of the toolbar's options menu. */
    fun chooseMenuItem(activity: Activity, id: Int): MenuItem {
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        val item = menu.findItem(id)
        menu.performIdentifierAction(id, 0)
        idle()
        return item
    }

    /** Leaves the app and starts it again, as after a new launch. */
    fun restart(controller: ActivityController<MainActivity>): ActivityController<MainActivity> {
        controller.pause().stop().destroy()
        return startMain()
    }
}

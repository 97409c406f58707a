/*
 * Drives the entry editing screen: each test seeds a database, unlocks it, taps a row of the main
 * list and builds the entry activity from the intent that tap started. The tests then check how
 * fields are shown and saved, how the password generator follows its options and length bounds,
 * how strength and entropy are shown, how copying works with automatic clipboard clearing, and
 * what the options menu shows. Generator options are read back from AppSettings and from the
 * default shared preferences.
 */
package com.velsarel.android.app.passwordmaster

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsarel.android.app.passwordmaster.Screens.PASSWORD
import com.velsarel.android.app.passwordmaster.Screens.clipboard
import com.velsarel.android.app.passwordmaster.Screens.chooseMenuItem
import com.velsarel.android.app.passwordmaster.Screens.enterMasterPassword
import com.velsarel.android.app.passwordmaster.Screens.idle
import com.velsarel.android.app.passwordmaster.Screens.pickFromPopup
import com.velsarel.android.app.passwordmaster.Screens.readDatabase
import com.velsarel.android.app.passwordmaster.Screens.seedDatabase
import com.velsarel.android.app.passwordmaster.Screens.startMain
import com.velsarel.android.app.passwordmaster.activity.EntryActivity
import com.velsarel.android.app.passwordmaster.activity.MainActivity
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import de.slackspace.openkeepass.domain.EntryBuilder
import de.slackspace.openkeepass.domain.GroupBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EntryActivityTest {

    /**
     * main and screen are replaced on every open, and entry reads screen each time it is used, so
     * the helpers act on the current entry screen.
     */
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var screen: ActivityController<EntryActivity>
    /**
     * The intent that opened the entry is kept so it can be handed back to the main activity as a
     * result.
     */
    private lateinit var started: Intent
    private val entry get() = screen.get()

    /** Unlocks a database whose Work group holds Mail and Nest, and opens the row at this position. */
    private fun open(row: Int) {
        // Row 0 is Mail and row 1 is Nest, whose fields are all empty; Mail's icon id 3 is what
        // the icon view's tag must show.
        seedDatabase(GroupBuilder("Work").iconId(47)
            .addEntry(EntryBuilder("Mail").url("https://mail.example.org").username("me").notes("note").password("secret-1").iconId(3).build())
            .addEntry(EntryBuilder("Nest").url("").username("").notes("").password("").build())
            .build())
        main = startMain()
        enterMasterPassword(PASSWORD)
        // findViewHolderForAdapterPosition only finds rows already laid out, hence the frames call
        // first.
        Screens.frames(main.get())
        main.get().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
        started = shadowOf(main.get()).nextStartedActivity
        screen = Robolectric.buildActivity(EntryActivity::class.java, started).setup()
        idle()
    }

    @Before
    fun openMail() = open(0)

    private fun text(id: Int) = entry.findViewById<TextView>(id).text.toString()

    private fun type(id: Int, text: String) = entry.findViewById<EditText>(id).setText(text)

    private fun tap(id: Int) {
        entry.findViewById<View>(id).performClick()
        idle()
    }

    private fun clipboardText() = clipboard().primaryClip?.getItemAt(0)?.text?.toString()

    @Test
    fun editedEntryIsSavedSortedAndListedOnLeaving() {
        assertEquals(listOf("Mail", "https://mail.example.org", "me", "note", "secret-1"),
            listOf(R.id.editTextTitle, R.id.editTextURL, R.id.editTextUserName, R.id.editTextNotes, R.id.editTextPassword).map { text(it) })
        assertEquals(3, entry.findViewById<View>(R.id.imageViewEntryIcon).getTag(R.id.entry_image_icon_idx))

        // Opening row 1 reseeds the database, so the later save holds Mail and the edited Nest
        // only.
        screen.pause().stop().destroy()
        open(1)
        // A full stop and restart cycle runs before editing, so the screen must keep working after
        // being restarted.
        screen.pause().stop().restart().start().resume()
        type(R.id.editTextTitle, "Abc")
        type(R.id.editTextPassword, "new-secret")
        tap(R.id.imageViewEntryIcon)
        // Popup position 10 is expected to become icon id 10 in the saved entry.
        pickFromPopup(10)
        // Destroying the screen saves the entry; the saved list is sorted by title, so Abc now
        // comes before Mail.
        screen.pause().stop().destroy()
        val saved = readDatabase().topGroups.single().entries
        assertEquals(listOf("Abc", "Mail"), saved.map { it.title })
        assertEquals("new-secret", saved[0].password)
        assertEquals(10, saved[0].iconId)

        // Even a RESULT_CANCELED result must make the main list show the renamed entry in its
        // first row.
        shadowOf(main.get()).receiveResult(started, Activity.RESULT_CANCELED, null)
        Screens.frames(main.get())
        val firstRow = main.get().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Abc", firstRow.findViewById<TextView>(R.id.textViewTitle).text.toString())
    }

    @Test
    fun generateFillsThePasswordWithTheChosenOptions() {
        // Upper case and numbers are switched off, leaving lower case, so every generated
        // character must come from PASSWORD_LOWER_CASE; one minus tap is expected to bring the
        // length to 19.
        tap(R.id.checkBoxUpperCase)
        tap(R.id.checkBoxNumbers)
        type(R.id.editTextSeed, "seed")
        tap(R.id.buttonPasswordLengthMinus)
        tap(R.id.buttonGenerate)
        val password = text(R.id.editTextPassword)
        assertEquals(19, password.length)
        assertTrue(password.all { it in AppSettings.PASSWORD_LOWER_CASE })

        // Pausing writes the generator options to the default shared preferences under the keys
        // checked below.
        screen.pause()
        val preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(entry)
        assertFalse(preferences.getBoolean("SETTINGS_PASSWORD_USE_UPPER_CASE", true))
        assertFalse(preferences.getBoolean("SETTINGS_PASSWORD_USE_NUMBERS", true))
        assertEquals(19, preferences.getInt("SETTINGS_PASSWORD_LENGTH", 0))
        assertEquals("seed", preferences.getString("SETTINGS_PASSWORD_SEED", ""))
    }

    @Test
    fun passwordLengthStaysWithinOneTo999() {
        // Typed values are clamped into 1 to 999: 0 becomes 1 and 5000 becomes 999, and the minus
        // and plus buttons stop at those ends.
        type(R.id.editTextPasswordLength, "0")
        assertEquals(1, AppSettings.instance.mPasswordLength)
        tap(R.id.buttonPasswordLengthMinus)
        assertEquals(1, AppSettings.instance.mPasswordLength)
        tap(R.id.buttonPasswordLengthPlus)
        assertEquals("2", text(R.id.editTextPasswordLength))

        type(R.id.editTextPasswordLength, "5000")
        assertEquals(999, AppSettings.instance.mPasswordLength)
        tap(R.id.buttonPasswordLengthPlus)
        assertEquals(999, AppSettings.instance.mPasswordLength)

        // An empty field counts as the minimum 1.
        type(R.id.editTextPasswordLength, "")
        assertEquals(1, AppSettings.instance.mPasswordLength)
    }

    @Test
    fun generatorRulesForUniqueSimilarAndCustomCharacters() {
        // With only lower case left and unique characters on, 26 generated characters must all
        // differ; at length 30 only the length is checked.
        tap(R.id.checkBoxUpperCase)
        tap(R.id.checkBoxNumbers)
        tap(R.id.checkBoxUniqueChars)
        type(R.id.editTextPasswordLength, "26")
        tap(R.id.buttonGenerate)
        assertEquals(26, text(R.id.editTextPassword).toSet().size)
        type(R.id.editTextPasswordLength, "30")
        tap(R.id.buttonGenerate)
        assertEquals(30, text(R.id.editTextPassword).length)

        tap(R.id.checkBoxUniqueChars)
        tap(R.id.checkBoxUpperCase)
        tap(R.id.checkBoxNumbers)
        // With lower case, upper case and numbers on again and similar characters excluded, a
        // 999-character password must contain none of 0, O, 1, l or I.
        tap(R.id.checkBoxSimilarChars)
        type(R.id.editTextPasswordLength, "999")
        tap(R.id.buttonGenerate)
        assertTrue(text(R.id.editTextPassword).none { it in "0O1lI" })

        // The symbols field stays disabled until custom symbols are switched on; the three taps
        // before that leave lower case, upper case and numbers all off.
        assertFalse(entry.findViewById<View>(R.id.editTextSymbols).isEnabled)
        tap(R.id.checkBoxLowerCase)
        tap(R.id.checkBoxUpperCase)
        tap(R.id.checkBoxNumbers)
        tap(R.id.checkBoxCustomSymbols)
        assertTrue(entry.findViewById<View>(R.id.editTextSymbols).isEnabled)
        // Surrounding spaces are dropped, so the stored symbols are just #%, and the password is
        // built from them alone.
        type(R.id.editTextSymbols, " #% ")
        assertEquals("#%", AppSettings.instance.mPasswordSymbols)
        tap(R.id.buttonGenerate)
        assertTrue(text(R.id.editTextPassword).all { it in "#%" })

        // After custom symbols are switched off again, with every other class still off, the
        // output is still expected to use only #%.
        tap(R.id.checkBoxCustomSymbols)
        tap(R.id.buttonGenerate)
        assertTrue(text(R.id.editTextPassword).all { it in "#%" })
    }

    @Test
    fun strengthFollowsThePasswordsEntropy() {
        // Each triple gives a password, the expected index into the strength names and colors, and
        // its entropy; 10 and 11 lower-case letters give 47 and 51, which puts the weak to medium
        // step between them.
        val levels = entry.resources.getStringArray(R.array.other_password_strength)
        val colors = listOf(R.color.password_strength_weak, R.color.password_strength_medium, R.color.password_strength_strong,
            R.color.password_strength_very_strong, R.color.password_strength_ultra_strong)
        for ((password, level, entropy) in listOf(
            Triple("", 0, 0), Triple("#", 0, 1), Triple("abcdefghij", 0, 47), Triple("abcdefghijk", 1, 51),
            Triple("abcdefghijklmnO", 2, 85), Triple("abcdefghijklmnopQ12", 3, 113),
            Triple("abcdefghijklmnopqrstuvwxyZ123", 4, 172))) {
            type(R.id.editTextPassword, password)
            val strength = entry.findViewById<TextView>(R.id.textViewStrength)
            assertEquals(entry.getString(R.string.entry_activity_textview_strength, levels[level], entropy), strength.text.toString())
            assertEquals(entry.getColor(colors[level]), strength.currentTextColor)
            // The bar shows entropy scaled by 25/28, rounded and capped at 100: 85 gives 75.9,
            // shown as 76, while 113 gives 100.9 and is capped at 100.
            assertEquals(minOf(Math.round(entropy * 25 / 28f), 100), entry.findViewById<ProgressBar>(R.id.progressBarStrength).progress)
        }
    }

    @Test
    fun copyIconsCopyTheirFieldAndClearingFollowsTheSetting() {
        // Each copy icon must put its own field's text on the clipboard.
        for ((field, copy) in listOf(R.id.editTextTitle to R.id.imageViewTitleCopy, R.id.editTextURL to R.id.imageViewURLCopy,
            R.id.editTextUserName to R.id.imageViewUserNameCopy, R.id.editTextNotes to R.id.imageViewNotesCopy,
            R.id.editTextPassword to R.id.imageViewPasswordCopy)) {
            tap(copy)
            assertEquals(text(field), clipboardText())
        }
        // Copying the emptied notes field leaves the clipboard as it was, still holding the
        // password copied last.
        type(R.id.editTextNotes, "")
        tap(R.id.imageViewNotesCopy)
        assertEquals("secret-1", clipboardText())

        // With clearing on, 15 seconds on the main looper are enough for the delayed clear to run
        // and remove the clip.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertFalse(clipboard().hasPrimaryClip())

        // The menu toggle turns clearing off, so 20 seconds later the copied title is still there.
        assertFalse(chooseMenuItem(entry, R.id.auto_clipboard_clearing).isChecked)
        assertFalse(AppSettings.instance.mAutoClipboardClearing)
        tap(R.id.imageViewTitleCopy)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals("Mail", clipboardText())
    }

    @Test
    fun menuShowsHelpStrengthAndTipsAndResetsSymbols() {
        val name = entry.getString(R.string.app_name)
        // Help, password strength and tips each open a dialog with their text; the strength text
        // takes the app name twice.
        for ((item, text) in listOf(R.id.menu_help to entry.getString(R.string.dialog_help_text),
            R.id.menu_password_strength to entry.getString(R.string.dialog_password_strength_text, name, name),
            R.id.menu_tips to entry.getString(R.string.dialog_tips_text))) {
            chooseMenuItem(entry, item)
            assertEquals(text, Screens.message())
        }

        type(R.id.editTextSymbols, "#")
        // Reset symbols restores DEFAULT_PASSWORD_SYMBOLS both in the field and in AppSettings.
        chooseMenuItem(entry, R.id.menu_reset_symbols)
        assertEquals(AppSettings.DEFAULT_PASSWORD_SYMBOLS, text(R.id.editTextSymbols))
        assertEquals(AppSettings.DEFAULT_PASSWORD_SYMBOLS, AppSettings.instance.mPasswordSymbols)
    }
}

/*
 * Shows one password-database entry for editing and generates passwords for it. onCreate binds the
 * views to the shared AppSettings instance: each generator option is loaded from a setting and
 * written back to it as soon as it changes. The entry is located in
 * AppSettings.instance.mPasswordDb by the group name and UUID extras. Editing the password
 * re-rates it through getPasswordEntropy, and the Generate button fills the field from
 * generatePassword. Each onPause runs saveEntry, which writes the fields back into the group,
 * stores the database and looks mGroup and mEntry up again before the settings are saved.
 */
package com.velsarel.android.app.passwordmaster.activity

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.velsarel.android.app.passwordmaster.R
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import com.velsarel.android.app.passwordmaster.util.Dialog
import com.velsarel.android.app.passwordmaster.util.Util

import de.slackspace.openkeepass.domain.Entry
import de.slackspace.openkeepass.domain.EntryBuilder
import de.slackspace.openkeepass.domain.Group

import java.security.SecureRandom
import java.util.Locale

import kotlin.math.log10
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Holds no entry state beyond mGroup and mEntry; every generator option lives in AppSettings, so
 * changes made here are seen by any other screen that reads the same settings.
 */
class EntryActivity : AppCompatActivity()
{
	companion object
	{
		val REQUEST_CODE_SHOW_ENTRY = 1000

		// Read in onCreate and matched case-insensitively, using Locale.ENGLISH, against the names
		// of the database's top-level groups.
		val BUNDLE_TAG_GROUP_NAME = "BUNDLE_TAG_GROUP_NAME"		// Type String
		// Compared against Entry.uuid.toString() of the entries in the matched group.
		val BUNDLE_TAG_ENTRY_UUID = "BUNDLE_TAG_ENTRY_UUID"		// Type String
	}

	private var mLinearLayoutEntry: LinearLayout? = null
	private var mToolbar: Toolbar? = null
	private var mTextViewStrength: TextView? = null
	private var mProgressBarStrength: ProgressBar? = null
	private var mEditTextTitle: EditText? = null
	private var mEditTextURL: EditText? = null
	private var mEditTextUserName: EditText? = null
	private var mEditTextNotes: EditText? = null
	private var mEditTextPassword: EditText? = null
	private var mEditTextSymbols: EditText? = null
	private var mEditTextPasswordLength: EditText? = null
	private var mEditTextSeed: EditText? = null
	private var mCheckBoxLowerCase: CheckBox? = null
	private var mCheckBoxUpperCase: CheckBox? = null
	private var mCheckBoxNumbers: CheckBox? = null
	private var mCheckBoxSymbols: CheckBox? = null
	private var mCheckBoxUniqueChars: CheckBox? = null
	private var mCheckBoxSimilarChars: CheckBox? = null
	private var mImageViewEntryIcon: ImageView? = null
	private var mImageViewTitleCopy: ImageView? = null
	private var mImageViewURLCopy: ImageView? = null
	private var mImageViewUserNameCopy: ImageView? = null
	private var mImageViewNotesCopy: ImageView? = null
	private var mImageViewPasswordCopy: ImageView? = null
	private var mButtonPasswordLengthMinus: Button? = null
	private var mButtonPasswordLengthPlus: Button? = null
	private var mButtonGenerate: Button? = null

	/**
	 * Both stay null unless onCreate finds the group and the entry; saveEntry does nothing while
	 * either is null, so a blank screen is never written to the database.
	 */
	private var mGroup: Group? = null
	private var mEntry: Entry? = null

	/**
	 * Shared generator used whenever the seed field is empty; a non-empty seed creates a separate
	 * instance on each generation.
	 */
	private val mRandomSecure = SecureRandom()

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		// The theme is applied before setContentView so that the inflated layout resolves the
		// theme's colour attributes.
		setTheme(AppSettings.instance.appThemeId)
		setContentView(R.layout.activity_entry)

		mToolbar = findViewById(R.id.toolbar)
		setSupportActionBar(mToolbar)

		supportActionBar?.setDisplayShowHomeEnabled(true)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // *** STATUS BAR *****************************************************************************

        mLinearLayoutEntry = findViewById(R.id.linearLayoutEntry)

        mLinearLayoutEntry?.apply()
        {
            // Only on API level 35 and later is the placeholder view tinted with the theme's
            // primary_dark colour to stand in for the status bar.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM)
            {
                Util.setStatusBarColor(
                    this.findViewById<View>(R.id.android15statusBarPlaceHolder),
                    this,
                    AppSettings.instance.getColor(R.attr.primary_dark))
            }
        }

		// ********************************************************************************************
		// ********************************************************************************************
		// ********************************************************************************************

		mTextViewStrength = findViewById(R.id.textViewStrength)
		mProgressBarStrength = findViewById(R.id.progressBarStrength)
		mEditTextTitle = findViewById(R.id.editTextTitle)
		mEditTextURL = findViewById(R.id.editTextURL)
		mEditTextUserName = findViewById(R.id.editTextUserName)
		mEditTextNotes = findViewById(R.id.editTextNotes)
		mEditTextPassword = findViewById(R.id.editTextPassword)
		mEditTextSymbols = findViewById(R.id.editTextSymbols)
		mEditTextPasswordLength = findViewById(R.id.editTextPasswordLength)
		mEditTextSeed = findViewById(R.id.editTextSeed)

		// The fields start empty and keep that state when no entry is found; the password field is
		// cleared before its watcher is attached, so no strength is shown until the text changes.
		mEditTextTitle?.setText("")
		mEditTextURL?.setText("")
		mEditTextUserName?.setText("")
		mEditTextNotes?.setText("")
		mEditTextPassword?.setText("")

		mEditTextPassword?.addTextChangedListener(object : TextWatcher
		{
			override fun beforeTextChanged(userEnteredValue: CharSequence, start: Int, before: Int, count: Int)
			{
				// Unused
			}

			// Recomputed on every change, so a loaded entry, a generated password and manual
			// typing all update the strength label and bar through this one path.
			override fun onTextChanged(userEnteredValue: CharSequence, start: Int, before: Int, count: Int)
			{
				val strengthNames = resources.getStringArray(R.array.other_password_strength)
				val strengthOverallValue = getPasswordEntropy(mEditTextPassword?.text.toString())
				val strengthColor: Int
				val strength: String

				// The thresholds are checked from the highest down, so the first match wins; for
				// example an entropy of 90 fails 170 and 112, passes 80 and uses strengthNames[2]
				// with the strong colour.
				when
				{
					// Entropy >= 170
					strengthOverallValue >= 170 ->
					{
						strengthColor = AppSettings.instance.getColor(R.attr.password_strength_ultra_strong)
						strength = strengthNames[4]
					}

					// Entropy >= 112
					strengthOverallValue >= 112 ->
					{
						strengthColor = AppSettings.instance.getColor(R.attr.password_strength_very_strong)
						strength = strengthNames[3]
					}

					// Entropy >= 80
					strengthOverallValue >= 80 ->
					{
						strengthColor = AppSettings.instance.getColor(R.attr.password_strength_strong)
						strength = strengthNames[2]
					}

					// Entropy >= 48
					strengthOverallValue >= 48 ->
					{
						strengthColor = AppSettings.instance.getColor(R.attr.password_strength_medium)
						strength = strengthNames[1]
					}

					// Entropy <= 47
					else ->
					{
						strengthColor = AppSettings.instance.getColor(R.attr.password_strength_weak)
						strength = strengthNames[0]
					}
				}

				mTextViewStrength?.setTextColor(strengthColor)
				mTextViewStrength?.text = getString(R.string.entry_activity_textview_strength, strength, strengthOverallValue)
				mProgressBarStrength?.progressDrawable!!.setColorFilter(strengthColor, PorterDuff.Mode.SRC_IN)
				// The scale 25/28 maps an entropy of 112 to exactly 100; for example 90 gives
				// round(80.36) = 80, and anything above 112 is capped at 100.
				mProgressBarStrength?.progress = min((strengthOverallValue * (25/28f)).roundToInt(), 100)
			}

			override fun afterTextChanged(userEnteredValue: Editable)
			{
				// Unused
			}
		})

		// ********************************************************************************************
		// ********************************************************************************************
		// ********************************************************************************************

		mEditTextSymbols?.apply()
		{
			// The field is filled before the watcher is attached, so loading the stored symbols
			// does not write them back; the field is editable only while symbols are in use.
			isEnabled = AppSettings.instance.mPasswordUseSymbols
			setText(AppSettings.instance.mPasswordSymbols)

			addTextChangedListener(object : TextWatcher
			{
				override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int)
				{
                    // Unused
				}

				override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int)
				{
                    // Unused
				}

				override fun afterTextChanged(editable: Editable)
				{
					// Any characters with a code of ' ' or lower are removed from both ends, so
					// leading and trailing spaces are never stored as symbols.
					AppSettings.instance.mPasswordSymbols = editable.toString().trim { it <= ' ' }
				}
			})
		}

		mEditTextPasswordLength?.apply()
		{
			addTextChangedListener(object : TextWatcher
			{
				override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int)
				{
                    // Unused
				}

				override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int)
				{
                    // Unused
				}

				override fun afterTextChanged(editable: Editable)
				{
					// Any text is clamped into the MIN to MAX range before it is stored, but the
					// field itself is not rewritten, so it can show a value that differs from the
					// stored length.
					try
					{
						val length = editable.toString().toInt()
						AppSettings.instance.mPasswordLength = Util.clamp(length, AppSettings.MIN_PASSWORD_LENGTH, AppSettings.MAX_PASSWORD_LENGTH)
					}
					catch (_ : NumberFormatException)
					{
						// Text that is not a number, including an empty field while the user is
						// typing, resets the stored length to the minimum.
						AppSettings.instance.mPasswordLength = AppSettings.MIN_PASSWORD_LENGTH
					}
				}
			})

			// The watcher is attached first so that this initial text also passes through the
			// clamp above.
			setText(AppSettings.instance.mPasswordLength.toString())
		}

		mEditTextSeed?.apply()
		{
			// The stored seed is shown before the watcher is attached, so the watcher only records
			// edits made by the user.
			setText(AppSettings.instance.mPasswordSeed)
			addTextChangedListener(object : TextWatcher
			{
				override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int)
				{
                    // Unused
				}

				override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int)
				{
                    // Unused
				}

				override fun afterTextChanged(editable: Editable)
				{
					AppSettings.instance.mPasswordSeed = editable.toString()
				}
			})
		}

		// ********************************************************************************************
		// ********************************************************************************************
		// ********************************************************************************************

		mCheckBoxLowerCase = findViewById(R.id.checkBoxLowerCase)
		mCheckBoxUpperCase = findViewById(R.id.checkBoxUpperCase)
		mCheckBoxNumbers = findViewById(R.id.checkBoxNumbers)
		mCheckBoxSymbols = findViewById(R.id.checkBoxCustomSymbols)
		mCheckBoxUniqueChars = findViewById(R.id.checkBoxUniqueChars)
		mCheckBoxSimilarChars = findViewById(R.id.checkBoxSimilarChars)

		// ********************************************************************************************
		// ********************************************************************************************
		// ********************************************************************************************

		mCheckBoxLowerCase?.apply()
		{
			// The listener is set before isChecked is assigned; if the stored value differs from
			// the layout's initial state, the listener fires and writes the same value back.
			setOnCheckedChangeListener { _, isChecked -> AppSettings.instance.mPasswordUseLowerCase = isChecked }
			isChecked = AppSettings.instance.mPasswordUseLowerCase
		}

		mCheckBoxUpperCase?.apply()
		{
			setOnCheckedChangeListener { _, isChecked -> AppSettings.instance.mPasswordUseUpperCase = isChecked }
			isChecked = AppSettings.instance.mPasswordUseUpperCase
		}

		mCheckBoxNumbers?.apply()
		{
			setOnCheckedChangeListener { _, isChecked -> AppSettings.instance.mPasswordUseNumbers = isChecked }
			isChecked = AppSettings.instance.mPasswordUseNumbers
		}

		mCheckBoxSymbols?.apply()
		{
			// Besides storing the choice, this keeps the symbols field enabled only while symbols
			// are selected, and the isChecked assignment below brings the two into line on start.
			setOnCheckedChangeListener { _, isChecked ->
				AppSettings.instance.mPasswordUseSymbols = isChecked
				mEditTextSymbols?.isEnabled = isChecked
			}
			isChecked = AppSettings.instance.mPasswordUseSymbols
		}

		mCheckBoxUniqueChars?.apply()
		{
			setOnCheckedChangeListener { _, isChecked -> AppSettings.instance.mPasswordUseUniqueChars = isChecked }
			isChecked = AppSettings.instance.mPasswordUseUniqueChars
		}

		mCheckBoxSimilarChars?.apply()
		{
			setOnCheckedChangeListener { _, isChecked -> AppSettings.instance.mPasswordUseSimilarChars = isChecked }
			isChecked = AppSettings.instance.mPasswordUseSimilarChars
		}
		
		// ********************************************************************************************
		// ********************************************************************************************
		// ********************************************************************************************

		mImageViewEntryIcon = findViewById(R.id.imageViewEntryIcon)
		mImageViewTitleCopy = findViewById(R.id.imageViewTitleCopy)
		mImageViewURLCopy = findViewById(R.id.imageViewURLCopy)
		mImageViewUserNameCopy = findViewById(R.id.imageViewUserNameCopy)
		mImageViewNotesCopy = findViewById(R.id.imageViewNotesCopy)
		mImageViewPasswordCopy = findViewById(R.id.imageViewPasswordCopy)

		// ********************************************************************************************
		// ********************************************************************************************
		// ********************************************************************************************

		mImageViewEntryIcon?.apply()
		{
			// Each menu item's id and order equal its index in AppSettings.DEFAULT_ICONS, so a
			// chosen item id can be used directly as the entry's icon id.
			val popupMenu = PopupMenu(this@EntryActivity, this)
			val menu = popupMenu.menu
			var idx = 0

			for (iconResId in AppSettings.DEFAULT_ICONS)
			{
				val drawable = ContextCompat.getDrawable(this@EntryActivity, iconResId)

				// Each icon is tinted with the theme's primary text colour before it is added to
				// the menu.
				drawable?.let { DrawableCompat.setTint(it, AppSettings.instance.getColor(R.attr.primary_text)) }
				menu.add(0, idx, idx, "Icon " + (idx + 1)).icon = drawable

				idx++
			}

			popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
				mImageViewEntryIcon?.setImageDrawable(menuItem.icon)
				// The chosen index is kept as a view tag; saveEntry reads it back as the new
				// iconId.
				mImageViewEntryIcon?.setTag(R.id.entry_image_icon_idx, menuItem.itemId)
				true
			}

			// The menu is built once and shown on each click; the helper receives it as a
			// MenuBuilder so its icons can be displayed.
			setOnClickListener { _ -> Util.showPopupMenuWithIcons(this@EntryActivity, popupMenu.menu as MenuBuilder, this) }
		}

		mImageViewTitleCopy?.setOnClickListener()
		{
			// An empty field is never copied, so the clipboard keeps its previous content.
			if (mEditTextTitle?.text.toString().isEmpty()) return@setOnClickListener

			Util.copyToClipboard(this, mEditTextTitle?.text.toString())
		}

		mImageViewURLCopy?.setOnClickListener()
		{
			if (mEditTextURL?.text.toString().isEmpty()) return@setOnClickListener

			Util.copyToClipboard(this, mEditTextURL?.text.toString())
		}

		mImageViewUserNameCopy?.setOnClickListener()
		{
			if (mEditTextUserName?.text.toString().isEmpty()) return@setOnClickListener

			Util.copyToClipboard(this, mEditTextUserName?.text.toString())
		}

		mImageViewNotesCopy?.setOnClickListener {
			if (mEditTextNotes?.text.toString().isEmpty()) return@setOnClickListener

			Util.copyToClipboard(this, mEditTextNotes?.text.toString())
		}

		mImageViewPasswordCopy?.setOnClickListener {
            if (mEditTextPassword?.text.toString().isEmpty()) return@setOnClickListener

			Util.copyToClipboard(this, mEditTextPassword?.text.toString())
		}

		// ********************************************************************************************
		// ********************************************************************************************
		// ********************************************************************************************

		mButtonPasswordLengthMinus = findViewById(R.id.buttonPasswordLengthMinus)
		mButtonPasswordLengthPlus = findViewById(R.id.buttonPasswordLengthPlus)
		mButtonGenerate = findViewById(R.id.buttonGenerate)

		// ********************************************************************************************
		// ********************************************************************************************
		// ********************************************************************************************

		mButtonPasswordLengthMinus?.setOnClickListener()
		{
			// The button checks the stored length, not the field text, and writes the new value
			// into the field; the length watcher then stores it.
			if (AppSettings.instance.mPasswordLength > AppSettings.MIN_PASSWORD_LENGTH)
			{
				mEditTextPasswordLength?.setText((AppSettings.instance.mPasswordLength - 1).toString())
			}
		}

		mButtonPasswordLengthPlus?.setOnClickListener()
		{
			// It stops at MAX_PASSWORD_LENGTH, mirroring the minus button, and the new value
			// reaches the setting through the field's watcher.
			if (AppSettings.instance.mPasswordLength < AppSettings.MAX_PASSWORD_LENGTH)
			{
				mEditTextPasswordLength?.setText((AppSettings.instance.mPasswordLength + 1).toString())
			}
		}

		mButtonGenerate?.setOnClickListener { generateAndShowPassword() }

		// ********************************************************************************************
		// ********************************************************************************************
		// ********************************************************************************************

		updateCharactersText()

		// The entry is loaded only when extras were passed and a database is open; otherwise the
		// screen stays empty and acts as a password generator.
		if (intent.extras != null && AppSettings.instance.mPasswordDb != null)
		{
			val groupName: String? = intent.extras?.getString(BUNDLE_TAG_GROUP_NAME)
			val entryUUID: String? = intent.extras?.getString(BUNDLE_TAG_ENTRY_UUID)

			if (groupName != null && entryUUID != null)
			{
				// Only top-level groups are searched, and the first group whose name matches
				// without regard to case is used.
				mGroup = AppSettings.instance.mPasswordDb?.topGroups?.find()
							{
								it.name.lowercase(Locale.ENGLISH) == groupName.lowercase(Locale.ENGLISH)
							}

				mEntry = mGroup?.entries?.find { it ->
					it.uuid.toString() == entryUUID
				}

				if (mEntry != null)
				{
					if (mImageViewEntryIcon != null)
					{
						// An icon id outside DEFAULT_ICONS leaves the default image and sets no
						// tag, so saveEntry keeps the entry's existing icon id.
						if (mEntry!!.iconId < AppSettings.DEFAULT_ICONS.size)
						{
							mImageViewEntryIcon!!.setImageDrawable(ContextCompat.getDrawable(this, AppSettings.DEFAULT_ICONS[mEntry!!.iconId]))
							mImageViewEntryIcon!!.setTag(R.id.entry_image_icon_idx, mEntry!!.iconId)
						}
					}

					mEditTextTitle?.setText(mEntry!!.title)
					mEditTextURL?.setText(mEntry!!.url)
					mEditTextUserName?.setText(mEntry!!.username)
					mEditTextNotes?.setText(mEntry!!.notes)
					// The password is set last, and the strength watcher rates it at once.
					mEditTextPassword?.setText(mEntry!!.password)
				}
			}
		}
	}

	override fun onPause()
	{
		super.onPause()
		// Saving on every pause stores the edits without a save button; the entry is written first
		// and the settings after it.
		saveEntry()
		AppSettings.instance.saveSettings()
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)

		// The screen width can change on rotation, so the label length is chosen again.
		updateCharactersText()
	}

	override fun onSupportNavigateUp(): Boolean
	{
		// Up navigation takes the same path as the back button.
		onBackPressedDispatcher.onBackPressed()
		return true
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean
	{
		menuInflater.inflate(R.menu.entry, menu)
		// The check mark is synced with the stored setting each time the menu is built.
		menu.findItem(R.id.auto_clipboard_clearing)?.isChecked = AppSettings.instance.mAutoClipboardClearing

		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean
	{
		return when (item.itemId)
		{
			R.id.auto_clipboard_clearing ->
			{
				// The setting is inverted first, and the item's check mark is then set from the
				// new value, so both agree.
				AppSettings.instance.mAutoClipboardClearing = !AppSettings.instance.mAutoClipboardClearing
				item.isChecked = AppSettings.instance.mAutoClipboardClearing
				true
			}
			R.id.menu_help ->
			{
				Dialog.showHelpDialog(this)
				true
			}
			R.id.menu_password_strength ->
			{
				Dialog.showPasswordStrengthDialog(this)
				true
			}
			R.id.menu_reset_symbols ->
			{
				// Setting the text runs the symbols watcher, which stores the default symbols in
				// the settings.
				mEditTextSymbols?.setText(AppSettings.DEFAULT_PASSWORD_SYMBOLS)
				true
			}
			R.id.menu_tips ->
			{
				Dialog.showTipsDialog(this)
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	// *********************************************************************************************
	// *********************************************************************************************
	// *********************************************************************************************

	private fun updateCharactersText()
	{
		// The display width in pixels is converted to dp so the 400 dp limit holds at any screen
		// density.
		val screenWidthDp = Util.pxToDp(Util.getDisplayMetrics(this), Util.getDisplaySize(this).x)

		if (screenWidthDp < 400)
		{
			mCheckBoxUniqueChars?.setText(R.string.entry_activity_chechbox_unique_chars)
			mCheckBoxSimilarChars?.setText(R.string.entry_activity_chechbox_similar_chars)
		}
		else
		{
			mCheckBoxUniqueChars?.setText(R.string.entry_activity_chechbox_unique_characters)
			mCheckBoxSimilarChars?.setText(R.string.entry_activity_chechbox_similar_characters)
		}
	}

	/**
	 * The result is the count of distinct characters times log2 of an estimated alphabet size,
	 * truncated to an Int; for example a password made of one repeated lowercase letter has a
	 * variability of 1 and scores log2 of the lowercase set's length.
	 */
	private fun getPasswordEntropy(password: String): Int
	{
		var variability = 0
		var permutations = 0
		var containLowerCase = false
		var containUpperCase = false
		var containInteger = false
		var special = ""
		val lettersAndNumbers = AppSettings.PASSWORD_LOWER_CASE + AppSettings.PASSWORD_UPPER_CASE + AppSettings.PASSWORD_NUMBERS

		for (i in password.indices)
		{
			// A character counts only where it first appears, so "aab" has a variability of 2.
			if (i == password.indexOf(password[i]))
			{
				variability += 1
			}
		}

		for (c in password)
		{
			val letter = c.toString()

			// Each class adds its whole set length once, on the first character from it; a later
			// character from a class already counted fails every branch, because the last branch
			// also excludes letters and numbers.
			if (!containLowerCase && AppSettings.PASSWORD_LOWER_CASE.contains(letter))
			{
				permutations += AppSettings.PASSWORD_LOWER_CASE.length
				containLowerCase = true
			}
			else if (!containUpperCase && AppSettings.PASSWORD_UPPER_CASE.contains(letter))
			{
				permutations += AppSettings.PASSWORD_UPPER_CASE.length
				containUpperCase = true
			}
			else if (!containInteger && AppSettings.PASSWORD_NUMBERS.contains(letter))
			{
				permutations += AppSettings.PASSWORD_NUMBERS.length
				containInteger = true
			}
			else if (!special.contains(letter) && !lettersAndNumbers.contains(letter))
			{
				permutations++
				special += letter
			}
		}

		// log10(x) / log10(2) is log2(x); for an empty password, permutations is 0 and this gives
		// negative infinity.
		val entropy = log10(permutations.toDouble()) / log10(2.0)
		// For the empty password, 0 times negative infinity is NaN, and NaN.toInt() gives 0.
		val entropyOverall = (variability * entropy).toInt()

		// A non-empty password that scores 0 is raised to 1, for example one character outside the
		// letter and number sets, which gives log2(1) = 0. Only an empty password reports 0.
		return if (entropyOverall == 0)
		{
			when (password.isEmpty())
			{
				true  -> entropyOverall
				false -> 1
			}
		}
		else entropyOverall
	}

	private fun generateAndShowPassword()
	{
		// The length comes from the settings, but the character classes come from the checkboxes,
		// which are kept in step with the same settings.
		val password = generatePassword(AppSettings.instance.mPasswordLength, mEditTextSeed?.text.toString())

		// An empty result means no characters were available, and the current password is then
		// left unchanged.
		if (password.compareTo("") != 0)
		{
			mEditTextPassword?.setText(password)
			// The cursor is moved to the end of the new text.
			mEditTextPassword?.setSelection(mEditTextPassword?.text!!.length)
		}
	}

	private fun generatePassword(passwordLength: Int, seedValue: String): String
	{
		var password = ""
		var characters = ""
		var customSymbols: String
		var randomCharacter: String
		// Tracks the number of distinct characters available, and caps how many picks must be
		// unique.
		var maxPasswordLength = 0
		var randomIndex: Int
		// An empty seed uses the shared instance; any other seed builds a new SecureRandom from
		// the seed's bytes.
		val random = if (seedValue == "") mRandomSecure else SecureRandom(seedValue.toByteArray())

		if (mCheckBoxLowerCase?.isChecked == true)
		{
			characters += AppSettings.PASSWORD_LOWER_CASE
			maxPasswordLength += AppSettings.PASSWORD_LOWER_CASE.length
		}

		if (mCheckBoxUpperCase?.isChecked == true)
		{
			characters += AppSettings.PASSWORD_UPPER_CASE
			maxPasswordLength += AppSettings.PASSWORD_UPPER_CASE.length
		}

		if (mCheckBoxNumbers?.isChecked == true)
		{
			characters += AppSettings.PASSWORD_NUMBERS
			maxPasswordLength += AppSettings.PASSWORD_NUMBERS.length
		}

		if (mCheckBoxSymbols?.isChecked == true)
		{
			// The symbols are trimmed the same way as in the field's watcher.
			customSymbols = mEditTextSymbols?.text.toString().trim { it <= ' ' }

			// Count only symbols that are not already among the characters
			var uniqueCharacters = characters

			for (ch in customSymbols)
			{
				val symbol = ch.toString()

				// A symbol already in the selected sets, or repeated in the field, is not counted
				// again; it is still appended below, so it is more likely to be picked.
				if (!uniqueCharacters.contains(symbol))
				{
					uniqueCharacters += symbol
					maxPasswordLength++
				}
			}

			characters += customSymbols
		}

		if (mCheckBoxSimilarChars?.isChecked == false)
		{
			for (seq in AppSettings.SIMILAR_CHARS)
			{
				for (ch in seq)
				{
					val orig = characters.length
					// Each character of each SIMILAR_CHARS sequence is removed wherever it occurs,
					// and the distinct count drops by one if anything was removed.
					characters = characters.replace(Regex(ch.toString()), "")
					if(orig > characters.length)
					{
						maxPasswordLength--
					}
				}
			}
		}

		if (characters != "")
		{
			// Whatever length is passed in, at least MIN_PASSWORD_LENGTH characters are generated.
			val iterations = passwordLength.coerceAtLeast(AppSettings.MIN_PASSWORD_LENGTH)

			for (i in 0 until iterations)
			{
				randomIndex = random.nextInt(characters.length)
				randomCharacter = characters[randomIndex].toString()

				// Uniqueness is enforced only while the password is shorter than the number of
				// distinct characters; after every distinct character has been used, repeats are
				// allowed, so the retry loop below always ends.
				if (mCheckBoxUniqueChars?.isChecked == true && password.length < maxPasswordLength)
				{
					// Pick again until the character is not yet in the password
					while (password.contains(randomCharacter))
					{
						// Picks are redrawn from the full pool until an unused character comes up.
						randomIndex = random.nextInt(characters.length)
						randomCharacter = characters[randomIndex].toString()
					}
				}

				password += randomCharacter
			}
		}

		return password
	}

	private fun saveEntry()
	{
		// Does nothing unless onCreate found both the group and the entry.
		if (mGroup != null && mEntry != null)
		{
			// The builder starts from mEntry, so its UUID and any properties not set here carry
			// over into the rebuilt entry.
			val entry = EntryBuilder(mEntry)
				.title(mEditTextTitle?.text.toString())
				.url(mEditTextURL?.text.toString())
				.username(mEditTextUserName?.text.toString())
				.notes(mEditTextNotes?.text.toString())
				.password(mEditTextPassword?.text.toString())
				.iconId(mImageViewEntryIcon?.getTag(R.id.entry_image_icon_idx) as? Int ?: mEntry!!.iconId)
				.build()

			// Replace the old entry with the rebuilt one

			mGroup!!.entries.remove(mEntry)
			// The rebuilt entry is added at the end, and the sort below moves it back among the
			// others by title.
			mGroup!!.entries.add(entry)

			// Sort entries

			val entries = mGroup!!.entries

			if (entries.size > 1)
			{
				// Sorting compares lowercased titles, so titles that differ only in case are
				// ordered together.
				entries.sortWith { a, b -> compareValues(a.title.lowercase(Locale.ENGLISH), b.title.lowercase(Locale.ENGLISH)) }
			}

			// The whole database is written on each pause, including when no field has changed.
			AppSettings.instance.writePasswordDb(this)

			// Writing reopens the database, so the next save must change the reopened group and entry
			mGroup = AppSettings.instance.mPasswordDb?.topGroups?.find { it.name == mGroup!!.name }
			mEntry = mGroup?.entries?.find { it.uuid == entry.uuid }
		}
	}
}

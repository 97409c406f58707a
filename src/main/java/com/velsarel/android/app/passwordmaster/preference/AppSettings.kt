/*
 * Keeps the app's settings in one lazily created shared instance. Construction fills in defaults
 * and then overlays whatever the default SharedPreferences hold, and saveSettings writes the
 * values back. The instance also holds the unlocked KeePass database, its master password and the
 * selected group name, all in memory only. unlockPasswordDb opens the file named by
 * getPasswordDbFilePath, writePasswordDb saves it and reopens it, and passwordDbCurrentGroup looks
 * up the selected group in it. The companion holds the singleton, the database file helpers and
 * fixed constants for password generation, clipboard clearing, preference keys and icons.
 */
package com.velsarel.android.app.passwordmaster.preference

import android.content.SharedPreferences
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.velsarel.android.app.passwordmaster.MainApplication
import com.velsarel.android.app.passwordmaster.R
import com.velsarel.android.app.passwordmaster.enumeration.AppThemeType
import com.velsarel.android.app.passwordmaster.util.Util
import de.slackspace.openkeepass.KeePassDatabase
import de.slackspace.openkeepass.domain.Group
import de.slackspace.openkeepass.domain.GroupBuilder
import de.slackspace.openkeepass.domain.KeePassFile
import de.slackspace.openkeepass.domain.KeePassFileBuilder
import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * The constructor is private, so instances come only from the companion's instance getter, which
 * reuses one object until destroyInstance clears it.
 */
class AppSettings private constructor() {
    /**
     * These three fields are reset only by setDefaultNonResetableSettings, never by
     * setDefaultSettings, but they are still loaded from and saved to preferences.
     */
    var mRateDialogShowed: Boolean = false
    var mApplicationLaunchCount: Int = 0
    var mApplicationLastVersionCode: Int = 0

    /**
     * The database fields are never written to preferences, so they live only as long as this
     * instance; destroyInstance drops them.
     */
    var mPasswordDb: KeePassFile? = null
    /**
     * The master password is kept after a successful unlock so that writePasswordDb can encrypt
     * the file and reopen it without asking for the password again.
     */
    var mPasswordDbMasterPassword: String? = null
    /**
     * Matched against top-level group names without regard to case by passwordDbCurrentGroup.
     */
    var mPasswordDbCurrentGroupName: String? = null

    /**
     * Password generator options, all saved and loaded under their own preference keys.
     */
    var mPasswordUseLowerCase: Boolean = false
    var mPasswordUseUpperCase: Boolean = false
    var mPasswordUseNumbers: Boolean = false
    var mPasswordUseSymbols: Boolean = false
    var mPasswordSymbols: String? = null
    var mPasswordUseUniqueChars: Boolean = false
    var mPasswordUseSimilarChars: Boolean = false
    var mPasswordSeed: String? = null
    var mPasswordLength: Int = 0

    /**
     * Stored in preferences by enum ordinal, so reordering AppThemeType entries changes which
     * theme a saved value selects.
     */
    var mAppTheme: AppThemeType = AppThemeType.DARK
    var mAutoClipboardClearing: Boolean = true

    /**
     * Needs MainApplication.appContext to be set before the first access to instance; if it is
     * null, the !! throws during construction.
     */
    private val mPreferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(MainApplication.appContext!!)

    /**
     * The order matters: loadSettings passes each field's current value as the fallback to the
     * preference getters, so the defaults must be assigned first, or missing keys would load as
     * false, 0 or null.
     */
    init {
        setDefaultNonResetableSettings()
        setDefaultSettings()
        loadSettings()
    }

    /**
     * Any theme other than LIGHT, including future enum entries, maps to the dark style.
     */
    val appThemeId: Int get() {
        return if (mAppTheme == AppThemeType.LIGHT) R.style.AppBaseTheme else R.style.AppBaseThemeDark
    }

    private fun setDefaultNonResetableSettings() {
        mRateDialogShowed = false

        mApplicationLaunchCount = 0
        mApplicationLastVersionCode = 0

        mPasswordDb = null
        mPasswordDbMasterPassword = null
        mPasswordDbCurrentGroupName = null
    }

    /**
     * These values act only as fallbacks when a key is absent from preferences.
     */
    private fun setDefaultSettings() {
        mAppTheme = AppThemeType.DARK
        mAutoClipboardClearing = true

        mPasswordUseLowerCase = true
        mPasswordUseUpperCase = true
        mPasswordUseNumbers = true
        mPasswordUseSymbols = false
        mPasswordSymbols = DEFAULT_PASSWORD_SYMBOLS
        mPasswordUseUniqueChars = false
        mPasswordUseSimilarChars = true
        mPasswordSeed = ""
        mPasswordLength = DEFAULT_PASSWORD_LENGTH
    }

    /**
     * Resolves a theme attribute against the current app theme and returns the color it points to.
     */
    fun getColor(@AttrRes id: Int): Int {
        val contextThemeWrapper =
            ContextThemeWrapper(MainApplication.appContext, appThemeId)

        val typedValue = TypedValue()
        val theme = contextThemeWrapper.theme

        theme.resolveAttribute(id, typedValue, true)

        // If the attribute resolves to no resource id, id itself is passed to
        // ContextCompat.getColor, so the caller may also pass a plain color resource id.
        var resId = id
        if (typedValue.resourceId != 0) resId = typedValue.resourceId

        return ContextCompat.getColor(MainApplication.appContext!!, resId)
    }

    /**
     * Returns the cached database unless none is open or forceUnlock is set; a cached database is
     * returned without checking password.
     */
    fun unlockPasswordDb(
        contextThemeWrapper: ContextThemeWrapper,
        password: String,
        forceUnlock: Boolean = false
    ): KeePassFile? {
        if (mPasswordDb == null || forceUnlock) {
            // Check if password database exists
            if (!passwordDbExists(contextThemeWrapper)) {
                return null
            }

            // The master password is stored only after openDatabase succeeds. If it throws
            // KeePassDatabaseUnreadableException, null is returned and any previously open
            // database stays in mPasswordDb.
            try {
                mPasswordDb = KeePassDatabase.getInstance(
                    getPasswordDbFilePath(contextThemeWrapper)
                ).openDatabase(password)
                mPasswordDbMasterPassword = password
            } catch (_: KeePassDatabaseUnreadableException) {
                return null
            }
        }

        return mPasswordDb
    }

    /**
     * Does nothing unless a database is open and its password is known. After writing, it forces a
     * reopen from disk so that mPasswordDb matches the saved file.
     */
    fun writePasswordDb(contextThemeWrapper: ContextThemeWrapper) {
        if (mPasswordDb != null && mPasswordDbMasterPassword != null) {
            KeePassDatabase.write(
                mPasswordDb,
                mPasswordDbMasterPassword,
                FileOutputStream(getPasswordDbFilePath(contextThemeWrapper))
            )

            // If the reopen fails, unlockPasswordDb returns null, and this assignment clears
            // mPasswordDb.
            mPasswordDb = unlockPasswordDb(
                contextThemeWrapper,
                mPasswordDbMasterPassword!!,
                true
            )
        }
    }

    /**
     * Searches only the top groups and takes the first case-insensitive match. For example, a
     * stored name of "work" finds a group named "Work". Returns null when no database is open, no
     * name is set or nothing matches.
     */
    val passwordDbCurrentGroup: Group? get() {
        var currentGroup: Group? = null
        if (mPasswordDb != null && mPasswordDbCurrentGroupName != null) {
            val name = mPasswordDbCurrentGroupName!!.lowercase(Locale.ENGLISH)
            for (group in mPasswordDb!!.topGroups) {
                val groupName = group.name.lowercase(Locale.ENGLISH)
                if (groupName == name) {
                    currentGroup = group
                    break
                }
            }
        }

        return currentGroup
    }

    fun saveSettings() {
        val preferencesEditor = mPreferences.edit()

        preferencesEditor.putBoolean(SETTINGS_RATE_DIALOG_SHOWED, mRateDialogShowed)
        preferencesEditor.putInt(SETTINGS_APPLICATION_LAUNCH_COUNT, mApplicationLaunchCount)
        // The running version code is saved instead of mApplicationLastVersionCode, so after the
        // next load that field holds the version that last saved settings.
        preferencesEditor.putInt(
            SETTINGS_APPLICATION_LAST_VERSION_CODE,
            Util.getVersionCode(MainApplication.appContext!!)
        )

        preferencesEditor.putInt(SETTINGS_APP_THEME, mAppTheme.ordinal)
        preferencesEditor.putBoolean(SETTINGS_AUTO_CLIPBOARD_CLEARING, mAutoClipboardClearing)

        preferencesEditor.putBoolean(SETTINGS_PASSWORD_USE_LOWER_CASE, mPasswordUseLowerCase)
        preferencesEditor.putBoolean(SETTINGS_PASSWORD_USE_UPPER_CASE, mPasswordUseUpperCase)
        preferencesEditor.putBoolean(SETTINGS_PASSWORD_USE_NUMBERS, mPasswordUseNumbers)
        preferencesEditor.putBoolean(SETTINGS_PASSWORD_USE_SYMBOLS, mPasswordUseSymbols)
        preferencesEditor.putString(SETTINGS_PASSWORD_SYMBOLS, mPasswordSymbols)
        preferencesEditor.putBoolean(SETTINGS_PASSWORD_USE_UNIQUE_CHARS, mPasswordUseUniqueChars)
        preferencesEditor.putBoolean(SETTINGS_PASSWORD_USE_SIMILAR_CHARS, mPasswordUseSimilarChars)
        preferencesEditor.putString(SETTINGS_PASSWORD_SEED, mPasswordSeed)
        preferencesEditor.putInt(SETTINGS_PASSWORD_LENGTH, mPasswordLength)

        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        preferencesEditor.apply()
    }

    /**
     * Runs fixOldSettings first so that values under legacy keys are moved to the current keys
     * before they are read.
     */
    private fun loadSettings() {
        fixOldSettings()

        mRateDialogShowed = mPreferences.getBoolean(
            SETTINGS_RATE_DIALOG_SHOWED, mRateDialogShowed
        )
        mApplicationLaunchCount = mPreferences.getInt(
            SETTINGS_APPLICATION_LAUNCH_COUNT, mApplicationLaunchCount
        )
        mApplicationLastVersionCode = mPreferences.getInt(
            SETTINGS_APPLICATION_LAST_VERSION_CODE, mApplicationLastVersionCode
        )

        // The stored int is used directly as an index into AppThemeType.entries.
        mAppTheme = AppThemeType.entries[mPreferences.getInt(
            SETTINGS_APP_THEME, mAppTheme.ordinal
        )]
        mAutoClipboardClearing = mPreferences.getBoolean(
            SETTINGS_AUTO_CLIPBOARD_CLEARING, mAutoClipboardClearing
        )

        mPasswordUseLowerCase = mPreferences.getBoolean(
            SETTINGS_PASSWORD_USE_LOWER_CASE, mPasswordUseLowerCase
        )
        mPasswordUseUpperCase = mPreferences.getBoolean(
            SETTINGS_PASSWORD_USE_UPPER_CASE, mPasswordUseUpperCase
        )
        mPasswordUseNumbers = mPreferences.getBoolean(
            SETTINGS_PASSWORD_USE_NUMBERS, mPasswordUseNumbers
        )
        mPasswordUseSymbols = mPreferences.getBoolean(
            SETTINGS_PASSWORD_USE_SYMBOLS, mPasswordUseSymbols
        )
        mPasswordSymbols = mPreferences.getString(
            SETTINGS_PASSWORD_SYMBOLS, mPasswordSymbols
        )
        mPasswordUseUniqueChars = mPreferences.getBoolean(
            SETTINGS_PASSWORD_USE_UNIQUE_CHARS, mPasswordUseUniqueChars
        )
        mPasswordUseSimilarChars = mPreferences.getBoolean(
            SETTINGS_PASSWORD_USE_SIMILAR_CHARS, mPasswordUseSimilarChars
        )
        mPasswordSeed = mPreferences.getString(SETTINGS_PASSWORD_SEED, mPasswordSeed)
        mPasswordLength = mPreferences.getInt(
            SETTINGS_PASSWORD_LENGTH, mPasswordLength
        )
    }

    /**
     * Copies each value found under a legacy key to its current key and removes the legacy key, so
     * the copy happens only once. Because apply updates the in-memory preferences at once,
     * loadSettings sees the migrated values right away.
     */
    private fun fixOldSettings() {
        val preferencesEditor = mPreferences.edit()

        if (mPreferences.contains("SETTINGS_PASSWORD_LOWER_CASE")) {
            preferencesEditor.putBoolean(
                SETTINGS_PASSWORD_USE_LOWER_CASE,
                mPreferences.getBoolean("SETTINGS_PASSWORD_LOWER_CASE", mPasswordUseLowerCase)
            )

            preferencesEditor.remove("SETTINGS_PASSWORD_LOWER_CASE")
        }

        if (mPreferences.contains("SETTINGS_PASSWORD_UPPER_CASE")) {
            preferencesEditor.putBoolean(
                SETTINGS_PASSWORD_USE_UPPER_CASE,
                mPreferences.getBoolean("SETTINGS_PASSWORD_UPPER_CASE", mPasswordUseLowerCase)
            )

            preferencesEditor.remove("SETTINGS_PASSWORD_UPPER_CASE")
        }

        if (mPreferences.contains("SETTINGS_PASSWORD_NUMBERS")) {
            preferencesEditor.putBoolean(
                SETTINGS_PASSWORD_USE_NUMBERS,
                mPreferences.getBoolean("SETTINGS_PASSWORD_NUMBERS", mPasswordUseLowerCase)
            )

            preferencesEditor.remove("SETTINGS_PASSWORD_NUMBERS")
        }

        if (mPreferences.contains("SETTINGS_PASSWORD_UNIQUE_CHARS")) {
            preferencesEditor.putBoolean(
                SETTINGS_PASSWORD_USE_UNIQUE_CHARS,
                mPreferences.getBoolean("SETTINGS_PASSWORD_UNIQUE_CHARS", mPasswordUseLowerCase)
            )

            preferencesEditor.remove("SETTINGS_PASSWORD_UNIQUE_CHARS")
        }

        preferencesEditor.apply()
    }

    companion object {
        /**
         * Holds the shared instance; it stays null until instance is first read or after
         * destroyInstance.
         */
        private var mInstance: AppSettings? = null

        private fun createInstance(): AppSettings {
            mInstance = AppSettings()
            return mInstance!!
        }

        /**
         * The next read of instance builds a new object, which reloads settings from preferences
         * and starts with no database open.
         */
        fun destroyInstance() {
            mInstance = null
        }

        val instance: AppSettings get() {
            return if (mInstance != null) mInstance!! else createInstance()
        }

        /**
         * The database is always a single file with a fixed name in the app's internal files
         * directory.
         */
        fun getPasswordDbFilePath(contextThemeWrapper: ContextThemeWrapper): String {
            return contextThemeWrapper.filesDir.absolutePath +
                    File.separator +
                    "db.kdbx"
        }

        fun passwordDbExists(contextThemeWrapper: ContextThemeWrapper): Boolean {
            return File(
                getPasswordDbFilePath(contextThemeWrapper)
            ).exists()
        }

        /**
         * Builds a root group holding five named subgroups, writes the new database encrypted with
         * password, and returns it. It does not set mPasswordDb, so a caller must still unlock it
         * through an instance.
         */
        fun createPasswordDb(contextThemeWrapper: ContextThemeWrapper, password: String): KeePassFile {
            val rootGroupBuilder = GroupBuilder()
            val email = GroupBuilder("Email").iconId(19).build()
            val eshop = GroupBuilder("Eshop").iconId(64).build()
            val service = GroupBuilder("Service").iconId(33).build()
            val social = GroupBuilder("Social").iconId(5).build()
            val work = GroupBuilder("Work").iconId(47).build()
            rootGroupBuilder.addGroup(email)
            rootGroupBuilder.addGroup(eshop)
            rootGroupBuilder.addGroup(service)
            rootGroupBuilder.addGroup(social)
            rootGroupBuilder.addGroup(work)

            val database = KeePassFileBuilder("Passwords").addTopGroups(rootGroupBuilder.build()).build()
            // FileOutputStream truncates any existing file at this path, so an existing database
            // there is replaced.
            KeePassDatabase.write(database, password, FileOutputStream(getPasswordDbFilePath(contextThemeWrapper)))

            return database
        }

        /**
         * Bounds and default for the generated password length; the setters of mPasswordLength in
         * this class do not enforce them.
         */
        val MIN_PASSWORD_LENGTH = 1
        val MAX_PASSWORD_LENGTH = 999
        val DEFAULT_PASSWORD_LENGTH = 20

        /**
         * The default symbol set offered when mPasswordUseSymbols is on; the user's own set is
         * saved in mPasswordSymbols.
         */
        val DEFAULT_PASSWORD_SYMBOLS = "'`\"!?,.:;\$%&@~#()<>{}[]_*-+^=/|\\"
        val PASSWORD_LOWER_CASE = "abcdefghijklmnopqrstuvwxyz"
        val PASSWORD_UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val PASSWORD_NUMBERS = "0123456789"

        /**
         * Each string groups characters that the code treats as similar to one another.
         */
        val SIMILAR_CHARS = arrayOf("0O", "1lI")

        /**
         * 15 * 1000L gives 15000 milliseconds.
         */
        val CLIPBOARD_CLEAR_DELAY: Long = 15 * 1000L /* 15s */
        val CLIPBOARD_LABEL: String = "clip"

        // Preferences names
        private const val SETTINGS_RATE_DIALOG_SHOWED = "SETTINGS_RATE_DIALOG_SHOWED"
        private const val SETTINGS_APPLICATION_LAUNCH_COUNT = "SETTINGS_APPLICATION_LAUNCH_COUNT"
        private const val SETTINGS_APPLICATION_LAST_VERSION_CODE = "SETTINGS_APPLICATION_LAST_VERSION_CODE"

        private const val SETTINGS_APP_THEME = "SETTINGS_APP_THEME"
        private const val SETTINGS_AUTO_CLIPBOARD_CLEARING = "SETTINGS_AUTO_CLIPBOARD_CLEARING"

        /**
         * Each stored key equals its constant's name, so renaming a value here orphans data
         * already saved under the old key.
         */
        private const val SETTINGS_PASSWORD_USE_LOWER_CASE = "SETTINGS_PASSWORD_USE_LOWER_CASE"
        private const val SETTINGS_PASSWORD_USE_UPPER_CASE = "SETTINGS_PASSWORD_USE_UPPER_CASE"
        private const val SETTINGS_PASSWORD_USE_NUMBERS = "SETTINGS_PASSWORD_USE_NUMBERS"
        private const val SETTINGS_PASSWORD_USE_SYMBOLS = "SETTINGS_PASSWORD_USE_SYMBOLS"
        private const val SETTINGS_PASSWORD_SYMBOLS = "SETTINGS_PASSWORD_SYMBOLS"
        private const val SETTINGS_PASSWORD_USE_UNIQUE_CHARS = "SETTINGS_PASSWORD_USE_UNIQUE_CHARS"
        private const val SETTINGS_PASSWORD_USE_SIMILAR_CHARS = "SETTINGS_PASSWORD_USE_SIMILAR_CHARS"
        private const val SETTINGS_PASSWORD_SEED = "SETTINGS_PASSWORD_SEED"
        private const val SETTINGS_PASSWORD_LENGTH = "SETTINGS_PASSWORD_LENGTH"

        /**
         * An ordered list of drawable resources. Code that refers to an icon by its position
         * depends on this order, so new icons belong at the end.
         */
        val DEFAULT_ICONS = arrayOf(
            R.drawable.ic_key,
            R.drawable.ic_world,
            R.drawable.ic_warning,
            R.drawable.ic_device_hub,
            R.drawable.ic_event_note,
            R.drawable.ic_social,
            R.drawable.ic_widgets,
            R.drawable.ic_note,
            R.drawable.ic_power,
            R.drawable.ic_android,
            R.drawable.ic_favorite,
            R.drawable.ic_camera,
            R.drawable.ic_wifi_tethering,
            R.drawable.ic_keyboard,
            R.drawable.ic_power_settings,
            R.drawable.ic_scanner,
            R.drawable.ic_star_half,
            R.drawable.ic_album,
            R.drawable.ic_display,
            R.drawable.ic_email,
            R.drawable.ic_settings,
            R.drawable.ic_speaker_notes,
            R.drawable.ic_file,
            R.drawable.ic_wallpaper,
            R.drawable.ic_power_input,
            R.drawable.ic_contact_mail,
            R.drawable.ic_save,
            R.drawable.ic_cloud,
            R.drawable.ic_adjust,
            R.drawable.ic_all_inclusive,
            R.drawable.ic_call_to_action,
            R.drawable.ic_print,
            R.drawable.ic_image,
            R.drawable.ic_extension,
            R.drawable.ic_build,
            R.drawable.ic_laptop,
            R.drawable.ic_transform,
            R.drawable.ic_credit_card,
            R.drawable.ic_sync,
            R.drawable.ic_clock,
            R.drawable.ic_search,
            R.drawable.ic_attach,
            R.drawable.ic_developer_board,
            R.drawable.ic_trash,
            R.drawable.ic_bookmark,
            R.drawable.ic_close,
            R.drawable.ic_help,
            R.drawable.ic_work,
            R.drawable.ic_folder,
            R.drawable.ic_folder_open,
            R.drawable.ic_dice,
            R.drawable.ic_lock_open,
            R.drawable.ic_lock,
            R.drawable.ic_check,
            R.drawable.ic_edit,
            R.drawable.ic_photo_library,
            R.drawable.ic_book,
            R.drawable.ic_menu,
            R.drawable.ic_person,
            R.drawable.ic_fitness,
            R.drawable.ic_home,
            R.drawable.ic_star,
            R.drawable.ic_traffic,
            R.drawable.ic_texture,
            R.drawable.ic_flower,
            R.drawable.ic_info,
            R.drawable.ic_money,
            R.drawable.ic_assignment,
            R.drawable.ic_phone,
        )
    }
}

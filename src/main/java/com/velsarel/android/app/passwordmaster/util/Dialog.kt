/*
 * Builds and shows AlertDialogs from a singleton: a theme picker, plus fixed-text tips, password
 * strength and help dialogs that all go through showOkDialog. The theme picker writes
 * AppSettings.instance.mAppTheme on every selection and restores the saved value on cancel. On OK
 * it compares the saved and current values to decide whether to prompt for an activity restart.
 */
package com.velsarel.android.app.passwordmaster.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.velsarel.android.app.passwordmaster.R
import com.velsarel.android.app.passwordmaster.enumeration.AppThemeType
import com.velsarel.android.app.passwordmaster.preference.AppSettings

//
// Helper class for generating common dialogs
//

object Dialog {
    fun showAppThemeDialog(activity: Activity) {
        // The theme is read before the dialog opens, because each tap below writes the setting at
        // once. Cancel, back and a tap outside use this value to restore it.
        val appTheme = AppSettings.instance.mAppTheme
        val themeArr = activity.resources.getStringArray(R.array.app_theme)

        AlertDialog.Builder(activity).apply {
            setTitle(activity.getString(R.string.entry_activity_menu_app_theme))

            // The checked row is the current theme's ordinal, and a tapped index maps back through
            // AppThemeType.values()[which], so the R.array.app_theme entries must follow the
            // enum's order.
            setSingleChoiceItems(themeArr,
                AppSettings.instance.mAppTheme.ordinal) { _, which ->
                    AppSettings.instance.mAppTheme = AppThemeType.values()[which]
                }

            setNegativeButton(R.string.dialog_button_cancel) { _, _ ->
                AppSettings.instance.mAppTheme = appTheme
            }

            setOnCancelListener {
                AppSettings.instance.mAppTheme = appTheme
            }

            // OK writes nothing itself, because the last tap already stored the choice. If the
            // theme is unchanged, the dialog just closes.
            setPositiveButton(R.string.dialog_button_ok) { _, _ ->
                if (appTheme != AppSettings.instance.mAppTheme) {
                    AlertDialog.Builder(activity).apply {
                        setMessage(String.format(activity.getString(
                            R.string.dialog_restart_theme_change), activity.getString(R.string.app_name)))
                        // The restart prompt ignores back and outside taps, so its OK button,
                        // which restarts the activity, is the only way to close it.
                        setCancelable(false)

                        setPositiveButton(R.string.dialog_button_ok) { _, _ ->
                            Util.restartActivity(activity)
                        }
                    }.show()
                }
            }
        }.show()
    }

    fun showTipsDialog(context: Context) {
        Dialog.showOkDialog(context, context.getString(R.string.entry_activity_menu_tips),
            context.getString(R.string.dialog_tips_text))
    }

    fun showPasswordStrengthDialog(context: Context) {
        Dialog.showOkDialog(context, context.getString(R.string.entry_activity_menu_password_strength),
            String.format(context.getString(R.string.dialog_password_strength_text),
                context.getString(R.string.app_name), context.getString(R.string.app_name)))
    }

    fun showHelpDialog(context: Context) {
        Dialog.showOkDialog(context, context.getString(R.string.entry_activity_menu_help),
            context.getString(R.string.dialog_help_text))
    }

    //
    // Helper functions
    //

    fun showOkDialog(context: Context, title: String?, message: String) {
        AlertDialog.Builder(context).apply {
            // A null title leaves the dialog without a title.
            title?.let { setTitle(it) }
            setMessage(message)
            // A null listener makes OK simply dismiss the dialog.
            setPositiveButton(R.string.dialog_button_ok, null)
        }.show()
    }
}

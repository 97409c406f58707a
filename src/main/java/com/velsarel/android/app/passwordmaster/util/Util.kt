package com.velsarel.android.app.passwordmaster.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.content.pm.PackageInfoCompat
import com.velsarel.android.app.passwordmaster.preference.AppSettings

//
// Helper functions shared by the screens
//

object Util {
    /**
     * Recreates the activity, so that it comes up again in the theme that the settings now hold.
     */
    fun restartActivity(activity: Activity) {
        activity.recreate()
    }

    /**
     * With auto clipboard clearing on, the clipboard is cleared again after CLIPBOARD_CLEAR_DELAY.
     */
    fun copyToClipboard(context: Context, text: String) {
        getClipboard(context).setPrimaryClip(ClipData.newPlainText(AppSettings.CLIPBOARD_LABEL, text))

        if (AppSettings.instance.mAutoClipboardClearing) {
            val appContext = context.applicationContext
            Handler(Looper.getMainLooper()).postDelayed({ clearClipboard(appContext) }, AppSettings.CLIPBOARD_CLEAR_DELAY)
        }
    }

    fun hasDataInClipboard(context: Context): Boolean {
        val clip = getClipboard(context).primaryClip
        return clip != null && clip.itemCount > 0 && !clip.getItemAt(0).text.isNullOrEmpty()
    }

    fun clearClipboard(context: Context) {
        val clipboard = getClipboard(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip()
        } else {
            clipboard.setPrimaryClip(ClipData.newPlainText(AppSettings.CLIPBOARD_LABEL, ""))
        }
    }

    fun openInternetBrowser(context: Context, url: String, flags: Int) {
        startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)), flags)
    }

    fun openEmailApplication(context: Context, address: String, flags: Int) {
        startActivity(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")), flags)
    }

    fun openPlayStore(context: Context, packageName: String, flags: Int) {
        startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")), flags)
    }

    /**
     * On Android 15 the window draws under the status bar: the placeholder gets the status bar's
     * height from the root's window insets, and the color.
     */
    fun setStatusBarColor(placeHolder: View, root: View, color: Int) {
        placeHolder.setBackgroundColor(color)
        root.setOnApplyWindowInsetsListener { _, insets ->
            placeHolder.layoutParams.height = insets.getInsets(WindowInsets.Type.statusBars()).top
            placeHolder.requestLayout()
            insets
        }
        root.requestApplyInsets()
    }

    /**
     * Shows the menu anchored at the view with the items' icons, which a plain PopupMenu hides.
     * Clicks go to the listener of the PopupMenu that owns the menu.
     */
    @SuppressLint("RestrictedApi")
    fun showPopupMenuWithIcons(context: Context?, menu: MenuBuilder, anchor: View) {
        context ?: return
        MenuPopupHelper(context, menu, anchor).apply {
            setForceShowIcon(true)
            show()
        }
    }

    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

    fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    /**
     * The display size in px, x being the width, as the current configuration has it.
     */
    fun getDisplaySize(context: Context): Point {
        val displayMetrics = getDisplayMetrics(context)
        return Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    fun pxToDp(displayMetrics: DisplayMetrics, px: Int): Float = px / displayMetrics.density

    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (_: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Returns -1 when the package info can't be read.
     */
    fun getVersionCode(context: Context): Int {
        return try {
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
        } catch (_: PackageManager.NameNotFoundException) {
            -1
        }
    }

    private fun getClipboard(context: Context): ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun startActivity(context: Context, intent: Intent, flags: Int) {
        intent.flags = flags
        context.startActivity(intent)
    }
}

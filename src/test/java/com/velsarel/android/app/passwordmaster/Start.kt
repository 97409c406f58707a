/*
 * Finds the activity the launcher would open, starts it with its launch intent, runs pending
 * main-thread work, prints the activity class and the latest dialog's title, then renders the
 * window to a PNG.
 */
package com.velsarel.android.app.passwordmaster

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.FileOutputStream

/**
 * Starts the app as a phone's launcher does: `mvn test -Dtest=Start`. Prints the running activity
 * and the title of the dialog on screen, and saves the activity window as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        // The intent comes from the manifest's launcher entry, so the test follows whatever
        // activity that entry names; the !! fails the test if none is declared.
        val launchIntent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launchIntent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launchIntent).setup().get()
        // Idling runs work posted during startup, so a dialog shown after onCreate exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        println("Running: ${activity.javaClass.name}")
        val dialog = ShadowDialog.getLatestDialog()
        // With no dialog shown, both safe calls yield null and "Dialog: null" is printed.
        println("Dialog: ${dialog?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text}")

        val decorView = activity.window.decorView
        // The bitmap takes the laid-out window size; a zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        decorView.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, and the quality argument has
        // no effect for PNG.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/*
 * Opens the About screen from the unlocked main screen's menu, checks its author line, version and
 * build number, then taps each link and checks the intent it starts. The About activity is built
 * from the intent the main activity recorded as started, so the menu choice must launch it first.
 */
package com.velsarel.android.app.passwordmaster

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.velsarel.android.app.passwordmaster.Screens.chooseMenuItem
import com.velsarel.android.app.passwordmaster.Screens.idle
import com.velsarel.android.app.passwordmaster.Screens.startUnlocked
import com.velsarel.android.app.passwordmaster.activity.AboutActivity
import com.velsarel.android.app.passwordmaster.enumeration.AppThemeType
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun aboutShowsAuthorVersionAndOpensItsLinks() {
        val main = startUnlocked().get()
        AppSettings.instance.mAppTheme = AppThemeType.LIGHT
        chooseMenuItem(main, R.id.menu_about)
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idle()

        fun text(id: Int) = about.findViewById<TextView>(id).text.toString()
        // The author line carries the current calendar year, so the expected text is built at run
        // time rather than fixed.
        assertEquals("Velsarel © ${Calendar.getInstance()[Calendar.YEAR]}", text(R.id.textViewAuthorValue))
        assertEquals("1.0", text(R.id.textViewVersionValue))
        assertEquals("1", text(R.id.textViewBuildNumberValue))

        // Website, privacy policy and source code must each start ACTION_VIEW on the URI parsed
        // from their string resource; nextStartedActivity is read once per click.
        for ((view, link) in listOf(R.id.textViewWebsiteValue to R.string.other_website,
            R.id.textViewPrivacyPolicyValue to R.string.other_privacy_policy_website,
            R.id.textViewSourceCodeValue to R.string.other_source_code_repository)) {
            about.findViewById<View>(view).performClick()
            val started = shadowOf(about).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(Uri.parse(about.getString(link)), started.data)
        }
        // The email field instead starts ACTION_SENDTO with a mailto: URI of the contact address.
        about.findViewById<View>(R.id.textViewEmailValue).performClick()
        val mail = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:" + about.getString(R.string.other_contact_email)), mail.data)
    }
}

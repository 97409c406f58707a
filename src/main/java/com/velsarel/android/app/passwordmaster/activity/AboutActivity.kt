/*
 * Shows the About screen: it applies the saved theme, sets up the toolbar with an up arrow, and
 * fills in author, version and build number. It wires the website, privacy policy, email and
 * source code rows to Util helpers that open a browser or mail app. Up navigation goes through the
 * back dispatcher.
 */
package com.velsarel.android.app.passwordmaster.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velsarel.android.app.passwordmaster.R
import com.velsarel.android.app.passwordmaster.preference.AppSettings
import com.velsarel.android.app.passwordmaster.util.Util
import java.util.Calendar

class AboutActivity : AppCompatActivity()
{
    private var toolbar: Toolbar? = null

    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The theme must be applied before setContentView inflates the layout, or the views keep
        // the default theme colours.
        setTheme(AppSettings.instance.appThemeId)

        setContentView(R.layout.activity_about)

        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val linearLayoutAbout = findViewById<LinearLayout>(R.id.linearLayoutAbout)

        // Only on Android 15 and later does the placeholder view in the layout get the
        // primary_dark colour to stand in for the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            Util.setStatusBarColor(
                linearLayoutAbout.findViewById(R.id.android15statusBarPlaceHolder),
                linearLayoutAbout,
                AppSettings.instance.getColor(R.attr.primary_dark))

        val textViewAuthorValue = findViewById<TextView>(R.id.textViewAuthorValue)
        textViewAuthorValue.text = String.format(getString(R.string.other_author),
            getString(R.string.company_name),
            Calendar.getInstance()[Calendar.YEAR])

        findViewById<View>(R.id.textViewWebsiteValue).setOnClickListener { v ->
            Util.openInternetBrowser(this, getString(R.string.other_website), 0)
        }

        findViewById<View>(R.id.textViewPrivacyPolicyValue).setOnClickListener { v ->
            Util.openInternetBrowser(this, getString(R.string.other_privacy_policy_website), 0)
        }

        findViewById<View>(R.id.textViewEmailValue).setOnClickListener { v ->
            Util.openEmailApplication(this, getString(R.string.other_contact_email), 0)
        }

        findViewById<View>(R.id.textViewSourceCodeValue).setOnClickListener { v ->
            Util.openInternetBrowser(this, getString(R.string.other_source_code_repository), 0)
        }

        val textViewVersionValue = findViewById<TextView>(R.id.textViewVersionValue)
        textViewVersionValue.text = Util.getVersionName(this)

        val textViewBuildNumberValue = findViewById<TextView>(R.id.textViewBuildNumberValue)
        val buildNumber = Util.getVersionCode(this)
        // A negative build number means the value could not be read, so localized not-available
        // text is shown instead.
        if (buildNumber > -1)
            textViewBuildNumberValue.text = buildNumber.toString()
        else
            textViewBuildNumberValue.text = getString(R.string.other_not_available)
    }

    /**
     * Up behaves like Back, so this screen returns to whatever opened it.
     */
    public override fun onSupportNavigateUp(): Boolean
    {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

}

/*
 * Inflates each generated view binding of the app under both the light and the dark base theme. A
 * binding's inflate looks up every view it names, so a missing view, or a theme attribute a layout
 * cannot resolve, makes inflation throw and the test fail. Nothing is asserted beyond every
 * inflation finishing.
 */
package com.velsarel.android.app.passwordmaster

import android.view.LayoutInflater
import com.velsarel.android.app.passwordmaster.databinding.ActivityAboutBinding
import com.velsarel.android.app.passwordmaster.databinding.ActivityEntryBinding
import com.velsarel.android.app.passwordmaster.databinding.ActivityMainBinding
import com.velsarel.android.app.passwordmaster.databinding.FragmentGroupBinding
import com.velsarel.android.app.passwordmaster.databinding.FragmentMasterPasswordEnterBinding
import com.velsarel.android.app.passwordmaster.databinding.FragmentMasterPasswordSetBinding
import com.velsarel.android.app.passwordmaster.databinding.FragmentPasswordListBinding
import com.velsarel.android.app.passwordmaster.databinding.LayoutEntryItemBinding
import com.velsarel.android.app.passwordmaster.databinding.NavigationMainHeaderBinding
import com.velsarel.android.app.passwordmaster.databinding.ToolbarMainBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.fragment.app.FragmentActivity

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @Test
    fun everyLayoutInflatesInBothThemesWithTheViewsItsBindingNames() {
        for (theme in listOf(R.style.AppBaseTheme, R.style.AppBaseThemeDark)) {
            // A fresh activity per theme gives the inflater a context whose theme setTheme
            // replaces before any layout is inflated.
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            activity.setTheme(theme)
            val inflater = LayoutInflater.from(activity)
            // The bindings are discarded; only that each inflate call returns without throwing
            // matters.
            ActivityMainBinding.inflate(inflater)
            ActivityEntryBinding.inflate(inflater)
            ActivityAboutBinding.inflate(inflater)
            FragmentGroupBinding.inflate(inflater)
            FragmentMasterPasswordEnterBinding.inflate(inflater)
            FragmentMasterPasswordSetBinding.inflate(inflater)
            FragmentPasswordListBinding.inflate(inflater)
            LayoutEntryItemBinding.inflate(inflater)
            NavigationMainHeaderBinding.inflate(inflater)
            ToolbarMainBinding.inflate(inflater)
        }
    }
}

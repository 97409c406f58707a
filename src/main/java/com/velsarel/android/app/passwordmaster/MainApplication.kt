/*
 * Keeps the application context in a companion field set in onCreate; readers get null before that
 * runs.
 */
package com.velsarel.android.app.passwordmaster

import android.app.Application
import android.content.Context

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object {
        var appContext: Context? = null
            private set
    }

}

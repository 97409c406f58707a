/*
 * Callback for a tap on a row's menu icon, given its adapter position.
 */
package com.velsarel.android.app.passwordmaster.adapter

import android.view.View

interface EntryAdapterItemMenuClickListener {
    fun onItemMenuClick(view: View?, position: Int)
}

/*
 * Callback for a tap on a whole entry row, given its adapter position.
 */
package com.velsarel.android.app.passwordmaster.adapter

import android.view.View

interface EntryAdapterItemClickListener {
    fun onItemClick(view: View?, position: Int)
}

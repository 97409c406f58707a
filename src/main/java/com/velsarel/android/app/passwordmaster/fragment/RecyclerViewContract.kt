/*
 * Lets a host activity receive the RecyclerView its list fragment creates.
 */
package com.velsarel.android.app.passwordmaster.fragment

import androidx.recyclerview.widget.RecyclerView

interface RecyclerViewContract {

    fun setRecyclerView(recyclerView: RecyclerView)

}

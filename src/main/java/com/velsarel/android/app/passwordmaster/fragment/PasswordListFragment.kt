/*
 * Inflates the password list layout and, when the host activity implements RecyclerViewContract,
 * attaches a vertical LinearLayoutManager to the list's RecyclerView and hands that RecyclerView
 * to the activity.
 */
package com.velsarel.android.app.passwordmaster.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsarel.android.app.passwordmaster.R

class PasswordListFragment : Fragment() {

    private var mViewManager: RecyclerView.LayoutManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_password_list, container, false)

        // Hosts that don't implement the contract get the layout with no layout manager set and
        // are never handed the RecyclerView.
        if (activity is RecyclerViewContract) {
            mViewManager = LinearLayoutManager(context)

            val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
            recyclerView.layoutManager = mViewManager

            (activity as RecyclerViewContract).setRecyclerView(recyclerView)
        }

        return rootView
    }

}

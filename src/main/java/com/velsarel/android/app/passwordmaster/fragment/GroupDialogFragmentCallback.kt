/*
 * Receives the group name and chosen icon index on OK.
 */
package com.velsarel.android.app.passwordmaster.fragment

interface GroupDialogFragmentCallback {

    fun onGroupPositiveCallback(groupName: String, imageResIdx: Int)

}

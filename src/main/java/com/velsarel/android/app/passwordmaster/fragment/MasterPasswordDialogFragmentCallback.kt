/*
 * Receives the typed password and its repeat when the dialog confirms.
 */
package com.velsarel.android.app.passwordmaster.fragment

interface MasterPasswordDialogFragmentCallback {

    fun onMasterPasswordPositiveCallback(password: String, passwordRepeat: String)

}

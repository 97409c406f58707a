/*
 * Builds a dialog that either sets a new master password or asks for the existing one, choosing by
 * whether AppSettings.passwordDbExists reports a password database. Both modes prefill their
 * fields and an error line from the values given to newInstance, so a caller can reopen the dialog
 * with the user's earlier input and a message. OK passes the entered text to a
 * MasterPasswordDialogFragmentCallback, which must be registered through
 * setMasterPasswordDialogFragmentCallback beforehand, and Quit finishes the hosting activity.
 */
package com.velsarel.android.app.passwordmaster.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.velsarel.android.app.passwordmaster.R
import com.velsarel.android.app.passwordmaster.preference.AppSettings

class MasterPasswordDialogFragment : DialogFragment {

    companion object {

        fun newInstance(defaultPassword: String, defaultPasswordRepeat: String, errorMessage: String)
            = MasterPasswordDialogFragment(defaultPassword, defaultPasswordRepeat, errorMessage)

    }

    private var mMasterPasswordDialogFragmentCallback: MasterPasswordDialogFragmentCallback? = null
    private var mDefaultPassword: String?
    private var mDefaultPasswordRepeat: String?
    private var mErrorMessage: String?

    constructor() : super() {
        mDefaultPassword = ""
        mDefaultPasswordRepeat = ""
        mErrorMessage = ""
    }

    constructor(defaultPassword: String, defaultPasswordRepeat: String, errorMessage: String) : super() {
        mDefaultPassword = defaultPassword
        mDefaultPasswordRepeat = defaultPasswordRepeat
        mErrorMessage = errorMessage
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val builder = AlertDialog.Builder(requireActivity())

        val view: View
        val editTextMasterPassword: EditText
        // Assigned and read only in the set-password branch; the enter branch never reads it, so
        // Kotlin's definite-assignment check accepts leaving it unassigned there.
        val editTextMasterPasswordRepeat: EditText
        val textViewErrorMessage: TextView

        // For first use define a view for setting a new master password

        if (!AppSettings.passwordDbExists(requireActivity())) {
            view = requireActivity().layoutInflater.inflate(R.layout.fragment_master_password_set, null)
            editTextMasterPassword = view.findViewById(R.id.editTextMasterPassword)
            editTextMasterPasswordRepeat = view.findViewById(R.id.editTextMasterPasswordRepeat)
            textViewErrorMessage = view.findViewById(R.id.textViewErrorMessage)

            // Prefill the passwords if given

            if (mDefaultPassword != "") {
                editTextMasterPassword.setText(mDefaultPassword)
            }

            if (mDefaultPasswordRepeat != "") {
                editTextMasterPasswordRepeat.setText(mDefaultPasswordRepeat)
            }

            // Show error message if available

            if (mErrorMessage != "") {
                textViewErrorMessage.text = mErrorMessage
            } else {
                textViewErrorMessage.visibility = View.GONE
            }

            builder.setMessage(R.string.master_password_fragment_info)

            // This dialog does no comparison of the two entries itself; both are passed on exactly
            // as typed.
            builder.setPositiveButton(R.string.dialog_button_ok) { _, _ ->
                mMasterPasswordDialogFragmentCallback?.onMasterPasswordPositiveCallback(
                        editTextMasterPassword.text.toString(),
                        editTextMasterPasswordRepeat.text.toString())
            }

            // Quit ends the hosting activity rather than only dismissing the dialog.
            builder.setNegativeButton(R.string.dialog_button_quit) { _, _ ->
                requireActivity().finish()
            }
        }

        // Define a view for entering the master password

        else {
            view = requireActivity().layoutInflater.inflate(R.layout.fragment_master_password_enter, null)
            editTextMasterPassword = view.findViewById(R.id.editTextMasterPassword)
            textViewErrorMessage = view.findViewById(R.id.textViewErrorMessage)

            // Enter mode has no repeat field, so mDefaultPasswordRepeat is ignored here.
            if (mDefaultPassword != "") {
                editTextMasterPassword.setText(mDefaultPassword)
            }

            // Show error message if available

            if (mErrorMessage != "") {
                textViewErrorMessage.text = mErrorMessage
            } else {
                textViewErrorMessage.visibility = View.GONE
            }

            // With only one field, its text is sent as both password and repeat so the same
            // callback serves both modes; typing abc yields ("abc", "abc").
            builder.setPositiveButton(R.string.dialog_button_ok) { _, _ ->
                mMasterPasswordDialogFragmentCallback?.onMasterPasswordPositiveCallback(
                        editTextMasterPassword.text.toString(),
                        editTextMasterPassword.text.toString())
            }

            builder.setNegativeButton(R.string.dialog_button_quit) { _, _ ->
                requireActivity().finish()
            }

        }

        // Set dialog window

        builder.setView(view)
        builder.setTitle(R.string.master_password_fragment_title)
        builder.setCancelable(false)

        return builder.create()
    }

    /**
     * Stores the receiver for OK; both OK handlers use a safe call, so a dialog shown before this
     * is set passes nothing on.
     */
    fun setMasterPasswordDialogFragmentCallback(masterPasswordDialogFragmentCallback: MasterPasswordDialogFragmentCallback) {
        mMasterPasswordDialogFragmentCallback = masterPasswordDialogFragmentCallback
    }

}

/*
 * Shows a dialog with one text field prefilled with the current log-forwarding host from
 * LogForwardUtil. Pressing OK sends the typed text to LogForwardUtil.setHost and also stores it
 * through the stringPref delegate, so the running logger and the saved preference get the same
 * value.
 */
package com.gardenor.analytics.logging.ui

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.gardenor.analytics.logging.LogForwardUtil
import com.gardenor.analytics.logging.Logging
import com.gardenor.util.application.stringPref

class ServerAddressDialogFragment : AppCompatDialogFragment() {

    private var savedAddress: String? by stringPref(PREF_FILE_NAME, ANALYTICS_SERVER)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val editText = EditText(context)
        // The URI keyboard with suggestions turned off keeps autocorrect from changing a host
        // name.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        editText.setText(LogForwardUtil.getHost(Logging))

        return AlertDialog.Builder(requireContext())
            .setTitle("Adresse du serveur d'analytics")
            .setView(editText)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                LogForwardUtil.setHost(Logging, editText.text.toString())
                // This writes the same text under the ANALYTICS_SERVER key in the PREF_FILE_NAME
                // file.
                savedAddress = editText.text.toString()
                dismiss()
            }.create()
    }

    companion object {
        const val PREF_FILE_NAME = "analytics"
        const val ANALYTICS_SERVER = "analyticsServer"
    }
}

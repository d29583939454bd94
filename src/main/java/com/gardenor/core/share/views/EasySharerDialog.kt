/*
 * Shows a dialog listing the apps that accept a share intent and starts the app picked. The
 * Builder puts the intent in the fragment's arguments, onCreateDialog reads it back and asks
 * EasySharerManager for targets, and a click hands the chosen target to EasySharerManager.share.
 */
package com.gardenor.core.share.views

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.gardenor.core.share.managers.EasySharerManager
import com.gardenor.purebreak.R

/**
 * Lists the apps that accept the share intent. The chosen one is reported to the parent fragment,
 * or else to the activity, when it implements [EasySharerManager.OnShareListener].
 */
class EasySharerDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val intent = requireNotNull(requireArguments().getParcelable<Intent>(ARG_INTENT))
        val targets = EasySharerManager.getTargets(requireContext(), intent)
        val packageManager = requireContext().packageManager
        val builder = AlertDialog.Builder(requireContext()).setTitle(R.string.easy_share_title)
        // With no target the dialog shows only a message and offers no choice.
        if (targets.isEmpty()) {
            builder.setMessage(R.string.easy_share_no_target)
        } else {
            // The labels keep the order of targets, so which indexes the matching ResolveInfo.
            builder.setItems(targets.map { it.loadLabel(packageManager) }.toTypedArray()) { _, which ->
                val listener = (parentFragment ?: activity) as? EasySharerManager.OnShareListener
                // An Activity is passed, so share adds no new-task flag.
                EasySharerManager.share(requireActivity(), intent, targets[which], listener)
            }
        }
        return builder.create()
    }

    class Builder private constructor(
        private val fragmentManager: FragmentManager,
        private val intent: Intent
    ) {

        fun show() {
            // Storing the intent in arguments lets a dialog recreated by the fragment manager
            // rebuild its list; requireNotNull fails if the argument is missing.
            EasySharerDialog().apply { arguments = bundleOf(ARG_INTENT to intent) }
                .show(fragmentManager, TAG)
        }

        companion object {

            @JvmStatic
            fun with(fragmentManager: FragmentManager, intent: Intent) = Builder(fragmentManager, intent)
        }
    }

    private companion object {
        const val TAG = "EasySharerDialog"
        const val ARG_INTENT = "intent"
    }
}

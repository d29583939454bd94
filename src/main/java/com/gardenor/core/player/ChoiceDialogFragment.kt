/*
 * Shows a dialog whose content is a choice layout bound to a view model that subclasses provide.
 * In onCreate, a non-null model is wired so that its close event dismisses the dialog, and it is
 * then initialised from the fragment arguments. onCreateDialog inflates the binding with that same
 * model. onDismiss clears the model's index.
 */
package com.gardenor.core.player

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.gardenor.core.player.vm.ChoiceViewModel
import com.gardenor.core.playerwrapper.databinding.ChoiceFragmentBinding

abstract class ChoiceDialogFragment<T : Any, VM : ChoiceViewModel<T>> :
    AppCompatDialogFragment() {

    protected abstract var viewModel: VM?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel?.let { model ->
            model.closeEvent.observe(this) { dismissAllowingStateLoss() }
            // An empty Bundle is passed when no arguments were set, so init never receives null.
            model.init(arguments ?: Bundle.EMPTY)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel?.clearIndex()
    }

    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(requireContext())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val layout = ChoiceFragmentBinding.inflate(inflater).apply {
            lifecycleOwner = this@ChoiceDialogFragment
            vm = this@ChoiceDialogFragment.viewModel
        }
        return builder.setView(layout.root).create()
    }
}

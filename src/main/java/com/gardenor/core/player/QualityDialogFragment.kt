package com.gardenor.core.player

import androidx.core.os.bundleOf
import com.gardenor.core.player.model.QualitySource
import com.gardenor.core.player.vm.QualityViewModel

/**
 * Lets the user pick one of the qualities of the current video.
 */
class QualityDialogFragment : ChoiceDialogFragment<QualitySource, QualityViewModel>() {

    override var viewModel: QualityViewModel? = null

    companion object {
        /**
         * The view model is shared with the player, which observes its choiceSelectedEvent.
         */
        fun newInstance(qualities: Array<QualitySource>, selectedIndex: Int, vm: QualityViewModel) =
            QualityDialogFragment().apply {
                viewModel = vm
                arguments = bundleOf(
                    QualityViewModel.QUALITY_LABELS to qualities,
                    QualityViewModel.SELECTED_INDEX to selectedIndex
                )
            }
    }
}

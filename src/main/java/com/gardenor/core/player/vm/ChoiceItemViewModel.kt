/*
 * Row state of a choice dialog; a click forwards the row's index to the parent's toggleChoice.
 */
package com.gardenor.core.player.vm

import androidx.databinding.ObservableBoolean

/**
 * One row of a [ChoiceViewModel]'s dialog.
 */
class ChoiceItemViewModel<T : Any>(
    val index: Int,
    val title: CharSequence?,
    val isSelected: ObservableBoolean,
    private val parent: ChoiceViewModel<T>
) {
    fun onClick() {
        parent.toggleChoice(index)
    }
}

/*
 * Inflates one row per choice item view model into the receiving ViewGroup, in list order, and
 * binds each row to its model. Every row after the first gets a top margin of small_player_margin
 * and keeps its other margins. An empty list adds nothing.
 */
@file:JvmName("ChoiceDialogFragmentKt")

package com.gardenor.core.player

import android.view.LayoutInflater
import android.view.ViewGroup
import com.gardenor.core.player.vm.ChoiceItemViewModel
import com.gardenor.core.playerwrapper.R
import com.gardenor.core.playerwrapper.databinding.PopupChoiceBinding

fun ViewGroup.setChoices(choiceViewModels: List<ChoiceItemViewModel<*>>) {
    val inflater = LayoutInflater.from(context)
    choiceViewModels.forEachIndexed { index, choiceItemViewModel ->
        val row = PopupChoiceBinding.inflate(inflater, this, false)
        row.vm = choiceItemViewModel

        val root = row.root
        if (index != 0) {
            // Add margin to all items except the first one
            val params = root.layoutParams as ViewGroup.MarginLayoutParams
            val smallMargin = root.resources.getDimensionPixelOffset(R.dimen.small_player_margin)
            params.setMargins(params.leftMargin, smallMargin, params.rightMargin, params.bottomMargin)
            root.layoutParams = params
        }
        addView(root)
    }
}

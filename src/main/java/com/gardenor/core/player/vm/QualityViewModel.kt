/*
 * Builds a list of quality sources to choose from, out of a Bundle, under a fixed title string;
 * each entry's label comes from its quality. init reads the parcelable array under QUALITY_LABELS,
 * with the typed call on Android 13 and later and a checked cast before that, then passes the list
 * and SELECTED_INDEX to the base init.
 */
package com.gardenor.core.player.vm

import android.app.Application
import android.os.Build
import android.os.Bundle
import com.gardenor.core.player.model.QualitySource
import com.gardenor.core.playerwrapper.R

class QualityViewModel(
    application: Application
) : ChoiceViewModel<QualitySource>(application) {

    private val title = getString(R.string.player_quality_title)

    override fun getTitle() = title

    /**
     * Shows empty text when the quality yields no title.
     */
    override fun getTitle(choice: QualitySource): CharSequence = choice?.quality?.getTitle(getApplication()).orEmpty()

    override fun init(bundle: Bundle) {
        val qualitiesParcelables = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelableArray(QUALITY_LABELS, QualitySource::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelableArray(QUALITY_LABELS)?.let { parcelables ->
                // Ensure that all elements of the PARCELABLE are elements of our class
                if (parcelables.all { it is QualitySource }) {
                    Array(parcelables.size) { parcelables[it] as QualitySource }
                } else null
            }
        }

        // A missing array gives an empty list, and a missing index reads as 0.
        super.init(qualitiesParcelables?.toList().orEmpty(), bundle.getInt(SELECTED_INDEX))
    }

    companion object {
        const val QUALITY_LABELS = "qualities"
        const val SELECTED_INDEX = "selectedIndex"
    }
}

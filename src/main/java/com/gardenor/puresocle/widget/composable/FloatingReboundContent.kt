package com.gardenor.puresocle.widget.composable

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.MutableLiveData
import com.gardenor.puresoclesdk.model.`object`.News

/**
 * Entry point for View-based screens; calling setContent again on the same ComposeView replaces
 * what it shows.
 */
object FloatingReboundContent {

    /**
     * Sets the content of a Composable in a XML layout
     * @param composeView The ComposeView in your XML layout
     * @param news The News to show
     * @param position The position of the prompt (configured)
     * @param expandState The LiveData used to trigger the expanded/collapsed state change
     */
    fun setContent(composeView: ComposeView, news: News, position: Int, expandState: MutableLiveData<Boolean>) =
        composeView.setContent {
            // MaterialTheme wraps FloatingRebound so it renders inside a Material 3 theme within
            // the XML layout.
            MaterialTheme {
                FloatingRebound(
                    news = news, position = position, expandState = expandState,
                )
            }
        }
}

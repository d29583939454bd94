/*
 * Keeps dialog visibility in Compose state, so composables that read isShown recompose whenever it
 * is set.
 */
package com.gardenor.analytics.logging.ui.compose

import androidx.compose.runtime.mutableStateOf

class ServerAddressDialogState(isShown: Boolean = false) {

    private val isShownState = mutableStateOf(isShown)
    var isShown: Boolean
        get() = isShownState.value
        set(value) {
            isShownState.value = value
        }
}

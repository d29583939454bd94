/*
 * Holds a list of choices and one selected index, which starts at INDEX_NONE; a subclass fills
 * both from a Bundle through the protected init. Item view models read the index live and
 * toggleChoice moves it. validate then publishes the chosen pair and fires the close event.
 */
package com.gardenor.core.player.vm

import android.app.Application
import android.os.Bundle
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.gardenor.core.player.base.BaseVM
import com.gardenor.util.collection.IntObjectPair
import com.gardenor.util.lifecycle.SingleLiveEvent
import com.gardenor.util.lifecycle.call

abstract class ChoiceViewModel<T : Any>(application: Application) : BaseVM<T>(application) {

    /**
     * Replaced whole by init, and getChoicesViewModels reads it at call time, so items built
     * before init come out empty.
     */
    private var choices: List<T> = emptyList()
    private val selectedIndex = ObservableInt(INDEX_NONE)

    val choiceSelectedEvent = SingleLiveEvent<IntObjectPair<T>>()
    val closeEvent = SingleLiveEvent<Unit>()

    abstract fun getTitle(): CharSequence?

    protected abstract fun getTitle(choice: T): CharSequence?

    abstract fun init(bundle: Bundle)

    protected fun init(choices: List<T>, selectedIndex: Int) {
        this.choices = choices
        this.selectedIndex.set(selectedIndex)
    }

    fun getChoicesViewModels(): List<ChoiceItemViewModel<*>> {
        return choices.mapIndexed { index, choice ->
            ChoiceItemViewModel(index, getTitle(choice), object : ObservableBoolean(selectedIndex) {
                override fun get(): Boolean {
                    return index == selectedIndex.get()
                }
            }, this)
        }
    }

    fun toggleChoice(index: Int) {
        selectedIndex.set(index)
    }

    fun validate() {
        val selectedIndex = selectedIndex.get()
        // getOrNull turns INDEX_NONE or any out-of-range index into a null event value; index 2
        // with three choices yields the pair (2, third choice).
        choiceSelectedEvent.setValue(choices.getOrNull(selectedIndex)?.let { IntObjectPair(selectedIndex, it) })
        close()
    }

    fun close() {
        closeEvent.call()
    }

    fun clearIndex() {
        selectedIndex.set(INDEX_NONE)
    }

    fun isSelected(index: Int): Boolean {
        return selectedIndex.get() == index
    }

    companion object {
        const val INDEX_NONE = -1
    }
}

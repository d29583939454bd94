/*
 * Serves pager pages built from an InterArticleInterface dataset, inserting an ad page after every
 * third item, or a single target ad page when the helper gives a non-blank target. Each fragment
 * carries its Data entry in its arguments, and getItemPosition and onAdDismissed use that entry to
 * map fragments back to pages. Created fragments are cached weakly by page index, and the cache is
 * shifted down when an ad page is removed.
 */
package com.gardenor.core.interarticle.adapters

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.gardenor.core.interarticle.fragments.AdFragment
import com.gardenor.core.interarticle.interfaces.InterArticleInterface
import com.gardenor.purebreak.R
import java.lang.ref.WeakReference

class InterArticlePagerAdapter(
    private val helper: InterArticleInterface,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    companion object {
        private const val DATA = "_data_"
        private const val AD_FREQUENCY = 3
    }

    /**
     * For seven items the list is R0, R1, R2, Ad(2), R3, R4, R5, Ad(5), R6. An ad follows indices
     * 2 and 5 because i + 1 is a multiple of AD_FREQUENCY there.
     */
    private val visibleData: MutableList<Data> = helper.getTarget().let { target ->
        if (target.isNullOrBlank()) {
            helper.getDataset().mapIndexed { i, item ->
                val dataPosition = i + 1
                listOfNotNull(
                    Data.Real(i, item),
                    if (i > 0 && dataPosition % AD_FREQUENCY == 0) {
                        Data.Ad(i)
                    } else {
                        null
                    }
                )
            }.flatten().toMutableList()
        } else {
            mutableListOf(Data.Ad(0, target))
        }
    }

    override fun getCount(): Int {
        return visibleData.size
    }

    private val fragments = SparseArray<WeakReference<Fragment>>()

    override fun getItem(position: Int): Fragment {
        val data = visibleData[position]
        val fragment = when (data) {
            is Data.Ad -> helper.getAdItem(data.target)
            is Data.Real -> helper.getItem(data.item)
        }.apply {
            (arguments ?: Bundle()).apply {
                // This stored entry is how getItemPosition and onAdDismissed locate the page
                // later. It is added to any arguments the helper already set.
                putParcelable(DATA, data)
            }.also { arguments = it }
        }
        fragments.put(position, WeakReference(fragment))
        return fragment
    }

    fun isAd(position: Int): Boolean {
        return visibleData[position] is Data.Ad
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // After an ad is removed the slot may already hold the page that moved into it.
        if (fragments.get(position)?.get().let { it == null || it === `object` }) {
            fragments.remove(position)
        }
    }

    /**
     * Match the position of the displayed item with the position of the passed data
     * If the displayed item is not a data item, the following displayed items are used.
     * Default case is -1 if no data item follows.
     */
    fun getDataPosition(position: Int): Int {
        val data = visibleData.getOrNull(position)
        return when (data) {
            is Data.Real -> {
                data.dataPosition
            }
            else -> {
                // An ad page maps to the next real item, so in the seven-item list page 3, Ad(2),
                // gives data index 3. A trailing ad gives -1.
                val nextPosition = position + 1
                if (nextPosition < getCount()) {
                    getDataPosition(nextPosition)
                } else {
                    -1
                }
            }
        }
    }

    /**
     * This is the inverse of getDataPosition: data index 3 maps to page 4 in the seven-item list,
     * and an index not shown gives -1.
     */
    fun getRealignedPosition(position: Int): Int {
        return visibleData
            .indexOfFirst { it is Data.Real && it.dataPosition == position }
    }

    fun getFragment(position: Int): Fragment? {
        return fragments.get(position)?.get()
    }

    override fun getItemPosition(obj: Any): Int {
        // Fragments are matched by their stored Data using the data classes' equals. A removed ad
        // gets POSITION_NONE, while later pages report their new, lower index.
        val fragment = obj as? Fragment ?: return POSITION_UNCHANGED
        (fragment.arguments?.getParcelable(DATA) as? Data)?.also { data ->
            visibleData.indexOf(data).also {
                return if (it < 0) {
                    POSITION_NONE
                } else {
                    it
                }
            }
        }
        return POSITION_UNCHANGED
    }

    fun onAdDismissed(ad: AdFragment) {
        val data = ad.arguments?.getParcelable(DATA) as? Data.Ad
        if (data != null) {
            // Only interleaved ads, which have no target, are removed. A target ad is the whole
            // pager, so its failure ends the activity with an error toast.
            if (data.target.isNullOrBlank()) {
                val index = visibleData.indexOf(data)
                visibleData.remove(data)
                if (index >= 0) {
                    // SparseArray keys come in ascending order, so each entry moves down into a
                    // slot already vacated. Removing Ad(2) at index 3 moves cached pages 4 and 5
                    // to 3 and 4.
                    val keys = (0 until fragments.size()).map { fragments.keyAt(it) }.filter { it > index }
                    fragments.remove(index)
                    keys.forEach { key ->
                        fragments.put(key - 1, fragments.get(key))
                        fragments.remove(key)
                    }
                }
                notifyDataSetChanged()
            } else {
                Toast.makeText(
                    ad.context,
                    R.string.error_other_title,
                    Toast.LENGTH_LONG
                ).show()
                ad.activity?.finish()
            }
        }
    }
}

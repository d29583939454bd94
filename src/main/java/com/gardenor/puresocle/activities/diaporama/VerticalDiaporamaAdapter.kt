/*
 * Feeds a vertical slideshow RecyclerView from a media list. The constructor splices ad markers
 * into that list, and addNextNews can append a trailing marker for the next article.
 * getItemViewType maps each position to one of five view types, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it. When the first video's holder is attached, a
 * Dailymotion player fragment is added into its container unless a PlayerFragment already exists.
 * getRealignedIndex maps adapter positions back to indexes that skip ad rows.
 */
package com.gardenor.puresocle.activities.diaporama

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gardenor.core.player.PlayerFragment
import com.gardenor.core.player.dailymotion.DailymotionPlayerFragment
import com.gardenor.core.player.view.PlayerBarView
import com.gardenor.core.player.view.PlayerContainerView
import com.gardenor.puresocle.R
import com.gardenor.puresocle.performance.PerformanceTrace
import com.gardenor.puresocle.views.viewholder.diaporama.AdDiaporamaHolder
import com.gardenor.puresocle.views.viewholder.diaporama.FirstVideoDiaporamaViewHolder
import com.gardenor.puresocle.views.viewholder.diaporama.NextDiaporamaViewHolder
import com.gardenor.puresocle.views.viewholder.diaporama.OtherVideoDiaporamaViewHolder
import com.gardenor.puresocle.views.viewholder.diaporama.VerticalDiaporamaViewHolder
import com.gardenor.puresoclesdk.model.`object`.Media
import com.gardenor.puresoclesdk.model.`object`.News
import java.lang.ref.WeakReference

class VerticalDiaporamaAdapter(
    private var activityRef: WeakReference<VerticalDiaporamaActivity>,
    private var listMedia: ArrayList<Media>,
    private var nextNews: News?,
    var token: String,
    var playerFragment: PlayerFragment,
    var playerBarView: PlayerBarView,
    var dedicatedView: PlayerContainerView
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are recognised by comparing Media.image with these values.
     */
    private val adIdentifier = "pub"
    private val nextIdentifier = "nextDiapo"

    /**
     * Each stored position already counts the ads inserted before it, so inserting the ads in list
     * order lands one after every MEDIA_BETWEEN_ADS media.
     */
    private val indexOfAds = arrayListOf<Int>()
    /**
     * Stays 0 when there is no video, which is why getItemViewType also checks isVideo.
     */
    private var firstVideoIndex = 0

    init {
        // If the activity is already gone, the list is left without ads.
        if (activityRef.get() != null) {
            if (listMedia.size > 1) {
                //LOGIQUE DE PUBLICITE DANS LE DIAPORAMA
                var i = MEDIA_BETWEEN_ADS
                // The bound uses the original size, because inserts happen after the loop. With 5
                // media this records 2, then 1+4=5, giving m0, m1, ad, m2, m3, ad, m4.
                while (i > 1 && i < listMedia.size) {
                    indexOfAds.add(indexOfAds.size + i)
                    i += MEDIA_BETWEEN_ADS
                }
                for (adIndex in indexOfAds) {
                    listMedia.add(adIndex, Media(adIdentifier))
                }

            } else {
                // A list of zero or one media gets a single ad at its end.
                listMedia.add(Media(adIdentifier))
            }

            // Runs after the ads are inserted, so the index refers to adapter positions.
            for (i in 0 until listMedia.size) {
                if (listMedia[i].isVideo) {
                    firstVideoIndex = i
                    break
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeImageDiapo -> {
                val inflater = LayoutInflater.from(parent.context)
                val cellIMG = inflater.inflate(R.layout.cell_image_diapo, parent, false)
                VerticalDiaporamaViewHolder(activityRef, cellIMG)
            }
            viewTypeAd -> {
                val inflater = LayoutInflater.from(parent.context)
                val cellIMG = inflater.inflate(R.layout.cell_native_diaporama, parent, false)
                return AdDiaporamaHolder(cellIMG)
            }
            // The first video reuses the image cell layout.
            viewTypeFirstVideo -> {
                val inflater = LayoutInflater.from(parent.context)
                val cellIMG = inflater.inflate(R.layout.cell_image_diapo, parent, false)
                return FirstVideoDiaporamaViewHolder(activityRef, cellIMG, playerFragment, playerBarView, dedicatedView)
            }

            viewTypeOtherVideos -> {
                val inflater = LayoutInflater.from(parent.context)
                val cellIMG = inflater.inflate(R.layout.cell_other_video_diapo, parent, false)
                return OtherVideoDiaporamaViewHolder(activityRef, cellIMG, playerFragment)
            }

            else -> {
                NextDiaporamaViewHolder(NextDiaporamaViewHolder.inflate(parent.context))
            }
        }
    }

    override fun getItemCount(): Int {
        return listMedia.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Stop perf trace
        if (position == 0) PerformanceTrace.SLIDESHOW.stopTrace { }

        when (holder) {
            is VerticalDiaporamaViewHolder -> holder.bind(listMedia[position])
            is NextDiaporamaViewHolder -> holder.bind(nextNews, token)
            is FirstVideoDiaporamaViewHolder -> holder.bind(listMedia[position])
            is OtherVideoDiaporamaViewHolder -> holder.bind(listMedia[position])
            is AdDiaporamaHolder -> holder.requestAd()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Checked first, so only one row uses the shared player holder, and every other video
        // becomes an OtherVideo row.
        return if (position == firstVideoIndex && listMedia[position].isVideo) {
            viewTypeFirstVideo
        } else if (listMedia[position].isVideo) {
            viewTypeOtherVideos
        } else {
            when (listMedia[position].image) {
                nextIdentifier -> viewTypeNextDiapo
                adIdentifier -> viewTypeAd
                else -> viewTypeImageDiapo
            }
        }
    }

    fun addNextNews(news: News?) {
        // Null is ignored. Each non-null call appends another marker and replaces nextNews, so
        // every next row binds the latest news.
        if (news != null) {
            this.nextNews = news
            listMedia.add(Media(nextIdentifier))
            notifyItemInserted(listMedia.size - 1)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is FirstVideoDiaporamaViewHolder)
            attachFragmentToContainer(holder.playerView.id)
        super.onViewAttachedToWindow(holder)
    }

    private fun attachFragmentToContainer(containerId: Int) {
        // Both are null once the activity is collected, and then nothing is added.
        val fragments = activityRef.get()?.supportFragmentManager?.fragments
        val fragmentTest = fragments?.firstOrNull { it is PlayerFragment }

        // Only add a player fragment if none is attached yet
        if (fragmentTest == null) {
            val fragment = DailymotionPlayerFragment()
            // commitNowAllowingStateLoss runs the transaction immediately, so the next attach
            // finds the fragment and does not add a second one.
            activityRef.get()?.supportFragmentManager?.beginTransaction()
                ?.add(containerId, fragment)?.commitNowAllowingStateLoss()
        }
    }

    fun getRealignedIndex(index: Int): Int {
        // Counts non-ad rows up to and including index, minus one. For m0, m1, ad, m2, index 3
        // gives 3 - 1 = 2. The next marker counts as a non-ad row. An index at or beyond the list
        // size throws.
        return listMedia.subList(0, index + 1).count { it.image != adIdentifier } - 1
    }

    companion object {
        /**
         * The values only need to be distinct, because they are returned by getItemViewType and
         * switched on in onCreateViewHolder.
         */
        const val viewTypeImageDiapo = 1
        const val viewTypeNextDiapo = 2
        const val viewTypeAd = 3
        const val viewTypeFirstVideo = 4
        const val viewTypeOtherVideos = 5

        const val MEDIA_BETWEEN_ADS = 2
        val listeErreurs = ArrayList<String>()

    }
}

/*
 * Binds the first slideshow cell as an embedded video player. bind hides the banner and native ad
 * views and then checks the activity's isPlayerReady flag. If the player is not ready, it sets up
 * the shared PlayerFragment to autoplay muted in embed mode, and stores the media on the activity.
 * Otherwise it moves the existing player into this cell's container. The activity is held weakly
 * but read with !!, so bind needs it alive.
 */
package com.gardenor.puresocle.views.viewholder.diaporama

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.nativead.NativeAdView
import com.gardenor.core.player.PlayerFragment
import com.gardenor.core.player.model.PlayerConfig
import com.gardenor.core.player.view.PlayerBarView
import com.gardenor.core.player.view.PlayerContainerView
import com.gardenor.puresocle.R
import com.gardenor.puresocle.activities.diaporama.VerticalDiaporamaActivity
import com.gardenor.puresoclesdk.model.`object`.Media

import java.lang.ref.WeakReference

class FirstVideoDiaporamaViewHolder(private val activityRef: WeakReference<VerticalDiaporamaActivity>, itemView: View, var playerFragment: PlayerFragment, var barview: PlayerBarView, var dedicatedView: PlayerContainerView) :
        RecyclerView.ViewHolder(itemView) {

    /**
     * Each view is looked up on first use, and !! throws then if the layout lacks it.
     */
    private val videoIcon by lazy { itemView.findViewById<ImageView>(R.id.videoIcon)!! }
    val playerView: PlayerContainerView by lazy { itemView.findViewById<PlayerContainerView>(R.id.playerView)!! }
    private val layoutImageDiapo by lazy { itemView.findViewById<ConstraintLayout>(R.id.layoutImageDiapo)!! }
    private val banner by lazy { itemView.findViewById<FrameLayout>(R.id.publisherAdViewCellDiapo)!! }
    private val nativeAdView by lazy { itemView.findViewById<NativeAdView>(R.id.unifiedNativeViewCellDiapo)!! }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(media: Media) {
        layoutImageDiapo.visibility = View.VISIBLE
        banner.visibility = View.GONE
        nativeAdView.visibility = View.GONE
        videoIcon.visibility = View.INVISIBLE
        // Only this branch passes the media on, by storing it in videoToLoad; the ready branch
        // does not use it.
        if (!activityRef.get()!!.isPlayerReady) {
            playerFragment.initPlayer(PlayerConfig.Builder()
                    .setStartingMode("embed")
                    .setAutoPlay(true)
                    .setMuteAtStart(true)
                    .setUnMuteOnDedicatedOpen(true)
                    .setDedicatedView(dedicatedView)
                    .hasVideoList(hasVideoList = false, autoPlayNext = false)
                    .setEmbedView(playerView)
                    .setPlayerBarView(barview)
                    .build(), activityRef.get()!!, activityRef.get()!!.supportFragmentManager)
            activityRef.get()!!.videoToLoad = media
        } else {
            try {
                // A failed move is printed and swallowed, so bind still reaches setIsRecyclable.
                playerFragment.changeModePlayerContainer("embed", playerView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This stops RecyclerView from reusing this holder, and the player views inside it, for
        // other items.
        setIsRecyclable(false)
    }
}

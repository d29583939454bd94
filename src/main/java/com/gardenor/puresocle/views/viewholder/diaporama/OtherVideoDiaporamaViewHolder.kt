/*
 * Binds a slideshow cell for a video media: it shows the image block, hides both ad containers,
 * loads the still image and shows a play icon with the legend. Tapping the icon does nothing
 * unless the activity reports its player ready and the media has a dailyMotionId. It then moves
 * the shared PlayerFragment into this cell's playerView in embed mode and asks the activity to
 * play the media.
 */
package com.gardenor.puresocle.views.viewholder.diaporama

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.gardenor.core.player.PlayerFragment
import com.gardenor.core.player.view.PlayerContainerView
import com.gardenor.puresocle.R
import com.gardenor.puresocle.activities.diaporama.VerticalDiaporamaActivity
import com.gardenor.puresocle.data.image.ResizableImage
import com.gardenor.puresoclesdk.model.`object`.Media
import java.lang.ref.WeakReference

/**
 * The activity is held weakly, and each get()!! in the click throws if it has been collected.
 */
class OtherVideoDiaporamaViewHolder(
    private val activityRef: WeakReference<VerticalDiaporamaActivity>,
    itemView: View,
    var playerFragment: PlayerFragment
) : RecyclerView.ViewHolder(itemView) {

    private val descImage: TextView by lazy { itemView.findViewById<TextView>(R.id.descImageDiapo)!! }
    private val videoIcon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.videoIcon)!! }
    private val imageDiapo: ImageView by lazy { itemView.findViewById<ImageView>(R.id.imageDiapo)!! }
    private val layoutImageDiapo: ConstraintLayout by lazy { itemView.findViewById<ConstraintLayout>(R.id.layoutImageDiapo)!! }
    private val banner: FrameLayout by lazy { itemView.findViewById<FrameLayout>(R.id.publisherAdViewCellDiapo)!! }
    private val native: NativeAdView by lazy { itemView.findViewById<NativeAdView>(R.id.unifiedNativeViewCellDiapo)!! }
    /**
     * Public so that code outside the holder can reach the container the player is embedded into.
     */
    val playerView: PlayerContainerView by lazy { itemView.findViewById<PlayerContainerView>(R.id.playerView)!! }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(media: Media) {
        // These visibilities are set on every bind, so a reused holder always starts with only the
        // image block visible.
        layoutImageDiapo.visibility = View.VISIBLE
        banner.visibility = View.GONE
        native.visibility = View.GONE

        // RESOURCE caches the decoded, resized result rather than the source data.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.placeholder_big)

        Glide.with(itemView.context).asBitmap()
            .load(ResizableImage(media.image, ResizableImage.DIAPO))
            .placeholder(R.drawable.placeholder_big)
            .apply(options)
            .into(imageDiapo)

        videoIcon.visibility = View.VISIBLE

        // A null legend becomes an empty string, clearing any text from an earlier bind.
        descImage.text = media.legend ?: ""

        videoIcon.setOnClickListener {
            if (activityRef.get()!!.isPlayerReady) {
                if (!media.dailyMotionId.isNullOrEmpty()) {
                    // The embed container is set to this cell's playerView first, then the mode is
                    // switched, and only then is playback of this media requested.
                    playerFragment.changeModePlayerContainer("embed", playerView)
                    playerFragment.switchToMode("embed")
                    activityRef.get()!!.playVideo(media)
                }
            }
        }
    }
}

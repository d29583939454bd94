/*
 * Binds one media item of a vertical slideshow list to a recycled row. It loads the picture and
 * shows the legend, then either opens a video page on tap or enables pinch zoom, depending on the
 * media kind. bind is the only entry point and runs on every reuse, so it first resets which of
 * the image, banner and native ad areas is visible. The activity is held through a weak reference,
 * so the holder does not keep it alive while the zoom helper can still be built from it.
 */
package com.gardenor.puresocle.views.viewholder.diaporama

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ablanco.zoomy.ZoomListener
import com.ablanco.zoomy.Zoomy
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.gardenor.analytics.TagManager
import com.gardenor.analytics.ga.Category
import com.gardenor.puresocle.R
import com.gardenor.puresocle.activities.diaporama.VerticalDiaporamaActivity
import com.gardenor.puresocle.activities.webview.VideoWebViewActivity
import com.gardenor.puresocle.data.image.ResizableImage
import com.gardenor.puresocle.models.tagging.GA.CustomDim
import com.gardenor.puresoclesdk.model.`object`.Media
import java.lang.ref.WeakReference

/**
 * Rows of this layout also contain a banner and a native ad container, which is why bind hides
 * both before showing the image.
 */
class VerticalDiaporamaViewHolder(private val activityRef: WeakReference<VerticalDiaporamaActivity>, itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Each view is looked up only on first access and then reused. The non-null assertion throws
     * at that point if the layout lacks the id.
     */
    private val descImage by lazy { itemView.findViewById<TextView>(R.id.descImageDiapo)!! }
    private val videoIcon by lazy { itemView.findViewById<ImageView>(R.id.videoIcon)!! }
    private val imageDiapo by lazy { itemView.findViewById<ImageView>(R.id.imageDiapo)!! }
    private val layoutImageDiapo by lazy { itemView.findViewById<ConstraintLayout>(R.id.layoutImageDiapo)!! }
    private val banner by lazy { itemView.findViewById<FrameLayout>(R.id.publisherAdViewCellDiapo)!! }
    private val native by lazy { itemView.findViewById<NativeAdView>(R.id.unifiedNativeViewCellDiapo)!! }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(media: Media) {
        // This reset comes first because a recycled row may still show an ad container from its
        // previous binding.
        layoutImageDiapo.visibility = View.VISIBLE
        banner.visibility = View.GONE
        native.visibility = View.GONE

        // The media is loaded as a bitmap at the slideshow size, with the decoded resource cached
        // on disk. The placeholder stays visible until the image arrives.
        Glide.with(itemView.context).asBitmap()
            .load(ResizableImage(media.image, ResizableImage.DIAPO))
            .placeholder(R.drawable.placeholder_big)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.placeholder_big))
            .into(imageDiapo)

        descImage.text = media.legend.orEmpty()
        if (media.isVideoEmbed) {
            videoIcon.visibility = View.VISIBLE
            // For embedded video, a tap opens the media URL in the video web view instead of
            // zooming.
            imageDiapo.setOnClickListener {
                VideoWebViewActivity.openMe(
                    itemView.context,
                    Uri.parse(media.url)
                )
            }
            // This drops any zoom registration left from when this row last showed a simple image.
            Zoomy.unregister(imageDiapo)
        } else if (media.isSimpleImage) {
            videoIcon.visibility = View.GONE
            Zoomy.Builder(activityRef.get())
                .target(imageDiapo)
                .zoomListener(object : ZoomListener {
                    override fun onViewStartedZooming(view: View?) {}

                    // Zoom is tracked only when it ends, not when it starts. A media with no
                    // entities sends an empty star name, and an id of 42 is sent as the text "42".
                    override fun onViewEndedZooming(view: View?) {
                        TagManager.ga().event(Category.UX, "zoom")
                            .label("pic_zoom")
                            .customDimens(CustomDim.STAR_ASSOCIATED, media.entities.firstOrNull()?.name.orEmpty())
                            .customDimens(CustomDim.PHOTO_TITLE, media.legend.orEmpty())
                            .customDimens(CustomDim.PHOTO_ID, "${media.id}")
                            .customDimens(CustomDim.VERTICALDIAPO_GROUP, "With_Verticaldiapo")
                            .tag()
                    }
                })
                .register()
        }
    }
}

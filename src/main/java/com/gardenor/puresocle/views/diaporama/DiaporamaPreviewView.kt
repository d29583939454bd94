/*
 * Builds an article's slideshow preview: a large first media, up to five thumbnails for the medias
 * after it, and a "+N" overlay. It also ties the first media to the given Dailymotion player
 * fragment. The constructor inflates the layout, chooses between an external video button and the
 * embedded player, loads images with Glide and hides unused thumbnails. playVideoIfNeeded then
 * starts, hands over or stops the player, depending on whether the hosting ArticleActivity reports
 * the player as ready. Both paths cast the weakly held activity to ArticleActivity and read
 * medias[0], so the list must hold at least one media.
 */
package com.gardenor.puresocle.views.diaporama

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.gardenor.analytics.TagManager
import com.gardenor.analytics.ga.Category
import com.gardenor.core.player.dailymotion.DailymotionPlayerFragment
import com.gardenor.core.player.model.AdSource
import com.gardenor.core.player.model.PlayerConfig
import com.gardenor.core.player.view.PlayerBarView
import com.gardenor.core.player.view.PlayerContainerView
import com.gardenor.puresocle.R
import com.gardenor.puresocle.activities.article.ArticleActivity
import com.gardenor.puresocle.activities.diaporama.VerticalDiaporamaActivity
import com.gardenor.puresocle.activities.video.VideoActivity
import com.gardenor.puresocle.data.image.ResizableImage
import com.gardenor.puresocle.fragments.article.ArticleFragment
import com.gardenor.puresocle.models.tagging.GA.CustomDim
import com.gardenor.puresoclesdk.model.`object`.Media
import com.gardenor.puresoclesdk.model.`object`.News

import java.lang.ref.WeakReference
import java.util.ArrayList

@SuppressLint("ViewConstructor", "SetTextI18n")
class DiaporamaPreviewView(var activity: WeakReference<AppCompatActivity>, var medias: ArrayList<Media>
                           , private var currentNews: News
                           , var token: String?
                           , var playerFragment: DailymotionPlayerFragment
                           , var isVisible: Boolean
                           , var playerBarView: PlayerBarView
                           , var dedicatedView: PlayerContainerView) : FrameLayout(activity.get()!!) {

    /**
     * The embedded player area of the layout, given to the player as its embed view.
     */
    var playerView: PlayerContainerView
    /**
     * The large image of the first media: hidden while that media is a video, shown for a picture.
     */
    lateinit var firstImageDiapo: ImageView


    init {
        // Inflated without attaching, so the root can be filled in first and then added once at
        // the end.
        val binding = LayoutInflater.from(activity.get()!!).inflate(R.layout.fragment_preview_diaporama, this, false) as ConstraintLayout

        val list = arrayListOf<ImageView>(
                binding.findViewById(R.id.imageDiapoArticle0)!!,
                binding.findViewById(R.id.imageDiapoArticle1)!!,
                binding.findViewById(R.id.imageDiapoArticle2)!!,
                binding.findViewById(R.id.imageDiapoArticle3)!!,
                binding.findViewById(R.id.imageDiapoArticle4)!!
        )
        playerView = binding.findViewById(R.id.playerView)!!
        val parentActivity = activity.get()!! as ArticleActivity
        firstImageDiapo = binding.findViewById(R.id.firstImageIDapo)!!
        // A video with a direct url but no Dailymotion id is not embedded. The play button opens
        // VideoActivity instead, and the player is not touched.
        if (medias[0].isVideo && medias[0].dailyMotionId.isNullOrEmpty() && !medias[0].url.isNullOrEmpty()) {
            binding.findViewById<ImageView>(R.id.playButton)!!.visibility = View.VISIBLE
            binding.findViewById<ImageView>(R.id.playButton)!!.setOnClickListener {
                VideoActivity.openMe(context
                        , medias[0]
                        , "Article")
            }
        } else {
            binding.findViewById<ImageView>(R.id.playButton)!!.visibility = View.GONE
            // Only a visible preview sets up the player here, and only while the activity's player
            // is not ready; the ready case goes through playVideoIfNeeded.
            if (isVisible) {
                if (!parentActivity.isPlayerReady) {

                        if (medias[0].isVideo || medias[0].isVideoEmbed) {
                            // A video or embedded video is queued on the activity and the still
                            // image is hidden. Any other media clears the queued video and keeps
                            // the image visible.
                            parentActivity.videoToLoad = medias[0]
                            firstImageDiapo.visibility = View.GONE
                        } else {
                            parentActivity.videoToLoad = null
                            firstImageDiapo.visibility = View.VISIBLE
                        }
                        parentActivity.mCurrentNews = currentNews
                    playerFragment.initPlayer(PlayerConfig.Builder()
                            .setStartingMode("embed")
                            .setAutoPlay(true)
                            .setMuteAtStart(true)
                            .setDedicatedView(dedicatedView)
                            .hasVideoList(false, false)
                            .setEmbedView(playerView)
                            .setPlayerBarView(playerBarView)
                            .setAdSource(AdSource.VAST)
                            .also {
                                // On tablets the player's default orientation follows the current
                                // configuration.
                                if (resources.getBoolean(R.bool.isTablet)) {
                                    it.defaultOrientation(resources.configuration.orientation)
                                }
                            }
                            .build(), parentActivity, parentActivity.supportFragmentManager)

                        // After initialisation, the player is switched to embed mode inside this
                        // preview's player view.
                        playerFragment.changeModePlayerContainer("embed", playerView)
                }
            }
        }

        // Only a picture gets a still: a square image, cached as a transformed resource.
        if (!medias[0].isVideo && !medias[0].isVideoEmbed) {
            Glide.with(activity.get()!!).asBitmap().load(ResizableImage(medias[0].image, ResizableImage.SQUARE))
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(binding.findViewById<ImageView>(R.id.firstImageIDapo)!!)
        }

        // Thumbnails show the medias following the first one
        var mediaIndex = 1
        // Slot i shows medias[i + 1], and mediaIndex ends as the filled slot count + 1. With 4 medias,
        // slots 0..2 fill and mediaIndex is 4. With 6 or more medias, all five fill and mediaIndex is 6.
        for (index in 0..4) {
            if ((medias.size > (index + 1))) {
                // Captured before mediaIndex is incremented below, so each thumbnail's click opens
                // the slideshow on the media that thumbnail shows.
                val shownMedia = medias[mediaIndex]
                Glide.with(activity.get()!!).asBitmap()
                        .load(ResizableImage(medias[mediaIndex++].image
                                .replace(oldValue = "[WBFORMAT]", newValue = "150x150"), ResizableImage.SQUARE))
                        .placeholder(R.drawable.adaptive_icon)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(RoundedCorners(25))).into(list[index])
                list[index].setOnClickListener {
                    launchDiaporama(shownMedia)
                }
            } else break
        }
        // mediaIndex - 1 is the number of filled slots. When all five are filled, the "+N" overlay
        // shows N as the total media count, including the medias already shown.
        when (mediaIndex - 1) {
            5 -> {
                with(binding.findViewById<TextView>(R.id.textImageArticle)!!) {
                    visibility = View.VISIBLE
                    text = "+${medias.size}"
                }
            }
            else -> {
                // Hides every slot from the first empty one to the last, along with the grey
                // filter. With 3 medias, slots 0 and 1 show medias[1] and medias[2] and mediaIndex
                // is 3, so slots 2, 3 and 4 are hidden. With a single media, all five slots are
                // hidden.
                for (index in mediaIndex - 1..4) {
                    list[index].visibility = View.GONE
                    binding.findViewById<ImageView>(R.id.greyFilterImageDiapo)!!.visibility = View.GONE
                }
            }
        }

        addView(binding)
    }


    fun playVideoIfNeeded(){
        val parentActivity = activity.get()!! as ArticleActivity
        // First case: the first media is a Dailymotion video and the player is ready. The video
        // and news are set on the activity, and its onPlayerReady is called directly instead of
        // setting up the player again.
        if (medias[0].isVideo && !medias[0].dailyMotionId.isNullOrEmpty() && parentActivity.isPlayerReady) {
            firstImageDiapo.visibility = View.GONE

                parentActivity.videoToLoad = medias[0]
                parentActivity.mCurrentNews = currentNews
                parentActivity.onPlayerReady()

        } else if (!parentActivity.isPlayerReady && !medias[0].dailyMotionId.isNullOrEmpty()) {
            // Second case: the player is not ready and a Dailymotion id exists; isVideo is not
            // checked here. The player is set up in embed mode, but without the tablet orientation
            // step that the constructor uses.
            parentActivity.videoToLoad = medias[0]
            parentActivity.mCurrentNews = currentNews
            firstImageDiapo.visibility = View.GONE
            playerFragment.initPlayer(PlayerConfig.Builder()
                    .setStartingMode("embed")
                    .setAutoPlay(true)
                    .setMuteAtStart(true)
                    .setDedicatedView(dedicatedView)
                    .hasVideoList(false, false)
                    .setEmbedView(playerView)
                    .setPlayerBarView(playerBarView)
                    .setAdSource(AdSource.VAST)
                    .build(), parentActivity, parentActivity.supportFragmentManager)
            playerFragment.changeModePlayerContainer("embed", playerView)
            // This path also rebinds the player bar to this preview's bar view.
            playerFragment.changePlayerBar(playerBarView)

        }
        // No Dailymotion video for this article: stop the player
        else if (!(medias[0].isVideo && !medias[0].dailyMotionId.isNullOrEmpty())) {
            // This branch also catches a ready player whose first media has a Dailymotion id but
            // is not a video. For example, isVideo false, an id set and the player ready fail the
            // first two branches and end here. Exceptions from stop are printed and ignored.
            try {
                playerFragment.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun launchDiaporama(media: Media) {
        // The analytics event carries the article's custom dimensions from attachCustomDim, plus
        // the clicked photo's id and the "Article" source.
        ArticleFragment.attachCustomDim(TagManager
                .ga()
                .event(Category.SLIDESHOW, "Open")
                .label("Slideshow"), currentNews, "Article")
                .customDimens(CustomDim.PHOTO_ID, media.id.toString())
                .customDimens(CustomDim.PHOTO_FROM, "Article")
                .customDimens(CustomDim.VERTICALDIAPO_GROUP, "With_Verticaldiapo")
                .tag()

        // The whole media list is passed, not just the clicked media, and a null token is turned
        // into an empty string.
        VerticalDiaporamaActivity.openMe(context, medias, "Article", currentNews, token
                ?: "")
    }

}

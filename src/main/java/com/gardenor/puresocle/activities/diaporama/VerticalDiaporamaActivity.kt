/*
 * Shows a vertically scrolling slideshow of media passed in through an Intent, with banner ads in
 * some rows, an optional leading video played by a Dailymotion player fragment, and analytics tags
 * for pictures, video and pre-roll events. openMe packs the medias, source, news and store token
 * into the Intent. onCreate reads them back, looks up the following news in the
 * ParcelableDataStore list saved under that token and fetches it, then builds the recycler.
 * getBundleData must run first, because requestNextNews, initRecycler and the player callbacks all
 * read the medias, token, currentNews and videoToLoad fields it and the adapter fill.
 * NewsSubscriber passes the fetched news to the adapter.
 */
package com.gardenor.puresocle.activities.diaporama

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.iterator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gardenor.analytics.TagManager
import com.gardenor.analytics.ga.Category
import com.gardenor.core.player.PlayerEventsListener
import com.gardenor.core.player.dailymotion.DailymotionPlayerFragment
import com.gardenor.core.player.model.Error
import com.gardenor.core.player.model.Video
import com.gardenor.core.player.view.PlayerBarView
import com.gardenor.core.player.view.PlayerContainerView
import com.gardenor.puresocle.R
import com.gardenor.puresocle.activities.base.BaseActivity
import com.gardenor.puresocle.data.store.ParcelableDataStore
import com.gardenor.puresocle.firebase.RemoteConfigManager
import com.gardenor.puresocle.glide.MediaPreloader
import com.gardenor.puresocle.models.tagging.GA.CustomDim
import com.gardenor.puresocle.performance.PerformanceTrace
import com.gardenor.puresocle.utils.BundleManager
import com.gardenor.puresocle.utils.LeakUtil
import com.gardenor.puresocle.utils.PlayerUtil
import com.gardenor.puresocle.views.viewholder.diaporama.FirstVideoDiaporamaViewHolder
import com.gardenor.puresoclesdk.api.classic.ObservableCache
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams
import com.gardenor.puresoclesdk.model.`object`.Media
import com.gardenor.puresoclesdk.model.`object`.News
import com.gardenor.puresoclesdk.model.`object`.NewsBase
import com.gardenor.util.view.ViewUtil
import rx.Subscriber
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

/**
 * Hosts the player fragment and is also its event listener, so every player callback below tags or
 * changes the mode of that same playerFragment.
 */
class VerticalDiaporamaActivity : BaseActivity(), PlayerEventsListener {
    /**
     * These lazy lookups resolve on first use, which happens after setContentView in onCreate; the
     * !! throws if the layout lacks the id.
     */
    private val recyclerVerticalDiapo by lazy { findViewById<RecyclerView>(R.id.recyclerVerticalDiapo)!! }
    private val layoutDiaporama by lazy { findViewById<ViewGroup>(R.id.layoutDiaporama)!! }
    private val backDiaporama by lazy { findViewById<View>(R.id.backDiaporama)!! }
    /**
     * Both are assigned in initRecycler; the scroll listener and NewsSubscriber.onNext read them.
     */
    lateinit var verticalDiaporamaAdapter: VerticalDiaporamaAdapter
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Created in onCreate before initRecycler, which dereferences it with !! and hands it to the
     * adapter.
     */
    var playerFragment: DailymotionPlayerFragment? = null
    /**
     * Makes the switch to the player bar need two scroll-change events in a row with the player
     * off screen: the first sets this flag and the second switches.
     */
    private var needBar = false
    /**
     * Progress percentage from the previous onVideoProgress call, used to detect when playback
     * crosses 25, 50 or 75.
     */
    var oldPercent = 0.0

    /**
     * Passed to FixedPreloadSizeProvider; maxPreload is how many items ahead RecyclerViewPreloader
     * requests.
     */
    private val imageWidthPixels = 1024 //fixed values for a consistent preload size
    private val imageHeightPixels = 600
    private val maxPreload = 7

    /**
     * Highest adapter position already tagged as seen; only higher positions are tagged, so
     * scrolling back up sends no repeat picture tags.
     */
    private var previousLastVisibleItem = -1

    /**
     * mediaSize is the tagEnd denominator; numberPictureSeen starts at 1 so the first picture
     * counts as seen.
     */
    private var mediaSize = 0
    private var numberPictureSeen = 1

    private var currentNews: News? = null
    /**
     * Guards the "starts" content tag so it is sent once per activity instance.
     */
    private var startTagSend = false
    /**
     * Mode last chosen by checkScrollingPlayer: "embed", "player_bar", or "" once a return to
     * embed after an automatic bar switch has been seen.
     */
    private var lastAutoSwitch = "embed"

    /**
     * Host of the media URL set in playVideo and sent with pre-roll tags; stays "" when the URL is
     * malformed.
     */
    private var videoHostName = ""

    /**
     * videoToLoad is the media whose legend the player callbacks tag; most of them dereference it
     * with !!, so it must be set before the player emits events.
     */
    var isPlayerReady = false
    var videoToLoad: Media? = null

    companion object {
        /**
         * In one-picture mode medias[0] is read, so the list must not be empty there.
         */
        fun openMe(context: Context, medias: ArrayList<Media>, source: String?, currentNews: News?, token: String) {
            val intent = Intent(context, VerticalDiaporamaActivity::class.java)
            val mediasToAttach: ArrayList<Media> = when {
                //only the first picture is passed when the one picture mode is enabled
                RemoteConfigManager.isOnePicture -> {
                    arrayListOf(medias[0])
                }
                else -> {
                    medias
                }
            }
            val bundleManager = BundleManager()
                .attachParcelableList(mediasToAttach)
                .attachSource(source)
            // The news and token are attached only when present; getNextNews later reads the token
            // back to find the news list.
            when {
                currentNews != null -> {
                    bundleManager.attachNews(currentNews)
                }
            }
            when {
                !TextUtils.isEmpty(token) -> {
                    bundleManager.attachStoreToken(token)
                }
            }
            bundleManager.into(intent)
            // NEW_TASK lets a non-Activity context start this screen; CLEAR_TOP clears activities
            // above an existing instance in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Started before super.onCreate so the whole screen setup falls inside the trace.
        PerformanceTrace.SLIDESHOW.startTrace {}
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vertical_diaporama)

        playerFragment = DailymotionPlayerFragment()

        // Order matters: the bundle fills medias, token and currentNews, which requestNextNews and
        // initRecycler then read.
        getBundleData()
        requestNextNews()
        initRecycler()
        setupUI()
    }

    override fun onPause() {
        // Only children currently attached to the recycler are visited, so ads in rows that
        // scrolled away are not paused here.
        for (child in recyclerVerticalDiapo) {
            val layoutNativeAd = child.findViewById<FrameLayout>(R.id.bannerLayoutNativeDiapo)
            if (layoutNativeAd != null) {
                val nativeAd = ViewUtil.findView(layoutNativeAd, AdManagerAdView::class.java)
                nativeAd?.pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        for (child in recyclerVerticalDiapo) {
            val layoutNativeAd = child.findViewById<FrameLayout>(R.id.bannerLayoutNativeDiapo)
            if (layoutNativeAd != null) {
                val nativeAd = ViewUtil.findView(layoutNativeAd, AdManagerAdView::class.java)
                nativeAd?.resume()
            }
        }
        super.onResume()
    }

    override fun onDestroy() {
        for (child in recyclerVerticalDiapo) {
            val layoutNativeAd = child.findViewById<FrameLayout>(R.id.bannerLayoutNativeDiapo)
            if (layoutNativeAd != null) {
                val nativeAd = ViewUtil.findView(layoutNativeAd, AdManagerAdView::class.java)
                nativeAd?.destroy()
            }
        }
        // Unsubscribing keeps a late news response from reaching the adapter; tagEnd then sends
        // the share of pictures seen.
        newsSubscriber.unsubscribe()
        tagEnd()
        LeakUtil.destroy(layoutDiaporama)
        super.onDestroy()
    }

    /**
     * Builds a Video from the media with a slideshow pre-roll, starts it, then tags player init
     * and the VAST call; currentNews must be non-null here, which onPlayerReady checks.
     */
    fun playVideo(media: Media) {
        val prerollAd = PlayerUtil.getSlideshowPreroll(this, currentNews!!, media)
        val video = Video(
            media.legend ?: "",
            "",
            PlayerUtil.retrieveDurationFromMedia(media),
            media.dailyMotionId,
            null,
            prerollAd,
            null
        )
        playerFragment!!.play(video, false)
        // Only the host is kept, for the pre-roll tags; on a malformed URL videoHostName keeps its
        // previous value.
        try {
            videoHostName = URL(media.url).host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        PlayerUtil.tagPlayerInit(
            media.legend ?: "",
            PlayerUtil.retrieveCurrentMode(playerFragment),
            "slideshow"
        )
        PlayerUtil.tagVastCall(
            media.legend ?: "",
            prerollAd,
            PlayerUtil.retrieveCurrentMode(playerFragment),
            "slideshow"
        )
    }

    /**
     * The same list object is shared with the adapter and MediaPreloader, so all three index the
     * same items.
     */
    val medias = ArrayList<Media>()
    var token: String = ""
    /**
     * Created with the instance so onDestroy can unsubscribe it even when no request was made.
     */
    private val newsSubscriber = NewsSubscriber()

    private fun initRecycler() {
        initPreloadingMedias()
        // Gets a weak reference to the activity, the player fragment and the two player views it
        // can move the video between.
        verticalDiaporamaAdapter = VerticalDiaporamaAdapter(
                WeakReference(this),
                medias,
                null,
                token = token,
                playerFragment = playerFragment!!,
                playerBarView = findViewById<PlayerBarView>(R.id.playerbarContainer)!!,
                dedicatedView = findViewById<PlayerContainerView>(R.id.playerDedicatedView)!!
        )

        // Vertical and not reversed: position 0, the possible video, is at the top.
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerVerticalDiapo.apply {
            layoutManager = this@VerticalDiaporamaActivity.layoutManager
            adapter = verticalDiaporamaAdapter
            layoutAnimation = AnimationUtils.loadLayoutAnimation(
                this@VerticalDiaporamaActivity,
                R.anim.layout_animation_fall_down
            )
            // Runs the fall-down layout animation on the first layout pass.
            scheduleLayoutAnimation()
        }
        //no pooled views for view type 4
        recyclerVerticalDiapo.recycledViewPool.setMaxRecycledViews(VerticalDiaporamaAdapter.viewTypeFirstVideo, 0)

        initListenerAndStickyNative()
    }

    private fun initPreloadingMedias() {
        val mediaPreloader = MediaPreloader(this, medias)
        val sizeProvider = FixedPreloadSizeProvider<Media>(imageWidthPixels, imageHeightPixels)
        // Registered as a scroll listener, it asks Glide to load up to maxPreload images ahead of
        // the scroll at the fixed size.
        val preloader = RecyclerViewPreloader<Media>(this, mediaPreloader, sizeProvider, maxPreload)
        recyclerVerticalDiapo.addOnScrollListener(preloader)

        //cache optimization
        recyclerVerticalDiapo.setItemViewCacheSize(0)
        recyclerVerticalDiapo.setHasFixedSize(false)
    }

    private fun initListenerAndStickyNative() {
        recyclerVerticalDiapo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Takes the item just above the last visible one: with positions 0 to 3 visible,
                // position 2 is checked.
                val visibleIndex = layoutManager.findLastVisibleItemPosition() - 1
                if (visibleIndex >= 0 && visibleIndex > previousLastVisibleItem) {
                    // Only image rows count; getRealignedIndex turns the adapter position into a
                    // picture number, so a realigned index of 4 makes at least 5 pictures seen.
                    if (verticalDiaporamaAdapter.getItemViewType(visibleIndex) == VerticalDiaporamaAdapter.viewTypeImageDiapo) {
                        val index = verticalDiaporamaAdapter.getRealignedIndex(visibleIndex)
                        numberPictureSeen = maxOf(index + 1, numberPictureSeen)
                        tagPictureSeen(medias[visibleIndex], currentNews?.entity?.name ?: "")
                        previousLastVisibleItem = visibleIndex
                    }
                }
            }
        })
    }

    private fun setupUI() {
        backDiaporama.setOnClickListener { finish() }
        checkScrollingPlayer()
    }

    private fun getBundleData() {
        // mediaSize is fixed here, from the medias passed in the Intent.
        val bundleManager = BundleManager()
        medias.addAll(bundleManager.from(this).extractParcelableList<Media>())
        mediaSize = medias.size
        token = bundleManager.from(this).extractStoreToken()
        currentNews = bundleManager.from(this).extractNews<News?>()
    }

    /**
     * Finds the current news by id in the stored list and returns the element after it if it is a
     * NewsBase; with [A, B, C] and current B, index 1 gives C.
     */
    private fun getNextNews(bundleManager: BundleManager): NewsBase? {
        var list: List<Parcelable?>? = ParcelableDataStore.getInstance().getData(bundleManager.extractStoreToken())
        when {
            !list.isNullOrEmpty() && currentNews != null -> {
                //index of the current news, or the list size when it is absent
                var index = 0
                for (parcelable in list) {
                    if (parcelable is NewsBase
                            && currentNews != null
                            && parcelable.id == currentNews!!.id) {
                        break
                    }
                    index++
                }

                val nextIndex = index + 1
                return when {
                    nextIndex < list.size -> {
                        list[nextIndex] as? NewsBase
                    }
                    else -> {
                        null
                    }
                }
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Fetches the full next news by id; the result reaches the adapter through newsSubscriber, and
     * nothing is requested when there is no next news.
     */
    private fun requestNextNews() {
        val unpack: BundleManager = BundleManager().from(this)
        val nextNews = getNextNews(unpack)
        when {
            nextNews != null -> {
                val params = PureSocleApiRequestParams()
                params.id = nextNews.id

                ObservableCache.get()
                    .getNews(params)
                    .subscribe(newsSubscriber)
            }
        }
    }

    private fun tagEnd() {
        // Integer division: 3 of 8 pictures seen gives 300 / 8 = 37, tagged as "37%".
        val percentageSeen = numberPictureSeen * 100 / mediaSize
        TagManager.ga()
            .event(Category.UX, "scroll_view_diapo")
            .label("$percentageSeen%")
            .tag()
    }

    /**
     * Acts only when the first media is a video; if position 0 has no laid-out holder the cast
     * throws and the catch below logs it.
     */
    private fun checkScrollingPlayer() {
        recyclerVerticalDiapo.viewTreeObserver.addOnScrollChangedListener {
            try {
                if (medias.size > 0) {
                    if (medias[0].isVideo) {
                        val videoHolder = recyclerVerticalDiapo.findViewHolderForAdapterPosition(0) as FirstVideoDiaporamaViewHolder
                        val playerView = videoHolder.playerView
                        val scrollBounds = Rect()
                        playerView.getHitRect(scrollBounds)
                        // getLocalVisibleRect returns false when no part of the player is on
                        // screen.
                        if (!playerView.getLocalVisibleRect(scrollBounds) && playerFragment!!.currentMode != "player_bar") {
                            if (lastAutoSwitch != "player_bar") {
                                if (needBar) {
                                    lastAutoSwitch = "player_bar"
                                    playerFragment!!.switchToMode("player_bar")
                                    needBar = false
                                } else {
                                    needBar = true
                                }
                                // Returning here skips the visibility check below for this event.
                                return@addOnScrollChangedListener
                            }
                        }
                        // Back on screen: leave the bar for embed, or, if already embedded after
                        // an automatic bar switch, clear lastAutoSwitch so the next scroll away
                        // can switch again.
                        if (playerView.getLocalVisibleRect(scrollBounds)) {
                            if (playerFragment!!.currentMode == "player_bar") {
                                lastAutoSwitch = "embed"
                                playerFragment!!.switchToMode("embed")
                            } else if (playerFragment!!.currentMode == "embed" && lastAutoSwitch == "player_bar") {
                                lastAutoSwitch = ""
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any error in this listener is printed and its message logged to Crashlytics.
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().log(e.message!!)
            }
        }
    }

    /**
     * Each pre-roll tag carries the video legend, player mode, host name and mute state.
     */
    override fun onPreRollStart() {
        PlayerUtil.tagPreroll(
            videoToLoad!!.legend ?: "",
            "starts",
            PlayerUtil.retrieveCurrentMode(playerFragment),
            "slideshow",
            videoHostName,
            isMuted()
        )
    }

    override fun onPreRollPause() {}

    override fun onPreRollComplete() {
        PlayerUtil.tagPreroll(
            videoToLoad!!.legend ?: "",
            "finish",
            PlayerUtil.retrieveCurrentMode(playerFragment),
            "slideshow",
            videoHostName,
            isMuted()
        )
    }

    override fun onPreRollError(error: Error) {
        PlayerUtil.tagPreroll(
            videoToLoad!!.legend ?: "",
            "error",
            PlayerUtil.retrieveCurrentMode(playerFragment),
            "slideshow",
            videoHostName,
            isMuted()
        )
    }

    override fun onPreRollSkip() {
        PlayerUtil.tagPreroll(
            videoToLoad!!.legend ?: "",
            "skip",
            PlayerUtil.retrieveCurrentMode(playerFragment),
            "slideshow",
            videoHostName,
            isMuted()
        )
        // After a skipped pre-roll, the player is muted.
        playerFragment?.isMute = true
    }

    override fun onVideoPlay() {
        if (!startTagSend) {
            PlayerUtil.tagVideoContent(
                "starts",
                PlayerUtil.retrieveCurrentMode(playerFragment),
                "slideshow",
                isMuted(),
                videoToLoad!!,
                currentNews?.entity
            )
            startTagSend = true
        }
    }

    override fun onVideoPause() {}

    override fun onVideoProgress(position: Double, duration: Double) {
        // A when picks one branch, so if one update jumps across several marks, say from 20 to 60,
        // only play-25 is tagged.
        val percents = position * 100 / duration
        when {
            oldPercent < 25 && percents > 25 -> {
                PlayerUtil.tagVideoContent(
                    "play-25",
                    PlayerUtil.retrieveCurrentMode(playerFragment),
                    "slideshow",
                    isMuted(),
                    videoToLoad!!,
                    currentNews?.entity
                )
            }
            oldPercent < 50 && percents > 50 -> {
                PlayerUtil.tagVideoContent(
                    "play-50",
                    PlayerUtil.retrieveCurrentMode(playerFragment),
                    "slideshow",
                    isMuted(),
                    videoToLoad!!,
                    currentNews?.entity
                )
            }
            oldPercent < 75 && percents > 75 -> {
                PlayerUtil.tagVideoContent(
                    "play-75",
                    PlayerUtil.retrieveCurrentMode(playerFragment),
                    "slideshow",
                    isMuted(),
                    videoToLoad!!,
                    currentNews?.entity
                )
            }
        }
        oldPercent = percents
    }

    override fun onVideoComplete() {
        PlayerUtil.tagVideoContent(
            "finish",
            PlayerUtil.retrieveCurrentMode(playerFragment),
            "slideshow",
            isMuted(),
            videoToLoad!!,
            currentNews?.entity
        )

        // After the video ends, pip or bar mode returns to the embedded player.
        if (playerFragment?.currentMode == "pip" || playerFragment?.currentMode == "player_bar") {
            playerFragment?.switchToMode("embed")
        }
    }

    override fun onVideoNext(video: Video) {}

    override fun onVideoError(error: Error) {
        PlayerUtil.tagVideoContent(
            "error",
            PlayerUtil.retrieveCurrentMode(playerFragment),
            "slideshow",
            isMuted(),
            videoToLoad!!,
            currentNews?.entity
        )
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {}

    /**
     * Plays the pending video only when both the news and the media are known; otherwise it only
     * records readiness.
     */
    override fun onPlayerReady() {
        isPlayerReady = true
        if(currentNews != null && videoToLoad != null){
            this@VerticalDiaporamaActivity.playVideo(this@VerticalDiaporamaActivity.videoToLoad!!)
        }
    }

    /**
     * Unlike the other callbacks, this one tags an empty legend when videoToLoad is null.
     */
    override fun onSetupError(error: Error) {
        Toast.makeText(this, getString(R.string.error_video_playing), Toast.LENGTH_SHORT).show()
        PlayerUtil.tagPlayerError(
            this.videoToLoad?.legend ?: "",
            PlayerUtil.retrieveCurrentMode(playerFragment),
            "slideshow"
        )
    }

    override fun onPipCloseClick() {}

    override fun onMuteChanged(muted: Boolean) {}

    override fun onVideoSuggestionClick(video: Video) {
        TODO("Not yet implemented")
    }

    /**
     * Closing the bar pauses playback and puts the player back in its embedded place.
     */
    override fun onPlayerBarClose() {
        playerFragment?.pause()
        playerFragment?.switchToMode("embed")
    }

    override fun onPostRollStart(postRollIndex: Int) {}

    override fun onPostRollPreviewShow(postRollIndex: Int) {}

    override fun onPostRollComplete(postRollIndex: Int) {}

    override fun onPostRollPause(postRollIndex: Int) {}

    override fun onPostRollClick(postRollIndex: Int) {}

    override fun onPostRollClose(postRollIndex: Int) {}

    override fun onPlayerModeChanged(mode: String) {}

    /**
     * Sends a "Photo" screen hit whose custom dimensions carry the news entity name, photo id and
     * legend, and fixed source and group values.
     */
    private fun tagPictureSeen(media: Media, peopleName: String) {
        val dimensions = SparseArray<String>()

        dimensions.put(CustomDim.STAR_ASSOCIATED, peopleName)
        dimensions.put(CustomDim.PHOTO_ID, media.id.toString())
        dimensions.put(CustomDim.PHOTO_TITLE, media.legend ?: "")
        dimensions.put(CustomDim.PHOTO_FROM, "Article")
        dimensions.put(CustomDim.VERTICALDIAPO_GROUP, "With_Verticaldiapo")
        TagManager.ga()
                .screen("Photo")
                .customDimens(dimensions)
                .tag()
    }

    /**
     * Counts as unmuted when there is no player fragment.
     */
    private fun isMuted(): Boolean = playerFragment?.isMute ?: false

    /**
     * Inner class, so onNext reaches this activity's adapter; errors are only printed and
     * completion does nothing.
     */
    inner class NewsSubscriber : Subscriber<News?>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onNext(news: News?) {
            // Passes the fetched news to the adapter, which receives null as well when the stream
            // emits one.
            verticalDiaporamaAdapter.addNextNews(news)
        }
    }

}

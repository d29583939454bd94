package com.gardenor.core.recycler.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gardenor.core.ads.easy.util.EasyAdRecyclerConfiguration
import com.gardenor.core.ads.google.admob.models.EasyAdMobArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.google.views.EasyDfpBannerContainer.Companion.createBannerContainer
import com.gardenor.core.ads.interfaces.EasyBannerArgs
import com.gardenor.core.ads.interfaces.EasyBannerListener
import com.gardenor.core.ads.views.EasyBannerContainer
import com.gardenor.core.recycler.adapters.EasyAdapter
import com.gardenor.core.recycler.delegates.EasyRecyclerContainerDefaultImpl
import com.gardenor.core.recycler.models.DataContainer
import com.gardenor.purebreak.R
import java.util.TreeMap

/**
 * A paged list: the layout of [getLayoutId] (an [EasyRecyclerView] with the id easy_list, and
 * optionally easy_swipe_refresh, easy_progress_bar and fixed_header_container), filled page by
 * page through [requestPage] and [onPageLoaded].
 *
 * The first page is requested when the view is first attached. The next one is requested when the
 * loader row at the end of the list is shown, as long as [isPageable] and [hasNextPage] and no
 * empty page or failed load ended the paging. Pull to refresh reloads the first page. Inserts
 * (native ads) are requested at the positions of [createAdConfiguration] and placed among the
 * items when they load.
 */
abstract class EasyRecyclerContainerView<T : Parcelable>(context: Context) : FrameLayout(context) {

    @JvmField
    protected val mRecyclerView: EasyRecyclerView

    @JvmField
    protected var mAdapter: EasyAdapter<*>? = null

    /**
     * Null until a first load ended.
     */
    @JvmField
    protected var mData: MutableList<T>? = null

    @JvmField
    protected var mIsLoading = false

    val swipeRefreshLayout: SwipeRefreshLayout?
    private val progressBar: View?

    var bannerContainer: EasyBannerContainer? = null
        private set

    /**
     * The rows after the headers: items and inserts.
     */
    var containers: List<DataContainer> = emptyList()
        private set

    /**
     * Row type of the footer, 0 for none.
     */
    internal var footerViewType = 0
        private set

    /**
     * True while a refresh is pending: the next page delivered replaces the list instead of
     * extending it.
     */
    var isForceReload = false

    private val inserts = TreeMap<Int, Any>()
    private var adConfiguration: EasyAdRecyclerConfiguration? = null
    private var insertsRequested = false
    private var setUpDone = false
    private var endReached = false
    private var pagingStopped = false
    private var nextPageRequested = false
    private var firstPagePending = false

    private val bannerListener = object : EasyBannerListener {
        override fun onBannerLoaded(bannerView: View) {}
        override fun onNoBannerToLoad(bannerView: View?) {}
        override fun onBannerError(bannerView: View, error: Throwable?) {}
        override fun onBannerClicked(bannerView: View) = this@EasyRecyclerContainerView.onBannerClicked(bannerView)
        override fun onBannerEvent(bannerView: View, name: String, info: String) {}
    }

    init {
        @Suppress("LeakingThis")
        LayoutInflater.from(context).inflate(getLayoutId(), this, true)
        mRecyclerView = ViewCompat.requireViewById(this, R.id.easy_list)
        swipeRefreshLayout = findViewById(R.id.easy_swipe_refresh)
        progressBar = findViewById(R.id.easy_progress_bar)
    }

    /**
     * Builds the list from the hooks below. Runs once, when the view is first attached or earlier
     * when its owner calls it.
     */
    fun setUp() {
        if (setUpDone) return
        setUpDone = true
        val adapter = createAdapter()
        mAdapter = adapter
        mRecyclerView.layoutManager = GridLayoutManager(context, getNbColumns(), getRecyclerOrientation(), false).apply {
            // The smooth estimate skips an empty banner row at the top, so the list would claim it
            // can still scroll up and pull to refresh would never start.
            isSmoothScrollbarEnabled = false
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (adapter.isFullLine(position)) spanCount else 1
            }
        }
        createItemDecoration()?.let { mRecyclerView.addItemDecoration(it) }
        mRecyclerView.adapter = adapter
        swipeRefreshLayout?.let {
            it.isEnabled = hasSwipeToRefresh()
            it.setOnRefreshListener { loadFirstPage(true) }
        }
        getFixedHeader()?.let { findViewById<ViewGroup>(R.id.fixed_header_container)?.addView(it) }
        adConfiguration = createAdConfiguration()
        if (hasBanner()) {
            bannerContainer = createBannerContainer(mRecyclerView)
            loadBanner()
        }
        refreshRows()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setUp()
        // A pending forced reload was requested by the owner itself.
        if (mData == null && !mIsLoading && !isForceReload) {
            loadFirstPage(false)
        }
    }

    override fun onSaveInstanceState(): Parcelable = Bundle().also {
        it.putParcelable(SUPER_STATE, super.onSaveInstanceState())
        onSaveInstanceState(it)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is Bundle) return super.onRestoreInstanceState(state)
        state.classLoader = (getInnerDataClass() ?: javaClass).classLoader
        @Suppress("DEPRECATION")
        super.onRestoreInstanceState(state.getParcelable(SUPER_STATE))
        onRestoreInstanceState(state)
    }

    protected open fun onSaveInstanceState(outState: Bundle) {
    }

    protected open fun onRestoreInstanceState(savedState: Bundle) {
    }

    fun getRecyclerView(): EasyRecyclerView = mRecyclerView

    fun getData(): List<T>? = mData

    fun getRealDataSize() = mData?.size ?: 0

    fun isLoading() = mIsLoading

    /**
     * @param forceReload true to replace the items shown by the first page
     */
    fun loadFirstPage(forceReload: Boolean) {
        isForceReload = forceReload
        endReached = false
        setLoading(true)
        if (nextPageRequested) {
            firstPagePending = true
            return
        }
        requestPage(true)
    }

    /**
     * Ends a next-page load; when a first page waits for it, drops its result and requests that
     * first page instead.
     */
    private fun dropLateNextPage(): Boolean {
        if (!nextPageRequested) return false
        nextPageRequested = false
        if (!firstPagePending) return false
        firstPagePending = false
        requestPage(true)
        return true
    }

    /**
     * Adds [data] after the items shown, or replaces them on the first load and after a refresh.
     */
    open fun onPageLoaded(data: List<T>?) {
        if (dropLateNextPage()) return
        if (isForceReload || mData == null) {
            mData = ArrayList()
            inserts.clear()
            insertsRequested = false
        }
        data?.let { mData?.addAll(it) }
        isForceReload = false
        pagingStopped = false
        mIsLoading = false
        refreshRows()
        if (!insertsRequested) {
            requestInserts()
        }
        onGlobalLoadFinished()
    }

    /**
     * The last page was reached; a refresh that brought nothing empties the list.
     */
    open fun onEmptyPageLoaded() {
        if (dropLateNextPage()) return
        if (isForceReload || mData == null) {
            mData = ArrayList()
            inserts.clear()
        }
        isForceReload = false
        endReached = true
        mIsLoading = false
        refreshRows()
        onGlobalLoadFinished()
    }

    /**
     * Called with false when a load failed: paging stops until a page is delivered again, and an
     * empty list shows the error row.
     */
    fun setLoading(loading: Boolean) {
        if (!loading && dropLateNextPage()) return
        if (loading) {
            pagingStopped = false
        } else {
            if (mData == null) mData = ArrayList()
            pagingStopped = true
        }
        mIsLoading = loading
        refreshRows()
    }

    /**
     * Moves the item at [from] to [to], both positions in [getData].
     */
    fun moveData(from: Int, to: Int) {
        val data = mData ?: return
        data.add(to, data.removeAt(from))
        refreshRows()
    }

    internal fun onLoaderShown() {
        if (!mIsLoading) {
            post {
                if (!mIsLoading && footerViewType == R.id.easy_loader_view_type) {
                    setLoading(true)
                    nextPageRequested = true
                    requestPage(false)
                }
            }
        }
    }

    private fun refreshRows() {
        val data = mData
        containers = EasyRecyclerContainerDefaultImpl.buildContainers(data.orEmpty(), inserts)
        footerViewType = when {
            data == null -> 0
            data.isEmpty() -> if (mIsLoading) 0 else R.id.easy_error_view_type
            isPageable() && hasNextPage() && !endReached && !pagingStopped -> R.id.easy_loader_view_type
            else -> 0
        }
        if (!mIsLoading) swipeRefreshLayout?.isRefreshing = false
        progressBar?.isVisible = mIsLoading && data.isNullOrEmpty() && showProgressOnLoading() && !isSwipeRefreshing()
        mAdapter?.notifyDataSetChanged()
    }

    fun loadBanner() {
        val args = listOfNotNull<EasyBannerArgs>(getDfpBannerArgs(), getAdMobBannerArgs())
        bannerContainer?.loadBanners(bannerListener, *args.toTypedArray())
    }

    /**
     * Drops the inserts shown and requests them again.
     */
    fun reloadInserts() {
        inserts.clear()
        refreshRows()
        requestInserts()
    }

    private fun requestInserts() {
        insertsRequested = true
        if (hasInsertedAds()) {
            adConfiguration?.adPositions?.forEach { requestInsert(it) }
        }
    }

    /**
     * Loads the insert of row [position]; the result comes back through [onInsertLoaded] or
     * [onNoInsertToAdd].
     */
    open fun requestInsert(position: Int) = loadInsert(position)

    internal fun loadInsert(position: Int) {
        val args = adConfiguration?.dfpArgs ?: return onNoInsertToAdd(position)
        mRecyclerView.createBannerContainer(LayoutInflater.from(context)).loadBanners(object : EasyBannerListener {
            override fun onBannerLoaded(bannerView: View) = onInsertLoaded(bannerView, position)
            override fun onNoBannerToLoad(bannerView: View?) = onNoInsertToAdd(position)
            override fun onBannerError(bannerView: View, error: Throwable?) = onNoInsertToAdd(position)
            override fun onBannerClicked(bannerView: View) = this@EasyRecyclerContainerView.onBannerClicked(bannerView)
            override fun onBannerEvent(bannerView: View, name: String, info: String) {}
        }, args)
    }

    open fun onInsertLoaded(item: Any, position: Int) = addInsert(item, position)

    open fun onNoInsertToAdd(position: Int) = removeInsert(position)

    internal fun addInsert(item: Any, position: Int) {
        inserts[position] = item
        refreshRows()
    }

    internal fun removeInsert(position: Int) {
        if (inserts.remove(position) != null) refreshRows()
    }

    @LayoutRes
    protected open fun getLayoutId(): Int = R.layout.easy_recycler_view

    protected abstract fun createAdapter(): EasyAdapter<*>

    /**
     * @param first true for the first page: the first load, a refresh or a retry after the list
     * ended empty
     */
    abstract fun requestPage(first: Boolean)

    protected open fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    open fun createAdConfiguration(): EasyAdRecyclerConfiguration? = null

    open fun getNbColumns() = 1

    open fun getRecyclerOrientation() = RecyclerView.VERTICAL

    open fun isPageable() = false

    open fun hasNextPage() = true

    protected open fun hasSwipeToRefresh() = false

    open fun isSwipeRefreshing() = swipeRefreshLayout?.isRefreshing == true

    open fun showProgressOnLoading() = true

    open fun hasInsertedAds() = false

    /**
     * Shown above the list, in fixed_header_container.
     */
    protected open fun getFixedHeader(): View? = null

    /**
     * Class of the items, whose class loader restores the saved state.
     */
    protected open fun getInnerDataClass(): Class<*>? = null

    open fun hasBanner() = false

    /**
     * The banner, shown as the first row of the list.
     */
    open fun createBannerContainer(recyclerView: EasyRecyclerView): EasyBannerContainer? = null

    open fun getDfpBannerArgs(): EasyDfpBannerArgs? = null

    open fun getAdMobBannerArgs(): EasyAdMobArgs? = null

    open fun onBannerClicked(view: View) {
    }

    /**
     * Called each time a load ends with a page or with the end of the list.
     */
    open fun onGlobalLoadFinished() {
    }

    abstract inner class AbstractAdapter : EasyAdapter<T>(this@EasyRecyclerContainerView)

    private companion object {
        const val SUPER_STATE = "easy_super_state"
    }
}

/*
 * Shows a paged list by handing every hook of an EasyRecyclerContainerView to this fragment.
 * onCreateView builds the private Container view, whose overrides call back into the fragment's
 * open methods, so subclasses customise the list by overriding the fragment and never touch the
 * view. The public methods forward to that view. Those going through requireContainer throw
 * IllegalStateException while there is no view, and the others return null, false, an empty list
 * or do nothing. Only resumes after the first call onReturn, and onDestroyView destroys the banner
 * before dropping the view.
 */
package com.gardenor.core.recycler.fragments

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gardenor.core.ads.easy.util.EasyAdRecyclerConfiguration
import com.gardenor.core.ads.google.admob.models.EasyAdMobArgs
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs
import com.gardenor.core.ads.views.EasyBannerContainer
import com.gardenor.core.recycler.adapters.EasyAdapter
import com.gardenor.core.recycler.models.DataContainer
import com.gardenor.core.recycler.views.EasyRecyclerContainerView
import com.gardenor.core.recycler.views.EasyRecyclerView
import com.gardenor.purebreak.R

/**
 * Fragment showing a paged list. Its view is an [EasyRecyclerContainerView] driven by the hooks of
 * this fragment; see there for how pages, the loader, the error row, pull to refresh, the banner
 * and the inserts work.
 */
abstract class EasyRecyclerFragment<T : Parcelable> : Fragment() {

    /**
     * Null while the fragment has no view.
     */
    @JvmField
    protected var mRecyclerViewContainer: EasyRecyclerContainerView<T>? = null

    /**
     * Kept per fragment instance and never reset in onDestroyView, so a fragment whose view is
     * rebuilt still treats its next resume as a return.
     */
    private var resumedOnce = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base view inflates getLayoutId in its constructor, so the fragment must be able to
        // answer that hook before it has any view of its own.
        val view = Container(requireContext())
        // Assigned before setUp so that hooks run during setUp, such as createAdapter, can already
        // reach the view through the fragment's accessors.
        mRecyclerViewContainer = view
        // Set up here rather than on attach, so that onCreateViewSpecific finds the adapter,
        // layout manager and banner in place; the setUp from onAttachedToWindow then returns at
        // once.
        view.setUp()
        onCreateViewSpecific(inflater, view, savedInstanceState)
        return view
    }

    /**
     * Called once the list is built, before [onCreateView] returns.
     */
    protected open fun onCreateViewSpecific(inflater: LayoutInflater, rootView: View, savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows onCreateView, where setUp already loaded the banner, so only
        // later resumes reload it: resume, pause, resume calls onReturn once.
        if (resumedOnce) onReturn() else resumedOnce = true
    }

    /**
     * Called when the fragment is resumed again, e.g. back from another screen; reloads the banner.
     */
    protected open fun onReturn() {
        loadBanner()
    }

    override fun onDestroyView() {
        // Destroyed here because once the field is cleared the fragment can no longer reach the
        // banner.
        mRecyclerViewContainer?.bannerContainer?.onDestroy()
        mRecyclerViewContainer = null
        super.onDestroyView()
    }

    /**
     * The message names the fragment, so the exception shows which screen was used without a view.
     */
    private fun requireContainer() = checkNotNull(mRecyclerViewContainer) { "$this has no view" }

    /**
     * The cast is nullable, so a missing adapter gives null, but an adapter of another type throws
     * ClassCastException.
     */
    fun getAdapter(): EasyAdapter<*>? = (mRecyclerViewContainer?.getRecyclerView()?.adapter) as EasyAdapter<*>?

    fun getBannerContainer(): EasyBannerContainer? = mRecyclerViewContainer?.bannerContainer

    /**
     * Without a view this gives an empty list rather than null, so callers can iterate it
     * directly.
     */
    fun getContainers(): List<DataContainer> = mRecyclerViewContainer?.containers.orEmpty()

    fun getData(): List<T>? = mRecyclerViewContainer?.getData()

    /**
     * Unlike the getters around it, this throws when there is no view.
     */
    fun getRecyclerView(): EasyRecyclerView = requireContainer().getRecyclerView()

    fun getSwipeRefreshLayout(): SwipeRefreshLayout? = mRecyclerViewContainer?.swipeRefreshLayout

    /**
     * False while there is no view.
     */
    fun isForceReload() = mRecyclerViewContainer?.isForceReload == true

    fun setForceReload(forceReload: Boolean) {
        requireContainer().isForceReload = forceReload
    }

    fun loadBanner() {
        mRecyclerViewContainer?.loadBanner()
    }

    /**
     * Like moveData, onPageLoaded, onEmptyPageLoaded and setLoading, this throws when the view is
     * gone, so a page result delivered after onDestroyView raises IllegalStateException.
     */
    fun loadFirstPage(forceReload: Boolean) {
        requireContainer().loadFirstPage(forceReload)
    }

    fun moveData(from: Int, to: Int) {
        requireContainer().moveData(from, to)
    }

    fun onPageLoaded(data: List<T>?) {
        requireContainer().onPageLoaded(data)
    }

    fun onEmptyPageLoaded() {
        requireContainer().onEmptyPageLoaded()
    }

    fun reloadInserts() {
        mRecyclerViewContainer?.reloadInserts()
    }

    fun setLoading(loading: Boolean) {
        requireContainer().setLoading(loading)
    }

    @LayoutRes
    protected open fun getLayoutId(): Int = R.layout.easy_recycler_view

    /**
     * Called from the view's setUp, once per view, with the view being built.
     */
    protected abstract fun createAdapter(container: EasyRecyclerContainerView<T>): EasyAdapter<*>

    /**
     * @param first true for the first page: the first load, a refresh or a retry after the list
     * ended empty
     */
    abstract fun requestPage(first: Boolean)

    protected open fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    open fun createNativeAdConfiguration(): EasyAdRecyclerConfiguration? = null

    open fun createBannerContainer(recyclerView: EasyRecyclerView): EasyBannerContainer? = null

    open fun getDfpBannerArgs(): EasyDfpBannerArgs? = null

    open fun getAdMobBannerArgs(): EasyAdMobArgs? = null

    open fun onBannerClicked(view: View) {
    }

    protected open fun getDataClass(): Class<*>? = null

    protected open fun getFixedHeader(): View? = null

    open fun getNbColumns() = 1

    open fun getRecyclerOrientation() = RecyclerView.VERTICAL

    open fun hasBanner() = false

    open fun hasInsertedAds() = false

    open fun hasNextPage() = true

    open fun isPageable() = false

    protected open fun hasSwipeToRefresh() = false

    /**
     * Reads the refresh state from the container's layout, giving false without a view or without
     * a swipe layout.
     */
    open fun isSwipeRefreshing() = mRecyclerViewContainer?.swipeRefreshLayout?.isRefreshing == true

    open fun onGlobalLoadFinished() {
    }

    /**
     * The container's own requestInsert lands here. By default the work goes back to the view's
     * loadInsert, whose results return through onInsertLoaded or onNoInsertToAdd below. An
     * override can load the insert some other way and report through those two methods.
     */
    open fun requestInsert(position: Int) {
        mRecyclerViewContainer?.loadInsert(position)
    }

    /**
     * With no view the loaded insert is dropped.
     */
    open fun onInsertLoaded(item: Any, position: Int) {
        mRecyclerViewContainer?.addInsert(item, position)
    }

    open fun onNoInsertToAdd(position: Int) {
        mRecyclerViewContainer?.removeInsert(position)
    }

    /**
     * Adapter base bound to this fragment's item type T.
     */
    abstract inner class AbstractAdapter(container: EasyRecyclerContainerView<T>) : EasyAdapter<T>(container)

    /**
     * The fragment's list, every hook answered by the fragment.
     */
    private inner class Container(context: Context) : EasyRecyclerContainerView<T>(context) {
        /**
         * The qualifier this@EasyRecyclerFragment is required wherever the fragment method has the
         * same name. Without it, the call would resolve to the Container's own override and
         * recurse forever.
         */
        override fun getLayoutId() = this@EasyRecyclerFragment.getLayoutId()
        override fun createAdapter() = this@EasyRecyclerFragment.createAdapter(this)
        override fun requestPage(first: Boolean) = this@EasyRecyclerFragment.requestPage(first)
        override fun createItemDecoration() = this@EasyRecyclerFragment.createItemDecoration()
        /**
         * The fragment method has a different name here and in getInnerDataClass, so no qualifier
         * is needed.
         */
        override fun createAdConfiguration() = createNativeAdConfiguration()
        override fun createBannerContainer(recyclerView: EasyRecyclerView) =
            this@EasyRecyclerFragment.createBannerContainer(recyclerView)
        override fun getDfpBannerArgs() = this@EasyRecyclerFragment.getDfpBannerArgs()
        override fun getAdMobBannerArgs() = this@EasyRecyclerFragment.getAdMobBannerArgs()
        override fun onBannerClicked(view: View) = this@EasyRecyclerFragment.onBannerClicked(view)
        override fun getInnerDataClass() = getDataClass()
        override fun getFixedHeader() = this@EasyRecyclerFragment.getFixedHeader()
        override fun getNbColumns() = this@EasyRecyclerFragment.getNbColumns()
        override fun getRecyclerOrientation() = this@EasyRecyclerFragment.getRecyclerOrientation()
        override fun hasBanner() = this@EasyRecyclerFragment.hasBanner()
        override fun hasInsertedAds() = this@EasyRecyclerFragment.hasInsertedAds()
        override fun hasNextPage() = this@EasyRecyclerFragment.hasNextPage()
        override fun isPageable() = this@EasyRecyclerFragment.isPageable()
        override fun hasSwipeToRefresh() = this@EasyRecyclerFragment.hasSwipeToRefresh()
        override fun isSwipeRefreshing() = this@EasyRecyclerFragment.isSwipeRefreshing()
        override fun onGlobalLoadFinished() = this@EasyRecyclerFragment.onGlobalLoadFinished()
        override fun requestInsert(position: Int) = this@EasyRecyclerFragment.requestInsert(position)
        override fun onInsertLoaded(item: Any, position: Int) = this@EasyRecyclerFragment.onInsertLoaded(item, position)
        override fun onNoInsertToAdd(position: Int) = this@EasyRecyclerFragment.onNoInsertToAdd(position)
    }
}

package com.gardenor.core.recycler.adapters

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.gardenor.core.recycler.models.DataContainer
import com.gardenor.core.recycler.views.EasyRecyclerContainerView
import com.gardenor.purebreak.R

/**
 * Adapter of an [EasyRecyclerContainerView]. Its rows are, in order: the scrollable headers (the
 * banner), one row per [DataContainer] of the container, then at most one footer row, either the
 * loader while more pages can come or the error row when the list ended empty.
 *
 * Subclasses give the view type, cell and holder of the data rows; a view type is a layout id by
 * default.
 */
abstract class EasyAdapter<T : Parcelable>(
    private val container: EasyRecyclerContainerView<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    protected val mInflater: LayoutInflater = LayoutInflater.from(container.context)

    private val headerViewTypes = HashSet<Int>()

    val scrollableHeaderCount: Int
        get() = if (container.bannerContainer != null) 1 else 0

    override fun getItemCount() =
        scrollableHeaderCount + container.containers.size + if (container.footerViewType != 0) 1 else 0

    override fun getItemViewType(position: Int): Int {
        val dataPosition = position - scrollableHeaderCount
        val containers = container.containers
        return when {
            dataPosition < 0 -> getScrollableHeaderViewType(position).also { headerViewTypes.add(it) }
            dataPosition < containers.size -> getDataViewType(containers[dataPosition], position)
            else -> container.footerViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        R.id.easy_loader_view_type -> RowHolder(ProgressBar(parent.context).apply { layoutParams = footerLayoutParams() })
        R.id.easy_error_view_type -> RowHolder(mInflater.inflate(getErrorLayoutId(), parent, false)).apply {
            itemView.setOnClickListener { container.loadFirstPage(false) }
        }
        R.id.easy_insert_view_type -> RowHolder(FrameLayout(parent.context))
        in headerViewTypes -> RowHolder(onCreateScrollableHeaderView(parent, viewType) ?: FrameLayout(parent.context))
        else -> onCreateViewHolder(onCreateCellView(parent, viewType), parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dataPosition = position - scrollableHeaderCount
        val containers = container.containers
        when {
            dataPosition < 0 -> onBindScrollableHeader(holder, position)
            dataPosition < containers.size -> onBindData(holder, containers[dataPosition], position, holder.itemViewType)
            holder.itemViewType == R.id.easy_loader_view_type -> container.onLoaderShown()
        }
    }

    /**
     * Headers, inserts and footer rows take the whole line of a grid.
     */
    open fun isFullLine(position: Int): Boolean {
        val dataPosition = position - scrollableHeaderCount
        return container.containers.getOrNull(dataPosition)?.isRealData != true
    }

    private fun footerLayoutParams() = if (container.getRecyclerOrientation() == RecyclerView.VERTICAL) {
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    } else {
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    protected open fun onCreateCellView(parent: ViewGroup, viewType: Int): View =
        mInflater.inflate(viewType, parent, false)

    protected open fun onCreateViewHolder(itemView: View, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RowHolder(itemView)

    /**
     * The banner header is the container's banner view.
     */
    protected open fun onCreateScrollableHeaderView(parent: ViewGroup, viewType: Int): View? =
        container.bannerContainer?.takeIf { viewType == R.id.easy_scrollable_ban_header_view_type }
            ?.also { (it.parent as? ViewGroup)?.removeView(it) }

    protected open fun onBindScrollableHeader(holder: RecyclerView.ViewHolder, position: Int) {
    }

    protected open fun getScrollableHeaderViewType(position: Int): Int = R.id.easy_scrollable_ban_header_view_type

    /**
     * Layout of the row shown when the list ended empty; tapping it loads the first page again.
     */
    @LayoutRes
    protected open fun getErrorLayoutId(): Int = R.layout.easy_recycler_error

    protected open fun getDataViewType(dataContainer: DataContainer, position: Int): Int =
        if (dataContainer.isRealData) {
            getDataViewType(dataContainer.data, position)
        } else {
            getInsertViewType(dataContainer.data, position)
        }

    protected open fun getDataViewType(data: Any?, position: Int): Int = 0

    /**
     * By default an insert row is a frame that shows the insert when it is a view.
     */
    protected open fun getInsertViewType(insertData: Any?, position: Int): Int = R.id.easy_insert_view_type

    protected open fun onBindData(holder: RecyclerView.ViewHolder, dataContainer: DataContainer, position: Int, viewType: Int) {
        if (dataContainer.isRealData) {
            onBindData(holder, dataContainer.data, position, viewType)
        } else {
            onBindInsertData(holder, dataContainer.data, position, viewType)
        }
    }

    protected open fun onBindData(holder: RecyclerView.ViewHolder, data: Any?, position: Int, viewType: Int) {
    }

    protected open fun onBindInsertData(holder: RecyclerView.ViewHolder, insertData: Any?, position: Int, viewType: Int) {
        val frame = holder.itemView as? FrameLayout ?: return
        val view = insertData as? View ?: return
        if (view.parent !== frame) {
            (view.parent as? ViewGroup)?.removeView(view)
            frame.removeAllViews()
            frame.addView(view)
        }
    }

    private class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

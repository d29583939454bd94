/*
 * Touches reach a ViewDragHelper through onInterceptTouchEvent and onTouchEvent, and the helper
 * calls the anonymous callback to capture, clamp and release children. A release records the child
 * and its corner in draggedView and position, then starts a settle that computeScroll advances
 * frame by frame. onLayout reads those two fields to put the child back in its corner after each
 * layout pass, but only while the helper is idle.
 */
package com.gardenor.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper

/**
 * A ConstraintLayout whose children can be dragged with a finger, e.g. a picture-in-picture player. A released child
 * settles in the nearest corner and stays there across layouts. Touches outside the children pass through.
 */
class DragConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Order matters: onViewReleased indexes these values by adding 2 for bottom and 1 for right.
     */
    enum class Position { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    interface ViewDragStateChangedListener {
        /**
         * @param state a ViewDragHelper state: idle (0), dragging (1) or settling (2)
         * @param pipPosition the corner the child settled in, given once idle after a drag, else null
         */
        fun onViewDragStateChanged(state: Int, pipPosition: Position?)
    }

    private var listener: ViewDragStateChangedListener? = null
    private var draggedView: View? = null
    private var position: Position? = null

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = child.visibility == View.VISIBLE

        // Keeping the upper bound at least paddingLeft stops coerceIn from throwing when the child
        // is wider than the free space; e.g. width 1000, no padding, child 300 wide: left stays in
        // 0..700.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(paddingLeft, maxOf(paddingLeft, width - paddingRight - child.width))

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) =
            top.coerceIn(paddingTop, maxOf(paddingTop, height - paddingBottom - child.height))

        override fun getViewHorizontalDragRange(child: View) = width

        override fun getViewVerticalDragRange(child: View) = height

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // E.g. width 1000, child left 600 and width 300: the centre is 750 > 500, so right; if
            // bottom is also true, the index is 2 + 1 = 3, BOTTOM_RIGHT.
            val right = releasedChild.left + releasedChild.width / 2 > width / 2
            val bottom = releasedChild.top + releasedChild.height / 2 > height / 2
            draggedView = releasedChild
            // Set before settling, since cornerLeft and cornerTop read it.
            position = Position.values()[(if (bottom) 2 else 0) + (if (right) 1 else 0)]
            dragHelper.settleCapturedViewAt(cornerLeft(releasedChild), cornerTop(releasedChild))
            postInvalidateOnAnimation()
        }

        override fun onViewDragStateChanged(state: Int) {
            listener?.onViewDragStateChanged(state, if (state == ViewDragHelper.STATE_IDLE) position else null)
        }
    })

    fun setViewDragStateChangedListener(listener: ViewDragStateChangedListener?) {
        this.listener = listener
    }

    private fun cornerLeft(child: View) =
        if (position == Position.TOP_RIGHT || position == Position.BOTTOM_RIGHT) width - paddingRight - child.width else paddingLeft

    private fun cornerTop(child: View) =
        if (position == Position.BOTTOM_LEFT || position == Position.BOTTOM_RIGHT) height - paddingBottom - child.height else paddingTop

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val child = draggedView ?: return
        // Skipped while dragging or settling so that layout does not fight the finger or the
        // animation; the offsets undo where super.onLayout placed the child from its constraints.
        if (position != null && dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
            child.offsetLeftAndRight(cornerLeft(child) - child.left)
            child.offsetTopAndBottom(cornerTop(child) - child.top)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // True only while a child is held or is under the finger, so other touches reach the views
        // behind.
        return dragHelper.capturedView != null || dragHelper.findTopChildUnder(event.x.toInt(), event.y.toInt()) != null
    }

    override fun computeScroll() {
        // Asks for another frame while continueSettling reports that the settle is still running.
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }
}

/*
 * Scroll listener that triggers paging and can hide or show controls depending on scroll
 * direction. Both the idle scroll state and downward scrolls ask shouldLoadItems. That check fires
 * loadMoreItems when the end of the list is visible, nothing is loading and fewer items are loaded
 * than the subclass's total. With showAnim, the accumulated vertical distance toggles onHide and
 * onShow, with the state kept in scrolledDistance and controlsVisible.
 */
package com.zoho.base

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewScrollListener(
    val layoutManager: RecyclerView.LayoutManager?,
    val showAnim:Boolean = false
) : RecyclerView.OnScrollListener() {
    companion object {
        /**
         * Measured in dy units, so a distance of more than 1 in the current direction toggles the
         * controls.
         */
        private var HIDE_THRESHOLD = 1
    }
    private var scrolledDistance = 0
    private var controlsVisible = true
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE && shouldLoadItems())
            loadMoreItems()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0 && shouldLoadItems())
            loadMoreItems()
        if (showAnim) {
            // Example: with controls visible, a dy of 5 adds 5. The next callback sees 5 > 1,
            // calls onHide and resets the distance to 0. From then on only upward dy accumulates,
            // until the distance falls below -1.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                onHide()
                controlsVisible = false
                scrolledDistance = 0
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                onShow()
                controlsVisible = true
                scrolledDistance = 0
            }
            if (controlsVisible && dy > 0 || !controlsVisible && dy < 0) {
                scrolledDistance += dy
            }
        }
    }

    fun shouldLoadItems(): Boolean {
        layoutManager?.let {
            val visibleItemCount = it.childCount
            val totalItemCount = it.itemCount
            var firstVisibleItemPosition = 0
            // Only LinearLayoutManager and its subclasses are handled; any other layout manager
            // never triggers loading.
            if (it is LinearLayoutManager) {
                firstVisibleItemPosition = it.findFirstVisibleItemPosition()
                if (!isLoading()) {
                    // Example: 10 children shown from position 40 with 50 items loaded gives 50 >=
                    // 50, so loading starts if getTotalItemCount reports more than 50.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && totalItemCount < getTotalItemCount()) {
                        Log.e("loadMoreItems---->", totalItemCount.toString())
                        return true
                    }
                }
            }
            return false
        }
        return false
    }

    protected abstract fun loadMoreItems()
    abstract fun onHide()
    abstract fun onShow()
    abstract fun isLoading(): Boolean
    abstract fun getTotalItemCount(): Int
}

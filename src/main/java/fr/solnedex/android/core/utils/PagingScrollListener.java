/*
 * Calls onLoadMore when a list scrolls near its end, at most once each time the item count grows;
 * reset re-arms it from zero.
 */
package fr.solnedex.android.core.utils;

import android.widget.AbsListView;

public abstract class PagingScrollListener implements AbsListView.OnScrollListener {
    private int previousItemCount;

    // true while waiting for the item count to grow after a load
    private boolean canTrigger;

    public PagingScrollListener() {
        reset();
    }

    public void reset() {
        this.previousItemCount = 0;
        this.canTrigger = true;
    }

    /**
     * After reset, a scroll with 20 items records 20 and arms the end check. With 8 visible and
     * the first visible at 10, 20-8 <= 12 calls onLoadMore(20). Nothing fires again until the
     * count exceeds 20.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (canTrigger) {
            if (totalItemCount > this.previousItemCount) {
                canTrigger = false;
                this.previousItemCount = totalItemCount;
            }
        } else {
            if (totalItemCount - visibleItemCount <= firstVisibleItem + 2) {
                this.onLoadMore(totalItemCount);
                canTrigger = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void onLoadMore(int index);
}

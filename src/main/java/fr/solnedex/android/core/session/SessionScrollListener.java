/*
 * Loads the next page of 15 sessions into the list fragment when PagingScrollListener reports the
 * offset to load from.
 */
package fr.solnedex.android.core.session;

import fr.solnedex.android.core.utils.PagingScrollListener;

class SessionScrollListener extends PagingScrollListener {
    final SessionListFragment fragment;

    SessionScrollListener(SessionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int offset) {
        this.fragment.loadPage(offset, 15);
    }
}

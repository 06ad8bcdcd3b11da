/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; no registry serves the 1.x
 * artifact this app was built with): a small pull-to-refresh / load-more container written from the
 * app's calls only.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** What callers can do with a refresh container. */
public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayMillis);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayMillis);

    /** true: the list has no more pages, load-more stops until set back to false. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Starts a refresh as if the user had pulled; false when refreshing is off or busy. */
    boolean autoRefresh();

    RefreshState getState();

    ViewGroup getLayout();
}

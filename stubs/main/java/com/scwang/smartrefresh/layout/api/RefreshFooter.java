/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; no registry serves the 1.x
 * artifact this app was built with): a small pull-to-refresh / load-more container written from the
 * app's calls only.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The view shown below the content while pulling up / loading more. */
public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /**
     * Called when the refresh/load ends; returns how many ms the footer stays in place before it
     * is hidden (Integer.MAX_VALUE: it stays until the layout is reset).
     */
    int onFinish(RefreshLayout layout, boolean success);
}

/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; no registry serves the 1.x
 * artifact this app was built with): a small pull-to-refresh / load-more container written from the
 * app's calls only.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Builds the footer of every new SmartRefreshLayout (SmartRefreshLayout.setDefaultRefreshFooterCreator). */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

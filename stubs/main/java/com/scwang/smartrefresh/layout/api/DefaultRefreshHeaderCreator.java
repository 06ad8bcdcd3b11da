/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; no registry serves the 1.x
 * artifact this app was built with): a small pull-to-refresh / load-more container written from the
 * app's calls only.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Builds the header of every new SmartRefreshLayout (SmartRefreshLayout.setDefaultRefreshHeaderCreator). */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}

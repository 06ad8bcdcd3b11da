/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; no registry serves the 1.x
 * artifact this app was built with): a small pull-to-refresh / load-more container written from the
 * app's calls only.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Told when the header / footer finishes (refresh or load more ended). */
public interface OnMultiPurposeListener {
    void onHeaderFinish(RefreshHeader header, boolean success);

    void onFooterFinish(RefreshFooter footer, boolean success);
}

package com.media.editor.view.badlogic;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class LoadListener implements OnLoadMoreListener {
    final SSmartRefreshLayout layout;

    LoadListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ignores the stored layout; it calls finishLoadMore(2000) on the argument.
        refreshLayout.finishLoadMore(2000);
    }
}

package com.media.editor.view.badlogic;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
    final SSmartRefreshLayout layout;

    RefreshListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ignores the stored layout; it calls finishRefresh(3000) on the argument.
        refreshLayout.finishRefresh(3000);
    }
}

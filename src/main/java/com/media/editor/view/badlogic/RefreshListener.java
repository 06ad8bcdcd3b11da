package com.media.editor.view.badlogic;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.d;

class RefreshListener implements d {
    final SSmartRefreshLayout layout;

    RefreshListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a_(h refreshLayout) {
        // Ignores the stored layout; it calls l(3000) on the argument.
        refreshLayout.l(3000);
    }
}

package com.media.editor.view.badlogic;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.c.b;

class LoadListener implements b {
    final SSmartRefreshLayout layout;

    LoadListener(SSmartRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a(h refreshLayout) {
        // Ignores the stored layout; it calls k(2000) on the argument.
        refreshLayout.k(2000);
    }
}

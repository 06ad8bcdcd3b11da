/*
 * Default footer factory for the SmartRefreshLayout library; each call builds a BallPulseFooter
 * for the given context and ignores the layout argument.
 */
package com.media.editor.view.badlogic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

final class FooterCreator implements DefaultRefreshFooterCreator {
    /**
     * @param context Activity
     * @param layout  刷新布局
     * @return 返回一个Footer实例
     */
    @NonNull
    @Override
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        // Each call returns a new instance, so no footer view is shared between layouts.
        return new BallPulseFooter(context);
    }
}

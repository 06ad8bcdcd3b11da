/*
 * Default header factory for the SmartRefreshLayout library; each call builds a BezierRadarHeader
 * for the given context and ignores the layout argument.
 */
package com.media.editor.view.badlogic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

final class HeaderCreator implements DefaultRefreshHeaderCreator {
    /**
     * @param context Activity
     * @param layout  刷新布局
     * @return 返回一个Header实例
     */
    @NonNull
    @Override
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // Each call returns a new instance, so no header view is shared between layouts.
        return new BezierRadarHeader(context);
    }
}

package com.media.editor.view.badlogic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.b;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

/**
 * Each call builds a new BezierRadarHeader. No instance is cached or shared.
 */
final class HeaderCreator implements b {
    /**
     * @param context Activity
     * @param layout  刷新布局
     * @return 返回一个Header实例
     */
    @NonNull
    @Override
    public e a(Context context, h layout) {
        return new BezierRadarHeader(context);
    }
}

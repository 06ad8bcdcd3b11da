package com.media.editor.view.badlogic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.a;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

/**
 * Each call builds a new BallPulseFooter. No instance is cached or shared between layouts.
 */
final class FooterCreator implements a {
    /**
     * @param context Activity
     * @param layout  刷新布局
     * @return 返回一个Footer实例
     */
    @NonNull
    @Override
    public d a(Context context, h layout) {
        return new BallPulseFooter(context);
    }
}

package com.media.editor.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.material.bean.MaterialTypeEnum;

/**
 * 画面尺寸变化后恢复画中画位置的兜底：50ms 后把保存的位置、旋转和边框尺寸再写一次，
 * 以免布局回调（StickerRestoreListener）没有触发时画中画停在旧位置。
 */
class DelayedLayoutRunnable implements Runnable {
    final SubtitleView subtitleView;
    final SubtitleView.BaseChildView child;
    final float translateX;
    final float translateY;
    final float x;
    final float y;
    final RelativeLayout.LayoutParams params;
    final float width;
    final float height;
    final View view;

    DelayedLayoutRunnable(SubtitleView subtitleView, SubtitleView.BaseChildView child, float translateX, float translateY,
                          float x, float y, RelativeLayout.LayoutParams params, float width, float height, View view) {
        this.subtitleView = subtitleView;
        this.child = child;
        this.translateX = translateX;
        this.translateY = translateY;
        this.x = x;
        this.y = y;
        this.params = params;
        this.width = width;
        this.height = height;
        this.view = view;
    }

    @Override
    public void run() {
        if (child.getType() != MaterialTypeEnum.PIP_VIDEO && child.getType() != MaterialTypeEnum.PIP_PIC) {
            return;
        }
        child.setTranslateX(translateX);
        child.setTranslateY(translateY);
        child.setTranslationX(translateX);
        child.setTranslationY(translateY);
        child.setX(x);
        child.setY(y);
        if (child.sticker != null) {
            child.setRotateDeg(child.sticker.getRotateDeg());
            child.setRotation(child.sticker.getRotateDeg());
        }
        child.requestLayout();
        if (params != null && view != null) {
            params.width = (int) width;
            params.height = (int) height;
            view.requestLayout();
        }
    }
}

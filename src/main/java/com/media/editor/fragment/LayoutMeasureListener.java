/*
 * Runs once after the next layout pass to give the guide overlay two highlight areas: the bottom
 * menu's more-menu bounds and the visible bounds of the menu bar. Both rectangles are moved from
 * screen coordinates into contentLayout coordinates before they are added, and the guide is
 * redrawn at the end.
 */
package com.media.editor.fragment;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * 视图树全局布局监听
 */
 class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EditFragment fragment;
    //视图树
    final ViewTreeObserver observer;

    LayoutMeasureListener(EditFragment fragment, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.observer = observer;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGlobalLayout() {
        //移除全局布局监听
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Removes itself first so that later layout passes do not add the same rectangles
            // again; before Jelly Bean only the older method name exists.
            observer.removeGlobalOnLayoutListener(this);
        } else {
            observer.removeOnGlobalLayoutListener(this);
        }

        Rect rc = new Rect();
        //获取从屏幕 可视左顶点坐标rc.left,rc.top
        fragment.contentLayout.getGlobalVisibleRect(rc);
        //计算 【关键】底部菜单可视区域
        Rect rect = fragment.bottomMenu.getMoreMenuBounds();
        // Only top and bottom are shifted: with contentLayout's top at 100, a menu spanning 1800
        // to 1950 becomes 1700 to 1850. Left and right stay as they are.
        rect.top -= rc.top;
        rect.bottom -= rc.top;
        fragment.guideView.addHighlightRect(rect);

        Rect rect2 = new Rect();
        //【关键】编辑菜单前进,回退可视区域
        fragment.menuBar.getGlobalVisibleRect(rect2);
        rect2.top -= rc.top;
        rect2.bottom -= rc.top;
        fragment.guideView.addHighlightRect(rect2);
        // invalidate forces a redraw so the new highlights show without waiting for another layout
        // change.
        fragment.guideView.invalidate();
    }
}

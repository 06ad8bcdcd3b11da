package com.media.editor.view;

import android.view.MotionEvent;

/**
 * 时间轴横向滚动的监听：SlideHorizontalScrollView 滚动时把偏移量、可见宽度通知给轨道视图和页面，
 * 并把按下/移动/抬起事件转给它们（拖动素材、选中贴纸）。
 */
public interface SlideScrollListener {
    /**
     * @param scrollX    current horizontal scroll offset in px
     * @param viewWidth  visible width of the scroll view in px
     * @param oldScrollX previous scroll offset in px
     */
    void onSlideScrollChanged(int scrollX, int viewWidth, int oldScrollX);

    void onPointerDown(MotionEvent event);

    void onPointerMove(MotionEvent event);

    void onPointerUp(MotionEvent event);
}

package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.media.editor.simpleEdit.SplitSingleData;

/**
 * 分屏里一个格子的容器（R.id.edit_layout_a / _b …）。tag 是它的 SplitCellLayout；
 * 选中的格子持有它四边的拖动分割线（SplitDragView），SplitFrameLayout 布局时把分割线摆到格子边上。
 */
public class SplitItemViewFrame extends FrameLayout {
    public boolean selectedState;
    public boolean dragViewsEnabled;
    public boolean dragViewsShown;
    public SplitDragView topDragView;
    public SplitDragView bottomDragView;
    public SplitDragView leftDragView;
    public SplitDragView rightDragView;
    private SplitSingleData splitSingleData;

    public SplitItemViewFrame(Context context) {
        super(context);
    }

    public SplitItemViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitItemViewFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** binds (enabled) or drops (not enabled) the divider lines on the four sides of this cell */
    public void setDragViews(boolean enabled, SplitDragView top, SplitDragView bottom, SplitDragView left, SplitDragView right) {
        dragViewsEnabled = enabled;
        dragViewsShown = enabled;
        topDragView = top;
        bottomDragView = bottom;
        leftDragView = left;
        rightDragView = right;
    }

    public SplitSingleData getSelfSplitSingleData() {
        return splitSingleData;
    }

    public void setSplitSingleData(SplitSingleData data) {
        this.splitSingleData = data;
    }
}

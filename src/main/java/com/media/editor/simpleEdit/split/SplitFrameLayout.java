/*
 * The outer split-screen container, which lays out each cell from the fractional rectangle stored
 * in its tag. A new size seen in onMeasure or onSizeChanged recomputes every visible cell's
 * margins and size. Edges within snapThreshold pixels of the container border, or of a
 * neighbouring cell's edge, are snapped so seams close. For each cell that has drag handles
 * enabled, it also shows or hides the handles and places them at the midpoints of the cell's
 * edges. It does this by mutating the layout params each SplitDragView cached.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.simpleEdit.Fragment_SplitScreen;

/**
 * 分屏最外层布局
 */
public class SplitFrameLayout extends FrameLayout {

    /**
     * Starts at -3 so the first onMeasure always triggers a relayout.
     */
    int lastWidth = -3;
    int lastHeight = -3;
    /**
     * In raw pixels, not dp: an edge within 9 px or less of a target snaps to it.
     */
    private int snapThreshold = 10;
    /**
     * 15 dp in pixels. It is subtracted from both coordinates when placing a handle, so the
     * handle's top-left sits this far up and left of the edge point.
     */
    private int handleOffset;

    public SplitFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SplitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        handleOffset = Tools.dp2px(context, 15f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        CourseLogger.d("dbg02", "VideoParentFrame--onMeasure--w->" + w + "-h->" + h);
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            // Runs before super.onMeasure, so the children are measured with the params rewritten
            // here in the same pass.
            onLayoutChanged(w, h);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayoutChanged(int width, int height) {
        updateChildLayout(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        CourseLogger.d("dbg02", "SplitFrameLayout-onSizeChanged-");
        // Rewrites child params before the superclass is notified, so the layout pass after the
        // size change uses them.
        updateChildLayout(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 刷新页面布局
     */
    public void refreshChildLayout() {
        CourseLogger.d("dbg02", "SplitFrameLayout-updateChildLayout-");
        // Returns early if the view has not been laid out yet, because getWidth() or getHeight()
        // is still 0.
        updateChildLayout(getWidth(), getHeight());
    }

    /**
     * 直接根据宽度、高度刷新布局
     * @param w 宽
     * @param h 高
     */
    public void updateChildLayoutSimple(int w, int h) {
        CourseLogger.d("dbg02", "SplitFrameLayout-updateChildLayoutDo-w->" + w + "-h->" + h);
        if (w == 0 || h == 0)
            return;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            if (child.getTag() == null)
                continue;
            // Any tagged, non-GONE child is cast to SplitCellLayout here, even before the
            // SplitItemViewFrame check below.
            SplitCellLayout dataCell = (SplitCellLayout) child.getTag();
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            if (child instanceof SplitItemViewFrame) {
                // Fractions map to pixels with truncation. For example, left 0.5 with w 1080 gives
                // a leftMargin of 540.
                lp.leftMargin = (int) (dataCell.left * w);
                lp.topMargin = (int) (dataCell.top * h);
                lp.width = (int) (dataCell.width * w);
                lp.height = (int) (dataCell.height * h);

                SplitItemViewFrame cc = (SplitItemViewFrame) child;
                if (cc.dragViewsEnabled) {
                    // Visibility is only set when it differs, which avoids redundant visibility
                    // changes on every relayout.
                    int visible = cc.dragViewsShown ? VISIBLE : GONE;
                    if (cc.topDragView != null) {
                        if (cc.topDragView.getVisibility() != visible)
                            cc.topDragView.setVisibility(visible);
                    }
                    if (cc.bottomDragView != null) {
                        if (cc.bottomDragView.getVisibility() != visible)
                            cc.bottomDragView.setVisibility(visible);
                    }
                    if (cc.leftDragView != null) {
                        if (cc.leftDragView.getVisibility() != visible)
                            cc.leftDragView.setVisibility(visible);
                    }
                    if (cc.rightDragView != null) {
                        if (cc.rightDragView.getVisibility() != visible)
                            cc.rightDragView.setVisibility(visible);
                    }

                    if (cc.topDragView != null) {
                        int drag_view_width = lp.width;
                        // The top handle sits at the centre of the top edge. The bottom, left and
                        // right handles sit at the centres of their own edges.
                        positionDragView(cc.topDragView, lp.leftMargin + drag_view_width / 2, lp.topMargin);
                    }
                    if (cc.bottomDragView != null) {
                        int drag_view_width = lp.width;
                        int drag_view_height = lp.height;
                        positionDragView(cc.bottomDragView, lp.leftMargin + drag_view_width / 2, lp.topMargin + drag_view_height);
                    }
                    if (cc.leftDragView != null) {
                        int drag_view_height = lp.height;
                        positionDragView(cc.leftDragView, lp.leftMargin, lp.topMargin + drag_view_height / 2);
                    }
                    if (cc.rightDragView != null) {
                        int drag_view_width = lp.width;
                        int drag_view_height = lp.height;
                        positionDragView(cc.rightDragView, lp.leftMargin + drag_view_width, lp.topMargin + drag_view_height / 2);
                    }
                }
            }

        }
    }

    public void updateChildLayout(int w, int h) {
        CourseLogger.d("dbg02", "SplitFrameLayout-updateChildLayoutDo-w->" + w + "-h->" + h);
        if (w == 0 || h == 0)
            return;
        // Cells are stored by their split data index, not child order. This lets snapping look up
        // a neighbour by index, and processing in index order means a lower-indexed neighbour
        // already has this pass's params. The array length is Fragment_SplitScreen.maxSplitCount,
        // so every index must be below it.
        SplitItemViewFrame[] ccArray = new SplitItemViewFrame[Fragment_SplitScreen.maxSplitCount];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SplitItemViewFrame && child.getVisibility() == View.VISIBLE) {
                SplitItemViewFrame cc = (SplitItemViewFrame) child;
                // Only VISIBLE cells are collected. INVISIBLE and GONE cells keep their old params
                // and cannot serve as snap targets.
                ccArray[cc.getSelfSplitSingleData().getIndex()] = cc;
            }
        }
        for (int i = 0; i < ccArray.length; i++) {
            if (ccArray[i] != null) {
                View child = ccArray[i];
                if (child.getVisibility() == View.GONE)
                    continue;
                if (child.getTag() == null)
                    continue;
                SplitCellLayout dataCell = (SplitCellLayout) child.getTag();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                if (child instanceof SplitItemViewFrame) {
                    lp.leftMargin = (int) (dataCell.left * w);
                    lp.topMargin = (int) (dataCell.top * h);
                    lp.width = (int) (dataCell.width * w);
                    lp.height = (int) (dataCell.height * h);
                    CourseLogger.d("dbg02", "SplitFrameLayout-updateChildLayoutDo-i->" + i + "-leftMargin->" + lp.leftMargin + "-topMargin->" + lp.topMargin + "-width->" + lp.width + "-height->" + lp.height);
                    //位置相近的时候，直接设置为相同位置

                        if (Math.abs(lp.leftMargin - 0) < snapThreshold) {
                            // A left edge within 10 px of the container's left border is pinned to
                            // 0.
                            lp.leftMargin = 0;
                        }
                        else {
                            // horizontalCutsAlt[0][0] names the cell whose right edge (leftMargin
                            // + width) this left edge may snap to. If that slot is null or the
                            // index is out of range, an exception is thrown and caught, and the
                            // margin stays unsnapped.
                            try {
                                if (dataCell.horizontalCutsAlt != null && dataCell.horizontalCutsAlt.length > 0){
                                        LayoutParams otherParams = (LayoutParams) ccArray[dataCell.horizontalCutsAlt[0][0]].getLayoutParams();
                                        int other_x = otherParams.leftMargin + otherParams.width;
                                        if (Math.abs(lp.leftMargin - other_x) < snapThreshold) {
                                            lp.leftMargin = other_x;
                                        }
                                }
                            }
                            catch (Exception exp) {
                                exp.printStackTrace();
                            }
                        }

                        if (Math.abs(lp.topMargin - 0) < snapThreshold) {
                            lp.topMargin = 0;
                        } else {
                            try {
                                if (dataCell.horizontalCuts != null && dataCell.horizontalCuts.length > 0){
                                        // horizontalCuts[0][0] names the cell whose bottom edge
                                        // (topMargin + height) this top edge may snap to. The same
                                        // catch leaves the margin as computed on failure.
                                        LayoutParams otherParams = (LayoutParams) ccArray[dataCell.horizontalCuts[0][0]].getLayoutParams();
                                        int other_y = otherParams.topMargin + otherParams.height;
                                        if (Math.abs(lp.topMargin - other_y) < snapThreshold) {
                                            lp.topMargin = other_y;
                                        }
                                }
                            }
                            catch (Exception exp){
                                exp.printStackTrace();
                            }
                        }

                        // Right and bottom edges snap against the w/h passed in, which may differ
                        // from getWidth()/getHeight() while the view's own size is still updating.
                        if (Math.abs(lp.leftMargin + lp.width - w) < snapThreshold) {
                            // Extends the width rather than moving the cell. For example,
                            // leftMargin 540, width 535 and w 1080 leave a gap of 5, so the width
                            // becomes 540.
                            lp.width = w - lp.leftMargin;
                        }

                        if (Math.abs(lp.topMargin + lp.height - h) < snapThreshold) {
                            lp.height = h - lp.topMargin;
                        }

                    // Handles are placed from the snapped params, so they follow the closed seams
                    // rather than the raw fractions.
                    SplitItemViewFrame cc = (SplitItemViewFrame) child;
                    if (cc.dragViewsEnabled) {
                        // dragViewsEnabled gates all handle work. dragViewsShown only picks
                        // VISIBLE or GONE for the handles that exist.
                        int visible = cc.dragViewsShown ? VISIBLE : GONE;
                        if (cc.topDragView != null) {
                            if (cc.topDragView.getVisibility() != visible)
                                cc.topDragView.setVisibility(visible);
                        }
                        if (cc.bottomDragView != null) {
                            if (cc.bottomDragView.getVisibility() != visible)
                                cc.bottomDragView.setVisibility(visible);
                        }
                        if (cc.leftDragView != null) {
                            if (cc.leftDragView.getVisibility() != visible)
                                cc.leftDragView.setVisibility(visible);
                        }
                        if (cc.rightDragView != null) {
                            if (cc.rightDragView.getVisibility() != visible)
                                cc.rightDragView.setVisibility(visible);
                        }

                        if (cc.topDragView != null) {
                            int drag_view_width = lp.width;
                            positionDragView(cc.topDragView, lp.leftMargin + drag_view_width / 2, lp.topMargin);
                        }
                        if (cc.bottomDragView != null) {
                            int drag_view_width = lp.width;
                            int drag_view_height = lp.height;
                            positionDragView(cc.bottomDragView, lp.leftMargin + drag_view_width / 2, lp.topMargin + drag_view_height);
                        }
                        if (cc.leftDragView != null) {
                            int drag_view_height = lp.height;
                            positionDragView(cc.leftDragView, lp.leftMargin, lp.topMargin + drag_view_height / 2);
                        }
                        if (cc.rightDragView != null) {
                            int drag_view_width = lp.width;
                            int drag_view_height = lp.height;
                            positionDragView(cc.rightDragView, lp.leftMargin + drag_view_width, lp.topMargin + drag_view_height / 2);
                        }
                    }
                }

            }
        }
    }

    /**
     * Changes the margins on the handle's cached params object without a new layout request. The
     * change takes effect on the next layout pass, which the caller's measure or size change
     * provides.
     */
    private void positionDragView(SplitDragView textView, int x, int y) {
        LayoutParams layoutParams = textView.getLayoutParamsSelf();
        layoutParams.leftMargin = x - handleOffset;
        layoutParams.topMargin = y - handleOffset;
    }
}

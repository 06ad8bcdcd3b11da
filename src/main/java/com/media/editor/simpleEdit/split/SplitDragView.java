/*
 * A draggable divider handle between split-screen cells. It keeps four lists of cells and a
 * portrait flag. In portrait mode a drag moves the top and bottom lists; otherwise it moves the
 * left and right lists. handleDrag clamps the raw pointer coordinate to the min/max fields and
 * passes the offset from the press point to each cell's dealDrag. finishDrag then asks every moved
 * cell to save its margins. checkDragRange computes the positive room left in each list, which is
 * stored in the Differ fields.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.simpleEdit.SplitSingleData;

import java.util.List;

/**
 * 分屏拖拽线
 */
public class SplitDragView extends AppCompatImageView {

    /**
     * Selects which list pair handleDrag, finishDrag and checkDragRange work on: true means
     * top/bottom items and Y coordinates, false means left/right items and X coordinates.
     */
    boolean portrait;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * 上下左右边界
     */
    float minX;
    /**
     * The clamp window for the raw screen coordinate in handleDrag. Only the pair matching the
     * orientation is read.
     */
    float minY;
    float maxX;
    float maxY;
    //拖拽区域区域
    int leftDiffer, topDiffer, rightDiffer, bottomDiffer;
    //按下时位置
    float dragStartX, dragStartY;

    //这些Item横排的时候，需要左右拖拽；竖排的时候需要上下拖拽
    private List<SplitSingleData> leftItems;
    /**
     * Only the two lists for the current orientation are read. The null and empty checks in
     * handleDrag and finishDrag let a side have no cells.
     */
    private List<SplitSingleData> topItems;
    private List<SplitSingleData> rightItems;
    private List<SplitSingleData> bottomItems;

    public SplitDragView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SplitDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs after field initializers, so touchListener is already built when it is registered here.
     */
    protected void initView(Context context) {
        setOnTouchListener(touchListener);
    }

    /**
     * Called by Fragment_SplitScreen once the handle is found in the layout: shows the handle image
     * and caches the layout params SplitFrameLayout moves it with; hidden until a template needs it.
     */
    public void init() {
        setImageResource(R.drawable.simpleedit_split_drag);
        updateLayoutParams();
        setVisibility(GONE);
    }

    /**
     * Starts at -3 so the first onMeasure always differs and fires onContentMeasured, because
     * measured sizes are never negative.
     */
    int lastWidth = -3;
    int lastHeight = -3;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Only a real size change reaches onContentMeasured. Repeated measure passes at the same
        // size are filtered out.
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            onContentMeasured(w, h);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onContentMeasured(int width, int height) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    /**
     * 更新分割线的分布
     */
    public void updateLayoutParams() {
        // Caches the parent-supplied params object itself. SplitFrameLayout mutates it through
        // getLayoutParamsSelf, so this must run after the view has a FrameLayout parent.
        layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
    }

    public FrameLayout.LayoutParams getLayoutParamsSelf() {
        return layoutParams;
    }

    public void setDragItems(boolean portrait, List<SplitSingleData> leftItems, List<SplitSingleData> topItems,
                             List<SplitSingleData> rightItems, List<SplitSingleData> bottomItems) {
        // The lists are kept by reference, not copied, so later changes by the caller are seen by
        // the next drag.
        this.portrait = portrait;
        this.leftItems = leftItems;
        this.topItems = topItems;
        this.rightItems = rightItems;
        this.bottomItems = bottomItems;
        checkDragRange();
    }

    //计算当前拖拽的最大移动范围
    public void checkDragRange() {
        // Calls size() on the lists of the active orientation without a null check, so those two
        // lists must be non-null here. The other pair may be null.
        if (portrait) {
            int top_item_min_height = 0;
            for (int i = 0; i < topItems.size(); i++) {
                // The per-cell value is the cell frame's height minus the bar height, which is the
                // room that cell has before shrinking to the bar.
                top_item_min_height = clampDiffer(i, top_item_min_height, topItems.get(i).getItemFrame().getHeight() - Fragment_SplitScreen.barHeightPx);
            }
            topDiffer = top_item_min_height;
            int bottom_item_min_height = 0;
            for (int i = 0; i < bottomItems.size(); i++) {
                bottom_item_min_height = clampDiffer(i, bottom_item_min_height, bottomItems.get(i).getItemFrame().getHeight() - Fragment_SplitScreen.barHeightPx);
            }
            bottomDiffer = bottom_item_min_height;
        } else {
            int left_item_min_width = 0;
            for (int i = 0; i < leftItems.size(); i++) {
                left_item_min_width = clampDiffer(i, left_item_min_width, leftItems.get(i).getItemFrame().getWidth() - Fragment_SplitScreen.barHeightPx);
            }
            leftDiffer = left_item_min_width;

            int right_item_min_width = 0;
            for (int i = 0; i < rightItems.size(); i++) {
                right_item_min_width = clampDiffer(i, right_item_min_width, rightItems.get(i).getItemFrame().getWidth() - Fragment_SplitScreen.barHeightPx);
            }
            rightDiffer = right_item_min_width;
        }
        CourseLogger.d("dbg02", "SplitDragView-checkDragRange-portrait_mark->" + portrait + "-topDiffer->" + topDiffer + "-bottomDiffer->" + bottomDiffer + "-leftDiffer->" + leftDiffer + "-rightDiffer->" + rightDiffer);
    }

    /**
     * 分屏完成，缓存新的位置、长宽
     * 更改分屏效果
     */
    //释放
    final void finishDrag() {
        // Persists the margins of the cells that handleDrag moved, using the same orientation
        // split so the saved set matches the dragged set.
        if (portrait) {
            if (topItems != null && topItems.size() > 0) {
                for (SplitSingleData topItem : topItems) {
                    topItem.saveMargins();
                }
            }
            if (bottomItems != null && bottomItems.size() > 0) {
                for (SplitSingleData bottomItem : bottomItems) {
                    bottomItem.saveMargins();
                }
            }
        } else {
            if (leftItems != null && leftItems.size() > 0) {
                for (SplitSingleData leftItem : leftItems) {
                    leftItem.saveMargins();
                }
            }
            if (rightItems != null && rightItems.size() > 0) {
                for (SplitSingleData rightItem : rightItems) {
                    rightItem.saveMargins();
                }
            }
        }
    }

    void handleDrag(View v, MotionEvent event) {
        // Reports a statistics event on every call, i.e. on every move event passed in, unless
        // MediaApplication.isOverSea() is true.
        if (!MediaApplication.isOverSea())
            StatisticsHelper.onEvent(v.getContext(), "qhme_splitscreen_outline_drag_adjust");
        if (portrait) {
            // Raw screen Y is used so the value does not depend on this handle's own movement. For
            // example, with minY=200, maxY=800 and rawY=900, paramY becomes 800.
            float paramY = event.getRawY();
            if (paramY < minY) {
                paramY = minY;
            } else if (paramY > maxY) {
                paramY = maxY;
            }

            // The offset is measured from the press point, not the last event, so each cell
            // applies the full displacement from where the drag began.
            float diff_y = paramY - dragStartY;
            if (topItems != null && topItems.size() > 0) {
                for (SplitSingleData topItem : topItems) {
                    // Top cells get the offset in the fourth dealDrag argument and bottom cells in
                    // the second, so one move changes both sides of the divider.
                    topItem.dealDrag(null, null, null, diff_y);
                }
            }
            if (bottomItems != null && bottomItems.size() > 0) {
                for (SplitSingleData bottomItem : bottomItems) {
                    bottomItem.dealDrag(null, diff_y, null, null);
                }
            }
        } else {
            float paramX = event.getRawX();
            if (paramX < minX) {
                paramX = minX;
            } else if (paramX > maxX) {
                paramX = maxX;
            }
            // With dragStartX=500 and a clamped paramX of 540, diff_x is 40. Left cells receive it
            // as the third argument and right cells as the first.
            float diff_x = paramX - dragStartX;
            if (leftItems != null && leftItems.size() > 0) {
                for (SplitSingleData leftItem : leftItems) {
                    leftItem.dealDrag(null, null, diff_x, null);
                }
            }
            if (rightItems != null && rightItems.size() > 0) {
                for (SplitSingleData rightItem : rightItems) {
                    rightItem.dealDrag(diff_x, null, null, null);
                }
            }
        }
    }

    /**
     * Folds per-cell values into a running minimum over positive values. For example, 300, 200,
     * -10 gives 300, then 200, with -10 ignored. If the first value is negative, the result is 0,
     * and because later positive values are never below 0 it stays 0.
     */
    private int clampDiffer(int height_index, int cur_min_height, int item_width_or_height) {
        if (height_index == 0) {
            if (item_width_or_height < 0)
                cur_min_height = 0;
            else
                cur_min_height = item_width_or_height;
        } else {
            if (item_width_or_height < cur_min_height && item_width_or_height > 0)
                cur_min_height = item_width_or_height;
        }
        return cur_min_height;
    }

    /**
     * Initialised before the constructor body calls initView, so setOnTouchListener never receives
     * null.
     */
    private OnTouchListener touchListener = new SplitDragTouchListener(this);

}

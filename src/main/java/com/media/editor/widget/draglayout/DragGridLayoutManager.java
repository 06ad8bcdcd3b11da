/*
 * A grid layout manager that measures its own size whenever either measure spec is not EXACTLY. It
 * measures one real child and takes every item to share that size. It then adds one child extent
 * per row (vertical) or per column (horizontal) until the available space is reached, and adds
 * padding only on axes that are not exact. childSize holds that per-item size across measure
 * passes: initChildSize seeds it once, and measureChild overwrites it with a measured size. The
 * reflection handle used to mark decoration insets dirty is static, so every instance shares it.
 */
package com.media.editor.widget.draglayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class DragGridLayoutManager extends GridLayoutManager {

    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;

    /**
     * Fallback extent in pixels along the scrolling axis, used until a child has actually been
     * measured.
     */
    private static final int DEFAULT_SIZE = 500;
    /**
     * Holds the full cell size as {width, height}, including decoration and margins; it keeps its
     * values between onMeasure calls.
     */
    private final int[] childSize = new int[2];
    private final RecyclerView recyclerView = null;
    private int minChildSize = DEFAULT_SIZE;
    private int importanceMode = 0;
    private final Rect decorRect = new Rect();
    private boolean columnMeasured = false;
    private boolean rowMeasured = false;

    /**
     * Cached once for all instances; after a lookup or set fails, reflectionAvailable stays false
     * and no later call tries again.
     */
    private static Field insetsDirtyField = null;
    private static boolean reflectionAvailable = true;

    public DragGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DragGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public DragGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        final boolean hasWidthLimit = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightLimit = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = unspecifiedMeasureSpec();

        if (exactWidth && exactHeight) {
            // Both dimensions are fixed, use the default measuring
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = getOrientation() == LinearLayoutManager.VERTICAL;

        // This seed gives the loop a size even when no child can be measured, for example a
        // vertical list 1080 px wide starts from {1080, 500}.
        initChildSize(widthSize, heightSize, vertical);

        recycler.clear();
        final int stateItemCount = state.getItemCount();
        // The adapter count can be larger than the state count while updates are pending.
        // Positions past the state count are not measured but still add rows or columns.
        final int itemCount = getItemCount();

        int width = 0;
        int height = 0;
        // Make only one pass over the data to measure
        columnMeasured = false;
        rowMeasured = false;
        // Trace (vertical, span 4, 10 items, child height 200, AT_MOST 1000): rows start at i = 0,
        // 4 and 8, so height is 600 and the loop runs to the end; width is the first child's
        // width.
        for (int i = 0; i < itemCount; ++i) {
            if (vertical) {
                if (i < stateItemCount) {
                    // Only the first child is measured, the others are taken to have its size
                    if (!columnMeasured) {
                        columnMeasured = true;
                        measureChild(recycler, i, widthSize, unspecified, childSize);
                    }
                } else {
                    skipChild(i);
                }
                // Only indexes that are a multiple of the span count start a new row, so the
                // extent grows once per row and not once per item.
                if (i % getSpanCount() == 0) {
                    height += childSize[1];
                }
                if (i == 0) {
                    width = childSize[0];
                }
                // The loop stops once the limit is reached, because the final size is capped at
                // heightSize anyway.
                if (hasHeightLimit && height >= heightSize) break;
            } else {
                if (i < stateItemCount) {
                    if (!rowMeasured) {
                        rowMeasured = true;
                        measureChild(recycler, i, unspecified, heightSize, childSize);
                    }
                } else {
                    skipChild(i);
                }
                if (i % getSpanCount() == 0) {
                    width += childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
                if (hasWidthLimit && width >= widthSize) break;
            }

        }

        final int measuredWidth;
        final int measuredHeight;

        if (exactWidth) {
            measuredWidth = widthSize;
        } else {
            // Padding is added only on a non-exact axis. AT_MOST then caps the sum at the spec
            // size, and UNSPECIFIED keeps the whole sum.
            width += getPaddingLeft() + getPaddingRight();
            measuredWidth = hasWidthLimit ? Math.min(width, widthSize) : width;
        }

        if (exactHeight) {
            measuredHeight = heightSize;
        } else {
            height += getPaddingTop() + getPaddingBottom();
            measuredHeight = hasHeightLimit ? Math.min(height, heightSize) : height;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);

        if (recyclerView != null && importanceMode == 1) {
            final boolean notFilled = (vertical && (!hasHeightLimit || measuredHeight < heightSize)) ||
                    (!vertical && (!hasWidthLimit || measuredWidth < widthSize));

            recyclerView.setOverScrollMode(notFilled ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
        }

    }

    /**
     * Size 0 with UNSPECIFIED lets a child take whatever extent it asks for along the scrolling
     * axis.
     */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void initChildSize(int widthSize, int heightSize, boolean vertical) {
        // This holds only while both entries are zero, that is before this instance has ever
        // seeded or measured a child; later passes reuse the previous size.
        if (childSize[0] == 0 && childSize[1] == 0) {
            if (vertical) {
                childSize[0] = widthSize;
                childSize[1] = minChildSize;
            } else {
                childSize[0] = minChildSize;
                childSize[1] = heightSize;
            }
        }
    }

    private void skipChild(int i) {
    }

    /**
     * When the recycler throws IndexOutOfBoundsException for the position, outDimensions stays
     * untouched and the caller keeps the seeded or earlier size.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int parentWidth, int parentHeight, int[] outDimensions) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException ex) {
            return;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();

        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;

        // Marking the insets dirty before the decorations are computed makes RecyclerView
        // recompute this view's decoration insets instead of returning cached ones.
        markInsetsDirty(p);

        calculateItemDecorationsForChild(view, decorRect);

        final int hDecoration = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        final int vDecoration = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

        // Each spec subtracts padding, margins and decoration from the parent size; along the
        // scrolling axis the child may take any size it wants.
        view.measure(
                getChildMeasureSpec(parentWidth, hPadding + hMargin + hDecoration,
                        p.width, canScrollHorizontally()),
                getChildMeasureSpec(parentHeight, vPadding + vMargin + vDecoration,
                        p.height, canScrollVertically())
        );

        // Decorated sizes already include the insets, and adding the margins gives the full cell:
        // a 200 px view with 8 px decoration per side and 4 px margins gives 224.
        outDimensions[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
        outDimensions[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;

        // The insets are marked dirty again so the next real layout recomputes them instead of
        // reusing values from this measuring pass.
        markInsetsDirty(p);

        // The measuring view goes back to the recycler so the real layout pass can reuse it.
        recycler.recycleView(view);
    }

    /**
     * Reaches the RecyclerView.LayoutParams field mInsetsDirty through reflection; if it cannot be
     * found or set, reflection is turned off for the life of the process and insets are no longer
     * marked.
     */
    private static void markInsetsDirty(RecyclerView.LayoutParams p) {
        if (!reflectionAvailable) return;
        try {
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(p, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableReflection();
        }
    }

    private static void disableReflection() {
        reflectionAvailable = false;
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
    }

}

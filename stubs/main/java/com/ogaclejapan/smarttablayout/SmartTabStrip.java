/*
 * Stand-in for the SmartTabLayout fork the app used (com.ogaclejapan.smarttablayout with
 * getSmartTabStrip / setResetTextViewSize, not served by any registry), written from the app's
 * calls only: the row of tab titles with an underline indicator under the selected tab.
 */
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

public class SmartTabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorThickness;
    private int indicatorFixedWidth;
    private int indicatorBottomMargin;
    private int selectedPosition;
    private float selectionOffset;

    SmartTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorThickness = (int) (2 * density);
        indicatorPaint.setColor(0xFFFA323C);
    }

    /** Width of the underline in px; 0 = as wide as the tab. */
    public void setIndicatorFixedWidth(int width) {
        indicatorFixedWidth = width;
        invalidate();
    }

    /** Gap between the underline and the strip's bottom edge, px. */
    public void setIndicatorBottomMargin(int margin) {
        indicatorBottomMargin = margin;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(selectedPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            View next = getChildAt(selectedPosition + 1);
            left = left + (next.getLeft() - left) * selectionOffset;
            right = right + (next.getRight() - right) * selectionOffset;
        }
        if (indicatorFixedWidth > 0) {
            float center = (left + right) / 2f;
            left = center - indicatorFixedWidth / 2f;
            right = center + indicatorFixedWidth / 2f;
        }
        float bottom = getHeight() - indicatorBottomMargin;
        canvas.drawRect(left, bottom - indicatorThickness, right, bottom, indicatorPaint);
    }
}

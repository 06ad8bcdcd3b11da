/*
 * Compound layout that inflates view_tip_iv into itself and keeps its rl container and iv image.
 * When registered as a click listener, a click hides the tip, and refresh asks for a redraw.
 */
package com.media.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.media.editor.R;

public class TipView extends RelativeLayout implements View.OnClickListener {
    private View anchorView;

    private ImageView iconView;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipView(Context context) {
        super(context);
        initView(context);
    }

    public TipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private RelativeLayout container;

    private void initView(Context context) {

        // Passing this as root attaches the inflated layout to this view, so root is this view and
        // the lookups search its children.
        View root = inflate(context, R.layout.view_tip_iv, this);
        container = (RelativeLayout) root.findViewById(R.id.rl);
        iconView = (ImageView) root.findViewById(R.id.iv);
    }

    public void setAnchorSubtitleView(View anchorView) {
        this.anchorView = anchorView;
    }


    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onClick(View v) {
        // GONE removes the tip from layout as well as hiding it, so it takes no space afterwards.
        setVisibility(GONE);
    }

    public void refresh() {
        // This only schedules a redraw; it does not remeasure or lay out again.
        invalidate();
    }
}

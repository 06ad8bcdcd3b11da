package com.media.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑页新手引导（R.id.v_guide）：半透明遮罩上逐步高亮一个区域（addHighlightRect 按步骤加入），
 * 高亮边框闪烁（animator），点一下进入下一步，最后一步后淡出隐藏（GuideHandler 消息 0 → 1）。
 */
public class GuideView extends View {
    private static final int MASK_COLOR = 0xB3000000;
    private static final int FRAME_MS = 400;

    final GuideHandler handler = new GuideHandler(this);
    final AnimationDrawable animator = new AnimationDrawable();
    private final List<Rect> highlightRects = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int stepCount;
    private int currentStep;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        animator.addFrame(new ColorDrawable(0xFFFFFFFF), FRAME_MS);
        animator.addFrame(new ColorDrawable(0xFFFFD60A), FRAME_MS);
        animator.setOneShot(false);
        animator.setCallback(this);
    }

    @Override
    protected boolean verifyDrawable(android.graphics.drawable.Drawable who) {
        return who == animator || super.verifyDrawable(who);
    }

    public void addHighlightRect(Rect rect) {
        if (rect != null) {
            highlightRects.add(new Rect(rect));
        }
    }

    /** number of guide steps; shows the guide at the first step */
    public void setStep(int steps) {
        stepCount = Math.min(steps, highlightRects.size());
        currentStep = 0;
        if (stepCount <= 0) {
            hideGuide();
            return;
        }
        setVisibility(VISIBLE);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            post(new GuideStartRunnable(this));
        }
        invalidate();
    }

    public void hideGuide() {
        animator.stop();
        highlightRects.clear();
        stepCount = 0;
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() != VISIBLE || stepCount <= 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            currentStep++;
            if (currentStep >= stepCount) {
                handler.sendEmptyMessage(0);
            } else {
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepCount <= 0 || currentStep >= stepCount) {
            return;
        }
        canvas.drawColor(MASK_COLOR);
        Rect rect = highlightRects.get(currentStep);
        canvas.drawRect(rect, clearPaint);
        android.graphics.drawable.Drawable frame = animator.getCurrent();
        borderPaint.setColor(frame instanceof ColorDrawable ? ((ColorDrawable) frame).getColor() : Color.WHITE);
        canvas.drawRect(rect, borderPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        animator.stop();
        super.onDetachedFromWindow();
    }
}

/*
 * Abstract ruler-style view that reads its maximum from XML, derives pixel sizes from a 1dp unit,
 * then hands off to the subclass's init. Each draw builds a white stroke paint and a
 * half-transparent text paint and passes them to the subclass's drawLabels and then drawScale.
 * Motion runs through a Scroller. smoothScrollBy queues a scroll, and computeScroll applies it
 * frame by frame until the scroller finishes. The scroll and touch listeners are stored in
 * protected fields for subclasses to invoke.
 */
package com.media.editor.view.scaleview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**标尺-View*/
public abstract class BaseScaleView extends View {
    /**{@link #defaultPos}*/
    public enum DEFAULT_POS {defaultNone, defaultLeft, defaultMid, defaultRight}

    protected boolean dragging = false, scrolling;
    /**最小值*/
    protected int minValue;
    /**最大值 */
    protected int maxValue;
    /**刻度*/
    protected int divisions;
    /**刻度偏移*/
    protected int scaleOffset;
    /**1dp对应的像素*/
    protected int unitPx;
    /**刻度间隔*/
    protected int spacing;
    /**刻度线*/
    protected int tickSpacing;
    protected int paddingSmall;
    protected int paddingLarge;
    protected int longTickLength;
    protected int midTickLength;
    protected int textOffset;
    /**刻度宽度*/
    protected int itemWidth;
    protected Scroller scroller;
    protected int touchSlop;
    protected int pressX;
    protected int pressY;

    /**变速相关*/
    protected DEFAULT_POS defaultPos = DEFAULT_POS.defaultNone;
    protected OnScrollListener scrollListener;
    protected OnScrollTouchListener scrollTouchListener;
    /**
     * Starts empty, so subclasses can read it before setSpeedBar is called.
     */
    protected List<String> speedBarLabels = new ArrayList<String>();


    public BaseScaleView(Context context) {
        super(context);
        // Every constructor routes through initAttrs, which ends in init(). init therefore runs
        // inside the superclass constructor, before the subclass's own field initializers have
        // run.
        initAttrs(null);
    }

    public BaseScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    protected void initAttrs(AttributeSet attrs) {
        // With null attrs (the one-argument constructor), the attribute is missing and the default
        // below applies.
        TypedArray typedArray = MediaApplication.getAppContext().obtainStyledAttributes(attrs, R.styleable.BaseScaleView);
        // Index 0 is the first attribute of the BaseScaleView styleable. If it is absent, the
        // maximum is 100.
        int max = typedArray.getInteger(0, 100);
        typedArray.recycle();

        this.minValue = 0;
        this.maxValue = max;
        //控制点
        this.divisions = 10;
        // All sizes scale from unitPx. For example, if 1dp is 3px, tickSpacing is 15, itemWidth is
        // 144, and the long and mid ticks truncate from 34.5 and 28.5 to 34 and 28.
        this.unitPx = ScreenUtil.dp2px(getContext(), 1.0f);
        this.tickSpacing = 5 * unitPx;
        this.paddingSmall = ScreenUtil.dp2px(getContext(), 5.0f);
        this.paddingLarge = ScreenUtil.dp2px(getContext(), 8.0f);
        this.longTickLength = (int) (11.5f * unitPx);
        this.midTickLength = (int) (9.5f * unitPx);
        this.itemWidth = unitPx * 48;
        // Created before init() so that subclasses and computeScroll can rely on it being
        // non-null.
        this.scroller = new Scroller(getContext());
        init();
    }


    protected abstract void init();

    @Override
    protected void onDraw(Canvas canvas) {
        // Both paints are rebuilt on every draw pass, so subclasses cannot keep changes to them
        // between frames.
        Paint linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(ScreenUtil.dp2px(MediaApplication.getAppContext(), 2.0f));

        Paint textPaint = new Paint(Paint.DITHER_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.dp2px(MediaApplication.getAppContext(), 12.0f));
        // Alpha 0x80 makes the label text white at about half opacity.
        textPaint.setColor(0x80FFFFFF);

        // Labels are drawn first, so tick lines paint over text wherever they overlap.
        drawLabels(canvas, linePaint, textPaint);
        drawScale(canvas, linePaint);

        super.onDraw(canvas);
    }

    /**绘制刻度*/
    protected abstract void drawScale(Canvas canvas, Paint linePaint);

    /**绘制文字*/
    protected abstract void drawLabels(Canvas canvas, Paint linePaint, Paint textPaint);

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset stays true while the animation runs. Each invalidate triggers
        // another draw, which calls computeScroll again, and this loop continues until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**平滑滑动*/
    public void smoothScrollBy(int tx, int ty) {
        // Starts from the scroller's final position, not the current scroll, so back-to-back calls
        // add up. A redraw is requested so that motion begins on the next draw pass.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), tx, ty);
        invalidate();
    }

    /**设置默认位置*/
    public abstract void setDefaultPosition(DEFAULT_POS pos, int offset);

    public abstract int getCountPer();

    /**最大值*/
    public abstract int getMax();

    /**变速控制值*/
    public abstract void setSpeedBar(List<String> labelList);

    /**
     * Only one listener is held, so a new one replaces the old one and null clears it.
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnScrollTouchListener(OnScrollTouchListener scrollTouchListener) {
        this.scrollTouchListener = scrollTouchListener;
    }

    public interface OnScrollListener {
        void onScroll(int value, boolean scrollStop);
    }

    public interface OnScrollTouchListener {
        void onScrollTouch(int downX, boolean touchOver, int countPer);
    }
}

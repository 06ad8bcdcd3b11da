/*
 * Draws a trim frame over a video strip and lets the user drag its left or right handle to change
 * the selected duration. Handle positions are default insets of 40dp from each edge plus the
 * leftOffset/rightOffset drag deltas, and msPerPx turns the pixel span between the handles into
 * milliseconds. While a handle is held, each move updates selDuration, seeks the fragment's player
 * and may start a TickThread that posts auto-scroll ticks to the handler. On release the result
 * goes to the slide view and the fragment, the offsets return to zero and updateScale rebases
 * msPerPx on the new duration.
 */
package com.media.editor.intercept;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.editor.R;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.scan.MediaScanner2;

import java.text.DecimalFormat;

public class SplitSlideView extends View  {
    private static final String TAG = "SplitSlideView";
    private float lastTouchX;
        private Paint paint;
        /**
         * Set only by checkEdgeTouch on a down event and cleared on up or cancel; while both are
         * false, dispatchTouchEvent passes the gesture on.
         */
        public boolean leftDragging = false;
    public boolean rightDragging = false;
    /**
     * Handle x positions computed in drawOverlay, so touch code reads the values from the last
     * draw, not from the offset it has just changed.
     */
    private int leftPx,rightPx;
    private float density;
    private int screenWidth;
    /**
     * Selected length in milliseconds, derived from (rightPx - leftPx - 32dp) * msPerPx during a
     * drag.
     */
    private long selDuration;
    /**
     * Pixel drag deltas from the resting handle positions; negative leftOffset moves the left
     * handle outward, positive rightOffset moves the right one outward.
     */
    float leftOffset, rightOffset;
    /**
     * First visible item of the slide view, captured on each down event.
     */
    private int scrollFirst;
    private String durationText;
    InterceptVideoSlideView slideView;
    private Rect clipRect;
    private Rect textBounds;
    /**
     * True draws the normal cut frame; set false when the minimum-duration limit is hit so the
     * alarm frame shows.
     */
    private boolean useSecondIcon = true;
    /**
     * Milliseconds per pixel, fixed by updateScale at the end of each gesture rather than during a
     * drag.
     */
    private float msPerPx;
    private DecimalFormat formatter;
    private MediaData mediaData;
    private long maxDuration;
    private Handler handler;
    /**
     * At most one tick thread exists at a time; startScroll reuses it and cancelScroll discards
     * it.
     */
    private TickThread scrollThread;
    private InterceptFragment fragment;



    public SplitSlideView(Context context) {
        super(context, null);
        // Messages from the tick thread are handled by SplitHandlerCallback bound to this view;
        // cancelScroll clears this handler's queue.
        handler = new Handler(new SplitHandlerCallback(this));
        formatter = new DecimalFormat("0.00");
        init(context);
    }

    public SplitSlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        handler = new Handler(new SplitHandlerCallback(this));
        formatter = new DecimalFormat("0.00");
        init(context);
    }

    public SplitSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler(new SplitHandlerCallback(this));
        formatter = new DecimalFormat("0.00");
        init(context);
    }

    /**
     * Also caches the fragment's slide view, which is used for scrollFirst and commitSelection; a
     * null fragment leaves the old slideView in place.
     */
    public void setFragment_intercept(InterceptFragment fragment) {
        this.fragment = fragment;
        if(fragment !=null){
            slideView = fragment.getSlideView();
        }
    }

    public void setSelDuration(long duration){
        selDuration  = duration;
        invalidate();
    }

    public void updateScale() {
           // The resting inner span is the width minus 2 × 40dp of handle inset and 2 × 16dp of
           // frame border, which gives 112dp. Example: a 10000ms selection, 1080px screen and
           // density 3 give 10000 / (1080 - 336) ≈ 13.44 ms per pixel.
           msPerPx = (selDuration) / (screenWidth-112* density);
           invalidate();
    }

    /**
     * Returns the same value as msPerPx.
     */
    public float getDyDp() {
        return msPerPx;
    }

    public long getSelDuration() {
        return selDuration;
    }



    public void setMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
    }

    public int getScroll_first() {
        return scrollFirst;
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(density);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Density and screen width come from the display metrics once, at construction.
        density = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawOverlay(canvas);
            if(leftDragging||rightDragging){
                drawDuration(canvas);
            }

        }

    private void drawOverlay(Canvas canvas) {
        Log.d(TAG, "leftMove:" + leftOffset);
        Log.d(TAG, "rightMove:" + rightOffset);
        // With both offsets at zero the handles sit 40dp in from each edge, e.g. 120px and width -
        // 120px at density 3.
        leftPx = (int) ((40*density+leftOffset));
        rightPx = (int) ((getWidth()-40*density+rightOffset));
        clipRect = new Rect(leftPx,0,rightPx,getHeight() );
        paint.setColor(Color.parseColor("#991A1A1A"));
        // The dim strips reach 8dp past each handle so they run under the frame's border instead
        // of leaving a gap.
        Rect leftRect = new Rect(0, 0, (int) (leftPx + 8 * density), getHeight());
        Rect rightRect = new Rect((int) (rightPx - 8 * density), 0, getWidth(), getHeight());
        // 绘制灰
        canvas.drawRect(leftRect, paint);
        canvas.drawRect(rightRect, paint);
        // 绘制透明
        paint.setColor(Color.parseColor("#33000000"));//透明色
        // The translucent fill is inset 16dp from each handle and 2dp from the top and bottom,
        // inside the frame border.
        Rect innerRect = new Rect((int) (leftPx + 16 * density), (int) (2 * density), (int) (rightPx - 16 * density), (int) (getHeight() - 2 * density));
        canvas.drawRect(innerRect, paint);
        // 绘制图标
        // Normal cut frame, or the alarm frame while a drag is held at its limit.
        android.graphics.NinePatch frame = useSecondIcon
                ? FrameSlideResources.videoCutFramePatch : FrameSlideResources.videoCutFrameAlarmPatch;
        // The nine-patches are loaded lazily on the first draw that finds them missing; if loading
        // still leaves no patch, the frame is not drawn.
        if (frame == null && !FrameSlideResources.initialized) {
            FrameSlideResources.loadResources(getContext());
            frame = useSecondIcon
                    ? FrameSlideResources.videoCutFramePatch : FrameSlideResources.videoCutFrameAlarmPatch;
        }
        if (frame != null) {
            frame.draw(canvas, clipRect);
        }
    }
        @SuppressLint("DefaultLocale")
        private void drawDuration(Canvas canvas) {
            long duration = selDuration;
            // Example: selDuration 12340 gives "12.34s".
            durationText  = formatter.format(duration/1000.f)+"s";
            if(durationText.isEmpty()){
                return;
            }
            textBounds = new Rect();
            paint.setColor(Color.WHITE);
            paint.setTextSize(20 * density);
            paint.getTextBounds(durationText, 0, durationText.length(), textBounds);
            float x =0;
            // The text is drawn only when it fits inside the inner span between the frame borders.
            if(rightPx-leftPx-32*density>textBounds.width()){
                // Adding both offsets to the width centres the text on the midpoint of the two
                // handles rather than of the view.
                x = (getWidth() +rightOffset+leftOffset- textBounds.width()) / 2.f; // 居中偏移
                //限制x左小于16dp，右大于屏幕宽度-16dp-空间宽度
                if(x<=16*density){
                    x=16*density;
                }
                if(x>=getWidth()-textBounds.width()-16*density){
                    x=getWidth()-textBounds.width()-16*density;
                }
                canvas.drawText(durationText, x, (getHeight() - textBounds.height()) / 2 - textBounds.top, paint);
            }
        }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float X;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                X = event.getX();
                // A down event is routed on to onTouchEvent only if it lands in a handle's touch
                // zone.
                checkEdgeTouch(X);
                //暂停视频
                if(fragment!=null){
                    fragment.pausePlayback();
                }
                //同步得到paginIndex
                if(slideView!=null){
                    scrollFirst = slideView.getFirstVisible();
                }
                Log.d(TAG, "scroll_first:" + scrollFirst);
                break;
            case MotionEvent.ACTION_UP:
                // Stops auto-scroll first so no queued tick changes the offsets after the
                // selection is committed.
                cancelScroll();
                if(fragment!=null){
                    fragment.updateTabSelection(fragment.calcTabIndex(mediaData,selDuration));
                    fragment.setSelectionDuration(selDuration);
                }
                commitSelection();
                rightDragging = false;
                leftDragging = false;
                useSecondIcon = true;
                leftOffset = 0;
                rightOffset = 0;
                invalidate();
                // Called after the offsets are reset, so the committed duration becomes the new
                // scale for the resting frame.
                updateScale();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelScroll();
                rightDragging = false;
                leftDragging = false;
                useSecondIcon = true;
                leftOffset = 0;
                rightOffset = 0;
                invalidate();
                break;
        }
        if (leftDragging || rightDragging) {
            return super.dispatchTouchEvent(event);
        } else  return false;
    }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    checkEdgeTouch(lastTouchX);
                    //暂停视频
                    if(fragment!=null){
                        fragment.pausePlayback();
                    }
                    //同步得到paginIndex
                    if(slideView!=null){
                        scrollFirst = slideView.getFirstVisible();
                    }
                    Log.d(TAG, "scroll_first:" + scrollFirst);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (leftDragging) {
                        // A negative dx for the left handle means it moves outward, widening the
                        // selection.
                        boolean move = event.getX() - lastTouchX < 0;
                        if(move){
                            useSecondIcon = true;
                            invalidate();
                            // An outward drag past the clip start or the media length shows a
                            // toast and stops auto-scroll without moving the handle.
                            if(!checkDragBounds()){
                                ToastUtils.showShortToast(ResourceUtil.getString(R.string.drag_end));
                                //拖动结束则停止
                                cancelScroll();
                                return true;
                            };
                            leftOffset  += event.getX() - lastTouchX;
                            // The left handle can go at most 16dp beyond its rest position; once
                            // clamped there, auto-scroll starts with code 0 and the strip keeps
                            // moving.
                            if (leftOffset < -16 * density) {
                                leftOffset = -16 * density;
                                //到达左边缘，开始自动滚动
                                startScroll(0);
                            } else {
                                cancelScroll();
                            }
                        }else {
                            cancelScroll();
                            boolean bigger = checkMinDuration();
                            if(!bigger){
                                useSecondIcon = false;
                                ToastUtils.showShortToast(ResourceUtil.getString(R.string.min_time));
                                invalidate();
                                return true;
                            }
                            // An inward drag that brings the left handle near the far side, with
                            // the right handle already 40dp or more outward, starts auto-scroll
                            // code 2 instead of moving the handle.
                            if (leftOffset >= getWidth() - (textBounds!=null?textBounds.width():0) - 96 * density) {
                                if (rightOffset >= 40 * density) {
                                    startScroll(2);
                                } else {
                                    //正常移动
                                    leftOffset  += event.getX() - lastTouchX;
                                }
                            } else {
                                leftOffset  += event.getX() - lastTouchX;
                            }
                        }
                        lastTouchX = event.getX();
                        // Uses the positions from the last draw, so the duration lags the offset
                        // change by one frame.
                        selDuration = (long) ((rightPx - leftPx - 32 * density) * msPerPx);
                    } else if (rightDragging) {
                        boolean move = event.getX() - lastTouchX < 0;
                        if(move){
                            cancelScroll();
                            boolean bigger = checkMinDuration();
                            if(!bigger){
                                useSecondIcon = false;
                                ToastUtils.showShortToast(ResourceUtil.getString(R.string.min_time));
                                invalidate();
                                return true;
                            }
                            // Mirror of the left-handle case: inward near the far side, with the
                            // left handle 40dp or more outward, starts auto-scroll code 3.
                            if (rightOffset <= -(getWidth() - (textBounds!=null?textBounds.width():0) - 96 * density)) {
                                if (leftOffset <= -40 * density) {
                                    startScroll(3);
                                } else {
                                    //正常移动
                                    rightOffset  += event.getX() - lastTouchX;
                                }
                            } else {
                                rightOffset  += event.getX() - lastTouchX;
                            }
                        }else{
                            useSecondIcon = true;
                            invalidate();
                            if(!checkDragBounds()){
                                ToastUtils.showShortToast(ResourceUtil.getString(R.string.drag_end));
                                //拖动结束则停止
                                cancelScroll();
                                return true;
                            };
                            rightOffset  += event.getX() - lastTouchX;
                            // The right handle can go at most 24dp outward; once clamped there,
                            // auto-scroll starts with code 1.
                            if (rightOffset >= 24 * density) {
                                rightOffset = 24 * density;
                                //到达右边缘，开始自动滚动
                                startScroll(1);
                            } else {
                                cancelScroll();
                            }
                        }
                        lastTouchX = event.getX();
                        selDuration = (long) ((rightPx - leftPx - 32 * density) * msPerPx);

                    }
                    //                 View 跟着滑动
                    if (fragment != null) {
                        long start;
                        if(leftOffset==0f){
                            start = fragment.getSlideDuration();
                        }else{
                            // The player seeks to where the left handle points. Example:
                            // leftOffset -30px at 13.44 ms/px and slide duration 5000 seeks to
                            // about 4596ms.
                            start = (long) (leftOffset * msPerPx + fragment.getSlideDuration());
                        }
                        fragment.seekPlayer(start,true);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // Same commit and reset sequence as in dispatchTouchEvent, for an up event
                    // that reaches this method.
                    cancelScroll();
                    if(fragment!=null){
                        fragment.updateTabSelection(fragment.calcTabIndex(mediaData,selDuration));
                        fragment.setSelectionDuration(selDuration);
                    }
                    commitSelection();
                    leftDragging = false;
                    rightDragging = false;
                    useSecondIcon = true;
                    leftOffset = 0;
                    rightOffset = 0;
                    invalidate();
                    updateScale();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    invalidate();
                    leftDragging = false;
                    rightDragging = false;
                    useSecondIcon = true;
                    leftOffset = 0;
                    rightOffset = 0;
                    cancelScroll();
                    break;
            }
            return true;
        }

    /**
     * Pushes selDuration to the slide view and the fragment. It runs before the offsets are reset,
     * so onSlideScroll still receives the final leftOffset.
     */
    private void commitSelection() {
        if(slideView!=null ){
            slideView.updateDuration(selDuration);
            slideView.refresh();
            slideView.invalidate();
        }
        if(fragment!=null){
            fragment.onSlideScroll(leftOffset, selDuration);
            fragment.refreshSlide();
        }
    }

    /**
     * Each touch zone is 24dp wide, from 36dp to 60dp in from its edge, around the 40dp handle
     * position. On a view narrower than 120dp the zones overlap and both flags can be set.
     */
    private void checkEdgeTouch(float x) {
        // 左侧触点
        if (x > 36 * density && x < 60 * density) {
            leftDragging = true;
        }
        // 右侧触点
        if (x > getWidth() - 60 * density && x < getWidth() - 36 * density) {
            rightDragging = true;
        }
    }

//移动后而检查，不允许超过范围不允许超过素材
    private boolean checkDragBounds() {
        // Without media data or a fragment no outward drag is allowed.
        if(mediaData!=null && fragment!=null){
            // Video files are capped at their own duration; other media are capped at their
            // duration or 15000ms, whichever is larger.
            this.maxDuration = MediaScanner2.isVideoFile(mediaData.path)? mediaData.duratioin :
                    Math.max(15000L, mediaData.duratioin);
            if(leftDragging){
                // A slide duration of zero means the strip is at the clip's start, so the left
                // handle cannot extend further.
                if(fragment.getSlideDuration()==0){
                    return false;
                }
                if( (rightPx - leftPx - 32*density)*msPerPx >=maxDuration){
                    setSelDuration(this.maxDuration);
                    return false;
                }
            }else if(rightDragging){
                // The time under the right handle, slide offset plus its pixel position minus 77dp
                // times msPerPx, must stay below the clip duration.
                if( fragment.getSlideDuration() + (rightPx-16*density -61*density)*msPerPx >=fragment.clipDuration){
                    return false;
                }
                if( (rightPx - leftPx - 32*density)*msPerPx >=maxDuration){
                    setSelDuration(this.maxDuration);
                    return  false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The span below the 32dp of borders must hold more than 100ms; otherwise selDuration is
     * pinned to 100 and the drag is refused.
     */
    private boolean checkMinDuration() {
        if(rightPx-leftPx<=32*density){
            setSelDuration(100);
            return false;
        }
        if( (rightPx - leftPx - 32*density)*msPerPx <=100){
            setSelDuration(100);
            return false;
        }
        return true;
    }

    /**
     * A running thread only has its message code changed, so moving between edges switches
     * direction without starting a second thread.
     */
    private void startScroll(int what) {
        if(scrollThread == null){
            scrollThread = new TickThread();
            scrollThread.setHandler(handler);
            scrollThread.setWhat(what);
            scrollThread.start();
        }else{
           scrollThread.setWhat(what);
        }
    }

    /**
     * Stopping the thread is not enough on its own: ticks already posted would still run, so the
     * handler queue is cleared as well.
     */
    private void cancelScroll() {
        if(scrollThread!=null){
            scrollThread.setStopped(true);
            scrollThread = null;
        }
        if(handler!= null){
            handler.removeCallbacksAndMessages(null);
        }


    }





}

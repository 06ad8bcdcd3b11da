/*
 * Draws a horizontally scrolling strip of square video frame thumbnails, selects an effect segment
 * on tap, and tracks two-finger pinches. Touch events pass from onInterceptTouchEvent and
 * onTouchEvent into onPointerDown, onPointerMove and onPointerUp. These toggle the zooming flag,
 * clamp a scale through the controller's timer, and have the host fragment seek back to the time
 * held when the pinch began. While zooming, onDraw tiles one snapshot bitmap outward from the
 * viewport centre instead of drawing real frames. FrameSlideManager does the time-to-pixel mapping
 * and layout. setupFrames must run before drawing so the FrameLoader exists, and setScrollView
 * must run before any pinch.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.SlideController;
import com.media.editor.fragment.SlideFragment;
import com.media.editor.material.KeyFramesFragment;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.qihoo.vue.configs.QhEffectFilter;

import java.util.TreeMap;

public class VisualEffectVideoSlideView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, SlideScrollListener {
    /**
     * snapToFrame rounds to this step; half of it, 20 ms, is the rounding threshold.
     */
    public static final long frameStepMs = 40L; //帧间隔ms
    public static int viewportWidth=0;
    public static int frameHeightDp = 28; //帧高度,dp转px用于滑动条布局配置
    /**
     * Zero means not computed yet; constructors reset it so getFrameHeight recomputes it from
     * density.
     */
    private static int cachedFrameHeight = 0; //缓存帧高度，单位像素

    protected int scrollOffset; //滚动视口
    protected final float density;
    protected Fragment hostFragment = null;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected FrameLoader frameRenderer = null;


    private SlideHorizontalScrollView scrollView;
    private StickerEditListener frameListener;

    /**
     * True from the second pointer going down until onPointerUp. It makes onDraw show the tiled
     * snapshot and makes the touch handlers route moves to onPointerMove.
     */
    private boolean zooming;
    /**
     * Set only for the duration of the host fragment seek inside onPointerMove.
     */
    private boolean adjustingZoom;
    /**
     * X of the last ACTION_DOWN in view coordinates; onClick tests effect ranges against it.
     */
    private float touchStartX;
    private long initialSpan; //初始间距
    private long currentSpan; //当前间距
    /**
     * Reference span for the scale ratio. It is reset to the current span when clamping alters the
     * scale, and set to 1 when a pinch ends.
     */
    private long lastSpan;
    private long lastTime = 0;

    /**
     * Scroll positions captured when the second pointer lands and refreshed during and after a
     * pinch.
     */
    private int lastPosition;
    private int savedPosition = 0;
    /**
     * Ratio of the current span to lastSpan, clamped by the timer.
     */
    private float zoomScale = 1;


    /**
     * A 6dp inset passed to every bounds query.
     */
    protected int padding;
    private long startPosition; //跳转开始位置，单位毫秒
    protected FrameSlideManager dataController;

    //最近一次绘制的帧区域
    private Rect selectionRect = new Rect();
    /**
     * Index into the key-0 clip's effect list, or -1 when nothing is selected.
     */
    private int selectedEffectIndex = -1; //默认为不选择


    /**
     * Snapshot of the current clip's frame taken when a pinch starts; it is tiled across the strip
     * while zooming.
     */
    private Bitmap dragBitmap;
    private Paint strokePaint = new Paint();

    public VisualEffectVideoSlideView(Context context) {
        super(context);
        cachedFrameHeight = 0;
        density = getContext().getResources().getDisplayMetrics().density;
        FrameSlideResources.loadResources(context);
        dataController = new FrameSlideManager(context);
        // Snapping is turned off for this view's controller.
        dataController.setSnapEnabled(false);
        padding = (int) (6 * density);
    }

    public VisualEffectVideoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getContext().getResources().getDisplayMetrics().density;
        padding = (int) (6 * density);
        if (!isInEditMode()) {
            cachedFrameHeight = 0;
            FrameSlideResources.loadResources(context);
            dataController = new FrameSlideManager(context);
            dataController.setSnapEnabled(false);
        }
    }

    public VisualEffectVideoSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getContext().getResources().getDisplayMetrics().density;
        padding = (int) (6 * density);
        cachedFrameHeight = 0;
        FrameSlideResources.loadResources(context);
        dataController = new FrameSlideManager(context);
        dataController.setSnapEnabled(false);
    }

    //获取缩略图高度
    public static int getVideoFrameHeight() {
        // Returns 0 until some instance has run getFrameHeight after construction.
        return cachedFrameHeight;
    }

    public static long getDefaultStep() {
        return FrameSlideManager.totalDuration;
    }

    /**
     * 视频帧滑动条具体显示条显示配置数据
     */
    public void setupFrames(Context context) {
        // Controller and loader share one height, 28dp by default.
        dataController.setFrameHeight(getFrameHeight());
        frameRenderer = new FrameLoader(this, dataController, getFrameHeight(),false);
        if(viewportWidth == 0) {
            viewportWidth = dataController.getViewportWidth();
        }
    }

    /**
     * 设置布局容器Fragment
     *
     * @param fragment
     */
    public void setHostFragment(Fragment fragment) {
        hostFragment = fragment;
    }

    /**
     * 刷新帧数据
     */
    public void refreshFrames() {
        // Returns early when the timer is missing, or when it has a zero count after reset; the
        // fragment width is then left unchanged.
        if (dataController.timer == null){
            return;
        }
        dataController.timer.reset();
        if (dataController.timer.getCount() == 0){
            return;
        }
        updateFragmentWidth();
    }

    /**
     * 初始化滑动数据。绑定时间线数据
     *
     * @param clipInfoMap
     */
    public void bindTimeline(TreeMap<Integer, ClipInfo> clipInfoMap) {

        // The range spans the key-0 clip's current start and end over the full viewport width,
        // with 20000 as the third argument; the map must contain key 0.
        dataController.timer.setRange(clipInfoMap.get(0).lEndTime - clipInfoMap.get(0).lStartTime, viewportWidth, 20000);
        dataController.layout(this,clipInfoMap, true);
        updateFragmentWidth();
    }

    public FrameSlideManager getDataController() {
        return dataController;
    }

    protected int getFrameHeight() {
        if (cachedFrameHeight > 0) {
            return cachedFrameHeight;
        }
        // Example: density 2.75 with 28dp gives 77 pixels.
        cachedFrameHeight = (int) (density * frameHeightDp);
        return cachedFrameHeight;

    }

    public void setScrollView(SlideHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * 时间相对视频起始位置时间，位于整帧起始位置，在插值小于20，则返回上一帧否则返回下一帧
     *
     * @param trackIndex
     * @return
     */
    public long snapToFrame(int trackIndex) {
        // Time relative to the track start, rounded to the nearest 40 ms step. For example, 1234
        // ms gives 1200 with an offset of 34; that is at least 20, so the result is 1240.
        long currentTime = dataController.getCursorTime() - dataController.getTrackTime(trackIndex);
        long frameTime = (currentTime / frameStepMs) * frameStepMs;
        long frameOffset = currentTime - frameTime;
        if (frameOffset >= frameStepMs / 2) {
            frameTime += frameStepMs;
        }
        return frameTime;
    }

    public void SetMovieFrameListener(StickerEditListener listener) {
        frameListener = listener;
    }

    public int getSelEffect() {
        return selectedEffectIndex;
    }

    public void clearSelection() {
        selectedEffectIndex = -1;
        invalidate();
    }

    @Override
    public void onSlideScrollChanged(int offset, int width, int totalWidth) {
        scrollOffset = offset;
        dataController.setScrollOffset(scrollOffset);
		viewportWidth = width;
        dataController.setViewportWidth(viewportWidth);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Observes the gesture before children see it. It records the down X, pauses playback,
        // starts a pinch on the second pointer, and ends it on the final up or cancel, or when
        // fewer than two pointers would remain.
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchStartX = event.getX();
                // 手指按下的时候要暂停播放
                if(PlayerLayoutControler.getInstance().isPlaying()){
                    PlayerLayoutControler.getInstance().pause();
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    onPointerUp(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // getPointerCount still includes the lifting pointer, so count - 1 is the number
                // that stays; the pinch ends once fewer than two remain.
                if (zooming && event.getPointerCount() - 1 < 2) {
                    onPointerUp(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(event);
                break;
        }


        // Returns the superclass decision, so the observation above does not by itself intercept
        // the stream.
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // During a pinch, a move with two or more pointers updates the scale, while a move
                // with one pointer ends the pinch.
                if (zooming) {
                    if (event.getPointerCount() >= 2)
                        onPointerMove(event);
                    else if (event.getPointerCount() < 2) {
                        onPointerUp(event);
                    }
                } else {
                    // Outside a pinch, every move calls onEditFinished on the listener.
                    if(frameListener != null){
                        frameListener.onEditFinished();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (zooming && event.getPointerCount() == 1) {
                    onPointerUp(event);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:// 多点触摸
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Captures the scroll position before the pinch starts so later scale steps
                // compare against it.
                lastPosition = dataController.getScrollPosition();
                savedPosition = lastPosition;
                onPointerDown(event);
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {

        // Only the clip at key 0 is checked for effects.
        int index = 0;
        boolean highlight = false;

        TreeMap<Integer, ClipInfo> clipMap = dataController.getClips();
        ClipInfo clip = clipMap.get(index);

        if (clip != null && clip.mlstEffect != null) {
            for (int i = 0; i < clip.mlstEffect.size(); i++) {
                QhEffectFilter sticker = clip.mlstEffect.get(i);
                if (sticker == null) continue;

                // Effect start and end times, taken relative to the clip start, become pixel
                // distances; a tap strictly between them hits that effect.
                int left = (int) dataController.timeToDistance(sticker.beginTime - clip.lStartTime);
                int right = (int) dataController.timeToDistance(sticker.endTime - clip.lStartTime);
                if (touchStartX > left && touchStartX < right) {
                    // Tapping the already selected effect deselects it; the first matching effect
                    // in list order wins.
                    if (selectedEffectIndex == i) {
                        selectedEffectIndex = -1;
                    } else {
                        selectedEffectIndex = i;
                    }
                    invalidate();
                    highlight = true;
                    break;
                }
            }
            // A tap outside every effect clears the selection, but only when the clip and its
            // effect list exist.
            if (!highlight) {
                clearSelection();
            }
        }

        // A refresh event is posted on every click, whether or not the selection changed.
        EventBusHelper.post(new EventbusEvents.EffectRefreshEvent());
    }

    @Override
    public void onPointerDown(MotionEvent event) {

        // The !zooming guard means only the first call for a second pointer starts a pinch, even
        // when both the intercept and touch handlers forward the same event.
        if(!zooming && event.getPointerCount()>=2)
        {
            zooming = true;
            lastSpan = getPointerSpan(event);   //获取Span，可以反应出缩放，当两个点分开的span会变大，反之变小
            initialSpan = lastSpan;

            // Keeps the scroll view from taking over the gesture until onPointerUp releases it;
            // this requires setScrollView to have been called.
            scrollView.requestDisallowInterceptTouchEvent(true);
            ClipInfo clip = dataController.getCurrentClip();
            dragBitmap = getFrameBitmap(dataController.getSelectedPosition(), clip, false);
            // Cursor time at the start of the pinch; every later seek returns to it.
            startPosition = dataController.getCursorTime();
            // Sets the fragment width to the end-time position for the duration of the pinch.
            updateFragmentEnd();
        }
    }

    /**
     * 双指缩放时更新缩放比例
     *
     * @param event
     */
    @Override
    public void onPointerMove(MotionEvent event) {
        if (event.getPointerCount() < 2) return;

        // Saves the previous span so it can be restored below if the cursor does not move.
        long pinchSpan = currentSpan;
        long timeOffset = dataController.getCursorTime();
        currentSpan = getPointerSpan(event);
        if(lastSpan != 0) {
            // scale is the relative span change. For example, lastSpan 200 and currentSpan 250
            // give 0.25, and zoomScale = 250.25 / 200 ≈ 1.25.
            float scale = (currentSpan - lastSpan)* 100f / lastSpan / 100;
            zoomScale = (currentSpan + scale) / lastSpan;

            // Spreading the fingers always proceeds. Pinching in proceeds only while the start
            // time's pixel distance is still larger than the viewport width.
            if ((scale > 0 || (scale < 0 && dataController.timeToDistance(dataController.getStartTime()) > viewportWidth))) {
                float newZoom = zoomScale;
                newZoom = dataController.timer.clampZoom(newZoom); //限制缩放范围
                // When clamping changed the scale, the current span becomes the new reference, so
                // motion beyond the limit is measured from here.
                if (zoomScale != newZoom){
                    lastSpan = currentSpan;
                }
                zoomScale = newZoom;

                savedPosition = dataController.getScrollPosition();
                if (lastPosition != savedPosition) {
                    lastPosition = savedPosition;
                }

                adjustingZoom = true; // 标记正在调整缩放
                // Seeks the host back to the pinch start time; the method used depends on the
                // fragment type, and other types are skipped.
                if (hostFragment != null) {
                    if (hostFragment instanceof SlideFragment) {
                        ((SlideFragment) hostFragment).scrollToTime(startPosition);
                    } else if (hostFragment instanceof KeyFramesFragment) {
                        ((KeyFramesFragment) hostFragment).seekToTime(startPosition);
                    }
                }
                adjustingZoom = false;
            }
        }
        // 当前时间未变化时，取消这次span的更新
        if (dataController.getCursorTime() == timeOffset) {
            currentSpan = pinchSpan;
        } else {
            //告诉父控件正在拖拽
            if(frameListener != null){
                frameListener.onScrubStateChanged(true);
            }
        }

        invalidate();
    }

    @Override
    public void onPointerUp(MotionEvent event) {

        // Acts once per pinch. It releases the scroll view, restores the width from the edge
        // position, locks scrolling on the controller and seeks the host back to the start time.
        if(zooming) {
            zooming = false;
            lastSpan = 1;

            // 告诉父控件拖拽结束
            scrollView.requestDisallowInterceptTouchEvent(false);

            savedPosition = dataController.getScrollPosition();
            updateFragmentWidth();
            lastPosition = savedPosition;
            dataController.setScrollLocked(true);
            // 手势结束跳转缩略图到所在帧位置
            if (hostFragment != null) {
                if (hostFragment instanceof SlideFragment) {
                    ((SlideFragment) hostFragment).scrollToTime(startPosition);
                } else if (hostFragment instanceof KeyFramesFragment) {
                    ((KeyFramesFragment) hostFragment).seekToTime(startPosition);
                }
            }
        }

        // Invalidates even when no pinch was active, so onDraw goes back to real frames.
        invalidate();
    }

    @Override
    public boolean onLongClick(View view) {


        return false;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) return;

        int frameHeight = getFrameHeight();
        dataController.timer.setFrameHeight(frameHeight);
        paint.setColor(Color.rgb(0x1A,0x1A,0x1A));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(density * 2);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);


        if (SlideController.isFrameSlideReady){
            paint.setTextSize(30);
        }else {
            paint.setTextSize(24);
        }

        // During a pinch only the tiled snapshot is drawn; drawFrames and drawOverlay are skipped.
        if (zooming) {
            drawTiledBitmap(canvas, frameHeight);
            return;
        }
        drawFrames(canvas);
        Log.d("ssssss","getMeasuredWidth():"+getMeasuredWidth());
    }

    // 由子类重写实现重绘
    protected void drawOverlay(Canvas canvas, Rect trackRect) {

    }

    private void drawFrames(Canvas canvas) {
        int clipCount = dataController.getSegments().size();

        for (int i = 0; i < clipCount; i++) {
            ClipSegment clip = dataController.getSegments().get(i);
            if (clip == null) continue;

            // Track bounds are only passed on to drawOverlay after this segment's frames.
            Rect trackRect = dataController.getTrackRect(clip.clipIndex, padding);
            canvas.save();

            TreeMap<Integer, ClipFrameInfo> frames = clip.frames;
            if (frames != null) {
                int numFrames = frames.size(); // 帧总数
                for (int j = 0; j < numFrames; j++) { // 遍历帧数据
                    // Segment i becomes trackIndex and frame key j becomes clipIndex for the
                    // bounds and frame lookups.
                    ClipPosition position = new ClipPosition();
                    position.clipIndex = j;
                    position.trackIndex = i;
                    drawFrame(canvas, frames.get(j), position);
                }
            }

            // Subclasses get each segment's track bounds after its frames, still inside that
            // segment's canvas save.
            drawOverlay(canvas, trackRect);
            canvas.restore();
        }
    }

    private void drawFrame(Canvas canvas, ClipFrameInfo info, ClipPosition position) {
        Rect rect = new Rect(0, 0, 0, 0);

        Rect dst = dataController.getClipBounds(position, padding);
        if (dst == null) return;

        ClipInfo clip = dataController.getClip(info.clipIndex);
        boolean highQuality = true;
        Bitmap bmp = getFrameBitmap(position, clip, highQuality);
        // 回退到片段缓存的图片
        if (bmp == null || bmp.isRecycled()) {
            if (clip.thumbnail != null && !clip.thumbnail.isRecycled()) {
                bmp = clip.thumbnail;
            }
        }


        // 视口裁剪优化：跳过不可见区域的帧
        if (dst.right < scrollOffset) return;
        if (dst.left > scrollOffset + viewportWidth) return;

        // 绘制帧图像
        if (bmp != null && !bmp.isRecycled()) {
            rect.right = bmp.getWidth();
            rect.bottom = bmp.getHeight();

            if (dst.left == dst.right) {
                dst.right = (int)(dst.left + density);
            }

            //保存帧区域
            selectionRect.left = dst.left;
            // Copied before the square adjustment below, so selectionRect keeps the full slot of
            // the last visible frame drawn.
            selectionRect.right = dst.right;
            selectionRect.top = dst.top;
            selectionRect.bottom = dst.bottom;


            canvas.save();
            // For a square slot, the source is cropped to its centred square; for example, a
            // 160x90 source becomes left 35, right 125.
            if (dst.width() == dst.height()){
                if (rect.width() > rect.height()) {
                    rect.left = rect.centerX() - rect.height() / 2;
                    rect.right = rect.left + rect.height();
                } else {
                    rect.top = rect.centerY() - rect.width() / 2;
                    rect.bottom = rect.top + rect.width();
                }

            } else {
                // For a non-square slot, the canvas is clipped to it and dst is then made square
                // from its left edge, so any overhang is clipped away.
                canvas.clipRect(dst.left , dst.top, dst.right , dst.bottom);

                dst.right = dst.left + dst.height();

                // 强制方形裁剪
                if (rect.width() > rect.height()) {
                    rect.left = rect.centerX() - rect.height() / 2;
                    rect.right = rect.left + rect.height();
                } else {
                    rect.top = rect.centerY() - rect.width() / 2;
                    rect.bottom = rect.top + rect.width();
                }
            }

            canvas.drawBitmap(bmp, rect, dst, paint);
            canvas.restore();
        }
    }

    /**
     * Draws dragBitmap as square tiles one frameHeight wide, spreading right and then left from
     * the viewport centre. Each half is clipped to its half of the viewport and to the span from
     * the first clip's left edge to the last clip's right edge.
     */
    public void drawTiledBitmap(Canvas canvas, int frameHeight) {
        if (dragBitmap == null || dragBitmap.isRecycled()) {
            return;
        }

        // 计算整个素材在timeline中的范围
        Rect leftTimeBorder = dataController.getClipRect(0, padding);
        // The last clip's bounds give the right limit of the whole material.
        Rect clipRect = dataController.getClipRect(dataController.getClips().size()-1, padding);
        Rect rTimeBorder = new Rect(leftTimeBorder);

        int tileWidth = frameHeight;

        // Tile phase shifts with the pinch distance. For example, offset 0, viewport 1080, tile 77
        // and a span change of 100 give 540 - 77 + 23 = 486.
        long timeOffset = scrollOffset + viewportWidth / 2 - tileWidth + (currentSpan - initialSpan) % tileWidth;
        leftTimeBorder.left =(int)timeOffset;
        leftTimeBorder.right = leftTimeBorder.left + tileWidth;


        Rect dst = new Rect(leftTimeBorder);

        //右半部分：从中间开始向右平铺缩略图
        canvas.save();
        dst.left = scrollOffset + viewportWidth / 2;
        dst.right = scrollOffset + viewportWidth;

        // Limits the right half to the material's left and right edges.
        if (dst.left < rTimeBorder.left) {
            dst.left = rTimeBorder.left;
        }

        if (dst.right > clipRect.right) {
            dst.right = clipRect.right;
        }
        canvas.clipRect(dst);

        while (true)
        {
            // Steps right one tile at a time until a tile starts past the viewport's right edge.
            if (leftTimeBorder.left <= scrollOffset + viewportWidth) {
                canvas.drawBitmap(dragBitmap, null, leftTimeBorder, paint);
                leftTimeBorder.left += tileWidth;
                leftTimeBorder.right += tileWidth;
            } else {
                break;
            }
        }
        canvas.restore();

        //左半部分：从中间开始向左平铺缩略图
        leftTimeBorder.right = (int)(scrollOffset + viewportWidth / 2 + tileWidth - (currentSpan - initialSpan) % tileWidth);
        leftTimeBorder.left = leftTimeBorder.right - tileWidth;

        // dst becomes the left half of the viewport, again limited to the material bounds.
        dst.right = dst.left = scrollOffset;
        dst.right+= viewportWidth / 2;
        if(dst.left < rTimeBorder.left){
            dst.left = rTimeBorder.left;
        }

        if(dst.right > clipRect.right){
            dst.right = clipRect.right;
        }
        canvas.save();
        canvas.clipRect(dst);

        while (leftTimeBorder.right >= scrollOffset) {
            canvas.drawBitmap(dragBitmap, null, leftTimeBorder, paint);
            leftTimeBorder.left -= tileWidth;
            leftTimeBorder.right -= tileWidth;
        }

        canvas.restore();
    }

    /**
     * 获取帧缩略图，获取失败时使用默认背景图
     * @param position
     * @param clip
     * @param highQuality
     * @return
     */
    public Bitmap getFrameBitmap(ClipPosition position, ClipInfo clip, boolean highQuality) {
        Bitmap bmp = null;
        // A null position skips both sources and goes straight to the background bitmap.
        if (position != null) {
            // 优先使用已缓存的图片
            if (clip != null && !clip.changed && clip.thumbnail != null && !clip.thumbnail.isRecycled()) {
                bmp = clip.thumbnail;
            } else {
                // 请求加载帧图片
                int width = (int) dataController.calcFrameWidth(getFrameHeight());
                ClipFrameInfo frameInfo = dataController.getFrameInfo(position.trackIndex, position.clipIndex);
                bmp = frameRenderer.requestClipFrame(frameInfo, width, false, highQuality);
            }
        }
        // 异常兜底：使用默认背景图
        if (bmp == null || bmp.isRecycled()) {
            bmp = FrameSlideResources.viewBackground;
        }
        return bmp;
    }

    /**
     * Horizontal distance between the first two pointers in whole pixels; the event must carry at
     * least two pointers.
     */
    long getPointerSpan(MotionEvent event) {
        int x0 = (int) event.getX(0);
        int x1 = (int) event.getX(1);
        int span = Math.abs(x0 - x1);    // 缩放是看x的，所以直接用x差值
        return span;
    }

    /**
     * 更新时间轴布局宽度
     */
    public void updateFragmentWidth() {
        // SlideFragment gets the edge position with true and KeyFramesFragment with false; other
        // fragment types are ignored.
        if (hostFragment == null) return;
        if (hostFragment instanceof SlideFragment) {
            ((SlideFragment) hostFragment).setSlideWidth((int) dataController.getEdgePosition(true));
        } else if (hostFragment instanceof KeyFramesFragment) {
            ((KeyFramesFragment) hostFragment).setContentWidth((int) dataController.getEdgePosition(false));
        }
    }

    /**
     * 按结束时间更新时间轴布局宽度
     */
    public void updateFragmentEnd() {
        // Both fragment types get the end time's position; onPointerDown uses this while a pinch
        // starts.
        if (hostFragment == null) return;
        if (hostFragment instanceof SlideFragment) {
            ((SlideFragment) hostFragment).setSlideWidth((int) dataController.timeToPosition(dataController.getEndTime()));
        } else if (hostFragment instanceof KeyFramesFragment) {
            ((KeyFramesFragment) hostFragment).setContentWidth((int) dataController.timeToPosition(dataController.getEndTime()));
        }
    }
}

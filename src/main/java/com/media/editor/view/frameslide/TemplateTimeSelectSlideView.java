/*
 * Draws a strip of square frame thumbnails for one clip's time range, with a nine-patch selection
 * frame over it, inside a horizontally scrolling timeline. onSlideScrollChanged passes the scroll
 * offset and viewport width into both this view and the FrameSlideManager, which maps times to
 * pixels and supplies track, clip and frame bounds. setupFrames must run before drawing: it
 * creates the FrameLoader that thumbnails are requested from and seeds viewportWidth. bindTimeline
 * then sets the timer range from the clip's original start and end times, lays the segments out
 * and reports the resulting width to the host fragment. viewportWidth and the cached frame height
 * are static, so every instance shares them.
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
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.SlideController;
import com.media.editor.video.template.TemplateTimeSelectFragment;
import com.media.editor.util.DensityUtil;
import com.media.editor.view.SlideScrollListener;

import java.util.TreeMap;

public class TemplateTimeSelectSlideView extends LinearLayout  implements SlideScrollListener {

    /**
     * Visible width in pixels. Because it is static, setupFrames keeps any nonzero value already
     * set instead of reading one from the controller.
     */
    public static int viewportWidth=0;
    /**
     * 帧高度，单位dp 用于滑动条布局配置，单位dp
     */
    public static int frameHeightDp = 68;

    /**
     * Zero means not computed yet; constructors reset it so the next getFrameHeight call
     * recomputes it from the current density.
     */
    private static int cachedFrameHeight = 0; //缓存帧高度，单位像素
    private TemplateTimeSelectFragment slideFragment = null;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FrameLoader frameRenderer = null;
    private FrameSlideManager dataController;
    private final float density;
    /**
     * Left edge of the visible window in content pixels, set by onSlideScrollChanged and used to
     * cull frames and clip the selection frame.
     */
    public int scrollOffset;

    /**
     * Pixel width of the clip's full duration, computed in bindTimeline; drawSelection sizes the
     * selection frame from it.
     */
    private int contentWidth=0;

    public TemplateTimeSelectSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getContext().getResources().getDisplayMetrics().density;
        // Skipped in the layout editor preview, so dataController stays null there; onDraw returns
        // early in that mode.
        if (!isInEditMode()) {
            cachedFrameHeight = 0;
            FrameSlideResources.loadResources(context);
            dataController = new CutMusicFrameSlide(context);
            dataController.initialize();
        }
    }

    public TemplateTimeSelectSlideView(Context context) {
        super(context);
        density = getContext().getResources().getDisplayMetrics().density;
        cachedFrameHeight = 0;
        FrameSlideResources.loadResources(context);
        dataController = new CutMusicFrameSlide(context);
    }


    public TemplateTimeSelectSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getContext().getResources().getDisplayMetrics().density;
        cachedFrameHeight = 0;
        FrameSlideResources.loadResources(context);
        dataController = new CutMusicFrameSlide(context);
    }

    /**
     * 初始化帧加载器和视口宽度
     */
    public void setupFrames(Context context) {
        // With no controller (edit mode) the loader is never created and frameRenderer stays null.
        if (dataController == null) return;
        // Controller frames are 56dp tall. The loader gets getFrameHeight, which is frameHeightDp
        // minus 12, so with the default 68 it is also 56dp.
        dataController.setFrameHeight((int) (56 * density));
        frameRenderer = new FrameLoader(this, dataController, getFrameHeight(),false);
        if(viewportWidth == 0) {
            viewportWidth = dataController.getViewportWidth();
        }
    }

    public void setSlideFrame(TemplateTimeSelectFragment fragment) {
        slideFragment = fragment;
    }

    /**
     * 绑定时间线数据
     * @param clipInfoMap 片段信息映射表
     */
    public void bindTimeline(TreeMap<Integer, ClipInfo> clipInfoMap) {

        // Duration comes from the entry at key 0, using its original start and end times, so the
        // map must contain key 0.
        long totalDuration = clipInfoMap.get(0).lEndTimeOld - clipInfoMap.get(0).lStartTimeOld;
        // The range width is the viewport less two slot widths; for example, width 1080 with
        // slideCount 6 gives 1080 - 2160/6 = 720 pixels.
        dataController.timer.setRange(totalDuration,viewportWidth-viewportWidth * 2 / FrameSlideResources.slideCount,-1);
        dataController.layout(this,clipInfoMap, true);
        // Runs after layout, so the cursor-time position it reports already uses the new range.
        updateFragmentWidth();
        contentWidth = (int) dataController.timeToDistance(clipInfoMap.get(0).lEndTimeOld - clipInfoMap.get(0).lStartTimeOld);
    }

    public FrameSlideManager getDataController() {
        return dataController;
    }

    private int getFrameHeight() {
        if (cachedFrameHeight > 0) {
            return cachedFrameHeight;
        }
        // Example: density 3 with the default 68dp gives 3 * 56 = 168 pixels.
        cachedFrameHeight = (int) (density * (frameHeightDp-12));
        return cachedFrameHeight;
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) return;

        int frameHeight = getFrameHeight();
        // Pushes the frame height to the timer on every draw, before any bounds are queried.
        dataController.timer.setFrameHeight(frameHeight);
        paint.setColor(Color.rgb(0x1D,0x1D,0x1F));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        if (SlideController.isFrameSlideReady){
            paint.setTextSize(30);
        }else {
            paint.setTextSize(24);
        }

        // Frames are drawn first, so the selection frame ends up on top of them.
        drawFrames(canvas);
        drawSelection(canvas);
    }

    private void drawSelection(Canvas canvas){

        // The selection starts one slot width right of the scroll offset and is widened by 2dp on
        // each side. With offset 0, width 1080, slideCount 6 and density 3: left = 180 - 6 = 174,
        // and right = 174 + contentWidth + 12.
        int left = (int) (scrollOffset +viewportWidth / FrameSlideResources.slideCount -2*density);
        int right = (int) (left + contentWidth + 2*density*2);
        // Vertically it runs from 2dp down to 7dp below the frame height. It uses the cached
        // height, which getFrameHeight filled in earlier in onDraw.
        Rect rect = new Rect(left, DensityUtil.dpToPx(getContext(),2),right,DensityUtil.dpToPx(getContext(),7) + cachedFrameHeight);
        canvas.save();
        // Clipping to the visible window keeps the nine-patch from drawing beyond the current
        // viewport.
        canvas.clipRect(scrollOffset,rect.top,scrollOffset + viewportWidth,rect.bottom);
        FrameSlideResources.musicCutFramePatch.draw(canvas, rect);
        canvas.restore();
    }

    private void drawFrames(Canvas canvas) {
        int padding = (int) (5 * density);

        // Segment i becomes trackIndex and frame key j becomes clipIndex in the ClipPosition
        // handed to drawFrame.
        for (int i = 0; i < dataController.getSegments().size(); i++) {
            ClipSegment clip = dataController.getSegments().get(i);
            if (clip == null) continue;

            dataController.getTrackRect(clip.clipIndex, padding);
            canvas.save();

            TreeMap<Integer, ClipFrameInfo> frames = clip.frames;
            if (frames != null) {
                // Frames are looked up by keys 0 to size-1, so the map is expected to be keyed
                // that way.
                for (int j = 0; j < frames.size(); j++) { // 遍历帧数据
                    ClipPosition position = new ClipPosition();
                    position.clipIndex = j;
                    position.trackIndex = i;
                    drawFrame(canvas, frames.get(j), position);
                }
            }
            canvas.restore();
        }

    }

    private void drawFrame(Canvas canvas, ClipFrameInfo info, ClipPosition position) {
        Rect rect = new Rect(0, 0, 0, 0);

        int padding = (int) (5 * density);
        // Bounds are in content coordinates; null means this position has nothing to draw.
        Rect dst = dataController.getClipBounds(position, padding);
        if (dst == null) return;

        // The clip is looked up by the frame's own clipIndex, not by the loop position.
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

            // A zero-width destination is widened to one dp, so the frame still shows as a sliver.
            if (dst.left == dst.right) {
                dst.right = (int)(dst.left + density);
            }

            canvas.save();
            // For a square destination, the source is cropped to its centred square so it is not
            // stretched; for example, a 160x90 source becomes left 35, right 125.
            if (dst.width() == dst.height()){
                if (rect.width() > rect.height()) {
                    rect.left = rect.centerX() - rect.height() / 2;
                    rect.right = rect.left + rect.height();
                } else {
                    rect.top = rect.centerY() - rect.width() / 2;
                    rect.bottom = rect.top + rect.width();
                }

            } else {
                // For a non-square destination, the canvas is clipped to the original bounds and
                // dst is then made a square as wide as it is tall; the clip trims the overhang
                // when the slot is narrower than its height.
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

            // The save/restore around this draw discards the clip set above.
            canvas.drawBitmap(bmp, rect, dst, paint);
            canvas.restore();
        }
    }

    /**
     * Returns the clip's cached thumbnail when the clip is unchanged and the thumbnail usable;
     * otherwise it asks the FrameLoader for this position's frame at the width calcFrameWidth
     * derives. A null position, or a null or recycled result, falls back to the shared background
     * bitmap.
     */
    public Bitmap getFrameBitmap(ClipPosition position, ClipInfo clip, boolean highQuality) {
        Bitmap bmp = null;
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
     * 更新时间轴布局宽度
     */
    public void updateFragmentWidth() {
        // Does nothing until setSlideFrame has supplied a fragment.
        if (slideFragment == null) return;
        // Converts the current time to a position in pixels and passes it as the width.
        slideFragment.setSlideViewWidth((int) dataController.timeToPosition(dataController.getCursorTime()));

    }

    /**
     * 按结束时间更新时间轴布局宽度
     */
    public void updateFragmentWidthAtEnd() {
        if (slideFragment == null) return;
        // Same as updateFragmentWidth, but measures up to the end time instead of the cursor time.
        slideFragment.setSlideViewWidth((int) dataController.timeToPosition(dataController.getEndTime()));
    }


    @Override
    public void onSlideScrollChanged(int offset, int width, int totalWidth) {
        // Keeps the view and the controller in step; the static viewportWidth takes the latest
        // width for all instances.
        scrollOffset = offset;
        dataController.setScrollOffset(scrollOffset);
		viewportWidth = width;
        dataController.setViewportWidth(viewportWidth);
        invalidate();
    }

    @Override
    public void onPointerDown(MotionEvent event) {

    }

    @Override
    public void onPointerMove(MotionEvent event) {

    }

    @Override
    public void onPointerUp(MotionEvent event) {

    }
}

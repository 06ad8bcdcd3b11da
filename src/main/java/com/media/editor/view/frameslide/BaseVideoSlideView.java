/*
 * Draws a horizontal strip of video frame thumbnails with a selection box whose two handles trim a
 * clip. The selection box can also be dragged as a whole, the enclosing scroll view scrolls on its
 * own when a drag nears an edge, and a two-finger pinch zooms the strip. FrameSlideManager
 * (dataController) holds the clips, segments, geometry and the pixel/time conversions. The touch
 * handlers turn finger movement into trim times, seek the player as they go and report the final
 * crop through editListener.setCropTimes. Scroll changes come in through onSlideScrollChanged,
 * which updates scrollOffset and the static frameWidth that drawing, culling and hit testing all
 * rely on. setupFrames must run before any frame is drawn, because it creates frameLoader.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.SlideController;
import com.media.editor.simpleEdit.SlideAxisFragment;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;

import java.util.TreeMap;

public class BaseVideoSlideView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, SlideScrollListener
{
	/**
	 * Shared by every instance and reset to 0 by each constructor, then computed lazily by
	 * getFrameHeight. For example, with density 2 it becomes (68 - 12) * 2 = 112 px.
	 */
	private static int videoFrameHeight = 0; // 视频帧预览图的高度(px)
	/**
	 * Width of the visible viewport in pixels. It is first taken from the manager's view width in
	 * setupFrames and is overwritten on every scroll callback.
	 */
	public static int frameWidth = 0;
	public static int frameHeightDp = 68;// 帧高度(dp)
	/**
	 * One frame of 40 ms, which is 25 frames per second. snapTime and the labels also use 40 as a
	 * literal.
	 */
	public static final long FRAME_TIME_MS = 40;
	/**
	 * Both codes are handled the same way by slideHandler.
	 */
	public static final int MSG_AUTO_SCROLL = 1000;
	public static final int MSG_AUTO_SCROLL_STOP = 1001;
	/**
	 * Current horizontal span between the two pinch fingers. pinchBaseDistance is the span that
	 * scale is measured against, and pinchStartDistance is the span at pinch start, used for the
	 * tiling phase.
	 */
	private long pinchDistance;
	private Bitmap frameBitmap;
	private SlideAxisFragment editListener;
	private boolean suppressNotify;
	private long needSeekTime;
	private FrameLoader frameLoader;
	/**
	 * Non-null only while auto-scroll runs, so startAutoDrag never starts a second ticker.
	 */
	FrameTicker dragThread;
	/**
	 * Left edge of the visible viewport in this view's coordinates, as reported by the scroll
	 * view.
	 */
	int scrollOffset;
	boolean autoScrolling; // For auto-scroll
	/**
	 * Set on ACTION_DOWN from hitTestHandle. They are cleared on up, cancel, commitSelection and
	 * clearSelection.
	 */
	boolean leftHandleTouched, rightHandleTouched;
	SlideHorizontalScrollView scrollView;
	private StickerEditListener frameListener;
	private boolean pinching; // Two-finger pinch active
	private long pinchStartDistance, pinchBaseDistance;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density = getContext().getResources().getDisplayMetrics().density;
	/**
	 * Drag deltas are always measured from this down point, not from the previous move, so
	 * repeated moves do not add up.
	 */
	float downX = 0f, downY = 0f; // Multi-touch tracking
	/**
	 * Position of the previous move event, used only to tell the direction of motion.
	 */
	private float lastX = 0f;
	/**
	 * Virtual finger position while auto-scrolling. slideHandler advances it by each scroll step.
	 */
	float dragStartX = 0f, dragStartY = 0f;
	boolean draggingClip; // Single clip drag mode
	/**
	 * Trim start (or trim end, for the right handle) captured at ACTION_DOWN. applyDrag offsets
	 * this fixed base by the total delta.
	 */
	private long dragStartTime = 0;
	private boolean flagT = false;
	private boolean loaded = false;
	private float pinchScale = 1.0f;

	private FrameSlideManager dataController;
	/**
	 * While false, all hit tests return "no hit", so touches fall through to scrolling.
	 */
	private boolean hasSelection = false; // Selection mode active

	private int rowPadding = (int) (2 * density); // Container padding (2dp*density)
	/**
	 * Scroll-position snapshots taken around a pinch.
	 */
	private int pendingSeek = 0;
	private int lastSeekPosition = 0;

	/**
	 * Reused by drawFrame to avoid allocating a new Rect per frame.
	 */
	private Rect clipRect = new Rect();
	/**
	 * Cursor time when the pinch began. Each zoom step scrolls back to it, so the same moment
	 * stays under the cursor.
	 */
	private long pinchAnchorTime = 0;
	private long lastPointerUpTime;

	/**
	 * Unlike the two-argument constructor, this one does not call dataController.init().
	 */
	public BaseVideoSlideView(Context context) {
		super(context);
		videoFrameHeight = 0;
		FrameSlideResources.loadResources(context);
		dataController = new FrameSlideManager(context);
	}

	public BaseVideoSlideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// In the layout preview, dataController stays null and nothing else is set up.
		if (isInEditMode()) {
			return;
		}
		videoFrameHeight = 0;
		FrameSlideResources.loadResources(context);
		dataController = new FrameSlideManager(context);
		dataController.init();
	}

	public BaseVideoSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		videoFrameHeight = 0;
		FrameSlideResources.loadResources(context);
		dataController = new FrameSlideManager(context);
	}

	/**
	 * Gives each track a height of 56 dp and builds the loader used by getFrameBitmap. It seeds
	 * frameWidth only if no scroll callback has set it yet.
	 */
	public void setupFrames(Context context)
	{
		if (dataController == null)
			return;
		dataController.setTrackHeight((int) (56 * density));
		frameLoader = new FrameLoader(this, dataController, getFrameHeight(), false);
		if (BaseVideoSlideView.frameWidth == 0) {
			BaseVideoSlideView.frameWidth = dataController.getViewWidth();
		}
	}

	public void setEditListener(SlideAxisFragment listener) {
		editListener = listener;
	}

	/**
	 * Resets the manager's timer and resizes the timeline only when the timer count is non-zero.
	 */
	public void refreshPlayback()
	{
		if (dataController.timer != null) {
			dataController.timer.reset();
			if (dataController.timer.getCount() != 0) {
				notifyPosition();
			}
		}
	}

	/**
	 * The clips map must hold key 0: its old end time sets the timer range. The width passed is
	 * frameWidth less 2/slideCount of it, computed in integers; for example, 1000 - 1000*2/10 =
	 * 800. After layout, the timeline is resized and the first clip is selected.
	 */
	public void loadTracks(TreeMap<Integer, ClipInfo> clips)
	{
		this.getDataController().timer.setRange(clips.get(0).lEndTimeOld,
				BaseVideoSlideView.frameWidth - BaseVideoSlideView.frameWidth * 2 / FrameSlideResources.slideCount, -1L);
		dataController.layout(this, clips, true);
		notifyPosition();
		selectClip(clips.get(0));
	}

	/**
	 * Trim times that are both 0 or below mean the clip is untrimmed. The full source range is
	 * then filled in and committed, so the listener receives an initial crop.
	 */
	private void selectClip(ClipInfo clip)
	{
		dataController.setSelectedIndex(0);
		hasSelection = true;
		if (clip.lTrimEndTime <= 0 && clip.lTrimStartTime <= 0) {
			clip.lTrimStartTime = clip.lStartTimeOld;
			clip.lTrimEndTime = clip.lEndTimeOld;
			commitSelection();
		}
		invalidate();
	}

	public FrameSlideManager getDataController() {
		return dataController;
	}

	private int getFrameHeight()
	{
		if (videoFrameHeight > 0) {
			return videoFrameHeight;
		}
		videoFrameHeight = (int) ((frameHeightDp - 12) * density);

		return videoFrameHeight;
	}

	public static int getVideoFrameHeight()
	{
		return videoFrameHeight;
	}

	public void setScrollView(SlideHorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	// Snap time to nearest 40ms boundary
	public long snapTime(int time) {
		long rawTime = dataController.getCursorTime() - dataController.positionToTime(time);
		long remainder = rawTime % 40;
		long snapped = rawTime - remainder;
		if (remainder >= 20) snapped += 40;
		return snapped;
	}

	public void SetMovieFrameListener(StickerEditListener listener) {
		frameListener = listener;
	}

	@Override
	public void onSlideScrollChanged(int offset, int totalWidth, int padding)
	{
		scrollOffset = offset;
		dataController.setScrollX(scrollOffset);
		BaseVideoSlideView.frameWidth = totalWidth;
		dataController.setVisibleWidth(BaseVideoSlideView.frameWidth);
		invalidate();
		if (frameListener != null && !suppressNotify) {
			long timeMs = dataController.getCursorTime();
			frameListener.onTimeChanged(timeMs);
		}
	}

	// 多点触控 滑动
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		boolean intercept = false;
		// With no current clip there is nothing to trim or drag.
		if (dataController.getCurrentClip() == null)
			return super.onInterceptTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			lastX = event.getX();
			leftHandleTouched = rightHandleTouched = draggingClip = false;
			if (hasSelection) {
				int handle = hitTestHandle((int) downX, (int) downY);
				if (handle != -1) {
					leftHandleTouched = (handle == 0);
					rightHandleTouched = (handle != 0);
					dragStartTime = leftHandleTouched ? dataController.getCurrentClip().lTrimStartTime : dataController.getCurrentClip().lTrimEndTime;
				}
				else if (isPointInSelection((int) downX, (int) downY) && canDragFromEdge()) {
					dragStartTime = dataController.getCurrentClip().lTrimStartTime;
					draggingClip = true;
				}
				else {
					draggingClip = false;
				}
			}
			else {
				draggingClip = false;
			}
			if (frameListener != null)
				frameListener.onEditFinished();
			intercept = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The pinch ends only when at most one pointer remains (the count still holds the
			// lifting finger).
			if (pinching && event.getPointerCount() - 1 < 2)
				onPointerUp(event);
			intercept = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onPointerDown(event);
			intercept = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the last finger without a pinch ends any handle or box drag.
			if (!pinching) {
				rightHandleTouched = leftHandleTouched = draggingClip = false;
				intercept = true;
			} else {
				onPointerUp(event);
				intercept = false;
			}
			break;
		default:
			break;
		}

		if (intercept)
		{
			if (pinching || draggingClip || rightHandleTouched || leftHandleTouched)
			{
				scrollView.requestDisallowInterceptTouchEvent(true);
				return true;
			}
			else
			{
				scrollView.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	  // 多点触控 滑动
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_POINTER_DOWN:
        		// Captures the scroll position as a second finger lands, before the pinch starts.
        		lastSeekPosition = dataController.getScrollPosition();
        		pendingSeek = lastSeekPosition;
            	onPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
            	// While pinching, moves with two or more fingers update the zoom, and moves with
            	// fewer end the pinch.
            	if (pinching)
            	{
            		if (event.getPointerCount() >= 2)
            			onPointerMove(event);
            		else if (event.getPointerCount() < 2)
            			onPointerUp(event);
            		break;
            	}

            	if (frameListener != null)
        			frameListener.onEditFinished();
            	if (hasSelection && (rightHandleTouched || leftHandleTouched || draggingClip))
                {
            		// During auto-scroll the handler reapplies the drag itself, so moves only
            		// track the finger.
            		boolean dragActive = false;
                    if (!autoScrolling)
                    	dragActive = applyDrag((int)(event.getX() - downX), (int)(event.getY() - downY));
                    
                    // Right edge zone: the finger lies within frameWidth/8 of the viewport's right
                    // edge, and content remains to the right. With frameWidth 800, the zone is the
                    // rightmost 100 px.
                    float dragThresholdLeft = (event.getX()+frameWidth/8);
                    if (dragThresholdLeft > scrollOffset+frameWidth && scrollOffset+frameWidth < getWidth())
                    {
                    	// Auto-scroll starts only while moving rightward and only when the drag
                    	// actually moved something.
                    	if (!autoScrolling && event.getX() > lastX)
                		{
                    		dragStartX = event.getX();
                    		dragStartY = event.getY();
                    		if (dragActive)
                    			startAutoDrag(false);
                		}
                    	else if (autoScrolling)
                    	{
                    		// Depth into the zone. For example, with frameWidth 800, scrollOffset
                    		// 0 and x 760, the depth is 100 - 40 = 60, which gives a speed of 12
                    		// px per tick.
                    		float distanceFromEdge = frameWidth/8 - (scrollOffset + frameWidth - event.getX());
                    		setAutoDragSpeed(distanceFromEdge);
                    	}
                    }
                    else
                    {
                    	// Left edge zone, used only when the viewport is already scrolled away
                    	// from 0.
                    	float dragThresholdRight = (event.getX()-frameWidth/8);
						if (dragThresholdRight <= scrollOffset && scrollOffset > 0)
						{
							if (!autoScrolling && event.getX() < lastX) {
								dragStartX = event.getX();
								dragStartY = event.getY();
								if (dragActive)
									startAutoDrag(true);
							}
							else if (autoScrolling) {
								// Negating the depth makes the scroll step move left.
								float distanceFromEdge = scrollOffset + frameWidth/8 - event.getX();
								setAutoDragSpeed(-distanceFromEdge);
							}
						}
						else
							stopAutoDrag();
					}
					// A box drag ends once the box reaches the timeline's end (moving right) or
					// start (moving left), handing the gesture back to the scroll view.
					if (draggingClip)
					{
						if (event.getX() > lastX) {
							if (isAtEnd()) {
								draggingClip = false;
								scrollView.requestDisallowInterceptTouchEvent(false);
							}
						}
						else if (event.getX() < lastX && isAtStart()) {
							draggingClip = false;
							scrollView.requestDisallowInterceptTouchEvent(false);
						}
					}
					invalidate();
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            	if (pinching)
            	{
            		// During a pinch, only the last finger lifting ends it.
            		if (event.getPointerCount() == 1)
            			onPointerUp(event);
            	}
            	else
            	{
            		// A completed drag sends its trim times to the listener.
            		stopAutoDrag();
            		hitTestHandle((int)event.getX(), (int)event.getY());
            		commitSelection();
            	}
                break;
        }
        return super.onTouchEvent(event);
    }

	@Override
	public void onPointerUp(MotionEvent event)
	{
		if (pinching)
		{
			lastPointerUpTime = System.currentTimeMillis();
			pinching = false;
			pinchBaseDistance = 1;
            scrollView.requestDisallowInterceptTouchEvent(false);

			pendingSeek = dataController.getScrollPosition();
			notifyPosition();
			lastSeekPosition = pendingSeek;
			dataController.setChanged(true);

			if (editListener != null)
				editListener.scrollToTime(pinchAnchorTime);
			frameListener.onScrubStateChanged(false);
			invalidate();
		}
	}
	
	@Override
	public void onPointerMove(MotionEvent event)
	{
		if (!pinching)
			return;
        if (event.getPointerCount() < 2)
        	return;
        long oldDistance = pinchDistance;
        long oldFps = dataController.getLastTotalWidth();
        pinchDistance = getPinchSpan(event);
        if (pinchBaseDistance != 0)
    	{
        	float change = (pinchDistance - pinchBaseDistance) * 100f / pinchBaseDistance / 100f;
			pinchScale = (pinchDistance + change) / pinchBaseDistance;
			float oldScale = pinchScale;
			if (change > 0 || (change < 0 && dataController.getClipEnd(dataController.getLastClipIndex()) > frameWidth))
			{
				pinchScale = dataController.timer.clampZoom(pinchScale);
				// When clamping altered the scale, the current span becomes the new base, so
				// further spreading is measured from here.
				if (oldScale != pinchScale)
					pinchBaseDistance = pinchDistance;

	    		pendingSeek = dataController.getScrollPosition();
	    		if (lastSeekPosition != pendingSeek)
	    			lastSeekPosition = pendingSeek;
	    		// Keeps onSlideScrollChanged from reporting times during this programmatic scroll.
	    		suppressNotify = true;
				if (editListener != null)
					editListener.scrollToTime(pinchAnchorTime);
	    		suppressNotify = false;
			}
    	}

        // If the total width did not change, the old span is restored so the tile phase in
        // drawTiledFrames does not shift.
        if (dataController.getTotalWidth() == oldFps)
        	pinchDistance = oldDistance;
        else
			frameListener.onScrubStateChanged(true);
        invalidate();
	}
	
	@Override
	public void onPointerDown(MotionEvent event)
	{
		if (pinching || event.getPointerCount() < 2)
			return;
		pinching = true;
		draggingClip = false;
		pinchStartDistance = pinchBaseDistance = getPinchSpan(event);
		scrollView.requestDisallowInterceptTouchEvent(true);
		// 获取一帧图片
        ClipInfo clip = dataController.getCurrentClip();
		frameBitmap = getFrameBitmap(dataController.getCurrentPosition(), clip, false);

		pinchAnchorTime = dataController.getCursorTime();
		notifyClipTime();
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (isInEditMode()) return;

		int h = getFrameHeight();
		dataController.timer.setFrameHeight(h);

		paint.setColor(Color.rgb(0x1a, 0x1a, 0x1a));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(24);
		if (pinching) {
			drawTiledFrames(canvas, h);
		} else {
			drawTracks(canvas);
			drawSelectionHandles(canvas);
		}
	}

	/**
	 * Each segment's frames are read by keys 0 to size-1. The start-time label appears during a
	 * left-handle drag, or a box drag without the right handle.
	 */
	private void drawTracks(Canvas canvas)
	{
		for (int t = 0; t < dataController.getSegments().size(); t++) {
			ClipSegment segment = dataController.getSegments().get(t);
			if (segment == null)
				continue;

			dataController.getSegmentRect(segment.clipIndex, (int) (5 * density));
			canvas.save();

			TreeMap<Integer, ClipFrameInfo> frames = segment.frames;
			if (frames != null) {
				for (int i = 0; i < frames.size(); i++) {
					ClipPosition pos = new ClipPosition();
					pos.clipIndex = i;
					pos.trackIndex = t;
					ClipFrameInfo info = frames.get(i);
					drawFrame(canvas, info, pos);
				}
			}

			drawDurationLabel(canvas, segment.clip);
			if ((draggingClip && !rightHandleTouched || leftHandleTouched))
				drawTimeLabel(canvas, segment.clip);
			canvas.restore();
		}
	}

	/**
	 * Shows the trim start. Values below 500 ms appear as a frame count, so 320 ms becomes "8f".
	 * The dark box sits at the top of the selection, sized to the text plus up to 4 dp on each
	 * side, and nothing is drawn if the text is wider than the selection.
	 */
	private void drawTimeLabel(Canvas canvas, ClipInfo clip)
	{
		paint.setTextSize(10*density);
		paint.setColor(Color.rgb(255, 255, 255));

		int t = (int) clip.lTrimStartTime;
		String showText = (t >= 0.5*1000) ? TimeFormatUtils.formatDurationShort(t) : String.format("%df", (long) t / 40);

		Rect textBound = new Rect();

		if (showText != null && showText.length() != 0)
		{
			paint.getTextBounds(showText, 0, showText.length(), textBound);
			Rect timeStamp = dataController.getSelectionRect(getHeight());
			timeStamp.top += 5*density;
			if (textBound.width() < timeStamp.width())
			{
				int padding = (timeStamp.width() - textBound.width()) / 2;
				padding = (int) Math.min(4 * density, padding);
				timeStamp.right = Math.min(timeStamp.left + textBound.right + padding * 2, timeStamp.right);
				timeStamp.bottom = (int) (timeStamp.top + 10 * density + 8 * density);
				paint.setColor(Color.parseColor("#50000000"));
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(timeStamp, paint);

				paint.setTextSize(10*density);
				paint.setColor(Color.rgb(255, 255, 255));
				paint.clearShadowLayer();

				int y = (timeStamp.height() - textBound.height())/2 + timeStamp.top - textBound.top;
				canvas.drawText(showText, timeStamp.left + padding, y, paint);
			}
		}
	}

	/**
	 * Shows the trimmed duration. For example, 120 ms becomes "3f". The label box is cut to the
	 * visible viewport, so the text centres on the visible part of the selection.
	 */
	private void drawDurationLabel(Canvas canvas, ClipInfo clip)
	{
		paint.setTextSize(12*density);
		paint.setColor(Color.rgb(255, 255, 255));

		int t = (int) (clip.lTrimEndTime - clip.lTrimStartTime);
		String showText = (t >= 0.5*1000) ? TimeFormatUtils.formatDurationThreeDecimals(t) : String.format("%df", (long) t / 40);

		Rect timeStamp = dataController.getSelectionRect((int) (56 * density));
		if (timeStamp == null || timeStamp.right - timeStamp.left < 0)
			return;

		timeStamp.left = Math.max(scrollOffset, timeStamp.left);
		timeStamp.right = Math.min(scrollOffset + frameWidth, timeStamp.right);
		//字数最多显示3位小数
		if (!drawCenteredText(canvas, showText, timeStamp))//字数最少显示整数
			drawCenteredText(canvas, TimeFormatUtils.formatDurationLocalized((long) t), timeStamp);
	}

	/**
	 * Returns false without drawing when the text does not fit the box, and true when the text is
	 * drawn or is empty. The shadow set here stays on the shared paint until drawTimeLabel clears
	 * it.
	 */
	private boolean drawCenteredText(Canvas canvas, String showText, Rect box)
	{
		Rect r = new Rect();
		if (showText != null && showText.length() != 0)
		{
			paint.getTextBounds(showText, 0, showText.length(), r);
			paint.setShadowLayer(10f, density * 2, density * 2, Color.BLACK);
			if (r.width() >= box.width())
				return false;
			int y = getHeight()/2 - r.height()/2 - r.top;
			canvas.drawText(showText, box.left + (box.width() - r.width())/2, y, paint);
		}
		return true;
	}

	/**
	 * Uses the frame bitmap, falling back to the clip thumbnail, and skips slots outside the
	 * viewport. A zero-width slot is widened to 1 dp.
	 */
	private void drawFrame(Canvas canvas, ClipFrameInfo frameInfo, ClipPosition clipIndex)
	{
		Rect common = new Rect(0, 0, 0, 0);
		Rect r = dataController.getPositionRect(clipIndex, (int) (5 * density));
		if (r == null)
			return;

		ClipInfo clip = dataController.getClip(frameInfo.clipIndex);
		Bitmap trackFrame = getFrameBitmap(clipIndex, clip, true);

		if (trackFrame == null || trackFrame.isRecycled())
		{
			if (clip.thumbnail != null && !clip.thumbnail.isRecycled())
				trackFrame = clip.thumbnail;
		}
		if (r.right < scrollOffset)
			return;
		if (r.left > scrollOffset + frameWidth)
			return;
		if (trackFrame == null || trackFrame.isRecycled())
			return;

		common.right = trackFrame.getWidth();
		common.bottom = trackFrame.getHeight();
		
		if (r.left == r.right)
			r.right = (int) (r.left + density);
		
		// The rectangle to be drawn into
		clipRect.left = r.left;
		clipRect.right = r.right;
		clipRect.top = r.top;
		clipRect.bottom = r.bottom;
		canvas.save();
		// The source is cropped to a centred square. For example, a 160x90 bitmap maps to columns
		// 35 to 125.
		if (r.width() == r.height())
		{
			if (common.width() > common.height()) {
				common.left = common.centerX() - common.height() / 2;
				common.right = common.left + common.height();
			}
			else {
				common.top = common.centerY() - common.width() / 2;
				common.bottom = common.top + common.width();
			}
		}
		else
		{
			// For a slot that is not square, a square of the slot's height is drawn from its left
			// edge, and the clip trims any overflow.
			canvas.clipRect(r.left, r.top, r.right, r.bottom);
			r.right = r.left + r.height();
			if (common.width() > common.height()) {
				common.left = common.centerX() - common.height() / 2;
				common.right = common.left + common.height();
			} else {
				common.top = common.centerY() - common.width() / 2;
				common.bottom = common.top + common.width();
			}
		}
		canvas.drawBitmap(trackFrame, common, r, paint);
		canvas.restore();
	}

	/**
	 * Drawn only when there is exactly one clip. The box is widened by markWidth on each side. The
	 * viewport outside the box is dimmed, with each dim band reaching 26 dp into the widened box.
	 */
	private void drawSelectionHandles(Canvas canvas)
	{
		if (dataController.getClips().size() == 1)
		{
			Rect r = dataController.getSelectionRect(getHeight());
			if (r != null)
			{
				r.left -= FrameSlideResources.markWidth;
				r.right += FrameSlideResources.markWidth;
				r.bottom += 4*density;

				Rect areaRect = new Rect(r);
				areaRect.left = scrollOffset;
				areaRect.right = (int) (r.left + 26*density);
				paint.setColor(Color.parseColor("#7f1f1f1f"));
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(areaRect, paint);

				areaRect.left = (int)(r.right - 26*density);
				areaRect.right = scrollOffset + frameWidth;
				canvas.drawRect(areaRect, paint);

				if (hasSelection) {
					FrameSlideResources.videoOverlayPatch.draw(canvas, r);
				}
			}
		}
	}

	/**
	 * Tiles square copies of frameBitmap, each side equal to height. The right half is drawn from
	 * the viewport centre outward, then the left half back from the centre. Both halves are
	 * clipped to the span from the first clip to the last.
	 */
	public void drawTiledFrames(Canvas canvas, int height)
	{
		if (frameBitmap == null || frameBitmap.isRecycled())
			return;
			
		Rect positionL = dataController.getClipRect(0, rowPadding);
		Rect positionR = dataController.getClipRect(dataController.getClips().size()-1, rowPadding);
		Rect posL_backup = new Rect(positionL);
		
		// The phase moves with the span change. For example, with scrollOffset 0, frameWidth 800,
		// height 112 and a change of 250: 250 % 112 = 26, so the start is 400 - 112 + 26 = 314.
		long startFrom = scrollOffset + frameWidth/2 - height + (pinchDistance - pinchStartDistance) % height;
		
		positionL.left = (int) startFrom;
		positionL.right = positionL.left + height;
		
		// The rectangle to be cropped into
		Rect cropRect = new Rect(positionL);
		canvas.save();

		cropRect.left = scrollOffset + frameWidth/2;
		cropRect.right = scrollOffset + frameWidth;
		
		if (cropRect.left < posL_backup.left)
			cropRect.left = posL_backup.left;
		if (cropRect.right > positionR.right)
			cropRect.right = positionR.right;
		// Draw tiled frames to the right
		canvas.clipRect(cropRect);
		while (true)
		{
			// Once past the right edge, the tile is placed at the centre to start the leftward
			// pass.
			if (positionL.left > scrollOffset + frameWidth)
			{
				positionL.right = (int) (scrollOffset + frameWidth/2 + height - (pinchDistance - pinchStartDistance) % height);
				positionL.left = positionL.right - height;
				break;
			}
			canvas.drawBitmap(frameBitmap, null, positionL, paint);
			positionL.left += height;
			positionL.right += height;
		}
		cropRect.right = cropRect.left = scrollOffset;
		cropRect.right += frameWidth/2;
		if (cropRect.left < posL_backup.left)
			cropRect.left = posL_backup.left;
		if (cropRect.right > positionR.right)
			cropRect.right = positionR.right;
		canvas.restore();
		
		// Draw tiled frames to the left
		canvas.save();
		canvas.clipRect(cropRect);
		while (positionL.right >= scrollOffset)
		{
			canvas.drawBitmap(frameBitmap, null, positionL, paint);
			positionL.left -= height;
			positionL.right -= height;
		}
		canvas.restore();
	}
	
	/**
	 * Uses the clip thumbnail while the clip is unchanged. Otherwise it asks the loader for a
	 * frame, passing the time covered by one frame-height of pixels; the local frameWidth here is
	 * that time span. Falls back to the background bitmap.
	 */
	public Bitmap getFrameBitmap(ClipPosition index, ClipInfo clip, boolean addToSet)
	{
		Bitmap frameBitmap = null;
		if (index != null)
		{
			if ((clip != null && !clip.changed) && (clip.thumbnail != null  && !clip.thumbnail.isRecycled()))
				frameBitmap = clip.thumbnail;
			else
			{
				int frameWidth = (int) dataController.positionToTime(getFrameHeight());
				frameBitmap = frameLoader.requestClipFrame(dataController.getFrameInfo(index.trackIndex, index.clipIndex), frameWidth, isLoaded(), addToSet);
			}
		}
		if (frameBitmap == null || frameBitmap.isRecycled())
			frameBitmap = FrameSlideResources.viewBackground;
		return frameBitmap;
	}
	
	/**
	 * A handle drag moves the trim edge from dragStartTime by the total delta. Only the left
	 * handle seeks the player. The return value tells the caller whether auto-scroll may start.
	 */
	boolean applyDrag(int deltaX, int deltaY)
	{
		boolean canDrag = false;
		if (rightHandleTouched || leftHandleTouched)
		{
			canDrag = dataController.dragClip(deltaX, dragStartTime, leftHandleTouched);
			int clipIndex = dataController.getSelectedIndex();
			ClipInfo clip = dataController.getClips().get(clipIndex);
			if (leftHandleTouched) {
				PlayerLayoutControler.getInstance().seekTo(clip.lTrimStartTime);
			}
		} else if (draggingClip) {
			canDrag = shiftClipBy(deltaX);
		}
		return canDrag;
	}

	/**
	 * Moves the trim window by the delta's time while keeping its length. Past 0 it clamps to [0,
	 * length], and past the source length it clamps to end there. For example, start 1000, length
	 * 2000, source 5000 and a delta of 2500 give [3000, 5000] and return false. It returns true
	 * only when unclamped.
	 */
	public boolean shiftClipBy(int deltaX)
	{
		boolean isMove = false;
		TreeMap<Integer, ClipInfo> clips = dataController.getClips();
		if(clips != null && !dataController.getClips().isEmpty()) {
			ClipInfo clip = dataController.getCurrentClip();
			long widthChange = dataController.positionToTime(deltaX);
			long pos = clip.lTrimStartTime;
			long endPos = clip.lTrimEndTime;
			long maxRange = clip.lEndTimeOld - clip.lStartTimeOld;
			long newStart = dragStartTime + widthChange;
			long length = endPos - pos;
			long newEnd = newStart + length;
			if(newStart <= 0) {
				maxRange = length;
				newStart = 0;
			} else if (newEnd > maxRange) {
				newStart = maxRange - length;
			} else {
				isMove = true;
				maxRange = newEnd;
			}
			clip.lTrimStartTime = newStart;
			clip.lTrimEndTime = maxRange;
			PlayerLayoutControler.getInstance().seekTo(clip.lTrimStartTime);
		}
		return isMove;
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
	
	/**
	 * Only the horizontal distance between the first two pointers is used, truncated to whole
	 * pixels.
	 */
	long getPinchSpan(MotionEvent event) {
		return Math.abs((int)event.getX(0)-(int)event.getX(1));
	}

	public void notifyPosition()
	{
		if (editListener != null)
			editListener.resizeTimeline((int) dataController.getTotalWidth());
	}
	public void notifyClipTime()
	{
		if (editListener != null)
			editListener.resizeTimeline((int) dataController.getTotalWidth());
	}

	/**
	 * Returns 0 for the left handle, 1 for the right and -1 for none, and the touch must lie
	 * within the box height. When the box is narrower than markWidth, the split is at its centre
	 * so both handles stay reachable. Otherwise each handle spans markWidth on both sides of its
	 * edge.
	 */
	private int hitTestHandle(int x, int y)
	{
		if (!hasSelection)
			return -1;
			
		Rect r = dataController.getSelectionRect(getHeight());
		if (r == null)
			return -1;

		if (r.width() < FrameSlideResources.markWidth * 1.0f) {
			if (y >= r.top && y <= r.bottom && x >= r.left - FrameSlideResources.markWidth * 1.0f && x <= r.centerX())
				return 0;
			if (y >= r.top && y <= r.bottom && x <= r.right + FrameSlideResources.markWidth * 1.0f && x >= r.centerX())
				return 1;
		} else {
			if (y >= r.top && y <= r.bottom && x >= r.left - FrameSlideResources.markWidth * 1.0f && x <= r.left + FrameSlideResources.markWidth * 1.0f)
				return 0;

			if (y >= r.top && y <= r.bottom && x <= r.right + FrameSlideResources.markWidth * 1.0f && x >= r.right - FrameSlideResources.markWidth * 1.0f)
				return 1;
		}
		return -1;
	}
	
	private boolean isPointInSelection(int x, int y)
	{
		if (!hasSelection)
			return false;
		Rect r = dataController.getSelectionRect(getHeight());
		if (r == null)
			return false;
		return r.contains(x, y);
	}
	
	/**
	 * True when the left handle begins inside the viewport and the right handle ends inside it.
	 */
	private boolean canDragFromEdge()
	{
		if (!hasSelection)
			return false;
		Rect r = dataController.getSelectionRect(getHeight());
		if (r == null)
			return false;
		return (r.left - FrameSlideResources.markWidth) > scrollOffset
				&& (r.left - FrameSlideResources.markWidth) < scrollOffset + frameWidth
				&& scrollOffset <= r.right
				&& (scrollOffset + frameWidth) >= (r.right + FrameSlideResources.markWidth);
	}

	/**
	 * The 1 px tolerance allows for rounding in the selection rectangle.
	 */
	private boolean isAtEnd()
	{
		if (!hasSelection)
			return false;
		Rect r = dataController.getSelectionRect(getHeight());
		if (r == null)
			return false;
		return r.right >= dataController.getTotalWidth() + dataController.getStartOffset() - 1;
	}

	private boolean isAtStart() {
		if (!hasSelection)
			return false;
		Rect r = dataController.getSelectionRect(getHeight());
		if (r == null) {
			return false;
		}
		return r.left <= dataController.getStartOffset();
	}

	/**
	 * Resets the trim to the full source range and saves it, but does not report it to the
	 * listener.
	 */
	public void selectCurrentClip()
	{
		int pos = dataController.getSelectedIndex();
		ClipInfo clip = dataController.getClip(pos);
		if (clip != null) {
			clip.lTrimStartTime = clip.lStartTimeOld;
			clip.lTrimEndTime = clip.lEndTimeOld;
			clip.savedTrimStart = clip.lTrimStartTime;
			clip.savedTrimEnd = clip.lTrimEndTime;
			hasSelection = true;
			invalidate();
		}
	}

	public void clearSelection()
	{
		leftHandleTouched = rightHandleTouched = draggingClip = false;
		hasSelection = false;
		invalidate();
	}

	/**
	 * Reports the selected clip's trim times to the listener and clears all drag modes.
	 */
	public void commitSelection()
	{
		leftHandleTouched = rightHandleTouched = draggingClip = false;
		ClipInfo clip = dataController.getCurrentClip();
		if (clip == null)
			return;

		if (editListener != null)
			editListener.setCropTimes(dataController.getSelectedIndex(), clip.lTrimStartTime, clip.lTrimEndTime);
		invalidate();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setNeedSeekTime(long needSeekTime)
	{
		this.needSeekTime = needSeekTime;
	}

	/**
	 * Pixels scrolled per tick; the sign gives the direction.
	 */
	int autoDragSpeed = 0;
	
	@SuppressLint("HandlerLeak")
	private Handler slideHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_AUTO_SCROLL:
			case MSG_AUTO_SCROLL_STOP:
				// The ticker's right (1000) and left (1001) ticks; autoDragSpeed carries the
				// direction.
				if (autoScrolling)
				{
					if (leftHandleTouched && scrollOffset <= 0) {
						stopAutoDrag();
						return;
					}
					if (rightHandleTouched && scrollOffset + frameWidth >= getWidth()) {
						stopAutoDrag();
						return;
					}
					scrollView.smoothScrollBy(autoDragSpeed, 0);
					if (leftHandleTouched || rightHandleTouched || draggingClip) {
						// During auto-scroll the finger's content position advances by the scroll
						// step and the drag is reapplied from the down point, so the handle follows
						// the content under a stationary finger.
						dragStartX += autoDragSpeed;
						applyDrag((int)(dragStartX - downX), (int) (dragStartY - downY));
					}
				}
				break;
			}
		};
	};
	
	/**
	 * The flag is passed to the ticker; leftward starts pass true.
	 */
	private void startAutoDrag(boolean pause)
	{
		if (dragThread == null) {
			dragThread = new FrameTicker(slideHandler).setPaused(pause);
			autoScrolling = true;
			dragThread.start();
		}
	}

	/**
	 * Can be called when no ticker runs; it then just clears the flag.
	 */
	final void stopAutoDrag()
	{
		if (dragThread != null) {
			dragThread.requestStop();
		}
		autoScrolling = false;
		dragThread = null;
	}
	
	/**
	 * Scales the depth into the edge zone to a step of at most 20 px at its full width. For
	 * example, with frameWidth 800 the zone is 100 px, so a depth of 60 gives 12.
	 */
	public void setAutoDragSpeed(float speed) {
		autoDragSpeed = (int)(speed / (frameWidth / 8) * 20);
	}
	
}

/*
 * Draws the editor's horizontal clip timeline and turns touches on it into selection, trimming,
 * reordering, pinch zoom and button actions. Each clip is a row of thumbnail frames inset by half
 * the viewport width, with transition marks, state badges, subtitle bars, a mute toggle and an add
 * button around it. Layout, selection, trimOffset and time-to-pixel math live in the
 * FrameSlideManager held in dataController, and frame bitmaps come from a FrameLoader. The
 * SlideScrollListener callback onSlideScrollChanged keeps scrollX and the shared viewport width
 * current for all drawing and hit tests. Modes are held in flags such as multiTouching, trimMode
 * and dragMode, and onDraw picks one drawing path from them. Animations only set animType,
 * animIndex, animOffset and animTarget and pass a FrameSlideAnimation to startAnimation; the draw
 * helpers shift rectangles from those fields.
 */
package com.media.editor.view.frameslide;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhTransitionClip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 显示条填充视图
 */
public class NewFrameSlideView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
		SlideScrollListener {
	/**
	 * Shared paint reused by most draw helpers; each helper sets the color, style and text size it
	 * needs, so whatever one helper leaves behind carries into the next unless it is set again.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Display density; every dp size in this view is written as a multiple of it, e.g. the 60dp
	 * row is 60 * density, which is 120 px at density 2.
	 */
	private final float density = getContext().getResources().getDisplayMetrics().density;
	/**是否允许操作转场*/
	private boolean transferEnabled;
	/**是否处于多点触碰状态*/
	private boolean multiTouching;
	/**双指触碰初始间距*/
	private long pinchStartSpan;
	/**缩放基准间距*/
	private long pinchBaseSpan;
	/**当前双指间距*/
	private long pinchSpan;
	/**缩放时绘制的缩略图*/
	private Bitmap pinchBitmap;
	/**是否按在添加按钮上并且未松手*/
	private boolean pressingAdd;
	/**是否按在静音按钮上并且未松手*/
	private boolean pressingTransfer;
	/**缩放中同步时间轴时不回调时间变化*/
	private boolean updatingPinch;

	/**
	 * Receives width changes, scroll requests, mode switches, crop calls and the mute state from
	 * this view.
	 */
	SlideController editorCallback;
	/**
	 * Listener told about cursor time changes, track selection (-1 for none), finished edits and
	 * the pinch scrub state.
	 */
	StickerEditListener movieFrameListener;

	/**
	 * Static and shared by every instance: the viewport width, rewritten on each scroll callback
	 * from its right argument and seeded once by DisplayDimensesInit. Content starts at
	 * sFrameWidth / 2, so at scroll 0 the viewport middle sits on time zero.
	 */
	public static int sFrameWidth;
	/**
	 * Timeline time stored by applyTrim (the segment start after a left trim) or by
	 * setNeedSeekTime.
	 */
	long seekTime;

	/**
	 * Reset to zero by every constructor.
	 */
	private static int sSlideCount;
	private static long sReservedTime;
	/**
	 * Animation kinds held in animType; shiftRectForAnim, shiftRectForAnimIndex, getAnimOffset and
	 * drawReorder branch on them. Only ANIM_DELETE is public.
	 */
	public static final int ANIM_DELETE = 104;
	private final int ANIM_SLIDE = 100;
	private final int ANIM_INSERT = 101;
	private final int ANIM_REMOVE = 102;
	private final int ANIM_TRIM_END = 103;
	private final int ANIM_REORDER = 105;
	private final int ANIM_MOVE = 106;
	private final int ANIM_SCROLL = 107;
	
	/**
	 * Handler message codes. Several calls use the raw numbers: 1005 is MSG_ADD_CLIP, 1007
	 * MSG_SORT_DELAY, 1011 MSG_ANIM_END, 1012 MSG_TRANSITION_ANIM and 1014 MSG_ARG_SET.
	 */
	public static final int MSG_SCROLL_DELAY = 1000;
	public static final int MSG_SCROLL_DONE = 1001;
	public static final int MSG_TRIM_START = 1003;
	public static final int MSG_TRIM_END = 1004;
	public static final int MSG_ADD_CLIP = 1005;
	public static final int MSG_SORT_DELAY = 1007;
	public static final int MSG_REFRESH = 1010;
	public static final int MSG_ANIM_END = 1011;
	public static final int MSG_TRANSITION_ANIM = 1012;
	public static final int MSG_SILENCE = 1013;
	public static final int MSG_ARG_SET = 1014;
	public static final int MSG_PLAYHEAD = 1015;
	
	public static final int MSG_TRANSITION_ADD = 1016;

	public static final long FRAME_ALIGN_MS = 40; // 时间按40ms对齐

	/**
	 * Vertical layout in px: the add button and the frame row both start 74dp down, the row is
	 * 60dp tall and contentBottom is its lower edge, e.g. 148 + 120 = 268 px at density 2.
	 * Gestures whose down point lies outside addButtonTop + verticalOffset .. contentBottom are
	 * not handed to the base touch handling.
	 */
	int addButtonTop = (int) (density * 74);
	public int frameTop = (int) (74 * density);
	int rowHeight = (int) (density * 60);
	int contentBottom = addButtonTop + rowHeight;

	/**
	 * Down point of the current gesture; click, long-click and hit tests read these fields rather
	 * than the up event, and cancelAutoDrag, alignToClip and clearHover rewrite them.
	 */
	float downX = 0;
	float downY = 0;
	/**
	 * True when the down point landed on a trim handle; onClick then ignores the tap so pressing a
	 * handle does not also change the selection.
	 */
	boolean pendingTrimSelect = false;
	float moveX = 0;
	float moveY = 0;
	private float touchStartX = 0;
	/**
	 * True while a trim handle is held; it makes MOVE events drive handleDrag and tells the parent
	 * scroll view not to intercept.
	 */
	boolean clipSelected = false;
	/**
	 * Clip time captured when a trim handle is pressed, lStartTimeOld for the left handle and
	 * lEndTimeOld for the right, passed to dragClip on every move.
	 */
	private long trimTime = 0;
	/**
	 * Animation progress and end value. Draw helpers shift rectangles by their difference, or for
	 * ANIM_REORDER, ANIM_REMOVE and ANIM_TRIM_END by animOffset read as a percentage from 0 to
	 * 100.
	 */
	float animOffset = 0;
	float animTarget = 0;
	boolean animating = false;
	private int animIndex = 0;
	int animType = 0;
	private float pinchScale = 1.0f;
	public boolean trimMode = false;
	private int pinchStartIndex = 0;
	private int lastPinchIndex = 0;
	private Rect frameRect = new Rect();
	private boolean pinchStartedFlag = false;
	private long pinchStartTime = 0;
	private long reorderStartTime = 0;
	/**
	 * Track index of the clip picked up for reordering, separate from the manager's selected index
	 * that trimming and highlighting use.
	 */
	int selectedIndex = -1;
	/**
	 * scrollX captured when the left trim handle is pressed and on every UP or CANCEL;
	 * setScrollOffset measures from it.
	 */
	private int scrollStartX;
	/**
	 * Reorder layout offsets: scrollShiftX moves the whole strip of squares, while scrollShiftY
	 * (fed the horizontal drag offset) and scrollDragY (the vertical one) move only the dragged
	 * square.
	 */
	private int scrollShiftX = 0;
	private int scrollShiftY = 0;
	private int scrollDragY = 0;
	/**
	 * Cursor time saved on entering reorder mode and sent as msg.obj with MSG_ANIM_END when it
	 * ends.
	 */
	private long reorderStartAux = 0;
	boolean reorderArmed = false;
	/**
	 * Reorder bookkeeping: dragFromIndex is the slot the dragged clip now occupies, dragPrevIndex
	 * the slot it held before its last swap, dragClipId the clip pushed aside by that swap.
	 */
	int dragFromIndex = -1;
	private int dragPrevIndex = -1;
	private int dragClipId = -1;
	/**
	 * Slot to clip id while reordering; starts as the identity for every clip but a trailing tail,
	 * and each swap exchanges two values, so it stays a permutation of those ids.
	 */
	@SuppressLint("UseSparseArrays")
	Map<Integer, Integer> orderMap = new HashMap<>();
	boolean frameDragDone = false;
	/**
	 * Extra horizontal distance added to the finger offset during a trim drag; clampTrimOffset
	 * bounds it together with trimOffset, and applyTrim zeroes it.
	 */
	int trimScrollOffset = 0;
	/**
	 * Time the last pinch ended; onClick ignores selection taps within 500 ms of it.
	 */
	private long lastClickTime = 0;
	/**
	 * Scroll target set by enterTrimMode; the first scroll callback that reaches it adds one FPS
	 * step to the reported time and puts the field back to -1.
	 */
	private int pendingScrollTo = -1;
	private int viewMode = SlideController.MODE_FRAME;

	/**
	 * Time of the last programmatic scroll; onSlideScrollChanged waits 1000 ms after it before
	 * resetting the slide state.
	 */
	private long lastScrollTime = 0;
	/**
	 * Auto-scroll speed from setAutoDragSpeed; 20 when the finger is a full edge zone deep.
	 */
	int autoDragSpeed = 0;
	/**
	 * Trim marker state: offset in px from the clip's left edge (negative hides it) and the clip
	 * index it belongs to; drawTrimMarker draws only for that clip.
	 */
	int trimMarkerOffset = -1;
	int trimMarkerIndex = -1;
	/**
	 * Frame bitmap source created in DisplayDimensesInit; getClipBitmap and drawStripAfter call
	 * it, so that method has to run before clips are drawn.
	 */
	private FrameLoader frameCache;

	@SuppressLint("HandlerLeak")
	Handler handler = new FrameSlideHandler(this);
	private long lastAnimTime = 0;

	// Paints
	private Paint roundRectPaint;
	private Paint linePaint;
	private Paint intervalPaint;

	/**
	 * gapWidth is recomputed by drawTrimMarker; thumbWidth is 80, four times maxGap.
	 */
	int gapWidth = 10;
	int maxGap = 20;
	int thumbWidth = maxGap * 4;
	/**
	 * Layout and timing model for the clips: scroll position, viewport width, selection,
	 * trimOffset, clip rectangles and px/time conversion.
	 */
	public FrameSlideManager dataController;

	/**
	 * Which trim handle is being dragged; set together from getTrimHandle on DOWN, so at most one
	 * is true.
	 */
	boolean trimLeftDragging;
	boolean trimRightDragging;
	/**
	 * firstLayout makes the first switch to frame mode lay out instead of animating; waitingLayout
	 * stops a repeated frame-mode call from expanding again and is cleared by music mode;
	 * initTimeline remembers a sticker-mode shift so the next mode shifts back up.
	 */
	private boolean firstLayout = true;
	private boolean waitingLayout;
	private boolean initTimeline;
	/**
	 * Added to frameTop and addButtonTop in every rectangle and hit test.
	 */
	float verticalOffset;

	/**
	 * Running auto-scroll ticker or null; startAutoScroll keeps it to one at a time.
	 */
	FrameTicker autoScrollThread;
	/**
	 * Mute button bounds from the last drawSilenceButton; null until drawn, which keeps
	 * isInSilenceRect false.
	 */
	private Rect silenceRect;

	/**
	 * One flag per editor clip, true when its volume is 0; rebuilt by updateSilenceState.
	 */
	List<Boolean> silentFlags = new ArrayList<>();
	boolean allSilent = false;
	/**
	 * Last all-silent value that was announced, so the toast only appears when the state changes.
	 */
	boolean wasAllSilent = allSilent;
	float[] frameWidths;

	private Path tmpPath;
	private RectF tailRect;
	/**
	 * isSwapping is set by animateSwap, and checkSwapOrder makes no new swap while it is set;
	 * dragMode lasts from the long press until finishReorder.
	 */
	boolean isSwapping;
	boolean autoDragging;
	boolean dragMode;

	/**
	 * Frame the long press landed on; drawReorder and alignToClip position the pickup from it.
	 */
	private ClipPosition dragSource;
	/**
	 * Horizontal scroll of the parent in px, mirrored into the manager.
	 */
	int scrollX;

	SlideHorizontalScrollView scrollView;

	/**
	 * Constructor used when inflating from XML; in the layout editor preview it skips loading
	 * resources and creating the manager.
	 */
	public NewFrameSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			sSlideCount = 0;
			FrameSlideResources.init(context);
			dataController = new FrameSlideManager(context);
			dataController.init();
		}
		// Reads the editor's clip volumes so allSilent starts out matching them, without a toast.
		updateSilenceState(false);
	}

	public NewFrameSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sSlideCount = 0;
		FrameSlideResources.init(context);
		dataController = new FrameSlideManager(context);
		dataController.init();
		updateSilenceState(false);
	}

	public NewFrameSlideView(Context context) {
		super(context);
		sSlideCount = 0;
		FrameSlideResources.init(context);
		dataController = new FrameSlideManager(context);
		dataController.init();
		updateSilenceState(false);
	}

	/**
	 * Has to run before clips are drawn: creates the frame loader sized to the row height and sets
	 * the shared viewport width from the manager's default only if no instance has set it yet.
	 */
	public void DisplayDimensesInit(Context context) {
		frameCache = new FrameLoader(this, dataController, rowHeight, false);
		if (sFrameWidth == 0) {
			sFrameWidth = dataController.getDefaultFrameWidth();
		}
	}

	public void setEditorCallback(SlideController callback) {
		this.editorCallback = callback;
	}

	/**
	 * Resets the timer and resizes the scroll content only if the timer still holds items; a null
	 * timer does nothing.
	 */
	public void refreshTimeline() {
		if (dataController.timer != null) {
			dataController.timer.reset();
			if (dataController.timer.getCount() != 0) {
				updateContentWidth();
			}
		}
	}

	/**
	 * Lays the segments out first, then resizes the scroll content to the new total length.
	 */
	public void setClips(TreeMap<Integer, ClipInfo> segments, List<QhTransitionClip> transitions) {
		dataController.layout(this, segments, true);
		updateContentWidth();
	}

	/**
	 * Same layout as updateClips but zooms out first for long material. Keys must run from 0 to
	 * size - 1 because the sum uses get(i). Example: clips of 20 s and 10 s sum to 30000 ms, above
	 * 28000, so setRange gets 15000, sFrameWidth and -1.
	 */
	public void loadClips(TreeMap<Integer, ClipInfo> segments) {
		// 总时长超过28秒时调整缩放
		if(segments != null && segments.size() > 0) {
			long totalLength = 0;
			for (int i = 0; i < segments.size(); i++) {
				totalLength += segments.get(i).lEndTime - segments.get(i).lStartTime;
			}

			if(totalLength > 28000) {
				getDataController().timer.setRange(totalLength / 2, sFrameWidth, -1);
			}
		}
		dataController.layout(this, segments, true);
	}

	/**
	 * Re-lays out without the length check of loadClips.
	 */
	public void updateClips(TreeMap<Integer, ClipInfo> segments) {
		dataController.layout(this, segments, true);
	}

	public FrameSlideManager getDataController() {
		return dataController;
	}

	public void setScrollView(SlideHorizontalScrollView scroller) {
		this.scrollView = scroller;
	}

	/**
	 * Rounds the cursor's offset inside the segment at reversedIndex to the nearest 40 ms.
	 * Example: 1234 ms leaves 34, is cut to 1200 and raised to 1240 because 34 >= 20; 1215 stays
	 * at 1200. A negative offset keeps Java's negative remainder, so -30 becomes 0.
	 */
	public long getAlignedTime(int reversedIndex) {
		long time = dataController.getCursorTime() - dataController.getSegmentStartTime(reversedIndex);
		long extra = time % FRAME_ALIGN_MS;
		time = time - extra;
		if(extra >= FRAME_ALIGN_MS / 2) {
			time += FRAME_ALIGN_MS;
		}
		return time;
	}

	/**
	 * Music mode collapses the row from 60dp to 32dp, undoing a pending sticker shift first;
	 * sticker mode shifts content down 34dp and flags the shift; both clear trim mode and the
	 * selection. Frame mode lays out on its first use, otherwise expands the row unless
	 * waitingLayout is already set, and always undoes a pending sticker shift.
	 */
	public void setViewMode(int mode, boolean animate) {
		this.viewMode = mode;
		if (mode != SlideController.MODE_FRAME) {
			if (mode == SlideController.MODE_MUSIC) {
				if (initTimeline) {
					shiftUp();
					initTimeline = false;
				}
				collapseRow();
				waitingLayout = false;
			} else if (mode == SlideController.MODE_STICKER) {
				shiftDown();
				initTimeline = true;
			}
			// Compact modes draw the row at the add button's top.
			frameTop = addButtonTop;
			trimMode = false;
			dataController.setSelectedIndex(-1);
		} else {
			if (firstLayout) {
				// Restores the full 60dp row and hands it to the manager before laying out, so the
				// first frame-mode draw uses full-size frames.
				rowHeight = (int) (density * 60);
				dataController.setRowHeight(rowHeight);
				contentBottom = addButtonTop + rowHeight;
				dataController.layout(this, dataController.getClips(), true);
				invalidate();
				firstLayout = false;
			} else if (!waitingLayout) {
				expandRow();
			}
			if (initTimeline) {
				shiftUp();
				initTimeline = false;
			}
			waitingLayout = true;
		}
	}

	/**
	 * Only true moves the row back to 74dp; false just redraws.
	 */
	public void setTopSelectMusic(boolean topSelectMusic) {
		if (topSelectMusic) {
			contentBottom = (int) (74 * density + rowHeight);
			frameTop = (int) (74 * density);
		}
		invalidate();
	}

	/**
	 * Scroll position measured from the one captured on the last handle press or release.
	 */
	public void setScrollOffset(int offset) {
		scrollX = scrollStartX + offset;
	}

	@Override
	public void onSlideScrollChanged(int left, int right, int bottom) {
		scrollX = left;
		dataController.setScrollX(scrollX);
		sFrameWidth = right;
		dataController.setViewWidth(sFrameWidth);
		invalidate();
		if (movieFrameListener != null && !updatingPinch && !dragMode) {
			long time = dataController.getCursorTime();
			// The scroll started by enterTrimMode has reached the clip start, so the reported time
			// gets one FPS step added, once.
			if (pendingScrollTo >= 0 && pendingScrollTo <= left) {
				time = (long) (time + QhElement.FPS);
				pendingScrollTo = -1;
			}
			movieFrameListener.onTimeChanged(time);
		}
		if (!multiTouching && !trimLeftDragging && !trimRightDragging) {
			if (dataController.getSelectedIndex() >= 0 && System.currentTimeMillis() - lastScrollTime >= 1000) {
				if (!dataController.isScrolling()) {
					editorCallback.resetSlideState(false);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return handleInterceptTouch(ev);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Always returns the base class's answer; result only decides whether the parent scroll view
	 * may intercept, blocked while clipSelected is true. DOWN records the point, resets trim flags
	 * and picks a target: add button, mute button or, in trim mode, a trim handle. UP and CANCEL
	 * end reorder, release a pressed button, or stop auto-scroll and repost MSG_SORT_DELAY after
	 * 50 ms.
	 */
	public boolean handleInterceptTouch(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchStartX = ev.getX();
			pendingScrollTo = -1;
			trimLeftDragging = false;
			trimRightDragging = false;
			clipSelected = false;
			try {
				// Hands the selected clip's full length to the manager: a fixed 10000000 for
				// images, the media duration for videos. With no selection the lookup of -1 gives
				// null and the previous value is passed again; a failure is only logged.
				ClipInfo clipInfo = dataController.getClips().get(dataController.getSelectedIndex());
				if (clipInfo != null) {
					if (MediaScanner2.isImageFile(clipInfo.filePath)) {
						lastAnimTime = 10000000;
					} else if (MediaScanner2.isVideoFile(clipInfo.filePath)) {
						lastAnimTime = new QhMediaInfo(dataController.getClips().get(dataController.getSelectedIndex()).filePath).getDuration();
					}
				}
				dataController.setViewTime(lastAnimTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!trimMode && isInAddRect((int) downX, (int) downY)) {
				pressingAdd = true;
				invalidate();
			} else if (!trimMode && isInSilenceRect((int) downX, (int) downY)) {
				pressingTransfer = true;
				invalidate();
			} else {
				// Left handle (0) captures the clip start before trimming and the scroll position;
				// right handle (1) captures the end. A press elsewhere in trim mode selects no
				// handle.
				if (trimMode) {
					int trim = getTrimHandle((int) downX, (int) downY);
					if (trim != -1) {
						clipSelected = true;
						pendingTrimSelect = true;
						trimLeftDragging = (trim == 0);
						trimRightDragging = (trim != 0);
						if (trimLeftDragging) {
							trimTime = dataController.getClips().get(dataController.getSelectedIndex()).lStartTimeOld;
							scrollStartX = scrollX;
						} else {
							trimTime = dataController.getClips().get(dataController.getSelectedIndex()).lEndTimeOld;
						}
					} else {
						pendingTrimSelect = false;
						clipSelected = false;
					}
				} else {
					clipSelected = false;
					pendingTrimSelect = false;
				}
				if (movieFrameListener != null) {
					movieFrameListener.onEditFinished();
				}
				// Any press not on a button claims the gesture, so the parent's permission to
				// intercept is updated below.
				result = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollStartX = scrollX;
			if (dragMode) {
				finishReorder();
			} else if (pressingAdd) {
				pressingAdd = false;
				invalidate();
			} else if (pressingTransfer) {
				pressingTransfer = false;
				invalidate();
			} else {
				clipSelected = false;
				cancelAutoDrag();
				// Removing first leaves at most one MSG_SORT_DELAY pending.
				handler.removeMessages(1007);
				handler.sendEmptyMessageDelayed(1007, 50);
				result = true;
			}
			break;
		}
		if (result) {
			if (clipSelected) {
				scrollView.requestDisallowInterceptTouchEvent(true);
			} else {
				scrollView.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragMode) {
				finishReorder();
			} else if (pressingAdd) {
				pressingAdd = false;
				invalidate();
			} else if (pressingTransfer) {
				pressingTransfer = false;
				invalidate();
			} else if (!multiTouching) {
				// A trim is committed when the finger lifts over a handle or a handle drag was in
				// progress.
				boolean clipSelect = (getTrimHandle((int) event.getX(), (int) event.getY()) != -1)
						|| (clipSelected) || (dragMode && !animating);
				if (clipSelect && !dragMode) {
					editor_context.getInstance().markUndoTime();
					applyTrim(false);
				}
				clipSelected = false;
				handler.removeMessages(1007);
				handler.sendEmptyMessageDelayed(1007, 50);
				cancelAutoDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (multiTouching) {
				break;
			}
			if (movieFrameListener != null && !dragMode) {
				movieFrameListener.onEditFinished();
			}
			if (clipSelected || (dragMode && !animating)) {
				if (trimMode && trimLeftDragging && !autoDragging) {
					// A left-handle drag also moves the strip under the clip: trimOffset follows
					// the finger and clampTrimOffset bounds it.
					dataController.trimOffset = (int) (event.getX() - downX);
					clampTrimOffset();
				}
				boolean result2;
				// While auto-scroll runs, finger moves do not drag; the ticker moves the content
				// instead.
				if (!autoDragging) {
					result2 = handleDrag((int) (event.getX() - downX + trimScrollOffset),
							(int) (event.getY() - downY));
				} else {
					result2 = false;
				}
				invalidate();
				// The right edge zone is the last eighth of the viewport, 135 px for a 1080 px
				// width. Auto-scroll starts only when the finger moves right and the drag was
				// accepted; once it runs, only its speed follows the finger's depth in the zone.
				if (event.getX() + sFrameWidth / 8 > scrollX + sFrameWidth) {
					if (!autoDragging && event.getX() > touchStartX) {
						moveX = event.getX();
						moveY = event.getY();
						if (result2) {
							if (trimRightDragging) {
								startAutoScroll(false);
							} else if (trimLeftDragging) {
								startAutoScroll(false);
							} else if (isSwapping) {
								startAutoScroll(false);
							}
						}
					} else if (autoDragging) {
						setAutoDragSpeed(sFrameWidth / 8 - (scrollX + sFrameWidth - event.getX()));
					}
				} else if (event.getX() - sFrameWidth / 8 <= scrollX) {
					if (!autoDragging && event.getX() < touchStartX) {
						moveX = event.getX();
						moveY = event.getY();
						if (result2) {
							if (trimRightDragging) {
								startAutoScroll(true);
							} else if (trimLeftDragging) {
								startAutoScroll(true);
							} else if (isSwapping) {
								startAutoScroll(true);
							}
						}
					} else if (autoDragging) {
						setAutoDragSpeed(scrollX + sFrameWidth / 8 - event.getX());
					}
				} else {
					// Outside both zones auto-scroll stops and the direction reference is reset.
					touchStartX = event.getX();
					cancelAutoDrag();
				}
			}
			// Direction in the next MOVE is judged against this position.
			touchStartX = event.getX();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Returning false drops the second finger while a trim handle is held.
			if ((trimLeftDragging) || (trimRightDragging)) {
				return false;
			}
			lastPinchIndex = dataController.getScaleLevel();
			pinchStartIndex = lastPinchIndex;
			onPointerDown(event);
			break;
		}
		if ((downY < addButtonTop + verticalOffset)
				|| (downY > contentBottom)) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onLongClick(View v) {
		getWidth();
		getHeight();
		if (viewMode != SlideController.MODE_FRAME) {
			return false;
		}
		if (!clipSelected && !multiTouching && dataController.getClips().size() > 1) {
			ClipPosition slot = dataController.findFrameAt((int) downX, (int) downY, (int) (frameTop + verticalOffset));
			if (slot == null) {
				return false;
			}
			
			if(slot.trackIndex == EditorController.getInstance().getClipList().size() - 1) {
				MediaData media = EditorController.getInstance().getClipList().get(slot.trackIndex);
				if (media != null && media.mediaStyle == MediaStyle.tail) {
					return false;
				}
			}
			this.enterReorderMode();
			if (slot != null) {
				startReorder(slot);
			}
			if(editorCallback!= null) {
				editorCallback.setSlideVisibility(true);
			}
			EventBusHelper.post(new EventbusEvents.ChangeOrderTipEvent());
			// 禁止父控件拦截
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}

	/**
	 * Leaves trim mode and drops the selection; the listener hears -1 first.
	 */
	public void clearSelection() {
		if (movieFrameListener != null) {
			movieFrameListener.onTrackChanged(-1);
		}
		trimMode = false;
		dataController.setSelectedIndex(-1);
		invalidate();
	}

	@Override
	public void onClick(View v) {
		if (viewMode != SlideController.MODE_FRAME) {
			if (editorCallback != null) {
				editorCallback.setCurrentMode(SlideController.MODE_FRAME);
			}
			invalidate();
			return;
		}
		if (pendingTrimSelect) {
			return;
		}
		if (frameDragDone) {
			return;
		}
		if (multiTouching) {
			return;
		}
		if (trimMode) {
			Rect rect = dataController.getClipRect(dataController.getSelectedIndex(), (int) (frameTop + verticalOffset));
			if (rect != null && (int) downX > rect.left && downX < rect.right && (int) downY > rect.top
					&& (int) downY < rect.bottom) {
				clearSelection();
				return;
			}
		}
		if (!trimMode && isInAddRect((int) downX, (int) downY)) {
			// 1005 is MSG_ADD_CLIP.
			handler.sendEmptyMessage(1005);
			StatisticsHelper.onEvent(getContext(),"qhme_video_edit_add_btn");
			return ;
		} else if (!trimMode && isInSilenceRect((int) downX, (int) downY)) {
			// Mutes or restores all clips together; updateSilenceState(true) then reads the
			// volumes back and toasts if the state changed.
			allSilent = !allSilent;
			applyAllSilence();
			if (allSilent) {
				if (getContext() != null)
					StatisticsHelper.onEvent(getContext(),
							"qhme_video_music_silence");
			} else {
				if (getContext() != null)
					StatisticsHelper.onEvent(getContext(),
							"qhme_video_music_unsilence");
			}
			updateSilenceState(true);
			invalidate();
			return ;
		} else if (!trimMode && isInTransitionRect()) {
			handler.sendEmptyMessage(MSG_TRANSITION_ADD);
			return ;
		} else {
			if (!transferEnabled) {
				return;
			}
			int index = getTransitionIndex((int) downX, (int) downY);
			if (index >= 0) {
				if (editorCallback != null) {
					editorCallback.notifyClipAdjusted(index);
					StatisticsHelper.onEvent(getContext(), "qhme_video_edit_transfer_click");
				}
				EventBusHelper.post(new EventbusEvents.TransitionEvent());
				return;
			} else {
				// When the callback reports any mode other than 1, the tap only switches back to
				// frame mode.
				if (editorCallback != null && editorCallback.getCurrentMode() != 1) {
						editorCallback.setCurrentMode(SlideController.MODE_FRAME);
						invalidate();
						return;
					}

				// Swallows taps within 500 ms of a pinch ending.
				if (System.currentTimeMillis() - lastClickTime < 500) {
					return;
				} else {
					clearSelection();
					dataController.setSelectedIndex(-1);
					for (int i = 0; i < dataController.getClips().size(); i++) {
						Rect rect = dataController.getClipRect(i, (int) (frameTop + verticalOffset));
						// Clips narrower than 2dp get 20 px extra on both sides so they can still
						// be hit. Example at density 2: a 3 px clip from 400 to 403 accepts taps
						// between 380 and 423.
						int compensation = (rect != null && rect.width() < 2 * density) ? 20 : 0;
						if (rect != null && (int) downX > rect.left - compensation && downX < rect.right + compensation
								&& (int) downY > rect.top && (int) downY < rect.bottom) {
							dataController.setSelectedIndex(i);
							invalidate();
							if (movieFrameListener != null) {
								movieFrameListener.onTrackChanged(i);
							}
							break;
						}
					}
					if (dataController.getSelectedIndex() == -1) {
						AdSwitchHelper.clipSelected = false;
					} else {
						AdSwitchHelper.clipSelected = true;
					}
					// With no hit the listener hears -1 again, after the -1 sent by clearSelection
					// above.
					if (dataController.getSelectedIndex() == -1 && movieFrameListener != null) {
						movieFrameListener.onTrackChanged(dataController.getSelectedIndex());
						invalidate();
					}
					return ;
				}
			}
		}
	}

	/** Opens the clip toolbar (guide tips): selects the clip under the cursor, else the first one. */
	public void showClipToolbar() {
		if (dataController == null || dataController.getClips().size() <= 0) {
			return;
		}
		ClipPosition position = dataController.findPosition();
		int index = position != null && position.trackIndex >= 0 ? position.trackIndex : 0;
		dataController.setSelectedIndex(index);
		invalidate();
		if (movieFrameListener != null) {
			movieFrameListener.onTrackChanged(index);
		}
	}

	/** Back to the main toolbar: the clip selection is dropped. */
	public void backToMainToolbar() {
		clearSelection();
	}

	/**
	 * Selects index 0 when any clip exists and tells the listener.
	 */
	public void selectFirstClip() {
		if (dataController == null) {
			return;
		}
		if (dataController.getClips().size() <= 0) {
			return;
		}
		dataController.setSelectedIndex(0);
		invalidate();
		if (movieFrameListener != null) {
			movieFrameListener.onTrackChanged(0);
		}
	}

	@Override
	public void onPointerUp(MotionEvent e) {
		if (multiTouching) {
			lastClickTime = System.currentTimeMillis();
			multiTouching = false;
			pinchBaseSpan = 1;
			scrollView.requestDisallowInterceptTouchEvent(false);
			pinchStartIndex = dataController.getScaleLevel();
			updateContentWidth();
			lastPinchIndex = pinchStartIndex;
			dataController.setChanged(true);
			if (editorCallback != null) {
				editorCallback.scrollToTime(pinchStartTime);
			}
			movieFrameListener.onScrubStateChanged(false);
			invalidate();
		}
	}

	@Override
	public void onPointerMove(MotionEvent e) {
		if (multiTouching) {
			if (e.getPointerCount() >= 2) {
				long preSpan = pinchSpan;
				long pinchWidth = dataController.getContentWidth();
				pinchSpan = getPinchSpan(e);
				if (pinchBaseSpan != 0) {
					long newSpan = pinchSpan;
					long delta = newSpan - pinchBaseSpan;
					float wDelta = delta * 100.0f / pinchBaseSpan / 100.0f;
					pinchScale = (newSpan + wDelta) / pinchBaseSpan;
					float lastScale = pinchScale;
					if (wDelta > 0
							|| (wDelta < 0 && dataController.timeToPx(dataController
									.getMinClipTime(false)) > sFrameWidth / 2)) {
						pinchScale = dataController.timer.clampZoom(pinchScale);
						if (lastScale != pinchScale) {
							pinchBaseSpan = pinchSpan;
						}
						pinchStartIndex = dataController.getScaleLevel();
						if (lastPinchIndex != pinchStartIndex) {
							lastPinchIndex = pinchStartIndex;
						}
						// updatingPinch stops onSlideScrollChanged from reporting time while the
						// view re-centers on the starting time.
						updatingPinch = true;
						if (editorCallback != null) {
							editorCallback.scrollToTime(pinchStartTime);
						}
						updatingPinch = false;
					}
				}
				// If the content width did not change, the span is rolled back, so the tile offset
				// in drawMovingFrames freezes at a zoom limit; otherwise the listener hears that
				// scrubbing is on.
				if (dataController.computeContentWidth(false) == pinchWidth) {
					pinchSpan = preSpan;
				} else {
					movieFrameListener.onScrubStateChanged(true);
				}
				invalidate();
			}
		}
	}

	@Override
	public void onPointerDown(MotionEvent e) {
		if (dragMode) {
			return;
		}
		if (!multiTouching && e.getPointerCount() >= 2) {
			multiTouching = true;
			clipSelected = false;
			pendingTrimSelect = false;
			pinchBaseSpan = getPinchSpan(e);
			pinchStartSpan = pinchBaseSpan;
			ClipInfo preStart = dataController.getCurrentClip();
			pinchBitmap = getClipBitmap(dataController.getCenterFramePosition(), preStart, false);
			pinchStartTime = dataController.getCursorTime();
			updatePinchWidth();
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onDraw(Canvas canvas) {
		System.currentTimeMillis();
		if (editorCallback != null) {
			// The mute state is pushed to the callback on every draw.
			editorCallback.setMuted(allSilent);
		}
		// A fresh path each pass, so round rects added by drawDurationLabel in one pass are not
		// drawn again in the next.
		tmpPath = new Path();
		if (isInEditMode()) {
			return;
		}
		if (viewMode != SlideController.MODE_FRAME) {
			paint.setColor(Color.rgb(26, 26, 26));
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			drawClips(canvas, true);
			if (dataController.getClips() == null || dataController.getClips().isEmpty()) {
				drawAddButton(canvas, true);
			}
			drawEmptySlot(canvas, true);
			return;
		}
		if (dragMode) {
			drawReorder(canvas);
			return ;
		}
		int height = rowHeight;
		dataController.timer.setFrameHeight(height);
		paint.setColor(Color.rgb(26, 26, 26));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		try{
			if (StickerController.getInstance().getStickerMap().size() == 0
					&& EditorController.getInstance().getClipList().size() < 1
					&& AudioBeanManager.getInstance().getMusicList().size() == 0
					&& AudioBeanManager.getInstance().getSoundList().size() == 0) {
				return;
			}
		} catch(Exception e) {
			return;
		}
		TreeMap<Integer, ClipInfo> segments = dataController.getClips();
		// With no clips only the large add button and the empty slot are drawn, and trim and pinch
		// state are cleared.
		if (segments == null || dataController.getClips().isEmpty()) {
			trimMode = false;
			multiTouching = false;
			drawAddButton(canvas, true);
			drawEmptySlot(canvas, viewMode != SlideController.MODE_FRAME);
			return ;
		}
		if (SlideController.isFrameSlideReady) {
			paint.setTextSize(30);
		} else {
			paint.setTextSize(24);
		}
		new Rect();
		paint.setColor(Color.rgb(102, 102, 102));
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float textHeight = fontMetrics.bottom - fontMetrics.top;
		// While pinching nothing but the tiled bitmap is drawn.
		if (multiTouching) {
			drawMovingFrames(canvas, height);
			return ;
		}
		canvas.save();
		if (trimMode) {
			canvas.translate((dataController.trimOffset - getAnimOffset()), 0);
		}
		drawClips(canvas, false);
		drawEmptySlot(canvas, false);
		if (viewMode == SlideController.MODE_FRAME) {
			drawSilenceButton(canvas);
		}
		drawOutlines(canvas);
		drawAddButton(canvas, false);
		canvas.restore();
	}

	/**
	 * Derives allSilent from the editor clips: all at volume 0 gives true, all above 0 gives
	 * false, a mix or an empty list leaves it as it was. A toast appears only when showToast is
	 * set and the value differs from the last announced one.
	 */
	public void updateSilenceState(boolean showToast) {
		EditorController controller = EditorController.getInstance();
		List<MediaData> clips = controller.getClipList();
		silentFlags.clear();
		for (MediaData clip : clips) {
			int volume = clip.volume;
			if (volume == 0) {
				silentFlags.add(true);
			} else {
				silentFlags.add(false);
			}
		}
		if (silentFlags.contains(true) && silentFlags.contains(false))
			return;
		if (silentFlags.contains(true)) {
			allSilent = true;
			if (wasAllSilent != allSilent) {
				if (showToast) {
					ToastUtils
							.showShortToast(allSilent ? ResourceUtil
									.getString(com.media.editor.R.string.video_silence)
									: ResourceUtil
									.getString(com.media.editor.R.string.canceled_all_silence));
				}
				wasAllSilent = allSilent;
			}
		} else if (silentFlags.contains(false)) {
			allSilent = false;
			if (wasAllSilent != allSilent) {
				if (showToast) {
					ToastUtils
							.showShortToast(allSilent ? ResourceUtil
									.getString(com.media.editor.R.string.video_silence)
									: ResourceUtil
									.getString(com.media.editor.R.string.canceled_all_silence));
				}
				wasAllSilent = allSilent;
			}
		}
	}

	/**
	 * Draws the mute toggle left of the first segment: its right edge 32dp left of the clip, its
	 * top 11dp below the clip top, sized by the bitmap, with a label centered 4dp below. The
	 * bounds stay in silenceRect for isInSilenceRect.
	 */
	private void drawSilenceButton(Canvas canvas) {
		if (dataController.getSegments().size() == 0) {
			return;
		}
		Rect rect = dataController.getClipRect(
				dataController.getSegments().get(0).clipIndex,
				(int) (frameTop + verticalOffset));
		silenceRect = new Rect();
		silenceRect.right = (int) (rect.left - 32 * density);
		silenceRect.left = silenceRect.right
				- FrameSlideResources.videoMuteOn.getWidth();
		silenceRect.top = (int) (rect.top + 11 * density);
		silenceRect.bottom = silenceRect.top
				+ FrameSlideResources.videoMuteOn.getHeight();
		if (allSilent) {
			canvas.drawBitmap(FrameSlideResources.videoMuteOn, null,
					silenceRect, paint);
		} else {
			canvas.drawBitmap(FrameSlideResources.videoMuteOff, null,
					silenceRect, paint);
		}
		String silence = ResourceUtil.getString(allSilent ? com.media.editor.R.string.open_voice
				: com.media.editor.R.string.all_silence);
		Rect textBounds = new Rect();
		paint.setTextSize(12 * density);
		paint.setColor(Color.WHITE);
		paint.getTextBounds(silence, 0, silence.length(), textBounds);
		int fontX = silenceRect.left + (silenceRect.width() / 2)
				- (textBounds.width() / 2);
		// Subtracting the negative bounds top turns the wanted glyph top, 4dp under the button,
		// into a baseline.
		float fontY = silenceRect.bottom + 4 * density - textBounds.top;
		canvas.drawText(silence, fontX, fontY, paint);
	}

	/**
	 * Writes volume 0 to every clip, or restores each clip's silenceVolume, and pushes each change
	 * to the editor; a failure on one clip is logged and the loop continues.
	 */
	private void applyAllSilence() {
		EditorController controller = EditorController.getInstance();
		List<MediaData> clips = controller.getClipList();
		for (int j = 0; j < clips.size(); j++) {
			try {
				if (allSilent) {
					clips.get(j).volume = 0;
					EditorController.getInstance().updateClipVolume(j);
				} else {
					clips.get(j).volume = clips.get(j).silenceVolume;
					EditorController.getInstance().updateClipVolume(j);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws a placeholder patch after the last clip when the total length exceeds the px position
	 * of the end time by more than 40dp, moved right by half the viewport like the clips. Nothing
	 * is drawn when the last clip is a tail.
	 */
	private void drawEmptySlot(Canvas canvas, boolean addMainClip) {
		long currentTotalTime = dataController.getTotalLength();
		long totalTime = 0;
		List<MediaData> clipList = EditorController.getInstance().getClipList();
		if(clipList != null && clipList.size() >= 1
				&& clipList.get(clipList.size() - 1).mediaStyle == MediaStyle.tail) {
			return ;
		}
		totalTime = dataController.timeToPx(dataController.getEndTime());
		if(currentTotalTime - totalTime > 40*density) {
			Rect itemRect = dataController.getClipRect(0, (int)(frameTop + verticalOffset));
			if(itemRect != null) {
				itemRect.left = (int) (totalTime + 5 * density + sFrameWidth / 2);
				itemRect.right = (int) (currentTotalTime + sFrameWidth/ 2);
			} else {
				itemRect = new Rect(0, (int)(frameTop + verticalOffset), 0, (int)(frameTop + verticalOffset + rowHeight));
				itemRect.left = (0 + sFrameWidth / 2);
				itemRect.right = (int) (0 + currentTotalTime + sFrameWidth/ 2);
			}
			FrameSlideResources.videoFramePatch.draw(canvas, itemRect);
		}
	}
	/**
	 * Draws every segment's frames with its transitions cut in: a head or tail transition becomes
	 * a slanted edge, drawn first inside a triangle and then with the rest clipped by a rectangle
	 * past the slope. Without transitions, inner edges are inset by half the margin. Per clip
	 * follow the trim marker, subtitle bars, bound patch, transition signs, the trim-mode divider
	 * and the badges; the selected clip's duration label and the tail badge come last. addMainClip
	 * picks the small margin.
	 */
	private void drawClips(Canvas canvas, boolean addMainClip) {
		Rect prevRect = new Rect();
		int defaultMargin = getContext().getResources().getDimensionPixelSize(com.media.editor.R.dimen.transfer_field_margin);
		int margin = addMainClip
				? getContext().getResources().getDimensionPixelSize(com.media.editor.R.dimen.transfer_field_margin_small)
				: defaultMargin;
		// Keeps drawDivider to one call per pass.
		int markCount = 0;

		for (int i = 0; i < dataController.getSegments().size(); i++) {
			ClipSegment segment = dataController.getSegments().get(i);
			if(segment == null) {
				continue;
			}
			int visibleIndex = dataController.getSelectedIndex();
			Rect itemRect = dataController.getClipRect(segment.clipIndex,
					(int) (frameTop + verticalOffset));
			// While the left handle is dragged, the selected clip shows the whole sliding strip
			// from drawStripAfter and its label instead, and prevRect still advances.
			if (itemRect != null && trimMode && trimLeftDragging && i == visibleIndex) {
				canvas.save();
				canvas.clipRect(itemRect);
				drawStripAfter(canvas, rowHeight, sFrameWidth);
				drawDurationLabel(canvas, segment.clip, itemRect, 0, true);
				canvas.restore();
				prevRect = itemRect;
				continue;
			}
			Rect clipRect = new Rect(itemRect);
			Rect labelRect = new Rect(itemRect);
			canvas.save();
			// 片段头部有转场时按斜边裁剪
			if (segment.clip.transitionIn > 0) {
				// Only for clips that are neither selected nor right after the selected one; the
				// one right after it is instead cut straight by the transition's full width.
				if (i != visibleIndex + 1 && i != visibleIndex) {
					int wRectWidth = computeFrameWidth(segment.clip.transitionIn,
							itemRect.height(), margin);
					// The slope's half width is half the transition length in px, capped at 511;
					// alignRight is the midpoint between this clip's left edge and the previous
					// clip's right edge.
					int xFadeWidth = Math.min((int) dataController.timeToPx(segment.clip.transitionIn) / 2, 511);
					int alignRight = (itemRect.left + prevRect.right) / 2;
					// Triangle from the top right down to the bottom right, across to the bottom
					// left and back up: a vertical right side and a slanted left one.
					Path squarePath = new Path();
					squarePath.reset();
					squarePath.moveTo(
							wRectWidth / 2 + alignRight + xFadeWidth,
							itemRect.top);
					squarePath.lineTo(
							wRectWidth / 2 + alignRight + xFadeWidth,
							itemRect.bottom);
					squarePath
							.lineTo(wRectWidth / 2 + alignRight - xFadeWidth,
									itemRect.bottom);
					squarePath.lineTo(
							wRectWidth / 2 + alignRight + xFadeWidth,
							itemRect.top);
					canvas.save();// 保存的是剪切前的画布，恢复也是剪切之前的画布
					// clipPath reports whether the clip area is non-empty; on false the head is
					// cut straight by half the frame width computed above.
					if (canvas.clipPath(squarePath)) {
						drawClipFrames(canvas, i, segment.frames);
						canvas.restore();
						clipRect.left = wRectWidth / 2 + alignRight + xFadeWidth;
						canvas.clipRect(clipRect);
					} else {
						canvas.restore();//恢复剪切前画布，在恢复后可以无效剪切操作
						clipRect.left = itemRect.left + wRectWidth / 2;
						labelRect.left = clipRect.left;
						canvas.clipRect(clipRect);
					}
				} else if (i == visibleIndex + 1) {
					clipRect.left = (int) (itemRect.left + (dataController
								.timeToPx(segment.clip.transitionIn)));
					clipRect.right = itemRect.right - margin / 2;
					canvas.clipRect(clipRect);
				}
			} else if (i != 0 && i != visibleIndex) {
				clipRect.left = itemRect.left + margin / 2;
				labelRect.left = clipRect.left;
				canvas.clipRect(clipRect);
			}
			// Tail transition: the triangle has a vertical left side at alignRight - w - scanWidth
			// / 2, and the remaining frames are clipped to end there.
			if (segment.clip.transitionOut > 0 && i != visibleIndex) {
				int xFadeWidth = (int) dataController.timeToPx(segment.clip.transitionOut) / 2;
				int scanWidth = computeFrameWidth(
						segment.clip.transitionOut, itemRect.height(),
						margin);
				int alignRight = (itemRect.right - xFadeWidth);
				int w = Math.min(xFadeWidth, 511);
				Path squarePath = new Path();
				squarePath.reset();
				squarePath.moveTo(alignRight - w - scanWidth / 2
						, itemRect.top);
				squarePath.lineTo(
						alignRight + w - scanWidth / 2, itemRect.top);
				squarePath.lineTo(alignRight - w - scanWidth / 2
						, itemRect.bottom);
				squarePath.lineTo(alignRight - w - scanWidth / 2
						, itemRect.top);
				canvas.save();
				if (canvas.clipPath(squarePath)) {
					drawClipFrames(canvas, i, segment.frames);
					canvas.restore();
					clipRect.right = alignRight - w - scanWidth / 2;
					canvas.clipRect(clipRect);
				} else {
					canvas.restore();
					clipRect.right = itemRect.right - scanWidth / 2;
					labelRect.right = clipRect.right;
					canvas.clipRect(clipRect);
				}
			} else if (i != dataController.getSegments().size() - 1
					&& i != visibleIndex) {
				// Inner right edges without a tail transition lose half the margin, except on the
				// last segment and the selected one.
				clipRect.right = itemRect.right - margin / 2;
				labelRect.right = clipRect.right;
				canvas.clipRect(clipRect);
			}

			// Frames are drawn again through the final rectangular clip; the triangle pass above
			// only covered the slanted part.
			drawClipFrames(canvas, i, segment.frames);
			if (!addMainClip) {
				drawTrimMarker(canvas, segment.clip, itemRect);
			}
			drawSubtitles(canvas, i, itemRect);
			// Unselected clips get the bound patch over the label rectangle; the selected one is
			// skipped.
			if (visibleIndex != i) {
				FrameSlideResources.clipBoundPatch.draw(canvas, labelRect);
			}
			canvas.restore();

			// Signs sit on boundaries whose two clips are both unselected, never before the first
			// clip.
			if ((visibleIndex == -1 || i != visibleIndex && i - 1 != visibleIndex) && i != 0) {
				int sign_width = FrameSlideResources.videoTransition
						.getWidth();
				if (viewMode == SlideController.MODE_STICKER) {
					sign_width = (int) (density * 32);
				} else if (viewMode == SlideController.MODE_MUSIC) {
					sign_width = (int) (density * 20);
				}
				Rect sourceRect = new Rect(0, 0,
						FrameSlideResources.videoTransition.getWidth(),
						FrameSlideResources.videoTransition.getHeight());

				Bitmap bmp;
				// Clips exactly one px apart get the plain sign centered on the left edge;
				// overlapping clips get the active sign centered on the overlap midpoint; clips
				// with a gap between them get none.
				if (prevRect.right + 1 == itemRect.left) {// 判断左右片段是否相邻
					bmp = FrameSlideResources.videoTransition;
					Rect destinationRect = new Rect(itemRect.left
							- sign_width / 2,
							itemRect.top + (itemRect
									.height() - sign_width) / 2,
							itemRect.left + sign_width / 2,
							itemRect.top + (itemRect
									.height() - sign_width) / 2
									+ sign_width);// 计算转场标注区域，覆盖在缩略图上
					canvas.drawBitmap(bmp, sourceRect, destinationRect,
							paint);

					// Posts the sign's on-screen x, content x minus the scroll view's scroll, for
					// the subtitle guide.
					if (AdSwitchHelper.guideEnabled && AdSwitchHelper.getInstance().isSubtitleGuideShowing()) {
						float scrollx = scrollView.getScrollX();
						float posX = destinationRect.left + destinationRect.width()/2 - scrollx;
						boolean clipSelectedFlag = AdSwitchHelper.clipSelected;

						EventbusEvents.SubtitleDrawEvent event =
								new EventbusEvents.SubtitleDrawEvent();
						event.x = posX;
						EventBusHelper
								.post(event);
					}

					boolean existXfade = AdSwitchHelper.getInstance().isOrderGuideShowing();

					// Order guide position for screen width W: a sign past the screen puts it at
					// 3W/4; otherwise it lies between the sign and the screen middle, moved to W/4
					// if within 100 px of the middle, and never left of 81dp. Example: W 1080, no
					// scroll and a sign left edge at 300 give (540 + 300) / 2 = 420.
					if (AdSwitchHelper.orderGuideEnabled && AdSwitchHelper.orderGuideReady
							&& AdSwitchHelper.orderGuideVisible && existXfade) {
						float scrollx = scrollView.getScrollX();
						float pos = destinationRect.left + destinationRect.width()/2 - scrollx;
						Log.d("mtest", "scrollX : " + scrollx +" rcDst.left: "
								+ destinationRect.left + "  rcDst.width: " + destinationRect.width() + " pos: " + pos);
						int width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext());
						float x;
						if (scrollx == 0.0f) {
							if (pos > width) {
								x = width * 3.0f /4.0f;
							} else {
								x = (width / 2 + destinationRect.left) / 2;
							}
						} else if (scrollx < width / 2) {
							if (pos > width) {
								x = width * 3.0f /4.0f;
							} else {
								x = ((width / 2 - scrollx) + pos)/2.0f;
							}
						} else {
							if (pos > width) {
								x = width * 3 /4;
							} else {
								x = (pos + width / 2) / 2.0f;
								if (Math.abs(x - width / 2) < 100.0f) {
									x = width / 4;
								}
							}
						}
						float minX = ScreenUtil.dp2px(MediaApplication.getAppContext(), 81.0f);
						if (x < minX) {
							x = minX;
						}
						EventbusEvents.ChangeOrderEvent event = new EventbusEvents.ChangeOrderEvent();
						event.x = x;
						EventBusHelper.post(event);

					}
				} else if (prevRect.right + 1 > itemRect.left) {
					bmp = FrameSlideResources.videoTransitionOn;
					Rect destinationRect = new Rect((itemRect.left + prevRect.right) / 2
						- sign_width / 2, itemRect.top + (itemRect.height() - sign_width) / 2,
						(itemRect.left + prevRect.right) / 2 + sign_width / 2,
							itemRect.top + (itemRect
							.height() - sign_width) / 2 + sign_width);
					canvas.drawBitmap(bmp, sourceRect, destinationRect,
							paint);
				}
			}
			// In trim mode the selected clip's rectangle is widened by the handles and stretched
			// over the row; overlap signs lying fully between the handles are drawn on top of the
			// divider shading.
			if (viewMode == SlideController.MODE_FRAME && trimMode) {
				Rect rect = dataController.getClipRect(
						dataController.getSelectedIndex(),
						(int) (frameTop + verticalOffset));
				if (rect != null) {
					rect.left -= FrameSlideResources.markWidth;
					rect.right += FrameSlideResources.markWidth;
					rect.top = (int) (addButtonTop + verticalOffset);
					rect.bottom = (int) (addButtonTop + verticalOffset + rowHeight);
					Rect sourceRect = new Rect(0, 0,
							FrameSlideResources.transitionSign.getWidth(),
							FrameSlideResources.transitionSign.getHeight());
					if (prevRect.right + 1 > itemRect.left) {
						Rect destinationRect = new Rect(
								(int) (((itemRect.left + prevRect.right) / 2) - 16
										* density / 2),
								(int) (itemRect.top + 10 * density),
								(int) (((itemRect.left + prevRect.right) / 2) + 16
										* density / 2),
								(int) (itemRect.top + itemRect.height() - 10
										* density));
						if (destinationRect.left > rect.left
								+ FrameSlideResources.markWidth
								&& destinationRect.right < rect.right
								- FrameSlideResources.markWidth) {
							if (markCount == 0) {
								drawDivider(canvas, rect);
								markCount++;
							}
							canvas.drawBitmap(
									FrameSlideResources.transitionSign, sourceRect,
									destinationRect, paint);
						}
					}
				}
			}
			if (viewMode == SlideController.MODE_FRAME) {
				drawClipIcons(canvas, i, clipRect, i == visibleIndex);
			}
			prevRect = itemRect;
		}
		// The selected clip's duration label in trim mode, skipped for a tail clip.
		if (viewMode == SlideController.MODE_FRAME
				&& trimMode
				&& dataController.getSelectedIndex() != -1) {
			Rect rect = dataController.getClipRect(
					dataController.getSelectedIndex(),
					(int) (frameTop + verticalOffset));
			if(rect != null) {
				List<MediaData> clipList = EditorController.getInstance().getClipList();
				if (clipList != null && clipList.size() > dataController.getSelectedIndex()
						&& dataController.getSelectedIndex() >= 0
						&& clipList.get(dataController.getSelectedIndex()).mediaStyle != MediaStyle.tail) {
					drawDurationLabel(canvas, dataController.getSegments().get(dataController.getSelectedIndex()).clip,
							rect, margin, true);
				}
			}
		}
		drawTailButton(canvas);
	}
	/**
	 * Credits badge in the top right of a trailing tail clip: 38dp wide, 16dp tall, 4dp from the
	 * top and right edges, and left out when the clip is too narrow to hold it.
	 */
	private void drawTailButton(Canvas canvas) {
		List<MediaData> clipList = EditorController.getInstance().getClipList();
		if(clipList == null || clipList.size() < 1
				|| clipList.get(clipList.size() - 1).mediaStyle != MediaStyle.tail) {
			return ;
		}
		Rect itemRect = dataController.getClipRect(clipList.size() - 1, (int) (frameTop + verticalOffset));
		Rect rect = new Rect();
		if(itemRect != null) {
			rect.left = (int) (itemRect.right - 42 * density);
			rect.right = (int) (itemRect.right - 4 * density);
			rect.top = (int) (itemRect.top + 4 * density);
			rect.bottom = (int) (itemRect.top + 20 * density);
			if(rect.left < itemRect.left || rect.right > itemRect.right) {
				return ;
			}
			canvas.drawBitmap(FrameSlideResources.thumbnailCredits, null, rect, paint);
		}
	}
	/**
	 * Draws the add-tail box, a dark rounded 120dp rectangle 4dp right of the last clip with an
	 * icon and the add_tail text; tailRect keeps the box for isInTransitionRect. Nothing is drawn
	 * when there is more than one clip and the last is a tail.
	 */
	private void drawAddTail(Canvas canvas) {
		List<MediaData> clipList = EditorController.getInstance().getClipList();
		if(clipList != null && clipList.size() > 1) {
			MediaData media = clipList.get(clipList.size() - 1);
			if(media != null && media.mediaStyle == MediaStyle.tail) {
				return ;
			}
		}
		Rect itemRect = dataController.getClipRect(clipList.size() - 1, (int) (frameTop + verticalOffset));
		if(itemRect != null) {
			if(tailRect == null) {
				tailRect = new RectF();
			}
			tailRect.top = itemRect.top;
			tailRect.bottom = itemRect.bottom;
			tailRect.left = (int) (itemRect.right + 4 * density);
			tailRect.right = (int) (tailRect.left + 120 * density);
			if(roundRectPaint == null) {
				roundRectPaint = new Paint();
				roundRectPaint.setAntiAlias(true);
			}
			roundRectPaint.setColor(Color.parseColor("#222222"));
			canvas.drawRoundRect(tailRect, 4 * density, 4 * density, roundRectPaint);
			Rect rect = new Rect();
			rect.left = (int) (tailRect.left + 4 * density + 16 * density);
			rect.right = (int) (rect.left + 24 * density);
			rect.top = (int) (tailRect.top + 18 * density);
			rect.bottom = (int) (rect.top + 24 * density);
			canvas.drawBitmap(FrameSlideResources.creditsAdd, null, rect, roundRectPaint);
			roundRectPaint.setColor(Color.WHITE);
			String addText = ResourceUtil.getString(com.media.editor.R.string.add_tail);
			Rect textRect = new Rect();
			roundRectPaint.setTextSize(12*density);
			roundRectPaint.getTextBounds(addText, 0, addText.length(), textRect);
			// Baseline: the row's vertical middle minus 6dp, corrected by the negative bounds top.
			canvas.drawText(addText, rect.right, (itemRect.bottom - itemRect.top) / 2
					- 6 * density + tailRect.top - textRect.top, roundRectPaint);
		}
	}
	/**
	 * Shades the slanted overlap between the selected clip and each neighbour. rect arrives
	 * widened by markWidth on both sides and is narrowed back in place. For a previous clip ending
	 * inside it, a light line runs from the bottom left up to that clip's right edge at the top
	 * and the triangle above it is darkened; the next clip is mirrored on the right.
	 */
	private void drawDivider(Canvas canvas, Rect rect) {
		rect.left += FrameSlideResources.markWidth;
		rect.right -= FrameSlideResources.markWidth;
		Rect prevRect = null;
		if (dataController.getSelectedIndex() != 0) {
			prevRect = dataController.getClipRect(dataController.getSelectedIndex() - 1,
					(int) (frameTop + verticalOffset));
		}
		Rect nextRect = null;
		if (dataController.getSelectedIndex() != dataController.getSegments().size() - 1) {
			nextRect = dataController.getClipRect(dataController.getSelectedIndex() + 1,
					(int) (frameTop + verticalOffset));
		}
		if(linePaint == null) {
			linePaint = new Paint();
			linePaint.setStrokeWidth(density);
			linePaint.setAntiAlias(true);
		}
		if (prevRect != null && prevRect.right <= rect.right) {
			linePaint.setColor(Color.parseColor("#4DFFFFFF"));
			canvas.drawLine(rect.left, rect.bottom, prevRect.right, rect.top, linePaint);
			linePaint.setColor(Color.parseColor("#66000000"));
			Path path = new Path();
			path.moveTo(rect.left, rect.bottom);
			path.lineTo(prevRect.right, rect.top);
			path.lineTo(rect.left, rect.top);
			path.lineTo(rect.left, rect.bottom);
			canvas.drawPath(path, linePaint);
		}
		if (nextRect != null && nextRect.left >= rect.left) {
			linePaint.setColor(Color.parseColor("#4DFFFFFF"));
			canvas.drawLine(nextRect.left, rect.bottom, rect.right, rect.top, linePaint);
			linePaint.setColor(Color.parseColor("#66000000"));
			Path path = new Path();
			path.moveTo(nextRect.left, rect.bottom);
			path.lineTo(rect.right, rect.top);
			path.lineTo(rect.right, rect.bottom);
			path.lineTo(rect.left, rect.bottom);
			canvas.drawPath(path, linePaint);
		}
	}
	/**
	 * Normal clips draw every frame entry keyed 0 to size - 1; interlude clips fill their
	 * rectangle with bgColor; any other style draws nothing here. index is used both as segment
	 * position and as editor clip list index.
	 */
	private void drawClipFrames(Canvas canvas, int index, TreeMap<Integer, ClipFrameInfo> effects) {
		if(effects == null) {
			return ;
		}
		MediaData media = null;
		List<MediaData> clipList = EditorController.getInstance().getClipList();
		if(clipList != null && clipList.size() > index) {
			media = clipList.get(index);
		}
		if(media == null) {
			return ;
		}
		if(media.mediaStyle == MediaStyle.normal) {
			for (int j = 0; j < effects.size(); j++) {
				ClipPosition slot = new ClipPosition();
				slot.clipIndex = j;
				slot.trackIndex = index;
				drawFrame(canvas, effects.get(j), slot, media);
			}
		} else if(media.mediaStyle == MediaStyle.interlude) {
			Rect itemRect = dataController.getClipRect(index, (int)(frameTop + verticalOffset));
			if(intervalPaint == null) {
				intervalPaint = new Paint();
			}
			intervalPaint.setColor(Color.parseColor(media.bgColor));
			canvas.drawRect(itemRect, intervalPaint);
		}
	}
	/**
	 * Draws each effect as a 2dp bar along the clip bottom, its times clamped into the clip's
	 * range. Example: clip 1000..5000 and effect 500..2000 clamp to 1000..2000, so the bar runs
	 * from rect.left to rect.left plus the distance of 1000 ms. Empty bars are skipped.
	 */
	private void drawClipEffects(Canvas canvas, ClipInfo clipReversed, Rect rect) {
		if(clipReversed == null) {
			return ;
		}
		if (clipReversed.mlstEffect == null) {
			return ;
		}
		for (int k = 0; k < clipReversed.mlstEffect.size(); k++) {
			QhEffectFilter effectFilter = clipReversed.mlstEffect.get(k);
			if (effectFilter == null) {
				continue;
			}
			paint.setColor(effectFilter.color);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			long effectStart = effectFilter.beginTime;
			long effectEnd = effectFilter.endTime;
			if (rect == null) {
				continue;
			} else {
				Rect frameRect = new Rect(rect);
				if(effectStart < clipReversed.lStartTime) {
					effectStart = clipReversed.lStartTime;
				}
				if(effectStart >= clipReversed.lEndTime) {
					effectStart = clipReversed.lEndTime;
				}
				if(effectEnd < clipReversed.lStartTime) {
					effectEnd = clipReversed.lStartTime;
				}
				if(effectEnd >= clipReversed.lEndTime) {
					effectEnd = clipReversed.lEndTime;
				}
				frameRect.left = rect.left + (int) dataController.timeToDistance(effectStart - clipReversed.lStartTime);
				frameRect.right = rect.left + (int) dataController.timeToDistance(effectEnd - clipReversed.lStartTime);
				frameRect.top = (int) (frameRect.bottom - 2*density);
				if(frameRect.width() <= 0) {
					continue;
				}
				canvas.drawRect(frameRect, paint);
			}
		}
	}

	/**
	 * Dims the clip carrying the marker index and draws the scan bitmap offset into it. While the
	 * offset is below the bitmap width only the bitmap's right part shows, so it slides in: a 100
	 * px bitmap at offset 30 draws source x 70..100 from left + 30 to left + 60. gapWidth is
	 * recomputed on the way.
	 */
	private void drawTrimMarker(Canvas canvas, ClipInfo clip, Rect baseRect) {
		if (baseRect == null || trimMarkerOffset < 0) {
			return;
		}
		if (clip.index != trimMarkerIndex) {
			return;
		}
		paint.setColor(Color.parseColor("#33000000"));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(baseRect, paint);
		Rect targetRect = new Rect(baseRect);
		int frameWidth = FrameSlideResources.secondaryTransformationScan.getWidth();
		// Example: a 200 px bitmap over a 100 px clip gives 10 / 2 = 5; a wider clip gives its
		// width / 80.
		if(frameWidth >= baseRect.width()) {
			gapWidth = 10;
			gapWidth = (int) (gapWidth*1.0f/(frameWidth * 1.0f/baseRect.width()));
		} else {
			gapWidth = (int) (baseRect.width()*1.0f/thumbWidth);
		}
		targetRect.left += Math.min(trimMarkerOffset,  baseRect.right);
		targetRect.right = Math.min(targetRect.left + frameWidth, baseRect.right);
		paint.setColor(Color.parseColor("#000000"));
		Rect sourceRect = new Rect(0, 0,
				frameWidth, FrameSlideResources.secondaryTransformationScan.getHeight());
		if(trimMarkerOffset < frameWidth) {
			sourceRect.left = frameWidth - trimMarkerOffset;
			sourceRect.right = frameWidth;
			targetRect.right = Math.min(targetRect.left + sourceRect.width(), baseRect.right);
		} else {
			if(targetRect.left + frameWidth > targetRect.right) {
				sourceRect.left = 0;
				sourceRect.right = targetRect.width();
			}
		}
		canvas.drawBitmap(FrameSlideResources.secondaryTransformationScan, sourceRect, targetRect, paint);
	}
	/**
	 * One bar per AI subtitle with text, then one per sticker id listed on the media whose sticker
	 * in the StickerController map is of the subtitle sticker class, each with its in-clip times
	 * and selection.
	 */
	private void drawSubtitles(Canvas canvas, int index, Rect parentRect) {
		List<MediaData> clipList = EditorController.getInstance().getClipList();
		MediaData media = null;
		if(clipList != null && clipList.size() > index) {
			media = clipList.get(index);
		}
		if(media == null) {
			return ;
		}
		if (media.mlstAISubtilte != null) {
			for (int j = 0; j < media.mlstAISubtilte.size(); j++) {
				RecordSubtitleStickerNew subtitle = media.mlstAISubtilte
						.get(j);
				if (subtitle == null|| TextUtils.isEmpty(subtitle.strText)) {
					continue;
				}
				drawSubtitleBar(canvas, media, parentRect,
						subtitle.lStartTimeInClip,
						subtitle.lEndTimeInClip,
						subtitle.bSel);
			}
		}
		if (media.mlstXunfeiSubtilteIds != null){
			for(int j = 0; j < media.mlstXunfeiSubtilteIds.size(); j++) {
				Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
				int stickerId = media.mlstXunfeiSubtilteIds.get(j);
				if(stickerMap.containsKey(stickerId)) {
					BaseSticker sticker = stickerMap.get(stickerId);
					if(sticker != null && sticker instanceof XunfeiSubtitleSticker) {
						XunfeiSubtitleSticker xunfei = (XunfeiSubtitleSticker) sticker;
						drawSubtitleBar(canvas, media, parentRect, xunfei.lStartTimeInClip,
								xunfei.lEndTimeInClip, sticker.isSelected());
					}
				}
			}
		}
	}
	/**
	 * Clamps the subtitle times into the media's beginTime..endTime and draws a 12dp bar 4dp below
	 * the clip top. Example: media 1000..6000 and subtitle 500..2000 give 1000..2000, a bar from
	 * the clip left to the distance of 1000 ms. The icon is added only when the bar is wider than
	 * the icon plus 4dp.
	 */
	private void drawSubtitleBar(Canvas canvas, MediaData media, Rect parentRect,
								 long sStartTimeInClip, long sEndTimeInClip, boolean bSel) {
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		if (parentRect == null) {
			return ;
		} else {
			Rect rect = new Rect(parentRect);
			// 最大范围
			if(sStartTimeInClip < media.beginTime) {
				sStartTimeInClip = media.beginTime;
			}
			if(sStartTimeInClip >= media.endTime) {
				sStartTimeInClip = media.endTime;
			}
			if(sEndTimeInClip < media.beginTime) {
				sEndTimeInClip = media.beginTime;
			}
			if(sEndTimeInClip >= media.endTime) {
				sEndTimeInClip = media.endTime;
			}
			rect.top = (int) (rect.top + 4 * density);
			rect.left = parentRect.left + (int) dataController.timeToDistance(
					sStartTimeInClip
							- media.beginTime);
			rect.right = parentRect.left + (int) dataController.timeToDistance(
					sEndTimeInClip
							- media.beginTime);
			rect.bottom = (int) (rect.top + 12 * density);
			if(rect.width() <= 0) {
				return ;
			}
			if (bSel) {
				FrameSlideResources.ksubtitleBgOnPatch.draw(canvas, rect);
			} else {
				FrameSlideResources.ksubtitleBgPatch.draw(canvas, rect);
			}
			if(rect.width() > FrameSlideResources.thumbnailKSubtitle.getWidth() + 4 * density) {
				canvas.drawBitmap(FrameSlideResources.thumbnailKSubtitle, rect.left + 2 * density,
						rect.top + 3 * density
						, paint);
			}
		}
	}
	/**
	 * Lays out state badges left to right along the clip bottom, 3dp in and 4dp up, 1dp apart:
	 * reverse, filter, adjustment, animation, voice change, mute, scale, focus and speed. A badge
	 * is drawn only if it ends before the clip's right edge. Tail clips get none.
	 */
	private void drawClipIcons(Canvas canvas, int index, Rect clipRect, boolean trimming) {
		List<MediaData> clipList = EditorController.getInstance().getClipList();
		if(clipList == null || clipList.size() <= index) {
			return ;
		}
		MediaData media = clipList.get(index);
		if(media.mediaStyle == MediaStyle.tail) {
			return ;
		}
		Rect textRect = new Rect(clipRect);
		textRect.left += 3*density;
		// Zero width at the start, so the first badge begins 1dp after the 3dp inset.
		textRect.right = textRect.left;
		textRect.bottom -= 4*density;
		textRect.top = textRect.bottom - FrameSlideResources.thumbnailFilter.getHeight();
		if (ReversePlayHelper.isReversed(
				index) && textRect.right < clipRect.right) {
			textRect.left = (int) (textRect.right + 1 * density);
			textRect.right = textRect.left + FrameSlideResources.thumbnailFilter
					.getWidth();
			if(textRect.right < clipRect.right) {
				canvas.drawBitmap(
						FrameSlideResources.thumbnailReverse, null,
						textRect, paint);
			}
		}
		// Filter and adjustment badges follow the clip's own setting when it is marked current,
		// otherwise the editor's global one.
		boolean lutFilter = true;
		if (media.qhlut.is_CurVideo) {
			lutFilter = media.isExistLut();
		} else {
			lutFilter = EditorController.getInstance().isExistLutGlobal();
		}
		if (lutFilter && textRect.right < clipRect.right) {
			textRect.left = (int) (textRect.right + 1 * density);
			textRect.right = textRect.left + FrameSlideResources.thumbnailFilter.getWidth();
			if(textRect.right < clipRect.right) {
				canvas.drawBitmap(
						FrameSlideResources.thumbnailFilter, null, textRect, paint);
			}
		}
		boolean layerAdjust = true;
		if (media.mLayerAdjust.bCurLayerAdjust) {
			layerAdjust = media.isExistLayerAdjust();
		} else {
			layerAdjust = EditorController.getInstance().isExistLayerAdjustGlobal();
		}
		if (layerAdjust && textRect.right < clipRect.right) {
			textRect.left = (int) (textRect.right + 1 * density);
			textRect.right = textRect.left + FrameSlideResources.thumbnailQuality.getWidth();
			if(textRect.right < clipRect.right) {
				canvas.drawBitmap(FrameSlideResources.thumbnailQuality, null, textRect, paint);
			}
		}
		if (media.qhVideoAnimFilter != null
				&& !TextUtils.isEmpty(media.qhVideoAnimFilter.filterPath)) {
			textRect.left = (int) (textRect.right + 1 * density);
			textRect.right = textRect.left
					+ FrameSlideResources.thumbnailVideoAnim.getWidth();
			if(textRect.right < clipRect.right) {
				canvas.drawBitmap(
						FrameSlideResources.thumbnailVideoAnim, null, textRect,
						paint);
			}
		}
		if(media.inflexionType > 0 && media.pitchshift != 1 && media.volume > 0) {
			textRect.left = (int) (textRect.right + 1 * density);
			textRect.right = textRect.left + FrameSlideResources.thumbnailChange.getWidth();
			if(textRect.right < clipRect.right) {
				canvas.drawBitmap(FrameSlideResources.thumbnailChange, null, textRect, paint);
			}
		}
		if (media.volume == 0) {
			textRect.left = (int) (textRect.right + 1 * density);
			textRect.right = textRect.left + FrameSlideResources.thumbnailMute.getWidth();
			if(textRect.right < clipRect.right) {
				canvas.drawBitmap(FrameSlideResources.thumbnailMute, null, textRect, paint);
			}
		}
		if(media.scale_h != 1 || media.scale_w != 1) {
			textRect.left = (int)(textRect.right + 1*density);
			textRect.right = textRect.left + FrameSlideResources.thumbnailScale.getWidth();
			if(textRect.right < clipRect.right) {
				canvas.drawBitmap(FrameSlideResources.thumbnailScale, null, textRect, paint);
			}
		}
		if (media.focusType > -1) {
			if(textRect.right < clipRect.right) {
				textRect.left = (int) (textRect.right + 1 * density);
				textRect.right = textRect.left + FrameSlideResources.thumbnailKenBurns.getWidth();
				canvas.drawBitmap(FrameSlideResources.thumbnailKenBurns, null, textRect, paint);
			}
		}
		// The speed badge needs 30dp more room on the selected clip and carries the speed as text,
		// e.g. 1.5 shown as 1.50x.
		if (media.dbSpeed != 1f) {
			textRect.left = (int) (textRect.right + 1 * density);
			textRect.right = textRect.left
					+ FrameSlideResources.thumbnailSpeed.getWidth();
			if ((!trimming && textRect.right < clipRect.right)
					|| (trimming && textRect.right < clipRect.right
					- 30 * density)) {
				canvas.drawBitmap(
						FrameSlideResources.thumbnailSpeed, null, textRect,
						paint);
				paint.setTextSize(10 * density);
				paint.setColor(Color.parseColor("#0c0c0d"));
				String speedStr = String.format("%.2fx", media.dbSpeed);
				Rect textbounds = new Rect();
				if(speedStr == null || speedStr.length() == 0) {
					return ;
				}
				paint.getTextBounds(speedStr, 0, speedStr.length(), textbounds);
				int startX = (textRect.width() - textbounds.width()) / 2;
				int startY = textRect.top
						+ (textRect.height() - textbounds.height()) / 2
						- textbounds.top;
				canvas.drawText(speedStr, textRect.left + startX,
						startY, paint);
			}
		}
	}
	/**
	 * Draws the selected clip's duration pill, in minutes format from 60000 ms up, with an s
	 * suffix. It is anchored at the clip's left while the left handle drags, otherwise at its
	 * right edge moved by trimOffset. The pill is the text width plus a padding of min(4dp, half
	 * the free width) on each side; afterwards the playhead bubble shows the clip's end time.
	 */
	private void drawDurationLabel(Canvas canvas, ClipInfo clipReversed,
			Rect rect, int margin, boolean selected) {
		if (!selected) {
			return;
		}
		Rect labelRect = new Rect(rect);
		paint.setTextSize(10*density);
		paint.setColor(Color.rgb(255, 255, 255));
		long playduration = clipReversed.lEndTime - clipReversed.lStartTime;
		String label = (playduration >= 60000 ? TimeFormatUtils.formatMinutes(playduration)
				: TimeFormatUtils.formatSeconds(playduration)) + "s";
		// For the selected clip the margin is 0, so the margin terms below drop out.
		if (selected) {
			margin = 0;
		}
		if (trimLeftDragging && selected) {
			if (clipReversed.index == 0) {
				labelRect.left += 0*density;
			} else {
				labelRect.left += 0*density + margin / 2;
			}
		} else {
			if (clipReversed.index != dataController.getSegments().size() - 1) {
				labelRect.right -= 0*density + margin / 2;
			} else {
				labelRect.right -= 0*density;
			}
			if (selected) {
				labelRect.right -= dataController.trimOffset;
			}
		}
		Rect textBounds = new Rect();
		if(label != null && label.length() != 0) {
			paint.getTextBounds(label, 0, label.length(), textBounds);
			if (textBounds.width() < labelRect.width()) {
				int startPointX = (labelRect.width() - textBounds.width()) / 2;
				int startPointXM = (int) Math.min(4*density, startPointX);
				labelRect.top = (int) (labelRect.top + 4*density);
				if (trimLeftDragging && selected) {
					labelRect.right = (int) Math
							.min(labelRect.left + textBounds.width()
									+ startPointXM * 2 + 4*density, labelRect.right
									+ 4*density);
					labelRect.left = labelRect.right
							- textBounds.width() - startPointXM * 2;
				} else {
					// Right anchoring, example at density 2 with text 60 px, padding 8 and
					// labelRect.right 500: left = max(500 - 60 - 16 - 8, left - 8) = 416 and right
					// = 416 + 76 = 492.
					labelRect.left = (int) Math.max(labelRect.right
									- textBounds.width()
									- startPointXM * 2 - 4*density, labelRect.left
									- 4*density);
					labelRect.right = labelRect.left
							+ textBounds.width() + startPointXM * 2;
				}
				labelRect.bottom = (int) (labelRect.top + 14*density);
				paint.setColor(Color.parseColor("#4D000000"));
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				tmpPath.addRoundRect(new RectF(labelRect), 2*density, 2*density, Path.Direction.CW);
				canvas.drawPath(tmpPath, paint);
				paint.setTextSize(10*density);
				paint.setColor(Color.rgb(255, 255, 255));
				paint.clearShadowLayer();
				int finalTop = labelRect.top + (labelRect.height() - textBounds.height())
						/ 2 - textBounds.top;
				canvas.drawText(label, labelRect.left + startPointXM, finalTop
						, paint);
			}
		}
		// Timeline end of the selected clip: its segment start plus its duration.
		int clipIndex = dataController.getSelectedIndex();
		long leftOffset = dataController.getSegmentStartTime(clipIndex);
		ClipInfo clip = dataController.getClip(clipIndex);
		drawPlayheadText(canvas, 0, clip != null ? clip.lEndTime - clip.lStartTime + leftOffset : 0L);
	}
	/**
	 * Draws one frame thumbnail, falling back to the clip thumbnail, applying the animation shift,
	 * skipping frames outside the viewport (with the trim translation undone) and giving
	 * zero-width frames 1dp. The bitmap is center-cropped to a square; a non-square slot is
	 * clipped and drawn as a square of slot height from its left, so the rest is cut off.
	 * Mirroring and rotation pivot on the square's center.
	 */
	private void drawFrame(Canvas canvas, ClipFrameInfo frameInfo, ClipPosition slot,
			MediaData reversed) {
		Rect sRectGap = new Rect(0, 0, 0, 0);
		Rect frameRect = dataController.getPositionRect(slot,
				(int) (frameTop + verticalOffset));
		if (frameRect == null) {
			return;
        }
		ClipInfo clip = dataController.getClip(frameInfo.clipIndex);
		Bitmap frame = getClipBitmap(slot,
				clip, true);
		if (frame == null || frame.isRecycled()) {
			if (clip.thumbnail != null
					&& !clip.thumbnail.isRecycled()) {
				frame = clip.thumbnail;
			}
		}

        shiftRectForAnim(clip, frameRect);

		if (frameRect.right < scrollX - sFrameWidth / 2
				- (dataController.trimOffset - getAnimOffset())) {
			return;
		}
		if (frameRect.left > scrollX + sFrameWidth - (dataController.trimOffset - getAnimOffset())) {
			return;
		}
		if (frame == null || frame.isRecycled()) {
			return;
		}
		sRectGap.right = frame.getWidth();
		sRectGap.bottom = frame.getHeight();
		if(frameRect.left == frameRect.right) {
			frameRect.right = (int) (frameRect.left + density);
		}
		this.frameRect.left = frameRect.left;
		this.frameRect.right = frameRect.right;
		this.frameRect.top = frameRect.top;
		this.frameRect.bottom = frameRect.bottom;
		canvas.save();
		if (frameRect.width() == frameRect.height()) {
			if (sRectGap.width() > sRectGap.height()) {
				// Example: a 160x90 source keeps x 35..125.
				sRectGap.left = sRectGap.centerX() - sRectGap.height()
						/ 2;
				sRectGap.right = sRectGap.left + sRectGap.height();
			} else {
				sRectGap.top = sRectGap.centerY() - sRectGap.width()
						/ 2;
				sRectGap.bottom = sRectGap.top + sRectGap.width();
			}
		} else {
			canvas.clipRect(frameRect.left, frameRect.top,
					frameRect.right, frameRect.bottom);
			frameRect.right = frameRect.left
					+ frameRect.height();
			if (sRectGap.width() > sRectGap.height()) {
				sRectGap.left = sRectGap.centerX() - sRectGap.height()
						/ 2;
				sRectGap.right = sRectGap.left + sRectGap.height();
			} else {
				sRectGap.top = sRectGap.centerY() - sRectGap.width()
						/ 2;
				sRectGap.bottom = sRectGap.top + sRectGap.width();
			}
		}
		if(reversed != null) {
			canvas.save();
			if(reversed.isHorizontalMirror()) {
				canvas.scale(-1f, 1f, frameRect.left + frameRect.width()/2, frameRect.top + frameRect.height()/2);
			}
			if(reversed.isPortaitMirror()) {
				canvas.scale(1f, -1f, frameRect.left + frameRect.width()/2, frameRect.top + frameRect.height()/2);
			}
			if(reversed.mAngle > 0) {
				canvas.rotate(reversed.mAngle, frameRect.left + frameRect.width() / 2, frameRect.top + frameRect.height() / 2);
			}
			canvas.drawBitmap(frame, sRectGap, frameRect, paint);
			canvas.restore();
		} else {
			canvas.drawBitmap(frame, sRectGap, frameRect, paint);
		}
		canvas.restore();
	}
	/**
	 * With transfers enabled, a selection and trim mode, overlays the handle patch on the selected
	 * clip, widened by markWidth on each side and spanning the full row; a tail clip gets the
	 * alternate patch without widening.
	 */
	private void drawOutlines(Canvas canvas) {
		List<Integer> dividers = new ArrayList<Integer>();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(242, 242, 242));
		paint.setStrokeWidth(6);
		int margin = getContext().getResources().getDimensionPixelSize(com.media.editor.R.dimen.transfer_field_margin);
		for (int i = 0; i < dataController.getClips().size(); i++) {
			Rect rect = dataController.getClipRect(i,
					(int) (frameTop + verticalOffset));
			if(rect != null) {
                shiftRectForAnimIndex(i, rect);
                if (!trimMode) {
					if (i != dataController.getClips().size()-1 && dataController.getClips().size() > 1
							&& (dataController.getClips().get(i)).lEndTime - ((dataController.getClips().get(i))).lStartTime >= 500) {
						dividers.add((rect.right - margin / 2));
					}
				}
			}
		}
		if (transferEnabled && dataController.getSelectedIndex() != -1) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.rgb(242, 242, 242));
			paint.setStrokeWidth(6);
			Rect dividerRect = dataController.getClipRect(
					dataController.getSelectedIndex(),
					(int) (frameTop + verticalOffset));
			if (dividerRect != null) {
                shiftRectForAnimIndex(dataController.getSelectedIndex(), dividerRect);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.rgb(242, 242, 242));
                if (trimMode) {
                    List<MediaData> clipList = EditorController.getInstance().getClipList();
                    if (clipList != null && clipList.size() > dataController.getSelectedIndex() && dataController.getSelectedIndex() >= 0) {
                        MediaData media = clipList.get(dataController.getSelectedIndex());
                        if (media != null) {
                            dividerRect.top = (int) (addButtonTop + verticalOffset);
                            dividerRect.bottom = (int) (addButtonTop + verticalOffset + rowHeight);
                            if (media.mediaStyle != MediaStyle.tail) {
                                dividerRect.left -= FrameSlideResources.markWidth;
                                dividerRect.right += FrameSlideResources.markWidth;
                                FrameSlideResources.videoOverlayPatch.draw(canvas, dividerRect);
                            } else {
                                FrameSlideResources.musicCutFramePatchAlt.draw(canvas, dividerRect);
                            }
                        }
                    }
                }
            }
		}
	}
	/**
	 * Only while the right handle drags: a bubble with the time above the row at that time's x
	 * position, and a 2dp white tick from 10dp to 4dp above the row. offsetY moves only the tick.
	 */
	private void drawPlayheadText(Canvas canvas, int offsetY, long time) {
		long position = dataController.timeToPosition(time);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		Rect textBounds = new Rect();
		textPaint.setTextSize(density * 11);
		if (trimRightDragging) {
			String text = TimeFormatUtils.formatMinutes((int) time);
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			textPaint.setColor(Color.BLACK);
			int textX = (int) (position - textBounds.width() / 2);
			int textY = (int) (frameTop + verticalOffset - density * 28.5 - textBounds.height() / 2
					- textBounds.top - density * 2);
			Rect bubbleRect = new Rect((int) (position - textBounds.width() / 2 - density * 12),
					(int) (frameTop + verticalOffset - density * 45.5 - density * 2),
					(int) (textBounds.width() / 2 + position + 12 * density),
					(int) (frameTop + verticalOffset - density * 5.5 - density * 2));
			FrameSlideResources.dragTimeBgPatch.draw(canvas, bubbleRect);
			canvas.drawText(text, textX, textY, textPaint);
			textPaint.setStrokeWidth(density * 2);
			textPaint.setColor(Color.WHITE);
			float lineX = position;
			canvas.drawLine(lineX, offsetY + frameTop + verticalOffset - 10 * density, lineX,
					offsetY + frameTop + verticalOffset - density * 4, textPaint);
		}
	}
	/**
	 * Left-trim preview: draws all of the selected clip's frames as one strip shifted by the head
	 * already trimmed and by the live trim offset, so the strip slides under the clip box. It is
	 * clipped from half the viewport to the last clip's right edge; frameSize is the step between
	 * frames.
	 */
	public void drawStripAfter(Canvas canvas, int frameSize, int viewWidth) {
		ClipInfo clip = dataController.getClip(dataController.getSelectedIndex());
		if (clip == null) {
			return;
		}
		Rect lastRect = dataController.getClipRect(dataController.getClips().size() - 1,
				(int) (frameTop + verticalOffset));
		if(lastRect == null) {
			return ;
		}
		Rect clipRect = new Rect();
		clipRect.left = sFrameWidth / 2;
		clipRect.right = lastRect.right;
		clipRect.top = lastRect.top;
		clipRect.bottom = lastRect.bottom;
		canvas.save();
		canvas.clipRect(clipRect);
		ClipPosition startPos = dataController.getFirstFramePosition(dataController.getSelectedIndex());
		int frameCount = dataController.getSlotCount(dataController.getSelectedIndex());
		Rect slotRect = dataController.getPositionRect(startPos,
				(int) (frameTop + verticalOffset));
		// Shift: the distance of lTrimStartTime - lStartTime, plus trimOffset and
		// trimScrollOffset, less the scroll animation offset.
		long delta = -dataController.timeToDistance(clip.lTrimStartTime - clip.lStartTime)
				- (dataController.trimOffset + trimScrollOffset - getAnimOffset());
		slotRect.left += delta;
		slotRect.right += delta;
		for (int i = 0; i < frameCount; i++) {
			Bitmap frame = frameCache.fetchTimelineFrame(i, clip, frameSize);
			if (frame == null || frame.isRecycled()) {
				continue;
			}
			Rect slotRect2 = new Rect(0, 0, 0, 0);
			slotRect2.right = frame.getWidth();
			slotRect2.bottom = frame.getHeight();
			frameRect.left = slotRect.left;
			frameRect.right = slotRect.right;
			frameRect.top = slotRect.top;
			frameRect.bottom = slotRect.bottom;
			canvas.save();
			if (slotRect.width() == slotRect.height()) {
				if (slotRect2.width() > slotRect2.height()) {
					slotRect2.left = slotRect2.centerX() - slotRect2.height()
							/ 2;
					slotRect2.right = slotRect2.left + slotRect2.height();
				} else {
					slotRect2.top = slotRect2.centerY() - slotRect2.width()
							/ 2;
					slotRect2.bottom = slotRect2.top + slotRect2.width();
				}
			} else {
				canvas.clipRect(slotRect.left, slotRect.top,
						slotRect.right, slotRect.bottom);
				slotRect.right = slotRect.left + slotRect.height();
				if (slotRect2.width() > slotRect2.height()) {
					slotRect2.left = slotRect2.centerX() - slotRect2.height()
							/ 2;
					slotRect2.right = slotRect2.left + slotRect2.height();
				} else {
					slotRect2.top = slotRect2.centerY() - slotRect2.width()
							/ 2;
					slotRect2.bottom = slotRect2.top + slotRect2.width();
				}
			}
			canvas.drawBitmap(frame, slotRect2, slotRect, paint);
			canvas.restore();
			slotRect.left += frameSize;
			slotRect.right += frameSize;
		}
		canvas.restore();
	}
	/**
	 * Pinch preview: tiles the captured bitmap outward from the viewport middle, right half
	 * rightwards and left half leftwards, each clipped to the content between the first clip's
	 * left and the last clip's right. The phase (pinchSpan - pinchStartSpan) % frameSize slides
	 * the tiles: frameSize 120 and a spread of 50 start the right half at middle - 70 and end the
	 * left half's first tile at middle + 70.
	 */
	public void drawMovingFrames(Canvas canvas, int frameSize) {
		if (pinchBitmap == null || pinchBitmap.isRecycled()) {
			return;
		}
		Rect itemRect = dataController.getScaledClipRect(0,
				(int) (frameTop + verticalOffset));
		Rect lastRect = dataController.getScaledClipRect(dataController.getClips().size() - 1,
				(int) (frameTop + verticalOffset));
		Rect thumbRect = new Rect(itemRect);
		itemRect.left = scrollX + sFrameWidth / 2 - frameSize / 2;
		itemRect.right = itemRect.left + frameSize;
		long leftStart = scrollX + sFrameWidth / 2 - frameSize;
		long flowWidth = pinchSpan - pinchStartSpan;
		itemRect.left = (int) (leftStart + (flowWidth % frameSize));
		itemRect.right = itemRect.left + frameSize;
		Rect constraintRect2 = new Rect(itemRect);
		canvas.save();
		constraintRect2.left = sFrameWidth / 2 + scrollX;
		constraintRect2.right = scrollX + sFrameWidth;
		if (constraintRect2.left < thumbRect.left) {
			constraintRect2.left = thumbRect.left;
		}
		if (constraintRect2.right > lastRect.right) {
			constraintRect2.right = lastRect.right;
		}
		canvas.clipRect(constraintRect2);
		while (itemRect.left <= scrollX + sFrameWidth) {
			canvas.drawBitmap(pinchBitmap, null, itemRect, paint);
			itemRect.left += frameSize;
			itemRect.right += frameSize;
		}
		itemRect.right = (int) (scrollX + sFrameWidth / 2 + frameSize - ((pinchSpan - pinchStartSpan) % frameSize));
		itemRect.left = itemRect.right - frameSize;
		constraintRect2.right = constraintRect2.left = scrollX;
		constraintRect2.right += sFrameWidth / 2;
		if (constraintRect2.left < thumbRect.left) {
			constraintRect2.left = thumbRect.left;
		}
		if (constraintRect2.right > lastRect.right) {
			constraintRect2.right = lastRect.right;
		}
		canvas.restore();
		canvas.save();
		canvas.clipRect(constraintRect2);
		while (itemRect.right >= scrollX) {
			canvas.drawBitmap(pinchBitmap, null, itemRect, paint);
			itemRect.left -= frameSize;
			itemRect.right -= frameSize;
		}
		canvas.restore();
	}
	/**
	 * Reorder view. While the pickup animation runs (animOffset 0 to 100), each frame of the
	 * picked clip moves that percentage of the way to the pressed frame, and neighbouring clips'
	 * frames gather at squares one row height further out per clip. After it, each slot draws its
	 * clip's first frame from orderMap, the slot being dragged stays empty and the dragged clip
	 * follows the finger at getSelectedRect.
	 */
	private void drawReorder(Canvas canvas) {
		int reorderTop = rowHeight;
		if (dragSource == null) {
			return;
		}
		ClipFrameInfo shiftSlot = dataController.getFrameInfo(dragSource.trackIndex,
				dragSource.clipIndex);
		if (shiftSlot == null) {
			return;
		}
		if (animating) {
			if (animType == ANIM_REORDER) {
				Rect rect2 = dataController.getPositionRect(dragSource, (int)(frameTop + verticalOffset));
				if (rect2 == null) {
					return;
				}
				// The pressed frame becomes a row-height square centered on downX.
				if (rect2.width() != reorderTop) {
					rect2.left = (int) downX - reorderTop / 2;
					rect2.right = (int) downX + reorderTop / 2;
				}
				ClipInfo selected = dataController.getClip(selectedIndex);
				int totalClipSlot = dataController.getSlotCount(selectedIndex);
				int startSelected = shiftSlot.frameIndex;
				Rect leftRect2 = new Rect(rect2);
				Rect rightRect2 = new Rect(rect2);
				ClipPosition slot = new ClipPosition();
				slot.trackIndex = dragSource.trackIndex;
				for (int i = 0; i < startSelected; i++) {
					slot.clipIndex = i;
					Rect rect = dataController.getPositionRect(slot,
							(int) (frameTop + verticalOffset));
					if (rect == null || rect2 == null) {
						continue;
					}
					// Example: a frame 40 px from the target at animOffset 25 moves 10 px.
					float offset = (rect2.centerX() - rect.centerX()) * animOffset / 100;
					rect.left += offset;
					rect.right += offset;
					if (rect.left <= scrollX + sFrameWidth && rect.right >= scrollX) {
						Bitmap selectedFrame = getClipBitmap(slot, selected,
								false);
						if (selectedFrame == null || selectedFrame.isRecycled()) {
							if (selected.thumbnail != null
									&& !selected.thumbnail.isRecycled()) {
								selectedFrame = selected.thumbnail;
							}
						}
						if (selectedFrame != null && !selectedFrame.isRecycled()) {
							canvas.drawBitmap(selectedFrame, null, rect, paint);
						}
					}
					leftRect2 = rect;
				}
				leftRect2.left -= reorderTop;
				leftRect2.right -= reorderTop;
				for (int i = startSelected + 1; i < totalClipSlot; i++) {
					slot.clipIndex = i;
					Rect rect = dataController.getPositionRect(slot,
							(int) (frameTop + verticalOffset));
					if (rect == null) {
						continue;
					}
					float offset = (rect2.centerX() - rect.centerX()) * animOffset / 100;
					rect.left += offset;
					rect.right += offset;
					if (rect.left <= scrollX + sFrameWidth && rect.right >= scrollX) {
						Bitmap selectedFrame = getClipBitmap(slot, selected,
								false);
						if (selectedFrame == null || selectedFrame.isRecycled()) {
							if (selected.thumbnail != null
									&& !selected.thumbnail.isRecycled()) {
								selectedFrame = selected.thumbnail;
							}
						}
						if (selectedFrame != null && !selectedFrame.isRecycled()) {
							canvas.drawBitmap(selectedFrame, null, rect, paint);
						}
					}
					rightRect2 = rect;
				}
				rightRect2.left += reorderTop;
				rightRect2.right += reorderTop;
				Bitmap selectedFrame = getClipBitmap(dragSource, selected,
						false);
				if (selectedFrame == null || selectedFrame.isRecycled()) {
					if (selected.thumbnail != null
							&& !selected.thumbnail.isRecycled()) {
						selectedFrame = selected.thumbnail;
					}
				}
				if (selectedFrame != null && !selectedFrame.isRecycled()) {
					canvas.drawBitmap(selectedFrame, null, rect2, paint);

				}
				// Clips left of the picked one gather at successive squares further left; those
				// right of it mirror this below.
				for (int i = selectedIndex - 1; i >= 0; i--) {
					slot.trackIndex = i;
					ClipInfo selectedLeft = dataController.getClip(i);
					int clipSlotLeft = dataController.getSlotCount(i);
					for (int j = 0; j < clipSlotLeft; j++) {
						slot.clipIndex = j;
						Rect rect = dataController.getPositionRect(slot,
								(int) (frameTop + verticalOffset));
						float offset = (leftRect2.centerX() - rect.centerX()) * animOffset / 100;
						rect.left += offset;
						rect.right += offset;
						if (rect.left > scrollX + sFrameWidth
								|| rect.right < scrollX) {
							continue;
						}
						Bitmap selectedFrame2 = getClipBitmap(slot, selectedLeft,
								false);
						if (selectedFrame2 == null
								|| selectedFrame2.isRecycled()) {
							if (selectedLeft.thumbnail != null
									&& !selectedLeft.thumbnail.isRecycled()) {
								selectedFrame2 = selectedLeft.thumbnail;
							}
						}
						if (selectedFrame2 != null
								&& !selectedFrame2.isRecycled()) {
							canvas.drawBitmap(selectedFrame2, null, rect, paint);
                        }
					}
					leftRect2.left -= reorderTop;
					leftRect2.right -= reorderTop;
				}
				for (int i = selectedIndex + 1; i < dataController.getClips().size(); i++) {
					ClipInfo selectedRight = dataController.getClip(i);
					int clipSlotRight = dataController.getSlotCount(i);
					slot.trackIndex = i;
					for (int j = clipSlotRight - 1; j >= 0; j--) {
						slot.clipIndex = j;
						Rect rect = dataController.getPositionRect(slot,
								(int) (frameTop + verticalOffset));
						float offset = (rightRect2.centerX() - rect.centerX()) * animOffset / 100;
						rect.left += offset;
						rect.right += offset;
						if (rect.left > scrollX + sFrameWidth
								|| rect.right < scrollX) {
							continue;
						}
						Bitmap selectedFrame2 = getClipBitmap(slot, selectedRight,
								false);
						if (selectedFrame2 == null
								|| selectedFrame2.isRecycled()) {
							if (selectedRight.thumbnail != null
									&& !selectedRight.thumbnail.isRecycled()) {
								selectedFrame2 = selectedRight.thumbnail;
							}
						}
						canvas.drawBitmap(selectedFrame2, null, rect, paint);
					}
					rightRect2.left += reorderTop;
					rightRect2.right += reorderTop;
				}
			}
		} else {
			// When no frame is available but the clip has a thumbnail, the view background is
			// drawn.
			ClipPosition pos = new ClipPosition();
			for (int i = 0; i < dataController.getClips().size(); i++) {
				if (orderMap.get(i) != null) {
					int clipId = orderMap.get(i);
					Rect rect = getOrderedRect(i, clipId);
					ClipInfo selected = dataController.getClip(clipId);
					pos.trackIndex = clipId;
					pos.clipIndex = 0;
					Bitmap selectedFrame = getClipBitmap(pos, selected,
							true);
					if (selectedFrame == null || selectedFrame.isRecycled()) {
						if (selected.thumbnail != null
								&& !selected.thumbnail.isRecycled()) {
							selectedFrame = FrameSlideResources.viewBackground;
						}
					}
					if (i != dragFromIndex && selectedFrame != null) {
						canvas.drawBitmap(selectedFrame, null, rect, paint);
					}
				}
			}
			Rect rect = getSelectedRect();
			ClipInfo selected = dataController.getClip(selectedIndex);
			pos.trackIndex = selectedIndex;
			pos.clipIndex = 0;
			Bitmap selectedFrame = getClipBitmap(pos, selected,
					true);
			if (selectedFrame == null || selectedFrame.isRecycled()) {
				if (selected.thumbnail != null
						&& !selected.thumbnail.isRecycled()) {
					selectedFrame = FrameSlideResources.viewBackground;
				}
			}
			if (rect != null && selectedFrame != null) {
				canvas.drawBitmap(selectedFrame, null, rect, paint);
			}
		}
	}
	/**
	 * Add button at the manager's frame rectangle, moved 4dp left. showAddButton draws the large
	 * variant; otherwise it is hidden in trim mode or while pinching and shows the pressed variant
	 * while held. Frame mode only.
	 */
	private void drawAddButton(Canvas canvas, boolean showAddButton) {
		if (viewMode != SlideController.MODE_FRAME) {
			return;
		}
		Rect addRect = dataController.getFrameRect(
				(int) (frameTop + verticalOffset), getWidth(),
				rowHeight, (viewMode != SlideController.MODE_FRAME));
		addRect.left -= 4* density;
		addRect.right -= 4* density;
		Bitmap bitmap = null;
		if (showAddButton) {
			bitmap = viewMode == SlideController.MODE_FRAME ? FrameSlideResources.videoAddIconAlt2 : FrameSlideResources.videoAddIconAlt3;
			canvas.drawBitmap(bitmap, null, addRect,
					paint);
		} else if (!trimMode && !multiTouching) {
			if (pressingAdd) {
				bitmap = FrameSlideResources.videoAddIconAlt2;
				canvas.drawBitmap(
						bitmap,
						null,
						addRect, paint);
			} else {
				bitmap = FrameSlideResources.videoAddIconAlt;
				canvas.drawBitmap(
						bitmap,
						null,
						addRect, paint);
			}
		}
	}

	/**
	 * The clip thumbnail while the clip is unchanged, otherwise the loader's frame for the slot at
	 * the manager's frame width, told whether an animation runs. The view background is the last
	 * fallback.
	 */
	public Bitmap getClipBitmap(ClipPosition slot,
			ClipInfo clip, boolean smallGap) {
		Bitmap frame = null;
		if (slot != null) {
			if (clip != null && !clip.changed && clip.thumbnail != null
					&& !clip.thumbnail.isRecycled()) {
				frame = clip.thumbnail;
			} else {
				int width = (int) dataController.getFrameWidth(rowHeight);
				frame = frameCache.requestClipFrame(dataController.getFrameInfo(slot.trackIndex,
						slot.clipIndex), width, isAnimating(), smallGap);
			}
		}
		if (frame == null || frame.isRecycled()) {
            frame = FrameSlideResources.viewBackground;
		}
		return frame;
	}

	/**
	 * Length of a diagonal whose sides are defaultWidth and the transition distance scaled by
	 * defaultWidth / height. Example: default 20, height 120 and distance 60 give 10, so sqrt(100
	 * + 400) = 22. Zero height or time returns the default.
	 */
	private int computeFrameWidth(long time, int height, int defaultWidth) {
		if (height == 0 || time == 0) {
			return defaultWidth;
		}
		return (int) (Math
				.sqrt(Math.pow((int) ((float) defaultWidth / height * (int) dataController
						.timeToDistance(time)), 2) + Math.pow(defaultWidth, 2)));
	}
	/**
	 * The dragged square starts lifted 40 px, and the cursor time is saved for MSG_ANIM_END.
	 */
	private void enterReorderMode() {
		dragMode = true;
		scrollDragY = -40;
		scrollShiftY = 0;
		reorderStartAux = dataController.getCursorTime();
		invalidate();
	}
	/**
	 * Row-height square for slot index, starting at half the viewport plus scrollShiftX and one
	 * row further per slot. During a swap, clip dragClipId starts at the slot it came from and
	 * slides into its new one as animOffset reaches animTarget.
	 */
	private Rect getOrderedRect(int index, int id) {
		int height = rowHeight;
		Rect rect = new Rect(sFrameWidth / 2 + scrollShiftX, (int) (frameTop + verticalOffset),
				sFrameWidth / 2 + height + scrollShiftX, (int) (frameTop + verticalOffset + height));
		for (int i = 0; i < dataController.getClips().size(); i++) {
			if (i == index) {
				if (isSwapping && id == dragClipId) {
					if (dragPrevIndex < dragFromIndex) {
						rect.left -= animOffset - animTarget;
						rect.right -= animOffset - animTarget;
					} else {
						rect.left += animOffset - animTarget;
						rect.right += animOffset - animTarget;
					}
				}
				break;
			} else {
				rect.left += height;
				rect.right += height;
			}
		}
		return rect;
	}
	/**
	 * The dragged square: its home slot at selectedIndex, moved by scrollShiftX plus the finger
	 * offset in scrollShiftY, raised by scrollDragY and clamped inside the view's height.
	 */
	private Rect getSelectedRect() {
		int height = getHeight();
		int size = rowHeight;
		Rect rect = new Rect(sFrameWidth / 2, (int) (frameTop + verticalOffset),
				sFrameWidth / 2 + size, (int) (frameTop + verticalOffset + size));
		rect.left += scrollShiftX + scrollShiftY;
		rect.right += scrollShiftX + scrollShiftY;
		for (int i = 0; i < dataController.getClips().size(); i++) {
			if (i == selectedIndex) {
				rect.top += scrollDragY;
				rect.bottom += scrollDragY;
				if (rect.top < 0) {
					rect.top = 0;
					rect.bottom = rect.top + size;
				}
				if (rect.bottom > height) {
					rect.bottom = height;
					rect.top = rect.bottom - size;
				}
				break;
			} else {
				rect.left += size;
				rect.right += size;
			}
		}
		return rect;
	}

	/**
	 * Lines the compact strip up with the pressed frame: the square's offset from the viewport
	 * middle is absorbed either by scrolling the content or by scrollShiftX, and content becomes
	 * (clips + 2) rows wide. Example: row 120 px, selectedIndex 3 and offset 200: 360 > 200, so
	 * content scrolls to 160, downX grows by 160 and scrollShiftX is 0.
	 */
	final void alignToClip() {
		int height = rowHeight;
		Rect clipRect = dataController.getPositionRect(dragSource, 0);
		if (clipRect.width() != height) {
			clipRect.left = clipRect.centerX() - height / 2;
			clipRect.right = clipRect.left + height;
		}
		int offset = clipRect.left - scrollX - sFrameWidth / 2;
		downX -= scrollX;
		int shift = 0;
		if (selectedIndex * height > offset) {
			shift = selectedIndex * height - offset;
			downX += shift;
			scrollShiftX = 0;
		} else {
			scrollShiftX = offset - selectedIndex * height;
		}
		int newWidth = height * 2
				+ dataController.getClips().size() * height;
		if (editorCallback != null) {
			editorCallback.adjustWidth(newWidth);
			editorCallback.scrollAllTo(shift);
		}
		scrollX = shift;
		dataController.setScrollX(scrollX);
		animating = false;
		invalidate();
	}
	/**
	 * Leaves reorder: the parent may intercept again, flags reset, width back to the timeline
	 * length, MSG_ANIM_END carries the saved cursor time, auto-scroll stops and the slide is
	 * hidden.
	 */
	private void finishReorder() {
		scrollView.requestDisallowInterceptTouchEvent(false);
		dragMode = false;
		animating = false;
		reorderArmed = false;
		updateContentWidth();
		Message msg = new Message();
		msg.obj = reorderStartAux;
		msg.what = 1011;
		handler.sendMessage(msg);
		cancelAutoDrag();
		if(editorCallback != null) {
			editorCallback.setSlideVisibility(false);
		}
	}
	/**
	 * Starts a ticker only if none runs; true selects the left-edge direction.
	 */
	private void startAutoScroll(boolean rightSide) {
		if (autoScrollThread == null) {
			autoScrollThread = new FrameTicker(handler).setDirection(rightSide);
			autoScrollThread.start();
		}
	}

	/**
	 * Stops auto-scroll. If it had been moving content, downX is rebased by trimOffset so later
	 * MOVE offsets continue from where the content ended.
	 */
	final void cancelAutoDrag() {
		if (autoScrollThread != null) {
			autoScrollThread.cancel();
		}
		if (autoDragging) {
			if (trimRightDragging) {
				downX -= dataController.trimOffset;
			} else if (trimLeftDragging) {
				downX = touchStartX - dataController.trimOffset;
			}
		}
		autoDragging = false;
		autoScrollThread = null;
	}

	/**
	 * Routes a move: handle drags go to dragClip with the press time and side and resize content;
	 * reorder drags go to checkSwapOrder. The result decides whether edge auto-scroll may start.
	 * The first argument is the horizontal finger offset.
	 */
	final boolean handleDrag(int yOffset, int dragY) {
		if (multiTouching) {
			return false;
		}
		if (trimMode && (trimRightDragging || trimLeftDragging)) {
			boolean trimmed = dataController.dragClip(yOffset, trimTime, trimLeftDragging);
			updateContentWidth();
			invalidate();
			return trimmed;
		}
		if (dragMode) {
			return checkSwapOrder(yOffset, dragY);
		}
		return false;
	}

	/**
	 * Moves the dragged square and swaps at most one neighbour per call, none while a swap
	 * animation runs; -1 for both offsets only re-checks. Moving right swaps when the square's
	 * right passes a slot's center while its left is still left of that slot; moving left mirrors
	 * this. A far slot is reached one step at a time: from slot 2 over slot 4's center swaps with
	 * slot 3. Returns false past either end.
	 */
	final boolean checkSwapOrder(int yOffset, int dragY) {
		boolean swapped = false;
		if (yOffset != -1 || dragY != -1) {
			scrollDragY = dragY;
			scrollShiftY = yOffset;
		}
		invalidate();
		Rect rect = getSelectedRect();
		int totalClipCount = dataController.getClips().size();
		// A trailing tail clip takes no part in swapping.
		if(EditorController.getInstance().getClipList()!=null&&EditorController.getInstance().getClipList().size()>=1){
			MediaData canvasDrawable = EditorController.getInstance().getClipList().get(EditorController.getInstance().getClipList().size()-1);
			if(canvasDrawable != null && canvasDrawable.mediaStyle == MediaStyle.tail) {
				totalClipCount = dataController.getClips().size()-1;
			}
		}
		for (int i = 0; i < totalClipCount; i++) {
			if (i == dragFromIndex) {
				continue;
			}
			Rect labelRect = getOrderedRect(i, -1);
			if (labelRect != null && rect.right > labelRect.centerX()
					&& rect.left < labelRect.left && !swapped
					&& !isSwapping) {
				int canvasToDraw;
				if (Math.abs(i - dragFromIndex) >= 2) {
					if (i > dragFromIndex) {
						canvasToDraw = dragFromIndex + 1;
					} else {
						canvasToDraw = dragFromIndex - 1;
					}
				} else {
					canvasToDraw = i;
				}
				int selectedClipId = orderMap.get(canvasToDraw);
				int currentClipId = orderMap.get(dragFromIndex);
				orderMap.put(dragFromIndex, selectedClipId);
				orderMap.put(canvasToDraw, currentClipId);
				dragPrevIndex = dragFromIndex;
				dragFromIndex = canvasToDraw;
				dragClipId = selectedClipId;
				animateSwap(dragFromIndex,
						canvasToDraw);
				swapped = true;
			}

			if (labelRect != null && rect.left < labelRect.centerX()
					&& rect.right > labelRect.right && !swapped
					&& !isSwapping) {
				int canvasToDraw;
				if (Math.abs(i - dragFromIndex) >= 2) {
					if (i > dragFromIndex) {
						canvasToDraw = dragFromIndex + 1;
					} else {
						canvasToDraw = dragFromIndex - 1;
					}
				} else {
					canvasToDraw = i;
				}
				Integer currentClipId = orderMap != null ? orderMap.get(dragFromIndex) : null;
				if(orderMap != null && orderMap.get(canvasToDraw) != null) {
					int selectedClipId = orderMap.get(canvasToDraw);
					orderMap.put(dragFromIndex, selectedClipId);
					dragClipId = selectedClipId;
				}
				if(orderMap != null && currentClipId != null) {
					orderMap.put(canvasToDraw, currentClipId);
				}
				dragPrevIndex = dragFromIndex;
				dragFromIndex = canvasToDraw;
				animateSwap(dragFromIndex,
						canvasToDraw);
				swapped = true;
			}
			if (labelRect != null && selectedIndex == 0
					&& i == 1 && rect.right < labelRect.left) {
				return false;
			}
			if (labelRect != null
					&& selectedIndex == dataController.getClips().size() - 1
					&& i == dataController.getClips().size() - 2
					&& rect.left > labelRect.right) {
				return false;
			}
			if (labelRect != null && i != selectedIndex) {
				if (i == 0 && rect.right < labelRect.left) {
					return false;
				}
				if (i == dataController.getClips().size() - 1
						&& rect.left > labelRect.right) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Horizontal distance between the first two pointers, each truncated to int.
	 */
	long getPinchSpan(MotionEvent ev) {
		return Math.abs((int) ev.getX(0) - (int) ev.getX(1));
	}

	/**
	 * Scroll content width is the manager's total length.
	 */
	public void updateContentWidth() {
		if (editorCallback != null) {
			editorCallback.adjustWidth((int) dataController.getTotalLength());
		}
	}

	/**
	 * Width for the total duration at the current scale, set when a pinch starts.
	 */
	public void updatePinchWidth() {
		if (editorCallback != null) {
			int resizeTo = (int) dataController
					.widthForTime(dataController.getTotalDuration());
			editorCallback.adjustWidth(resizeTo);
		}
	}
	/**
	 * Same frame rectangle as drawAddButton, but with the row band's height and without the 4dp
	 * shift.
	 */
	private boolean isInAddRect(int x, int y) {
		Rect canvasToDraw = dataController.getFrameRect(
				(int) (frameTop + verticalOffset), getWidth(),
				(int) (contentBottom - addButtonTop - verticalOffset),
				(viewMode != SlideController.MODE_FRAME));
		if (x < canvasToDraw.left || x > canvasToDraw.right || y < canvasToDraw.top
				|| y > canvasToDraw.bottom) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Tests the recorded down point against the button widened 16dp on each side, 8dp above and
	 * 24dp below, which takes in its label.
	 */
	private boolean isInSilenceRect(int x, int y) {
		if (silenceRect == null) {
			return false;
		}

		if (downX > silenceRect.left - density * 16
				&& downX < silenceRect.right + density * 16
				&& downY > silenceRect.top - density * 8
				&& downY < silenceRect.bottom + density * 24) {
			return true;
		}
		return false;
	}
	/**
	 * Tests the recorded down point against the add-tail box; false once a tail exists or before
	 * the box is drawn.
	 */
	private boolean isInTransitionRect() {
		List<MediaData> clipList = EditorController.getInstance().getClipList();
		if(clipList != null && clipList.size() >= 1
				&& clipList.get(clipList.size() - 1).mediaStyle == MediaStyle.tail) {
			return false;
		}
		if(tailRect == null) {
			return false;
		}
		if (downX > tailRect.left
				&& downX < tailRect.right
				&& downY > tailRect.top
				&& downY < tailRect.bottom) {
			return true;
		}
		return false;
	}
	/**
	 * 0 for the left handle, 1 for the right, -1 for none, outside trim mode, without a selection
	 * or on a tail. The height spans the row band. Clips narrower than markHeight split at their
	 * center with each half extended markHeight outward; wider ones use left - markHeight .. left
	 * + markWidth and right - markWidth .. right + markHeight, left first.
	 */
	private int getTrimHandle(int x, int y) {
		if (!trimMode) {
			return -1;
		}
		if (dataController.getSelectedIndex() == -1) {
			return -1;
		}
		List<MediaData> clipList = EditorController.getInstance().getClipList();
		if(clipList != null && clipList.size() > dataController.getSelectedIndex() && dataController.getSelectedIndex() >= 0
				&& clipList.get(dataController.getSelectedIndex()).mediaStyle == MediaStyle.tail) {
			return -1;
		}
		Rect rect = dataController.getClipRect(dataController.getSelectedIndex(),
				(int) (frameTop + verticalOffset));
		if (rect == null) {
			return -1;
		}
		rect.top = (int) (addButtonTop + verticalOffset);
		rect.bottom = contentBottom;
		if (rect.width() < 1.000f * FrameSlideResources.markHeight) {
			if (y >= rect.top && y <= rect.bottom
					&& x >= rect.left -
					1.0000f * FrameSlideResources.markHeight
					&& x <= rect.centerX()) {
				return 0;
			}
			if (y >= rect.top && y <= rect.bottom
					&& x <= rect.right + 1.0000f
					* FrameSlideResources.markHeight
					&& x >= rect.centerX()) {
				return 1;
			}
		} else {
			if (y >= rect.top && y <= rect.bottom) {
				if (x >= rect.left -
						1.0000f * FrameSlideResources.markHeight
						&& x <= rect.left + 1.0000f
						* FrameSlideResources.markWidth) // 左滑动按钮处理
					return 0;
			}
			if (y >= rect.top && y <= rect.bottom) {
				if (x <= rect.right + 1.0000f
						* FrameSlideResources.markHeight
						&& x >= rect.right - 1.0000f
						* FrameSlideResources.markWidth) // 右滑动按钮处理
				{
					return 1;
				}
			}
		}
		return -1;
	}
	/**
	 * Finds the boundary hot area under the point: transfer_field_margin_hot_area wide, centered
	 * on the clip's left edge or on the overlap midpoint with the previous clip, one row tall.
	 * Returns the later clip's index when both clips last at least 500 ms, otherwise toasts and
	 * returns -1. Example: previous clip ends at 500, next starts at 460, a 40 px zone spans
	 * 460..500.
	 */
	private int getTransitionIndex(int downX, int downY) {
		Rect lastRect = new Rect();
		lastRect.left = -1;
		int maxTransferWidth = getContext().getResources().getDimensionPixelSize(com.media.editor.R.dimen.transfer_field_margin_hot_area);
		for (int i = 0; i < dataController.getClips().size(); i++) {
			Rect rect = dataController.getClipRect(i,
					(int) (frameTop + verticalOffset));
			if (rect == null) {
				continue;
			}
			if (i == 0 || dataController.getClips().size() <= 1) {
				lastRect = rect;
				continue;
			}
			int height = rowHeight;
			int widthDp = rect.left - maxTransferWidth / 2;
			if (lastRect.right > rect.left) {
				widthDp = (lastRect.right + rect.left) / 2 - maxTransferWidth / 2;
			}
			Rect dividerRect = new Rect();
			dividerRect.left = widthDp;
			dividerRect.right = dividerRect.left + maxTransferWidth;
			// top starts at 0, so this sets it to the row's top.
			dividerRect.top += frameTop + verticalOffset;
			dividerRect.bottom = dividerRect.top + height;
			if (dividerRect.left < downX && dividerRect.right > downX
					&& dividerRect.top < downY
					&& dividerRect.bottom > downY) {
				boolean t = (((dataController.getClips().get(i)).lEndTime
						- ((dataController.getClips().get(
						i))).lStartTime >= 500) && (((dataController
						.getClips().get(i - 1)).lEndTime
						- ((dataController.getClips().get(
						i - 1))).lStartTime >= 500)));
				if (t) {
					return i;
				} else {
					String sourceString = ResourceUtil
							.getString(com.media.editor.R.string.too_short_to_add_transition);
					ToastUtils.showLongToast(sourceString);
					return -1;
				}
			}
			lastRect = rect;
		}
		return -1;
	}
	public void SetMovieFrameListener(
			StickerEditListener listener) {
		movieFrameListener = listener;
	}

	public void setTransferEnabled(boolean en) {
		transferEnabled = en;
		invalidate();
	}

	/**
	 * Clips after index start shifted left by that clip's width (animOffset - animTarget) and
	 * reach their place when animOffset reaches animTarget.
	 */
	public void animateSlide(int index, int duration) {
		animating = true;
		animIndex = index;
		animType = ANIM_SLIDE;
		Rect front = dataController.getClipRect(index, (int) (frameTop + verticalOffset));
		animOffset = 0;
		if(front != null) {
			animTarget = front.width();
			startAnimation(new FrameSlideAnimation(duration, front.width(), handler));
		}
	}

	/**
	 * Clips from id on start size px to the right and close up as animOffset grows.
	 */
	public void animateInsert(int id, int duration, int size) {
		animating = true;
		animIndex = id;
		animType = ANIM_INSERT;
		animOffset = 0;
		animTarget = size;
		startAnimation(new FrameSlideAnimation(duration, size, handler));
	}

	/**
	 * The clip at index is the second part of a split: it and the clips after it start a small
	 * gap to the right and close up over duration ms.
	 */
	public void animateSplit(int index, int duration) {
		animateInsert(index, duration, (int) (8 * density));
	}

	/**
	 * 200 ms swap animation toward one row height, reported with 1012 (MSG_TRANSITION_ANIM); sets
	 * isSwapping so no further swap starts.
	 */
	public void animateSwap(int fromIndex, int toIndex) {
		animType = ANIM_SCROLL;
		animOffset = 0;
		isSwapping = true;
		animTarget = rowHeight;
		startAnimation(new FrameSlideAnimation(200,
				(int) animTarget, handler).setMessageWhat(1012));
	}

	/**
	 * Picks up a clip for reordering: records the pressed frame and track, builds the identity
	 * orderMap without a trailing tail, and runs the 100 ms pickup animation from 0 to 100 that
	 * drawReorder reads.
	 */
	public void startReorder(ClipPosition slot) {
		reorderArmed = true;
		animating = true;
		dragSource = slot;
		dragFromIndex = slot.trackIndex;
		dragPrevIndex = dragFromIndex;
		selectedIndex = slot.trackIndex;
		trimRightDragging = false;
		trimLeftDragging = false;
		orderMap.clear();
		for (int i = 0; i < dataController.getClips().size(); i++) {
			if(i == (dataController.getClips().size() - 1)) {
				if(EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() > i) {
					MediaData media = EditorController.getInstance().getClipList().get(i);
					if(media != null && media.mediaStyle == MediaStyle.tail) {
						continue;
					}
				}
			}
			orderMap.put(i, i);
		}
		animType = ANIM_REORDER;
		animOffset = 0;
		animTarget = 100;
		startAnimation(new FrameSlideAnimation(100, 100, handler));
	}

	/**
	 * Records the source frame and clip index and animates 0 to 100 over duration.
	 */
	public void animateMove(int clipIndex, ClipPosition slot,
			int duration) {
		animating = true;
		dragSource = slot;
		selectedIndex = clipIndex;
		animType = ANIM_MOVE;
		animOffset = 0;
		animTarget = 100;
		startAnimation(new FrameSlideAnimation(
				duration, 100, handler));
	}

	/**
	 * Clip animIndex and the one before it cross over by each other's widths, scaled by 100 -
	 * animOffset, the first lifted 40 px.
	 */
	public void animateRemove(int frontIndex, int duration) {
		animating = true;
		animIndex = frontIndex;
		animType = ANIM_REMOVE;
		animOffset = 0;
		startAnimation(new FrameSlideAnimation(duration, 100, handler));
	}

	public void animateTrimEnd(int front, int duration) {
		animating = true;
		animIndex = front;
		animType = ANIM_TRIM_END;
		animOffset = 0;
		startAnimation(new FrameSlideAnimation(duration, 100, handler));
	}

	/**
	 * Clips from front on start 10 px right (0 minus the -10 target) and settle; the animation
	 * runs 60 ms toward 20.
	 */
	public void animateDelete(int front, int duration) {
		animating = true;
		animIndex = front;
		animOffset = 0;
		animTarget = -10;
		animType = ANIM_DELETE;
		startAnimation(new FrameSlideAnimation(60, 20, handler));
	}

	/**
	 * Target is trimOffset minus the distance from target to scrollX; onDraw translates by
	 * trimOffset - animOffset, ending at scrollX - target. Example: trimOffset 50, scrollX 300 and
	 * target 200 give animTarget -50, so the translation moves from 50 to 100.
	 */
	public void animateScrollTo(int target) {
		animating = true;
		animOffset = 0;
		animTarget = dataController.trimOffset
				- (scrollX - target);
		animType = ANIM_SCROLL;
		startAnimation(new FrameSlideAnimation(500,
				(int) animTarget, handler));
	}

	/**
	 * 1014 is MSG_ARG_SET; arg2 0 starts the marker, which begins at offset 0 on the given clip.
	 */
	public void showTrimMarker(int index) {
		Message msg = new Message();
		msg.what = 1014;
		msg.arg2 = 0;
		handler.sendMessage(msg);
		trimMarkerOffset = 0;
		trimMarkerIndex = index;
		invalidate();
	}

	/**
	 * Same message with arg2 1; the marker fields are left for the handler.
	 */
	public void hideTrimMarker() {
		Message msg = new Message();
		msg.what = 1014;
		msg.arg2 = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Only the scroll animation moves the whole canvas; the other kinds shift single rectangles.
	 */
	private int getAnimOffset() {
		if (!animating) {
			return 0;
		}
		if (ANIM_SCROLL == animType) {
			return (int) animOffset;
		} else {
			return 0;
		}
	}

	/**
	 * 动画过程中偏移片段区域
	 */
	private void shiftRectForAnim(ClipInfo info, Rect rect) {
		if (!animating) {
			return;
		}
		// Keyed on the clip's own index. Delete, slide and insert shift whole runs of clips;
		// remove and trim end cross two neighbours, e.g. at animOffset 25 each is displaced by 75%
		// of the other's width.
		if (ANIM_DELETE == animType) {
			if (info != null && info.index >= animIndex) {
				rect.left += animOffset - animTarget;
				rect.right += animOffset - animTarget;
			}
		} else if (ANIM_SLIDE == animType) {
			if (info != null && info.index > animIndex) {
				rect.left += animOffset - animTarget;
				rect.right += animOffset - animTarget;
			}
		} else if (ANIM_INSERT == animType) {
			if (info != null && info.index >= animIndex) {
				rect.left += animTarget - animOffset;
				rect.right += animTarget - animOffset;
			}
		} else if (ANIM_REMOVE == animType) {
			if (info != null) {
				if (info.index == animIndex) {
					rect.top -= 40;
					rect.bottom -= 40;
					int removed = dataController.getClipWidth(animIndex - 1);
					rect.left -= (100 - animOffset) * removed / 100;
					rect.right -= (100 - animOffset) * removed / 100;
				} else if (info.index == animIndex - 1) {
					int removed = dataController.getClipWidth(animIndex);
					rect.left += (100 - animOffset) * removed / 100;
					rect.right += (100 - animOffset) * removed / 100;
					rect.top += 40;
					rect.bottom += 20;
				}
			}
		} else if (ANIM_TRIM_END == animType) {
			if (info != null) {
				if (info.index == animIndex + 1) {
					rect.top -= 40;
					int removed = dataController.getClipWidth(animIndex);
					rect.left -= (100 - animOffset) * removed / 100;
					rect.right -= (100 - animOffset) * removed / 100;
				} else if (info.index == animIndex) {
					int removed = dataController.getClipWidth(animIndex + 1);
					rect.left += (100 - animOffset) * removed / 100;
					rect.right += (100 - animOffset) * removed / 100;
					rect.top += 40;
					rect.bottom += 20;
				}
			}
		}
	}
	/**
	 * 动画过程中偏移片段区域，参数为片段列表中的索引
	 */
	private void shiftRectForAnimIndex(int index, Rect rect) {
		// Variant keyed on list position, used by drawOutlines.
		if (!animating) {
			return;
		}
		if (ANIM_DELETE == animType) {
			ClipInfo info = dataController.getClip(index);
            if (info != null && info.index >= animIndex) {
				rect.left += animOffset - animTarget;
				rect.right += animOffset - animTarget;
			}
		} else if (ANIM_SLIDE == animType) {
			if (index > animIndex) {
				rect.left += animOffset - animTarget;
				rect.right += animOffset - animTarget;
			}
		} else if (ANIM_INSERT == animType) {
			if (index >= animIndex) {
				rect.left += animTarget - animOffset;
				rect.right += animTarget - animOffset;
			}
		} else if (ANIM_REMOVE == animType) {
			if (index == animIndex) {
				rect.top -= 40;
				rect.bottom -= 20;
				int removed = dataController.getClipWidth(animIndex - 1);
				rect.left -= (100 - animOffset) * removed / 100;
				rect.right -= (100 - animOffset) * removed / 100;
			} else if (index == animIndex - 1) {
				int removed = dataController.getClipWidth(animIndex);
				rect.left += (100 - animOffset) * removed / 100;
				rect.right += (100 - animOffset) * removed / 100;
				rect.top += 40;
				rect.bottom += 20;
			}
		} else if (ANIM_TRIM_END == animType) {
				if (index == animIndex + 1) {
					rect.top -= 40;
					rect.bottom -= 20;
					int removed = dataController.getClipWidth(animIndex);
					rect.left -= (100 - animOffset) * removed / 100;
					rect.right -= (100 - animOffset) * removed / 100;
				} else if (index == animIndex) {
					int removed = dataController.getClipWidth(animIndex + 1);
					rect.left += (100 - animOffset) * removed / 100;
					rect.right += (100 - animOffset) * removed / 100;
					rect.top += 40;
					rect.bottom += 20;
				}
		}
	}
	public void refresh(boolean belong) {
		invalidate();
	}

	/**
	 * Enters trim on the selected clip: snapshots its start and end into the Old and Trim fields
	 * used by the handles and applyTrim. A cursor before the clip scrolls to its start over 1 s
	 * and sets pendingScrollTo; at or past its end it scrolls to the end. Example: segment at 5000
	 * ms and clip 1000..4000 end at 8000 on the timeline.
	 */
	public void enterTrimMode() {
		int selected = dataController.getSelectedIndex();
		ClipInfo clip = dataController.getClip(selected);
		if (clip == null) {
			return;
		}
		clip.lStartTimeOld = clip.lStartTime;
		clip.lEndTimeOld = clip.lEndTime;
		clip.lTrimStartTime = clip.lStartTime;
		clip.lTrimEndTime = clip.lEndTime;
		trimMode = true;
		long time = dataController.getCursorTime();
		long offset = dataController.getSegmentStartTime(selected);
		long clipEndTime = clip.lEndTime + offset - clip.lStartTime;
		if (time < offset) {
			if (scrollView != null && dataController != null
					&& dataController.getSegments() != null && dataController
							.getSegments().get(selected) != null) {
				pendingScrollTo = dataController.getSegments()
						.get(selected).startPos;
				scrollView.scrollToWithDuration(pendingScrollTo, 0, 1000);
			}
		} else if (time >= clipEndTime && scrollView != null) {
			if (dataController != null
					&& dataController.getSegments() != null && dataController
							.getSegments().get(selected) != null) {
				scrollView.scrollToWithDuration(dataController.getSegments()
								.get(selected).endPos, 0, 1000);
			}
		}
		lastScrollTime = System.currentTimeMillis();
		invalidate();
	}

	public void exitTrimMode() {
		trimLeftDragging = false;
		trimRightDragging = false;
		clipSelected = false;
		trimMode = false;
		invalidate();
	}

	/**
	 * Commits a trim: resets the clip's trim and current times to the Old snapshot, sends them to
	 * cropClip2, then fixes the scroll. A left trim whose strip start plus trimOffset is at or
	 * right of scrollX stores the segment start in seekTime and animates a scroll there, returning
	 * before the offsets are cleared. A right trim ending left of the viewport scrolls to it over
	 * 1 s. Otherwise scrollBy(-trimOffset) turns the drawing translation into a real scroll.
	 */
	public void applyTrim(boolean apply) {
		boolean tl = trimLeftDragging;
		boolean tr = trimRightDragging;
		trimLeftDragging = false;
		trimRightDragging = false;
		clipSelected = false;
		if (apply) {
			trimMode = false;
		}
		ClipInfo clip = dataController.getClip(dataController.getSelectedIndex());
		if (clip == null) {
			return;
		}
		clip.lTrimStartTime = clip.lStartTimeOld;
		clip.lTrimEndTime = clip.lEndTimeOld;
		clip.lStartTime = clip.lStartTimeOld;
		clip.lEndTime = clip.lEndTimeOld;
		updateContentWidth();
		if (editorCallback != null) {
			editorCallback.cropClip2(dataController.getSelectedIndex(), clip.lStartTime,
					clip.lEndTime);
		}
		ClipSegment segment = dataController.getSegments()
				.get(dataController.getSelectedIndex());
		if (segment != null) {
			int offsetIn = -1;
			if (tl) {
				int start = segment.startPos;
				if (dataController.trimOffset + start >= scrollX) {
					seekTime = dataController.getSegmentStartTime(segment.clipIndex);
					animateScrollTo(start);
					return;
				}
			} else if (tr) {
				int end = segment.endPos;
				if (dataController.trimOffset + end <= scrollX) {
					offsetIn = end;
				}
			}
			if (offsetIn >= 0) {
				if (tr) {
					scrollView.scrollToWithDuration(offsetIn, 0, 1000);
					lastScrollTime = System.currentTimeMillis();
				} else {
					scrollView.scrollTo(offsetIn, 0);
				}
			} else {
				scrollView.scrollBy(-dataController.trimOffset, 0);
			}
		}
		dataController.trimOffset = 0;
		trimScrollOffset = 0;
		invalidate();
	}

	/**
	 * Whether a drag that moved (dx, dy) from the down point is still on the selected clip's row.
	 * Only the vertical distance decides: while auto-scrolling the content moves horizontally
	 * under the finger, so leaving the row up or down is what ends the auto-drag.
	 */
	final boolean isInSelectedRect(int dx, int dy) {
		Rect r = dataController.getClipRect(dataController.getSelectedIndex(), frameTop);
		if (r == null) {
			return false;
		}
		float y = downY + dy;
		return y >= r.top - r.height() / 2 && y <= r.bottom + r.height() / 2;
	}

	/** Forgets the touch point after a swap animation, (-1, -1) meaning no pointer. */
	final void clearHover(int x, int y) {
		downX = x;
		downY = y;
		moveX = x;
		moveY = y;
		invalidate();
	}

	/**
	 * Bounds trimOffset: positive at most the trimmed length in px, negative at least minus the
	 * head already trimmed; trimOffset + trimScrollOffset gets the same bounds. Example: head 40
	 * px and length 300 px turn 350 into 300 and -60 into -40.
	 */
	final void clampTrimOffset() {
		ClipInfo clip = dataController.getClips().get(
				dataController.getSelectedIndex());
		if (clip != null) {
			long head = dataController.timeToDistance(clip.lTrimStartTime - clip.lStartTime);
			if (dataController.trimOffset > 0) {
				head = dataController.timeToDistance(clip.lTrimEndTime - clip.lTrimStartTime);
				dataController.trimOffset = Math.min(dataController.trimOffset,
						(int) head);
			} else if (dataController.trimOffset < 0) {
				dataController.trimOffset = Math.max(dataController.trimOffset, (int) -head);
			}
			if (dataController.trimOffset + trimScrollOffset > 0) {
				long tail = dataController.timeToDistance(clip.lTrimEndTime - clip.lTrimStartTime);
				trimScrollOffset = Math.min(dataController.trimOffset
						+ trimScrollOffset, (int) tail)
						- dataController.trimOffset;
			} else if (dataController.trimOffset + trimScrollOffset < 0) {
				trimScrollOffset = Math.max(dataController.trimOffset
						+ trimScrollOffset, (int) -head)
						- dataController.trimOffset;
			}
		}
		invalidate();
	}


	public boolean isAnimating() {
		return animating;
	}

	public void setNeedSeekTime(long seekTime) {
		this.seekTime = seekTime;
	}

	/**
	 * Maps edge-zone depth to speed: a 1080 px viewport has a 135 px zone, so 67 px deep gives 67
	 * / 135 * 20 = 9.
	 */
	public void setAutoDragSpeed(float speed) {
		autoDragSpeed = (int) ((speed / (sFrameWidth / 8)) * 20);
	}

	/**
	 * Row animations run 250 ms: expandRow 32dp to 60dp, collapseRow back, shiftDown 0 to 34dp,
	 * shiftUp back, each value going to a listener that holds this view.
	 */
	public void expandRow() {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(32*density, 60*density);
		valueAnimator.addUpdateListener(new FrameSlideScrollAnimator(this));
		valueAnimator.setDuration(250);
		valueAnimator.start();
	}

	public void collapseRow() {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(60*density, 32*density);
		valueAnimator.addUpdateListener(new FrameSlideFlingAnimator(this));
		valueAnimator.setDuration(250);
		valueAnimator.start();
	}

	public void shiftDown() {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 34*density);
		valueAnimator.addUpdateListener(new FrameSlideSpringAnimator(this));
		valueAnimator.setDuration(250);
		valueAnimator.start();
	}

	public void shiftUp() {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(34*density, 0);
		valueAnimator.addUpdateListener(new FrameSlideDragAnimator(this));
		valueAnimator.setDuration(250);
		valueAnimator.start();
	}

	public void onScrollPositionChanged(int lastX, int newY) {
	}
}

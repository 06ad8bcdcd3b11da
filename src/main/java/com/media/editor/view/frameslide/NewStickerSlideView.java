/*
 * Timeline track view that keeps every sticker, audio item and picture-in-picture item in one map
 * and paints each one as a stacked tag icon plus a coloured bar. It lets the user pick an item,
 * trim it by its handles, or move it after a long press. Touches follow a fixed path:
 * onInterceptTouchEvent records the down point and checks whether a handle was hit, and
 * onLongClick starts a move. ACTION_MOVE in onTouchEvent then passes the finger offset through
 * dragSelected to resizeSelected or moveSelected, which clamp the new times and snap them to the
 * playhead or to points built by rebuildSnapPoints. ACTION_UP writes the result back to the
 * sticker, audio and player controllers. The touch flags, selectedIndex, scrollX and the tag
 * positions that getTagPoints rebuilds on every draw are shared between drawing and hit testing.
 * setDataController, setEditorCallback and setScrollView must be called before the view is touched
 * or draws items, because those paths use them directly.
 */
package com.media.editor.view.frameslide;

import static com.media.editor.view.frameslide.NewFrameSlideView.sFrameWidth;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Range;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.uiInterface.AssListener;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.media.editor.vip.VipManager;
import com.media.editor.xunfei.record.SubtitleTaskCallback;
import com.qihoo.vue.internal.controller.WaveLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Timeline track that draws stickers, audio and picture-in-picture items and lets the user
 * select, move and trim them.
 */
public class NewStickerSlideView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, SlideScrollListener, SubtitleTaskCallback {
    /**
     * Every item on the track. Controller stickers and picture-in-picture videos are keyed by
     * their sticker index, and audio beans by hashCode (see refreshStickers). selectedIndex and
     * lastSelectedIndex are keys into this map, and -1 stands for no selection.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, StickerObject> stickers = new HashMap<>();
    /**
     * Groups that findTagGroup looks up through their isStickerNear test. onClick cycles through a
     * group with rotateFirstToEnd, and updateTagGroup moves the selected item to the front of its
     * group.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, StickerTimeline> tagGroups = new HashMap<>();
    /**
     * Snap targets keyed by time. rebuildSnapPoints rebuilds them on every touch down from clip
     * boundaries and the ends of the other items, then thins them so neighbours are at least 500
     * apart. snapToPoint walks them in ascending time order.
     */
    private TreeMap<Long, SlotState> snapPoints = new TreeMap<>();
    /**
     * Snap slot for the playhead. resetSnapState moves it to the cursor time and clears its
     * history only when the cursor has moved. snapToPoint tries this slot before any entry in
     * snapPoints.
     */
    private SlotState snapState = new SlotState();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    FrameSlideManager dataController;
    private SlideController editorCallback;
    private StickerController stickerController = StickerController.getInstance();
    private int defaultWidth = DensityUtil.dip2px(getContext(), 102.5f);
    private int defaultHeight = DensityUtil.dip2px(getContext(), 66f);
    SlideHorizontalScrollView scrollView;
    /**
     * Key of the selected item in stickers, or -1 when nothing is selected. Drawing, hit testing
     * and both drag modes act on this single item.
     */
    private int selectedIndex = -1;
    /* position and time of the last ACTION_DOWN */
    float downX = 0;
    float downY = 0;
    private long downTime = 0;
    /**
     * Set when a touch down lands on a handle of the selected item. onClick returns at once while
     * it is set, so releasing a handle drag does not also count as a tap.
     */
    boolean selectionTouched = false;
    /* last touch position while auto scrolling at the screen edges */
    float lastTouchX = 0;
    float lastTouchY = 0;
    /* a drag on the selected sticker is in progress */
    boolean touchActive = false;
    /** start or end time of the selected sticker when a handle drag begins */
    private long dragAnchor = 0;
    /* play offset of the selected sticker when a handle drag begins */
    private long playOffsetAtStart = 0;
    /** the selected sticker is being moved after a long press */
    boolean longPressed = false;
    /** start time of the sticker when the long-press move begins */
    private long startOffset = 0;
    private boolean trackHidden = false;
    private boolean axisMode = false;
    private boolean keyFrameMode = false;
    /**
     * Time of the key frame closest to the playhead, or -1 when none lies within 8dp of it.
     * drawKeyFrames recomputes it on every draw and reports changes through notifyPlayTime.
     */
    private long selectedKeyFrame = -1;
    // copy of the sticker with key frames taken on touch down, used to shift its key frames after trimming
    private BaseSticker keyFrameSourceSticker = null;
    /**
     * Bounds that an effect sticker's handles may reach, built on touch down from the clip it is
     * bound to and from its neighbouring effect stickers. resizeSelected keeps each handle 40
     * inside these bounds.
     */
    private Range<Long> dragRange;
    private long effectStartTime;
    private long effectEndTime;
    private List<StickerObject> effectStickers;

    /**
     * Horizontal scroll of the parent, copied in onSlideScrollChanged. The visible window in every
     * draw and hit test is measured from this value and sFrameWidth.
     */
    int scrollX;
    float density = getContext().getResources().getDisplayMetrics().density;
    private int topMargin;
    private int tagBottomOffset = 0;
    /**
     * Top edge of the item bars in pixels (68dp). Tag icons stack upward from it, and the time
     * bubble hangs 8dp to 48dp above it.
     */
    private int trackTop = (int) (68 * density);
    /* disables snapping while the auto scroller moves the track */
    boolean handleLocked;
    /**
     * Height of the expanded body of the last selected item. selectSticker sets it to 0 before
     * animateIn when the selection changes. drawStickerText draws that body whenever the height is
     * non-zero, and in axis mode onTouchEvent rejects touches below trackTop plus this height.
     */
    float trackHeight;
    float iconY;
    private Paint strokePaint = new Paint();
    /** the start handle of the selected sticker is dragged */
    boolean dragStart;
    /** the end handle of the selected sticker is dragged */
    boolean dragEnd;

    /**
     * When set, drawStickerText stops after the body and drawStickerIcons skips the pointer line
     * under the highlighted tag. setAxisSelState sets it when axis mode is turned off.
     */
    boolean labelHidden = false;

    /**
     * Last non-cleared selection. drawStickerText keeps drawing its body after clearSelection has
     * reset selectedIndex.
     */
    int lastSelectedIndex = -1;

    private long startTimeBeforeDrag = 0;

    ConfirmDialog2 popupDialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new ScrollHandler(this);
    FrameTicker autoScroller;
    /* offset of the transcription progress wave, -1 when no transcription is running */
    int waveScrollOffset;
    int waveSampleStep;
    private StickerEditListener movieFrameListener;
    StickerObject labelSticker;
    /**
     * Tag x position of the selected item, written by drawStickerIcons and read by drawTimeLabel
     * during the same draw.
     */
    long selectedPosition;
    float[] cornerRadii = {0, 0, 0, 0, 0, 0, 10, 10};
    /**
     * Horizontal margin of 16dp. Tag icons sit this far left of an item's start, and the body
     * rectangle extends this far past both ends to hold the handles.
     */
    private int edgeMarginPx = (int) (16 * density);
    private int strokeInset = (int) (density * 0);
    /**
     * Items grouped by the x position of their tag icon, rebuilt by getTagPoints on every draw.
     * Each list is in start-time order because it is filled from sortByStartTime.
     */
    TreeMap<Long, List<StickerObject>> stickersByPosition = new TreeMap<>();
    /**
     * Base of the spacing limit; the constructors set spacingLimit to four times this value (80),
     * and drawScrollWave divides the record width by it to get waveSampleStep.
     */
    int baseSpacing;
    private int spacingLimit;
    /**
     * Receives what-code 1015 messages from onStart (arg2 0) and onFinish (arg2 1) through a
     * RecordProgressCallback bound to this view.
     */
    Handler uiHandler;

    /**
     * Wave heights in pixels, one entry per track pixel measured from time zero. updateWaveform
     * fills them for the selected audio item, and drawAudioWave reads them.
     */
    private double[] waveTop;
    private double[] waveBottom;

    private ToggleListener hintListener;
    private KeyFrameClickListener keyFrameClickListener;

    public void setNotifySlideHintListener(ToggleListener listener) {
        hintListener = listener;
    }

    /**
     * All three constructors run the same setup: no scroll wave, a sample step of 10, a spacing
     * limit of 80, the progress handler, and event bus registration so that onEvent receives
     * transcription events.
     */
    public NewStickerSlideView(Context context) {
        super(context);
        waveScrollOffset = -1;
        waveSampleStep = 10;
        baseSpacing = 20;
        spacingLimit = baseSpacing * 4;
        uiHandler = new Handler(new RecordProgressCallback(this));
        EventBusHelper.register(this);
    }

    public NewStickerSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waveScrollOffset = -1;
        waveSampleStep = 10;
        baseSpacing = 20;
        spacingLimit = baseSpacing * 4;
        uiHandler = new Handler(new RecordProgressCallback(this));
        EventBusHelper.register(this);
    }

    public NewStickerSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        waveScrollOffset = -1;
        waveSampleStep = 10;
        baseSpacing = 20;
        spacingLimit = baseSpacing * 4;
        uiHandler = new Handler(new RecordProgressCallback(this));
        EventBusHelper.register(this);
    }

    /**
     * Also creates the thumbnail loader for 36dp frames from the same controller. Both must exist
     * before drawing, because item bodies and thumbnails read them directly.
     */
    public void setDataController(FrameSlideManager dataController) {
        this.dataController = dataController;
        thumbnailLoader = new FrameLoader(this, this.dataController, DensityUtil.dip2px(getContext(), 36), true);
    }

    public void setEditorCallback(SlideController editorCallback) {
        this.editorCallback = editorCallback;
    }

    public void setScrollView(SlideHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Turning axis mode off clears any selection (the listener is told), shrinks the body and
     * hides the label. Turning it on grows the body. axisMode changes which touches onTouchEvent
     * accepts and whether a finished drag keeps the selection.
     */
    public void setAxisSelState(boolean axisSelState) {
        if (! axisSelState) {
            if (selectedIndex != -1) {
                clearSelection();
            }
            animateOut();
            labelHidden = true;
        } else {
            animateIn();
        }
        axisMode = axisSelState;
    }

    public StickerObject getSelectSticker() {
        return stickers.get(selectedIndex);
    }

    /**
     * Whether the time lies strictly inside the selected sticker.
     */
    public boolean isTimeInSelection(long time) {
        // Strict bounds: for an item from 1000 to 3000, times 1000 and 3000 are both outside,
        // while getStickerAtTime below accepts 1000 and rejects 3000.
        StickerObject sticker = stickers.get(selectedIndex);
        return sticker != null && time > sticker.getStartTime() && time < sticker.getEndTime();
    }

    /**
     * Returns the selected sticker if it covers the time.
     */
    public StickerObject getStickerAtTime(long time) {
        StickerObject sticker = stickers.get(selectedIndex);
        return (sticker != null && time >= sticker.getStartTime() && time < sticker.getEndTime()) ? sticker : null;
    }

    /**
     * Whether a sticker on the track is selected.
     */
    public boolean hasSelection() {
        // Both checks are needed: the index may still point at an item that refreshStickers has
        // removed from the map.
        return selectedIndex != -1 && stickers.get(selectedIndex) != null;
    }

    public boolean hasStickers() {
        return stickers.size() != 0 && !stickers.isEmpty();
    }

    /**
     * Keeps the parent scroll view from scrolling while a handle of the selected sticker is dragged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Records the down point and decides whether a handle drag starts. It always returns the
        // superclass result, so the touch still reaches onTouchEvent and the click handlers; its
        // only other effect is the disallow request to the parent scroll view.
        boolean consume = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Any new touch pauses playback first, so the cursor time used for snapping and
                // seeking stays fixed during the gesture.
                PlayerLayoutControler.getInstance().pause();
                downX = ev.getX();
                downY = ev.getY();
                downTime = System.currentTimeMillis();
                dragStart = dragEnd = longPressed = touchActive = false;

                if (selectedIndex != -1) {
                    // Snap points are rebuilt on each down because clips or other items may have
                    // changed since the last drag, and the currently selected item must be left
                    // out of them.
                    int segment = hitTestHandle((int) downX, (int) downY);
                    boolean onBody = false;
                    if (selectedIndex != -1) onBody = hitTestBody((int) downX, (int) downY);
                    rebuildSnapPoints();
                    if (segment != -1 && selectedIndex != -1 && stickers.get(selectedIndex) != null) {
                        touchActive = true;
                        selectionTouched = true;
                        dragStart = (segment == 0);
                        dragEnd = (segment != 0);
                        // The anchor is the start or end time at touch down, depending on
                        // dragStart set just above. resizeSelected adds the whole finger offset to
                        // it, so each move is measured from the down point rather than step by
                        // step.
                        dragAnchor = getDragAnchorTime();
                        playOffsetAtStart = getPlayOffTime();
                    } else if (onBody) {
                        // A down on the body of the selected item leaves consume false, so the
                        // disallow request below is skipped and the parent may still scroll; a
                        // later long press turns this touch into a move.
                        break;
                    } else {
                        selectionTouched = false;
                        touchActive = false;
                    }
                } else {
                    touchActive = false; selectionTouched = false;
                }
                // Any new touch ends a pending edit in the listener before a drag can start.
                if (movieFrameListener != null) movieFrameListener.onEditFinished();
                consume = true;
            } break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touchActive = false;
                stopAutoScroll();
                // Removing the pending message first leaves exactly one message with what-code
                // 1007, delayed 50 ms, however many ups arrive.
                handler.removeMessages(1007);
                handler.sendEmptyMessageDelayed(1007, 50);
                consume = true;
            } break;
        }
        // While a handle drag or long-press move is active, the scroll view is asked not to steal
        // the gesture; otherwise it is released again.
        if (consume || longPressed) {
            if (touchActive) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // keep a copy of a sticker with key frames so they can be shifted after trimming
                Map<Integer, BaseSticker> stickerMap = stickerController.getStickerMap();
                // The clone is taken before any trim, so after a trim the key frames can be
                // shifted by how far the start moved. It is cleared on every down so a stale copy
                // is never applied to another item.
                keyFrameSourceSticker = null;
                if (stickerMap != null && stickerMap.containsKey(selectedIndex)) {
                    BaseSticker sticker = stickerMap.get(selectedIndex);
                    if (sticker != null && (sticker.hasKeyFrame() || sticker.blendIntensityKeyFrame.hasKeyFrame())) {
                        keyFrameSourceSticker = sticker.clone();
                    }
                }

                // an effect sticker may only be dragged between its neighbours inside its clip
                if (getSelectSticker() != null && (getSelectSticker() instanceof EffectSticker)) {
                    effectStartTime = editor_context.getInstance().getOffsetById(((EffectSticker) getSelectSticker()).getBindingId());
                    MediaData clip = editor_context.getInstance().findMediaById(((EffectSticker) getSelectSticker()).getBindingId());
                    // When the clip is not found, effectEndTime keeps the value from an earlier
                    // touch.
                    if (clip != null) {
                        effectEndTime = effectStartTime + clip.endTime - clip.beginTime;
                    }
                    getAllEffectSticker();
                    if (effectStickers != null && effectStickers.size() > 0) {
                        for (int i = 0; i < effectStickers.size(); i++) {
                            if (effectStickers.get(i).getId().equals(getSelectSticker().getId())) {
                                if (i == 0) {
                                    if (i < effectStickers.size() - 1) {
                                        long lower = Math.max(0L, effectStartTime);
                                        long upper = Math.min(effectStickers.get(i + 1).getStartTime(), effectEndTime);
                                        dragRange = new Range<>(lower, lower > upper ? lower + 1 : upper);
                                    } else {
                                        long lower = Math.max(0L, effectStartTime);
                                        dragRange = new Range<>(lower, lower > effectEndTime ? lower + 1 : effectEndTime);
                                    }
                                } else {
                                    if (i < effectStickers.size() - 1) {
                                        long lower = Math.max(effectStartTime, effectStickers.get(i - 1).getEndTime());
                                        long upper = Math.min(effectStickers.get(i + 1).getStartTime(), effectEndTime);
                                        dragRange = new Range<>(lower, lower > upper ? lower + 1 : upper);
                                    } else {
                                        long lower = Math.max(effectStartTime, effectStickers.get(i - 1).getEndTime());
                                        dragRange = new Range<>(lower, lower > effectEndTime ? lower + 1 : effectEndTime);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // Returning false on the down means this view gets no further events for the
                // gesture. In axis mode the touch must lie in the band from topMargin to the
                // bottom of the body, and hit a tag, a handle or the selected body. Otherwise only
                // the band from 20dp to 6.5dp below trackTop is accepted.
                if (axisMode) {
                    if (downY < topMargin || downY > trackTop + trackHeight
                            || findTagIndexAt((int) downX, (int) downY) == -1 && !dragStart && !dragEnd && !hitTestBody((int) downX, (int) downY)) {
                        return false;
                    }
                } else {
                    if (downY < 20 * density || downY > trackTop + density * 6.5) {
                        return false;
                    }
                }
            } break;
            case MotionEvent.ACTION_MOVE: {
                if (movieFrameListener != null) movieFrameListener.onEditFinished();
                if (touchActive) {
                    boolean onContract = false;
                    // While handleLocked is set the finger offset is not applied, and the edge
                    // checks below do not record positions or start a scroller.
                    if (!handleLocked) {
                        onContract = dragSelected(
                                (int) (ev.getX() - downX),
                                (int) (ev.getY() - downY));
                    }

                    invalidate();
                    // The edge zones are sFrameWidth/16 wide (67 px for a 1080 px frame width, by
                    // integer division) at the right edge scrollX + sFrameWidth and the left edge
                    // scrollX. ev.getX() includes the scroll, which is why it is compared with
                    // scrollX. Auto scroll starts only when dragSelected reported no clamping, so
                    // it does not push an item that has hit a limit.
                    if (ev.getX() + sFrameWidth / 16 > scrollX + sFrameWidth) {
                        if (!handleLocked) {
                            lastTouchX = ev.getX();
                            lastTouchY = ev.getY();
                            if (onContract)
                                startAutoScroll(false);
                        }
                    } else if (ev.getX() - sFrameWidth / 16 <= scrollX) {
                        if (!handleLocked) {
                            lastTouchX = ev.getX();
                            lastTouchY = ev.getY();
                            if (onContract)
                                startAutoScroll(true);
                        }
                    } else {
                        stopAutoScroll();
                    }
                }
            } break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (touchActive && selectedIndex != -1) {
                    editorCallback.setMaskVisible(false);
                    // Movement under 10 px on both axes within 200 ms counts as a tap, not a drag.
                    // The selection is handed back to the listener, the slide state is reset, and
                    // nothing is committed.
                    if (Math.abs(ev.getX() - downX) < 10 && Math.abs(ev.getY() - downY) < 10 &&
                            System.currentTimeMillis() - downTime < 200) {
                        if (movieFrameListener != null) {
                            movieFrameListener.onTrackChanged(-1);
                        }
                        editorCallback.resetSlideState(true);
                        return false;
                    }
                    // The edited times go back to the sticker controller. Audio beans and
                    // picture-in-picture items are handled separately below.
                    Map<Integer, BaseSticker> stickerMap = stickerController.getStickerMap();
                    if (stickerMap.containsKey(selectedIndex)) {
                        BaseSticker sticker = stickerMap.get(selectedIndex);
                        if (sticker != null) {
                            StickerController.getInstance().updateSticker(sticker, false);
                        }
                    }
                    if (stickers != null && stickers.containsKey(selectedIndex)) {
                        StickerObject editor = stickers.get(selectedIndex);
                        // Audio and picture-in-picture changes stop the player and request a seek
                        // to the cursor, so playback resumes with the new ranges.
                        if (editor instanceof BaseAudioBean) {
                            PlayerLayoutControler.getInstance().stop();
                            PlayerLayoutControler.getInstance().needSeek(dataController.getCursorTime());
                            AudioBeanManager.getInstance().updateAudioBean((BaseAudioBean) editor);
                        } else if (editor instanceof PIPVideoSticker) {
                            PlayerLayoutControler.getInstance().stop();
                            PlayerLayoutControler.getInstance().needSeek(dataController.getCursorTime());
                            PIPVideoSticker pipSticker = (PIPVideoSticker) editor;
                            editor_context.getInstance().updatePipSticker(pipSticker, true);
                            // Mosaic items are announced through the ass listener and refresh the
                            // player. Other picture-in-picture items go through the editor
                            // callback.
                            if (!pipSticker.isPixelation()) {
                                editorCallback.onPipStickerChanged(pipSticker);
                            } else {
                                AssListener listener = editor_context.getInstance().getAssListener();
                                if (listener != null) {
                                    listener.onPixelationChanged(pipSticker, true);
                                }
                                PlayerLayoutControler.getInstance().refresh();
                            }
                            // trimming moved the sticker, so its key frames have to follow
                            if (keyFrameSourceSticker != null && (dragStart || dragEnd)) {
                                moveKeyFrames((BaseSticker) editor);
                                moveBlendKeyFrames((BaseSticker) editor);
                            }
                        }
                    }
                    // A trim reports true with 0. A move reports false with the start time saved
                    // in onLongClick, which onLongClick sets only for effect stickers and which is
                    // otherwise 0.
                    if (dragStart || dragEnd) {
                        if (editorCallback != null) {
                            editorCallback.onStickerDragEnd(true, stickers.get(selectedIndex), 0);
                        }
                    } else if (touchActive) {
                        if (editorCallback != null) {
                            editorCallback.onStickerDragEnd(false, stickers.get(selectedIndex), startTimeBeforeDrag);
                            startTimeBeforeDrag = 0;
                        }
                    }
                    dragStart = dragEnd = false;
                    refreshSelection();
                    invalidate();
                    // After each committed drag, free users get the layer dialog once the
                    // picture-in-picture layer count passes 2.
                    if (!VipManager.getInstance().isVip()) {
                        List<StickerObject> stickers = VipManager.getInstance().getPipStickers();
                        int stickerLayerCount = VipManager.getInstance().countVipLevelWithPip(stickers, null);
                        if (stickerLayerCount > 2) {
                            showLayerLimitDialog();
                        }
                    }
                }

                hitTestHandle((int) ev.getX(), (int) ev.getY());
                // In axis mode the selection survives the release. Otherwise it is dropped here
                // without telling the listener. In both modes auto scroll stops and a 1007 message
                // is queued.
                if (touchActive && selectedIndex != -1) {
                    touchActive = false;
                    if (!axisMode) {
                        selectedIndex = -1;
                        invalidate();
                    }
                    handler.removeMessages(1007);
                    handler.sendEmptyMessageDelayed(1007, 50);
                    stopAutoScroll();
                    editorCallback.onTouchFinished();
                }
            } break;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public void onClick(View v) {
        // Clicks that end a handle drag or a long-press move are ignored, because onLongClick
        // returns false and the click still fires.
        if (selectionTouched || longPressed) return;
        if (movieFrameListener != null) {
            movieFrameListener.onTrackChanged(-1);
        }
        editorCallback.resetSlideState(false);
        int selectedTo = -1;
        Map<Integer, StickerObject> stickers = this.stickers;
        // Hit testing uses the down position recorded in onInterceptTouchEvent, not the up
        // position.
        int segment = findTagIndexAt((int)downX, (int)downY);
        StickerObject editor = this.stickers.get(segment);
        // tail stickers cannot be selected
        if (editor != null && !(editor instanceof SoundBean || editor instanceof RecordBean || editor instanceof MusicBean)) {
            if (((BaseSticker) editor).mediaStyle == MediaStyle.tail) {
                segment = -1;
            }
        }
        if (segment != -1 && stickers.get(segment) != null) {
            StickerTimeline group = findTagGroup(stickers.get(segment).getStartTime());
            // When the tapped group already holds the selection (the tapped item is selected, or
            // the selected item is near the group), rotateFirstToEnd picks the next item in that
            // group. Otherwise the tapped item is selected.
            if (group != null && (segment == selectedIndex || selectedIndex != -1 && stickers.get(selectedIndex) != null && group.isStickerNear(stickers.get(selectedIndex).getStartTime())))
                selectedTo = group.rotateFirstToEnd();
            else selectedTo = segment;
            if (movieFrameListener != null) movieFrameListener.onStickerSelected(true, selectedTo, this.stickers.get(selectedTo));
            selectSticker(selectedTo);
        } else {
            boolean hasSticker = false;
            if (selectedIndex != -1) {
                hasSticker = hitTestBody((int) downX, (int) downY);
            }
            // A tap outside every tag reselects the current item and notifies the listener again,
            // which also restarts its mode and wave setup.
            if (selectedIndex != -1) {
                if (movieFrameListener != null) {
                    movieFrameListener.onStickerSelected(true, selectedIndex, this.stickers.get(selectedIndex));
                }
                selectSticker(selectedIndex);
            }
        }
    }

    /**
     * Sets the selected sticker of the track to index (the last index of the timeline's selected
     * range) without telling the listener; -1 drops the selection.
     */
    public void setSelectedEnd(int index) {
        if (selectedIndex != -1) {
            lastSelectedIndex = selectedIndex;
        }
        selectedIndex = index;
        if (index != -1) {
            lastSelectedIndex = index;
        }
        invalidate();
    }

    /**
     * Tells the listener before resetting. lastSelectedIndex keeps the old key so the body stays
     * drawn, and no redraw is requested here.
     */
    public void clearSelection() {
        if (selectedIndex != -1) {
            if (movieFrameListener != null) movieFrameListener.onStickerSelected(false, selectedIndex, stickers.get(selectedIndex));
            lastSelectedIndex = selectedIndex;
            selectedIndex = -1;
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // A handle drag already started by onInterceptTouchEvent takes priority over the long
        // press.
        if (touchActive)
            return false;

        dragStart = dragEnd = longPressed = touchActive = false;

        if (selectedIndex != -1) {
            int segment = hitTestHandle((int) downX, (int) downY);
            boolean onBody = false;
            if (selectedIndex != -1) onBody = hitTestBody((int) downX, (int) downY);
            rebuildSnapPoints();
            if (segment != -1 && selectedIndex != -1 && stickers.get(selectedIndex) != null) {
            } else if (onBody) {
                // long press on the selected sticker starts moving it
                longPressed = true;
                touchActive = true;
                // In move mode moveSelected works from startOffset and the finger offset. The down
                // x stored here in pixels is not read by moveSelected.
                dragAnchor = (long) downX;
                startOffset = stickers.get(selectedIndex).getStartTime();
                editorCallback.setMaskVisible(true);
            } else {
                selectionTouched = false;
                touchActive = false;
            }

        } else if (!axisMode) {
            int segment = findTagIndexAt((int) downX, (int) downY);
            if (segment != -1 && stickers.get(segment) != null) {
                selectedIndex = segment;
                longPressed = true;
                touchActive = true;
                dragAnchor = (long) downX;
                startOffset = stickers.get(segment).getStartTime();
                editorCallback.setMaskVisible(true);
            } else {
                touchActive = false;
                selectionTouched = false;
            }
        } else {
            touchActive = false;
            selectionTouched = false;
        }
        // Effect stickers remember where the move began, and onTouchEvent passes it to
        // onStickerDragEnd.
        if (getSelectSticker() != null && (getSelectSticker() instanceof EffectSticker)) {
            startTimeBeforeDrag = getSelectSticker().getStartTime();
        }
        if (movieFrameListener != null) movieFrameListener.onEditFinished();
        if (longPressed) {
            if (touchActive) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                // A short vibration marks the start of a move; a 10 ms value is passed to the data
                // controller.
                dataController.vibrate(10);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        invalidate();
        // Returning false lets the click follow on release; onClick then returns early because
        // longPressed is set.
        return false;
    }


    @Override
    public void onSlideScrollChanged(int newScrollPos, int min, int max) {
        scrollX = newScrollPos;
        invalidate();
    }

    public void SetMovieFrameListener(StickerEditListener listener) {
        movieFrameListener = listener;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onDraw(Canvas canvas) {
        // topMargin is set here, so the hit tests use the value from the last draw, which depends
        // on axis mode.
        if (axisMode) {
            topMargin = (int) (density * 16);
        } else {
            topMargin = (int) (density * 24);
        }
        if (isInEditMode()) return;
        Map<Integer, StickerObject> stickers = this.stickers;

        // Order matters: bars first, then tag icons, then the dimming overlay. Then either the
        // dragged item on top or the time bubble and the body with its text.
        if (stickers != null && stickers.size() > 0) {
            drawStickerBars(canvas);
            drawStickerIcons(canvas);
            drawSelectionOverlay(canvas);
            if (!axisMode && touchActive) {
                // the dragged sticker is drawn on top of everything
                bringToFront();
                drawSelectedSticker(canvas);
            } else {
                drawTimeLabel(canvas);
                drawStickerText(canvas);
            }
        }
        // The hint listener hears on every draw whether the track holds any item.
        if (hintListener != null) {
            hintListener.onEditModeChanged(this.stickers != null && this.stickers.size() > 0);
        }
    }

    // dims the track while a sticker is moved
    private void drawSelectionOverlay(Canvas canvas) {
        // Only a long-press move dims the track; handle trims do not.
        if (touchActive && !dragStart && !dragEnd) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#99000000"));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    // time bubble above the dragged handle
    private void drawTimeLabel(Canvas canvas) {
        StickerObject labelSticker = this.labelSticker;
        // labelSticker and selectedPosition come from drawStickerIcons in the same draw, which
        // runs before this method. The bubble spans from trackTop − 48dp to trackTop − 8dp, with
        // 13dp padding around the text.
        if (labelSticker != null && selectedPosition >= 0) {
            long startTime = dataController.timeToPosition(labelSticker.getStartTime());
            long endTime = dataController.timeToPosition(this.labelSticker.getEndTime());
            Rect bounds = new Rect();
            this.paint.setTextSize(density * 11);
            this.paint.setAntiAlias(true);

            if (dragStart) {
                String startStr = TimeFormatUtils.formatTime((int) this.labelSticker.getStartTime());
                if (startStr.isEmpty()) {
                    startStr = "00:00.00";
                }
                this.paint.getTextBounds(startStr, 0, startStr.length(), bounds);
                this.paint.setColor(Color.parseColor("#141414"));
                // For a start trim, the bubble is centred on the new start position and the
                // pointer line sits under the tag position (margin plus selectedPosition), not
                // under the start.
                int x = (int) (startTime - (bounds.width() / 2));
                int y = (int) (trackTop - density * 48 + density * 12 - bounds.top);
                int left = (int) (startTime - (bounds.width() / 2) - 13 * density);
                Rect padding = new Rect(left, (int) (trackTop - 48 * density), (int) (left + density * 26 + bounds.width()), (int) (trackTop - density * 8));
                FrameSlideResources.dragTimeBgPatch.draw(canvas, padding);
                canvas.drawText(startStr, x, y, this.paint);
                this.paint.setColor(Color.WHITE);
                this.paint.setStrokeWidth(density * 2);
                canvas.drawLine(edgeMarginPx + selectedPosition, trackTop - density * 10, selectedPosition + edgeMarginPx, trackTop - density * 4, this.paint);
            } else if (touchActive && longPressed) {
                String startStr = TimeFormatUtils.formatTime((int) this.labelSticker.getStartTime());
                if (startStr.isEmpty()) {
                    startStr = "00:00.00";
                }
                this.paint.getTextBounds(startStr, 0, startStr.length(), bounds);
                this.paint.setColor(Color.parseColor("#141414"));
                // During a move, the bubble's left edge is kept at scrollX or further right, so it
                // stays on screen while the start scrolls off to the left.
                int x = (int) Math.max(startTime - (bounds.width() / 2) - density * 13, scrollX);
                float left = x;
                int y = (int) (trackTop - density * 48 + density * 12 - bounds.top);
                Rect padding = new Rect(x, (int) (trackTop - 48 * density), (int) (left + density * 26 + bounds.width()), (int) (trackTop - density * 8));
                FrameSlideResources.dragTimeBgPatch.draw(canvas, padding);
                canvas.drawText(startStr, (int) (left + 13 * density), y, this.paint);
                this.paint.setColor(Color.WHITE);
                this.paint.setStrokeWidth(density * 2);
                canvas.drawLine(padding.width() / 2 + x, trackTop - density * 10, x + padding.width() / 2, trackTop - density * 4, this.paint);
            } else if (dragEnd) {
                // The end-trim bubble is centred on the end position. The empty-string fallback
                // used for the start is not applied here.
                String endStr = TimeFormatUtils.formatTime((int) this.labelSticker.getEndTime());
                this.paint.getTextBounds(endStr, 0, endStr.length(), bounds);
                this.paint.setColor(Color.parseColor("#141414"));
                int x = (int) (endTime - bounds.width() / 2);
                int y = (int) (trackTop - density * 48 + density * 12 - bounds.top);
                Rect padding = new Rect((int) (endTime - bounds.width() / 2 - 13 * density), (int) (trackTop - density * 48),
                        (int) (bounds.width() / 2 + endTime + density * 12.5), (int) (trackTop - density * 8));
                FrameSlideResources.dragTimeBgPatch.draw(canvas, padding);
                canvas.drawText(endStr, x, y, this.paint);
                this.paint.setColor(Color.WHITE);
                this.paint.setStrokeWidth(density * 2);
                canvas.drawLine(endTime, trackTop - density * 10, endTime, trackTop - density * 4, this.paint);
            }
        }
    }

    private void drawStickerIcons(Canvas canvas) {
        // Only the last four items of each group are drawn, stacked 4dp apart with the last one
        // lowest. With six items, indices 2–5 are raised 12, 8, 4 and 0dp. With two items, indices
        // 0 and 1 are raised 4 and 0dp.
        getTagPoints();
        StickerObject editor = stickers.get(selectedIndex);
        long selectedPosition = -1;
        for (Long point : stickersByPosition.keySet()) {
            List<StickerObject> tets = stickersByPosition.get(point);
            int len = tets.size();
            int tagHeight = 0;
            int count = 0;
            for (int index = 0; index < len; index ++) {
                // at most four stacked icons are drawn per position
                if (index >= len - 4) {
                    if (count <= 3) {
                        if (len >= 4) {
                            tagHeight = (int)(density * 4 * (3-count));
                        } else if(len <= 3) {
                            tagHeight = (int)(density * 4 * (len-1-count));
                        }
                        StickerObject editor2 = tets.get(index);
                        if (editor2 != null && (editor2 instanceof SoundBean || editor2 instanceof RecordBean || editor2 instanceof MusicBean || ((BaseSticker)editor2).mediaStyle != MediaStyle.tail)) {
                            Bitmap bmp = getStickerIcon(tets.get(index));
                            // The selected item's normal icon is skipped here; its highlighted
                            // icon is drawn at iconY below.
                            if (bmp != null && (editor == null || ! editor.equals(tets.get(index)))) {
                                canvas.drawBitmap(bmp, point + edgeMarginPx - FrameSlideResources.markSubtitle.getWidth() / 2, (trackTop - tagHeight - bmp.getHeight()), paint);
                            }
                        }
                    }
                    count ++;
                }
                // The selected item's group position is found even when its icon falls outside the
                // four drawn ones.
                if (editor != null && tets.get(index) == editor) {
                    selectedPosition = point;
                }
            }
        }

        if (selectedPosition >= 0 && editor != null) {
            // Only audio items and normal-style stickers get a highlighted tag and become
            // labelSticker. During a start trim or a move, the method returns so that only the
            // time bubble marks the item.
            if(editor instanceof SoundBean || editor instanceof RecordBean || editor instanceof MusicBean || ((BaseSticker)editor).mediaStyle == MediaStyle.normal) {
                this.selectedPosition = selectedPosition;
                labelSticker = editor;
                if (dragStart || longPressed && touchActive) {
                    return;
                } else {
                    if (editor instanceof SubtitleSticker) {
                        canvas.drawBitmap(FrameSlideResources.markSubtitleOn, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                    } else if (editor instanceof ChartletSticker || editor instanceof DynamicPipSticker) {
                        // Every highlighted icon is centred using the width of the subtitle icon.
                        canvas.drawBitmap(FrameSlideResources.markStickerOn, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                    } else if (editor instanceof MusicBean) {
                        canvas.drawBitmap(FrameSlideResources.musicTagPressed, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                    } else if (editor instanceof SoundBean) {
                        canvas.drawBitmap(FrameSlideResources.soundTagPressed, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                    } else if (editor instanceof RecordBean) {
                        canvas.drawBitmap(FrameSlideResources.markRecordOn, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                    } else if (editor instanceof PIPVideoSticker) {
                        PIPVideoSticker pipEntity = (PIPVideoSticker) editor;
                        if (pipEntity.isPixelation()) {
                            canvas.drawBitmap(FrameSlideResources.mosaicOnMark, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                        } else if (pipEntity.getMaterialId() != null && ! pipEntity.getMaterialId().isEmpty()) {
                            canvas.drawBitmap(FrameSlideResources.materialsOnMark, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                        } else {
                            canvas.drawBitmap(FrameSlideResources.pipOnMark, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                        }
                    } else if (editor instanceof PIPPICSticker) {
                        canvas.drawBitmap(FrameSlideResources.pipOnMark, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                    } else if (editor instanceof EffectSticker) {
                        canvas.drawBitmap(FrameSlideResources.effectOnMark, edgeMarginPx + selectedPosition - FrameSlideResources.markSubtitleOn.getWidth() / 2, iconY, paint);
                    }

                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(density * 2);
                    if (! labelHidden) {
                        canvas.drawLine(edgeMarginPx + selectedPosition, trackTop - 10 * density, selectedPosition + edgeMarginPx, trackTop - density * 4, paint);
                    }
                }
            }
        }
    }

    // track backgrounds of all visible stickers except the selected one
    private void drawStickerBars(Canvas canvas) {
        // startX lies half a frame width left of the scroll position, and the window spans 1.625
        // frame widths. With sFrameWidth 1000 and scrollX 2000, an item is drawn if its start or
        // end lies in (1500, 3125), or if it covers that whole range.
        int startX = scrollX - sFrameWidth / 2;
        StickerObject stickerEntity = this.stickers.get(selectedIndex);
        Map<Integer, StickerObject> stickers = this.stickers;
        for (Integer i : stickers.keySet()) {
            StickerObject editor = stickers.get(i);
            if (editor == null || !(editor instanceof SoundBean || editor instanceof RecordBean || editor instanceof MusicBean) && ((BaseSticker)editor).mediaStyle == MediaStyle.tail)
                continue;
            long tStart = dataController.timeToPosition(editor.getStartTime());
            long tEnd = dataController.timeToPosition(editor.getEndTime());
            if (! ((tStart > startX && tStart < startX + sFrameWidth + sFrameWidth/2+ sFrameWidth / 8) || (tEnd > startX && tEnd <startX + sFrameWidth + sFrameWidth/2 + sFrameWidth / 8) || (tStart < startX && tEnd > startX + sFrameWidth +  sFrameWidth/2 + sFrameWidth / 8)))
                continue;
            // The selected item is skipped here; drawSelectedSticker or drawStickerText draws it.
            if (stickerEntity != null && stickerEntity.equals(editor))
                continue;
            drawStickerBackground(canvas, editor, (int) tStart,  0, (int) (tEnd - tStart));
        }
    }

    /**
     * Used only while a move is in progress. The icon sits at the start position itself, without
     * the tag margin used for grouped icons.
     */
    private void drawSelectedSticker(Canvas canvas) {
        if (selectedIndex == -1) return;
        getTagPoints();
        StickerObject editor = stickers.get(selectedIndex);
        if (editor == null)
            return;

        long tStart = dataController.timeToPosition(editor.getStartTime());
        long tEnd = dataController.timeToPosition(editor.getEndTime());

        Bitmap icon = getStickerIcon(editor);
        if (icon != null) {
            canvas.drawBitmap(icon, tStart - FrameSlideResources.markSubtitle.getWidth() / 2,  (trackTop  - icon.getHeight()), paint);
        }

        int startX = scrollX - sFrameWidth / 2;
        if (! ((tStart > startX && tStart < startX + sFrameWidth + sFrameWidth/2+ sFrameWidth / 8) || (tEnd > startX && tEnd <startX + sFrameWidth + sFrameWidth/2 + sFrameWidth / 8) || (tStart < startX && tEnd > startX + sFrameWidth +  sFrameWidth/2 + sFrameWidth / 8)))
            return;
        drawStickerBackground(canvas, editor, (int) tStart,  0, (int) (tEnd - tStart));
    }

    // body of the last selected sticker with its duration and name
    private void drawStickerText(Canvas canvas) {
        int startX = scrollX - sFrameWidth / 2;
        Map<Integer, StickerObject> stickers = this.stickers;
        Rect bounds = new Rect();
        // Position half a frame width past the total track width; text and badge are drawn only
        // for items that start before it.
        int startXIn = (int) dataController.getTotalWidth() + sFrameWidth / 2;
        // The body follows lastSelectedIndex, so it stays visible after clearSelection. When only
        // trackHeight is non-zero and the key is gone, the null check below ends the draw.
        if ((lastSelectedIndex != -1 && stickers.get(lastSelectedIndex) != null) || trackHeight != 0) {
            StickerObject editor = stickers.get(lastSelectedIndex);
            if(editor == null) return;
            boolean isSound = editor instanceof SoundBean;
            if (!isSound && !(editor instanceof RecordBean) && !(editor instanceof MusicBean) && ((BaseSticker)editor).mediaStyle == MediaStyle.tail)
                return;
            long tStart = dataController.timeToPosition(editor.getStartTime());
            long tEnd = dataController.timeToPosition(editor.getEndTime());
            if (! ((tStart > startX && tStart < startX + sFrameWidth + sFrameWidth/2+ sFrameWidth / 8) || (tEnd > startX && tEnd <startX + sFrameWidth + sFrameWidth/2 + sFrameWidth / 8) || (tStart < startX && tEnd > startX + sFrameWidth +  sFrameWidth/2 + sFrameWidth / 8)))
                return;
            int left = (int) tStart;
            drawStickerBody(editor, canvas, left,  trackTop, (int) (tEnd - tStart));
            if (labelHidden) {
                return;
            }
            canvas.save();
            paint.setTextSize(density * 10);
            paint.setColor(Color.rgb(255,255,255));
            // The end is clipped to the right edge of the screen, so the duration badge sits at
            // the visible end of a long item.
            if (tStart < startXIn) {
                if (tEnd > scrollX + sFrameWidth)
                    tEnd = scrollX + sFrameWidth;
                canvas.clipRect(left, topMargin + tagBottomOffset + FrameSlideResources.markSubtitle.getHeight(), (int) (tEnd), topMargin + tagBottomOffset + FrameSlideResources.markSubtitle.getHeight() + trackHeight);
                // duration badge at the right end of the bar
                String time = (editor.getDuration() >= 60000 ? TimeFormatUtils.formatTime((int) editor.getDuration())
                        : TimeFormatUtils.formatSeconds(editor.getDuration())) + "s";
                Rect rect = new Rect();
                this.paint.getTextBounds(time, 0, time.length(), rect);
                float w = density * 7 + rect.width();
                float h = density * 7 + rect.height();
                if (tEnd - tStart > w) {
                    Path p = new Path();
                    float end = tEnd;
                    p.addRoundRect(end - w - density * 2, trackTop + density * 2, tEnd - tagBottomOffset - density * 2,
                            trackTop + density * 2 + h, density * 2, density * 2, Path.Direction.CW);
                    Paint bgPaint = new Paint();
                    bgPaint.setStyle(Paint.Style.FILL);
                    bgPaint.setColor(Color.parseColor("#4D000000"));
                    canvas.drawPath(p, bgPaint);
                    float textX = end - density * 3 - rect.width();
                    canvas.drawText(time, (int) (textX - density * 2),
                            trackTop + density * 2 + density * 3 - rect.top, this.paint);
                }
                boolean isRecord = editor instanceof RecordBean;
                if (isRecord) {
                    // Record items get their text reset from the string resource on every draw.
                    editor.setText(ResourceUtil.getString(com.media.editor.R.string.record));
                }
                if (!(editor instanceof ChartletSticker) && !(editor instanceof PIPVideoSticker)) {
                    String text = editor.getText();
                    if (text != null && text.length() != 0) {
                        paint.setTextSize(density * 12);
                        paint.getTextBounds(text, 0, text.length(), bounds);
                        // Text starts at the visible left edge. The room left for it is the
                        // visible width minus 24dp of padding and the badge width, and longer text
                        // is ellipsized at the end to fit.
                        if (tStart < scrollX) {
                            tStart = scrollX;
                        }
                        float textWidth = bounds.width();
                        float endF = tEnd;
                        float startF = tStart;
                        if (textWidth > endF - (startF + density * 8 + density * 8 + density * 8 + rect.width())) {
                            TextPaint textPaint = new TextPaint();
                            textPaint.setTextSize(density * 12);
                            text = TextUtils.ellipsize(text, textPaint,
                                    endF - (density * 8 + startF + density * 8 + density * 8 + rect.width()),
                                    TextUtils.TruncateAt.END).toString();
                        }
                        // Non-audio items draw their text 8dp in. Audio items draw a music icon
                        // and then the text, except records that already have transcription
                        // sticker ids.
                        if (!(editor instanceof MusicBean) && !isSound && !isRecord) {
                            canvas.drawText(
                                    text, (int) tStart + density * 8,
                                    (int) (trackTop + trackHeight / 2.0f - bounds.height() / 2 - bounds.top),
                                    this.paint);
                        } else {
                            boolean hasTransfer = false;
                            if (isRecord) {
                                RecordBean record = (RecordBean) editor;
                                if (record.getXfSubtitleVoiceTransfer() != null &&
                                        record.getXfSubtitleVoiceTransfer().stickerIds != null &&
                                        record.getXfSubtitleVoiceTransfer().stickerIds.size() > 0) {
                                    hasTransfer = true;
                                }
                            }
                            if (! hasTransfer) {
                                canvas.drawBitmap(FrameSlideResources.musicOn, startF, (int) (trackTop + trackHeight / 2.0f - FrameSlideResources.musicOn.getHeight() / 2), paint);
                                canvas.drawText(
                                        text, (int) tStart + FrameSlideResources.musicOn.getHeight(),
                                        (int) (trackTop + trackHeight / 2.0f - bounds.height() / 2 - bounds.top),
                                        this.paint);
                            }
                        }
                    }
                }
            }
            canvas.restore();
        }
    }

    private boolean drawAudioWave(BaseAudioBean entity, Canvas canvas,Rect rect) {
        canvas.save();
        canvas.clipRect(rect);
        // The wave is 35dp tall and centred vertically in the given rectangle.
        int height = DensityUtil.dip2px(getContext(),35);

        long start = dataController.timeToPosition(entity.getStartTime());
        long end = dataController.timeToPosition(entity.getEndTime());
        // The visible range starts at no less than half a frame width and spans one frame width.
        int powerLeft = Math.max(scrollX, sFrameWidth / 2);
        long powerRight = sFrameWidth + powerLeft;

        Rect targetRect =  new Rect(rect);
        targetRect.top += (targetRect.height() - height) / 2;
        targetRect.bottom = targetRect.top + height;
        targetRect.left = (int) start;
        boolean hasScrollWave = false;
        if ((start >= powerLeft && start < (powerLeft + sFrameWidth + sFrameWidth / 2 + sFrameWidth / 8))
                || (end > powerLeft && end < (powerLeft  + sFrameWidth + sFrameWidth / 2 + sFrameWidth / 8))
                || (start < powerLeft && end > (powerLeft  + sFrameWidth + sFrameWidth / 2 + sFrameWidth / 8))) {
            long tStart = Math.max(start, powerLeft);
            long tEnd = Math.min(end, powerRight);
            // The wave's centre line is w/2 = top + height/2. The upper outline rises by half of
            // each waveTop value above it, and the lower outline falls by half of each waveBottom
            // value below it.
            final int wT = targetRect.top;
            final int wB = targetRect.height();
            Path p = new Path();
            final int w = wT * 2 + wB;
            if(waveTop !=null && waveTop.length>0) {
                p.reset();
                p.moveTo(tStart, w / 2);
                // The arrays are indexed by distance from time zero (see updateWaveform), while x
                // positions carry an extra half frame width. The loop therefore runs over indices
                // from tStart − sFrameWidth/2, and each point is drawn at index + sFrameWidth/2.
                int max = (int)Math.min(waveTop.length, powerRight - sFrameWidth/2);
                int min = (int)(tStart-sFrameWidth/2);
                // upper half of the wave
                for (int i = min; i < max; i++) {
                    if (i +sFrameWidth/2<=tEnd){
                        p.lineTo(i+sFrameWidth/2, (w - (int) waveTop[i]) / 2);
                        if(waveTop[i]>0){
                            hasScrollWave = true;
                        }
                    }
                }
                if (max+sFrameWidth/2 -1 <=tEnd){
                    p.lineTo(max+sFrameWidth/2-1, w/2);
                }
                p.lineTo(tStart, w / 2);
                p.moveTo(tStart, w / 2);
                // lower half of the wave
                for (int i = min; i < max; i++) {
                    if (i +sFrameWidth/2<=tEnd){
                        p.lineTo(i+sFrameWidth/2, (float)(w + waveBottom[i]) / 2.0f);
                        if(waveBottom[i]>0){
                            hasScrollWave = true;
                        }
                    }
                }
                if (max+sFrameWidth/2 -1 <=tEnd){
                    p.lineTo(max+sFrameWidth/2-1, w/2);
                }
                paint.setStyle(Paint.Style.FILL);
                // The path is filled only when some sample in range was non-zero, and the same
                // flag is returned.
                if(hasScrollWave){
                    paint.setColor(Color.parseColor("#F47F60"));
                    canvas.drawPath(p, paint);
                }
            }
        }
        canvas.restore();
        return hasScrollWave;
    }

    private void drawPicFrames(PIPPICSticker entity, Canvas canvas,Rect rect) {
        canvas.save();
        canvas.clipRect(rect);
        /* edge length of a single frame */
        int frame = DensityUtil.dip2px(getContext(),36);
        /* time covered by a single frame */
        long duration = dataController.positionToTime(frame);
        long dur = entity.getOrgDuration();
        long width = dataController.timeToDistance(dur);
        // Ceiling division: a width of 100 px with 36 px frames gives 2 full frames plus 1 partial
        // frame, so 3.
        int child = (int) (width / frame + (width % frame > 0 ? 1: 0));
        // The first frame is placed where source time zero would be (start minus play offset), so
        // trimmed-away frames fall outside the clip rectangle.
        int left = (int) dataController.timeToPosition(entity.getStartTime() - entity.getPlayOffsetTime());
        Rect targetL = new Rect(rect);
        long start = 0;
        for (int i = 0; i < child; i++) {
            if (i == 0) {
                targetL.left = left;
            } else {
                targetL.left = targetL.right + 1;
            }

            targetL.right = targetL.left + frame;
            // The vertical centring only changes the first pass; after that the rectangle is
            // already one frame tall, so the added offset is 0.
            targetL.top += (targetL.height() - frame) / 2;
            targetL.bottom = targetL.top + frame;
            drawFrameThumb(canvas, targetL, entity.getPath(), start, null);
            start += duration;
        }
        canvas.restore();
    }

    private void drawVideoFrames(PIPVideoSticker entity, Canvas canvas,Rect rect) {
        canvas.save();
        canvas.clipRect(rect);
        /* edge length of a single frame */
        int frame = DensityUtil.dip2px(getContext(),36);
        /* time covered by a single frame */
        long duration = dataController.positionToTime(frame);
        long dur = entity.getOrgDuration();
        // Picture items have no source timeline, so their width comes from the item duration and
        // their play offset is ignored.
        long width =  entity.isPic() ? entity.getDuration() : dur;
        long widthBase = dataController.timeToDistance(width);
        int child = (int) (widthBase / frame + (widthBase % frame > 0 ? 1: 0));
        int left = (int) (dataController.timeToPosition(entity.getStartTime() - (entity.isPic() ? 0 : entity.getPlayOffsetTime())));
        Rect targetL = new Rect(rect);

        long start = 0;
        for (int i = 0; i < child; i++) {
            if (i == 0) {
                targetL.left = left;
            } else {
                targetL.left = targetL.right + 1;
            }
            targetL.right = targetL.left + frame;
            targetL.top += (targetL.height() - frame) / 2;
            targetL.bottom = targetL.top + frame;
            drawFrameThumb(canvas, targetL, entity.getPath(), start, entity.getBitmap());
            start += duration;
        }
        if (keyFrameMode) {
            drawKeyFrames((BaseSticker) entity, canvas, rect);
        }
        canvas.restore();
    }

    private void drawKeyFrames(BaseSticker entity, Canvas canvas, Rect rect) {
        // while a handle is dragged the key frames stay at the position of the original start
        int left = (int) dataController.timeToPosition(entity.getStartTime());
        if (dragStart || dragEnd) {
            BaseSticker sticker = keyFrameSourceSticker;
            left = (int) dataController.timeToPosition(sticker == null ? 0 : sticker.getStartTime());
        }
        float lastDelta = 10000f;
        long lastSelectedFrame = selectedKeyFrame;
        selectedKeyFrame = -1;
        int leftBound = (int) dataController.timeToPosition(entity.getStartTime());
        int rightBound = (int) dataController.timeToPosition(entity.getEndTime());
        for (Long timeMs : entity.mapKeyFrameDatas.keySet()) {
            long time = timeMs;
            long pos = left + dataController.timeToDistance(time);
            // Only frames between the item's current start and end are drawn. The playhead is at
            // scrollX + sFrameWidth/2. With scrollX 500 and sFrameWidth 1080 it is at 1040, and a
            // frame at 1045 (delta 5) is selected if 8dp is at least 5 px and no closer frame
            // exists.
            if (pos >= leftBound && pos <= rightBound) {
                // the key frame nearest to the playhead is selected
                float delta = Math.abs(pos - scrollX - sFrameWidth / 2);
                if (delta <= DensityUtil.dip2px(getContext(), 8) && delta < lastDelta) {
                    selectedKeyFrame = time;
                    lastDelta = delta;
                }
                if (selectedKeyFrame != time) {
                    canvas.drawBitmap(FrameSlideResources.keysFrame, pos - FrameSlideResources.keysFrame.getWidth() / 2,
                            (int) (trackTop + trackHeight / 2.0f - FrameSlideResources.keysFrame.getHeight() / 2), paint);
                }
            }
        }
        if (selectedKeyFrame != -1) {
            long pos = left + dataController.timeToDistance(selectedKeyFrame);
            canvas.drawBitmap(FrameSlideResources.keysFrameOn, pos - FrameSlideResources.keysFrame.getWidth() / 2,
                    (int) (trackTop + trackHeight / 2.0f - FrameSlideResources.keysFrame.getHeight() / 2), paint);
        }
        // A change of the selected key frame, including to -1, moves the editor's play time.
        if (lastSelectedFrame != selectedKeyFrame) {
            if (editorCallback != null) {
                editorCallback.notifyPlayTime(selectedKeyFrame);
            }
        }
        // The click listener runs once, on the first draw of key frames after it was set, and is
        // then cleared.
        if (keyFrameClickListener != null) {
            keyFrameClickListener.onKeyFrameClick();
            keyFrameClickListener = null;
        }
    }

    /**
     * Draws one square thumbnail frame, cropped from the centre of the bitmap.
     */
    private void drawFrameThumb(Canvas canvas, Rect bound, String path, long timeMs, Bitmap bmp) {
        Rect rect = new Rect(0, 0, 0, 0);
        // Frames entirely left of half a frame width before the scroll position, or right of the
        // screen, are skipped before any bitmap is loaded.
        if (bound == null) return;
        if (bound.right < scrollX - sFrameWidth / 2) return;
        if (bound.left > scrollX + sFrameWidth) return;

        Bitmap frame;
        // A given bitmap that is missing or recycled is replaced by a thumbnail of the source at
        // that time.
        if (bmp == null || bmp.isRecycled()) {
            frame = loadThumbnail(path, timeMs, true);
        } else {
            frame = bmp;
        }
        if (frame != null && !frame.isRecycled()) {
            rect.right = frame.getWidth();
            rect.bottom = frame.getHeight();
            // A zero-width target is widened to one density unit so something is drawn.
            if (bound.left == bound.right) {
                bound.right = (int) (bound.left + density);
            }

            canvas.save();

            // The source is cropped to a centred square. A 1920×1080 frame keeps the 1080-wide
            // middle part. A target that is not square is clipped, and the square is drawn at its
            // height from its left edge.
            if (bound.width() == bound.height()) {
                if (rect.width() > rect.height()) {
                    rect.left = rect.centerX() - rect.height() / 2;
                    rect.right = rect.left + rect.height();
                } else {
                    rect.top = rect.centerY() - rect.width() / 2;
                    rect.bottom = rect.top + rect.width();
                }

            } else {
                canvas.clipRect(bound.left, bound.top, bound.right, bound.bottom);
                bound.right = bound.left + bound.height();
                if (rect.width() > rect.height()) {
                    rect.left = rect.centerX() - rect.height() / 2;
                    rect.right = rect.left + rect.height();
                } else {
                    rect.top = rect.centerY() - rect.width() / 2;
                    rect.bottom = rect.top + rect.width();
                }
            }
            canvas.drawBitmap(frame, rect, bound, this.paint);
            canvas.restore();
        }
    }

    private void drawStickerBackground(Canvas canvas, StickerObject sticker, int left, int top, int width) {
        // Every bar uses the height of the subtitle patch below trackTop, whatever the item type.
        // Unknown types fall back to the music patch.
        Rect padding = new Rect(left, trackTop, left + width, FrameSlideResources.subtitleOverlayPatch.getHeight() + trackTop);
        if (sticker instanceof SubtitleSticker) {
            FrameSlideResources.subtitleOverlayPatch.draw(canvas, padding);
        } else if (sticker instanceof ChartletSticker || sticker instanceof DynamicPipSticker) {
            FrameSlideResources.stickerOverlayPatch.draw(canvas, padding);
        } else if (sticker instanceof MusicBean) {
            FrameSlideResources.musicOverlayPatch.draw(canvas, padding);
        } else if (sticker instanceof SoundBean) {
            FrameSlideResources.soundOverlayPatch.draw(canvas, padding);
        } else if (sticker instanceof RecordBean) {
            FrameSlideResources.recordOverlayPatch.draw(canvas, padding);
        } else if (sticker instanceof EffectSticker) {
            FrameSlideResources.effectOverlayPatch.draw(canvas, padding);
        } else if (sticker instanceof PIPVideoSticker) {
            PIPVideoSticker pipEntity = (PIPVideoSticker) sticker;
            if (pipEntity.isPixelation()) {
                FrameSlideResources.mosaicOverlayPatch.draw(canvas, padding);
            } else if(pipEntity.getMaterialId() != null && ! pipEntity.getMaterialId().isEmpty()) {
                FrameSlideResources.materialsOverlayPatch.draw(canvas, padding);
            } else {
                FrameSlideResources.pipOverlayPatch.draw(canvas, padding);
            }
        } else if (sticker instanceof PIPPICSticker) {
            FrameSlideResources.pipOverlayPatch.draw(canvas, padding);
        } else {
            FrameSlideResources.musicOverlayPatch.draw(canvas, padding);
        }
    }

    private void drawStickerBody(StickerObject sticker, Canvas canvas, int left, int top, long width) {
        if (sticker == null)
            return;
        float topF = top;
        long right = left + width;
        // body extends edgeMarginPx past both ends so the handle patch fits. padding is the exact
        // time range, used for frames, waves and segments.
        Rect body = new Rect(left - edgeMarginPx, top, (int) (edgeMarginPx + right), (int) (trackHeight + topF));
        Rect padding = new Rect(left, top, (int) right, (int) (trackHeight + topF));

        canvas.save();
        // Drawing is clipped to the visible screen width so long items do not paint off screen.
        canvas.clipRect(scrollX, body.top, scrollX + sFrameWidth, body.bottom);

        boolean isSubtitle = sticker instanceof SubtitleSticker;
        boolean success = false;

        if (isSubtitle) {
            paint.setColor(Color.parseColor("#0093FD"));
            canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (edgeMarginPx / 2 + right), topF + trackHeight - strokeInset, paint);
            FrameSlideResources.subtitleLinePatch.draw(canvas, body);
        } else if (sticker instanceof ChartletSticker || sticker instanceof DynamicPipSticker) {
            paint.setColor(Color.parseColor("#FCA500"));
            canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (right + edgeMarginPx / 2), topF + trackHeight - strokeInset, paint);
            FrameSlideResources.stickerLinePatch.draw(canvas, body);
            // Sticker bodies show key frames only in key frame mode; picture-in-picture videos add
            // theirs in drawVideoFrames.
            if (keyFrameMode) {
                drawKeyFrames((BaseSticker) sticker, canvas, body);
            }
        } else if (sticker instanceof MusicBean) {
            paint.setColor(Color.parseColor("#F22575"));
            canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (edgeMarginPx / 2 + right), topF + trackHeight - strokeInset, paint);
            FrameSlideResources.musicCutFramePatch.draw(canvas, body);
        } else if (sticker instanceof SoundBean) {
            paint.setColor(Color.parseColor("#F22575"));
            canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (edgeMarginPx / 2 + right), topF + trackHeight - strokeInset, paint);
            FrameSlideResources.musicCutFramePatch.draw(canvas, body);
            drawAudioMarks((BaseAudioBean) sticker, canvas, body);
        } else if (sticker instanceof RecordBean) {
            paint.setColor(Color.parseColor("#F22575"));
            canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (edgeMarginPx / 2 + right), topF + trackHeight - strokeInset, paint);
            FrameSlideResources.recordLinePatch.draw(canvas, body);
            BaseAudioBean baseAudioBean = (BaseAudioBean) sticker;
            drawAudioWave(baseAudioBean, canvas, body);

            RecordBean recordBean = (RecordBean) sticker;
            // The progress wave is drawn only while this record is being transcribed (see
            // onEvent).
            if (recordBean.isLoading) {
                drawScrollWave(canvas, padding);
            }
            // highlight the recognized subtitle segments
            if (recordBean.getXfSubtitleVoiceTransfer().stickerIds != null) {
                for (int i = 0;i < recordBean.getXfSubtitleVoiceTransfer().stickerIds.size(); i++) {
                    Map<Integer, BaseSticker> stickerMap = StickerController.getInstance().getStickerMap();
                    int stickerId = recordBean.getXfSubtitleVoiceTransfer().stickerIds.get(i).intValue();
                    if (stickerMap.containsKey(stickerId)) {
                        BaseSticker st = stickerMap.get(stickerId);
                        if (st != null && st instanceof XunfeiSubtitleSticker) {
                            XunfeiSubtitleSticker subtitle = (XunfeiSubtitleSticker) st;
                            drawSubtitleSegment(canvas, recordBean, padding,
                                    subtitle.lStartTimeInClip + sticker.getStartTime() - recordBean.getPlayOffsetTime(),
                                    subtitle.lEndTimeInClip + sticker.getStartTime() - recordBean.getPlayOffsetTime(),
                                    st.isSelected());
                        }
                    }
                }
            }
            drawAudioMarks(baseAudioBean, canvas, body);

            success = true;
        } else if (sticker instanceof PIPVideoSticker) {
            PIPVideoSticker pipEntity = (PIPVideoSticker) sticker;
            if (pipEntity.isPixelation()) {
                paint.setColor(Color.parseColor("#AA00FF"));
                canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (right + edgeMarginPx / 2), topF + trackHeight - strokeInset, paint);
                FrameSlideResources.mosaicLinePatch.draw(canvas, body);
            } else if (pipEntity.getMaterialId() != null && ! pipEntity.getMaterialId().isEmpty()) {
                paint.setColor(Color.parseColor("#794FF4"));
                canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (right + edgeMarginPx / 2), topF + trackHeight - strokeInset, paint);
                drawVideoFrames(pipEntity, canvas, padding);
                FrameSlideResources.materialsLinePatch.draw(canvas, body);
            } else {
                paint.setColor(Color.parseColor("#02AC5F"));
                canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (right + edgeMarginPx / 2), topF + trackHeight - strokeInset, paint);
                drawVideoFrames(pipEntity, canvas, padding);
                FrameSlideResources.pipLinePatch.draw(canvas, body);
            }
        } else if (sticker instanceof PIPPICSticker) {
            paint.setColor(Color.parseColor("#02AC5F"));
            canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (right + edgeMarginPx / 2), topF + trackHeight - strokeInset, paint);
            drawPicFrames(((PIPPICSticker) sticker), canvas, padding);
            FrameSlideResources.pipLinePatch.draw(canvas, body);
        } else if (sticker instanceof EffectSticker) {
            paint.setColor(Color.parseColor("#02AC5F"));
            canvas.drawRect(left - edgeMarginPx / 2, top + strokeInset, (int) (right + edgeMarginPx / 2), topF + trackHeight - strokeInset, paint);
            FrameSlideResources.effectLinePatch.draw(canvas, body);
        }
        canvas.restore();

        canvas.save();
        canvas.clipRect(left, body.top, right, body.bottom);
        if (! success && ((sticker instanceof MusicBean) || (sticker instanceof SoundBean) || (sticker instanceof RecordBean))) {
            int lockBmpWidth = FrameSlideResources.limit.getWidth();
            int copy = paint.getAlpha();
            paint.setAlpha(100);
            for (int lockStart = left; lockStart < right && lockStart <= scrollX + sFrameWidth; lockStart += lockBmpWidth) {
            }
            paint.setAlpha(copy);
        }
        canvas.restore();

        // pattern over the part that lies beyond the video
        long rangeStart = dataController.getDuration();
        long rangeEnd = dataController.getTotalDuration();
        // The part of an item past the video length gets a tiled pattern. With a video of 20000, a
        // total of 25000 and an item at 18000–24000, tiles cover the positions of 20000 to 24000,
        // clipped to the item.
        if (rangeStart < rangeEnd && sticker.getEndTime() > rangeStart) {
            canvas.save();
            int start = (int) dataController.timeToPosition(rangeStart);
            int end = (int) dataController.timeToPosition(rangeEnd);
            if (start < left) start = left;
            if (end > right) end = (int) right;
            canvas.clipRect(start, body.top, end, body.bottom);

            Bitmap bp;
            if (isSubtitle) {
                bp = FrameSlideResources.subtitleOverlayExceed;
            } else if (sticker instanceof ChartletSticker || sticker instanceof DynamicPipSticker) {
                bp = FrameSlideResources.stickerOverlayExceed;
            } else if (sticker instanceof SoundBean) {
                bp = FrameSlideResources.soundOverlayExceed;
            } else if (sticker instanceof RecordBean) {
                bp = FrameSlideResources.recordOverlayExceed;
            } else if (sticker instanceof PIPVideoSticker) {
                PIPVideoSticker pipEntity = (PIPVideoSticker) sticker;
                if (pipEntity.isPixelation()) {
                    bp = FrameSlideResources.mosaicOverlayExceed;
                } else if(pipEntity.getMaterialId() != null && ! pipEntity.getMaterialId().isEmpty()) {
                    bp = FrameSlideResources.materialsOverlayExceed;
                } else {
                    bp = FrameSlideResources.pipOverlayExceed;
                }
            } else if (sticker instanceof PIPPICSticker) {
                bp = FrameSlideResources.pipOverlayExceed;
            } else {
                bp = FrameSlideResources.musicOverlayExceed;
            }
            int b_w = bp.getWidth();
            Rect targetRect = new Rect();
            targetRect.top = body.centerY() - bp.getHeight() / 2;
            targetRect.bottom = (int) (targetRect.top + trackHeight);
            // Tiles are stepped by bitmap width, and those more than one tile left of the screen
            // are skipped.
            for (; start < end && start <= scrollX + sFrameWidth; start += b_w) {
                if (start  < scrollX - b_w) continue;
                targetRect.left = start;
                targetRect.right = start + b_w;
                canvas.drawBitmap(bp, null, targetRect, paint);
            }
            canvas.restore();
        }

        // ranges covered by picture-in-picture items on higher layers
        if (sticker instanceof PIPVideoSticker && !((PIPVideoSticker) sticker).isPixelation() || sticker instanceof PIPPICSticker) {
            Bitmap tes = FrameSlideResources.pipOverlayExceed;
            for (StickerObject object: this.stickers.values()) {
                // Only picture-in-picture items with a higher index count. The overlap test
                // accepts items that start inside this one or that start before it and end after
                // its start. The overlap is then clipped to this item's range.
                if (! (object instanceof PIPVideoSticker) && !(object instanceof PIPPICSticker) || object.getIndex() <= sticker.getIndex()) continue;

                long tStart = object.getStartTime();
                long tEnd = object.getEndTime();
                if (tStart >= sticker.getStartTime() && tStart < sticker.getEndTime() ||
                        tStart <= sticker.getStartTime() && tEnd > sticker.getStartTime()) {
                    if (tEnd >= sticker.getEndTime()) tEnd = sticker.getEndTime();
                    if (tStart <= sticker.getStartTime()) tStart = sticker.getStartTime();
                    int start = (int) dataController.timeToPosition(tStart);
                    int end = (int) dataController.timeToPosition(tEnd);
                    if (start < left) start = left;
                    if (end > right) end = (int) right;
                    canvas.save();
                    canvas.clipRect(start, body.top, end, body.bottom);

                    int b_w = tes.getWidth();
                    Rect targetRect = new Rect();
                    targetRect.bottom = body.centerY() + FrameSlideResources.connect.getHeight() / 2;
                    targetRect.top = targetRect.bottom -  FrameSlideResources.connect.getHeight();
                    for (; start < end && start <= scrollX + sFrameWidth; start += b_w) {
                        if (start  < scrollX - b_w) continue;
                        targetRect.left = start;
                        targetRect.right = start + b_w;
                        canvas.drawBitmap(tes, null, targetRect, paint);
                    }
                    canvas.restore();
                }
            }
        }
    }

    // white dots at the marked times of an audio item
    private void drawAudioMarks(BaseAudioBean entity, Canvas canvas,Rect rect) {
        if (entity == null || canvas == null || rect == null
                || entity.audioMarkTimes == null || entity.audioMarkTimes.size() == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        long left = dataController.timeToPosition(entity.getStartTime());
        for (int i = 0 ; i < entity.audioMarkTimes.size(); i++) {
            // Mark times are source times. A mark at 5000 with play offset 2000 lands 3000 after
            // the item's start position, and it is drawn only if it falls inside both the item and
            // the screen.
            long pos = dataController.timeToDistance(entity.audioMarkTimes.get(i).longValue() - entity.getPlayOffsetTime()) + left;
            float r = density * 2;
            long tStart = dataController.timeToPosition(entity.getStartTime());
            long tEnd = dataController.timeToPosition(entity.getEndTime());
            tStart = Math.max(tStart, scrollX);
            tEnd = Math.min(tEnd, (scrollX + sFrameWidth));
            if (pos >= tStart && pos <= tEnd) {
                canvas.drawCircle(pos, rect.bottom - density * 4 - r, r, paint);
            }

            if (tStart < scrollX || tStart >= scrollX + sFrameWidth + sFrameWidth / 2 + sFrameWidth / 8) {
                if ((tEnd <= scrollX || tEnd >= scrollX + sFrameWidth + sFrameWidth / 2 + sFrameWidth / 8)
                        && tStart < scrollX) {
                }
            }
        }
    }

    /**
     * Returns null for types without a tag icon, and callers skip those.
     */
    private Bitmap getStickerIcon(StickerObject sticker) {
        Bitmap bmp = null;
        if (sticker instanceof SubtitleSticker) {
            bmp = FrameSlideResources.markSubtitle;
        } else if (sticker instanceof ChartletSticker || sticker instanceof DynamicPipSticker) {
            bmp = FrameSlideResources.markSticker;
        } else if (sticker instanceof MusicBean) {
            bmp = FrameSlideResources.musicTag;
        } else if (sticker instanceof SoundBean) {
            bmp = FrameSlideResources.soundTag;
        } else if (sticker instanceof RecordBean) {
            bmp = FrameSlideResources.markRecord;
        } else if (sticker instanceof PIPVideoSticker) {
            PIPVideoSticker pipEntity = (PIPVideoSticker) sticker;
            if (pipEntity.isPixelation()) {
                bmp = FrameSlideResources.markMosaic;
            } else if (pipEntity.getMaterialId() != null && ! pipEntity.getMaterialId().isEmpty()) {
                bmp = FrameSlideResources.markMaterials;
            } else {
                bmp = FrameSlideResources.markPip;
            }
        } else if (sticker instanceof PIPPICSticker) {
            bmp = FrameSlideResources.markPip;
        } else if (sticker instanceof EffectSticker) {
            bmp = FrameSlideResources.markEffect;
        }
        return bmp;
    }

    public void notifyPlayheadChanged() {
        // The editor learns the new total width whenever an edit changes the total duration.
        if (editorCallback != null)
            editorCallback.adjustWidth((int) dataController.getTotalWidth());
    }

    FrameLoader thumbnailLoader;

    public Bitmap loadThumbnail(String path, long time, boolean crop) {
        // Thumbnails come from the frame loader with 2000 and the crop flag; a missing or recycled
        // result is replaced by the shared background bitmap.
        Bitmap thumb = thumbnailLoader.requestFrame(path, time,
                2000, false, crop);
        if (thumb == null || thumb.isRecycled()) {
            thumb = FrameSlideResources.viewBackground;
        }
        return thumb;
    }

    /**
     * Trims the selected sticker by dragging its start or end handle.
     * @return false when the new time had to be clamped
     */
    private boolean resizeSelected(int dmX) {
        Map<Integer, StickerObject> stickers = this.stickers;
        if (selectedIndex == -1 || stickers.get(selectedIndex) == null)
            return false;
        StickerObject sticker = stickers.get(selectedIndex);
        // Both values move by the same time delta. Dragging the start handle 1500 to the left
        // turns start 4000 into 2500 and lowers the play offset by 1500, so the visible content
        // stays in place.
        long dx = dragAnchor + dataController.positionToTime(dmX);
        long cut_d_x = playOffsetAtStart + dataController.positionToTime(dmX);
        long oriLeft = stickers.get(selectedIndex).getStartTime();
        long oriRight = stickers.get(selectedIndex).getEndTime();
        long oldPlay = dataController.getTotalDuration();
        boolean isSound = sticker instanceof SoundBean;
        long ori_duration;
        boolean drawCutOff;
        // Audio items and real picture-in-picture videos are limited by their source duration.
        // Pictures, mosaics, dynamic items and other stickers are not.
        if (!isSound && !(sticker instanceof MusicBean) && !(sticker instanceof RecordBean)) {
            // only real videos have a source duration that limits trimming
            if ((sticker instanceof PIPVideoSticker) && !((PIPVideoSticker) sticker).isPic() && !((PIPVideoSticker) sticker).isPixelation() && (! (sticker instanceof DynamicPipSticker))) {
                ori_duration = sticker.getOrgDuration();
                drawCutOff = true;
            } else {
                ori_duration = 0;
                drawCutOff = false;
            }
        } else {
            ori_duration = sticker.getOrgDuration();
            drawCutOff = true;
        }
        long mouseTime;
        boolean hasOffsetChanged;
        if (dragStart) {
            // Start handle clamps, in order: not before 0, at least 40 past the effect range
            // start, not past the end, and not longer than the source. A record with source 10000
            // at speed 2 ending at 12000 cannot start before 7000.
            if (dx < 0) {
                dx = 0;
                hasOffsetChanged = false;
            } else {
                hasOffsetChanged = true;
            }
            boolean isEffect = sticker instanceof EffectSticker;
            if (isEffect) {
                Range<Long> range = dragRange;
                if (range != null && dx < range.getLower() + 40) {
                    dx = dragRange.getLower() + 40;
                    hasOffsetChanged = false;
                }
            }
            if (dx > oriRight) {
                dx = oriRight;
                hasOffsetChanged = false;
            }
            if (drawCutOff) {
                boolean isRecord = sticker instanceof RecordBean;
                if (isRecord) {
                    double duration = ori_duration;
                    RecordBean recordBean = (RecordBean) sticker;
                    if (oriRight - dx > duration / recordBean.dbSpeed) {
                        dx = (long) (oriRight - duration / recordBean.dbSpeed);
                        hasOffsetChanged = false;
                    }
                } else if (oriRight - dx > ori_duration) {
                    dx = oriRight - ori_duration;
                    hasOffsetChanged = false;
                }
                // The play offset, a time on the track, is kept within [0, source duration at the speed - 1].
                double maxOffset = isRecord ? ori_duration / ((RecordBean) sticker).dbSpeed : ori_duration;
                // The offset stays in 0 to maxOffset − 1. With source 8000 an offset of 9000
                // becomes 7999.
                if (cut_d_x < 0) {
                    cut_d_x = 0;
                } else if(cut_d_x >= maxOffset){
                    cut_d_x =  (long) maxOffset -1;
                }
                if (isSound) {
                    ((SoundBean) sticker).setPlayOffsetTime(cut_d_x);
                } else if (isRecord) {
                    ((RecordBean) sticker).setPlayOffsetTime(cut_d_x);
                } else {
                    ((PIPVideoSticker) sticker).setPlayOffsetTime(cut_d_x);
                }
            }
            // Effect stickers still go through snapping, so slot state is updated, but they always
            // take the clamped value.
            mouseTime = snapToPoint(stickers.get(selectedIndex), dx, true);
            if(mouseTime >= 0 && !isEffect){
                stickers.get(selectedIndex).setStartTime(mouseTime);
            } else {
                stickers.get(selectedIndex).setStartTime(dx);
            }
        } else {
            // End handle clamps: not before the start, at most 40 before the effect range end, and
            // the end may not pass the source end. With start 1000, source 8000 and offset 3000,
            // the end stops at 6000.
            if (dx < oriLeft) {
                dx = oriLeft;
                hasOffsetChanged = false;
            } else {
                hasOffsetChanged = true;
            }
            boolean isEffect = sticker instanceof EffectSticker;
            if (isEffect) {
                Range<Long> range = dragRange;
                if (range != null && dx > range.getUpper() - 40) {
                    dx = dragRange.getUpper() - 40;
                    hasOffsetChanged = false;
                }
            }
            if (drawCutOff) {
                if(sticker instanceof RecordBean){
                    double start = oriLeft;
                    double duration = ori_duration;
                    RecordBean recordBean = (RecordBean) sticker;
                    if (dx > duration / recordBean.dbSpeed + start - playOffsetAtStart) {
                        dx = (long) (start + duration / recordBean.dbSpeed - playOffsetAtStart);
                        hasOffsetChanged = false;
                    }
                } else {
                    long maxEnd = oriLeft + ori_duration;
                    if (dx > maxEnd - playOffsetAtStart) {
                        dx = maxEnd - playOffsetAtStart;
                        hasOffsetChanged = false;
                    }
                }
            }
            mouseTime = snapToPoint(stickers.get(selectedIndex), dx, false);
            if(mouseTime >= 0 && !isEffect){
                stickers.get(selectedIndex).setEndTime(mouseTime);
            } else {
                stickers.get(selectedIndex).setEndTime(dx);
            }
        }
        dataController.getTotalDuration();
        // Trimming can lengthen or shorten the whole timeline, and the editor is told only when
        // the total changed.
        if (dataController.getTotalDuration() != oldPlay){
            notifyPlayheadChanged();
        }

        if (movieFrameListener != null)
            movieFrameListener.onStickerRangeChanged(stickers.get(selectedIndex), stickers.get(selectedIndex).getStartTime(), stickers.get(selectedIndex).getEndTime());
        // Records also log a statistics event (except overseas) and rebuild their wave so it
        // follows the new range.
        if (sticker instanceof RecordBean) {
            if (! MediaApplication.isOverSea()) {
                StatisticsHelper.logEvent(MediaApplication.getAppContext(),
                        "qhme_video_edit_record_crop");
            }
            updateWaveform();
            invalidate();
        }
        // True only when no clamp applied, which lets onTouchEvent start edge auto scrolling.
        return hasOffsetChanged;
    }

    /**
     * Moves the selected sticker after a long press.
     * @return false when the new position had to be clamped
     */
    public boolean moveSelected(int disX) {
        Map<Integer, StickerObject> stickers = this.stickers;
        if (selectedIndex == -1 || stickers.get(selectedIndex) == null)
            return false;
        // The new start is the start at long press plus the finger offset as time. Moving the
        // start leaves the length unchanged.
        long dx = dataController.positionToTime(disX);
        long oldLeft = stickers.get(selectedIndex).getStartTime();
        long length = stickers.get(selectedIndex).getEndTime() - oldLeft;
        long maxScroll = dataController.getTotalDuration();
        long curScroll = dataController.getTotalDuration();
        long oriLeft = dx + startOffset;
        long oriRight = oriLeft + length;
        boolean fullSpace;

        // Clamps the start to 0..total duration. With a total of 30000, length 5000 and start
        // 10000, a drag of +25000 gives 35000, which becomes 30000–35000 and returns false.
        if (oriLeft <= 0) {
            oriRight = length + 0;
            oriLeft = 0;
            fullSpace = false;
        } else if (oriLeft <= maxScroll) {
            fullSpace = true;
        } else {
            oriRight = maxScroll + length;
            oriLeft = maxScroll;
            fullSpace = false;
        }
        long newRight;
        // Effect stickers must also end inside the video, so the same drag puts them at
        // 25000–30000.
        if (stickers.get(selectedIndex) instanceof EffectSticker) {
            // effect stickers must stay inside the video
            if (oriRight > maxScroll) {
                oriLeft = maxScroll - (stickers.get(selectedIndex).getEndTime() - stickers.get(selectedIndex).getStartTime());
                fullSpace = false;
                newRight = maxScroll;
            } else if (oriLeft >= 0) {
                newRight = oriRight;
            } else {
                newRight = stickers.get(selectedIndex).getEndTime() + 0 - stickers.get(selectedIndex).getStartTime();
                oriLeft = 0;
                fullSpace = false;
            }
        } else {
            newRight = oriRight;
        }
        // The start is tried for snapping first. If it does not snap, the end is tried and the
        // start is derived from it. If neither snaps, the clamped values are used.
        long mouseTime = snapToPoint(stickers.get(selectedIndex), oriLeft, true);
        if(mouseTime >= 0){
            stickers.get(selectedIndex).setStartTime(mouseTime);
            stickers.get(selectedIndex).setEndTime(length + mouseTime);
        } else {
            mouseTime = snapToPoint(stickers.get(selectedIndex), newRight, false);
            if( mouseTime >= 0){
                stickers.get(selectedIndex).setEndTime(mouseTime);
                stickers.get(selectedIndex).setStartTime(mouseTime - length);
            }
        }

        if (mouseTime == -1) {
            stickers.get(selectedIndex).setStartTime(oriLeft);
            stickers.get(selectedIndex).setEndTime(newRight);
        }
        if (dataController.getTotalDuration() != curScroll) {
            notifyPlayheadChanged();
        }
        if (movieFrameListener != null) movieFrameListener.onStickerRangeChanged(stickers.get(selectedIndex), stickers.get(selectedIndex).getStartTime(), stickers.get(selectedIndex).getEndTime());
        if (stickers.get(selectedIndex) instanceof RecordBean) {
            if (! MediaApplication.isOverSea()) {
                StatisticsHelper.logEvent(MediaApplication.getAppContext(),
                        "qhme_video_edit_record_move");
            }
            updateWaveform();
            invalidate();
        }
        // True only when the start needed no clamping, which lets onTouchEvent keep auto
        // scrolling.
        return fullSpace;
    }

    /**
     * Snaps a time to the playhead or to a nearby clip or sticker boundary.
     * @return the snapped time or -1
     */
    private long snapToPoint(StickerObject sticker, long position, boolean start) {
        long ret;
        // The playhead is tried first. While handleLocked is set it is skipped, and only the
        // stored points are checked.
        if(!handleLocked) {
            resetSnapState();
            SlotState state = this.snapState;
            state.useFirstSlot = start;
            ret = snapToPointSlot(state, position);
            if (ret >= 0)
                return ret;
        } else {
            ret = -1;
        }
        TreeMap<Long, SlotState> snapPoints = this.snapPoints;
        if (snapPoints != null) {
            // Points are tried in ascending time. The loop stops at the first slot that engages,
            // so points after it keep their older distances.
            for (Long time : snapPoints.keySet()) {
                SlotState slot = snapPoints.get(time.longValue());
                slot.useFirstSlot = start;
                ret = snapToPointSlot(slot, position);
                if (slot.isEnabled()) {
                    break;
                }
            }
        }
        return ret;
    }

    private long snapToPointSlot(SlotState slot, long offset) {
        // A slot engages only while the finger gets closer, or stays at the same distance once
        // engaged, and only within 200. Distances 300, 150, 150, 180 give: nothing, snap with
        // vibration, snap, release. A new slot with stored distance 0 never snaps on its first
        // call.
        long snap = Math.abs(slot.offset - offset);
        long ret = -1;
        // snapping only kicks in while moving towards the point and closer than 200
        boolean enable = snap < slot.getTime() || (snap == slot.getTime()
                && slot.isEnabled());
        if(!enable){
            slot.setEnabled(false);
        } else if(snap < 200) {
            ret = slot.offset;
            if (!slot.isEnabled()) {
                slot.setEnabled(true);
                dataController.vibrate(8);
            }
        }
        // The distance is stored on every call, so the next call can tell whether the finger is
        // approaching.
        slot.setTime(Math.abs(snap));
        return ret;
    }

    /**
     * Rebuilds the snap points from the clip boundaries and the other stickers.
     */
    private boolean rebuildSnapPoints() {
        snapPoints.clear();
        snapPoints=null;
        snapPoints = new TreeMap<>();
        long bornTime = 0;

        SlotState slot;
        // Clip boundaries accumulate clip lengths. Clips of 3000 and 5000 give points 0, 3000 and
        // 8000. The last point is the end of the last clip.
        for (int i = 0; i < dataController.getClips().size(); i++) {
            ClipInfo clip = dataController.getClips().get(i);
            if (clip != null) {
                slot = new SlotState();
                slot.offset = bornTime;
                snapPoints.put(bornTime, slot);
                bornTime += clip.lEndTime - clip.lStartTime;
            }
        }
        slot = new SlotState();
        slot.offset = bornTime;
        snapPoints.put(bornTime, slot);
        Map<Integer, StickerObject> stickers = this.stickers;
        for (Integer i : stickers.keySet()) {
            StickerObject sticker = stickers.get(i);
            // The selected item is left out so it cannot snap to its own ends.
            if (sticker != null && i.intValue() != selectedIndex) {
                slot = new SlotState();
                slot.offset = sticker.getStartTime();
                snapPoints.put(sticker.getStartTime(), slot);
                slot = new SlotState();
                slot.offset = sticker.getEndTime();
                snapPoints.put(sticker.getEndTime(), slot);
            }
        }

        resetSnapState();
        // drop points closer than 500 to the previous one
        long last = -1000;
        ArrayList<Long> deleteKey = new ArrayList<Long>();
        for (Long key : snapPoints.keySet()) {
            long value = key;
            if (value - last < 500) {
                deleteKey.add(Long.valueOf(value));
            }
            last = value;
        }
        for (int j = 0; j < deleteKey.size(); j++) {
            snapPoints.remove(deleteKey.get(j));
        }
        return true;
    }

    private void resetSnapState() {
        // The playhead slot keeps its approach history as long as the cursor has not moved.
        if (snapState.offset != dataController.getCursorTime()) {
            snapState.offset = dataController.getCursorTime();
            SlotState state = this.snapState;
            state.firstTime = 0;
            state.secondTime = 0;
            state.firstEnabled = false;
            state.secondEnabled = false;
        }
    }

    /**
     * @return 0 for the start handle, 1 for the end handle of the selected sticker, -1 otherwise
     */
    private int hitTestHandle(int x, int y) {
        if (selectedIndex == -1)
            return -1;
        int width = sFrameWidth;
        int offState = scrollX - sFrameWidth / 2;
        StickerObject sticker = stickers.get(selectedIndex);
        if (sticker == null)
            return -1;
        long sFrame = dataController.timeToPosition(sticker.getStartTime());
        long eFrame = dataController.timeToPosition(sticker.getEndTime());
        // Handles are checked only when the start or end lies in the drawing window. The start
        // zone reaches from one handle width left of the start to 2dp right of it. The end zone
        // mirrors it. Both need y within 2dp of the handle height below trackTop. Start is tested
        // first, so on very short items it wins.
        if ((sFrame > offState && sFrame < offState + width + sFrameWidth / 2 + sFrameWidth / 8)
                || (eFrame > offState && eFrame < offState + width + sFrameWidth / 2 + sFrameWidth / 8)) {
            if (x > (sFrame - FrameSlideResources.handleWidth) - 2 * density && x < sFrame + 2 * density) {
                if (y > trackTop - 2 * density && y < trackTop + FrameSlideResources.selMaskLeft.getHeight() + 2 * density)
                    return 0;
            }
            if (x > eFrame - 2 * density && x < (eFrame + FrameSlideResources.handleWidth) + 2 * density) {
                if (y > trackTop - 2 * density && y < trackTop + FrameSlideResources.selMaskLeft.getHeight() + 2 * density)
                    return 1;
            }
        }

        return -1;
    }

    // whether the touch lies on the body of the selected sticker
    private boolean hitTestBody(int x, int y) {
        int width = sFrameWidth;
        int offState = scrollX - sFrameWidth / 2;
        if (selectedIndex == -1)
            return false;
        Map<Integer, StickerObject> stickers = this.stickers;
        for (Integer i : stickers.keySet()) {
            StickerObject sticker = stickers.get(i);
            if (sticker == null)
                continue;
            long sFrame = dataController.timeToPosition(sticker.getStartTime());
            long eFrame = dataController.timeToPosition(sticker.getEndTime());
            if ((sFrame > offState && sFrame < offState + width + sFrameWidth / 2)
                    || (eFrame > offState && eFrame < offState + width + sFrameWidth / 2)) {
                // Only the selected item returns true. Its zone spans 40dp left of the start to
                // 22dp right of the end, in a y band below the tag row offset by the handle
                // height.
                if ((x > sFrame - 40 * density && x < eFrame + 22 * density ) && (y > topMargin + tagBottomOffset +  FrameSlideResources.selMaskLeft.getHeight() && y < topMargin + tagBottomOffset +  FrameSlideResources.markSubtitle.getHeight()
                        + FrameSlideResources.selMaskLeft.getHeight())) {
                    if (i == selectedIndex) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the index of the sticker whose tag icon is at the position. When several tags
     * share the position and one of them is selected, the next one is returned.
     */
    private int findTagIndexAt(int x, int y) {
        int filterToIndex = -1;
        Map<Integer, StickerObject> stickers = this.stickers;
        StickerObject selected = null;
        int offset = -1;
        if(selectedIndex != -1 && stickers.containsKey(selectedIndex)){
            selected = stickers.get(selectedIndex);
        }
        for (Long point : stickersByPosition.keySet()) {
            List<StickerObject> set = stickersByPosition.get(point);
            int len = set.size();
            if (len > 1 && selected != null){
                offset = set.indexOf(selected);
            }
            for (int index = 0; index < len; index ++) {
                StickerObject sticker = set.get(index);
                if (sticker instanceof SoundBean || sticker instanceof RecordBean || sticker instanceof MusicBean) {
                } else if (((BaseSticker) sticker).mediaStyle == MediaStyle.tail) {
                    continue;
                }
                long lx = x;
                // A tag is hit when x lies between the group position and one handle width to its
                // right, and y is in the tag row. For group [A, B, C] with B selected, C is
                // returned. With C selected, the search wraps to A.
                if (lx >= point && lx <= point + FrameSlideResources.selMaskLeft.getWidth() && (y > topMargin + tagBottomOffset && y < topMargin + tagBottomOffset + FrameSlideResources.markSubtitle.getHeight())) {
                    filterToIndex = sticker.getIndex();
                    if (offset != -1) {
                        int realIndex = offset + 1 >= set.size() ? 0 : offset + 1;
                        return set.get(realIndex).getIndex();
                    }
                }
            }
        }

        // With no selected item in a matching group, the last matching item wins.
        return filterToIndex;
    }

    /**
     * Reloads all stickers, audio items and picture-in-picture items and selects the given one.
     * @param sticker the sticker to select, may be null
     */
    public void refreshStickers(StickerObject sticker) {
        int beforeIndex = selectedIndex;

        Map<Integer, BaseSticker> stickerMap = stickerController.getStickerMap();

        // The map is rebuilt from three sources: controller stickers except transcribed subtitle
        // stickers, audio beans except music (keyed by hashCode), and picture-in-picture videos by
        // index.
        stickers.clear();
        dataController.setStickers(stickers);

        for (Integer index : stickerMap.keySet()) {
            BaseSticker entity = stickerMap.get(index);
            if(entity instanceof XunfeiSubtitleSticker)
                continue;
            stickers.put(index, entity);
        }
        List<BaseAudioBean> beans = AudioBeanManager.getInstance().getAudioBeans();
        for (int i = 0; i < beans.size(); i++) {
            StickerObject bean = beans.get(i);
            if (bean instanceof BaseAudioBean && ((BaseAudioBean) bean).getType() == BaseAudioBean.TYPE_MUSIC) {
                continue;
            }
            stickers.put(bean.hashCode(), bean);
        }
        List<PIPVideoSticker> stickerList = AudioBeanManager.getInstance().getPipVideoStickers();
        for (int i = 0; i < stickerList.size(); i++) {
            StickerObject bean = stickerList.get(i);
            stickers.put(bean.getIndex(), bean);
        }
        // The given item becomes the selection. An index the sticker controller does not know
        // drops the selection, but audio beans and picture-in-picture videos are restored
        // afterwards because they are not kept there.
        if (sticker != null) {
            selectedIndex = sticker.getIndex();
        }
        if (stickerController.getSticker(selectedIndex) == null) {
            selectedIndex = -1;
        }
        if (sticker instanceof BaseAudioBean) {
            selectedIndex = sticker.getIndex();
        }
        if (sticker instanceof PIPVideoSticker) {
            selectedIndex = sticker.getIndex();
        }
        lastSelectedIndex = selectedIndex;
        // The listener hears about the selection only when it changed and something is selected.
        if (beforeIndex != selectedIndex && selectedIndex != -1 && movieFrameListener != null) {
            movieFrameListener.onStickerSelected(true, selectedIndex, stickers.get(selectedIndex));
        }
        getRecordWaveLevelData();
        dataController.refreshDuration();
        refreshSelection();
        notifyPlayheadChanged();
        invalidate();
    }

    private void getRecordWaveLevelData() {
        StickerObject selectSticker =  getSelectSticker();
        // For a selected record, a cached wave is used at once and a missing one is loaded in the
        // background. A record-selected event is posted either way.
        if (selectSticker != null && selectSticker instanceof RecordBean) {
            WaveLevel level = WaveLevel.getInstance();
            BaseAudioBean bean = (BaseAudioBean) selectSticker;
            if (level.getMusicWave(bean.getFilePath()) == null) {
                WaveLevel.getInstance().getMusicWaveAsync(bean.getFilePath(), new WaveCallback(this));
            } else {
                updateWaveform();
                invalidate();
            }
            EventbusEvents.RecordSelectedEvent eventObj = new EventbusEvents.RecordSelectedEvent();
            eventObj.recordBean = (RecordBean) selectSticker;
            EventBusHelper.post(eventObj);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SpeechTransferEvent eventObj) {
        if (eventObj == null)
            return;
        if (eventObj.taskId.isEmpty()) {
            Log.d("NewStickerSlideView", "转写完成");
        }
        Map<Integer, StickerObject> stickers = this.stickers;
        if (stickers != null && stickers.size() != 0) {

            if (eventObj.taskId.isEmpty()) {
                for (Integer index : this.stickers.keySet()) {
                    StickerObject sticker = this.stickers.get(index);
                    if (sticker != null && sticker instanceof RecordBean) {
                        RecordBean recordBean = (RecordBean) sticker;
                        recordBean.isLoading = false;
                    }
                }
            } else {
                // only the record being transcribed shows the loading state
                for (Integer index : this.stickers.keySet()) {
                    StickerObject sticker = this.stickers.get(index);
                    if (sticker != null && sticker instanceof RecordBean) {
                        RecordBean recordBean = (RecordBean) sticker;
                        recordBean.isLoading = false;
                        if (recordBean.getXfSubtitleVoiceTransfer().voiceId.equals(eventObj.taskId)) {
                            recordBean.isLoading = true;
                        }
                    }
                }

            }
            invalidate();
        }

    }

    /**
     * Returns a LinkedHashMap in start-time order; null or empty input is returned as it is.
     */
    public static Map<Integer, StickerObject> sortByStartTime(Map<Integer, StickerObject> map){
        if(map == null || map.isEmpty()){
            return map;
        }
        Map sortedMap = new LinkedHashMap();
        List entryList = new ArrayList<Map.Entry<Integer, StickerObject>>(map.entrySet());
        Collections.sort(entryList, new StartTimeComparator());
        Iterator iter = entryList.iterator();
        Map.Entry tmpEntry = null;
        while (iter.hasNext()) {
            tmpEntry = (Map.Entry) iter.next();
            sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
        }
        return sortedMap;
    }

    /**
     * Orders map entries by ascending start time. Ties compare equal, so the stable
     * Collections.sort keeps their earlier order.
     */
    static class StartTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Map.Entry obj1 = (Map.Entry) o1;
            Map.Entry obj2 = (Map.Entry) o2;
            return compareStartTime(obj1, obj2);
        }

        public int compareStartTime(Map.Entry<Integer, StickerObject> obj1, Map.Entry<Integer, StickerObject> obj2) {
            Long x1 = Long.valueOf(obj1.getValue().getStartTime());
            Long x2 = Long.valueOf(obj2.getValue().getStartTime());
            return x1.compareTo(x2);
        }
    }


    // groups the stickers by the x position of their tag icon
    private void getTagPoints() {
        stickersByPosition.clear();
        Map<Integer, StickerObject> stickers = sortByStartTime(this.stickers);
        for (Integer i : stickers.keySet()) {
            StickerObject sticker = stickers.get(i);
            long tStart = dataController.timeToPosition(sticker.getStartTime());
            long tEnd = dataController.timeToPosition(sticker.getEndTime());
            long pos;
            // A tag normally sits one margin left of the start. Once the start has scrolled past,
            // the tag sticks at scrollX while the end is still visible, and otherwise sits one
            // margin left of the end. With a 32 px margin and scrollX 1000, items at 900–1500 and
            // 950–1200 share position 1000 and stack.
            if (tStart < scrollX + edgeMarginPx) {
                pos = tEnd >= scrollX + edgeMarginPx ? scrollX :  tEnd - edgeMarginPx;
            } else {
                pos = tStart - edgeMarginPx;
            }
            if (stickersByPosition.containsKey(pos)) {
                stickersByPosition.get(pos).add(sticker);
            } else {
                List<StickerObject> tmpEditors = new ArrayList<>();
                tmpEditors.add(sticker);
                stickersByPosition.put(pos, tmpEditors);
            }
        }
    }

    /**
     * Returns the first group in map order that reports the point as near, or null.
     */
    private StickerTimeline findTagGroup(long point){
        Map<Long, StickerTimeline> groupMap = this.tagGroups;
        for (Long time : groupMap.keySet()) {
            StickerTimeline group = groupMap.get(time);
            if (group.isStickerNear(point)) {
                return groupMap.get(time);
            }
        }
        return null;
    }

    private void updateTagGroup(){
        StickerObject sticker = getSelectSticker();
        if (sticker == null) return;
        StickerTimeline group = findTagGroup(sticker.getStartTime());
        // selectSticker calls this before changing selectedIndex, so it acts on the previous
        // selection.
        if (group != null) group.moveToFront(Integer.valueOf(selectedIndex), sticker);
    }

    public void deselectSticker() {
        selectSticker(-1);
    }

    public void deselectAndNotify() {
        if (selectedIndex != -1 && movieFrameListener != null) movieFrameListener.onStickerSelected(false, selectedIndex, stickers.get(selectedIndex));
        selectSticker(-1);
    }

    /**
     * The editor switches to sticker mode for a valid index and to frame mode for -1. The body
     * animation restarts only when a different item is chosen, and records also get their wave
     * loaded.
     */
    public void selectSticker(int index) {
        if (index >= 0) {
            editorCallback.setCurrentMode(SlideController.MODE_STICKER);
        } else {
            editorCallback.setCurrentMode(SlideController.MODE_FRAME);
        }
        updateTagGroup();
        if (index >= 0 && selectedIndex != index) {
            trackHeight = 0;
            animateIn();
        }
        selectedIndex = index;
        lastSelectedIndex = selectedIndex;
        if (getSelectSticker() != null && getSelectSticker() instanceof RecordBean) {
            getRecordWaveLevelData();
        }
        invalidate();
    }

    /**
     * A long press moves the item and a handle drag trims it. The result tells onTouchEvent
     * whether edge auto scrolling may start. diffY is not used.
     */
    final boolean dragSelected(int diffX, int diffY) {
        if (longPressed) {
            return moveSelected(diffX);
        } else {
            if (dragEnd || dragStart) {
                return resizeSelected(diffX);
            }
        }
        return false;
    }

    /**
     * Starts scrolling the track while a sticker is dragged at the screen edge.
     */
    private void startAutoScroll(boolean scrollToLeft) {
        // At most one scroller runs, and its direction is fixed when it is created. onTouchEvent
        // stops it when the finger leaves both edge zones, so the direction can change on the next
        // edge.
        if (autoScroller == null) {
            autoScroller = new FrameTicker(handler).setScrollLeft(scrollToLeft);
            autoScroller.start();
        }
    }

    final void stopAutoScroll() {
        FrameTicker autoScroller = this.autoScroller;
        if (autoScroller != null) {
            autoScroller.requestStop();
        }
        // Stopping also re-enables snapping and refreshes the playhead slot if the scroll moved
        // the cursor.
        handleLocked = false;
        this.autoScroller = null;
        resetSnapState();
    }

    private long getDragAnchorTime() {
        Map<Integer, StickerObject> stickers = this.stickers;
        if (stickers.get(selectedIndex) == null)
            return -1;
        // Depends on dragStart, which onInterceptTouchEvent sets just before calling this.
        return dragStart ? stickers.get(selectedIndex).getStartTime() : stickers.get(selectedIndex).getEndTime();
    }

    /**
     * Only picture-in-picture items and audio beans have a play offset; other items report 0.
     */
    private long getPlayOffTime() {
        StickerObject sticker = getSelectSticker();
        if (sticker != null) {
            if (sticker instanceof PIPVideoSticker) {
                return ((BaseSticker)sticker).getPlayOffsetTime();
            } else if (sticker instanceof BaseAudioBean) {
                return ((BaseAudioBean) sticker).getPlayOffsetTime();
            }
        }
        return 0;
    }

    public void animateIn() {
        // The body grows from 0 to 36dp over 250 ms through a ScaleUpdateListener bound to this
        // view.
        ValueAnimator anim = ValueAnimator.ofFloat(0, density * 36);
        anim.addUpdateListener(new ScaleUpdateListener(this));
        anim.setDuration(250);
        anim.start();
    }

    public void animateOut() {
        // The reverse of animateIn, 36dp to 0 over 250 ms, with listeners that act on update and
        // on end.
        ValueAnimator anim = ValueAnimator.ofFloat(density * 36, 0);
        anim.addUpdateListener(new FlagResetUpdateListener(this));
        anim.addListener(new ZoomEndListener(this));
        anim.setDuration(250);
        anim.start();
    }

    /**
     * Computes the wave of the selected audio item in track pixels.
     */
    public void updateWaveform() {
        waveTop = null;
        waveBottom = null;
        // Both arrays get one entry per pixel of the total track width. They stay null when the
        // width is zero or negative.
        int height = (int) dataController.getTotalWidth();
        if (height <= 0)
            return;
        dataController.refreshDuration();
        waveTop = new double[height];
        waveBottom = new double[height];

        if (getSelectSticker() != null && getSelectSticker() instanceof BaseAudioBean) {
            BaseAudioBean sticker = (BaseAudioBean) getSelectSticker();
            byte[] bytes =  WaveLevel.getInstance().getMusicWave(sticker.getFilePath());
            if (bytes != null && bytes.length > 0) {
                // the first half holds the upper wave, the second half the lower one
                int half = bytes.length / 2;
                long oriDuration = sticker.getOrgDuration();
                if (oriDuration > 0) {
                    long aWidth = dataController.timeToDistance(oriDuration);
                    long duration = dataController.timeToDistance(sticker.getDuration());
                    // speedFix is source samples per track pixel. 1000 samples over a 500 px
                    // source at speed 1 gives 2, so pixel i reads sample (i − start + offset px) ×
                    // 2. Bytes are read unsigned and divided by 256 into [0, 1).
                    double speedFix = half / (double) aWidth  * sticker.dbSpeed;
                    int from = (int) dataController.timeToDistance(sticker.getStartTime());
                    // Only pixels from the item's start to start plus its duration are filled,
                    // limited to the array length.
                    int midpoint = (int) Math.min(from + duration, waveTop.length);
                    int fromIdx = (int) dataController.timeToDistance(sticker.getPlayOffsetTime());
                    for (int i = from; i < midpoint; i++) {
                        int j = (int) ((i - from + fromIdx) * speedFix);
                        if (j < 0 || j >= half || j >= bytes.length) continue;
                        if (j + half >= bytes.length) continue;
                        byte top = bytes[j];
                        byte bottom = bytes[j + half];
                        if (i >= 0 && i < height) {
                            waveTop[i] = (top & 0xff) / 256.0;
                            waveBottom[i] = (bottom & 0xff) / 256.0;
                        }
                    }
                }
            }
        }

        // Values are scaled to a 36dp block, so a full sample becomes almost 36dp tall.
        int blockHeight = (int) (density * 36);
        if(waveTop !=null && waveTop.length>0){
            double ratio = (double) blockHeight;
            int len = waveTop.length;
            for (int i = 0; i < len; i++) {
                waveTop[i] *= ratio;
                waveBottom[i] *= ratio;
            }
        }
        invalidate();
    }

    public List<RecordBean> getAllRecordSticker() {
        // Returns a new list on each call, empty when the track holds no items.
        List<RecordBean> recordBeans = new ArrayList<RecordBean>();
        Map<Integer, StickerObject> stickers = this.stickers;
        if (stickers == null || stickers.size() == 0) {
            return recordBeans;
        }
        for (Integer index : this.stickers.keySet()) {
            StickerObject sticker = this.stickers.get(index);
            if (sticker != null && sticker instanceof RecordBean) {
                recordBeans.add((RecordBean) sticker);
            }
        }
        return recordBeans;
    }

    // collects the effect stickers bound to the same clip as the selected one
    public void getAllEffectSticker() {
        // With an empty track the method returns early and the previous contents of effectStickers
        // stay. Otherwise the list is refilled with effects bound to the same clip as the selected
        // one, in start-time order.
        Map<Integer, StickerObject> stickers = this.stickers;
        if (stickers == null || stickers.size() == 0) {
            return;
        }
        if (effectStickers == null)
            effectStickers = new ArrayList<>();
        effectStickers.clear();
        for (Integer index : this.stickers.keySet()) {
            StickerObject sticker = this.stickers.get(index);
            if (sticker != null && getSelectSticker() != null && sticker instanceof EffectSticker && getSelectSticker() instanceof EffectSticker && getSelectSticker().getBindingId() != null && sticker.getBindingId() != null && getSelectSticker().getBindingId().equals(sticker.getBindingId())) {
                effectStickers.add(sticker);
            }
        }

        if(effectStickers.size() > 0) {
            ProjectJsonHelper.sortByStartTime(effectStickers);
        }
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

    /**
     * The segment is clamped to the record's range and converted to pixels from rect's left edge.
     * It is drawn as a 12dp band 1.5dp below the top, and the subtitle icon is added only when it
     * fits with 4dp to spare.
     */
    private void drawSubtitleSegment(Canvas canvas, RecordBean recordBean, Rect rect, long startTime, long end, boolean selected){
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if(rect!=null){
            Rect padding = new Rect(rect);
            if(startTime < recordBean.getStartTime()){
                startTime = recordBean.getStartTime();
            }
            if(startTime >= recordBean.getEndTime()){
                startTime = recordBean.getEndTime();
            }
            if(end < recordBean.getStartTime()){
                end = recordBean.getStartTime();
            }
            if(end >= recordBean.getEndTime()){
                end = recordBean.getEndTime();
            }
            padding.top = (int) (padding.top + density * 1.5);
            padding.left = rect.left + (int) dataController.timeToDistance(startTime - recordBean.getStartTime());
            padding.right = rect.left + (int) dataController.timeToDistance(end - recordBean.getStartTime());
            padding.bottom = (int) (padding.top + density * 12);
            if(padding.width()>0){
                drawHighlight(canvas,padding,false);
                if(padding.width()>FrameSlideResources.ksubtitleIcon.getWidth()+density * 4){
                    canvas.drawBitmap(FrameSlideResources.ksubtitleIcon,padding.left+ density * 2,padding.top+density * 2,paint);
                }
            }

        }

    }

    @Override
    public void onStart() {
        Message msg = new Message();
        msg.what = 1015;
        msg.arg2 = 0;
        Handler uiHandler = this.uiHandler;
        if (uiHandler !=null) {
            uiHandler.sendMessage(msg);
        }
        waveScrollOffset = 0;
    }

    @Override
    public void onFinish() {
        Message msg = new Message();
        msg.what = 1015;
        msg.arg2 = 1;
        Handler uiHandler = this.uiHandler;
        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * A selected segment gets a solid fill with a white one-density outline. Others get a
     * translucent fill.
     */
    private void drawHighlight(Canvas canvas, Rect padding, boolean selected) {
        strokePaint.setStyle(Paint.Style.FILL);
        if(selected){
            strokePaint.setColor(Color.parseColor("#FEC90D"));
            canvas.drawRect(padding, strokePaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(density);
            canvas.drawRect(padding, strokePaint);
        }else {
            strokePaint.setColor(Color.parseColor("#B3FEC90D"));
            canvas.drawRect(padding, strokePaint);
        }
    }

    public List<RecordBean> getRecordStickers() {
        return getAllRecordSticker();
    }

    public List<StickerObject> getEffectStickers() {
        return effectStickers;
    }

    public void setKeyFrameMode(boolean keyFrameMode) {
        this.keyFrameMode = keyFrameMode;
        invalidate();
    }

    // shifts the key frames by the distance the sticker start moved
    private void moveKeyFrames(BaseSticker sticker) {
        // The shift is the new start minus the start at touch down. A zero shift only drops
        // disabled key frames. The editor context is then told that the picture-in-picture item
        // moved. The caller makes sure the cloned copy exists.
        if (keyFrameSourceSticker.mapKeyFrameDatas != null && !keyFrameSourceSticker.mapKeyFrameDatas.isEmpty()) {
            long offset = sticker.getStartTime() - keyFrameSourceSticker.getStartTime();
            if (offset != 0) {
                sticker.moveKeyFrames(offset, keyFrameSourceSticker);
            } else {
                sticker.removeDisabledKeyFrames();
            }
            editor_context.getInstance().moveSticker(-1, (PIPVideoSticker) sticker, true, true);
        }
    }

    private void moveBlendKeyFrames(BaseSticker sticker) {
        // Blend key frames follow the same start shift. With no shift, frames outside the current
        // range are dropped, and the editor context updates the item.
        if (keyFrameSourceSticker.blendIntensityKeyFrame != null && keyFrameSourceSticker.blendIntensityKeyFrame.hasKeyFrame()) {
            long offset = sticker.getStartTime() - keyFrameSourceSticker.getStartTime();
            if (offset != 0) {
                sticker.blendIntensityKeyFrame.moveKeyFrames(offset);
            } else {
                sticker.blendIntensityKeyFrame.removeDisabledKeyFrames(sticker.getStartTime(), sticker.getEndTime());
            }
            editor_context.getInstance().updateSticker2((PIPVideoSticker) sticker, true);
        }
    }

    public boolean getKeyFrameMode() {
        return keyFrameMode;
    }

    public long getnSelKeyFrame() {
        return selectedKeyFrame;
    }

    public void setOnKeyFrameClickListener(KeyFrameClickListener listener) {
        this.keyFrameClickListener = listener;
    }

    // shown once when a free user uses more than two layers
    private void showLayerLimitDialog() {
        // The dialog opens only while the hint count is 0. The count is then set to 1, so it
        // appears once.
        if (editor_context.getInstance().getLayerLimitHintCount() == 0) {
            popupDialog = new ConfirmDialog2(getContext())
                    .setTitle(ResourceUtil.getString(com.media.editor.R.string.layer_limit_reached), true)
                    .setMessage(ResourceUtil.getString(com.media.editor.R.string.get_easycut_vip_to_unlock_unlimited_layers_and_more))
                    .setPositiveButton(new LayerClickListener(this), ResourceUtil.getString(com.media.editor.R.string.become_vip), "#0079ff")
                    .setNegativeButton(new DismissClickListener(this), ResourceUtil.getString(com.media.editor.R.string.cancel), "");
            popupDialog.show();
        }
        editor_context.getInstance().setLayerLimitHintCount(1);
    }

    private void refreshSelection() {}

    // progress wave shown on a record while it is transcribed
    private void drawScrollWave(Canvas canvas, Rect rect) {
        if (rect == null || waveScrollOffset < 0) {
            return;
        }
        Rect padding = new Rect(rect);
        int waveWidth = FrameSlideResources.waveImage.getWidth();
        // The sample step scales with the record width. With a 200 px wave image and a 100 px
        // record it is 10 / 2 = 5. With a wider record it is the width divided by 80.
        if (waveWidth >= rect.width()) {
            waveSampleStep = 10;
            waveSampleStep  = (int) (waveSampleStep * 1.0f / (waveWidth * 1.0f / rect.width()));
        } else {
            waveSampleStep  = (int)(rect.width() * 1.0f / spacingLimit);
        }
        padding.left += Math.min(waveScrollOffset, rect.right);
        padding.right = Math.min(padding.left + waveWidth, rect.right);
        Rect sRect = new Rect(0, 0, waveWidth, FrameSlideResources.waveImage.getHeight());
        // While the offset is below the image width, only the right part of the image is drawn.
        // With a 100 px image and offset 30, source columns 70–100 fill 30 px starting 30 px in.
        if (waveScrollOffset < waveWidth) {
            sRect.left = waveWidth - waveScrollOffset;
            sRect.right = waveWidth;
            padding.right = Math.min(padding.left + sRect.width(), rect.right);
        } else if (padding.left + waveWidth > padding.right) {
            sRect.left = 0;
            sRect.right = padding.width();
        }
        canvas.drawBitmap(FrameSlideResources.waveImage, sRect, padding, paint);
    }

    /**
     * Called once from drawKeyFrames after being set with setOnKeyFrameClickListener, then
     * cleared.
     */
    public interface KeyFrameClickListener {
        void onKeyFrameClick();
    }

}

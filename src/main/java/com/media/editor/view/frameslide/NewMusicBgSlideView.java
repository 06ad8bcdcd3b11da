/*
 * Draws the music track of a timeline editor and handles taps and touches on it. Each music clip
 * is a rounded bar with its waveform, fade curves, beat dots, an icon and a label. reloadAudioList
 * rebuilds the clip map and the ordered stickerList from AudioBeanManager and requests waveforms
 * from WaveLevel. refreshView samples those waveform bytes into per-pixel arrays, which onDraw
 * reads through drawAudioBars, drawAudioBlock and drawWaveform. Every vertical position is
 * measured from the band top, bandHeight + trackTop - scrollY, with expandHeight as the band
 * height. All draw helpers share and change one Paint, so each sets its own color and style before
 * drawing.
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
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.StickerObject;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.internal.controller.WaveLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewMusicBgSlideView extends BaseSlideStickerView {
    /**
     * Per-pixel amplitudes in [0, 1), indexed by timeline distance, where index 0 sits half a
     * frame width into the content. Upper values are drawn above the band's centre line and lower
     * values below it. They are null until refreshView runs with a positive frame count.
     */
    private double[] waveUpper;
    private double[] waveLower;
    /**
     * Converts dp to pixels; every size in this view is a dp count multiplied by this factor.
     */
    final float density = this.getContext().getResources().getDisplayMetrics().density;
    private final float baseOffset = 0;
    /**
     * Shared by all draw helpers, each of which changes color, style, size or alpha, so no helper
     * can rely on state left by another.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Left edge of the drawn region in content pixels, set in onDraw to at least half a frame
     * width. onTouchEvent and the beat-dot test read the value from the last draw.
     */
    private int visibleStart;
    /**
     * Set by applySelectState. When false, canEditSticker returns false, handleDrag returns false,
     * no selection extras are drawn and the placeholder label changes.
     */
    private boolean selectMode = false;
    /**
     * Ensures animateCollapse runs only after an animateExpand, and only once per expansion.
     */
    private boolean wasExpanded;
    /**
     * Distance from the view top to the band top, before trackTop and scrollY are applied;
     * applySelectState resets it to 138dp on both of its paths.
     */
    float bandHeight = 138 * density;
    /**
     * Subtracted from the view height to get the bottom of the block fill and the lower limit of
     * the hit test in findTouchedSticker.
     */
    float bottomMargin = 6 * density;
    /**
     * The first non-select call of applySelectState sets expandHeight directly to 32dp instead of
     * animating it, then clears this flag.
     */
    private boolean firstLayout = true;
    /**
     * Set after animateShow runs for sticker mode, so that the next select call, or a switch to
     * frame mode, runs animateHide exactly once.
     */
    private boolean hintPending;
    /**
     * Band top is bandHeight + trackTop - scrollY. Changing any of these moves the drawing, the
     * hit tests and the onTouchEvent filter together.
     */
    float scrollY;
    float trackTop;
    /**
     * Band height. The vertical centre used by drawWaveform, the icons and the fades is band top +
     * expandHeight / 2.
     */
    float expandHeight;
    /**
     * Told true whenever the selection frame is drawn, and false when onDraw finds no selected
     * clip to show.
     */
    ToggleListener hintListener;
    /**
     * Reused by drawWaveform, which resets it on each call, so no Path is allocated per frame.
     */
    Path waveformPath = new Path();
    /**
     * The four fade paths are rebuilt by setSelectedStartTime and setSelectedEndTime for each clip
     * drawn with a fade, then drawn at once by drawFades.
     */
    Path fadeInPath = new Path();
    Path fadeOutPath = new Path();
    Path fadeInStrokePath = new Path();
    Path fadeOutStrokePath = new Path();
    /**
     * Radii in Path.addRoundRect order, as x,y pairs for top-left, top-right, bottom-right and
     * bottom-left; only the bottom-left pair is non-zero.
     */
    float[] cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 10, 10};

    public NewMusicBgSlideView(Context context) {
        super(context);
    }

    public NewMusicBgSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMusicBgSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An index of -1 clears the selection without changing mode. Any other index switches the
     * controller to music mode. Both cases redraw the view.
     */
    @Override
    protected void selectSticker(int index) {
        selectedIndex = index;
        if (index != -1) {
            fragment.setCurrentMode(SlideController.MODE_MUSIC);
        }
        invalidate();
    }

    /**
     * Outside select mode, a tap on the track switches to music mode, seeks to the current cursor
     * time and returns false. In select mode it always returns true, and it seeks to the tapped
     * time only when the track is empty or the tap misses every clip.
     */
    @Override
    protected boolean canEditSticker() {
        if (!selectMode) {
            fragment.setCurrentMode(SlideController.MODE_MUSIC);
            syncPlayhead(-1, false);
            return false;
        }
        if (stickers.isEmpty() || handleDrag((int) touchDownX, 0)) {
            // Timeline zero is drawn half a frame width into the view. With sFrameWidth 1080 and
            // touchDownX 740, this gives 200 px, which positionToTime converts to a time.
            int timePx = (int) (touchDownX - NewFrameSlideView.sFrameWidth / 2);
            long playTime = dataController.positionToTime(timePx);
            syncPlayhead(playTime, true);
        }
        return true;
    }

    /**
     * Seeks only when the touch is right of the timeline origin and left of rightBound. A negative
     * time means seek to the controller's cursor time instead.
     */
    private void syncPlayhead(long time, boolean fromUser) {
        long endX = scrollX + NewFrameSlideView.sFrameWidth;
        long contentEnd = dataController.toPixels(dataController.getDuration());
        // rightBound is the smaller of the visible right edge and the content end. For example,
        // with sFrameWidth 1000, scrollX 0 and 300 px of content, rightBound = min(1000, 800) =
        // 800, so a touch at 900 does not seek.
        long rightBound = endX > NewFrameSlideView.sFrameWidth / 2 + contentEnd ? NewFrameSlideView.sFrameWidth / 2 + contentEnd : endX;
        if (touchDownX > NewFrameSlideView.sFrameWidth / 2 && touchDownX < rightBound) {
            fragment.seekTo(time >= 0 ? time : dataController.getCursorTime(), fromUser);
        }
    }

    @Override
    public void setDataController(FrameSlideManager controller) {
        dataController = controller;
    }

    @Override
    public void setFragment(SlideController fragment) {
        this.fragment = fragment;
    }

    /**
     * Switches the track between select and normal mode and runs the height animations. The mode
     * argument is read only when leaving select mode after the first layout. The call ends with
     * refreshView(false), which rebuilds the waveform arrays.
     */
    public void applySelectState(boolean select, boolean fromUser, int mode) {
        selectMode = select;
        if (!select) {
            // Leaving select mode clears any drag state in progress before the animations start.
            resetDragState();
        }
        if (selectMode) {
            bandHeight = 138 * density;
            if (hintPending) {
                animateHide();
                hintPending = false;
            }
            animateExpand();
            wasExpanded = true;
        } else {
            bandHeight = 138 * density;
            // The first call makes the band collapsed at once, with no animation.
            if (firstLayout) {
                expandHeight = 32 * density;
                invalidate();
                firstLayout = false;
            } else {
                // Sticker mode shows the hint and records that it is pending; frame mode hides a
                // pending hint.
                if (mode == SlideController.MODE_STICKER) {
                    animateShow();
                    hintPending = true;
                }
                if (mode == SlideController.MODE_FRAME && hintPending) {
                    animateHide();
                    hintPending = false;
                }
                if (wasExpanded) {
                    animateCollapse();
                    wasExpanded = false;
                }
            }
        }
        // Rebuilt after every state change because the frame count or duration may have changed.
        refreshView(false);
    }

    /**
     * Posts the task to the main looper so it runs on the UI thread whichever thread calls this; a
     * new Handler is created for each call.
     */
    public void notifyAudioChanged(BaseAudioBean audioBean) {
        new Handler(Looper.getMainLooper()).post(new MusicBeanTask(this, audioBean));
    }

    /**
     * Finds the latest end time among clips and reports whether it reaches time within a 40 ms
     * tolerance. With time 10000 and a last end of 9970: 9970 >= 9960, so true. With no clips the
     * result is false.
     */
    public boolean isAudioEndingAfter(long time) {
        long maxEndTime = 0;
        for (Integer key : stickers.keySet()) {
            if (stickers.get(key) instanceof BaseAudioBean) {
                BaseAudioBean bean = (BaseAudioBean) stickers.get(key);
                if (bean != null && bean.getEndTime() > maxEndTime) {
                    maxEndTime = bean.getEndTime();
                }
            }
        }
        if (maxEndTime > 0 && maxEndTime >= time - 40) {
            return true;
        }
        return false;
    }

    /**
     * Lengthens the clip that ends last up to the end its source allows, capped 40 ms before the
     * player's duration, then saves it. When two clips have the same end, the strict > keeps the
     * first one met in map order.
     */
    public void extendLastAudio() {
        long maxEndTime = 0;
        BaseAudioBean last = null;
        for (Integer key : stickers.keySet()) {
            if (stickers.get(key) instanceof BaseAudioBean) {
                BaseAudioBean bean = (BaseAudioBean) stickers.get(key);
                if (bean != null && bean.getEndTime() > maxEndTime) {
                    maxEndTime = bean.getEndTime();
                    last = bean;
                }
            }
        }
        if (last != null) {
            long improveEndTime = last.getStartTime() + last.getOrgDuration() - last.getPlayOffsetTime();
            if (improveEndTime > last.getEndTime()) {
                improveEndTime = Math.min(PlayerLayoutControler.getInstance().getDuration() - 40, improveEndTime);
                last.setEndTime(improveEndTime);
                AudioBeanManager.getInstance().save(last);
            }
        }
    }

    /**
     * Returns true if any clip covers time in [start, end), even when the 1-second debounce after
     * lastTapTime blocks selection. If no clip covers time and the debounce has passed, it undoes
     * a pending selection. That undo tells the listener -1 and clears the selection, except during
     * an edge drag.
     */
    public boolean selectAudioAtTime(long time) {
        for (Integer key : stickers.keySet()) {
            if (stickers.get(key) instanceof BaseAudioBean) {
                BaseAudioBean bean = (BaseAudioBean) stickers.get(key);
                if (time >= bean.getStartTime() && time < bean.getEndTime()) {
                    long now = System.currentTimeMillis();
                    // Selection changes are ignored until more than 1000 ms after lastTapTime.
                    if (now - lastTapTime > 1000) {
                        if (bean.getIndex() != selectedIndex) {
                            if (listener != null && bean.getIndex() != selectedIndex) {
                                listener.onStickerSelected(true, bean.getIndex(), stickers.get(bean.getIndex()));
                            }
                            selectSticker(bean.getIndex());
                        }
                        // Marks that a clip was hit, so a later miss knows there is a selection to
                        // clear.
                        seekPending = true;
                    }
                    return true;
                }
            }
        }
        long now = System.currentTimeMillis();
        if (now - lastTapTime > 1000) {
            if (seekPending) {
                if (listener != null) {
                    listener.onTrackChanged(-1);
                }
                // During a left or right edge drag the selection is kept even though the time
                // falls outside every clip.
                if (!dragLeft && !dragRight) {
                    fragment.resetSlideState(false);
                    selectSticker(-1);
                }
            }
            seekPending = false;
        }
        return false;
    }

    /** Whether a music clip on the track covers time; selects nothing and tells no listener. */
    public boolean hasAudioAt(long time) {
        for (Integer key : stickers.keySet()) {
            if (stickers.get(key) instanceof BaseAudioBean) {
                BaseAudioBean bean = (BaseAudioBean) stickers.get(key);
                if (time >= bean.getStartTime() && time < bean.getEndTime()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first clip whose [start, end) covers time. If that clip is not the selected one,
     * it notifies the listener but does not change selectedIndex here. Returns null when no clip
     * covers time.
     */
    public BaseAudioBean findAudioAt(long time) {
        for (Integer key : stickers.keySet()) {
            if (stickers.get(key) instanceof BaseAudioBean) {
                BaseAudioBean bean = (BaseAudioBean) stickers.get(key);
                if (time >= bean.getStartTime() && time < bean.getEndTime()) {
                    if (bean.getIndex() != selectedIndex && listener != null && bean.getIndex() != selectedIndex) {
                        listener.onStickerSelected(true, bean.getIndex(), stickers.get(bean.getIndex()));
                    }
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the clip map and stickerList from AudioBeanManager. If selected is given, it
     * replaces its stored copy, is trimmed so it does not run into a following clip, and is
     * selected. Waveforms missing from WaveLevel are requested. stickerList is sorted, and the
     * duration and fragment position are refreshed.
     */
    public void reloadAudioList(BaseAudioBean selected) {
        stickers.clear();
        dataController.setStickers(stickers);
        List<BaseAudioBean> audioBeans = AudioBeanManager.getInstance().getAudioList();
        for (int i = 0; i < audioBeans.size(); i++) {
            BaseAudioBean audio = audioBeans.get(i);
            // The stored copy of selected is matched by file path, ignoring case, and by equal
            // start time. It is skipped so that the passed object is the one kept.
            if (selected != null && selected.getFilePath().equalsIgnoreCase(audio.getFilePath())) {
                if (selected.getStartTime() == audio.getStartTime()) {
                    continue;
                }
            }
            if (audio.getType() == BaseAudioBean.TYPE_MUSIC && audio.getStartTime() >= 0 && audio.getDuration() > 0) {
                stickers.put(audio.hashCode(), audio);
            }
        }
        if (selected != null) {
            if (selected.getType() == BaseAudioBean.TYPE_MUSIC) {
                for (Integer key : stickers.keySet()) {
                    if (stickers.get(key) instanceof BaseAudioBean) {
                        BaseAudioBean original = (BaseAudioBean) stickers.get(key);
                        // Trims selected to end where any other clip starts within its span. For
                        // example, selected 1000–5000 and a clip at 3000 give selected an end of
                        // 3000, which is saved. An equal start also matches.
                        if (selected.getStartTime() <= original.getStartTime() && selected.getEndTime() >= original.getStartTime()) {
                            selected.setEndTime(original.getStartTime());
                            AudioBeanManager.getInstance().save(selected);
                        }
                    }
                }
                stickers.put(selected.getIndex(), selected);
            }
            selectSticker(selected.getIndex());
            Handler handler = new Handler(Looper.getMainLooper());
            // Posts the select task 100 ms later on the main looper.
            handler.postDelayed(new MusicBgSelectTask(this), 100);
        }
        stickerList.clear();
        for (Integer key : stickers.keySet()) {
            if (stickers.get(key) instanceof BaseAudioBean) {
                BaseAudioBean bean = (BaseAudioBean) stickers.get(key);
                // A waveform that is not cached is requested once per clip. While WaveLevel is
                // already loading, the new callback goes to replaceCallback and no second async
                // load starts.
                if (WaveLevel.getInstance().getMusicWave(bean.getFilePath()) == null) {
                    MusicBgWaveCallback callback = new MusicBgWaveCallback(this);
                    // When no load is running, refreshView runs before the async request, so clips
                    // whose waveforms are already cached show at once.
                    if (WaveLevel.getInstance().isWaveLoading()) {
                        WaveLevel.getInstance().replaceCallback(callback);
                    } else {
                        refreshView(true);
                        WaveLevel.getInstance().getMusicWaveAsync(bean.getFilePath(), callback);
                    }
                } else {
                    refreshView(false);
                }
                stickerList.add(bean);
            }
        }
        // stickerList order matters: drawAudioBars takes each bar's neighbours from adjacent
        // entries.
        Collections.sort(stickerList, new com.media.editor.view.frameslide.StartTimeComparator(this));
        // Recomputes the duration after the map has changed, before the fragment position is
        // updated and the view redrawn.
        dataController.refreshDuration();
        updateFragmentPosition();
        invalidate();
    }

    /**
     * Maps each clip's waveform bytes onto timeline pixels. The first half of the byte array gives
     * the upper envelope and the second half the lower. When clips overlap, the clip iterated
     * later overwrites the earlier one. Clips without a waveform, or with an original duration of
     * zero, leave zeros.
     */
    @Override
    public void refreshView(boolean allowAnimation) {
        waveUpper = null;
        waveLower = null;
        // A frame count of zero or less leaves both arrays null, and drawWaveform then draws no
        // waveform.
        int frameCount = dataController.getFrameCount();
        if (frameCount <= 0) {
            return;
        }
        dataController.refreshDuration();
        waveUpper = new double[frameCount];
        waveLower = new double[frameCount];
        for (Integer key : stickers.keySet()) {
            if (stickers.get(key) instanceof BaseAudioBean) {
                BaseAudioBean bean = (BaseAudioBean) stickers.get(key);
                byte[] rawWave = WaveLevel.getInstance().getMusicWave(bean.getFilePath());
                if (rawWave == null || rawWave.length <= 0) {
                    continue;
                }
                // With 2000 bytes, half is 1000: index k is the upper sample and k + 1000 is the
                // matching lower sample.
                int half = rawWave.length / 2;
                long orgDuration = bean.getOrgDuration();
                if (orgDuration > 0) {
                    long fullDuration = dataController.timeToDistance(orgDuration);
                    long displayDuration = dataController.timeToDistance(bean.getDuration());
                    // Samples per pixel of the full source. For example, 1000 samples over 500 px
                    // gives scaleX 2.
                    double scaleX = (double) half / fullDuration;
                    int startX = (int) dataController.timeToDistance(bean.getStartTime());
                    // Covers only the displayed length from the clip start and stops at the array
                    // end.
                    int endX = (int) Math.min(startX + displayDuration, waveUpper.length);
                    int offsetX = (int) dataController.timeToDistance(bean.getPlayOffsetTime());
                    for (int i = startX; i < endX; i++) {
                        // The play offset shifts into the source. With start at 100 px, an offset
                        // of 50 px and scaleX 2, pixel 120 reads sample (20 + 50) * 2 = 140 and
                        // lower sample 1140.
                        int waveIndex = (int) ((i - startX + offsetX) * scaleX);
                        if (waveIndex < 0 || waveIndex >= half) {
                            continue;
                        }
                        byte upper = rawWave[waveIndex];
                        byte lower = rawWave[waveIndex + half];
                        if (i < 0 || i >= frameCount) {
                            continue;
                        }
                        // Bytes are read as unsigned and divided by 256, so values run from 0 to
                        // 255/256.
                        waveUpper[i] = (upper & 0xff) / 256.0D;
                        waveLower[i] = (lower & 0xff) / 256.0D;
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Whether a clip on the music track is selected.
     */
    public boolean hasSelection() {
        return selectedIndex != -1 && stickers.get(selectedIndex) != null;
    }

    /**
     * Returns the entry for selectedIndex, which is null when that key is absent.
     */
    public StickerObject getSelectSticker() {
        return stickers.get(selectedIndex);
    }

    /**
     * Looks up the clip under the cursor using strict bounds at both ends, so a cursor exactly on
     * a clip's start or end returns null.
     */
    public StickerObject getSplitePosSticker() {
        long playTime = dataController.getCursorTime();
        for (Integer key : stickers.keySet()) {
            if (stickers.get(key) instanceof BaseAudioBean) {
                BaseAudioBean audio = (BaseAudioBean) stickers.get(key);
                if (playTime > audio.getStartTime() && playTime < audio.getEndTime()) {
                    return audio;
                }
            }
        }
        return null;
    }

    public void setNotifySlideHintListener(ToggleListener listener) {
        hintListener = listener;
    }

    /**
     * Draw order: band background and label, unselected bars, a dim overlay during a body drag,
     * then the selected bar on top. When a clip is selected in select mode, its time labels and
     * selection frame follow.
     */
    @Override
    @SuppressLint("DefaultLocale")
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        // Never starts left of the timeline origin, which keeps waveform array indexes
        // non-negative in drawWaveform.
        visibleStart = Math.max(scrollX, NewFrameSlideView.sFrameWidth / 2);
        long endX = visibleStart + NewFrameSlideView.sFrameWidth;
        // The placeholder band ends at the content end or the visible right edge, whichever comes
        // first.
        long rightBound = Math.min(dataController.toPixels(dataController.getDuration()) + NewFrameSlideView.sFrameWidth / 2, endX);
        drawPlaceholderLabel(canvas, 0, visibleStart, rightBound);
        endX = visibleStart + NewFrameSlideView.sFrameWidth;
        boolean selectedOnTop = false;
        // First pass draws only the clips that are not selected.
        drawAudioBars(canvas, endX, 0, selectedOnTop);
        // Drawn between the two passes so that the selected clip stays above the dim layer.
        drawDimOverlay(canvas);
        drawAudioBars(canvas, endX, 0, true);
        if (selectMode && selectedIndex != -1 && stickers.get(selectedIndex) != null) {
            if (stickers.get(selectedIndex) instanceof BaseAudioBean) {
                BaseAudioBean audio = (BaseAudioBean) stickers.get(selectedIndex);
                long startX = dataController.timeToDistance(audio.getStartTime());
                long endXAudio = dataController.timeToDistance(audio.getEndTime());
                startX = Math.max(startX, visibleStart);
                endXAudio = Math.min(endXAudio, endX);
                // Visible test: start or end falls in [visibleStart, visibleStart + 1.625 × frame
                // width), or the clip spans all of it. With a width of 800 the window reaches 1300
                // px past visibleStart.
                if ((startX >= visibleStart && startX < visibleStart + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8) || (endXAudio > visibleStart && endXAudio < visibleStart + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8) || (startX < visibleStart && endXAudio > visibleStart + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8)) {
                    startX = Math.max(startX, visibleStart);
                    endXAudio = Math.min(endXAudio, endX);
                    int totalHeight = 0;
                    drawTimeLabels(audio, canvas, totalHeight, startX, endXAudio);
                    drawSelectionFrame((StickerObject) audio, canvas, (int) startX, totalHeight, (int) (endXAudio - startX));
                    // A pending stop is handled once per flag: trim mode ends, frame mode is set
                    // and the view scrolls to 0. An AutoStopEvent is posted only if the frame
                    // slide view is not all silent.
                    if (AdSwitchHelper.pendingStop && AdSwitchHelper.getInstance().isActive()) {
                        AdSwitchHelper.pendingStop = false;
                        fragment.frameSlideView.exitTrimMode();
                        fragment.setCurrentMode(SlideController.MODE_FRAME);
                        fragment.scrollAllTo(0);
                        if (fragment.getFrameSlideView() != null && !fragment.getFrameSlideView().allSilent) {
                            EventBusHelper.post(new EventbusEvents.AutoStopEvent());
                        }
                    }
                }
            }
        } else if (hintListener != null) {
            hintListener.onPreviewModeChanged(false);
        }
    }

    /**
     * Draws either only the selected clip or only the others, in stickerList order. Each bar is
     * narrowed where it sits too close to a neighbour, then clamped to the visible range.
     */
    private void drawAudioBars(Canvas canvas, long endX, int top, boolean forSelected) {
        // Minimum visible gap in pixels between adjacent bars.
        int marginPixels = getContext().getResources().getDimensionPixelSize(R.dimen.music_margin);
        for (int idx = 0; idx < stickerList.size(); idx++) {
            if (stickerList.get(idx) == null || !(stickerList.get(idx) instanceof BaseAudioBean)) {
                continue;
            }
            BaseAudioBean bean = (BaseAudioBean) stickerList.get(idx);
            if (bean != null && ((forSelected && bean.getIndex() == selectedIndex) || (!forSelected && bean.getIndex() != selectedIndex))) {
                long startX = dataController.timeToDistance(bean.getStartTime());
                long endXAudio = dataController.timeToDistance(bean.getEndTime());
                // The same visibility window as in onDraw, tested before the margin adjustment.
                if ((startX >= visibleStart && startX < visibleStart + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8) || (endXAudio > visibleStart && endXAudio < visibleStart + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8) || (startX < visibleStart && endXAudio > visibleStart + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8)) {
                    BaseAudioBean prev = null;
                    BaseAudioBean next = null;
                    if (idx > 0) {
                        prev = (BaseAudioBean) stickerList.get(idx - 1);
                    }
                    if (idx < stickerList.size() - 1) {
                        next = (BaseAudioBean) stickerList.get(idx + 1);
                    }
                    // When the gap is below the margin, each side gives up half of the shortfall.
                    // With a margin of 4 and a gap of 0, this start moves right 2 px and the
                    // previous bar's end moves left 2 px.
                    if (prev != null) {
                        long gap = dataController.timeToDistance(bean.getStartTime() - prev.getEndTime());
                        if (gap < marginPixels) {
                            startX = startX + (marginPixels - gap) / 2;
                        }
                    }
                    if (next != null) {
                        long gap = dataController.timeToDistance(next.getStartTime() - bean.getEndTime());
                        if (gap < marginPixels) {
                            endXAudio = endXAudio - (marginPixels - gap) / 2;
                        }
                    }
                    // Clamped after the margin adjustment, so a bar cut off at visibleStart keeps
                    // its edge at the screen.
                    startX = Math.max(startX, visibleStart);
                    endXAudio = Math.min(endXAudio, endX);
                    drawAudioBlock(bean, canvas, top, (int) startX, (int) endXAudio, forSelected);
                }
            }
        }
    }

    /**
     * Clips to the band as a rounded rect, with square corners when selected. Fills the bar and
     * draws the waveform, then the volume icon and the label. The canvas.save here is balanced by
     * the final canvas.restore in drawWaveform, so the two must stay paired.
     */
    private void drawAudioBlock(BaseAudioBean audioBean, Canvas canvas, int top, int left, int right, boolean isSelected) {
        canvas.save();
        Path path = new Path();
        // Both branches span the same band; only the corner radius differs, 0dp selected and 4dp
        // otherwise.
        if (isSelected) {
            path.addRoundRect((float) left, (top + bandHeight - scrollY + trackTop), (float) right, (top + bandHeight + expandHeight + trackTop - scrollY), density * 0, density * 0, Path.Direction.CCW);
        } else {
            path.addRoundRect((float) left, (top + bandHeight - scrollY + trackTop), (float) right, (top + bandHeight + expandHeight + trackTop - scrollY), density * 4, density * 4, Path.Direction.CCW);
        }
        canvas.clipPath(path);
        if (!isSelected) {
            paint.setColor(Color.parseColor("#FF353538"));
        } else {
            paint.setColor(Color.parseColor("#0D4738"));
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The fill reaches the view height minus bottomMargin, but the clip path limits it to the
        // band.
        Rect rect = new Rect(left, (int) (top + bandHeight + trackTop - scrollY), right, (int) (getHeight() - top - bottomMargin - scrollY));
        canvas.drawRect(rect, paint);
        drawWaveform(audioBean, canvas, top, left, right, isSelected);
        paint.setColor(Color.rgb(0x00, 0x27, 0x47));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The inflexion icon is shown only when volume is non-zero; volume 0 always shows the mute
        // icon; otherwise the plain on icon.
        Bitmap icon = FrameSlideResources.musicOn;
        if (audioBean.getInflexionType() > 0 && audioBean.getVolume() > 0) {
            icon = FrameSlideResources.musicChange;
        } else if (audioBean.getVolume() == 0) {
            icon = FrameSlideResources.musicMute;
        }
        // The icon is drawn only if its height fits in the bar width minus the 8dp inset.
        if (icon.getHeight() < right - (density * 8 + left)) {
            // Centres the icon vertically: (2 × band top + expandHeight - h) / 2 = band top +
            // (expandHeight - h) / 2.
            int iconY = (int) ((bandHeight + trackTop - scrollY) * 2 + expandHeight - icon.getHeight()) / 2;
            canvas.drawBitmap(icon, left + density * 8, iconY, paint);
        }
        paint.setTextSize(density * 12);
        paint.setColor(Color.rgb(255, 255, 255));
        String labelText = audioBean.getText();
        Rect textBounds = new Rect();
        if (labelText != null && labelText.length() != 0) {
            paint.getTextBounds(labelText, 0, labelText.length(), textBounds);
            // A label wider than the space right of its 36dp inset, less 2dp, is cut with an end
            // ellipsis.
            if (textBounds.width() > right - (density * 38 + left)) {
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(density * 12);
                CharSequence ellipsized = TextUtils.ellipsize(labelText, textPaint, right - (density * 38 + left), TextUtils.TruncateAt.END);
                labelText = ellipsized.toString();
            }
            // Uses the bounds measured before ellipsizing; they only set the vertical centre.
            // Subtracting textBounds.top turns the box centre into a baseline.
            int textY = (int) ((bandHeight + trackTop - scrollY) * 2 + expandHeight - textBounds.height()) / 2 - textBounds.top;
            canvas.drawText(labelText, (int) (left + density * 36), textY, paint);
        }
    }

    /**
     * Builds one closed shape: the upper envelope from the band centre upward, back along the
     * centre, then the lower envelope downward. It also draws fades, the overflow tiles past the
     * controller duration, and beat dots below the band. Array index i is view x minus half the
     * frame width.
     */
    private void drawWaveform(BaseAudioBean audioBean, Canvas canvas, int top, int left, int right, boolean isSelected) {
        int offset = 0;
        if (isSelected) {
            // Only the selected clip is shifted horizontally by offsetX - offsetY.
            offset = (offsetX - offsetY);
        }
        // Twice the band's centre y, so waveHeight / 2 is the centre line.
        int waveHeight = (int) ((bandHeight + trackTop - scrollY) * 2 + expandHeight);
        boolean hasWave = false;
        if (waveUpper != null && waveUpper.length > 0) {
            waveformPath.reset();
            waveformPath.moveTo(left + offset, waveHeight / 2);
            int end = Math.min(waveUpper.length, right - NewFrameSlideView.sFrameWidth / 2);
            // left is at least visibleStart, which is at least half the frame width, so i starts
            // at 0 or above.
            for (int i = left - NewFrameSlideView.sFrameWidth / 2; i < end; i++) {
                // Height = amplitude × expandHeight × volume / 150, halved from the centre. For
                // amplitude 0.6, expandHeight 96 and volume 100, the point sits 19.2 px above
                // centre. Volume 0 uses factor 1, so a muted clip keeps a small shape.
                waveformPath.lineTo(i + NewFrameSlideView.sFrameWidth / 2 + offset, (float) ((waveHeight - waveUpper[i] * expandHeight * (audioBean.getVolume() == 0 ? 1 : audioBean.getVolume()) / 150) / 2.0));
                if (waveUpper[i] > 0) {
                    hasWave = true;
                }
            }
            // Closes the upper envelope back to the centre line before the lower one starts.
            waveformPath.lineTo(end + NewFrameSlideView.sFrameWidth / 2 + offset - 1, waveHeight / 2);
            waveformPath.lineTo(left + offset, waveHeight / 2);
            waveformPath.moveTo(left + offset, waveHeight / 2);
            for (int i = left - NewFrameSlideView.sFrameWidth / 2; i < end; i++) {
                waveformPath.lineTo(i + NewFrameSlideView.sFrameWidth / 2 + offset, (float) (waveHeight + waveLower[i] * expandHeight * (audioBean.getVolume() == 0 ? 1 : audioBean.getVolume()) / 150) / 2F);
                if (waveLower[i] > 0) {
                    hasWave = true;
                }
            }
            waveformPath.lineTo(end + NewFrameSlideView.sFrameWidth / 2 + offset - 1, waveHeight / 2);
            paint.setStyle(Paint.Style.FILL);
            // When every sample is zero, a plain rectangle is drawn in place of an empty shape.
            if (hasWave) {
                if (isSelected) {
                    paint.setColor(Color.parseColor("#2AA378"));
                } else {
                    paint.setColor(Color.parseColor("#FF717178"));
                }
                canvas.drawPath(waveformPath, paint);
            } else {
                paint.setColor(Color.parseColor("#FF353538"));
                Rect rect = new Rect(left, (int) (bandHeight + trackTop - scrollY), end + left - 1, (int) (bandHeight + trackTop + expandHeight - scrollY));
                canvas.drawRect(rect, paint);
            }
        }
        drawFades(audioBean, isSelected, canvas);
        // When getTotalDuration exceeds getDuration, the span between them is tiled with the
        // overflow bitmap for clips that end after getDuration. The tiles are clipped to that span
        // and the band.
        long selectedStart = dataController.getDuration();
        long selectedEnd = dataController.getTotalDuration();
        if (selectedStart < selectedEnd && !(audioBean.getEndTime() <= selectedStart)) {
            canvas.save();
            int overlayLeft = (int) dataController.timeToDistance(selectedStart);
            int overlayRight = (int) dataController.timeToDistance(selectedEnd);
            canvas.clipRect(overlayLeft, (bandHeight + trackTop - scrollY), overlayRight, (bandHeight + trackTop + expandHeight - scrollY));
            Bitmap overlay = FrameSlideResources.musicOverlayExceed;
            int overlayWidth = overlay.getWidth();
            Rect dest = new Rect();
            dest.bottom = (int) (bandHeight + trackTop + expandHeight - scrollY);
            dest.top = (int) (bandHeight + trackTop - scrollY);
            int x = overlayLeft;
            // Only tiles from one tile width left of scrollX up to the right screen edge are
            // drawn.
            while (x < overlayRight && x <= scrollX + NewFrameSlideView.sFrameWidth) {
                if (x >= (scrollX - overlayWidth)) {
                    dest.left = x;
                    dest.right = x + overlayWidth;
                    canvas.drawBitmap(overlay, null, dest, paint);
                }
                x = x + overlayWidth;
            }
            canvas.restore();
        }
        // Pairs with the save in drawAudioBlock and lifts the rounded clip, so the beat dots can
        // be drawn below the band.
        canvas.restore();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (isSelected) {
            paint.setColor(Color.parseColor("#20AB7A"));
        } else {
            paint.setColor(Color.parseColor("#FF717178"));
        }
        paint.setStrokeWidth(density * 1);
        // Beat marks are source times. Subtracting the play offset and adding the clip start gives
        // timeline pixels. For example, with a clip start of 100 px, a mark at 3000, an offset of
        // 1000, and timeToDistance(2000) = 40, the dot sits at 140.
        long audioStartPx = dataController.timeToDistance(audioBean.getStartTime());
        for (int i = 0; i < audioBean.audioMarkTimes.size(); i++) {
            // Marks before the play offset give a negative distance and fall outside the clip
            // range tested below.
            long markPx = dataController.timeToDistance(audioBean.audioMarkTimes.get(i) - audioBean.getPlayOffsetTime());
            markPx = audioStartPx + markPx;
            float radius = density * 2;
            long startX = dataController.timeToDistance(audioBean.getStartTime());
            long endXAudio = dataController.timeToDistance(audioBean.getEndTime());
            startX = Math.max(startX, visibleStart);
            endXAudio = Math.min(endXAudio, right);
            if ((startX >= visibleStart && startX < visibleStart + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8) || (endXAudio > visibleStart && endXAudio < visibleStart + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8) || (startX < visibleStart && endXAudio > visibleStart + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8)) {
                startX = Math.max(startX, visibleStart);
                endXAudio = Math.min(endXAudio, right);
                if (markPx + offset > startX && markPx + offset < endXAudio) {
                    // Dots have a 2dp radius, are centred 5dp below the band bottom, and are drawn
                    // only strictly inside the clip's visible span.
                    canvas.drawCircle(markPx + offset, (bandHeight + trackTop + expandHeight + density * 3 + radius - scrollY), radius, paint);
                }
            }
        }
    }

    /**
     * Darkens the whole view only while the clip body is dragged, not while an edge is dragged.
     */
    private void drawDimOverlay(Canvas canvas) {
        if (dragging && !dragLeft && !dragRight) {
            paint.setColor(Color.parseColor("#99000000"));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    /**
     * Draws the empty-track band across the visible content and a music icon when the editor has
     * at least one clip. It also draws a label that fades out as the band's right end cuts into
     * it.
     */
    private void drawPlaceholderLabel(Canvas canvas, int top, int left, long right) {
        String label;
        paint.setColor(Color.parseColor("#0FFFFFFF"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (selectMode) {
            canvas.drawRoundRect(left, top + bandHeight + trackTop - scrollY, (int) right, top + bandHeight + trackTop + expandHeight - scrollY, density * 4, density * 4, paint);
        } else {
            canvas.drawRoundRect(left, top + bandHeight + trackTop - scrollY, (int) right, top + bandHeight + trackTop + expandHeight - scrollY, density * 4, density * 4, paint);
        }
        paint.setTextSize(density * 12);
        paint.setColor(Color.parseColor("#99FFFFFF"));
        // Icon and label sit at the screen's timeline origin, so they stay in place while the
        // track scrolls.
        int startX = NewFrameSlideView.sFrameWidth / 2 + scrollX;
        if (EditorController.getInstance().getClipList().size() >= 1 && startX + density * 7 < right) {
            int iconY = (int) ((bandHeight + trackTop - scrollY) * 2 + expandHeight - FrameSlideResources.musicDefault.getHeight()) / 2;
            canvas.drawBitmap(FrameSlideResources.musicDefault, startX + density * 7, iconY, paint);
        }
        if (selectMode) {
            label = ResourceUtil.getString(R.string.click_select_music);
        } else {
            label = ResourceUtil.getString(R.string.music);
        }
        Rect textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);
        int textX = (int) (startX + density * 35);
        int textY = (int) ((bandHeight + trackTop - scrollY) * 2 + expandHeight - textBounds.height()) / 2 - textBounds.top;
        TextPaint tempPaint = new TextPaint();
        tempPaint.setTextSize(density * 9);
        // Alpha falls linearly with the overflow, measured over 35dp + text width. For example, at
        // density 1 with startX 500, text width 60 and right 560, the overflow is 35 and alpha =
        // 255 - 35 × 255 / 95 ≈ 161.
        if (right < textX + textBounds.width()) {
            int alpha = (int) (255 - (startX + density * 35 + textBounds.width() - right) * 255f / (density * 35 + textBounds.width()));
            alpha = alpha <= 0 ? 0 : alpha;
            paint.setAlpha(alpha);
        } else {
            paint.setAlpha(255);
        }
        canvas.drawText(label, textX, textY, paint);
    }

    /**
     * Fade lengths are stored in frames and converted to ms, then to pixels. Paths are rebuilt and
     * drawn only for the fades that are enabled. Ends by restoring the block fill color and FILL
     * style.
     */
    private void drawFades(BaseAudioBean audioBean, boolean isSelected, Canvas canvas) {
        if (audioBean == null) {
            return;
        }
        // Converts fade lengths from frames to milliseconds at the fixed FPS.
        long fadeInMillis = QhElement.frame_to_ms(audioBean.getFadeInTime(), QhElement.FPS);
        long fadeOutMillis = QhElement.frame_to_ms(audioBean.getFadeOutTime(), QhElement.FPS);
        long startX = dataController.timeToDistance(audioBean.getStartTime());
        long endX = dataController.timeToDistance(audioBean.getEndTime());
        int fadeInWidth = (int) dataController.timeToDistance(fadeInMillis);
        int fadeOutWidth = (int) dataController.timeToDistance(fadeOutMillis);
        // Rebuilds the fade-in paths from the clip's start pixel and fade width.
        if (audioBean.getEaseIn()) {
            setSelectedStartTime(startX, fadeInWidth);
        }
        if (audioBean.getEaseOut()) {
            setSelectedEndTime(endX, fadeOutWidth);
        }
        // Fill pass first, then a thin stroke along the same curves.
        paint.setColor(Color.parseColor("#3E000000"));
        paint.setStyle(Paint.Style.FILL);
        if (audioBean.getEaseIn()) {
            canvas.drawPath(fadeInPath, paint);
        }
        if (audioBean.getEaseOut()) {
            canvas.drawPath(fadeOutPath, paint);
        }
        paint.setColor(Color.parseColor("#1FFFFFFF"));
        paint.setStrokeWidth(density * 0.5f);
        paint.setStyle(Paint.Style.STROKE);
        if (audioBean.getEaseIn()) {
            canvas.drawPath(fadeInStrokePath, paint);
        }
        if (audioBean.getEaseOut()) {
            canvas.drawPath(fadeOutStrokePath, paint);
        }
        // Restores block color and FILL for any later drawing in this pass.
        if (!isSelected) {
            paint.setColor(Color.parseColor("#FF353538"));
        } else {
            paint.setColor(Color.parseColor("#0D4738"));
        }
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The first argument is a pixel x, not a time. This builds two regions, above and below the
     * centre line. Each is bounded by a quadratic curve from the band centre at x to the band edge
     * at x + fadeWidth, then closed back along that edge.
     */
    public void setSelectedStartTime(long startTime, int fadeWidth) {
        int waveHeight = (int) ((bandHeight + trackTop - scrollY) * 2 + expandHeight);
        int centerY = waveHeight / 2;

        fadeInPath.reset();
        fadeInPath.moveTo(startTime, centerY);
        // The control point sits 10dp in from x when the fade is wider than 10dp; otherwise it
        // sits at x, giving a sharper bend.
        if (fadeWidth > density * 10) {
            fadeInPath.quadTo(startTime + density * 10, bandHeight + trackTop - scrollY, fadeWidth + startTime, bandHeight + trackTop - scrollY);
        } else {
            fadeInPath.quadTo(startTime, bandHeight + trackTop - scrollY, fadeWidth + startTime, bandHeight + trackTop - scrollY);
        }
        fadeInPath.lineTo(startTime, bandHeight + trackTop - scrollY);
        fadeInPath.lineTo(startTime, centerY);
        if (fadeWidth > density * 10) {
            fadeInPath.quadTo(startTime + density * 10, bandHeight + trackTop - scrollY + expandHeight, fadeWidth + startTime, bandHeight + trackTop - scrollY + expandHeight);
        } else {
            fadeInPath.quadTo(startTime, bandHeight + trackTop - scrollY + expandHeight, fadeWidth + startTime, bandHeight + trackTop - scrollY + expandHeight);
        }
        fadeInPath.lineTo(startTime, bandHeight + trackTop - scrollY + expandHeight);
        fadeInPath.lineTo(startTime, centerY);

        // The stroke path holds only the two curves, without the closing edges.
        fadeInStrokePath.reset();
        fadeInStrokePath.moveTo(startTime, centerY);
        if (fadeWidth > density * 10) {
            fadeInStrokePath.quadTo(startTime + density * 10, bandHeight + trackTop - scrollY, fadeWidth + startTime, bandHeight + trackTop - scrollY);
        } else {
            fadeInStrokePath.quadTo(startTime, bandHeight + trackTop - scrollY, fadeWidth + startTime, bandHeight + trackTop - scrollY);
        }
        fadeInStrokePath.moveTo(startTime, centerY);
        if (fadeWidth > density * 10) {
            fadeInStrokePath.quadTo(startTime + density * 10, bandHeight + trackTop - scrollY + expandHeight, startTime + fadeWidth, bandHeight + trackTop - scrollY + expandHeight);
        } else {
            fadeInStrokePath.quadTo(startTime, bandHeight + trackTop - scrollY + expandHeight, startTime + fadeWidth, bandHeight + trackTop - scrollY + expandHeight);
        }
    }

    /**
     * Mirror of setSelectedStartTime: the curves run leftward from the end pixel x to x -
     * fadeWidth.
     */
    public void setSelectedEndTime(long endTime, int fadeWidth) {
        int waveHeight = (int) ((bandHeight + trackTop - scrollY) * 2 + expandHeight);
        int centerY = waveHeight / 2;

        fadeOutPath.reset();
        fadeOutPath.moveTo(endTime, centerY);
        if (fadeWidth > density * 10) {
            fadeOutPath.quadTo(endTime - density * 10, bandHeight + trackTop - scrollY, endTime - fadeWidth, bandHeight + trackTop - scrollY);
        } else {
            fadeOutPath.quadTo(endTime, bandHeight + trackTop - scrollY, endTime - fadeWidth, bandHeight + trackTop - scrollY);
        }
        fadeOutPath.lineTo(endTime, bandHeight + trackTop - scrollY);
        fadeOutPath.lineTo(endTime, centerY);
        if (fadeWidth > density * 10) {
            fadeOutPath.quadTo(endTime - density * 10, bandHeight - scrollY + expandHeight, endTime - fadeWidth, bandHeight + trackTop - scrollY + expandHeight);
        } else {
            fadeOutPath.quadTo(endTime, bandHeight + trackTop - scrollY + expandHeight, endTime - fadeWidth, bandHeight + trackTop - scrollY + expandHeight);
        }
        fadeOutPath.lineTo(endTime, bandHeight + trackTop - scrollY + expandHeight);
        fadeOutPath.lineTo(endTime, centerY);

        fadeOutStrokePath.reset();
        fadeOutStrokePath.moveTo(endTime, centerY);
        if (fadeWidth > density * 10) {
            fadeOutStrokePath.quadTo(endTime - density * 10, bandHeight + trackTop - scrollY, endTime - fadeWidth, bandHeight + trackTop - scrollY);
        } else {
            fadeOutStrokePath.quadTo(endTime, bandHeight + trackTop - scrollY, endTime - fadeWidth, bandHeight + trackTop - scrollY);
        }
        fadeOutStrokePath.moveTo(endTime, centerY);
        if (fadeWidth > density * 10) {
            fadeOutStrokePath.quadTo(endTime - density * 10, bandHeight + trackTop - scrollY + expandHeight, endTime - fadeWidth, bandHeight + trackTop - scrollY + expandHeight);
        } else {
            fadeOutStrokePath.quadTo(endTime, bandHeight + trackTop - scrollY + expandHeight, endTime - fadeWidth, bandHeight + trackTop - scrollY + expandHeight);
        }
    }

    /**
     * Draws the time bubble for a drag and a duration badge in the band's top-right. It uses a
     * local Paint that shadows the field of the same name.
     */
    private void drawTimeLabels(BaseAudioBean audioBean, Canvas canvas, int top, long left, long right) {
        // Durations of 60 s or more use the minutes:seconds format; shorter ones use seconds with
        // two decimals. "s" is appended to both.
        String timeText = (int) audioBean.getEndTime() - audioBean.getStartTime() >= 60000
                ? TimeFormatUtils.formatClockMinSec((int) (audioBean.getEndTime() - audioBean.getStartTime()))
                : TimeFormatUtils.formatSecondsTwoDecimals((int) (audioBean.getEndTime() - audioBean.getStartTime()));
        timeText = timeText + "s";

        Paint paint = new Paint();
        Rect textBounds = new Rect();
        paint.setAntiAlias(true);
        paint.setTextSize(density * 11);

        Rect timeBounds = textBounds;

        // Draw start/end time labels with background
        if (dragRight) {
            // Show end time indicator
            String endTimeText = TimeFormatUtils.formatClockMinSec((int) audioBean.getEndTime());
            paint.getTextBounds(endTimeText, 0, endTimeText.length(), timeBounds);
            paint.setColor(Color.parseColor("#141414"));
            // Right-edge drag: the end-time bubble is centred on the right edge and spans 45.5dp
            // to 5.5dp above the band top, with a short tick beneath it.
            int textX = (int) (right - timeBounds.width() / 2);
            int textY = (int) (bandHeight + trackTop - scrollY - density * 28.5 - timeBounds.height() / 2 - timeBounds.top);
            Rect bgRect = new Rect(
                    (int) (right - timeBounds.width() / 2 - density * 12),
                    (int) (bandHeight + trackTop - scrollY - density * 45.5),
                    (int) (right + timeBounds.width() / 2 + density * 12),
                    (int) (bandHeight + trackTop - scrollY - density * 5.5)
            );
            FrameSlideResources.dragTimeBgPatch.draw(canvas, bgRect);
            canvas.drawText(endTimeText, textX, textY, paint);
            paint.setStrokeWidth(density * 2);
            canvas.drawLine(right, bandHeight + top + trackTop - scrollY - density * 10, right, bandHeight + top + trackTop - scrollY - density * 4, this.paint);
        } else if (dragLeft || dragging) {
            // Show start time indicator
            String startTimeText = TimeFormatUtils.formatClockMinSec((int) audioBean.getStartTime());
            if (startTimeText.isEmpty()) {
                startTimeText = "00:00.00";
            }
            paint.getTextBounds(startTimeText, 0, startTimeText.length(), timeBounds);
            paint.setColor(Color.parseColor("#141414"));
            // Left-edge or body drag: the start-time bubble is centred on the left edge, but its
            // left side never goes past scrollX, which keeps it on screen.
            int textX = (int) Math.max(left - timeBounds.width() / 2 - density * 12, scrollX);
            int textY = (int) (bandHeight + trackTop - scrollY - density * 28.5 - timeBounds.height() / 2 - timeBounds.top);
            Rect bgRect = new Rect(
                    textX,
                    (int) (bandHeight + trackTop - scrollY - density * 45.5),
                    (int) (textX + density * 12 * 2 + timeBounds.width()),
                    (int) (bandHeight + trackTop - scrollY - density * 5.5)
            );
            FrameSlideResources.dragTimeBgPatch.draw(canvas, bgRect);
            canvas.drawText(startTimeText, (int) (textX + density * 12), textY, paint);

            paint.setStrokeWidth(density * 2);
            canvas.drawLine(textX + bgRect.width() / 2, bandHeight + top + trackTop - scrollY - density * 10, textX + bgRect.width() / 2, bandHeight + top + trackTop - scrollY - density * 4, this.paint);
        }

        // The badge needs its text width plus 6dp of padding and is skipped when the visible part
        // of the clip is narrower.
        if (timeText != null && timeText.length() != 0) {
            paint.getTextBounds(timeText, 0, timeText.length(), textBounds);
            float badgeWidth = density * 6 + textBounds.width();
            float badgeHeight = density * 6 + textBounds.height();
            if (right - left > badgeWidth) {
                float badgeLeft = right - badgeWidth;
                waveformPath = new Path();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(density * 10);
                paint.setColor(Color.parseColor("#4D000000"));
                waveformPath.addRoundRect(badgeLeft - density * 2, bandHeight + trackTop - scrollY + 0 + density * 2, right - density * 2, bandHeight + trackTop - scrollY + 0 + badgeHeight + density * 2, density * 2, density * 2, Path.Direction.CW);
                canvas.drawPath(waveformPath, paint);
                paint.setColor(0xFFFFFFFF);
                int textX = (int) (badgeLeft + density * 3 - density * 2);
                int textY = (int) (bandHeight + trackTop - scrollY + 0 + density * 3 - textBounds.top + density * 2);
                canvas.drawText(timeText, textX, textY, paint);
            }
        }
    }

    /**
     * Draws the nine-patch frame 16dp past both clip ends, leaving room for the handles, and
     * shifted like the waveform by offsetX - offsetY. It is clipped horizontally to the screen and
     * tells the hint listener true.
     */
    private void drawSelectionFrame(StickerObject unused, Canvas canvas, int left, int top, long width) {
        Rect frame = new Rect((int) (left - density * 16 + offsetX - offsetY), top + (int) (0 + bandHeight + trackTop - scrollY), (int) (left + width + density * 16 + offsetX - offsetY), top + (int) (0 + bandHeight + trackTop + expandHeight - scrollY));
        canvas.save();
        // Horizontal clip is the screen width starting at scrollX; vertical clip is the frame
        // height.
        canvas.clipRect(scrollX, frame.top, scrollX + NewFrameSlideView.sFrameWidth, frame.bottom);
        FrameSlideResources.musicOverlayPatch.draw(canvas, frame);
        canvas.restore();
        if (hintListener != null) {
            hintListener.onPreviewModeChanged(true);
        }
    }

    /**
     * Hit-tests the selected clip's two trim handles. It returns 0 for the 26dp zone left of the
     * start, 1 for the 26dp zone right of the end, and -1 otherwise. It also returns -1 when
     * nothing is selected or the clip lies outside the window.
     */
    @Override
    protected int findStickerAt(int x, int y) {
        if (selectedIndex == -1) {
            return -1;
        }
        StickerObject sticker = null;
        // The window starts half a frame width left of scrollX and is 1.625 frame widths wide.
        int screenLeft = scrollX - NewFrameSlideView.sFrameWidth / 2;
        sticker = stickers.get(selectedIndex);
        if (sticker == null) {
            return -1;
        }
        long startPx = dataController.timeToDistance(sticker.getStartTime());
        long endPx = dataController.timeToDistance(sticker.getEndTime());
        // The empty branches mean the start or the end is visible and the test continues.
        if (startPx >= screenLeft && startPx < screenLeft + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8) {
        } else if (endPx > screenLeft && endPx < screenLeft + NewFrameSlideView.sFrameWidth + NewFrameSlideView.sFrameWidth / 2 + NewFrameSlideView.sFrameWidth / 8) {
        } else {
            return -1;
        }
        // Handles lie outside the clip and take only touches within the band's height.
        if (x > startPx - 26 * density && x < startPx && y > 0 + bandHeight + trackTop - scrollY && y < bandHeight + trackTop - scrollY + expandHeight - 0) {
            return 0;
        }
        if (x > endPx && x < endPx + 26 * density && y > 0 + bandHeight + trackTop - scrollY && y < bandHeight + trackTop - scrollY + expandHeight - 0) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * True only when the touch is inside the band and inside the selected clip's extended span,
     * from 40dp left of its start to 22dp right of its end. Every other clip is ignored.
     */
    @Override
    protected boolean isTouchOnHandle(int x, int y) {
        if (selectedIndex == -1) {
            return false;
        }
        StickerObject sticker = null;
        for (Integer key : stickers.keySet()) {
            sticker = stickers.get(key);
            long startPx = dataController.timeToDistance(sticker.getStartTime());
            long endPx = dataController.timeToDistance(sticker.getEndTime());
            // Same extended span as findTouchedSticker and handleDrag, so handle hits and body
            // hits stay consistent.
            if (x > startPx - 40 * density && x < endPx + 22 * density) {
                if (y > 0 + bandHeight + trackTop - scrollY && y < bandHeight + trackTop - scrollY + expandHeight - 0) {
                    boolean touched = key == selectedIndex;
                    if (touched) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The base class handles the event first. Its result is then replaced by false when the
     * touch-down lies above or below the band. The same happens when it lies horizontally outside
     * visibleStart - markWidth up to a right limit set by the music content.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called before the filters, so base-class state changes even for touches reported as
        // unhandled.
        boolean result = super.onTouchEvent(event);
        List<BaseAudioBean> audios = AudioBeanManager.getInstance().getAudioList();
        long maxRight = 0;
        List<BaseAudioBean> tempList = null;
        if (audios != null && audios.size() > 0) {
            tempList = new ArrayList<BaseAudioBean>();
            for (BaseAudioBean audio : audios) {
                if (audio instanceof MusicBean) {
                    tempList.add(audio);
                }
            }
            if (tempList.size() > 0) {
                sortAudioList(tempList);
                maxRight = dataController.timeToDistance(tempList.get(tempList.size() - 1).getEndTime());
            }
        }

        // maxRight is the end of the music clip with the latest start, or the content end if that
        // is further right.
        long maxSelectedX = dataController.toPixels(dataController.getDuration());
        if (maxRight < maxSelectedX) {
            maxRight = dataController.toPixels(dataController.getDuration());
        }

        // Compares the touch-down point, not the current pointer, so a gesture that starts in the
        // band stays accepted.
        if (touchDownY < bandHeight + trackTop - scrollY || touchDownY > bandHeight + trackTop - scrollY + expandHeight) {
            return false;
        } else if (touchDownX < visibleStart - FrameSlideResources.markWidth || touchDownX > (visibleStart + NewFrameSlideView.sFrameWidth / 2 > maxRight ? maxRight + NewFrameSlideView.sFrameWidth / 2 + FrameSlideResources.markWidth : visibleStart + NewFrameSlideView.sFrameWidth + FrameSlideResources.markWidth)) {
            return false;
        }
        return result;
    }

    /**
     * Sorts in place by start; null or empty lists are left as they are.
     */
    public void sortAudioList(List<BaseAudioBean> audioList) {
        if (audioList == null || audioList.size() == 0) {
            return;
        }
        Collections.sort(audioList, new StartTimeComparator());
    }

    /**
     * Orders by start time ascending; equal starts return 1, not 0.
     */
    public class StartTimeComparator implements Comparator<BaseAudioBean> {
        public int compareStartTime(BaseAudioBean lhs, BaseAudioBean rhs) {
            if (lhs.getStartTime() < rhs.getStartTime()) {
                return -1;
            }
            return 1;
        }

        @Override
        public int compare(BaseAudioBean lhs, BaseAudioBean rhs) {
            return compareStartTime(lhs, rhs);
        }
    }

    /**
     * Returns the map key of the first clip whose extended span contains x. The vertical test runs
     * from the band top to the view height minus bottomMargin, which reaches below the band.
     */
    @Override
    protected int findTouchedSticker(int x, int y) {
        StickerObject sticker = null;
        for (Integer key : stickers.keySet()) {
            sticker = stickers.get(key);
            long start = dataController.timeToDistance(sticker.getStartTime());
            long end = dataController.timeToDistance(sticker.getEndTime());
            if (x > start - 40 * density && x < end + 22 * density) {
                if (y > bandHeight + trackTop - scrollY && y < getHeight() - bottomMargin) {
                    return key;
                }
            }
        }
        return -1;
    }

    /**
     * In select mode, true only when x misses every clip's extended span; y is not used.
     * canEditSticker treats true as a tap on empty track and seeks.
     */
    protected boolean handleDrag(int x, int y) {
        if (!selectMode) {
            return false;
        }
        StickerObject sticker = null;
        for (Integer key : stickers.keySet()) {
            sticker = stickers.get(key);
            long start = dataController.timeToDistance(sticker.getStartTime());
            long end = dataController.timeToDistance(sticker.getEndTime());
            // A single clip near x is enough to report a hit on a clip.
            if (x > start - 40 * density && x < end + 22 * density) {
                return false;
            }
        }
        return true;
    }

    /**
     * Animates from 32dp to 60dp over 250 ms and hands each value to the update listener. A new
     * animator starts on every call, and earlier ones are not cancelled.
     */
    public void animateExpand() {
        ValueAnimator anim = ValueAnimator.ofFloat(32 * density, 60 * density);
        anim.addUpdateListener(new MusicBgScrollAnimator(this));
        anim.setDuration(250);
        anim.start();
    }

    /**
     * Reverse of animateExpand: 60dp to 32dp over 250 ms.
     */
    public void animateCollapse() {
        ValueAnimator anim = ValueAnimator.ofFloat(60 * density, 32 * density);
        anim.addUpdateListener(new MusicBgFlingAnimator(this));
        anim.setDuration(250);
        anim.start();
    }

    /**
     * Animates from 0 to 34dp over 250 ms; applySelectState pairs it with hintPending.
     */
    public void animateShow() {
        ValueAnimator anim = ValueAnimator.ofFloat(0, 34 * density);
        anim.addUpdateListener(new MusicBgFadeAnimator(this));
        anim.setDuration(250);
        anim.start();
    }

    /**
     * Reverse of animateShow: 34dp to 0 over 250 ms.
     */
    public void animateHide() {
        ValueAnimator anim = ValueAnimator.ofFloat(34 * density, 0);
        anim.addUpdateListener(new BgAnimationUpdater(this));
        anim.setDuration(250);
        anim.start();
    }

    /**
     * Pointer callbacks do nothing here; touches are handled through onTouchEvent and the base
     * class.
     */
    @Override
    public void onPointerDown(MotionEvent event) {}

    @Override
    public void onPointerMove(MotionEvent event) {}

    @Override
    public void onPointerUp(MotionEvent event) {}
}

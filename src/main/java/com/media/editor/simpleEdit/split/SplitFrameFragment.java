/*
 * Drives the trim panel for one split-screen slot: a SplitAxisFragment strip plus left and right
 * DragView handles with begin and end time labels. The range start is the strip's cursor time,
 * unless setSlideTime stored a pending time. The range length is selDuration, which the right
 * handle's runnables and setAxisData set. Strip callbacks and handle runnables both end in
 * refreshTimeText or refreshTimeByDrag, which redraw the labels and, for user moves, seek the
 * player when it is not playing. initSplitFrame must run before the fragment is shown, because
 * onCreateView returns the view it supplies.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.simpleEdit.SplitSingleData;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.PlayerLayoutControler;

public class SplitFrameFragment extends Fragment implements OnSplitScrollListener {
    /**
     * Marker value for getDragDiffInside_right; when the right handle reports it, the end label
     * falls back to the committed selDuration.
     */
    public static long noDragTime = -100000;
    /** getTrimDuration() before any range has been chosen: the slot keeps its own range. */
    public static final long NO_TRIM = 0L;
    /**
     * Set from the media duration in setAxisData.
     */
    public long totalDuration;
    private long selDuration = 0l;
    /**
     * Integer.MIN_VALUE means no pending time, so getSlideTime reads the strip position.
     */
    private long pendingSlideTime = Integer.MIN_VALUE;
    int dragState = 0;
    Fragment_SplitScreen screen;
    SplitAxisFragment axisFragment;
    TextView beginText;
    TextView endText;
    DragView leftDrag;
    DragView rightDrag;
    View frontShadow;
    View containerView;
    private SplitSingleData singleData;
    private View rootView;
    private View timeEditLayout;
    private Context context;

    SingleFrameLoader axisState;
    /**
     * When true, refreshTimeText leaves the begin label alone; refreshTimeByDrag still writes it
     * during left-handle drags.
     */
    public boolean beginTextLocked = false;
    /**
     * Set by the handle runnables and exposed as isTrimming; nothing in this class clears it.
     */
    private boolean dragMarked = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Measures the view at its natural size with UNSPECIFIED specs and returns {width, height}.
     */
    public int[] measureView(View view) {
        int[] measuredSize = new int[2];
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        measuredSize[0] = view.getMeasuredWidth();
        measuredSize[1] = view.getMeasuredHeight();
        return measuredSize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view passed to initSplitFrame instead of inflating one, so a missing init
        // call leaves view null here.
        View view = containerView;
        View slideContainer = view.findViewById(R.id.slidepanel);
        if (slideContainer != null) {
            measureView(slideContainer);
        }
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        return view;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Hiding sets alpha 0, disables and removes the row from layout. Showing reverses all three,
     * and nothing happens before onViewCreated has found the row.
     */
    public void setTimeEditVisible(boolean visible) {
        if (timeEditLayout != null) {
            if (visible) {
                timeEditLayout.setAlpha(1.0f);
                timeEditLayout.setEnabled(true);
                timeEditLayout.setVisibility(View.VISIBLE);
            } else {
                timeEditLayout.setAlpha(0.0f);
                timeEditLayout.setEnabled(false);
                timeEditLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        timeEditLayout = view.findViewById(R.id.timeEditLayout);
        initChildViews(view);
        // Dismisses the loading indicator half a second after the view exists.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedInitRunnable(this), 500);
    }

    /**
     * Stores the screen, its context, the slot data and the prebuilt view that onCreateView will
     * return.
     */
    public void initSplitFrame(Fragment_SplitScreen splitScreen, SplitSingleData splitSingleData, View view) {
        screen = splitScreen;
        context = splitScreen.getContext();
        singleData = splitSingleData;
        containerView = view;
    }

    /** Names Fragment_SplitScreen uses for the members below. */
    public void init(Fragment_SplitScreen splitScreen, SplitSingleData splitSingleData, View view) {
        initSplitFrame(splitScreen, splitSingleData, view);
    }

    /**
     * Passes straight to setAxisData, which requires the fragment's child views to exist.
     */
    public void setCurrentData(SplitSingleData splitSingleData, long lSelDuration, long lastPlayOffsetTime) {
        setAxisData(splitSingleData, lSelDuration, lastPlayOffsetTime);
    }

    /** Length of the chosen range; NO_TRIM until one is chosen. */
    public long getTrimDuration() {
        return getSelDuration();
    }

    /** Start of the chosen range inside the source, the time at the strip's pointer. */
    public long getTrimOffset() {
        return getSlideTime();
    }

    /**
     * Another name for isDragMarked.
     */
    public boolean isTrimming() {
        return isDragMarked();
    }

    public void setTrimming(boolean trimming, String from) {
        setDragMarked(trimming, from);
    }

    public void setAdjustMode(boolean adjust) {
        setFrameDragging(adjust);
    }

    /** Pictures have no time to trim: the time editing row is shown only for videos. */
    public void setAudioEnabled(boolean enabled) {
        setTimeEditVisible(enabled);
    }

    /** While playing, the strip cannot be scrolled and the shadow covers it. */
    public void setPlaying(boolean playing) {
        // Playing disables strip scrolling, and a start gesture while disabled is then deferred by
        // SplitAxisFragment; the shadow also blocks taps.
        if (axisFragment != null) {
            setAxisScrollEnabled(!playing);
        }
        setFrontShadowVisible(playing);
    }

    /** The view the split guide points at. */
    public View getGuideAnchor() {
        return getRootView();
    }

    /**
     * Requires initChildViews to have run and the axis fragment's view to exist, since it calls
     * its scroll view directly.
     */
    public void setAxisScrollEnabled(boolean enabled) {
        axisFragment.setScrollEnabled(enabled);
    }

    /**
     * Drops the pending time so getSlideTime follows the strip again.
     */
    public void resetSlideTime() {
        pendingSlideTime = Integer.MIN_VALUE;
    }

    public void setFrameDragging(boolean dragging) {
    }

    public long getSlideTime() {
        // A time set programmatically wins over the strip position until resetSlideTime,
        // setAxisData or a user scroll clears it.
        if (pendingSlideTime != Integer.MIN_VALUE) {
            return pendingSlideTime;
        }
        // Before initChildViews has created the axis fragment the start time reads as 0.
        if (axisFragment != null) {
            return axisFragment.getSlideTime();
        }
        return 0L;
    }

    /**
     * Builds the axis child fragment and wires both handles to it. The handles are linked to each
     * other and to the opposite label. The child transaction is committed asynchronously, so the
     * axis fragment's view and slide view do not exist yet when this method returns.
     */
    private void initChildViews(View view) {
        axisState = new SingleFrameLoader();
        FragmentTransaction childTransaction = getChildFragmentManager().beginTransaction();
        axisFragment = new SplitAxisFragment();
        axisFragment.setAxisState(axisState);
        axisFragment.setAutoFit(true);
        axisFragment.setContext(context);
        childTransaction.replace(R.id.fragment_container_1, axisFragment);
        childTransaction.commit();
        // Safe to set after commit because the child's onViewCreated, which hands splitFrame to
        // bindFrames, runs only later.
        axisFragment.setSplitFrame(this);
        beginText = (TextView) view.findViewById(R.id.tv_video_begin);
        endText = (TextView) view.findViewById(R.id.tv_video_end);
        frontShadow = view.findViewById(R.id.front_shadow_bg);
        frontShadow.setOnClickListener(new NoOpClickListener(this));
        leftDrag = (DragView) view.findViewById(R.id.iv_time_sel_left);
        // true binds this as the left handle, whose time is added to the slide time in
        // refreshTimeByDrag.
        leftDrag.bindSlide(axisFragment, true);
        leftDrag.setTextView(beginText);
        leftDrag.setDragDownRunable(new LeftDragDownRunnable(this));
        leftDrag.setDragDoneRunable(new LeftDragDoneRunnable(this));
        leftDrag.setMoveingRunable(new LeftDragMovingRunnable(this));
        rightDrag = (DragView) view.findViewById(R.id.iv_time_sel_right);
        rightDrag.bindSlide(axisFragment, false);
        rightDrag.setTextView(endText);
        rightDrag.setDragDownRunable(new RightDragDownRunnable(this));
        rightDrag.setDragDoneRunable(new RightDragDoneRunnable(this));
        rightDrag.setMoveingRunable(new RightDragMovingRunnable(this));
        // Each handle gets the other handle and its label so the two can constrain each other.
        leftDrag.setPairViews(rightDrag, endText);
        rightDrag.setPairViews(leftDrag, beginText);
        axisFragment.setOnSplitScrollListener(this);
    }

    /**
     * Shows or removes the shadow over the strip; does nothing before the shadow view is found.
     */
    public void setFrontShadowVisible(boolean visible) {
        if (frontShadow != null) {
            if (visible) {
                frontShadow.setVisibility(View.VISIBLE);
            } else {
                frontShadow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads splitSingleData.media before any null check, so media must be set. The selected
     * duration is stored first because resetMediaData receives selDuration. The pending time is
     * cleared afterwards, so the labels and getSlideTime reflect the reset strip.
     */
    public void setAxisData(SplitSingleData splitSingleData, long lSelDuration, long lastPlayOffsetTime) {
        totalDuration = splitSingleData.media.duration;
        setSelDuration(lSelDuration, "setAxisData");
        singleData = splitSingleData;
        axisFragment.resetMediaData(singleData, selDuration, lastPlayOffsetTime);
        pendingSlideTime = Integer.MIN_VALUE;
        refreshTimeText("setAxisData");
        // The screen's total time follows the committed length, not the full media duration.
        screen.updateTotalTimeForCurrent(selDuration);
        CourseLogger.log("wjw02", "Fragment_SplitFrame-setAxisData-duration->" + lSelDuration + "-getSlideCurTime()->" + getSlideTime() + "-lSelDuration->" + selDuration);
    }

    /**
     * Only a user scroll cancels a pending programmatic time; scrolls made by setSlideTime arrive
     * with fromUser false and keep it.
     */
    @Override
    public void onSlideChange(long timeAtPointer, boolean fromUser) {
        Log.d("aa", "1 onSlideChange : " + timeAtPointer);
        if (fromUser) {
            pendingSlideTime = Integer.MIN_VALUE;
        }
        seekPlayer(timeAtPointer, fromUser);
        refreshTimeText("onSlideChange");
    }

    /**
     * Seeks only for user moves and only when the player is not STARTED, so scrolling during
     * playback never seeks.
     */
    private void seekPlayer(long time, boolean fromUser) {
        if (fromUser && PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED) {
            PlayerLayoutControler.getInstance().seekTo(time);
        }
    }

    /**
     * Sends the scroll usage event only for user gestures when isOverSea() is false, then redraws
     * the labels.
     */
    @Override
    public void onSlideFinish(long timeAtPointer, boolean fromUser) {
        Log.d("aa", "1 onSlideFinish : " + timeAtPointer);
        if (fromUser && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_split_screen_scroll_use");
        }
        refreshTimeText("onSlideFinish");
    }

    @Override
    public void onSlideStart(long timeAtPointer) {
        Log.d("aa", "1 onSlideStart : " + timeAtPointer);
    }

    /**
     * Stores the time as pending before scrolling so getSlideTime returns exactly finalTime. For
     * example 3000 stays 3000 instead of a value rounded from the pixel offset. The scroll
     * callbacks this causes carry fromUser false, so they do not clear the pending time. If the
     * current time already equals finalTime, nothing changes.
     */
    public void setSlideTime(long finalTime) {
        CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-reSetStartTime--finalTime>" + finalTime + "-getSlideCurTime()->" + getSlideTime());
        if (getSlideTime() != finalTime) {
            pendingSlideTime = finalTime;
            long lOffset = axisFragment.getSlideView().scrollToTime(finalTime);
            axisFragment.getSlideView().getSlideHorizontalScrollView().setScrollX((int) lOffset);
            CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-reSetStartTime--lOffset>" + lOffset);
        }
    }

    /**
     * The begin label shows the start and the end label shows start + selDuration: slide time 2000
     * with selDuration 5000 gives an end of 7000.
     */
    public void refreshTimeText(String type_name) {
        CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-refreashTime-from_str->" + type_name + "-getSlideCurTime()->" + getSlideTime());
        if (!beginTextLocked) {
            beginText.setText(TimeFormatUtils.formatClockHundredths(getSlideTime()));
        }
        endText.setText(TimeFormatUtils.formatClockHundredths(getSlideTime() + selDuration));
    }

    /**
     * The flag is true while a handle moves and false on release. For the left handle the label is
     * slide time + handle start, clamped at 0, so 1000 + -1500 shows 0. A seek happens only while
     * moving. The right branch reads the rightDrag field and shows the in-progress length while
     * moving. It falls back to selDuration on release or when the handle reports noDragTime.
     */
    public void refreshTimeByDrag(DragView dragView, boolean write_time_text_only) {
        CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-refreashTimeByDrag-move_mark->" + write_time_text_only + "-getSlideCurTime()->" + getSlideTime() + "-lSelDuration->" + selDuration + "-dragView.mbLeft->" + dragView.isLeft + "-getSlideCurTime()->" + getSlideTime() + "-dragView.getStartTime()->" + dragView.getStartTime());
        if (dragView.isLeft) {
            long leftTime = getSlideTime() + dragView.getStartTime();
            if (leftTime < 0) {
                leftTime = 0;
            }
            CourseLogger.log("wjw02", "Fragment_SplitFrame-refreashTimeByDrag-left--time_left->" + leftTime);
            if (write_time_text_only) {
                seekPlayer(leftTime, true);
            }
            beginText.setText(TimeFormatUtils.formatClockHundredths(leftTime));
        } else {
            long selDurationInside = rightDrag.getDragDiffInside_right();
            CourseLogger.log("wjw02", "Fragment_SplitFrame-refreashTimeByDrag-right--time->" + selDurationInside);
            if (selDurationInside == noDragTime || !write_time_text_only) {
                endText.setText(TimeFormatUtils.formatClockHundredths(getSlideTime() + selDuration));
            } else {
                endText.setText(TimeFormatUtils.formatClockHundredths(getSlideTime() + selDurationInside));
            }
        }
    }

    public long getSelDuration() {
        return selDuration;
    }

    /**
     * The label only tags the log line with the caller; the value is stored without checks.
     */
    public void setSelDuration(long duration, String str_log) {
        CourseLogger.log("wjw02", "Fragment_SplitFrame-setSelDuration-from_str->" + str_log + "-value->" + duration);
        selDuration = duration;
    }

    /**
     * The label is only logged; callers pass the handle name or their own name.
     */
    public void setDragMarked(boolean mark, String str_log) {
        CourseLogger.log("wjw02", "Fragment_SplitFrame-set_drag_mark-from_str->" + str_log + "-value->" + mark);
        dragMarked = mark;
    }

    public boolean isDragMarked() {
        return dragMarked;
    }

    /**
     * Asks the split screen to hide its current cover bitmap.
     */
    public void refreshSplitScreen() {
        screen.hideCurCoverBmp();
    }

    /**
     * Logs the axis clip's times only when logging is enabled and a clip has been set by
     * resetMediaData.
     */
    public void logClipInfo() {
        if (!Tools.isLogEnabled(context)) {
            return;
        }
        ClipInfo info = axisFragment.getClipInfo();
        if (info == null) {
            return;
        }
        CourseLogger.log("wjw02", "Fragment_SplitFrame-test_a-clipInfo.lStartTime->" + info.lStartTime + "-clipInfo.lEndTime->" + info.lEndTime + "-clipInfo.lStartClipTime->" + info.lStartTimeOld + "-clipInfo.lEndClipTime->" + info.lEndTimeOld + "-clipInfo.lStartCropTime->" + info.lStartCropTime + "-clipInfo.lEndCropTime->" + info.lEndCropTime);
    }

    /**
     * Scrolls to the slide view's currentTime first and then to getSlideTime, so the strip ends at
     * the fragment's start time.
     */
    public void refreshScrollPosition() {
        CourseLogger.log("wjw02", "Fragment_SplitFrame-test_b-getSlideCurTime()->" + getSlideTime() + "-lSelDuration->" + selDuration + "-right-time->" + (getSlideTime() + selDuration) + "-getScrollX()->" + axisFragment.getScrollView().getScrollX());
        axisFragment.getSlideView().scrollToTime(axisFragment.getSlideView().currentTime);
        axisFragment.getSlideView().scrollToTime(getSlideTime());
    }
}

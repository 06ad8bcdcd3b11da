/*
 * Hosts the scrollable frame strip: it puts a SplitVideoSlideView inside a
 * SlideHorizontalScrollView and turns their scroll callbacks into start, change and finish events
 * for one OnSplitScrollListener. resetMediaData wraps the media in a single clip covering its
 * whole length and hands it to the slide view. The scrollState field ties the callbacks together:
 * onSlideStart sets it, onSlideScrollChanged reports moves and can send a deferred start, and
 * onSlideFinish forwards the end only after a start. setAxisState, setAutoFit and setContext
 * should run before the first layout pass, since AxisLayoutListener reads those fields then.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.simpleEdit.SplitSingleData;
import com.media.editor.util.DensityUtil;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;

import java.util.TreeMap;

import common.logger.Logger2;

public class SplitAxisFragment extends Fragment implements OnSplitScrollListener, SlideScrollListener {
    /**
     * Passed to the scroll view's bindFrames in onViewCreated, so it must be set before this
     * fragment's view is created.
     */
    SplitFrameFragment splitFrame;
    private OnSplitScrollListener scrollListener;
    private ClipInfo clipInfo = null;
    SlideHorizontalScrollView scrollView;
    Context context;
    /**
     * Handed to the slide view's initLoader on the first global layout.
     */
    SingleFrameLoader axisState;
    boolean autoFit = false;
    /**
     * 0 means idle, 1 means a slide that has started, 2 means a start arrived while scrolling was
     * disabled and has not been reported yet.
     */
    int scrollState = 0;
    SplitVideoSlideView slideView;

    public void setSplitFrame(SplitFrameFragment frame) {
        splitFrame = frame;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Measures the view with UNSPECIFIED specs, so it gets the view's natural size, and returns it
     * as {width, height}.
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
        // The context falls back to the application context when setContext was not called first.
        View view = inflater.inflate(R.layout.fragment_split_axis, container, false);
        View slideContainer = view.findViewById(R.id.slidepanel);
        if (slideContainer != null) {
            measureView(slideContainer);
        }
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        return view;
    }

    public void setAxisState(SingleFrameLoader frameState) {
        axisState = frameState;
    }

    public SplitVideoSlideView getSlideView() {
        return slideView;
    }

    public void setAutoFit(boolean enabled) {
        autoFit = enabled;
    }

    public void setOnSplitScrollListener(OnSplitScrollListener listener) {
        scrollListener = listener;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollView.setEnabled(enabled);
    }

    public SlideHorizontalScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Returns without change if the data, its media or its sticker is null. Otherwise it builds
     * one clip spanning the whole source: media duration 8000 gives start, old and crop times of 0
     * and end times of 8000.
     */
    public void resetMediaData(SplitSingleData splitSingleData, long lSelDuration, long lastPlayOffsetTime) {
        if (splitSingleData == null || splitSingleData.media == null || splitSingleData.sticker == null) {
            return;
        }
        ClipInfo clip = new ClipInfo();
        clip.reversed = false;
        clip.type = 0;
        clip.filePath = splitSingleData.media.path;
        clip.lStartTime = 0;
        clip.lEndTime = splitSingleData.media.duration;
        clip.lStartTimeOld = clip.lStartTime;
        clip.lEndTimeOld = clip.lEndTime;
        clip.lStartCropTime = clip.lStartTime;
        clip.lEndCropTime = clip.lEndTime;
        clip.sourcePath = splitSingleData.media.path;
        clipInfo = clip;
        // The slide view takes a map of clips; here the single clip sits under key 0.
        TreeMap<Integer, ClipInfo> clipMap = new TreeMap<>();
        clipMap.put(0, clipInfo);
        // Before onViewCreated the slide view is still null; the clip is then only stored, and the
        // frames are not drawn.
        if (slideView != null) {
            slideView.setClipData(clipMap, lSelDuration);
            slideView.refreshFrames();
            slideView.invalidate();
            slideView.setPlayTime(lastPlayOffsetTime, true);
        }
        CourseLogger.log("wjw02", "Fragment_SplitAxis-resetMediaData-lastPlayOffsetTime->" + lastPlayOffsetTime + "-splitSingleData.sticker.getPlayOffsetTime()->" + splitSingleData.sticker.getPlayOffsetTime());
    }

    public ClipInfo getClipInfo() {
        return clipInfo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.log("Slide ", "Fragment_FrameSlide  onViewCreated");
        // Wiring order matters: the slide view needs its parent scroll view and this fragment
        // before initView, and the scroll view is bound to the slide view before it reports
        // scrolls back here.
        scrollView = (SlideHorizontalScrollView) view.findViewById(R.id.slidepanel);
        slideView = (SplitVideoSlideView) view.findViewById(R.id.slideview);
        slideView.setParentScrollView(scrollView);
        slideView.setSlideFrame(this);
        slideView.initView();
        slideView.setOnSplitScrollListener(this);
        slideView.setClickable(false);
        scrollView.bindView(slideView);
        scrollView.setSlideScrollListener(this);
        // The layout's slidepanel must really be a SplitHorizontalScrollView, or this cast throws.
        SplitHorizontalScrollView splitScrollView = (SplitHorizontalScrollView) scrollView;
        splitScrollView.bindFrames(splitFrame, this);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new AxisLayoutListener(this));
        // Scrolling to 1 and then to 0 forces a real position change even when already at 0, and
        // leaves the strip at its start.
        scrollView.scrollTo(1, 0);
        scrollView.scrollTo(0, 0);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Maps raw scroll changes onto the listener. In state 1 a move counts as the user's. In state
     * 2 the first move promotes the state to 1 and sends the start that onSlideStart held back. In
     * state 0 a move is reported as not from the user, for example the scrollTo calls in
     * setSlideTime.
     */
    @Override
    public void onSlideScrollChanged(int l, int t, int oldl) {
        if (scrollListener != null) {
            if (scrollState == 1) {
                scrollListener.onSlideChange(slideView.getDataController().getCursorTime(), true);
            } else if (scrollState == 2) {
                scrollState = 1;
                if (scrollListener != null) {
                    scrollListener.onSlideStart(slideView.getDataController().getCursorTime());
                }
            } else {
                scrollListener.onSlideChange(slideView.getDataController().getCursorTime(), false);
            }
        }
    }

    public void invalidateSlideView() {
        if (slideView != null) {
            slideView.invalidate();
        }
    }

    /**
     * The strip width is two 61 dp margins plus the axis width, never less than the scroll view.
     * At density 3, 61 dp is 183 px, so axisWidth 900 gives 366 + 900 = 1266 px, which stays 1266
     * against a 1080 px scroll view.
     */
    public void setAxisWidth(int axisWidth) {
        ViewGroup.LayoutParams slideParams = slideView.getLayoutParams();
        slideParams.width = DensityUtil.dpToPx(getContext(), 61.0f);
        slideParams.width *= 2;
        slideParams.width += axisWidth;
        slideParams.width = Math.max(slideParams.width, scrollView.getMeasuredWidth());
        if (slideView != null) {
            slideView.requestLayout();
        }
    }

    /**
     * Does nothing until the slide view exists, which is only after onViewCreated.
     */
    public void scrollToX(int x) {
        if (slideView != null) {
            scrollView.scrollTo(x, 0);
        }
    }

    /**
     * Returns the time at the strip's cursor, or 0 before the slide view exists.
     */
    public long getSlideTime() {
        if (slideView != null) {
            return slideView.getDataController().getCursorTime();
        }
        return 0L;
    }

    /**
     * Converts a horizontal pixel position on the strip to a time through the slide view's data
     * controller.
     */
    public long getTimeAtPosition(int positionX) {
        return slideView.getDataController().positionToTime(positionX);
    }

    /**
     * A finish is forwarded only if a start was reported (state 1); a finish after a deferred
     * start that never saw a move is swallowed, and the state always returns to idle.
     */
    @Override
    public void onSlideFinish(long timeAtPointer, boolean fromUser) {
        if (scrollListener != null && scrollState == 1) {
            scrollListener.onSlideFinish(timeAtPointer, fromUser);
        }
        scrollState = 0;
    }

    /**
     * While the scroll view is disabled the start is only recorded as state 2, so the listener
     * hears of it from the first later scroll change.
     */
    @Override
    public void onSlideStart(long timeAtPointer) {
        Log.d("aa", "axis start");
        scrollState = 1;
        if (!scrollView.isEnabled()) {
            scrollState = 2;
            return;
        }
        if (scrollListener != null) {
            scrollListener.onSlideStart(timeAtPointer);
        }
    }

    /**
     * Moves reach the listener through onSlideScrollChanged instead, so this callback from the
     * slide view is ignored.
     */
    @Override
    public void onSlideChange(long timeAtPointer, boolean fromUser) {
    }

    /**
     * The pointer callbacks from SlideScrollListener are not used by this fragment.
     */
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

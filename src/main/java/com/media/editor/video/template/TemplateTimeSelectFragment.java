package com.media.editor.video.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.frameslide.TemplateTimeSelectSlideView;

import java.util.TreeMap;

/**
 * 模板里视频格子的时间段选择：视频缩略帧可左右滚动，固定长度（模板格子的时长）的选框对准哪一段，
 * 确认后这段就是该格子使用的片段（MediaData.beginTime/endTime）。
 */
public class TemplateTimeSelectFragment extends Fragment {
    private MediaData mediaData;
    private long slotDuration;
    private int index;
    private TemplateTimeSelectSlideView slideView;
    private SlideHorizontalScrollView scrollView;
    private TextView timeText;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            updateTimeText();
        }
    };

    public void setData(MediaData mediaData, long slotDuration, int index) {
        this.mediaData = mediaData;
        this.slotDuration = slotDuration;
        this.index = index;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_template_time_select, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes taps so they do not reach the page below
            }
        });
        timeText = (TextView) view.findViewById(R.id.time_select_text);
        scrollView = (SlideHorizontalScrollView) view.findViewById(R.id.time_select_scroll);
        slideView = (TemplateTimeSelectSlideView) view.findViewById(R.id.time_select_slide);
        view.findViewById(R.id.time_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.findViewById(R.id.time_select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        if (mediaData == null) {
            return;
        }
        slideView.setupFrames(view.getContext());
        slideView.setSlideFrame(this);
        ClipInfo clip = new ClipInfo();
        clip.index = index;
        clip.filePath = mediaData.path;
        clip.sourcePath = mediaData.path;
        clip.lStartTimeOld = mediaData.beginTimeOld;
        clip.lEndTimeOld = mediaData.endTimeOld > mediaData.beginTimeOld ? mediaData.endTimeOld : mediaData.endTime;
        clip.lStartTime = mediaData.beginTime;
        clip.lEndTime = mediaData.endTime;
        TreeMap<Integer, ClipInfo> clips = new TreeMap<>();
        clips.put(0, clip);
        slideView.bindTimeline(clips);
        scrollView.bindView(slideView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        final long start = Math.max(0, mediaData.beginTime - clip.lStartTimeOld);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo((int) slideView.getDataController().timeToDistance(start), 0);
                updateTimeText();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (scrollView != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        super.onDestroyView();
    }

    /** width of the frame strip, so the selection window can scroll over the whole clip */
    public void setSlideViewWidth(int width) {
        if (slideView == null || width <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = slideView.getLayoutParams();
        int total = width + (scrollView == null ? 0 : scrollView.getWidth());
        if (params != null && params.width != total) {
            params.width = total;
            slideView.setLayoutParams(params);
        }
    }

    private long selectedStart() {
        long offset = slideView.getDataController().positionToTime(scrollView.getScrollX());
        long endOld = mediaData.endTimeOld > mediaData.beginTimeOld ? mediaData.endTimeOld : mediaData.endTime;
        long maxStart = Math.max(0, (endOld - mediaData.beginTimeOld) - slotDuration);
        return Math.max(0, Math.min(offset, maxStart));
    }

    private void updateTimeText() {
        if (timeText != null && mediaData != null) {
            timeText.setText(TimeFormatUtils.formatHmsMillis(selectedStart()));
        }
    }

    private void confirm() {
        if (mediaData != null) {
            long start = mediaData.beginTimeOld + selectedStart();
            mediaData.beginTime = start;
            mediaData.endTime = start + slotDuration;
            CourseLogger.log("dev02", "TemplateTimeSelectFragment-confirm-index->" + index + "-begin->" + mediaData.beginTime);
            editor_context.getInstance().updateMediaData(mediaData);
        }
        close();
    }

    private void close() {
        if (getActivity() != null) {
            FragmentNavigator2.remove(this);
        }
    }
}

/*
 * Fragment for the split-screen editor's music panel. It shows an add button until
 * AudioBeanManager reports a selected audio through onAudioSelected. Then it shows the audio's
 * name and a slide strip of CutMusicSlideView and NewTimeSlideView, which share one data
 * controller and scroll inside a SlideHorizontalScrollView. When scrolling goes idle, the scroll
 * offset is converted to a play offset time and written back to the audio. MusicScrollRunnable and
 * ScrollToPlayOffsetTask do the reverse, scrolling the panel to the stored offset.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.AudioStickerListener;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.media.editor.view.frameslide.CutMusicSlideView;
import com.media.editor.view.frameslide.NewTimeSlideView;
import com.media.editor.widget.SlowScrollView;

import java.util.ArrayList;
import java.util.List;

public class SplitFrameHost extends Fragment
        implements AudioStickerListener, SlideScrollListener, SlowScrollView.ScrollStateListener {
    private static final String TAG_NAME = "Fragment_MusicFrame";
    private Context context;

    /**
     * Set by setSplitFragment. The listeners and finishEditing dereference it, so it must be set
     * before they run.
     */
    Fragment_SplitScreen splitFragment;

    CutMusicSlideView slideView;
    SlideHorizontalScrollView scrollPanel;
    NewTimeSlideView timeView;
    /**
     * Filled by setData with the elements of the list it receives, which replace any earlier ones.
     */
    List<PIPVideoSticker> stickers = new ArrayList<>();
    /**
     * The audio on the strip: null until onAudioSelected and again after deletion. The listener
     * classes in this package read and clear it.
     */
    BaseAudioBean audio;

    private long startTime;
    private long duration;

    private TextView musicNameView;
    private View deleteButton;
    View addButton;
    View contentLayout;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only when resume is false and both the slide view and the audio exist is a scroll to the
     * play offset posted. It goes to the main looper, so it runs after the messages already queued
     * rather than inline.
     */
    public void scrollWhenShown(boolean resume) {

        if (!resume) {
            if (slideView != null && audio != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                MusicScrollRunnable runnable = new MusicScrollRunnable(this);
                handler.postDelayed(runnable, 0);
            }
        }
    }

    /**
     * Measures v with unspecified specs, so the result is the view's preferred size with no parent
     * limit, returned as {width, height}.
     */
    public int[] measureView(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int[] ret = new int[2];
        ret[0] = v.getMeasuredWidth();
        ret[1] = v.getMeasuredHeight();
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The panel is measured here only for the side effect; the returned size is not kept.
        View view = inflater.inflate(R.layout.fragment_split_bottom_music, container, false);
        View panel = view.findViewById(R.id.slidepanel);
        if (panel != null) {
            measureView(panel);
        }
        // Falls back to the application context when setSplitFragment has not run yet.
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        return view;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Registers this fragment as AudioBeanManager's listener until onDestroyView resets it to
        // null.
        AudioBeanManager.getInstance().setListener(this);
        addButton = rootView.findViewById(R.id.iv_add_btn);
        addButton.setOnClickListener(new AddMusicClickListener(this));
        contentLayout = rootView.findViewById(R.id.slide_layout);
        musicNameView = rootView.findViewById(R.id.music_name);

        deleteButton = rootView.findViewById(R.id.music_delete);
        deleteButton.setOnClickListener(new DeleteMusicClickListener(this));

        scrollPanel = (SlideHorizontalScrollView)rootView.findViewById(R.id.slidepanel);
        slideView = (CutMusicSlideView)rootView.findViewById(R.id.slideview);
        slideView.setSlideFrame(this);
        slideView.setHighlighted(false);
        timeView = (NewTimeSlideView)rootView.findViewById(R.id.timeview);
        // The time ruler shares the slide view's data controller, so both convert positions and
        // times the same way.
        timeView.setDataController(slideView.getDataController());
        timeView.setSimpleMode(true);

        scrollPanel.setScrollViewStateChange(this);
        // Both views are bound to the scroll panel so they scroll together.
        scrollPanel.bindView(slideView);
        scrollPanel.setSlideScrollListener(this);
        scrollPanel.bindView(timeView);

        // Setup that needs measured sizes waits for the first layout, via MusicLayoutListener.
        scrollPanel.getViewTreeObserver().addOnGlobalLayoutListener(new MusicLayoutListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioBeanManager.getInstance().setListener((AudioStickerListener) null);
    }

    public void setSplitFragment(Fragment_SplitScreen fragment) {
        splitFragment = fragment;
        context = splitFragment.getContext();
    }

    public void setData(List<PIPVideoSticker> stickers, long startTime, long duration) {
        this.stickers.clear();
        this.stickers.addAll(stickers);
        this.duration = duration;
        this.startTime = startTime;
    }

    /**
     * The width is startSide plus two boundDivisor parts of the view width, but never less than
     * the scroll panel. For example, startSide 100, viewWidth 1080 and a divisor of 4 give 100 +
     * 540 = 640, raised to the panel width if that is larger.
     */
    public void setSlideWidth(int startSide) {
        ViewGroup.LayoutParams params = slideView.getLayoutParams();
        params.width = startSide + slideView.viewWidth * 2 / CutMusicSlideView.boundDivisor;
        params.width = Math.max(params.width, scrollPanel.getMeasuredWidth());
        if (slideView != null) {
            slideView.requestLayout();
        }
        if (timeView != null) {
            timeView.requestLayout();
        }
    }

    /**
     * Stores the duration and refreshes the strip. With keepSize and an audio set, the audio's end
     * moves to its start plus the new duration and the change is pushed to AudioBeanManager.
     */
    public void setDuration(long duration, boolean keepSize) {
        this.duration = duration;
        refreshSlideScroll();
        if (audio != null && keepSize) {
            audio.setEndTime(audio.getStartTime() + duration);
            AudioBeanManager.getInstance().updateAudio(audio);
        }
    }
    /**
     * Refreshes the slide view at once, then posts ScrollToPlayOffsetTask on the main looper 50 ms
     * later. Nothing happens without an audio.
     */
    public void refreshSlideScroll() {
        if (audio != null) {
            slideView.refresh();
            Handler handler = new Handler(Looper.getMainLooper());
            ScrollToPlayOffsetTask task = new ScrollToPlayOffsetTask(this);
            handler.postDelayed(task, 50);
        }
    }
    public BaseAudioBean getAudio() {
        return audio;
    }

    /**
     * The seek is ignored while the content layout is hidden, which is the state with no audio
     * shown.
     */
    public void setSeekPosition(long start) {
        if (slideView != null && contentLayout.getVisibility() == View.VISIBLE) {
            slideView.setSeekPos(start);
        }
    }

    private void syncSlideView() {
        CutMusicSlideView slide = slideView;
    }

    /**
     * The name shows "author - title" only when the author is non-empty. The strip then receives
     * the audio and the add button is swapped for the content layout.
     */
    @Override
    public void onAudioSelected(BaseAudioBean audio) {
        this.audio = audio;

        if (!TextUtils.isEmpty(audio.getAuthor())) {
            musicNameView.setText(audio.getAuthor() + " - " + audio.getTitle());
        } else {
            musicNameView.setText(audio.getTitle());
        }
        slideView.setAudioData(audio);
        addButton.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_split_screen_music_add_success");
        }
    }

    @Override
    public void onAudioRemoved(BaseAudioBean baseAudioBean) {

    }

    @Override
    public void onAudioChanged(BaseAudioBean audio) {

    }

    @Override
    public void onStickerSelected(PIPVideoSticker baseSticker) {

    }

    @Override
    public void onStickerChanged(PIPVideoSticker sticker) {

    }

    @Override
    public void onStickerRemoved(PIPVideoSticker pipVideoSticker) {

    }

    @Override
    public void onPointerDown(MotionEvent event) {}

    @Override
    public void onPointerMove(MotionEvent event) {}

    @Override
    public void onPointerUp(MotionEvent event) {}

    /**
     * Any scroll first pauses playback. The time converted here is not kept; the play offset is
     * stored only by onScrollChanged once scrolling is idle.
     */
    @Override
    public void onSlideScrollChanged(int left, int top, int oldLeft) {
        PlayerLayoutControler.getInstance().pause();
        syncSlideView();
        slideView.getDataController().positionToTime(slideView.scrollOffset);
        if (PlayerLayoutControler.getInstance().mbPausingByDrag || PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED) {
            updatePlayOffset(audio.getStartTime());
        }
    }

    private void updatePlayOffset(long offset) {
    }

    /**
     * Only IDLE is handled. The final scroll offset becomes the audio's play offset, or 0 without
     * a slide view, and AudioBeanManager is updated. The statistics event is sent even when there
     * is no audio.
     */
    @Override
    public void onScrollChanged(SlowScrollView.ScrollType scrollType) {
        if (scrollType == SlowScrollView.ScrollType.IDLE) {
            long offset = 0;
            if (slideView != null) {
                offset = slideView.getDataController().positionToTime(slideView.scrollOffset);
            }
            if (audio != null) {
                audio.setPlayOffsetTime(offset);
                AudioBeanManager.getInstance().updateAudio(audio);
                updatePlayOffset(audio.getStartTime());
            }
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(getContext(), "qhme_split_screen_music_scrollend");
            }
        }
    }

    public void finishEditing() {
        splitFragment.hideCurCoverBmp();
    }

}

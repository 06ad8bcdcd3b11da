/*
 * Single-clip timeline for the simple editor: a frame strip (slideView) inside a horizontal scroll
 * view, with a time ruler (timeAxis) that shares the strip's data controller and scrolls with it.
 * onViewCreated wires these views and registers a LayoutReadyListener that finishes setup once
 * sizes are known. loadMedia turns a MediaData into a ClipInfo, prepares its cache folder, starts
 * the thumbnail load and hands the clip to the strip as track 0. adjustCrop then rescales the
 * strip and scrolls it so a crop window sits centred. The view fields are null until
 * onViewCreated; some methods check for that, the others need the view to exist.
 */
package com.media.editor.simpleEdit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.FileNameHelper;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.media.editor.view.frameslide.BaseVideoSlideView;
import com.media.editor.view.frameslide.NewTimeSlideView;
import com.media.editor.view.frameslide.FrameSlideResources;
import com.media.editor.view.frameslide.StickerEditListener;

import common.logger.Logger2;

import java.io.File;
import java.util.TreeMap;

/**
 * 视频处理时间轴
 */
public class SlideAxisFragment extends Fragment implements SlideScrollListener, StickerEditListener {
    private SimpleEditActivity listener;
    SlideHorizontalScrollView scrollView;
    BaseVideoSlideView slideView;
    Context context;
    /**
     * Clip from the latest loadMedia call, null until then; LayoutReadyListener loads it as track
     * 0 if it is set by first layout.
     */
    ClipInfo clip = null;
    NewTimeSlideView timeAxis;
    /**
     * Base folder for per-clip caches, shared by all instances; loadMedia builds each clip's
     * folder inside it, so it must be set first.
     */
    public static String outputDir;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 测量view的宽高
     */
    public int[] measureView(View child) {
        // UNSPECIFIED specs let the view report its natural size with no parent limit; the result
        // is {width, height}.
        int[] size = new int[2];
        child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        size[0] = child.getMeasuredWidth();
        size[1] = child.getMeasuredHeight();
        return size;
    }

    public void setListener(SimpleEditActivity listener) {
        this.listener = listener;
    }

    public Rect getVisibleRect() {

        Rect scrollRect = new Rect();
        scrollView.getGlobalVisibleRect(scrollRect);
        scrollRect.top += slideView.getTop();
        scrollRect.bottom = scrollRect.top + slideView.getHeight();
        scrollRect.left = 0;
        scrollRect.right = slideView.frameWidth;
        // This call refills scrollRect with slideView's own on-screen bounds, replacing the values
        // set above, so only its top and bottom reach the result.
        slideView.getGlobalVisibleRect(scrollRect);
        // Left and right come from the selection widened by markWidth on each side, e.g. 100..300
        // with markWidth 10 gives 90..310.
        Rect segRect = slideView.getDataController().getSelectionRect(slideView.getHeight());
        segRect.left -= FrameSlideResources.markWidth;
        segRect.right += FrameSlideResources.markWidth;
        scrollRect.left = segRect.left;
        scrollRect.right = segRect.right;
        return scrollRect;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simpleaxis, container, false);
        View slidePanel = rootView.findViewById(R.id.slidepanel);
        if (slidePanel != null) {
            // Measured before the panel is attached; the returned size is not needed here.
            measureView(slidePanel);
        }
        // Falls back to the application context when setContext was not called first.
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        return rootView;
    }

    /**
     * 根据媒体数据初始化时间轴上的片段
     */
    public void loadMedia(final MediaData mediaData) {
        // Null data leaves the fragment unchanged.
        if (mediaData == null) {
            return;
        }
        this.mediaData = mediaData;
        final ClipInfo clipInfo = new ClipInfo();
        clipInfo.isImage = mediaData.type == MediaData.TYPE_IMAGE;
        clipInfo.frameIndex = 0;
        clipInfo.height = mediaData.frame_height;
        clipInfo.width = mediaData.frame_width;
        clipInfo.originHeight = clipInfo.height;
        clipInfo.originWidth = clipInfo.width;
        clipInfo.filePath = mediaData.path;
        clipInfo.lStartTime = mediaData.beginTimeOld;
        // For images, sentinel values of endTimeOld select the new end time instead of the old one.
        if (clipInfo.isImage && (mediaData.endTimeOld == 10000000L || mediaData.endTimeOld == -1)) {
            clipInfo.lEndTime = mediaData.endTime;
        } else {
            clipInfo.lEndTime = mediaData.endTimeOld;
        }
        // The Old fields keep the uncropped range, while the crop fields below hold the crop
        // window from the media data.
        clipInfo.lStartTimeOld = clipInfo.lStartTime;
        clipInfo.lEndTimeOld = clipInfo.lEndTime;
        clipInfo.lStartCropTime = mediaData.beginCropTime;
        clipInfo.lEndCropTime = mediaData.endCropTime;
        clipInfo.sourcePath = mediaData.path;
        // The folder name is made from the source path plus the current time.
        clipInfo.cacheDir = outputDir + "/" + FileNameHelper.makeName(mediaData.path + System.currentTimeMillis());
        // Only a clip with positive length sets the player's right-hand temporary time, to the
        // full player duration cast to int.
        if (clipInfo.lEndTime - clipInfo.lStartTime > 0) {
            PlayerLayoutControler playerLayoutControler = PlayerLayoutControler.getInstance();
            if (playerLayoutControler != null) {
                playerLayoutControler.setRightTime_temp((int) playerLayoutControler.getDuration());  //初始化截取时时间轴右侧
            }
        }
        int w;

        int h;
        File file = new File(clipInfo.cacheDir);
        if (!file.exists()) {
            file.mkdir();
        } else {
            // When the folder already exists, a new name is made with the time added twice and the
            // old folder is emptied on a background thread; file still points at that old folder.
            clipInfo.cacheDir = outputDir + "/" + FileNameHelper.makeName(mediaData.path + System.currentTimeMillis() + System.currentTimeMillis());
            Thread clearFilesThread = new ClearFilesThread(this).setFile(file);
            clearFilesThread.start();
        }
        // The thumbnail keeps the aspect ratio at height 250, e.g. 1920x1080 gives 1920*250/1080 =
        // 444 wide after integer division; a height of 0 uses 175x175 to avoid dividing by zero.
        if (clipInfo.height != 0) {
            h = 250;
            w = clipInfo.width * 250 / clipInfo.height;
        } else {
            h = 175;
            w = 175;
        }
        // From here width and height hold the thumbnail size; the source size stays in originWidth
        // and originHeight.
        clipInfo.width = w;
        clipInfo.height = h;
        // The bitmap arrives later through ThumbnailCallback, which stores it in
        // clipInfo.thumbnail.
        ImageUtils.loadBitmapCallback(context, clipInfo.filePath, new ThumbnailCallback(this, clipInfo));
        clip = clipInfo;
        TreeMap<Integer, ClipInfo> tracks = new TreeMap<>();
        tracks.put(0, this.clip);
        scrollToPosition(0);
        // Before onViewCreated slideView is null and this load is skipped; LayoutReadyListener
        // loads clip after first layout instead.
        BaseVideoSlideView slide = slideView;
        if (slide != null) {
            slide.loadTracks(tracks);
            slide.notifyPosition();
            slide.invalidate();
        }
    }
    public ClipInfo getCurrentClip() {
        return clip;
    }

    /**
     * Deletes only the folder's direct children and ignores the results; File.delete does not
     * remove a subfolder that still has contents. A null or missing folder does nothing.
     */
    public static void clearDirectory(File file) {
        if (null != file && file.exists()) {
            String children[] = file.list();
            if (null != children) {
                for (int i = 0; i < children.length; i++) {
                    File f = new File(file, children[i]);
                    if (f.exists()) {
                        f.delete(); // 删除目录中的文件
                    }
                }
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.log("Slide ", "Fragment_FrameSlide  onViewCreated");

        scrollView = view.findViewById(R.id.slidepanel);
        slideView = view.findViewById(R.id.slideview);
        slideView.setScrollView(scrollView);
        slideView.SetMovieFrameListener(this);
        slideView.setEditListener(this);
        slideView.refreshPlayback();
        slideView.setOnClickListener(slideView);
        timeAxis = view.findViewById(R.id.timeview);
        // Strip and ruler share one data controller, so both map time to pixels the same way, and
        // bindView lets the scroll view move both.
        timeAxis.setDataController(slideView.getDataController());
        timeAxis.setSimpleMode(true);
        scrollView.bindView(slideView);
        scrollView.setSlideScrollListener(this);
        scrollView.bindView(timeAxis);
        // Sizes are zero until layout, so frame setup waits for this listener, which removes
        // itself after its first call.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        scrollView.scrollTo(1, 0);
        scrollView.scrollTo(0, 0);
    }

    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public void onSlideScrollChanged(int scrollX, int scrollY, int oldScrollX) {
    }


    public void resizeTimeline(int width) {
        ViewGroup.LayoutParams params = slideView.getLayoutParams();
        // Content width plus 2*frameWidth/slideCount of padding, never less than the scroll view;
        // e.g. width 1000, frameWidth 1080, slideCount 10 gives 1216.
        params.width = width + slideView.frameWidth * 2 / FrameSlideResources.slideCount;
        params.width = Math.max(params.width, scrollView.getMeasuredWidth());
        if (slideView != null) {
            slideView.requestLayout();
        }
        if (timeAxis != null) {
            timeAxis.requestLayout();
        }
    }

    public void refreshViews() {
        if (slideView != null) {
            slideView.invalidate();
        }
        if (timeAxis != null) {
            timeAxis.invalidate();
        }
    }


    @Override
    public void onTimeChanged(long start) {

    }

    public void scrollToPosition(int position) {
        if (slideView != null) {
            // Scroll view and ruler get the same offset so they stay aligned.
            scrollView.scrollTo(position, 0);
        }
        if (timeAxis != null) {
            timeAxis.scrollTo(position, 0);
        }

    }

    @Override
    public void onStickerRangeChanged(StickerObject object, long srcStart, long srcEnd) {

    }

    @Override
    public void onStickerSelected(boolean onTracks, int trackIndex, StickerObject object) {

    }


    public long getTimeForPosition(int position) {
        return slideView.snapTime(position);
    }


    @Override
    public void onEditFinished() {

    }

    @Override
    public void onPointerDown(MotionEvent ev) {

    }

    @Override
    public void onPointerMove(MotionEvent ev) {

    }

    @Override
    public void onPointerUp(MotionEvent ev) {

    }


    @Override
    public void onTrackChanged(int trackIndex) {
    }

    @Override
    public void onScrubStateChanged(boolean stopped) {
    }


    public void redrawSlide() {
        if (slideView != null) {
            slideView.clearSelection();
        }
    }


    public void scrollToTime(long rangeStart) {
        // Negative times are ignored; others are mapped to a pixel offset by the data controller
        // and only the scroll view is moved.
        if (rangeStart < 0) return;
        if (slideView != null) {
            final long sourcePosition = slideView.getDataController().timeToPosition(rangeStart);
            scrollView.scrollTo((int) sourcePosition, 0);
        }
    }

    public void updateSlide() {
        slideView.selectCurrentClip();
    }

    /**
     * Set by loadMedia and null before that, so setCropTimes needs a prior loadMedia with non-null
     * data.
     */
    private MediaData mediaData = null;

    /**
     * Writes the crop times straight into the MediaData object passed to loadMedia; clip's crop
     * fields are not changed here.
     */
    public void setCropTimes(int type, long beginCropTime, long endCropTime) {
        mediaData.beginCropTime = beginCropTime;
        mediaData.endCropTime = endCropTime;
    }

    public void setSeekTime(long seekTime) {
        if (slideView != null) {
            slideView.setNeedSeekTime(seekTime);
        }
    }

    public long getTotalTime() {
        return slideView.getDataController().getTotalDuration();
    }

    public void adjustCrop(long offset) {
        if (offset == -1) {//重置  将控件scroll滚动到初始位置 注意重新算裁剪的时间
            // The reset maps the whole clip length onto the strip width less the
            // 2*frameWidth/slideCount padding, then restores the crop window to the full clip.
            long videoTime = clip.lEndTime - clip.lStartTime;
            slideView.getDataController().timer.update(videoTime, slideView.frameWidth - slideView.frameWidth * 2 / FrameSlideResources.slideCount, -1);
            slideView.getDataController().setChanged(true);
            slideView.notifyPosition();
            clip.lStartCropTime = clip.lStartTime;
            clip.lEndCropTime = clip.lEndTime;
            slideView.commitSelection();
            scrollView.scrollTo(0, 0);
        } else {
            // A window of length offset starts at the current crop start; if it would end past the
            // clip, it moves left to end at lEndTime, e.g. start 8000, offset 4000, end 10000
            // gives 6000..10000.
            clip.lEndCropTime = clip.lStartCropTime + offset;
            if (clip.lEndCropTime > clip.lEndTime) {
                clip.lEndCropTime = clip.lEndTime;
                clip.lStartCropTime = clip.lEndCropTime - offset;
            }
            long sasdfsadf = offset;
            // The visible span is 1.5 times the window, capped at the clip length, e.g. offset
            // 4000 in a 10000 clip gives 6000, and offset 8000 gives 10000.
            sasdfsadf = sasdfsadf + sasdfsadf / 2;
            if (sasdfsadf > clip.lEndTime - clip.lStartTime) {
                sasdfsadf = clip.lEndTime - clip.lStartTime;
            }
            slideView.getDataController().timer.update(sasdfsadf, slideView.frameWidth - slideView.frameWidth * 2 / FrameSlideResources.slideCount, -1);
            slideView.getDataController().setChanged(true);
            slideView.notifyPosition();
            // w is the window's pixel width at the new scale; alsdkjf is the left margin that
            // centres it in the frame width after markWidth, e.g. frameWidth 1000, w 600,
            // markWidth 20 gives 220.
            int w = (int) slideView.getDataController().timeToDistance(offset);

            int alsdkjf = FrameSlideResources.markWidth + (slideView.frameWidth - w) / 2;
            int location = (int) (slideView.getDataController().timeToDistance(clip.lStartCropTime) - alsdkjf);
            // Clamped at 0, so a window near the clip start is not centred; e.g. a start at 500 px
            // gives 500 - 220 = 280.
            location = Math.max(0, location);
            Handler handler = new Handler(Looper.getMainLooper());
            ScrollRunnable runnable = new ScrollRunnable(this, location);
            // Posted with zero delay so the scroll and commitSelection run in a later main-thread
            // message rather than during this call.
            handler.postDelayed(runnable, 0);
        }

    }
}

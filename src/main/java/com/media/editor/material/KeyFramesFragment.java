/*
 * Shows a horizontally scrolling strip of one clip's frames with its key frames marked, built from
 * either an editor MediaData item or a picture-in-picture sticker. bindMediaData and bindPipData
 * turn the source into a single ClipInfo with a scaled thumbnail size, then bind it to the slide
 * view if the view already exists. SlideLayoutListener binds it again after the first layout.
 * While the player is paused, scrolling the strip seeks the player to startTime plus the cursor
 * time; seekToTime and scrollToTime move the strip the other way. dataType chooses which key-frame
 * map applyKeyFrames passes to the view.
 */
package com.media.editor.material;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.StringDigest;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.media.editor.view.frameslide.KeyFramesVideoSlideView;
import com.media.editor.widget.SlowScrollView;

import common.logger.Logger2;

import java.io.File;
import java.util.TreeMap;

public class KeyFramesFragment extends Fragment implements SlideScrollListener {
    ClipInfo clipData = null;
    private SlowScrollView.ScrollStateListener scrollStateListener;
    SlideHorizontalScrollView scrollView;
    KeyFramesVideoSlideView slideView;
    /**
     * Created on the main looper, so messages sent by notifyTime are handled on the UI thread.
     */
    Handler handler = new PlaybackHandler(this, Looper.getMainLooper());

    Context context;
    private MediaData mediaData = null;
    private PIPVideoSticker sticker = null;
    /**
     * Chooses the key-frame source for applyKeyFrames: types 1 and 2 take their base time from
     * mediaData, types 3 and 4 from the sticker, and any other value sets no key frames.
     */
    private int dataType = 0;

    /**
     * Key frames keyed by a long time; passed unchanged to the slide view for types 2, 3 and 4.
     */
    TreeMap<Long, ?> keyFrames;
    /**
     * Timeline time where the clip starts; added to the cursor time to get a player position.
     */
    private long startTime;
    /**
     * Root folder for the per-clip cache folders; bindMediaData builds its folder paths under it.
     */
    public static String cacheDir;
    TimeListener timeListener;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Measures with unspecified width and height, so the result is the view's natural size,
     * returned as {width, height}.
     */
    public int[] measureView(View v) {
        int[] size = new int[2];
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        size[0] = v.getMeasuredWidth();
        size[1] = v.getMeasuredHeight();

        return size;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyframes_axis, group, false);
        View poImage = view.findViewById(R.id.slidepanel);
        if (poImage != null) {
            measureView(poImage);
        }

        // Falls back to the application context when setContext was not called before the view was
        // created.
        if (context == null) {
            context = MediaApplication.getAppContext();
        }


        return view;
    }

    /**
     * Builds the clip from a picture-in-picture sticker. The range from the play offset to the
     * play offset plus the duration becomes the start, end and crop range, so no trimming is
     * applied. Null data leaves everything unchanged.
     */
    public void bindPipData(PIPVideoSticker data, int keyFramesType, TreeMap<Long, ?> keyFrames) {
        if (data == null) {
            return;
        }
        sticker = data;
        this.keyFrames = keyFrames;
        dataType = keyFramesType;
        // Here startTime comes from the sticker, whereas bindMediaData takes it from the caller.
        startTime = sticker.getStartTime();
        ClipInfo clipData = new ClipInfo();
        clipData.isImage = sticker.isPic();
        clipData.rotation = 0;
        clipData.height = sticker.getHeight();
        clipData.width = sticker.getWidth();
        clipData.originHeight = clipData.height;
        clipData.originWidth = clipData.width;
        clipData.filePath = sticker.getPath();
        clipData.lStartTime = sticker.getPlayOffsetTime();
        clipData.lEndTime = sticker.getPlayOffsetTime() + sticker.getDuration();
        clipData.lStartTimeOld = clipData.lStartTime;
        clipData.lEndTimeOld = clipData.lEndTime;
        clipData.lStartCropTime = clipData.lStartTime;
        clipData.lEndCropTime = clipData.lEndTime;
        clipData.sourcePath = sticker.getPath();
        // Scales the thumbnail to 250 high and keeps the aspect ratio: 1920x1080 gives
        // 1920*250/1080 = 444 wide after integer division. A zero height gives a fixed 175x175.
        int nH = 250;
        int nW = 175;
        if (clipData.height != 0) {
            nW = (clipData.width * 250) / clipData.height;
        } else {
            nH = 175;
        }

        clipData.width = nW;
        clipData.height = nH;
        // The thumbnail arrives later through FrameThumbnailCallback, which writes it into this
        // same ClipInfo object.
        ImageUtils.loadBitmapCallback(context, data.isPic() ? data.getPath() : clipData.filePath, new FrameThumbnailCallback(this, clipData));
        this.clipData = clipData;
        TreeMap result = new TreeMap<Integer, ClipInfo>();
        int clipCount = 0;
        result.put(clipCount, this.clipData);
        // Resets the strip to its start before the new clip is bound.
        scrollToOffset(0);
        // The view is null before onViewCreated; in that case SlideLayoutListener binds the stored
        // clip after the first layout.
        if (slideView != null) {
            slideView.bindTimeline(result);
            applyKeyFrames();
            slideView.updateFragmentWidth();
            slideView.invalidate();
        }
    }

    /**
     * Builds the clip from a media item. Unlike bindPipData, the crop range comes from the item's
     * own crop times, and the player offset is the startTime passed in.
     */
    public void bindMediaData(MediaData data, long startTime, int keyFramesType, TreeMap<Long, ?> keyFrames) {
        if (data == null) {
            return;
        }
        this.keyFrames = keyFrames;
        dataType = keyFramesType;
        mediaData = data;
        this.startTime = startTime;
        ClipInfo clipData = new ClipInfo();
        clipData.isImage = data.type == MediaData.TYPE_IMAGE;
        clipData.rotation = 0;
        clipData.height = data.frame_height;
        clipData.width = data.frame_width;
        clipData.originHeight = clipData.height;
        clipData.originWidth = clipData.width;
        clipData.filePath = data.path;
        clipData.lStartTime = data.beginTime;
        clipData.lEndTime = data.endTime;
        clipData.lStartTimeOld = clipData.lStartTime;
        clipData.lEndTimeOld = clipData.lEndTime;
        clipData.lStartCropTime = data.beginCropTime;
        clipData.lEndCropTime = data.endCropTime;
        clipData.sourcePath = data.path;
        // Names the cache folder after a digest of the path plus the current time, so each bind
        // gets its own folder.
        clipData.cacheDir = cacheDir + "/" + StringDigest.digest(data.path + System.currentTimeMillis());
        clipData.mlstEffect = data.mlstEffect;
        File dir = new File(clipData.cacheDir);
        // If that folder already exists, a second name is built and the old folder's files are
        // deleted on a background thread; the folder for the new name is not created here.
        if (!dir.exists()) {
            dir.mkdir();
        } else {
            clipData.cacheDir = cacheDir + "/" + StringDigest.digest(data.path + System.currentTimeMillis() + System.currentTimeMillis());
            Thread runnable = new FileDeleteThread(this).setFile(dir);
            runnable.start();
        }
        int nH = 250;
        int nW = 175;
        if (clipData.height != 0) {
            nW = (clipData.width * 250) / clipData.height;
        } else {
            nH = 175;
        }

        clipData.width = nW;
        clipData.height = nH;
        ImageUtils.loadBitmapCallback(context, clipData.filePath, new ClipThumbnailCallback(this, clipData));
        this.clipData = clipData;
        TreeMap result = new TreeMap<Integer, ClipInfo>();
        int clipCount = 0;
        result.put(clipCount, this.clipData);
        scrollToOffset(0);
        if (slideView != null) {
            slideView.bindTimeline(result);
            applyKeyFrames();
            slideView.updateFragmentWidth();
            slideView.invalidate();
        }
    }

    /**
     * Removes only the direct entries of the folder and keeps the folder itself; File.delete
     * returns false for a subfolder that is not empty. A null or missing folder does nothing.
     */
    public static void deleteFiles(File folderPath) {
        if (folderPath != null && folderPath.exists()) {
            String[] file = folderPath.list();
            if (file != null) {
                for (int i = 0; i < file.length; i++) {
                    File itemFile = new File(folderPath, file[i]);
                    if (itemFile.exists()) {
                        itemFile.delete();
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug("Slide ", "Fragment_FrameSlide  onViewCreated");
        scrollView = (SlideHorizontalScrollView) view.findViewById(R.id.slidepanel);
        slideView = (KeyFramesVideoSlideView) view.findViewById(R.id.slideview);
        slideView.setScrollView(scrollView);
        slideView.setHostFragment(this);
        slideView.refreshFrames();
        // The slide view handles its own clicks.
        slideView.setOnClickListener(slideView);
        scrollView.bindView(slideView);
        scrollView.setSlideScrollListener(this);
        if (scrollStateListener != null){
            scrollView.setScrollViewStateChange(scrollStateListener);
        }
        // Frame setup waits for the first layout, when the scroll view has a measured width.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new SlideLayoutListener(this));
        // Scrolling to 1 and back to 0 changes the position even when the strip is already at 0,
        // so the scroll callbacks fire once.
        scrollView.scrollTo(1, 0);
        scrollView.scrollTo(0, 0);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onPointerDown(MotionEvent pe) {

    }

    @Override
    public void onPointerMove(MotionEvent pe) {

    }

    @Override
    public void onPointerUp(MotionEvent pe) {

    }

    /**
     * While paused, each scroll seeks the player to startTime plus the cursor time minus 80 ms,
     * but never before startTime. With startTime 1000 and cursor 50, 1050-80 = 970 is clamped to
     * 1000.
     */
    @Override
    public void onSlideScrollChanged(int scrollX, int viewWidth, int oldScrollX) {
        if (slideView != null && (mediaData != null || sticker != null)) {
            long dt = slideView.getDataController().getCursorTime();
            if (!PlayerLayoutControler.getInstance().isPlaying()) {
                long pos = startTime + dt;
                pos = Math.max(startTime, pos - 80);
                PlayerLayoutControler.getInstance().seekTo(pos);
            }
        }
    }

    public void refresh() {
        if (slideView != null) {
            slideView.invalidate();
        }
    }

    /**
     * Needs onViewCreated to have run, because slideView is used without a null check.
     */
    public long getTimeAt(int x) {
        return slideView.snapToFrame(x);
    }

    /**
     * mSecond: 原片时间
     */
    public void seekToTime(long mSecond) {
        // Converts a timeline time to a time local to the clip and ignores times before the clip
        // start: with startTime 2000, mSecond 3500 scrolls to the distance for 1500 ms.
        long time = mSecond - startTime;
        if (time < 0) {
            return;
        }
        if (slideView != null) {
            long offset = slideView.getDataController().timeToDistance(time);
            scrollView.scrollTo((int) offset, 0);
        }
    }

    /**
     * mSecond 局部时间
     */
    public void scrollToTime(long mSecond) {
        // Takes a time already local to the clip, so startTime is not subtracted.
        if (mSecond < 0) {
            return;
        }
        if (slideView != null) {
            long offset = slideView.getDataController().timeToDistance(mSecond);
            scrollView.scrollTo((int) offset, 0);
        }
    }

    public void setContentWidth(int width) {
        // The total width is the content width plus one scroll-view width: 800 content in a
        // 360-wide view gives 1160.
        slideView.getLayoutParams().width = width + scrollView.getMeasuredWidth();
        if (slideView != null) {
            slideView.requestLayout();
        }
    }

    public void scrollToOffset(int offset) {
        if (slideView != null) {
            scrollView.scrollTo(offset, 0);
        }
    }

    /**
     * 获取时间戳
     */
    public long getCurrentTime() {
        // Returns -1 until the view exists, otherwise the cursor time from the slide view.
        if (slideView == null) {
            return -1;
        }
        return slideView.getDataController().getCursorTime();
    }

    /**
     * 播放中时通过handler发送时间通知
     */
    public void notifyTime(int offset, long timestamp) {
        // Sends only while playing: the timestamp is boxed into message 10001 and handled by
        // PlaybackHandler on the main thread.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            Message msg = new Message();
            msg.obj = timestamp;
            msg.what = 10001;
            handler.sendMessage(msg);
        }
    }

    public interface TimeListener {
        void onTime(long timestamp);
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * Passes the key frames and their base time to the slide view according to dataType. Type 1
     * uses the media item's own map, type 2 the given map with the item's begin time, and types 3
     * and 4 the given map with the sticker's play offset. Types 1 and 2 need bindMediaData and
     * types 3 and 4 need bindPipData, because the other source may be null.
     */
    public void applyKeyFrames() {
        if (dataType == 1) {
            slideView.setKeyFrames(mediaData.qhlut.mapKeyFrameDatas, mediaData.beginTime);
        } else if (dataType == 2) {
            slideView.setKeyFrames(keyFrames, mediaData.beginTime);
        } else if (dataType == 3 || dataType == 4) {
            slideView.setKeyFrames(keyFrames, sticker.getPlayOffsetTime());
        }
        // Set for every type, so key-frame changes are forwarded through
        // PlaybackProgressForwarder.
        slideView.setKeyFrameChangeCallback(new PlaybackProgressForwarder(this));
    }

    public void invalidateSlide() {
        if (slideView != null) {
            slideView.invalidate();
        }
    }

    /**
     * Only stored here; onViewCreated applies it, so it must be set before the view is created to
     * take effect.
     */
    public void setScrollStateListener(SlowScrollView.ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;

    }
}

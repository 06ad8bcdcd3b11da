/*
 * Prepares imported media for editing by re-encoding videos and GIFs, downscaling large still
 * images, and reusing results from earlier runs. Callers enter through showOptimizeDialog or
 * startOptimizeFlow, and both feed dispatchOptimize. That method probes each item with
 * QhMediaInfo, sorts the clones into a "needs work" list and a "1080 strategy" list, collects
 * oversized images as ImageTask entries, and hands everything to an OptimizeThread.
 * showConfirmDialog drops items whose cached output passes a length and MD5 check, then either
 * starts at once or asks the user; showLoadingAndStart and processNextVideo then work through
 * mPendingList one item at a time. Fields such as mMediaBeanList, mCallback, mActivity and
 * mImmediateOptimize carry state across these steps, and every onResult call passes
 * mMediaBeanList, whose beans point at any outputs that exist.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.GravityDialog;
import com.media.editor.flowWindow.FlowWindowManager;
import com.media.editor.fragment.SortFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.PlayerConfig;
import com.media.editor.helper.SelectResHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.MediaCallbacks.MediaPickListener;
import com.media.editor.material.MaterialConfig;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.LoadingDialog;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.DonutProgressView;
import com.qihoo.ffmpegcmd.QhFFmpeg;
import com.qihoo.recorder.business.MediaTranscoder;
import com.qihoo.recorder.business.VisualEffectPipeline;
import com.qihoo.vue.QhMediaInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import common.logger.Logger2;

/**
 * Keeps per-run state in instance fields, and each new dispatch overwrites them, so one run should
 * end or be cancelled before another starts on the same instance.
 */
public class LightVideoHelper {
    private static final String LOG_TAG = "LightVideoHelper";
    /**
     * Both numbers go into the output file names built by computeOutputPaths, so changing either
     * leaves existing cached outputs unmatched and forces re-conversion.
     */
    private static final int OUTPUT_VERSION = 1003;
    private static final int CACHE_VERSION = 1003;
    /**
     * These are the JSON keys of the ".md5" sidecar file; writeMd5Info writes them and
     * isOutputUpToDate reads them, so the two methods must use the same keys.
     */
    private static final String KEY_FILE_MD5 = "file_md5_json_name";
    private static final String KEY_FILE_LENGTH = "file_length_json_name";
    /**
     * Marks the temporary conversion target; the final path from computeOutputPaths does not carry
     * it.
     */
    private static final String OPTIMIZED_SUFFIX = ".kjj";

    /** 无声帧目录 */
    public static final String SILENCE_FRAME_DIR = MaterialConfig.getDirPath("silenceFrame");
    /** 优化视频输出目录 */
    private static final String LIGHT_VIDEO_DIR = MaterialConfig.getDirPath("lightVideo");
    /** GIF转MP4输出目录 */
    private static final String GIF_TO_MP4_DIR = MaterialConfig.getDirPath("gifToMp4");
    private static int PROGRESS_DELAY_MS = 3000;
    /**
     * When more than this many images need downscaling, startOptimizeThread shows a separate
     * picture progress dialog; with eight or fewer, no dialog is shown.
     */
    public static final int PIC_BATCH_THRESHOLD = 8; // 批量图片优化

    /**
     * Used only by getInstance; it is volatile so the double-checked creation publishes a fully
     * built object to other threads.
     */
    private static volatile LightVideoHelper sInstance;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    Activity mActivity;
    /**
     * Holds images larger than 1920x1080 found by dispatchOptimize; it is cleared at the start of
     * each dispatch, and each entry is meant for compressImageFile.
     */
    List<ImageTask> mImageTasks;

    /**
     * cancelOptimize sets this just before the converter is cancelled, and showLoadingAndStart
     * clears it again.
     */
    boolean mCancelled = false;

    /**
     * Clones of the caller's items, probed for size, FPS, GOP and bitrate. Cached or converted
     * results are written into these beans, and this list is what onResult receives.
     */
    private List<MediaBean> mMediaBeanList;
    MediaPickListener mCallback;
    private int mLevel;
    private final boolean mOptimizeEnabled;
    /**
     * True when the cloud size switch is on (showOptimizeDialog) or when the level-1 1080p path is
     * chosen (startOptimizeFlow). It picks the classification table in dispatchOptimize and forces
     * immediate mode in showConfirmDialog.
     */
    private boolean mOptimizedSize;
    /**
     * Gates the MP4/MOV branch of dispatchOptimize; the constructor sets it to true.
     */
    private boolean mMp4OptimizeEnabled; // MP4优化
    /**
     * Temp output of the video conversion now running; cancelOptimize deletes this file.
     */
    private String mCurrentOutputPath = "";

    /**
     * Wall-clock start of the progress phase; the finish statistics report the time elapsed since
     * it.
     */
    long mStartTime = 0;
    /**
     * Count of items still needing work after cache filtering; it is reported with the summed
     * duration below in the finish event.
     */
    private int mVideoCount = 0;
    private int mTotalDuration = 0;
    /**
     * Passed to SelectResHelper.showScaleAlert when a run that is not immediate is cancelled.
     */
    private boolean mAutoMode = false;
    /**
     * When true, the confirm dialog is skipped, and on cancel the callback gets the list directly
     * instead of the scale alert.
     */
    private boolean mImmediateOptimize = false;

    private ValueAnimator mAnimator;

    /**
     * The video-phase progress dialog; dismissDialogs closes it.
     */
    private Dialog mLoadingDialog;      // 进度弹窗
    private SeekBar mSeekBar;
    private TextView mPercentText;
    private DonutProgressView mDonutProgress; // 进度弹窗
    private TextView mLoadingTextView;
    private Dialog mConfirmDialog;
    /**
     * Stored by reference, not copied; processNextVideo removes items from its head, so the list
     * passed in is emptied as items are handled.
     */
    private List<MediaBean> mPendingList;
    /**
     * Size of mPendingList when the phase starts, used for the "done/total" text.
     */
    private int mTotalCount;
    /**
     * Stays null until the first video conversion of this instance; cancelOptimize does nothing
     * while it is null.
     */
    private MediaTranscoder mConverter;

    /**
     * Created only when the image batch exceeds PIC_BATCH_THRESHOLD; showConfirmDialog dismisses
     * it.
     */
    private LoadingDialog mPicProgressDialog;
    public static int sUnusedCounterA;
    public static final int sUnusedCounterB = 5;

    public static int sUnusedCounterC;
    /**
     * Static, so it records the start time of the latest video conversion across all instances.
     */
    static long lastConvertStartTime;
    /**
     * Lazy holder: INSTANCE is created on the first call to getHolderInstance. It is a different
     * object from the one getInstance returns, so state set through one accessor is not seen
     * through the other.
     */
    private static class SingletonHolder{
        private static LightVideoHelper INSTANCE = new LightVideoHelper();
    }
    /**
     * The constructor is public, so callers may create their own instances besides the two shared
     * ones.
     */
    public LightVideoHelper() {
        mOptimizeEnabled = false;
        mOptimizedSize = false;
        mMp4OptimizeEnabled = true;
        mImageTasks = new ArrayList<>();
    }

    public static LightVideoHelper getInstance() {
        if (sInstance == null) {
            // The lock is the SelectResHelper class object, so creation here contends with any
            // other code that synchronizes on that class.
            synchronized (SelectResHelper.class) {
                if (sInstance == null) {
                    sInstance = new LightVideoHelper();
                }
            }
        }
        return sInstance;
    }

    //静态内部类单例
    public static LightVideoHelper getHolderInstance(){
        return SingletonHolder.INSTANCE;
    }

    // ========== 对外接口 ==========

    /**
     * 按画质等级决定是否转1080p后开始优化
     *
     * @param autoMode   为 true 时不弹确认弹窗直接优化
     * @param activity   宿主Activity
     * @param videoItems 当前媒体列表
     * @param callback   完成回调
     */
    public void showOptimizeDialog(boolean autoMode, Activity activity, List<MediaBean> videoItems,
                                   MediaPickListener callback) {

        // Example: level 2 with the cloud size switch on gives to1080p true; level 2 with it off
        // gives false; level 1 gives true either way. The 1080p path always passes immediate mode
        // and wraps the callback in a TutorialPlayCallback, while the other path keeps autoMode
        // and the plain callback.
        mOptimizedSize = CloudConfig.getOptimizedSize() == 1;
        mLevel = PlayerConfig.getInstance().getLevel();
        final boolean to1080p = mLevel == 1 || (mOptimizedSize && (
                mLevel == 1 ||
                        mLevel == 2
        ));
        CourseLogger.debug("wjw02", "LightVideoHelper--dealLightVideoShowDialog-level->" + mLevel + "-mobile_top->"
                + to1080p + "-optimizedsize->" + mOptimizedSize);

        LoadingHelper.getInstance().showLoading(activity);
        if (to1080p) {
            dispatchOptimize(true, true, true, activity, videoItems, new TutorialPlayCallback(this, callback));
        } else {
            LoadingHelper.getInstance().showLoading(activity);
            dispatchOptimize(true, false, autoMode, activity, videoItems, callback);
        }
    }

    /**
     * 导入媒体时调用
     */
    public void startOptimizeFlow(boolean autoMode, Activity activity, List<MediaBean> videoItems,
                                  boolean isCutClip, MediaPickListener callback) {
        // The editor's tail cache is cleared before any probing. Only level-1 devices with the
        // cloud 1080p flag, and only when no clip is being cut, take the 1080p path;
        // mOptimizedSize mirrors that choice.
        editor_context.getInstance().clearTailCache();
        boolean to1080p;
        LoadingHelper.getInstance().showLoading(activity);
        if (CloudConfig.getTemplateLevel1Support1080p() == 1
                && PlayerConfig.getInstance().getLevel() == 1 && !isCutClip) {
            to1080p = true;
            mOptimizedSize = true;
        } else {
            to1080p = false;
            mOptimizedSize = false;
        }
        dispatchOptimize(false, to1080p, autoMode, activity, videoItems, callback);
    }

    // ========== 分发优化===============

    /**
     * @param isShowDialog_AutoCall 是否为自动调用
     * @param to_1080_p             优化1080p策略
     * @param immediateOptimize_    为 true 时不弹确认弹窗直接优化
     */
    private void dispatchOptimize(boolean isShowDialog_AutoCall, boolean to_1080_p, boolean immediateOptimize_, Activity
            activity, List<MediaBean> videoItems, MediaPickListener callback) {
        // The level is read again here, so a change since the entry method is seen. The floating
        // window is disabled for the whole run and has to be re-enabled on each exit, as the early
        // return below does.
        mLevel = PlayerConfig.getInstance().getLevel();
        CourseLogger.debug("wjw02", "LightVideoHelper--dealLightVideoShowDialog-to_1080_p->" + to_1080_p + "-immediateOptimize_->"
                + immediateOptimize_);
        FlowWindowManager.getInstance().setAllowed(false);
        mImmediateOptimize = immediateOptimize_;
        mAutoMode = isShowDialog_AutoCall;
        mActivity = activity;

        if (mActivity == null) {
            FlowWindowManager.getInstance().setAllowed(true);
            return;
        }
        // The first pass rebuilds mediaData on the caller's own beans according to their type.
        // Items with null mediaData are skipped, and types other than video, draft or image get an
        // empty MediaData.
        mMediaBeanList = new ArrayList<>();
        for (MediaBean temp : videoItems) {
            if (temp == null || temp.mediaData == null) {
                continue;
            }
            MediaData data = new MediaData();
            if (temp.type == MediaBean.TYPE_VIDEO || temp.type == MediaBean.TYPE_DRAFT) {
                SortFragment.fillMediaData(data, temp);
            } else if (temp.type == MediaBean.TYPE_IMAGE) {
                SortFragment.fillImageMediaData(data, temp);
            }
            temp.mediaData = data;
        }
        // The second pass stores probe results on clones that link back through
        // MediaBean_original. Drafts take the original's mediaData rather than whatever the clone
        // carries.
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i) == null) {
                continue;
            }
            MediaBean mediaBean = videoItems.get(i).clone();
            QhMediaInfo qhMediaInfo = new QhMediaInfo(mediaBean.path);
            mediaBean.FPS = (int) qhMediaInfo.getFPS();
            mediaBean.width = qhMediaInfo.getWidth();
            mediaBean.height = qhMediaInfo.getHeight();
            mediaBean.gop = qhMediaInfo.getGopSize();
            mediaBean.bitrate = qhMediaInfo.getBit_rate();
            CourseLogger.info("wjw02", "LightVideoHelper--dealLightVideoShowDialog--mMediaBeanList.get(i).FPS->" + mediaBean.FPS);
            mediaBean.MediaBean_original = videoItems.get(i);

            if (videoItems.get(i).type == MediaBean.TYPE_DRAFT) {
                mediaBean.mediaData = videoItems.get(i).mediaData;
            }
            mMediaBeanList.add(mediaBean);
        }
        mCallback = callback;

        List<MediaBean> mMediaBeanList_need = new ArrayList<>();
        List<MediaBean> mMediaBeanList_to_1080 = new ArrayList<>();
        //图片优化
        mImageTasks.clear();
        // Only .mp4 or .mov files, and only when no watermark is configured, can be re-encoded.
        // GIFs always go into both lists, and other images may become ImageTask entries. "need"
        // collects everything to convert; "to_1080" is the subset that counts under the 1080p
        // strategy.
        if (mMediaBeanList != null && mMediaBeanList.size() > 0) {
            for (int i = 0; i < mMediaBeanList.size(); i++) {
                CourseLogger.debug("wjw02", "LightVideoHelper--dealLightVideoShowDialog--mMediaBeanList.get(i).videoPath->"
                        + mMediaBeanList.get(i).videoPath);
                CourseLogger.debug("wjw02", "LightVideoHelper--dealLightVideoShowDialog--mMediaBeanList.get(i).path->"
                        + mMediaBeanList.get(i).path);
                MediaBean mediaBean = mMediaBeanList.get(i);
                // The path is lowercased so the extension checks also match upper-case names such
                // as ".MP4" or ".Gif".
                String pathLower = mediaBean.path.toLowerCase();
                boolean hasWatermark = PlayerConfig.getInstance().hasWatermark();
                if ((pathLower.endsWith(".mp4") || pathLower.endsWith(".mov"))
                        && !hasWatermark && mMp4OptimizeEnabled) {
                    int mediaBean_little = mediaBean.width;
                    int mediaBean_bigger = mediaBean.height;

                    // Swapping makes the checks independent of orientation: a 1080x1920 portrait
                    // video and a 1920x1080 landscape one both give little 1080 and bigger 1920.
                    if (mediaBean_little > mediaBean_bigger) {
                        int temp = mediaBean_little;
                        mediaBean_little = mediaBean_bigger;
                        mediaBean_bigger = temp;
                    }
                    CourseLogger.debug("wjw02",
                            "LightVideoHelper--dealNext-bigger->" + mediaBean_bigger + "-little->" + mediaBean_little);
                    if (mOptimizedSize) {
                        // On the 1080p path, only sources for which isH2645 and hasAudioTrack both
                        // hold are considered; all others are left unchanged.
                        if (to_1080_p) {
                            QhMediaInfo qhMediaInfo = new QhMediaInfo(mediaBean.path);
                            if (qhMediaInfo.isH2645() && qhMediaInfo.hasAudioTrack()) {
                                // The first matching check wins. Example: 3840x2160 has little
                                // 2160, so is4kResolution catches it and the bean is flagged
                                // to_1080_p; 2560x1440 falls to isOver1080; 2400x1000 is not over
                                // 1088 on its short edge, but bigger 2400 hits isLongerThan4k,
                                // which adds it without the flag.
                                if (is4kResolution(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                    mMediaBeanList_to_1080.add(mediaBean);
                                    mediaBean.to_1080_p = true;
                                } else if (isOver1080(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                    mMediaBeanList_to_1080.add(mediaBean);
                                    mediaBean.to_1080_p = true;
                                } else if (isLongerThan4k(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                    mMediaBeanList_to_1080.add(mediaBean);
                                } else if (isGopOver250(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                    mMediaBeanList_to_1080.add(mediaBean);
                                } else if (isFpsOver65(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                    mMediaBeanList_to_1080.add(mediaBean);
                                } else if (mLevel != 1 && mLevel != 2 &&
                                        isOver720(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                }
                            }
                        } else {
                            // Without the 1080p strategy, a high GOP or more than 65 FPS still
                            // puts the item in both lists, but no bean gets the to_1080_p flag in
                            // this branch.
                            if (isGopOver250(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                mMediaBeanList_need.add(mediaBean);
                                mMediaBeanList_to_1080.add(mediaBean);
                            } else if (isFpsOver65(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                mMediaBeanList_need.add(mediaBean);
                                mMediaBeanList_to_1080.add(mediaBean);
                            } else if (mLevel != 1 && mLevel != 2 &&
                                    isOver720(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                mMediaBeanList_need.add(mediaBean);
                            }
                        }
                    } else {
                        if (to_1080_p) {
                            QhMediaInfo qhMediaInfo = new QhMediaInfo(mediaBean.path);
                            if (qhMediaInfo.isH2645() && qhMediaInfo.hasAudioTrack()) {
                                if (is4kResolution(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                    mMediaBeanList_to_1080.add(mediaBean);
                                    mediaBean.to_1080_p = true;
                                } else if (isOver1080(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                    mMediaBeanList_to_1080.add(mediaBean);
                                    mediaBean.to_1080_p = true;
                                } else if (isLongerThan4k(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                    mMediaBeanList_to_1080.add(mediaBean);
                                } else if (isOver720(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                } else if (isFpsAtLeast65(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                } else if (isGopOver250(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                    mMediaBeanList_need.add(mediaBean);
                                }
                            }
                        } else {
                            // The same three checks as above, run without the codec and
                            // audio-track gate.
                            if (isOver720(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                mMediaBeanList_need.add(mediaBean);
                            } else if (isFpsAtLeast65(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                mMediaBeanList_need.add(mediaBean);
                            } else if (isGopOver250(mediaBean, mediaBean_little, mediaBean_bigger)) {
                                mMediaBeanList_need.add(mediaBean);
                            }
                        }

                    }
                } else if (mediaBean.type == MediaBean.TYPE_IMAGE) {
                    // GIFs go straight into both lists; convertGifToMp4 later turns them into MP4.
                    if (pathLower.endsWith(".gif")) {
                        mMediaBeanList_need.add(mediaBean);
                        mMediaBeanList_to_1080.add(mediaBean);
                    } else {
                        //优化图片大于1920* 1080
                        int bigEdge = mediaBean.width;
                        int littleEdge = mediaBean.height;
                        if (bigEdge < littleEdge) {
                            int temp = littleEdge;
                            littleEdge = bigEdge;
                            bigEdge = temp;
                        }
                        // Example: a 4000x3000 photo has bigEdge 4000, so it is queued; 1920x1080
                        // is not, since neither edge exceeds its limit. The width and height come
                        // from the QhMediaInfo probe of the clone.
                        if(bigEdge > 1920 || littleEdge > 1080){
                            ImageTask task = new ImageTask();
                            task.bean = mediaBean;
                            // The PNG goes into the same directory as the video outputs and is
                            // named from the source path alone, not from the file's content.
                            task.outputPath = LIGHT_VIDEO_DIR + com.media.editor.util.FileNameHelper.toFileName(mediaBean.path) + ".png";
                            mImageTasks.add(task);
                        }
                    }
                }
            }
        }

        // Passes on the clone list as the item list, together with both sorted lists.
        startOptimizeThread(isShowDialog_AutoCall, to_1080_p, immediateOptimize_,
                activity, mMediaBeanList, callback, mMediaBeanList_need, mMediaBeanList_to_1080);

    }

    private void startOptimizeThread(boolean isShowDialog_AutoCall, boolean to_1080_p, boolean immediateOptimize_, Activity activity, List<MediaBean> videoItems, MediaPickListener callback, List<MediaBean> mMediaBeanList_need, List<MediaBean> mMediaBeanList_to_1080) {

        // With more than PIC_BATCH_THRESHOLD images, the picture dialog opens at 1 of N before the
        // thread starts; updatePicProgress moves it on.
        if(mImageTasks.size() > PIC_BATCH_THRESHOLD){
            mPicProgressDialog = new LoadingDialog(activity);
            mPicProgressDialog.showDialog();
            mPicProgressDialog.setMessage(ResourceUtil.getString(R.string.optimizing_image));
            updatePicProgress(1, mImageTasks.size());
        }
        // The object is an OptimizeThread despite the variable name; it receives this helper and
        // every list built by dispatchOptimize.
        OptimizeThread discoverPlayCallback = new OptimizeThread(this, isShowDialog_AutoCall, to_1080_p, immediateOptimize_,
                activity, videoItems, callback, mMediaBeanList_need, mMediaBeanList_to_1080);
                discoverPlayCallback.start();

    }


    /**
     * 过滤已有有效产物的项，之后直接优化或显示优化确认弹窗
     */
    final void showConfirmDialog(boolean autoMode, boolean to_1080_p, boolean immediateOptimize_, Activity
            activity,
                                 List<MediaBean> videoItems, MediaPickListener callback, List<MediaBean>
                                             mMediaBeanList_need,
                                 List<MediaBean> mMediaBeanList_to_1080) {
        // Creates dialogs, so it has to run on the main thread, as Android requires. Under the
        // 1080p strategy with some 1080 items, "need" is cut down to exactly those items; with
        // none, immediate mode is turned off. mOptimizedSize then forces immediate mode back on
        // regardless.
        if (to_1080_p) {
            CourseLogger.debug("wjw02", "LightVideoHelper-dealLightVideoShowDialog-mMediaBeanList_to_1080.size()->" + mMediaBeanList_to_1080.size());
            if (mMediaBeanList_to_1080.size() > 0) {
                mMediaBeanList_need.clear();
                mMediaBeanList_need.addAll(mMediaBeanList_to_1080);
            } else {
                mImmediateOptimize = false;
            }
        }
        if (mOptimizedSize) {
            mImmediateOptimize = true;
        }
        // 只保留“确实需要优化且不存在有效产物”的项，基于 MD5 校验判断是否已优化过。
        List<MediaBean> del = new ArrayList<>();
        // Example: a video converted in an earlier session still has its final file and sidecar,
        // so its bean is pointed at that file and dropped from the work list. A source that has
        // changed gets a new name from computeOutputPaths and so misses the cache.
        for (MediaBean bean : mMediaBeanList_need) {
            // Only the final path (index 1) is tested against the cache; the temp path is not
            // checked.
            String[] outputPaths = computeOutputPaths(bean);
            String outputPath = outputPaths[1];
            // MD5 校验：存在且已正确记录（带 .md5）则视为已优化
            if (isOutputUpToDate(outputPath)) {
                // Images reach this list only as GIFs, and their cached output is an MP4, so
                // refreshBeanFromFile also switches the bean's type to video; videos keep their
                // type.
                if(bean.type == MediaBean.TYPE_IMAGE){
                    refreshBeanFromFile(bean, outputPath);
                }else{
                    refreshBeanInfo(bean, outputPath, 0, 0, true);
                }
            } else {
                // GOP and bitrate are probed again from the source because convertVideo reads
                // bean.gop and bean.rate to choose the GOP mode and the target bitrate.
                QhMediaInfo qhMediaInfo = new QhMediaInfo(bean.path);
                bean.gop = qhMediaInfo.getGopSize();
                bean.rate = qhMediaInfo.getBit_rate();
                del.add(bean);
            }
        }
        mMediaBeanList_need.clear();
        mMediaBeanList_need.addAll(del);

        // The picture dialog is dismissed here whenever the field is set; the field is never
        // cleared, so it may still hold a dialog from an earlier run.
        if((mPicProgressDialog != null)){
            mPicProgressDialog.dismissDialog();
        }
        LoadingHelper.getInstance().hideLoading();
        // Nothing is left to convert: the caller gets the list with cached paths applied, and the
        // floating window is re-enabled.
        if (mMediaBeanList_need.size() == 0) {
            if (mImmediateOptimize) {
                mCallback.onResult(mMediaBeanList);
                FlowWindowManager.getInstance().setAllowed(true);
            } else {
                mCallback.onResult(mMediaBeanList);
                FlowWindowManager.getInstance().setAllowed(true);
            }
            return;
        }

        mVideoCount = mMediaBeanList_need.size();
        mTotalDuration = 0;

        // Null entries are left out of the duration sum but still count in mVideoCount.
        for (int i = 0; i < mMediaBeanList_need.size(); i++) {
            if (mMediaBeanList_need.get(i) != null) {
                mTotalDuration += mMediaBeanList_need.get(i).duration;
            }
        }

        if (mImmediateOptimize) {
            showLoadingAndStart(mMediaBeanList_need, mActivity);
            return;
        }

        // The confirm dialog cannot be dismissed by the back key or an outside touch, so the user
        // must choose skip or optimize.
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_light_video_confirm, null);
        Dialog dialog = new GravityDialog(mActivity, view, Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // 取消按钮
        view.findViewById(R.id.cancel).setOnClickListener(new SkipClickListener(this, videoItems, dialog));

        // 开始优化
        view.findViewById(R.id.sure).setOnClickListener(new ConfirmClickListener(this, dialog, mMediaBeanList_need));

        ((TextView) view.findViewById(R.id.title_str)).setText(ResourceUtil.getString(R.string.optimize_video_edit_better));
        ((TextView) view.findViewById(R.id.title_str)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.text_str)).setText(ResourceUtil.getString(R.string.optimize_720));
        ((TextView) view.findViewById(R.id.text_str)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.sure)).setText(ResourceUtil.getString(R.string.optimize));
        ((TextView) view.findViewById(R.id.cancel)).setText(ResourceUtil.getString(R.string.skip));

        dialog.show();
        // The open event is sent only when MediaApplication.isOverSea() is false.
        if(!MediaApplication.isOverSea()) {
            HashMap params = new HashMap();
            params.put("level", "" + PlayerConfig.getInstance().getLevel());
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_modify_video_dlg_open", params);
        }
    }

    /**
     * The percent is truncated to an int; for example, 3 of 8 gives 37. Nothing is shown when the
     * picture dialog was not created.
     */
    void updatePicProgress(int i, int totalCount){
        int percent = (int) (((float) i / (float) totalCount) * 100);
        CourseLogger.debug("wjw02", "190712p-LightVideoHelper-setPicProgressDialog-cur->" + i + "-total->" + totalCount + "-text->" + percent);
        if(mPicProgressDialog!=null) {
            mPicProgressDialog.setProgress(percent);
        }
    }

    /**
     * The threshold helpers take the edges as sorted by dispatchOptimize, with little as the short
     * edge, and some ignore their other parameters. Here a short edge of 2000 or more counts as
     * 4K.
     */
    private boolean is4kResolution(MediaBean mediaBean, int mediaBean_little, int mediaBean_bigger) {
        if (mediaBean_little >= 2000) {
            CourseLogger.debug("wjw02", "LightVideoHelper--dealNext-juice_4k->");
            return true;
        }
        return false;
    }

    /**
     * The short edge must be strictly over 1088, so a 1920x1088 stream is not counted.
     */
    private boolean isOver1080(MediaBean mediaBean, int mediaBean_little, int mediaBean_bigger) {
        if (mediaBean_little > 1088) {
            CourseLogger.debug("wjw02", "LightVideoHelper--dealNext-juice_exceed_1080->");
            return true;
        }
        return false;
    }

    private boolean isAtLeast1080(MediaBean mediaBean, int mediaBean_little, int mediaBean_bigger) {
        if (mediaBean_little >= 1080) {
            CourseLogger.debug("wjw02", "LightVideoHelper--dealNext-juice_exceed_1080->");
            return true;
        }
        return false;
    }

    /**
     * The short edge must be strictly above 720: 1280x720 passes through, while 1280x721 is
     * flagged.
     */
    private boolean isOver720(MediaBean mediaBean, int mediaBean_little, int mediaBean_bigger) {
        if(mediaBean_little > 720){
            CourseLogger.debug("wjw02", "LightVideoHelper--dealNext-juice_exceed_1080->");
            return true;
        }
        return false;
    }

    /**
     * Uses the FPS probed in dispatchOptimize, which was truncated to an int there, so 65.9 fps
     * reads as 65 and is not over 65.
     */
    private boolean isFpsOver65(MediaBean mediaBean, int mediaBean_little, int mediaBean_bigger) {
        if (mediaBean.FPS > 65) {
            CourseLogger.debug("wjw02", "LightVideoHelper--dealNext-juice_exceed_65_FPS->");
            return true;
        }
        return false;
    }

    private boolean isFpsAtLeast65(MediaBean mediaBean, int mediaBean_little, int mediaBean_bigger) {
        if (mediaBean.FPS >= 65) {
            CourseLogger.debug("wjw02", "LightVideoHelper--dealNext-juice_65_FPS->");
            return true;
        }
        return false;
    }

    /**
     * Looks only at the long edge, so 2400x1000 qualifies even though its short edge is small.
     */
    private boolean isLongerThan4k(MediaBean mediaBean, int mediaBean_little, int mediaBean_bigger) {
        if (mediaBean_bigger >= 2400) {
            CourseLogger.debug("wjw02", "LightVideoHelper--dealNext-juice_long_reach_4k->");
            return true;
        }
        return false;
    }

    /**
     * Probes the file again rather than using mediaBean.gop, so each call costs a fresh probe.
     */
    private boolean isGopOver250(MediaBean mediaBean,int mediaBean_little,int mediaBean_bigger) {
        final int GOP_HIGH_THRESHOLD = 250; // 高 GOP 阈值
        QhMediaInfo qhMediaInfo1 = new QhMediaInfo(mediaBean.path);
        int gop = qhMediaInfo1.getGopSize();
        if (gop > GOP_HIGH_THRESHOLD) {
            CourseLogger.debug("wjw02", "LightVideoHelper--dealNext-juice_Gop 250->");
            return true;
        }
        return false;
    }


    /**
     * Both output directories are created if missing. If either still does not exist, the user is
     * told, the dialogs close and the caller gets the list unconverted. Exceptions during creation
     * are only printed, and the run goes on.
     */
    void showLoadingAndStart(List<MediaBean> x, Activity activity) {

        mPendingList = x;

        mTotalCount = mPendingList.size();

        // 确保输出目录存在
        try {
            File dir = new File(LIGHT_VIDEO_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
                if (!dir.exists()) {
                    ToastUtils.show(ResourceUtil.getString(R.string.create_dir_fail));
                    dismissDialogs();
                    mCallback.onResult(mMediaBeanList);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 确保 GIF 转 MP4 输出目录存在
        try {
            File dir = new File(GIF_TO_MP4_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
                if (!dir.exists()) {
                    ToastUtils.show(ResourceUtil.getString(R.string.create_dir_fail));
                    dismissDialogs();
                    mCallback.onResult(mMediaBeanList);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 创建进度弹窗
        View view = activity.getLayoutInflater().inflate(R.layout.layout_loading_progress, null);
        // The progress dialog ignores the back key and outside touches, and its cancel button is
        // hidden, so the phase ends only when the queue empties or onActivityCancel calls
        // cancelOptimize.
        Dialog dialog = new GravityDialog(activity, view, Gravity.CENTER);
        mLoadingDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View cancel = view.findViewById(R.id.loading_cancel);
        mLoadingTextView = view.findViewById(R.id.loading_textView);
        // 环形进度条
        mDonutProgress = view.findViewById(R.id.loading_progress);

        // 隐藏底部分割线
        View divider = view.findViewById(R.id.loading_divider);
        divider.setVisibility(View.GONE);
        cancel.setOnClickListener(new CloseLoadingClickListener(this, activity));
        cancel.setVisibility(View.GONE);

        dialog.show();

        // Set before processNextVideo so that the elapsed time includes the first item.
        mStartTime = System.currentTimeMillis();

        // 开始处理第一个视频
        processNextVideo();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // mCancelled is reset here, after processNextVideo has already begun the first item.
        mCancelled = false;
    }

    /**
     * Updates whichever progress views are set and skips the null ones.
     */
    void updateProgressViews(int percentage){
        if (mPercentText != null) {
            mPercentText.setText(percentage + "%");
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(percentage);
        }
        if (mDonutProgress != null) {
            mDonutProgress.setProgress(percentage);
        }
    }

    /**
     * Takes the head of mPendingList, so items run in list order. Cached items are refreshed and
     * handled by a direct recursive call; otherwise convertVideo starts the work and this method
     * returns while that item is in progress.
     */
    final void processNextVideo() {
        if (mPendingList.size() > 0) {

            // After removal, the count shown is mTotalCount minus what remains: with 3 items, the
            // first shows 1/3 and the last 3/3.
            MediaBean bean = mPendingList.remove(0);

            // 更新进度显示
            updateProgressViews(0);

            // 更新进度文本
            mLoadingTextView.setText(ResourceUtil.getString(R.string.optimizing_video) + (mTotalCount - mPendingList.size()) + "/" + mTotalCount);

            String path = bean.path;
            String suffix = path.substring(path.lastIndexOf("."));
            String[] outputPaths = computeOutputPaths(bean);
            String path_new = outputPaths[0];
            String path_final = outputPaths[1];

            CourseLogger.debug("wjw02", "LightVideoHelper--dealLightVideoStart-path_new->" + path_new + "-path_final->" + path_final);
            // The cache is checked again here, so an output finished between the filter in
            // showConfirmDialog and now is still reused.
            boolean haveSame = isOutputUpToDate(path_final);
            CourseLogger.debug("wjw02", "LightVideoHelper--dealLightVideoStart-haveSame->" + haveSame);
            if (haveSame) {
                if(bean.type == MediaBean.TYPE_IMAGE){
                    refreshBeanFromFile(bean, path_final);
                }else{
                    refreshBeanInfo(bean, path_final, 0, 0, true);
                }
                // 文件已存在且 MD5 已校验通过，跳过
                processNextVideo();
            } else {
                convertVideo(bean, path, path_new, path_final);
            }
        } else {
            // Once the queue is empty, the dialogs close and the callback receives mMediaBeanList.
            // The finish event always carries the level; time, count and duration are added only
            // when isOverSea() is false.
            dismissDialogs();
            if (mImmediateOptimize) {
                mCallback.onResult(mMediaBeanList);
            } else {
                mCallback.onResult(mMediaBeanList);
            }
            HashMap params = new HashMap();
            params.put("level", "" + PlayerConfig.getInstance().getLevel());
            if (!MediaApplication.isOverSea()) {
                params.put("modify_time", "" + (System.currentTimeMillis() - mStartTime));
                params.put("video_count", "" + mVideoCount);
                params.put("video_duration", "" + mTotalDuration);
            }
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_modify_video_dlg_finish", params);
        }
    }

    /**
     * GIF sources take the QhFFmpeg path and return early. Other sources get a
     * VisualEffectPipeline whose listener holds the temp, source and final paths plus the bean.
     */
    private void convertVideo(MediaBean bean, String path, String path_new, String path_final) {
        final boolean gifToMp4 = convertGifToMp4(bean, path, path_new, path_final);
        CourseLogger.debug("wjw02", "LightVideoHelper-dealLightVideoDo-01-path_original->"
                + path + "-path_new->" + path_new + "-gifToMp4_mark->" + gifToMp4);
        if (gifToMp4) {
            return;
        }
        // 保存当前输出文件路径
        mCurrentOutputPath = path_new;
        // 初始化转换器
        mConverter = new VisualEffectPipeline(mActivity, path, path_new, new VideoConvertListener(this, path_new, path, path_final, bean));

        // This is the short edge of the source. Above 900, the converter gets the 1080p or 720p
        // target according to the bean's flag; at 900 or below, the source size is kept.
        int little_edge = bean.width;
        if (bean.width > bean.height) {
            little_edge = bean.height;
        }
        if (little_edge > 900) {
            if (bean.to_1080_p) {
                mConverter.setTarget1080p();
            } else {
                mConverter.setTarget720p();
            }
        } else {
            mConverter.setTargetSize(bean.width, bean.height);
        }
        // 按短边与目标画质调整码率系数
        double rateAheadTime = 0.98;
        // The bitrate factor depends on the short edge. Above 2000 it is 0.8, or 0.9 with the 1080
        // flag. Above 1400 it is 0.9 without the flag and 0.98 with it. Above 1000 it is 1.0 with
        // the flag and 0.98 without. At 1000 or less it is 2.0. Example: a rate of 20,000,000 at
        // 3840x2160 with the flag gives 18,000,000.
        if (little_edge > 2000) {
            if (!bean.to_1080_p) {
                rateAheadTime = 0.8;
            } else {
                rateAheadTime = 0.9;
            }
        } else if (little_edge > 1400) {
            if (!bean.to_1080_p) {
                rateAheadTime = 0.9;
            }
        } else if (little_edge > 1000) {
            if (bean.to_1080_p) {
                rateAheadTime = 1;
            }
        }else{
            rateAheadTime = 2;
        }
        // bean.rate is set by showConfirmDialog for items that missed the cache; the int cast
        // truncates the product.
        final int needSetRate = (int) (bean.rate * rateAheadTime);
        // A GOP above 100 selects mode 2, otherwise mode 1; the bitrate is the same in both cases.
        if (bean.gop > 100) {
            mConverter.setGopMode(2); //高GOP使用2
            mConverter.setBitrate(needSetRate);
        } else {
            mConverter.setGopMode(1);
            mConverter.setBitrate(needSetRate);
        }
        // Sources at 40 FPS or more get their frame rate limited.
        if (bean.FPS >= 40) {
            mConverter.limitFrameRate();
        }
        CourseLogger.info("wjw02", "LightVideoHelper file->" + bean.path + "  gopSize:" + bean.gop);
        mConverter.start();
        lastConvertStartTime = System.currentTimeMillis();
    }

    /**
     * The activity argument is not used; this only forwards to cancelOptimize.
     */
    void onActivityCancel(Activity activity) {
        cancelOptimize();
    }


    /**
     * Does nothing while mConverter is null, which holds until the first video conversion of this
     * instance. Otherwise mCancelled is set before cancel is called, so it is already true when
     * anything reacts to the cancellation.
     */
    private void cancelOptimize() {

        if (mConverter != null) {
            mCancelled = true;
            mConverter.cancel();
            // 删除半成品文件
            try {
                // Only the temp output named by mCurrentOutputPath is removed; items finished
                // earlier keep their files.
                File file = new File(mCurrentOutputPath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDialogs();
            // Immediate runs return the list as it stands; otherwise the SelectResHelper scale
            // alert takes over with the same list, callback and auto flag.
            if (mImmediateOptimize) {
                mCallback.onResult(mMediaBeanList);
            } else {
                SelectResHelper.showScaleAlert(mActivity, mMediaBeanList, mCallback, mAutoMode);
            }
        }
    }

    /**
     * The floating window is re-enabled first, so this happens even when the activity is gone. The
     * loading dialog is dismissed only while the activity is alive; otherwise the field keeps it.
     */
    private void dismissDialogs() {
        FlowWindowManager.getInstance().setAllowed(true);
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
        if (mLoadingDialog != null && mActivity != null && !mActivity.isDestroyed()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * The path must contain a dot: with none, lastIndexOf gives -1 and substring throws. The name
     * is built from the source path plus its length and MD5, so an edited source maps to a new
     * output, and the whole source is hashed on every call. Example for clip.mp4 with the 1080
     * flag: the final file is <name>_1003_1080.mp4 and the temp file is <name>_1003_1080.mp4.kjj
     * in the light video directory.
     */
    private String[] computeOutputPaths(MediaBean bean) {
        String path = bean.path;
        String suffix = path.substring(path.lastIndexOf("."));

        String optimizedSuffix = "";
        if (bean.to_1080_p) {
            optimizedSuffix = "_1080" + suffix;
        } else {
            optimizedSuffix = "_720" + suffix;
        }

        // 以源路径 + 文件长度 + MD5 作为输出文件名的依据
        try {
            File file_md5 = new File(path);
            path += file_md5.length();
            path += Tools.getFileMd5(file_md5);
        } catch (Exception e) {
            // If hashing fails, the length appended before it still shapes the name.
            e.printStackTrace();
        }

        final boolean isGifSource = bean.type == MediaBean.TYPE_IMAGE;
        String path_new;
        String path_final;


        // Any image bean counts here, not only GIFs. Its temp file ends in ".kjj.mp4", and its
        // final name carries no 720/1080 tag.
        if (isGifSource) {
            path_new = GIF_TO_MP4_DIR + com.media.editor.util.FileNameHelper.toFileName(path) + "_" + CACHE_VERSION + optimizedSuffix + OPTIMIZED_SUFFIX + ".mp4";
            path_final = GIF_TO_MP4_DIR + com.media.editor.util.FileNameHelper.toFileName(path) + "_" + OUTPUT_VERSION + ".mp4";
        } else {
            path_new = LIGHT_VIDEO_DIR + com.media.editor.util.FileNameHelper.toFileName(path) + "_" + CACHE_VERSION + optimizedSuffix + OPTIMIZED_SUFFIX;
            path_final = LIGHT_VIDEO_DIR + com.media.editor.util.FileNameHelper.toFileName(path) + "_" + OUTPUT_VERSION + optimizedSuffix;
        }

        return new String[]{path_new, path_final};
    }

    /**
     * An output counts as up to date only when it and its ".md5" sidecar both exist, the sidecar
     * JSON parses, the stored length equals the file length, and a fresh MD5 of the whole file
     * equals the stored one. The length test comes first, so a size mismatch avoids hashing. Any
     * exception counts as not up to date.
     */
    private boolean isOutputUpToDate(String path_here) {
        CourseLogger.debug("wjw02", "LightVideoHelper-checkExistIsSame-path_here->" + path_here);
        try {
            File file_here = new File(path_here);
            if (!file_here.exists()) {
                return false;
            }
            File md5_file = new File(path_here + ".md5");
            if (!md5_file.exists()) {
                return false;
            }

            String md5_str_save = "";
            String md5_str_text = Tools.readFileText(md5_file.getAbsolutePath());
            try {
                JSONObject jsonObject = new JSONObject(md5_str_text);
                long file_length_save = jsonObject.getLong(KEY_FILE_LENGTH);
                md5_str_save = jsonObject.getString(KEY_FILE_MD5);

                CourseLogger.debug("wjw02", "LightVideoHelper-checkExistIsSame-file_length_save->" + file_length_save
                        + "-md5_str_save->" + md5_str_save);
                long file_length_here = file_here.length();
                CourseLogger.debug("wjw02", "LightVideoHelper-checkExistIsSame-file_length_here->" + file_length_here);

                if (file_length_here != file_length_save) {
                    return false;
                }
                CourseLogger.debug("wjw02", "LightVideoHelper-checkExistIsSame-time-1->" + System.currentTimeMillis());
                String md5_str_here = Tools.getFileMd5(file_here);
                CourseLogger.debug("wjw02", "LightVideoHelper-checkExistIsSame-md5_here->" + md5_str_here
                        + "-time-2->" + System.currentTimeMillis());

                if (!md5_str_here.equals(md5_str_save)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Does nothing if the output is missing. Otherwise any old sidecar is removed, and the current
     * length and MD5 are written as JSON under the keys isOutputUpToDate reads; errors are only
     * printed.
     */
    final void writeMd5Info(String light_video_path) {
        try {
            CourseLogger.debug("wjw02", "LightVideoHelper-writeMd5Infor-path->" + light_video_path);
            File file = new File(light_video_path);
            if (!file.exists()) {
                return;
            }
            //文件绝对路径拼接.md5
            File md5_file = new File(light_video_path + ".md5");
            //文件长度以及MD5校验信息的.md5文件是否存在
            if (md5_file.exists()) {
                md5_file.delete();
            } else {
                md5_file.createNewFile();
            }

            long file_length = file.length();
            String md5_str = Tools.getFileMd5(file);


            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_FILE_LENGTH, file_length);
            jsonObject.put(KEY_FILE_MD5, md5_str);

            Tools.writeFileText(md5_file, jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null bean, a non-GIF path or any exception while sizing, so convertVideo
     * continues with the pipeline. True means QhFFmpeg was given the job, with a listener holding
     * both paths.
     */
    private boolean convertGifToMp4(MediaBean bean, String path, String path_new, String path_final) {
        // 目标输出尺寸
        int targetWidth;
        int targetHeight;
        try {
            if (bean == null) {
                return false;
            }
            final boolean isGifSource = bean.type == MediaBean.TYPE_IMAGE && path.toLowerCase().endsWith(".gif");
            if (!isGifSource) {
                return false;
            }

            targetWidth = bean.width;
            targetHeight = bean.height;
            CourseLogger.debug("wjw02", "LightVideoHelper-dealGifToMp4-01--width_new->" + targetWidth + "-height_new->" + targetHeight);

            // Only the order of the edges is needed here; targetWidth and targetHeight keep the
            // original orientation.
            int bigEdge = bean.width;
            int littleEdge = bean.height;
            if (bigEdge < littleEdge) {
                int temp = littleEdge;
                littleEdge = bigEdge;
                bigEdge = temp;
            }
            CourseLogger.debug("wjw02", "LightVideoHelper-dealGifToMp4--bigEdge->" + bigEdge + "-smallEdge->" + littleEdge);
            if (bigEdge > 2000) {
                // 长边限制到 2000
                float widthRatio = 2000.0F / ((float) bigEdge);
                // Both dimensions are scaled by the same ratio; for example, 3000x1500 becomes
                // 2000x1000. littleEdge is then recomputed for the next test.
                int bigEdge_new = (int)(bean.width * widthRatio);
                int littleEdge_new = (int)(bean.height * widthRatio);
                targetWidth = bigEdge_new;
                targetHeight = littleEdge_new;
                littleEdge = Math.min(targetWidth, targetHeight);
            }
            // This test uses the short edge after the long-edge cap, so both caps can apply in
            // turn. For example, 4000x2400 first becomes 2000x1200, then is scaled by 1080/1200
            // to about 1800x1080.
            if (littleEdge > 1080) {
                // 短边限制到 1080
                float widthRatio = 1080.0F / ((float) littleEdge);
                int bigEdge_new = (int)(targetWidth * widthRatio);
                int littleEdge_new = (int)(targetHeight * widthRatio);
                targetWidth = bigEdge_new;
                targetHeight = littleEdge_new;
            }
            // An odd size drops by one to the even value below, so 999x500 becomes 998x500.
            if (targetWidth % 2 == 1) {
                targetWidth -= 1;
            }
            if (targetHeight % 2 == 1) {
                targetHeight -= 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // 使用 QhFFmpeg 进行 GIF 转 MP4
        QhFFmpeg.getInstance().doHandleMedia(
                0,
                path,         // 输入 GIF
                path_new,     // 输出临时 MP4
                targetWidth,  // 输出宽度
                targetHeight, // 输出高度
                0,
                0,
                new GifConvertListener(this, path_new, path_final, bean)
        );
        return true;
    }

    /**
     * Turns a bean into the converted video: the path is set, the direction and type are reset,
     * and size and duration are probed from the output. A null path or a failed probe leaves
     * width, height and duration at zero. If mediaData exists, it gets the same values, -1 for
     * both HuaFu sizes and a video type before reInitDirect.
     */
    void refreshBeanFromFile(MediaBean sourceBean, String targetPath) {
        sourceBean.path = targetPath;
        sourceBean.direct = 0;
        sourceBean.type = MediaBean.TYPE_VIDEO;
        int width = 0;
        int height = 0;
        long duration = 0;
        QhMediaInfo qhInfo = null;
        try {
            if (targetPath != null) {
                qhInfo = new QhMediaInfo(targetPath);
            }
            width = qhInfo.getWidth();
            height = qhInfo.getHeight();
            duration = qhInfo.getDuration();
        } catch (Exception e) {
            Logger2.e(LOG_TAG, "Exception:" + e);
        }
        sourceBean.width = width;
        sourceBean.height = height;
        sourceBean.duration = (int) duration;
        if (sourceBean.mediaData != null) {
            sourceBean.mediaData.video_width = width;
            sourceBean.mediaData.video_height = height;
            sourceBean.mediaData.duratioin = sourceBean.duration;
            sourceBean.mediaData.path = targetPath;
            sourceBean.mediaData.width_to_HuaFu = -1;
            sourceBean.mediaData.height_to_HuaFu = -1;
            sourceBean.mediaData.type = MediaData.TYPE_VIDEO;
            sourceBean.mediaData.reInitDirect();
        }
    }

    /**
     * Works like refreshBeanFromFile but keeps the bean's type and duration. With getSourceInfo
     * set, the size comes from probing targetPath, and the passed width and height remain only if
     * the probe throws first.
     */
    void refreshBeanInfo(MediaBean sourceBean, String targetPath, int width, int height, boolean getSourceInfo) {
        sourceBean.path = targetPath;
        sourceBean.direct = 0;
        if (getSourceInfo) {
            try {
                QhMediaInfo qhInfo = new QhMediaInfo(targetPath);
                width = qhInfo.getWidth();
                height = qhInfo.getHeight();
            } catch (Exception e) {
                Logger2.e(LOG_TAG, "Exception:" + e);
            }
        }
        sourceBean.width = width;
        sourceBean.height = height;
        if (sourceBean.mediaData != null) {
            sourceBean.mediaData.video_width = width;
            sourceBean.mediaData.video_height = height;
            sourceBean.mediaData.path = targetPath;
            sourceBean.mediaData.width_to_HuaFu = -1;
            sourceBean.mediaData.height_to_HuaFu = -1;
            sourceBean.mediaData.reInitDirect();
        }
    }

    /**
     * Pairs an image bean with its PNG target; as an inner class, each task holds a reference to
     * its helper.
     */
    class ImageTask {
        public MediaBean bean;
        public String outputPath;
    }



    /**
     * Divides each dimension by its target, rounds, and keeps the smaller quotient; BitmapFactory
     * then rounds that value down to a power of two. Example: 4000x3000 toward 1440x1080 gives
     * round(2.78)=3 on both sides, so 3. It returns 1 when the image already fits.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }
    
    /**
     * Static and synchronous. It reads the source path from task.bean, decodes bounds only first
     * to learn the original size, and at the end overwrites the bean's path and size with those of
     * the saved PNG.
     */
    public static void compressImageFile(ImageTask task){
        String filePath = task.bean.path;
        String outputPath = task.outputPath;
        BitmapFactory.Options options = new BitmapFactory.Options();

        //设置为true后，不会实际加载到内存里，但是可以读取Bitmap的各个信息，如宽和高
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        CourseLogger.debug("wjw02", "LightVideoHelper-optimizeBitmapFromPath-width_origi->" + originalWidth
                + "-height_origi->" + originalHeight);

        // The target keeps the aspect ratio: the short edge becomes min(1080, original), and the
        // long edge is capped at 1920. Example: 4000x3000 gives 1440x1080; 6000x2000 first gives a
        // width of 3240, which is over the cap, so it becomes 1920x640. Square images take the
        // portrait branch.
        int newWidth = 1920;
        int newHeight = 1080;
        if(originalWidth > originalHeight){
            int little = 1080;
            if(originalHeight < little){
                little = originalHeight;
            }
            newHeight = little;
            newWidth = (int)(little * ((float) originalWidth / (float) originalHeight));
            if(newWidth > 1920){
                newHeight = (int)(1920 * ((float) originalHeight / (float) originalWidth));
                newWidth = 1920;
            }

        }else{

            int little = 1080;
            if(originalWidth < little){
                little = originalWidth;
            }
            newWidth = little;
            newHeight = (int)(little * ((float) originalHeight / (float) originalWidth));
            if(newHeight > 1920){
                newWidth = (int)(1920 * ((float) originalWidth / (float) originalHeight));
                newHeight = 1920;
            }
        }

        // Sampling decodes a smaller bitmap first, and createScaledBitmap then reaches the exact
        // target when the sampled size differs.
        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);
        options.inJustDecodeBounds = false;

        // If the file cannot be decoded, decodeFile returns null and the size check on the next
        // line throws.
        Bitmap srcBmp = BitmapFactory.decodeFile(filePath, options);
        if (srcBmp.getWidth() != newWidth || srcBmp.getHeight() != newHeight) {
            srcBmp = Bitmap.createScaledBitmap(srcBmp, newWidth, newHeight, true);
        }
        CourseLogger.debug("wjw02", "190712p-LightVideoHelper-optimizeBitmap-01-in-time->" + System.currentTimeMillis());
        //判断图片是否旋转
        int resultRotate = 0;
        // Only EXIF 90, 180 and 270 become a rotation angle; mirrored and other orientations leave
        // the image as decoded, and so does an unreadable EXIF block. The rotate flag is only
        // logged.
        boolean rotate = false;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            CourseLogger.debug("wjw02", "LightVideoHelper-optimizeBitmapFromPath-orientation->" + orientation);
            if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
                resultRotate = 90;
                rotate = true;
                CourseLogger.debug("wjw02", "LightVideoHelper-optimizeBitmapFromPath-ORIENTATION_ROTATE_90->");
            } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                resultRotate = 270;
                rotate = true;
                CourseLogger.debug("wjw02", "LightVideoHelper-optimizeBitmapFromPath-ORIENTATION_ROTATE_270->");
            } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
                resultRotate = 180;
                rotate = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        CourseLogger.debug("wjw02", "190712p-LightVideoHelper-optimizeBitmap-02-in-time->" + System.currentTimeMillis());
        CourseLogger.debug("wjw02", "LightVideoHelper-optimizeBitmapFromPath-srcBmp.getWidth()->"
                + srcBmp.getWidth() + "-srcBmp.getHeight()->" + srcBmp.getHeight());
        CourseLogger.debug("wjw02", "LightVideoHelper-optimizeBitmapFromPath-rotate->" + rotate);
        Bitmap finalBmp = null;
        Bitmap sourceBmp = srcBmp;
        // The scaled bitmap is drawn into a new ARGB_8888 bitmap of the same size before rotating.
        Bitmap templateBmp = Bitmap.createBitmap(sourceBmp.getWidth(), sourceBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(templateBmp);

        cv.drawBitmap(sourceBmp, 0, 0, null);
        CourseLogger.debug("wjw02", "190712p-LightVideoHelper-optimizeBitmap-03-in-time->" + System.currentTimeMillis());
        Matrix matrix = new Matrix();
        // Rotates about the centre; createBitmap with this matrix returns the rotated result, so
        // for 90 or 270 the width and height swap, and 1440x1080 is saved as 1080x1440.
        matrix.setRotate(resultRotate, templateBmp.getWidth() / 2, templateBmp.getHeight() / 2);
        finalBmp = Bitmap.createBitmap(templateBmp, 0, 0, templateBmp.getWidth(), templateBmp.getHeight(), matrix, false);
        CourseLogger.debug("wjw02", "190712p-LightVideoHelper-optimizeBitmap-04-in-time->" + System.currentTimeMillis());
        BitmapLoader.saveBitmap(finalBmp, outputPath);
        CourseLogger.debug("wjw02", "LightVideoHelper-optimizeBitmapFromPath-finalBmp.getWidth()->"
                + finalBmp.getWidth() + "-finalBmp.getHeight()->" + finalBmp.getHeight());
        // The bean now points at the PNG with its final, rotated size, so later steps see the
        // optimized file.
        task.bean.path = task.outputPath;
        task.bean.width = finalBmp.getWidth();
        task.bean.height = finalBmp.getHeight();
        CourseLogger.debug("wjw02", "190712p-LightVideoHelper-optimizeBitmap-99-in-time->" + System.currentTimeMillis());

    }


}

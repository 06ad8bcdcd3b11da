/*
 * Loads the video animation list and turns a downloaded animation item into a QhVideoAnimFilter.
 * loadAnims either reads the cached list at once or checks the network and starts a list request.
 * The callback for that request is kept in pendingCallback so that cancel can abandon it.
 * deliverResult parses file_video_anim.txt under VIDEO_ANIM_DIR and posts the first bean, or an
 * error, to the host activity's UI thread for the ResultListener set by setListener.
 * updateDownloadStatus maps an item to its expected local file and marks it LOADED or NONE, and
 * buildFilter reads that file for the filter name and works out the timing.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.media.editor.MediaApplication;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.VideoAnimBean;
import com.media.editor.material.bean.VideoAnimJsonBean;
import com.media.editor.material.callback.LoadCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PinyinUtil;
import com.qihoo.vue.configs.QhVideoAnimFilter;

import java.io.File;
import java.util.List;

/**
 * 视觉动画
 */
public class AnimHelper extends DecorationHelper {

    private final String tag = "AnimHelper";

    /**
     * Both cacheDir, used by getAnimDir, and listCacheDir, used for the list cache file, point at
     * MaterialConfig.VIDEO_ANIM_DIR.
     */
    public AnimHelper(Fragment fragment) {
        super(fragment);
        cacheDir = MaterialConfig.VIDEO_ANIM_DIR;
    }

    final String listCacheDir = MaterialConfig.VIDEO_ANIM_DIR;
    /**
     * Name of the cached list file that deliverResult reads inside listCacheDir.
     */
    private final String animFileName = "file_video_anim.txt";

    /**
     * Set by setListener; the empty-cache path in deliverResult skips the call when this is null.
     */
    ResultListener resultListener;
    /** The running list request, abandoned by cancel(). */
    private AnimResponseCallback pendingCallback;

    /** Result of loadAnims: SUC with the loaded list, or ERROR with a null bean. */
    public interface ResultListener {
        enum RE_RESULT { SUC, ERROR }

        void onResult(RE_RESULT result, VideoAnimBean videoAnimBean);
    }

    public void setListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * With isFromNet false, the cache is read at once with code 0 and no loading UI. Otherwise the
     * page shows loading, and with no network it shows the net error and falls back to the cache
     * with code -1. A null statusLayout only skips the page-state calls.
     */
    public void loadAnims(final PageStateLayout statusLayout, boolean isFromNet) {
        if (!isFromNet) {
            deliverResult(0, "read from cache");
            return;
        }

        if (statusLayout != null) {
            statusLayout.showLoading();
        }

        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            if (statusLayout != null) {
                statusLayout.showNetError();
            }
            deliverResult(-1, "network not connected");
            return;
        }

        // Stored before the request starts so cancel can reach it; an earlier callback still held
        // here is replaced without being abandoned.
        pendingCallback = new AnimResponseCallback(this, statusLayout);
        BaseHttp.getType24(pendingCallback);
    }

    /** Stops the running list request (the panel closes): its answer is dropped. */
    public void cancel() {
        if (pendingCallback != null) {
            pendingCallback.abandon();
            // Cleared so that a second call to cancel does nothing.
            pendingCallback = null;
        }
    }

    /**
     * 最终投递读缓存请求后的结果
     */
    void deliverResult(int callErrorCode, String callErrorMsg) {
        // callErrorCode and callErrorMsg are passed on only when the cache cannot supply a list.
        File file = new File(listCacheDir, animFileName);
        // Checked before any reading, so nothing is read or delivered once the host activity is
        // gone.
        if (getHostActivity() == null) {
            return;
        }
        if (file.exists()) {
            String fileContent = FileUtil.readText(file);
            // An empty file calls resultListener directly on the calling thread, while the other
            // failure paths post to the UI thread.
            if (TextUtils.isEmpty(fileContent)) {
                if (resultListener != null) {
                    resultListener.onResult(ResultListener.RE_RESULT.ERROR, null); // code/message: callErrorCode, callErrorMsg
                }
                return;
            }

            List<VideoAnimBean> beans = null;
            try {
                // The file holds a JSON array of VideoAnimBean; a parse error is printed and
                // leaves beans null, which leads to postResult.
                beans = JSON.parseArray(fileContent, VideoAnimBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (beans != null && !beans.isEmpty()) {
                // A parsed but empty list is handled like a parse failure.
                VideoAnimBean bean = beans.get(0);
                // Only the first element is delivered; for example, a two-element array in the
                // file delivers its first bean and ignores the second.
                postBean(bean);
            } else {
                //缓存解析失败
                postResult(callErrorCode, callErrorMsg);
            }

        } else {
            //缓存不存在
            postResult(callErrorCode, callErrorMsg);
        }
    }

    private void postResult(final int code, final String msg) {
        if (getHostActivity() == null) {
            return;
        }
        getHostActivity().runOnUiThread(new ErrorCallbackRunnable(this, code, msg));
    }

    final void postBean(final VideoAnimBean bean) {
        if (getHostActivity() == null) {
            return;
        }
        getHostActivity().runOnUiThread(new AnimBeanCallbackRunnable(this, bean));
    }

    /**
     * Gets the expected local file from the name that FileUtil.getFileName takes from
     * bean.getJson(). With ifCacheWithHash the file is id_hash, using FileUtil.getFileHash of that
     * name; otherwise it is id_name. If the chosen part is empty, the bare id is used. For
     * example, id 12 with name a.json and ifCacheWithHash false gives cacheDir/12_a.json. The bean
     * is changed in place and returned; a null bean or empty cacheDir returns null.
     */
    public VideoAnimBean.ListBean updateDownloadStatus(String cacheDir,
                                                       VideoAnimBean.ListBean bean,
                                                       boolean ifCacheWithHash) {

        if (bean == null || TextUtils.isEmpty(cacheDir)) {
            return null;
        }

        String fileP = FileUtil.getFileName(bean.getJson());
        String fileHashP = FileUtil.getFileHash(fileP);

        String fileName = "" + bean.getId();
        if (ifCacheWithHash) {
            if (!TextUtils.isEmpty(fileHashP)) {
                fileName = bean.getId() + "_" + fileHashP;
            }
        } else {
            if (!TextUtils.isEmpty(fileP)) {
                fileName = bean.getId() + "_" + fileP;
            }
        }

        if (TextUtils.isEmpty(fileName)) {
            return bean;
        }

        // The path is set whether or not the file exists, so a NONE bean still carries the path
        // where the file is expected.
        File file = new File(cacheDir, fileName);
        if (file.exists()) {
            bean.setDownloadStatus(DownloadStatus.LOADED);
            bean.setFilePath(file.getPath());
        } else {
            bean.setDownloadStatus(DownloadStatus.NONE);
            bean.setFilePath(file.getPath());
        }

        return bean;
    }

    /**
     * 根据 {@link VideoAnimBean} ，追加我们的文件路径
     */
    public String getAnimDir(VideoAnimBean bean) {
        // A null bean gives an empty string. The pinyin of the title is computed once and stored
        // on the bean for later calls. An empty result falls back to the folder donghua. cacheDir
        // is joined without a separator, so it must end with one.
        String dir = "";
        if (bean != null) {
            String pinyinName = bean.pinyinName;
            if (TextUtils.isEmpty(pinyinName)) {
                pinyinName = PinyinUtil.toPinyin(bean.getTitle());
                bean.pinyinName = pinyinName;
            }

            if (TextUtils.isEmpty(pinyinName)) {
                pinyinName = "donghua";
            }

            if (!TextUtils.isEmpty(pinyinName)) {
                dir = cacheDir + pinyinName + File.separator;
            }
        }

        return dir;
    }

    /**
     * 构建 {@link QhVideoAnimFilter} 对象
     *
     * @param bean              文件下载对象
     * @param mintime           起始时间(毫秒)，为 -1 时按素材配置计算
     * @param endTime           结束时间(毫秒)
     * @param defaultDurationMs 视频时长(毫秒)，用于限制结束时间与最大时长
     * @param animSpeed         未使用
     */
    public QhVideoAnimFilter buildFilter(VideoAnimBean.ListBean bean,
                                         long mintime, long endTime, long defaultDurationMs, double animSpeed) {
        if (bean == null) {
            return null;
        }

        final String downloadFile = bean.getFilePath();
        File file = new File(downloadFile);
        // A missing path or missing file gives null, as do an empty or unparsable json file below.
        if (TextUtils.isEmpty(downloadFile) || !new File(downloadFile).exists()) {
            return null;
        }

        // The filter name is read from the downloaded json once and cached on the bean, so later
        // calls skip the file read.
        String filterName = bean.filterName;
        if (TextUtils.isEmpty(filterName)) {
            String json = FileUtil.readText(file);
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            VideoAnimJsonBean videoAnimJsonBean = null;
            try {
                videoAnimJsonBean = JSON.parseObject(json, VideoAnimJsonBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (videoAnimJsonBean == null) {
                return null;
            }

            filterName = videoAnimJsonBean.getFilter().getName();

            bean.filterName = filterName;
        }

        long beginms = 0;
        long endms;
        float localSpeed;
        // Material timing is used when mintime is -1 or endTime is not positive, with begin left
        // at 0. For example, deftime 5, maxtime 3 and a 10000 ms video give endms = min(3000,
        // 10000) = 3000 and a speed cap of min(60, 3) = 3. With maxtime 0, deftime 0 and a 2000 ms
        // video, endms is 2000 and the cap is 60.
        if (mintime == -1 || endTime <= 0) {
            float mintime2 = bean.mintime;
            float maxtime2 = bean.maxtime;
            float defaultDuration = bean.deftime;

            float duration;
            if (maxtime2 > 0) {
                duration = Math.min(defaultDuration, maxtime2);
                endms = Math.min((long) (duration * 1000), defaultDurationMs);
            } else {
                if (defaultDuration > 0) {
                    endms = Math.min((long) (defaultDuration * 1000), defaultDurationMs);
                } else {
                    // When the material gives no durations, the end is a fixed 3000 ms, clipped
                    // to the video length.
                    endms = Math.min(3000, defaultDurationMs);
                }
                // With no material maximum, the speed cap falls back to 60.
                maxtime2 = 60;
            }

            localSpeed = Math.min(60, maxtime2);
        } else {
            beginms = mintime;
            endms = endTime;

            // The caller's begin and end times are used as given, with the speed cap fixed at 60.
            localSpeed = 60;
        }

        // minT and maxT are in seconds. minT defaults to 0.1 when the material gives none, and
        // maxT is capped by 60 and by the video length. For example, maxtime 0 with a 45000 ms
        // video gives maxT = min(60, 45) = 45, while maxtime 10 gives 10.
        float minT2 = bean.mintime;
        float maxT2 = bean.maxtime;
        minT2 = minT2 > 0 ? minT2 : 0.1f;
        float defaultDuration = defaultDurationMs * 1.0f / 1000;
        maxT2 = maxT2 > 0 ? Math.min(60, Math.min(maxT2, defaultDuration))
                : Math.min(60, defaultDuration);

        QhVideoAnimFilter filter = new QhVideoAnimFilter();
        filter.beginTime = beginms;
        filter.endTime = endms;
        filter.filterPath = downloadFile;
        filter.filterName = filterName;
        filter.minT = minT2;
        filter.maxT = maxT2;
        filter.maxT1Speed = localSpeed;
        filter.showName = bean.getTitle();

        return filter;
    }

    /**
     * Returns seconds: the smaller of cutMax and min(60, video length in seconds), or that cap
     * alone when cutMax is not positive. For example, cutMax 8 with a 5000 ms video returns 5, and
     * cutMax 0 with a 90000 ms video returns 60.
     */
    public static float clampTime(float cutMax, long videoDuration) {
        float maxMaterialDuration;
        float defaultDuration = videoDuration * 1.0f / 1000;
        maxMaterialDuration = Math.min(60, defaultDuration);
        float localSpeed;
        if (cutMax > 0) {
            float duration = cutMax * 1.0f;
            localSpeed = Math.min(maxMaterialDuration, duration);
        } else {
            localSpeed = maxMaterialDuration;
        }
        return localSpeed;
    }
}

package com.media.editor.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.engine.logger.FileUriUtils;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.bean.VideoFromTypeEnum;

import common.logger.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/********************************************************
 * 1) isFastClick：全局防连点（两次点击间隔不足 FAST_CLICK_INTERVAL 毫秒时返回 true）。
 * 2) 作品上传：把合成好的视频连同标题、来源等信息上传到应用服务器（BaseHttp.uploadVideo），
 *    通过 UploadCallback 报告开始、进度、结果；上传后可把视频分享到抖音或其它应用。
 *******************************************************/
public class ActionGuard {

    private static final String TAG = "ActionGuard";
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";

    public static final int STATE_IDLE = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    private static long sLastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /* 上传过程回调 */
    public interface UploadCallback {
        void onUploadStarted();

        void onUploadProgress(int percent);

        void onVideoUploaded(boolean isGoUpload, String msg);

        void onVideoUploadFailed(int code, String errMsg);

        void onCoverUploaded(String coverUrl);

        void onCoverUploadFailed(int code, String errMsg);

        void onUploadHidden(String videoName, String videoDesc);

        void onUploadFinished();
    }

    private String videoPath;
    private String videoName;
    private VideoFromTypeEnum videoFromType;
    private String shareText;
    private String sourceUrl;
    private String tutorialId;
    private String templateId;
    private String fromSource;
    private FragmentVideoBeautify.FromTypeEnum fromType;
    private UploadCallback callback;
    private volatile int state = STATE_IDLE;
    private HttpCallback running;

    public void setUploadInfo(String videoPath, String videoName, VideoFromTypeEnum videoFromType, String shareText,
                              String sourceUrl, String tutorialId, String templateId, String fromSource,
                              FragmentVideoBeautify.FromTypeEnum fromType) {
        this.videoPath = videoPath;
        this.videoName = videoName;
        this.videoFromType = videoFromType;
        this.shareText = shareText;
        this.sourceUrl = sourceUrl;
        this.tutorialId = tutorialId;
        this.templateId = templateId;
        this.fromSource = fromSource;
        this.fromType = fromType;
    }

    public void setUploadCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    /* 放弃正在进行的上传，回到初始状态 */
    public void reset() {
        if (running != null) {
            running.abandon();
            running = null;
        }
        state = STATE_IDLE;
    }

    public void startUpload(Activity activity) {
        final UploadCallback cb = callback;
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) {
            state = STATE_FAILED;
            if (cb != null) {
                cb.onVideoUploadFailed(-1, "video file not found: " + videoPath);
            }
            return;
        }
        reset();
        state = STATE_UPLOADING;
        Map<String, String> form = new HashMap<>();
        form.put("title", videoName == null ? "" : videoName);
        form.put("desc", shareText == null ? "" : shareText);
        form.put("from_type", videoFromType == null ? "" : videoFromType.name());
        form.put("source_url", sourceUrl == null ? "" : sourceUrl);
        form.put("tutorial_id", tutorialId == null ? "" : tutorialId);
        form.put("template_id", templateId == null ? "" : templateId);
        form.put("from_source", fromSource == null ? "" : fromSource);
        form.put("from", fromType == null ? "" : fromType.name());
        if (cb != null) {
            cb.onUploadStarted();
            cb.onUploadProgress(0);
        }
        running = new HttpCallback() {
            @Override
            public void onResponse(String response) {
                if (isAbandoned()) {
                    return;
                }
                state = STATE_SUCCESS;
                if (cb != null) {
                    cb.onUploadProgress(100);
                    cb.onVideoUploaded(true, response);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (isAbandoned()) {
                    return;
                }
                state = STATE_FAILED;
                Logger2.e(TAG, "upload failed " + code + " " + message);
                if (cb != null) {
                    cb.onVideoUploadFailed(code, message);
                }
            }
        };
        BaseHttp.uploadVideo(new File(videoPath), form, running);
    }

    /* 把视频分享给抖音；未安装时退回系统分享 */
    public void shareToDouyin(Activity activity, String path, int state, boolean needsShare, String sourceTag) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = shareIntent(activity, path, null);
        intent.setPackage(DOUYIN_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.w(TAG, "douyin not installed, sharing through the chooser");
            shareToOtherApp(activity, path, false, state, null, needsShare);
        }
    }

    /* 系统分享面板 */
    public void shareToOtherApp(Activity activity, String path, boolean isTutorial, int state, String text, boolean needsShare) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            activity.startActivity(Intent.createChooser(shareIntent(activity, path, text), null));
        } catch (ActivityNotFoundException e) {
            Logger2.w(TAG, "no app to share to: " + e);
        }
    }

    private static Intent shareIntent(Activity activity, String path, String text) {
        Uri uri = FileUriUtils.getUriForFile(activity, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}

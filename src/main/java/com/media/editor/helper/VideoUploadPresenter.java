/*
 * Drives one video upload for a fragment. init copies the upload event's settings and view
 * references and resets state. startUpload then hands these to an ActionGuard with a fresh
 * VideoUploadListener, whose Runnables report back by reading and writing this class's
 * package-private fields. A failure opens a retry dialog that can call startUpload again. A
 * success either shares to another app and then waits for a ShareResultEvent on EventBus, or opens
 * UploadShareDialog. init must run before startUpload, and isAlive gates most UI updates.
 */
package com.media.editor.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.bean.VideoFromTypeEnum;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.publish.ShareData;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.UploadShareDialog;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoUploadPresenter {
    /**
     * Created together with the presenter and reused across retries; init resets it rather than
     * replacing it.
     */
    ActionGuard uploader = new ActionGuard();

    Fragment fragment;
    String videoPath;
    /**
     * 标题
     */
    private String videoName;
    /**
     * 视频来源
     */
    private VideoFromTypeEnum videoFromType;
    /**
     * 分享文案
     */
    String shareText;
    /**
     * 来源链接
     */
    private String sourceUrl;
    /**
     * 来源教程id
     */
    String tutorialId;
    /**
     * 上传成功后跳转抖音
     */
    boolean jumpToDouyin;
    /**
     * 上传成功后跳转到其他app
     */
    boolean jumpToOther;
    /**
     * 是否需要分享
     */
    boolean needsShare;
    /**
     * 额外参数
     */
    private HashMap<String, String> extraParams;
    /**
     * 分享数据
     */
    ShareData shareData;
    /**
     * Set by onCoverUploaded and cleared by init.
     */
    String coverUrl;
    /**
     * Server-assigned id parsed in onVideoUploaded; it is -1 after init until a reply provides
     * one.
     */
    int videoId;
    ProgressBar progressBar;
    /**
     * The most recent retry dialog. Each showRetryDialog call replaces it, and both click
     * listeners dismiss whichever dialog is stored here.
     */
    ConfirmDialog2 dialog;
    RelativeLayout progressContainer;
    String sourceTag;
    /**
     * Kept so that a second success does not open another share dialog while this one is still
     * showing.
     */
    UploadShareDialog shareDialog;
    /**
     * Status line shown with the progress bar; startUpload sets the uploading text, and
     * UploadProgressRunnable may change it at 100.
     */
    TextView statusText;
    String templateId, fromSource;
    boolean isTutorial;
    FragmentVideoBeautify.FromTypeEnum fromType;

    /**
     * Field values are copied from pstData, but extraParams is the same map object as in the
     * event, not a copy.
     */
    public void init(Fragment fragment, ProgressBar progressBar, TextView statusText, RelativeLayout progressContainer, EventbusEvents.UploadVideoEvent pstData) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.progressContainer = progressContainer;
        // 参数
        videoPath = pstData.videoPath;
        videoName = pstData.videoName;
        videoFromType = pstData.videoFromType;
        shareText = pstData.shareText;
        sourceUrl = pstData.sourceUrl;
        tutorialId = pstData.tutorialId;
        jumpToDouyin = pstData.jumpToDouyin;
        jumpToOther = pstData.jumpToOther;
        needsShare = pstData.needsShare;
        extraParams = pstData.extraParams;
        isTutorial = pstData.isTutorial;

        templateId = pstData.templateId;

        fromSource = pstData.fromSource;

        fromType = pstData.fromType;

        sourceTag = pstData.sourceTag;

        // 重置状态
        resetState();
        // The previous run's share data, cover and id are cleared and the reused ActionGuard is
        // reset, so re-initializing for a new video carries nothing over.
        if (uploader != null) {
            uploader.reset();
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Returns the map taken from the upload event itself.
     */
    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getShareText() {
        return shareText;
    }

    public String getTutorialId() {
        return tutorialId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getFromSource() {
        return fromSource;
    }

    public FragmentVideoBeautify.FromTypeEnum getFromType() {
        return fromType;
    }

    public boolean isNeedsShare() {
        return needsShare;
    }

    /**
     * 开始上传
     */
    public void startUpload() {
        // Without a path or a fragment nothing starts and no callback is registered; the progress
        // UI stays as it was.
        if (TextUtils.isEmpty(videoPath)) {
            Logger2.e("mtest_upload", "upload mVideoPath null " + videoPath);
            return;
        }
        if (fragment == null) {
            Logger2.e("mtest_upload", "upload fragment null " + fragment);
            return;
        }
        // 开始上传
        uploader.setUploadInfo(videoPath, videoName, videoFromType, shareText, sourceUrl, tutorialId,templateId,fromSource,fromType);
        // A new listener is created on each call; retries through RetryClickListener come back
        // here with the same stored settings.
        uploader.setUploadCallback(new VideoUploadListener(this));
        // The bar is shown before the upload begins, so early progress reports have a visible
        // target.
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        if (statusText != null) {
            statusText.setText(ResourceUtil.getString(R.string.video_upload_progressbar));
        }
        uploader.startUpload(fragment.getActivity());
    }

    /**
     * 视频上传失败，展示重试对话框
     *
     */
    final void showRetryDialog(FragmentActivity activity) {
        // A null activity leaves the progress visible and shows no dialog.
        if (activity == null) {
            return;
        }

        // Progress is hidden first, so the dialog takes its place instead of overlapping it.
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
        // Cancel only dismisses the dialog; confirm dismisses it and restarts the upload through
        // startUpload.
        dialog = new ConfirmDialog2(activity)
                .setMessage(ResourceUtil.getString(R.string.work_upload_fail_retry))
                .setCancelButton(new CancelClickListener(this), ResourceUtil.getString(R.string.cancel), "")
                .setConfirmButton(new RetryClickListener(this), ResourceUtil.getString(R.string.retry), "");
        dialog.show();


    }

    /**
     * 是否为教程进入的
     * @return true表示是教程
     */
    public boolean isTutorial() {
        return isTutorial;
    }

    final boolean isAlive() {
        // Alive means the fragment is non-null, has an activity, is added and is not detached. Any
        // failed check also unregisters this presenter from EventBus, so a dead screen stops
        // receiving ShareResultEvent.
        if (fragment == null || fragment.getActivity() == null || fragment.isDetached() || !fragment.isAdded()) {
            Logger2.e("mtest_upload", "checkLive  error ");
            EventBusHelper.unregister(this);
            return false;
        }
        return true;
    }

    /**
     * Delivered on the main thread after a share started by UploadSuccessRunnable reports back.
     * The presenter unregisters first, so only the first event after each registration is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ShareResultEvent event) {
        if (event == null) {
            return;
        }
        EventBusHelper.unregister(this);
        // Hides the loader that UploadProgressRunnable showed at 100 percent.
        LoadingHelper.getInstance().hideLoading();
        if (isAlive() && progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * May be called from any thread: on the main thread it hides the loader and progress directly,
     * otherwise it posts HideUploadRunnable to do the same.
     */
    final void finishUpload() {
        if (Tools.isMainThread()) {
            LoadingHelper.getInstance().hideLoading();
            if (isAlive() && progressContainer != null) {
                progressContainer.setVisibility(View.GONE);
            }
        } else {
            ThreadUtils2.runOnUi(new HideUploadRunnable(this));
        }
    }

    /**
     * 重置上传状态
     */
    private void resetState() {
        shareData = null;
        coverUrl = "";
        // -1 marks that there is no id yet; onVideoUploaded overwrites it when the reply contains
        // one.
        videoId = -1;
        // Progress goes back to 0, so a new upload does not start from the previous run's value.
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }
}

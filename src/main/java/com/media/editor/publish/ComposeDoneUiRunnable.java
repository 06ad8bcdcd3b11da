/*
 * Runs on the main thread one second after a successful compose and turns the compose page from
 * its progress view into the finished preview. It picks the return or re-edit control from the
 * video source, resets the progress widgets, sizes the preview area, starts the preview player and
 * sets previewState to 1. For a logged-in account it starts the share task and refreshes the share
 * helper, then posts a ComposeDoneEvent. Finally it lays out the publish or course-upload controls
 * from the two installed-app checks, or, when isOverSea is true, hands off to showComposeComplete.
 */
package com.media.editor.publish;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.homepage.HomepageConfig;
import com.media.editor.luckdraw.LuckDrawConfig;
import com.media.editor.material.bean.VideoFromTypeEnum;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.solradex.wukongtv.account.AccountManager;

/**
 * 目的：合成完成界面的 UI 更新
 */
class ComposeDoneUiRunnable implements Runnable {
    /**
     * The callback that posted this runnable; its fragment is the page every step updates.
     */
    final ComposeCallback owner;

    ComposeDoneUiRunnable(ComposeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only VIDEO_EDIT sources show the re-edit view; every other source shows the return
        // layout instead.
        if (owner.fragment.videoFromType == VideoFromTypeEnum.VIDEO_EDIT) {
            owner.fragment.reEditorView.setVisibility(View.VISIBLE);
            owner.fragment.returnLayout.setVisibility(View.GONE);
        } else {
            owner.fragment.reEditorView.setVisibility(View.GONE);
            owner.fragment.returnLayout.setVisibility(View.VISIBLE);
        }
        // The return layout gets its click handler whether or not it is visible.
        owner.fragment.returnLayout.setOnClickListener(new DoneClickListener(this));

        Log.d("mtest", " isWatermarkOpen: " + HomepageConfig.isWatermarkOpen());

        owner.fragment.rectProgressBar.reset();
        owner.fragment.composeProgressText.setText("");
        if (owner.fragment.colorCoverView.getVisibility() != View.GONE) {
            owner.fragment.colorCoverView.setVisibility(View.GONE);
        }
        owner.fragment.composeProgressView.setVisibility(View.GONE);

        owner.fragment.hintText.setVisibility(View.GONE);
        owner.fragment.playButton.setVisibility(View.VISIBLE);

        // 预览可用高度 = 屏幕高度 - 顶部高度 - 底部布局高度
        float displayHeight = ScreenUtil.getScreenHeight(MediaApplication.getAppContext());
        int topHeight = ScreenUtil.dp2px(MediaApplication.getAppContext(), 36.0F);
        int bottomHeight = ScreenUtil.dp2px(MediaApplication.getAppContext(), 184.0F);
        // For example, a 2000 px screen at density 3 gives about 2000 - 108 - 552 = 1340 px of
        // preview height.
        owner.fragment.availableHeight = displayHeight - topHeight - bottomHeight;

        // The bottom layout is set to the same 184 dp used in the subtraction, keeping the two in
        // step; the cast requires a LinearLayout parent.
        LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) owner.fragment.bottomLayout.getLayoutParams();
        bottomLayoutParams.height = bottomHeight;
        owner.fragment.bottomLayout.setLayoutParams(bottomLayoutParams);

        owner.fragment.setShareLayoutVisible(false);

        // previewState becomes 1 only after the player is initialised.
        owner.fragment.initPreviewPlayer();
        owner.fragment.previewState = 1;
        if (LuckDrawConfig.enabled) {
            owner.fragment.sendShareRequest();
        }
        // The share task and the dialog refresh run only for a logged-in account, with the
        // fragment itself receiving the task's callback.
        if (AccountManager.getInstance(MediaApplication.getAppContext()).isLogin()) {
            owner.fragment.shareTask.setCallback(owner.fragment);
            owner.fragment.shareTask.start(2, -1, 0, "", 0);
            owner.fragment.shareDialogHelper.refresh();
        }
        // The watermark switch is turned off after each completed compose.
        HomepageConfig.setWatermarkOpen(false);

        EventbusEvents.ComposeDoneEvent e = new EventbusEvents.ComposeDoneEvent();
        EventBusHelper.post(e);

        // Both checks take the output path; their results choose which share controls appear
        // below.
        boolean platformInstalled = owner.fragment.isPlatformInstalled(owner.fragment.pendingTitle);
        boolean bilibiliInstalled = owner.fragment.checkBilibiliInstalled(owner.fragment.pendingTitle);

        editor_context.getInstance().isFrameEditorReady();

        if (!MediaApplication.isOverSea()) {
            owner.fragment.reEditorView.setAlpha(1.0f);

            // Course uploads hide the publish and share rows and show only the course upload
            // button, whose label becomes the complete string that PublishClickListener treats as
            // a request to leave the page; an uploadPlatform other than 1 or 2 leaves the label
            // unchanged.
            if (owner.fragment.isUploadCourse) {
                owner.fragment.publishLayout.setVisibility(View.GONE);

                owner.fragment.douyinShareLayout.setVisibility(View.GONE);
                owner.fragment.biliShareLayout.setVisibility(View.GONE);
                owner.fragment.courseUploadLayout.setVisibility(View.VISIBLE);
                owner.fragment.offsetBottomView.setVisibility(View.GONE);
                owner.fragment.offsetMiddleView.setVisibility(View.GONE);
                owner.fragment.bottomExtraView.setVisibility(View.GONE);
                if (editor_context.getInstance().uploadPlatform == 1) {
                    if (bilibiliInstalled) {
                        owner.fragment.courseUploadText.setText(ResourceUtil.getString(R.string.complete));
                    } else {
                        owner.fragment.courseUploadText.setText(ResourceUtil.getString(R.string.complete));
                    }
                } else if (editor_context.getInstance().uploadPlatform == 2) {
                    if (platformInstalled) {
                        owner.fragment.courseUploadText.setText(ResourceUtil.getString(R.string.complete));
                    } else {
                        owner.fragment.courseUploadText.setText(ResourceUtil.getString(R.string.complete));
                    }
                }
            } else {
                // The publish layout is shown in every case; cover size is updated when at least
                // one app is installed, and both share labels plus the middle spacer are set only
                // when both are.
                if (!platformInstalled && !bilibiliInstalled) {
                    owner.fragment.publishLayout.setVisibility(View.VISIBLE);
                    owner.fragment.offsetMiddleView.setVisibility(View.GONE);
                } else {
                    owner.fragment.publishLayout.setVisibility(View.VISIBLE);
                    owner.fragment.offsetMiddleView.setVisibility(View.GONE);
                    owner.fragment.updateCoverSize(true);
                    if (platformInstalled && bilibiliInstalled) {
                        //两个都有
                        owner.fragment.douyinShareText.setText(ResourceUtil.getString(R.string.share_to_douyin));
                        owner.fragment.biliShareText.setText("一键发bilibili");
                        owner.fragment.offsetMiddleView.setVisibility(View.VISIBLE);
                    }
                }

                // isUploadCourse is false in this branch, so the bottom spacer is made visible
                // here.
                owner.fragment.offsetBottomView.setVisibility(owner.fragment.isUploadCourse ? View.GONE : View.VISIBLE);
                owner.fragment.bottomExtraView.setVisibility(View.GONE);
            }
            // Runs for both the course and publish layouts, after their visibility is settled.
            owner.fragment.restoreBottomHeight();

        } else {
            // Overseas builds skip the domestic publish controls and use the fragment's own
            // completion screen.
            owner.fragment.showComposeComplete();
        }
    }
}

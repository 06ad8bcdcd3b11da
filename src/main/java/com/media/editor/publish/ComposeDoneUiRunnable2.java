/*
 * Switches the compose page from its progress view to the finished-preview view after the export
 * is saved. It resets and hides the progress widgets, shows the play and return controls, fixes
 * the bottom layout height, restores the cover size and creates the preview player. It then sets
 * pendingState to 12, clears noWatermark and updates the share state. ComposeListener posts it
 * with zero delay right after ComposeCompleteUiRunnable.
 */
package com.media.editor.publish;

import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.util.ScreenUtil;

class ComposeDoneUiRunnable2 implements Runnable {
    final ComposeListener owner;

    ComposeDoneUiRunnable2(ComposeListener owner) { this.owner = owner; }

    @Override
    public void run() {

        if (!MediaApplication.isOverSea()) {
            //抖音tipsview发布成功的上报点
            StatisticsHelper.recordEvent(owner.owner.getContext(),
                    "qhme_douyin_tipsview_publish_suc");
        }

        owner.owner.rectProgressBar.reset();

        owner.owner.composeProgressText.setText("");
        if (owner.owner.colorCoverView.getVisibility() != View.GONE) {
            owner.owner.colorCoverView.setVisibility(View.GONE);
        }
        owner.owner.composeProgressView.setVisibility(View.GONE);
        owner.owner.hintText.setVisibility(View.GONE);
        owner.owner.playButton.setVisibility(View.VISIBLE);
        owner.owner.returnLayout.setVisibility(View.VISIBLE);
        // The return button gets a listener that leaves the page and records the done statistic.
        owner.owner.returnLayout.setOnClickListener(new DoneClickListener2(this));

        //动态改变bottomlayout的高度
        FragmentVideoBeautify.FromTypeEnum fromType = owner.owner.composeFromType;
        float screenHeight = ScreenUtil.getScreenHeight(MediaApplication.getAppContext());
        int paddingTop = ScreenUtil.dip2px(MediaApplication.getAppContext(),36);
        int finalHeight = ScreenUtil.dip2px(MediaApplication.getAppContext(),184);
        // On a 2000 px screen at density 3 this is 2000 - 108 - 552 = 1340 px.
        owner.owner.availableHeight = screenHeight - paddingTop - finalHeight;
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) owner.owner.bottomLayout.getLayoutParams();
        layoutParams.height = finalHeight;
        owner.owner.bottomLayout.setLayoutParams(layoutParams);

        //恢复封面图显示宽高
        owner.owner.updateCoverSize(false);

        //初始化预览播放器
        owner.owner.initPreviewPlayer();

        //更新状态
        owner.owner.pendingState = 12;
        owner.owner.noWatermark = false;

        // A visible upload layout sets the share state to false only if its label matches one of
        // the two fixed strings; a hidden layout always sets it to true.
        if (owner.owner.courseUploadLayout.getVisibility() == View.VISIBLE) {
            if (owner.owner.courseUploadText.getText().equals(
                    "\u53d1\u5e03\u5e76\u5206\u4eab\u5230\u6296\u97f3") || owner.owner.
                    courseUploadText.getText().equals("\u53d1\u5e03\u5e76\u5206\u4eab\u5230bilibili")) {
                owner.owner.updateSharedState(false);
            }
        } else {
            owner.owner.updateSharedState(true);
        }

        owner.owner.restoreBottomHeight();
    }
}

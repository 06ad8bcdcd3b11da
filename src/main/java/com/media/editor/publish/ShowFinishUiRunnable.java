/*
 * Switches the page to its finished-preview layout. It restores the orientation, clears
 * noWatermark and the watermark, resets and hides the progress widgets, and shows the play button.
 * It then sets the bottom layout to 184 dp, restores the cover size and creates the preview
 * player. Unlike ComposeDoneUiRunnable2 it sets no pendingState, return listener or share state.
 */
package com.media.editor.publish;

import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.util.ScreenUtil;

class ShowFinishUiRunnable implements Runnable {
    final ComposeFragment owner;

    ShowFinishUiRunnable(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        //恢复横竖屏
        ScreenUtil.restoreOrientation(owner.getActivity());
        owner.noWatermark = false;
        WatermarkFragment.updateWatermark(null);

        owner.rectProgressBar.reset();

        if (owner.colorCoverView.getVisibility() != View.GONE) {
            owner.colorCoverView.setVisibility(View.GONE);
        }
        owner.composeProgressView.setVisibility(View.GONE);
        owner.hintText.setVisibility(View.GONE);
        owner.playButton.setVisibility(View.VISIBLE);

        //动态改变bottomlayout的高度
        FragmentVideoBeautify.FromTypeEnum fromType = owner.composeFromType;
        float screenHeight = ScreenUtil.getScreenHeight(MediaApplication.getAppContext());

        int paddingTop = ScreenUtil.dip2px(MediaApplication.getAppContext(),36);
        int finalHeight = ScreenUtil.dip2px(MediaApplication.getAppContext(),184);

        // At density 2 on a 1600 px screen this is 1600 - 72 - 368 = 1160 px.
        owner.availableHeight = screenHeight - paddingTop - finalHeight;

        //改变bottomlayout的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) owner.bottomLayout.getLayoutParams();
        layoutParams.height = finalHeight;
        owner.bottomLayout.setLayoutParams(layoutParams);

        //恢复封面图显示宽高
        owner.updateCoverSize(false);

        //初始化预览播放器
        owner.initPreviewPlayer();
    }
}

/*
 * Handles the confirm click of the export quality dialog. It dismisses the dialog and matches the
 * adapter's selected name against localized quality labels. It then writes the chosen bit rate and
 * resolution into the shared VideoSettingController and either exports or stops for a VIP step.
 * Sizes and two bit rates are fixed at construction, while clip size and the vipCheckEnabled flag
 * live on the ExportQualitySelector and are read or changed through it. Each branch writes the
 * settings before any gate, so they stay stored even when a VIP dialog interrupts the export.
 */
package com.media.editor.dialog;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.VideoSettingController;
import com.media.editor.vip.VipFeatureManager;
import com.media.editor.vip.VipManager;
import com.media.editor.Course.CourseLogger;

class QualityClickListener implements View.OnClickListener {
    final ExportQualitySelector selector;
    final int normalWidth;
    final int normalHeight;
    final int highWidth;
    final int highHeight;
    final int superWidth;
    final int superHeight;
    /**
     * originalBitrate is paired with the clip's own size. limitedBitrate is paired with the normal
     * size in the final, catch-all branch.
     */
    final int originalBitrate;
    final int limitedBitrate;

    QualityClickListener(ExportQualitySelector exportQualitySelector, int normalWidth, int normalHeight, int highWidth, int highHeight, int superWidth, int superHeight, int originalBitrate, int limitedBitrate) {
        this.selector = exportQualitySelector;
        this.normalWidth = normalWidth;
        this.normalHeight = normalHeight;
        this.highWidth = highWidth;
        this.highHeight = highHeight;
        this.superWidth = superWidth;
        this.superHeight = superHeight;
        this.originalBitrate = originalBitrate;
        this.limitedBitrate = limitedBitrate;
    }

    @Override
    public void onClick(View v) {
        this.selector.qualityDialog.dismiss();
        // getSelectedName must return non-null, since contains is called on it. Branches are tried
        // in order, and the first label found anywhere in the name wins. A name that matches none
        // of the four labels falls to the last branch.
        String name = this.selector.qualityAdapter.getSelectedName();
        if (name.contains(ResourceUtil.getString(R.string.normal_video_quality))) {
            // 2097152 is 2 × 1024 × 1024. The high and super branches use 4194304 (4 × 1024 ×
            // 1024) and 5242880 (5 × 1024 × 1024). Each value is repeated in its branch's
            // exportWithSettings call, so the two must be edited together.
            VideoSettingController.getInstance().setBitRate(2097152);
            VideoSettingController.getInstance().setResolution(this.normalWidth, this.normalHeight);
            // With VIP gating on, a non-VIP user gets either the VIP dialog or the one-time ABtest
            // check. VIP users, and users who pass both checks, go straight to exportWithSettings.
            // With gating off, checkVipAndExport receives the branch code instead.
            if (MediaApplication.isVipEnabled()) {
                if (!VipManager.getInstance().isVip()) {
                    VipManager.getInstance().checkVipFeatures();
                    if (VipFeatureManager.getInstance().hasAnySelected()) {
                        // Code 4 belongs to this branch and is also what checkVipAndExport
                        // receives below. The high, super, original and catch-all branches use 5,
                        // 6, 7 and 8.
                        this.selector.showVipDialog(4);
                        return;
                    } else if (com.media.editor.config.AppChannel.current.equals(com.media.editor.config.AppChannel.abTest) && this.selector.vipCheckEnabled) {
                        VipManager.getInstance().checkVipWithStat("ABtest");
                        this.selector.vipCheckEnabled = false;
                        return;
                    }
                }
                this.selector.exportWithSettings(this.normalWidth, this.normalHeight, 2097152);
                return;
            }
            this.selector.checkVipAndExport(4);
        } else if (name.contains(ResourceUtil.getString(R.string.high_video_quality))) {
            CourseLogger.log("dev02", "Fragment_Packaging--高清--onClick--01->");
            VideoSettingController.getInstance().setBitRate(4194304);
            VideoSettingController.getInstance().setResolution(this.highWidth, this.highHeight);
            if (MediaApplication.isVipEnabled()) {
                if (!VipManager.getInstance().isVip()) {
                    VipManager.getInstance().checkVipFeatures();
                    if (VipFeatureManager.getInstance().hasAnySelected()) {
                        this.selector.showVipDialog(5);
                        return;
                    } else if (com.media.editor.config.AppChannel.current.equals(com.media.editor.config.AppChannel.abTest) && this.selector.vipCheckEnabled) {
                        VipManager.getInstance().checkVipWithStat("ABtest");
                        this.selector.vipCheckEnabled = false;
                        return;
                    }
                }
                this.selector.exportWithSettings(this.highWidth, this.highHeight, 4194304);
                return;
            }
            this.selector.checkVipAndExport(5);
        } else if (name.contains(ResourceUtil.getString(R.string.super_video_quality))) {
            CourseLogger.log("dev02", "Fragment_Packaging--超清--onClick--01->");
            VideoSettingController.getInstance().setBitRate(5242880);
            VideoSettingController.getInstance().setResolution(this.superWidth, this.superHeight);
            if (MediaApplication.isVipEnabled()) {
                if (!VipManager.getInstance().isVip()) {
                    VipManager.getInstance().checkVipFeatures();
                    if (VipFeatureManager.getInstance().hasAnySelected()) {
                        this.selector.showVipDialog(6);
                        return;
                    } else if (com.media.editor.config.AppChannel.current.equals(com.media.editor.config.AppChannel.abTest) && this.selector.vipCheckEnabled) {
                        VipManager.getInstance().checkVipWithStat("ABtest");
                        this.selector.vipCheckEnabled = false;
                        return;
                    }
                }
                this.selector.exportWithSettings(this.superWidth, this.superHeight, 5242880);
                return;
            }
            this.selector.checkVipAndExport(6);
        } else if (name.contains(ResourceUtil.getString(R.string.original_video_quality))) {
            CourseLogger.log("dev02", "Fragment_Packaging--原始画质--onClick--01->");
            VideoSettingController.getInstance().setBitRate(this.originalBitrate);
            // Original quality reads the clip width and height from the selector at click time,
            // not from a constructor value.
            VideoSettingController.getInstance().setResolution(this.selector.clipWidth, this.selector.clipHeight);
            if (MediaApplication.isVipEnabled()) {
                if (!VipManager.getInstance().isVip()) {
                    VipManager.getInstance().checkVipFeatures();
                    if (VipFeatureManager.getInstance().hasAnySelected()) {
                        this.selector.showVipDialog(7);
                        return;
                    } else if (com.media.editor.config.AppChannel.current.equals(com.media.editor.config.AppChannel.abTest) && this.selector.vipCheckEnabled) {
                        VipManager.getInstance().checkVipWithStat("ABtest");
                        this.selector.vipCheckEnabled = false;
                        return;
                    }
                }
                this.selector.exportWithSettings(this.selector.clipWidth, this.selector.clipHeight, this.originalBitrate);
                return;
            }
            this.selector.checkVipAndExport(7);
        } else {
            CourseLogger.log("dev02", "Fragment_Packaging--BitRate_limit--onClick--01->");
            // The statistic event is recorded only when VIP gating is off, and before the settings
            // are written.
            if (!MediaApplication.isVipEnabled()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_compose_dlg_publish_wx_click");
            }
            VideoSettingController.getInstance().setBitRate(this.limitedBitrate);
            // The catch-all branch keeps the normal resolution and swaps in limitedBitrate.
            VideoSettingController.getInstance().setResolution(this.normalWidth, this.normalHeight);
            if (MediaApplication.isVipEnabled()) {
                if (!VipManager.getInstance().isVip()) {
                    VipManager.getInstance().checkVipFeatures();
                    if (VipFeatureManager.getInstance().hasAnySelected()) {
                        this.selector.showVipDialog(8);
                        return;
                    } else if (com.media.editor.config.AppChannel.current.equals(com.media.editor.config.AppChannel.abTest) && this.selector.vipCheckEnabled) {
                        VipManager.getInstance().checkVipWithStat("ABtest");
                        this.selector.vipCheckEnabled = false;
                        return;
                    }
                }
                this.selector.exportWithSettings(this.normalWidth, this.normalHeight, this.limitedBitrate);
                return;
            }
            this.selector.checkVipAndExport(8);
        }
    }
}

/*
 * Reacts to a tap on an item in the VIP quality sheet. It dismisses the sheet and matches the
 * item's name against four localized labels. It records needVip picks with VipFeatureManager,
 * writes bit rate and resolution to the shared VideoSettingController, then exports or stops at a
 * VIP step. Resolutions and the original bit rate are fixed when the callback is built, while clip
 * size, the sheet and the vipCheckEnabled flag are read from the ExportQualitySelector. When only
 * basic features are selected, it registers the selector on the event bus and hands an
 * ExportQualityEvent to VipManager instead of showing the VIP dialog.
 */
package com.media.editor.dialog;

import com.media.editor.MediaApplication;
import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.homepage.QualityItem;
import com.media.editor.homepage.VipQualityAdapter;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.VideoSettingController;
import com.media.editor.vip.VipFeatureManager;
import com.media.editor.vip.VipManager;

class QualitySelectCallback implements VipQualityAdapter.OnQualityClickListener {
    final ExportQualitySelector selector;
    final int normalWidth;
    final int normalHeight;
    final int highWidth;
    final int highHeight;
    final int superWidth;
    final int superHeight;
    /**
     * Bit rate for the original option, paired with the selector's clip size rather than a stored
     * resolution.
     */
    final int originalBitrate;

    QualitySelectCallback(ExportQualitySelector exportQualitySelector, int normalWidth, int normalHeight, int highWidth, int highHeight, int superWidth, int superHeight, int originalBitrate) {
        this.selector = exportQualitySelector;
        this.normalWidth = normalWidth;
        this.normalHeight = normalHeight;
        this.highWidth = highWidth;
        this.highHeight = highHeight;
        this.superWidth = superWidth;
        this.superHeight = superHeight;
        this.originalBitrate = originalBitrate;
    }

    @Override
    public void onQualityClick(QualityItem qualityItem) {
        // A null item does nothing at all, and the sheet stays open.
        if (qualityItem != null) {
            this.selector.bottomDialog.dismiss();
            String name = qualityItem.name;
            // Branches are tried in order, and the first label contained anywhere in the item name
            // wins. A name matching none of the four only closes the sheet.
            if (name.contains(ResourceUtil.getString(R.string.select_quality_new_normal))) {
                VideoSettingController.getInstance().setBitRate(2097152);
                VideoSettingController.getInstance().setResolution(this.normalWidth, this.normalHeight);
                // For a non-VIP user with gating on, any selected feature leads to the event path
                // or the VIP dialog. Otherwise the ABtest check may fire once, and everything else
                // exports with the values just written. With gating off, checkVipAndExport gets
                // the branch code.
                if (MediaApplication.isVipEnabled()) {
                    if (!VipManager.getInstance().isVip()) {
                        VipManager.getInstance().checkVipFeatures();
                        if (VipFeatureManager.getInstance().hasAnySelected()) {
                            if (VipFeatureManager.getInstance().isOnlyBasicSelected()) {
                                // The selector is subscribed before checkVipForEvent is called, so
                                // it is registered for whatever that call leads to. The event type
                                // reuses the branch code: 4 here, and 5, 6 and 7 for high, super
                                // and original. These are the same codes that showVipDialog and
                                // checkVipAndExport get.
                                EventBusHelper.register(this.selector);
                                EventbusEvents.ExportQualityEvent obj = new EventbusEvents.ExportQualityEvent();
                                obj.type = 4;
                                VipManager.getInstance().checkVipForEvent(obj, "export_quality");
                                return;
                            }
                            this.selector.showVipDialog(4);
                            return;
                        } else if (com.media.editor.config.AppChannel.current.equals(com.media.editor.config.AppChannel.abTest) && this.selector.vipCheckEnabled) {
                            VipManager.getInstance().checkVipWithStat("ABtest");
                            // Clearing the flag limits the ABtest check to one per selector. A
                            // second tap with nothing selected therefore exports directly.
                            this.selector.vipCheckEnabled = false;
                            return;
                        }
                    }
                    this.selector.exportWithSettings(this.normalWidth, this.normalHeight, 2097152);
                    return;
                }
                this.selector.checkVipAndExport(4);
            } else if (name.contains(ResourceUtil.getString(R.string.select_quality_new_high))) {
                // A needVip item is marked before checkVipFeatures and hasAnySelected run later in
                // this same tap. High marks 2 and super marks 1. The normal branch marks nothing.
                if (qualityItem.needVip) {
                    VipFeatureManager.getInstance().markSelected(2);
                }
                CourseLogger.log("dev02", "Fragment_Packaging--高清--onClick--01->");
                // 4194304 is 4 × 1024 × 1024, while normal uses 2 × 1024 × 1024 and super uses 5 ×
                // 1024 × 1024. Each value is repeated in its branch's exportWithSettings call.
                VideoSettingController.getInstance().setBitRate(4194304);
                VideoSettingController.getInstance().setResolution(this.highWidth, this.highHeight);
                if (MediaApplication.isVipEnabled()) {
                    if (!VipManager.getInstance().isVip()) {
                        VipManager.getInstance().checkVipFeatures();
                        if (VipFeatureManager.getInstance().hasAnySelected()) {
                            if (VipFeatureManager.getInstance().isOnlyBasicSelected()) {
                                EventBusHelper.register(this.selector);
                                EventbusEvents.ExportQualityEvent obj2 = new EventbusEvents.ExportQualityEvent();
                                obj2.type = 5;
                                VipManager.getInstance().checkVipForEvent(obj2, "export_quality");
                                return;
                            }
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
            } else if (name.contains(ResourceUtil.getString(R.string.select_quality_new_super))) {
                if (qualityItem.needVip) {
                    VipFeatureManager.getInstance().markSelected(1);
                }
                CourseLogger.log("dev02", "Fragment_Packaging--超清--onClick--01->");
                VideoSettingController.getInstance().setBitRate(5242880);
                VideoSettingController.getInstance().setResolution(this.superWidth, this.superHeight);
                if (MediaApplication.isVipEnabled()) {
                    if (!VipManager.getInstance().isVip()) {
                        VipManager.getInstance().checkVipFeatures();
                        if (VipFeatureManager.getInstance().hasAnySelected()) {
                            if (VipFeatureManager.getInstance().isOnlyBasicSelected()) {
                                EventBusHelper.register(this.selector);
                                EventbusEvents.ExportQualityEvent obj3 = new EventbusEvents.ExportQualityEvent();
                                obj3.type = 6;
                                VipManager.getInstance().checkVipForEvent(obj3, "export_quality");
                                return;
                            }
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
            } else if (name.contains(ResourceUtil.getString(R.string.select_quality_new_original))) {
                // The mark follows the item's shorter side, not its label, and applies only when
                // needVip is set. A shorter side of 480 or less marks nothing, 481 to 720 marks 2,
                // and above 720 marks 1. For example, 720×1280 has a minimum of 720 and marks 2,
                // while 1080×1920 has a minimum of 1080 and marks 1.
                if (Math.min(qualityItem.width, qualityItem.height) <= 720) {
                    if (Math.min(qualityItem.width, qualityItem.height) > 480 && qualityItem.needVip) {
                        VipFeatureManager.getInstance().markSelected(2);
                    }
                } else if (qualityItem.needVip) {
                    VipFeatureManager.getInstance().markSelected(1);
                }
                CourseLogger.log("dev02", "Fragment_Packaging--原始画质--onClick--01->");
                VideoSettingController.getInstance().setBitRate(this.originalBitrate);
                // Resolution comes from the selector's clip size at tap time, while the bit rate
                // is the constructor's originalBitrate.
                VideoSettingController.getInstance().setResolution(this.selector.clipWidth, this.selector.clipHeight);
                if (MediaApplication.isVipEnabled()) {
                    if (!VipManager.getInstance().isVip()) {
                        VipManager.getInstance().checkVipFeatures();
                        if (VipFeatureManager.getInstance().hasAnySelected()) {
                            if (VipFeatureManager.getInstance().isOnlyBasicSelected()) {
                                EventBusHelper.register(this.selector);
                                EventbusEvents.ExportQualityEvent obj4 = new EventbusEvents.ExportQualityEvent();
                                obj4.type = 7;
                                VipManager.getInstance().checkVipForEvent(obj4, "export_quality");
                                return;
                            }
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
            }
        }
    }
}

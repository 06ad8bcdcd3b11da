/*
 * Handles a tap on an item in the VIP quality sheet in the same way as QualitySelectCallback. The
 * difference is that it takes every resolution from the ExportQualitySelector's fields at tap time
 * and asks the selector to estimate the original bit rate. The chosen bit rate and resolution are
 * written to the shared VideoSettingController before any VIP gate. They therefore remain stored
 * even when the tap stops at a VIP dialog, an event-bus check or the one-time ABtest check.
 * Changing the selector's size fields between taps changes what the next tap exports.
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

class QualitySelectCallbackWithFields implements VipQualityAdapter.OnQualityClickListener {
    final ExportQualitySelector selector;

    QualitySelectCallbackWithFields(ExportQualitySelector exportQualitySelector) {
        this.selector = exportQualitySelector;
    }

    @Override
    public void onQualityClick(QualityItem qualityItem) {
        // The sheet is dismissed before the null check, so even a null item closes it. A non-null
        // item whose name matches none of the four labels also just closes it.
        this.selector.bottomDialog.dismiss();
        if (qualityItem != null) {
            String name = qualityItem.name;
            // Labels are checked in the order normal, high, super, original, and the first one
            // contained in the name wins.
            if (name.contains(ResourceUtil.getString(R.string.select_quality_new_normal))) {
                VideoSettingController.getInstance().setBitRate(2097152);
                // Normal quality uses the selector's lowWidth and lowHeight with 2097152 (2 × 1024
                // × 1024). The same pair and value reappear in the export call below.
                VideoSettingController.getInstance().setResolution(this.selector.lowWidth, this.selector.lowHeight);
                // With VIP gating off, the branch ends in checkVipAndExport with its code. With
                // gating on, a VIP user exports immediately, while a non-VIP user goes through the
                // feature check first.
                if (MediaApplication.isVipEnabled()) {
                    if (!VipManager.getInstance().isVip()) {
                        VipManager.getInstance().checkVipFeatures();
                        if (VipFeatureManager.getInstance().hasAnySelected()) {
                            // When only basic features are selected, the selector is registered on
                            // the event bus before checkVipForEvent runs. The event carries the
                            // branch code (4 here; 5, 6 and 7 for high, super and original), the
                            // same code that showVipDialog and checkVipAndExport get.
                            if (VipFeatureManager.getInstance().isOnlyBasicSelected()) {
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
                            // The flag is cleared so the ABtest check fires at most once per
                            // selector. For example, a second tap with no feature selected skips
                            // it and reaches exportWithSettings.
                            this.selector.vipCheckEnabled = false;
                            return;
                        }
                    }
                    this.selector.exportWithSettings(this.selector.lowWidth, this.selector.lowHeight, 2097152);
                    return;
                }
                this.selector.checkVipAndExport(4);
            } else if (name.contains(ResourceUtil.getString(R.string.select_quality_new_high))) {
                // A needVip item is marked before checkVipFeatures and hasAnySelected run in this
                // tap. High marks 2 and super marks 1.
                if (qualityItem.needVip) {
                    VipFeatureManager.getInstance().markSelected(2);
                }
                CourseLogger.log("dev02", "Fragment_Packaging--高清--onClick--01->");
                VideoSettingController.getInstance().setBitRate(4194304);
                VideoSettingController.getInstance().setResolution(this.selector.highWidth, this.selector.highHeight);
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
                    this.selector.exportWithSettings(this.selector.highWidth, this.selector.highHeight, 4194304);
                    return;
                }
                this.selector.checkVipAndExport(5);
            } else if (name.contains(ResourceUtil.getString(R.string.select_quality_new_super))) {
                if (qualityItem.needVip) {
                    VipFeatureManager.getInstance().markSelected(1);
                }
                CourseLogger.log("dev02", "Fragment_Packaging--超清--onClick--01->");
                VideoSettingController.getInstance().setBitRate(5242880);
                VideoSettingController.getInstance().setResolution(this.selector.superWidth, this.selector.superHeight);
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
                    this.selector.exportWithSettings(this.selector.superWidth, this.selector.superHeight, 5242880);
                    return;
                }
                this.selector.checkVipAndExport(6);
            } else if (name.contains(ResourceUtil.getString(R.string.select_quality_new_original))) {
                // Marking follows the item's shorter side and applies only with needVip. A shorter
                // side of 480 or less marks nothing, 481 to 720 marks 2, and above 720 marks 1.
                // For example, 540×960 marks 2 and 1440×2560 marks 1.
                if (Math.min(qualityItem.width, qualityItem.height) <= 720) {
                    if (Math.min(qualityItem.width, qualityItem.height) > 480 && qualityItem.needVip) {
                        VipFeatureManager.getInstance().markSelected(2);
                    }
                } else if (qualityItem.needVip) {
                    VipFeatureManager.getInstance().markSelected(1);
                }
                CourseLogger.log("dev02", "Fragment_Packaging--原始画质--onClick--01->");
                // estimateBitrate is called here and again for the export call, and each result is
                // narrowed to int by the cast. Both uses see the same value only if the estimate
                // does not change in between.
                VideoSettingController.getInstance().setBitRate((int) this.selector.estimateBitrate());
                // Resolution comes from the selector's clip size, not from the size fields the
                // other three branches use.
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
                    this.selector.exportWithSettings(this.selector.clipWidth, this.selector.clipHeight, (int) this.selector.estimateBitrate());
                    return;
                }
                this.selector.checkVipAndExport(7);
            }
        }
    }
}

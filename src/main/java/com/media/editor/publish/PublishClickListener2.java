/*
 * Handles the publish button in two modes chosen by its label. With the back-home label it counts
 * today's showings of the VIP page, may stop for a VIP check on every third press, records the
 * done statistic and leaves. Otherwise it requires share login, shares, and posts a
 * PublishVideoEvent built from the fragment's fields. It then sets MainEditFragment's VIP pending
 * flag and leaves.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.vip.VipManager;

import java.util.Calendar;
import java.util.HashMap;

class PublishClickListener2 implements View.OnClickListener {
    final ComposeFragment owner;

    PublishClickListener2(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        if (owner.publishButtonText.getText().equals(ResourceUtil.getString(R.string.back_home))) {
            //返回主页 vip title弹窗
            if (!MediaApplication.isOverSea()) {

                // The key includes the day of the year, so the count starts at 0 each day; it is
                // read and then incremented, so the 1st, 4th and 7th press of a day see counts 0,
                // 3 and 6.
                int exportVipPageShowCount = (int)PreferenceUtil.get(MediaApplication.getAppContext(),
                        "KEY_COMPOSE_VIPPAGE_SHOW"+ Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                        0);
                PreferenceUtil.put(MediaApplication.getAppContext(),
                        "KEY_COMPOSE_VIPPAGE_SHOW"+ Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                        exportVipPageShowCount+1);
                // When the cloud flag allows the page, the fragment is registered on the event
                // bus; a false result from checkVipForEvent returns without leaving the page or
                // recording the statistic.
                if( exportVipPageShowCount % 3 ==0 && CloudConfig.isExportVipPage() ) {
                    EventBusHelper.register(owner);
                    if (!VipManager.getInstance().checkVipForEvent(new EventbusEvents.BackHomeEvent(), "compose")) {
                        return;
                    }
                }
            }
            HashMap<String, String> postHashMap = new HashMap<>();
            if (owner.videoFromType != null) {
                postHashMap.put("type",owner.videoFromType.getName());
            }
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.recordEvent(owner.getContext(), "qhme_publish_done", postHashMap);
            }
            owner.goBack();
            return;
        }
        // Without share login nothing is shared, posted or recorded.
        if (!owner.checkShareLogin()) {
            return;
        }
        owner.handleShare(false, false, null);

        //数据统计
        HashMap<String, String> postHashMap = null;
        // extraParams stays null when fromSource is null or empty; otherwise editType is set, and
        // templateId is added only for the template source with a non-empty id.
        if (owner.fromSource != null && !owner.fromSource.isEmpty()) {
            postHashMap = new HashMap<>();
            postHashMap.put("editType", owner.fromSource);
            if ("template".equals(owner.fromSource)) {
                if (owner.templateIdArg != null && !owner.templateIdArg.isEmpty()) {
                    postHashMap.put("templateId", owner.templateIdArg);
                }
            }
        }

        EventbusEvents.PublishVideoEvent eventBusEntity = new EventbusEvents.PublishVideoEvent();
        eventBusEntity.videoPath = owner.videoPath;
        eventBusEntity.thumbPath = ProjectJsonHelper.getThumbPath();
        eventBusEntity.videoFromType = owner.videoFromType;
        if (owner.titleEditText != null) {
            eventBusEntity.videoName = owner.titleEditText.getText().toString();
        }
        eventBusEntity.autoPublish = false;
        eventBusEntity.needsShare = false;
        eventBusEntity.tags = owner.selectedTags;
        eventBusEntity.tutorialId = owner.courseVideoIdValue;
        eventBusEntity.initialized = owner.initialized;
        eventBusEntity.isTutorial = owner.isUploadCourse;
        eventBusEntity.extraParams = postHashMap;
        EventBusHelper.post(eventBusEntity);

        // The static flag is already true by the time goBack leaves the page.
        MainEditFragment.sVipPending = true;
        owner.goBack();

        //用户点击保存并分享的统计
        try {
            // The try guards only the statistic; a failure there is printed after the page has
            // already been left.
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.recordEvent(owner.getContext(), "qhme_compose_publish_and_share");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Click handler for the publish button on the compose page. A button showing the complete string
 * just leaves the page. Otherwise, once the share login check passes, it builds a PublishEvent
 * with the video path, project JSON, title, tags, tutorial and template data, posts it on the
 * event bus and leaves the page. The button's exact label decides whether jumpToDouyin or
 * jumpToOther is set.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;

import java.util.HashMap;

/**
 * 目的：发布按钮点击监听器
 */
class PublishClickListener implements View.OnClickListener {
    private final ComposeFragment fragment;

    PublishClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // ComposeDoneUiRunnable sets this label for course uploads, so those clicks only leave the
        // page.
        if (fragment.courseUploadText.getText().equals(ResourceUtil.getString(R.string.complete))) {
            fragment.goBack();
            return;
        }
        // When checkShareLogin returns false, the click ends with nothing posted and the page kept
        // open.
        if (!fragment.checkShareLogin()) {
            return;
        }
        // extraParams stays null when fromSource is null or empty; templateId is added only for
        // the template source with a non-empty id.
        HashMap<String, String> params = null;
        if (fragment.fromSource != null && !fragment.fromSource.isEmpty()) {
            params = new HashMap<>();
            params.put("editType", fragment.fromSource);
            if ("template".equals(fragment.fromSource)) {
                if (fragment.templateIdArg != null && !fragment.templateIdArg.isEmpty()) {
                    params.put("templateId", fragment.templateIdArg);
                }
            }
        }
        EventbusEvents.PublishEvent event = new EventbusEvents.PublishEvent();

        // videoPath is whatever OutputPathUpdateRunnable last copied from the output path.
        event.videoPath = fragment.videoPath;
        event.projectJson = ProjectJsonHelper.getProjectJson();
        event.videoFromType = fragment.videoFromType;
        if (fragment.titleEditText != null) {
            event.videoName = fragment.titleEditText.getText().toString();
        }
        // Labels are compared exactly; a label matching none of the three literals leaves both
        // jump flags at the event's defaults.
        String btnText = fragment.courseUploadText.getText().toString();
        if ("发布并分享到抖音".equals(btnText)) {
            event.jumpToDouyin = true;
        } else if ("发布并分享到bilibili".equals(btnText)) {
            event.jumpToOther = true;
        } else if ("发布并分享".equals(btnText)) {
            // The generic label clears both flags and is the only one that logs a statistics
            // event, and only when isOverSea is false.
            event.jumpToDouyin = false;
            event.jumpToOther = false;
            try {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(fragment.getContext(), "qhme_compose_publish_and_share");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        event.tags = fragment.selectedTags;
        event.tutorialId = fragment.courseVideoIdValue;
        event.initialized = fragment.initialized;
        event.isTutorial = fragment.isUploadCourse;
        event.extraParams = params;
        event.fromSource = fragment.fromSource;
        event.templateId = fragment.templateIdArg;
        event.fromType = fragment.composeFromType;
        EventBusHelper.post(event);
        // The event is posted before goBack is called.
        fragment.goBack();
    }
}

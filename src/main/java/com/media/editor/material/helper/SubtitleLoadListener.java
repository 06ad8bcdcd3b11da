/*
 * Receives the built subtitle layout from SubtitleLayoutBuilder and posts its layout width, height
 * and sticker id on the event bus. AI subtitles get a separate event type.
 */
package com.media.editor.material.helper;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.color.SubtitleLayoutBuilder;
import com.media.editor.material.view.BaseSubtitleRelativeView;

class SubtitleLoadListener implements SubtitleLayoutBuilder.OnLayoutReadyListener {
    final SubtitleViewHelper owner;
    final SubtitleBean bean;

    SubtitleLoadListener(SubtitleViewHelper s, SubtitleBean b) {
        super();
        owner = s;
        bean = b;
    }

    @Override
    public void onLayoutReady(BaseSubtitleRelativeView view) {
        // A null view posts no event.
        if (view == null) return;
        // The bean's flag, not the view, selects the event type. Both events carry layout-param
        // sizes, which may be the negative WRAP_CONTENT or MATCH_PARENT constants rather than
        // pixels.
        if (bean.isAISubtitle) {
            EventbusEvents.AISubtitleSizeEvent event = new EventbusEvents.AISubtitleSizeEvent();
            event.width = view.getLayoutParams().width;
            event.height = view.getLayoutParams().height;
            event.index = view.getStickerId();
            EventBusHelper.post(event);
        } else {
            EventbusEvents.SubtitleSizeEvent event = new EventbusEvents.SubtitleSizeEvent();
            event.width = view.getLayoutParams().width;
            event.height = view.getLayoutParams().height;
            event.index = view.getStickerId();
            EventBusHelper.post(event);
        }
    }
}

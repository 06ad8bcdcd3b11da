/*
 * Confirm handler for FontColorFragment: closes the panel, reports the chosen alpha to statistics
 * and posts a SubtitleEvent with the chosen colour and alpha.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

/**
 * 字体颜色完成按钮点击监听器
 */
class FontColorDoneClickListener implements View.OnClickListener {

    final FontColorFragment fragment;

    FontColorDoneClickListener(FontColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        HashMap<String, String> params = new HashMap<>();
        params.put("qhme_subtitle_alpha_value", "" + fragment.alpha);
        StatisticsHelper.onEventWithParams(fragment.getContext(), "qhme_subtitle_color", params);
        
        // The event carries the fragment's alpha and selectedColor fields as they stand after
        // editing; applyAlpha and applyFontColor keep those fields up to date.
        EventbusEvents.SubtitleEvent event = new EventbusEvents.SubtitleEvent();
        event.fontAlpha = fragment.alpha;
        event.fontColor = fragment.selectedColor;
        EventBusHelper.post(event);
    }
}

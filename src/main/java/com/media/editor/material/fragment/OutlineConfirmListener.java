/*
 * Confirm handler: it dismisses the dialog, logs the chosen outline width and color as a
 * statistics event, and posts a SubtitleEvent carrying the same two values on the event bus.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class OutlineConfirmListener implements View.OnClickListener {
    final OutlineDialogFragment owner;

    OutlineConfirmListener(OutlineDialogFragment f) {
        this.owner = f;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        HashMap<String, String> map = new HashMap<>();
        map.put("qhme_subtitle_outline_width_value", owner.outlineSize + "");
        // Because of the string concatenation, a null fontColor is logged as the text null.
        map.put("qhme_subtitle_outline_color_value", owner.fontColor + "");
        StatisticsHelper.logEvent(owner.getContext(), "qhme_subtitle_outline", map);
        EventbusEvents.SubtitleEvent event = new EventbusEvents.SubtitleEvent();
        // The width is in slider units, not the density-scaled pixel width.
        event.fontOutlineSize = owner.outlineSize;
        event.fontOutlineColor = owner.fontColor;
        EventBusHelper.post(event);
    }
}

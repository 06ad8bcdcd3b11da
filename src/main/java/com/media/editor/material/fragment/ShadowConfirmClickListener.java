/*
 * Confirm button handler that logs the chosen shadow values as a statistics event, posts them on
 * the event bus as a SubtitleEvent, then dismisses the dialog.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

class ShadowConfirmClickListener implements View.OnClickListener {
    final FontProjectionDialogFragment dialog;

    ShadowConfirmClickListener(FontProjectionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        // Alpha is sent as a fraction, e.g. progress 40 → 0.4. String concatenation turns a null
        // shadowColor into the text null.
        map.put("qhme_subtitle_shadow_alpha_value", "" + (dialog.alphaProgress * 1f / (dialog.maxProgress - dialog.minProgress)));
        map.put("qhme_subtitle_shadow_radius_value", dialog.shadowRadius + "");
        map.put("qhme_subtitle_shadow_color_value", dialog.shadowColor + "");
        StatisticsHelper.logEventWithParams(dialog.getContext(), "qhme_subtitle_shadow", map);

        // The event carries the same three values; the dialog's own sticker writes happen
        // separately in its onDestroy.
        EventbusEvents.SubtitleEvent event = new EventbusEvents.SubtitleEvent();
        event.fontProjectionWidth = dialog.shadowRadius;
        event.fontProjectionAlpha = dialog.alphaProgress * 1f / (dialog.maxProgress - dialog.minProgress);
        event.fontProjectionColor = dialog.shadowColor;
        EventBusHelper.post(event);
        dialog.dismiss();
    }
}

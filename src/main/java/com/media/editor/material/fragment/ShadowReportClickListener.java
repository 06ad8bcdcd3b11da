/*
 * Click handler that reports the current shadow settings as a statistics event: alpha as progress
 * over the slider span, radius from shadowWidth and the selected color.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class ShadowReportClickListener implements View.OnClickListener {
    final WordartStyleFragment owner;

    ShadowReportClickListener(WordartStyleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> args = new HashMap<>();
        args.put("qhme_subtitle_shadow_alpha_value", String.valueOf(owner.shadowAlphaProgress * 1.0f / (WordartStyleFragment.maxProgress - WordartStyleFragment.minProgress)));
        args.put("qhme_subtitle_shadow_radius_value", String.valueOf(owner.shadowWidth));
        // String.valueOf turns a null color into the text "null" instead of throwing.
        args.put("qhme_subtitle_shadow_color_value", String.valueOf(owner.selectedColor));
        StatisticsHelper.onEvent(owner.getContext(), "qhme_subtitle_shadow", args);
    }
}

/*
 * Marks the tone tab as selected with the rounded highlight and full white text, while the normal
 * tab loses its background and gets half-transparent text; NormalTabClickListener does the
 * reverse.
 */
package com.media.editor.material.speed;

import android.graphics.Color;
import android.view.View;

import com.media.editor.R;

class ToneTabClickListener implements View.OnClickListener {
    final SpeedDialogFragment2 fragment;

    ToneTabClickListener(SpeedDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.toneTab.setBackgroundResource(R.drawable.shape_corner_round_bg_inner_record_speed);
        this.fragment.toneTab.setTextColor(Color.parseColor("#ffffff"));
        this.fragment.toneTab.setSelected(true);
        // Resource id 0 clears the background rather than setting one.
        this.fragment.normalTab.setBackgroundResource(0);
        this.fragment.normalTab.setTextColor(Color.parseColor("#80ffffff"));
        this.fragment.normalTab.setSelected(false);
    }
}

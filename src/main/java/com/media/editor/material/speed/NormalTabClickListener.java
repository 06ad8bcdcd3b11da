/*
 * Marks the normal tab as selected with the rounded highlight and full white text, while the tone
 * tab loses its background and gets half-transparent text; ToneTabClickListener does the reverse.
 */
package com.media.editor.material.speed;

import android.graphics.Color;
import android.view.View;

import com.media.editor.R;

class NormalTabClickListener implements View.OnClickListener {
    final SpeedDialogFragment2 fragment;

    NormalTabClickListener(SpeedDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.normalTab.setBackgroundResource(R.drawable.shape_corner_round_bg_inner_record_speed);
        this.fragment.normalTab.setTextColor(Color.parseColor("#ffffff"));
        this.fragment.normalTab.setSelected(true);
        // Resource id 0 clears the background rather than setting one.
        this.fragment.toneTab.setBackgroundResource(0);
        this.fragment.toneTab.setTextColor(Color.parseColor("#80ffffff"));
        this.fragment.toneTab.setSelected(false);
    }
}

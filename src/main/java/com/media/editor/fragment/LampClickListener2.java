package com.media.editor.fragment;

import android.view.View;
import android.graphics.drawable.Drawable;

import com.media.editor.R;

/**
 * Turns the camera lamp of the segment recorder on or off; the button's selected state holds whether it is on.
 */
class LampClickListener2 implements View.OnClickListener {
    final RecordFragment3 fragment;

    LampClickListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean on = !fragment.lampBtn.isSelected();
        fragment.lampBtn.setSelected(on);
        fragment.effectView.setFlashOn(on);
        Drawable lampDrawable = fragment.getActivity().getResources().getDrawable(on ? R.drawable.record_lamp_on : R.drawable.record_lamp);
        lampDrawable.setBounds(0, 0, lampDrawable.getMinimumWidth(), lampDrawable.getMinimumHeight());
        fragment.lampBtn.setCompoundDrawables(null, lampDrawable, null, null);
    }
}

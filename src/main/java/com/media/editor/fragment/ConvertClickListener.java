package com.media.editor.fragment;

import android.view.View;
import android.graphics.drawable.Drawable;

import com.media.editor.R;

/**
 * Switches between the front and back camera before the first segment; the lamp goes off with the switch.
 */
class ConvertClickListener implements View.OnClickListener {
    final RecordFragment3 fragment;

    ConvertClickListener(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.effectView.switchCamera();
        fragment.cameraMode = fragment.cameraMode == 0 ? 1 : 0;
        fragment.lampBtn.setSelected(false);
        Drawable lampDrawable = fragment.getActivity().getResources().getDrawable(R.drawable.record_lamp);
        lampDrawable.setBounds(0, 0, lampDrawable.getMinimumWidth(), lampDrawable.getMinimumHeight());
        fragment.lampBtn.setCompoundDrawables(null, lampDrawable, null, null);
    }
}

/*
 * Converts seek bar progress into the two volumes of Fragment_Packaging_Template_Frame. One side
 * stays at 100 and the other drops as the thumb moves away from the centre value 100, then
 * updateText refreshes the labels and model.
 */
package com.media.editor.video.template.packaging;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener{

   final Fragment_Packaging_Template_Frame frame;

    VolumeSeekBarListener(Fragment_Packaging_Template_Frame frame) {
        this.frame = frame;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,  int progress, boolean fromUser) {
        // Progress 150 gives nRight 100 and nLeft 50; progress 40 gives nLeft 100 and nRight 40.
        // fromUser is ignored, so programmatic setProgress calls land here too.
        if (progress > 100) {
            frame.nRight = 100;
            float fp = (progress - 100)/ 100f;
            frame.nLeft = (int) (100 - 100 * fp);
        } else if (progress < 100) {
            frame.nLeft = 100;
            float fp = (100 - progress) / 100f;
            frame.nRight = (int) (100 - 100 * fp);
        } else {
            frame.nLeft = 100;
            frame.nRight = 100;
        }
        frame.updateText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

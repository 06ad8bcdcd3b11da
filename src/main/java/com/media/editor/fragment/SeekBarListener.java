/*
 * Relays seek bar events to VideoSeekBarFragment. Sliding moves the two time labels to the handle
 * offsets. A range change updates the label text, the sticker's range when editing is allowed, and
 * the outer listener. Slide end is only forwarded.
 */
package com.media.editor.fragment;

import com.media.editor.util.TimeFormatUtils;
import com.media.editor.view.VideoSeekBar;

class SeekBarListener implements VideoSeekBar.OnSlideListener {

	final VideoSeekBarFragment owner;

    SeekBarListener( VideoSeekBarFragment fragment)
    {
        owner = fragment;

    }

    @Override
    public void onSlide(float left, float right) {
        owner.moveToOffset(owner.leftTime, left);
        owner.moveToOffset(owner.rightTime, right);
    }

    @Override
    public void onRangeChange(float left, float right) {
        // Values are cast to int before formatting, so any fraction is dropped.
        owner.leftTime.setText(TimeFormatUtils.format((int) left));
        owner.rightTime.setText(TimeFormatUtils.format((int) right));
        if (owner.sticker !=null && owner.rangeEditable){
            owner.sticker.setRange((long) left,(long) right);
        }

        if (owner.slideListener !=null){
            owner.slideListener.onRangeChange(left, right);
        }

    }


    @Override
    public void onSlideEnd(float left, float right) {
        if (null != owner.slideListener)
        	owner.slideListener.onSlideEnd(left, right);
    }

}

/*
 * Shows a three-entry bar for chroma-key color picking: pick a color, fine-tune a threshold with a
 * slider, and cancel. onItemSelected works by position, and the middle entry toggles a
 * ColorPickerPop whose DigColorListener queues values into pendingColors. SendColorTask drains
 * that queue in the background, calling setChromaThreshold for each value and pausing
 * SEND_INTERVAL ms after each one, while the sending flag makes later tasks return early. setColor
 * and setTuningValue let the caller push the current state back into the entries.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.os.AsyncTask;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.pop.data.VolumeOpraBean;
import com.media.editor.pop.panel.ColorPickerPop;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;

public class DigColorPop extends LayoutPop {
    private static final int SEND_INTERVAL = 1000;
    private ColorPickerPop colorPicker;
    private int tuningValue;

    public DigColorPop(Context context) {
        super(context);
        initItems();
        adapter.setItems(items);
        backButton.setImageResource(R.drawable.back_second_selector);

    }

    List<OpraBean> items;

    private void initItems() {
        items = new ArrayList<OpraBean>();
        OpraBean iconItem = new OpraBean();
        iconItem.setOpraType(OpraBean.OPRA_TYPE.CLICK);
        iconItem.setName(ResourceUtil.getString(R.string.pick_color));
        iconItem.setIcon(R.drawable.dig_color_selector);
        iconItem.setType(OnEditPopListener.EDIT_TYPE.DIG_COLOR);
        items.add(iconItem);

        VolumeOpraBean slideItem = new VolumeOpraBean();
        slideItem.setName(ResourceUtil.getString(R.string.fine_tuning));
        // The slider starts at 10 until setTuningValue replaces it.
        slideItem.setVolume(10);
        slideItem.setType(OnEditPopListener.EDIT_TYPE.AUDIO_VOLUME);
        items.add(slideItem);

        OpraBean cancelItem = new OpraBean();
        cancelItem.setName(ResourceUtil.getString(R.string.cancel));
        cancelItem.setType(OnEditPopListener.EDIT_TYPE.CANCEL_DIG_COLOR);
        cancelItem.setIcon(R.drawable.dig_color_cancel_selector);
        items.add(cancelItem);
    }

    @Override
    protected void onItemSelected(int position) {
        // Positions follow the order in initItems: 0 is pick, 1 is fine-tune, 2 is cancel.
        if (position == 0) {
            if (colorPicker != null && colorPicker.isShowing()) {
                colorPicker.dismiss();
            }

            listener.pickChromaColor();

        } else if (position == 1) {

            // The picker is created once and starts from the tuningValue held at that moment. A
            // later setTuningValue updates the slider entry but not an existing picker.
            if (colorPicker == null) {
                colorPicker = new ColorPickerPop(context, tuningValue);
                colorPicker.setListener(new DigColorListener(this));
            }

            if (colorPicker.isShowing()) {
                colorPicker.dismiss();
            } else {
                colorPicker.show();
            }

        } else if (position == 2) {
            // Cancelling closes an open picker first, then resets the chroma key.
            if (colorPicker != null && colorPicker.isShowing()) {
                colorPicker.dismiss();
            }
            listener.resetChromaKey();
        }

    }

    class SendColorTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (sending) {
                return null;
            }

            // Each queued value is sent, then the loop sleeps one second, so a burst of two values
            // reaches the listener about a second apart.
            while (!pendingColors.isEmpty()) {
                try {
                    sending = true;
                    Integer color = pendingColors.take();
                    listener.setChromaThreshold(color);
                    Thread.sleep(SEND_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Cleared only after the queue is empty, so a task started in the meantime returns
            // without sending.
            sending = false;
            return null;
        }

    }

    private boolean sending;
    BlockingDeque<Integer> pendingColors;
    long lastSendTime;

    @Override
    protected void onAfterClose() {
        super.onAfterClose();
        if (colorPicker != null && colorPicker.isShowing()) {
            colorPicker.dismiss();
        }
    }

    public void setColor(int color) {
        // -1 is treated as no color and leaves the entries unchanged.
        if (color == -1) {
            return;
        }
        // The pick and cancel entries both show the chosen color.
        items.get(0).color = color;
        items.get(2).color = color;
        adapter.notifyDataSetChanged();
    }

    public void setTuningValue(int value) {
        ((VolumeOpraBean) items.get(1)).setVolume(value);
        adapter.notifyDataSetChanged();
        // Kept so the picker, when first created, opens at this value.
        tuningValue = value;
    }

    @Override
    public void onPopHidden() {

    }

    @Override
    public void onPopShown() {

    }

}

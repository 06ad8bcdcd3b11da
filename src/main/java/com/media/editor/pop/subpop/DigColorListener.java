/*
 * Receives value changes from a DigColorPop's color picker panel. Each value is written into the
 * pop's fine-tuning slider entry, queued in the pop's pendingColors, and then a new SendColorTask
 * is started to deliver the queued values in the background.
 */
package com.media.editor.pop.subpop;

import com.media.editor.pop.data.VolumeOpraBean;
import com.media.editor.pop.panel.ColorPickerPop;

import java.util.concurrent.LinkedBlockingDeque;

class DigColorListener implements ColorPickerPop.ColorChangeListener {
    final DigColorPop owner;

    DigColorListener(DigColorPop owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int color) {
        ((VolumeOpraBean) owner.items.get(1)).setVolume(color);
        owner.adapter.notifyDataSetChanged();

        if (owner.pendingColors == null) {
            // The queue is created on the first change and shared with SendColorTask.
            owner.pendingColors = new LinkedBlockingDeque<Integer>();
        }

        try {
            owner.pendingColors.put(color);

            long current = System.currentTimeMillis();
            // 1 秒内的多次变化只保留最后一次
            if (current - owner.lastSendTime < 1000L) {
                // For example, changes at 0 ms and 400 ms leave the queue holding both values; the
                // second call keeps only the 400 ms value.
                Integer lastColor = owner.pendingColors.getLast();
                owner.pendingColors.clear();
                owner.pendingColors.put(lastColor);
            }
            owner.lastSendTime = current;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A task starts on every change. One that finds another task already sending returns at
        // once, leaving the running task to drain the queue.
        owner.new SendColorTask().execute();
    }
}

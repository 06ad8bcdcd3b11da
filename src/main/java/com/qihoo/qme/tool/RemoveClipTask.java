package com.qihoo.qme.tool;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

import java.util.List;

/**
 * Worker-thread removal step. Promise.current() must be resolved on every path so the caller's
 * task completes.
 */
class RemoveClipTask extends Callback2 {
    final TimelineTool timeline;
    final Object item;

    RemoveClipTask(TimelineTool timelineTool, Object clip2) {
        timeline = timelineTool;
        item = clip2;
    }

    @Override
    public void run(Object o) {
        onRemoved((Integer) o);
    }

    public void onRemoved(Integer count) {
        int i;
        List itemList = timeline.getItemsOfType(item.getClass());
        // A missing list or an untracked item needs no change. Otherwise only the
        // first matching entry is removed, by index, and the engine model is rebuilt.
        if (itemList != null && (i = itemList.indexOf(item)) != -1) {
            itemList.remove(i);
            timeline.rebuildTimeline();
        }

        Promise.current().resolve(null);
    }
}

package com.qihoo.qme.tool;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

import java.util.List;

/**
 * Runs on the worker thread once the player has stopped. It must resolve Promise.current() or the
 * caller's task never completes.
 */
class AddClipTask extends Callback2 {
    final TimelineTool timeline;
    final Clip2 item;

    AddClipTask(TimelineTool timelineTool, Clip2 clip2) {
        timeline = timelineTool;
        item = clip2;
    }

    @Override
    public void run(Object o) {
        onAdded((Integer) o);
    }

    public void onAdded(Integer count) {
        List itemList = timeline.getItemsOfType(item.getClass());
        // An item not listed yet is appended, so the list holds it once; the engine model is then
        // rebuilt from the lists.
        if (itemList != null && itemList.indexOf(item) == -1) {
            itemList.add(item);
        }
        timeline.rebuildTimeline();

        Promise.current().resolve(null);
    }
}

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
        // Rebuilds when the list is missing or the item is not in it. When the item is already
        // listed it is appended again, so the list then holds it twice.
        if (itemList == null || itemList.indexOf(item) == -1) {
            timeline.rebuildTimeline();
        } else {
            itemList.add(item);
        }

        Promise.current().resolve(null);
    }
}

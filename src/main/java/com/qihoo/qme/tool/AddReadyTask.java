/*
 * Stop-step callback for adding a clip: when the player reports stopped, it starts the held
 * promise that adds the clip; otherwise nothing runs and that promise stays unstarted.
 */
package com.qihoo.qme.tool;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class AddReadyTask extends Callback2 {
    final TimelineTool timeline;
    final Promise task;

    AddReadyTask(TimelineTool timelineTool, Promise promise) {
        timeline = timelineTool;
        task = promise;
    }

    @Override
    public void run(Object o) {
        onReady((Integer) o);
    }

    public void onReady(Integer count) {
        if (timeline.getPlayer().isStopped()) {
            task.execute((Object) null);
        }
    }
}

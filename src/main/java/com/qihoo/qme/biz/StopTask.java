/*
 * Task scheduled by AudioWaveLoader.stopPlayback. When the owner's loader is set, it stops the
 * loader and waits with join; it then completes Promise.getDefault() with null.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;

class StopTask extends Callback2 {

    final AudioWaveLoader owner;

    StopTask(AudioWaveLoader loader){
        owner = loader;
    }

    @Override
    public void run(Object o) {
        onStopped((Void)o);
    }

    public void onStopped(Void t){
        if (owner.loader != null) {
            owner.loader.stop();
            owner.loader.join();
        }

        Promise.getDefault().complete(null);
    }
}

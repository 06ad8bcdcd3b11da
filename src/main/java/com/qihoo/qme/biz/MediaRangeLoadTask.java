/*
 * Task scheduled by AudioWaveLoader.loadMediaRange. It follows MediaLoadTask's stop, join and
 * reset sequence, but passes its stored start and end times to load.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.Callback2;

class MediaRangeLoadTask extends Callback2<Object> {
    final AudioWaveLoader owner;
    final media media;
    final long startTime;
    final long endTime;

    MediaRangeLoadTask(AudioWaveLoader loader, media media, long startTime, long endTime){
        owner = loader;
        this.media=media;
        this.startTime=startTime;
        this.endTime=endTime;
    }

    @Override
    public void run(Object o) {
        owner.loading = true;
        owner.loader.stop();
        owner.loader.join();
        owner.loader.reset();
        owner.loading = false;
        owner.loader.set_element(media);

        // Both longs are narrowed to int, so values past the int range keep only their low 32
        // bits; for example, 4294967297 becomes 1.
        owner.loader.load((int) startTime,(int) endTime);
    }
}

/*
 * Task scheduled by AudioWaveLoader.loadMedia. It stops, joins and resets the owner's loader while
 * the loading flag is up, then sets the media and calls load(-1,-1). Results come back through the
 * owner's WaveHandler.
 */
package com.qihoo.qme.biz;

import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.Callback2;

class MediaLoadTask extends Callback2<Object> {
    final AudioWaveLoader owner;
    final media media;

    MediaLoadTask(AudioWaveLoader loader, media media){
        owner = loader;
        this.media=media;
    }

    @Override
    public void run(Object o) {
        owner.loading = true;
        owner.loader.stop();
        owner.loader.join();
        owner.loader.reset();
        owner.loading = false;
        owner.loader.set_element(media);

        owner.loader.load(-1,-1);
    }
}

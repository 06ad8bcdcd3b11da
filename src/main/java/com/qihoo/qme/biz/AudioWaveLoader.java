/*
 * Wraps one audio levels loader so that waveform loads run as scheduled tasks and hand their image
 * bytes back through promises. Each load method stores its promise in waveTask or mediaTask and
 * schedules a task (ElementLoadTask, MediaLoadTask, MediaRangeLoadTask or ElementSwitchTask). That
 * task stops, joins and resets the shared loader, then points it at new input and starts it.
 * WaveHandler is registered on the loader's event slot. It copies each event's image bytes and
 * delivers them to mediaTask when set, else to waveTask. The loading flag is raised while the
 * loader is stopped and reset, and stopPlayback raises it too.
 */
package com.qihoo.qme.biz;

import com.media.editor.Course.CourseLogger;
import com.qihoo.qmeengine.core.audio_levels_loader;
import com.qihoo.qmeengine.core.audio_levels_loader_event_slot;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.DeferredResult;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

/**
 * 用于加载音频的图形组织为波形
 *
 */

public class AudioWaveLoader {
    private WaveHandler handler;
    /**
     * Promise from the latest loadWaveform call; WaveHandler uses it only while mediaTask is null.
     */
    private Promise<byte[]> waveTask;
    /**
     * Promise from the latest loadMedia, loadMediaRange or loadElement call; loadWaveform clears
     * it so later events fall through to waveTask.
     */
    private Promise<Object> mediaTask;

    /**
     * core2 is not used; the handler is attached to the loader's event slot before any load can be
     * scheduled.
     */
    private AudioWaveLoader(engine core2, String streamPath) {
        loader = new audio_levels_loader(streamPath);
        handler = new WaveHandler();
        loader.on2().add(handler);
    }

    /**
     * Element most recently handed to the loader by swapElement.
     */
    private element currentElement;

    public static AudioWaveLoader create(engine core2, String streamPath){
        return new AudioWaveLoader(core2, streamPath);
    }

    boolean loading = false;
    audio_levels_loader loader;

    public DeferredTask<byte[]> loadWaveform(element element) {
        // Stores the promise in waveTask; WaveHandler delivers to it unless a media load is scheduled after this.
        mediaTask = null;
        // Runs on a new thread, while the other loads and the stop use the QME_TASK schedule.
        waveTask = Promise.schedule(Schedule.NEW_THREAD,new ElementLoadTask(AudioWaveLoader.this,element));
        return waveTask;
    }

    public DeferredTask<Object> loadMedia(media media){
        mediaTask = Promise.schedule(Schedule.QME_TASK,new MediaLoadTask(AudioWaveLoader.this,media));
        return mediaTask;
    }

    public DeferredTask<Object> loadMediaRange(media media1,long from,long to){
        // MediaRangeLoadTask casts from and to down to int before passing them to the loader.
        mediaTask = Promise.schedule(Schedule.QME_TASK,new MediaRangeLoadTask(AudioWaveLoader.this,media1,from,to));
        return mediaTask;
    }

    public DeferredTask<Object> loadElement(element element1){
        mediaTask = Promise.schedule(Schedule.QME_TASK,new ElementSwitchTask(AudioWaveLoader.this,element1));
        return mediaTask;
    }

    public audio_levels_loader getLoader(){
        return loader;
    }

    public DeferredTask<Void> stopPlayback() {
        DeferredTask<Void> task = Promise.schedule(Schedule.QME_TASK, new StopTask(this));
        loading = true;
        return task;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * stop and join come before reset, so the running load has ended before the loader is cleared.
     * The new element is then set and loaded with (-1,-1), the same arguments MediaLoadTask uses.
     */
    final void swapElement(element elem) {
        element prev = currentElement;
        loading = true;
        loader.stop();
        loader.join();
        loader.reset();
        loading = false;
        currentElement = elem;
        //load the element
        loader.set_element(elem);
        loader.load(-1,-1);
    }

    class WaveHandler extends audio_levels_loader_event_slot.handler {
        public WaveHandler() {
        }

        @Override
        public void handle(audio_levels_loader audio_levels_loader, audio_levels_loader.event event) {

            int len = (int) event.getData().size();
            byte[] data_b = event.getImage().data();

            CourseLogger.log("wave02","AudioWaveLoader-handle-data_b.length->"+data_b.length);
            // The bytes are copied into a fresh array before event.delete() below, so the
            // delivered result is taken while the event is still live.
            byte[] dataCopyTo = new byte[data_b.length];
            System.arraycopy(data_b,0,dataCopyTo,0,data_b.length);
            DeferredResult result = new DeferredResult();
            result.value = dataCopyTo;

            event.delete();

            CourseLogger.log("wave02","AudioWaveLoader-handle-dataCopyTo.length->"+dataCopyTo.length);

            // Delivers to the last promise from loadMedia, loadMediaRange or loadElement, else to
            // the promise from loadWaveform.
            if (mediaTask != null) {
                mediaTask.deliver(result);
            } else if (waveTask != null) {
                waveTask.deliver(result);
            }
        }
    }
}

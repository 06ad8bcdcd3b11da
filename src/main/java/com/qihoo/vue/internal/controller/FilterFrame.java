/*
 * Renders one frame of a video through each LUT filter in a list and saves every result as a PNG,
 * reporting each file through a callback. setConfigs first runs doStop on the background schedule,
 * then on the UI schedule doSetConfigs stores the configs and posts setConfigsImpl to a
 * LooperThread, which builds an engine and starts capture_once with the first filter. Each capture
 * result returns in capture_callback.done, which posts back to the looper thread, saves the image,
 * advances mIndex and captures with the next filter until the list is exhausted. The fields are
 * shared by these steps across the UI, background and looper threads.
 */
package com.qihoo.vue.internal.controller;

import com.qihoo.qmeengine.core.clip;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.image_argb;
import com.qihoo.qmeengine.core.playlist;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.vue.LooperThread;

import java.util.ArrayList;
import java.util.List;

public class FilterFrame {
    private static FilterFrame mFilterFrame = null;

    /**
     * Created lazily; the lock keeps concurrent first calls from making two instances.
     */
    public static synchronized FilterFrame getInstance() {
        if (mFilterFrame == null) {
            mFilterFrame = new FilterFrame();
        }
        return mFilterFrame;
    }

    engine mEngine;
    private playlist mPlayer;
    IFilterFrameCallback mCallback;
    String mRetPath = "";
    LooperThread mThread = null;
    private String mFilePath;
    /**
     * Frame that capture_once seeks to when the player is not alive; nothing here changes it, so
     * it stays 100.
     */
    private int mFrame = 100;
    private int mWidth = 100;
    private int mHeight = 100;
    List<String> mlstFilter = new ArrayList<>();
    /**
     * Index into mlstFilter of the filter being captured; it also names the output file.
     */
    int mIndex = 0;


    /**
     * capture call-back.
     */
    class capture_callback extends playlist.capture_callback_t {

        private capture_callback() {
        }

        @Override
        public void done(playlist player, boolean good) {
            // A stopped player means the work was stopped, so the result is dropped.
            if (player.stopped())
                return;
            // Forward the result to the worker looper thread.
            mThread.postTask(new Runnable() {
                @Override

                public void run() {
                    // Save the picture to file now if good.
                    if (good) {
                        image_argb image = player.image();
                        // mRetPath is joined without a separator, so it must end with one; for
                        // example "/x/" and index 2 give "/x/filter_result_2.png".
                        String filename = mRetPath + "filter_result_" + mIndex + ".png";
                        image.save_png(filename);
                        IFilterFrameCallback callback = mCallback;
                        // A null callback means doStop cleared it meanwhile, so the chain ends
                        // here without capturing further filters.
                        if (callback == null) {
                            if (player != null) {
                                player.stop();
                            }
                            return;
                        }
                        // Locks the same object doStop locks while clearing mCallback.
                        synchronized (callback) {
                            callback.onFilterFrame(mIndex, filename);
                        }
                    }

                    // Capture with the next filter, or stop when all are done.
                    mIndex++;
                    // A failed capture still advances, so a bad filter only skips its file; with
                    // three filters, indexes 0, 1 and 2 are captured, then the player is stopped
                    // and joined.
                    if (mIndex < mlstFilter.size()) {
                        capture_once(player, mlstFilter.get(mIndex));
                    } else {
                        if (player != null) {
                            player.stop();
                            player.join();
                        }
                    }
                }
            });
        }
    }

    private capture_callback cb = new capture_callback();

    /**
     * Capture once with the given filter lut.
     */
    final void capture_once(playlist player, String path) {
        try {
            // Reads the first element of the model clip; if it is not a valid filter nothing is
            // captured and no later done call continues the chain.
            element el = clip.dyn_cast(player.engine().model()).at(0);
            if (el != null && el.is_filter() && el.valid()) {
                // Applies the given LUT at full intensity without grayscale.
                el.set("lut_map", path);
                el.set_double("intensity", 1.0);
                el.set_bool("is_gray", false);

                // Extract a frame from the playlist.
                if (!player.alive()) {
                    player.seek(mFrame);
                }
                // Asynchronous; the result arrives in capture_callback.done.
                player.capture(cb);
            }
        } catch (Exception e) {
            // The chain cannot continue, so the player is stopped here.
            player.stop();
            player.join();
        }
    }

    /**
     * Stop the current work, then start capturing with the new configs on the UI schedule.
     */
    public void setConfigs(final String filePath, final List<String> lst, final IFilterFrameCallback callback, final String path, final int width, final int height) {
        // Chaining on doStop makes the new fields get written only after the old player is stopped
        // and the old looper thread has quit.
        doStop().then(Schedule.UI, new Callback2<Void>() {
            @Override
            public void run(Void value) {
                doSetConfigs(filePath, lst, callback, path, width, height);
            }
        }).start(null);
    }

    /**
     * Do set configs.
     */
    final void doSetConfigs(String filePath, List<String> lst, IFilterFrameCallback callback, String path, int width, int height) {
        // An empty list stores and starts nothing; the earlier work has already been stopped by
        // setConfigs.
        if (lst.isEmpty())
            return;

        mRetPath = path;
        mCallback = callback;
        mlstFilter = lst;
        mIndex = 0;
        mFilePath = filePath;
        mWidth = width;
        mHeight = height;
        // doStop nulls the thread, so each new config after a stop gets a fresh looper thread.
        if (mThread == null) {
            mThread = new LooperThread();
            mThread.start();
        }
        // setConfigsImpl runs on the looper thread, the same thread the capture results are posted
        // to.
        mThread.postTask(mRunnable);
    }

    /**
     * Stop.
     */
    public void stop() {
        doStop();
    }

    private DeferredTask<Void> doStop() {
        return Promise.targetValue(Schedule.BACKGROUND, new Callback2<Void>() {
            @Override
            public void run(Void value) {
                if (mEngine != null) {
                    playlist player = mEngine.playlist();
                    if (player != null) {
                        player.stop();
                        player.join();
                    }
                }
                // Clearing the callback makes a pending capture stop the player instead of
                // reporting.
                if (mCallback != null) {
                    synchronized (mCallback) {
                        mCallback = null;
                    }
                }
                if (mThread != null) {
                    mThread.quit();
                    mThread = null;
                }
                Promise.<Void>global().resolve(null);
            }
        });
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setConfigsImpl();
        }
    };

    final void setConfigsImpl() {
        // A new engine is built for every config; the field is replaced, and doStop reaches its
        // playlist through it.
        mEngine = new engine("filter_png");
        mEngine.set_gpu_enabled(true);

        engine.profile_t profile = mEngine.profile();
        // Saved images are mWidth by mHeight with square pixels at 25 frames per second and
        // hardware decoding.
        profile.set_resolution(mWidth, mHeight);
        profile.set_sample_aspect(1, 1);
        profile.set_frame_rate(25, 1);
        profile.set_software_decode(false);
        mEngine.set_profile(profile);


        clip cp = mEngine.create_clip();
        cp.set_uri(mFilePath);
        // This filter is the element capture_once looks up and sets the LUT on.
        cp.add(mEngine.create_filter("movit.color_filter_small"));
        mEngine.set_model(cp);

        mEngine.boost(true);
        mEngine.set_decodec_cache_count(1);
        // Obtain the playlist from engine, playlist is the player.
        mPlayer = mEngine.playlist();

        // Capturing starts only when the player is prepared; otherwise no file is saved and the
        // callback is never called.
        if (mPlayer.status() == playlist.kPrepared) {

            int len = mPlayer.length();
            // Mute the songs as we don't play them.
            mPlayer.set_mute(true);
            mPlayer.set_cache(0);
            // Capture with the first filter.
            if (mlstFilter.size() > 0)
                capture_once(mPlayer, mlstFilter.get(0));
            ThreadCheck.check(len);

        }
    }

}

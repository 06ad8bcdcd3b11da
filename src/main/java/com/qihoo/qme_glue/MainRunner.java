/*
 * Wraps a native editing and playback engine whose handle is created in the constructor and
 * released in finalize, and forwards most public calls to static native methods that take that
 * handle. Seek and play/pause requests are merged through two deques drained by handle_queue_once.
 * Only the newest seek is sent, and play/pause is held back while a seek is in flight, until
 * onNotifySeekFinish clears isSeeking. The On/onNotify methods receive engine events, and most of
 * them post a Runnable to the main looper, so listeners and the stored one-shot runnables run on
 * the UI thread. stop, resetView and removeView empty both queues and the seeking flag, so stale
 * requests are not replayed afterwards.
 */
package com.qihoo.qme_glue;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class MainRunner {
    /**
     * Main-looper handler used only by clearSeekList. The notification methods post through their
     * own new Handler instances, so removing this handler's callbacks does not cancel those posts.
     */
    Handler mHandle = new Handler(Looper.getMainLooper());
    /**
     * Handle returned by nativeInit and passed as the first argument to every native call.
     * finalize sets it back to zero once it has been released.
     */
    long mNativeRunner;
    EditorCallback mCallback;
    ChangePreviewCallback mChangePreviewCallback;
    ThumbCallback mThumbCallback;
    UIUpdateCallback mUICallBack;
    /**
     * With no initializer this holds 0, while AUDIO_TRACK_TYPE holds 1.
     */
    public static int VIDEO_TRACK_TYPE;
    public static int AUDIO_TRACK_TYPE = 1;
    /**
     * Stays -1 only until the constructor stores Build.VERSION.SDK_INT.
     */
    private int androidSdkVer = -1;
    long lSeekTime = -1;
    /**
     * Every clip-add, clip-remove, transition and update notification resets this to -1 on the
     * main thread.
     */
    long lLastSeekTime = -1;
    /**
     * Set when handle_queue_once sends a seek to the engine and cleared when onNotifySeekFinish
     * runs. It is separate from isSeeking(), which asks the engine instead.
     */
    boolean isSeeking = false;
    private UpdateCallback mUpdateCallback;

    public int getAndroidSdkVer() {
        return androidSdkVer;
    }

    /**
     * One-shot action stored by resetView, run and then cleared by OnNotifyViewReseted.
     */
    Runnable runnableResetView;
    /**
     * One-shot action stored by seekToZeroWithResult. onNotifySeekFinish runs it only when a seek
     * succeeds at 0 ms.
     */
    Runnable zeroRunnable;
    /**
     * One-shot action stored by compseMoveTracks, run and then cleared by OnMoveTrackFinish.
     */
    Runnable moveTrackRunnable;

    /**
     * The editor callback receives playback events and the preview callback receives loading and
     * loaded signals. Either may be null, because every use checks for null first.
     */
    public void setCallback(EditorCallback cb ,ChangePreviewCallback changePreviewCallback) {
        mCallback = cb;
        mChangePreviewCallback = changePreviewCallback;
    }

    public void setThumbCallback(ThumbCallback cb) {
        mThumbCallback = cb;
    }

    public void setUIUpdateCallback(UIUpdateCallback cb) {
        mUICallBack = cb;
    }

    /**
     * The SDK level is stored first so that it can be passed into nativeInit.
     */
    public MainRunner() {
        androidSdkVer = Build.VERSION.SDK_INT;
        mNativeRunner = nativeInit(androidSdkVer);
    }


    /**
     * The zero check and the reset afterwards keep the handle from being released twice.
     */
    @Override
    public void finalize() {
        if (mNativeRunner != 0) {
            nativeFinalize(mNativeRunner);
            mNativeRunner = 0;
        }
    }

    private native long nativeInit(int Version);

    private static native void nativeFinalize(long nativePlayList);

    /**
     * Hands the engine the profile's native handle rather than the Java object.
     */
    public void startupSetProfile(Profile profile) {
        nativeStartUpAndSetProfile(mNativeRunner, profile.getNativeProfile());
    }

    public void updateProfile(Profile profile) {
        nativeUpdateProfile(mNativeRunner, profile.getNativeProfile());
    }

    public void quit(UpdateCallback updateCallback) {
        nativeQuit(mNativeRunner,updateCallback);
    }

    public long cleanData(UpdateCallback updateCallback) {
        return nativeCleanData(mNativeRunner, updateCallback);
    }

    public void captureImage(int width,CaptureCallback captureCallback) {
        nativeCaptureImage(mNativeRunner, width, captureCallback);
    }

    private static native long nativeCleanData(long nativePlayList, UpdateCallback callback);

    private static native long nativeStartUpAndSetProfile(long nativePlayList, long profile);

    private static native long nativeUpdateProfile(long nativePlayList, long profile);

    private static native long nativeQuit(long nativePlayList, UpdateCallback callback);


    private static native long nativeCreatePlayList(long nativePlayList, int trackType, String name);

    private static native long nativeCaptureImage(long nativePlayList, int width, CaptureCallback callback);

    /**
     * A null or empty name is replaced with a default before the native call. A returned handle of
     * 0 or -1 means failure, so the caller gets null. For example, a native result of 0x7f00 gives
     * a PlayList wrapping 0x7f00.
     */
    public PlayList createPlayList(int trackType , String name) {
        String tmpName = name;
        if (TextUtils.isEmpty(name)) {
            tmpName = "movit.overlay";
        }
        long nativePlayList = nativeCreatePlayList(mNativeRunner,trackType, tmpName);
        if(nativePlayList==0||nativePlayList==-1){
            return null;
        }else{
            return new PlayList(nativePlayList);
        }
    }

    public PlayList getPlayList(int index) {
        return null;
    }
    public int getPlayListCount() {
        return 0;
    }

    private static native void nativeRemovePlayList(long nativePlayList, long playList);
    /**
     * The native pointer is read and the playlist removed from the engine before playlist.reset()
     * runs on the Java wrapper.
     */
    public void removePlaylist(PlayList playlist) {
        nativeRemovePlayList(mNativeRunner,playlist.getNativePtr());
        playlist.reset();
    }

    // Applies only the latest queued seek; a queued play/pause waits until no seek is pending.
    final void handle_queue_once() {
        // While a seek is in flight nothing is sent. New requests stay queued until
        // onNotifySeekFinish calls this method again. For example, seeks to 100, 250 and 400
        // queued during one seek collapse into a single seek to 400.
        if(isSeeking)
            return;
        if(!seek_queue_.isEmpty()){
            try {
                long msec =  seek_queue_.takeLast();
                seek_queue_.clear();
                // The flag is raised before the native call, so a re-entrant call during the seek
                // returns early.
                isSeeking = true;
                nativeSeekToTime(mNativeRunner, (int) msec);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A seek was just issued, so any queued toggle waits for that seek to finish.
        if(isSeeking){
            return;
        }

        if(seek_queue_.isEmpty() && !toggle_queue_.isEmpty()) {
            try {
                // Only the newest toggle counts. 0 pauses and 1 plays, and any other value is
                // dropped without a native call.
                Integer i = toggle_queue_.takeLast();
                toggle_queue_.clear();
                switch (i) {
                    case 0://pasue
                        nativePasue(mNativeRunner);
                        break;
                    case 1:
                        nativePlay(mNativeRunner);
                        break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Play/pause requests: 1 for play, 0 for pause.
     */
    private BlockingDeque<Integer> toggle_queue_ =
            new LinkedBlockingDeque<Integer>();

    /**
     * Seek targets in milliseconds. Only the last one is ever applied.
     */
    private BlockingDeque<Long> seek_queue_ =
            new LinkedBlockingDeque<Long>();

    /**
     * Set when seekToZeroWithResult has to pause first. OnNotifyPaused then performs the zero seek
     * and clears the flag.
     */
    boolean seekTo0 = false;
    /**
     * True from resetView until the first seek finish after it, which fires onPreviewLoaded once
     * and clears the flag.
     */
    boolean viewRemove = true;
    /**
     * Returns 0 every time. The seek outcome arrives only through onNotifySeekFinish.
     */
    public int seekToTime(long mSec) {
        try {
            seek_queue_.put(new Long(mSec));
            handle_queue_once();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    static native int nativeSeekToTime(long nativePlayList, long mSec);

    private static native int nativeSeekToFrame(long nativePlayList, int msec);
    /**
     * Goes straight to the engine, bypassing the seek queue and the isSeeking flag.
     */
    public int seekToFrame(int msec) {
        return nativeSeekToFrame(mNativeRunner, msec );
    }

    /**
     * The work happens on the main thread. isSeeking is cleared first so that handle_queue_once
     * can send the next pending request. An msec or error of -1 is a failure: the queue is not
     * drained and the UI callback gets the onPrepared code with the error.
     */
    public void onNotifySeekFinish(long msec , int error)
    {

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {

                isSeeking = false;

                if(mChangePreviewCallback!=null&&viewRemove){
                    mChangePreviewCallback.onPreviewLoaded();
                    viewRemove = false;
                }


                if(msec!=-1&&error!=-1)
                {
                    handle_queue_once();
                    Log.d("dev888", "window seekfinish " + msec);
                    if(msec== 0 && zeroRunnable !=null){
                        zeroRunnable.run();
                        zeroRunnable = null;
                    }
                }
                else {
                    Log.d("dev22", "window seekfinish -1");
                    if (mUICallBack != null) {
                        mUICallBack.onMltUpdateCallBack(CallBackType.onPrepared.ordinal(), 0, error);
                    }
                }
            }
        });
    }

    /**
     * While playing, this pauses through the queue and sets seekTo0, so OnNotifyPaused issues the
     * zero seek once the pause lands. Otherwise it seeks directly, bypassing the queue. On either
     * path, onNotifySeekFinish at 0 ms later runs the stored runnable.
     */
    public void seekToZeroWithResult(Runnable runnable) {
        if(isPlaying()) {
            pasue();
            seekTo0 = true;
        }
        else{
            nativeSeekToTime(mNativeRunner, 0);
        }
        zeroRunnable = runnable;
    }

    private static native void nativeCompseMoveTracks(long nativePlayList, long[] values);
    /**
     * Copies the list into a primitive array in order. The runnable is stored for
     * OnMoveTrackFinish to run once the engine reports completion.
     */
    public void compseMoveTracks(List<Long> values, Runnable runnable) {
        long[] valueArray = new long[values.size()];
        for(int i = 0; i < values.size(); i++)
        {
            valueArray[i] = values.get(i);
        }
        nativeCompseMoveTracks(mNativeRunner, valueArray);
        moveTrackRunnable = runnable;
    }

    public void clearSeekList()
    {
        // A null token removes every pending callback and message of mHandle only.
        mHandle.removeCallbacksAndMessages(null);
    }

    /**
     * Pending seeks are dropped and isSeeking is reset, so the play request is sent at once
     * instead of waiting for a seek to finish.
     */
    public int play() {
        try {
            isSeeking = false;
            seek_queue_.clear();
            toggle_queue_.put(new Integer(1));
            handle_queue_once();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static native int nativePlay(long nativePlayList);

    private static native int nativePlayFromTo(long nativePlayList, int Tstart, int Tend);
    public int playFromTo(int tstart , int tend ) {
        // Unlike play(), this and playFrom call the engine directly without touching either queue.
        Log.d("devtest", "playFromTo");
        return nativePlayFromTo(mNativeRunner ,tstart , tend);
    }


    private static native void nativePlayFrom(long nativePlayList, int tstart);
    public void playFrom(int tstart) {
        Log.d("devtest", "playFrom");
        nativePlayFrom(mNativeRunner ,tstart );
    }

    private static native int nativePasue(long nativePlayList);

    /**
     * Seeks are not cleared here, so a pause waits behind any seek in flight or queued.
     */
    public int pasue() {
        try {
            toggle_queue_.put(new Integer(0));
            handle_queue_once();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static native int nativeStop(long nativePlayList);

    /**
     * Clears both queues and the seeking flag before stopping, so no queued request is sent after
     * the stop.
     */
    public int stop() {
        isSeeking = false;
        seek_queue_.clear();
        toggle_queue_.clear();
        return nativeStop(mNativeRunner);
    }

    private static native void nativeRefresh(long nativePlayList);
    public void refresh() {
        nativeRefresh(mNativeRunner);
    }

    private static native boolean nativeIsPlaying(long nativePlayList);

    public boolean isPlaying() {
        return nativeIsPlaying(mNativeRunner);
    }

    private static native boolean nativeIsPaused(long nativePlayList);

    public boolean isPaused() {
        return nativeIsPaused(mNativeRunner);
    }

    private static native boolean nativeIsStopped(long nativePlayList);

    public boolean isStopped() {
        return nativeIsStopped(mNativeRunner);
    }

    /**
     * Reports the engine's own seeking state, not the isSeeking field used for queueing.
     */
    public boolean isSeeking() { return nativeIsSeeking(mNativeRunner); }
    private static native boolean nativeIsSeeking(long nativePlayList);

    private static native void nativeSetCallbackObj(long nativePlayList, CallBackObj callbackObj);

    private static native void nativeUpdate(long nativePlayList);

    /**
     * Logs the wall-clock time in milliseconds before asking the engine to update.
     */
    public void update() {
        long msec = System.currentTimeMillis();
        Log.d("time_test" , "update " + msec);
        nativeUpdate(mNativeRunner);
    }

    private static native void nativeUpdateWatermark(long nativePlayList , String watermarkpath , int type );
    public void updateWaterMark(String watermarkpath , int type ) {
        nativeUpdateWatermark(mNativeRunner , watermarkpath , type);
    }

    private static native void nativeUpdateTitle(long nativePlayList , String titlejson,boolean isSelectAll,CommonCallback callback);
    public void updateTitle(String titlejson,boolean isSelectAll,CommonCallback callback) {
        nativeUpdateTitle(mNativeRunner , titlejson,isSelectAll,callback);
    }

    /**
     * On the main thread this first notifies the editor callback, then finishes the
     * pause-then-seek path started by seekToZeroWithResult. seekTo0 is cleared either way.
     */
    public void OnNotifyPaused() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {

                Log.d("dev22", "devSwitchScreen OnNotifyPausheed");

                if (mCallback != null) {
                    mCallback.onPreviewPaused();
                }

                if(seekTo0){
                    nativeSeekToTime(mNativeRunner,0);
                }

                seekTo0 = false;
            }
        });


     }

    public void OnNotifyStopped() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                Log.d("dev22", "devSwitchScreen OnNotifyStopped");
                if (mCallback != null) {
                    mCallback.onPreviewStoped();
                }
            }
        });

    }


    public void OnNotifyPlayBegin() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onPreviewStarted();
                }
            }
        });
    }


    /**
     * Progress is measured against the total minus 40 ms. For example, totalMs 4040 and currentMs
     * 2000 give 2000*100/4000 = 50. When totalMs is 40 or less the percent stays 0, and when
     * totalMs is 0 no callback is made.
     */
    public void onNotifyPlayProgress(long currentMs, long totalMs) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null && totalMs != 0) {
                    int percent = 0;
                    long adjustedTotalMs = totalMs - 40;
                    if (adjustedTotalMs > 0) {
                        percent = (int) (currentMs * 100 / adjustedTotalMs);
                    }
                    mCallback.onPreviewProgress(percent, currentMs);
                }
            }
        });
    }


    public void onNotifyPlayFinish() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onPreviewCompleted();
                }
            }
        });
    }

    public void onNofityTest() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onPreviewPrepared();
                }
            }
        });
    }


    /**
     * On the main thread the editor is told the preview is prepared and the UI callback gets the
     * onClipAdd code with the clip position.
     */
    public void onNotifyAddClip(int pos) {

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                lLastSeekTime = -1;
                if (mCallback != null) {

                    mCallback.onPreviewPrepared();
                }

                if (mUICallBack != null) {
                    mUICallBack.onMltUpdateCallBack(CallBackType.onClipAdd.ordinal(),pos,0);
                }
            }
        });

    }


    /**
     * Runs the runnable stored by resetView, then clears it so a later reset notification does not
     * repeat it.
     */
    public void OnNotifyViewReseted(int pos) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                Log.d("dev22", "devSwitchScreen OnNotifyViewReseted");

                if (runnableResetView != null) {
                    runnableResetView.run();
                }

                runnableResetView = null;
            }
        });
    }


    /**
     * Runs the runnable stored by compseMoveTracks at most once, then clears it.
     */
    public void OnMoveTrackFinish() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                Log.d("dev888", "OnMoveTrackFinish");
                if (moveTrackRunnable != null) {
                    moveTrackRunnable.run();
                    moveTrackRunnable= null;
                }
            }
        });
    }

    /**
     * Same sequence as onNotifyAddClip, but with the onClipRemove code.
     */
    public void onNotifyRemoveClip(int pos) {

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                lLastSeekTime = -1;
                if (mCallback != null) {
                    mCallback.onPreviewPrepared();
                }

                if (mUICallBack != null) {
                    mUICallBack.onMltUpdateCallBack(CallBackType.onClipRemove.ordinal(), pos, 0);
                }
            }
        });

    }

    /**
     * Only the UI callback is told, with the onTransition code. The editor callback is not
     * involved.
     */
    public void OnNotifyTransitionsChanged(int pos) {

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                lLastSeekTime = -1;
                if (mUICallBack != null) {
                    mUICallBack.onMltUpdateCallBack(CallBackType.onTransition.ordinal(), pos, 0);
                }
            }
        });

    }

    /**
     * Copies the times into a long array in order and returns -1 every time. Thumbnails arrive
     * later through onThumbnailAvailable.
     */
    public int getThumbnail(List<Long> times) {
        long[]test = new long[times.size()];
        for(int i = 0; i < times.size(); i++)
        {
            test[i] = times.get(i);
        }
        nativeGetthumbnail(mNativeRunner, test);
        return -1;
    }

    public int getLuts(String name,String filter_name, String [] params,FrameFilterCallback frameCallback) {

        nativeGetLuts(mNativeRunner,name,filter_name,params,frameCallback);
        return -1;
    }

    /**
     * Returns -1 every time. The screenshot result goes to the supplied ScreenCallback.
     */
    public int getScrrenShot(Long time,ScreenCallback screenCallback) {

        nativeScrrenShot(mNativeRunner,time,screenCallback);
        return -1;
    }

    public int getWave(List<Long> times) {
        long[]test = new long[times.size()];
        for(int i = 0; i < times.size(); i++)
        {
            test[i] = times.get(i);
        }
        nativeGetWave(mNativeRunner, test);
        return -1;
    }

    /**
     * Clears both queues and the seeking flag, and stores the runnable before the native reset so
     * that OnNotifyViewReseted can find it. viewRemove is set only when a preview callback exists.
     */
    public void resetView(int width , int height , int displayrotation ,Runnable runnable) {
        isSeeking = false;
        seek_queue_.clear();
        toggle_queue_.clear();
        Log.d("devtest", "resetView");
        runnableResetView = runnable;

        if(mChangePreviewCallback!=null) {
            mChangePreviewCallback.onPreviewLoading();
            viewRemove = true;
        }
        nativeResetView(mNativeRunner, width, height, displayrotation);
    }

    private static native void nativeResetView(long nativePlayList , int width , int height , int displayrotation  );



    /**
     * Drops all pending seeks and toggles before the engine removes the view.
     */
    public void removeView() {
        Log.d("devtest", "removeView");
        isSeeking = false;
        seek_queue_.clear();
        toggle_queue_.clear();
        nativeRemoveView(mNativeRunner);
    }

    private static native void nativeRemoveView(long nativePlayList );


    public void onThumbnailFinish(long nativeImage) {

    }


    /**
     * On the main thread the native image is wrapped and its pixels copied into an ARGB_8888
     * bitmap. The buffer must therefore hold at least width*height*4 bytes, or
     * copyPixelsFromBuffer throws. The native thumbnail handle is read before Uninit, and when
     * width or height is not positive the data is released and no callback fires.
     */
    public void onThumbnailAvailable(final long lImage, long lClipRunner) {

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                ThumbData imgData = new ThumbData(lImage);
                byte[] buffer = imgData.getImage();
                Bitmap image = null;
                boolean imgError = false;

                if (imgData.getWidth() >0 && imgData.getHeight() > 0) {
                    image = Bitmap.createBitmap(imgData.getWidth(), imgData.getHeight(), Bitmap.Config.ARGB_8888);
                    image.copyPixelsFromBuffer(ByteBuffer.wrap(buffer));
                } else {
                    imgError = true;
                }

                long nativeRunner = imgData.getNativeThumbData();
                imgData.Uninit();
                if (imgError == true) {
                    return;
                }
                if (mThumbCallback != null) {
                    mThumbCallback.onThumbFinish(image, nativeRunner);
                }

            }
        });

    }


    /**
     * Runs on the calling thread without posting. It builds the bitmap from the wave buffer the
     * same way as thumbnails, then releases the native data.
     */
    public void onWaveAvailable(long lImage, long lClipRunner) {
        WaveData imgData = new WaveData(lImage);

       byte[] buffer = imgData.getImage();

        Bitmap image = Bitmap.createBitmap(imgData.getWidth(), imgData.getHeight(), Bitmap.Config.ARGB_8888);

        image.copyPixelsFromBuffer(ByteBuffer.wrap(buffer));
        imgData.Uninit();
    }

    public void onWaveFinish(long nativeImage) {

    }

    private static native void nativeGetthumbnail(long nativePlayList, long[] file);
    private static native void nativeGetWave(long nativePlayList, long[] file);
    private static native void nativeGetLuts(long nativePlayList, String name, String filter_name,String [] paramsName,FrameFilterCallback frameCallback);
    private static native void nativeScrrenShot(long nativePlayList, long time,ScreenCallback callback);

    private static native long nativeCreateTransition(long nativePlayList, String type);

    private static native long nativeCreateFilter(long nativePlayList, String filter_name);

    /**
     * The UI callback gets the raw type on the main thread. The switch below runs immediately on
     * the calling thread, and for OnMainRunnerUpdate it calls onMltPrepared there.
     */
    public void onUpdateCallBack(int type, int subtype , int errorCode) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                lLastSeekTime = -1;

                if (mUICallBack != null) {
                    mUICallBack.onMltUpdateCallBack(type, subtype, errorCode);

                }

            }
        });

        CallBackType cbType = CallBackType.getByType(type);
        switch (cbType) {
            case OnMainRunnerUpdate:
                if (mCallback != null) {
                    mCallback.onMltPrepared();
                }
                break;
            case OnPlaylistUpdate:
                Log.d("dev777", "OnPlaylistUpdate");
                break;

            case OnClipUpdate:
                Log.d("dev777", "OnClipUpdate");
                break;
            case OnMainRunnerQuit:
                Log.d("dev777", "OnMainRunnerQuit");
                break;
        }

    }

    private static native int nativeGetLogLevel(long nativePlayList);

    private static native void nativeSetLogLevel(long nativePlayList, int loglevel);

    private static native void nativeCheckPoint(long nativePlayList, String key , String value);

    /**
     * Each type code equals the constant's ordinal, 0 through 8, so the ordinal() values passed to
     * the UI callback agree with getByType.
     */
    public enum CallBackType {
        OnMainRunnerUpdate(0),
        OnPlaylistUpdate(1),
        OnClipUpdate(2),
        OnMainRunnerQuit(3),
        onPlaylist(4),
        onClipRemove(5),
        onClipAdd(6),
        onTransition(7),
        onPrepared(8)
        ;
        private int type;
        /**
         * Filled once in the static block, so getByType is a map lookup that returns null for
         * codes outside 0 to 8.
         */
        static Map<Integer, CallBackType> map = new HashMap<Integer, CallBackType>();

        static {
            for (CallBackType legEnum : CallBackType.values()) {
                map.put(legEnum.type, legEnum);
            }
        }

        private CallBackType(int type) {
            this.type = type;
        }

        public static CallBackType getByType(int value) {
            return map.get(value);
        }

    }
    /**
     * Forwards the value to the engine unchanged, with no queueing or state change here.
     */
    public void notifyCompose(int value){
        nativeNotifyCompose(mNativeRunner, value);
    }
    public void notifyComposeRefresh(){
        nativeNotifyComposeRefresh(mNativeRunner);
    }
    private static native void nativeNotifyCompose(long nativePlayList,int value);
    private static native void nativeNotifyComposeRefresh(long nativePlayList);
    private static native String nativeGetQmeKey(long nativePlayList);
    public String getQmeKey(){
        return nativeGetQmeKey(mNativeRunner);
    }


    public void check_point(String key,String value){
        nativeCheckPoint(mNativeRunner,key,value);
    }

    public void setLogLevel(int value){
        nativeSetLogLevel(mNativeRunner, value);
    }

    public int getLogLevel(){
        return nativeGetLogLevel(mNativeRunner);
    }

    private static native void nativeSetTimings(long nativePlayList,int value);
    private static native int nativeGetTimings(long nativePlayList);

    /**
     * Writes the engine timing value that getTimings reads back.
     */
    public void  setTimings(int value){
        nativeSetTimings(mNativeRunner, value);
    }

    public void  setExportNoFps(int value){
        nativeSetTimings(mNativeRunner, value);
    }

    public int getTimings(){
        return nativeGetTimings(mNativeRunner);
    }
}

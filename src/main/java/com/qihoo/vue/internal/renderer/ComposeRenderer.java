/*
 * Runs one video export: startRecord builds a QEScreenRecorder for the settings' output path plus
 * ".mp4", and once the recorder offers its encode surface the SDL manager is switched to compose
 * mode on that surface, a RenderView is attached to it and the MainRunner plays from frame 0. When
 * playback ends, onFinish sets hasPlayCompleted and calls release2, which quits the recorder. The
 * recorder's onEncodeCompleted then destroys the RenderView on the main thread and sends the path
 * to the callback, but only if playback had completed. cancel2 and encode failures use the same
 * teardown without reporting a path. The flags and recoder are read and written from several
 * posted runnables and recorder callbacks.
 */
package com.qihoo.vue.internal.renderer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.RenderView;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.QhComposerCallback;
import com.qihoo.vue.QhException;
import com.qihoo.vue.configs.QhVideoSettings;
import com.qihoo.vue.internal.data.ConfigsManager;
import com.qihoo.vue.QhSDLManager;
import com.qihoo.vue.utils.QETaskController;

import common.ThreadUtils2;
import common.logger.Logger2;

import org.libsdl.app.SDLActivity;
import org.libsdl.app.encoder.QEScreenRecorder;

public class ComposeRenderer{

    final String TAG = ComposeRenderer.class.getSimpleName();

    MainRunner mMainRunner;
    QhVideoSettings mVideoSettings;
    QhComposerCallback mCallback;
    QEScreenRecorder recoder;
    /**
     * Set by release2 from its isCanceled argument; onFinish reads it after its wait to log an
     * abort instead of completing.
     */
    boolean cancel_flag_;
    /**
     * Set once by onFinish; it gates the completion callback in onEncodeCompleted and makes
     * cancel2 refuse to cancel afterwards.
     */
    boolean hasPlayCompleted;
    private int curFrame;
    private final Object object = new Object();
    private static final String outputFile = "/sdcard/LiveEngine/222.mp4";
    private double mFps;
    private int mRecordWidth = 1280;
    private int mRecordHeight = 720;
    private int mBitrate = 5000000;
    private int mIframeInterval = 3;
    /**
     * Created on the first usable encode surface; while it is non-null a later surface callback
     * does not restart playback.
     */
    RenderView mRenderView;

    public ComposeRenderer(MainRunner mainRunner, QhVideoSettings videoSettings){
        mMainRunner = mainRunner;
        mVideoSettings = videoSettings;
    }

    public void destory(){

    }

    public void setConfigs(ConfigsManager configsManager) {

    }

    /**
     * Clears both flags so a second export on this renderer does not inherit the previous run's
     * completed or canceled state.
     */
    private void resetData() {
        hasPlayCompleted = false;
        cancel_flag_ = false;
        mMainRunner.removeView();
    }

    public void setQuality(int bitRate){
        mBitrate = bitRate;
    }

    public void startRecord(){
        resetData();
        // Size, bitrate and frame rate come from the settings and the I-frame interval from
        // mIframeInterval (3); the path gets ".mp4" appended, the same expression
        // onEncodeCompleted reports.
        recoder = new QEScreenRecorder(mVideoSettings.getResolutionWidth(), mVideoSettings.getResolutionHeight(),
                mVideoSettings.getBitRate(), mVideoSettings.getFrameRate(), mIframeInterval,
                mVideoSettings.getOutputFilePath()+".mp4");
        // Captured so the delayed surface runnable can tell whether this recorder is still the
        // current one.
        final QEScreenRecorder owner = recoder;
        recoder.setOnSurfaceCreatedListener(new QEScreenRecorder.OnRecorderListener() {

            @Override
            public void onSurfaceCreated(final Surface surface) {
                // The surface is handled in two steps: a compose refresh is requested first, and
                // the encoder is wired up 500 ms later.
                ThreadUtils2.post(new Runnable() {
                    @Override
                    public void run() {
                        mMainRunner.notifyComposeRefresh();
                        ThreadUtils2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The recorder may have been released by a give-up during the delay, or another export's started.
                                if (recoder != owner) {
                                    return;
                                }
                                Logger2.log(TAG, "compose onSurfaceCreated");
                                // Mode, encode surface and native resize to the output resolution
                                // are all set before the RenderView attaches and playback starts.
                                QhSDLManager.getInstance().setMode(SDLActivity.RENDER_MODE.COMPOSE);
                                QhSDLManager.getInstance().setEncodeSurface(surface);
                                SDLActivity.onNativeResize(mVideoSettings.getResolutionWidth(), mVideoSettings.getResolutionHeight(), 0, 0.0f);
                                if(mRenderView == null) {
                                    mRenderView = new RenderView();
                                    mRenderView.surfaceCreated(surface);
                                    mRenderView.surfaceChanged(mVideoSettings.getResolutionWidth(), mVideoSettings.getResolutionHeight());
                                    start();
                                }
                                Logger2.log(TAG,"startRecord getNativeSurface encodeSurface:" + surface);
                                Log.d(TAG,"startRecord getNativeSurface encodeSurface:" + surface);
                                Log.d(TAG, "onSurfaceCreated ");
                            }
                        },500);

                    }
                });
            }

            @Override
            public void onEncodeCompleted() {
                // isComposing is cleared on the recorder's callback thread; the view teardown and
                // callback run later on the main looper.
                mMainRunner.check_point(TAG,"ComposeRenderer Completed");
                isComposing = false;
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRenderView != null) {
                            mRenderView.surfaceDestroyed();
                        }
                        mRenderView = null;
                        // After cancel2 or a failed export this stays false, so no path is
                        // reported.
                        if (hasPlayCompleted) {
                            if (mCallback != null) {
                                String composePath = mVideoSettings.getOutputFilePath()+".mp4";
                                Log.d(TAG, "compose path=" + composePath);
                                if (TextUtils.isEmpty(composePath)) {
                                    mCallback.onComposeCompleted("");
                                } else

                                    mCallback.onComposeCompleted(composePath);

                            }
                        }
                    }
                });
            }

            @Override
            public void onEncodeFailed(String error) {
                // The file could not be finished: the export reports its error instead of a path.
                mMainRunner.check_point(TAG, "ComposeRenderer encode failed: " + error);
                // Teardown mirrors onEncodeCompleted, but ends in onError's -998 error instead of
                // a path.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRenderView != null) {
                            mRenderView.surfaceDestroyed();
                        }
                        mRenderView = null;
                        onError();
                    }
                });
            }
        });
        // Signals compose mode to the runner before the recorder starts; release2 sends the
        // matching notifyCompose(0).
        mMainRunner.notifyCompose(1);

        // older Android versions need a longer delay before the recorder starts
        int delay = 100;
        if(mMainRunner.getAndroidSdkVer() < 23) {
            Logger2.log(TAG,"AndroidSdkVer < 23, Delay");
            delay = 1000;
        }
        // Runs after 100 ms, or 1000 ms below SDK 23; recoder is null if release2 ran during the
        // delay.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(recoder!=null){
                    recoder.start();
                }
            }
        },delay);

    }

    public void setCallback(QhComposerCallback callback) {
        mCallback = callback;
    }

    private void prepareAsync(){
        changeFillStyle();
    }


    private void changeFillStyle(){
    }



    private boolean isEngineLaunched(engine engine) {
        int status = engine.playlist().status();
        if (status == -1 || status == 11 || status == 12) {
            return true;
        }
        return false;
    }

    /**
     * Always composes the whole timeline from position 0 and marks the export active.
     */
    public void start(){
        isComposing = true;
        mMainRunner.playFrom(0);
        mMainRunner.check_point(TAG,"ComposeRenderer MainRunner start");
    }

    public void pause(){
        mMainRunner.pasue();
    }

    /**
     * Stops an export: flags and runner notification first, then the recorder is quit and cleared,
     * then the MainRunner is stopped; it must pass ThreadCheck.checkThread.
     */
    public void release2(boolean isCanceled, boolean isNeedCallback) {
        ThreadCheck.checkThread();
        cancel_flag_ = isCanceled;
        isComposing = false;
        mMainRunner.notifyCompose(0);
        mMainRunner.check_point(TAG,"ComposeRenderer.release2()11111");
        // On a normal finish the view is kept so onEncodeCompleted can destroy it on the main
        // thread after the file is written.
        if(mRenderView != null && isCanceled) {
            mRenderView.surfaceDestroyed();
            mRenderView = null;
        }
        if(recoder!=null){
            recoder.quit();
            // Clearing the field makes the owner check in a pending surface runnable fail, so it
            // will not configure a released recorder.
            recoder = null;
        }
        if(mMainRunner != null) {
            mMainRunner.stop();
        }
        mMainRunner.check_point(TAG,"ComposeRenderer.release2()2222");
    }


    public void onProgress(int progress) {
        if (mCallback != null) {
            mCallback.onComposeProgress(progress);
        }
    }

    /**
     * Runs on QETaskController, waits 300 ms, then either logs an abort or completes the export
     * exactly once.
     */
    public void onFinish() {
        Log.d("tracer666", "onFinish");
        QETaskController.getInstance().runOnly(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (cancel_flag_) {
                    mMainRunner.check_point(TAG,"EXPORT ABORT!");
                } else {

                    mMainRunner.check_point(TAG,"EXPORT OK!");
                    // Guards against a repeated finish releasing the recorder twice.
                    if (!hasPlayCompleted) {
                        hasPlayCompleted = true;
                        release2(false, true);
                    }

                }
                isComposing = false;
            }
        });
    }

    public void onError() {
        mMainRunner.check_point(TAG,"EXPORT FAILED");
        // mCallback is null-checked here, like onProgress and onEncodeCompleted.
        if (mCallback != null) {
            mCallback.onComposeError(new QhException(-998,"compose error"));
        }
        isComposing = false;
    }

    boolean isComposing = false;

    public boolean isComposing(){
        return isComposing;
    }

    /**
     * Returns false once playback has completed and the file is being finished; otherwise it
     * cancels the recorder, releases with isCanceled true (destroying the view) and returns true.
     */
    public boolean cancel2() {
        ThreadCheck.checkThread();
        if (hasPlayCompleted) {
            return false;
        }
        if(recoder!=null){
            recoder.cancel();
        }
        release2(true, true);
        return true;
    }

}
